/*
 * Shows one entry of a multi-select list as a row with a check box, styled from the field's
 * display configuration. bind takes the item at a position, adopts the caller's selection list or
 * a new one, applies the selected or unselected style and sets click handlers on the text and the
 * check box. Either click runs toggleSelection, which adds or removes the item in that list,
 * restyles the row and hands the list to the SelectionListener. Rows bound with the same list
 * therefore share one selection.
 */
package com.callevik.android.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.form.fields.MultiSelectFormField;

import app.formfields.FormFieldUtils;
import app.util.Checks;
import imageloader.ImageLoader;
import app.util3.UiUtils;

import java.util.ArrayList;

public class MultiSelectCheckBoxViewHolder extends RecyclerView.ViewHolder {

    Context context;
    FieldDisplayConfiguration displayConfiguration;
    boolean isImageMode;
    /**
     * Replaced on every bind by the caller's list or a new one; toggles add and remove items here,
     * and the listener is handed this same instance.
     */
    public ArrayList selectedItems;
    MultiSelectFormField.SelectionListener selectionListener;
    @BindView(R.id.containerLayout) RelativeLayout containerLayout;
    @BindView(R.id.header) TextView header;
    @BindView(R.id.textViewItem) TextView textViewItem;
    @BindView(R.id.initials) TextView initials;
    @BindView(R.id.cover) RelativeLayout cover;
    @BindView(R.id.checkBoxSelection)
    CheckBox checkBoxSelection;

    public MultiSelectCheckBoxViewHolder(View itemView, Context context, boolean isImage, FieldDisplayConfiguration displayConfiguration,
                                         MultiSelectFormField.SelectionListener selectionListener) {
        super(itemView);
        this.context = context;
        this.displayConfiguration = displayConfiguration;
        this.isImageMode = isImage;
        this.selectionListener = selectionListener;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Resets the texts and the check mark only; tint, margins, background and click listeners stay
     * as the last bind left them until the next bind sets them.
     */
    public void clearView() {
        header.setText("");
        textViewItem.setText("");
        initials.setText("");
        checkBoxSelection.setChecked(false);
    }

    @SuppressLint("ResourceType")
    public void bind(final ArrayList list, ArrayList selected, int position) {
        final Object item = list.get(position);
        if (isImageMode) {
            ImageLoader.forContext(context).loadInto(textViewItem, item.toString());
        }

        UiUtils.setDpMargins(textViewItem, context, 0f, 0f, 40f, 0f);
        // With a non-null selection, even an empty one, the caller's list is used and later
        // toggles change it in place. With null, a new list is used.
        if (selected == null) {
            selectedItems = new ArrayList<>();
        } else {
            selectedItems = selected;
        }

        // update style based on whether selected.
        if (Checks.hasItems(selectedItems) && selectedItems.contains(item)) {
            applySelectedStyle(item);
        } else {
            applyUnselectedStyle(item);
        }

        // Both the text and the check box toggle the same captured item; these listeners replace
        // those from any earlier bind, so a recycled row never acts on its old item.
        textViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(item);
            }
        });

        checkBoxSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(item);
            }
        });
        // setChecked does not fire the OnClickListener set above, so syncing the box here does not
        // toggle the selection.
        checkBoxSelection.setChecked(selectedItems.contains(item));
    }

    /**
     * Example: with selectedItems [A], tapping B gives [A, B] and the selected style, and tapping
     * A then gives [B]; remove drops the first equal element. The listener receives the whole
     * current list, not just the change.
     */
    private void toggleSelection(Object item) {

        if (Checks.hasItems(selectedItems) && selectedItems.contains(item)) {
            selectedItems.remove(item);
            applyUnselectedStyle(item);
        } else {
            selectedItems.add(item);
            applySelectedStyle(item);
        }
        selectionListener.onSelectionChanged(selectedItems);
    }

    private void applySelectedStyle(Object item) {
        TextConfiguration textConfig = FormFieldUtils.getSelectedText(displayConfiguration);
        BackgroundConfiguration backgroundConfig = FormFieldUtils.getSelectedBackground(displayConfiguration);
        MarginConfiguration spacingConfig = FormFieldUtils.getSelectedSpacing(displayConfiguration);
        // The tint comes from the selected text's suffix font color only when every link of that
        // chain exists and the color is non-empty; otherwise Green500 is used. The string must be
        // one Color.parseColor accepts, or it throws IllegalArgumentException.
        if (Checks.isNotNull(textConfig) && Checks.isNotNull(textConfig.getSuffixConfiguration()) && Checks.isNotNull(textConfig.getSuffixConfiguration().getTextConfiguration()) && Checks.isNotNull(textConfig.getSuffixConfiguration().getTextConfiguration().getFontConfiguration()) && Checks.isNotEmpty(textConfig.getSuffixConfiguration().getTextConfiguration().getFontConfiguration().getFontColor())) {
            checkBoxSelection.setButtonTintList(ColorStateList.valueOf(Color.parseColor(textConfig.getSuffixConfiguration().getTextConfiguration().getFontConfiguration().getFontColor())));
        } else {
            checkBoxSelection.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.Green500)));
        }
        // Margin and background are applied only when configured; with none, the container keeps
        // what an earlier style call set.
        if (Checks.isNotNull(spacingConfig)) {
            FormFieldUtils.applyMargin(containerLayout, spacingConfig);
        }
        if (backgroundConfig != null) {
            FormFieldUtils.applyBackground(containerLayout, backgroundConfig);
        }
        if (isImageMode) {
            if (textConfig != null && textConfig.getFontConfiguration() != null && textConfig.getFontConfiguration().getFontColor() != null) {
                textViewItem.setTextColor(Color.parseColor(textConfig.getFontConfiguration().getFontColor()));
            }
        } else {
            textViewItem.setText(FormFieldUtils.buildStyledText(textViewItem, item.toString(), textConfig));
        }
    }

    private void applyUnselectedStyle(Object item) {
        // The unselected tint is always pf_grey_light; unlike the selected style, no configuration
        // changes it.
        checkBoxSelection.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.pf_grey_light)));
        TextConfiguration textConfig = FormFieldUtils.getUnselectedText(displayConfiguration);
        BackgroundConfiguration backgroundConfig = FormFieldUtils.getUnselectedBackground(displayConfiguration);
        MarginConfiguration spacingConfig = FormFieldUtils.getUnselectedSpacing(displayConfiguration);
        if (Checks.isNotNull(spacingConfig)) {
            FormFieldUtils.applyMargin(containerLayout, spacingConfig);
        }
        if (backgroundConfig != null) {
            FormFieldUtils.applyBackground(containerLayout, backgroundConfig);
        }
        if (isImageMode) {
            if (textConfig != null && textConfig.getFontConfiguration() != null && textConfig.getFontConfiguration().getFontColor() != null) {
                textViewItem.setTextColor(Color.parseColor(textConfig.getFontConfiguration().getFontColor()));
            }
        } else {
            textViewItem.setText(FormFieldUtils.buildStyledText(textViewItem, item.toString(), textConfig));
        }
    }
}

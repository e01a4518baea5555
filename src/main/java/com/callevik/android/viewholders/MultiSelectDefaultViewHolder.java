/*
 * Shows one already chosen value of a multi-select field as a row with a delete icon, which is
 * hidden when read-only. bind picks the item at a position, sets a default background and then
 * lets the value background color override it. It shows the item as styled text or, in image mode,
 * as a loaded image with the value font color. Tapping the delete icon calls the removal listener
 * given to that bind.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.dashboard.SelectedFieldsAdapter;
import com.callevik.android.ui.form.fields.MembersSelectionListener;

import app.formfields.FormFieldUtils;
import app.util.Checks;
import imageloader.ImageLoader;

import java.util.ArrayList;

public class MultiSelectDefaultViewHolder extends RecyclerView.ViewHolder {

    MembersSelectionListener callback;
    boolean isReadOnly;
    private final boolean isImageMode;
    Context context;
    FieldDisplayConfiguration displayConfiguration;
    @BindView(R.id.parent_layout) RelativeLayout parentLayout;
    @BindView(R.id.selectedFieldName) TextView selectedFieldName;
    @BindView(R.id.deleteItemImage) ImageView deleteItemImage;
    
    public MultiSelectDefaultViewHolder(View itemView, Context context, boolean isImage, Boolean isRead, MembersSelectionListener callback,
                                        FieldDisplayConfiguration displayConfiguration) {
        super(itemView);
        this.context = context;
        isImageMode = isImage;
        // isRead is unboxed here, so a null Boolean throws NullPointerException.
        isReadOnly = isRead;
        this.callback = callback;
        this.displayConfiguration = displayConfiguration;
        ButterKnife.bind(this, itemView);
    }

    /**
     * position must be a valid index into list; the item's toString is the shown text or, in image
     * mode, the image source.
     */
    public void bind(final ArrayList list, int position, final SelectedFieldsAdapter.OnItemRemovedListener selectedFieldsListener) {
        Object item = list.get(position);

        // Set on every bind, so rows recycled from another state are reset.
        deleteItemImage.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);

        // set background.
        if (Checks.isNull(displayConfiguration) || Checks.isNull(displayConfiguration.getValueConfiguration()) || Checks.isNull(displayConfiguration.getValueConfiguration().getBackgroundConfiguration()) || Checks.isNull(displayConfiguration.getValueConfiguration().getBackgroundConfiguration().getColor())) {
            // This default applies only when the value background color is missing somewhere along
            // the configuration chain: read-only rows get form_read_only_color, others white.
            if (isReadOnly) {
                parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.form_read_only_color));
            } else {
                parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        // Any non-empty color from the value background then overrides the default, e.g. "#FF0000"
        // makes the row red; the string must be one Color.parseColor accepts.
        BackgroundConfiguration backgroundConfig = FormFieldUtils.getValueBackground(displayConfiguration);
        if (backgroundConfig != null && Checks.isNotEmpty(backgroundConfig.getColor())) {
            parentLayout.setBackgroundColor(Color.parseColor(backgroundConfig.getColor()));
        }

        // set text style.
        TextConfiguration textConfig = FormFieldUtils.getValueText(displayConfiguration);
        if (isImageMode) {
            ImageLoader.forContext(context).loadInto(selectedFieldName, item.toString());
            if (textConfig != null && textConfig.getFontConfiguration() != null && Checks.isNotEmpty(textConfig.getFontConfiguration().getFontColor())) {
                selectedFieldName.setTextColor(Color.parseColor(textConfig.getFontConfiguration().getFontColor()));
            }
        } else {
            selectedFieldName.setText(FormFieldUtils.buildStyledText(selectedFieldName, item.toString(), textConfig));
        }

        // onRemove gets neither the item nor the position, so the listener passed to bind must
        // itself know which entry to remove.
        deleteItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFieldsListener.onRemove();
            }
        });
    }

    /**
     * Only the text is cleared; delete visibility and the click listener are set again by the next
     * bind.
     */
    public void clearView() {
        selectedFieldName.setText("");
    }
}

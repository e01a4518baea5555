/*
 * Connects MultiSelectFormField's view fields to views found under the given root by id, and
 * clears them again in unbind. Most lookups are optional and leave a field null when its id is
 * absent from the layout. One field uses a plain findViewById instead.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;

public class MultiSelectFormField_ViewBinding implements Unbinder {
    private MultiSelectFormField target;

    /**
     * Every lookup searches under source, so source must be the inflated root that contains these
     * ids.
     */
    public MultiSelectFormField_ViewBinding(MultiSelectFormField target, View source) {
        this.target = target;

        target.mLinearLayoutMultiSelect = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.linear_layout_multi_select, "field 'mLinearLayoutMultiSelect'", LinearLayout.class);
        target.mTextViewLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.text_view_layout, "field 'mTextViewLayout'", RelativeLayout.class);
        // The select-all row, its label and its checkbox are looked up under the same source by
        // three different ids.
        target.selectAllCheckBoxLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.select_all_checkbox, "field 'selectAllCheckBoxLayout'", RelativeLayout.class);
        target.selectAllCheckBoxText = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.textViewItem, "field 'selectAllCheckBoxText'", TextView.class);
        target.selectAllCheckBox = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.checkBoxSelection, "field 'selectAllCheckBox'", CheckBox.class);
        target.mMultiSelectRecyclerView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.recycler_view_multi_select, "field 'mMultiSelectRecyclerView'", RecyclerView.class);
        target.mTextViewArrowView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.text_view_arrow_view, "field 'mTextViewArrowView'", TextView.class);
        // Assigned with plain findViewById and no type check, so the field receives whatever view
        // has that id, or null.
        target.horizontalDividerBetweenHeaderAndValues = source.findViewById(R.id.horizontal_divider_header_values);
        target.mImageViewRetryButton = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.image_view_retry_button, "field 'mImageViewRetryButton'", ImageView.class);
        target.pillsFlexLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.pills_flexLayout, "field 'pillsFlexLayout'", FlexboxLayout.class);
    }

    @Override
    public void unbind() {
        MultiSelectFormField target = this.target;
        // Calling unbind twice throws, because the first call sets target to null before clearing
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mLinearLayoutMultiSelect = null;
        target.mTextViewLayout = null;
        target.selectAllCheckBoxLayout = null;
        target.selectAllCheckBoxText = null;
        target.selectAllCheckBox = null;
        target.mMultiSelectRecyclerView = null;
        target.mTextViewArrowView = null;
        target.horizontalDividerBetweenHeaderAndValues = null;
        target.mImageViewRetryButton = null;
        target.pillsFlexLayout = null;
    }
}

package com.callevik.android.ui.filter.model.filtermodel.view;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

/**
 * View filter model for free text. It takes its key, map and associated object from its label.
 */
public class EditTextFilterModel extends BaseFilterModel {

    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_EDIT_TEXT;

    /**
     * Shown in the empty field; the row falls back to its own hint when this is empty.
     */
    private String mHint;
    /**
     * An android.text.InputType value; 0 keeps the layout's input type.
     */
    private int mInputType = 0;

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }

    public String getHint() {
        return mHint;
    }

    public int getInputType() {
        return mInputType;
    }
}

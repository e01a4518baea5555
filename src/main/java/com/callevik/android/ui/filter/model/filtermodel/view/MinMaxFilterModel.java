package com.callevik.android.ui.filter.model.filtermodel.view;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

/**
 * View filter model for a minimum and a maximum, stored as "min,max". It takes its key, map and associated object from its label.
 */
public class MinMaxFilterModel extends BaseFilterModel {

    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_MIN_MAX;

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }
}

package com.callevik.android.ui.filter.model.filtermodel.view;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

/**
 * View filter model for a from and a to time, stored as "fromMillis,toMillis". It takes its key, map and associated object from its label.
 */
public class DateTimeFilterModel extends BaseFilterModel {

    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_DATE_TIME;

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }
}

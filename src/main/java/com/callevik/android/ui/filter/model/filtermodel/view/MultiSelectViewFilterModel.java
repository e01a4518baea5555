package com.callevik.android.ui.filter.model.filtermodel.view;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

/**
 * View filter model for several options of the associated schema property, comma separated. It takes its key, map and associated object from its label.
 */
public class MultiSelectViewFilterModel extends BaseFilterModel {

    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.VIEW_MULTI_SELECT;

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }
}

/*
 * A plain label node with no behaviour beyond BaseLabelFilterModel. It reports the simple label
 * type, so type-matching code such as an adapter delegate's isForViewType can tell it apart from
 * expandable labels.
 */
package com.callevik.android.ui.filter.model.filtermodel.label;

import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

/**
 * Just a simple label filter model.
 */
public class SimpleLabelFilterModel extends BaseLabelFilterModel {

    /**
     * A single shared constant, so identity comparison with getFilterModelType works.
     */
    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.LABEL_SIMPLE;


    //////////////////////////////////////////////////////////////
    /////////////////////////  CONSTRUCTOR ///////////////////////
    //////////////////////////////////////////////////////////////

    public SimpleLabelFilterModel(String title, String key) {
        super(title, key);
    }


    //////////////////////////////////////////////////
    ///////////////////// GETTER  ////////////////////
    /////////////////////////////////////////////////

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }
}

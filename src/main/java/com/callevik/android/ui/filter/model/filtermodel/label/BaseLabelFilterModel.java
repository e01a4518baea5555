/*
 * Adds a title and subtitle to the filter tree node and sets its key at construction. Subtypes
 * supply the model type. The key given here is only the local part, because linking the node into
 * a tree later prefixes it with the parent's key.
 */
package com.callevik.android.ui.filter.model.filtermodel.label;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

public abstract class BaseLabelFilterModel extends BaseFilterModel {

    private String mTitle;
    /**
     * Starts empty rather than null, so a label without a subtitle still yields a string.
     */
    private String mSubTitle = "";

    private int index;


    //////////////////////////////////////////////////////////////
    /////////////////////////  CONSTRUCTOR ///////////////////////
    //////////////////////////////////////////////////////////////
    /**
     * @param key is the key under which the model's value is stored
     */
    public BaseLabelFilterModel(String title, String key) {
        mTitle = title;
        setKey(key);
    }

    @Override
    public abstract FilterModelType getFilterModelType();


    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }


    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }
}

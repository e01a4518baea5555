/*
 * A label node whose nested models sit in a separate sub list, with an expanded flag for display.
 * setChildren throws and getChildren returns an empty list, so the base class's recursive child
 * linking stops at this node. Sub models are linked by setSubBaseLabelFilterModel and re-based by
 * the base class when this node is itself linked as a child.
 */
package com.callevik.android.ui.filter.model.filtermodel.label;

import app.util.Checks;

import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;

import java.util.ArrayList;

/**
 * Label filter model that holds a list of sub filter models instead of children.
 */
public class ExpandableLabelFilterModel extends BaseLabelFilterModel {

    public static final FilterModelType FILTER_MODEL_TYPE = FilterModelType.LABEL_EXPANDABLE;
    private ArrayList<BaseFilterModel> mSubBaseLabelFilterModel = new ArrayList<>();
    private boolean isExpanded = false;

    public ExpandableLabelFilterModel(String title, String key) {
        super(title, key);
    }

    @Override
    public synchronized void setChildren(ArrayList<BaseFilterModel> children) {
        // Throwing keeps nested models off the ordinary child path, where keys would be prefixed
        // instead of re-based.
        throw new RuntimeException("ExpandableLabelFilterModel cannot add children!");
    }

    public void setSubBaseLabelFilterModel(ArrayList<BaseFilterModel> subBaseFilterModel) {
        if (Checks.hasItems(subBaseFilterModel)) {
            for (BaseFilterModel m : subBaseFilterModel) {
                // This reads this node's current map, key and associated object, so those must be
                // set before the sub models are attached.
                m.setAnswerHashMap(getAnswerHashMap());
                m.setParent(this);
                if (m.getAssociatedObject() == null) {
                    m.setAssociatedObject(getAssociatedObject());
                }
                // The key is prefixed first and then re-based by the call below. With this key
                // "desc" and sub key "EN", the result is "desc.EN" both times, since only the
                // segment after the last dot is kept.
                m.setKey(getKey() + "." + m.getKey());
                m.setSubViewOfExpandableList(true);
                setParentPropertyToSubBaseLabelFilterModel(this, m);
            }
        }
        mSubBaseLabelFilterModel = subBaseFilterModel;
    }

    /**
     * Always returns an empty list; sub models are kept in {@link #getSubBaseLabelFilterModel()}.
     */
    @Override
    public ArrayList<BaseFilterModel> getChildren() {
        // A fresh empty list on each call, so adding to the result has no effect on this model.
        return new ArrayList<>();
    }

    @Override
    public FilterModelType getFilterModelType() {
        return FILTER_MODEL_TYPE;
    }

    public ArrayList<BaseFilterModel> getSubBaseLabelFilterModel() {
        return mSubBaseLabelFilterModel;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}

/*
 * Filter models form a tree. Each node has a parent, a list of children, a dotted key and one
 * answer map that the whole tree shares by reference. setChildren links each child's subtree to
 * this node. It copies the associated object and the map reference down and prefixes each key with
 * the parent's key. Expandable labels keep their nested models in a separate list, which is
 * re-linked through setParentPropertyToSubBaseLabelFilterModel. Reads and writes of answers then
 * address entries in the shared map by the node's full key.
 */
package com.callevik.android.ui.filter.model;

import app.util.Checks;

import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Models for each ViewFilterModel and LabelFilterModel contain a list of children and a parent, and share the answer map with them.
 */
public abstract class BaseFilterModel implements Serializable {

    //////////////////////////////////////////////////////////////
    /////////////////////////  ATTRIBUTES  ///////////////////////
    //////////////////////////////////////////////////////////////
    private BaseFilterModel mParent = null;
    private ArrayList<BaseFilterModel> mChildren = new ArrayList<>();
    /**
     * Null until a parent or builder hands over its map; after that every linked node holds the
     * same HashMap instance.
     */
    private HashMap<String, Object> mAnswer = null;
    /**
     * Key of the value in the answer map. A child's key is appended to its parent's key, e.g. "description" and "EN" give
     * "description.EN".
     */
    private String mKey;
    /**
     * Related object to this Filter Model.
     */
    private Object associatedObject;
    /**
     * Whether or not the Filtermodel is selected.
     */
    private boolean mSelected = false;

    /**
     * Whether this subfilter model belongs to expandable label filter model
     */
    private boolean mSubViewOfExpandableList = false;

    ///////////////////////////////////////////////////////////////
    /////////////////////////  Methods  ///////////////////////////
    ///////////////////////////////////////////////////////////////

    public Object getAnswer() {
        // With a key and a map, this returns the entry under the key when the map is non-empty, or
        // the empty map itself. Without a key it returns the whole map, or null.
        if (Checks.isNotEmpty(mKey) && Checks.isNotNull(mAnswer)) {
            if (isAnswerAdded()) {
                return mAnswer.get(mKey);
            } else {
                return mAnswer;
            }
        } else {
            return mAnswer;
        }
    }

    public boolean isAnswerAdded() {
        // A node with no map adopts its parent's map, so a parentless node without a map fails
        // here with a NullPointerException.
        if (mAnswer == null) {
            setAnswerHashMap(getParent().getAnswerHashMap());
        }
        // This reports whether the shared map has any entry, not this key's entry. With key
        // "color" and map {"size": "L"} it returns true, while getAnswer returns null.
        return mAnswer.size() > 0;
    }

    public void setAnswer(Object answer) {
        // A node without a key ignores writes; otherwise the map must already be set, and null
        // removes the entry.
        if (Checks.isNotEmpty(mKey)) {
            if (answer != null) {
                mAnswer.put(mKey, answer);
            } else {
                mAnswer.remove(mKey);
            }
        }

    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    public abstract FilterModelType getFilterModelType();

    public ArrayList<BaseFilterModel> getChildren() {
        return mChildren;
    }

    /**
     * Children are linked before the list is stored, so the parent's key, map and associated
     * object must be set before this call. An empty or null list skips linking but is still
     * stored.
     */
    public synchronized void setChildren(ArrayList<BaseFilterModel> children) {
        if (Checks.hasItems(children)) {
            for (BaseFilterModel m : children) {
                setParentPropertyToChild(this, m);
                // Expandable labels report no children, so the recursive linking above treats them
                // as leaves; their sub models are re-linked here instead.
                if (m instanceof ExpandableLabelFilterModel) {
                    updateSubBaseLabelFilerModels((ExpandableLabelFilterModel) m);
                }
            }
        }
        mChildren = children;
    }

    public BaseFilterModel getParent() {
        return mParent;
    }

    public void setParent(BaseFilterModel parent) {
        mParent = parent;
    }


    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    private void updateSubBaseLabelFilerModels(ExpandableLabelFilterModel model) {
        if (Checks.hasItems(model.getSubBaseLabelFilterModel())) {
            for (BaseFilterModel subModel : model.getSubBaseLabelFilterModel()) {
                setParentPropertyToSubBaseLabelFilterModel(model, subModel);
            }
        }
    }

    /**
     * Keeps only the last dotted segment of the child's key and appends it to the parent's key.
     * With parent "filters.description" and child "old.EN", the substring from lastIndexOf is
     * ".EN", giving "filters.description.EN". A key with no dot, or no key, takes the parent's key
     * unchanged. Unlike setParentPropertyToChild, an existing associated object is kept.
     */
    public void setParentPropertyToSubBaseLabelFilterModel(BaseFilterModel parent, BaseFilterModel child) {
        child.setParent(parent);
        if (child.getAssociatedObject() == null) {
            child.setAssociatedObject(parent.getAssociatedObject());
        }
        child.setAnswerHashMap(parent.getAnswerHashMap());

        if (Checks.isNotEmpty(child.getKey())) {
            if (child.getKey().contains(".")) {
                int index = child.getKey().lastIndexOf(".");
                String subKey = child.getKey().substring(index);
                child.setKey(parent.getKey() + subKey);
            } else {
                child.setKey(parent.getKey());
            }
        } else {
            child.setKey(parent.getKey());
        }
        if (!(child instanceof ExpandableLabelFilterModel)) {
            if (Checks.hasItems(child.getChildren())) {
                for (BaseFilterModel m : child.getChildren()) {
                    setParentPropertyToSubBaseLabelFilterModel(child, m);
                }
            }
        }
    }

    /**
     * The parent's key is prepended to the whole subtree. With parent "description" and child "EN"
     * the child becomes "description.EN", and a grandchild "x" becomes "description.EN.x". A child
     * with no key shares its parent's map entry.
     */
    private void setParentPropertyToChild(BaseFilterModel parent, BaseFilterModel child) {
        child.setParent(parent);
        // This always overwrites, so every linked descendant ends up with the root's associated
        // object.
        child.setAssociatedObject(parent.getAssociatedObject());
        child.setAnswerHashMap(parent.getAnswerHashMap());

        if (Checks.isNotEmpty(child.getKey())) {
            child.setKey(parent.getKey() + "." + child.getKey());
        } else {
            child.setKey(parent.getKey());
        }

        if (Checks.hasItems(child.getChildren())) {
            for (BaseFilterModel m : child.getChildren()) {
                setParentPropertyToChild(child, m);
            }
        }
    }

    public HashMap<String, Object> getAnswerHashMap() {
        return mAnswer;
    }

    public void setAnswerHashMap(HashMap<String, Object> answerHashMap) {
        mAnswer = answerHashMap;
    }

    public boolean isSubViewOfExpandableList() {
        return mSubViewOfExpandableList;
    }

    public void setSubViewOfExpandableList(boolean subViewOfExpandableList) {
        mSubViewOfExpandableList = subViewOfExpandableList;
    }
}

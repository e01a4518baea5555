/*
 * Pairs an arbitrary tag object with a selected flag. The flag has a setter but no getter.
 */
package com.callevik.android.forwardMessage;

public class SelectionTag {

    boolean selected;
    Object tag;

    public Object getTag() {
        return tag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

}

/*
 * Holds a DiffUtil result for a list update together with enabled and visible flags.
 */
package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

public class SelectionState {

    boolean enabled;
    boolean visible;
    DiffUtil.DiffResult diffResult;

    /**
     * Only the diff result is set here; enabled and visible start false until their setters are
     * called.
     */
    public SelectionState(DiffUtil.DiffResult diffResult){
        this.diffResult = diffResult;
    }

    public DiffUtil.DiffResult getDiffResult() {
        return diffResult;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}

/*
 * Shares one bulk assignee-change action and a selected UUID through a static instance that is
 * created on first use. setSelection stores both values and then tells the registered
 * SelectionListener, which can read them back through the public fields or getBulkAction.
 */
package com.callevik.android.ui.form.setting;

import java.util.UUID;

/**
 * Singleton holding the selected bulk action and id; notifies its listener when a selection is set.
 */
public class BulkActionHolder {
    public static BulkActionHolder instance;
    public com.callevik.android.ui.chat.bulkaction.BulkActionAssigneeChange getBulkAction() {
        return bulkAction;
    }
    public com.callevik.android.ui.chat.bulkaction.BulkActionAssigneeChange bulkAction;
    public UUID selectedId;
    public SelectionListener listener;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static BulkActionHolder getInstance(){
        if (instance == null){
            instance = new BulkActionHolder();
        }
        return instance;
    }

    public void setSelection(com.callevik.android.ui.chat.bulkaction.BulkActionAssigneeChange bulkAction, UUID selectedId){
        // Both fields are set before notifying, so the listener sees the new selection.
        this.bulkAction = bulkAction;
        this.selectedId = selectedId;
        notifyListener();
    }

    private void notifyListener() {
        listener.onSelectionChanged();
    }

    public void clearListener(){
        this.listener = null;
    }

    public void setListener(SelectionListener listener){
        this.listener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}

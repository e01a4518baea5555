/*
 * The contract the presenter drives: it edits the getAlerts list in place, replaces it through
 * showAlerts, and sends back diffs, row updates, counts and offline or loading states.
 */
package com.callevik.android.ui.alerts;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.base.ToastView;

import java.util.ArrayList;

public interface NotificationView extends ToastView {
    void showAlerts(ArrayList<ModelAlert> filtered);
    void showOffline();
    void showNewCount(int count);
    void updateItemAt(int indexOfEntry);
    void applyDiffResult(DiffUtil.DiffResult result);
    void showLoading();
    ArrayList<ModelAlert> getAlerts();
    void dispatchDiffResult(DiffUtil.DiffResult booleanDiffResultPair);
}

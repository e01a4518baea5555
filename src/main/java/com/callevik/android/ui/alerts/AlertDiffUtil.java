/*
 * Tells RecyclerView's DiffUtil how two snapshots of ModelAlert lists differ: rows match by alert
 * id and count as unchanged only when their statuses are equal.
 */
package com.callevik.android.ui.alerts;

import androidx.recyclerview.widget.DiffUtil;

import app.util.Checks;

import com.callevik.android.models.ModelAlert;

import java.util.List;

public class AlertDiffUtil extends DiffUtil.Callback {

    private final List<ModelAlert> mOldModelAlertList;
    private final List<ModelAlert> mNewModelAlertList;

    public AlertDiffUtil(List<ModelAlert> oldModelAlertList, List<ModelAlert> newModelAlertList) {
        mOldModelAlertList = oldModelAlertList;
        mNewModelAlertList = newModelAlertList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPos, int newItemPosition) {

        // Both statuses must be non-empty and equal ignoring case; if either is null or empty the
        // row is always treated as changed and redrawn.
        if (!Checks.isNullOrEmpty(mOldModelAlertList.get(oldItemPos).getStatus()) && !Checks.isNullOrEmpty(mNewModelAlertList.get(newItemPosition).getStatus())) {

            return Checks.stringsEqualIgnoreCase(mOldModelAlertList.get(oldItemPos).getStatus(), mNewModelAlertList.get(newItemPosition).getStatus());
        } else {
            return false;
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        // A null alert id on either side means the rows are never matched, so DiffUtil handles
        // them as a removal plus an insertion.
        if (!Checks.isNull(mOldModelAlertList.get(oldItemPosition).getAlertId()) && !Checks.isNull(mNewModelAlertList.get(newItemPosition).getAlertId())) {
            return Checks.uuidsEqual(mOldModelAlertList.get(oldItemPosition).getAlertId(), mNewModelAlertList.get(newItemPosition).getAlertId());
        } else {
            return false;
        }


    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    @Override
    public int getNewListSize() {
        // A null list counts as size 0 here and in getOldListSize, so a missing snapshot diffs as
        // empty.
        return Checks.hasItems(mNewModelAlertList) ? mNewModelAlertList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return Checks.hasItems(mOldModelAlertList) ? mOldModelAlertList.size() : 0;
    }
}

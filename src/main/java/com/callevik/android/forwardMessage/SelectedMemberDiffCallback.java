/*
 * DiffUtil callback over two SelectedMember lists. Items match when their entity ids are equal
 * ignoring case. Matched items count as unchanged when their entity types are also equal ignoring
 * case. Null lists count as empty.
 */
package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

import app.util.Checks;

import java.util.List;

public class SelectedMemberDiffCallback extends DiffUtil.Callback {

    private final List<SelectedMember> oldList;
    private final List<SelectedMember> newList;

    public SelectedMemberDiffCallback(List<SelectedMember> oldList, List<SelectedMember> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A null or empty type on either side reports the contents as changed, so the row rebinds.
        if (Checks.isNullOrEmpty(oldList.get(oldItemPosition).getEntityType()) ||
                Checks.isNullOrEmpty(newList.get(newItemPosition).getEntityType()))
            return false;

        return Checks.stringsEqualIgnoreCase(
                oldList.get(oldItemPosition).getEntityType(),
                newList.get(newItemPosition).getEntityType()
        );
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Example: ids "AB12" and "ab12" match. A null id on either side never matches, so that
        // row is removed and inserted rather than moved.
        if (Checks.isNull(oldList.get(oldItemPosition).getEntityId()) ||
                Checks.isNull(newList.get(newItemPosition).getEntityId()))
            return false;

        return Checks.stringsEqualIgnoreCase(
                 oldList.get(oldItemPosition).getEntityId(),
                 newList.get(newItemPosition).getEntityId()
        );
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Returns the default payload, so a change leads to a full rebind of the row.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    @Override
    public int getNewListSize() {
        return Checks.hasItems(newList) ? newList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return Checks.hasItems(oldList) ? oldList.size() : 0;
    }

}

/*
 * Tells DiffUtil how an old and a new list of comments line up. Items count as the same when their
 * comment ids match. Their contents count as unchanged only when both server timestamps are set
 * and equal, so the adapter can apply small updates instead of a full refresh.
 */
package com.callevik.android.ui.comments;

import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelComment;

import java.util.List;

import app.util.Checks;

public class CommentsDiffCallback extends DiffUtil.Callback {

    private final List<ModelComment> oldList;

    private final List<ModelComment> newList;

    public CommentsDiffCallback(List<ModelComment> oldList, List<ModelComment> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A list that Checks.hasItems rejects is treated as size 0, so diffing against it produces
        // only inserts or only removals.
        return Checks.hasItems(oldList) ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return Checks.hasItems(newList) ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A comment with a null id never matches anything, so it is handled as removed and
        // reinserted rather than kept or moved.
        return !Checks.isNull(oldList.get(oldItemPosition).getCommentId()) && !Checks.isNull(newList.get(newItemPosition).getCommentId()) && Checks.uuidsEqual(oldList.get(oldItemPosition).getCommentId(), newList.get(newItemPosition).getCommentId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A missing or zero timestamp on either side counts as changed and forces a rebind; for
        // example, old 1700 against new 1700 is unchanged, while old 0 against new 0 is changed.
        return oldList.get(oldItemPosition).getServerTimeStamp() != null && oldList.get(oldItemPosition).getServerTimeStamp() != 0 && newList.get(newItemPosition).getServerTimeStamp() != null && newList.get(newItemPosition).getServerTimeStamp() != 0 && Checks.longsEqual(oldList.get(oldItemPosition).getServerTimeStamp(), newList.get(newItemPosition).getServerTimeStamp());
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Delegates to DiffUtil's default, which returns null, so a changed item is rebound
        // without a partial payload.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}

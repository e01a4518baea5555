/*
 * Compares two snapshots of feed posts for DiffUtil. Posts are the same item when their ids are
 * equal ignoring case, and their contents are the same when their creation timestamps are equal.
 */
package com.callevik.android.ui.feedPost;

import androidx.recyclerview.widget.DiffUtil;

import app.util.Checks;

import com.callevik.android.models.SPNewsFeedModel;

import java.util.List;

public class FeedPostDiffCallback extends DiffUtil.Callback {
    private final List<SPNewsFeedModel> oldList;
    private final List<SPNewsFeedModel> newList;

    public FeedPostDiffCallback(List<SPNewsFeedModel> oldList, List<SPNewsFeedModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A missing or zero timestamp on either side counts as changed, so such a row is always
        // rebound; for example, old 0 and new 0 give false.
        if(oldList.get(oldItemPosition).getCreatedOn() == null || oldList.get(oldItemPosition).getCreatedOn()==0 || newList.get(newItemPosition).getCreatedOn() == null || newList.get(newItemPosition).getCreatedOn()==0) {
            return false;
        } else {
            return Checks.longsEqual(oldList.get(oldItemPosition).getCreatedOn(),newList.get(newItemPosition).getCreatedOn());
        }
    }

    /* Compare using post ids */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A null id never matches, so DiffUtil treats that row as removed and inserted rather than
        // kept or moved.
        if(Checks.isNull(oldList.get(oldItemPosition).getPostId()) || Checks.isNull(newList.get(newItemPosition).getPostId())) {
            return false;
        } else {
            return Checks.stringsEqualIgnoreCase(oldList.get(oldItemPosition).getPostId(), newList.get(newItemPosition).getPostId());
        }
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The base callback returns null, so changed rows get no partial payload.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    @Override
    public int getNewListSize() {
        // Reports 0 instead of reading the list when Checks.hasItems finds no items.
        return Checks.hasItems(newList) ? newList.size() : 0;
    }

    @Override
    public int getOldListSize() {
        return Checks.hasItems(oldList) ? oldList.size() : 0;
    }
}

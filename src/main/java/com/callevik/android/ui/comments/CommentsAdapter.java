/*
 * Shows a list of comments in a RecyclerView and picks one of two row layouts by comparing each
 * comment's sender with the current user id from the listener. getItemViewType yields 1 for the
 * sent layout or 2 for the received layout. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts back to the same holder class, so the two switches must stay in step. The
 * comment list is held by reference, and highlightComment and attachToHelper change or refresh
 * rows in place. findComment ignores the list and reads from the database.
 */
package com.callevik.android.ui.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.comments.viewholders.CommentReceivedViewHolder;
import com.callevik.android.ui.comments.viewholders.CommentSentViewHolder;

import app.util.Checks;

import navigation.AppContainer;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ModelComment> comments;

    private Context context;

    private String[] nameColors;

    private CommentsAdapterListener listener;

    public CommentsAdapter(Context context, List<ModelComment> comments, CommentsAdapterListener listener) {
        this.comments = comments;
        this.context = context;
        // The palette is loaded once at construction from the name_colors_array resource and
        // exposed through getNameColors.
        this.nameColors = context.getResources().getStringArray(R.array.name_colors_array);
        this.listener = listener;
    }

    // 2 for comments from other users, 1 for the current user's own comments
    @Override
    public int getItemViewType(int position) {

        // Out-of-range positions and comments without a sender fall back to the sent layout, so
        // these cases never reach the user-id comparison.
        if (!isValidPosition(position))
            return 1;

        if (comments.get(position).getFromUserId() == null)
            return 1;

        UUID fromUserId = comments.get(position).getFromUserId();

        // Example: if the current user is A, a comment from B gives 2 (received layout) and a
        // comment from A gives 1.
        return (!listener.getCurrentUserId().equals(fromUserId)) ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each cast relies on onCreateViewHolder having built the holder class for this view type.
        // clearView runs before bindView so that a recycled row drops the state of its previous
        // comment.
        switch (holder.getItemViewType()) {
            case 1:
                CommentSentViewHolder sentViewHolder = (CommentSentViewHolder) holder;
                sentViewHolder.clearView();
                sentViewHolder.bindView(comments.get(position), position);
                break;
            case 2:
                CommentReceivedViewHolder receivedViewHolder = (CommentReceivedViewHolder) holder;
                receivedViewHolder.clearView();
                receivedViewHolder.bindView(comments.get(position), position);
                break;
            default:
                CommentSentViewHolder commentSentViewHolder = (CommentSentViewHolder) holder;
                commentSentViewHolder.clearView();
                commentSentViewHolder.bindView(comments.get(position), position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment_sent, parent, false);
                return new CommentSentViewHolder(view, context, listener);
            case 2:
                View receivedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment_received, parent, false);
                return new CommentReceivedViewHolder(receivedView, context, listener);
            default:
                View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment_sent, parent, false);
                return new CommentSentViewHolder(defaultView, context, listener);
        }
    }

    public int indexOfComment(UUID commentId) {

        // The scan runs from the end, so with duplicate ids the last matching index is returned.
        // The result is -1 when nothing matches or the list is empty.
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).getCommentId().equals(commentId))
                return i;
        }

        return -1;
    }

    public ModelComment findComment(UUID commentId) {

        try {
            // Any exception from the database lookup is printed and becomes a null return, so
            // callers must handle null.
            return AppContainer.Companion.getDbHelper().getCommentDao().findById(commentId);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    public void highlightComment(int position) {

        if (isValidPosition(position)) {

            ModelComment comment = comments.get(position);
            // The flag is set on the list's own object and written back at the same index, and
            // notifyItemChanged rebinds only that row. Invalid positions are ignored.
            comment.setHighlight(true);
            comments.set(position, comment);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero unless Checks.hasItems accepts the list, otherwise the list size.
        return Checks.hasItems(comments) ? comments.size() : 0;
    }

    public void attachToHelper(DiffUtil.DiffResult diffResult) {

        // The diff must have been computed against this adapter's current list, or the dispatched
        // insert, remove and move notifications won't match the rows on screen.
        diffResult.dispatchUpdatesTo(this);
    }

    public String[] getNameColors() {
        return nameColors;
    }

    public boolean isValidPosition(int position) {

        // Valid positions run from 0 to size minus 1. With three comments, 2 is valid and 3 is
        // not.
        return position >= 0 && position < comments.size();
    }
}

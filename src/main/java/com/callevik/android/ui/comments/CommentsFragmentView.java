/*
 * Lists what a comments screen provides to its presenter. It exposes the current comment list,
 * applies a computed diff together with a new list, shows an unread count, and reads and writes
 * the id of the comment to highlight.
 */
package com.callevik.android.ui.comments;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;

import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.base.ToastView;

import java.util.List;
import java.util.UUID;

public interface CommentsFragmentView extends ToastView {

    List<ModelComment> getComments();
    void showCommentsDiff(Pair<DiffUtil.DiffResult, List<ModelComment>> diffResultListPair);
    void setUnreadCount(Long unreadCount);
    UUID getHighlightCommentId();
    void setHighlightCommentId(UUID comment);
}

/*
 * Callbacks through which the adapter and its view holders reach the owning screen for the current
 * user, the post, comment lookups, reply targeting and comment removal.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.models.ModelComment;

import java.util.UUID;

public interface CommentsAdapterListener {

    UUID getCurrentUserId();

    void removeComment(UUID commentId);

    void setReplyTarget(UUID targetId);

    Long getPostId();

    ModelComment getComment(int position);

    String[] getNameColors();

    ModelComment findComment(UUID commentId);
}

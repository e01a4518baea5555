package com.callevik.android.ui.comments.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.callevik.android.models.ModelComment;

import jn.m_2;

import sn.a_2;

class HighlightClearListener extends AnimatorListenerAdapter {
    final CommentReceivedViewHolder holder;

    final ModelComment comment;

    HighlightClearListener(CommentReceivedViewHolder holder, ModelComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        m_2.u(comment)
                .v(HighlightClearListener::clearHighlight)
                .H(a_2.c())
                .E(HighlightClearListener::onHighlightCleared, Throwable::printStackTrace);
    }

    private static ModelComment clearHighlight(ModelComment comment) {
        comment.setHighlight(false);
        return comment;
    }

    private static void onHighlightCleared(ModelComment comment) {
    }
}

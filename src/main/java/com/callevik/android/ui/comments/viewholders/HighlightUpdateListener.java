package com.callevik.android.ui.comments.viewholders;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Paints each animated colour onto the row's background while the highlight fades.
 */
class HighlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CommentReceivedViewHolder holder;

    final ViewGroup group;

    HighlightUpdateListener(CommentReceivedViewHolder holder, ViewGroup group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object animatedColor = animation.getAnimatedValue();
        // The animator is built with ArgbEvaluator over int colours, so every animated value is an
        // Integer.
        group.setBackgroundColor((Integer) animatedColor);
    }
}

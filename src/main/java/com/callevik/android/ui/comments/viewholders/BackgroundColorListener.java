package com.callevik.android.ui.comments.viewholders;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class BackgroundColorListener implements ValueAnimator.AnimatorUpdateListener {
    final CommentSentViewHolder holder;
    final ViewGroup view;

    BackgroundColorListener(CommentSentViewHolder holder, ViewGroup view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.setBackgroundColor((int) animator.getAnimatedValue());
    }
}

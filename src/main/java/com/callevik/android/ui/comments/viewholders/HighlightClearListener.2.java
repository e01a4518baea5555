package com.callevik.android.ui.comments.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.callevik.android.models.ModelComment;

import io.reactivex.Observable;

import schedulers.RxSchedulers;

class HighlightClearListener extends AnimatorListenerAdapter {
    final CommentSentViewHolder holder;
    final ModelComment comment;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        Observable.just(comment)
                .map(HighlightClearListener::clearHighlight)
                .subscribeOn(RxSchedulers.background())
                .subscribe(HighlightClearListener::onClearComplete, Throwable::printStackTrace);
    }

    HighlightClearListener(CommentSentViewHolder holder, ModelComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    private static ModelComment clearHighlight(ModelComment item) {
        item.setHighlight(false);

        return item;
    }

    private static void onClearComplete(ModelComment item) {

    }
}

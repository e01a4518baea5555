/*
 * Clears a comment's highlight flag once its highlight animation has finished, so later binds do
 * not animate it again. The flag change runs on the RxJava io scheduler, the success callback does
 * nothing, and any error is only printed.
 */
package com.callevik.android.ui.comments.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.callevik.android.models.ModelComment;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import holders.BaseViewHolder;

class HighlightClearListener extends AnimatorListenerAdapter {
    /**
     * The received or the sent comment's view holder, whichever started the highlight animation.
     */
    final BaseViewHolder<ModelComment> holder;

    final ModelComment comment;

    HighlightClearListener(BaseViewHolder<ModelComment> holder, ModelComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The model is mutated on an io thread rather than the animation thread; the row is not
        // rebound here.
        Observable.just(comment)
                .map(HighlightClearListener::clearHighlight)
                .subscribeOn(Schedulers.io())
                .subscribe(HighlightClearListener::onHighlightCleared, Throwable::printStackTrace);
    }

    private static ModelComment clearHighlight(ModelComment comment) {
        comment.setHighlight(false);
        return comment;
    }

    private static void onHighlightCleared(ModelComment comment) {
    }
}

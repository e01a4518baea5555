/*
 * Reveal animation used by OpenCallback: on every frame it restores the section container to
 * WRAP_CONTENT height, requests layout and hides the section's progress bar. It ignores
 * interpolatedTime, so the container takes its full height on the first frame instead of growing
 * gradually.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ShowAnimation extends Animation {
    final OpenCallback callback;
    ShowAnimation(OpenCallback openCallback) {
        this.callback = openCallback;

    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        callback.runnable.sectionField.sectionContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        callback.runnable.sectionField.sectionContainer.requestLayout();
        callback.runnable.sectionField.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}

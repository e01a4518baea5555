/*
 * Finishes opening an accordion section once its children have been rendered: it reveals the
 * section container with a ShowAnimation, and when a validation result carries both a message and
 * a status, it shows that status on the child field whose view tag equals the message.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.view.ViewGroup;

import app.form.FormFragment;

class OpenCallback implements FormFragment.ProgressCallback {
    final OpenChildRunnable runnable;

    OpenCallback(OpenChildRunnable openChildRunnable) {
        this.runnable = openChildRunnable;

    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onComplete() {
        // Measuring first and then setting the height to 0 makes the container start closed;
        // ShowAnimation then restores WRAP_CONTENT and hides the progress bar.
        runnable.sectionField.sectionContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        runnable.sectionField.sectionContainer.getLayoutParams().height = 0;
        runnable.sectionField.sectionContainer.setVisibility(View.VISIBLE);
        ShowAnimation animation = new ShowAnimation(OpenCallback.this);
        runnable.sectionField.sectionContainer.startAnimation(animation);
        if(runnable.validation != null) {
            if(runnable.validation.getMessage() != null) {
                if(runnable.validation.getValidation().getValidationStatus() != null) {
                    // If no view has that tag, the lookup gives null, the instanceof check fails,
                    // and nothing is shown.
                    BaseFormField baseFormField = (BaseFormField) runnable.sectionField.parentFieldFragment.addingContainer.findViewWithTag(runnable.validation.getMessage());
                    if(baseFormField instanceof CommonFormField) {
                        ((CommonFormField) baseFormField).showValidationMessage(runnable.validation.getValidation().getValidationStatus(), true, false);
                    }
                }
            }
        }
    }
}

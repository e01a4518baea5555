/*
 * Declares the injection entry point that receives an ActivityCreateForm.
 */
package com.callevik.android.ui.form;

public interface SubmitFormInjector {
    void inject(ActivityCreateForm activity);
}

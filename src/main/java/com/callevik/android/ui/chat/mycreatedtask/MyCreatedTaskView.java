/*
 * Callbacks the presenter uses to report loading state, the loaded group or an error to the
 * screen.
 */
package com.callevik.android.ui.chat.mycreatedtask;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastView;

public interface MyCreatedTaskView extends ToastView {

    void showGroup(ModelGroup group);

    void showError();

    void showProgressBar();

    void hideProgressBar();
}

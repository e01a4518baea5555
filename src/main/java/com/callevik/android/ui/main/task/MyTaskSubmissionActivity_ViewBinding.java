/*
 * Binds MyTaskSubmissionActivity's revoke button: the constructor finds and casts the required
 * view, stores it in the activity and routes debounced clicks to revokeTask. unbind clears the
 * activity field and the listener once, and throws on a second call. The view is kept in its own
 * field so its listener can still be removed after the activity's field has been nulled.
 */
package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyTaskSubmissionActivity_ViewBinding implements Unbinder {
    private MyTaskSubmissionActivity target;

    private View revokeTaskButtonView;

    public MyTaskSubmissionActivity_ViewBinding(final MyTaskSubmissionActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.revokeTaskButton, "field 'revokeTaskButton' and method 'revokeTask'");
        target.revokeTaskButton = Utils.castView(view, R.id.revokeTaskButton, "field 'revokeTaskButton'", Button.class);
        this.revokeTaskButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.revokeTask();
            }
        });
    }

    @Override
    public void unbind() {
        MyTaskSubmissionActivity target = this.target;
        // target doubles as the bound flag, so only the first unbind gets past this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.revokeTaskButton = null;

        // Removing the listener drops the anonymous class's captured reference to the activity.
        this.revokeTaskButtonView.setOnClickListener(null);
        this.revokeTaskButtonView = null;
    }
}

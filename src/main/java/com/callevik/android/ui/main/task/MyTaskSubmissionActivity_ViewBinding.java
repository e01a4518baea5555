package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.callevik.android.R;

import y1.b_2;
import y1.c_2;

/**
 * Binds revokeTaskButton and routes its clicks to revokeTask().
 */
public class MyTaskSubmissionActivity_ViewBinding implements Unbinder {
    private MyTaskSubmissionActivity target;

    private View revokeTaskButtonView;

    public MyTaskSubmissionActivity_ViewBinding(final MyTaskSubmissionActivity target, View source) {
        this.target = target;

        View view;
        view = c_2.c(source, R.ViewIds.revokeTaskButton, "field 'revokeTaskButton' and method 'revokeTask'");
        target.revokeTaskButton = c_2.a(view, R.ViewIds.revokeTaskButton, "field 'revokeTaskButton'", Button.class);
        this.revokeTaskButtonView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.revokeTask();
            }
        });
    }

    @Override
    public void unbind() {
        MyTaskSubmissionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.revokeTaskButton = null;

        this.revokeTaskButtonView.setOnClickListener(null);
        this.revokeTaskButtonView = null;
    }
}

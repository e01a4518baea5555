package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.R;

import y1.b_2;
import y1.c_2;

/**
 * Binds CreateTaskActivity's fields and routes button clicks to its handlers; unbind() reverses
 * all of it.
 */
public class CreateTaskActivity_ViewBinding implements Unbinder {
    private CreateTaskActivity target;

    private View prevButtonView;

    private View nextButtonView;

    private View createTaskButtonView;

    public CreateTaskActivity_ViewBinding(final CreateTaskActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view is kept in a field so unbind() can detach its listener after the
        // activity's fields are nulled.
        view = c_2.c(source, R.ViewIds.prevButton, "field 'prevButton' and method 'onPrevButton'");
        target.prevButton = c_2.a(view, R.ViewIds.prevButton, "field 'prevButton'", ImageButton.class);
        this.prevButtonView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onPrevButton();
            }
        });
        // The search view is bound without a click handler, so no view reference is kept for it.
        target.materialSearchView = c_2.d(source, R.ViewIds.material_search_view, "field 'materialSearchView'", MaterialSearchView.class);
        view = c_2.c(source, R.ViewIds.nextButton, "field 'nextButton' and method 'onNextButtonClick'");
        target.nextButton = c_2.a(view, R.ViewIds.nextButton, "field 'nextButton'", ImageButton.class);
        this.nextButtonView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onNextButtonClick();
            }
        });
        view = c_2.c(source, R.ViewIds.createTaskButton, "field 'createTaskButton' and method 'onCreateTaskClick'");
        target.createTaskButton = c_2.a(view, R.ViewIds.createTaskButton, "field 'createTaskButton'", Button.class);
        this.createTaskButtonView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onCreateTaskClick();
            }
        });
        target.selectedStepTextView = c_2.d(source, R.ViewIds.selectedStepTextView, "field 'selectedStepTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateTaskActivity target = this.target;
        // Bindings can be cleared only once; a second call throws because target was already set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prevButton = null;
        target.materialSearchView = null;
        target.nextButton = null;
        target.createTaskButton = null;
        target.selectedStepTextView = null;

        // The anonymous handlers capture target, so removing them stops the detached views from
        // holding the activity.
        this.prevButtonView.setOnClickListener(null);
        this.prevButtonView = null;
        this.nextButtonView.setOnClickListener(null);
        this.nextButtonView = null;
        this.createTaskButtonView.setOnClickListener(null);
        this.createTaskButtonView = null;
    }
}

/*
 * Connects a CreateTaskActivity to its inflated layout: the constructor finds five required views
 * by id, stores them in the activity's fields and routes clicks on three buttons to activity
 * handlers, and unbind undoes this. Each lookup throws at bind time, naming the quoted field, if
 * the view is missing or has the wrong type. The binding keeps the target and the three clickable
 * views so that unbind can clear the fields and detach listeners exactly once.
 */
package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateTaskActivity_ViewBinding implements Unbinder {
    private CreateTaskActivity target;

    private View prevButtonView;

    private View nextButtonView;

    private View createTaskButtonView;

    /**
     * source is the view tree to search; each clickable view is also saved in its own field so
     * unbind can detach its listener later.
     */
    public CreateTaskActivity_ViewBinding(final CreateTaskActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.prevButton, "field 'prevButton' and method 'onPrevButton'");
        target.prevButton = Utils.castView(view, R.id.prevButton, "field 'prevButton'", ImageButton.class);
        this.prevButtonView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so rapid taps
        // on prev reach onPrevButton once rather than repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrevButton();
            }
        });
        // No click handler is attached to the search view, so unlike the buttons it needs no saved
        // reference for unbind.
        target.materialSearchView = Utils.findRequiredViewAsType(source, R.id.material_search_view, "field 'materialSearchView'", MaterialSearchView.class);
        view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextButtonClick'");
        target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", ImageButton.class);
        this.nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.createTaskButton, "field 'createTaskButton' and method 'onCreateTaskClick'");
        target.createTaskButton = Utils.castView(view, R.id.createTaskButton, "field 'createTaskButton'", Button.class);
        this.createTaskButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateTaskClick();
            }
        });
        target.selectedStepTextView = Utils.findRequiredViewAsType(source, R.id.selectedStepTextView, "field 'selectedStepTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateTaskActivity target = this.target;
        // target doubles as the bound flag: the first unbind nulls it, so a second call throws
        // instead of touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prevButton = null;
        target.materialSearchView = null;
        target.nextButton = null;
        target.createTaskButton = null;
        target.selectedStepTextView = null;

        // Each anonymous listener captures target, so removing the listeners is what drops the
        // views' references back to the activity.
        this.prevButtonView.setOnClickListener(null);
        this.prevButtonView = null;
        this.nextButtonView.setOnClickListener(null);
        this.nextButtonView = null;
        this.createTaskButtonView.setOnClickListener(null);
        this.createTaskButtonView = null;
    }
}

/*
 * Connects MyCreatedTaskFragment's four bound view fields to views in its inflated layout, and
 * clears them again. The constructor finds each id under the source view and fails if a view is
 * missing or has the wrong type. unbind nulls the same fields and may run only once.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

import butterknife.internal.Utils;

public class MyCreatedTaskFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind.
     */
    private MyCreatedTaskFragment target;

    public MyCreatedTaskFragment_ViewBinding(MyCreatedTaskFragment target, View source) {
        this.target = target;

        target.createdByMeButton = Utils.findRequiredViewAsType(source, R.id.created_by_me_button, "field 'createdByMeButton'", Button.class);
        target.allTaskButton = Utils.findRequiredViewAsType(source, R.id.all_task_button, "field 'allTaskButton'", Button.class);
        target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.empty_recycler_view, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
        target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        MyCreatedTaskFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.createdByMeButton = null;
        target.allTaskButton = null;
        target.emptyRecyclerView = null;
        target.mFab = null;
    }
}

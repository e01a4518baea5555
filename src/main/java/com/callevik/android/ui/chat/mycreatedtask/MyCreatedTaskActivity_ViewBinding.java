/*
 * Binds the activity's toolbar, progress bar and search view fields by id from the given root
 * view. Each lookup fails if the view is missing or has the wrong type. unbind clears the three
 * fields again.
 */
package com.callevik.android.ui.chat.mycreatedtask;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.R;

import butterknife.internal.Utils;

public class MyCreatedTaskActivity_ViewBinding implements Unbinder {
    private MyCreatedTaskActivity target;

    public MyCreatedTaskActivity_ViewBinding(MyCreatedTaskActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.materialSearchView = Utils.findRequiredViewAsType(view, R.id.material_search_view, "field 'materialSearchView'", MaterialSearchView.class);
    }

    @Override
    public void unbind() {
        MyCreatedTaskActivity target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressBar = null;
        target.materialSearchView = null;
    }
}

/*
 * Copies the views of an AddDirectoryActivity layout into the activity's fields and later clears
 * them again. The constructor looks up each view in the source view by its resource id and stores
 * it, cast to the field's type. unbind sets the same eleven fields back to null. The constructor
 * runs first, and unbind may run only once per binding.
 */
package com.callevik.android.mediaDirectory;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class AddDirectoryActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here means the bindings have already been
     * cleared.
     */
    private AddDirectoryActivity target;

    public AddDirectoryActivity_ViewBinding(AddDirectoryActivity target, View source) {
        this.target = target;

        // Each lookup must find a view of the given class, and the quoted text names the field in
        // the error raised when the id is absent or the type does not match.
        target.mediaDirectoryList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mediaDirectoryList, "field 'mediaDirectoryList'", EmptyRecyclerView.class);
        target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.emptyLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_layout_media_fragment, "field 'emptyLayout'", LinearLayout.class);
        target.emptyButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'emptyButton'", Button.class);
        target.addFolderFab = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.add_folder_fab, "field 'addFolderFab'", FloatingActionButton.class);
        target.linearLayoutShimmerEffect = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmerEffect'", LinearLayout.class);
        // chatScreenLayout and the shimmer containers below are bound like the list views, so the
        // layout must contain all of these ids.
        target.chatScreenLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chatScreenLayout, "field 'chatScreenLayout'", ConstraintLayout.class);
        target.shimmerFrameLayoutActionBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutFolder1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_folder1, "field 'shimmerFrameLayoutFolder1'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutFolder2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_folder2, "field 'shimmerFrameLayoutFolder2'", ShimmerFrameLayout.class);
    }

    @Override
    public void unbind() {
        AddDirectoryActivity target = this.target;
        // A second unbind fails here instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding stops holding
        // the activity even if clearing fails part way.
        this.target = null;

        // Nulling the fields means the activity no longer holds its views, and any use of a field
        // after unbind sees null.
        target.mediaDirectoryList = null;
        target.progressBar = null;
        target.toolbar = null;
        target.emptyLayout = null;
        target.emptyButton = null;
        target.addFolderFab = null;
        target.linearLayoutShimmerEffect = null;
        target.chatScreenLayout = null;
        target.shimmerFrameLayoutActionBar = null;
        target.shimmerFrameLayoutFolder1 = null;
        target.shimmerFrameLayoutFolder2 = null;
    }
}

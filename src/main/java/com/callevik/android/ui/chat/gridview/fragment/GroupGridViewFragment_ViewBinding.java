/*
 * Binds the group grid view fragment's progress bar, list, empty-state layout, containers and five
 * shimmer frame layouts from its inflated root. The constructor assigns every field in one pass,
 * so a layout missing any of these ids fails binding outright. Unbind clears the same twelve
 * fields so the fragment stops referencing the views, and a second unbind throws.
 */
package com.callevik.android.ui.chat.gridview.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

import butterknife.internal.Utils;

public final class GroupGridViewFragment_ViewBinding implements Unbinder {
    private GroupGridViewFragment target;

    public GroupGridViewFragment_ViewBinding(GroupGridViewFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // The split description literal joins into one string, which appears only in the error
        // thrown when the view is absent or of another type.
        target.navigationNodeRecyclerView = Utils.findRequiredViewAsType(source, R.id.navigationNodeRecyclerView, "field" +
                " 'navigationNodeRecyclerView'", EmptyRecyclerView.class);
        target.linearNoResource = Utils.findRequiredViewAsType(source, R.id.linearNoResources, "field 'linearNoResource'", LinearLayout.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
        target.linearLayoutShimmerEffect = Utils.findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect, "field" +
                " 'linearLayoutShimmerEffect'", LinearLayout.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        // The shimmer frames for the action bar, the two grid halves and the top and bottom bars
        // are each bound separately, so all five ids must exist in the layout.
        target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutBottomGridView = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_grid_view_bottom, "field 'shimmerFrameLayoutBottomGridView'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutTopGridView = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_grid_view_top, "field 'shimmerFrameLayoutTopGridView'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutTopBar = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_top_bar, "field 'shimmerFrameLayoutTopBar'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutBottomBar = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_bottom_bar, "field '" +
                "shimmerFrameLayoutBottomBar'", ShimmerFrameLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local before nulling the field, so the clearing below still has
        // the fragment while the binding already counts as unbound.
        GroupGridViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field lets the views be collected even if the fragment outlives its view.
        target.progressBar = null;
        target.navigationNodeRecyclerView = null;
        target.linearNoResource = null;
        target.parentLayout = null;
        target.linearLayoutShimmerEffect = null;
        target.constraintLayout = null;
        target.shimmerFrameLayoutActionBar = null;
        target.shimmerFrameLayoutBottomGridView = null;
        target.shimmerFrameLayoutTopGridView = null;
        target.shimmerFrameLayoutTopBar = null;
        target.shimmerFrameLayoutBottomBar = null;
        target.mainLayout = null;
    }
}

/*
 * Connects ReportDataActivity's view fields to their ids in a given layout and attaches two click
 * handlers. Tapping the select container calls selectReportContainer with the tapped view, and
 * tapping the forward container calls forwardReport. ButterKnife.bind constructs it against the
 * activity's content, and unbind later clears every field and detaches both listeners. A missing
 * id or a mismatched type makes the constructor throw at once instead of leaving a null field.
 */
package com.callevik.android.ui.reports;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;

public class ReportDataActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ReportDataActivity target;

    /**
     * The two container views are kept only so their listeners can be removed in unbind; no other
     * bound view gets a listener here.
     */
    private View selectContainerView;

    private View forwardContainerView;

    public ReportDataActivity_ViewBinding(final ReportDataActivity target, View source) {
        this.target = target;

        // Scratch variable reused for the two views that need both a cast field and a click
        // listener.
        View view;
        // Each findRequiredViewAsType looks the id up under source and casts it. It throws
        // IllegalStateException with the quoted description if the view is absent or of another
        // class.
        target.reportTitleTextView = Utils.findRequiredViewAsType(source, R.id.activityTitleTextView, "field 'reportTitleTextView'", TextView.class);
        target.lastSyncedTimeStampTextView = Utils.findRequiredViewAsType(source, R.id.lastSyncedTimeStampTextView, "field 'lastSyncedTimeStampTextView'", TextView.class);
        target.refreshCurrentReportButton = Utils.findRequiredViewAsType(source, R.id.refreshCurrentReportButton, "field 'refreshCurrentReportButton'", ImageButton.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.reportContainerRecyclerView = Utils.findRequiredViewAsType(source, R.id.reportContainerRecyclerView, "field 'reportContainerRecyclerView'", RecyclerView.class);
        target.sortCountTextView = Utils.findRequiredViewAsType(source, R.id.sortCountTextView, "field 'sortCountTextView'", TextView.class);
        target.sortCountLayout = Utils.findRequiredViewAsType(source, R.id.sortCountLayout, "field 'sortCountLayout'", LinearLayout.class);
        target.sortImageView = Utils.findRequiredViewAsType(source, R.id.sortImageView, "field 'sortImageView'", ImageView.class);
        // sortContainer and filterContainer are bound as plain fields, with no click handler
        // attached in this class.
        target.sortContainer = Utils.findRequiredViewAsType(source, R.id.sortContainer, "field 'sortContainer'", RelativeLayout.class);
        target.selectReportsImageView = Utils.findRequiredViewAsType(source, R.id.selectReportsImageView, "field 'selectReportsImageView'", ImageView.class);
        // Looked up as a plain View first, so the same object can be cast into the field and also
        // given the listener.
        view = Utils.findRequiredView(source, R.id.selectContainer, "field 'selectContainer' and method 'selectReportContainer'");
        target.selectContainer = Utils.castView(view, R.id.selectContainer, "field 'selectContainer'", RelativeLayout.class);
        selectContainerView = view;
        // The anonymous listener captures target, so this view keeps the activity reachable until
        // unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed through to the activity method.
                target.selectReportContainer(clickedView);
            }
        });
        target.filterCountTextView = Utils.findRequiredViewAsType(source, R.id.filterCountTextView, "field 'filterCountTextView'", TextView.class);
        target.filterCountLayout = Utils.findRequiredViewAsType(source, R.id.filterCountLayout, "field 'filterCountLayout'", LinearLayout.class);
        target.filterImageView = Utils.findRequiredViewAsType(source, R.id.filterImageView, "field 'filterImageView'", ImageView.class);
        target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filterContainer, "field 'filterContainer'", RelativeLayout.class);
        target.forwardImageView = Utils.findRequiredViewAsType(source, R.id.forwardImageView, "field 'forwardImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.forwardContainer, "field 'forwardContainer' and method 'forwardReport'");
        target.forwardContainer = Utils.castView(view, R.id.forwardContainer, "field 'forwardContainer'", RelativeLayout.class);
        forwardContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // forwardReport takes no arguments, so the clicked view is dropped.
                target.forwardReport();
            }
        });
        target.bottomLayoutContainer = Utils.findRequiredViewAsType(source, R.id.bottomLayoutContainer, "field 'bottomLayoutContainer'", LinearLayout.class);
        target.reportContainer = Utils.findRequiredViewAsType(source, R.id.reportContainer, "field 'reportContainer'", RelativeLayout.class);
        target.layoutLastSync = Utils.findRequiredViewAsType(source, R.id.layoutLastSync, "field 'layoutLastSync'", LinearLayout.class);
        target.remoteFilterTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterTextView, "field 'remoteFilterTextView'", TextView.class);
        target.layoutViewForRemoteParameterMapping = Utils.findRequiredViewAsType(source, R.id.layoutViewForRemoteParameterMapping, "field 'layoutViewForRemoteParameterMapping'", LinearLayout.class);
        target.remoteApiParamContainer = Utils.findRequiredViewAsType(source, R.id.remoteApiParamContainer, "field 'remoteApiParamContainer'", LinearLayout.class);
        target.horizonalScrollViewInnerLayout = Utils.findRequiredViewAsType(source, R.id.horizonalScrollViewInnerLayout, "field 'horizonalScrollViewInnerLayout'", LinearLayout.class);
        target.horizonatalScollViewForLocalParameters = Utils.findRequiredViewAsType(source, R.id.horizonatalScollViewForLocalParameters, "field 'horizonatalScollViewForLocalParameters'", HorizontalScrollView.class);
        // The field floatingActionButton receives the view whose id is filterButton.
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.filterButton, "field 'floatingActionButton'", FloatingActionButton.class);
        target.remoteFilterCountTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterCountTextView, "field 'remoteFilterCountTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of unbind can still reach the
        // activity.
        ReportDataActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the views be collected, and any use of a field after unbind
        // fails with a NullPointerException instead of touching detached views.
        target.reportTitleTextView = null;
        target.lastSyncedTimeStampTextView = null;
        target.refreshCurrentReportButton = null;
        target.progressBar = null;
        target.toolbar = null;
        target.reportContainerRecyclerView = null;
        target.sortCountTextView = null;
        target.sortCountLayout = null;
        target.sortImageView = null;
        target.sortContainer = null;
        target.selectReportsImageView = null;
        target.selectContainer = null;
        target.filterCountTextView = null;
        target.filterCountLayout = null;
        target.filterImageView = null;
        target.filterContainer = null;
        target.forwardImageView = null;
        target.forwardContainer = null;
        target.bottomLayoutContainer = null;
        target.reportContainer = null;
        target.layoutLastSync = null;
        target.remoteFilterTextView = null;
        target.layoutViewForRemoteParameterMapping = null;
        target.remoteApiParamContainer = null;
        target.horizonalScrollViewInnerLayout = null;
        target.horizonatalScollViewForLocalParameters = null;
        target.floatingActionButton = null;
        target.remoteFilterCountTextView = null;

        // Listeners are removed last. A repeated unbind has already thrown above, and the
        // constructor set both views, so neither is null at this point.
        selectContainerView.setOnClickListener(null);
        selectContainerView = null;
        forwardContainerView.setOnClickListener(null);
        forwardContainerView = null;
    }
}

/*
 * Connects a ReportDataDialog to its layout through ButterKnife's Unbinder contract. The
 * constructor looks up each required view by id in the given root and assigns it to the dialog's
 * package-private field. A missing view or one of the wrong class makes the lookup throw, with the
 * quoted field name in the message. unbind clears every field the constructor set and forgets the
 * dialog, so it can run only once per binding.
 */
package com.callevik.android.ui.reports.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;

import butterknife.internal.Utils;

public class ReportDataDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and serves as the flag that tells unbind whether it
   * has already run.
   */
  private ReportDataDialog target;

  public ReportDataDialog_ViewBinding(ReportDataDialog target, View source) {
    this.target = target;
    // Each lookup checks both presence and type, so a layout change that drops or retypes one of
    // these views fails here instead of leaving a null field behind.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.reportContainerRecyclerView = Utils.findRequiredViewAsType(source, R.id.reportContainerRecyclerView, "field 'reportContainerRecyclerView'", RecyclerView.class);
    target.sortCountTextView = Utils.findRequiredViewAsType(source, R.id.sortCountTextView, "field 'sortCountTextView'", TextView.class);
    target.sortCountLayout = Utils.findRequiredViewAsType(source, R.id.sortCountLayout, "field 'sortCountLayout'", LinearLayout.class);
    target.sortImageView = Utils.findRequiredViewAsType(source, R.id.sortImageView, "field 'sortImageView'", ImageView.class);
    target.sortContainer = Utils.findRequiredViewAsType(source, R.id.sortContainer, "field 'sortContainer'", RelativeLayout.class);
    target.selectReportsImageView = Utils.findRequiredViewAsType(source, R.id.selectReportsImageView, "field 'selectReportsImageView'", ImageView.class);
    target.selectContainer = Utils.findRequiredViewAsType(source, R.id.selectContainer, "field 'selectContainer'", RelativeLayout.class);
    target.filterCountTextView = Utils.findRequiredViewAsType(source, R.id.filterCountTextView, "field 'filterCountTextView'", TextView.class);
    target.filterCountLayout = Utils.findRequiredViewAsType(source, R.id.filterCountLayout, "field 'filterCountLayout'", LinearLayout.class);
    target.filterImageView = Utils.findRequiredViewAsType(source, R.id.filterImageView, "field 'filterImageView'", ImageView.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filterContainer, "field 'filterContainer'", RelativeLayout.class);
    target.forwardImageView = Utils.findRequiredViewAsType(source, R.id.forwardImageView, "field 'forwardImageView'", ImageView.class);
    target.forwardContainer = Utils.findRequiredViewAsType(source, R.id.forwardContainer, "field 'forwardContainer'", RelativeLayout.class);
    target.bottomLayoutContainer = Utils.findRequiredViewAsType(source, R.id.bottomLayoutContainer, "field 'bottomLayoutContainer'", LinearLayout.class);
    target.reportContainer = Utils.findRequiredViewAsType(source, R.id.reportContainer, "field 'reportContainer'", RelativeLayout.class);
    target.layoutLastSync = Utils.findRequiredViewAsType(source, R.id.layoutLastSync, "field 'layoutLastSync'", LinearLayout.class);
    target.remoteFilterTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterTextView, "field 'remoteFilterTextView'", TextView.class);
    target.layoutViewForRemoteParameterMapping = Utils.findRequiredViewAsType(source, R.id.layoutViewForRemoteParameterMapping, "field 'layoutViewForRemoteParameterMapping'", LinearLayout.class);
    target.remoteApiParamContainer = Utils.findRequiredViewAsType(source, R.id.remoteApiParamContainer, "field 'remoteApiParamContainer'", LinearLayout.class);
    target.horizonalScrollViewInnerLayout = Utils.findRequiredViewAsType(source, R.id.horizonalScrollViewInnerLayout, "field 'horizonalScrollViewInnerLayout'", LinearLayout.class);
    target.horizonatalScollViewForLocalParameters = Utils.findRequiredViewAsType(source, R.id.horizonatalScollViewForLocalParameters, "field 'horizonatalScollViewForLocalParameters'", HorizontalScrollView.class);
    // The field name and the id differ for this view; the string passed in only labels the error
    // message.
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.filterButton, "field 'floatingActionButton'", FloatingActionButton.class);
    target.remoteFilterCountTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterCountTextView, "field 'remoteFilterCountTextView'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.button_close_dialog, "field 'closeButton'", Button.class);
  }

  @Override
  public void unbind() {
    ReportDataDialog target = this.target;
    // A second unbind is rejected with IllegalStateException instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its dialog reference before the fields are cleared, so the dialog can be
    // collected even while this object is still held.
    this.target = null;

    // Nulling each view field lets the old layout be released while the fragment itself lives on.
    target.progressBar = null;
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
    target.closeButton = null;
  }
}

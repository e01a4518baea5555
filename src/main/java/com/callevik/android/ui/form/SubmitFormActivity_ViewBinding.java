/*
 * Butter Knife binding for SubmitFormActivity. The constructor looks up each required view by id
 * into the activity's fields and attaches a click handler to the info button. unbind clears the
 * fields and detaches that handler. The info button is also kept in its own field, because it is
 * both a bound view and a click target, so unbind can still reach it after target's field is
 * cleared.
 */
package com.callevik.android.ui.form;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.R;

public class SubmitFormActivity_ViewBinding implements Unbinder {
  private SubmitFormActivity target;

  /**
   * Kept so unbind can remove the click listener after target.infoImageButton has been nulled.
   */
  private View infoButtonView;

  /**
   * Any missing id, or a view of the wrong type, makes the constructor throw with a message naming
   * the field.
   */
  public SubmitFormActivity_ViewBinding(final SubmitFormActivity target, View source) {
    this.target = target;

    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar1, "field 'progressbar'", ProgressBar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", ConstraintLayout.class);
    target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit_form, "field 'buttonSubmit'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linearLayoutSubmitForm = Utils.findRequiredViewAsType(source, R.id.linear_layout_submit_form, "field 'linearLayoutSubmitForm'", ConstraintLayout.class);
    target.actionButtonHorizontalView = Utils.findRequiredViewAsType(source, R.id.action_button_horizontal_view, "field 'actionButtonHorizontalView'", HorizontalScrollView.class);
    target.predicatesProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_predicates, "field 'predicatesProgressBar'", ProgressBar.class);
    target.actionButton1 = Utils.findRequiredViewAsType(source, R.id.action_button_1, "field 'actionButton1'", TextView.class);
    target.actionButton2 = Utils.findRequiredViewAsType(source, R.id.action_button_2, "field 'actionButton2'", TextView.class);
    target.actionButton3 = Utils.findRequiredViewAsType(source, R.id.action_button_3, "field 'actionButton3'", TextView.class);
    target.actionButton4 = Utils.findRequiredViewAsType(source, R.id.action_button_4, "field 'actionButton4'", TextView.class);
    target.actionButton5 = Utils.findRequiredViewAsType(source, R.id.action_button_5, "field 'actionButton5'", TextView.class);
    target.actionButton6 = Utils.findRequiredViewAsType(source, R.id.action_button_6, "field 'actionButton6'", TextView.class);
    target.actionButton7 = Utils.findRequiredViewAsType(source, R.id.action_button_7, "field 'actionButton7'", TextView.class);
    // One lookup serves both the field and the click handler, so its message names both. castView
    // then checks the type separately.
    View view = Utils.findRequiredView(source, R.id.info_image_button, "field 'infoImageButton' and method 'onInfoButtonClick'");
    target.infoImageButton = Utils.castView(view, R.id.info_image_button, "field 'infoImageButton'", ImageButton.class);
    infoButtonView = view;
    // DebouncingOnClickListener ignores further clicks while one is pending, so a quick double tap
    // runs onInfoButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoButtonClick();
      }
    });
    target.linearLayoutShimmerEffect = Utils.findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmerEffect'", LinearLayout.class);
    target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutContainerMain = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_main, "field 'shimmerFrameLayoutContainerMain'", ShimmerFrameLayout.class);
    target.remarkStrip = Utils.findRequiredViewAsType(source, R.id.txtRemarkStrip, "field 'remarkStrip'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw.
    SubmitFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
    target.frameLayout = null;
    target.bottomLayout = null;
    target.buttonSubmit = null;
    target.toolbar = null;
    target.linearLayoutSubmitForm = null;
    target.actionButtonHorizontalView = null;
    target.predicatesProgressBar = null;
    target.actionButton1 = null;
    target.actionButton2 = null;
    target.actionButton3 = null;
    target.actionButton4 = null;
    target.actionButton5 = null;
    target.actionButton6 = null;
    target.actionButton7 = null;
    target.infoImageButton = null;
    target.linearLayoutShimmerEffect = null;
    target.shimmerFrameLayoutActionBar = null;
    target.shimmerFrameLayoutContainerMain = null;
    target.remarkStrip = null;

    // Removing the listener detaches the anonymous handler, which holds the activity as target,
    // from the button.
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
  }
}

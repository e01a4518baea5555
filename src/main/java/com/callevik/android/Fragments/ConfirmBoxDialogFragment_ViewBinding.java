package com.callevik.android.Fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.android.R;

import bindings.ViewFinder;

/**
 * Assigns each of ConfirmBoxDialogFragment's view fields from the given layout and clears them on
 * unbind.
 */
public class ConfirmBoxDialogFragment_ViewBinding implements Unbinder {
  private ConfirmBoxDialogFragment target;

  public ConfirmBoxDialogFragment_ViewBinding(ConfirmBoxDialogFragment target, View source) {
    this.target = target;

    target.lottieAnimationView = ViewFinder.findViewAsType(source, R.ViewIds.lottie_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.confirmBoxContainer = ViewFinder.findViewAsType(source, R.ViewIds.confirm_box_container, "field 'confirmBoxContainer'", LinearLayout.class);
    // Several field names differ from their ids. editTextConfirmBox uses editText,
    // confirmBoxImageView uses headerImageView, and showDetailsButtonLayout uses
    // showBottomSheetLayout. A renamed id must be changed here as well as in the layout.
    target.editTextConfirmBox = ViewFinder.findViewAsType(source, R.ViewIds.editText, "field 'editTextConfirmBox'", EditText.class);
    target.radioGroup = ViewFinder.findViewAsType(source, R.ViewIds.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.confirmBoxImageView = ViewFinder.findViewAsType(source, R.ViewIds.headerImageView, "field 'confirmBoxImageView'", ImageView.class);
    target.titleTextView = ViewFinder.findViewAsType(source, R.ViewIds.titleTextView, "field 'titleTextView'", TextView.class);
    target.positiveNegativeButtonLayout = ViewFinder.findViewAsType(source, R.ViewIds.positiveNegativeButtonLayout, "field 'positiveNegativeButtonLayout'", LinearLayout.class);
    target.negativeBtn = ViewFinder.findViewAsType(source, R.ViewIds.negative_btn, "field 'negativeBtn'", TextView.class);
    target.positiveBtn = ViewFinder.findViewAsType(source, R.ViewIds.positive_btn, "field 'positiveBtn'", TextView.class);
    target.positiveBtnImage = ViewFinder.findViewAsType(source, R.ViewIds.positive_btn_image, "field 'positiveBtnImage'", ImageView.class);
    target.negativeBtnImage = ViewFinder.findViewAsType(source, R.ViewIds.negative_btn_image, "field 'negativeBtnImage'", ImageView.class);
    target.positiveBtnLayout = ViewFinder.findViewAsType(source, R.ViewIds.positive_btn_layout, "field 'positiveBtnLayout'", LinearLayout.class);
    target.negativeBtnLayout = ViewFinder.findViewAsType(source, R.ViewIds.negative_btn_layout, "field 'negativeBtnLayout'", LinearLayout.class);
    target.descriptionTextView = ViewFinder.findViewAsType(source, R.ViewIds.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.bottomTextView = ViewFinder.findViewAsType(source, R.ViewIds.bottomTextView, "field 'bottomTextView'", TextView.class);
    target.dismissDialog = ViewFinder.findViewAsType(source, R.ViewIds.dismissDialog, "field 'dismissDialog'", ImageView.class);
    // Both a circular and a horizontal ProgressBar are bound. Each must exist in the layout with
    // its own id.
    target.circularProgressBar = ViewFinder.findViewAsType(source, R.ViewIds.circular_progress_bar, "field 'circularProgressBar'", ProgressBar.class);
    target.horizontalProgressBar = ViewFinder.findViewAsType(source, R.ViewIds.horizontal_progress_bar, "field 'horizontalProgressBar'", ProgressBar.class);
    target.showDetailsButtonLayout = ViewFinder.findViewAsType(source, R.ViewIds.showBottomSheetLayout, "field 'showDetailsButtonLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConfirmBoxDialogFragment target = this.target;
    // target is nulled before the fields, so a repeated unbind fails with IllegalStateException
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor must be nulled here too. A field added above but not
    // here keeps its view after unbind.
    target.lottieAnimationView = null;
    target.confirmBoxContainer = null;
    target.editTextConfirmBox = null;
    target.radioGroup = null;
    target.confirmBoxImageView = null;
    target.titleTextView = null;
    target.positiveNegativeButtonLayout = null;
    target.negativeBtn = null;
    target.positiveBtn = null;
    target.positiveBtnImage = null;
    target.negativeBtnImage = null;
    target.positiveBtnLayout = null;
    target.negativeBtnLayout = null;
    target.descriptionTextView = null;
    target.bottomTextView = null;
    target.dismissDialog = null;
    target.circularProgressBar = null;
    target.horizontalProgressBar = null;
    target.showDetailsButtonLayout = null;
  }
}

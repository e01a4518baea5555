/*
 * Binding for ConfirmBoxDialogFragment: the constructor finds twenty-one views in the inflated
 * layout by id and stores each in a field of the fragment. unbind drops them all and detaches the
 * target. Construction and unbind pair one to one, and a second unbind throws.
 */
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

import butterknife.internal.Utils;

public class ConfirmBoxDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and unbind uses it to tell whether the
   * bindings are still live.
   */
  private ConfirmBoxDialogFragment target;

  /**
   * Each call requires the id to be present in source with a view assignable to the given class,
   * otherwise ButterKnife throws, so every one of these ids must exist in the layout passed in.
   */
  public ConfirmBoxDialogFragment_ViewBinding(ConfirmBoxDialogFragment target, View source) {
    this.target = target;

    // Some field names differ from their ids: lottieAnimationView comes from lottie_anim,
    // editTextConfirmBox from editText, confirmBoxImageView from headerImageView and
    // showDetailsButtonLayout from showBottomSheetLayout. Renaming either side means changing both
    // the fragment field and this line.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.confirmBoxContainer = Utils.findRequiredViewAsType(source, R.id.confirm_box_container, "field 'confirmBoxContainer'", LinearLayout.class);
    target.editTextConfirmBox = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editTextConfirmBox'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.confirmBoxImageView = Utils.findRequiredViewAsType(source, R.id.headerImageView, "field 'confirmBoxImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.positiveNegativeButtonLayout = Utils.findRequiredViewAsType(source, R.id.positiveNegativeButtonLayout, "field 'positiveNegativeButtonLayout'", LinearLayout.class);
    // negativeBtn and positiveBtn, like the two action buttons further down, are bound as
    // TextView, so the views with these ids need only be TextViews.
    target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.negative_btn, "field 'negativeBtn'", TextView.class);
    target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.positive_btn, "field 'positiveBtn'", TextView.class);
    target.positiveBtnImage = Utils.findRequiredViewAsType(source, R.id.positive_btn_image, "field 'positiveBtnImage'", ImageView.class);
    target.negativeBtnImage = Utils.findRequiredViewAsType(source, R.id.negative_btn_image, "field 'negativeBtnImage'", ImageView.class);
    target.positiveBtnLayout = Utils.findRequiredViewAsType(source, R.id.positive_btn_layout, "field 'positiveBtnLayout'", LinearLayout.class);
    target.negativeBtnLayout = Utils.findRequiredViewAsType(source, R.id.negative_btn_layout, "field 'negativeBtnLayout'", LinearLayout.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.bottomTextView = Utils.findRequiredViewAsType(source, R.id.bottomTextView, "field 'bottomTextView'", TextView.class);
    target.dismissDialog = Utils.findRequiredViewAsType(source, R.id.dismissDialog, "field 'dismissDialog'", ImageView.class);
    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circular_progress_bar, "field 'circularProgressBar'", ProgressBar.class);
    target.horizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontal_progress_bar, "field 'horizontalProgressBar'", ProgressBar.class);
    target.showDetailsButtonLayout = Utils.findRequiredViewAsType(source, R.id.showBottomSheetLayout, "field 'showDetailsButtonLayout'", LinearLayout.class);
    target.actionButtonOne = Utils.findRequiredViewAsType(source, R.id.actionButtonOne, "field 'actionButtonOne'", TextView.class);
    target.actionButtonTwo = Utils.findRequiredViewAsType(source, R.id.actionButtonTwo, "field 'actionButtonTwo'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmBoxDialogFragment target = this.target;
    // Reading target into a local first lets the check and the clearing work on the same reference
    // after the field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same twenty-one fields set in the constructor; a field added there but not here
    // keeps its view reachable after unbind.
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
    target.actionButtonOne = null;
    target.actionButtonTwo = null;
  }
}

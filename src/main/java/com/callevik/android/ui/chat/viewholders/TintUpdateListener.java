/*
 * Applies the animator's current value as an int colour to the group's background tint on every
 * frame, using SRC_ATOP. The same colour is set for the checked and unchecked states, so the tint
 * follows the animation either way. The animator must produce Integer values, or the cast throws
 * ClassCastException.
 */
package com.callevik.android.ui.chat.viewholders;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.ViewGroup;

class TintUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  final FormModelChatViewHolder holder;
  final ViewGroup group;

  TintUpdateListener(FormModelChatViewHolder holder, ViewGroup group) {
    this.holder = holder;
    this.group = group;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {


    ColorStateList colorStateList = new ColorStateList(
        new int[][]
            {
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked

            },
        new int[]
            {
                (int) valueAnimator.getAnimatedValue(),
                (int) valueAnimator.getAnimatedValue()

            }
    );
    group.setBackgroundTintList(colorStateList);
    group.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
  }
}

/*
 * Connects the case view fragment's view fields to the views of an inflated layout, and clears
 * them again on unbind. The constructor looks up each view by resource id in the given source view
 * and writes it directly into the fragment's package-visible fields. unbind may run only once per
 * binding object. After it runs, every field it filled is null and the binding holds no reference
 * to the fragment.
 */
package com.callevik.android.ui.caseManagement.caseView;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.callevik.android.R;

import butterknife.internal.Utils;

public class CaseViewFragment_ViewBinding implements Unbinder {
  private CaseViewFragment target;

  /**
   * source must be the root of the inflated case view layout; each lookup below searches it for
   * the listed id.
   */
  public CaseViewFragment_ViewBinding(CaseViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that error message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.mFormSubmissionListContainer = Utils.findRequiredViewAsType(source, R.id.formSubmissionListContainer, "field 'mFormSubmissionListContainer'", LinearLayout.class);
    target.actionButtonHorizontalView = Utils.findRequiredViewAsType(source, R.id.action_button_horizontal_view, "field 'actionButtonHorizontalView'", HorizontalScrollView.class);
    target.actionButton1 = Utils.findRequiredViewAsType(source, R.id.action_button_1, "field 'actionButton1'", TextView.class);
    target.actionButton2 = Utils.findRequiredViewAsType(source, R.id.action_button_2, "field 'actionButton2'", TextView.class);
    target.actionButton3 = Utils.findRequiredViewAsType(source, R.id.action_button_3, "field 'actionButton3'", TextView.class);
    target.actionButton4 = Utils.findRequiredViewAsType(source, R.id.action_button_4, "field 'actionButton4'", TextView.class);
    target.actionButton5 = Utils.findRequiredViewAsType(source, R.id.action_button_5, "field 'actionButton5'", TextView.class);
    target.actionButton6 = Utils.findRequiredViewAsType(source, R.id.action_button_6, "field 'actionButton6'", TextView.class);
    target.actionButton7 = Utils.findRequiredViewAsType(source, R.id.action_button_7, "field 'actionButton7'", TextView.class);
  }

  @Override
  public void unbind() {
    CaseViewFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what marks this binding as used up.
    this.target = null;

    // Dropping these references stops the fragment from holding its old view hierarchy after the
    // views are destroyed.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.progressbar = null;
    target.mFormSubmissionListContainer = null;
    target.actionButtonHorizontalView = null;
    target.actionButton1 = null;
    target.actionButton2 = null;
    target.actionButton3 = null;
    target.actionButton4 = null;
    target.actionButton5 = null;
    target.actionButton6 = null;
    target.actionButton7 = null;
  }
}

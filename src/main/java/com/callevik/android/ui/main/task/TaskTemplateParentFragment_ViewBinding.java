/*
 * Binds the template fragment's view fields from its inflated layout and wires its two click
 * handlers; unbind reverses this. The constructor looks up each view by id, failing on a missing
 * or mistyped view. Clicks on the choose button and on the chosen-form area are routed through
 * debouncing listeners to chooseTemplateOnClick and chooseNewTemplate. unbind clears the fields
 * and listeners and works only once.
 */
package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

public class TaskTemplateParentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private TaskTemplateParentFragment target;

  /**
   * Kept so that unbind can detach the click listener from this view.
   */
  private View chooseTemplateButtonView;

  private View chooseFormBackgroundContainerView;

  public TaskTemplateParentFragment_ViewBinding(final TaskTemplateParentFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the view is missing from the layout or has a different type.
    target.breadCrumbView = Utils.findRequiredViewAsType(source, R.id.breadCrumbView, "field 'breadCrumbView'", BreadCrumbView.class);
    target.chooseTemplateContainer = Utils.findRequiredViewAsType(source, R.id.chooseTemplateContainer, "field 'chooseTemplateContainer'", LinearLayout.class);
    target.templateContainer = Utils.findRequiredViewAsType(source, R.id.templateContainer, "field 'templateContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chooseFormBackgroundContainer, "field 'chooseFormBackgroundContainer' and method 'chooseNewTemplate'");
    target.chooseFormBackgroundContainer = Utils.castView(view, R.id.chooseFormBackgroundContainer, "field 'chooseFormBackgroundContainer'", RelativeLayout.class);
    chooseFormBackgroundContainerView = view;
    // A debouncing listener ignores a click that follows another one too quickly, so the
    // confirmation dialog is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseNewTemplate();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseTemplateButton, "field 'chooseTemplateButton' and method 'chooseTemplateOnClick'");
    target.chooseTemplateButton = Utils.castView(view, R.id.chooseTemplateButton, "field 'chooseTemplateButton'", Button.class);
    chooseTemplateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseTemplateOnClick();
      }
    });
    target.formNameTextView = Utils.findRequiredViewAsType(source, R.id.formNameTextView, "field 'formNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskTemplateParentFragment target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.breadCrumbView = null;
    target.chooseTemplateContainer = null;
    target.templateContainer = null;
    target.chooseFormBackgroundContainer = null;
    target.chooseTemplateButton = null;
    target.formNameTextView = null;

    // Removing the listeners drops the views' references to the fragment through the click
    // callbacks.
    this.chooseFormBackgroundContainerView.setOnClickListener(null);
    this.chooseFormBackgroundContainerView = null;
    this.chooseTemplateButtonView.setOnClickListener(null);
    this.chooseTemplateButtonView = null;
  }
}

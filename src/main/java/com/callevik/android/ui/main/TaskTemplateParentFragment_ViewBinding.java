/*
 * Looks up required views in a source hierarchy, stores them in a TaskTemplateParentFragment's
 * fields, and routes clicks on two of them to fragment methods through debounced listeners. The
 * constructor does every lookup and listener setup at once. unbind then clears the fragment's
 * fields and detaches both listeners, and it can succeed only once per binding.
 */
package com.callevik.android.ui.main;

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

@SuppressWarnings("ALL")
public class TaskTemplateParentFragment_ViewBinding implements Unbinder {
  private TaskTemplateParentFragment target;

  /**
   * Holds the view separately so unbind can still detach its listener after the fragment's own
   * field has been nulled.
   */
  private View chooseFormBackgroundContainerView;

  private View chooseTemplateButtonView;

  public TaskTemplateParentFragment_ViewBinding(final TaskTemplateParentFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another class, so layout
    // edits must keep these ids and types.
    target.breadCrumbView = Utils.findRequiredViewAsType(source, R.id.breadCrumbView, "field 'breadCrumbView'", BreadCrumbView.class);
    target.chooseTemplateContainer = Utils.findRequiredViewAsType(source, R.id.chooseTemplateContainer, "field 'chooseTemplateContainer'", LinearLayout.class);
    target.templateContainer = Utils.findRequiredViewAsType(source, R.id.templateContainer, "field 'templateContainer'", LinearLayout.class);
    // Fetched as a plain View first so one reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.chooseFormBackgroundContainer, "field 'chooseFormBackgroundContainer' and method 'chooseNewTemplate'");
    target.chooseFormBackgroundContainer = Utils.castView(view, R.id.chooseFormBackgroundContainer, "field 'chooseFormBackgroundContainer'", RelativeLayout.class);
    chooseFormBackgroundContainerView = view;
    // The debouncing listener guards against rapid repeated clicks, so a double tap should not
    // start chooseNewTemplate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNewTemplate();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseTemplateButton, "field 'chooseTemplateButton' and method 'chooseTemplateOnClick'");
    target.chooseTemplateButton = Utils.castView(view, R.id.chooseTemplateButton, "field 'chooseTemplateButton'", Button.class);
    chooseTemplateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTemplateOnClick();
      }
    });
    target.formNameTextView = Utils.findRequiredViewAsType(source, R.id.formNameTextView, "field 'formNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskTemplateParentFragment target = this.target;
    // Clearing target first makes a second call to unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.breadCrumbView = null;
    target.chooseTemplateContainer = null;
    target.templateContainer = null;
    target.chooseFormBackgroundContainer = null;
    target.chooseTemplateButton = null;
    target.formNameTextView = null;

    // Removing the listeners leaves the views without the anonymous callbacks, which hold
    // references to the fragment.
    chooseFormBackgroundContainerView.setOnClickListener(null);
    chooseFormBackgroundContainerView = null;
    chooseTemplateButtonView.setOnClickListener(null);
    chooseTemplateButtonView = null;
  }
}

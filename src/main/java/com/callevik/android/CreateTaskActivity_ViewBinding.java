/*
 * Binds CreateTaskActivity's fields to views found under source and wires three click handlers to
 * the activity's methods. The constructor looks up each required view, casts it into the matching
 * field and attaches debounced listeners for the previous, next and create buttons. Those three
 * views are also kept here so unbind can detach their listeners after nulling the activity's
 * fields. unbind can succeed only once per binding.
 */
package com.callevik.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class CreateTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already released.
   */
  private CreateTaskActivity target;

  /**
   * Kept only so unbind can remove the click listener after target.prevButton has been cleared.
   */
  private View prevButtonView;

  private View nextButtonView;

  private View createTaskButtonView;

  public CreateTaskActivity_ViewBinding(CreateTaskActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, findRequiredView throws with this description in the message,
    // so a missing view fails at bind time instead of on first click.
    view = Utils.findRequiredView(source, R.id.prevButton, "field 'prevButton' and method 'onPrevButton'");
    target.prevButton = Utils.castView(view, R.id.prevButton, "field 'prevButton'", ImageButton.class);
    prevButtonView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on a later
    // main-thread turn, so a quick double tap does not call onPrevButton twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevButton();
      }
    });
    target.materialSearchView = Utils.findRequiredViewAsType(source, R.id.material_search_view, "field 'materialSearchView'", MaterialSearchView.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", ImageButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createTaskButton, "field 'createTaskButton' and method 'onCreateTaskClick'");
    target.createTaskButton = Utils.castView(view, R.id.createTaskButton, "field 'createTaskButton'", Button.class);
    createTaskButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTaskClick();
      }
    });
    target.selectedStepTextView = Utils.findRequiredViewAsType(source, R.id.selectedStepTextView, "field 'selectedStepTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateTaskActivity target = this.target;
    // A second call throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prevButton = null;
    target.materialSearchView = null;
    target.nextButton = null;
    target.createTaskButton = null;
    target.selectedStepTextView = null;

    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    createTaskButtonView.setOnClickListener(null);
    createTaskButtonView = null;
  }
}

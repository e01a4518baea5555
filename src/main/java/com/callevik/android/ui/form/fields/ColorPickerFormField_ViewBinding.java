/*
 * Connects a ColorPickerFormField to its inflated layout. The constructor looks up the edit text,
 * the picked-colour view and ten swatch views by id, and stores each one in the target's fields. A
 * click on any swatch is routed to the target's colorPicked with the tapped view. unbind reverses
 * this by clearing the target's fields and each swatch's listener. The binding keeps its own
 * reference to every swatch, so those listeners can still be removed after the target's fields are
 * nulled. The constructor needs a source that contains every id, and unbind is meant to be called
 * at most once afterwards.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.android.R;

public class ColorPickerFormField_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a second call.
   */
  private ColorPickerFormField target;

  /**
   * Kept separately from target.green500View so unbind can detach the listener after clearing the
   * target; the nine fields below serve the same purpose for their swatches.
   */
  private View green500ClickTarget;

  private View teal500ClickTarget;

  private View cyan500ClickTarget;

  private View purple500ClickTarget;

  private View wine500ClickTarget;

  private View blue500ClickTarget;

  private View yellow700ClickTarget;

  private View orange500ClickTarget;

  private View pink500ClickTarget;

  private View red500ClickTarget;

  public ColorPickerFormField_ViewBinding(final ColorPickerFormField target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when the id is absent or the view is not an
    // EditText; the string names the field in that failure.
    target.colorPickerEditText = Utils.findRequiredViewAsType(source, R.id.colorPickerEditText, "field 'colorPickerEditText'", EditText.class);
    target.pickedColorView = Utils.findRequiredView(source, R.id.pickedColorView, "field 'pickedColorView'");
    // Reused for each swatch in turn: every block looks up one view, stores it in the target and
    // in this binding's own field, then installs the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.green500View, "field 'green500View' and method 'colorPicked'");
    target.green500View = view;
    green500ClickTarget = view;
    // Clicks go through DebouncingOnClickListener rather than a plain listener, so doClick is the
    // method to override.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so colorPicked has to tell the swatches apart by the
        // view itself, since all ten listeners call the same method.
        target.colorPicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.teal500View, "field 'teal500View' and method 'colorPicked'");
    target.teal500View = view;
    teal500ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorPicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cyan500View, "field 'cyan500View' and method 'colorPicked'");
    target.cyan500View = view;
    cyan500ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorPicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.purple500View, "field 'purple500View' and method 'colorPicked'");
    target.purple500View = view;
    purple500ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorPicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wine500View, "field 'wine500View' and method 'colorPicked'");
    target.wine500View = view;
    wine500ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorPicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blue500View, "field 'blue500View' and method 'colorPicked'");
    target.blue500View = view;
    blue500ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorPicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yellow700View, "field 'yellow700View' and method 'colorPicked'");
    target.yellow700View = view;
    yellow700ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorPicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orange500View, "field 'orange500View' and method 'colorPicked'");
    target.orange500View = view;
    orange500ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorPicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pink500View, "field 'pink500View' and method 'colorPicked'");
    target.pink500View = view;
    pink500ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorPicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red500View, "field 'red500View' and method 'colorPicked'");
    target.red500View = view;
    red500ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.colorPicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first; a second unbind then finds null and
    // throws instead of touching cleared views.
    ColorPickerFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the target holds no references into the bound layout.
    target.colorPickerEditText = null;
    target.pickedColorView = null;
    target.green500View = null;
    target.teal500View = null;
    target.cyan500View = null;
    target.purple500View = null;
    target.wine500View = null;
    target.blue500View = null;
    target.yellow700View = null;
    target.orange500View = null;
    target.pink500View = null;
    target.red500View = null;

    // Listeners are cleared through the binding's own references because the target's fields were
    // nulled above; once removed, a later tap no longer reaches colorPicked.
    green500ClickTarget.setOnClickListener(null);
    green500ClickTarget = null;
    teal500ClickTarget.setOnClickListener(null);
    teal500ClickTarget = null;
    cyan500ClickTarget.setOnClickListener(null);
    cyan500ClickTarget = null;
    purple500ClickTarget.setOnClickListener(null);
    purple500ClickTarget = null;
    wine500ClickTarget.setOnClickListener(null);
    wine500ClickTarget = null;
    blue500ClickTarget.setOnClickListener(null);
    blue500ClickTarget = null;
    yellow700ClickTarget.setOnClickListener(null);
    yellow700ClickTarget = null;
    orange500ClickTarget.setOnClickListener(null);
    orange500ClickTarget = null;
    pink500ClickTarget.setOnClickListener(null);
    pink500ClickTarget = null;
    red500ClickTarget.setOnClickListener(null);
    red500ClickTarget = null;
  }
}

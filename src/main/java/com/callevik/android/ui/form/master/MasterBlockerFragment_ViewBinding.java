/*
 * Binds four views of a MasterBlockerFragment's layout to its fields by id, and clears them again
 * on unbind. The constructor must run first, and a second unbind throws.
 */
package com.callevik.android.ui.form.master;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public final class MasterBlockerFragment_ViewBinding implements Unbinder {
  private MasterBlockerFragment target;

  /**
   * Each lookup throws if its id is missing from source or the view has another type.
   * syncingLayout is the only ConstraintLayout of the four.
   */
  public MasterBlockerFragment_ViewBinding(MasterBlockerFragment target, View source) {
    this.target = target;

    target.containerForField = Utils.findRequiredViewAsType(source, R.id.containerForField, "field 'containerForField'", LinearLayout.class);
    target.syncingLayout = Utils.findRequiredViewAsType(source, R.id.syncing_layout, "field 'syncingLayout'", ConstraintLayout.class);
    target.successLayout = Utils.findRequiredViewAsType(source, R.id.success_layout, "field 'successLayout'", LinearLayout.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", Button.class);
  }

  @Override
  public void unbind() {
    MasterBlockerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail at the guard above.
    this.target = null;

    target.containerForField = null;
    target.syncingLayout = null;
    target.successLayout = null;
    target.continueButton = null;
  }
}

/*
 * Connects TaskAdvanceSettingFragment to its inflated layout by looking up each bound field by id
 * in the source view and casting it to the field's type. A missing id or a wrong type throws an
 * exception that names the field. The two radio buttons and the decline checkbox get debounced
 * click listeners that call the fragment's matching handlers. Those three views are kept so unbind
 * can detach their listeners after clearing every field it set.
 */
package com.callevik.android.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class TaskAdvanceSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TaskAdvanceSettingFragment target;

  /**
   * These views carry click listeners and are kept only so unbind can remove them.
   */
  private View buttonSettingsView;
  private View alertConfigurationView;
  private View allowDeclineView;

  public TaskAdvanceSettingFragment_ViewBinding(final TaskAdvanceSettingFragment target, View
          source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with this description if the id is
    // missing, so layout ids and fields must stay in step.
    target.placeHolderForAlertConfigurationContainer = Utils.findRequiredViewAsType(source,
        R.id.placeHolderForAlertConfigurationContainer, "field 'placeHolderForAlertConfigurationContainer'", LinearLayout.class);
    target.placeHolderForButtonConfigurationContainer = Utils.findRequiredViewAsType(source,
        R.id.placeHolderForButtonConfigurationContainer, "field 'placeHolderForButtonConfigurationContainer'", LinearLayout.class);
    target.placeHolderForButtonConfigurationFragment = Utils.findRequiredViewAsType(source,
        R.id.placeHolderForButtonConfigurationFragment, "field 'placeHolderForButtonConfigurationFragment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'");
    target.buttonSettingsRadioButton = Utils.castView(view,
        R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'", RadioButton.class);
    buttonSettingsView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // burst of taps reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View p0) {
        target.showButtonConfiguration();
      }
    });
    view = Utils.findRequiredView(source, R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'");
    target.alertConfigurationRadioButton = Utils.castView(view,
        R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'", RadioButton.class);
    alertConfigurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View p0) {
        target.showAlertConfiguration();
      }
    });
    target.nestedViewForButtonConfiguration = Utils.findRequiredViewAsType(source,
        R.id.nestedViewForButtonConfiguration, "field 'nestedViewForButtonConfiguration'", NestedScrollView.class);
    target.nestedViewForAlertConfiguration = Utils.findRequiredViewAsType(source,
        R.id.nestedViewForAlertConfiguration, "field 'nestedViewForAlertConfiguration'", NestedScrollView.class);
    target.startButton = Utils.findRequiredViewAsType(source,
        R.id.startButton, "field 'startButton'", Button.class);
    target.abortButton = Utils.findRequiredViewAsType(source,
        R.id.abortButton, "field 'abortButton'", Button.class);
    // This description names both a field and a method because this one view backs both.
    view = Utils.findRequiredView(source, R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox' and method 'allowDeclineCheckBoxClicked'");
    target.allowDeclineCheckBox = Utils.castView(view,
        R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox'", CheckBox.class);
    allowDeclineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View p0) {
        target.allowDeclineCheckBoxClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TaskAdvanceSettingFragment target = this.target;
    // Clearing target first makes the binding single-use, so a repeat unbind throws instead of
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeHolderForAlertConfigurationContainer = null;
    target.placeHolderForButtonConfigurationContainer = null;
    target.placeHolderForButtonConfigurationFragment = null;
    target.buttonSettingsRadioButton = null;
    target.alertConfigurationRadioButton = null;
    target.nestedViewForButtonConfiguration = null;
    target.nestedViewForAlertConfiguration = null;
    target.startButton = null;
    target.abortButton = null;
    target.allowDeclineCheckBox = null;

    // Detaching listeners stops later clicks from calling into the fragment once its view fields
    // are null.
    buttonSettingsView.setOnClickListener(null);
    buttonSettingsView = null;
    alertConfigurationView.setOnClickListener(null);
    alertConfigurationView = null;
    allowDeclineView.setOnClickListener(null);
    allowDeclineView = null;
  }
}

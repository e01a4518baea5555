/*
 * Connects TaskAdvanceSettingFragment to its inflated layout in the ButterKnife style. The
 * constructor finds each required view by id, casts it, and stores it in the fragment's field. It
 * also attaches debouncing click listeners that call the fragment's tab-switch and checkbox
 * handlers. unbind reverses all of this once: it nulls the fields and detaches the listeners.
 */
package com.callevik.android.ui.main.task;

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
     * Set to null by unbind; a null target is how a second unbind is detected.
     */
    private TaskAdvanceSettingFragment target;
    /**
     * The three clickable views are kept so unbind can remove their listeners after the fragment's
     * fields are cleared.
     */
    private View buttonSettingsView;
    private View alertConfigurationView;
    private View allowDeclineView;

    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type; the
     * quoted description is used in that error message.
     */
    public TaskAdvanceSettingFragment_ViewBinding(TaskAdvanceSettingFragment target, View source) {
        this.target = target;
        target.placeHolderForAlertConfigurationContainer = Utils.findRequiredViewAsType(source, R.id.placeHolderForAlertConfigurationContainer, "field 'placeHolderForAlertConfigurationContainer'", LinearLayout.class);
        target.placeHolderForButtonConfigurationContainer = Utils.findRequiredViewAsType(source, R.id.placeHolderForButtonConfigurationContainer, "field 'placeHolderForButtonConfigurationContainer'", LinearLayout.class);
        target.placeHolderForButtonConfigurationFragment = Utils.findRequiredViewAsType(source, R.id.placeHolderForButtonConfigurationFragment, "field 'placeHolderForButtonConfigurationFragment'", LinearLayout.class);
        View buttonSettingsRadioButton = Utils.findRequiredView(source, R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'");
        target.buttonSettingsRadioButton = Utils.castView(buttonSettingsRadioButton, R.id.buttonSettingsRadioButton, "field 'buttonSettingsRadioButton'", RadioButton.class);
        this.buttonSettingsView = buttonSettingsRadioButton;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do
        // not trigger the tab switch repeatedly.
        buttonSettingsRadioButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showButtonConfiguration();
            }
        });
        View alertConfigurationRadioButton = Utils.findRequiredView(source, R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'");
        target.alertConfigurationRadioButton = Utils.castView(alertConfigurationRadioButton, R.id.alertConfigurationRadioButton, "field 'alertConfigurationRadioButton'", RadioButton.class);
        this.alertConfigurationView = alertConfigurationRadioButton;
        alertConfigurationRadioButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showAlertConfiguration();
            }
        });
        target.nestedViewForButtonConfiguration = Utils.findRequiredViewAsType(source, R.id.nestedViewForButtonConfiguration, "field 'nestedViewForButtonConfiguration'", NestedScrollView.class);
        target.nestedViewForAlertConfiguration = Utils.findRequiredViewAsType(source, R.id.nestedViewForAlertConfiguration, "field 'nestedViewForAlertConfiguration'", NestedScrollView.class);
        target.startButton = Utils.findRequiredViewAsType(source, R.id.startButton, "field 'startButton'", Button.class);
        target.abortButton = Utils.findRequiredViewAsType(source, R.id.abortButton, "field 'abortButton'", Button.class);
        // The description names both the field and the click method, since this checkbox supplies
        // both.
        View allowDeclineCheckBox = Utils.findRequiredView(source, R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox' and method 'allowDeclineCheckBoxClicked'");
        target.allowDeclineCheckBox = Utils.castView(allowDeclineCheckBox, R.id.allowDeclineCheckBox, "field 'allowDeclineCheckBox'", CheckBox.class);
        this.allowDeclineView = allowDeclineCheckBox;
        allowDeclineCheckBox.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.allowDeclineCheckBoxClicked();
            }
        });
    }

    /**
     * Runs once: it clears target first, then nulls all ten bound fields and removes the three
     * listeners, so neither side keeps the views alive. A second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        TaskAdvanceSettingFragment bound = target;
        if (bound == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        bound.placeHolderForAlertConfigurationContainer = null;
        bound.placeHolderForButtonConfigurationContainer = null;
        bound.placeHolderForButtonConfigurationFragment = null;
        bound.buttonSettingsRadioButton = null;
        bound.alertConfigurationRadioButton = null;
        bound.nestedViewForButtonConfiguration = null;
        bound.nestedViewForAlertConfiguration = null;
        bound.startButton = null;
        bound.abortButton = null;
        bound.allowDeclineCheckBox = null;
        this.buttonSettingsView.setOnClickListener(null);
        this.buttonSettingsView = null;
        this.alertConfigurationView.setOnClickListener(null);
        this.alertConfigurationView = null;
        this.allowDeclineView.setOnClickListener(null);
        this.allowDeclineView = null;
    }
}

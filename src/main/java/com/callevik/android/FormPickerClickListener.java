/*
 * Opens a single-choice dialog of the group's form names when the form label is tapped; the chosen
 * index goes to FormItemSelectListener, which reads this object's fields.
 */
package com.callevik.android;

import android.view.View;

import app.dialogs.SpinnerDialogFragment;

import java.util.ArrayList;

class FormPickerClickListener implements View.OnClickListener {
    final FilterActivity filterActivity;
    final ArrayList formNames;
    final ArrayList forms;

    FormPickerClickListener(FilterActivity activity, ArrayList formNames, ArrayList forms) {
        filterActivity = activity;
        this.formNames = formNames;
        this.forms = forms;
    }

    @Override
    public void onClick(View v) {
        SpinnerDialogFragment.showListWithSelection(formNames, "No tag", null, false, new FormItemSelectListener(this), true);
    }
}

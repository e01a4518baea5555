package com.callevik.android;

import android.view.View;

import app.dialogs.SpinnerDialogFragment;

import java.util.ArrayList;

/**
 * Opens a single-choice list of form names. formNames and forms are parallel lists, with index i
 * naming forms.get(i).
 */
class FormPickerClickListener implements View.OnClickListener {
    final FilterActivity filterActivity;
    final ArrayList formNames;
    final ArrayList forms;

    FormPickerClickListener(FilterActivity activity, ArrayList formNames1, ArrayList forms1) {
        filterActivity = activity;
        formNames = formNames1;
        forms = forms1;
    }

    @Override
    public void onClick(View v) {
        SpinnerDialogFragment.showListWithSelection(formNames, "No tag", null, false, new FormItemSelectListener(this), true);
    }
}

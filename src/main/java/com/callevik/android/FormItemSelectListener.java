/*
 * Handles a pick in the form list dialog by writing the chosen form into FilterActivity and
 * resetting its filter list. It reaches the activity and the parallel forms and formNames lists
 * through the FormPickerClickListener that opened the dialog.
 */
package com.callevik.android;

import android.view.View;
import android.widget.AdapterView;

import app.dialogs.SpinnerDialogFragment;
import api.ItemClickListener;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.SearchOperationPojo;
import com.callevik.android.utils.validation.ValidationUtils;

class FormItemSelectListener implements ItemClickListener {
    final FormPickerClickListener picker;

    FormItemSelectListener(FormPickerClickListener picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SpinnerDialogFragment dialogFragment, Object extra) {
        // position indexes both lists, which getFormNames built in the same order from the same
        // forms.
        picker.filterActivity.selectedForm = (ModelForm) picker.forms.get(position);
        picker.filterActivity.selectFormTextView.setText((CharSequence) picker.formNames.get(position));
        picker.filterActivity.selectFormTextView.setTextColor(picker.filterActivity.getResources().getColor(R.color.black_text));

        if(picker.filterActivity.adapter != null) {
            picker.filterActivity.adapter.setSelectedForm(picker.filterActivity.selectedForm);
        }

        // clearFilters below replaces the list with a single add-fields entry, so choosing a form
        // always starts with no filters, and the recycler is made visible here.
        if(ValidationUtils.isNotNull(picker.filterActivity.selectedForm)){
            SearchOperationPojo searchItem = SearchOperationPojo.getAddFieldsButtonForFormFilterScreen();
            picker.filterActivity.searchItems.add(searchItem);
            picker.filterActivity.recyclerView.setVisibility(View.VISIBLE);
        }
        picker.filterActivity.clearFilters();
        picker.filterActivity.applyFilterButton.setVisibility(View.VISIBLE);
    }
}

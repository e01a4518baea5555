/*
 * Applies an operator picked in the chooser to a filter row: it sets the operator text and its
 * primary text color, and stores the same string on the query. Everything is read through the
 * FilterOperatorClickListener that created it.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.R;

import app.dialogs.SpinnerDialogFragment;
import api.ItemClickListener;

class OperatorSelectListener implements ItemClickListener {
    final FilterOperatorClickListener clickListener;


    @Override
    public void onItemClick(AdapterView<?> parent, View view1, int position, long id, SpinnerDialogFragment obj, Object target) {
        // position indexes the operators list in the order the dialog showed it.
        clickListener.holder.operator.setText((CharSequence) clickListener.operators.get(position));
        clickListener.holder.operator.setTextColor(clickListener.context.getResources().getColor(R.color.colorTextPrimary));
        clickListener.query.setOperator((String) clickListener.operators.get(position));
    }

    OperatorSelectListener(FilterOperatorClickListener clickListener){
        this.clickListener = clickListener;
    }
}

/*
 * Opens the operator chooser for one filter row. It keeps the row's holder, operator list, context
 * and query, so OperatorSelectListener can write the pick back to the row and the query.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.view.View;

import com.callevik.android.ui.search.SearchQuery;

import app.dialogs.SpinnerDialogFragment;

import java.util.ArrayList;

class FilterOperatorClickListener implements View.OnClickListener {
    final DefaultFormFilterViewHolder holder;
    final ArrayList operators;
    final Context context;
    final SearchQuery query;

    FilterOperatorClickListener(DefaultFormFilterViewHolder holder, ArrayList operators,
                                Context context, SearchQuery query){
        this.holder = holder;
        this.operators = operators;
        this.context = context;
        this.query = query;
    }


    @Override
    public void onClick(View view1) {
        // The dialog lists the same operators object that OperatorSelectListener indexes into, so
        // positions line up.
        SpinnerDialogFragment.showListWithSelection(operators,"No tag", null, false, new OperatorSelectListener(this), false);
    }
}

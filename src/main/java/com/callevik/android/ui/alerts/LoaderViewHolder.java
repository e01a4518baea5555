/*
 * Holds the loading row; binding and clearing do nothing, so only the inflated layout shows.
 */
package com.callevik.android.ui.alerts;

import android.view.View;

import com.callevik.android.models.ModelAlert;

import holders.BaseViewHolder;

public class LoaderViewHolder<M> extends BaseViewHolder<ModelAlert> {


    public LoaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindView(ModelAlert item, int position) {

    }

    @Override
    public void clearView() {

    }

}

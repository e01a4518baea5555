/*
 * Binds the filter bottom sheet's spinner and column list to the layout and routes the apply and
 * clear buttons to the fragment's click methods through debouncing listeners. unbind may be called
 * once; it clears the fields and removes both click listeners.
 */
package com.callevik.android.ui.filter;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class FilterBottomSheetFragment_ViewBinding implements Unbinder
{

    private FilterBottomSheetFragment target;
    /**
     * The button views are kept so unbind can remove their listeners, which would otherwise still
     * point at the fragment.
     */
    private View applyButtonView;
    private View clearButtonView;

    public FilterBottomSheetFragment_ViewBinding(final FilterBottomSheetFragment target, View source)
    {
        this.target = target;

        View view;
        target.mSpinnerParent = Utils.findRequiredViewAsType(source, R.id.spinner_parent, "field 'mSpinnerParent'", AppCompatSpinner.class);
        target.mRecyclerViewFilterColumn = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter_column, "field 'mRecyclerViewFilterColumn'", EmptyRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.button_apply, "method 'onApplyButtonClick'");
        applyButtonView = view;
        // DebouncingOnClickListener ignores further clicks until the previous one has been
        // processed, so a fast double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onApplyButtonClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_clear, "method 'onClearButtonClick'");
        clearButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClearButtonClick(clickedView);
            }
        });
    }

    @Override
    public void unbind()
    {
        FilterBottomSheetFragment target = this.target;
        // A second unbind throws, since the first one already cleared the target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpinnerParent = null;
        target.mRecyclerViewFilterColumn = null;
        // Listeners are removed before the references are dropped, so the button views no longer
        // hold the fragment.
        applyButtonView.setOnClickListener(null);
        applyButtonView = null;
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
    }
}

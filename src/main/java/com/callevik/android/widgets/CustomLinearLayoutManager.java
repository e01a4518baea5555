package com.callevik.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose g1 prints and swallows any Exception; an Error still propagates to the
 * caller.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean W1() {
        return false;
    }

    @Override
    public void g1(RecyclerView.v_2 recycler, RecyclerView.a0_2 state) {
        // Layout errors are logged instead of crashing the app.
        try {
            super.g1(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

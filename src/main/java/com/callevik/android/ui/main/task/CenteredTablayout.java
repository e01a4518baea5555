/*
 * A TabLayout subclass whose inflation constructor and onLayout override only delegate to
 * TabLayout, so it lays out exactly like the parent.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class CenteredTablayout extends TabLayout {


    public CenteredTablayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}

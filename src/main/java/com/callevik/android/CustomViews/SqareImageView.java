package com.callevik.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Simple ImageView which makes sure that the width of a view is the same as
 * its height
 */
public class SqareImageView extends ImageView {

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super must run first so the measured width and height exist before they are compared.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The smaller side keeps the square within the space allowed, e.g. 300x200 becomes
        // 200x200.
        final int smallest = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(smallest, smallest);
    }

    public SqareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

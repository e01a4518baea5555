/*
 * An ImageView whose measured height is its measured width minus a dimension read from its styled
 * attributes; with the default of 0 it comes out square.
 */
package com.callevik.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    private float aspectRatio = 0;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SquareImageView, 0, 0);
        try {
            // Reads the first attribute of the styleable as a dimension, defaulting to 0.
            aspectRatio = typedArray.getDimension(0, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // For example, width 300 and a value of 20 give height 280.
        setMeasuredDimension(width, (int) (width - aspectRatio));
    }
}

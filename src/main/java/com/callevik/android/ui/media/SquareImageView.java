package com.callevik.android.ui.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Despite its name, the height equals the width only when the dimension attribute is unset or 0.
 */
public class SquareImageView extends ImageView {

    private float aspectRatio = 0;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, com.callevik.android.R.styleable.SquareImageView, 0, 0);

        try {
            // Read as a dimension in pixels, with a default of 0 when absent.
            aspectRatio = a.getDimension(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Keeps the measured width and makes the height the width minus the configured dimension.
     *
     * @param widthMeasureSpec  width measure spec.
     * @param heightMeasureSpec height measure spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: width 400 and dimension 40.5 give (int)(359.5) = 359. The fraction is
        // truncated.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() - aspectRatio));
    }
}

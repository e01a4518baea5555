// Stand-in for Maps Utils' IconGenerator (com.google.maps.android:android-maps-utils), not the real one:
// draws the text on a filled rounded box, in the style's text appearance.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;

public class IconGenerator {
    private final Context context;
    private final TextView textView;
    private int color = Color.WHITE;

    public IconGenerator(Context context) {
        this.context = context;
        this.textView = new TextView(context);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextAppearance(int resId) {
        textView.setTextAppearance(resId);
    }

    public Bitmap makeIcon(CharSequence text) {
        Paint paint = textView.getPaint();
        String s = text == null ? "" : text.toString();
        Rect bounds = new Rect();
        paint.getTextBounds(s, 0, s.length(), bounds);
        int pad = (int) Math.ceil(paint.getTextSize() / 2);
        int w = Math.max(1, bounds.width() + 2 * pad), h = Math.max(1, (int) Math.ceil(paint.getFontSpacing()) + 2 * pad);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(color);
        canvas.drawRoundRect(new RectF(0, 0, w, h), pad, pad, fill);
        Paint textPaint = new Paint(paint);
        textPaint.setColor(textView.getCurrentTextColor());
        canvas.drawText(s, pad - bounds.left, pad - paint.ascent(), textPaint);
        return bitmap;
    }
}

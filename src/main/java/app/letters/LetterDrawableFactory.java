package app.letters;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Drawables showing a short text (an initial) in white on a coloured square or circle; they take
 * the size of the view they are drawn in.
 */
public final class LetterDrawableFactory {

    private LetterDrawableFactory() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        /** The text on a coloured square. */
        public Drawable buildLetter(String text, int color) {
            return new LetterDrawable(new RectShape(), text, color);
        }

        /** The text on a coloured circle. */
        public Drawable buildColoredLetter(String text, int color) {
            return new LetterDrawable(new OvalShape(), text, color);
        }
    }

    private static final class LetterDrawable extends ShapeDrawable {

        private final String text;
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LetterDrawable(Shape shape, String text, int color) {
            super(shape);
            this.text = text;
            getPaint().setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            Rect bounds = getBounds();
            int size = Math.min(bounds.width(), bounds.height());
            textPaint.setTextSize(size / 2f);
            float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
        }
    }
}

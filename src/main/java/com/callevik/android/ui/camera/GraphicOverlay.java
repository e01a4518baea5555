package com.callevik.android.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View drawn over the camera preview. Graphics are given in the coordinates of the analysed frame
 * (set by setImageSourceInfo) and scaled to this view; a flipped source (front camera) is mirrored.
 */
public class GraphicOverlay extends View {
    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;
    private boolean isImageFlipped;

    /**
     * One item drawn on the overlay.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** Frame x to view x, mirrored for a flipped source. */
        public float translateX(float x) {
            float scaled = x * overlay.scaleX();
            return overlay.isImageFlipped ? overlay.getWidth() - scaled : scaled;
        }

        /** Frame y to view y. */
        public float translateY(float y) {
            return y * overlay.scaleY();
        }

        public float scale(float size) {
            return size * overlay.scaleX();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    /**
     * Size of the analysed frame (already swapped for rotation) and whether it is mirrored.
     */
    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        synchronized (lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.isImageFlipped = isFlipped;
        }
        postInvalidate();
    }

    private float scaleX() {
        return imageWidth == 0 ? 1f : (float) getWidth() / imageWidth;
    }

    private float scaleY() {
        return imageHeight == 0 ? 1f : (float) getHeight() / imageHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}

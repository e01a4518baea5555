package com.callevik.android.ui.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.mlkit.vision.face.Face;

/**
 * Outlines one detected face on the overlay.
 */
public class FaceGraphic extends GraphicOverlay.Graphic {
    private final Face face;
    private final Paint boxPaint;

    public FaceGraphic(GraphicOverlay overlay, Face face) {
        super(overlay);
        this.face = face;
        boxPaint = new Paint();
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(6f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = face.getBoundingBox();
        if (box == null) return;
        float x1 = translateX(box.left);
        float x2 = translateX(box.right);
        canvas.drawRect(Math.min(x1, x2), translateY(box.top), Math.max(x1, x2), translateY(box.bottom), boxPaint);
    }
}

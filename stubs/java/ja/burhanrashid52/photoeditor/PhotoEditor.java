// Stand-in for ja.burhanrashid52.photoeditor.PhotoEditor (the PhotoEditor library; not the real one): it is not
// served by the registries reachable here. Finger drawing (brush, size, colour, eraser), undo/redo, and saving the
// picture with the drawing to a file. Only the members the app calls are here.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Edits the picture of a PhotoEditorView. */
public class PhotoEditor {

    /** Told how saving ended. */
    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    private final PhotoEditorView parentView;
    private final PhotoEditorView.DrawingView drawingView;
    private final boolean pinchTextScalable;

    private PhotoEditor(Builder builder) {
        this.parentView = builder.parentView;
        this.drawingView = builder.parentView.drawingView;
        this.pinchTextScalable = builder.pinchTextScalable;
    }

    /** Turns finger drawing on or off (and back to the brush from the eraser). */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        drawingView.enabled = brushDrawingMode;
        drawingView.eraser = false;
    }

    public boolean getBrushDrawableMode() {
        return drawingView.enabled;
    }

    public void setBrushSize(float size) {
        drawingView.brushSize = size;
    }

    public void setBrushColor(int color) {
        drawingView.brushColor = color;
        drawingView.eraser = false;
    }

    /** Brush opacity in percent (0..100). */
    public void setOpacity(int opacity) {
        drawingView.opacity = Math.max(0, Math.min(255, opacity * 255 / 100));
    }

    /** Drawing now erases strokes. */
    public void brushEraser() {
        drawingView.enabled = true;
        drawingView.eraser = true;
    }

    public boolean undo() {
        return drawingView.undo();
    }

    public boolean redo() {
        return drawingView.redo();
    }

    /** Whether nothing has been drawn (nothing to undo). */
    public boolean isCacheEmpty() {
        return drawingView.isEmpty();
    }

    public void clearAllViews() {
        drawingView.clearAll();
    }

    /** Writes the picture with the drawing to the path; the listener is told on the main thread. */
    public void saveAsFile(String imagePath, SaveSettings saveSettings, OnSaveListener onSaveListener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Bitmap bitmap = render(saveSettings.transparencyEnabled);
            try (OutputStream out = new FileOutputStream(imagePath)) {
                Bitmap.CompressFormat format = saveSettings.compressFormat;
                String lower = imagePath.toLowerCase();
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                    format = Bitmap.CompressFormat.JPEG;
                }
                if (!bitmap.compress(format, saveSettings.compressQuality, out)) {
                    throw new IOException("cannot encode the picture");
                }
            }
            if (saveSettings.clearViewsEnabled) {
                drawingView.clearAll();
            }
            main.post(() -> onSaveListener.onSuccess(imagePath));
        } catch (IOException | RuntimeException e) {
            main.post(() -> onSaveListener.onFailure(e instanceof Exception ? e : new RuntimeException(e)));
        }
    }

    private Bitmap render(boolean transparency) {
        int width = parentView.getWidth();
        int height = parentView.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (!transparency) {
                canvas.drawColor(Color.WHITE);
            }
            parentView.draw(canvas);
            return bitmap;
        }
        // not laid out: the picture alone, at its own size
        Drawable drawable = parentView.getSource().getDrawable();
        int w = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int h = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!transparency) {
            canvas.drawColor(Color.WHITE);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        /** Whether added text could be pinched to scale (no text tool in this stand-in; kept as a flag). */
        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}

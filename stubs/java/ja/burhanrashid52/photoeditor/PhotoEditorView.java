// Stand-in for ja.burhanrashid52.photoeditor.PhotoEditorView (the PhotoEditor library; not the real one): it is not
// served by the registries reachable here. The picture (getSource()) with a drawing layer over it.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** The edited picture and its drawing layer. */
public class PhotoEditorView extends FrameLayout {

    private final ImageView source;
    final DrawingView drawingView;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        source = new ImageView(context);
        source.setAdjustViewBounds(true);
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(source, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawingView = new DrawingView(context);
        addView(drawingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view showing the picture being edited. */
    public ImageView getSource() {
        return source;
    }

    /** Strokes drawn with the finger; undo/redo work stroke by stroke. */
    static final class DrawingView extends View {
        private static final class Stroke {
            final Path path = new Path();
            final Paint paint;

            Stroke(Paint paint) {
                this.paint = paint;
            }
        }

        private final List<Stroke> strokes = new ArrayList<>();
        private final List<Stroke> undone = new ArrayList<>();
        private Stroke current;
        boolean enabled;
        boolean eraser;
        float brushSize = 25f;
        int brushColor = 0xFF000000;
        int opacity = 255;

        DrawingView(Context context) {
            super(context);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        private Paint newPaint() {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(brushSize);
            if (eraser) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setColor(brushColor);
                paint.setAlpha(opacity);
            }
            return paint;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!enabled) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    current = new Stroke(newPaint());
                    current.path.moveTo(x, y);
                    strokes.add(current);
                    undone.clear();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (current != null) {
                        current.path.lineTo(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    current = null;
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Stroke stroke : strokes) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }

        boolean undo() {
            if (strokes.isEmpty()) {
                return false;
            }
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
            return true;
        }

        boolean redo() {
            if (undone.isEmpty()) {
                return false;
            }
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
            return true;
        }

        boolean isEmpty() {
            return strokes.isEmpty();
        }

        void clearAll() {
            strokes.clear();
            undone.clear();
            invalidate();
        }
    }
}

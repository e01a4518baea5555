// Stand-in for tourguide.tourguide.TourGuide (the TourGuide library; not the real one): it is not served by the
// registries reachable here. Shows a dimmed overlay over the activity with a hole around the target view and a tip
// box beside it, alone or as steps of a Sequence. Only the members the app calls are here.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One tour step (or the runner of a sequence of them). */
public class TourGuide {

    private final Activity activity;
    private ToolTip toolTip;
    private Overlay overlay;
    private View target;
    private Sequence sequence;
    private OverlayView overlayView;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /** Shows the step on the target now. */
    public TourGuide playOn(View target) {
        this.target = target;
        show(overlay);
        return this;
    }

    /** Remembers the target, to be shown as a step of a sequence. */
    public TourGuide playLater(View target) {
        this.target = target;
        return this;
    }

    /** Runs the sequence from its first step; the returned guide's next() moves it on. */
    public TourGuide playInSequence(Sequence sequence) {
        this.sequence = sequence;
        sequence.advance();
        return this;
    }

    /** In a sequence: hides the step shown and shows the next one. */
    public void next() {
        if (sequence != null) {
            sequence.advance();
        } else {
            cleanUp();
        }
    }

    /** Removes what this guide (or its sequence's current step) shows. */
    public void cleanUp() {
        if (sequence != null && sequence.current() != null && sequence.current() != this) {
            sequence.current().cleanUp();
        }
        if (overlayView != null) {
            Overlay shown = overlayView.overlay;
            if (shown != null && shown.exitAnimation != null) {
                overlayView.startAnimation(shown.exitAnimation);
            }
            ViewGroup parent = (ViewGroup) overlayView.getParent();
            if (parent != null) {
                parent.removeView(overlayView);
            }
            overlayView = null;
        }
    }

    void showInSequence(Sequence owner) {
        Overlay stepOverlay = overlay != null ? overlay : owner.defaultOverlay;
        if (stepOverlay != null && owner.defaultOverlay != null) {
            if (stepOverlay.enterAnimation == null) {
                stepOverlay.enterAnimation = owner.defaultOverlay.enterAnimation;
            }
            if (stepOverlay.exitAnimation == null) {
                stepOverlay.exitAnimation = owner.defaultOverlay.exitAnimation;
            }
        }
        if (stepOverlay != null && owner.continueMethod == Sequence.ContinueMethod.Click
                && stepOverlay.onClickListener == null) {
            stepOverlay.onClickListener = v -> owner.advance();
        }
        show(stepOverlay);
    }

    private void show(Overlay stepOverlay) {
        cleanUp();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        overlayView = new OverlayView(activity, stepOverlay != null ? stepOverlay : new Overlay(), target);
        root.addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (toolTip != null) {
            overlayView.addToolTip(toolTip);
        }
        if (overlayView.overlay.enterAnimation != null) {
            overlayView.startAnimation(overlayView.overlay.enterAnimation);
        }
    }

    /** The dimmed layer with a hole around the target and the tip box. */
    private static final class OverlayView extends FrameLayout {
        final Overlay overlay;
        private final View target;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final int[] location = new int[2];
        private LinearLayout tip;
        private int tipGravity;

        OverlayView(Context context, Overlay overlay, View target) {
            super(context);
            this.overlay = overlay;
            this.target = target;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setClickable(true);
        }

        void addToolTip(ToolTip toolTip) {
            tip = new LinearLayout(getContext());
            tip.setOrientation(LinearLayout.VERTICAL);
            tip.setBackgroundColor(toolTip.backgroundColor);
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            tip.setPadding(padding, padding, padding, padding);
            if (!toolTip.title.isEmpty()) {
                TextView title = new TextView(getContext());
                title.setText(toolTip.title);
                title.setTextColor(toolTip.textColor);
                title.setTextSize(17);
                tip.addView(title);
            }
            TextView description = new TextView(getContext());
            description.setText(toolTip.description);
            description.setTextColor(toolTip.textColor);
            tip.addView(description);
            tipGravity = toolTip.gravity;
            addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private void updateHole() {
            hole.setEmpty();
            if (target != null && target.isShown()) {
                int[] own = new int[2];
                getLocationOnScreen(own);
                target.getLocationOnScreen(location);
                float left = location[0] - own[0];
                float top = location[1] - own[1];
                hole.set(left, top, left + target.getWidth(), top + target.getHeight());
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            updateHole();
            if (tip == null) {
                return;
            }
            int width = tip.getMeasuredWidth();
            int height = tip.getMeasuredHeight();
            float centerX = hole.isEmpty() ? getWidth() / 2f : hole.centerX();
            float x = centerX - width / 2f;
            float y;
            int vertical = tipGravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (hole.isEmpty()) {
                y = (getHeight() - height) / 2f;
            } else if (vertical == Gravity.TOP) {
                y = hole.top - height;
            } else if (vertical == Gravity.BOTTOM) {
                y = hole.bottom;
            } else {
                y = hole.centerY() - height / 2f;
            }
            int horizontal = Gravity.getAbsoluteGravity(tipGravity, getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (!hole.isEmpty() && horizontal == Gravity.LEFT) {
                x = hole.left - width;
            } else if (!hole.isEmpty() && horizontal == Gravity.RIGHT) {
                x = hole.right;
            }
            x = Math.max(0, Math.min(x, getWidth() - width));
            y = Math.max(0, Math.min(y, getHeight() - height));
            tip.layout(Math.round(x), Math.round(y), Math.round(x) + width, Math.round(y) + height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(overlay.backgroundColor);
            if (!hole.isEmpty()) {
                canvas.drawRoundRect(hole, 12, 12, clearPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean inHole = !hole.isEmpty() && hole.contains(event.getX(), event.getY());
            if (inHole && !overlay.disableClickThroughHole) {
                return false; // let the target underneath take it
            }
            if (event.getAction() == MotionEvent.ACTION_UP && overlay.onClickListener != null) {
                overlay.onClickListener.onClick(this);
                return true;
            }
            return overlay.disableClick || super.onTouchEvent(event);
        }
    }
}

/*
 * Provides a LinkMovementMethod that tells a tap on a clickable span apart from a long press. On
 * touch down it finds the span under the finger, highlights it, and posts a runnable to fire after
 * the system long-press timeout. If the finger lifts on the same span before the runnable fires,
 * the span is clicked. If the runnable fires first, the long-press listener gets the span's URL or
 * text, and a plain click is the fallback when no listener handles it. The pressed span, highlight
 * flag, pending runnable and long-press flag all live on the instance and are cleared on up and
 * cancel, so one instance tracks one gesture at a time across every view it is set on.
 */
package app.forms2;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.ApplicationFile;

/**
 * Custom implementation of {@link LinkMovementMethod} that listens for long-press events.
 */
public class LongPressLinkMovementMethod extends LinkMovementMethod {

    private static LongPressLinkMovementMethod sharedInstance;

    /**
     * Hash of the last touched view. A change in hash clears that view's auto-link mask once.
     */
    private int lastViewHash;
    private boolean highlighted;
    /**
     * Reused on every touch to hold the bounds of the touched line.
     */
    private final RectF linkBounds = new RectF();
    private ClickableSpan pressedSpan;
    private LinkLongPressListener longClickListener;
    private LongPressRunnable longPressRunnable;
    /**
     * Set when the delayed runnable fires. It then suppresses the click on ACTION_UP and highlight
     * changes on ACTION_MOVE until resetState clears it.
     */
    private boolean longPressTriggered;

    protected LongPressLinkMovementMethod() {
        // Prevent external instantiation
    }

    private static void setupLinkify(int linkifyMask, LongPressLinkMovementMethod method,
            TextView view) {
        view.setMovementMethod(method);
        // The link colour is applied only when links are actually added.
        if (linkifyMask != -2) {
            Linkify.addLinks(view, linkifyMask);
            view.setLinkTextColor(ApplicationFile.getInstance()
                    .getResources()
                    .getColor(com.callevik.android.R.color.Blue600));
        }
    }

    /**
     * Clears the whole gesture: the flag, the pressed span, the highlight and any pending
     * runnable. It runs on both up and cancel.
     */
    private void resetState(TextView view) {
        longPressTriggered = false;
        pressedSpan = null;
        removeHighlight(view);
        cancelLongPress(view);
    }

    /**
     * Instantiates and applies a {@link LongPressLinkMovementMethod} to the given {@link
     * TextView}s.
     *
     * @param linkifyMask See {@link Linkify} for valid values; -2 skips linkifying
     */
    public static LongPressLinkMovementMethod linkify(int linkifyMask, TextView... views) {
        LongPressLinkMovementMethod method = newInstance();
        for (TextView textView : views) {
            setupLinkify(linkifyMask, method, textView);
        }
        return method;
    }

    protected void onSpanClick(TextView view, ClickableSpan span) {
        SpanTarget spanTarget = SpanTarget.create(view, span);
        spanTarget.getSpan().onClick(view);
    }

    /**
     * Falls back to a normal click when there is no listener or the listener returns false.
     */
    protected void onSpanLongClick(TextView view, ClickableSpan span) {
        SpanTarget spanTarget = SpanTarget.create(view, span);
        if (longClickListener == null || !longClickListener.onLinkLongClick(view,
                spanTarget.getUrl())) {
            // fallback if no or unhandled listener: just perform a click
            spanTarget.getSpan().onClick(view);
        }
    }

    /**
     * Maps the touch to a text offset. For example, a touch at x=50 with 10px total left padding
     * and 5px horizontal scroll becomes layout x=45; y is handled the same way. The hit must fall
     * inside the drawn extent of its line, so a touch past the end of a short line selects no
     * span. Returns the first ClickableSpan at that offset, or null.
     */
    protected ClickableSpan getTouchedSpan(TextView view, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= view.getTotalPaddingLeft();
        y -= view.getTotalPaddingTop();

        x += view.getScrollX();
        y += view.getScrollY();

        Layout layout = view.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        linkBounds.left = layout.getLineLeft(line);
        linkBounds.top = layout.getLineTop(line);
        linkBounds.right = linkBounds.left + layout.getLineWidth(line);
        linkBounds.bottom = layout.getLineBottom(line);

        if (linkBounds.contains(x, y)) {
            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
            for (Object span : spans) {
                if (span instanceof ClickableSpan) {
                    return (ClickableSpan) span;
                }
            }
        }

        return null;
    }

    /**
     * The flag turns repeated calls into no-ops until removeHighlight runs, so moving onto another
     * span keeps the first highlight. The background span is kept in the view tag so
     * removeHighlight can remove exactly that span.
     */
    protected void highlightSpan(TextView view, ClickableSpan span, Spannable buffer) {
        if (highlighted) {
            return;
        }
        highlighted = true;

        int start = buffer.getSpanStart(span);
        int end = buffer.getSpanEnd(span);

        BackgroundColorSpan highLightSpan = new BackgroundColorSpan(view.getHighlightColor());
        buffer.setSpan(highLightSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setTag(R.id.long_press_textview_id, highLightSpan);

        Selection.setSelection(buffer, start, end);
    }

    /**
     * Removes a pending long-press runnable, if any, so it cannot fire for a finished or moved
     * gesture.
     */
    protected void cancelLongPress(TextView view) {
        if (longPressRunnable != null) {
            view.removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
    }

    /**
     * Reads back the span stored in the view tag by highlightSpan. The flag guard skips views
     * where nothing was highlighted.
     */
    protected void removeHighlight(TextView view) {
        if (!highlighted) {
            return;
        }
        highlighted = false;

        Spannable buffer = (Spannable) view.getText();
        BackgroundColorSpan highlightSpan =
                (BackgroundColorSpan) view.getTag(R.id.long_press_textview_id);
        buffer.removeSpan(highlightSpan);

        Selection.removeSelection(buffer);
    }

    /**
     * The shared instance does not support custom long-click listeners to avoid memory leaks.
     * Please use {@link #newInstance()} or any of the {@link #linkify(int, TextView...)} methods
     * instead.
     */
    public LongPressLinkMovementMethod setOnLinkLongClickListener(LinkLongPressListener listener) {
        if (this == sharedInstance) {
            throw new UnsupportedOperationException(
                    "Setting a long-click listener on the instance returned by getInstance()"
                            + " is not supported to avoid memory leaks. Please use newInstance()"
                            + " or any of the linkify() methods instead.");
        }
        this.longClickListener = listener;
        return this;
    }

    /**
     * The runnable fires after the system long-press timeout unless cancelLongPress removes it
     * first.
     */
    protected void postLongPress(final TextView view, final LongPressRunnable.LongPressCallback callback) {
        longPressRunnable = new LongPressRunnable();
        longPressRunnable.setCallback(callback);

        view.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    @Override public boolean onTouchEvent(final TextView view, Spannable buffer, MotionEvent event) {
        // Runs only when the touched view's hash code differs from the last one, and sets that
        // view's auto-link mask to 0.
        int hash = view.hashCode();
        if (lastViewHash != hash) {
            lastViewHash = hash;
            view.setAutoLinkMask(0);
        }

        final ClickableSpan span = getTouchedSpan(view, buffer, event);

        // The pressed span is captured only on down. Later events compare the span under the
        // finger against it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = span;
        }

        final boolean hasPressedSpan = pressedSpan != null;

        switch (event.getAction()) {
        case MotionEvent.ACTION_CANCEL:
            resetState(view);
            return false;
        case MotionEvent.ACTION_UP:
            // A tap counts only if no long press fired and the finger lifts over the same span it
            // went down on.
            if (!longPressTriggered && hasPressedSpan && span == pressedSpan) {
                onSpanClick(view, span);
            }
            resetState(view);
            break;
        case MotionEvent.ACTION_MOVE:
            // Moving off the pressed span cancels the pending long press. The highlight follows
            // the finger only until a long press fires.
            if (span != pressedSpan) {
                cancelLongPress(view);
            }
            if (!longPressTriggered) {
                if (span != null) {
                    highlightSpan(view, span, buffer);
                } else {
                    removeHighlight(view);
                }
            }
            break;
        case MotionEvent.ACTION_DOWN:
            if (span != null) {
                highlightSpan(view, span, buffer);
            }
            // The runnable uses values captured at down time. With no span under the finger, a
            // long press still marks the gesture and calls the listener with an empty URL
            // argument.
            final boolean hasPressed = hasPressedSpan;
            postLongPress(view, new LongPressRunnable.LongPressCallback() {
                @Override public void onLongPress() {
                    if (hasPressed) {
                        longPressTriggered = true;
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        removeHighlight(view);
                        onSpanLongClick(view, span);
                    } else {
                        longPressTriggered = true;
                        if (longClickListener != null) {
                            longClickListener.onLinkLongClick(view, "");
                        }
                    }
                }
            });
            break;
        default:
            return false;
        }

        // The event counts as consumed only when the gesture began on a span. Any other action
        // type returns false above.
        return hasPressedSpan;
    }

    public static LongPressLinkMovementMethod newInstance() {
        return new LongPressLinkMovementMethod();
    }

    /**
     * Interface for a listener thats listens to long-click events on spans.
     */
    public interface LinkLongPressListener {
        /**
         * Called when a span is long-clicked.
         * Return {@code true} if the event was handled successfully, or {@code false} if not
         * (i.e. the event was captured but not handled), which will cause a single click to be
         * performed on the clicked span without any highlight.
         *
         * @param URL the URL of the clicked link
         */
        boolean onLinkLongClick(TextView textView, String URL);
    }

    /**
     * Pairs a span with the string given to the long-press listener: a URLSpan's own URL, or else
     * the text the span covers.
     */
    protected static class SpanTarget {

        private ClickableSpan span;

        private String url;

        protected SpanTarget(ClickableSpan span, String url) {
            this.span = span;
            this.url = url;
        }

        protected static SpanTarget create(TextView view, ClickableSpan span) {
            Spanned buffer = (Spanned) view.getText();
            String url;

            if (span instanceof URLSpan) {
                url = ((URLSpan) span).getURL();
            } else {
                final int start = buffer.getSpanStart(span);
                final int end = buffer.getSpanEnd(span);

                url = buffer.subSequence(start, end).toString();
            }

            return new SpanTarget(span, url);
        }

        protected ClickableSpan getSpan() {
            return span;
        }

        protected String getUrl() {
            return url;
        }
    }

    /**
     * Runs the callback set by postLongPress. The callback must be set before the runnable is
     * posted.
     */
    protected static final class LongPressRunnable implements Runnable {

        private LongPressCallback callback;

        protected interface LongPressCallback {
            void onLongPress();
        }

        public void setCallback(LongPressCallback callback) {
            this.callback = callback;
        }

        @Override public void run() {
            callback.onLongPress();
        }
    }
}

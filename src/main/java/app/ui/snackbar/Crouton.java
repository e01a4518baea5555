package app.ui.snackbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A one-line notice that slides in at the top of a given container and stays for its style's
 * duration (or until cancelled when the duration is -1). Notices are shown one at a time, in the
 * order they were made.
 */
public final class Crouton {

    /**
     * Duration of a notice that stays until it is cancelled.
     */
    private static final int DURATION_INFINITE = -1;

    private static final LinkedList<Crouton> queue = new LinkedList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final CharSequence text;
    private final Style style;
    private final ViewGroup viewGroup;
    private TextView view;

    private Crouton(Activity activity, CharSequence text, Style style, ViewGroup viewGroup) {
        this.activity = activity;
        this.text = text;
        this.style = style;
        this.viewGroup = viewGroup;
    }

    /**
     * Queues a notice with the given text and style at the top of viewGroup.
     */
    public static void showText(Activity activity, CharSequence text, Style style, ViewGroup viewGroup) {
        Crouton crouton = new Crouton(activity, text, style, viewGroup);
        queue.add(crouton);
        if (queue.size() == 1) {
            crouton.display();
        }
    }

    /**
     * Removes every notice, shown or waiting.
     */
    public static void cancelAllCroutons() {
        handler.removeCallbacksAndMessages(null);
        for (Crouton crouton : queue) {
            crouton.removeView();
        }
        queue.clear();
    }

    /**
     * Removes the notices of one activity, e.g. when it is destroyed, so that none keeps it alive.
     */
    public static void clearCroutonsForActivity(Activity activity) {
        boolean shownRemoved = false;
        Iterator<Crouton> iterator = queue.iterator();
        while (iterator.hasNext()) {
            Crouton crouton = iterator.next();
            if (crouton.activity == activity) {
                shownRemoved |= crouton.view != null;
                crouton.removeView();
                iterator.remove();
            }
        }
        if (shownRemoved) {
            handler.removeCallbacksAndMessages(null);
            showNext();
        }
    }

    private void display() {
        if (activity.isFinishing() || viewGroup == null) {
            queue.remove(this);
            showNext();
            return;
        }
        view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(style.backgroundColorValue);
        view.setTextColor(ContextCompat.getColor(activity, style.textColorResourceId));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewGroup instanceof FrameLayout) {
            viewGroup.addView(view, params);
        } else {
            viewGroup.addView(view, 0, params);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(viewGroup.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.startAnimation(SlideAnimations.getSlideInAnimation(view));
        int duration = style.configuration.durationInMilliseconds;
        if (duration != DURATION_INFINITE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, duration);
        }
    }

    private void hide() {
        queue.remove(this);
        if (view == null) {
            showNext();
            return;
        }
        Animation out = SlideAnimations.getSlideOutAnimation(view);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted: a view must not be removed from its parent inside its own callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeView();
                        showNext();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(out);
    }

    private void removeView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    private static void showNext() {
        if (!queue.isEmpty() && queue.peek().view == null) {
            queue.peek().display();
        }
    }
}

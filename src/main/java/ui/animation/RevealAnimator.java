/*
 * Starts a circular reveal on a view and forwards the animator's start, end and cancel events to
 * the caller's callbacks. The return values of those callbacks are ignored.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

public class RevealAnimator {
    public static int duration = 400;

    public interface RevealCallbacks {

        boolean onRevealStarted(View view);
        boolean onRevealEnded(View view);
        boolean onRevealCancelled(View view);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circularReveal(final View v, final RevealCallbacks callbacks) {

        // Reveal is centered 24dp in from the right edge, vertically centered.
        int cx = v.getWidth();
        int removalDp = 24;
        // Unit 1 is dip, so the 24dp inset becomes screen pixels. At density 3.0 on a view 1080px
        // wide, cx is 1080 - 72 = 1008.
        int cxoffset = (int) TypedValue.applyDimension(1, removalDp,
                v.getResources().getDisplayMetrics());
        cx -= cxoffset;
        int cy = v.getHeight() / 2;

        float fStart = 0;
        // The end radius is the larger view side, and the circle grows from a zero-radius point.
        float fEnd = Math.max(v.getWidth(), v.getHeight());

        Animator anim =
                ViewAnimationUtils.createCircularReveal(v, cx, cy, fStart, fEnd);

        // The view is made visible before the start, so the growing clip is drawn.
        v.setVisibility(View.VISIBLE);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                callbacks.onRevealStarted(v);
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                callbacks.onRevealEnded(v);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                callbacks.onRevealCancelled(v);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        anim.start();
    }
}

/*
 * Caches one slide-in and one slide-out animation that move a view vertically by its measured
 * height over 400 ms. Each animation is rebuilt only when none exists yet or when the view's
 * measured height differs from the height it was last built for. The caches and heights are
 * static, so every caller in the process shares them.
 */
package app.ui.snackbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/* package */ final class SlideAnimations {
    private static int lastInHeight;
    private static int lastOutHeight;

    private static Animation inAnimation;
    private static Animation outAnimation;

    /* package */ static Animation getSlideInAnimation(View view) {
        // The null check covers a first call on a view measured at 0, which would otherwise match
        // the starting lastInHeight of 0 and return no animation.
        if (!isInHeightUnchanged(view) || inAnimation == null) {
            // Starts one view height above the resting place and ends on it; a view measured at
            // 120 moves from y -120 to 0.
            Animation inAnimation = new TranslateAnimation(0.0f, 0.0f, -view.getMeasuredHeight(), 0.0f);
            SlideAnimations.inAnimation = inAnimation;
            inAnimation.setDuration(400L);
            SlideAnimations.setLastInHeight(view.getMeasuredHeight());
        }
        return inAnimation;
    }

    /* package */ static Animation getSlideOutAnimation(View view) {
        if (!isOutHeightUnchanged(view) || outAnimation == null) {
            // Mirrors the slide-in, going from 0 to minus the measured height, so the view leaves
            // upward.
            Animation outAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -view.getMeasuredHeight());
            SlideAnimations.outAnimation = outAnimation;
            outAnimation.setDuration(400L);
            SlideAnimations.setLastOutHeight(view.getMeasuredHeight());
        }
        return outAnimation;
    }

    private static boolean isHeightEqual(int height, View view) {
        return height == view.getMeasuredHeight();
    }

    private static boolean isInHeightUnchanged(View view) {
        return isHeightEqual(lastInHeight, view);
    }

    private static boolean isOutHeightUnchanged(View view) {
        return isHeightEqual(lastOutHeight, view);
    }

    private static void setLastInHeight(int lastInHeight) {
        SlideAnimations.lastInHeight = lastInHeight;
    }

    private static void setLastOutHeight(int lastOutHeight) {
        SlideAnimations.lastOutHeight = lastOutHeight;
    }
}

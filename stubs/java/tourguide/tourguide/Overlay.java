// Stand-in for tourguide.tourguide.Overlay (the TourGuide library; not the real one): it is not served by the
// registries reachable here. The dimmed layer over the screen, with a hole around a tour step's target.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

/** Colour, click handling and animations of a tour step's overlay. */
public class Overlay {

    int backgroundColor = Color.parseColor("#55000000");
    boolean disableClick = true;
    boolean disableClickThroughHole;
    View.OnClickListener onClickListener;
    Animation enterAnimation;
    Animation exitAnimation;

    public Overlay setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /** true: taps on the overlay go no further than its click listener. */
    public Overlay disableClick(boolean disable) {
        this.disableClick = disable;
        return this;
    }

    /** true: taps in the hole do not reach the target either. */
    public Overlay disableClickThroughHole(boolean disable) {
        this.disableClickThroughHole = disable;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public Overlay setEnterAnimation(Animation animation) {
        this.enterAnimation = animation;
        return this;
    }

    public Overlay setExitAnimation(Animation animation) {
        this.exitAnimation = animation;
        return this;
    }
}

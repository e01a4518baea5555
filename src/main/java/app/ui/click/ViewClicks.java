package app.ui.click;

import android.view.View;

/**
 * Static factories that build a stream of view events. Each call creates a new subscribe object.
 */
public final class ViewClicks {
    public static xp.a_2<Void> clicks(View view) {
        bg.b_2.a(view, "view == null");
        return xp.a_2.b(new ClickOnSubscribe(view));
    }

    public static xp.a_2<Void> longClicks(View view) {
        bg.b_2.a(view, "view == null");
        // Long clicks pass bg.a_2.b as the predicate, unchanged.
        return xp.a_2.b(new LongClickOnSubscribe(view, bg.a_2.b));
    }
}

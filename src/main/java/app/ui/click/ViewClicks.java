package app.ui.click;

import android.view.View;

import java.util.Objects;

import io.reactivex.Observable;

/**
 * Static factories that build a stream of view events. Each call creates a new subscribe object.
 */
public final class ViewClicks {
    /** The item emitted per click (RxJava 2 forbids null items). */
    static final Object CLICK = new Object();

    public static Observable<Object> clicks(View view) {
        Objects.requireNonNull(view, "view == null");
        return Observable.create(new ClickOnSubscribe(view));
    }

    public static Observable<Object> longClicks(View view) {
        Objects.requireNonNull(view, "view == null");
        // Long clicks pass an always-true predicate, so every long click is consumed.
        return Observable.create(new LongClickOnSubscribe(view, () -> Boolean.TRUE));
    }
}

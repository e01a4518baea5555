/*
 * Turns clicks on one view into an RxJava stream: each subscription installs a click listener that
 * emits the shared CLICK marker, and disposing the subscription removes the listener. Subscribing
 * must happen on the main thread, which verifyMainThread checks before anything is installed.
 */
package app.ui.click;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class ClickOnSubscribe implements ObservableOnSubscribe<Object> {
    final View view;

    ClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override public void subscribe(final ObservableEmitter<Object> subscriber) {
        MainThreadDisposable.verifyMainThread();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!subscriber.isDisposed()) {
                    // RxJava 2 forbids null items, so a marker object is emitted.
                    subscriber.onNext(ViewClicks.CLICK);
                }
            }
        };
        // Replaces any click listener already on the view, so only the most recent subscriber
        // receives clicks.
        view.setOnClickListener(listener);

        subscriber.setDisposable(new MainThreadDisposable() {
            @Override protected void onDispose() {
                view.setOnClickListener(null);
            }
        });
    }
}

/*
 * Turns long clicks on one view into an RxJava stream, gated by a predicate that decides on each
 * long click whether the event is emitted and consumed. Subscribing must happen on the main
 * thread, and disposing the subscription removes the listener from the view again.
 */
package app.ui.click;

import android.view.View;

import java.util.concurrent.Callable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class LongClickOnSubscribe implements ObservableOnSubscribe<Object> {
    final View view;
    final Callable<Boolean> predicate;

    LongClickOnSubscribe(View view, Callable<Boolean> predicate) {
        this.view = view;
        this.predicate = predicate;
    }

    @Override public void subscribe(final ObservableEmitter<Object> subscriber) {
        MainThreadDisposable.verifyMainThread();

        View.OnLongClickListener listener = new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                // The long click is consumed only when the predicate allows it.
                boolean handled;
                try {
                    handled = predicate.call();
                } catch (Exception e) {
                    // A throwing predicate ends the stream with that error and leaves the long
                    // click unconsumed by returning false.
                    subscriber.onError(e);
                    return false;
                }
                if (handled) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(ViewClicks.CLICK);
                    }

                    // Returns true even after disposal, so the view still treats an allowed long
                    // click as handled.
                    return true;
                }
                return false;
            }
        };
        view.setOnLongClickListener(listener);

        subscriber.setDisposable(new MainThreadDisposable() {
            @Override protected void onDispose() {
                view.setOnLongClickListener(null);
            }
        });
    }
}

package app.ui.click;

import android.view.View;

import bq.e_2;

/**
 * Emits one item per long click, but only when the predicate returns true.
 */
final class LongClickOnSubscribe implements xp.a_2.d_2<Void> {
    final View view;
    final e_2<Boolean> predicate;

    LongClickOnSubscribe(View view, e_2<Boolean> predicate) {
        this.view = view;
        this.predicate = predicate;
    }

    @Override public void call(final xp.e_2<? super Void> subscriber) {
        bg.b_2.b();

        View.OnLongClickListener listener = new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                // The long click is consumed only when the predicate allows it.
                if (predicate.call()) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(null);
                    }

                    // Returns true even after unsubscription, so the long click is still consumed
                    // with nothing emitted.
                    return true;
                }
                // Returning false leaves the long click unconsumed, so the view's normal handling
                // continues.
                return false;
            }
        };
        view.setOnLongClickListener(listener);

        subscriber.a(new yp.a_2() {
            @Override protected void a() {
                // Removes any long-click listener on the view, not only this one.
                view.setOnLongClickListener(null);
            }
        });
    }
}

package app.ui.click;

import android.view.View;

import xp.e_2;

/**
 * Emits one item per click on the view while a subscriber is attached.
 */
final class ClickOnSubscribe implements xp.a_2.d_2<Void> {
    final View view;

    ClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override public void call(final e_2<? super Void> subscriber) {
        bg.b_2.b();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!subscriber.isUnsubscribed()) {
                    // Void has no instances, so null is the only value that can be emitted.
                    subscriber.onNext(null);
                }
            }
        };
        // A view holds one click listener, so a second subscription replaces the first one's
        // listener.
        view.setOnClickListener(listener);

        subscriber.a(new yp.a_2() {
            @Override protected void a() {
                // Clears whatever click listener the view has at that moment.
                view.setOnClickListener(null);
            }
        });
    }
}

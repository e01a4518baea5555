package textevents;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Text change events of a TextView as an Observable. The watcher is removed when the
 * subscription is disposed.
 */
public final class TextViewEvents {

    private TextViewEvents() {
    }

    public static Observable<TextChangeEvent> textChanges(final TextView view) {
        return Observable.create(new ObservableOnSubscribe<TextChangeEvent>() {
            @Override
            public void subscribe(final ObservableEmitter<TextChangeEvent> emitter) {
                final TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new TextChangeEvent(view, s, start, before, count));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                view.addTextChangedListener(watcher);
                emitter.setCancellable(() -> view.removeTextChangedListener(watcher));
                // The current text comes first, as the first event.
                emitter.onNext(new TextChangeEvent(view, view.getText(), 0, 0, 0));
            }
        });
    }
}

package app.events2;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

public class EventBus {
    private static EventBus instance;

    /**
     * A PublishSubject delivers only events posted after a subscriber subscribes; earlier events
     * are not replayed.
     */
    private final PublishSubject<Object> subject = PublishSubject.create();
    private final HashMap<Object, Object> disposables = new HashMap<>();

    /**
     * Default instance of EventBus class to use app wide
     *
     * @return EventBus instance
     */
    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Returns a CompositeDisposable for subscribers
     *
     * @return CompositeDisposable
     */
    public CompositeDisposable disposableFor(final Object o) {
        if (o == null) {
            throw new NullPointerException("Object to register must not be null.");
        }

        // One CompositeDisposable per key, created on first use; repeated calls for the same
        // object return the same container.
        if (disposables.get(o) == null) {
            disposables.put(o, new CompositeDisposable());
        }

        return (CompositeDisposable) disposables.get(o);
    }

    /**
     * Unregisters subscriber specified disposables
     *
     * @param object Object to be unregistered
     */
    public void unregister(final Object object) {
        // Disposes every subscription held for the object and drops the entry; an unknown object
        // is ignored. A later disposableFor call creates a fresh container.
        if (disposables.get(object) != null) {
            ((CompositeDisposable) disposables.get(object)).dispose();
            disposables.remove(object);
        }
    }

    /**
     * Posts event to subscribers
     *
     * @param event Event to be posted
     */
    public void post(@NonNull final Object event) {
        subject.onNext(event);
    }

    /**
     * Observes the events
     *
     * @return Observable<Object>
     */
    public Observable<Object> observe() {
        return subject;
    }
}

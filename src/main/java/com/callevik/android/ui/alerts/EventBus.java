/*
 * Relays events through an RxJava PublishSubject and keeps one CompositeDisposable per owner, so
 * an owner's subscriptions can be dropped together on unregister. getInstance hands out one shared
 * bus, created on its first call.
 */
package com.callevik.android.ui.alerts;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.Observable;

public class EventBus {

    private static EventBus instance;

    private final io.reactivex.subjects.PublishSubject<Object> subject;

    /**
     * Keyed by HashMap equality, so registering an equal owner again returns the same container.
     */
    private final HashMap<Object, Object> subscriptions;

    public EventBus() {
        subject = io.reactivex.subjects.PublishSubject.create();
        subscriptions = new HashMap<>();
    }

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public CompositeDisposable register(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to register must not be null.");
        } else {
            if (subscriptions.get(object) == null) {
                subscriptions.put(object, new CompositeDisposable());
            }
            return (CompositeDisposable) subscriptions.get(object);
        }
    }

    public void unregister(Object object) {
        if (subscriptions.get(object) != null) {
            ((CompositeDisposable) subscriptions.get(object)).dispose();
            subscriptions.remove(object);
        }
    }

    /**
     * PublishSubject does not replay, so a subscriber attached after a post never sees that event.
     */
    public void post(Object event) {
        subject.onNext(event);
    }

    public Observable<Object> events() {
        return subject;
    }
}

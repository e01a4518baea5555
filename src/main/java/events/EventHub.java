/*
 * Routes analytics events and key-value status maps through two RxJava PublishSubjects shared by
 * an inbound and an outbound processor. The constructor binds both processors to both subjects,
 * and each publish method, including the track, publishAnalytics and post aliases, emits onto one
 * subject.
 */
package events;

import android.content.Context;

import app.analytics.AnalyticsEvent;
import app.params.KeyValueMap;

import io.reactivex.subjects.PublishSubject;

import processors.InboundProcessor;
import processors.OutboundProcessor;

public class EventHub {
    /**
     * A PublishSubject does not replay, so events emitted before a subscriber attaches are not
     * delivered to it.
     */
    private PublishSubject<AnalyticsEvent> chatSubject = PublishSubject.create();

    private PublishSubject<KeyValueMap> statusSubject = PublishSubject.create();

    private InboundProcessor inboundProcessor;
    private OutboundProcessor outboundProcessor;

    public EventHub(Context context) { wireProcessors(); }

    private void wireProcessors() {
        inboundProcessor = new InboundProcessor();
        inboundProcessor.bindChatSubject(chatSubject);
        inboundProcessor.bindStatusSubject(statusSubject);

        outboundProcessor = new OutboundProcessor();
        outboundProcessor.bindChatSubject(chatSubject);
        outboundProcessor.bindStatusSubject(statusSubject);
    }

    public void publishChat(AnalyticsEvent event) { chatSubject.onNext(event); }

    /**
     * Same as publishChat: the event goes to the chat subject.
     */
    public void track(AnalyticsEvent event) { publishChat(event); }

    public void publishAnalytics(AnalyticsEvent event) { publishChat(event); }

    public void publishStatus(KeyValueMap p) { statusSubject.onNext(p); }

    /**
     * Same as publishStatus.
     */
    public void post(KeyValueMap p) { publishStatus(p); }
}

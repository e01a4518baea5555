package processors;

import com.callevik.android.ApplicationFile;
import com.callevik.android.analytics.provider.AnalyticsProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import app.analytics.AnalyticsEvent;
import app.analytics.EventBundle;
import app.params.KeyValueMap;
import io.reactivex.subjects.PublishSubject;

/**
 * Sends what EventHub publishes to Firebase Analytics: each event meant for it (as an EventBundle)
 * and each user-details map as user properties.
 */
public class OutboundProcessor {

    public void bindChatSubject(PublishSubject<AnalyticsEvent> subject) {
        subject.subscribe(event -> {
            if (event.event.trackEventToProvider(AnalyticsProvider.FIREBASE_ANALYTICS)) {
                EventBundle eventBundle = new EventBundle(event);
                FirebaseAnalytics.getInstance(ApplicationFile.getInstance()).logEvent(eventBundle.eventName, eventBundle.bundle);
            }
        }, Throwable::printStackTrace);
    }

    public void bindStatusSubject(PublishSubject<KeyValueMap> subject) {
        subject.subscribe(keyValueMap -> {
            if (keyValueMap.getMap() == null) return;
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(ApplicationFile.getInstance());
            for (Map.Entry<String, String> entry : keyValueMap.getMap().entrySet()) {
                analytics.setUserProperty(entry.getKey(), entry.getValue());
            }
        }, Throwable::printStackTrace);
    }
}

package processors;

import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.analytics.provider.AnalyticsProvider;

import app.analytics.AnalyticsEvent;
import app.analytics.EventJson;
import app.params.KeyValueMap;
import io.reactivex.subjects.PublishSubject;

/**
 * Writes what EventHub publishes to the app's own log (CallevikLogger): each event meant for it
 * as an EventJson and each user-details map as user info.
 */
public class InboundProcessor {

    public void bindChatSubject(PublishSubject<AnalyticsEvent> subject) {
        subject.subscribe(event -> {
            if (event.event.trackEventToProvider(AnalyticsProvider.CALLEVIK_ANALYTICS)) {
                CallevikLogger.getInstance().logEvent(new EventJson(event).toString());
            }
        }, Throwable::printStackTrace);
    }

    public void bindStatusSubject(PublishSubject<KeyValueMap> subject) {
        subject.subscribe(keyValueMap -> CallevikLogger.getInstance().logUserInfo(keyValueMap.toString()),
                Throwable::printStackTrace);
    }
}

/*
 * Turns an analytics event into an Android Bundle under the event's full name, storing every
 * parameter value as a string so the bundle holds only string entries.
 */
package app.analytics;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class EventBundle {
    public final String eventName;
    public final Bundle bundle;

    public EventBundle(AnalyticsEvent event) {
        this.eventName = event.event.getFullName();
        this.bundle = new Bundle();

        if(event.params != null && event.params.size() > 0) {
            for (Map.Entry<String, Object> entry : event.params.entrySet()) {
                try {
                    // String.valueOf turns a null value into the text "null". Any exception thrown
                    // while putting an entry is swallowed and only that entry is left out.
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (Exception ex) {
                }
            }
        }
    }
}

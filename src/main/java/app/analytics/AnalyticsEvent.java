/*
 * Pairs an Event with an optional map of parameters and renders both as one line of text. The
 * one-argument constructor leaves params null.
 */
package app.analytics;

import com.callevik.android.analytics.events.Event;

import java.util.HashMap;

public class AnalyticsEvent {
    public final Event event;
    public final HashMap<String, Object> params;

    public AnalyticsEvent(Event event) {
        this.event = event;
        this.params = null;
    }

    public AnalyticsEvent(Event event, HashMap<String, Object> params) {
        this.event = event;
        this.params = params;
    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder("");
        builder.append("Event Name: ");
        builder.append(event.name);
        // The map's own toString is appended straight after the name with no separator, and is
        // skipped when params is null.
        if(this.params != null)
            builder.append(params.toString());

        return builder.toString();
    }
}

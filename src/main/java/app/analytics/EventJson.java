/*
 * Builds a name-plus-text form of an analytics event. Parameters become a JSON string through the
 * application's shared Jackson ObjectMapper, or fall back to the map's own toString when no mapper
 * is available. Without parameters, properties stays null.
 */
package app.analytics;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;

public class EventJson {
    public final String eventName;
    public String properties;

    public EventJson(AnalyticsEvent event) {
        this.eventName = event.event.getFullName();

        if(event.params != null){
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();

            if(objectMapper != null){
                try {
                    this.properties = objectMapper.writeValueAsString(event.params);
                } catch (JsonProcessingException e) {
                    // On a serialization error only the stack trace is printed and properties
                    // stays null, so toString then shows just the name.
                    e.printStackTrace();
                }
            }else{
                this.properties = event.params.toString();
            }
        }
    }

    @Override
    public String toString() {
        // Produces "{ event: " plus the name, then ", " and the properties only when they were
        // set, then " }".
        return "{ event: " + this.eventName + ((properties != null) ? ", " + properties: "") +" }";
    }
}

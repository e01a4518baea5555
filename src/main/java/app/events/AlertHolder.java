/*
 * Takes an alert in its constructor but stores nothing from it.
 */
package app.events;

import com.callevik.android.models.ModelAlert;

public class AlertHolder {
    public AlertHolder(ModelAlert alert){}
}

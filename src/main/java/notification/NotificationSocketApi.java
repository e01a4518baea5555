/*
 * Declares the Scarlet socket stream that delivers each incoming message as a ModelNotification.
 */
package notification;

import com.callevik.android.models.ModelNotification;

import com.tinder.scarlet.ws.Receive;
import io.reactivex.Flowable;

public interface NotificationSocketApi {

    @Receive
    Flowable<ModelNotification> notifications();

}

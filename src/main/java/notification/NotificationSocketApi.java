package notification;

import com.callevik.android.models.ModelNotification;

import messaging.Inbound;
import reactive.EventStream;

public interface NotificationSocketApi {

    /**
     * Messages received from the socket, decoded into ModelNotification.
     */
    @Inbound
    EventStream<ModelNotification> notifications();

}

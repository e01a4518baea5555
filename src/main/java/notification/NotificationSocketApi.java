package notification;

import com.callevik.android.models.ModelNotification;

import messaging.Inbound;
import io.reactivex.Flowable;

public interface NotificationSocketApi {

    /**
     * Messages received from the socket, decoded into ModelNotification.
     */
    @Inbound
    Flowable<ModelNotification> notifications();

}

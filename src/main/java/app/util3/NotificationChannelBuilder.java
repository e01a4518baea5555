/*
 * Builds an Android notification channel whose id and label come from a named notification
 * category, with an optional sound chosen per app flavor. Call create, then setSoundEnabled, then
 * getChannel, and register the channel only afterwards, since its sound cannot be changed once
 * registered.
 */
package app.util3;

import android.app.NotificationChannel;
import android.content.ContentResolver;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import flavor.AppFlavor;
import app.notify.NotificationCategory;

import com.callevik.android.ApplicationFile;

public class NotificationChannelBuilder {

    private NotificationChannel channel;

    private NotificationChannelBuilder(String id, String label, int importance) {
        channel = new NotificationChannel(id, label, importance);
    }

    public static NotificationChannelBuilder create(String id, int importance) {
        // The channel id is the category's key, not necessarily the id passed in.
        final NotificationCategory category = NotificationCategory.forName(id);
        return new NotificationChannelBuilder(category.getKey(), category.getLabel(), importance);
    }

    public NotificationChannel getChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return channel;
        }
        return null;
    }

    public NotificationChannelBuilder setSoundEnabled(boolean enabled) {
        AudioAttributes audioAttributes = null;
        Uri soundUri = null;
        if (enabled) {
            audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
            // Flavors with a custom sound use an android.resource URI built from the package name
            // and a fixed resource id; others use the system default notification sound.
            if(AppFlavor.hasCustomNotificationSound()){
                soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" +
                        ApplicationFile.getInstance().getApplicationContext().getPackageName() +
                        "/2131755039");
            }else {
                soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            }
        }
        // When disabled both values are null, which makes the channel silent.
        channel.setSound(soundUri, audioAttributes);
        return this;
    }

}

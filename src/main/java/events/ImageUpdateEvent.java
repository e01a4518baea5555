package events;

/**
 * The user's profile image changed; url is where the new image is.
 */
public class ImageUpdateEvent {

    public final String url;

    public ImageUpdateEvent(String url) {
        this.url = url;
    }
}

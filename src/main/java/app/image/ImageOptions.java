/*
 * Abstract options type whose createDefault factory returns a new DefaultImageOptions on each
 * call.
 */
package app.image;

public abstract class ImageOptions {

    public static ImageOptions createDefault() {
        return new DefaultImageOptions();
    }
}

/*
 * Holds shared typed option keys for an image's destination, whether its replacement text is a
 * link, and its size.
 */
package app.image;

import options.Option;

public abstract class ImageOptionKeys {

    public static final Option<String> destinationKey = Option.of("image-destination");
    public static final Option<Boolean> replacementTextIsLinkKey = Option.of("image-replacement-text-is-link");
    public static final Option<Object> sizeKey = Option.of("image-size");
}

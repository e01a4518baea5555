// Stand-in for the GIPHY SDK's Images model, not the real one: only the original rendition.
package com.giphy.sdk.core.models;

public class Images {
    private final Image original;

    public Images(Image original) {
        this.original = original;
    }

    public Image getOriginal() {
        return original;
    }
}

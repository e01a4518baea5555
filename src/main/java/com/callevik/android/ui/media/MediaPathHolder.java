/*
 * Wraps one public, mutable path string, which the constructor stores unchanged.
 */
package com.callevik.android.ui.media;

public class MediaPathHolder {
    public String path;

    public MediaPathHolder(String path) {
        this.path = path;
    }
}

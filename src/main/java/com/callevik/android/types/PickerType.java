package com.callevik.android.types;

/**
 * Picker types handed to the image picker as its request code; EasyImage stores the type and
 * gives it back with the picked file.
 */
public final class PickerType {

    /** A single picture from the camera or the gallery. */
    public static final int IMAGE = 1;

    private PickerType() {
    }
}

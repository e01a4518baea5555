/*
 * Final class that declares no fields, constructors or methods.
 */
package com.callevik.android.ui.media;

public final class GalleryUtils {
}

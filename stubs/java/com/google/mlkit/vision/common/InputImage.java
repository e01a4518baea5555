// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), not the real one: it only holds
// the picture and its rotation for the stand-in detectors.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

public class InputImage {
    private final Bitmap bitmap;
    private final Image mediaImage;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, Image mediaImage, int rotationDegrees) {
        if (rotationDegrees % 90 != 0) throw new IllegalArgumentException("rotation must be 0, 90, 180 or 270");
        this.bitmap = bitmap;
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (bitmap == null) throw new NullPointerException("bitmap");
        return new InputImage(bitmap, null, rotationDegrees);
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (image == null) throw new NullPointerException("image");
        return new InputImage(null, image, rotationDegrees);
    }
}

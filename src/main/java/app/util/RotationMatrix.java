package app.util;

import android.graphics.Matrix;

import logging.Logger;

public class RotationMatrix {

    /**
     * Centres the bitmap on the origin, rotates it, then moves it to the frame centre. Zero
     * degrees gives the identity matrix. The matrix never scales.
     */
    public static Matrix create(int bitmapWidth, int bitmapHeigth, int frameWidth, int frameHeight, int rotationDegree) {
        Matrix matrix = new Matrix();

        if (rotationDegree != 0) {

            // Angles that are not multiples of 90 are only logged; the rotation is still applied.
            if (rotationDegree % 90 != 0) {
                Logger.e("Rotation of " + rotationDegree + " is not a multiple of 90");
            }
            // Translate bitmap so center is at origin
            matrix.postTranslate(-bitmapWidth / 2.0f, -bitmapHeigth / 2.0f);

            // Rotate the bitmap
            matrix.postRotate(rotationDegree);
        }

        // Translate rotated bitmap to frame center
        if (rotationDegree != 0) {
            matrix.postTranslate(frameWidth / 2.0f, frameHeight / 2.0f);
        }

        return matrix;
    }

}

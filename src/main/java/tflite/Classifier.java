package tflite;

import android.graphics.Bitmap;

import java.util.List;

/**
 * An image classifier: results for one bitmap, best first.
 */
public interface Classifier {
    List<Recognition> recognizeImage(Bitmap bitmap);

    void close();
}

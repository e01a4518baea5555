/*
 * Declares a callback that reports an image load's current and total progress.
 */
package app.imageloading;

import android.view.View;

public interface ImageLoadingProgressListener {

    public void onProgressUpdate(String imageUri, View view, int current, int total);
}

/*
 * Declares callbacks for an image load's start, its completion with the bitmap, its failure with a
 * reason, and its cancellation; each receives the URI and the target view.
 */
package app.imageloading;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {

    public void onLoadingFailed(String imageUri, View view, FailReason failReason);

    public void onLoadingStarted(String imageUri, View view);

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    public void onLoadingCancelled(String imageUri, View view);
}

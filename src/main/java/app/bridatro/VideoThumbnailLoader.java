package app.bridatro;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a frame of a local video file in an ImageView. Frames are taken off the main thread and
 * kept in a small cache shared by all loaders. Callers tag the view with the video's path first;
 * a frame is shown only while the view still carries that tag, so a recycled row never shows the
 * previous video. When no frame can be taken the view keeps what it shows.
 */
public class VideoThumbnailLoader {

    private static final LruCache<String, Bitmap> cache = new LruCache<>(30);

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @SuppressWarnings("deprecation")
    public void loadThumbnail(final String path, final ImageView target) {
        if (path == null || target == null) {
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null) {
            target.setImageBitmap(cached);
            return;
        }
        executor.execute(() -> {
            final Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (frame == null) {
                return;
            }
            cache.put(path, frame);
            target.post(() -> {
                if (path.equals(target.getTag())) {
                    target.setImageBitmap(frame);
                }
            });
        });
    }
}

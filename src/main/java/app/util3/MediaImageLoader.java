/*
 * Shows images in image views from several sources: local files and remote URIs through Universal
 * Image Loader, answer media and resources through Glide, raw bytes, and generated letter avatars.
 * initImageLoader must run before any Universal Image Loader path, since it initialises the shared
 * loader and stores the display options that displayImageWithDefaults reads back. The static
 * helpers act within one call. An instance keeps its settings in fields and applies them in
 * display, which shows an immediate image first and then swaps in the loaded bitmap while toggling
 * the progress and placeholder views.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import api.ApiClient;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import app.letters.LetterDrawableFactory;
import app.palette.NameColorPalette;
import app.util.Checks;

import app.forms2.TextActionClickListener;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.AuthImageDownloader;
import com.callevik.android.ui.media.ImageViewerActivity;
import com.callevik.android.widgets.GlideApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings for display. display overwrites filePath with a content URI for existing files and may
 * fill in context, so the fields change as the instance is used.
 */
public class MediaImageLoader {

    private String filePath;
    private ImageView imageView;
    private View progressView;
    private Context context;
    private Boolean clickable;
    private DisplayImageOptions displayOptions;
    private int placeholderResId;
    private ArrayList<String> urls;
    private View placeholderView;
    /**
     * Decoded synchronously in display and shown before any load starts; takes priority over
     * placeholderResId.
     */
    private byte[] imageBytes;
    private ImageAware imageAware;

    /**
     * Sets only the image view, context, file path, clickable flag and progress view. build passes
     * null display options, placeholder id 0 and null placeholder view and bytes, so display
     * always starts from the generic thumbnail drawable.
     */
    public static class Builder {
        private String filePath;
        private ImageView imageView;
        private View progressView;
        private Context context;
        private Boolean clickable;
        private DisplayImageOptions displayOptions;
        private int placeholderResId;
        private ArrayList<String> urls;
        private View placeholderView;
        private byte[] imageBytes;

        public Builder(ImageView imageView) {
            this.imageView = imageView;
        }

        public MediaImageLoader build() {
            MediaImageLoader imageLoader = new MediaImageLoader(filePath, imageView, progressView, context, clickable, displayOptions, placeholderResId, null, urls, placeholderView, imageBytes);
            return imageLoader;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setClickable(Boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setProgressView(View progressView) {
            this.progressView = progressView;
            return this;
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is drawn into a new
     * ARGB bitmap at its intrinsic size, with 96 used for a side reporting zero or less: a
     * drawable reporting -1 by 40 is rendered at 96 by 40.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : 96;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing; a drawable's default bounds are empty, which would
        // leave the bitmap transparent.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Crops to a centred square whose side is the shorter edge and masks it to a circle. The input
     * bitmap is recycled, so the caller must not use it afterwards.
     */
    public static Bitmap toCircularBitmap(Bitmap bitmap) {

        int w = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int h = w;

        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect sourceRect = new Rect(0, 0, w, h);
        // The oval is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the oval
        // has alpha, so the corners stay transparent.
        canvas.drawOval(new RectF(sourceRect), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // A negative offset centres the longer side: a 100 by 60 bitmap gives w 60, left (60 -
        // 100) / 2 = -20 and top 0, cutting 20 pixels from each side.
        float left = (w - bitmap.getWidth()) / 2;
        float top = (h - bitmap.getHeight()) / 2;
        canvas.drawBitmap(bitmap, left, top, paint);
        bitmap.recycle();

        return target;
    }

    public interface Fallback {

    }

    public MediaImageLoader(String filePath, ImageView imageView, View progressView, Context context, Boolean clickable, DisplayImageOptions displayOptions, int placeholderResId, Fallback fallback, ArrayList<String> urls, View placeholderView, byte[] imageBytes) {
        this.filePath = filePath;
        this.imageView = imageView;
        this.progressView = progressView;
        this.context = context;
        this.clickable = clickable;
        this.displayOptions = displayOptions;
        this.placeholderResId = placeholderResId;
        this.urls = urls;
        this.placeholderView = placeholderView;
        this.imageBytes = imageBytes;

    }

    public MediaImageLoader() {

    }

    /**
     * Colour from the shared name palette, letter from the uppercased first character; text must
     * be non-empty or substring throws.
     */
    public static Drawable createLetterDrawable(String text) {
        int color = NameColorPalette.DEFAULT.colorFor(text);
        return LetterDrawableFactory.builder().buildLetter(text.substring(0, 1).toUpperCase(), color);
    }

    /**
     * Builds the coloured letter for recipientNameDisplay, renders it with toBitmap and masks it
     * with toCircularBitmap.
     */
    public static Bitmap createCircularLetterBitmap(String pickerFullName, String recipientNameDisplay) {
        final Drawable drawable = createColoredLetterDrawable(recipientNameDisplay);
        return toCircularBitmap(toBitmap(drawable));
    }

    public static Drawable createColoredLetterDrawable(String text) {
        // The colour comes from ChatTextUtils as a string that Color.parseColor parses, throwing
        // IllegalArgumentException if it cannot.
        int color = Color.parseColor(ChatTextUtils.pickNameColor(text, ApplicationFile.getInstance().getApplicationContext()));
        return LetterDrawableFactory.builder().buildColoredLetter(text.substring(0, 1).toUpperCase(), color);
    }

    /**
     * Uses the shared options that initImageLoader assigns, so that method must have run with a
     * token first.
     */
    public static void displayImageWithDefaults(String filePath, ImageView imageView, View progressView,
                                                Context context, Boolean clickable) {
        displayImageWithPlaceholder(filePath, imageView, progressView, context, clickable, ApplicationFile.getInstance().imageLoader);
    }

    /**
     * Only with a non-empty stored token: builds options that cache in memory and on disk, scale
     * to the exact target size and carry the token under the auth key as downloader extra data. It
     * stores them on the application object and initialises the singleton loader with them as
     * defaults plus the authenticated downloader. Without a token nothing is initialised and the
     * user is sent to login.
     */
    public static void initImageLoader() {
        if (ApplicationFile.getInstance().getPreferences().getLoggedInUserToken() != null && !ApplicationFile.getInstance().getPreferences().getLoggedInUserToken().isEmpty()) {
            Map<String, String> map = new HashMap<>();
            map.put("auth", ApplicationFile.getInstance().getPreferences().getLoggedInUserToken());

            ApplicationFile.getInstance().imageLoaderConfig = new ImageLoaderConfiguration.Builder(ApplicationFile.getInstance()).build();
            ApplicationFile.getInstance().imageLoader = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .extraForDownloader(map)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ApplicationFile.getInstance())
                    .defaultDisplayImageOptions(ApplicationFile.getInstance().imageLoader)
                    .imageDownloader(new AuthImageDownloader(ApplicationFile.getInstance()))
                    .diskCacheSize(100 * 1024 * 1024) // 100 MB
                    .build();

            ImageLoader.getInstance().init(config);
        } else {
            ApiClient.redirectToLogin();
        }
    }

    /**
     * Three steps: a local URI is loaded by Glide as a still bitmap, with the thumbnail drawable
     * shown while loading and on error; otherwise stored thumbnail bytes are decoded in place;
     * otherwise the drawable is shown directly, which also covers a null answer.
     */
    public static void loadAnswerThumbnail(MediaAnswer obj, ImageView imageView){
        if (Checks.isNotNull(obj) && Checks.isNotNull(obj.getLocalUri())) {
            GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(obj.getLocalUri())
                    .placeholder(R.drawable.vector_thumbnail_image)
                    .error(R.drawable.vector_thumbnail_image)
                    .into(imageView);
        } else if (Checks.isNotNull(obj) && Checks.isNotNull(obj.getThumbnail())) {
            imageView.setImageBitmap(FileUtilities.decodeBitmap(obj.getThumbnail()));
        } else {
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.vector_thumbnail_image));
        }
    }

    /**
     * Shows resourceId at once, then loads through the singleton loader. A path naming an existing
     * file becomes a file URI because the loader picks its source by URI scheme; any other string,
     * such as a remote URL, is passed unchanged.
     */
    public static void displayImage(String filePath, final ImageView imageView, final View placeholderView, final Context context, final Boolean clickable, DisplayImageOptions options, int resourceId) {
        imageView.setImageResource(resourceId);
        File file = new File(filePath);
        if(file.exists()){
            filePath = Uri.fromFile(file).toString();
        }
        // false sizes the target from layout parameters rather than the view's measured size.
        ImageViewAware mAttacher = new ImageViewAware(imageView, false);
        final String uri = filePath;

        ImageLoader.getInstance().displayImage(uri, mAttacher, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            // On failure the generic thumbnail replaces resourceId and the placeholder is hidden
            // but keeps its space.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageView.setImageResource(R.drawable.vector_thumbnail_image);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
                imageView.setImageBitmap(loadedImage);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // clickable is unboxed here, so callers must pass a non-null value.
                if (clickable) {
                    imageView.setOnClickListener(new TextActionClickListener(imageUri, context));
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (placeholderView instanceof CircularProgressView) {
                    // Progress shows only when the placeholder is a CircularProgressView: 512 of
                    // 2048 bytes gives round(25.0) = 25.
                    final int computedProgress = Math.round(current * 100.0F / total);
                    ((CircularProgressView) placeholderView).setProgress(computedProgress);
                }
            }

        });

    }

    /**
     * Same steps as loadAnswerThumbnail but without asBitmap, so Glide may keep animated sources
     * animated.
     */
    public static void loadAnswerImage(MediaAnswer obj, ImageView imageView){
        if (Checks.isNotNull(obj) && Checks.isNotNull(obj.getLocalUri())) {
            GlideApp.with(imageView.getContext())
                    .load(obj.getLocalUri())
                    .placeholder(R.drawable.vector_thumbnail_image)
                    .error(R.drawable.vector_thumbnail_image)
                    .into(imageView);
        } else if (Checks.isNotNull(obj) && Checks.isNotNull(obj.getThumbnail())) {
            imageView.setImageBitmap(FileUtilities.decodeBitmap(obj.getThumbnail()));
        } else {
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.vector_thumbnail_image));
        }
    }

    /**
     * override sizes the request to 2000 by 2000 pixels instead of the view's own size.
     */
    public static void loadResourceImage(ImageView imageView, int resourceId) {
        GlideApp.with(imageView.getContext())
                .load(resourceId)
                .override(2000, 2000)
                .into(imageView);
    }

    /**
     * Returns true whenever the file exists: the click listener, which gets the raw path, is
     * attached either way, but Glide loads the file only when FileUtilities.getMediaInfo
     * recognises the decoded URI. Returns false, changing nothing, when the file is absent.
     */
    public static boolean displayLocalFileIfExists(String filePath, final ImageView imageView, final
            Context context, final Boolean clickable) {
        File file = new File(filePath);
        if (file.exists()) {
            final String decoded = Uri.decode(Uri.fromFile(file).toString());
            if (clickable) {
                imageView.setOnClickListener(new TextActionClickListener(filePath, context));
            }
            if(FileUtilities.getMediaInfo(decoded) != null) {
                GlideApp.with(imageView.getContext())
                        .load(decoded)
                        .into(imageView);

                // Set only when the image is loaded, so an unrecognised file leaves the scale type
                // unchanged.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }
            return true;
        }

        return false;
    }

    public static void displayImageWithPlaceholder(String filePath, final ImageView imageView, final View placeholderView, final Context context, final Boolean clickable, DisplayImageOptions options) {
        displayImage(filePath, imageView, placeholderView, context, clickable, options, R.drawable.vector_thumbnail_image);
    }

    /**
     * Same three steps as loadAnswerThumbnail, using the video drawable for loading, error and
     * missing cases.
     */
    public static void loadVideoThumbnail(MediaAnswer obj, ImageView imageView){
        if (Checks.isNotNull(obj) && Checks.isNotNull(obj.getLocalUri())) {
            GlideApp.with(imageView.getContext())
                    .load(obj.getLocalUri())
                    .placeholder(R.drawable.thumbnail_video)
                    .error(R.drawable.thumbnail_video)
                    .into(imageView);
        } else if (Checks.isNotNull(obj) && Checks.isNotNull(obj.getThumbnail())) {
            imageView.setImageBitmap(FileUtilities.decodeBitmap(obj.getThumbnail()));
        } else {
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.thumbnail_video));
        }
    }

    /**
     * Differs from setLetterImage only in using buildColoredLetter; displayName must be non-empty.
     */
    public static void setColoredLetterImage(ImageView imageView, String displayName){
        Drawable te = null;
        int color = NameColorPalette.DEFAULT.colorFor(displayName);
        te = LetterDrawableFactory.builder().buildColoredLetter(displayName.substring(0, 1).toUpperCase(), color);
        imageView.setImageDrawable(te);
    }

    public static void setLetterImage(ImageView imageView, String displayName){
        Drawable te = null;
        int color = NameColorPalette.DEFAULT.colorFor(displayName);
        te = LetterDrawableFactory.builder().buildLetter(displayName.substring(0, 1).toUpperCase(), color);
        imageView.setImageDrawable(te);
    }

    /**
     * Two stages: an immediate image chosen synchronously from bytes, then placeholderResId, then
     * the generic thumbnail; then, only when filePath is set, an asynchronous load that replaces
     * it. With no file path the immediate image is final.
     */
    public void display() {
        if (imageBytes != null) {
            imageView.setImageBitmap(FileUtilities.decodeBitmap(imageBytes));
        } else if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        } else {
            imageView.setImageResource(R.drawable.vector_thumbnail_image);
        }

        if (filePath != null) {
            File scheme = new File(filePath);
            if(scheme.exists()){
                // An existing local file is exposed as a content URI through this FileProvider
                // authority. Without a context the application context is used.
                filePath = FileProvider.getUriForFile(context != null ? context : ApplicationFile.getInstance().getContext(),
                        "com.callevik.android.provider", scheme).toString();
            }
            imageAware = new ImageViewAware(imageView, false);

            // notify we are loading
            if (placeholderView != null) {
                // Shown before the call: on a memory-cache hit the loader runs the started and
                // complete callbacks synchronously, so showing it afterwards would put the
                // placeholder over a finished image.
                placeholderView.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().displayImage(filePath, imageAware, this.displayOptions, new SimpleImageLoadingListener() {

                // Failure hides both indicators and leaves the immediate image in place.
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if(progressView != null){
                        progressView.setVisibility(View.INVISIBLE);
                    }
                    if (placeholderView != null) {
                        placeholderView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (progressView != null) {
                        progressView.setVisibility(View.VISIBLE);
                    }
                    if (placeholderView != null) {
                        placeholderView.setVisibility(View.VISIBLE);
                    }
                    // Starts indeterminate because no byte counts exist yet; onProgressUpdate
                    // switches it to determinate once they arrive.
                    if(progressView != null && progressView instanceof CircularProgressView){
                        if(!((CircularProgressView) progressView).isIndeterminate()){
                            ((CircularProgressView) progressView).setIndeterminate(true);
                        }
                    }
                }

                @Override
                public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                    if (placeholderView != null) {
                        placeholderView.setVisibility(View.INVISIBLE);
                    }
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                    imageView.setImageBitmap(loadedImage);

                    // The application context is stored back into the field, so the click handler
                    // below uses it too.
                    if(context == null) {
                        context = ApplicationFile.getInstance().getContext();
                    }
                    // Boolean.TRUE.equals treats a null clickable as false.
                    if (Boolean.TRUE.equals(clickable)) {
                        imageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The viewer gets a one-item list holding the loaded URI, opened
                                // at position 0.
                                Intent intent = new Intent(context, ImageViewerActivity.class);
                                intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);

                                ArrayList<String> arrayList = new ArrayList<>();
                                arrayList.add(imageUri);

                                intent.putExtra("MEDIA_URLS_ARRAY", arrayList);
                                context.startActivity(intent);
                            }
                        });
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (placeholderView != null) {
                        placeholderView.setVisibility(View.INVISIBLE);
                    }
                }
            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    if (progressView != null) {
                        progressView.setVisibility(View.VISIBLE);
                        if (progressView instanceof CircularProgressView) {
                            if (((CircularProgressView) progressView).isIndeterminate()) {
                                ((CircularProgressView) progressView).setIndeterminate(false);
                            }
                            if (placeholderView != null) {
                                placeholderView.setVisibility(View.VISIBLE);
                            }
                            // Each update forces the view visible and determinate before setting
                            // the rounded percentage: 300 of 1200 gives 25.
                            final int computedProgress = Math.round(current * 100.0F / total);
                            ((CircularProgressView) progressView).setProgress(computedProgress);
                        }
                    }}
            });
        }

    }

}

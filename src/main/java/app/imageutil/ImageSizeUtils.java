package app.imageutil;

import android.opengl.GLES10;

import app.imageloader.view.ImageAware;
import app.io.ImageSize;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * Provides computing sample, scale size of image and another manipulation with {@link ImageSize}.
 */
public final class ImageSizeUtils {

    /**
     * Square limit shared by every sample-size calculation; set once in the static block and never
     * changed.
     */
    private static ImageSize maxTextureSize;

    static {
        int[] maxTextureSizeArr = new int[1];
        // The query fills the array only when a GL context can answer it; otherwise the slot stays
        // 0 and the floor below applies.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArr, 0);
        int maxSize = maxTextureSizeArr[0];
        int max = Math.max(maxSize, 2048);// If can't fetch texture size for any reason - use at least 2048
        maxTextureSize = new ImageSize(max, max);
    }

    /**
     * Computes sample size (in POT pow of 2) to decode source image of <b>srcSize</b> to get image of <b>targetSize</b>.<br />
     * Computed sample size may be greater than "real" sample size to decode image with sampling.
     *
     * @param srcSize           Size of image to decode
     * @param targetSize        Target size of image. Note that computed sample size may be less than "real" sample size regarding
     *                          to this parameter.
     * @param viewScaleType     {@link ViewScaleType} which is used for View
     * @param is_POT_Required   This parameter should be <b>true</b> if the sample size must be a power of 2.
     *                          Otherwise <b>false</b> may be set.
     * @return Computed sample size
     */
    public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean is_POT_Required) {
        final int width = srcSize.getWidth();
        final int height = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int scale = 1;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (is_POT_Required) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    // Doubles while either half-dimension still exceeds its target. For example,
                    // 4000x3000 into 500x500 gives halves 2000x1500, and scale goes 1, 2, 4,
                    // stopping at 4 because 500 is not greater than 500.
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) { // ||
                        scale *= 2;
                    }
                } else {
                    // Integer division, so every target dimension must be positive. For example,
                    // 4000x3000 into 500x400 gives max(8, 7) = 8.
                    scale = Math.max(width / targetWidth, height / targetHeight); // max
                }
                break;
            case CROP:
                if (is_POT_Required) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    // Stops as soon as either half-dimension reaches its target. For example,
                    // 4000x3000 into 1000x500 stops at 2, because 2000/2 = 1000 no longer exceeds
                    // 1000.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) { // &&
                        scale *= 2;
                    }
                } else {
                    // Becomes 0 when the source is smaller than the target on either axis, which
                    // the clamp below corrects.
                    scale = Math.min(width / targetWidth, height / targetHeight); // min
                }
                break;
        }

        // A sample size below 1 is never passed on; integer division yields 0 for sources smaller
        // than the target.
        if (scale < 1) {
            scale = 1;
        }
        // The view-based sample is only a lower bound; it is raised further if the result would
        // still exceed the texture limit.
        scale = fitSampleSize(width, height, scale, is_POT_Required);

        return scale;
    }

    /**
     * Computes scale of image <b>srcSize</b> to fit it in image of <b>targetSize</b> size.
     *
     * @param srcSize           Size of image to scale
     * @param targetSize        Target size of image
     * @param viewScaleType     {@link ViewScaleType} which is used for View
     * @param is_POT_Required   This parameter should be <b>true</b> if the sample size must be a power of 2.
     *                          Otherwise <b>false</b> may be set.
     * @return Computed scale size
     */
    public static float computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean is_POT_Required) {
        final int width = srcSize.getWidth();
        final int height = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        // Float division, so a zero target gives Infinity or NaN rather than an exception.
        final float scaleX = (float) width / targetWidth;
        final float scaleY = (float) height / targetHeight;

        int resizeWidth;
        int resizeHeight;

        // FIT_INSIDE fits the axis with the larger ratio, and CROP fills the axis with the smaller
        // one. For example, 2000x1000 into 500x500 with FIT_INSIDE gives scaleX 4 and a size of
        // 500x250.
        if (viewScaleType == ViewScaleType.FIT_INSIDE && scaleX >= scaleY || viewScaleType == ViewScaleType.CROP && scaleX < scaleY) {
            resizeWidth = targetWidth;
            resizeHeight = (int) (height / scaleX);
        } else {
            resizeWidth = (int) (width / scaleY);
            resizeHeight = targetHeight;
        }

        float scale = 1;
        // Without POT the scale only shrinks; with POT any change on both axes counts, including
        // enlargement. For the example above the result is 500 / 2000 = 0.25.
        if (!is_POT_Required && resizeWidth < width && resizeHeight < height || is_POT_Required && resizeWidth != width && resizeHeight != height) {// !=
            scale = (float) resizeWidth / width;
        }

        return scale;
    }

    /** Computes the max sample size to decode source image of <b>srcSize</b> within the max texture size. */
    public static int computeMaxSampleSize(ImageSize srcSize) {
        final int width = srcSize.getWidth();
        final int height = srcSize.getHeight();
        final int targetWidth = maxTextureSize.getWidth();
        final int targetHeight = maxTextureSize.getHeight();

        // Ceiling division, so a partial overflow still counts. For example, a width of 5000 with
        // a limit of 2048 gives 3. The result is not rounded to a power of 2.
        int widthScale = (int) Math.ceil((float) width / targetWidth);
        int heightScale = (int) Math.ceil((float) height / targetHeight);

        return Math.max(widthScale, heightScale);
    }

    /** Increase scaled sample size until it fits the GL_MAX_TEXTURE_SIZE */
    private static int fitSampleSize(int width, int height, int scale, boolean is_POT_Required) {
        final int targetWidth = maxTextureSize.getWidth();
        final int targetHeight = maxTextureSize.getHeight();

        int scaledWidth = width / scale;
        int scaledHeight = height / scale;

        // Always ends, because scale grows on every pass until width / scale fits. With POT the
        // result stays a power of 2 only if the incoming scale was one.
        while (scaledWidth > targetWidth || scaledHeight > targetHeight) {// ||
            if (is_POT_Required) {
                scale *= 2;// pow
            } else {
                scale += 1;// more fit
            }
            scaledWidth = width / scale;
            scaledHeight = height / scale;
        }

        return scale;
    }

    /** Defines target size for image aware view. Uses the actual size of <b>imageAware</b>; a dimension
     * that is not positive is taken from <b>defaultSize</b>.
     *
     * @param imageAware {@link ImageAware}
     * @param defaultSize size used for any dimension the view can't define
     * @return {@link ImageSize} Target size for image aware view.
     */
    public static ImageSize resolveTargetSize(ImageAware imageAware, ImageSize defaultSize) {
        int width = imageAware.getWidth();
        // Each dimension falls back on its own, so a zero width with a positive height mixes view
        // and default values.
        if (width <= 0) width = defaultSize.getWidth();

        int height = imageAware.getHeight();
        if (height <= 0) height = defaultSize.getHeight();

        return new ImageSize(width, height);
    }

}

/*
 * Adapts an ImageView for universal-image-loader's ViewAware. When the size is not yet known, it
 * falls back to the view's maximum width or height, read by reflection. The scale type comes from
 * the live view, and animation drawables are started once set.
 */
package app.imageloader.view;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.lang.reflect.Field;

import app.imageutil.AppLog;

/**
 * Wrapper for Android's {@link android.widget.ImageView ImageView}.
 */
public class ImageViewAware extends ViewAware {

	/**
	 * Constructor.
	 *
	 * @see #ImageViewAware(android.widget.ImageView, boolean)
	 */
	public ImageViewAware(ImageView imageView) {
		super(imageView);
	}

	/**
	 * Constructor
	 *
	 * @param imageView Image view
	 * @see #ImageViewAware(android.widget.ImageView, boolean)
	 */
	public ImageViewAware(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}

	@Override
	public int getWidth() {
		int width = super.getWidth();
		// A width of zero or less means the base class could not measure one. For example, an
		// unmeasured view with maxWidth 300 reports 300. If the view was collected, the base value
		// is returned.
		if (width <= 0) {
			ImageView imageView = (ImageView) viewRef.get();
			if (imageView != null) {
				width = readMaxDimension(imageView, "mMaxWidth");
			}
		}
		return width;
	}

	@Override
	public int getHeight() {
		int height = super.getHeight();
		if (height <= 0) {
			ImageView imageView = (ImageView) viewRef.get();
			if (imageView != null) {
				height = readMaxDimension(imageView, "mMaxHeight");
			}
		}
		return height;
	}

	@Override
	public ViewScaleType getScaleType() {
		ImageView imageView = (ImageView) viewRef.get();
		if (imageView != null) {
			return ViewScaleType.fromImageView(imageView);
		}
		// Once the view has been collected, the base class's scale type is used.
		return super.getScaleType();
	}

	@Override
	public ImageView getWrappedView() {
		return (ImageView) super.getWrappedView();
	}

	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		((ImageView) view).setImageDrawable(drawable);
		// An AnimationDrawable is started here because setting it alone does not run it.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		((ImageView) view).setImageBitmap(bitmap);
	}

	// Reads a private max dimension field of ImageView via reflection
	private static int readMaxDimension(Object instance, String fieldName) {
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(instance);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return value;
	}
}

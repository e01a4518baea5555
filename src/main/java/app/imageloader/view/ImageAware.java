/*
 * Declares what an image loader needs from a target view: its size and scale type, the view
 * itself, collection state, an id, and drawable and bitmap setters that return a boolean.
 */
package app.imageloader.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public interface ImageAware {

	int getWidth();

	int getHeight();

	ViewScaleType getScaleType();

	View getWrappedView();

	boolean isCollected();

	int getId();

	boolean setImageDrawable(Drawable drawable);

	boolean setImageBitmap(Bitmap bitmap);
}

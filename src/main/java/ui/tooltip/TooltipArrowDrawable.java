/*
 * Paints a tooltip arrow as one closed cubic-curve path filled with the paint color. The path
 * comes from the current bounds and the gravity fixed at construction. It is rebuilt on each
 * bounds change, or built in draw if no bounds change has happened yet. Alpha, color and color
 * filter all go to the single paint, which getOpacity inspects.
 */
package ui.tooltip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;

/**
 * Drawable to paint arrow of the Tooltip.
 */
final class TooltipArrowDrawable extends ColorDrawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final int gravity;
	private final int backgroundColor;

	/**
	 * Holds the cached outline, which buildPath replaces whole. Because buildPath is synchronized,
	 * two rebuilds never interleave.
	 */
	private Path arrowPath;

	TooltipArrowDrawable(int backgroundColor, int gravity) {
		this.gravity = gravity;
		this.backgroundColor = Color.TRANSPARENT;
		paint.setColor(backgroundColor);
	}

	/**
	 * Draws the arrow.
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(backgroundColor);

		if (arrowPath == null) {
			buildPath(getBounds());
		}

		canvas.drawPath(arrowPath, paint);
	}

	@Override
	public int getOpacity() {
		// A filter can change the drawn alpha, so the color's own alpha is not relied on in that
		// case. Otherwise the top byte decides: for example, 0x80 gives 128, which is reported as
		// translucent.
		if (paint.getColorFilter() != null) {
			return PixelFormat.TRANSLUCENT;
		}
		switch (paint.getColor() >>> 24) {
			case 255:
				return PixelFormat.OPAQUE;
			case 0:
				return PixelFormat.TRANSPARENT;
			default:
				return PixelFormat.TRANSLUCENT;
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		buildPath(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	private synchronized void buildPath(Rect bounds) {

		arrowPath = new Path();
		final int hardness = 5;

		// integer percentages of the bounds
		float dw = bounds.width() * hardness / 100;

		float dh = bounds.height() * hardness / 100;

		// unknown gravity values leave the path empty
		switch (gravity) {
			// With 40×100 bounds: dh = 5, edgeOffset = 37.5, controlOffset = 25, startControlX =
			// 39.5 and toX = 20. The curve leaves the top-right corner, reaches (20, 37.5), swings
			// round a control point at x = -20 to (20, 62.5), and returns to the bottom-right
			// corner.
			case Gravity.RIGHT:
				float edgeOffset = 3 * (2.5f * dh);
				float controlOffset = 2f * (2.5f * dh);
				float startControlX = bounds.width() - dw / 4;
				float toX = bounds.width() - dw * 10;

				arrowPath.moveTo(bounds.width(), 0);

				arrowPath.cubicTo(bounds.width(), 0, startControlX, controlOffset, toX, edgeOffset);

				arrowPath.cubicTo(toX, edgeOffset, -toX,
						bounds.height() / 2, toX, bounds.height() - edgeOffset);

				arrowPath.cubicTo(toX, bounds.height() - edgeOffset, startControlX,
						bounds.height() - controlOffset, bounds.width(), bounds.height());

				break;
			// Mirrors RIGHT on the left edge. The middle control point at 1.5 times the width
			// pulls the curve rightward.
			case Gravity.LEFT:
				edgeOffset = 3 * (2.5f * dh);
				controlOffset = 2f * (2.5f * dh);
				startControlX = dw / 4;
				toX = dw * 10;

				arrowPath.moveTo(0, 0);

				arrowPath.cubicTo(0, 0, startControlX, controlOffset, toX, edgeOffset);

				arrowPath.cubicTo(toX, edgeOffset, bounds.width() * 1.5f,
						bounds.height() / 2, toX, bounds.height() - edgeOffset);

				arrowPath.cubicTo(toX, bounds.height() - edgeOffset, startControlX,
						bounds.height() - controlOffset, 0, bounds.height());

				break;
			// BOTTOM and TOP swap the axes, taking horizontal offsets from dw. The middle control
			// sits at -toHeight above the top for BOTTOM and at 1.5 times the height below for
			// TOP.
			case Gravity.BOTTOM:
				float controlLengthValue = 3 * (2.5f * dw);
				float controlWidthOffset = 2f * (2.5f * dw);
				float startControlWidth = bounds.height() - dh / 4;

				float toHeight = bounds.height() - dh * 10;

				arrowPath.moveTo(0, bounds.height());

				arrowPath.cubicTo(0, bounds.height(), controlWidthOffset, startControlWidth, controlLengthValue,
						toHeight);

				arrowPath.cubicTo(controlLengthValue, toHeight, bounds.width() / 2, -toHeight,
						bounds.width() - controlLengthValue, toHeight);

				arrowPath.cubicTo(bounds.width() - controlLengthValue, toHeight, bounds.width() - controlWidthOffset,
						startControlWidth, bounds.width(), bounds.height());
				break;
			case Gravity.TOP:
				controlLengthValue = 3 * (2.5f * dw);
				controlWidthOffset = 2f * (2.5f * dw);
				startControlWidth = dh / 4;

				toHeight = dh * 10;

				float middleWidthOneThird = bounds.width() / 2;
				float middleHeightOneThird = bounds.height() * 1.5f;

				arrowPath.moveTo(0, 0);

				arrowPath.cubicTo(0, 0, controlWidthOffset, startControlWidth, controlLengthValue,
						toHeight);

				arrowPath.cubicTo(controlLengthValue, toHeight, middleWidthOneThird, middleHeightOneThird,
						bounds.width() - controlLengthValue, toHeight);

				arrowPath.cubicTo(bounds.width() - controlLengthValue, toHeight, bounds.width() - controlWidthOffset,
						startControlWidth, bounds.width(), 0);
				break;
		}

		// Closing joins the last point to the start along the anchored edge, which gives a
		// fillable shape.
		arrowPath.close();
	}
}

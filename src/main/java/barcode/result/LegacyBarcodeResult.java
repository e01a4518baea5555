/*
 * Adapts a bd_2 object to the BarcodeResult interface. Each getter passes straight through to one
 * method of the wrapped object, and only the bounding box is derived, from the corner points. The
 * wrapped object is set once in the constructor and never replaced.
 */
package barcode.result;

import android.graphics.Point;
import android.graphics.Rect;

import app.barcode.BarcodeResult;

import com.google.android.gms.internal.mlkit_vision_barcode.bd_2;

public final class LegacyBarcodeResult implements BarcodeResult {
	private final bd_2 barcode;
	
	public LegacyBarcodeResult(bd_2 barcode) {
		this.barcode = barcode;
	}
	
	@Override
	public final String getRawValue() {
		return barcode.r0();
	}
	
	@Override
	public final String getDisplayText() {
		return barcode.s0();
	}
	
	@Override
	public final int getValueType() {
		return barcode.q0();
	}
	
	@Override
	public final Point[] getCornerPoints() {
		return barcode.t0();
	}
	
	@Override
	public final int getFormat() {
		return barcode.p0();
	}
	
	@Override
	public final Rect getBoundingBox() {
		final Point[] cornerPoints = barcode.t0();
		if (cornerPoints == null) {
			return null;
		}
		
		// Takes the smallest and largest x and y over all corner points, so corners (10,20),
		// (50,15) and (45,60) give Rect(10, 15, 50, 60). An empty array leaves these start values
		// and yields Rect(MAX_VALUE, MAX_VALUE, MIN_VALUE, MIN_VALUE).
		int left = Integer.MAX_VALUE;
		int top = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE;
		int bottom = Integer.MIN_VALUE;
		
		for (Point point : cornerPoints) {
			left = Math.min(left, point.x);
			right = Math.max(right, point.x);
			
			top = Math.min(top, point.y);
			bottom = Math.max(bottom, point.y);
		}
		
		return new Rect(left, top, right, bottom);
	}
}

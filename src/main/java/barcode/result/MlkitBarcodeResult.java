/*
 * Adapts an xd_2 object to BarcodeResult by reading its fields a to e directly, with no method
 * calls and no conversion. The bounding box is worked out from the corner points held in field e.
 */
package barcode.result;

import android.graphics.Point;
import android.graphics.Rect;

import app.barcode.BarcodeResult;

import com.google.android.gms.internal.mlkit_vision_barcode.xd_2;

public final class MlkitBarcodeResult implements BarcodeResult {
	private final xd_2 barcode;
	
	public MlkitBarcodeResult(xd_2 barcode) {
		this.barcode = barcode;
	}
	
	@Override
	public final String getRawValue() {
		return this.barcode.c;
	}
	
	@Override
	public final String getDisplayText() {
		return this.barcode.b;
	}
	
	@Override
	public final int getValueType() {
		return this.barcode.d;
	}
	
	@Override
	public final Point[] getCornerPoints() {
		return this.barcode.e;
	}
	
	@Override
	public final int getFormat() {
		return this.barcode.a;
	}
	
	@Override
	public final Rect getBoundingBox() {
		final Point[] cornerPoints = this.barcode.e;
		if (cornerPoints == null) {
			return null;
		}
		
		// Same min/max pass as in LegacyBarcodeResult: corners (3,8) and (12,2) give Rect(3, 2,
		// 12, 8). A null e returns null before any Rect is built.
		int left = Integer.MAX_VALUE;
		int top = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE;
		int bottom = Integer.MIN_VALUE;
		
		for (final Point point : cornerPoints) {
			left = Math.min(left, point.x);
			right = Math.max(right, point.x);
			
			top = Math.min(top, point.y);
			bottom = Math.max(bottom, point.y);
		}
		
		return new Rect(left, top, right, bottom);
	}
}

/*
 * Read-only view of one decoded barcode: raw and display text, type, format and position.
 */
package app.barcode;

import android.graphics.Point;
import android.graphics.Rect;

public interface BarcodeResult {
    String getRawValue();

    Rect getBoundingBox();

    String getDisplayText();

    int getValueType();

    Point[] getCornerPoints();

    int getFormat();
}

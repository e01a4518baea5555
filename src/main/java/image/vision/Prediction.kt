/*
 * Pairs a bounding Rect with two label strings, all kept private.
 */
package image.vision

import android.graphics.Rect

data class Prediction(
    private val bbox: Rect,
    private val label: String,
    private val maskLabel: String,
)

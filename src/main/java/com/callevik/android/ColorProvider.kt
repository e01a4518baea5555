package com.callevik.android

/**
 * Gives the colour string configured for a palette code (e.g. "500"), or null/empty when none is set.
 */
interface ColorProvider {
    fun parseColorString(colorCode: String, colorProvider: ColorProvider?): String?
}

/*
 * Converts dp to whole pixels using the system display density.
 */
package app.util2

import android.content.res.Resources

object DimensUtils {

    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}

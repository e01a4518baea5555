/*
 * Adds a 16 dp bottom gap below every grid row except the last, working out each item's row from
 * its layout position and the span count. The parent must use a GridLayoutManager, or the cast
 * fails.
 */
package app.menu

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

class GridSpacingItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Converted once, when the decoration is built, using the system display density.
     */
    private val spacing = dpToPx(16)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val gridLayoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = gridLayoutManager.spanCount
        val totalItems = gridLayoutManager.itemCount

        // Row count, rounded up: 7 items in 3 spans gives 3 rows.
        val height = ceil(totalItems.toDouble() / spanCount).toInt()
        val itemPosition = parent.getChildLayoutPosition(view)
        if (itemPosition == RecyclerView.NO_POSITION) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }

        val itemIndexInDataset = itemPosition + 1
        // This is the item's 1-based row. Position 6 becomes index 7, which is row 3; that equals
        // the row count, so the item gets no bottom gap.
        val x = ceil(itemIndexInDataset.toDouble() / spanCount).toInt()
        val last = x == height
        if (!last) {
            outRect.bottom = spacing
        }
    }


    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}

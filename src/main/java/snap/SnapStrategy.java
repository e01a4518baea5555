/*
 * Contract for a snap strategy, covering the snap distance for a view, the view to settle on when
 * scrolling stops, and the adapter position to fling to.
 */
package snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

abstract class SnapStrategy {

    abstract int[] calculateDistance(RecyclerView.LayoutManager layoutManager, View targetView);

    abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    /**
     * Returns the adapter position to scroll to, for the given fling velocities.
     */
    abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);
}

package snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The snapping decisions that GravitySnapHelper hands off to a strategy.
 */
abstract class SnapStrategy {

    abstract int[] calculateDistance(RecyclerView.o_2 layoutManager, View targetView);

    abstract View findSnapView(RecyclerView.o_2 layoutManager);

    abstract int findTargetSnapPosition(RecyclerView.o_2 layoutManager, int velocityX, int velocityY);
}

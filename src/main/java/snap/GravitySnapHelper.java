/*
 * SnapHelper that hands its snap decisions to a SnapStrategy chosen by gravity and uses a smooth
 * scroller supplied by the caller. Only START assigns a strategy, a StartSnapStrategy built with
 * the given span count. CENTER and END are accepted without assigning one, and any other gravity
 * throws IllegalArgumentException.
 */
package snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.SnapHelper;

import com.callevik.android.widgets.customsnaphelper.SnapGravity;

public class GravitySnapHelper extends SnapHelper {

    private SnapStrategy snapStrategy;
    /**
     * The field name says helper, but it holds the caller's smooth scroller, which is returned for
     * every snap.
     */
    private LinearSmoothScroller orientationHelper;

    public GravitySnapHelper(SnapGravity gravity, int spanCount, LinearSmoothScroller orientationHelper) {
        this.orientationHelper = orientationHelper;
        switch (gravity) {
            case START:
                this.snapStrategy= new StartSnapStrategy(spanCount);
                break;
            case CENTER:
            case END:
                break;
            default:
                throw new IllegalArgumentException("not supported gravity");
        }
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // When the layout manager cannot supply scroll vectors, null is returned and SnapHelper
        // then does not start a smooth snap scroll.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return orientationHelper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return snapStrategy.calculateDistance(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return snapStrategy.findSnapView(layoutManager);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return this.snapStrategy.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }
}

/*
 * Start-gravity strategy: a view is measured by its decorated start against the list's start
 * padding, so a snapped view ends up flush with the padded start edge.
 */
package snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;

class StartSnapStrategy extends BaseSnapStrategy{

    StartSnapStrategy(int spanCount) {
        super(spanCount);
    }

    @Override
    int getViewDistance(RecyclerView.LayoutManager layoutManager, View view, OrientationHelper orientationHelper) {
        // Example: with a start padding of 16 and a decorated start of 40, this returns 24, so the
        // list scrolls 24 px toward the start; a negative result means the view sits partly past
        // the start.
        return this.getViewStart(view, orientationHelper) - this.getEndBound(layoutManager, orientationHelper);
    }

    @Override
    boolean isSnapCandidate(View view, RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper, boolean bottom) {
        // On a forward fling, views already past the start are candidates; otherwise views still
        // after it are. The base class scans until it finds a view that is not a candidate.
        return bottom?this.getViewDistance(layoutManager, view, orientationHelper) < 0: this.getViewDistance(layoutManager, view, orientationHelper) > 0;
    }


    @Override
    int getViewStart(View view, OrientationHelper orientationHelper) {
        return orientationHelper.getDecoratedStart(view);
    }

    @Override
    int getEndBound(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        return orientationHelper.getStartAfterPadding();
    }

}

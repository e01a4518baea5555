package snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u_2;

class StartSnapStrategy extends BaseSnapStrategy{

    StartSnapStrategy(int spanCount) {
        super(spanCount);
    }

    /**
     * Start minus bound, so a negative value means the view starts before the bound.
     */
    @Override
    int getViewDistance(RecyclerView.o_2 layoutManager, View view, u_2 orientationHelper) {
        return this.getViewStart(view, orientationHelper) - this.getEndBound(layoutManager, orientationHelper);
    }

    /**
     * Going forward, only negative distances qualify; going backward, only positive ones. A view
     * at distance 0 never qualifies.
     */
    @Override
    boolean isSnapCandidate(View view, RecyclerView.o_2 layoutManager, u_2 orientationHelper, boolean bottom) {
        return bottom?this.getViewDistance(layoutManager, view, orientationHelper) < 0: this.getViewDistance(layoutManager, view, orientationHelper) > 0;
    }


    @Override
    int getViewStart(View view, u_2 orientationHelper) {
        return orientationHelper.g(view);
    }

    @Override
    int getEndBound(RecyclerView.o_2 layoutManager, u_2 orientationHelper) {
        return orientationHelper.m();
    }

}

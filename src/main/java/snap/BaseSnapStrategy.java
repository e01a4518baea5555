/*
 * Snap logic shared by the snap strategies for a RecyclerView laid out in rows of spanCount items.
 * Snapping is allowed only to row-start positions, which are multiples of spanCount, plus the
 * first and last item. findSnapView picks the child to settle on when scrolling stops and stores
 * its adapter position in currentPosition. findTargetSnapPosition reads that stored position to
 * work out the row to fling to, so the two methods share state through it. Subclasses decide where
 * a view starts, which bound it is measured against, and which views count as candidates.
 */
package snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;

abstract class BaseSnapStrategy extends SnapStrategy {
    /**
     * Adapter position of the last chosen snap target; it starts at 0 and changes only in
     * findSnapView.
     */
    private int currentPosition;
    /**
     * Items per row, used to keep targets on row starts; it must not be 0, since positions are
     * taken modulo it.
     */
    private int spanCount;

    BaseSnapStrategy(int spanCount) {
        this.currentPosition = 0;
        this.spanCount = spanCount;
    }

    @Override
    int[] calculateDistance(RecyclerView.LayoutManager layoutManager, View view) {
        int[] out = new int[2];
        if(layoutManager.canScrollHorizontally()) {
            out[0] = this.getViewDistance(layoutManager, view, OrientationHelper.createHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if(layoutManager.canScrollVertically()) {
            out[1] = this.getViewDistance(layoutManager, view, OrientationHelper.createVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Override
    View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper orientationHelper;
        if(layoutManager.canScrollHorizontally()) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        } else {
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }

        int visibleChildCount = layoutManager.getChildCount();
        if (visibleChildCount == 0) {
            return null;
        }

        View closestChild = null;
        int closestDistanceFromEdge = Integer.MAX_VALUE;
        int closestPosition=-1;
        for(int i = 0; i < visibleChildCount; i++) {
            View child = layoutManager.getChildAt(i);
            // The variable name says end, but it holds the subclass's view start, compared with
            // the subclass's bound.
            int childEnd = getViewStart(child, orientationHelper);
            int spaceBottom = getEndBound(layoutManager, orientationHelper);

            int distanceFromEdge = Math.abs(childEnd - spaceBottom);
            // Scrolled all the way back so item 0 sits flush at offset 0 while another item was
            // current: snap to item 0.
            if (orientationHelper.getDecoratedStart(child)==0 && currentPosition!=0 && layoutManager.getPosition(child)==0){ //check placed at first
                closestPosition=layoutManager.getPosition(child);
                closestChild=child;
                break;
            }else if (orientationHelper.getDecoratedEnd(child)==orientationHelper.getEndAfterPadding() && currentPosition!=layoutManager.getItemCount()-1 && layoutManager.getPosition(child)==layoutManager.getItemCount()-1){ //check last placed
                closestPosition=layoutManager.getPosition(child);
                closestChild=child;
                break;
            }else
        if(currentPosition==layoutManager.getPosition(child) && getViewDistance(layoutManager, child, orientationHelper) == 0){
               closestPosition=layoutManager.getPosition(child);
               closestChild=child;
               break;
        }
            else if (layoutManager.getPosition(child)%spanCount==0 && distanceFromEdge<closestDistanceFromEdge){
                closestDistanceFromEdge=distanceFromEdge;
                closestChild=child;
                closestPosition=layoutManager.getPosition(child);

            }

        }
        // When no child was chosen, the previous position is kept.
        currentPosition=closestPosition==-1?currentPosition:closestPosition;

        return closestChild;
    }

    @Override
    int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        OrientationHelper orientationHelper;
        int targetPos = 0;
        if(layoutManager.canScrollHorizontally()) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        } else {
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }

        // Positive velocity on the scrolling axis means a fling toward later items.
        boolean isBottom = layoutManager.canScrollHorizontally()?velocityX > 0: velocityY > 0;

        for(int i= (isBottom ?0: layoutManager.getItemCount()-1);isBottom?i<=layoutManager.getItemCount()-1:i>=0;){
            View view = layoutManager.findViewByPosition(i);
            if(view != null && !this.isSnapCandidate(view, layoutManager, orientationHelper, isBottom)) {
                if (isBottom){

                    // Rounds up to the next row start. Example with spanCount 3 and
                    // currentPosition 3: i=7 gives rows 1 and remainder 1, so 3+3+3=9; i=6 gives
                    // 3+3=6.
                    int rows=(i-currentPosition)/spanCount;
                    int remainder=(i-currentPosition)%spanCount;
                 return  rows*spanCount+(remainder==0?currentPosition:currentPosition+spanCount);
                }else {
                    // Java's % keeps the sign, so the remainder is negative or zero here; any
                    // non-zero value adds a row. Example with spanCount 3 and currentPosition 6:
                    // i=4 gives rows 0+1, so the target is 3.
                    int remainder=(i-currentPosition)%spanCount;
                    int rows=(currentPosition-i)/spanCount;
                    if (remainder!=0) rows++;
                        // When the current item is a last item that is not a row start, counting
                        // starts from the next row boundary. Example with 8 items, spanCount 3 and
                        // current 7: i=5 gives (7-1+3)-3=6.
                        if (currentPosition==layoutManager.getItemCount()-1 && currentPosition%spanCount!=0){
                        return  (currentPosition-currentPosition%spanCount+spanCount)-spanCount*rows;
                    }
                        return  currentPosition-spanCount*rows;
                }
            }
            if (isBottom){
                i++;
            }else {
                i--;
            }

        }
        // No usable view was found, so fall back to the last item on a forward fling, or to
        // position 0 otherwise.
        return isBottom?layoutManager.getItemCount()-1:targetPos;
    }

    abstract boolean isSnapCandidate(View view, RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper, boolean bottom);

    abstract int getViewStart(View view, OrientationHelper orientationHelper);

    abstract int getEndBound(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper);

    abstract int getViewDistance(RecyclerView.LayoutManager layoutManager, View view, OrientationHelper orientationHelper);
}

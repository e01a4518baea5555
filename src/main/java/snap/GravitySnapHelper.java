package snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p;
import androidx.recyclerview.widget.z_2;

import com.callevik.android.widgets.customsnaphelper.SnapGravity;

public class GravitySnapHelper extends z_2 {

    private SnapStrategy snapStrategy;
    private p orientationHelper;

    /**
     * Only START creates a strategy. Any gravity not listed throws IllegalArgumentException.
     */
    public GravitySnapHelper(SnapGravity gravity, int spanCount, p orientationHelper) {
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

    /**
     * Returns the helper passed to the constructor, or null for layout managers of any other type.
     */
    @Override
    protected p f(RecyclerView.o_2 layoutManager) {
        if (!(layoutManager instanceof RecyclerView.z_2.b_2)) {
            return null;
        }
        return orientationHelper;
    }

    /**
     * These overrides delegate to snapStrategy, so it must have been set in the constructor.
     */
    @Override
    public int[] c(RecyclerView.o_2 layoutManager, View targetView) {
        return snapStrategy.calculateDistance(layoutManager, targetView);
    }

    @Override
    public View h(RecyclerView.o_2 layoutManager) {
        return snapStrategy.findSnapView(layoutManager);
    }

    @Override
    public int i(RecyclerView.o_2 layoutManager, int velocityX, int velocityY) {
        return this.snapStrategy.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }
}

package outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rectangle outline over the view's bounds, inset on every side, with the given alpha and
 * corner radius (pixels); used with setClipToOutline for rounded previews.
 */
public class RoundedOutlineProvider extends ViewOutlineProvider {
    private final float alpha;
    private final float radius;
    private final int inset;

    public RoundedOutlineProvider(float alpha, float radius, int inset) {
        this.alpha = alpha;
        this.radius = radius;
        this.inset = inset;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(inset, inset, view.getWidth() - inset, view.getHeight() - inset, radius);
        outline.setAlpha(alpha);
    }
}

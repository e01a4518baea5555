package carousel;

import android.view.View;

/**
 * Supplies the page views of a {@link com.callevik.android.custom.components.carouselview.CarouselView}.
 */
public interface CarouselViewListener {

    /**
     * Returns the view shown as page {@code position}; called once for each page the carousel
     * builds.
     */
    View getView(int position);
}

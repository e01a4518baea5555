package app.media.inject;

import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;

/**
 * Takes the concrete fragment class, so each fragment type needs its own injector.
 */
public interface GalleryImageMediaInjector {

    /**
     * Injects dependencies into the provided {@link GalleryImageMediaFragment}.
     *
     * @param fragment The fragment to inject dependencies into.
     */
    void inject(GalleryImageMediaFragment fragment);
}

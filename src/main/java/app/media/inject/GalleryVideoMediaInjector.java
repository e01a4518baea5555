package app.media.inject;

import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;

/**
 * Takes the concrete fragment class, so each fragment type needs its own injector.
 */
public interface GalleryVideoMediaInjector {

    /**
     * Injects dependencies into the provided {@link GalleryVideoMediaFragment}.
     *
     * @param fragment The fragment to inject dependencies into.
     */
    void inject(GalleryVideoMediaFragment fragment);
}

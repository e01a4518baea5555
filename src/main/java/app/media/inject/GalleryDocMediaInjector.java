package app.media.inject;

import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;

/**
 * Takes the concrete fragment class, so each fragment needs its own injector.
 */
public interface GalleryDocMediaInjector {

    /**
     * Injects dependencies into the provided {@link GalleryDocMediaFragment}.
     *
     * @param fragment The fragment to inject dependencies into.
     */
    void inject(GalleryDocMediaFragment fragment);
}

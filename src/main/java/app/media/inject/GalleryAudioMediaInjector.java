package app.media.inject;

import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;

/**
 * Takes the concrete fragment class, so each fragment type needs its own injector.
 */
public interface GalleryAudioMediaInjector {

    /**
     * Injects dependencies into the provided {@link GalleryAudioMediaFragment}.
     *
     * @param fragment The fragment to inject dependencies into.
     */
    void inject(GalleryAudioMediaFragment fragment);
}

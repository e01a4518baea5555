package app.hilt.fragment;

/**
 * Hook that ImageViewerFragmentBase casts generatedComponent() to, so it can inject each fragment once.
 */
public interface ImageViewerFragmentInjector {
    void inject(ImageViewerFragment viewerFragment);
}

package app.hilt.fragment;

/**
 * Hook that FileViewerFragmentBase casts generatedComponent() to, so it can inject each fragment once.
 */
public interface FileViewerFragmentInjector {
    void inject(FileViewerFragment viewerFragment);
}

package app.hilt.fragment;

/**
 * Hook that FileViewerFragmentBase casts s2() to, so it can inject each fragment once.
 */
public interface FileViewerFragmentInjector {
    void inject(FileViewerFragment viewerFragment);
}

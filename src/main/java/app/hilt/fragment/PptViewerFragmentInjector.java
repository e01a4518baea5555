/*
 * Single-method hook for injecting a PptViewerFragment.
 */
package app.hilt.fragment;

public interface PptViewerFragmentInjector {
    void inject(PptViewerFragment viewerFragment);
}

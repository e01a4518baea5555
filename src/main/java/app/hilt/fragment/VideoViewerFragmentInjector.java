/*
 * Single-method hook for injecting a VideoViewerFragment.
 */
package app.hilt.fragment;

public interface VideoViewerFragmentInjector {
    void inject(VideoViewerFragment viewerFragment);
}

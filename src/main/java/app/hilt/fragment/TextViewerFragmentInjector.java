/*
 * Single-method hook for injecting a TextViewerFragment.
 */
package app.hilt.fragment;

public interface TextViewerFragmentInjector {
    void inject(TextViewerFragment viewerFragment);
}

/*
 * Single-method hook for injecting a PdfViewerFragment.
 */
package app.hilt.fragment;

public interface PdfViewerFragmentInjector {
    void inject(PdfViewerFragment viewerFragment);
}

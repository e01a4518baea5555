/*
 * Declares one callback that is passed a DocViewerFragment instance.
 */
package app.hilt.fragment;

public interface DocViewerListener {
    void onDocViewerAttached(DocViewerFragment docViewerFragment);
}

/*
 * Declares one callback that is passed an AudioViewerFragment instance.
 */
package app.hilt.fragment;

public interface AudioViewerListener {
    void onAudioViewerAttached(AudioViewerFragment audioViewerFragment);
}

package app.menu;

/**
 * Receives the attachment menu's choices; MenuAdapter calls one member per tapped row, before its
 * MenuActionListener.onDone.
 */
public interface MenuActions {

    void onDocumentSelected();

    void onCameraSelected();

    void onGallerySelected();

    void onAudioClick();

    void onVideoClicked();

    void onGifClicked();

    void onLocationClicked();

    void openPoll();
}

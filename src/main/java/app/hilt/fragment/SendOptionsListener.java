/*
 * Callbacks for the four choices in the send-options bottom sheet.
 */
package app.hilt.fragment;

public interface SendOptionsListener {
    void onSendAsChat();
    void onBroadcastToEveryone();
    void onSendToSpecificMembers();
    void onCancel();
}

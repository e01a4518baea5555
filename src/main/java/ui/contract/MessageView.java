/*
 * View contract for showing a single text message to the user.
 */
package ui.contract;

public interface MessageView {

    void showMessage(String message);
}

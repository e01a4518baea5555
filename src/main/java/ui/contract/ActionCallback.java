/*
 * Callback with a single no-argument method invoked for an action.
 */
package ui.contract;

public interface ActionCallback {
    void onAction();
}

/*
 * Callback that delivers a single String result through onResult.
 */
package ui.contract;

public interface StringCallback {
    void onResult(String value);
}

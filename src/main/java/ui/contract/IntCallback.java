/*
 * Callback that receives a single int value through onValue.
 */
package ui.contract;

public interface IntCallback {
    void onValue(int value);
}

/*
 * Callback that receives a single boolean value through onToggle.
 */
package ui.contract;

public interface BooleanCallback{

    void onToggle(boolean b);
}

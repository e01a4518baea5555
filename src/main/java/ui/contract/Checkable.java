/*
 * Contract for anything that can report whether it is checked.
 */
package ui.contract;

public interface Checkable {
    boolean isChecked();
}

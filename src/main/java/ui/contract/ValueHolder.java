/*
 * Contract for setting a value; getLabel returns null unless an implementation overrides it.
 */
package ui.contract;

public interface ValueHolder {

    default String getLabel() {
        return null;
    }

    void setValue(Object value);
}

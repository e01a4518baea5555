package ui.contract;

/**
 * Exposes a label and accepts a value of any type through setValue.
 */
public interface ValueHolder {

    String getLabel();

    void setValue(Object value);
}

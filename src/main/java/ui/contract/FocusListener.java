package ui.contract;

/**
 * Called when the dialog's main area is tapped to look at it more closely.
 */
public interface FocusListener {
    void onFocus();
}

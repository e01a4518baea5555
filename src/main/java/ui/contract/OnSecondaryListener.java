package ui.contract;

/**
 * Called when the secondary (second) button of a dialog is tapped.
 */
public interface OnSecondaryListener {
    void onSecondaryAction();
}

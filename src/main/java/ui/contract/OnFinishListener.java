package ui.contract;

/**
 * Listener for the end of a dialog's content; the dialog builder only holds it.
 */
public interface OnFinishListener {
}

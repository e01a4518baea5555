package mention;

import android.text.Editable;

/**
 * Told when an item of the mention popup is picked and when the popup shows or hides.
 */
public interface MentionSelectionListener<T> {

    /**
     * Writes the picked item into the text; returning true closes the popup.
     */
    boolean onItemSelected(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}

/*
 * Item-click callback that also receives the spinner dialog and the value chosen in it.
 */
package api;

import android.view.View;
import android.widget.AdapterView;

import app.dialogs.SpinnerDialogFragment;

public interface ItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog, Object value);
}

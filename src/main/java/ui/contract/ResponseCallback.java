package ui.contract;

import android.view.View;
import android.widget.AdapterView;

import api.ItemClickListener;

import app.dialogs.SpinnerDialogFragment;

/**
 * Item-click listener for dialogs that only need to know that the user responded: any item click
 * calls onResponse.
 */
public abstract class ResponseCallback implements ItemClickListener {

    public abstract void onResponse();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog, Object value) {
        onResponse();
    }
}

/*
 * Opens a yes/no confirmation dialog when a directory row is tapped, naming the directory in its
 * message. The yes button hands this listener to ImportConfirmListener, which reads its adapter
 * and result to start the import.
 */
package com.callevik.android.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.Jackson.DirectoryResult;
import com.callevik.android.R;

class ImportClickListener implements View.OnClickListener {

    final ImportDirectoryAdapter adapter;
    final DirectoryResult result;

    @Override
    public void onClick(View v) {
        // The message joins two string resources around the directory name, so any spacing comes
        // from those resources.
        new AlertDialog.Builder(adapter.context)
                .setTitle(R.string.import_directory)
                .setMessage(adapter.context.getString(R.string.do_you_wish_to_import) + result.getName() + adapter.context.getString(R.string.directory))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new ImportConfirmListener(this))
                .setNegativeButton(android.R.string.no, null).show();
    }

    ImportClickListener(ImportDirectoryAdapter importDirectoryAdapter, DirectoryResult directory) {
        this.adapter = importDirectoryAdapter;
        this.result = directory;
    }
}

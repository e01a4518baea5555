/*
 * Runs the import once the user confirms the dialog, taking the directory id and name from the
 * originating ImportClickListener and the group id from its adapter.
 */
package com.callevik.android.adapters;

import android.content.DialogInterface;

class ImportConfirmListener implements DialogInterface.OnClickListener {
    private final ImportClickListener clickListener;

    ImportConfirmListener(ImportClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImportClickListener clickListener = this.clickListener;
        // Goes through the adapter's static accessors because startImport and groupId are private.
        ImportDirectoryAdapter.importDirectory(clickListener.adapter,
                clickListener.result.getDirectoryId(),
                ImportDirectoryAdapter.getGroupId(this.clickListener.adapter),
                clickListener.result.getName());
    }
}

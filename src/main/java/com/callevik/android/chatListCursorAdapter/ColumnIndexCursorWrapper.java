/*
 * Wraps a cursor so a lookup of the BaseColumns _ID column succeeds even when the query has no
 * such column, returning the index given at construction.
 */
package com.callevik.android.chatListCursorAdapter;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;

public class ColumnIndexCursorWrapper extends CursorWrapper {

    private int idColumnIndex;

    public ColumnIndexCursorWrapper(Cursor cursor, int colIndex) {
        super(cursor);
        this.idColumnIndex = colIndex;
    }

    @Override
    public int getColumnIndex(String columnName) {
        int columnIndex = super.getColumnIndex(columnName);
        if (columnIndex < 0 && BaseColumns._ID.equals(columnName)) {
            return idColumnIndex;
        }
        return columnIndex;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        int columnIndex = getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        // Reached only when the lookup above is negative, so the wrapped cursor raises its usual
        // error for the missing column.
        return super.getColumnIndexOrThrow(columnName);
    }
}

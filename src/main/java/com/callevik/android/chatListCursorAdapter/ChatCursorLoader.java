/*
 * Runs an ORMLite prepared query as a raw Android Cursor on a background thread and keeps the last
 * delivered cursor so it can be delivered again on start. Each new cursor is registered with the
 * loader's ForceLoadContentObserver, so a change notification on that cursor triggers a reload.
 * The loader owns its cursors: deliverResult closes the one it replaces, onCanceled closes one
 * dropped by cancellation, and onReset closes the held one.
 */
package com.callevik.android.chatListCursorAdapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.StatementBuilder;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.sql.SQLException;

public class ChatCursorLoader<T> extends AsyncTaskLoader<Cursor> {

    private Dao<T, ?> modelDao;
    private PreparedQuery<T> query;
    private Cursor cursor;
    /**
     * A single observer is shared by every loaded cursor. On a change it either reloads while
     * started or marks the change for takeContentChanged.
     */
    final ForceLoadContentObserver cursorObserver = new ForceLoadContentObserver();

    public ChatCursorLoader(Context context, Dao<T, ?> dao, PreparedQuery<T> query) {
        super(context);
        this.modelDao = dao;
        this.query = query;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = null;
        // The cast to AndroidCompiledStatement needs an Android connection source. On SQLException
        // the method returns null and registers no observer.
        try {
            // The Android connection is shared by the helper, so it is not released here.
            cursor = ((AndroidCompiledStatement) query.compile(
                    modelDao.getConnectionSource().getReadOnlyConnection(modelDao.getTableName()),
                    StatementBuilder.StatementType.SELECT)).getCursor();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            // Ensure the cursor window is filled
            cursor.getCount();
            registerCursorObserver(cursor, cursorObserver);
        }
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        if (isReset()) {
            // An async query came in while the loader is reset.
            // We don't need the result.
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        Cursor oldCursor = this.cursor;
        this.cursor = cursor;

        if (isStarted()) {
            super.deliverResult(cursor);
        }

        // The old cursor is closed only after the new one has been handed on, and never when
        // onStartLoading delivers the same object again.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // Reloads when nothing is cached, or when the observer flagged a change while the loader
        // was stopped.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onStopLoading() {
        // Cancelling keeps the cached cursor, so a later start can deliver it again without a
        // query.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        writer.print(prefix);
        writer.print("mCursor=");
        writer.println(cursor);
    }

    void registerCursorObserver(Cursor cursor, ContentObserver observer) {
        cursor.registerContentObserver(cursorObserver);
    }
}

package com.callevik.android.chatListCursorAdapter;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class ChatListLoader<T, ID> extends AsyncTaskLoader<List<T>> {

    private Dao<T, ID> dao;
    private PreparedQuery<T> query;
    private List<T> results = null;

    public ChatListLoader(Context context, Dao<T, ID> dao, PreparedQuery<T> query) {
        super(context);
        this.dao = dao;
        this.query = query;
    }

    /* Runs on a worker thread */
    @Override
    public List<T> loadInBackground() {
        // A null query loads every row. A SQL failure returns an empty immutable list instead of
        // an error.
        try {
            if (query != null)
                return dao.query(query);
            else
                return dao.queryForAll();
        } catch (SQLException e) {
            return Collections.emptyList();
        }

    }

    @Override
    public void deliverResult(List<T> data) {
        if (isReset()) {
            // An async query came in while the loader is reset
            if (data != null) {
                releaseResults(data);
            }
            return;
        }

        List<T> oldResults = results;
        results = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // Invalidate the old data as we don't need it any more.
        if (oldResults != null && !oldResults.isEmpty()) {
            releaseResults(oldResults);
        }
    }

    @Override
    protected void onStartLoading() {
        // Only a start with no cached list runs a query; later starts deliver the cached list
        // again.
        if (results != null) {
            deliverResult(results);
        } else {
            forceLoad();
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<T> data) {
        super.onCanceled(data);
        // Cancelled results never reach the consumer, so they are released here. The release hook
        // does nothing unless a subclass overrides it.
        releaseResults(data);
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // After reset the cached list is released and cleared, so the next start queries again.
        if (results != null) {
            releaseResults(results);
            results = null;
        }
    }

    // Hook for subclasses to release loaded results
    protected void releaseResults(List<T> data) {

    }
}

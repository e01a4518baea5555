package api;

import com.callevik.android.Jackson.SPResult;

/**
 * Receives the SPResult, with no separate error path.
 */
public interface ResultCallback {
    void execute(SPResult result);
}

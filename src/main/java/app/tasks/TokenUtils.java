package app.tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Reads the push token out of the messaging token task. Blocks until the task ends, so it is for
 * background threads (jobs) only. A failed task gives null.
 */
public final class TokenUtils {

    private TokenUtils() {
    }

    public static String toTokenString(Task<String> task) {
        try {
            return Tasks.await(task);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Maps priority and status words, ignoring case, to color resource ids. Any unrecognized word gets
 * an entry from the form_colors array chosen by its hash, so the same word always gets the same
 * color.
 */
package app.bridatro;

import android.content.Context;
import android.content.res.TypedArray;

import com.callevik.android.R;

public class ColorResolver {

    /**
     * Returns a resource id, not a color value; a null priority throws on toLowerCase.
     */
    public static int getPriorityColor(Context context, String priority) {
        switch (priority.toLowerCase()) {
            case "critical":
                return R.color.color_priority_critical;
            case "high":
                return R.color.color_priority_high;
            case "warn":
            case "medium":
            case "out":
            case "warning":
                return R.color.color_priority_warning;
            case "low":
                return R.color.color_priority_low;
            default:
                return getRandomFormColor(context, priority);
        }
    }

    /**
     * Takes a status word such as open or done, and each group of aliases shares one color id.
     */
    public static int getStatusColor(Context context, String priority) {
        switch (priority.toLowerCase()) {
            case "open":
            case "start":
                return R.color.color_status_open;
            case "done":
            case "end":
            case "complete":
            case "close":
            case "closed":
            case "finish":
            case "completed":
                return R.color.color_status_done;
            case "in progress":
            case "out":
                return R.color.color_status_in_progress;
            default:
                return getRandomFormColor(context, priority);
        }
    }

    private static int getRandomFormColor(Context context, String key) {
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.form_colors);
        // For example, with 6 entries and a hash of 20, the position is 20 % 6 = 2.
        int position = Math.abs(key.hashCode()) % typedArray.length();
        int colorRes = typedArray.getResourceId(position, R.color.color_form_random_1);
        // Recycling releases the TypedArray once the id has been read.
        typedArray.recycle();
        return colorRes;
    }
}

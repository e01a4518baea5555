package navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity from another one, with extras and, when a request code is given, for a
 * result.
 */
public final class ActivityLauncher {

    private final Activity from;
    private final Class<? extends Activity> target;
    private Bundle extras;
    private int requestCode = -1;

    private ActivityLauncher(Activity from, Class<? extends Activity> target) {
        this.from = from;
        this.target = target;
    }

    public static ActivityLauncher from(Activity from, Class<? extends Activity> target) {
        return new ActivityLauncher(from, target);
    }

    public ActivityLauncher withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ActivityLauncher withExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public void launch() {
        Intent intent = new Intent(from, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (requestCode != -1) {
            from.startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }
}

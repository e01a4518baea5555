package app.forms2;

import android.app.Activity;
import android.view.View;

/**
 * Goes back from the given screen, as the system back key would.
 */
public class BackClickListener implements View.OnClickListener {
    Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

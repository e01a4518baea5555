/*
 * Click handler that calls ActivityNavigator.openForgetPassword with the stored context, its two
 * stored flags and two fixed false values. It then finishes the screen by casting that same
 * context to BaseActivity.
 */
package app.forms2;

import android.content.Context;
import android.view.View;

import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.base.BaseActivity;

public class ActionAndFinishClickListener implements View.OnClickListener {

    Context context;
    boolean flagOne, flagTwo;

    public ActionAndFinishClickListener(Context context, boolean flagOne, boolean flagTwo) {
        super();
        this.context = context;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        // The context must be a BaseActivity, because the next line casts it in order to finish
        // it; any other Context throws ClassCastException after navigation has already begun.
        navigator.openForgetPassword(context, flagOne, flagTwo, false, false);
        ((BaseActivity) context).finish();
    }
}

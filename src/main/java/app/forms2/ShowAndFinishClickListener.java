/*
 * Opens the register screen through ActivityNavigator with the stored stack flags, then finishes
 * the current screen, so the context must be a BaseActivity.
 */
package app.forms2;

import android.content.Context;
import android.view.View;

import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.base.BaseActivity;

public class ShowAndFinishClickListener implements View.OnClickListener{
    Context context;
    boolean addToStack;
    boolean clearTop;
    public ShowAndFinishClickListener(Context context, boolean addToStack, boolean clearTop){
        this.addToStack = addToStack;
        this.clearTop = clearTop;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        new ActivityNavigator().openRegisterScreenReverse(context, addToStack,null, clearTop, false);
        ((BaseActivity) context).finish();
    }
}

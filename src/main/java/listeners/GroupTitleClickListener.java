package listeners;

import android.app.Activity;
import android.view.View;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.ActivityNavigator;

/**
 * A tap on the group name in the chat toolbar opens the group's members.
 */
public class GroupTitleClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ModelGroup group;

    public GroupTitleClickListener(Activity activity, ModelGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.openGroupMembers(activity, group);
    }
}

/*
 * Connects the view fields and buttons of TaskAssigneeFragment to the inflated layout, and later
 * disconnects them. The constructor looks up each view by id through Utils, which fails if a
 * required view is missing or has the wrong type. It gives all three buttons a click listener that
 * calls setSelectAssigneeOrRole. unbind reverses this once: it nulls the fragment's view fields,
 * removes the listeners and drops its own references, and a second call throws.
 */
package com.callevik.android.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class TaskAssigneeFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private TaskAssigneeFragment target;
    /**
     * The button views are kept so unbind can remove the listeners set on them.
     */
    private View viewSelectAssigneeOrRole;
    private View viewChangeRole;
    private View viewChangeUser;

    public TaskAssigneeFragment_ViewBinding(final TaskAssigneeFragment fragment, View view) {
        target = fragment;
        View view2 = Utils.findRequiredView(view, R.id.selectAssigneeOrRoleButton, "field 'selectAssigneeOrRoleButton'");
        fragment.selectAssigneeOrRoleButton = Utils.castView(view2, R.id.selectAssigneeOrRoleButton, "field 'selectAssigneeOrRoleButton'", Button.class);
        viewSelectAssigneeOrRole = view2;
        // DebouncingOnClickListener filters rapid repeat clicks and passes the rest to doClick.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.setSelectAssigneeOrRole();
            }
        });
        // Change role and change user get the same body as the first button, so both reopen the
        // role-or-member dialog rather than going straight to one picker.
        view2 = Utils.findRequiredView(view, R.id.changeRoleButton, "field 'changeRoleButton'");
        fragment.changeRoleButton = Utils.castView(view2, R.id.changeRoleButton, "field 'changeRoleButton'", Button.class);
        viewChangeRole = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.setSelectAssigneeOrRole();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.changeUserButton, "field 'changeUserButton'");
        fragment.changeUserButton = Utils.castView(view2, R.id.changeUserButton, "field 'changeUserButton'", Button.class);
        viewChangeUser = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.setSelectAssigneeOrRole();
            }
        });
        // Containers and text views get no listeners, so unbind only has to clear their fields.
        fragment.selectAssigneeOrRoleContainer = Utils.findRequiredViewAsType(view, R.id.selectAssigneeOrRoleContainer, "field 'selectAssigneeOrRoleContainer'", LinearLayout.class);
        fragment.roleContainer = Utils.findRequiredViewAsType(view, R.id.roleContainer, "field 'roleContainer'", LinearLayout.class);
        fragment.assigneeContainer = Utils.findRequiredViewAsType(view, R.id.assigneeContainer, "field 'assigneeContainer'", LinearLayout.class);
        fragment.roleTextView = Utils.findRequiredViewAsType(view, R.id.roleTextView, "field 'roleTextView'", TextView.class);
        fragment.numberOfUsersTextView = Utils.findRequiredViewAsType(view, R.id.numberOfUsersTextView, "field 'numberOfUsersTextView'", TextView.class);
        fragment.departMentTextView = Utils.findRequiredViewAsType(view, R.id.departMentTextView, "field 'departMentTextView'", TextView.class);
        fragment.roleTextViewForAssignee = Utils.findRequiredViewAsType(view, R.id.roleTextViewForAssignee, "field 'roleTextViewForAssignee'", TextView.class);
        fragment.departMentAssigneeTextView = Utils.findRequiredViewAsType(view, R.id.departMentAssigneeTextView, "field 'departMentAssigneeTextView'", TextView.class);
        fragment.assigneeNameTextView = Utils.findRequiredViewAsType(view, R.id.assigneeNameTextView, "field 'assigneeNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TaskAssigneeFragment fragment = target;
        // Throws on a second unbind, because the first one set target to null.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so the guard above catches repeat calls. The fragment's view
        // fields are then nulled so it holds no views after its view is gone.
        target = null;
        fragment.selectAssigneeOrRoleButton = null;
        fragment.changeRoleButton = null;
        fragment.changeUserButton = null;
        fragment.selectAssigneeOrRoleContainer = null;
        fragment.roleContainer = null;
        fragment.assigneeContainer = null;
        fragment.roleTextView = null;
        fragment.numberOfUsersTextView = null;
        fragment.departMentTextView = null;
        fragment.roleTextViewForAssignee = null;
        fragment.departMentAssigneeTextView = null;
        fragment.assigneeNameTextView = null;
        // Removing the listeners stops the buttons from keeping the fragment reachable through the
        // anonymous listeners.
        viewSelectAssigneeOrRole.setOnClickListener(null);
        viewSelectAssigneeOrRole = null;
        viewChangeRole.setOnClickListener(null);
        viewChangeRole = null;
        viewChangeUser.setOnClickListener(null);
        viewChangeUser = null;
    }
}

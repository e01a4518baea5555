/*
 * Binds TaskAssigneeFragment's view fields from its inflated layout and wires its buttons, and
 * undoes both on unbind. The constructor finds each required view by id and casts it to the
 * declared type. It fails at once if a view is missing or of the wrong type. All three buttons
 * call setSelectAssigneeOrRole through debouncing listeners, so picking, changing the role and
 * changing the user all reopen the same dialog. unbind clears the fields and listeners and can run
 * only once.
 */
package com.callevik.android.ui.main.assignee;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class TaskAssigneeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as spent.
   */
  private TaskAssigneeFragment target;

  /**
   * The button views are kept so unbind can remove their listeners after the fragment's fields are
   * cleared.
   */
  private View selectAssigneeOrRoleView;

  private View changeRoleView;

  private View changeUserView;

  public TaskAssigneeFragment_ViewBinding(final TaskAssigneeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field, when the id is not found under source.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.selectAssigneeOrRoleButton, "field 'selectAssigneeOrRoleButton'");
    target.selectAssigneeOrRoleButton = butterknife.internal.Utils.castView(view, R.id.selectAssigneeOrRoleButton, "field 'selectAssigneeOrRoleButton'", Button.class);
    selectAssigneeOrRoleView = view;
    // The debouncing listener ignores clicks that arrive right after one it handled, so a double
    // tap opens the dialog only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectAssigneeOrRole();
      }
    });
    // The change-role button reopens the same assign-type dialog as the picker button, not the
    // role chooser directly.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.changeRoleButton, "field 'changeRoleButton'");
    target.changeRoleButton = butterknife.internal.Utils.castView(view, R.id.changeRoleButton, "field 'changeRoleButton'", Button.class);
    changeRoleView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectAssigneeOrRole();
      }
    });
    // The change-user button is routed the same way, so either kind of assignment can replace the
    // current one.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.changeUserButton, "field 'changeUserButton'");
    target.changeUserButton = butterknife.internal.Utils.castView(view, R.id.changeUserButton, "field 'changeUserButton'", Button.class);
    changeUserView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectAssigneeOrRole();
      }
    });
    // Containers and text views have no listeners, so they are only found and cast.
    target.selectAssigneeOrRoleContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selectAssigneeOrRoleContainer, "field 'selectAssigneeOrRoleContainer'", LinearLayout.class);
    target.roleContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.roleContainer, "field 'roleContainer'", LinearLayout.class);
    target.assigneeContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.assigneeContainer, "field 'assigneeContainer'", LinearLayout.class);
    target.roleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.roleTextView, "field 'roleTextView'", TextView.class);
    target.numberOfUsersTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.numberOfUsersTextView, "field 'numberOfUsersTextView'", TextView.class);
    target.departMentTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.departMentTextView, "field 'departMentTextView'", TextView.class);
    target.roleTextViewForAssignee = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.roleTextViewForAssignee, "field 'roleTextViewForAssignee'", TextView.class);
    target.departMentAssigneeTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.departMentAssigneeTextView, "field 'departMentAssigneeTextView'", TextView.class);
    target.assigneeNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.assigneeNameTextView, "field 'assigneeNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskAssigneeFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above trips on any later call.
    this.target = null;

    target.selectAssigneeOrRoleButton = null;
    target.changeRoleButton = null;
    target.changeUserButton = null;
    target.selectAssigneeOrRoleContainer = null;
    target.roleContainer = null;
    target.assigneeContainer = null;
    target.roleTextView = null;
    target.numberOfUsersTextView = null;
    target.departMentTextView = null;
    target.roleTextViewForAssignee = null;
    target.departMentAssigneeTextView = null;
    target.assigneeNameTextView = null;

    // Removing the listeners means the views no longer call back into the fragment.
    selectAssigneeOrRoleView.setOnClickListener(null);
    selectAssigneeOrRoleView = null;
    changeRoleView.setOnClickListener(null);
    changeRoleView = null;
    changeUserView.setOnClickListener(null);
    changeUserView = null;
  }
}

/*
 * Shows a titleless dialog with two choices, assign by role or assign by user, and reports the
 * chosen one to a StringCallback as one of the two string constants. showAssigneeDialog creates
 * the fragment, stores the listener in a plain field and shows it through the activity's support
 * fragment manager. onCreateDialog builds the dialog and wires a click handler to each choice's
 * container.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.callevik.android.R;
import com.callevik.android.ui.base.BaseActivity;

import api.StringCallback;

public class AssigneeDialogFragment extends DialogFragment {
  Dialog dialog;
  StringCallback listener;
  /**
   * These are the only two values ever passed to the listener, one per container.
   */
  public static String ASSIGN_BY_ROLE = "ASSIGN_BY_ROLE";
  public static String ASSIGN_BY_USER = "ASSIGN_BY_USER";

  /**
   * The context must be a BaseActivity. The listener is not called when null, as after the fragment
   * is recreated.
   */
  public static void showAssigneeDialog(Context context, StringCallback listener) {
    AssigneeDialogFragment dialogFragment = new AssigneeDialogFragment();
    dialogFragment.listener = listener;
    BaseActivity baseActivity = (BaseActivity) context;
    dialogFragment.show(baseActivity.getSupportFragmentManager(), "");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    dialog = new Dialog(getContext());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.task_assignee_dialog_fragment);

    LinearLayout assignByRoleContainer = dialog
        .findViewById(R.id.assignByRoleContainer);
    assignByRoleContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so anything the listener opens does
        // not appear under a dialog that is still showing.
        dismiss();
        if (listener != null) {
          listener.onResult(ASSIGN_BY_ROLE);
        }
      }
    });

    LinearLayout assignByUserContainer = dialog
        .findViewById(R.id.assignByUserContainer);
    assignByUserContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
        if (listener != null) {
          listener.onResult(ASSIGN_BY_USER);
        }
      }
    });


    // A tap outside cancels the dialog without calling the listener, so the caller receives no
    // result.
    dialog.setCanceledOnTouchOutside(true);
    dialog.create();
    dialog.show();
    return dialog;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  @SuppressWarnings("deprecation")
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

}

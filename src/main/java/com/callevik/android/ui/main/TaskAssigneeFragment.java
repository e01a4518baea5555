/*
 * Lets the user assign a task either to a role in the group or to one group member, and keeps that
 * choice on the hosting CreateTaskActivity. The layout shows one of three panels: the choose
 * prompt, the role panel or the member panel. A role choice runs through a group-roles request,
 * RolePickerCallback, RoleSelectListener and RoleCountCallback, which call back into
 * setAssigneeRole. A member choice reads local group members, fetches that user's details and
 * calls setAssigneeUser. Each setter clears the other's key on the activity, so after either call
 * only one of role name and user id is stored.
 */
package com.callevik.android.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.callevik.android.ApplicationFile;
import com.callevik.android.CreateTaskActivity;
import app.dialogs.AssigneeDialogFragment;
import app.dialogs.SpinnerDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.di.component.fragment.FragmentComponent;
import com.callevik.android.models.EmployeeRole;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import api.ResultCallback;
import api.ApiClient;
import api.ItemClickListener;
import api.StringCallback;
import api.CompanyApi;
import api.UserApi;
import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TaskAssigneeFragment extends BaseFragment {

    @BindView
    Button selectAssigneeOrRoleButton;
    @BindView
    Button changeRoleButton;
    @BindView
    Button changeUserButton;
    @BindView
    LinearLayout selectAssigneeOrRoleContainer;
    @BindView
    LinearLayout roleContainer;
    @BindView
    LinearLayout assigneeContainer;
    @BindView
    TextView roleTextView;
    @BindView
    TextView numberOfUsersTextView;
    @BindView
    TextView departMentTextView;
    @BindView
    TextView roleTextViewForAssignee;
    @BindView
    TextView departMentAssigneeTextView;
    @BindView
    TextView assigneeNameTextView;
    /**
     * Assigned in onCreateView. Both setters and showUserPicker write or read through it, so they
     * must not run before the view is created.
     */
    CreateTaskActivity createTaskActivity;
    /**
     * Read from the arguments in onCreateView. showRolePicker checks it with ValidationUtils, but
     * showUserPicker parses it directly.
     */
    String groupId;

    /**
     * The group id travels in the arguments bundle under "groupId", so onCreateView can read it
     * back even after the system recreates the fragment.
     */
    public static TaskAssigneeFragment newInstance(String groupId) {
        TaskAssigneeFragment fragment = new TaskAssigneeFragment();
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectMembers(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_assignee_layout, container, false);
        ButterKnife.bind(this, view);

        // Runs after ButterKnife.bind so the panel views exist before the branches below toggle or
        // fill them.
        groupId = getArguments().getString("groupId");
        createTaskActivity = (CreateTaskActivity) requireActivity();
        // Restores the earlier choice kept on the activity. With nothing stored it shows the
        // prompt. A stored role name wins over a stored user id. Otherwise the member panel is
        // rebuilt from the stored profile and member.
        if (createTaskActivity.getAssigneeRoleName() == null && createTaskActivity.getAssigneeUserId() == null) {
            selectAssigneeOrRoleContainer.setVisibility(View.VISIBLE);
            roleContainer.setVisibility(View.GONE);
            assigneeContainer.setVisibility(View.GONE);
        } else if (createTaskActivity.getAssigneeRoleName() != null) {
            setAssigneeRole(createTaskActivity.getAssigneeRole());
        } else if (createTaskActivity.getAssigneeUserId() != null) {
            setAssigneeUser(createTaskActivity.getAssigneeProfile(), createTaskActivity.getAssigneeMember());
        }
        return view;
    }

    @Override
    public void k5(Bundle savedInstanceState) {
        super.k5(savedInstanceState);
    }

    @Optional
    @OnClick
    public void setSelectAssigneeOrRole() {
        // All three buttons call this. The answer string picks the path, and any value other than
        // ASSIGN_BY_ROLE goes to the member picker.
        AssigneeDialogFragment.showAssigneeDialog(getActivity(), new StringCallback() {
            @Override
            public void onResult(String type) {
                if (type.equals(AssigneeDialogFragment.ASSIGN_BY_ROLE)) {
                    showRolePicker();
                } else
                    showUserPicker();
            }
        });
    }

    public void showRolePicker() {
        CompanyApi api = ApiClient.getInstance().createService(CompanyApi.class);
        // An invalid group id sends no request. So does a group missing from the local database or
        // one without a company id, since RoleSelectListener later needs that company id.
        if (ValidationUtils.isValid(groupId)) {
            ModelGroup group = database.groupDao().findById(UUID.fromString(groupId));
            if (!ValidationUtils.isValid(group) || !ValidationUtils.isValid(group.getCompanyId())) {
                return;
            }
            // Roles are requested by group id, and RolePickerCallback carries this fragment, the
            // api and the group on to the dialog step.
            ApiClient.enqueueWithExecutor(api.getGroupRoles(group.getGroupId().toString()), "", new RolePickerCallback(this, api, group));
        }
    }

    public void showUserPicker() {
        // Members come from the local database, and the same list backs the dialog, so a tapped
        // position maps straight to a member.
        final ArrayList members = (ArrayList) database.groupMemberDao().getGroupMembers(UUID.fromString(groupId));
        SpinnerDialogFragment.showListWithCallback(members, getString(R.string.select), getString(R.string.select), true, new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment selectionDialogFragment, Object extraData) {
                final ModelGroupMember member = (ModelGroupMember) members.get(position);
                // Details are fetched by the chosen member's user id. The reply is then converted
                // into a plain map so that its "companyDetails" list can be read without a fixed
                // type.
                ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(UserApi.class).getUserDetails(member.getUserId()), "", new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        Log.d("", "");
                        Map<String, Object> rawResponse = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), HashMap.class);
                        ArrayList<Map<String, Object>> companyDetails = (ArrayList<Map<String, Object>>) rawResponse.get("companyDetails");
                        if (companyDetails != null && companyDetails.size() > 0) {
                            // Use the profile that belongs to the company of the task
                            for (Map<String, Object> user : companyDetails) {
                                final String company = (String) user.get("companyId");
                                // Entries with no companyId, or with another company's id, are
                                // skipped. Each matching entry calls setAssigneeUser, so with two
                                // matches the later one stays shown.
                                if (company == null || !company.equals(createTaskActivity.getSelectedGroup().getCompanyId().toString())) {
                                    continue;
                                }
                                // The matching map is converted into a profile, and its role and
                                // designation fill the member panel.
                                ModelCompanyUserProfile profile = ApplicationFile.getInstance().getObjectMapper().convertValue(user, ModelCompanyUserProfile.class);
                                setAssigneeUser(profile, member);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores member and profile on the activity, shows only the member panel, and fills it from
     * the member name and the profile's role and designation.
     */
    public void setAssigneeUser(ModelCompanyUserProfile profile, ModelGroupMember member) {

        createTaskActivity.setAssigneeMember(member);
        createTaskActivity.setAssigneeProfile(profile);
        createTaskActivity.getTabLayout().v(1).r(createTaskActivity.getPagerAdapter().getTabView(1, true));
        selectAssigneeOrRoleContainer.setVisibility(View.GONE);
        assigneeContainer.setVisibility(View.VISIBLE);
        roleContainer.setVisibility(View.GONE);
        assigneeNameTextView.setText(member.getGroupMemberName());
        roleTextViewForAssignee.setText(profile.getRole());
        departMentAssigneeTextView.setText(profile.getDesignation());
        // Storing the user id and nulling the role name makes onCreateView take the member branch
        // when the view is built again.
        createTaskActivity.setAssigneeUserId(member.getUserId().toString());
        createTaskActivity.setAssigneeRoleName(null);
    }

    /**
     * Shows only the role panel. A role pick calls this twice: first with no count, then from
     * RoleCountCallback once the count arrives.
     */
    public void setAssigneeRole(EmployeeRole role) {
        createTaskActivity.setAssigneeRole(role);
        createTaskActivity.getTabLayout().v(1).r(createTaskActivity.getPagerAdapter().getTabView(1, true));
        selectAssigneeOrRoleContainer.setVisibility(View.GONE);
        assigneeContainer.setVisibility(View.GONE);
        roleContainer.setVisibility(View.VISIBLE);
        roleTextView.setText(role.getRole());
        // A null count, as before the count request returns, shows an empty field, while a count
        // of 12 shows "12".
        if (role.getTotalEmployees() != null) {
            numberOfUsersTextView.setText(role.getTotalEmployees().toString());
        } else {
            numberOfUsersTextView.setText("");
        }
        // Storing the role name and clearing the user id makes onCreateView take the role branch
        // when the view is built again.
        createTaskActivity.setAssigneeRoleName(role.getRole());
        createTaskActivity.setAssigneeUserId(null);
    }
}

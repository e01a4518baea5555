/*
 * Assignee tab of task creation: the user assigns the task either to a role or to one group
 * member, and the tab shows whichever was chosen. The choice is stored on the hosting
 * CreateTaskActivity. showRole clears the assignee user id and showAssignee clears the role, and
 * onCreateView rebuilds the matching panel from those values. A role choice passes through
 * RoleListCallback, RoleChooserListener and RoleEmployeeCountCallback; a member choice uses
 * locally stored group members plus a profile request. Three panels (picker, role, assignee) are
 * shown one at a time.
 */
package com.callevik.android.ui.main.assignee;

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

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.EmployeeRole;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.main.task.CreateTaskActivity;

import api.ApiClient;
import api.CompanyApi;
import api.ItemClickListener;
import api.ResultCallback;
import api.StringCallback;
import api.UserService;

import app.dialogs.AssigneeDialogFragment;
import app.dialogs.SpinnerDialogFragment;

import app.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TaskAssigneeFragment extends TaskAssigneeFragmentBase {

    @BindView(R.id.selectAssigneeOrRoleButton)
    Button selectAssigneeOrRoleButton;

    @BindView(R.id.changeRoleButton)
    Button changeRoleButton;

    @BindView(R.id.changeUserButton)
    Button changeUserButton;

    @BindView(R.id.selectAssigneeOrRoleContainer)
    LinearLayout selectAssigneeOrRoleContainer;

    @BindView(R.id.roleContainer)
    LinearLayout roleContainer;

    @BindView(R.id.assigneeContainer)
    LinearLayout assigneeContainer;

    @BindView(R.id.roleTextView)
    TextView roleTextView;

    @BindView(R.id.numberOfUsersTextView)
    TextView numberOfUsersTextView;

    @BindView(R.id.departMentTextView)
    TextView departMentTextView;

    @BindView(R.id.roleTextViewForAssignee)
    TextView roleTextViewForAssignee;

    @BindView(R.id.departMentAssigneeTextView)
    TextView departMentAssigneeTextView;

    @BindView(R.id.assigneeNameTextView)
    TextView assigneeNameTextView;

    /**
     * Set in onCreateView; showRole and showAssignee use it, so they must not run before the view
     * exists.
     */
    CreateTaskActivity activity;
    /**
     * Group id from the arguments, parsed as a UUID for local lookups.
     */
    String groupId;

    /**
     * The group id travels in the arguments bundle, where onCreateView reads it back.
     */
    public static TaskAssigneeFragment newInstance(String groupId) {

        TaskAssigneeFragment fragment = new TaskAssigneeFragment();
        Bundle arguments = new Bundle();
        arguments.putString("groupId", groupId);

        fragment.setArguments(arguments);
        return fragment;
    }

    // Loads the roles of the group and lets the user pick one of them.
    public void showRoleChooser(){

        CompanyApi companyApi = ApiClient.getInstance().createService(CompanyApi.class);
        // The roles request needs a known group with a company id; otherwise the method returns
        // and no dialog appears.
        if(Checks.isNotNull(this.groupId)){
            ModelGroup group = dataManager.getGroupRepository().findGroup(UUID.fromString(this.groupId));
            if(Checks.isNotNull(group) && Checks.isNotNull(group.getCompanyId())){
                // Only the group id goes into the roles request; the group itself rides along in
                // the callback for the later per-role user count.
                ApiClient.enqueueWithExecutor(companyApi.getGroupRoles(group.getGroupId().toString()), "", new RoleListCallback(this, companyApi, group));
            }
        }
    }

    // Lets the user pick a group member, then loads that member's profile in the task's company.
    public void showMemberChooser(){
        // groupId must be non-null here, because UUID.fromString rejects null.
        ArrayList<ModelGroupMember> members = (ArrayList)dataManager.getGroupMemberDao().getGroupMembers(UUID.fromString(this.groupId));
        SpinnerDialogFragment.showListWithCallback(members, getString(R.string.select), getString(R.string.select), true, new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, SpinnerDialogFragment spinnerDialogFragment, Object selection) {
                ModelGroupMember member = (ModelGroupMember)selection;
                UserService userService = ApiClient.getInstance().createService(UserService.class);
                ApiClient.enqueueWithExecutor(userService.getUserProfile(member.getUserId()), "", new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        Log.d("","");

                        // The profile response is converted to a map; its companyDetails entry is
                        // a list with one map per company.
                        HashMap<String , ArrayList> hashMap = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), HashMap.class);
                        ArrayList<Map<String, Object>> list = hashMap != null ? hashMap.get("companyDetails") : null;
                        if(list != null && list.size() > 0){
                            for(Map<String, Object> hashMap1 : list) {
                                String companyId = (String)hashMap1.get("companyId");
                                // Only entries whose companyId matches the task group's company
                                // are shown. The loop does not stop at a match, so if several
                                // entries match, each one calls showAssignee and the last one
                                // stays on screen.
                                if(companyId != null && companyId.equals(activity.getGroup().getCompanyId().toString())) {
                                    ModelCompanyUserProfile profile = ApplicationFile.getInstance().getObjectMapper().convertValue(hashMap1, ModelCompanyUserProfile.class);
                                    showAssignee(profile, member);

                                }
                            }
                        }
                    }
                });

            }
        });

    }

    /**
     * Records the member and profile on the activity, refreshes tab 1's label, switches to the
     * assignee panel, and clears the role so only one kind of assignment remains.
     */
    public void showAssignee(ModelCompanyUserProfile profile, ModelGroupMember member) {
        this.activity.setGroupMember(member);
        this.activity.setCompanyUserProfile(profile);
        // Tab 1's label is rebuilt by the pager adapter's getTabView with the flag set to true.
        this.activity.getTabLayout().getTabAt(1).setText(this.activity.getPagerAdapter().getTabView(1, true));
        this.selectAssigneeOrRoleContainer.setVisibility(View.GONE);
        this.assigneeContainer.setVisibility(View.VISIBLE);
        this.roleContainer.setVisibility(View.GONE);
        this.assigneeNameTextView.setText(member.getGroupMemberName());
        this.roleTextViewForAssignee.setText(profile.getRole());
        this.departMentAssigneeTextView.setText(profile.getDesignation());
        // member.getUserId must be non-null; onCreateView later restores this panel from the
        // stored user id.
        this.activity.setAssigneeUserId(member.getUserId().toString());
        this.activity.setRole(null);

    }

    /**
     * Runs twice for each role pick: first from RoleChooserListener with no count, then again once
     * RoleEmployeeCountCallback has set it. The empty text covers the first call.
     */
    public void showRole(EmployeeRole role){
        this.activity.setEmployeeRole(role);
        this.activity.getTabLayout().getTabAt(1).setText(this.activity.getPagerAdapter().getTabView(1, true));
        this.selectAssigneeOrRoleContainer.setVisibility(View.GONE);
        this.assigneeContainer.setVisibility(View.GONE);
        this.roleContainer.setVisibility(View.VISIBLE);
        this.roleTextView.setText(role.getRole());
        if(role.getTotalEmployees() != null)
            this.numberOfUsersTextView.setText(role.getTotalEmployees().toString());
        else
            this.numberOfUsersTextView.setText("");

        this.activity.setRole(role.getRole());
        // Clearing the user id keeps role and assignee apart, which the restore branches in
        // onCreateView depend on.
        this.activity.setAssigneeUserId(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_assignee_layout, container, false);
        ButterKnife.bind(this, view);

        // Requires the arguments bundle that newInstance sets.
        this.groupId = getArguments().getString("groupId");

        this.activity = (CreateTaskActivity) requireActivity();

        // Restores the panel from activity state: nothing chosen shows the picker, a role comes
        // next, and a user id comes last. For example, a stored role with a null user id calls
        // showRole with the stored EmployeeRole.
        if (this.activity.getRole() == null && this.activity.getAssigneeUserId() == null) {
            this.selectAssigneeOrRoleContainer.setVisibility(View.VISIBLE);
            this.roleContainer.setVisibility(View.GONE);
            this.assigneeContainer.setVisibility(View.GONE);
        } else if (this.activity.getRole() != null) {
            // Needs getEmployeeRole to be non-null whenever getRole is set; showRole sets both
            // together.
            this.showRole(this.activity.getEmployeeRole());
        } else if (this.activity.getAssigneeUserId() != null) {
            this.showAssignee(this.activity.getCompanyUserProfile(), this.activity.getGroupMember());
        }

        return view;
    }

    /**
     * Has no ids of its own; the wiring in TaskAssigneeFragment_ViewBinding sends clicks from the
     * picker, change-role and change-user buttons here.
     */
    @OnClick
    @Optional
    public void setSelectAssigneeOrRole() {

        AssigneeDialogFragment.showAssigneeDialog(requireActivity(), new StringCallback() {
            @Override
            public void onResult(String assignType) {

                // assignType must be non-null. Any value other than ASSIGN_BY_ROLE opens the
                // member chooser.
                if (assignType.equals(AssigneeDialogFragment.ASSIGN_BY_ROLE)) {
                    showRoleChooser();
                } else {
                    showMemberChooser();
                }
            }
        });


    }
}

/*
 * Dialog for creating a tag on a group. The user enters tag text, can turn on a password with a
 * confirmation field, and for groups with a company id can set an employee-only switch. On OK the
 * input is checked and sent to GroupService.createTag. The returned tag is then appended to the
 * locally stored group, and the host ActivityGroupMembers is told to redraw its tag section.
 * groupId arrives through showDialog and is read back from the arguments in onCreate, so it is
 * still there after the fragment is recreated.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.groups.ActivityGroupMembers;

import app.util3.CollectionUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.GroupService;
import api.ResultCallback;

import navigation.AppContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class CreateTagDialogFragment extends DialogFragment {

    String groupId;
    EditText tagEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    SwitchCompat passwordSwitch;
    Button okButton, cancelButton;
    SwitchCompat employeeOnlySwitch;


    /**
     * mContext must be a BaseActivity, because its support fragment manager is taken through a
     * cast. groupId is set on the field and also put in the arguments bundle, and only the bundle
     * survives recreation.
     */
    public static void showDialog(Context mContext, String groupId, Boolean passwordIsVisible){
        FragmentManager fragmentManager =((BaseActivity)mContext).getSupportFragmentManager();
        CreateTagDialogFragment createTagDialogFragment = new CreateTagDialogFragment();
        createTagDialogFragment.groupId=groupId;
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        createTagDialogFragment.setArguments(args);
        createTagDialogFragment.show(fragmentManager,"spinnerFragment");
    }

    public void hidePasswordFields(){
        confirmPasswordEdit.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.GONE);
    }

    public void showPasswordFields(){
        confirmPasswordEdit.setVisibility(View.VISIBLE);
        passwordEdit.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tag_layout, container, false);
        tagEdit = view.findViewById(R.id.tagEditText);
        passwordEdit = view.findViewById(R.id.passWordEditText);
        confirmPasswordEdit = view.findViewById(R.id.confirmPasswordEditText);
        passwordSwitch = view.findViewById(R.id.passwordSwitch);
        employeeOnlySwitch = view.findViewById(R.id.empOnlySwitch);
        okButton = view.findViewById(R.id.okButton);
        cancelButton = view.findViewById(R.id.cancelButton);
        // The password fields start hidden, and from then on the visibility of passwordEdit is
        // what the OK handler checks to decide whether a password is required and sent.
        hidePasswordFields();
        // groupId must be a valid UUID string for a group that is in the repository. The
        // employee-only switch is shown only when that group has a company id.
        ModelGroup modelGroup = AppContainer.Companion.getInstance().getGroupRepository().getGroup(UUID.fromString(groupId));
        if (modelGroup.getCompanyId() != null) {
            employeeOnlySwitch.setVisibility(View.VISIBLE);
        } else {
            employeeOnlySwitch.setVisibility(View.GONE);
        }

        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the switch's new checked state, so turning it on shows both password fields
                // and turning it off hides them.
                if(b){
                    showPasswordFields();
                }else{
                    hidePasswordFields();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is rejected when it is empty after trimming, but the value put into the
                // request below is the text as typed.
                if(tagEdit.getText().toString().trim().isEmpty()){
                    UiUtils.showLongToast(getString(R.string.tag_is_empty));
                    return;
                }

                // Password checks run only while the fields are visible, that is, while the
                // password switch is on.
                if(passwordEdit.getVisibility()==View.VISIBLE){

                    // The empty check, the match check and the value sent all trim, so
                    // "a " and "a" count as equal.
                    if(passwordEdit.getText().toString().trim().isEmpty() || confirmPasswordEdit.getText().toString().trim().isEmpty()){
                        UiUtils.showLongToast(getString(R.string.password_is_empty));
                        return;
                    }

                    if(!(passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim()))){
                        UiUtils.showLongToast(getString(R.string.passwords_dont_match));
                        return;
                    }
                }

                // The group is looked up again when OK is pressed, not reused from onCreateView.
                ModelGroup modelGroup = AppContainer.Companion.getInstance().getGroupRepository().getGroup(UUID.fromString(groupId));
                GroupService groupService = ApiClient.getInstance().createService(GroupService.class);
                HashMap<String, Object> params = new HashMap<>();
                params.put("groupId", groupId);
                // The password key is added only when the password fields are shown; otherwise the
                // request carries no password at all.
                if (passwordEdit.getVisibility() == View.VISIBLE) {
                    params.put("password", passwordEdit.getText().toString().trim());
                }
                // The employeeOnly key is sent only for groups with a company id; for other groups
                // it is left out of the request.
                if (employeeOnlySwitch.getVisibility() == View.VISIBLE && modelGroup.getCompanyId() != null) {

                    params.put("employeeOnly", employeeOnlySwitch.isChecked());
                }
                params.put("tag", tagEdit.getText().toString());

                // The request runs through ApiClient's executor with the creating-tag text passed
                // in, and the callback receives an SPResult.
                ApiClient.enqueueWithExecutor(
                        groupService.createTag(params),getString(R.string.creating_tag), new ResultCallback() {
                            @Override
                            public void execute(SPResult result) {
                                // The server's message is shown whatever the outcome, before the
                                // response is looked at.
                                UiUtils.showLongToast(result.getMessage());
                                ModelGroup modelGroup =
                                        AppContainer.Companion.getInstance().getGroupRepository().getGroup(UUID.fromString(groupId));
                                HashMap<String, Object> linkedHashMap = null;
                                // The response is cast to a map and must hold a "tag" entry. When
                                // there is no response, the group is saved unchanged and the host
                                // is still refreshed.
                                if (result.getResponse() != null) {
                                    linkedHashMap = (HashMap<String, Object>) result.getResponse();
                                    String tag = linkedHashMap.get("tag").toString();
                                    ArrayList<String> tags = modelGroup.getTags();
                                    // A null or empty tag list is replaced by a new list, so the
                                    // returned tag is always added to a list that exists.
                                    if (!CollectionUtils.isNotEmpty(tags)) {
                                        tags = new ArrayList<>();
                                    }
                                    tags.add(tag);
                                    modelGroup.setTags(tags);
                                }
                                // The updated group is saved, then the same object is given to the
                                // host activity, which must be an ActivityGroupMembers, before its
                                // tag section is redrawn.
                                AppContainer.Companion.getInstance().getGroupRepository().saveGroup(modelGroup,false);
                                ((ActivityGroupMembers)getActivity()).group=modelGroup;
                                ((ActivityGroupMembers)getActivity()).updateTagsSection();
                                // The dialog closes only after the callback has run, so it stays
                                // open while the request is in progress.
                                dismiss();
                            }
                        }
                );

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields set in showDialog are lost when the fragment is recreated, so groupId is restored
        // from the arguments before onCreateView needs it.
        if (getArguments() != null && getArguments().getString("groupId") != null) {
            groupId = getArguments().getString("groupId");
        }
    }
}

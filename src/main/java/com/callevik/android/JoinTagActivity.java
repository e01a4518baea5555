/*
 * Lets the user join a group by typing or scanning a tag, with an optional password. onCreate
 * binds the layout and installs the scan button, two text watchers and the join handler; the
 * watchers keep the join button enabled only while the tag field has text. Joining sends the tag
 * and password to the server; on success the returned groups and their members are saved to the
 * local database and the screen turns into a green success view whose button closes the activity.
 * On error the status code picks between asking for a password, a red error state and a plain
 * toast.
 */
package com.callevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.databinding.JoinTagBinding;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.helpers.ErrorReporter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import api.ApiClient;
import api.RetrofitResultHandler;
import api.GroupService;
import com.callevik.android.onClicks.TagScanClickHandler;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class JoinTagActivity extends BaseActivity {

    /**
     * Data binding for the activity_join_tag layout; assigned in onCreate and read by every setup
     * method and callback, so none of them may run before that.
     */
    JoinTagBinding binding;

    private void setupJoinButton() {
        // This listener handles only the join attempt; after a successful join it is replaced by
        // one that finishes the activity.
        binding.footer.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userPassword = binding.passwordEditText.getText().toString();
                // An empty password is treated as none, so the request body then carries only the
                // tag.
                if (userPassword.isEmpty()) {
                    userPassword = null;
                }
                GroupService groupsApi = ApiClient.getInstance().createService(GroupService.class);
                HashMap body = new HashMap<>();
                // A tag containing a space is refused before any request is sent; the check runs
                // on each click, so a space typed after the button was enabled is still caught.
                if(binding.tagEditText.getText().toString().contains(" ")){
                    ToastUtils.showToastRes(R.string.space_not_allowed);
                    return;
                }
                body.put("tag", binding.tagEditText.getText().toString());
                if (userPassword != null && !userPassword.isEmpty()) {
                    body.put(("password"), userPassword);
                }
                // The request is tracked under the "applying tag" message and its result comes
                // back to one of the two handlers below.
                ApiClient.enqueueWithTracking(groupsApi.addMember(body), getString(R.string.applying_tag), new RetrofitResultHandler() {
                    @Override
                    public void onSuccess(Response<SPResult> response) {
                        binding.messageTextView.setText(response.body().getMessage());
                        // The response is read as a list of group maps; each is converted to
                        // ModelGroup and saved with createOrUpdate, so a group already stored is
                        // updated rather than duplicated.
                        ArrayList<HashMap> groups = objectMapper.convertValue(response.body().getResponse(), ArrayList.class);
                        for (HashMap group : groups) {
                            ModelGroup groupModel = objectMapper.convertValue(group, ModelGroup.class);
                            try {
                                databaseManager.getGroupRepository().getGroupDao().createOrUpdate(groupModel);
                            } catch (SQLException e) {
                                ErrorReporter.logException(e);
                                e.printStackTrace();
                            }
                            // Members are read from the raw group map's "members" list rather than
                            // from the converted model, and each is saved with createOrUpdate.
                            for (HashMap member : (ArrayList<HashMap>) group.get("members")) {
                                ModelGroupMember modelGroupMember = objectMapper.convertValue(member, ModelGroupMember.class);
                                try {
                                    databaseManager.getGroupMemberDao().getMemberDao().createOrUpdate(modelGroupMember);
                                } catch (SQLException e) {
                                    ErrorReporter.logException(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Switches to the success state: hides the tag and password inputs, colors
                        // the header, toolbar and status bar green, and relabels the action button
                        // as Finish.
                        binding.tagInputLayout.setVisibility(View.GONE);
                        binding.headerLayout.setBackgroundColor(getResources().getColor(R.color.green_success));
                        binding.toolbar.setBackgroundColor(getResources().getColor(R.color.green_success));
                        ToastUtils.setStatusBarColor(JoinTagActivity.this, R.color.green_success);
                        binding.titleTextView.setText(R.string.success_capital);
                        binding.footer.actionButton.setText(R.string.finish_caps);
                        binding.passwordLayout.setVisibility(View.GONE);
                        binding.successLayout.setVisibility(View.VISIBLE);
                        binding.footer.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(Response<SPResult> response) {
                        // Starts from status 500 and a generic message, so an absent or unreadable
                        // error body falls into the 500 branch.
                        int statusCode = 500;
                        String message = getString(R.string.some_error_occurred);
                        if (response.errorBody() != null) {
                            try {
                                // When the body parses as an SPResult, its status and message
                                // replace the defaults; a parse failure keeps them.
                                SPResult errorResult = objectMapper.readValue(response.errorBody().string(), SPResult.class);
                                statusCode = errorResult.getStatus();
                                message = errorResult.getMessage();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        switch (statusCode) {
                            // A 401 asks for a password: the tag field is hidden, the password
                            // field shown, the tag becomes the title, and the button is disabled
                            // until the password watcher enables it again.
                            case 401: {
                                binding.tagInputLayout.setVisibility(View.GONE);
                                binding.passwordLayout.setVisibility(View.VISIBLE);
                                binding.titleTextView.setText(binding.tagEditText.getText().toString());
                                binding.footer.actionButton.setEnabled(false);
                                binding.footer.actionButton.setTextColor(getResources().getColor(R.color.pf_grey_light));
                                ToastUtils.showToast(message);
                                break;
                            }
                            // This branch shows the generic resource message rather than the
                            // parsed one, then colors the header, toolbar and status bar red.
                            case 500: {
                                ToastUtils.showToastRes(R.string.some_error_occurred);
                                binding.headerLayout.setBackgroundColor(getResources().getColor(R.color.colorMaterialRed));
                                binding.toolbar.setBackgroundColor(getResources().getColor(R.color.colorMaterialRed));
                                ToastUtils.setStatusBarColor(JoinTagActivity.this, R.color.colorMaterialRed);
                                break;
                            }
                            // Any other status only shows the server's message and leaves the
                            // screen as it is.
                            default:
                                ToastUtils.showToast(message);
                        }

                    }
                });
            }
        });
    }

    private void setupScanButton() {
        binding.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates the scan to TagScanClickHandler with the tag field; onActivityResult
                // writes any scan result into that same field.
                new TagScanClickHandler(JoinTagActivity.this, null, binding.tagEditText).onClick(view);
            }
        });
    }

    private void setupTagTextWatcher() {
        binding.tagEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Enabled and accent-colored only while the tag has at least one character;
                // clearing it grays and disables the button again.
                boolean valid = binding.tagEditText.getText().toString().length() > 0;
                if (valid) {
                    binding.footer.actionButton.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    binding.footer.actionButton.setTextColor(getResources().getColor(R.color.pf_grey_light));
                }
                binding.footer.actionButton.setEnabled(valid);
            }
        });
    }

    private void setupPasswordWatcher() {
        binding.passwordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Resets the password text to the light grey color before every edit.
                binding.passwordEditText.setTextColor(getResources().getColor(R.color.pf_grey_light));
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Tests the tag field, not the password, so typing a password enables the button
                // whenever a tag is present, which lifts the disable set in the 401 branch.
                boolean valid = binding.tagEditText.getText().toString().length() > 0;
                if (valid) {
                    binding.footer.actionButton.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    binding.footer.actionButton.setTextColor(getResources().getColor(R.color.pf_grey_light));
                }
                binding.footer.actionButton.setEnabled(valid);

            }
        });
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Yields null when the result does not come from the scanner, so other activity results
        // pass through untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {

            // A null from a() is treated as a cancelled scan and only logged; otherwise its value
            // replaces the tag text, which fires the tag watcher and updates the button.
            if (result.a() == null) {
                Log.d("formAnswer", "Cancelled scan");

            } else {
                String code = result.a();
                binding.tagEditText.setText(code);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_tag);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_join_tag);
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Handlers are installed only after the binding exists; the button's enabled state follows
        // the tag watcher once the tag text first changes.
        setupScanButton();
        setupTagTextWatcher();
        setupPasswordWatcher();
        setupJoinButton();
    }

}

/*
 * Lets the user type or scan a tag name and an optional password, send them to the group service
 * to join, and save the groups and members it returns. onCreate binds the layout and then runs
 * four setup methods. The two text watchers enable the footer button only while the tag name is
 * non-empty, and the button sends the request. On success, each returned group and its members are
 * written through the session manager's DAOs, and the screen switches to a success state. On
 * error, the status code parsed from the error body picks an unauthorized view, a red error theme
 * or a toast.
 */
package com.callevik.android.ui.tag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import api.ApiClient;
import api.GroupService;
import api.RetrofitResultHandler;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;
import app.databinding.TagFormBinding;
import app.forms2.CameraPermissionClickListener;
import app.util3.AppUtils;
import app.util3.UiUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

public class JoinTagActivity
    extends JoinTagActivityBase {

  /**
   * Assigned in onCreate; every listener and callback reads views through it, so the setup methods
   * must run after that assignment.
   */
  TagFormBinding binding;

  private void setupApplyButton() {
    binding.footerBinding.continueText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The password is read on each tap, so edits made after a failed attempt are picked up
            // by the next request.
            final String password = binding.tagEtPassword.getText().toString();

            // An empty password becomes null so that the "password" key is left out of the request
            // entirely: "" sends only {"tag": name}, while "abc" also sends "password": "abc".
            String actualPassword = password.isEmpty() ? null : password;
            GroupService service = ApiClient.getInstance()
                .createService(GroupService.class);
            HashMap params = new HashMap<>();
            // The name is not trimmed, so any space, including a leading or trailing one (for
            // example "my tag" or "tag "), stops here with a toast and no request is sent.
            if (binding.tagEtName.getText().toString()
                .contains("" + " ")) {
              UiUtils.showShortToastResource(R.string.space_not_allowed);
              return;
            }
            params.put("tag", binding.tagEtName.getText().toString());
            if (actualPassword != null) {
              if (!password.isEmpty()) {
                params.put("password", actualPassword);
              }
            }

            // The string resource is passed as the progress label; the handler's onSuccess or
            // onError runs when the call completes.
            ApiClient.enqueueWithTracking(
                service.addMember(params),
                getString(R.string.applying_tag),
                new RetrofitResultHandler() {
                  @Override
                  public void onSuccess(Response<SPResult> response) {

                    // The header shows the server's message text rather than the typed tag name.
                    binding.tagHeaderName.setText(response.body().getMessage());

                    // The response payload is converted to a list of maps. Each map becomes a
                    // ModelGroup, and its "members" entry is read as a list of maps and turned
                    // into ModelGroupMember rows.
                    for (HashMap t : (ArrayList<HashMap>) objectMapper.convertValue(
                        response.body().getResponse(), ArrayList.class)) {
                      ModelGroup modelGroup = objectMapper.convertValue(t, ModelGroup.class);
                      // A failed write is logged, and the loop goes on to this group's members and
                      // to the later groups.
                      try {
                        sessionManager.getGroupRepository().getDao().createOrUpdate(modelGroup);
                      } catch (
                          SQLException e) {
                        AppUtils.logException(e);
                        e.printStackTrace();
                      }
                      ArrayList<HashMap>
                          modelGroupMemberList =
                          (ArrayList<HashMap>) t.get("members");
                      // Each group map is expected to carry a "members" list; members are saved
                      // after their group.
                      for (HashMap members : modelGroupMemberList) {
                        ModelGroupMember modelGroupMembers = objectMapper.convertValue(members,
                            ModelGroupMember.class);
                        try {
                          sessionManager.getGroupMemberDao().getDao()
                              .createOrUpdate(modelGroupMembers);
                        } catch (
                            SQLException e) {
                          AppUtils.logException(e);
                          e.printStackTrace();
                        }
                      }
                    }

                    // Switches to the success look: hides the input, turns the password area,
                    // toolbar and status bar green, and shows the success layout.
                    binding.inputLayout.setVisibility(View.GONE);
                    binding.tagLlPassword.setBackgroundColor(
                        getResources().getColor(R.color.green_success));
                    binding.tagToolbar.setBackgroundColor(
                        getResources().getColor(R.color.green_success));
                    UiUtils.setStatusBarColor(JoinTagActivity.this, R.color.green_success);
                    binding.tagTvSuccessMessage.setText(R.string.success_capital);
                    binding.footerBinding.continueText.setText(R.string.finish_caps);
                    binding.unauthorizedLayout.setVisibility(View.GONE);
                    binding.successLayout.setVisibility(View.VISIBLE);
                    // Replacing the listener means a second tap closes the screen instead of
                    // sending the join request again.
                    binding.footerBinding.continueText.setOnClickListener(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                            finish();
                          }
                        });
                  }

                  @Override
                  public void onError(Response<SPResult> response) {
                    // These defaults apply when there is no error body or it fails to parse, so
                    // both of those cases fall into the 500 branch.
                    String message = getString(R.string.some_error_occurred);
                    int code = 500;
                    try {
                      if (response.errorBody() != null) {
                        SPResult spResult = objectMapper.readValue(response.errorBody().string(),
                            SPResult.class);
                        // The branch is chosen from the status field in the parsed body, not from
                        // the HTTP response code.
                        code = spResult.getStatus();
                        message = spResult.getMessage();
                      }
                    } catch (IOException e) {
                      e.printStackTrace();
                    }
                    switch (code) {
                      case 401:
                        // The input is hidden and the button disabled, and the typed tag name is
                        // shown in the message view.
                        binding.inputLayout.setVisibility(View.GONE);
                        binding.unauthorizedLayout.setVisibility(View.VISIBLE);
                        binding.tagTvSuccessMessage
                            .setText(binding.tagEtName.getText().toString());
                        binding.footerBinding.continueText.setEnabled(false);
                        binding.footerBinding.continueText.setTextColor(
                            getResources().getColor(R.color.pf_grey_light));
                        UiUtils.showShortToast(message);

                        break;
                      case 500:
                        // Shows the generic message even when the body supplied its own, then
                        // themes the screen red.
                        UiUtils.showShortToastResource(R.string.some_error_occurred);

                        binding.tagLlPassword.setBackgroundColor(
                            getResources().getColor(R.color.colorMaterialRed));
                        binding.tagToolbar.setBackgroundColor(
                            getResources().getColor(R.color.colorMaterialRed));
                        UiUtils.setStatusBarColor(JoinTagActivity.this,
                            R.color.colorMaterialRed);
                        break;
                      default:
                        // Any other code, such as 404, only shows the server's message, leaving
                        // the screen unchanged.
                        UiUtils.showShortToast(message);
                    }
                  }
                });
          }
        });
  }

  /**
   * Each tap builds a fresh CameraPermissionClickListener and forwards the click to it. The
   * scanned value comes back through setValue, is cast to String and replaces the tag name.
   */
  private void setupPickerButton() {
    binding.tagQrScanner.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            new CameraPermissionClickListener(JoinTagActivity.this, false, false, null,
                false,
                new ValueHolder() {
                  @Override
                  public void setValue(Object value) {
                    binding.tagEtName.setText((String) value);
                  }

                  @Override
                  public String getLabel() {
                    return ValueExtractor.extractValue(this);
                  }
                }).onClick(view);
          }
        });
  }

  private void setupTagTextWatcher() {
    binding.tagEtName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field itself is read rather than s, with the same result: "a" gives an
        // accent-coloured, enabled button, and "" gives a grey, disabled one.
        boolean edittext1Changed =
            binding.tagEtName.getText().toString().length()
                > 0;


        boolean changeButtonColor = (edittext1Changed);

        if (changeButtonColor) {
          binding.footerBinding.continueText.setTextColor(
              getResources().getColor(R.color.colorAccent));
        } else {
          binding.footerBinding.continueText.setTextColor(
              getResources().getColor(R.color.pf_grey_light));
        }
        binding.footerBinding.continueText.setEnabled(changeButtonColor);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * This watcher also sets the button state, from the tag name length, so clearing the password
   * keeps the button enabled while a name is filled in.
   */
  private void setupPasswordTextWatcher() {
    binding.tagEtPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        // The password text is set to grey before every change to it.
        binding.tagEtPassword.setTextColor(getResources().getColor(R.color.pf_grey_light));
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The tag name's length decides, so typing a password with an empty name leaves the button
        // disabled.
        boolean edittext1Changed =
            binding.tagEtName.getText().toString().length()
                > 0;


        boolean changeButtonColor = (edittext1Changed);
        if (changeButtonColor) {
          binding.footerBinding.continueText.setTextColor(
              getResources().getColor(R.color.colorAccent));
        } else {
          binding.footerBinding.continueText.setTextColor(
              getResources().getColor(R.color.pf_grey_light));
        }
        binding.footerBinding.continueText.setEnabled(changeButtonColor);

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_join_tag);
    // The binding must be assigned before the setup calls below, because they dereference it.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_join_tag);
    setSupportActionBar(binding.tagToolbar);
    // The title is cleared on both the toolbar and the action bar, and the up arrow is enabled.
    binding.tagToolbar.setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
    setupPickerButton();
    setupTagTextWatcher();
    setupPasswordTextWatcher();
    setupApplyButton();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are handled. Request code 1334 reads the "quickie-value" string
    // extra into the tag name, which also fires the tag watcher.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1334:
          Bundle bundle = data.getExtras();
          String value = bundle.getString("quickie-value");
          binding.tagEtName.setText(value);
          break;
      }
    }
  }

  @Override
  public String getScreenName() {
    return "JoinTagActivity";
  }


}

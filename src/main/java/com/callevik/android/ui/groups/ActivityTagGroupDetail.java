/*
 * Shows one tag attached to a group and lets the user set a password on it, remove its password,
 * or detach it from the group. onCreate binds views, reads the tag and group from the launching
 * intent, asks the server whether the tag is password protected, and then wires the click
 * listeners. The tag string and groupModel read from the extras feed every request, so
 * readIntentExtras has to run before any request is built. The update-password link and the back
 * button move the ViewFlipper forward and back between its pages, and each server action closes
 * the screen in both its success and error callbacks.
 */
package com.callevik.android.ui.groups;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.events.GroupTagsChangedEvent;
import app.formfields.DialogBuilder;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.GroupService;
import api.ResultHandler;
import api.VoidCallback;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import ui.contract.ActionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ActivityTagGroupDetail extends HiltTagGroupDetailActivity {

    /**
     * Filled in onCreate from the application singleton and read only by getOwnerId as the
     * fallback company id.
     */
    Preferences preferences5;
    private final de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
    /**
     * Set once by readIntentExtras; used as the screen title and as the tag identifier in every
     * request.
     */
    String tag;
    ModelGroup groupModel;
    TextView detachTagView;
    ViewFlipper updateFlipper;
    Button backButton, updateButton;
    EditText passwordEditText, confirmPasswordEditText;
    /**
     * Created in onCreate and created again before most requests; checkPasswordProtected uses the
     * instance from onCreate without making its own.
     */
    GroupService tagService;
    TextView updatePasswordView, removePasswordView;

    private void detachTag() {
        tagService = ApiClient.getInstance().createService(GroupService.class);
        // The tag is identified by its string together with the group id taken from the intent's
        // ModelGroup.
        ApiClient.enqueueBasic(tagService.removeTagFromGroup(tag, groupModel.getGroupId()), new ResultHandler() {
            @Override
            public void onSuccess(SPResult result) {
                UiUtils.showLongToast(getString(R.string.some_error_occured_please_try_later));
                finish();
            }

            @Override
            public void onError(SPResult result) {
                if (CollectionUtils.isNotEmpty(groupModel.getTags()))
                    groupModel.getTags().remove(tag);
                databaseHelper.getGroupRepository().saveGroup(groupModel, false);
                de.greenrobot.event.EventBus.getDefault().post(new GroupTagsChangedEvent());
                UiUtils.showLongToast(getString(R.string.tag_detached_from_group_successfully));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Precondition: the launching intent must carry extras, with the tag string under
     * BUNDLE_KEY_TAG and a ModelGroup under bundleModelGroup. The group is cast directly, so any
     * other type stored under that key throws ClassCastException here.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        tag = bundle.getString("BUNDLE_KEY_TAG");
        groupModel = (ModelGroup) bundle.get("bundleModelGroup");
    }

    /**
     * Prefers the group's own company id and falls back to the stored preference. For example, a
     * group with no company id and a stored preference in UUID form returns that parsed UUID.
     * UUID.fromString throws IllegalArgumentException if the stored string is not in UUID form.
     */
    private UUID getOwnerId() {
        UUID companyId = groupModel.getCompanyId();
        if (companyId == null) {
            return UUID.fromString(preferences5.getCompanyId());
        } else {
            return companyId;
        }
    }

    private void bindViews() {
        updatePasswordView = findViewById(R.id.activity_update_tag_detail_tv_update_password);
        removePasswordView = findViewById(R.id.activity_update_tag_detail_tv_remove_password);
        detachTagView = findViewById(R.id.activity_update_tag_detail_tv_detach_tag);
        updateFlipper = findViewById(R.id.activity_tag_group_update_flipper);
        backButton = findViewById(R.id.ativity_tag_group_detail_back);
        updateButton = findViewById(R.id.ativity_tag_group_detail_update);
        passwordEditText = findViewById(R.id.activity_update_tag_detail_et_password);
        confirmPasswordEditText = findViewById(R.id.activity_update_tag_detail_et_confirm_password);
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast is shown. Length counts
     * raw characters, spaces included, and must be 4 to 40 inclusive. For example, "abc" fails the
     * minimum, "abcd" with a matching confirmation passes, and 41 characters fail the maximum. The
     * confirmation must match exactly.
     */
    private Boolean validatePassword() {
        String message;
        if (passwordEditText.getText().length() == 0) {
            message = getString(R.string.please_enter_password);
            UiUtils.showLongToast(message);
            return false;
        } else if (passwordEditText.getText().length() < 4) {
            message = getString(R.string.password_should_be_more_than_3_characters);
            UiUtils.showLongToast(message);
            return false;
        } else if (passwordEditText.getText().length() > 40) {
            message = getString(R.string.password_should_be_less_than_41_characters);
            UiUtils.showLongToast(message);
            return false;
        } else if (!passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
            message = getString(R.string.password_fields_dont_match);
            UiUtils.showLongToast(message);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The password state comes from the X-Callevik-Password-Protected response header, not from a
     * body. The remove option is shown only when that header reads true.
     */
    private void checkPasswordProtected() {
        ApiClient.enqueueVoidSimple(tagService.getTagPassword(tag), new VoidCallback() {
            @Override
            public void onSuccess(retrofit2.Response<Void> response) {
                String isPasswordProtected = response.headers().get("X-Callevik-Password-Protected");
                // Boolean.parseBoolean returns false for a null header or for any value other than
                // "true" (case ignored), so a missing header hides the remove option.
                if (Boolean.parseBoolean(isPasswordProtected)) {
                    removePasswordView.setVisibility(View.VISIBLE);
                } else {
                    removePasswordView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(retrofit2.Response<Void> response) {
                // On an error response the remove option is hidden and the progress dialog is
                // dismissed; onFailure leaves visibility as it was.
                removePasswordView.setVisibility(View.GONE);
                progressDialog.hide();
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Called only after validatePassword passes. The request body is a map holding the owner id
     * resolved by getOwnerId, the entered password, the group id and the tag string.
     */
    private void updatePassword() {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ownerId", getOwnerId());
        requestMap.put("password", passwordEditText.getText().toString());
        requestMap.put("groupId", groupModel.getGroupId());
        requestMap.put("tag", tag);
        tagService = ApiClient.getInstance().createService(GroupService.class);
        ApiClient.enqueueBasic(tagService.setTagPassword(requestMap), new ResultHandler() {
            @Override
            public void onSuccess(SPResult result) {
                UiUtils.showLongToast(getString(R.string.some_error_occured_please_try_later));
                finish();
            }

            @Override
            public void onError(SPResult result) {
                UiUtils.showLongToast(getString(R.string.password_updated_successfully));
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_group_detail);
        preferences5 = ApplicationFile.getInstance().getPreferences();
        // The service must exist before checkPasswordProtected runs, because that method uses this
        // field directly.
        tagService = ApiClient.getInstance().createService(GroupService.class);
        bindViews();
        // Must come before setTitle and checkPasswordProtected, since both read the tag it sets.
        readIntentExtras();
        setTitle(tag);
        checkPasswordProtected();
        updatePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFlipper.showNext();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFlipper.showPrevious();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed validation shows its toast and leaves the form open with the entered
                // text intact.
                if (validatePassword())
                    updatePassword();
            }
        });

        detachTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String confirmMessageText = getString(R.string.confirm_detach_tag);
                String confirmButtonText = getString(R.string.ok);
                String negativeButtonText = getString(R.string.cancel);
                // detachTag runs only from the dialog's confirm listener, so cancelling the dialog
                // sends no request.
                ConfirmBoxDialogFragment
                        .show(
                                new DialogBuilder()
                                        .setMessageText(confirmMessageText)
                                        .withPositiveText(confirmButtonText)
                                        .withNegativeText(negativeButtonText)
                                        .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                                        .withConfirmListener(new ActionCallback() {
                                            @Override
                                            public void onAction() {
                                                detachTag();
                                            }
                                        }),
                                getSupportFragmentManager(),
                                "");
            }
        });

        removePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagService = ApiClient.getInstance().createService(GroupService.class);
                // The group id may be null. It is converted to a string only when present, so the
                // call passes null instead of throwing on toString.
                String groupIdString = groupModel.getGroupId() == null ? null : groupModel.getGroupId().toString();
                ApiClient.enqueueBasic(tagService.deleteTagPassword(tag, groupIdString), new ResultHandler() {
                    @Override
                    public void onSuccess(SPResult result) {
                        UiUtils.showLongToast(getString(R.string.some_error_occured_please_try_later));
                        finish();
                    }

                    @Override
                    public void onError(SPResult result) {
                        UiUtils.showLongToast(getString(R.string.password_removed_from_tag));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public String getScreenName() {
        return "ActivityTagGroupDetail";
    }
}

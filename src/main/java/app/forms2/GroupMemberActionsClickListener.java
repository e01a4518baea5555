/*
 * Shows an action dialog for one group member, with actions set by that member's role and by the
 * logged-in user's role in the same group. Role changes, removal and alias edits go to
 * GroupService; on the expected success message, the member's role or row is updated in the local
 * store and GroupMemberUpdateEvent is posted. Messaging and profile viewing need the member as a
 * stored contact. When that contact is absent, fetchUserThenAct loads the profile through
 * fetchCompanyUserId, saves it as a contact and re-runs handleAction. The contact field is shared
 * state: onClick and the fetch set it, and openChat reads it.
 */
package app.forms2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import events.GroupMemberUpdateEvent;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.UiUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.forwardMessage.SelectionTag;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.profile.UserProfileActivity;

import api.ApiClient;
import api.DirectoryCallback;
import api.GroupService;
import api.ResultCallback;
import api.UserService;

import navigation.AppContainer;

import de.greenrobot.event.EventBus;

import tasks.AsyncTaskBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.Objects;

public class GroupMemberActionsClickListener implements View.OnClickListener {

    Context context;
    ModelGroupMember member;
    ModelGroup group;
    Dialog dialog;
    /**
     * Local contact for the member; onClick fills it from the contact store, where it may be null,
     * and a fetched profile replaces it.
     */
    private ModelContact contact;
    Dao<ModelGroupMember, String> memberDao;
    GroupService groupApi;
    Preferences preferences;
    /**
     * Supplied by the caller; the task that each profile fetch starts is added to it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    String source;
    private EventBus eventBus = EventBus.getDefault();

    /**
     * The DAO, GroupService and preferences are resolved once here and reused by every action.
     */
    public GroupMemberActionsClickListener(Context context, ModelGroupMember groupMember, ModelGroup group, String source, io.reactivex.disposables.CompositeDisposable disposables) {
        this.context = context;
        this.member = groupMember;
        this.group = group;
        this.disposables = disposables;
        memberDao = AppContainer.componentHolder.getComponent().getGroupMemberDao().getDao();
        groupApi = ApiClient.getInstance().createService(GroupService.class);
        preferences = ApplicationFile.getInstance().getPreferences();
        this.source = source;
    }

    /**
     * Routes by action string, and any other string does nothing. viewUserProfile opens the
     * profile when a stored contact exists for userId; otherwise it fetches it when online, or
     * toasts no connection. messageUser needs both the contact field and a stored contact before
     * opening the chat, and otherwise follows the same fetch-or-toast path. After a fetch,
     * handleAction runs again with the returned id, which then finds the newly saved contact.
     */
    private void handleAction(UUID userId, String action) {

        if (action.equals("viewUserProfile")) {

            if (AppContainer.componentHolder.getComponent().getContactDao().existsForUserId(userId)) {
                openProfile(userId);

            } else {
                if (AppUtils.isNetworkConnected()) {
                    fetchUserThenAct(userId, "viewUserProfile");
                } else {
                    UiUtils.showShortToastResource(R.string.no_internet_connection);
                }

            }
        } else if (action.equals("messageUser")) {
            // openChat uses the contact field rather than userId, so the field must be non-null
            // before the chat can open.
            if (Checks.isNotNull(contact)) {
                if (AppContainer.componentHolder.getComponent().getContactDao().existsForUserId(userId)) {
                    openChat();
                } else {
                    if (AppUtils.isNetworkConnected())
                        fetchUserThenAct(userId, "messageUser");
                    else {
                        UiUtils.showShortToastResource(R.string.no_internet_connection);
                    }
                }
            } else {
                if (AppUtils.isNetworkConnected())
                    fetchUserThenAct(userId, "messageUser");
                else {
                    UiUtils.showShortToastResource(R.string.no_internet_connection);
                }

            }
        }
    }

    /**
     * Called from fetchUserThenAct's background step. The profile data is handled in the onError
     * callback: the response becomes a map, and the first companyDetails entry becomes the
     * contact, typed COLLEAGUE and saved to the contact store. The id returned is read from the
     * contact field after executeSafely returns.
     */
    private UUID fetchCompanyUserId(UUID userId) {
        SelectionTag selectionTag = new SelectionTag();
        UserService userService = ApiClient.getInstance().createService(UserService.class);
        retrofit2.Call<SPResult> call = userService.getUserProfile(userId);
        ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
        ApiClient.executeSafely(call, new DirectoryCallback() {
            @Override
            public void onError(SPResult result) {

                HashMap profileMap = mapper.convertValue(result.getResponse(), HashMap.class);
                // companyDetails is a list of maps, and only the first entry is used. A missing
                // officialEmail leaves the email null.
                ArrayList pairs = (ArrayList) profileMap.get("companyDetails");

                // With no companyDetails entries, contact keeps its previous value, which the
                // lines below then retype and save.
                if (Checks.hasItems(pairs)) {
                    String officialEmail = Objects.toString(((HashMap) pairs.get(0)).get("officialEmail"), null);
                    // The email filled in by this conversion is then overwritten with
                    // officialEmail.
                    contact = ApplicationFile.getInstance().getObjectMapper().convertValue(pairs.get(0), ModelContact.class);
                    contact.setEmail(officialEmail);
                    setContact(contact);
                }

                // Every contact saved by this path is marked COLLEAGUE, whatever the profile says.
                contact.setType("COLLEAGUE");

                try {
                    // keeps the SQLException catch valid for callees that don't declare it
                    if (false) {
                        throw (SQLException) null;
                    }
                    AppContainer.componentHolder.getComponent().getContactDao().save(contact);
                } catch (SQLException throwables) {
                    throwables.printStackTrace();
                }
                selectionTag.setSelected(true);
            }

            @Override
            public void onFailure(Throwable t) {
                selectionTag.setTag(new SPResult());
                selectionTag.setSelected(false);
            }

            @Override
            public void onSuccess(SPResult result) {
                selectionTag.setTag(result);
                selectionTag.setSelected(false);
            }
        });

        // The id is read from the contact field, so handleAction's later lookup finds the contact
        // just saved.
        return contact.getUserId();
    }

    /**
     * Loads the logged-in user's membership in the group and this member's stored contact, then
     * builds the dialog only when that membership exists; a null membership makes the click do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        ModelGroupMember memberOf = AppContainer.componentHolder.getComponent().getGroupMemberDao().getMemberOf(group.getGroupId(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        try {
            // keeps the SQLException catch valid for callees that don't declare it
            if (false) {
                throw (SQLException) null;
            }
            // findByUserId may give null, leaving contact null, which the messageUser action
            // treats as needing a fetch.
            setContact(AppContainer.componentHolder.getComponent().getContactDao().findByUserId(member.getUserId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (memberOf != null) {
            // Custom Dialog
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_set_unset_admin_block_group_member);

            // Set dialog views
            TextView groupNameTV = (TextView) dialog.findViewById(R.id.textViewEnterGroupName);
            groupNameTV.setText(group.getLocalisedName());
            TextView memberNameTV = dialog.findViewById(R.id.groupMemberTxt);
            memberNameTV.setText(String.format("(%s)", member.getUserName()));
            TextView setAsAdminBtn = (TextView) dialog.findViewById(R.id.setAsAdminBtn);
            TextView removeAsAdminBtn = dialog.findViewById(R.id.removeAsAdminBtn);
            TextView removeMemberBtn = (TextView) dialog.findViewById(R.id.buttonRemovingGroupMember);
            TextView setAsSuperAdminBtn = dialog.findViewById(R.id.buttonSetAsSuperAdmin);
            TextView addAliasText = dialog.findViewById(R.id.add_alias_textView);
            TextView removeAsSuperAdminBtn = dialog.findViewById(R.id.buttonRemoveAsSuperAdmin);

            RelativeLayout aliasLayout = dialog.findViewById(R.id.setAliasLayout);
            ImageView doneAliasButton = aliasLayout.findViewById(R.id.doneAliasButton);
            ImageView clearAliasButton = aliasLayout.findViewById(R.id.clearAliasButton);
            EditText aliasEditText = aliasLayout.findViewById(R.id.addAliasEditText);

            // Set the action labels with the member name
            TextView messageUserAction = dialog.findViewById(R.id.message_user_text_view);
            TextView viewUserAction = dialog.findViewById(R.id.view_profile_text_view);
            messageUserAction.setText(context.getString(R.string.message_group_member, member.getUserName()));
            viewUserAction.setText(context.getString(R.string.view_group_member, member.getUserName()));
            removeMemberBtn.setText(context.getString(R.string.remove_group_member, member.getUserName()));

            // Set visibility based on roles
            boolean isSelf = member.getUserId().equals(memberOf.getUserId());

            if (isSelf) {
                // Hide all member actions for the current user
                messageUserAction.setVisibility(View.GONE);
                viewUserAction.setVisibility(View.GONE);
                removeAsAdminBtn.setVisibility(View.GONE);
                setAsAdminBtn.setVisibility(View.GONE);
                setAsSuperAdminBtn.setVisibility(View.GONE);
                removeAsSuperAdminBtn.setVisibility(View.GONE);
                removeMemberBtn.setVisibility(View.GONE);
            }
            // The role must be non-null, since switching on a String throws NullPointerException
            // for null; any role other than the three cases keeps the layout defaults.
            switch (member.getRole()) {
                case "USER":
                    // USER case: a viewer who is admin or superadmin may remove the member or
                    // promote them to superadmin, and setAsAdminBtn keeps its layout visibility
                    // unless the viewer isUser.
                    if (memberOf.isSuperAdmin() || memberOf.isAdmin()) {
                        removeMemberBtn.setVisibility(View.VISIBLE);
                        setAsSuperAdminBtn.setVisibility(View.VISIBLE);
                    } else {
                        setAsSuperAdminBtn.setVisibility(View.GONE);
                        removeMemberBtn.setVisibility(View.GONE);
                    }

                    // Hide admin buttons for regular users
                    if (memberOf.isUser()) {
                        setAsAdminBtn.setVisibility(View.GONE);
                        removeAsAdminBtn.setVisibility(View.GONE);
                    }

                    messageUserAction.setVisibility(View.VISIBLE);
                    viewUserAction.setVisibility(View.VISIBLE);
                    removeAsAdminBtn.setVisibility(View.GONE);
                    removeAsSuperAdminBtn.setVisibility(View.GONE);

                    // Adjust layout for USER role
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) setAsAdminBtn.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    setAsAdminBtn.setLayoutParams(layoutParams);
                    break;

                // ADMIN case: only the remove-admin action is offered, and only to a viewer that
                // is not isUser; the message and view actions keep their layout visibility.
                case "ADMIN":
                    if (memberOf.isUser()) removeAsAdminBtn.setVisibility(View.GONE);
                    else removeAsAdminBtn.setVisibility(View.VISIBLE);

                    setAsSuperAdminBtn.setVisibility(View.GONE);
                    removeAsSuperAdminBtn.setVisibility(View.GONE);
                    removeMemberBtn.setVisibility(View.GONE);
                    setAsAdminBtn.setVisibility(View.GONE);

                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) removeAsAdminBtn.getLayoutParams();
                    layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    removeAsAdminBtn.setLayoutParams(layoutParams1);
                    break;

                case "SUPERADMIN":
                    // SUPERADMIN case: remove-superadmin is shown unless the viewer isUser or has
                    // role ADMIN; every other role action is hidden.
                    removeAsSuperAdminBtn.setVisibility(memberOf.isUser() || memberOf.getRole().equals("ADMIN") ? View.GONE : View.VISIBLE);
                    setAsAdminBtn.setVisibility(View.GONE);
                    removeAsAdminBtn.setVisibility(View.GONE);
                    removeMemberBtn.setVisibility(View.GONE);
                    setAsSuperAdminBtn.setVisibility(View.GONE);
                    break;
            }

            messageUserAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    handleAction(member.getUserId(), "messageUser");
                }
            });

            viewUserAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    handleAction(member.getUserId(), "viewUserProfile");

                }
            });

            removeAsAdminBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Each role action dismisses the dialog first, then updates the local role
                    // only when the server message matches the expected text exactly; any other
                    // reply is only toasted.
                    ApiClient.enqueueWithExecutor(groupApi.removeAdmin(group.getGroupId(), member.getUserId()), R.string.removeAsAdmin, new ResultCallback() {
                        @Override
                        public void execute(SPResult result) {
                            String response = result.getMessage();
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            // Example: the reply "Revoked admin access" demotes the member to USER
                            // locally, while any other wording leaves the local role unchanged.
                            if (!response.equals("Revoked admin access"))
                                return;
                            member.setRole("USER");
                            AppContainer.componentHolder.getComponent().getGroupMemberDao().updateRole(member);
                            eventBus.post(new GroupMemberUpdateEvent());

                        }
                    });
                }
            });

            setAsAdminBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    ApiClient.enqueueWithExecutor(groupApi.addAdmin(group.getGroupId(), member.getUserId()), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.setting_as_admin), new ResultCallback() {
                        @Override
                        public void execute(SPResult result) {
                            String response = result.getMessage();
                            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                            if (!response.equals("Granted admin access"))
                                return;
                            member.setRole("ADMIN");
                            AppContainer.componentHolder.getComponent().getGroupMemberDao().updateRole(member);
                            eventBus.post(new GroupMemberUpdateEvent());

                        }
                    });
                }
            });
            removeMemberBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Removal does not compare the reply message: any executed result deletes the
                    // member row and posts the event.
                    ApiClient.enqueueWithExecutor(groupApi.removeMember(group.getGroupId(), member.getUserId()), R.string.removing_group_member, new ResultCallback() {
                        public void execute(SPResult result) {
                            if (member != null) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                AppContainer.componentHolder.getComponent().getGroupMemberDao().deleteMember(member.getGroupId(), member.getUserId());
                                eventBus.post(new GroupMemberUpdateEvent());
                            }
                        }
                    });

                }
            });

            setAsSuperAdminBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    ApiClient.enqueueWithExecutor(groupApi.addSuperAdmin(group.getGroupId(), member.getUserId()), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.setting_as_super_admin), new ResultCallback() {
                        @Override
                        public void execute(SPResult result) {
                            String response = result.getMessage();
                            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();

                            if (!response.equals("Granted superadmin access"))
                                return;
                            member.setRole("SUPERADMIN");
                            AppContainer.componentHolder.getComponent().getGroupMemberDao().updateRole(member);
                            eventBus.post(new GroupMemberUpdateEvent());
                        }
                    });
                }
            });
            removeAsSuperAdminBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ApiClient.enqueueWithExecutor(groupApi.removeSuperAdmin(group.getGroupId(), member.getUserId()), R.string.remove_as_super_admin, new ResultCallback() {
                        @Override
                        public void execute(SPResult result) {
                            String response = result.getMessage();
                            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                            if (!response.equals("Revoked superadmin access"))
                                return;
                            // Revoking superadmin sets the local role to USER, not ADMIN.
                            member.setRole("USER");
                            AppContainer.componentHolder.getComponent().getGroupMemberDao().updateRole(member);
                            eventBus.post(new GroupMemberUpdateEvent());
                        }
                    });
                }
            });

            // The alias editor and addAliasText swap visibility; AliasSaveCallback restores the
            // label after a save.
            addAliasText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAliasText.setVisibility(View.GONE);
                    aliasLayout.setVisibility(View.VISIBLE);
                }
            });

            // AliasSaveListener gets this instance so it can reach the group, member, dialog and
            // context.
            doneAliasButton.setOnClickListener(new AliasSaveListener(this, aliasEditText, aliasLayout, addAliasText));
            // Cancelling hides the editor but keeps its text, so reopening it shows the earlier
            // input.
            clearAliasButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aliasLayout.setVisibility(View.GONE);
                    UiUtils.hideKeyboard(context, aliasEditText);
                    addAliasText.setVisibility(View.VISIBLE);
                }
            });

            if (!isSelf)
                dialog.show();
        }
    }

    /**
     * Runs fetchCompanyUserId in the builder's doInBackground step under a loading dialog, then
     * re-enters handleAction with the returned id. An error shows a no-user-found toast instead,
     * and the task is tracked in disposables.
     */
    private void fetchUserThenAct(UUID userId, String action) {

        disposables.add(new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.LoaderCallbacks<UUID, UUID>(userId) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.fetching_details));

            }

            @Override
            public void onPostExecute(UUID userId) {
                super.onPostExecute(userId);
                AppUtils.dismissProgressDialog();
                handleAction(userId, action);
            }

            @Override
            public void onError(Throwable throwable) {
                // Both completion paths dismiss the loading dialog opened in onPreExecute.
                AppUtils.dismissProgressDialog();
                UiUtils.showShortToastResource(R.string.no_user_found);

            }

            @Override
            public UUID doInBackground(UUID uuid) {
                return fetchCompanyUserId(uuid);
            }
        }));
    }

    /**
     * Depends on the contact field, which onClick or a profile fetch has set.
     */
    private void openChat() {
        ActivityNavigator.openChatScreen(context, contact);
    }

    private void openProfile(UUID userId) {
        UserProfileActivity.launch(context, userId.toString(), false);
    }

    /**
     * Also called by onClick and fetchCompanyUserId to replace the shared contact.
     */
    public void setContact(ModelContact contact) {
        this.contact = contact;
    }

}

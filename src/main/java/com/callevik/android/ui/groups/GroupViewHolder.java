/*
 * Row holder for a list of groups, contacts and group members whose tap behaviour depends on the
 * screen hosting the adapter. The constructor binds the row views and routes throttled taps to
 * handleItemClick, which looks up the tapped item in adapter.items. On
 * ActivityAssociatedUserAndGroupList a group opens through openGroupGridView, downloading and
 * storing it first when no members are stored, and a contact opens its chat, fetching its profile
 * first when it has no email. On ActivityForwardMessage a tap forwards a form answer to a chosen
 * form, drills into a group's members, or toggles selection. Each toggle keeps the activity's
 * lists, its selectedIds, the item's selected flag and the row highlight in step.
 */
package com.callevik.android.ui.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.SelectionTag;
import com.callevik.android.models.GridViewSettings;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.FeedCallback;
import api.FormApi;
import api.GroupService;
import api.ItemClickListener;
import api.ResultCallback;
import api.ResultHandler;
import api.UserService;
import app.ui.click.ViewClicks;
import navigation.AppContainer;
import app.dialogs.SpinnerDialogFragment;
import flavor.AppFlavor;
import app.util3.AppUtils;
import retrofit2.Call;
import retrofit2.Response;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import tasks.AsyncTaskBuilder;
import app.util.Checks;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.Objects;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    /**
     * Passed unchanged to every ActivityNavigator call in openGroupGridView.
     */
    Intent intent;
    /**
     * Supplies the item list, the hosting context, the list type and the helpers reused when a
     * member adapter is built in forward mode.
     */
    GroupListAdapter adapter;

    @BindView(R.id.bannerImgView)
    ImageView bannerImgView;
    @BindView(R.id.imgView)
    ImageView imgView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.trackerStateView)
    ImageView trackerStateInfoImgVw;
    /**
     * Its background colour is the selection highlight in forward mode: selectedColor when
     * selected, transparent_color otherwise.
     */
    @BindView(R.id.tab_group_container)
    LinearLayout groupContainerLayout;
    @BindView(R.id.imgViewLinearLayout)
    LinearLayout imgViewLinearLayout;
    @BindView(R.id.bannerImgViewLinearLayout)
    LinearLayout bannerImgViewLinearLayout;
    @BindView(R.id.smallCardImgViewLinearLayout)
    LinearLayout smallCardImgViewLinearLayout;
    @BindView(R.id.clusterView)
    LinearLayout clusterView;
    @BindView(R.id.clusterTopBorderView)
    View clusterTopBorder;
    @BindView(R.id.latestChatTextTxt)
    TextView latestChatTextView;
    @BindView(R.id.txtUnreadMsg)
    TextView unreadMsgCountTxt;
    @BindView(R.id.layoutUnreadMsg)
    View unreadMsgCountLayout;
    @BindView(R.id.textViewGroupName)
    TextView groupNameTextView;
    @BindView(R.id.dateTxt)
    TextView dateTxt;
    @BindView(R.id.scheduleFormCountTextView)
    TextView scheduleFormCountTextView;
    @BindView(R.id.bannerTextView)
    TextView bannerTextView;
    @BindView(R.id.smallCardTextView)
    TextView smallCardTextView;
    @BindView(R.id.smallCardImgView)
    ImageView smallCardImgView;
    @BindView(R.id.imageViewCloseLabel)
    ImageView closedGroupImageView;
    @BindView(R.id.image_muteIcon)
    ImageView muteGroupImageView;
    /**
     * Shown together with the selection highlight and hidden again when the item is deselected.
     */
    @BindView(R.id.selectedImageView)
    ImageView selectedImageView;
    @BindView(R.id.constraint_layout_group_name)
    ConstraintLayout constraintLayoutGroupName;
    @BindView(R.id.below_divider)
    View belowDivider;


    public GroupViewHolder(View itemView, GroupListAdapter adapter, Context context) {

        super(itemView);

        // Binding must come first, because unreadMsgCountLayout is still null until it runs.
        ButterKnife.bind(this, itemView);
        if(AppFlavor.isAbmFlavor()){
            unreadMsgCountLayout.setBackground(context.getResources().getDrawable(R.drawable.txt_unread_comment_bg_abm));
        }
        // Set before the click subscription, since handleItemClick reads every item and context
        // through this adapter.
        this.adapter = adapter;


        // Repeated taps within 300 ms are ignored
        ViewClicks.clicks(itemView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        // Exceptions are printed and swallowed here; an exception thrown inside
                        // the Rx consumer would otherwise end the click subscription.
                        try {
                            handleItemClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    // Loads the contact's company details, stores them and opens the contact
    private SelectionTag fetchContactDetails(final ModelContact contactSource) {
        // Returned at once, before the request finishes; its tag and selected flag are set later,
        // and only if onSuccess runs.
        final SelectionTag selectionTag = new SelectionTag();

        final Call<SPResult> call =
                ApiClient.getInstance().createService(UserService.class).getUserProfile(contactSource.getUserId());

        final ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();

        ApiClient.enqueueWithCallback(call, R.string.fetching_details, new ResultHandler() {
            @Override
            public void onError(SPResult result) {
                // The profile is read in this error callback: the response is turned into a map,
                // and its companyDetails list supplies the contact.
                final HashMap reponseHashMap = objectMapper.convertValue(result.getResponse(), HashMap.class);

                final ArrayList companyDetailsPayload = (ArrayList) reponseHashMap.get("companyDetails");

                ModelContact contactItem = null;

                if (Checks.hasItems(companyDetailsPayload)) {
                    // Objects.toString with a null default leaves email null when officialEmail is
                    // missing, rather than the text "null".
                    final String email = Objects.toString(((HashMap) companyDetailsPayload.get(0)).get("officialEmail"), null);

                    // Only the first company entry is used. It is converted to a ModelContact and
                    // then given the official email read just above.
                    contactItem = objectMapper.convertValue(companyDetailsPayload.get(0), ModelContact.class);
                    contactItem.setEmail(email);
                }

                // contactItem stays null when companyDetails is empty or absent; nothing is saved,
                // and openChatScreen still runs with null.
                if (contactItem != null) {
                    // The stored contact is typed COLLEAGUE, and it takes its last message and
                    // timestamp from the tapped list item.
                    contactItem.setType("COLLEAGUE");

                    contactItem.setLastReceivedMessage(contactSource.getLastReceivedMessage());
                    contactItem.setLatestMessageTimeStamp(contactSource.getLatestMessageTimeStamp());

                    try {
                        // A failed save is only printed; the dialog is still dismissed and the
                        // chat still opens.
                        AppContainer.Companion.getInstance().getContactDao().saveContact(contactItem);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                AppUtils.dismissProgressDialog();
                ActivityNavigator.openChatScreen(adapter.context, contactItem);
            }

            @Override
            public void onSuccess(SPResult result) {
                // This path only records the result on the returned tag; it neither saves the
                // contact nor opens a screen.
                selectionTag.setTag(result);
                selectionTag.setSelected(false);
            }
        });
        return selectionTag;
    }

    /**
     * Branches first on the hosting activity and then on the runtime type of the tapped item.
     */
    private void handleItemClick() {
        // getAdapterPosition is -1 while the row is detached or being removed; items.get then
        // throws, and the constructor's catch absorbs it.
        Object rowItem = adapter.items.get(getAdapterPosition());
        if (adapter.context instanceof ActivityAssociatedUserAndGroupList) {
                if (rowItem instanceof ModelGroup) {
                    final ModelGroup group = (ModelGroup) rowItem;
                    // Members already stored locally for this group decide whether its details
                    // must be downloaded before opening.
                    final ArrayList memberList
                            = (ArrayList) AppContainer.Companion.getInstance().getGroupMemberDao().getGroupMembers(group.getGroupId());
                    final boolean sameActivity = Checks.isEmptyList(memberList);

                    // Without stored members the group details are downloaded first
                    if (sameActivity) {
                        final Call<SPResult> call =
                                ApiClient.getInstance().createService(GroupService.class).getGroup(group.getGroupId());
                        // The loading dialog is shown before the call is queued, and the task's
                        // onComplete or onError dismisses it.
                        AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext()
                                .getString(R.string.downloading_group_detail));
                        ApiClient.enqueueWithStatusCallback(call, new FeedCallback() {
                            @Override
                            public void onFailure(Throwable t) {
                                ApiClient.showNetworkError(t);
                            }

                            @Override
                            public void onSuccess(final Response<SPResult> response) {
                                // Conversion, storage and navigation run inside an
                                // AsyncTaskBuilder task, with the dialog handled in its completion
                                // callbacks.
                                new AsyncTaskBuilder<>()
                                        .execute(new AsyncTaskBuilder.TaskCallback() {
                                            @Override
                                            public void run() {
                                                final ModelGroup modelGroup = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(),ModelGroup.class);
                                                // modelGroup1 is the same object as modelGroup, so
                                                // both setters below change the one downloaded
                                                // group.
                                                final ModelGroup modelGroup1 = modelGroup;
                                                // The downloaded group takes its last message and
                                                // timestamp from the tapped list item before it is
                                                // stored.
                                                modelGroup1.setLastReceivedMessage(group.getLastReceivedMessage());
                                                modelGroup.setLatestMessageTimeStamp(group.getLatestMessageTimeStamp());

                                                try {
                                                    // A failed upsert is only printed; navigation still
                                                    // goes ahead with the downloaded group.
                                                    AppContainer.Companion.getInstance().getGroupRepository().upsertGroup(modelGroup, true, true);
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }

                                                openGroupGridView(modelGroup);

                                            }

                                            @Override
                                            public void onComplete() {
                                                super.onComplete();
                                                AppUtils.dismissProgressDialog();                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                AppUtils.dismissProgressDialog();
                                                Toast.makeText(ApplicationFile.getInstance().getWrappedAppContext(),
                                                        e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                            }

                            @Override
                            public void onError(Response<SPResult> response) {
                                ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);
                            }
                        });
                    } else {
                        // Members are already stored, so the tapped item opens directly, with no
                        // download.
                        openGroupGridView(group);
                    }

                }
                if (rowItem instanceof ModelContact) {
                    final ModelContact contactItem = (ModelContact) rowItem;
                    // Without an email the contact is fetched first, and fetchContactDetails opens
                    // the chat itself.
                    if (Checks.isNullOrEmpty(contactItem.getEmail())) {
                        fetchContactDetails(contactItem);
                    } else {
                        ActivityNavigator.openChatScreen(adapter.context, contactItem);
                    }
                }

        } else if (adapter.context instanceof ActivityForwardMessage) {
            final ActivityForwardMessage activityForwardMessage = (ActivityForwardMessage) adapter.context;
            // In form-forwarding mode every row is cast to ModelGroup, so this mode needs a list
            // holding only groups.
            if (activityForwardMessage.mode.equals("MODE_FORWARD_FORM_TO_GROUP")) {
                final ModelGroup group = (ModelGroup) rowItem;
                // The request body takes groupId and formId from the form answer summary, and
                // chatId from its answer id.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("groupId", activityForwardMessage.formAnswerSummary.getGroupId().toString());
                hashMap.put("formId", activityForwardMessage.formAnswerSummary.getFormId().toString());
                hashMap.put("chatId", activityForwardMessage.formAnswerSummary.getAnswerId().toString());

                // The dialog lists the forms visible in the tapped group, which is the group the
                // answer is forwarded into.
                final ArrayList forms = (ArrayList<ModelForm>) AppContainer.Companion.getInstance().getFormDao().listVisibleByGroup(group.getGroupId());
                SpinnerDialogFragment.showListWithCallback(forms, "", "", true, new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id, SpinnerDialogFragment spinnerDialogFragment, Object item) {
                        // The picked position indexes forms directly, so the dialog must show the
                        // forms in list order.
                        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(FormApi.class)
                                .forwardChat(group.getGroupId().toString(), ((ModelForm)forms.get(pos)).getFormId().toString(), hashMap), "Forwarding form",new ResultCallback() {
                            @Override
                            public void execute(SPResult result) {
                                // After a successful forward the source chat is removed locally,
                                // and the forward screen closes.
                                AppContainer.Companion.getInstance().getChatDao().removeChat(activityForwardMessage.formAnswerSummary.getChatId());
                                activityForwardMessage.finish();
                            }
                        });
                    }
                });
            } else if (rowItem instanceof ModelGroup) {
                final ModelGroup group = (ModelGroup) rowItem;
                // A groupGroupMembers list drills into the tapped group: a groupMembers adapter
                // for that group replaces the current one, and the members header is shown.
                if (adapter.listType.equals("groupGroupMembers")) {
                    final GroupListAdapter groupListAdapter = new GroupListAdapter(adapter.context, ((Activity) adapter.context).getIntent(), "groupMembers",
                            group.getGroupId().toString(), adapter.objectMapper, adapter.preferences, adapter.databaseHelper, adapter.getCardWidth());

                    ((ActivityForwardMessage) adapter.context).groupsFragment.type = "groupMembers";
                    ((ActivityForwardMessage) adapter.context).groupsFragment.groupId = group.getGroupId().toString();

                    ((ActivityForwardMessage) adapter.context).groupsFragment.recyclerView.setAdapter(groupListAdapter);
                    ((ActivityForwardMessage) adapter.context).groupsFragment.membersHeaderView.setVisibility(View.VISIBLE);
                } else {
                    // Toggle selection. Each change updates the row highlight, the groups list,
                    // selectedIds and the summary text, then flips the group's selected flag last.
                    if (!group.isSelected()) {
                        groupContainerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.selectedColor));
                        selectedImageView.setVisibility(View.VISIBLE);
                        ((ActivityForwardMessage) adapter.context).groups.add(group);
                        ((ActivityForwardMessage) adapter.context).selectedIds.add(group.getGroupId().toString());
                        ((ActivityForwardMessage) adapter.context).updateSelectedText();
                        group.setSelected(true);

                    } else {
                        groupContainerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.transparent_color));
                        selectedImageView.setVisibility(View.GONE);
                        ((ActivityForwardMessage) adapter.context).groups.remove(group);
                        ((ActivityForwardMessage) adapter.context).selectedIds.remove(group.getGroupId().toString());
                        ((ActivityForwardMessage) adapter.context).updateSelectedText();
                        group.setSelected(false);
                    }
                }
            }else if (rowItem instanceof ModelContact) {
                final ModelContact contact = (ModelContact) rowItem;
                // An unselected contact is matched against the stored selection by user id, so a
                // row object that differs from the stored one still toggles correctly.
                if(!contact.isSelected()) {
                    groupContainerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.selectedColor));
                    selectedImageView.setVisibility(View.VISIBLE);
                    // With an empty selection the loop below would not run, so the contact is
                    // added here directly.
                    if (((ActivityForwardMessage) adapter.context).contacts.size() == 0) {
                        ((ActivityForwardMessage) adapter.context).contacts.add(contact);
                        ((ActivityForwardMessage) adapter.context).selectedIds.add(contact.getUserId().toString());
                        ((ActivityForwardMessage) adapter.context).updateSelectedText();
                        contact.setSelected(true);
                    } else {
                        // Example with contacts [A, B]: tapping C skips A, reaches i == 1 == size
                        // - 1 at B and adds C; tapping a fresh B matches at i == 1 and removes the
                        // stored B.
                        for (int i = 0; i < ((ActivityForwardMessage) adapter.context).contacts.size(); i++) {
                            final ModelContact selectedContact = ((ActivityForwardMessage) adapter.context).contacts.get(i);
                            if (selectedContact.getUserId().equals(contact.getUserId())) {
                                // Removing a match undoes the highlight that was set just above,
                                // before the loop started.
                                groupContainerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.transparent_color));
                                selectedImageView.setVisibility(View.GONE);
                                ((ActivityForwardMessage) adapter.context).contacts.remove(selectedContact);
                                ((ActivityForwardMessage) adapter.context).selectedIds.remove(selectedContact.getUserId().toString());
                                ((ActivityForwardMessage) adapter.context).updateSelectedText();
                                contact.setSelected(false);
                                break;

                            } else if (i == ((ActivityForwardMessage) adapter.context).contacts.size() - 1) {
                                ((ActivityForwardMessage) adapter.context).contacts.add(contact);
                                ((ActivityForwardMessage) adapter.context).selectedIds.add(contact.getUserId().toString());
                                ((ActivityForwardMessage) adapter.context).updateSelectedText();
                                contact.setSelected(true);
                                break;
                            }
                        }
                    }
                }else {
                    // The item is already flagged as selected, so it is removed without a search
                    // by user id.
                    groupContainerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.transparent_color));
                    selectedImageView.setVisibility(View.GONE);
                    ((ActivityForwardMessage) adapter.context).contacts.remove(contact);
                    ((ActivityForwardMessage) adapter.context).selectedIds.remove(contact.getUserId().toString());
                    ((ActivityForwardMessage) adapter.context).updateSelectedText();
                    contact.setSelected(false);
                }
            } else if (rowItem instanceof ModelGroupMember) {
                // Group members toggle the same way as groups, using their own list and their user
                // ids in selectedIds.
                final ModelGroupMember groupMember = (ModelGroupMember) rowItem;
                if (!groupMember.isSelected()) {
                    groupContainerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.selectedColor));
                    selectedImageView.setVisibility(View.VISIBLE);
                    ((ActivityForwardMessage) adapter.context).groupMembers.add(groupMember);
                    ((ActivityForwardMessage) adapter.context).selectedIds.add(groupMember.getUserId().toString());
                    ((ActivityForwardMessage) adapter.context).updateSelectedText();
                    groupMember.setSelected(true);

                } else {
                    groupContainerLayout.setBackgroundColor(ContextCompat.getColor(adapter.context, R.color.transparent_color));
                    selectedImageView.setVisibility(View.GONE);
                    ((ActivityForwardMessage) adapter.context).groupMembers.remove(groupMember);
                    ((ActivityForwardMessage) adapter.context).selectedIds.remove(groupMember.getUserId().toString());
                    ((ActivityForwardMessage) adapter.context).updateSelectedText();
                    groupMember.setSelected(false);
                }
            }
        }
    }

    // Opens the grid view or the chat screen, depending on the grid view settings and the member's role
    private void openGroupGridView(final ModelGroup group) {
        // The company-wide grid settings are the default and are used only when every level of the
        // config is non-null.
        final ModelCompanyConfig companyConfig = ApplicationFile.getInstance().getPreferences().getModelCompanyConfig();
        GridViewSettings gridViewSettings = null;
        if (Checks.isNotNull(companyConfig) && Checks.isNotNull(companyConfig.getGroupSettings()) && Checks.isNotNull(companyConfig.getGroupSettings().gridViewSettings)) {
            gridViewSettings = companyConfig.getGroupSettings().gridViewSettings;
        }

        // Settings on the group under groupGridViewSettings replace the company default; if
        // conversion fails, the default is kept.
        if (group.getSettings() != null) {
            if (group.getSettings().get("groupGridViewSettings") != null) {
                try {
                    gridViewSettings = ApplicationFile.getInstance()
                            .getObjectMapper()
                            .convertValue(group.getSettings().get("groupGridViewSettings"), GridViewSettings.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // With no grid settings at any level, the chat screen always opens.
        if (gridViewSettings == null) {
            new ActivityNavigator().openChatScreenWithIntent(adapter.context, group.getGroupId(), intent);
        } else {
            // The logged-in user's stored membership decides which flag applies; a missing
            // membership is treated as non-admin.
            final ModelGroupMember groupMember = AppContainer.Companion.getInstance().getGroupMemberDao().getMemberOf(group.getGroupId(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
            if (groupMember != null && (groupMember.isAdmin() || groupMember.isSuperAdmin())) {
                // A flag must be non-null and true to open the grid. For example, an admin with
                // showGridViewForAdmins false or null gets the chat screen.
                if (Checks.isNotNull(gridViewSettings.getShowGridViewForAdmins()) && Checks.isTrue(gridViewSettings.getShowGridViewForAdmins())) {
                    new ActivityNavigator().openGroupGridView(adapter.context, group.getGroupId(), intent);
                } else {
                    new ActivityNavigator().openChatScreenWithIntent(adapter.context, group.getGroupId(), intent);
                }
            } else {
                // A non-admin with showGridViewForNonAdmins true gets the grid view; otherwise the
                // chat screen opens.
                if (Checks.isNotNull(gridViewSettings.getShowGridViewForNonAdmins()) && Checks.isTrue(gridViewSettings.getShowGridViewForNonAdmins())) {
                    new ActivityNavigator().openGroupGridView(adapter.context, group.getGroupId(), intent);
                } else {
                    new ActivityNavigator().openChatScreenWithIntent(adapter.context, group.getGroupId(), intent);
                }
            }

        }
    }
}

/*
 * Shows one conversation, either a group or a one-to-one contact, in a tabbed pager whose tabs
 * come from the presenter. onCreate reads the target from the intent, then builds the pager,
 * toolbar title and avatar in that order. Chat actions from the long-press option list and from
 * the multi-select action mode lead to handlers that copy, share, delete, forward, reply, assign
 * or report chats. onActivityResult turns picker, forward and assignee results into outgoing chats
 * or server calls, chosen by request code. The fields group, contact and groupMember are read by
 * most methods, and the screen listens on the greenrobot EventBus from onCreate until onDestroy.
 */
package com.callevik.android.ui.chat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.ButterKnife;

import api.ApiClient;
import api.ChatApi;
import api.FeedCallback;
import api.FormApi;
import api.GroupService;
import api.ItemClickListener;
import api.ResultCallback;
import api.StringCallback;
import ui.contract.ActionCallback;
import ui.contract.BooleanCallback;
import ui.contract.ListCallback;
import ui.contract.OnSecondaryListener;
import navigation.AppContainer;
import app.formfields.DialogBuilder;
import app.formfields.FormFieldUtils;
import de.greenrobot.event.EventBus;
import app.events.ChatHolderTwo;
import events.DownloadFailedEvent;
import app.events.EventRefreshFormPopUpMenu;
import app.events.FlagHolder;
import app.events.GroupChangedEvent;
import app.events.GroupHolder;
import app.events.GroupMembership;
import events.GroupRenamedEvent;
import app.events.GroupWrapper;
import app.events.NameHolder;
import app.events.TaskHolder;
import events.ToastEvent;
import app.events.ToggleState;
import app.events.UuidHolderThree;
import app.events.UuidPairTwo;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;
import app.util3.FileUtilities;
import app.util3.NotificationHelper;
import app.util3.UiUtils;
import listeners.GroupTitleClickListener;
import outline.RoundedOutlineProvider2;
import app.dialogs.SpinnerDialogFragment;

import tasks.AsyncTaskBuilder;
import app.util.Checks;
import utils.ShareIntentBuilder;

import com.birbit.android.jobqueue.JobManager;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.razorpay.Checkout;
import com.callevik.android.R;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.EasyImageListenerAdapter;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.Interfaces.PaymentResultHandler;
import com.callevik.android.Interfaces.PaymentResultListenerImpl;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.Jobs.JobDeleteChat;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.adapters.ChatTabPagerAdapter;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.mediaDirectory.MediaFragment;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AssigneePojo;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelPayment;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.Contacts.ContactReader;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.form.setting.ModelFormSetting;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.poll.ShowResultActivity;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.SlidingTabLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the tab, search-filter, chat-list, report-dialog and payment callbacks so that the
 * fragments and dialogs it hosts can call straight back into it. Most of these callbacks hand the
 * work to ChatListFragment, the pager adapter or a static helper rather than doing it here.
 */
public class ActivityChatScreen extends ActivityChatScreenInjectBase implements ActionBar.TabListener, SearchFilterFragment.SearchFilterListener, ChatTabsView, ChatListFragment.ChatListener, ReportDataDialog.ReportDataDialogListener, PaymentResultListenerImpl {

    /**
     * Static, so every instance of this screen shares it. Forwarded copies, picked contacts and
     * shared locations all take this mode when they are built; forwardToGroup and
     * sendChatToContact then replace it with a mode of their own.
     */
    public static String chatMode = "TOPIC";
    private final boolean isForwardMode = false;
    private final ModelChat pendingChat = null;
    private final ChatSearchFilterModel searchFilterModel = new ChatSearchFilterModel();
    public boolean selectionInProgress = false;
    public ModelContact contact;
    public ModelGroup group;
    public CustomViewPager viewPager;
    public AppUtils appUtils;
    public Toolbar toolbar;
    /**
     * setupPager asks this presenter for the list of tabs, so it must already be set by the time
     * onCreate calls setupPager.
     */
    ActivityChatScreenPresenter<Object> presenter;
    public ChatTabPagerAdapter pagerAdapter;
    /**
     * Membership row of the logged-in user in group. It stays null for contact chats and is read
     * by the pager adapter and by the action-mode listener. setupPager fills it only when it is
     * still empty, and later events can replace it.
     */
    public ModelGroupMember groupMember;
    /**
     * Supplies the action type, the value and the remark flag used when a result with request code
     * 1999 assigns a form answer. It must be set before that result comes back, because the branch
     * reads it without a null check.
     */
    public Action action;
    /**
     * Set by loadFeatureVisibility from the company settings, or from the group's own settings
     * when those exist. It stays null when neither is found.
     */
    public FeatureVisibilityConfiguration featureVisibility = null;
    public ArrayList<Object> objects = new ArrayList<>();
    public ArrayList<Object> otherObjects = new ArrayList<>();
    public List<ModelMediaDirectory> directories = new ArrayList<>();
    public Uri cameraImageUri;
    /**
     * Holds one entry for each pager page, so an index taken from viewPager.getCurrentItem() picks
     * the tab currently shown. showDeleteDirectoryDialog depends on this match.
     */
    public ArrayList<TimeLineTab> timeLineTabs;
    /**
     * ButterKnife fills these string fields in onCreate. onListItemSelected compares each option
     * title against them with equals, so ChatBubbleOption titles must come from the same string
     * resources in the same language, or no branch will match.
     */
    @BindString(R.string.report)
    String REPORT;
    @BindString(R.string.delete)
    String DELETE;
    @BindString(R.string.comment)
    String COMMENT;
    @BindString(R.string.share)
    String SHARE;
    @BindString(R.string.chat_status)
    String ENTITY_STATUS;
    @BindString(R.string.reply)
    String REPLY;
    @BindString(R.string.forward)
    String FORWARD;
    @BindString(R.string.add_to_ledger)
    String ADD_LEDGER;
    @BindString(R.string.delete_for_everyone)
    String DELETE_FOR_EVERYONE;
    @BindString(R.string.view_as_pdf)
    String VIEW_AS_PDF;
    @BindString(R.string.choose_preview_fields)
    String CHOOSE_PREVIEW_FIELDS;
    @BindString(R.string.call)
    String CALL;
    @BindString(R.string.add_people)
    String ADD_PEOPLE;
    @BindString(R.string.show_all_recipients)
    String SHOW_ALL_RECIPIENTS;
    @BindString(R.string.stop)
    String STOP;
    @BindString(R.string.show_all_votes)
    String SHOW_ALL_VOTES;
    @BindString(R.string.retry)
    String RETRY;
    @BindString(R.string.copy)
    String COPY;
    @BindString(R.string.copy_answer)
    String COPY_ANSWER;
    private ChatMarker marker;
    private boolean highlightMedia;
    /**
     * Selection callback built in onCreate. getChatAdapter hands it to the chat list, which calls
     * it with the chats currently selected.
     */
    private ChatsLoadedCallback chatsLoadedCallback;
    /**
     * Parsed from the JSON in the "directoryId" intent extra by readIntentExtras.
     */
    private ModelMediaDirectory mediaDirectory;
    private LinearLayout backLayout;
    private ImageView imageView;
    private TextView titleView;
    private ImageView backButtonImage;
    private UUID userUuid;
    private UUID companyUuid;
    /**
     * Chats waiting to be forwarded. forwardChats stores a copy here before the member picker
     * opens, and the request-920 result sends them and then clears the field.
     */
    private ArrayList<ModelChat> selectedChats;
    private ChatActionModeCallback actionModeCallback;
    /**
     * True means the next non-empty selection must start a fresh action mode. False means an
     * action mode is already open and only its menu needs updating.
     */
    private boolean actionModeRequested;
    /**
     * Chat to focus when the screen opens. It comes from the "chatId" extra and is passed
     * unchanged to the pager adapter.
     */
    private UUID chatIdArg = null;
    private boolean openComments = false;
    private boolean hideFormSelectionDialog = false;
    private String intentText = "";
    private SlidingTabLayout slidingTabs;
    private LinearLayout associateImageLayout;
    private TextView conversationTitle;

    private LinearLayout repliedCommentLayout;
    public ImageButton refreshButton;

    private AppCompatEditText popupComment;

    /**
     * Trims before the check, so "   " fails just as "" does and shows the toast. Any text with at
     * least one visible character, such as " a ", passes.
     */
    public static boolean isTextValid(String cap) {
        if (cap.trim().equals("")) {
            UiUtils.showShortToastResource(R.string.please_enter_some_text_in_field);
            return false;
        }
        return true;
    }

    /**
     * Stores the UUID as a Serializable extra under "groupId", which is the key and the type that
     * readIntentExtras casts back.
     */
    public static void start(BaseActivity activity, UUID groupId) {
        Intent intent = new Intent(activity, ActivityChatScreen.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    public static void openForm(ModelForm form, UUID companyId, UUID userId, ModelGroup group, ObjectMapper mapper,
            Preferences preferences) {
    }

    /**
     * Acts only when the page now shown is a media directory tab. The directory is taken from that
     * tab's associated object, because timeLineTabs is indexed by pager position. On any other tab
     * nothing happens.
     */
    private void showDeleteDirectoryDialog(ModelGroup group) {

        viewPager.getCurrentItem();
        TimeLineTab timeLineTab = timeLineTabs.get(viewPager.getCurrentItem());
        if (timeLineTab.getTabType().equals(TimeLineTab.MEDIA_DIRECTORY_TAB)) {
            ModelMediaDirectory mediaDirectory = (ModelMediaDirectory) timeLineTab.getAssociatedObject();
            AlertDialog.Builder b = new AlertDialog.Builder(this);

            b.setTitle(R.string.delete_this_directory);
            b.setMessage(null);
            // Yes hands both the directory and the group to DeleteDirectoryClickListener. No has a
            // null listener, so it only closes the dialog.
            b.setPositiveButton(R.string.yes_caps, new DeleteDirectoryClickListener(mediaDirectory, group));
            b.setNegativeButton(R.string.no_caps, null);
            b.show();


        }
    }

    /**
     * Reloads the group from the local database so that later code sees the stored fields,
     * recomputes its unread count and writes the row back. A contact chat simply has its count
     * reset to zero. SQL errors are printed and the current values are kept.
     */
    public void refreshChatInfo() {
        try {
            if (group != null) {
                group = databaseHelper.getGroupRepository().getGroup(group.getGroupId());

                //Set Unread Count
                if (ChatUtilities.getShowChatAndFormSeparately()) {
                    // When chats and forms are shown separately, the separate flag picks the
                    // counter: countUnseenMessages when it is set, getUnreadCount otherwise. When
                    // they are shown together, the count is zeroed.
                    if (ChatUtilities.getSeparateFlag()) {
                        group.setUnReadMessageCount(databaseHelper.getChatDao().countUnseenMessages(group));
                    } else {
                        group.setUnReadMessageCount(databaseHelper.getChatDao().getUnreadCount(group));
                    }
                } else {
                    group.setUnReadMessageCount(0);
                }

                databaseHelper.getGroupRepository().getDao().createOrUpdate(group);

            } else if (contact != null) {
                contact.setUnReadMessageCount(0);
                databaseHelper.getContactDao().getDao().update(contact);

            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * The order here is: find or create the contact, set its preview and timestamp, update the
     * contact row, add the local notification, save the chat, and then start SendChatJob. The
     * database errors are caught, so the job starts even when one of the earlier writes has
     * failed.
     */
    public void sendContactChat(ModelChat chat, boolean isFormChat, SelectedMember member) {

        ModelContact contact = getOrCreateContact(chat, member);

        contact.setLatestMessageTimeStamp(chat.getLocalTimestamp());
        // The preview text is passed through fromHtmlText and then toString, so the contact row
        // stores plain text without markup.
        contact.setLastReceivedMessage(ChatTextUtils.fromHtmlText(ChatTextUtils.chatPreviewText(chat, contact)).toString());

        try {
            databaseHelper.getContactDao().getDao().update(contact);
            NotificationHelper.addChatNotification(null, chat, Boolean.FALSE);
            databaseHelper.getChatDao().saveChat(chat);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        SendChatJob.startSendChatJob(chat, isFormChat);
    }

    /**
     * Builds a one-to-one copy addressed to the member's entity id and sets the member's company
     * id on it. It forces mode "CHAT" over chatMode. The first argument is passed on as
     * sendContactChat's isFormChat flag.
     */
    public void sendChatToContact(boolean addToStaticList, ModelChat chat, SelectedMember member) {

        ModelChat chatOneToOne = newOneToOneChatFor(chat, UUID.fromString(member.getEntityId()));
        chatOneToOne.setCompanyId(String.valueOf(member.getCompanyId()));

        String mode = "CHAT";
        chatOneToOne.setMode(mode);

        sendContactChat(chatOneToOne, addToStaticList, member);
    }

    /**
     * Downloads the group from the server only when no members are stored locally for it, that is
     * when the member count is zero. The loading dialog is dismissed on every path: network
     * failure, error response, background completion or background error.
     */
    private void downloadGroupDetail() {
        if (Checks.isNotNull(group)) {
            if (Checks.isZero(AppContainer.Companion.getInstance().getGroupMemberDao().countGroupMembers(group.getGroupId()))) {
                Call<SPResult> call = ApiClient.getInstance().createService(GroupService.class).getGroup(group.getGroupId());
                AppUtils.showLoadingDialog(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.downloading_group_detail));
                ApiClient.enqueueWithStatusCallback(call, new FeedCallback() {
                    @Override
                    public void onFailure(Throwable t) {
                        AppUtils.dismissProgressDialog();
                        ApiClient.showNetworkError(t);

                    }

                    @Override
                    public void onSuccess(Response<SPResult> response) {
                        new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.TaskCallback() {

                            @Override
                            public void run() {
                                // The conversion and the upsert run on the background task. The
                                // last message and its timestamp are copied from the group shown
                                // on this screen, so the upsert keeps those values instead of the
                                // ones in the downloaded body.
                                ModelGroup group = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelGroup.class);
                                group.setLastReceivedMessage(ActivityChatScreen.this.group.getLastReceivedMessage());
                                group.setLatestMessageTimeStamp(ActivityChatScreen.this.group.getLatestMessageTimeStamp());
                                try {
                                    AppContainer.Companion.getInstance().getGroupRepository().upsertGroup(group, true, true);
                                } catch (SQLException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                AppUtils.dismissProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtils.dismissProgressDialog();
                                Toast.makeText(ApplicationFile.getInstance().getWrappedAppContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });


                    }

                    @Override
                    public void onError(Response<SPResult> response) {
                        AppUtils.dismissProgressDialog();
                        ApiClient.showErrorToast(response, ApiClient.getInstance().getRetrofit(), null);

                    }
                });
            }
        }
    }

    /**
     * Copies the caller's list, so later changes to the selection do not change what gets
     * forwarded. The shared parent chat that ChatListFragment keeps for replies is cleared, and
     * the copy is stored for the request-920 result before ForwardActivity opens with groups and
     * contacts as choices.
     */
    private void forwardChats(ArrayList<ModelChat> chats) {
        ArrayList<ModelChat> modelChats = new ArrayList<>();
        for (ModelChat c : chats) {

            modelChats.add(c);

        }
        getChatListFragment();
        ChatListFragment.setStaticParentChat(null);
        setSelectedChats(modelChats);
        ArrayList<String> openModeList = new ArrayList<>();
        openModeList.add("MODEL_GROUP");
        openModeList.add("MODEL_CONTACT");
        ForwardActivity.start(this, openModeList, null, 5, false);

    }

    /**
     * Sends every chat to every selected member, so two chats and three members lead to six sends.
     * Members whose type is neither MODEL_CONTACT nor MODEL_GROUP are skipped. The toast appears
     * once, right after the sends have been started.
     */
    private void sendForwardMessages(ArrayList<SelectedMember> selectedMembers, ArrayList<ModelChat> chats) {

        ModelChat chat;
        for (ModelChat c : chats) {
            chat = c;
            for (SelectedMember member : selectedMembers) {
                if (member.getEntityType().equals("MODEL_CONTACT")) {

                    sendChatToContact(false, chat, member);

                } else if (member.getEntityType().equals("MODEL_GROUP")) {
                    forwardToGroup(chat, member);

                }


            }
        }


        showToast(getString(R.string.sending_message));

    }

    /**
     * The mode of the copy comes from the member through setChatMode instead of chatMode. After it
     * is sent, the copy is posted as ChatHolderTwo on the app.events2 bus for that bus's
     * subscribers.
     */
    private void forwardToGroup(final ModelChat chat, SelectedMember member) {
        final ModelChat chatOneToOne = newGroupChatFor(chat, UUID.fromString(member.getEntityId()));
        setChatMode(chatOneToOne, member);
        ChatUtilities.sendChat(chatOneToOne, false);
        app.events2.EventBus.getInstance().post(new ChatHolderTwo(chatOneToOne));
    }

    /**
     * Looks up the contact by the chat's recipient user id. When no contact is found, or when the
     * lookup fails, a COLLEAGUE contact is built from the member's name and company, with the chat
     * text as its preview, and saved. The contact is returned even if that save fails.
     */
    private ModelContact getOrCreateContact(ModelChat chat, SelectedMember member) {
        ModelContact contact = null;
        try {

            contact = databaseHelper.getContactDao().findByUserId(chat.getToUserId());
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        if (Checks.isNull(contact)) {
            contact = new ModelContact();
            contact.setUserId(chat.getToUserId());
            contact.setCompanyId(member.getCompanyId());
            contact.setLastReceivedMessage(chat.getText());
            contact.setName(member.getEntityName());
            contact.setType("COLLEAGUE");
            try {
                // save new contact if contact does not exist
                databaseHelper.getContactDao().saveContact(contact);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
        return contact;
    }

    /**
     * Uses the toolbar's own menu, inflated in onCreate. Contact chats have no search or filter,
     * so both items are hidden for them.
     */
    private void hideSearchButtons() {
        if (group == null) {
            toolbar.getMenu().findItem(R.id.chat_search_button).setVisible(false);
            toolbar.getMenu().findItem(R.id.chat_filter_button).setVisible(false);
        }
    }

    /**
     * Runs only while the current page is a ChatListFragment. Search type: shown separately with
     * the flag set gives FORMS; shown separately without it gives CHATS; shown together with a
     * group id gives CHATS_AND_FORMS when the user has member forms, otherwise CHATS. With no
     * group id it is empty.
     */
    private void openSearch(boolean isFilter) {
        if (pagerAdapter != null && pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()) != null
                && pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()) instanceof ChatListFragment) {
            boolean showSeparately = ChatUtilities.getShowChatAndFormSeparately();
            String searchType = "CHATS";
            if (showSeparately) {
                if (ChatUtilities.getSeparateFlag()) {
                    searchType = "FORMS";
                }
            } else if (Checks.isNotNull(group.getGroupId())) {
                if (Checks.hasItems(FormFieldUtils.getGroupMemberForms(databaseHelper, Checks.isNotNull(group) ? group.getGroupId() : null, preferences.getLoggedInUserId()))) {
                    searchType = "CHATS_AND_FORMS";
                }
            } else {
                searchType = "";
            }
            new ActivityNavigator().openSearchFilters(this, group.getGroupId(), searchType, isFilter);
        }
    }

    /**
     * Only chats that have been sent or that exist on the server can be answered. CHAT mode opens
     * the inline reply in the chat list, TOPIC mode opens the comments screen, and any other mode
     * such as BROADCAST does nothing.
     */
    private void replyToChat(ModelChat chat) {
        if (ModelChat.isInSentState(chat) || ModelChat.isChatExistOnServer(chat)) {
            if (Checks.stringsEqualIgnoreCase(chat.getMode(), "CHAT")) {
                getChatListFragment().replyToChat(chat);
            } else if (Checks.stringsEqualIgnoreCase(chat.getMode(), "TOPIC")) {
                CommentsActivity.startWithChat(this, chat.getChatId());
            }
        }
    }

    /**
     * Runs on a background AsyncTask. It parses the "PICKED_MEDIA" JSON into MediaAnswer items and
     * skips text/plain entries. For each file it stores the absolute path and a thumbnail, then
     * sends it as IMAGE. An IOException while reading stops the remaining items.
     */
    private void sendPickedMedia(final Intent data) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    ArrayList<MediaAnswer> pickedMedia = new ArrayList<>();
                    List<MediaAnswer> answers = objectMapper.readValue(data.getExtras().getString("PICKED_MEDIA"),
                            objectMapper.getTypeFactory().constructCollectionType(List.class, MediaAnswer.class));
                    for (MediaAnswer answer : answers) {
                        if (!answer.getContentType().equals("text/plain")) {
                            File file = new File(answer.getLocalUri());
                            answer.setLocalUri(file.getAbsolutePath());
                            answer.setThumbnail(FileUtilities.createThumbnail(file.getAbsolutePath()));
                            pickedMedia.add(answer);
                            // The group is used only when there is no contact. When a contact is
                            // set it wins, and it is sent together with the company id from
                            // preferences.
                            if (contact == null && group != null) {
                                ChatUtilities.sendMediaToGroup(group, answer, "IMAGE", null);
                                continue;
                            }
                            if (contact != null) {
                                ChatUtilities.sendMediaToContact(contact, answer, "IMAGE", preferences.getCompanyId());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private void setupMediaOutline() {
        // Clips the avatar layout to the rounded outline, so the image inside it takes the rounded
        // shape.
        associateImageLayout.setOutlineProvider(new RoundedOutlineProvider2());
        associateImageLayout.setClipToOutline(true);
    }

    /**
     * Called from onCreate and again after a 20001 result. Each call builds a new adapter from the
     * current group, member, contact and intent values, so those fields must be set before it
     * runs.
     */
    public void setupPager(ModelGroup group) {

        try {
            if (group != null && groupMember == null) {
                groupMember = databaseHelper.getGroupMemberDao().getMemberOf(group.getGroupId(), preferences.getLoggedInUserId());
            }
            timeLineTabs = presenter.buildTimeLineTabs(group, groupMember);
            pagerAdapter = new ChatTabPagerAdapter(getSupportFragmentManager(), this, group, groupMember, contact, chatIdArg, openComments, objectMapper, intentText, highlightMedia);
            this.slidingTabs.setDistributeEvenly(false);
            this.slidingTabs.setSelected(true);
            this.slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return ActivityChatScreen.this.getResources().getColor(R.color.colorAccent);
                }

            });

            viewPager.setAdapter(pagerAdapter);
            // Setting the page limit to the page count keeps the fragment of every tab alive while
            // the user moves between tabs. The fragments are not rebuilt each time a page leaves
            // the screen.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            pagerAdapter.notifyDataSetChanged();
            ViewPager.SimpleOnPageChangeListener hiddenPosition = new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            };
            slidingTabs.setOnPageChangeListener(hiddenPosition);


            slidingTabs.setViewPager(viewPager);
            // With a single tab the strip is hidden. With several tabs it is shown only for a
            // group chat with no contact, and the toolbar elevation is dropped to zero so that no
            // shadow sits between the toolbar and the strip. Both cases start on page 0.
            if (timeLineTabs.size() == 1) {
                slidingTabs.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
            } else {
                if (Checks.isNotNull(group) && Checks.isNull(contact)) {
                    slidingTabs.setVisibility(View.VISIBLE);
                    toolbar.setElevation(0);

                } else {
                    slidingTabs.setVisibility(View.GONE);
                }
                viewPager.setCurrentItem(0);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * A closed group gives BROADCAST for an admin and TOPIC for any other member. An open group
     * gives CHAT. For example, a non-admin in a closed group gets TOPIC.
     */
    public static void setChatMode(ModelChat chat, SelectedMember member) {
        if (Checks.isTrue(member.isCloseGroup())) {
            if (Checks.isTrue(member.isGroupAdmin())) {
                chat.setMode("BROADCAST");
            } else {

                chat.setMode("TOPIC");
            }
        } else {
            chat.setMode("CHAT");
        }
    }

    /**
     * Starts from the company-wide setting, and a "groupFeatureVisibilityConfiguration" entry in
     * the group's settings then overrides it. With a null group, or when neither is present, the
     * previous value stays.
     */
    private void loadFeatureVisibility(ModelGroup group) {
        if (Checks.isNotNull(group)) {
            ModelCompanyConfig companyConfig = ApplicationFile.getInstance().getPreferences().getModelCompanyConfig();
            if (Checks.isNotNull(companyConfig) && Checks.isNotNull(companyConfig.getGroupSettings()) && Checks.isNotNull(companyConfig.getGroupSettings().featureVisibilityConfiguration)) {

                this.featureVisibility = companyConfig.getGroupSettings().featureVisibilityConfiguration;
            }
            if (group.getSettings() != null && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {

                this.featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
            }
        }
    }

    /**
     * The first page keeps SwipeDirection.right, the same setting onCreate gives the pager, and
     * every other page allows all directions.
     */
    private void updateSwipeDirection(int position) {
        if (position == 0) {
            viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.right);
        } else {
            viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.all);

        }
    }

    private void shareChats(ArrayList<ModelChat> chats) {
        ModelChat c = chats.get(0);
        if (Checks.hasItems(c.getMedia()) && Checks.isNotNull(c.getMedia()) && Checks.isNotNull(c.getMedia().get(0)) && Checks.not(c.getMedia().get(0).isExternalMedia()) && (Checks.stringsDiffer(c.getType(), "TEXT") && Checks.stringsDiffer(c.getType(), "LINK")) && Checks.isNotNull(c.getMediaAnswer())) {
            if (Checks.isNotNull(c.getMediaAnswer().getLocalUri())) {
                File file = new File(c.getMediaAnswer().getLocalUri());
                // The FileProvider authority is the package name followed by ".provider". The
                // read-grant flag lets the receiving app open this content URI.
                Uri uri = FileProvider.getUriForFile(ActivityChatScreen.this, getApplicationContext().getPackageName() + ".provider", file);
                ShareIntentBuilder.from(this).setStream(uri).addFlag(Intent.FLAG_ACTIVITY_NEW_TASK).setType((String) FileUtilities.getMediaInfo(file.getAbsolutePath()).get("type")).addFlag(Intent.FLAG_GRANT_READ_URI_PERMISSION).start();

            } else {
                // The media has not been stored locally yet, so only a toast asks the user to
                // download it first.
                Toast.makeText(getApplicationContext(), R.string.please_download_the_media_to_share, Toast.LENGTH_SHORT).show();

            }

        } else {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, c.getText());
            share.setType("text/*");
            startActivity(share);
        }
    }

    private void showVotes(ModelChat chat) {

        // The loading text is passed to enqueueWithExecutor. The response is turned into a raw
        // List and sent as the "votersList" extra, so its items must be strings for
        // ShowResultActivity to read them.
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(ChatApi.class).getPollVotes(chat.getPoll().getPollId().toString()), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.text_loading_votes_details), new ResultCallback() {


            @Override
            public void execute(SPResult result) {
                List voters = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), List.class);
                Intent intent = new Intent(ActivityChatScreen.this.getApplicationContext(), ShowResultActivity.class);
                intent.putStringArrayListExtra("votersList", (ArrayList) voters);
                ActivityChatScreen.this.startActivity(intent);
            }
        });

    }

    /**
     * The dialog is dismissed on both outcomes. On success a group chat posts ToggleState(true,
     * groupId) on the app.events2 bus, while a contact chat posts nothing. On failure a toast is
     * shown.
     */
    private void fetchAllNotifications() {
        AppUtils.showLoadingDialog("Refreshing");
        NotificationSyncWorker.fetchNotifications(new BooleanCallback() {
            @Override
            public void onToggle(boolean b) {
                if (b) {
                    if (group != null) {
                        app.events2.EventBus.getInstance().post(new ToggleState(true, group.getGroupId()));
                    }
                } else {
                    UiUtils.showLongToast("Unable to refresh data");

                }
                AppUtils.dismissProgressDialog();
            }
        });

    }

    /**
     * Asks the user for a remark, with the action's localised text as the dialog title. Only after
     * input does it build an ActionValue from action plus that remark and send the assignee update
     * through sendAssignRequest with the same request code.
     */
    private void submitRemarkAndAssign(final ArrayList assignees, HashMap map, final int requestCode, final String chatId, final UUID formId) {
        InputDialogFragment.show(new StringCallback() {
            @Override
            public void onResult(String input) {

                FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
                ActionValue actionValue = new ActionValue();
                actionValue.setActionType(action.getActionType());
                actionValue.setValue(action.getValue());
                actionValue.setRemark(input);
                HashMap map = new HashMap();
                map.put("assignees", assignees);
                map.put("actionValue", actionValue);
                Call<SPResult> callback = formApi.updateAnswerAssigneesByMap(map, group.getCompanyId(), group.getGroupId(), formId, UUID.fromString(chatId));
                sendAssignRequest(callback, assignees, requestCode, chatId);

            }
        }, this, action.getLocalisedActionText(), "Enter remarks");

    }

    /**
     * Closes the poll on the server. The poll from the response is marked stopped and replaces the
     * chat's poll, the chat is saved, and handleGroupChatMessage runs on it again. Errors in that
     * last step are printed.
     */
    private void stopPoll(ModelChat chat) {
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(ChatApi.class).closePoll(chat.getPoll().getPollId().toString()), "", new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                ModelPoll pollData = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelPoll.class);
                pollData.setStopPoll(true);
                chat.setPoll(pollData);
                databaseHelper.getChatDao().saveChat(chat);
                try {
                    NotificationHelper.handleGroupChatMessage(null, chat, Boolean.FALSE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * A forwarded copy gets a fresh random chat id and the logged-in user as sender, keeping only
     * text, type and media from the source. Its mode is reset to chatMode, and callers that
     * need another mode must set it afterwards, as forwardToGroup and sendChatToContact do.
     */
    private ModelChat newGroupChatFor(ModelChat source, UUID receiverId) {
        ModelChat chat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), receiverId, source.getText(), source.getType());
        chat.setMedia(source.getMedia());
        chat.setMode(chatMode);
        return chat;
    }

    /**
     * The preferences map is keyed by the group id written as JSON, so entries must be stored
     * under that same form. Only an existing setting changes; with none, nothing is saved. For
     * list [A, B] and form B: preview on gives [A, B, B]; preview off with keep off gives [A, B];
     * preview off with keep on gives [A].
     */
    private void updateFormSettings(UUID groupId, boolean needFormPreview, boolean isUpdateSelected, ModelForm form) {
        String key;
        try {
            key = objectMapper.writeValueAsString(groupId);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            key = "";
        }

        HashMap<String, ModelFormSetting> settingsMap = ApplicationFile.getInstance().getPreferences().getFormMenuInfo();
        ModelFormSetting modelFormSetting = settingsMap.get(key);
        if (Checks.isNotNull(modelFormSetting)) {
            if (Checks.isTrue(needFormPreview)) {
                modelFormSetting.getFormsList().add(form.getFormId());
            } else if (Checks.not(needFormPreview)) {
                UUID uuid = null;
                for (int i1 = 0; i1 < modelFormSetting.getFormsList().size(); i1++) {
                    UUID listedId = modelFormSetting.getFormsList().get(i1);
                    if (listedId.equals(form.getFormId())) {
                        uuid = listedId;
                        break;
                    }
                }
                if (Checks.isNotNull(uuid)) {
                    modelFormSetting.getFormsList().remove(uuid);
                }
                if (Checks.not(isUpdateSelected)) {
                    modelFormSetting.getFormsList().add(form.getFormId());
                }
            }
            settingsMap.put(key, modelFormSetting);
            ApplicationFile.getInstance().getPreferences().setFormMenuInfo(settingsMap);
        }
    }

    private ModelChat newOneToOneChatFor(ModelChat source, UUID receiverId) {
        // Unlike the group factory, the one-to-one factory takes the text first, then the
        // receiver, then the sender, then the type. The copy also takes the shared chatMode.
        ModelChat chat = ModelChat.getNewOneToOneModelChat(source.getText(), receiverId, ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), source.getType());
        chat.setMedia(source.getMedia());
        chat.setMode(chatMode);
        return chat;
    }

    /**
     * Notification ids come from AppUtils.sha256Hash, and BigInteger.intValue keeps only the low
     * 32 bits. A group clears three ids: the plain group id, and the id with "GroupAdded" or
     * "FORM_ADDED" appended. A contact clears one id taken from its user id. The code that posts
     * these notifications must derive its ids the same way.
     */
    private void cancelNotifications() {
        NotificationManager notificationCancel = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        BigInteger currentTime;

        // clear notification for normal message
        if (group != null) {
            currentTime = AppUtils.sha256Hash(group.getGroupId().toString());
            BigInteger currentTimeAdd = AppUtils.sha256Hash(group.getGroupId().toString() + "GroupAdded");
            BigInteger formTimeAdd = AppUtils.sha256Hash(group.getGroupId().toString() + "FORM_ADDED");
            notificationCancel.cancel(currentTimeAdd.intValue());
            notificationCancel.cancel(currentTime.intValue());
            notificationCancel.cancel(formTimeAdd.intValue());
        } else if (contact != null) {
            currentTime = AppUtils.sha256Hash(contact.getUserId().toString());
            notificationCancel.cancel(currentTime.intValue());
        }
    }


    /**
     * FORM chats store a JSON answer summary, which is formatted for the clipboard. PAYMENT chats
     * store JSON, and only their message is copied. Any other type copies the raw text. A parse
     * error leaves the clipboard text empty. The clip uses the text as its label too.
     */
    private void copyChatText(ModelChat chat) {
        String chatText = "";
        if (chat.getType().equals("FORM")) {
            try {
                chatText = ChatTextUtils.formatFormSummary(objectMapper.readValue(chat.getText(), ModelFormAnswerSummary.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (chat.getType().equals("PAYMENT")) {
            try {
                ModelPayment modelPayment = objectMapper.readValue(chat.getText(), ModelPayment.class);
                chatText = modelPayment.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            chatText = chat.getText();
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(chatText, chatText);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * The first chat's type picks how all of them are read, and each entry ends with a newline.
     * For example "hi" and "ok" become "hi\nok\n". A parse error stops the loop and keeps the
     * entries read so far.
     */
    private void copyChats(ArrayList<ModelChat> chats) {

        String chatText = "";
        if (chats.get(0).getType().equals("FORM")) {
            try {
                for (ModelChat c : chats) {
                    chatText = chatText + ChatTextUtils.formatFormSummary(objectMapper.readValue(c.getText(), ModelFormAnswerSummary.class)) + "\n";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (chats.get(0).getType().equals("PAYMENT")) {
            try {
                for (ModelChat c : chats) {
                    ModelPayment modelPayment = objectMapper.readValue(c.getText(), ModelPayment.class);
                    chatText = chatText + modelPayment.getMessage() + "\n";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            for (ModelChat c : chats) {
                chatText = chatText + c.getText() + "\n";
            }
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(chatText, chatText);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * The int named id is the row index in the adapter. A form opens the form, a chat option runs
     * the matching action, and a group member starts a phone call.
     */
    @Override
    public void onListItemSelected(AdapterView<?> parent, View view, int id, long position, SpinnerDialogFragment dialog) {
        ListView listView = (ListView) parent;
        if (listView.getAdapter().getItem(id) instanceof ModelForm) {
            dialog.dismiss();
            openForm((ModelForm) listView.getAdapter().getItem(id), companyUuid, userUuid, group, objectMapper, preferences);

        } else if (listView.getAdapter().getItem(id) instanceof ChatBubbleOption) {

            ChatBubbleOption contextualOptionModel = (ChatBubbleOption) listView.getAdapter().getItem(id);

            // The chat is read again from the database by its id, so the option acts on the stored
            // row. When the row is not found, nothing happens.
            ModelChat chat = databaseHelper.getChatDao().findByChatId(contextualOptionModel.getChatId());
            if (chat != null) {
                // Titles are matched in order and the first match wins. DELETE and
                // DELETE_FOR_EVERYONE both go through deleteChat.
                if (DELETE.equals(contextualOptionModel.getOptionTitle())) {
                    deleteChat(chat);
                } else if (SHARE.equals(contextualOptionModel.getOptionTitle())) {

                    // Shares the local file of a non-external media chat. When the media has no
                    // local copy it shows a toast, and in all other cases it sends the chat text.
                    if (Checks.hasItems(chat.getMedia()) && Checks.isNotNull(chat.getMedia()) && Checks.isNotNull(chat.getMedia().get(0)) && Checks.not(chat.getMedia().get(0).isExternalMedia()) && (Checks.stringsDiffer(chat.getType(), "TEXT") || Checks.stringsDiffer(chat.getType(), "LINK")) && Checks.isNotNull(chat.getMediaAnswer())) {
                        if (Checks.isNotNull(chat.getMediaAnswer().getLocalUri())) {
                            File file = new File(chat.getMediaAnswer().getLocalUri());
                            Uri uri = FileProvider.getUriForFile(ActivityChatScreen.this, getApplicationContext().getPackageName() + ".provider", file);
                            ShareIntentBuilder.from(this).setStream(uri).addFlag(Intent.FLAG_ACTIVITY_NEW_TASK).setType((String) FileUtilities.getMediaInfo(file.getAbsolutePath()).get("type")).addFlag(Intent.FLAG_GRANT_READ_URI_PERMISSION).start();

                        } else {
                            Toast.makeText(getApplicationContext(), R.string.please_download_the_media_to_share, Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_TEXT, chat.getText());
                        share.setType("text/*");
                        startActivity(share);
                    }


                } else if (COPY.equals(contextualOptionModel.getOptionTitle())) {
                    copyChatText(chat);

                } else if (CALL.equals(contextualOptionModel.getOptionTitle())) {
                    ActivityNavigator.makePhoneCall(this, chat.getSenderPhone());
                } else if (ENTITY_STATUS.equals(contextualOptionModel.getOptionTitle())) {
                    openEntityStatus(this, chat.getGroupId(), chat.getChatId());
                } else if (REPORT.equals(contextualOptionModel.getOptionTitle())) {
                    // REPORT opens the report confirmation built in onChatUpdated.
                    onChatUpdated(chat);
                } else if (RETRY.equals(contextualOptionModel.getOptionTitle())) {
                    // RETRY hands the stored chat back to the chat list's showChat.
                    if (Checks.isNotNull(chat) && Checks.isNotNull(getChatListFragment())) {
                        getChatListFragment().showChat(chat);
                    }
                } else if (SHOW_ALL_RECIPIENTS.equals(contextualOptionModel.getOptionTitle())) {

                    // Lists the recipients who are still members with role USER, leaving out the
                    // logged-in user and the sender. Recipients with no membership row are
                    // skipped. The item click does nothing, so the dialog only displays the names.
                    ArrayList<String> names = new ArrayList<>();
                    for (UUID id1 : chat.getRecipients()) {
                        ModelGroupMember modelGroupMember = databaseHelper.getGroupMemberDao().getMemberOf(chat.getGroupId(), id1);
                        if (modelGroupMember != null && !modelGroupMember.getUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())
                                && modelGroupMember.getRole().equals("USER") && !modelGroupMember.getUserId().equals(chat.getFromUserId())) {

                            names.add(modelGroupMember.getUserName());
                        }
                    }
                    SpinnerDialogFragment.showListWithSelection(names, SHOW_ALL_RECIPIENTS, SHOW_ALL_RECIPIENTS, true, new ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int id, long position, SpinnerDialogFragment dialog, Object object) {

                        }
                    }, false);

                } else if (REPLY.equals(contextualOptionModel.getOptionTitle())) {
                    replyToChat(chat);

                } else if (ActivityChatScreen.this.COMMENT.equals(contextualOptionModel.getOptionTitle())) {
                    // COMMENT follows the same routing as replyToChat: inline reply for CHAT,
                    // comments screen for TOPIC.
                    if (ModelChat.isInSentState(chat) || ModelChat.isChatExistOnServer(chat)) {
                        if (Checks.stringsEqualIgnoreCase(chat.getMode(), "CHAT")) {
                            getChatListFragment().replyToChat(chat);
                        } else if (Checks.stringsEqualIgnoreCase(chat.getMode(), "TOPIC")) {
                            CommentsActivity.startWithChat(this, chat.getChatId());
                        }
                    }
                } else if (STOP.equals(contextualOptionModel.getOptionTitle())) {
                    stopPoll(chat);

                } else if (ActivityChatScreen.this.SHOW_ALL_VOTES.equals(contextualOptionModel.getOptionTitle())) {
                    showVotes(chat);

                } else if (ActivityChatScreen.this.VIEW_AS_PDF.equals(contextualOptionModel.getOptionTitle())) {
                    try {
                        // The form summary is parsed only for its name, which becomes the title.
                        // HTMLViewActivity gets the chat id. If parsing fails the error is printed
                        // and no screen opens.
                        ModelFormAnswerSummary formAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
                        Intent htmlViewIntent = new Intent(this, HTMLViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", formAnswerSummary.getName());
                        bundle.putString("chatId", chat.getChatId().toString());
                        htmlViewIntent.putExtras(bundle);
                        startActivity(htmlViewIntent);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (ActivityChatScreen.this.ADD_LEDGER.equals(contextualOptionModel.getOptionTitle())) {
                    // The sender must still be a member of the group. The amount is the "amount"
                    // key of the chat's JSON text; when the text is not JSON or lacks that key, an
                    // empty amount is passed.
                    ModelGroupMember groupMember = databaseHelper.getGroupMemberDao().getMemberOf(chat.getGroupId(), chat.getFromUserId());
                    if (groupMember != null) {
                        groupMember.setUserId(chat.getFromUserId());
                        String amount;
                        try {
                            amount = new JSONObject(chat.getText()).getString("amount");
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                            amount = "";
                        }

                        ActivityNavigator activityNavigator = new ActivityNavigator();
                        activityNavigator.openAlterLedger(true, group, groupMember, chat
                                , this, amount);
                    } else {
                        UiUtils.showLongToast(getString(R.string.the_person_is_no_longer_member));
                    }
                } else if (ActivityChatScreen.this.FORWARD.equals(contextualOptionModel.getOptionTitle())) {
                    ArrayList<ModelChat> chats = new ArrayList<>();
                    chats.add(chat);
                    // FORWARD wraps the single chat in a list so it goes through the same forward
                    // flow as a multi-selection.
                    forwardChats(chats);
                } else if (ActivityChatScreen.this.ADD_PEOPLE.equals(contextualOptionModel.getOptionTitle())) {
                    Intent intent1 = new Intent(this, ActivityForwardMessage.class);
                    intent1.putExtra("groupId", group.getGroupId().toString());
                    intent1.putExtra("MODE", "SELECT_ASSIGNEE");
                    intent1.putExtra("CHAT_ID", chat.getChatId().toString());
                    // The result of request code 1002 is handled in the assignee branch of
                    // onActivityResult, which reads CHAT_ID back from the returned data.
                    startActivityForResult(intent1, 1002);
                } else if (ActivityChatScreen.this.CHOOSE_PREVIEW_FIELDS.equals(contextualOptionModel.getOptionTitle())) {
                    ModelFormAnswerSummary formAnswerSummary = null;
                    try {
                        // The form id comes from the chat's answer summary, and the form itself is
                        // then loaded from the local database.
                        formAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ModelForm form = databaseHelper.getFormDao().findByFormId(formAnswerSummary.getFormId());

                    selectPreviewFields(form);
                } else if (ActivityChatScreen.this.DELETE_FOR_EVERYONE.equals(contextualOptionModel.getOptionTitle())) {
                    deleteChat(chat);
                }
            }
        } else if (listView.getAdapter().getItem(id) instanceof ModelGroupMember) {
            ActivityNavigator.makePhoneCall(this, ((ModelGroupMember) listView.getAdapter().getItem(id)).getUserPhone());

        }
    }

    /**
     * The multi-select opens with the form's current preview fields already chosen. On confirm the
     * new list is stored, the form is marked as having chosen preview fields, the row is saved,
     * and FirstFieldConfigurationJob is queued.
     */
    public void selectPreviewFields(ModelForm formData) {

        SpinnerDialogFragment.showMultiSelect(ModelForm.getAllPreviewFieldOptionList(formData.getSchema()), formData.getPreviewFieldList(), getString(R.string.select_fields_to_preview), "", false, new ListCallback() {
            @Override
            public void onItemsLoaded(ArrayList list) {
                formData.setPreviewFieldList(list);
                formData.setSelectedForPreviewField(true);
                try {
                    databaseHelper.getFormDao().getDao().createOrUpdate(formData);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                FirstFieldConfigurationJob.enqueue(ApplicationFile.getInstance(), formData, false);

            }
        });

    }

    public void readIntentExtras(Bundle extras) {
        try {
            // Reads the activity's intent directly. The "groupId" extra loads the stored group and
            // then starts downloadGroupDetail, which only fetches when no members are stored
            // locally.
            UUID groupId = (UUID) getIntent().getSerializableExtra("groupId");
            if (groupId != null) {
                group = databaseHelper.getGroupRepository().getGroup(groupId);
                downloadGroupDetail();

            }
            this.highlightMedia = getIntent().getBooleanExtra("highlightMediaChat", false);
            UUID chatId = (UUID) getIntent().getSerializableExtra("chatId");
            if (chatId != null) {
                chatIdArg = chatId;
            }
            // The form-selection flag, the comments flag and the directory JSON are read after the
            // group, and all of them stay in fields for setupPager.
            this.hideFormSelectionDialog = getIntent().getBooleanExtra("BUNDLE_KEY_HIDE_FORM_SELECTION_DIALOG_ON_OPEN", false);

            this.openComments = getIntent().getBooleanExtra("open_comments", false);
            String directoryId = getIntent().getStringExtra("directoryId");
            if (directoryId != null) {
                mediaDirectory = objectMapper.readValue(directoryId, ModelMediaDirectory.class);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try, so a failure in the first block still lets the contact JSON and
        // intentText be read.
        try {
            String contactInfo = getIntent().getStringExtra("infoContact");
            intentText = getIntent().getStringExtra("intentText");

            if (contactInfo != null) {
                this.contact = objectMapper.readValue(contactInfo, ModelContact.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FORM chats are handed to the chat list's deleteFormChat with no dialog from here. Every
     * other type asks for confirmation first, and then queues JobDeleteChat with the group id for
     * a group chat or the contact's user id for a contact chat.
     */
    private void deleteChat(final ModelChat chat) {

        if (chat.getType().equals("FORM")) {
            getChatListFragment().deleteFormChat(chat, false);
        } else {
            String questionText = getString(R.string.do_you_want_to_delete_this_chat);
            String yesText = getString(R.string.yes_caps);
            String noText = getString(R.string.no_caps);

            Spannable styledText = new SpannableString(questionText);
            // A NORMAL StyleSpan covering the whole question is applied to the spannable title the
            // dialog builder needs.
            styledText.setSpan(new StyleSpan(Typeface.NORMAL), 0, questionText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            DialogBuilder builder = new DialogBuilder()
                    .setSpannableTitle(styledText)
                    .withPositiveText(yesText)
                    .withNegativeText(noText)
                    .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                    .withConfirmListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            if (Checks.isNotNull(chat) && Checks.isNotNull(chat.getChatId())) {
                                JobManager jobQueue = ApplicationFile.getInstance().getPrimaryJobQueue();
                                JobDeleteChat jobDeleteChat = null;
                                if (Checks.isNotNull(group) && Checks.isNotNull(group.getGroupId())) {
                                    jobDeleteChat = new JobDeleteChat(chat.getChatId(), group.getGroupId(), null);
                                } else if (Checks.isNotNull(contact) && Checks.isNotNull(contact.getUserId())) {
                                    jobDeleteChat = new JobDeleteChat(chat.getChatId(), null, contact.getUserId());

                                }
                                jobQueue.addJobInBackground(jobDeleteChat);
                            }
                        }
                    });


            ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "");

        }
    }

    /**
     * The first chat's type decides the path for the whole list. Non-form chats share one dialog,
     * and confirming it queues one JobDeleteChat for each chat that has an id.
     */
    private void deleteChats(final ArrayList<ModelChat> chats) {

        if (chats.get(0).getType().equals("FORM")) {
            for (ModelChat c : chats) {
                getChatListFragment().deleteFormChat(c, false);
            }
        } else {
            String questionText = getString(R.string.do_you_want_to_delete_this_chat);
            String yesText = getString(R.string.yes_caps);
            String noText = getString(R.string.no_caps);
            Spannable styledText = new SpannableString(questionText);
            styledText.setSpan(new StyleSpan(Typeface.NORMAL), 0, questionText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            DialogBuilder builder = new DialogBuilder()
                    .setSpannableTitle(styledText)
                    .withPositiveText(yesText)
                    .withNegativeText(noText)
                    .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                    .withConfirmListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            for (ModelChat chat : chats) {
                                if (Checks.isNotNull(chat) && Checks.isNotNull(chat.getChatId())) {
                                    JobManager jobQueue = ApplicationFile.getInstance().getPrimaryJobQueue();
                                    JobDeleteChat jobDeleteChat = null;
                                    if (Checks.isNotNull(group) && Checks.isNotNull(group.getGroupId())) {
                                        jobDeleteChat = new JobDeleteChat(chat.getChatId(), group.getGroupId(), null);
                                    } else if (Checks.isNotNull(contact) && Checks.isNotNull(contact.getUserId())) {
                                        jobDeleteChat = new JobDeleteChat(chat.getChatId(), null, contact.getUserId());

                                    }
                                    jobQueue.addJobInBackground(jobDeleteChat);
                                }
                            }


                        }
                    });


            ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "");

        }
    }

    /**
     * Shows the report dialog. Confirming logs one analytics event shaped "REPORT/" then user
     * name, chat id and type joined by "/", for example REPORT/name/id/TEXT, and then shows a
     * local toast. Nothing else is sent from here.
     */
    @Override
    public void onChatUpdated(final ModelChat chat) {
        String message = getString(R.string.text_report_content_description);
        TextConfiguration textConfiguration = DialogBuilder.createTextConfiguration("", "Extra_Small_Small", "", "");
        DialogBuilder builder = new DialogBuilder()
                .setTitle(getString(R.string.text_report_content))
                .withMessage(message, textConfiguration)
                .withPositiveText(getString(R.string.report)).withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        String logString = "REPORT/" + ApplicationFile.getInstance().getPreferences().getLoggedInUserName() + "/" + chat.getChatId().toString() + "/" + chat.getType();
                        CallevikLogger.getInstance().logEvent(logString);
                        UiUtils.showLongToast("Report sent");
                    }
                });
        ConfirmBoxDialogFragment.show(builder, getSupportFragmentManager(), "Report");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry data are dispatched by request code. Most branches return, but 919,
        // 920, 1999 and 1002 fall through to the 7465 check and then to the code below. Request
        // 2006 and the EasyImage handling also run when data is null.
        if (data != null) {
            // Requests 1 and 2 take the path of the returned URI and pass it to EasyImage
            // selection as "audio" or "video", with the members selected in the chat list for a
            // group. For request 1 a path containing "aac" is rejected with a toast.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    String selectPDFPath = FileUtilities.getPathFromUri(this, data.getData());
                    if (selectPDFPath.contains("aac")) {
                        UiUtils.showLongToast(getString(R.string.file_not_supported));
                        return;
                    }
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(selectPDFPath);
                    ArrayList forwardMembers = new ArrayList<>();
                    if (getChatListFragment() != null) {
                        forwardMembers = getChatListFragment().getSelectedMemberList();
                    }
                    if (contact != null) {
                        EasyImage.openContactImageSelection(this, contact, paths, "audio", "attachment");
                    } else if (group != null) {
                        EasyImage.openGroupImageSelection(this, group, paths, "audio", forwardMembers, "attachment");
                    }
                }
                return;
            }
            if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    String selectPDFPath = FileUtilities.getPathFromUri(this, data.getData());
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(selectPDFPath);
                    ArrayList forwardMembers = new ArrayList<>();
                    if (getChatListFragment() != null) {
                        forwardMembers = getChatListFragment().getSelectedMemberList();
                    }
                    if (contact != null) {
                        EasyImage.openContactImageSelection(this, contact, paths, "video", "attachment");
                    } else if (group != null) {
                        EasyImage.openGroupImageSelection(this, group, paths, "video", forwardMembers, "attachment");
                    }
                }
                return;
            }
            if (requestCode == 100) {
                return;
            }
            if (requestCode == 101) {
                // The screen restarts itself with its original intent, finishing first so the new
                // copy replaces this one.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                    startActivity(getIntent());
                }
                return;
            }
            if (requestCode == 300) {
                UCrop.Options options = new UCrop.Options();
                options.setCompressionQuality(80);
                options.setCropFrameColor(getResources().getColor(R.color.colorAccent));
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                // Starts the crop on the URI returned for request 300.
                EasyImage.startCrop(requestCode == 100 ? cameraImageUri : data.getData(), this, 0);
                return;
            }
            if (requestCode == 1012) {
                // Request 1012 reads the picked contact's _ID, loads it through ContactReader, and
                // sends it as a CONTACT chat holding a JSON array of one contact. The chat goes to
                // the group or the contact, with the shared parent chat and the list's recipients.
                Cursor cursor = managedQuery(data.getData(), null,
                        null, null, null);
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                ArrayList contacts = new ArrayList<>();
                contacts.add(ContactReader.readContact(getApplicationContext(), name));
                String requestText = null;
                try {
                    requestText = objectMapper.writeValueAsString(contacts);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                ModelChat modelChat = null;
                if (group != null) {
                    modelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), group.getGroupId(), requestText, "CONTACT");
                } else if (contact != null) {
                    modelChat = ModelChat.getNewOneToOneModelChat(requestText, contact.getUserId(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), "CONTACT");
                    modelChat.setCompanyId(preferences.getCompanyId());
                }
                modelChat.setType("CONTACT");
                modelChat.setMode(chatMode);
                modelChat.setParentChat(ChatListFragment.getStaticParentChat());
                if (Checks.isNotNull(getChatListFragment())) {
                    modelChat.setRecipients(getChatListFragment().getRecipientIds());
                }
                ChatUtilities.sendChat(modelChat, false);
                return;
            }
            if (requestCode == 2004) {
                return;
            }
            // Request 7468 takes the type from the file itself with FileUtilities.getFileType.
            // Without a contact it always goes to the group branch.
            if (requestCode == 7468) {
                if (resultCode == RESULT_OK) {
                    String selectPDFPath = FileUtilities.getPathFromUri(this, data.getData());
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(selectPDFPath);
                    ArrayList forwardMembers = new ArrayList<>();
                    if (getChatListFragment() != null) {
                        forwardMembers = getChatListFragment().getSelectedMemberList();
                    }
                    if (contact != null) {
                        EasyImage.openContactImageSelection(this, contact, paths, FileUtilities.getFileType(selectPDFPath), "attachment");
                    } else {
                        EasyImage.openGroupImageSelection(this, group, paths, FileUtilities.getFileType(selectPDFPath), forwardMembers, "attachment");
                    }
                }
                return;
            }
            if (requestCode == 20005) {
                if (resultCode == RESULT_OK) {
                    String selectPDFPath = FileUtilities.getPathFromUri(this, data.getData());
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(selectPDFPath);
                    ArrayList forwardMembers = new ArrayList<>();
                    if (getChatListFragment() != null) {
                        forwardMembers = getChatListFragment().getSelectedMemberList();
                    }
                    if (contact != null) {
                        EasyImage.openContactImageSelection(this, contact, paths, "video", "attachment");
                    } else if (group != null) {
                        EasyImage.openGroupImageSelection(this, group, paths, "video", forwardMembers, "attachment");
                    }
                }
                return;
            }
            // Request 1000 writes the returned "HashMap" extra as JSON and sends it as a LOCATION
            // chat, built the same way as the contact chat above.
            if (requestCode == 1000) {
                String requestText = "";
                Log.d("", "");
                HashMap hashMap = (HashMap) data.getExtras().get("HashMap");
                try {
                    requestText = objectMapper.writeValueAsString(hashMap);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                ModelChat modelChat = null;
                if (group != null) {
                    modelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), group.getGroupId(), requestText, "LOCATION");
                } else if (contact != null) {
                    modelChat = ModelChat.getNewOneToOneModelChat(requestText, contact.getUserId(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), "LOCATION");
                    modelChat.setCompanyId(preferences.getCompanyId());
                }
                modelChat.setType("LOCATION");
                if (Checks.isNotNull(getChatListFragment())) {
                    modelChat.setRecipients(getChatListFragment().getRecipientIds());
                }
                modelChat.setMode(chatMode);
                modelChat.setParentChat(ChatListFragment.getStaticParentChat());
                ChatUtilities.sendChat(modelChat, false);
                return;
            }
            if (requestCode == 1001) {
                List selectedGroups = (List) data.getSerializableExtra("GROUPS");
                List selectedContacts = (List) data.getSerializableExtra("contacts");
                String chatId = data.getStringExtra("CHAT_ID");
                // Request 1001 finds the chat by CHAT_ID and passes its text, not a file path, as
                // the only item with type "text/plain" and mode "forward". The groups and contacts
                // returned are only printed.
                ModelChat modelChat = databaseHelper.getChatDao().findByChatId(UUID.fromString(chatId));
                System.out.println("groups data----" + selectedGroups);
                System.out.println("contacts data----" + selectedContacts);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(modelChat.getText());

                ArrayList forwardMembers = new ArrayList<>();
                if (getChatListFragment() != null) {
                    forwardMembers = getChatListFragment().getSelectedMemberList();
                }
                EasyImage.openGroupImageSelection(this, group, paths, "text/plain", forwardMembers, "forward");
                return;
            }
            if (requestCode == 919) {
                if (resultCode == RESULT_OK) {
                    // Request 919 passes the chosen members and the open-mode list on to
                    // SelectedForwardActivity.
                    BaseBundle bundle = data.getExtras();

                    ArrayList selectedMembers = (ArrayList) bundle.get("SELECTED_MEMBERS");
                    SelectedForwardActivity.start(this, (ArrayList) bundle.get("OPEN_MODE_LIST"), selectedMembers);
                }
            } else if (requestCode == 920) {
                // Request 920 is read without a resultCode check. BACK_PRESSED reopens
                // ForwardActivity with the same selection. Otherwise the chats stored by
                // forwardChats are sent to the members and then cleared.
                BaseBundle bundle = data.getExtras();
                ArrayList<SelectedMember> selectedMembers = (ArrayList<SelectedMember>) bundle.get("SELECTED_MEMBERS");
                ArrayList<String> openModeList = (ArrayList<String>) bundle.get("OPEN_MODE_LIST");

                Boolean isBackPressed = Checks.isNotNull(bundle.get("BACK_PRESSED")) ? (Boolean) bundle.get("BACK_PRESSED") : Boolean.FALSE;
                if (Checks.isTrue(isBackPressed)) {
                    ForwardActivity.start(this, openModeList, selectedMembers, 5, false);

                } else {
                    sendForwardMessages(selectedMembers, getSelectedChats());
                    setSelectedChats(null);


                }
            } else if (requestCode == 1999 || requestCode == 1002) {
                // Requests 1999 and 1002 share this step, which turns the chosen members and
                // contacts into assignees. Both lists are iterated directly, so both extras must
                // be present.
                List<ModelGroupMember> formMembers = (List<ModelGroupMember>) data.getSerializableExtra("groupMembers");
                List<ModelContact> contacts = (List<ModelContact>) data.getSerializableExtra("contacts");
                String chatId = data.getStringExtra("CHAT_ID");
                ModelChat modelChat = databaseHelper.getChatDao().findByChatId(UUID.fromString(chatId));
                ModelFormAnswerSummary formAnswerSummary = null;
                try {
                    if (modelChat.getText() != null) {
                        formAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ArrayList<AssigneePojo> assigneePojos = new ArrayList<>();
                for (ModelGroupMember groupMember : formMembers) {
                    assigneePojos.add(new AssigneePojo(groupMember.getUserId(), "GROUP", groupMember.getUserName()));
                }
                for (ModelContact c : contacts) {
                    // COLLEAGUE contacts map to "COLLEAGUES" and FRIEND contacts to "FRIENDS".
                    // Contacts of any other type are dropped.
                    if (c.getType().equals("COLLEAGUE")) {
                        assigneePojos.add(new AssigneePojo(c.getUserId(), "COLLEAGUES", c.getName()));
                    }
                    if (c.getType().equals("FRIEND")) {
                        assigneePojos.add(new AssigneePojo(c.getUserId(), "FRIENDS", c.getName()));
                    }
                }

                // When nothing usable was chosen, no request is made.
                if (CollectionUtils.isEmpty(assigneePojos)) {
                    return;
                }

                Call<SPResult> callback;
                if (requestCode == 1999) {
                    FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
                    HashMap assignToRequest = new HashMap();
                    ActionValue actionValue = new ActionValue();
                    actionValue.setActionType(action.getActionType());
                    actionValue.setValue(action.getValue());
                    assignToRequest.put("assignees", assigneePojos);
                    assignToRequest.put("actionValue", actionValue);
                    // When the action asks for a remark, the request waits for the remark dialog.
                    // submitRemarkAndAssign builds and sends it after the user types.
                    if (action.getRemark()) {
                        submitRemarkAndAssign(assigneePojos, assignToRequest, requestCode, chatId, formAnswerSummary.getFormId());
                        return;

                    }
                    callback = formApi.updateAnswerAssigneesByMap(assignToRequest, group.getCompanyId(), group.getGroupId(), formAnswerSummary.getFormId(), UUID.fromString(chatId));
                } else {
                    // Request 1002 updates the chat's assignees through ChatApi with the group id
                    // and chat id.
                    callback = ApiClient.getInstance().createService(ChatApi.class).updateChatAssignees(group.getGroupId().toString(), chatId, assigneePojos);
                }
                sendAssignRequest(callback, assigneePojos, requestCode, chatId);
            }
            // This result code is reached only when the request code did not hit an earlier branch
            // that returns. The picked media is then sent in the background.
            if (resultCode == 7465) {
                sendPickedMedia(data);
                return;
            }
        }

        // Request 2006 posts a ToggleState refresh for the group whether or not any data came
        // back.
        if (requestCode == 2006) {
            app.events2.EventBus.getInstance().post(new ToggleState(true, group.getGroupId()));
            return;
        }

        // Any result that still has not been handled goes to EasyImage.
        EasyImage.handleActivityResult(requestCode, resultCode, data, 25, this, new EasyImageListenerAdapter() {
            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {
                super.onSourceSelected(source, type);
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                if (type == 2) {
                    // The handler for this type is never set, so it fails here.
                    throw new NullPointerException();
                }
                // The chat list's group chat type sends the picked file as "image" and type 7466
                // sends it as "video", each to the contact or the group. Any other type does
                // nothing.
                if (type == ChatListFragment.groupChatType) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(imageFile.getAbsolutePath());
                    ArrayList forwardMembers = new ArrayList<>();
                    if (getChatListFragment() != null) {
                        forwardMembers = getChatListFragment().getSelectedMemberList();
                    }

                    if (contact != null) {
                        EasyImage.openContactImageSelection(ActivityChatScreen.this, contact, paths, "image", "attachment");
                    } else if (group != null) {
                        EasyImage.openGroupImageSelection(ActivityChatScreen.this, group, paths, "image", forwardMembers, "attachment");

                    }

                } else if (type == 7466) {

                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(imageFile.getAbsolutePath());
                    ArrayList forwardMembers = new ArrayList<>();
                    if (getChatListFragment() != null) {
                        forwardMembers = getChatListFragment().getSelectedMemberList();
                    }

                    if (contact != null) {
                        EasyImage.openContactImageSelection(ActivityChatScreen.this, contact, paths, "video", "attachment");
                    } else if (group != null) {
                        EasyImage.openGroupImageSelection(ActivityChatScreen.this, group, paths, "video", forwardMembers, "attachment");

                    }
                }
            }

            @Override
            public void onImagesPicked(ArrayList mediaPath, int type) {
                ArrayList forwardMembers = new ArrayList<>();

                if (getChatListFragment() != null) {
                    forwardMembers = getChatListFragment().getSelectedMemberList();
                }

                if (contact != null) {
                    EasyImage.openContactImageSelection(ActivityChatScreen.this, contact, mediaPath, "image", "attachment");
                } else if (group != null) {
                    EasyImage.openGroupImageSelection(ActivityChatScreen.this, group, mediaPath, "image", forwardMembers, "attachment");
                }
            }


            @Override
            public void onImageError(Exception e, EasyImage.ImageSource source, int type) {

            }
        });

        // A 20001 result rebuilds the pager for the group and saves a local NOTIFICATION chat
        // saying a directory was added. Here it is only written with saveChat and not sent.
        if (resultCode == 20001) {
            if (group != null) {
                setupPager(group);
                if (group != null && ApplicationFile.getInstance().getPreferences() != null) {
                    ModelChat newGroupModelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(),
                            ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), group.getGroupId(),
                            getString(R.string.a_new_directory_is_added), "NOTIFICATION");
                    databaseHelper.getChatDao().saveChat(newGroupModelChat);
                }
            }
        }
        // Request 20002 with result code 0, which is RESULT_CANCELED, also saves that local
        // notification chat.
        if (requestCode == 20002 && resultCode == 0 && data != null) {
            ModelChat newGroupModelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(),
                    ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), group.getGroupId(),
                    getString(R.string.a_new_directory_is_added), "NOTIFICATION");
            databaseHelper.getChatDao().saveChat(newGroupModelChat);
        }
        if (requestCode == 1111 && resultCode == 1111 && data != null && Checks.isNotNull(getChatListFragment())) {
            Checks.isNotNull(getChatListFragment().getLinkMedia());
        }
    }

    /**
     * Returns null until setupPager has created an adapter, which is why most callers check for
     * null first.
     */
    public ChatListFragment getChatListFragment() {
        return pagerAdapter != null ? pagerAdapter.getChatListFragment() : null;
    }

    public SearchFilterFragment getSearchFilterFragment() {
        // Assumes the chat list fragment exists; unlike most callers of getChatListFragment, it
        // does not check for null.
        return getChatListFragment().searchFilterFragment;
    }

    private ArrayList<ModelChat> getSelectedChats() {
        return this.selectedChats;
    }

    private void openEntityStatus(Context context, UUID groupId, UUID chatId) {
        ActivityNavigator.openEntityStatus(context, groupId, chatId);
    }

    private void setSelectedChats(ArrayList<ModelChat> selectedChats) {
        this.selectedChats = selectedChats;
    }

    private void setupBackClick() {
        // After going back it hides the keyboard and removes the adapter from the chat list's
        // RecyclerView, when both exist.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                hideKeyboard();
                if (Checks.isNotNull(getChatListFragment()) && Checks.isNotNull(getChatListFragment().getRecyclerView()))
                    getChatListFragment().getRecyclerView().setAdapter(null);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the unread state each time the screen returns and posts an empty TaskHolder.
        // The screen then closes when neither a group nor a contact was resolved, for example when
        // the group id in the intent matched no stored group and no contact was given.
        refreshChatInfo();
        EventBus.getDefault().post(new TaskHolder(null));
        if (group == null && contact == null) {
            finish();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears this conversation's notifications each time the screen becomes visible.
        cancelNotifications();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Completes the chat list's scroll-position subject when the screen stops.
        if (Checks.isNotNull(getChatListFragment()) && Checks.isNotNull(getChatListFragment().getScrollPositionSubject())) {
            getChatListFragment().getScrollPositionSubject().onComplete();

        }

    }

    @Override
    public void setTabsEnabled(boolean enable) {

    }

    /**
     * For request 1999 the response goes to handleAssigneeResponse. Otherwise the new assignees
     * are merged into the chat's recipients and the chat is saved. For example, recipients [A, B]
     * with assignees [B, C] become A, B and C, in the HashSet's order.
     */
    private void sendAssignRequest(Call<SPResult> callback, final ArrayList<AssigneePojo> assigneePojos, final int requestCode, final String chatId) {
        ApiClient.enqueueWithExecutor(callback, getString(R.string.assigning_chat_to_selected_members),
                new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        if (requestCode == 1999) {
                            ChatUtilities.handleAssigneeResponse(result, databaseHelper.getChatDao().findByChatId(UUID.fromString(chatId)));

                        } else {
                            ModelChat chat = databaseHelper.getChatDao().findByChatId(UUID.fromString(chatId));

                            HashSet<UUID> set = new HashSet<>();

                            if (Checks.isNotNull(chat) && !CollectionUtils.isEmpty(chat.getRecipients())) {
                                set.addAll(chat.getRecipients());
                                for (AssigneePojo pojo : assigneePojos) {
                                    set.add(pojo.getAssignee());
                                }

                                chat.setRecipients(new ArrayList<>(set));
                            } else {
                                ArrayList<UUID> recipients = new ArrayList<>();
                                for (AssigneePojo pojo : assigneePojos) {
                                    recipients.add(pojo.getAssignee());
                                }
                                chat.setRecipients(recipients);
                            }

                            databaseHelper.getChatDao().saveChat(chat, true);
                            UiUtils.showLongToast(getString(R.string.chat_assigned_to_selected_members));

                        }

                    }
                });
    }

    @Override
    public ChatsLoadedCallback getChatAdapter() {
        return this.chatsLoadedCallback;


    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return this.slidingTabs;
    }

    @Override
    public ChatTabPagerAdapter getTabAdapter() {
        return this.pagerAdapter;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //initialize content view
        setContentView(R.layout.activity_chat_list);
        // The bind must come first, because the option titles read later are the fields it fills.
        ButterKnife.bind(this);

        //setup toolbar
        this.toolbar = findViewById(R.id.toolbar);
        // The toolbar gets its own copy of the menu here; hideSearchButtons and the toggle_list
        // icon code look items up in it. onCreateOptionsMenu inflates the same menu resource
        // separately.
        this.toolbar.inflateMenu(R.menu.activity_chat_menu);
        refreshButton = (ImageButton) findViewById(R.id.refreshButton);
        // Starting true lets the first non-empty selection open the action mode.
        actionModeRequested = true;
        setSupportActionBar(toolbar);

        //setup app utils
        this.appUtils = new AppUtils(this);
        NotificationHelper mNotificationHelper = new NotificationHelper(this, this.databaseHelper);
        mNotificationHelper.cancelStaleNotifications();

        //view pager
        this.viewPager = findViewById(R.id.pager);
        // The pager starts on page 0, which keeps the same restriction updateSwipeDirection(0)
        // sets.
        this.viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.right);

        //setup tabs
        this.slidingTabs = findViewById(R.id.transaction_sliding_tabs);

        UiUtils uiUtils = new UiUtils(this);
        uiUtils.setKeyboardAlwaysHidden();
        this.conversationTitle = this.toolbar.findViewById(R.id.conversationWithTxt);
        this.conversationTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        this.associateImageLayout = toolbar.findViewById(R.id.associateImgVw);
        this.imageView = toolbar.findViewById(R.id.imgView);
        this.titleView = toolbar.findViewById(R.id.textView);
        this.backLayout = toolbar.findViewById(R.id.backLayoutView);
        this.backButtonImage = toolbar.findViewById(R.id.backBtnImageView);

        marker = new ChatMarker() {

        };
        // Receives the current selection. The first call builds the action-mode callback; later
        // calls either update its menu or start a new action mode, and FlagHolder(false) is posted
        // when one starts.
        this.chatsLoadedCallback = (chats) -> {
            if (actionModeCallback == null) {
                // The listener is built only once, so its methods keep reading the list that came
                // with that first call.
                actionModeCallback = new ChatActionModeCallback(this, new ChatActionModeCallback.ChatActionModeListener() {

                    @Override
                    public void onActionModeDone() {
                        EventBus.getDefault().post(new FlagHolder(true));
                        actionModeRequested = true;
                    }

                    @Override
                    public void onDelete() {
                        ArrayList<ModelChat> chatsToDelete = new ArrayList<>();
                        for (int i = 0; i < chats.size(); i++) {
                            chatsToDelete.add(chats.get(i));
                        }
                        deleteChats(chatsToDelete);


                    }

                    @Override
                    public void onReport() {
                        onChatUpdated(chats.get(0));
                    }

                    @Override
                    public void onForward() {
                        forwardChats(chats);
                    }

                    @Override
                    public void onCopy() {
                        copyChats(chats);
                    }

                    @Override
                    public void onChatStatus() {
                        openEntityStatus(ActivityChatScreen.this, chats.get(0).getGroupId(), chats.get(0).getChatId());
                    }

                    @Override
                    public void onShare() {
                        shareChats(chats);
                    }

                    @Override
                    public void onReply() {
                        replyToChat(chats.get(0));
                    }

                    @Override
                    public ModelGroupMember getGroupMember() {
                        return groupMember;
                    }
                }, chats);
            }
            if (!actionModeRequested) {
                actionModeCallback.updateMenuItems(chats);
            } else {
                startActionMode(actionModeCallback);
                EventBus.getDefault().post(new FlagHolder(false));
            }
            // Walk-through for the selections 1, 2, 0, 1: a mode starts, its menu updates, its
            // menu updates with nothing and the flag turns true, and a new mode starts.
            actionModeRequested = chats.size() == 0;
        };


        setupMediaOutline();
        // The intent must be read before the next calls, because hideSearchButtons,
        // loadFeatureVisibility and setupPager all read group and contact.
        readIntentExtras(getIntent().getExtras());
        //setup back click

        setupBackClick();

        //hide search filters
        hideSearchButtons();


        //setup feature visibility
        loadFeatureVisibility(group);

        setupPager(group);
        this.repliedCommentLayout = (LinearLayout) findViewById(R.id.replied_comment_layout);
        this.popupComment = (AppCompatEditText) findViewById(R.id.popup_ed_comment);
        updateTitle();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registers on the greenrobot bus for the onEventMainThread handlers below; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {


            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                hideKeyboard();

            }

            @Override
            public void onPageSelected(int position) {

                updateSwipeDirection(position);
                // Looks the fragment up by a tag built from the pager id and the position. When
                // the page is a MediaFragment, the toggle icon is made to match its current
                // layout.
                if (getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position) instanceof MediaFragment) {

                    MediaFragment mediaFragment = (MediaFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
                    if (Checks.isNull(mediaFragment)) {
                        return;
                    }
                    if (mediaFragment.isLinearLayout()) {
                        toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_grid_24dp));
                    } else {
                        toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_view_list_24dp));
                    }
                    mediaFragment.updateLayoutManager();
                }
            }
        });
        // The group is read again after the pager is built. If it is no longer stored, the screen
        // closes. Otherwise the avatar is bound and the membership is refreshed with getMember.
        if (Checks.isNotNull(group)) {
            group = databaseHelper.getGroupRepository().getGroup(group.getGroupId());
            if (group == null) {
                finish();
                return;
            }
            if (Checks.isNotEmpty(group.getImageUrl())) {
                imageView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                ChatTextUtils.bindAvatar(imageView, titleView, group.getLocalisedName(), group.getImageUrl(), this, false);
            } else {
                ChatTextUtils.bindAvatar(imageView, titleView, group.getLocalisedName(), group.getImageUrl(), this, false);
            }
            groupMember = databaseHelper.getGroupMemberDao().getMember(group, preferences.getLoggedInUserId());

        } else if (contact != null) {
            try {
                imageView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                // The contact row is reloaded by user id, and its avatar image is loaded from a
                // profile path built from that id.
                contact = databaseHelper.getContactDao().findByUserId(contact.getUserId());
                String imagePath = "https://static.media-host.example/" + contact.getUserId().toString() + "/profile";
                ChatTextUtils.bindAvatar(imageView, titleView, contact.getName(), imagePath, this, false);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }

        }
        setupHeaderClick();
        // Reports the screen, schedules the notification sync and preloads the payment checkout
        // library.
        trackScreenView();
        NotificationSyncWorker.scheduleSync(true);
        Checkout.preload(getApplicationContext());
        // Fetches all notifications on refresh
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchAllNotifications();
            }
        });

    }

    /**
     * Adds the group, or else the contact, id and name to the event parameters. Any error while
     * building them is ignored and the screen is still reported.
     */
    private void trackScreenView() {
        EventProperty.EventPropertyBuilder builder = new EventProperty.EventPropertyBuilder();
        try {
            if (group != null) {
                builder.setToGroupId(group.getGroupId().toString());
                builder.setToGroupName(group.getName());
            } else if (contact != null) {
                builder.setToUserId(contact.getUserId().toString());
                builder.setToUserName(contact.getName());
            }
        } catch (Exception e) {
        }

        trackScreen(getScreenName(), null, builder.getParams());
    }

    private void setupHeaderClick() {
        if (Checks.isNotNull(group)) {
            // Replaces the empty click listener set in onCreate: a group opens
            // GroupTitleClickListener and a contact opens the profile screen.
            conversationTitle.setOnClickListener(new GroupTitleClickListener(this, group));
        } else if (Checks.isNotNull(contact)) {
            conversationTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity.launch(ActivityChatScreen.this, contact.getUserId().toString(), true);
                }
            });
        }
    }

    private void updateTitle() {
        // Uses the group's localised name, otherwise the contact's user name, otherwise empty
        // text.
        String conversationTitleText = group != null ? group.getLocalisedName() : contact != null ? contact.getUserName() : "";

        conversationTitle.setText(conversationTitleText);
    }

    public void showGroupDetailsError() {
        String warning = getString(R.string.no_group_details_found);
        String ctaPositive = getString(R.string.download_group_details);
        String ctaNegative = getString(R.string.retry);
        String ctaSecondary = getString(R.string.exit);
        // The dialog cannot be dismissed. Its positive button starts the repository's group
        // download with this screen passed in, and the secondary action closes the screen.
        DialogBuilder dialogBuilder = new DialogBuilder()

                .setTitle(warning)
                .setMessageText(ctaPositive)
                .withPositiveText(ctaNegative)
                .withNegativeText(ctaSecondary)

                .withDimensions(R.drawable.ic_warning_filled, 60, 60)

                .withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        AppUtils.showLoadingDialog(getString(R.string.fetching_group_details));
                        databaseHelper.getGroupRepository().downloadGroupDetail(group, ActivityChatScreen.this);
                    }
                }).withActionListener(new OnSecondaryListener() {
                    @Override
                    public void onSecondaryAction() {
                        finish();
                    }
                }).withCloseable(false);


        ConfirmBoxDialogFragment.show(dialogBuilder, getSupportFragmentManager(), "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_chat_menu, menu);
        MenuItem shoppingCartItem = menu.findItem(R.id.phoneBtn);
        MenuItem toggleGridBtn = menu.findItem(R.id.toggle_list);
        // The grid toggle is always hidden, and search and filter appear only for groups. The icon
        // colour filters are applied to each item that has an icon.
        menu.findItem(R.id.toggle_grid_view).setVisible(false);
        MenuItem insightButton = menu.findItem(R.id.button_form_insights);
        MenuItem optionsMenu = menu.findItem(R.id.menu_overflow);
        MenuItem searchButton = menu.findItem(R.id.chat_search_button);
        MenuItem filterButton = menu.findItem(R.id.chat_filter_button);
        MenuItem deleteDirectoryButton = menu.findItem(R.id.delete_Directory);
        MenuItem refreshButton = menu.findItem(R.id.refresh_button_media_fragment);

        searchButton.setVisible(Checks.isNotNull(group));
        filterButton.setVisible(Checks.isNotNull(group));

        Drawable cartIcon = shoppingCartItem.getIcon();
        if (cartIcon != null) {
            // mutate gives this item its own drawable state, so the colour filter does not change
            // other users of the same drawable resource.
            cartIcon.mutate();
            cartIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable listIcon = toggleGridBtn.getIcon();
        if (listIcon != null) {
            listIcon.mutate();
            listIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable formInsightIcon = insightButton.getIcon();
        if (formInsightIcon != null) {
            formInsightIcon.mutate();
            formInsightIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable deleteDirectoryIcon = deleteDirectoryButton.getIcon();
        if (deleteDirectoryIcon != null) {
            deleteDirectoryIcon.mutate();
            deleteDirectoryIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable refreshIcon = refreshButton.getIcon();
        if (refreshIcon != null) {
            refreshIcon.mutate();
            refreshIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable searchIcon = searchButton.getIcon();
        if (searchIcon != null) {
            searchIcon.mutate();
            searchIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable menuIcon = optionsMenu.getIcon();
        if (menuIcon != null) {
            menuIcon.mutate();
            menuIcon.setColorFilter(ContextCompat.getColor(this,
                    R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so that no events reach a screen that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GroupChangedEvent event) {
        if (Checks.isNotNull(group)) {
            // Changes only the in-memory group's image url, not its stored row, and then rebinds
            // the avatar. A contact chat rebinds from the contact's current url.
            group.setImageUrl(event.imageUrl);
            if (Checks.isNotEmpty(group.getImageUrl())) {
                ChatTextUtils.bindAvatar(imageView, titleView, group.getLocalisedName(), group.getImageUrl(), this, false);
            } else {
                ChatTextUtils.bindAvatar(imageView, titleView, group.getLocalisedName(), group.getImageUrl(), this, false);
            }
        } else if (Checks.isNotNull(contact)) {
            if (Checks.isNotEmpty(contact.getImageUrl())) {
                ChatTextUtils.bindAvatar(imageView, titleView, contact.getName(), contact.getImageUrl(), this, false);
            } else {
                ChatTextUtils.bindAvatar(imageView, titleView, contact.getName(), contact.getImageUrl(), this, false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true after the switch, whether or not a case handled it.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.toggle_grid_view:
                // Switching to the card view asks for confirmation first, then opens
                // GroupGridViewActivity for the group and closes this screen.
                if (group != null) {
                    String message = getString(R.string.text_title_switch_to_card_view);
                    String submit = getString(R.string.submit);
                    String cancel = getString(R.string.cancel);
                    DialogBuilder dialogBuilder = new DialogBuilder()

                            .setTitle(message)
                            .setMessageText(getString(R.string.text_title_switch_to_card_view_description))
                            .withPositiveText(submit)
                            .withNegativeText(cancel)

                            .withConfirmListener(new ActionCallback() {
                                @Override
                                public void onAction() {
                                    GroupGridViewActivity.Launcher.start(ActivityChatScreen.this, group.getGroupId());
                                    ActivityChatScreen.this.finish();
                                }
                            });
                    ConfirmBoxDialogFragment.show(dialogBuilder, getSupportFragmentManager(), "");

                }
                break;
            case R.id.phoneBtn:
                if (contact != null) ActivityNavigator.makePhoneCall(this, contact.getPhone());
                break;
            case android.R.id.home:
                onBackPressed();

                break;
            case R.id.add_directory:
                if (group != null) {
                    new ActivityNavigator().openAddDirectory(this, group.getGroupId().toString());

                }
                break;
            case R.id.importdir:
                if (group != null) {
                    new ActivityNavigator().openImportDirectory(this, group.getGroupId().toString());

                }
                break;
            case R.id.delete_Directory:
                showDeleteDirectoryDialog(group);
                break;
            case R.id.toggle_list:
                // Casts the current page to MediaFragment, so this item must only be reachable
                // while a media page is shown. It flips the layout, swaps the icon and refreshes
                // the layout manager.
                int pagerPos = viewPager.getCurrentItem();
                MediaFragment mediaFragment = (MediaFragment) viewPager.getAdapter().instantiateItem(viewPager, pagerPos);
                mediaFragment.setLinearLayout(!mediaFragment.isLinearLayout());
                if (mediaFragment.isLinearLayout()) {
                    toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_grid_24dp));
                } else {
                    toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_view_list_24dp));
                }
                mediaFragment.updateLayoutManager();
                break;

            case R.id.chat_search_button:

                // On a MyCreatedTaskFragment page the search runs inside the chat list with the
                // scheduler tab type. Any other page goes to openSearch(false).
                if (pagerAdapter != null && pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()) != null && pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()) instanceof MyCreatedTaskFragment) {
                    String selectedTabType = TimeLineTab.SCHEDULER_TAB;
                    if (Checks.isNotNull(getChatListFragment())) {
                        getChatListFragment().startChatSearch(selectedTabType);
                    }
                    break;

                }
                openSearch(false);
                break;
            case R.id.chat_filter_button:
                openSearch(true);
                break;
            default:
                break;
        }

        return true;
    }

    public void onEventMainThread(NameHolder o) {
        // Reloads feature visibility and passes the current group object to the pager adapter.
        if (Checks.isNotNull(group)) {
            loadFeatureVisibility(group);
            pagerAdapter.onGroupUpdated(group);
        }


    }

    public void onEventMainThread(UuidHolderThree uUIDObj) {
        if (Checks.isNotNull(uUIDObj.uuid)) {
            // Reads the logged-in user's membership for the group id in the event, then refreshes
            // the pager.
            groupMember = databaseHelper.getGroupMemberDao().getMemberOf(uUIDObj.uuid, preferences.getLoggedInUserId());
            pagerAdapter.notifyDataSetChanged();

        }

    }

    public void onEventMainThread(GroupRenamedEvent event) {
        // Applies only when the renamed group is the one on screen, and updates both the title and
        // the avatar.
        if (Checks.isNotNull(event) && Checks.isNotNull(event.getGroup()) && Checks.isNotNull(event.getGroup().getName()) && Checks.isNotNull(group)
                && Checks.uuidsEqual(event.getGroup().getGroupId(), group.getGroupId())) {
            conversationTitle.setText(event.getGroup().getName());
            ChatTextUtils.bindAvatar(imageView, titleView, event.getGroup().getName(), event.getGroup().getImageUrl(), this, false);
        }
    }

    public void onEventMainThread(GroupWrapper groupWrapper) {
        // Like the NameHolder handler, but uses the group object carried by the event and acts
        // only when its id matches.
        if (Checks.isNotNull(groupWrapper) && Checks.isNotNull(groupWrapper.getGroup()) && Checks.isNotNull(group) && Checks.uuidsEqual(groupWrapper.getGroup().getGroupId(), group.getGroupId())) {
            loadFeatureVisibility(groupWrapper.getGroup());
            pagerAdapter.onGroupUpdated(groupWrapper.getGroup());
        }
    }

    public void onEventMainThread(UuidPairTwo uuidPair) {

        if (!Checks.isNotNull(uuidPair) || !Checks.isNotNull(uuidPair.getUuid())) {
            return;
        }
        // When the event names this group and its parent uuid is the logged-in user, the task is
        // cleared, the associated user and group list opens and this screen closes. For any other
        // uuid the group is loaded and reposted as GroupHolder.
        if (Checks.isNotNull(group) && uuidPair.getUuid().equals(group.getGroupId()) && uuidPair.getParentUuid().equals(preferences.getLoggedInUserId())) {
            Intent intent = new Intent(this, ActivityAssociatedUserAndGroupList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            ModelGroup modelGroup = databaseHelper.getGroupRepository().getGroup(uuidPair.getUuid());
            EventBus.getDefault().post(new GroupHolder(modelGroup));
        }


    }

    public void onEventMainThread(EventRefreshFormPopUpMenu event) {
        // Only events for the group on screen update its stored form menu settings.
        if (group != null && event.groupId != null && group.getGroupId().equals(event.groupId)) {
            boolean needFormPreview = event.add;
            boolean isUpdateSelected = event.keep;
            ModelForm form = event.form;
            updateFormSettings(group.getGroupId(), needFormPreview, isUpdateSelected, form);
            // The form picker (ChatActionsBottomSheet) reads the form menu settings each time it
            // opens, so the updated settings need no refresh here.

        }
    }

    public void onEventMainThread(GroupMembership groupMembership) {
        if (Checks.isNotNull(groupMembership) && Checks.isNotNull(groupMembership.getAnswer()) && Checks.isNotNull(groupMembership.getAnswer().getLocalUri())) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(groupMembership.getAnswer().getLocalUri());
            // Sends the gif as "image/gif" with the event's members when the event names this
            // group. Otherwise it goes to the contact when the event names this contact. In both
            // cases the progress dialog is dismissed first.
            if (Checks.isNotNull(groupMembership.getGroup()) && Checks.isNotNull(group) && Checks.isNotNull(group.getGroupId()) && Checks.isNotNull(groupMembership.getGroup().getGroupId()) && groupMembership.getGroup().getGroupId().equals(group.getGroupId()) && Checks.isNotNull(groupMembership.getMembers())) {
                AppUtils.dismissProgressDialog();
                EasyImage.openGroupImageSelection(this, group, paths, "image/gif", groupMembership.getMembers(), "attachment");
            } else if (Checks.isNotNull(groupMembership.getContact()) && Checks.isNotNull(contact) && Checks.isNotNull(contact.getUserId()) && Checks.isNotNull(groupMembership.getContact().getUserId()) && groupMembership.getContact().getUserId().equals(contact.getUserId())) {
                AppUtils.dismissProgressDialog();
                EasyImage.openContactImageSelection(this, contact, paths, "image/gif", "attachment");
            }

        }
    }

    public void onEventMainThread(DownloadFailedEvent downloadFailed) {
        // A failed download only needs the progress dialog closed here.
        AppUtils.dismissProgressDialog();
    }

    public void onEventMainThread(ToastEvent toastEvent) {
        if (Checks.isNotNull(toastEvent)) {
            UiUtils.showShortToastResource(toastEvent.getMessage());
        }
    }

    @Override
    public String getScreenName() {
        return "ActivityChatScreen";
    }

    @Override
    public void onFilterApplied(HashMap filterList) {
        // Passes the filters to the chat list, which must exist when they are applied.
        getChatListFragment().applySearchFilter(filterList);
    }

    @Override
    public boolean shouldTrackScreen() {
        return false;
    }

    @Override
    public void handlePaymentSuccess(String txnId) {
        // A successful payment id is handed to PaymentFormHelper to submit.
        PaymentFormHelper.submitPayment(txnId, this);
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Payment errors show the shared error dialog. Acknowledging it runs the follow-up action
        // from PaymentFormHelper.
        PaymentResultHandler.showPaymentErrorDialog(this, i, s);
    }

    @Override
    public void onErrorDialogAcknowledged() {
        PaymentFormHelper.handlePaymentAction(this);
    }

    @Override
    public void onPaymentSuccess(String s) {
        PaymentResultHandler.notifyPaymentSuccess(this, s);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Moves the pager to the selected tab's position.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

    }

    /**
     * Keeps the directory and group from the moment the dialog was built, so the click acts on
     * those even if the fields change later. After delegating to DeleteDirectoryListener it moves
     * the pager back to the first tab.
     */
    class DeleteDirectoryClickListener implements DialogInterface.OnClickListener {
        private final ModelMediaDirectory finalMediaDirectory;
        private final ModelGroup finalGroup;

        public DeleteDirectoryClickListener(ModelMediaDirectory finalMediaDirectory, ModelGroup finalGroup) {
            this.finalMediaDirectory = finalMediaDirectory;
            this.finalGroup = finalGroup;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            new DeleteDirectoryListener(ActivityChatScreen.this, finalMediaDirectory, finalGroup).onClick(dialog, which);
            viewPager.setCurrentItem(0);

        }
    }
}

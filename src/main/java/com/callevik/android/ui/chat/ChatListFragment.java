/*
 * Runs one chat conversation screen, either a group or a single contact. It shows the chats in a
 * reversed RecyclerView that ChatListPresenter fills through the ChatListView and ChatDetailView
 * callbacks, and hosts the composer: text with link preview, emoji and attachment popups, a
 * reply-to bar, and recipient picking for closed groups. onCreate copies the arguments into fields
 * and tells the presenter which group or contact to load. onCreateView builds the view once, wires
 * the popups, list, listeners and the app EventBus subscription, then starts the presenter and the
 * first load. Three static values are shared by every instance: parentChat (the reply target) and
 * pendingChatId here, and ActivityChatScreen.chatMode, which decides whether a group chat goes out
 * as CHAT, TOPIC or BROADCAST.
 */
package com.callevik.android.ui.chat;

import ui.contract.ListCallback;
import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.chatsearch.SearchModeCallback;
import app.menu.MenuActions;
import tasks.AsyncTaskBuilder;
import app.events2.EventBus;
import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import ui.contract.ActionCallback;
import ui.contract.Checkable;
import callbacks.MembersSelectedListener;
import ui.contract.OnSecondaryListener;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;
import chatlist.ChatAdapter;
import app.util.Checks;
import app.connectivity.ConnectivityMonitor;
import navigation.AppContainer;
import app.datetime.DateUtils2;
import app.formfields.DialogBuilder;
import events.ChatAddedEvent;
import events.ChatInfoEvent;
import events.ChatReceivedEvent;
import events.ChatRemovedEvent;
import events.ChatUpdatedEvent;
import app.events.FlagHolder;
import app.events.ChatHolder;
import app.events.ChatHolderThree;
import app.events.ChatHolderTwo;
import app.events.ChatWrapper;
import events.GroupUpdateEvent;
import events.ReplyClearedEvent;
import flavor.AppFlavor;
import chat.host.FormAnswerListener;
import app.forms2.DeleteFormClickListener;
import app.forms2.ImagePickerClickListener;
import api.ItemClickListener;
import media.MediaPlayerManager;
import ah.ListConfiguration;
import app.filter.NotificationFilter;
import events.ChatSearchEvent;
import app.dialogs.SpinnerDialogFragment;
import swipe.SwipeListener;
import swipe.SwipeToReplyCallback;
import app.analytics.AnalyticsEvent;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import app.util3.FileUtilities;
import app.util3.MediaImageLoader;
import app.util3.NotificationHelper;
import app.util3.PermissionCallback;
import app.util3.PermissionUtils;
import app.util3.UiUtils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.themes.GridType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jobs.JobDownloadGIF;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.R;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.FormAnswerSearchPojo;
import com.callevik.android.models.GroupDisplayConfiguration;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.SearchOperationPojo;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.BaseLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.SimpleLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.DateTimeFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.EditTextFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.MinMaxFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.MultiSelectViewFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.SelectViewFilterModel;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.callevik.android.ui.poll.PollViewActivity;
import com.callevik.android.ui.profile.GroupMemberSearchList;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.ui.search.SearchTextValue;
import com.callevik.android.ui.tag.TagMemberScrollView;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.GlideApp;
import com.callevik.android.widgets.layoutmanager.PreCachingLayoutManager;
import com.vanniktech.emoji.EmojiPopup;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator2;

/**
 * Acts as the presenter's view (ChatListView, ChatDetailView), receives attachment menu actions
 * (MenuActions), and through Checkable reports whether the loading shimmer is on screen.
 */
public class ChatListFragment extends ChatListFragmentInjectBase
        implements ChatListView, ChatDetailView, MenuActions, Checkable {
    /**
     * Reply target for the next chat that is built. Being static, it is shared by all instances
     * and stays set until setStaticParentChat(null) runs: after a send, on the cancel button, on
     * collapsing the composer, or in onDestroy.
     */
    public static ParentChat parentChat;
    /**
     * Reset to null in onCreateView. While it holds an id, onChatReceived, and
     * showNewChatIndicator when the fragment is not resumed, ask the presenter to scroll to that
     * chat.
     */
    public static UUID pendingChatId;
    /**
     * Passed as the type argument to the camera, gallery and freestyle-form pickers. The same
     * value is used for every pick.
     */
    public static int groupChatType = 4;
    /**
     * Connectivity check registered in onResume, only when not in horizontal mode. onPause stops
     * it and sets this field to null, so it is never left running after a pause.
     */
    private ConnectivityMonitor activeSubscription;
    private UUID contactId;
    /**
     * Chat named in the arguments. It is highlighted when highlightMediaChat is set, and it is the
     * chat whose comments open when openCommentsPending is set.
     */
    private UUID chatId;
    private UUID formId;
    /**
     * Answer ids from the arguments. In the fromCase flow they are loaded straight into the list
     * instead of the normal chat feed.
     */
    private ArrayList<UUID> answerIds;
    private GroupDisplayConfiguration groupDisplayConfiguration;
    /**
     * Admins of the group, from getAdminsInGroup. In a chat sent to admins only, they always see
     * it, together with any non-admins the user picks.
     */
    private ArrayList<ModelGroupMember> groupMembers;
    /**
     * Non-admin members picked in openMemberSelection. Null means none are picked. The composer
     * expand and collapse animations and each group send reset it to null.
     */
    private ArrayList<ModelGroupMember> selectedMembers;
    private SoftKeyboardPopup softKeyboardPopup;
    /**
     * When true, the first list update scrolls to and highlights chatId instead of the last unseen
     * chat. scrollToHighlightedChat clears it once the chat is found.
     */
    private boolean highlightMediaChat;
    public ActivityChatScreenPresenter<Object> chatScreenPresenter;
    public ArrayList<TimeLineTab> timeLineTabs;
    public ChatListPresenter<ChatListView> chatListPresenter;
    private ChatAdapter chatAdapter;
    /**
     * Mention suggestion adapter. updateSelectedMembers casts it to GroupMemberSearchList to swap
     * in the current member list.
     */
    private ListConfiguration<ModelGroupMember> profileAdapter;
    @BindView(R.id.actionOptionLayout)
    public LinearLayout actionOptionLayout;
    @BindView(R.id.attachment_icon)
    ImageButton attachmentIcon;
    @BindView(R.id.backToAllChats)
    public TextView backToAllChatsButton;
    @BindView(R.id.fab_up)
    FrameLayout bottomFabFrameLayout;
    @BindView(R.id.broadCastImageView)
    LinearLayout broadCastImageView;
    @BindView(R.id.broadcastMessageButton)
    LinearLayout broadcastMessageButton;
    @BindView(R.id.cancel_link_preview)
    ImageView cancelLinkPreview;
    @BindView(R.id.cancel_reply_image_view)
    ImageView cancelReplyImageView;
    /**
     * Colour strings for sender names. colorForName indexes into them by a character-sum hash, so
     * the array must not be empty.
     */
    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;
    @BindView(R.id.chat_fragment)
    public RelativeLayout chatFragment;
    @BindView(R.id.chatoptionsLayout)
    public LinearLayout chatOptionsLinearLayout;
    @BindView(R.id.chatTypeTextView)
    TextView chatTypeTextView;
    @BindView(R.id.countTextViewChats)
    public TextView countTextViewChats;
    @BindView(R.id.countTextViewForm)
    public TextView countTextViewForm;
    /**
     * Carries the first visible position on each scroll. setupDateHeader turns it into the
     * floating date label that hides itself.
     */
    private io.reactivex.subjects.PublishSubject<Integer> scrollSubject;
    @BindView(R.id.fab_down_down)
    public FrameLayout downFabFrameLayout;
    /**
     * Carries search query text from ChatSearchEvent to the presenter, which reads it through
     * getSearchSubject. It is created in onCreateView before any event can arrive.
     */
    private io.reactivex.subjects.PublishSubject<String> searchSubject;
    @BindView(R.id.emoticon_icon)
    ImageButton emoticonIcon;
    @BindView(R.id.error_text)
    TextView errorText;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.fab_menu_button1)
    public FloatingActionButton floatingActionButton;
    @BindView(R.id.form_fragment)
    public RelativeLayout formFragment;
    @BindView(R.id.headerViewChatBox)
    LinearLayout headerViewChatBox;
    @BindView(R.id.indicator)
    CircleIndicator2 indicator;
    /**
     * Set in onAttach only when the context implements ChatListener. Otherwise it stays null.
     */
    private ChatListener host;
    @BindView(R.id.linearLayoutMessages)
    LinearLayout linearLayoutMessage;
    @BindView(R.id.linearLayoutShimmerEffect)
    RelativeLayout linearLayoutShimmer;
    @BindView(R.id.link_preview_layout)
    LinearLayout linkPreviewLayout;
    /**
     * While true, every add, update or removal of a chat runs applyFormSearch again so the
     * filtered results stay current. Back to all chats resets it.
     */
    public boolean hasSearchResults;
    @BindView(R.id.bottomView)
    public LinearLayout mBottomViewLinearLayout;
    @BindView(R.id.chat_parent_layout)
    public RelativeLayout mChatParentLayout;
    @BindView(R.id.chat_recycle_view)
    EmptyRecyclerView mChatRecyclerView;
    @BindView(R.id.dateText)
    TextView mDateText;
    @BindView(R.id.media_directory_icon)
    public LinearLayout mediaDirectoryIcon;
    /**
     * Used by applyFormSearch as the index into the group's visible forms, not as a count.
     * getFormCount returns it for that call.
     */
    public int formCount;
    @BindView(R.id.image_view_notification)
    ImageView notificationImageView;
    /**
     * Filter models that are applied again through applyFormSearch whenever a chat changes while
     * search results are shown.
     */
    public ArrayList<BaseFilterModel> chatFilterModels;
    @BindView(R.id.one_to_one_bottom_bar)
    LinearLayout oneToOneChatBottomBar;
    @BindView(R.id.popup_ed_one_to_one)
    public ChatEditText oneToOneChatEditText;
    public SearchModeCallback chatActionMode;
    public SearchFilterFragment searchFilterFragment;
    public FeatureVisibilityConfiguration featureVisibility;
    @BindView(R.id.removeHeaderViewForChatBoxImageView)
    ImageView removeHeaderViewForChatBoxImageView;
    @BindView(R.id.replied_chat_linear_layout)
    LinearLayout repliedChatLinearLayout;
    @BindView(R.id.repliedCommentMessageTxt)
    TextView repliedCommentMessageTxt;
    @BindView(R.id.repliedUserNameText)
    TextView repliedUserNameText;
    @BindView(R.id.reply_chat_image_view)
    ImageView replyChatImageView;
    @BindView(R.id.collapseView)
    LinearLayout selectRecipientsButton;
    @BindView(R.id.sendMessageButton)
    public LinearLayout sendMessageButton;
    @BindView(R.id.shimmer_view_container_chats)
    ShimmerFrameLayout shimmerFrameLayoutChats;
    @BindView(R.id.shimmer_view_container_chats2)
    ShimmerFrameLayout shimmerFrameLayoutChats2;
    @BindView(R.id.newChatOptionsLinearLayout)
    public EditText startNewChatLinearLayout;
    /**
     * Width of the collapsed new-chat field, read in setupClickListeners before any expand
     * animation changes its layout params. The collapse animation returns the field to this width.
     */
    public int startChatWidth;
    @BindView(R.id.fab_down)
    FrameLayout upFabFrameLayout;
    @BindView(R.id.url_description_text)
    TextView urlDescription;
    @BindView(R.id.url_image)
    ImageView urlImage;
    @BindView(R.id.url_title_text)
    TextView urlTitle;
    /**
     * Members shown in the recipient picker, set by appendChats. If the list is empty, the
     * select-recipients button shows a toast instead of the picker.
     */
    ArrayList recipients;
    /**
     * User ids of selectedMembers. They are attached as recipients to the next group chat, and
     * null means no explicit recipients.
     */
    ArrayList<UUID> recipientIds;
    View rootView;
    UUID groupId;
    ChatTabsView chatTabsView;
    /**
     * Filled by the mention suggestions. At send time it becomes the chat's formatted-text
     * template and is then cleared, so each mention is counted once.
     */
    private final List<ModelGroupMember> mentionedMembers = new ArrayList<>();
    /**
     * Stays -1 until a scroll shows more than one item. It feeds search windows and
     * adjustStartingPosition.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    /**
     * True until the first applyDiff after creation or after a group change. That first diff
     * scrolls to the last unseen chat and skips the usual scroll-to-bottom handling. While it is
     * true, the scroll listener also fetches pages near the top of the list.
     */
    private boolean initialLoad = true;
    /**
     * Chat types that swipe-to-reply accepts. initChatTypes fills it. A chat whose type is not in
     * this list is ignored on swipe, though the swipe is still tracked.
     */
    private final List<String> chatTypeFilters = new ArrayList<>();
    /**
     * Passed to ChatAdapter at construction, so it exists before setupRecyclerView runs.
     */
    public PublishSubject<Integer> scrollPositionSubject = PublishSubject.create();
    /**
     * Each value pushed here requests one more page. The subscription made in setupScrollListener
     * lets through at most one request every 850 ms.
     */
    public PublishSubject<Integer> loadMoreSubject = PublishSubject.create();
    /**
     * Holds the load-more subscription. A new one is made only when this is null or disposed, so
     * repeated scroll callbacks do not stack subscriptions.
     */
    private io.reactivex.disposables.Disposable loadMoreDisposable;
    /**
     * While true, the scroll listener fetches pages near the top only during the initial load.
     * Back to all chats sets it to false.
     */
    public boolean inSearchMode = false;
    public ActivityGroupMembers groupMembersActivity = new ActivityGroupMembers();
    public ChatSearchFilterModel searchFilterModel = new ChatSearchFilterModel();
    /**
     * Current composer text. Whitespace-only input is stored as null, so the saved draft for that
     * conversation also becomes null.
     */
    private String messageText = "";
    /**
     * Set while the search UI is open. During that time scrolling does not show or hide the down
     * FAB.
     */
    private boolean isSearchOpen = false;
    /**
     * True when a closed-group chat goes to admins only (non-broadcast). It decides whose names
     * the chat-type label lists and which members updateSelectedMembers collects.
     */
    private boolean sendToAdminsOnly = false;
    /**
     * The URL whose preview was last requested. showLinkPreview stores it as the media URL.
     */
    private String linkUrl = "";
    /**
     * When non-null, the next send builds a LINK chat that carries this media. Otherwise a TEXT
     * chat is built.
     */
    private MediaAnswer linkMediaAnswer = null;
    /**
     * The last URL seen in the text. While its preview is still attached, typing more text does
     * not fetch it again.
     */
    private String previousLinkUrl = "";
    /**
     * Members a new group chat is shown to. It drives the mention suggestions and is passed along
     * with GIF and image attachments.
     */
    private ArrayList<ModelGroupMember> selectedMemberList = new ArrayList<>();
    /**
     * From the arguments. openCommentsIfPending uses it once and then clears it.
     */
    private boolean openCommentsPending = false;
    /**
     * Horizontal paging mode from the arguments. isSearching also returns this value.
     */
    public boolean horizontalView = false;
    /**
     * From the arguments. When set, the composer is hidden and only the case's answers are loaded.
     * refreshChats receives this flag too.
     */
    private boolean fromCase = false;
    /**
     * Text passed in the arguments. applyIntentText puts it in the composer once the view is
     * ready.
     */
    private String intentText = "";
    /**
     * Built once in setupEmojiPopup. The soft keyboard popup, the edit text and showSearchUi all
     * depend on it existing.
     */
    private EmojiPopup emojiPopup = null;

    /**
     * Clearing posts ReplyClearedEvent so every subscriber hides its reply bar. Setting a new
     * parent posts nothing.
     */
    public static void setStaticParentChat(ParentChat parent) {
        parentChat = parent;
        if (parent == null) {
            EventBus.getInstance().post(new ReplyClearedEvent());
        }
    }

    /**
     * Fills the reply bar's text and icon according to the type of the replied chat. VIDEO and
     * IMAGE read the first media item, so that list must not be empty. FILE picks its icon by
     * substring of the content type; for example "application/vnd.ms-excel" gives the Excel icon
     * and any unmatched type gives the generic file icon. An unknown type leaves both views
     * unchanged.
     */
    private void bindChatPreview(ModelChat chat, TextView textView, ImageView imageView) {
        switch (chat.getType()) {
            case "AUDIO":
                imageView.setVisibility(View.VISIBLE);
                textView.setText(chat.getLocalisedType(UiUtils.unwrapContext(getContext())));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_audio));
                break;
            case "VIDEO":
                imageView.setVisibility(View.VISIBLE);
                textView.setText(chat.getLocalisedType(UiUtils.unwrapContext(getContext())));
                bindVideoPreview(imageView, chat.getMedia()
                        .get(0));
                break;
            case "IMAGE":
                imageView.setVisibility(View.VISIBLE);
                textView.setText(chat.getLocalisedType(UiUtils.unwrapContext(getContext())));
                bindImagePreview(imageView, chat.getMedia()
                        .get(0));
                break;
            case "LINK":
            case "TEXT":
                imageView.setVisibility(View.GONE);
                // Text and link chats hold HTML, so it is rendered rather than shown raw, and no
                // icon is shown.
                textView.setText(Html.fromHtml(chat.getText()));
                break;
            case "LOCATION":
                imageView.setVisibility(View.VISIBLE);
                textView.setText(chat.getLocalisedType(UiUtils.unwrapContext(getContext())));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_location));
                break;
            case "FILE":
                imageView.setVisibility(View.VISIBLE);
                textView.setText(chat.getMediaAnswer()
                        .getName());
                if (chat.getMediaAnswer()
                        .getContentType()
                        .contains("application/pdf")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                } else if (chat.getMediaAnswer()
                        .getContentType()
                        .contains("application/msword") || chat.getMediaAnswer()
                        .getContentType()
                        .contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_word));
                } else if (chat.getMediaAnswer()
                        .getContentType()
                        .contains("application/vnd.ms-excel") || chat.getMediaAnswer()
                        .getContentType()
                        .contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_excel));
                } else if (chat.getMediaAnswer()
                        .getContentType()
                        .contains("application/vnd.ms-powerpoint") || chat.getMediaAnswer()
                        .getContentType()
                        .contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_ppt));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_file));
                }
                break;
            case "CONTACT":
                imageView.setVisibility(View.VISIBLE);
                textView.setText(chat.getLocalisedType(UiUtils.unwrapContext(getContext())));
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact_48));
                break;
            default:
                break;
        }
    }

    /**
     * Joins the toString of each element with single spaces and trims the end, so ["red", "blue"]
     * becomes "red blue". An element whose toString throws, such as a null, is skipped. A list
     * without items gives an empty string.
     */
    private String joinStrings(ArrayList strings) {
        String s = "";
        if (Checks.hasItems(strings)) {
            for (Object word : strings) {
                try {
                    s += word.toString() + " ";
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        return s.trim();
    }

    /**
     * Resolves the display name and writes it back into the chat. showReplyPreview relies on this,
     * because buildParentChat reads getSenderName afterwards. If the name is null, the text view
     * is left alone.
     */
    private void bindSenderName(ModelChat chat, TextView textView, Context context) {
        final String senderName = getSenderDisplayName(chat.getFromUserId(), chat.getSenderPhone(),
                chat.getSenderName(), context);
        chat.setSenderName(senderName);
        if (senderName != null) {
            setSenderColor(textView, senderName, chat.getGroupId());
        }
    }

    /**
     * Drafts are keyed by group id when a group is open, otherwise by the contact's user id. With
     * neither, the result is null.
     */
    private String getSavedDraft() {
        if (Checks.isNotNull(getCurrentGroup())) {
            return getDraftForId(getCurrentGroup().getGroupId());
        }
        if (Checks.isNotNull(getContact())) {
            return getDraftForId(getContact().getUserId());
        }
        return null;
    }

    private String getDraftForId(UUID id) {
        // All drafts live in one map in the preferences. A missing map means there are no drafts.
        HashMap<UUID, String> drafts = ApplicationFile.getInstance().getPreferences().getUnsentChatHashmap();
        if (Checks.isNotNull(drafts)) {
            return drafts.get(id);
        }
        return null;
    }

    /**
     * Sets up both composer fields. The new-chat field gets no text-selection UI. The message
     * field gets a watcher that validates length, picks the send button, saves a draft and finds a
     * link for preview on every change.
     */
    private void setupEditText() {
        // Disable the text selection menu
        startNewChatLinearLayout.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // The new-chat field acts as a button that opens the composer, so long press and text
        // selection are turned off.
        startNewChatLinearLayout.setLongClickable(false);
        startNewChatLinearLayout.setTextIsSelectable(false);
        oneToOneChatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty. The limit is checked on the untrimmed
                // length, so 5000 characters or more is over the limit and 4999 is allowed.
                boolean isEmptyText = s.toString().trim().length() == 0;
                boolean isOverStringLimit = !isEmptyText && s.length() > 4999;
                errorText.setVisibility(isOverStringLimit ? View.VISIBLE : View.GONE);
                setMessageText(isEmptyText ? null : s.toString());
                // Contact chats have only the send button. Groups switch between the send and
                // broadcast buttons according to chatMode.
                if (getCurrentGroup() == null) {
                    updateSendVisibility(s, isEmptyText, isOverStringLimit);
                } else {
                    updateSendButtons(s, isEmptyText, isOverStringLimit);
                }
                // The draft is written on a background task at every keystroke. The task is added
                // to the presenter's disposables so it is cancelled along with them.
                chatListPresenter.getDisposables().add(new AsyncTaskBuilder<>()
                        .runTask(new AsyncTaskBuilder.TaskCallback() {
                            @Override
                            public void doInBackground() {
                                saveDraft(getMessageText());
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field clears all link state, so a URL typed again later is fetched
                // afresh.
                if (s.length() == 0) {
                    previousLinkUrl = "";
                    linkUrl = "";
                    setLinkMedia(null);
                    linkPreviewLayout.setVisibility(View.GONE);
                    return;
                }
                for (String link : s.toString().split("\\s+")) {
                    if (!URLUtil.isValidUrl(link)) {
                        setLinkMedia(null);
                        linkPreviewLayout.setVisibility(View.GONE);
                        continue;
                    }
                    if (Checks.isNotEmpty(previousLinkUrl)) {
                        // The same URL with a preview already attached is only shown again. Any
                        // other URL replaces the old one and starts a new fetch.
                        if (previousLinkUrl.equals(link) && Checks.isNotNull(getLinkMedia())) {
                            linkPreviewLayout.setVisibility(View.VISIBLE);
                        } else {
                            previousLinkUrl = link;
                            linkUrl = link;
                            setLinkMedia(null);
                            linkPreviewLayout.setVisibility(View.GONE);
                            if (Checks.isNotEmpty(linkUrl)) {
                                chatListPresenter.fetchLinkPreview(linkUrl);
                            }
                        }
                    } else {
                        previousLinkUrl = link;
                        linkUrl = link;
                        if (Checks.isNotEmpty(linkUrl)) {
                            chatListPresenter.fetchLinkPreview(linkUrl);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Wires every composer, FAB and tab button. It needs recipients, the popups and the adapters
     * already built, which onCreateView does earlier in its sequence.
     */
    private void setupClickListeners() {
        attachmentIcon.setOnClickListener(view -> softKeyboardPopup.toggle());
        emoticonIcon.setOnClickListener(view -> emojiPopup.toggle());
        mediaDirectoryIcon.setOnClickListener(view -> {
            if (Checks.isNotNull(getCurrentGroup())) {
                new ActivityNavigator().openAddDirectory(UiUtils.unwrapContext(getContext()),
                        getCurrentGroup().getGroupId().toString());
            }
        });
        sendMessageButton.setOnClickListener(view -> {
            // Uses the same 4999-character limit as the watcher. Longer text is ignored here, not
            // cut.
            if (oneToOneChatEditText.getText().toString().length() <= 4999) {
                // ReplyClearedEvent only hides the reply bar; parentChat is still set, so the chat
                // built in sendMessage keeps its reply target. It is cleared once the chat is built.
                EventBus.getInstance().post(new ReplyClearedEvent());
                sendMessage();
                setStaticParentChat(null);
            }
        });
        broadcastMessageButton.setOnClickListener(view -> {
            if (oneToOneChatEditText.getText().toString().length() <= 4999) {
                EventBus.getInstance().post(new ReplyClearedEvent());
                sendMessage();
                setStaticParentChat(null);
            }
        });
        // Tapping the collapsed field sets the chat mode and expands it to 70% of the screen width
        // (1080 px gives 756 px). Focusable-in-touch-mode marks the expanded state, so an open
        // composer is not animated again.
        startNewChatLinearLayout.setOnClickListener(view -> {
            int width = UiUtils.getScreenWidth(UiUtils.unwrapContext(getContext()));
            updateChatTypeMode();
            if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                animateExpand(startNewChatLinearLayout, 200, (int) (width * 0.7));
            }
            updateSelectedMembers();
            ihComponent.track(new AnalyticsEvent(Event.CHAT_NEW_CHAT_CLICK));
        });
        // Captures the collapsed width before any expand animation overwrites the layout params,
        // so the collapse can return the field to this width.
        startChatWidth = startNewChatLinearLayout.getLayoutParams().width;
        // Leaves search mode and reloads the full list, putting the chat options back in place of
        // this button.
        backToAllChatsButton.setOnClickListener(view -> {
            inSearchMode = false;
            hasSearchResults = false;
            chatListPresenter.refreshChats(fromCase);
            backToAllChatsButton.setVisibility(View.GONE);
            chatOptionsLinearLayout.setVisibility(View.VISIBLE);
            ihComponent.track(new AnalyticsEvent(Event.CHAT_BACK_TO_ALL_CHAT_CLICK));
        });
        // recipients comes from appendChats, which runs before this listener is set in
        // onCreateView.
        selectRecipientsButton.setOnClickListener(view -> {
            if (recipients.size() == 0) {
                UiUtils.showLongToast(getString(R.string.no_recipients_to_select));
            } else {
                openMemberSelection();
                ihComponent.track(new AnalyticsEvent(Event.CHAT_SELECT_RECIPIENTS_CLICK));
            }
        });
        // Only in admins-only mode does tapping the label list who will see the chat: the admins
        // plus any picked non-admins sorted by name, or only the admins when nothing is picked.
        // The dialog closes on any item.
        chatTypeTextView.setOnClickListener(view -> {
            if (sendToAdminsOnly) {
                if (Checks.isNotNull(selectedMembers) && Checks.isNotNull(groupMembers)) {
                    selectedMemberList.clear();
                    selectedMemberList.addAll(groupMembers);
                    selectedMemberList.addAll(selectedMembers);
                    ChatTextUtils.sortMembersByName(selectedMemberList);
                    if (selectedMemberList.size() > 0) {
                        SpinnerDialogFragment.showSimpleListWithCallback(
                                selectedMemberList,
                                getString(R.string.this_chat_will_be_displayed_to_following_users),
                                true,
                                new ItemClickListener() {
                                    @Override
                                    public void onItemClick(
                                            AdapterView<?> parent, View itemView, int position, long id,
                                            SpinnerDialogFragment dialogFragment, Object item
                                    ) {
                                        dialogFragment.dismiss();
                                    }
                                }
                        );
                    }
                } else if (Checks.isNotNull(groupMembers) && groupMembers.size() > 0) {
                    SpinnerDialogFragment.showSimpleListWithCallback(
                            groupMembers,
                            getString(R.string.this_chat_will_be_displayed_to_following_users),
                            true,
                            new ItemClickListener() {
                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent, View itemView, int position, long id,
                                        SpinnerDialogFragment dialogFragment, Object item
                                ) {
                                    dialogFragment.dismiss();
                                }
                            }
                    );
                }
            }
        });
        downFabFrameLayout.setOnClickListener(view -> scrollToBottom());
        // The up and bottom FABs run the same search and differ only in the loadingFeature flag
        // (false here, true below).
        upFabFrameLayout.setOnClickListener(view -> {
            hideKeyboardForFocusedView();
            runChatSearch(getSearchQuery(), false, searchFilterModel, false);
        });
        chatFragment.setOnClickListener(this::onChatTabClicked);
        // Switches to the forms view: enables the shared ChatUtilities flag, rebuilds the tabs,
        // overwrites the host's tab list in place by index and resets the pager adapter so its
        // pages are rebuilt. The host must be ActivityChatScreen, and its list must already be at
        // least as long as the new one.
        formFragment.setOnClickListener(view -> {
            ChatUtilities.setEnabled(true);
            timeLineTabs = chatScreenPresenter.buildTimeLineTabs(getCurrentGroup(), getGroupMember());
            int index = 0;
            for (TimeLineTab tab : timeLineTabs) {
                ((ActivityChatScreen) getBaseActivity()).timeLineTabs.set(index, tab);
                index++;
            }
            ((ActivityChatScreen) getBaseActivity()).viewPager
                    .setAdapter(((ActivityChatScreen) getBaseActivity()).pagerAdapter);
        });
        bottomFabFrameLayout.setOnClickListener(view -> {
            hideKeyboardForFocusedView();
            runChatSearch(getSearchQuery(), true, searchFilterModel, false);
        });
        setupRemoveHeaderButton();
    }

    /**
     * Empty text hides both buttons. Broadcast mode shows only the broadcast button, and other
     * modes show only the send button. Over the limit, the visible button is disabled, dimmed to
     * half opacity, and the error reads for example "...5012/4999".
     */
    private void updateSendButtons(CharSequence s, boolean isEmptyText, boolean isOverStringLimit) {
        if (isEmptyText) {
            broadcastMessageButton.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.GONE);
        } else if (ActivityChatScreen.chatMode.equals("BROADCAST")) {
            sendMessageButton.setVisibility(View.GONE);
            broadcastMessageButton.setVisibility(View.VISIBLE);
            if (isOverStringLimit) {
                broadcastMessageButton.setEnabled(false);
                broadcastMessageButton.setAlpha(0.5f);
                errorText.setText(getString(R.string.character_limit_exceeded) + s.length() + "/4999 ");
            } else {
                broadcastMessageButton.setEnabled(true);
                broadcastMessageButton.setAlpha(1f);
            }
        } else {
            sendMessageButton.setVisibility(View.VISIBLE);
            broadcastMessageButton.setVisibility(View.GONE);
            if (isOverStringLimit) {
                sendMessageButton.setEnabled(false);
                sendMessageButton.setAlpha(0.5f);
                errorText.setText(getString(R.string.character_limit_exceeded) + s.length() + "/4999 ");
            } else {
                sendMessageButton.setEnabled(true);
                sendMessageButton.setAlpha(1f);
            }
        }
    }

    /**
     * Built only once because the view is inflated only once. The icon shows a keyboard while the
     * popup is open, and closing the soft keyboard also closes the popup.
     */
    private void setupEmojiPopup(View rootView) {
        if (emojiPopup == null) {
            emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                    .setSelectedIconColor(ContextCompat.getColor(UiUtils.unwrapContext(getContext()), R.color.Grey))
                    .setIconColor(ContextCompat.getColor(UiUtils.unwrapContext(getContext()), R.color.GreyAlpha70))
                    .setDividerColor(ContextCompat.getColor(UiUtils.unwrapContext(getContext()), R.color.GreyAlpha70))
                    .setBackgroundColor(ContextCompat.getColor(UiUtils.unwrapContext(getContext()), R.color.white))
                    .setOnEmojiPopupShownListener(new com.vanniktech.emoji.listeners.OnEmojiPopupShownListener() {
                        @Override
                        public void onEmojiPopupShown() {
                            emoticonIcon.setImageResource(R.drawable.ic_keyboard_black_24dp);
                        }
                    }).setOnEmojiPopupDismissListener(new com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener() {
                        @Override
                        public void onEmojiPopupDismiss() {
                            emoticonIcon.setImageResource(R.drawable.ic_insert_emoticon_black_24dp);
                        }
                    }).setOnSoftKeyboardCloseListener(new com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener() {
                        @Override
                        public void onKeyboardClose() {
                            if (Checks.isNotNull(emojiPopup)) {
                                emojiPopup.dismiss();
                            }
                        }
                    }).build(oneToOneChatEditText);
        }
    }

    /**
     * Applies only to contact chats (no group id, but a contact id). The composer is shown at once
     * without the group header, and any saved draft is restored with the cursor at its end.
     */
    private void showOneToOneComposer() {
        if (chatListPresenter.getGroupId() == null && chatListPresenter.getContactUserId() != null) {
            oneToOneChatBottomBar.setVisibility(View.VISIBLE);
            headerViewChatBox.setVisibility(View.GONE);
            chatOptionsLinearLayout.setVisibility(View.GONE);
            selectRecipientsButton.setVisibility(View.GONE);
            String draft = getSavedDraft();
            if (Checks.isNotNull(draft)) {
                oneToOneChatEditText.setText(draft);
                oneToOneChatEditText.setSelection(draft.length());
            }
            oneToOneChatEditText.requestFocus();
            // When focus is taken, the window's soft input mode is set to always hidden, so
            // opening the chat does not raise the keyboard by itself.
            if (oneToOneChatEditText.requestFocus()) {
                Activity activity = getBaseActivity();
                if (Checks.isNotNull(activity)) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        }
    }

    /**
     * The icon is shown only for groups outside the standard flavor. An explicit false for media
     * directory in the feature config then hides it. A null flag leaves the flavor decision as it
     * is.
     */
    private void updateMediaDirectoryVisibility() {
        if (Checks.isNotNull(chatListPresenter.getGroup())) {
            if (Checks.not(AppFlavor.isStandardFlavor())) {
                mediaDirectoryIcon.setVisibility(View.VISIBLE);
            } else {
                mediaDirectoryIcon.setVisibility(View.GONE);
            }
        } else {
            mediaDirectoryIcon.setVisibility(View.GONE);
        }
        if (Checks.isNotNull(featureVisibility) && Checks.isNotNull(featureVisibility.getMediaDirectory())
                && Checks.not(featureVisibility.getMediaDirectory())) {
            mediaDirectoryIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the current list. The position of chatId is highlighted and clears highlightMediaChat;
     * every other position asks the presenter for another page.
     */
    private void scrollToHighlightedChat() {
        for (int i = 0; i < chatListPresenter.getChatList().size(); i++) {
            if (chatListPresenter.getChatList().get(i).getChatId().equals(chatId)) {
                setItemSelected(i, true);
                highlightMediaChat = false;
            } else {
                chatListPresenter.fetchPage(false);
            }
        }
    }

    /**
     * Open (not admins-only) chats take all group members from the DAO. Admins-only chats take the
     * admins plus picked members sorted by name, or only the admins. The result replaces the list
     * behind the mention adapter.
     */
    private void updateSelectedMembers() {
        if (!sendToAdminsOnly) {
            selectedMemberList.clear();
            // The clear empties the old list, then the field is pointed at a new list from the
            // DAO. Callers that kept the old reference see it empty.
            selectedMemberList = (ArrayList) dataManager.getGroupMemberDao().getGroupMembers(groupId);
        } else if (Checks.isNotNull(selectedMembers) && Checks.isNotNull(groupMembers)) {
            selectedMemberList.clear();
            selectedMemberList.addAll(groupMembers);
            selectedMemberList.addAll(selectedMembers);
            ChatTextUtils.sortMembersByName(selectedMemberList);
        } else if (Checks.isNotNull(groupMembers)) {
            selectedMemberList.clear();
            selectedMemberList.addAll(groupMembers);
        }
        setSelectedMemberList(selectedMemberList);
        if (Checks.isNotNull(getSelectedMemberList())) {
            ((GroupMemberSearchList) profileAdapter).setMembers(getSelectedMemberList());
        }
    }

    /**
     * Must run after setupEmojiPopup because the popup is handed in. The attachment items are
     * worked out from the presenter's group at this moment.
     */
    private void setupSoftKeyboard() {
        softKeyboardPopup = new SoftKeyboardPopup(emojiPopup, getBaseActivity(), oneToOneChatBottomBar,
                oneToOneChatEditText, oneToOneChatEditText, attachmentIcon, getAttachmentItems(), this);
    }

    /**
     * Sets up the list. The layout is reversed so position 0 sits at the bottom, or at the end in
     * horizontal mode. Ids are stable and change animations are off, so diff updates rebind
     * holders in place. Each view type gets its own recycled-pool size.
     */
    private void setupRecyclerView() {
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mChatRecyclerView.setItemAnimator(itemAnimator);
        if (horizontalView) {
            // Orientation 0 is LinearLayoutManager.HORIZONTAL. The extra true is passed to
            // PreCachingLayoutManager as its third argument.
            layoutManager = new PreCachingLayoutManager(UiUtils.unwrapContext(getContext()), 0, true);
            mChatRecyclerView.setHorizontalScrollBarEnabled(true);
        } else {
            layoutManager = new PreCachingLayoutManager(UiUtils.unwrapContext(getContext()));
            mChatRecyclerView.setVerticalScrollBarEnabled(true);
        }
        layoutManager.setReverseLayout(true);
        chatAdapter = new ChatAdapter(preferences.getLoggedInUserId(), preferences.getLoggedInUserName(), this, isSelectionMode(), false,
                getScrollPositionSubject());
        chatAdapter.setHasStableIds(true);
        layoutManager.setInitialPrefetchItemCount(10);
        layoutManager.setItemPrefetchEnabled(true);
        mChatRecyclerView.setLayoutManager(layoutManager);
        mChatRecyclerView.setItemViewCacheSize(6);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(2, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(3, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(4, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(5, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(6, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(7, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(8, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(9, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(10, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(11, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(12, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(13, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(14, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(15, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(16, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(17, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(26, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(27, 15);
        mChatRecyclerView.setAdapter(chatAdapter);
        // Each override calls the base method, except the payload form of range change, whose body
        // is empty.
        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {}

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }
        });
        mChatRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // Stop a fling as soon as the list is touched
                if (event.getAction() == MotionEvent.ACTION_DOWN && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
        ((SimpleItemAnimator) mChatRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Swiping accepts only chat types in chatTypeFilters. Broadcast chats show a toast unless
        // archived. Chats that are sent or exist on the server and are not archived open the
        // comments screen in CLOSED groups or for TOPIC chats; other group chats and contact chats
        // open the reply bar.
        SwipeToReplyCallback swipeCallback = new SwipeToReplyCallback(UiUtils.unwrapContext(getContext()),
                new SwipeListener() {
                    @Override
                    public void onSwiped(int position) {
                        ModelChat chat = chatAdapter.getChatAt(position);
                        if (Checks.isNotNull(chat) && Checks.isNotNull(chat.getType())
                                && Checks.isTrue(chatTypeFilters.contains(chat.getType()))) {
                            if (Checks.isNotNull(chat.getMode())
                                    && Checks.stringsEqualIgnoreCase(chat.getMode(), "BROADCAST")) {
                                if (!chat.isArchived()) {
                                    showToastRes(R.string.text_reply_not_supported_in_broadcast);
                                }
                            } else if ((ModelChat.isInSentState(chat) || ModelChat.isChatExistOnServer(chat))
                                    && !chat.isArchived()) {
                                if (Checks.isNotNull(getCurrentGroup())) {
                                    // && binds tighter than ||, so this reads as (group is CLOSED)
                                    // or (chat mode is TOPIC).
                                    if (Checks.isNotNull(getCurrentGroup())
                                            && Checks.stringsEqualIgnoreCase(getCurrentGroup().getType(), "CLOSED")
                                            || Checks.isNotNull(chat.getMode())
                                            && Checks.stringsEqualIgnoreCase(chat.getMode(), "TOPIC")) {
                                        CommentsActivity.startWithChat(UiUtils.unwrapContext(getContext()),
                                                chat.getChatId());
                                    } else {
                                        replyToChat(chat);
                                    }
                                } else if (Checks.isNotNull(getContact())) {
                                    replyToChat(chat);
                                }
                            }
                        }
                        ihComponent.track(new AnalyticsEvent(Event.CHAT_SWIPE));
                    }
                });
        // Horizontal mode snaps one page at a time and has no swipe-to-reply, and the page
        // indicator is hidden.
        if (horizontalView) {
            indicator.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mChatRecyclerView.setLayoutParams(params);
            new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(mChatRecyclerView);
        } else {
            new ItemTouchHelper(swipeCallback).attachToRecyclerView(mChatRecyclerView);
        }
    }

    /**
     * Only when no group is open. The chat must have no group and must be sent to or from
     * contactId.
     */
    private boolean isChatForContact(ModelChat chat) {
        return Checks.isNull(getCurrentGroup()) &&
                Checks.isNotNull(contactId) &&
                Checks.isNull(chat.getGroupId()) &&
                ((Checks.isNotNull(chat.getToUserId()) && Checks.uuidsEqual(chat.getToUserId(), contactId))
                        || (Checks.isNotNull(chat.getFromUserId()) && Checks.uuidsEqual(chat.getFromUserId(), contactId)));
    }

    /**
     * True only when both the chat and the open group have group ids and they are equal.
     */
    private boolean isChatForGroup(ModelChat chat) {
        return Checks.isNotNull(chat.getGroupId()) &&
                Checks.isNotNull(getCurrentGroup()) &&
                Checks.isNotNull(getCurrentGroup().getGroupId()) &&
                Checks.uuidsEqual(getCurrentGroup().getGroupId(), chat.getGroupId());
    }

    /**
     * True for the last index or beyond it. With no adapter it is false.
     */
    private boolean isLastItem(int position) {
        ChatAdapter adapter = chatAdapter;
        return adapter != null && position >= (adapter.getItemCount() - 1);
    }

    /**
     * In group chats the group id is added to the hashed text, so the same name can get a
     * different colour in each group.
     */
    private void setSenderColor(TextView textView, String senderName, UUID groupId) {
        textView.setText(senderName);
        textView.setTextColor(Color.parseColor(Checks.isNotNull(groupId)
                ? colorForName(senderName + groupId)
                : colorForName(senderName)));
    }

    /**
     * Dispatches app EventBus events by their concrete type, checked in this order. The DAO holder
     * types go through onChatEventA to onChatEventG into the same add, remove, receive and update
     * handlers. Other types are ignored.
     */
    private void handleBusEvent(Object event) {
        if (event instanceof ChatUpdatedEvent) {
            onChatUpdated((ChatUpdatedEvent) event);
        } else if (event instanceof ChatAddedEvent) {
            onChatAdded((ChatAddedEvent) event);
        } else if (event instanceof ChatReceivedEvent) {
            onChatReceived((ChatReceivedEvent) event);
        } else if (event instanceof GroupUpdateEvent) {
            onGroupUpdate((GroupUpdateEvent) event);
        } else if (event instanceof ChatRemovedEvent) {
            onChatRemoved((ChatRemovedEvent) event);
        } else if (event instanceof ReplyClearedEvent) {
            hideReplyPreview((ReplyClearedEvent) event);
        } else if (event instanceof ChatHolder) {
            onChatEventA((ChatHolder) event);
        } else if (event instanceof ChatWrapper) {
            onChatEventB((ChatWrapper) event);
        } else if (event instanceof ChatHolderTwo) {
            onChatEventF((ChatHolderTwo) event);
        } else if (event instanceof ChatHolderThree) {
            onChatEventG((ChatHolderThree) event);
        }
    }

    /**
     * The chat DAO's events: a new chat in the sent state (A), a deleted chat (B), any other new
     * chat (F) and an updated chat (G). Subclasses filter them before passing them on.
     */
    public void onChatEventA(ChatHolder chatHolder) {
        onChatAdded(new ChatAddedEvent(chatHolder.getChat()));
    }

    public void onChatEventB(ChatWrapper chatWrapper) {
        onChatRemoved(new ChatRemovedEvent(chatWrapper.getChat()));
    }

    public void onChatEventF(ChatHolderTwo chatHolder) {
        onChatReceived(new ChatReceivedEvent(chatHolder.getChat()));
    }

    public void onChatEventG(ChatHolderThree chatHolder) {
        onChatUpdated(new ChatUpdatedEvent(chatHolder.getChat()));
    }

    public boolean isGroupSearchEnabled() {
        return true;
    }

    /**
     * Switches to the chats view; it mirrors the forms button, but with the ChatUtilities flag set
     * to false.
     */
    private void onChatTabClicked(View view) {
        int index = 0;
        ChatUtilities.setEnabled(false);
        timeLineTabs = chatScreenPresenter.buildTimeLineTabs(getCurrentGroup(), getGroupMember());
        for (TimeLineTab tab : timeLineTabs) {
            ((ActivityChatScreen) getBaseActivity()).timeLineTabs.set(index, tab);
            index++;
        }
        ((ActivityChatScreen) getBaseActivity()).viewPager.setAdapter(((ActivityChatScreen) getBaseActivity()).pagerAdapter);
    }

    /**
     * The new-message badge appears only while the down FAB is visible, that is, when the user is
     * away from the newest chats. updateDownFabVisibility hides it again.
     */
    private void updateNotificationVisibility(boolean hasNewMessage) {
        if (hasNewMessage && downFabFrameLayout.getVisibility() == View.VISIBLE) {
            notificationImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the GIPHY picker with the GIF tab selected. A chosen item is turned into a GIF
     * MediaAnswer from its original GIF URL, named "<title>.gif", and a download job sends it to
     * the current group or contact and the selected members. Without a network or a media URL only
     * a toast is shown. Any exception closes the loading dialog.
     */
    private void openGiphyDialog() {
        GPHSettings settings = new GPHSettings();
        settings.setTheme(GPHTheme.Light);
        settings.setStickerColumnCount(3);
        settings.setEnableDynamicText(true);
        settings.setEnablePartnerProfiles(true);
        settings.setShowConfirmationScreen(true);
        settings.setGridType(GridType.waterfall);
        settings.setSelectedContentType(GPHContentType.gif);
        settings.setMediaTypeConfig(new GPHContentType[]{GPHContentType.recents,
                GPHContentType.gif,
                GPHContentType.emoji,
                GPHContentType.sticker,
                GPHContentType.text});
        GiphyDialogFragment dialog = GiphyDialogFragment.Companion.newInstance(settings, "YOUR_GIPHY_API_KEY", Boolean.TRUE);
        dialog.setGifSelectionListener(new GiphyDialogFragment.GifSelectionListener() {
            @Override
            public void onGifSelected(Media media, String searchQuery, GPHContentType selectedContentType) {
                try {
                    if (AppUtils.isNetworkConnected()) {
                        if (Checks.isNotNull(media.getUrl())) {
                            MediaAnswer answer = new MediaAnswer();
                            answer.setName(media.getTitle() + ".gif");
                            answer.setUrl(media.getImages().getOriginal().getGifUrl());
                            answer.setContentType("image/gif");
                            AppUtils.showLoadingDialog(UiUtils.unwrapContext(getContext()).getString(R.string.loading_gif));
                            JobDownloadGIF.startGIFDownload(getCurrentGroup(), getContact(), answer, getSelectedMemberList());
                        } else {
                            UiUtils.showLongToast(UiUtils.unwrapContext(getContext()).getString(R.string.this_file_format_is_not_supported));
                        }
                    } else {
                        UiUtils.showLongToast(UiUtils.unwrapContext(getContext()).getString(R.string.no_internet_available_check_your_internet_connection));
                    }
                } catch (Exception e) {
                    AppUtils.dismissProgressDialog();
                    UiUtils.showShortToastResource(R.string.some_error_occurred_please_try_again);
                    AppUtils.logException(e);
                }
            }

            @Override
            public void onDismissed(GPHContentType contentType) {}

            @Override
            public void didSearchTerm(String query) {}
        });
        dialog.show(getFragmentManager(), "giphy_dialog");
    }

    /**
     * Gaining or losing an admin or superadmin role changes which attachment items apply, so the
     * popup's list is rebuilt. Other update types change nothing.
     */
    private void handleAdminChange(String type) {
        switch (type) {
            case "NEW_SUPERADMIN":
            case "NEW_ADMIN":
                softKeyboardPopup.setAttachmentItems(getAttachmentItems());
                break;
            case "SUPERADMIN_REMOVED":
            case "ADMIN_REMOVED":
                softKeyboardPopup.setAttachmentItems(getAttachmentItems());
                break;
            default:
                break;
        }
    }

    /**
     * The date label pipeline. Each new first-visible position shows that chat's relative day, and
     * 2.5 s after the last new position the label is hidden. If scrolling stops on position 12,
     * its day shows, then disappears 2.5 s later. Horizontal mode never shows the label.
     */
    private void setupDateHeader() {
        scrollSubject = io.reactivex.subjects.PublishSubject.create();
        if (horizontalView) {
            mDateText.setVisibility(View.GONE);
            return;
        }
        chatListPresenter.getDisposables().add(scrollSubject
                .distinctUntilChanged()
                .map(new io.reactivex.functions.Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer position) {
                        if (position != null && position >= 0 && chatAdapter != null && mDateText != null
                                && position < chatAdapter.getItemCount()) {
                            // The map step runs on the single scheduler, so view work is sent to
                            // the main thread and then posted to the list. Failures inside are
                            // swallowed, so a bad position never ends the stream.
                            ApplicationFile.getInstance().runOnMainThread(() -> mChatRecyclerView.post(() -> {
                                try {
                                    ModelChat chat = chatAdapter.getChatAt(position);
                                    if (chat != null) {
                                        // Loader rows have no timestamp, so the label is hidden
                                        // instead.
                                        if (Checks.stringsDiffer(chat.getType(), "LOADER")) {
                                            mDateText.setText(DateUtils2.getRelativeDay(chat.getLocalTimestamp()
                                                    .longValue(), UiUtils.unwrapContext(getContext())));
                                            mDateText.setVisibility(View.VISIBLE);
                                        } else {
                                            mDateText.setText("");
                                            mDateText.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }));
                        }
                        return position;
                    }
                })
                .debounce(2500L, TimeUnit.MILLISECONDS)
                .map(new io.reactivex.functions.Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer position) {
                        ApplicationFile.getInstance().runOnMainThread(() -> mChatRecyclerView.post(() -> {
                            if (mDateText.getVisibility() != View.GONE) {
                                mDateText.setText("");
                                mDateText.setVisibility(View.GONE);
                            }
                        }));
                        return position;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                .subscribe());
    }

    /**
     * Clears the flag before opening, so the comments screen opens at most once per fragment.
     */
    private void openCommentsIfPending() {
        if (openCommentsPending) {
            openCommentsPending = false;
            CommentsActivity.startWithChat(getContext2(), chatId);
        }
    }

    /**
     * For groups, the composer is expanded exactly as a tap on the new-chat field would, before
     * the text is set. Setting the text fires the watcher, so a URL in it gets a preview and a
     * draft is saved.
     */
    private void applyIntentText() {
        if (Checks.isNotEmpty(intentText)) {
            if (Checks.isNotNull(getCurrentGroup())) {
                int width = UiUtils.getScreenWidth(UiUtils.unwrapContext(getContext()));
                updateChatTypeMode();
                if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                    animateExpand(startNewChatLinearLayout, 200, (int) (width * 0.7));
                }
                updateSelectedMembers();
            }
            oneToOneChatEditText.setText(intentText);
            oneToOneChatEditText.setSelection(oneToOneChatEditText.getText().length());
        }
    }

    /**
     * Walks a form or section schema in its declared order and builds one label filter per titled
     * field. The view filter depends on the field type: select or multi-select for string lists
     * (multi when the type is "array"), min/max for number, progress and rating, date-time for
     * dates, a text box for email, textfield, barcode and qrcode. Sections become expandable
     * filters and are walked recursively.
     */
    private void buildFormFilters(ModelForm form, ModelSchemaProperty property, String parentKey,
            ArrayList<BaseFilterModel> filterModels, ExpandableLabelFilterModel parentFilter) {
        if (property != null && Checks.hasItems(property.getOrder())
                && (property.getDescription().equals("form") || property.getDescription().equals("section"))) {
            ArrayList<BaseFilterModel> subFilters = new ArrayList<>();
            for (String key : property.getOrder()) {
                ModelSchemaProperty child = property.getProperties().get(key);
                if (Checks.isNull(child) || Checks.isEmpty(child.getLocalisedTitle())) {
                    continue;
                }
                BaseFilterModel labelFilter = new SimpleLabelFilterModel(child.getLocalisedTitle(), key);
                labelFilter.setAssociatedObject(child);
                ArrayList<BaseFilterModel> viewFilters = new ArrayList<>();
                // Fields driven by option filters are left out of the search
                boolean hasOptionFilter = false;
                if (child.getPredicates() != null) {
                    for (Predicate predicate : child.getPredicates()) {
                        if ("OPTION_FILTER".equalsIgnoreCase(predicate.getAction())) {
                            hasOptionFilter = true;
                            break;
                        }
                    }
                }
                if (hasOptionFilter) {
                    continue;
                }
                if (child.getDescription() != null && child.getDescription().equals("string_list")) {
                    if (Checks.stringsDiffer(child.getType(), "array")) {
                        viewFilters.add(new SelectViewFilterModel());
                        // Top-level filters get their own answer map and go into filterModels.
                        // Nested ones share their parent's map and are collected into subFilters,
                        // which is attached to the parent at the end.
                        if (parentFilter == null) {
                            labelFilter.setAnswerHashMap(new HashMap<>());
                            filterModels.add(labelFilter);
                        } else {
                            labelFilter.setAnswerHashMap(parentFilter.getAnswerHashMap());
                            subFilters.add(labelFilter);
                        }
                    } else {
                        viewFilters.add(new MultiSelectViewFilterModel());
                        if (parentFilter == null) {
                            labelFilter.setAnswerHashMap(new HashMap<>());
                            filterModels.add(labelFilter);
                        } else {
                            labelFilter.setAnswerHashMap(parentFilter.getAnswerHashMap());
                            subFilters.add(labelFilter);
                        }
                    }
                }
                if (child.getDescription() != null && (child.getDescription().equals("number")
                        || child.getDescription().equals("progress")
                        || child.getDescription().equals("rating"))) {
                    viewFilters.add(new MinMaxFilterModel());
                    if (parentFilter == null) {
                        labelFilter.setAnswerHashMap(new HashMap<>());
                        filterModels.add(labelFilter);
                    } else {
                        labelFilter.setAnswerHashMap(parentFilter.getAnswerHashMap());
                        subFilters.add(labelFilter);
                    }
                }
                if (child.getDescription() != null && child.getDescription().equals("date")) {
                    viewFilters.add(new DateTimeFilterModel());
                    labelFilter.setChildren(viewFilters);
                    if (parentFilter == null) {
                        labelFilter.setAnswerHashMap(new HashMap<>());
                        filterModels.add(labelFilter);
                    } else {
                        labelFilter.setAnswerHashMap(parentFilter.getAnswerHashMap());
                        subFilters.add(labelFilter);
                    }
                } else if (child.getDescription() != null && (child.getDescription().equals("email")
                        || child.getDescription().equals("textfield")
                        || child.getDescription().equals("barcode")
                        || child.getDescription().equals("qrcode"))) {
                    viewFilters.add(new EditTextFilterModel());
                    if (parentFilter == null) {
                        labelFilter.setAnswerHashMap(new HashMap<>());
                        filterModels.add(labelFilter);
                    } else {
                        labelFilter.setAnswerHashMap(parentFilter.getAnswerHashMap());
                        subFilters.add(labelFilter);
                    }
                } else if (child.getDescription() != null && "section".equalsIgnoreCase(child.getDescription())) {
                    // Nested section keys are dotted paths, so section "city" under "address" gets
                    // the key "address.city".
                    String sectionKey = key;
                    if (Checks.isNotEmpty(parentKey)) {
                        sectionKey = parentKey + "." + key;
                    }
                    // For array sections the walk goes into the items schema, which is first given
                    // the "section" description so the recursive call accepts it.
                    if (child.getType().equals("array")) {
                        child.getItems().setDescription(child.getDescription());
                        ExpandableLabelFilterModel sectionFilter = new ExpandableLabelFilterModel(child.getLocalisedTitle(),
                                sectionKey);
                        sectionFilter.setAssociatedObject(child);
                        // The recursion gets a non-null parent, so nested fields go into the
                        // section's subFilters, never straight into filterModels.
                        buildFormFilters(form, child.getItems(), sectionKey, filterModels, sectionFilter);
                        if (parentFilter == null) {
                            sectionFilter.setAnswerHashMap(new HashMap<>());
                            filterModels.add(sectionFilter);
                        } else {
                            sectionFilter.setAnswerHashMap(parentFilter.getAnswerHashMap());
                            subFilters.add(sectionFilter);
                        }
                    } else {
                        ExpandableLabelFilterModel sectionFilter = new ExpandableLabelFilterModel(child.getLocalisedTitle(),
                                sectionKey);
                        sectionFilter.setAssociatedObject(child);
                        buildFormFilters(form, child, sectionKey, filterModels, sectionFilter);
                        if (parentFilter == null) {
                            sectionFilter.setAnswerHashMap(new HashMap<>());
                            filterModels.add(sectionFilter);
                        } else {
                            sectionFilter.setAnswerHashMap(parentFilter.getAnswerHashMap());
                            subFilters.add(sectionFilter);
                        }
                    }
                }
                labelFilter.setChildren(viewFilters);
            }
            if (parentFilter != null) {
                parentFilter.setSubBaseLabelFilterModel(subFilters);
            }
        }
    }

    /**
     * Collapses the composer to targetWidth. Every animation frame also resets the composer state:
     * it hides the keyboard and emoji popup, clears recipients and the reply target, hides the
     * bars and marks the field collapsed. When the animation ends, the link preview state is
     * cleared.
     */
    private void animateWidth(View view, int duration, int targetWidth) {
        ValueAnimator animator =
                ValueAnimator.ofInt(view.getWidth(), targetWidth);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                view.getLayoutParams().width = (Integer) anim.getAnimatedValue();
                view.requestLayout();
                if (Checks.isNotNull(UiUtils.unwrapContext(getContext()))) {
                    UiUtils.hideKeyboard(UiUtils.unwrapContext(getContext()), oneToOneChatEditText);
                }
                chatOptionsLinearLayout.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                selectedMembers = null;
                setRecipientIds(null);
                repliedChatLinearLayout.setVisibility(View.GONE);
                setStaticParentChat(null);
                if (Checks.isNotNull(emojiPopup) && emojiPopup.isShowing()) {
                    emojiPopup.dismiss();
                }
                oneToOneChatBottomBar.setVisibility(View.GONE);
                headerViewChatBox.setVisibility(View.GONE);
                startNewChatLinearLayout.setFocusableInTouchMode(false);
                startNewChatLinearLayout.invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (Checks.isNotNull(getLinkMedia())) {
                    setLinkMedia(null);
                }
                linkUrl = "";
                previousLinkUrl = "";
                linkPreviewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Every type listed here can be swiped for a reply.
     */
    private void initChatTypes() {
        chatTypeFilters.add("FORM");
        chatTypeFilters.add("AUDIO");
        chatTypeFilters.add("POLL");
        chatTypeFilters.add("FILE");
        chatTypeFilters.add("VIDEO");
        chatTypeFilters.add("IMAGE");
        chatTypeFilters.add("TEXT");
        chatTypeFilters.add("LINK");
        chatTypeFilters.add("LOADER");
        chatTypeFilters.add("PAYMENT");
        chatTypeFilters.add("CONTACT");
        chatTypeFilters.add("LOCATION");
    }

    /**
     * The one-to-one version of updateSendButtons: only the send button is shown or hidden, with
     * the same limit handling.
     */
    private void updateSendVisibility(CharSequence s, boolean isEmptyText, boolean isOverStringLimit) {
        sendMessageButton.setVisibility(isEmptyText ? View.GONE : View.VISIBLE);
        if (!isEmptyText) {
            if (isOverStringLimit) {
                sendMessageButton.setEnabled(false);
                sendMessageButton.setAlpha(0.5f);
                errorText.setText(getString(R.string.character_limit_exceeded) + s.length() + "/4999 ");
            } else {
                sendMessageButton.setEnabled(true);
                sendMessageButton.setAlpha(1f);
            }
        }
    }

    /**
     * Only hides the reply bar. parentChat is left as it is. The view is checked for null before
     * use.
     */
    private void hideReplyPreview(ReplyClearedEvent event) {
        View replyLayout = repliedChatLinearLayout;
        if (replyLayout != null) {
            replyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a group chat with a new random id and the trimmed text ("" when empty), in the
     * current chatMode. It picks up the static reply target, so it has to run before
     * setStaticParentChat(null), as the send listeners do.
     */
    private ModelChat createGroupChat(String type) {
        ModelChat chat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), preferences.getLoggedInUserId(),
                getCurrentGroup().getGroupId(), Checks.isNotEmpty(getMessageText()) ? getMessageText().trim() : "", type);
        chat.setMode(ActivityChatScreen.chatMode);
        chat.setParentChat(getStaticParentChat());
        return chat;
    }

    /**
     * Builds the reply reference: the first media item when it is not external, otherwise the
     * text, plus the sender's id and name. getFromUserId must be non-null, and getSenderName is
     * whatever bindSenderName stored.
     */
    private ParentChat buildParentChat(ModelChat chat) {
        ParentChat parent = new ParentChat();
        parent.setChatId(chat.getChatId());
        parent.setType(chat.getType());
        if (Checks.isNotEmptyList(chat.getMedia()) && Checks.isNotNull(chat.getMedia())
                && Checks.isNotNull(chat.getMedia().get(0))
                && Checks.not(chat.getMedia().get(0).isExternalMedia())
                && (Checks.stringsDiffer(chat.getType(), "TEXT") || Checks.stringsDiffer(chat.getType(), "LINK"))) {
            parent.setMediaInfo(chat.getMedia().get(0));
        } else {
            parent.setText(chat.getText());
        }
        ParentChatSender sender = new ParentChatSender();
        sender.setUserId(chat.getFromUserId().toString());
        sender.setUserName(chat.getSenderName());
        parent.setParentChatSender(sender);
        return parent;
    }

    /**
     * Built with the contact as receiver and the company id set. Like group chats, it takes the
     * current mode and the reply target.
     */
    private ModelChat createOneToOneChat(String type, String text) {
        ModelChat chat = ModelChat.getNewOneToOneModelChat(text, getContact().getUserId(), preferences.getLoggedInUserId(), type);
        chat.setCompanyId(preferences.getCompanyId());
        chat.setMode(ActivityChatScreen.chatMode);
        chat.setParentChat(getStaticParentChat());
        return chat;
    }

    /**
     * A null draft is stored as a null value, which getDraftForId reads back as "no draft". A
     * group takes precedence over a contact.
     */
    private void saveDraft(String draft) {
        if (Checks.isNotNull(getCurrentGroup())) {
            saveDraftForId(draft, getCurrentGroup().getGroupId());
        } else if (Checks.isNotNull(getContact())) {
            saveDraftForId(draft, getContact().getUserId());
        }
    }

    /**
     * Reads the whole draft map, changes one entry and writes the whole map back. This runs on
     * every keystroke, off the main thread.
     */
    private void saveDraftForId(String draft, UUID id) {
        HashMap<UUID, String> drafts;
        if (Checks.isNull(ApplicationFile.getInstance().getPreferences().getUnsentChatHashmap())) {
            drafts = new HashMap<>();
        } else {
            drafts = ApplicationFile.getInstance().getPreferences().getUnsentChatHashmap();
        }
        drafts.put(id, draft);
        ApplicationFile.getInstance().getPreferences().setUnsentChatHashmap(drafts);
    }

    /**
     * Expands the composer to the given width. Every frame clears recipients, restores the draft,
     * refreshes the chat-type label and marks the field expanded. 100 ms later it shows the bars
     * and sets the hint for the mode. The recipient button appears only for admins and superadmins
     * of CLOSED groups outside broadcast mode. Finally the keyboard is raised.
     */
    private void animateExpand(View view, int duration, int width) {
        int widthFrom = view.getWidth();
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(widthFrom, width);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                view.requestLayout();
                selectedMembers = null;
                setRecipientIds(null);
                String draft = getSavedDraft();
                if (Checks.isNotNull(draft)) {
                    oneToOneChatEditText.setText(draft);
                    oneToOneChatEditText.setSelection(draft.length());
                }
                updateChatTypeText();
                startNewChatLinearLayout.setFocusableInTouchMode(true);
                // The delayed task is posted from every animation frame, so it runs several times,
                // each 100 ms after its frame.
                ApplicationFile.getInstance().runOnMainThreadDelayed(
                        () -> {
                            oneToOneChatBottomBar.setVisibility(View.VISIBLE);
                            headerViewChatBox.setVisibility(View.VISIBLE);
                            chatOptionsLinearLayout.setVisibility(View.GONE);
                            if (ActivityChatScreen.chatMode.equals("BROADCAST")) {
                                oneToOneChatEditText.setHint(R.string.type_broadcast_message);
                                selectRecipientsButton.setVisibility(View.GONE);
                            } else {
                                oneToOneChatEditText.setHint(R.string.type_message);
                                if (getCurrentGroup() != null && getSelfMember() != null) {
                                    if (getCurrentGroup().getType().equals("CLOSED")) {
                                        if (getSelfMember().isAdmin() || getSelfMember().isSuperAdmin())
                                            selectRecipientsButton.setVisibility(View.VISIBLE);
                                        else
                                            selectRecipientsButton.setVisibility(View.GONE);
                                    } else {
                                        selectRecipientsButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    selectRecipientsButton.setVisibility(View.GONE);
                                }
                            }
                            oneToOneChatEditText.requestFocus();
                            if (oneToOneChatEditText.requestFocus()
                                    && Checks.isNotNull(UiUtils.unwrapContext(getContext()))) {
                                InputMethodManager imm = (InputMethodManager) UiUtils.unwrapContext(getContext())
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(oneToOneChatEditText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 100L);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    public void scrollToBottom() {
        // With an empty adapter it scrolls to position 0 rather than -1.
        mChatRecyclerView.scrollToPosition(chatAdapter.getItemCount() > 0 ? chatAdapter.getItemCount() - 1 : 0);
    }

    private void showKeyboard() {
        oneToOneChatEditText.requestFocus();
        // The keyboard is requested only if the field actually took focus and a context is still
        // attached.
        if (oneToOneChatEditText.requestFocus() && Checks.isNotNull(UiUtils.unwrapContext(getContext()))) {
            final InputMethodManager inputMethodManager = (InputMethodManager) UiUtils.unwrapContext(getContext())
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(oneToOneChatEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Puts status and priority multi-select filters first, each with a schema property made on the
     * spot that holds the form's enum list. applyFormSearch recognises them by the keys "status"
     * and "priority". The schema's own fields follow.
     */
    private ArrayList<BaseFilterModel> buildFormFilterList(ModelSchemaProperty formSchemaProperty, ModelForm form) {
        ArrayList<BaseFilterModel> filterModels = new ArrayList<>();
        if (form.getStatuses() != null) {
            ArrayList<BaseFilterModel> statusFilters = new ArrayList<>();
            BaseFilterModel status = new SimpleLabelFilterModel("Status", "status");
            ModelSchemaProperty formStatusProperty = new ModelSchemaProperty();
            formStatusProperty.setEnumList(form.getStatuses());
            status.setAssociatedObject(formStatusProperty);
            statusFilters.add(new MultiSelectViewFilterModel());
            status.setChildren(statusFilters);
            status.setAnswerHashMap(new HashMap<>());
            filterModels.add(status);
        }
        if (form.getPriorities() != null) {
            ArrayList<BaseFilterModel> priorityFilters = new ArrayList<>();
            BaseFilterModel priority = new SimpleLabelFilterModel("Priority", "priority");
            ModelSchemaProperty formPriorityProperty = new ModelSchemaProperty();
            formPriorityProperty.setEnumList(form.getPriorities());
            priority.setAssociatedObject(formPriorityProperty);
            priorityFilters.add(new MultiSelectViewFilterModel());
            priority.setChildren(priorityFilters);
            priority.setAnswerHashMap(new HashMap<>());
            filterModels.add(priority);
        }
        buildFormFilters(form, formSchemaProperty, null, filterModels, null);
        return filterModels;
    }

    /**
     * A group sends text or a link through sendGroupChat. Otherwise it is a one-to-one chat sent
     * from the live screen (false).
     */
    private void sendMessage() {
        if (getCurrentGroup() != null) {
            sendTextOrLink();
        } else {
            sendOneToOneChat(false);
        }
    }

    /**
     * Sums the character codes and takes the remainder by the palette size. "Ann" gives 65 + 110 +
     * 110 = 285, which picks index 5 in a 10-colour palette. The same name always gets the same
     * colour. An empty name gives index 0.
     */
    private String colorForName(String name) {
        int sum = 0;
        int length = name.length();
        for (int j = 0; j < length; j++) {
            sum += name.charAt(j);
        }
        return chatBubbleColorCodes[sum % chatBubbleColorCodes.length];
    }

    /**
     * An attached link preview makes it a LINK chat carrying that media; otherwise it is a TEXT
     * chat. Invalid text sends nothing.
     */
    private void sendTextOrLink() {
        if (ActivityChatScreen.isTextValid(oneToOneChatEditText.getText().toString())) {
            ModelChat chat;
            if (Checks.isNotNull(getLinkMedia())) {
                chat = createGroupChat("LINK");
                ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();
                mediaAnswers.add(getLinkMedia());
                chat.setMedia(mediaAnswers);
            } else {
                chat = createGroupChat("TEXT");
            }
            sendGroupChat(chat);
        }
    }

    /**
     * Makes the URI absolute and adds a thumbnail, then passes the file to the group or contact
     * image selection flow as "image/gif". The group path is taken only when there is no contact.
     */
    private void attachLocalMedia(MediaAnswer mediaAnswer) {
        if (mediaAnswer.getLocalUri() != null) {
            File file = new File(mediaAnswer.getLocalUri());
            mediaAnswer.setLocalUri(file.getAbsolutePath());
            mediaAnswer.setThumbnail(FileUtilities.createImageThumbnail(file.getAbsolutePath()));
            ArrayList localUris = new ArrayList<>();
            localUris.add(mediaAnswer.getLocalUri());
            if (getContact() == null && getGroup() != null) {
                EasyImage.openGroupImageSelection((BaseActivity) UiUtils.unwrapContext(getContext()), getCurrentGroup(), localUris,
                        "image/gif", selectedMemberList, "attachment");
            } else if (getContact() != null) {
                EasyImage.openContactImageSelection((BaseActivity) UiUtils.unwrapContext(getContext()), getContact(), localUris,
                        "image/gif", "attachment");
            }
        }
    }

    /**
     * A null path shows "format not supported". Any failure while attaching is logged and not
     * rethrown.
     */
    private void attachMediaFromPath(String mediaPath) {
        try {
            if (Checks.isNotNull(mediaPath)) {
                attachLocalMedia(new MediaAnswer(mediaPath));
            } else {
                UiUtils.showLongToast(UiUtils.unwrapContext(getContext()).getString(R.string.this_file_format_is_not_supported));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Plain users get no Poll item. Every other member role also gets Poll.
     */
    private String[] getGroupAttachmentItems() {
        if (Checks.isNotNull(getGroupMember()) && getGroupMember().isUser()) {
            return new String[]{
                    getString(R.string.document),
                    getString(R.string.camera),
                    getString(R.string.gallery),
                    getString(R.string.video),
                    getString(R.string.audio),
                    getString(R.string.gif),
                    getString(R.string.location)
            };
        } else {
            return new String[]{
                    getString(R.string.document),
                    getString(R.string.camera),
                    getString(R.string.gallery),
                    getString(R.string.video),
                    getString(R.string.audio),
                    getString(R.string.gif),
                    getString(R.string.location),
                    getString(R.string.Poll)
            };
        }
    }

    /**
     * Standard flavor, or no group at all, gives the default list without Poll. Otherwise an
     * explicit poll flag in the feature config decides. Without the flag, OPEN groups get Poll,
     * CLOSED groups decide by the member's role, and any other group type gives null.
     */
    private String[] getAttachmentItems() {
        String[] items = null;
        if (Checks.isNotNull(chatListPresenter.getGroup())) {
            if (Checks.not(AppFlavor.isStandardFlavor())) {
                if (Checks.isNotNull(featureVisibility) && Checks.isNotNull(featureVisibility.getPoll())) {
                    if (Checks.not(featureVisibility.getPoll().booleanValue())) {
                        items = getDefaultAttachmentItems();
                    } else {
                        items = getPollAttachmentItems();
                    }
                } else if (chatListPresenter.getGroup().getType().equals("OPEN")) {
                    items = getPollAttachmentItems();
                } else if (chatListPresenter.getGroup().getType().equals("CLOSED")) {
                    items = getGroupAttachmentItems();
                }
            } else {
                items = getDefaultAttachmentItems();
            }
        } else {
            items = getDefaultAttachmentItems();
        }
        return items;
    }

    private String[] getPollAttachmentItems() {
        return new String[]{
                getString(R.string.document),
                getString(R.string.camera),
                getString(R.string.gallery),
                getString(R.string.video),
                getString(R.string.audio),
                getString(R.string.gif),
                getString(R.string.location),
                getString(R.string.Poll)
        };
    }

    /**
     * OPEN groups and contact chats use CHAT mode, and every other group type uses TOPIC.
     * BROADCAST is never set here.
     */
    private void updateChatTypeMode() {
        if (Checks.isNotNull(getCurrentGroup())) {
            if (Checks.stringsEqualIgnoreCase(getCurrentGroup().getType(), "OPEN")) {
                ActivityChatScreen.chatMode = "CHAT";
            } else {
                ActivityChatScreen.chatMode = "TOPIC";
            }
        } else {
            ActivityChatScreen.chatMode = "CHAT";
        }
    }

    private String[] getDefaultAttachmentItems() {
        return new String[]{
                getString(R.string.document),
                getString(R.string.camera),
                getString(R.string.gallery),
                getString(R.string.video),
                getString(R.string.audio),
                getString(R.string.gif),
                getString(R.string.location)
        };
    }

    /**
     * OPEN groups send to everyone. Other groups in broadcast mode show the broadcast label. All
     * remaining group chats go to admins only and set sendToAdminsOnly. For contact chats nothing
     * changes.
     */
    private void updateChatTypeText() {
        if (getCurrentGroup() != null) {
            if (getCurrentGroup().getType().equals("OPEN")) {
                sendToAdminsOnly = false;
                String text = getString(R.string.sending_a_new_chat_to_everyone);
                chatTypeTextView.setText(Html.fromHtml(text));
            } else if (Checks.stringsEqualIgnoreCase(ActivityChatScreen.chatMode, "BROADCAST")) {
                sendToAdminsOnly = false;
                String text = getString(R.string.sending_a_new_broadcast);
                chatTypeTextView.setText(Html.fromHtml(text));
            } else {
                sendToAdminsOnly = true;
                String text = getString(R.string.sending_a_new_chat_to_admins);
                chatTypeTextView.setText(Html.fromHtml(text));
            }
        }
    }

    @Override
    public void updateChatAt(int position, ModelChat chat, boolean hasNewMessage) {
        // Replaces the row, then shows the new-message badge if the user is scrolled away from the
        // newest chats.
        chatAdapter.replaceChat(position, chat);
        updateNotificationVisibility(hasNewMessage);
    }

    @Override
    public void hideEmptyChats() {
        // The toast is shown only when no contact is set.
        if (getContact() == null) {
            showToastRes(R.string.unable_to_load_forms);
        }
    }

    @Override
    public void openPoll() {
        // The group id is sent as a JSON string. If it cannot be serialized, the extra is null.
        // The result comes back to the activity with request code 10205.
        UUID currentGroupId = chatListPresenter.getGroupId();
        String groupIdJson;
        try {
            groupIdJson = objectMapper.writeValueAsString(currentGroupId);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            groupIdJson = null;
        }
        Intent intent = new Intent(UiUtils.unwrapContext(getContext()), PollViewActivity.class);
        intent.putExtra("groupId", groupIdJson);
        getBaseActivity().startActivityForResult(intent, 10205);
    }

    @Override
    public void setRefreshing(boolean readOnly) {
        // Read-only members lose both the composer and the chat options. Otherwise only the
        // options are shown again.
        if (readOnly) {
            oneToOneChatBottomBar.setVisibility(View.GONE);
            chatOptionsLinearLayout.setVisibility(View.GONE);
        } else {
            chatOptionsLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLinkPreview(LinkPreview linkPreview) {
        MediaAnswer mediaAnswer = new MediaAnswer();
        mediaAnswer.setLinkPreview(linkPreview);
        mediaAnswer.setUrl(linkUrl);
        mediaAnswer.setExternalMedia(true);
        mediaAnswer.setName(linkPreview.getTitle());
        mediaAnswer.setCaption(linkPreview.getTitle());
        mediaAnswer.setContentType("text/html");

        if (Checks.isNotEmpty(linkPreview.getTitle())) {
            urlTitle.setText(linkPreview.getTitle());
        } else {
            urlTitle.setText(UiUtils.unwrapContext(getContext()).getString(R.string.no_preview_available));
        }

        if (Checks.isNotEmpty(linkPreview.getDescription())) {
            urlDescription.setText(linkPreview.getDescription());
        } else {
            if (Checks.isNotEmpty(linkUrl)) {
                String url = linkUrl;
                if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://"))
                    url = "http://" + linkUrl;
                try {
                    URL aUrl = new URL(url);
                    urlDescription.setText(aUrl.getHost());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    urlDescription.setText(" ");
                }
            }
        }

        if (Checks.isNotEmpty(linkPreview.getImageUrl())) {
            GlideApp.with(UiUtils.unwrapContext(urlImage.getContext()))
                    .load(linkPreview.getImageUrl())
                    .placeholder(R.drawable.ic_link_placeholder_image)
                    .into(urlImage);
        } else {
            urlImage.setImageResource(R.drawable.ic_link_placeholder_image);
        }

        if (oneToOneChatEditText.getText().toString().trim().length() > 0) {
            setLinkMedia(mediaAnswer);
            linkPreviewLayout.setVisibility(View.VISIBLE);
        } else {
            setLinkMedia(null);
            linkPreviewLayout.setVisibility(View.GONE);
        }

        // Cancelling drops only the attached media. previousLinkUrl is kept.
        cancelLinkPreview.setOnClickListener(view -> {
            setLinkMedia(null);
            linkPreviewLayout.setVisibility(View.GONE);
        });
    }

    @Override
    public void showChat(ModelChat chat) {
        // Chats with non-external media but no local file are marked SENT and downloaded if they
        // are not already, without being sent again.
        if (Checks.isNotEmptyList(chat.getMedia()) && Checks.isNotNull(chat.getMedia().get(0))
                && Checks.not(chat.getMedia().get(0).isExternalMedia())
                && (Checks.stringsDiffer(chat.getType(), "TEXT") || Checks.stringsDiffer(chat.getType(), "LINK"))
                && Checks.isNull(chat.getMedia().get(0).getLocalUri())) {
            chat.setStatus("SENT");
            if (Checks.not(chat.getMedia().get(0).getDownloaded())
                    && Checks.not(chat.getMedia().get(0).isDownloading())) {
                JobDownloadMedia.startMediaDownloadJob(chat, chat.getMedia().get(0));
            }
            return;
        }
        // Any other chat is queued. A FORM chat needs its answer and its form stored locally,
        // otherwise a toast is shown and the chat is not saved. The chat is then saved and sent
        // through the contact path or the group path.
        chat.setStatus("QUEUED");
        if (chat.getType().equals("FORM")) {
            ModelFormAnswer answer = dataManager.getFormAnswerRepository().findByAnswerId(chat.getChatId());
            if (answer == null) {
                UiUtils.showLongToast(getString(R.string.no_form_available));
                return;
            }
            ModelForm form = dataManager.getFormDao().findByFormAndGroup(answer.getFormId(), chat.getGroupId());
            if (form == null) {
                UiUtils.showLongToast(getString(R.string.no_form_available));
                return;
            }
            chat.modelFormAnswer = answer;
            chat.modelForm = form;
        }
        dataManager.getChatDao().saveChat(chat);
        if (chatListPresenter.contact != null) {
            sendChatWithPresenter(chat, true);
        } else {
            saveChatLocally(chat, true);
        }
    }

    public boolean isAtBottom() {
        // With 50 items, a last visible position of 47 counts as the bottom and 46 does not.
        LinearLayoutManager lm = (LinearLayoutManager) mChatRecyclerView.getLayoutManager();
        // At least the third from last item is visible
        return lm != null && chatAdapter != null && lm.findLastVisibleItemPosition() >= chatAdapter.getItemCount() - 3;
    }

    /**
     * Opens the reply bar for a chat. Groups expand the composer first, or just raise the keyboard
     * when it is already open. The bar appears after 100 ms so that it follows the expand
     * animation's delayed work. bindSenderName must run before buildParentChat because it stores
     * the resolved name.
     */
    public void showReplyPreview(ModelChat chat) {
        if (Checks.isNotNull(getCurrentGroup())) {
            if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                int width = UiUtils.getScreenWidth(UiUtils.unwrapContext(getContext()));
                animateExpand(startNewChatLinearLayout, 200, (int) (width * 0.7));
            } else {
                showKeyboard();
            }
            updateSelectedMembers();
        } else {
            showKeyboard();
            headerViewChatBox.setVisibility(View.GONE);
        }
        ApplicationFile.getInstance().runOnMainThreadDelayed(
                () -> {
                    repliedChatLinearLayout.setVisibility(View.VISIBLE);
                    chatOptionsLinearLayout.setVisibility(View.GONE);
                }, 100L);
        setupCancelReplyButton();
        bindSenderName(chat, repliedUserNameText, UiUtils.unwrapContext(getContext()));
        bindChatPreview(chat, repliedCommentMessageTxt, replyChatImageView);
        updateChatTypeText();
        setStaticParentChat(buildParentChat(chat));
    }

    /**
     * Only the show case is handled here. hideProgressBar turns the shimmer off. In horizontal
     * mode the second shimmer is hidden instead of started.
     */
    @Override
    public void setLoadingMore(boolean show) {
        if (show) {
            if (mChatRecyclerView.getEmptyView() != null) {
                mChatRecyclerView.getEmptyView().setVisibility(View.GONE);
            }
            shimmerFrameLayoutChats.startShimmer();
            if (isSearching()) {
                shimmerFrameLayoutChats2.setVisibility(View.GONE);
            } else {
                shimmerFrameLayoutChats2.startShimmer();
            }
            linearLayoutShimmer.setVisibility(View.VISIBLE);
            linearLayoutMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the last visible position. At the last item both the FAB and the new-message badge are
     * hidden.
     */
    public void updateDownFabVisibility() {
        if (isLastItem(getSelectedCount())) {
            downFabFrameLayout.setVisibility(View.GONE);
            notificationImageView.setVisibility(View.GONE);
        } else {
            downFabFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissKeyboard() {
        // Outside horizontal mode this shows the adapter's loader row, posted to run after the
        // current layout.
        if (!isSearching()) {
            mChatRecyclerView.post(() -> chatAdapter.showLoader());
        }
    }

    /**
     * The removal is passed on without checking relevance, and a null payload is ignored.
     */
    public void onChatRemoved(ChatRemovedEvent event) {
        if (event.getData() != null) {
            chatListPresenter.removeChat(event.getData(), true);
            if (hasSearchResults) {
                applyFormSearch(getFormCount(), getChatFilterModels());
            }
        }
    }

    /**
     * Adds only chats that belong to this conversation and are already stored. isAtBottom is
     * passed so the presenter can decide whether to follow new chats down.
     */
    public void onChatAdded(ChatAddedEvent event) {
        ModelChat chat = event.getChat();
        if (chat != null && isChatRelevant(chat) && isChatInDb(chat.getChatId())) {
            chatListPresenter.upsertChat(chat, isAtBottom());
        }
    }

    /**
     * Builds a form-answer search request for the group's visible form at formIndex. Status and
     * priority answers are comma lists split with empty entries dropped, so "OPEN,,CLOSED" gives
     * [OPEN, CLOSED]. Section filters are flattened into queries keyed by field key, and only
     * non-empty values are kept. Every operation is "=". A group must be open and formIndex must
     * be in range.
     */
    public void applyFormSearch(int formIndex, ArrayList<BaseFilterModel> filters) {
        FormAnswerSearchPojo searchPojo = new FormAnswerSearchPojo();
        searchPojo.setGroupId(getCurrentGroup().getGroupId().toString());
        ModelForm form = dataManager.getFormDao().listVisibleByGroup(getCurrentGroup().getGroupId()).get(formIndex);
        ArrayList<String> formIds = new ArrayList<>();
        formIds.add(form.getFormId().toString());
        searchPojo.setFormIds(formIds);
        HashMap<String, SearchOperationPojo> searchQueries = new HashMap<>();
        for (BaseFilterModel filter : filters) {
            // Every filter must be a label filter, or this cast throws.
            BaseFilterModel labelFilter = (BaseLabelFilterModel) filter;
            SearchOperationPojo operation = new SearchOperationPojo();
            operation.setSearchOperation("=");
            ModelSchemaProperty associatedObject = (ModelSchemaProperty) labelFilter.getAssociatedObject();
            if ("status".equalsIgnoreCase(filter.getKey())) {
                if (Checks.isNotEmpty((String) labelFilter.getAnswer())) {
                    String[] values = ((String) labelFilter.getAnswer()).split(",");
                    ArrayList<String> statuses = new ArrayList<>();
                    for (String value : values) {
                        if (Checks.isNotEmpty(value)) {
                            statuses.add(value);
                        }
                    }
                    searchPojo.setStatuses(statuses);
                }
                continue;
            }
            if ("priority".equalsIgnoreCase(filter.getKey())) {
                if (Checks.isNotEmpty((String) labelFilter.getAnswer())) {
                    String[] values = ((String) labelFilter.getAnswer()).split(",");
                    ArrayList<String> priorities = new ArrayList<>();
                    for (String value : values) {
                        if (Checks.isNotEmpty(value)) {
                            priorities.add(value);
                        }
                    }
                    searchPojo.setPriorities(priorities);
                }
                continue;
            }
            if (associatedObject != null && associatedObject.getDescription() != null
                    && filter instanceof ExpandableLabelFilterModel
                    && "section".equalsIgnoreCase(associatedObject.getDescription())) {
                ArrayList<BaseFilterModel> sectionFilters = ((ExpandableLabelFilterModel) filter)
                        .getSubBaseLabelFilterModel();
                if (Checks.hasItems(sectionFilters)) {
                    for (BaseFilterModel sectionFilter : sectionFilters) {
                        // A failure in one section field is printed and skipped, so the other
                        // fields are still searched.
                        try {
                            if (sectionFilter instanceof ExpandableLabelFilterModel) {
                                ArrayList<BaseFilterModel> nestedFilters = ((ExpandableLabelFilterModel) sectionFilter)
                                        .getSubBaseLabelFilterModel();
                                if (Checks.hasItems(nestedFilters)) {
                                    for (BaseFilterModel nestedFilter : nestedFilters) {
                                        BaseFilterModel nestedLabel = (BaseLabelFilterModel) nestedFilter;
                                        SearchOperationPojo nestedOperation = new SearchOperationPojo();
                                        nestedOperation.setSearchOperation("=");
                                        nestedOperation.setSearchFieldType(((ModelSchemaProperty) nestedLabel.getAssociatedObject())
                                                .getDescription());
                                        nestedOperation.setSearchValue((String) nestedLabel.getAnswer());
                                        if (Checks.isNotEmpty(nestedOperation.getSearchValue())) {
                                            searchQueries.put(nestedFilter.getKey(), nestedOperation);
                                        }
                                    }
                                }
                                continue;
                            }
                            BaseFilterModel sectionLabel = (BaseLabelFilterModel) sectionFilter;
                            SearchOperationPojo sectionOperation = new SearchOperationPojo();
                            sectionOperation.setSearchOperation("=");
                            sectionOperation.setSearchFieldType(((ModelSchemaProperty) sectionLabel.getAssociatedObject())
                                    .getDescription());
                            sectionOperation.setSearchValue((String) sectionLabel.getAnswer());
                            if (Checks.isNotEmpty(sectionOperation.getSearchValue())) {
                                searchQueries.put(sectionFilter.getKey(), sectionOperation);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                continue;
            }
            operation.setSearchFieldType(associatedObject.getDescription());
            // List answers are joined with spaces. A string answer on a string-list field is
            // searched as a text field.
            if (labelFilter.getAnswer() instanceof ArrayList) {
                operation.setSearchValue(joinStrings((ArrayList) labelFilter.getAnswer()));
            } else {
                if ("string_list".equalsIgnoreCase(operation.getSearchFieldType())) {
                    operation.setSearchFieldType("textfield");
                }
                operation.setSearchValue((String) labelFilter.getAnswer());
            }
            searchQueries.put(filter.getKey(), operation);
        }
        searchPojo.setSearchQueries(searchQueries);
        ArrayList results = new ArrayList<>();
        if (Checks.hasItems(results)) {
            showSearchResults(results);
            hasSearchResults = true;
        } else {
            showSearchResults(results);
            hasSearchResults = false;
            UiUtils.showLongToast(getString(R.string.no_result_found));
        }
    }

    public void onChatUpdated(ChatUpdatedEvent event) {
        ModelChat chat = event.getChat();
        // Like additions, only relevant chats that are already stored are updated.
        if (chat != null && isChatRelevant(chat) && isChatInDb(chat.getChatId())) {
            chatListPresenter.updateChatInList(chat, isAtBottom());
            if (hasSearchResults) {
                applyFormSearch(getFormCount(), getChatFilterModels());
            }
        }
    }

    public void onChatReceived(ChatReceivedEvent event) {
        ModelChat chat = event.getChat();
        // Received chats are not checked against the database, unlike additions and updates. When
        // the notification filter matches this group or contact, the presenter shows a membership
        // notice. Errors from that step do not stop the chat from being added.
        if (chat != null && isChatRelevant(chat)) {
            try {
                if (NotificationFilter.getInstance()
                        .matchesGroup(getCurrentGroup() != null ? getCurrentGroup().getGroupId().toString() : null,
                                getContact() != null ? getContact().getUserId().toString() : null)) {
                    chatListPresenter.showMembershipNotice(chat.getChatId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            chatListPresenter.upsertChat(chat, isAtBottom());
            if (hasSearchResults) {
                applyFormSearch(getFormCount(), getChatFilterModels());
            }
        }
        // Runs for every event, relevant or not, as long as a pending chat id is set.
        UUID pending = pendingChatId;
        if (pending != null) {
            chatListPresenter.scrollToChat(pending);
        }
    }

    /**
     * A role change rebuilds the attachment list. A change to the open group resets initialLoad
     * and reloads, so the next diff scrolls again as on first open.
     */
    public void onGroupUpdate(GroupUpdateEvent event) {
        if (event.hasRoleChange()) {
            handleAdminChange(event.getType());
        }
        if (Checks.isTrue(event.isGroupChanged()) && Checks.isNotNull(event.getGroupId())
                && Checks.isNotNull(getCurrentGroup()) && Checks.uuidsEqual(event.getGroupId(), getCurrentGroup().getGroupId())) {
            initialLoad = true;
            chatListPresenter.refreshChats(fromCase);
        }
    }

    @Override
    public void updateChat(ModelChat chat) {
        ChatListener chatHost = host;
        if (chatHost == null) {
            return;
        }
        chatHost.onChatUpdated(chat);
    }

    /**
     * Reads the answer summary from the chat's JSON text. Deletion is allowed when the submission
     * failed, for drafts, for superadmins, or when the chat's only recipient is the answer's
     * creator. Otherwise a denial toast is shown. The role is checked only after both state checks
     * fail, and any failure is logged.
     */
    public void deleteFormAnswer(ModelChat chat, boolean showLoaderAsSent) {
        try {
            ModelFormAnswerSummary summary = objectMapper.readValue(chat.getText(), ModelFormAnswerSummary.class);
            List chatRecipients = chat.getRecipients();
            if (!ModelChat.isInSubmissionFailedState(chat) && !ModelChat.isInDraftState(chat)
                    && !getGroupMember().isSuperAdmin()
                    && (chatRecipients == null || chatRecipients.size() != 1
                    || !((UUID) chatRecipients.get(0)).equals(summary.getCreatedBy()))) {
                UiUtils.showShortToastResource(R.string.form_answer_delete_denied_message);
            } else {
                new DeleteFormClickListener(summary, chat, showLoaderAsSent, false, getBaseActivity()).deleteForm();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logException(e);
        }
    }

    /**
     * Starts the search action mode. Closing it resets the filters, shows the tab layout again for
     * groups with more than one tab, posts a cleared search event that also clears the presenter's
     * cache, and restores the normal UI. Query changes go to the scheduler as SearchTextValue on
     * the scheduler tab, and as ChatSearchEvent elsewhere.
     */
    public void startChatSearch(String timeLineTab) {
        chatActionMode = new SearchModeCallback(getBaseActivity(), new SearchModeCallback.SearchModeListener() {
            @Override
            public void onSearchDestroyed() {
                searchFilterModel = new ChatSearchFilterModel();
                if (chatTabsView.getTabAdapter() != null && chatTabsView.getTabAdapter().getCount() > 1
                        && chatTabsView.getTabLayout() != null) {
                    if (Checks.isNotNull(getCurrentGroup())) {
                        chatTabsView.getTabLayout().setVisibility(View.VISIBLE);
                    } else {
                        chatTabsView.getTabLayout().setVisibility(View.GONE);
                    }
                }
                // This goes over the greenrobot bus, which only reaches onEventMainThread between
                // onResume and onPause, not over the app's Rx EventBus.
                de.greenrobot.event.EventBus.getDefault().post(new ChatSearchEvent("", true, searchFilterModel));
                resetSearchUi();
                ihComponent.track(new AnalyticsEvent(Event.CHAT_SEARCH_CLOSE));
            }

            @Override
            public void onFilterClicked() {
                UiUtils.hideKeyboard(UiUtils.unwrapContext(getContext()), oneToOneChatEditText);
                SearchFilterFragment filterFragment = searchFilterFragment;
                if (filterFragment == null) {
                    // The filter fragment is created on first use and shown again after that. Both
                    // paths need an open group.
                    searchFilterFragment = SearchFilterFragment.newInstance((BaseScreenActivity) getBaseActivity(),
                            searchFilterModel, getCurrentGroup().getGroupId().toString());
                } else {
                    filterFragment.showFilterFragment((BaseScreenActivity) getBaseActivity(), searchFilterFragment,
                            searchFilterModel, getCurrentGroup().getGroupId().toString());
                }
                ihComponent.track(new AnalyticsEvent(Event.CHAT_SEARCH_ADVANCE_OPEN));
            }

            @Override
            public void onSearchPrepared() {
                if (chatTabsView.getTabLayout() != null) {
                    chatTabsView.getTabLayout().setVisibility(View.GONE);
                }
                showSearchUi(timeLineTab);
                ihComponent.track(new AnalyticsEvent(Event.CHAT_SEARCH_OPEN));
            }

            @Override
            public boolean onQueryChanged(String query) {
                if (timeLineTab.equals(TimeLineTab.SCHEDULER_TAB)) {
                    de.greenrobot.event.EventBus.getDefault().post(new SearchTextValue(query));
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(new ChatSearchEvent(query, false, searchFilterModel));
                }
                return false;
            }

            // Submitting posts the query and also runs the search at once with the current filter
            // model.
            @Override
            public boolean onQuerySubmitted(String query) {
                de.greenrobot.event.EventBus.getDefault().post(new ChatSearchEvent(query, false, searchFilterModel));
                runChatSearch(query, true, searchFilterModel, false);
                hideKeyboardForFocusedView();
                return false;
            }
        });
        getBaseActivity().startActionMode(chatActionMode);
        // Filters do not apply on the scheduler tab, so the filter icon is hidden there.
        chatActionMode.setFilterVisible(!timeLineTab.equals(TimeLineTab.SCHEDULER_TAB));
    }

    /**
     * The down FAB comes back only if the list is not at the bottom.
     */
    public void resetSearchUi() {
        isSearchOpen = false;
        mBottomViewLinearLayout.setVisibility(View.VISIBLE);
        downFabFrameLayout.setVisibility(isAtBottom() ? View.GONE : View.VISIBLE);
        bottomFabFrameLayout.setVisibility(View.GONE);
        upFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressBar() {
        linearLayoutShimmer.setVisibility(View.GONE);
        linearLayoutMessage.setVisibility(View.VISIBLE);
        shimmerFrameLayoutChats.stopShimmer();
        if (isSearching()) {
            shimmerFrameLayoutChats2.setVisibility(View.GONE);
        } else {
            shimmerFrameLayoutChats2.stopShimmer();
        }
        // Ends loading and sets the recycler's empty view, which is the same image and texts
        // whatever the arguments.
        showEmptyState(R.string.empty_string, 0, R.string.empty_string);
    }

    public void openFreestyleForm() {
        new ImagePickerClickListener(getBaseActivity(), true, false, false, false, true, groupChatType, "FREESTYLE", null,
                new ValueHolder() {
                    @Override
                    public void setValue(Object value) {}

                    @Override
                    public String getLabel() {
                        return ValueExtractor.extractValue(this);
                    }
                }).onClick(null);
    }

    @Override
    public void setUnreadCount(Integer position, boolean openComments) {
        // Comments open only after the list has scrolled to the given position, and at most once.
        mChatRecyclerView.scrollToPosition(position);
        if (openComments) {
            openCommentsIfPending();
        }
    }

    /**
     * The form schema map is converted with Jackson into a ModelSchemaProperty tree before filters
     * are built. A null form gives null.
     */
    public ArrayList<BaseFilterModel> buildFormFilterModels(ModelForm form) {
        if (form != null) {
            HashMap schema = form.getSchema();
            return buildFormFilterList(ApplicationFile.getInstance().getObjectMapper().convertValue(schema, ModelSchemaProperty.class), form);
        }
        return null;
    }

    /**
     * The emoji popup must already exist. The composer and down FAB are hidden, and the scheduler
     * tab gets neither search FAB.
     */
    public void showSearchUi(String timeLineTab) {
        isSearchOpen = true;
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        mBottomViewLinearLayout.setVisibility(View.GONE);
        downFabFrameLayout.setVisibility(View.GONE);
        if (timeLineTab.equals(TimeLineTab.SCHEDULER_TAB)) {
            bottomFabFrameLayout.setVisibility(View.GONE);
            upFabFrameLayout.setVisibility(View.GONE);
        } else {
            bottomFabFrameLayout.setVisibility(View.VISIBLE);
            upFabFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEmptyState(boolean isSuperAdmin, boolean isAdmin) {
        UUID currentGroupId = chatListPresenter.getGroupId();
        try {
            objectMapper.writeValueAsString(currentGroupId);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Only superadmins see the action option, which opens the form picker, and only they have
        // the tabs enabled.
        if (Checks.not(isSuperAdmin)) {
            actionOptionLayout.setVisibility(View.GONE);
        } else {
            actionOptionLayout.setVisibility(View.VISIBLE);
        }
        actionOptionLayout.setOnClickListener(view -> openFormPicker());
        chatTabsView.setTabsEnabled(isSuperAdmin);
    }

    @Override
    public void onGifClicked() {
        // From API level 33 no storage permission is requested. Older versions must grant
        // WRITE_EXTERNAL_STORAGE before the GIF picker opens.
        if (Build.VERSION.SDK_INT >= 33) {
            openGiphyDialog();
        } else {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionUtils.requestPermissions(getBaseActivity(), permissions, true, new PermissionCallback() {
                @Override
                public void onGranted() {
                    openGiphyDialog();
                }
            });
        }
    }

    @Override
    public ChatsLoadedCallback getListener() {
        // Null without a ChatListener host. Otherwise the host's callback for loaded chats.
        ChatListener chatHost = host;
        if (chatHost == null) {
            return null;
        }
        return chatHost.getChatAdapter();
    }

    @Override
    public void onLocationClicked() {
        // The picker activity starts only after both location permissions are granted, and its
        // result returns with request code 1000.
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionUtils.requestPermissions(getBaseActivity(), permissions, true, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(UiUtils.unwrapContext(getContext()), LocationAttachmentActivity.class);
                getBaseActivity().startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * On a background task this updates the contact's latest timestamp and preview text, stores
     * the contact and the chat, notifies, puts the chat in the list, starts the send job, and
     * clears the link preview and the draft. The composer is emptied afterwards in onComplete. A
     * database error is printed, but the send job still starts.
     */
    public void sendChatWithPresenter(final ModelChat chat, final boolean fromHistoricContactScreen) {
        chatListPresenter.getDisposables().add(new AsyncTaskBuilder<>()
                .runWithInput(new AsyncTaskBuilder.LoaderCallbacks<String, String>(oneToOneChatEditText.getText().toString()) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        oneToOneChatEditText.setText("");
                    }

                    @Override
                    public String doWork(String text) {
                        getContact().setLatestMessageTimeStamp(chat.getLocalTimestamp());
                        final String previewText = ChatTextUtils.chatPreviewText(chat, getContact());
                        getContact().setLastReceivedMessage(ChatTextUtils.fromHtmlTextNoNewlines(previewText)
                                .toString());
                        try {
                            dataManager.getContactDao().getDao().update(getContact());
                            NotificationHelper.handleContactMessage(null, chat, Boolean.FALSE);
                            dataManager.getChatDao().saveChat(chat);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        ChatListPresenter<ChatListView> presenter = chatListPresenter;
                        if (presenter != null) {
                            presenter.upsertChat(chat, isAtBottom());
                        }
                        SendChatJob.startSendChatJob(chat, fromHistoricContactScreen);
                        setLinkMedia(null);
                        linkPreviewLayout.setVisibility(View.GONE);
                        saveDraft(null);
                        return text;
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToastRes(R.string.some_error_occured);
                        t.printStackTrace();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                    }
                }));
    }

    @Override
    public void showRetry() {
        setLinkMedia(null);
        linkPreviewLayout.setVisibility(View.GONE);
    }

    /**
     * Without a ChatListener context, updateChat does nothing and getListener returns null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChatListener) {
            host = (ChatListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            showErrorAndFinish(R.string.incomplete_information);
            return;
        }
        try {
            groupId = (UUID) arguments.getSerializable("groupId");
            contactId = (UUID) arguments.getSerializable("contactId");
            chatId = (UUID) arguments.getSerializable("chatId");
            String featureVisibilityJson = arguments.getString("bundleFeatureVisibilityConfiguration");
            if (featureVisibilityJson != null) {
                featureVisibility = objectMapper.readValue(featureVisibilityJson, FeatureVisibilityConfiguration.class);
            }
            formId = (UUID) arguments.getSerializable("formId");
            answerIds = (ArrayList) arguments.getSerializable("answerIds");
            boolean openGroupChat = arguments.getBoolean("open_group_chat", false);
            horizontalView = arguments.getBoolean("horizontalView", false);
            openCommentsPending = arguments.getBoolean("open_comments", false);
            fromCase = arguments.getBoolean("from_case", false);
            chatListPresenter.setChatSource(openGroupChat, groupId, contactId);
            intentText = arguments.getString("intentText");
            highlightMediaChat = arguments.getBoolean("highlightMediaChat", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
            ButterKnife.bind(this, rootView);
            mChatRecyclerView.setLoadingState(this);
            linearLayoutShimmer.setVisibility(View.VISIBLE);
            if (getBaseActivity() instanceof ChatTabsView) {
                chatTabsView = (ChatTabsView) getBaseActivity();
            }
            startNewChatLinearLayout = (EditText) rootView.findViewById(R.id.newChatOptionsLinearLayout);
            setupEmojiPopup(rootView);
            ModelGroup group = dataManager.getGroupRepository().findGroup(groupId);
            groupMembers = (ArrayList) dataManager.getGroupMemberDao().getAdminsInGroup(groupId);
            // A group's own feature config replaces the one from the arguments. The background
            // colour comes from the group's display settings, falling back to the company config,
            // and is not applied inside the grid view activity.
            if (group != null && group.getSettings() != null
                    && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
                featureVisibility = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(group.getSettings().get("groupFeatureVisibilityConfiguration"),
                                FeatureVisibilityConfiguration.class);
            }
            getChatListPresenter().group = group;
            if (UiUtils.unwrapContext(getContext()) != null
                    && !(UiUtils.unwrapContext(getContext()) instanceof GroupGridViewActivity)) {
                if (Checks.isNotNull(getCurrentGroup()) && Checks.isNotNull(getCurrentGroup().getSettings())
                        && Checks.isNotNull(getCurrentGroup().getSettings().get("groupDisplayConfiguration"))) {
                    groupDisplayConfiguration = ApplicationFile.getInstance().getObjectMapper()
                            .convertValue(getCurrentGroup().getSettings().get("groupDisplayConfiguration"),
                                    GroupDisplayConfiguration.class);
                } else if (Checks.isNotNull(preferences) && Checks.isNotNull(preferences.getModelCompanyConfig())
                        && Checks.isNotNull(preferences.getModelCompanyConfig().getGroupSettings())
                        && Checks.isNotNull(preferences.getModelCompanyConfig().getGroupSettings().groupDisplayConfiguration)) {
                    groupDisplayConfiguration = preferences.getModelCompanyConfig().getGroupSettings().groupDisplayConfiguration;
                }
                if (Checks.isNotNull(groupDisplayConfiguration)
                        && Checks.isNotEmpty(groupDisplayConfiguration.getBackgroundColor())) {
                    mChatParentLayout.setBackgroundColor(Color.parseColor(groupDisplayConfiguration.getBackgroundColor()));
                }
            }
            // These listeners return the field's current value on each call, so the edit text
            // always reaches the popups built here.
            oneToOneChatEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupListener() {
                @Override
                public EmojiPopup getEmojiPopup() {
                    return emojiPopup;
                }
            });
            oneToOneChatEditText.setAttachmentPopUpListener(new ChatEditText.AttachmentPopUpListener() {
                @Override
                public PopupWindow getPopupWindow() {
                    return softKeyboardPopup;
                }
            });
            setupMediaSelectionListener();
            setupSoftKeyboard();
            setupDateHeader();
            initSearchSubject();
            setupRecyclerView();
            appendChats((ArrayList) getChatMembers());
            initChatTypes();
            setupEditText();
            showOneToOneComposer();
            updateMediaDirectoryVisibility();
            if (Checks.isNotNull(getSelectedMemberList())) {
                profileAdapter = new GroupMemberSearchList(UiUtils.unwrapContext(getContext()), getSelectedMemberList());
                ChatTextUtils.setupMentionSuggestions(UiUtils.unwrapContext(getContext()), profileAdapter, oneToOneChatEditText,
                        mentionedMembers);
            }
            setupClickListeners();
            setupScrollListener();
            onListReady();
            startPresenter();
            // Case screens hide the composer and load only the given answers into the list. Other
            // groups set up chat types, media icon and click listeners again.
            if (getCurrentGroup() != null) {
                if (fromCase) {
                    mBottomViewLinearLayout.setVisibility(View.GONE);
                    chatListPresenter.setSelectedId(formId);
                    loadAnswers(answerIds);
                } else {
                    initChatTypes();
                    updateMediaDirectoryVisibility();
                    setupClickListeners();
                }
            }
            chatListPresenter.refreshChats(fromCase);
            updateChatTypeMode();
            pendingChatId = null;
            applyIntentText();
            // The subscription is tied to this fragment through disposableFor and delivers events
            // on the main thread.
            EventBus.getInstance().disposableFor(this)
                    .add(EventBus.getInstance().observe().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::handleBusEvent));
        }
        if (AppFlavor.useEnterChatIcon()) {
            startNewChatLinearLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_enter_chat, 0);
        } else {
            startNewChatLinearLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.type_chat_icon, 0);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Checks.isNotNull(softKeyboardPopup)) {
            softKeyboardPopup.release();
        }
        setStaticParentChat(null);
        EventBus.getInstance().unregister(this);
    }

    /**
     * Called on the main thread by the greenrobot bus while resumed. Every query goes to the
     * presenter's search stream, and a cleared search also drops its cached results.
     */
    public void onEventMainThread(ChatSearchEvent event) {
        if (event != null) {
            searchSubject.onNext(event.getQuery());
            if (event.isCleared()) {
                chatListPresenter.clearSearchCache();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Checks.isNotNull(emojiPopup) && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        if (Checks.isNotNull(softKeyboardPopup) && softKeyboardPopup.isShowing()) {
            softKeyboardPopup.dismiss();
        }
        ConnectivityMonitor monitor = activeSubscription;
        if (monitor != null) {
            monitor.stopChecks();
            activeSubscription = null;
        }
        MediaPlayerManager.releaseAll();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (UiUtils.unwrapContext(getContext()) != null
                && !(UiUtils.unwrapContext(getContext()) instanceof GroupGridViewActivity)) {
            NotificationFilter.getInstance().clearGroup();
        }
        showNewChatIndicator();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getCurrentGroup() != null && getBaseActivity() != null && !(getBaseActivity() instanceof GroupGridViewActivity)) {
                NotificationFilter.getInstance().setGroupName(getCurrentGroup().getGroupId().toString());
            }
            if (getContact() != null) {
                NotificationFilter.getInstance().setGroupAlias(getContact().getUserId().toString());
            }
        } catch (Exception ignored) {
        }
        if (!isSearching()) {
            activeSubscription = ConnectivityMonitor.getInstance(UiUtils.unwrapContext(getContext()))
                    .addCheck(new BaseFragment.NetworkStatusListener(getBaseActivity(), mChatParentLayout));
        }
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public synchronized void applyDiff(
            List<ModelChat> chats, boolean scrollToBottom, DiffUtil.DiffResult result, boolean hasNewMessage
    ) {
        chatAdapter.updateChats(chats, result);
        if (initialLoad) {
            initialLoad = false;
            if (!highlightMediaChat) {
                new Handler().post(() -> chatListPresenter.scrollToLastUnseenChat());
            } else {
                scrollToHighlightedChat();
            }
            return;
        }
        if (highlightMediaChat) {
            scrollToHighlightedChat();
        }
        openCommentsIfPending();
        if (scrollToBottom) {
            scrollToBottom();
        }
        updateNotificationVisibility(hasNewMessage);
    }

    /**
     * Validation uses messageText, which is null for whitespace-only input, while the chat text is
     * the trimmed field content. The live screen passes false for the historic-contact flag.
     */
    public void sendOneToOneChat(final boolean fromHistoricContactScreen) {
        if (ChatUtilities.validateText(getMessageText())) {
            ModelChat chat;
            if (Checks.isNotNull(getLinkMedia())) {
                chat = createOneToOneChat("LINK", oneToOneChatEditText.getText().toString().trim());
                ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();
                mediaAnswers.add(getLinkMedia());
                chat.setMedia(mediaAnswers);
                chat.setMedia(mediaAnswers);
            } else {
                chat = createOneToOneChat("TEXT", oneToOneChatEditText.getText().toString().trim());
            }
            sendChatWithPresenter(chat, fromHistoricContactScreen);
        }
    }

    /**
     * On a background task this adds a mention template when members were mentioned, attaches the
     * picked recipients, sends the chat, then resets the picks, the member list, the link preview
     * and the draft. onComplete refreshes the chat-type label and empties both fields.
     */
    public void sendGroupChat(final ModelChat chat) {
        chatListPresenter.getDisposables().add(new AsyncTaskBuilder<>()
                .runWithInput(new AsyncTaskBuilder.LoaderCallbacks<String, String>(oneToOneChatEditText.getText().toString()) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        updateChatTypeText();
                        startNewChatLinearLayout.setText("");
                        oneToOneChatEditText.setText("");
                    }

                    @Override
                    public String doWork(String text) {
                        if (!mentionedMembers.isEmpty()) {
                            NotificationChatTemplate notificationChatTemplate =
                                    ChatTextUtils.buildMentionTemplate(mentionedMembers, text);
                            chat.setFormattedText(notificationChatTemplate);
                        }
                        mentionedMembers.clear();
                        chat.setRecipients(getRecipientIds());
                        ChatUtilities.sendChat(chat, false);
                        selectedMembers = null;
                        setRecipientIds(null);
                        updateSelectedMembers();
                        setLinkMedia(null);
                        linkPreviewLayout.setVisibility(View.GONE);
                        saveDraft(null);
                        return text;
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToastRes(R.string.some_error_occured);
                        AppUtils.logException(new Exception(t));
                        t.printStackTrace();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                    }
                }));
    }

    @Override
    public void showNewChatIndicator() {
        // Acts only when the fragment is not resumed and a pending chat id exists.
        if (!isResumed() && pendingChatId != null) {
            chatListPresenter.scrollToChat(pendingChatId);
        }
    }

    /**
     * Camera records a new video; gallery picks an existing one, and its result returns with
     * request code 7466.
     */
    @Override
    public void onVideoClicked() {
        String title = getString(R.string.select_video_from);
        String camera = getString(R.string.camera);
        String gallery = getString(R.string.gallery);
        ConfirmBoxDialogFragment.show(new DialogBuilder().setMessageText(title).withPositiveText(camera)
                .withNegativeText(gallery)
                .withDimensions(R.drawable.ic_warning_filled, 60, 60).withConfirmListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        EasyImage.recordVideo(UiUtils.unwrapContext(getContext()), 0, 0, 136314880L);
                    }
                }).withActionListener(new OnSecondaryListener() {
                    @Override
                    public void onSecondaryAction() {
                        EasyImage.pickVideo((Activity) UiUtils.unwrapContext(getContext()), null, 7466);
                    }
                }), getFragmentManager(), "");
    }

    @Override
    public void restoreScrollPosition() {
        // Outside horizontal mode this hides the adapter's loader row after the current layout.
        if (!isSearching()) {
            mChatRecyclerView.post(() -> chatAdapter.hideLoader());
        }
    }

    /**
     * Turns the filter fragment's map into a filter model, updates the filter icon and searches
     * the current query again with the cached-query flag set.
     */
    public void applySearchFilter(HashMap filters) {
        searchFilterModel = ChatSearchUtils.buildFilterModel(filters);
        chatActionMode.updateFilterIcon(searchFilterModel);
        runChatSearch(chatActionMode.getQueryText(), true, searchFilterModel, true);
        hideKeyboardForFocusedView();
    }

    @Override
    public void setItemSelected(int position, boolean highlight) {
        // The adapter adjusts the target from the current first visible position. The highlight is
        // posted so it runs after the scroll.
        mChatRecyclerView.scrollToPosition(chatAdapter.adjustStartingPosition(position, firstVisiblePosition));
        if (highlight) {
            mChatRecyclerView.post(() -> chatAdapter.highlightChat(position));
        }
    }

    public void onEventMainThread(FlagHolder flagHolder) {
        // An enabled flag clears the adapter's selection and rebinds every row.
        if (flagHolder != null && flagHolder.getEnabled()) {
            chatAdapter.clearSelection();
            refreshAdapter();
        }
    }

    /**
     * Tracks scrolling. Scrolls where the first and last visible positions are equal, or nothing
     * is laid out, are ignored. Otherwise it updates the down FAB (not while searching), stores
     * the visible window, feeds the date header and makes sure one load-more subscription exists.
     */
    private void setupScrollListener() {
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                if (first != -1 && first != last) {
                    if (Checks.not(isSearchOpen)) {
                        updateDownFabVisibility();
                    }
                    firstVisiblePosition = first;
                    lastVisiblePosition = last;
                    scrollSubject.onNext(firstVisiblePosition);
                    if (loadMoreDisposable == null || loadMoreDisposable.isDisposed()) {
                        getDisposables()
                                .add(loadMoreDisposable = loadMoreSubject.throttleFirst(850L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                                            @Override
                                            public void accept(Integer integer) {
                                                chatListPresenter.fetchPage(false);
                                            }
                                        }, Throwable::printStackTrace));
                    }
                    // Reads as (initialLoad and first <= 10) or (first <= 30 and not in search
                    // mode). So first = 25 qualifies outside search mode, but not in search mode
                    // even during the initial load.
                    if (initialLoad && first <= 10 || first <= 30 && Checks.not(inSearchMode)) {
                        if (dy < 0) {
                            chatListPresenter.fetchPage(false);
                        }
                        // In horizontal mode a forward horizontal scroll also fetches the next
                        // page.
                        if (dx > 0 && isSearching()) {
                            chatListPresenter.fetchPage(false);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void setupRemoveHeaderButton() {
        // Collapses the composer back to the width captured in setupClickListeners.
        removeHeaderViewForChatBoxImageView.setOnClickListener(view ->
                animateWidth(startNewChatLinearLayout, 200, startChatWidth));
    }

    private void openFormPicker() {
        // requireActivity throws if the fragment is detached. A submitted answer goes to the
        // presenter along with the activity.
        ChatActionsBottomSheet.show(dataManager, (BaseScreenActivity) requireActivity(), chatListPresenter.getGroupId(),
                new FormAnswerListener() {
                    @Override
                    public void onFormAnswered(ModelForm form, ModelFormAnswer formAnswer) {
                        chatListPresenter.handleFormSubmit((BaseScreenActivity) UiUtils.unwrapContext(getContext()), form,
                                formAnswer);
                    }
                });
    }

    private void bindImagePreview(ImageView imageView, MediaAnswer answer) {
        MediaImageLoader.loadAnswerImage(answer, imageView);
    }

    private void bindVideoPreview(ImageView imageView, MediaAnswer answer) {
        MediaImageLoader.loadVideoThumbnail(answer, imageView);
    }

    private void initSearchSubject() {
        searchSubject = io.reactivex.subjects.PublishSubject.create();
    }

    /**
     * Stores the picks and their ids as recipients, then sets the label. One pick gives "...admins
     * and 1 other", three give "...admins and 3 others", and none gives admins only. An OPEN group
     * still shows the send-to-everyone text and is never admins-only.
     */
    private void openMemberSelection() {
        SpinnerDialogFragment.showMultiSelect(recipients, selectedMembers,
                getString(R.string.select_non_admin_users_to_whom_this_chat_should_be_displayed),
                "", true, new ListCallback() {
                    @Override
                    public void onItemsLoaded(ArrayList members) {
                        selectedMembers = members;
                        ArrayList<UUID> ids = new ArrayList<>();
                        for (ModelGroupMember member : selectedMembers) {
                            ids.add(member.getUserId());
                        }
                        setRecipientIds(ids);
                        String chatTypeText;
                        if (members.size() > 0) {
                            new TagMemberScrollView(UiUtils.unwrapContext(getContext()))
                                    .setScrollView(members);
                            chatTypeText = members.size() == 1
                                    ? getString(R.string.sending_a_new_chat_to_admins_and)
                                    + "<font color=\""
                                    + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600)
                                    + "\"><b> " + members.size() + "</b></font>"
                                    + getString(R.string.other)
                                    : getString(R.string.sending_a_new_chat_to_admins_and)
                                    + "<font color=\""
                                    + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.Blue600)
                                    + "\"><b> " + members.size() + "</b></font>"
                                    + getString(R.string.others);
                        } else {
                            chatTypeText = getString(R.string.sending_a_new_chat_to_admins);
                        }
                        if (getCurrentGroup() != null) {
                            if (getCurrentGroup().getType().equals("OPEN")) {
                                sendToAdminsOnly = false;
                                String text = getString(R.string.sending_a_new_chat_to_everyone);
                                chatTypeTextView.setText(Html.fromHtml(text));
                            } else {
                                sendToAdminsOnly = true;
                                chatTypeTextView.setText(Html.fromHtml(chatTypeText));
                            }
                        }
                        updateSelectedMembers();
                    }
                });
    }

    public MediaAnswer getLinkMedia() {
        return linkMediaAnswer;
    }

    /**
     * Comes from the presenter's group field set in onCreateView, and is null for contact chats.
     */
    private ModelGroup getCurrentGroup() {
        return chatListPresenter.group;
    }

    private void setupCancelReplyButton() {
        // Cancelling clears the reply target, which hides the reply bar through ReplyClearedEvent.
        cancelReplyImageView.setOnClickListener(view -> setStaticParentChat(null));
    }

    public static ParentChat getStaticParentChat() {
        return parentChat;
    }

    private void setupMediaSelectionListener() {
        // A media path from the edit text is attached directly from API level 33, and otherwise
        // only after storage permission is granted.
        oneToOneChatEditText.setMediaSelectionListener(new ChatEditText.MediaSelectionListener() {
            @Override
            public void onMediaSelected(String mediaPath) {
                if (Build.VERSION.SDK_INT >= 33) {
                    attachMediaFromPath(mediaPath);
                } else {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionUtils.requestPermissions(getBaseActivity(), permissions, true, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            attachMediaFromPath(mediaPath);
                        }
                    });
                }
            }
        });
    }

    private void setLinkMedia(MediaAnswer linkMedia) {
        this.linkMediaAnswer = linkMedia;
    }

    @Override
    public void showEmptyChats() {
        // Shows the no-group-found message and closes the screen.
        showErrorAndFinish(R.string.no_group_found);
    }

    public ArrayList<UUID> getRecipientIds() {
        return recipientIds;
    }

    public int getFormCount() {
        return formCount;
    }

    @Override
    public boolean isChecked() {
        // Reports whether the loading shimmer is visible.
        return linearLayoutShimmer.getVisibility() == View.VISIBLE;
    }

    public void setRecipientIds(ArrayList<UUID> recipientIds) {
        this.recipientIds = recipientIds;
    }

    @Override
    public void startRefresh() {
        // Shows the no-contact message and closes the screen.
        showErrorAndFinish(R.string.no_contact_is_found);
    }

    @Override
    public void clearSelection() {
        // Opens the "searching" loading dialog on the main thread. hideNewChatIndicator closes it
        // after 500 ms.
        ApplicationFile.getInstance().runOnMainThread(() -> AppUtils.showLoadingDialog(getString(R.string.searching)));
    }

    public String getSenderDisplayName(UUID fromUserId, String senderPhone, String senderName, Context context) {
        return ChatUtilities.getSenderDisplayNameWithContext(fromUserId, senderPhone, senderName, context);
    }

    @Override
    public EmptyRecyclerView getRecyclerView() {
        return mChatRecyclerView;
    }

    public void showEmptyState(int titleRes, int imageRes, int messageRes) {
        getRecyclerView().showEmptyViewWithSubtext(R.string.looks_like_there_is_no_chat,
                R.drawable.ic_empty_chat_image,
                R.string.start_communicating_now);
    }

    @Override
    public void setChats(List<ModelChat> chats) {
        // Posted so the adapter changes after the current layout pass.
        mChatRecyclerView.post(() -> chatAdapter.setChats(chats));
    }

    @Override
    public void onCameraSelected() {
        EasyImage.openCamera(getBaseActivity(), groupChatType, false);
    }

    public void onListReady() {
    }

    public void requestInitialPage() {
        chatListPresenter.fetchPage(false);
    }

    public boolean isChatInDb(UUID chatId) {
        // A synchronous database lookup on the calling thread.
        return dataManager.getChatDao().findByChatId(chatId) != null;
    }

    @Override
    public void onDocumentSelected() {
        EasyImage.pickDocument(getBaseActivity(), null);
    }

    public boolean isChatRelevant(ModelChat chat) {
        return isChatForGroup(chat) || isChatForContact(chat);
    }

    @Override
    public int getSelectedCount() {
        // Returns the last visible position. updateDownFabVisibility compares it against the last
        // item.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public ModelGroup getGroup() {
        return chatListPresenter.getGroup();
    }

    @Override
    public void showTypingIndicator() {
        // Shows the group-id-is-null message and closes the screen.
        showErrorAndFinish(R.string.groupId_is_null);
    }

    @Override
    public void openChat(UUID id) {
        chatListPresenter.openChat(id);
    }

    @Override
    public List<ModelChat> getChats() {
        return chatAdapter.getMessages();
    }

    @Override
    public void hideNewChatIndicator() {
        ApplicationFile.getInstance().runOnMainThreadDelayed(AppUtils::dismissProgressDialog, 500L);
    }

    @Override
    public io.reactivex.subjects.PublishSubject<String> getSearchSubject() {
        return searchSubject;
    }

    @Override
    public void replyToChat(ModelChat chat) {
        showReplyPreview(chat);
    }

    public void startPresenter() {
        // Starts the presenter's member permission check with 2 and true.
        chatListPresenter.checkMemberPermission(2, true);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    public void showSearchResults(ArrayList results) {
        loadAnswers(results);
    }

    @Override
    public Context getContext2() {
        return UiUtils.unwrapContext(getContext());
    }

    public void refreshAdapter() {
        chatAdapter.notifyDataSetChanged();
    }

    public void runChatSearch(String query, boolean loadingFeature, ChatSearchFilterModel filterModel, boolean cachedQuery) {
        // Passes the current visible window, so the search knows which chats are on screen.
        chatListPresenter.searchInChats(query, loadingFeature, firstVisiblePosition, lastVisiblePosition, filterModel,
                cachedQuery);
    }

    public void loadAnswers(ArrayList answers) {
        chatListPresenter.loadChatsByIds(answers);
    }

    @Override
    public boolean isSearching() {
        // True exactly in horizontal mode, so every isSearching check in this class follows the
        // horizontal layout.
        return horizontalView;
    }

    @Override
    public AppContainer getPresenterView() {
        return dataManager;
    }

    @Override
    public void showDeleteDialog() {
    }

    @Override
    public void postOnLayout(Runnable runnable) {
        mChatRecyclerView.post(runnable);
    }

    @Override
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void showProgressBar() {
        // Shows the error toast.
        showToastRes(R.string.some_error_occurred);
    }

    public boolean isSelectionMode() {
        // Handed to ChatAdapter when it is created.
        return false;
    }

    public ChatListPresenter<ChatListView> getChatListPresenter() {
        return chatListPresenter;
    }

    public String getMessageText() {
        return messageText;
    }

    public void saveChatLocally(ModelChat chat, boolean showLoaderAsSent) {
        // Sends through ChatUtilities; showLoaderAsSent is passed through unchanged.
        ChatUtilities.sendChat(chat, showLoaderAsSent);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return chatListPresenter.getDisposables();
    }

    public ArrayList<ModelGroupMember> getSelectedMemberList() {
        return selectedMemberList;
    }

    @Override
    public void removeChatAt(int position) {
        mChatRecyclerView.post(() -> chatAdapter.removeChatAt(position));
    }

    public List<ModelGroupMember> getChatMembers() {
        return chatListPresenter.getGroupMembers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onEventMainThread(ChatInfoEvent event) {
    }

    @Override
    public void setActiveGroupId(UUID userId) {
        UserProfileActivity.launch(UiUtils.unwrapContext(getContext()), userId.toString(), false);
    }

    @Override
    public void appendChats(ArrayList members) {
        // Keeps the list reference as recipients for the picker.
        recipients = members;
    }

    public ModelGroupMember getSelfMember() {
        return chatListPresenter.getGroupMember();
    }

    @Override
    public ModelGroupMember getGroupMember() {
        return chatListPresenter.getSelfMember();
    }

    public void setMessageText(String text) {
        messageText = text;
    }

    @Override
    public String[] getMimeTypes() {
        return chatBubbleColorCodes;
    }

    @Override
    public void hideTypingIndicator() {
        // Shows the no-result message and closes the screen.
        showErrorAndFinish(R.string.no_result_found);
    }

    @Override
    public void loadChatPage(UUID groupId, UUID contactId, UUID chatId) {
    }

    @Override
    public ModelContact getContact() {
        return chatListPresenter.contact;
    }

    @Override
    public void onGallerySelected() {
        EasyImage.pickImageFromGallery(getBaseActivity(), null, groupChatType);
    }

    public PublishSubject<Integer> getScrollPositionSubject() {
        return scrollPositionSubject;
    }

    public void deleteFormChat(ModelChat chat, boolean showLoaderAsSent) {
        deleteFormAnswer(chat, showLoaderAsSent);
    }

    public void refreshList() {
        chatAdapter.notifyDataSetChanged();
    }

    public String getSearchQuery() {
        // Null until a search action mode has been started.
        return Checks.isNotNull(chatActionMode) ? chatActionMode.getQueryText() : null;
    }

    public void setSelectedMemberList(ArrayList<ModelGroupMember> selectedMemberList) {
        this.selectedMemberList = selectedMemberList;
    }

    @Override
    public io.reactivex.Observable<Integer> observeUnread(UUID id) {
        // The presenter counts the chats before the given id.
        return chatListPresenter.countMessagesBefore(id);
    }

    public void notifyChatChanged(int position) {
        // Posted so the row refreshes after the current layout.
        mChatRecyclerView.post(() -> chatAdapter.refreshChat(position));
    }

    public ArrayList<BaseFilterModel> getChatFilterModels() {
        return chatFilterModels;
    }

    @Override
    public void scrollToPosition(int position) {
        mChatRecyclerView.scrollToPosition(position);
    }

    /**
     * Records the chat in, or drops it from, the adapter's selection list.
     */
    @Override
    public void setChatSelected(ModelChat chat, boolean showSelection) {
        chatAdapter.updateChat(chat, showSelection);
    }

    /**
     * Shows the message as a toast and closes the hosting screen.
     */
    private void showErrorAndFinish(int messageRes) {
        showToastRes(messageRes);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Audio files come back to the host activity with request code 1.
     */
    @Override
    public void onAudioClick() {
        EasyImage.pickAudio(getBaseActivity(), null, 1);
    }

    /**
     * Lets a hosting screen edit a chat and supply the chat actions.
     */
    public interface Host {
        void editChat(ModelChat chat);

        ChatActions getChatActions();
    }

    /**
     * Implemented by the screens that host a chat list (ActivityChatScreen,
     * CaseManagementActivity): reporting a chat and the callback for loaded chats.
     */
    public interface ChatListener {
        void onChatUpdated(ModelChat chat);

        /**
         * Its result is what getListener returns, so the presenter can report loaded chats to the
         * host.
         */
        ChatsLoadedCallback getChatAdapter();
    }
}

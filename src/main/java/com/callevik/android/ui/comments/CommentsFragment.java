/*
 * Shows the comment thread for either a chat message or a feed post, chosen by the isChatComments
 * argument, with a preview of the parent item above the comments and an input bar below. onCreate
 * reads the arguments; onCreateView binds the views, loads the chat, group, membership or post
 * from the app container, builds the recycler views and send button, and asks the presenter to
 * load comments, which come back through showCommentsDiff. Live comments arrive on
 * onEventMainThread through the greenrobot bus, and chat updates through the app bus; both are
 * registered in onResume and dropped in onPause. The comments list is one instance shared with the
 * adapter, so it is refilled in place rather than replaced once the adapter exists. The presenter
 * field must be assigned before the view is created, because loadComments calls it without a null
 * check.
 */
package com.callevik.android.ui.comments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.events2.EventBus;
import chatlist.ChatAdapter;
import app.util.Checks;
import navigation.AppContainer;
import app.dialogs.SpinnerDialogFragment;
import app.events.ChatHolderThree;
import app.filter.NotificationFilter;
import listeners.SendClickListener;
import ah.ListConfiguration;
import rx.schedulers.SchedulerProvider;
import spans.CustomTypefaceSpan;
import com.callevik.android.widgets.SpannableBuilder;
import swipe.SwipeToReplyCallback;
import swipe.SwipeListener;
import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.caseManagement.CaseListener;
import com.callevik.android.ui.chat.ChatDetailView;
import com.callevik.android.ui.chat.ChatsLoadedCallback;
import com.callevik.android.ui.feedPost.FeedPostAdapter;
import com.callevik.android.ui.feedPost.FeedPostDependencies;
import com.callevik.android.ui.media.SpacingItemDecoration;
import com.callevik.android.ui.profile.GroupMemberSearchList;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.GlideApp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommentsFragment extends CommentsFragmentBase implements FeedPostDependencies, ChatDetailView, CommentsFragmentView {

    /**
     * Static and so shared by every instance; onCreateView resets it to null each time a view is
     * built.
     */
    public static UUID pendingHighlightId;
    private CommentsAdapter commentAdapter;
    private UUID chatId;
    private String postId;
    private String nodeId;
    @BindView(R.id.back_image_view)
    ImageView backImageView;
    @BindView(R.id.bottom_bar_parent_relative_layout)
    LinearLayout bottomBarParentRelativeLayout;
    @BindView(R.id.bottom_layout)
    public RelativeLayout bottomLayout;
    private ModelChat chat;
    @BindView(R.id.cancel_reply_image)
    ImageView cancelReplyImageView;
    @BindView(R.id.chat_background)
    ImageView chatBackground;
    @BindView(R.id.popup_ed_comment)
    ChatEditText commentEditText;
    @BindView(R.id.comment_loading_progress_bar)
    ProgressBar commentLoadingProgressBar;
    @BindView(R.id.comments_recycler_view)
    EmptyRecyclerView commentsRecyclerView;
    @BindView(R.id.conversation_card_view)
    CardView conversationCardView;
    @BindView(R.id.conversation_text_view)
    TextView conversationTextView;
    private SPNewsFeedModel feedPost;
    @BindView(R.id.fab_down_down)
    FrameLayout downFabFrameLayout;
    private ModelGroup group;
    @BindView(R.id.emoticon_icon)
    ImageButton emoticonIcon;
    @BindView(R.id.emptyTextView)
    TextView emptyTextView;
    private ModelGroupMember groupMember;
    private ChatAdapter chatMessageAdapter;
    private FeedPostAdapter feedPostAdapter;
    private List<ModelChat> chatMessages;
    private List<SPNewsFeedModel> feedPosts;
    private String[] nameColors;
    private boolean isChatComments;
    @BindView(R.id.chat_message_recycler_view)
    EmptyRecyclerView messageViewRecyclerView;
    @BindView(R.id.model_background)
    RelativeLayout modelBackgroundRelativeLayout;
    private ModelComment repliedComment;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.image_view_notification)
    ImageView notificationImageView;
    private SpannableBuilder conversationTitle = null;

    private List<ModelComment> comments = new ArrayList<>();

    public ArrayList<ModelGroupMember> groupMembers = new ArrayList<>();
    private final List<ModelGroupMember> mentionedMembers = new ArrayList<>();
    private boolean keyboardVisible;
    /**
     * Holds the count last passed to setUnreadCount; the adapter reads it back through the
     * listener's getPostId.
     */
    private Long commentsCount = 0L;
    private com.vanniktech.emoji.EmojiPopup emojiPopup = null;
    private boolean layoutDone;
    private CaseListener caseListener;
    /**
     * When true, the parent preview, back button and chat background are all hidden.
     */
    private boolean hidePreview = false;
    public CommentsFragmentPresenter<CommentsFragmentView> presenter;

    /**
     * Undoes showSendingState once a send finishes; focus is requested only while the keyboard is
     * up, so an idle field does not pop the keyboard by itself.
     */
    private void showIdleState() {
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.setCursorVisible(true);
        if (isKeyboardVisible()) commentEditText.requestFocus();

        sendCommentImageButton.setEnabled(true);
        sendCommentImageButton.setVisibility(View.VISIBLE);
        sendButtonProgressBar.setVisibility(View.GONE);
    }


    @BindView(R.id.send_button_progress_bar)
    LinearLayout repliedCommentLinearLayout, sendButtonProgressBar;

    @BindView(R.id.repliedUserNameText)
    TextView repliedCommentMessageTxt, userNameTextView;
    @BindView(R.id.send_comment_Image_Button)
    LinearLayout sendCommentImageButton;

    /**
     * Picks a stable color for a name from the sum of its characters.
     */
    private String pickNameColor(final String string) {
        // Adds the char codes and takes the remainder by the palette size, so the same text always
        // gives the same color. For "Ab" the sum is 65 + 98 = 163; with an 8-color palette that
        // picks index 163 % 8 = 3.
        int sum = 0;
        final int LENGTH = string.length();
        for (int i = 0; i < LENGTH; i++) {
            final char CHAR = string.charAt(i);
            sum += Character.valueOf(CHAR);
        }
        return commentAdapter.getNameColors()[sum % commentAdapter.getNameColors().length];
    }


    /**
     * Loads the comments of the chat or of the post thread.
     */
    private void loadComments() {
        // Chat threads load by the chat id held in the fragment; post threads parse POST_ID, so
        // for them it must be a UUID string or UUID.fromString throws.
        if (Checks.isTrue(isChatComments)) {
            if (chatId != null)
                presenter.loadReplyCount(chatId);

            presenter.loadComments();
        } else {
            presenter.loadCommentCount(UUID.fromString(postId));
            presenter.loadCommentsForThread(UUID.fromString(postId));
        }
    }

    private void readArguments(final Bundle arguments) {
        // A null bundle leaves every field at its default, which makes the fragment act as a post
        // thread because isChatComments stays false.
        if (arguments != null) {
            final String CHAT_ID_STRING = (String) arguments.get("CHAT_ID");
            // CHAT_ID is parsed only when it is non-empty, so chatId stays null for post threads.
            if (Checks.isNotEmpty(CHAT_ID_STRING)) {
                this.chatId = UUID.fromString(CHAT_ID_STRING);
            }
            this.postId = (String) arguments.get("POST_ID");
            this.nodeId = (String) arguments.get("NODE_ID");
            this.isChatComments = arguments.getBoolean("isChatComments");
            // getBoolean returns false when a key is missing, so both flags default to off.
            this.hidePreview = arguments.getBoolean("HIDE_PREVIEW", false);
        }
    }

    private boolean isNearBottom() {
        // Gives the distance in pixels from the bottom of the visible area to the bottom of the
        // content. For a child bottom of 3000, no padding, height 1500 and scrollY 1000, the
        // distance is 500, which counts as near.
        try {
            return (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom()
                    + nestedScrollView.getPaddingBottom()
                    - nestedScrollView.getHeight()
                    - nestedScrollView.getScrollY())
                    < 800;
        } catch (Exception e) {
            // With no child, getChildAt returns null and the resulting exception lands here, so an
            // empty scroll view never counts as near the bottom.
            return false;
        }
    }

    private boolean isVeryNearBottom() {
        try {
            int diff = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom()
                    + nestedScrollView.getPaddingBottom()
                    - nestedScrollView.getHeight()
                    - nestedScrollView.getScrollY();
            // Uses the same distance as isNearBottom but a tighter threshold of 400; the 500-pixel
            // example above is near but not very near.
            return diff < 400;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isCommentInThread(ModelComment comment) {
        // Chat comments match when their chat id equals chatId (returned by
        // getHighlightCommentId); post comments must match post id, node id and the post entity
        // type, all compared ignoring case.
        if (Checks.isTrue(isChatComments))
            return Checks.uuidsEqual(comment.getChatId(), getHighlightCommentId());
        else
            return Checks.stringsEqualIgnoreCase(comment.getEntityId(), postId) &&
                    Checks.stringsEqualIgnoreCase(comment.getNodeId(), nodeId) &&
                    Checks.stringsEqualIgnoreCase(comment.getEntityType(), ModelComment.ENTITY_TYPE_POST);

    }


    private void handleEvent(Object object) {
        // Any other event type from the app bus is ignored.
        if (object instanceof ChatHolderThree)
            onChatUpdated((ChatHolderThree) object);
    }

    private BackListener backListener;

    private void setupBackButton() {
        // The click forwards to backListener, which onAttach sets only when the host context
        // implements BackListener.
        if (Checks.not(hidePreview))
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backListener.onBackClicked();
                }
            });
        else backImageView.setVisibility(View.GONE);
    }

    private void loadConversation() {
        if (Checks.isTrue(isChatComments))
            loadChatConversation();
        else
            loadPostConversation();
    }

    private void loadChatConversation() {
        // Repository lookups run on the calling thread, here during onCreateView.
        setChat(appContainer.getChatDao().findByChatId(chatId));

        if (chatId != null && chat == null)
            chat = appContainer.getChatDao().findByChatId(chatId);

        // Group, membership and member list load only when the chat was found and belongs to a
        // group; otherwise groupMember stays null and setupSendButton locks the input.
        if (Checks.isNotNull(chat) && Checks.isNotNull(chat.getGroupId())) {

            setGroup(appContainer.getGroupRepository().findGroup(chat.getGroupId()));

            // Needs the group set on the previous line, because the membership lookup is keyed by
            // it.
            loadGroupMember();

            updateConversationMembers(chat.getGroupId());
        }
    }

    private void loadPostConversation() {
        // If the query throws, feedPost stays null, and the preview list is then built around a
        // null item.
        try {
            setFeedPost(appContainer.getNewsFeedRepository().findByNodeIdAndPostId(nodeId, postId));
        } catch (SQLException e) {
            // Unable to retrieve the post from the database
            e.printStackTrace();
        }

        // A post thread always gets this fixed title, so its conversation header is always shown.
        conversationTitle = new SpannableBuilder()
                .openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                .append(getResources().getString(R.string.conversation_with_all_company_employees))
                .closeSpan();
    }

    private void setupCommentClick() {
        // The swipe position indexes getComments() directly, so it relies on adapter positions
        // matching the list order.
        final SwipeToReplyCallback swipeCallback = new SwipeToReplyCallback(getContext(), new SwipeListener() {
            @Override
            public void onSwiped(int position) {
                repliedComment = getComments().get(position);

                String commentPosterName = ChatUtilities.getSenderDisplayName(repliedComment.getFromUserId(), repliedComment.getFromPhone(), repliedComment.getName());
                userNameTextView.setText(commentPosterName);
                // Comment text is stored as HTML and rendered as styled text here.
                repliedCommentMessageTxt.setText(Html.fromHtml(repliedComment.getCommentText()));
                setNameColor(repliedComment.getGroupId(), commentPosterName, userNameTextView);

                repliedCommentLinearLayout.setVisibility(View.VISIBLE);

                // toggleKeyboard is used only when the keyboard is hidden, because toggling while
                // it is shown would close it.
                if (!isKeyboardVisible()) new UiUtils(getContext()).toggleKeyboard();
                commentEditText.requestFocus();

                // Registered again on every swipe; clearing repliedComment means the next send
                // carries no reply target.
                cancelReplyImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repliedComment = null;
                        repliedCommentLinearLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(commentsRecyclerView);
    }

    /**
     * Adding the group id to the name gives the same sender different colors in different groups;
     * Color.parseColor throws if the palette entry is not a valid color string.
     */
    private void setNameColor(UUID conversationId, String senderName, TextView nameTxt) {
        if (Checks.isNotNull(conversationId)) {
            int nameColor = Color.parseColor(pickNameColor(senderName + conversationId));
            nameTxt.setTextColor(nameColor);
        } else {
            int nameColor = Color.parseColor(pickNameColor(senderName));
            nameTxt.setTextColor(nameColor);
        }
    }

    private void setupChatMessages() {
        // A one-item list holding the parent chat; onChatUpdated later replaces index 0 in place.
        chatMessages = new ArrayList<>();
        chatMessages.add(chat);

        chatMessageAdapter = new ChatAdapter(preferences.getLoggedInUserId(), preferences.getLoggedInUserPhone(), chatMessages, this, true);
        messageViewRecyclerView.setAdapter(chatMessageAdapter);

        final CustomLinearLayoutManager LAYOUT_MANAGER = new CustomLinearLayoutManager(getContext());
        messageViewRecyclerView.setLayoutManager(LAYOUT_MANAGER);

    }


    private ListConfiguration<ModelGroupMember> mentionAdapter;

    private void setupCommentsRecycler() {
        // Built over the list from getComments(), which onCreateView has already replaced, so
        // setComments and onEventMainThread edit the same list the adapter shows.
        commentAdapter = new CommentsAdapter(getContext(), getComments(), new CommentsAdapterListener() {
            @Override
            public void removeComment(final UUID position) {
                // Finds the comment by id, scrolls the outer scroll view to the top of the child
                // at that index and highlights it; nothing happens if the id is unknown or no
                // child view exists there.
                int index = commentAdapter.indexOfComment(position);
                if (index > -1) {

                    View view = commentsRecyclerView.getChildAt(index);
                    if (view != null) {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(nestedScrollView, "scrollY",
                                commentsRecyclerView.getChildAt(index).getTop());
                        objectAnimator.start();

                        commentAdapter.highlightComment(index);
                    }
                }
            }

            @Override
            public void setReplyTarget(UUID commentId) {
                presenter.openComments(commentId);
            }

            @Override
            public UUID getCurrentUserId() {
                return preferences.getLoggedInUserId();
            }

            @Override
            public ModelComment getComment(int position) {
                // Positions outside the adapter's range give null instead of an index error.
                if (commentAdapter.isValidPosition(position))
                    return comments.get(position);

                return null;
            }

            @Override
            public Long getPostId() {
                // Returns the stored unread count, not a post id.
                return commentsCount;
            }

            @Override
            public String[] getNameColors() {
                return commentAdapter.getNameColors();
            }

            @Override
            public ModelComment findComment(UUID position) {
                return commentAdapter.findComment(position);
            }
        });

        commentsRecyclerView.setAdapter(commentAdapter);
        // A change duration of zero makes the notifyItemChanged calls for updated comments redraw
        // without a cross-fade.
        if (Checks.isNotNull(commentsRecyclerView.getItemAnimator())) {
            commentsRecyclerView.getItemAnimator().setChangeDuration(0L);
        }

        final LinearLayoutManager LAYOUT_MANAGER = new CustomLinearLayoutManager(getContext());
        // Reverse layout asks the manager to lay items out starting from the bottom of the list.
        LAYOUT_MANAGER.setReverseLayout(true);
        commentsRecyclerView.setLayoutManager(LAYOUT_MANAGER);

        commentsRecyclerView.addItemDecoration(new SpacingItemDecoration(UiUtils.dpToPixels(4.0f, getContext())));

        commentsRecyclerView.showEmptyViewWithSubtext(R.string.text_start_conversation, R.drawable.empty_recycler_view_image, R.string.empty_string);
    }

    private void setupConversationHeader() {
        conversationTextView.setText(getConversationTitle());
        conversationCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member dialog opens only when the member list is non-empty.
                if (Checks.hasItems(groupMembers)) {
                    SpinnerDialogFragment.showListQuick(groupMembers, "", "", true);
                }
            }
        });
    }


    /**
     * Builds the emoji popup once for the comment input; the emoticon icon switches between
     * the keyboard and emoticon image as the popup is shown or dismissed.
     *
     * @param view The root view of the fragment
     */
    private void setupEmojiPopup(View view) {
        // Built only once per view; onDestroyView sets it back to null so the next view gets a
        // popup tied to its own root view.
        if (emojiPopup == null)
            emojiPopup = com.vanniktech.emoji.EmojiPopup.Builder.fromRootView(view)
                    .setSelectedIconColor(ContextCompat.getColor(getContext(), R.color.Grey))
                    .setIconColor(ContextCompat.getColor(getContext(), R.color.GreyAlpha70))
                    .setDividerColor(ContextCompat.getColor(getContext(), R.color.GreyAlpha70))
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                    .setOnEmojiPopupShownListener(new com.vanniktech.emoji.listeners.OnEmojiPopupShownListener() {
                        @Override
                        public void onEmojiPopupShown() {
                            emoticonIcon.setImageResource(R.drawable.ic_keyboard_black_24dp);
                        }
                    })
                    .setOnEmojiPopupDismissListener(new com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener() {
                        @Override
                        public void onEmojiPopupDismiss() {
                            emoticonIcon.setImageResource(R.drawable.ic_insert_emoticon_black_24dp);
                        }
                    })
                    .setOnSoftKeyboardCloseListener(new com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener() {
                        @Override
                        public void onKeyboardClose() {
                            // Closing the soft keyboard also closes the emoji panel.
                            if (Checks.isNotNull(emojiPopup))
                                emojiPopup.dismiss();
                        }
                    })
                    .build(commentEditText);
    }

    private void setupPostMessages() {
        // A one-item list holding the post; setHighlightCommentId refreshes row 0 when a reply to
        // this post arrives.
        feedPosts = new ArrayList<>();
        feedPosts.add(feedPost);

        feedPostAdapter = new FeedPostAdapter(this, feedPosts, true);

        messageViewRecyclerView.setAdapter(feedPostAdapter);

        final CustomLinearLayoutManager LAYOUT_MANAGER = new CustomLinearLayoutManager(getContext());
        messageViewRecyclerView.setLayoutManager(LAYOUT_MANAGER);
    }

    private void setupSendButton() {

        // Three cases: a chat thread whose user is a group member can send, a chat thread without
        // membership is locked, and a post thread sends against the feed post.
        if (Checks.isTrue(isChatComments) && Checks.isNotNull(groupMember)) {
            sendCommentImageButton.setOnClickListener(new SendClickListener(getContext(), chat, preferences, appContainer, new SendCallbacks() {
                @Override
                public void onReplyCleared() {
                    repliedComment = null;
                    repliedCommentLinearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSendStarted() {
                    showSendingState();
                }

                @Override
                public ModelComment getRepliedComment() {
                    return repliedComment;
                }

                @Override
                public void onSendFinished() {
                    showIdleState();
                }
            }, commentEditText, isChatComments, mentionedMembers));

            // The list is emptied right after it is handed to the listener, so no mentions from
            // earlier carry over.
            mentionedMembers.clear();
        } else if (Checks.isTrue(isChatComments) && Checks.isNull(groupMember)) {
            sendCommentImageButton.setOnClickListener(null);
            // The locked input shows a red notice in place of a hint, centered and full width, and
            // accepts no typing because its input type is TYPE_NULL.
            commentEditText.setText(R.string.no_longer_part_group);
            commentEditText.setTextColor(getResources().getColor(R.color.red));
            commentEditText.setClickable(false);
            commentEditText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            commentEditText.setGravity(Gravity.CENTER);
            commentEditText.setOnClickListener(null);
            commentEditText.setEnabled(false);
            commentEditText.setInputType(InputType.TYPE_NULL);
            sendCommentImageButton.setVisibility(View.GONE);
        } else if (Checks.not(isChatComments)) {
            sendCommentImageButton.setOnClickListener(new SendClickListener(getContext(), preferences, appContainer, new SendCallbacks() {
                @Override
                public void onReplyCleared() {
                    repliedComment = null;
                    repliedCommentLinearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSendStarted() {
                    showSendingState();
                }

                @Override
                public ModelComment getRepliedComment() {
                    return repliedComment;
                }

                @Override
                public void onSendFinished() {
                    showIdleState();
                }
            }, commentEditText, isChatComments, getFeedPost()));
        }
    }

    private void setupMessageList() {
        if (Checks.not(hidePreview)) {
            if (Checks.isTrue(isChatComments))
                setupChatMessages();
            else
                setupPostMessages();
        } else
            messageViewRecyclerView.setVisibility(View.GONE);
    }


    private void updateFab() {
        // Within 400 pixels of the bottom the scroll-down button and its unread dot are hidden;
        // farther away the button is shown, and the dot keeps whatever state it already had.
        if (isVeryNearBottom()) {
            downFabFrameLayout.setVisibility(View.GONE);
            notificationImageView.setVisibility(View.GONE);
        } else if (downFabFrameLayout.getVisibility() != View.VISIBLE) {
            downFabFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNotification(boolean show) {
        // The dot appears only while the scroll-down button is showing, that is, when the user has
        // scrolled away from the bottom.
        if (show && downFabFrameLayout.getVisibility() == View.VISIBLE) notificationImageView.setVisibility(View.VISIBLE);
    }


    private void showSendingState() {
        // Clears the text and swaps the send button for a progress bar until the send callbacks
        // call showIdleState.
        commentEditText.setFocusable(false);
        commentEditText.setCursorVisible(false);
        commentEditText.setText("");

        sendCommentImageButton.setEnabled(false);
        sendCommentImageButton.setVisibility(View.GONE);
        sendButtonProgressBar.setVisibility(View.VISIBLE);
    }

    public int indexOfComment(ModelComment comment, List<ModelComment> list) {
        // Returns the index of the first entry whose id equals the comment's id, or whose id as
        // text equals the comment's hash ignoring case; gives -1 when nothing matches, including
        // for an empty list.
        int p = 0;

        for (ModelComment existing : list) {
            if (Checks.uuidsEqual(existing.getCommentId(), comment.getCommentId()) ||
                    Checks.stringsEqualIgnoreCase(String.valueOf(existing.getCommentId()), comment.getHash())) {
                return p;
            }
            p++;
        }

        return -1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement BackListener leave backListener null.
        if (context instanceof BackListener)
            backListener = (BackListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the view exists, because every setup step in onCreateView
        // branches on them.
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comments, container, false);
        ButterKnife.bind(this, v);
        setupEmojiPopup(v);
        commentEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupListener() {
            @Override
            public com.vanniktech.emoji.EmojiPopup getEmojiPopup() {
                return emojiPopup;
            }
        });

        // Both lists sit inside one NestedScrollView, so only the outer view scrolls, and scroll
        // position is read and animated on nestedScrollView.
        commentsRecyclerView.setNestedScrollingEnabled(false);
        messageViewRecyclerView.setNestedScrollingEnabled(false);

        // Input stays disabled until showCommentsDiff delivers the first comments and enables it.
        commentEditText.setEnabled(false);
        // FAB press to scroll to the bottom
        downFabFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });

        emoticonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.toggle();
            }
        });
        // Pick colors from name
        nameColors = getResources().getStringArray(R.array.name_colors_array);

        // Replaced before setupCommentsRecycler so that the adapter gets this exact instance.
        comments = new ArrayList<>();

        // Scroll view scroll listener
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateFab();
            }
        });

        setupBackButton();

        // Must run before the header, preview list and send button are set up, because those read
        // the chat, group, membership, post and title it loads.
        loadConversation();

        setupCommentsRecycler();

        setupMessageList();

        setupSendButton();

        loadComments();

        // Setup conversation header if a title was built
        if (conversationTitle != null) {
            conversationCardView.setVisibility(View.VISIBLE);
            setupConversationHeader();
        } else
            conversationCardView.setVisibility(View.GONE);

        setupCommentClick();

        setupKeyboardListener();

        // The mention suggestions draw from the member list loaded by loadConversation, and picked
        // members go into mentionedMembers, which the send listener holds.
        if (Checks.isNotNull(groupMembers)) {
            mentionAdapter = new GroupMemberSearchList(getContext(), groupMembers);
            ChatTextUtils.setupMentionSuggestions(getContext(), mentionAdapter, commentEditText, mentionedMembers);
        }
        pendingHighlightId = null;

        // Registers the open thread with NotificationFilter; onDestroy clears both entries.
        if (Checks.isTrue(isChatComments)) {
            if (Checks.isNotNull(chatId))
                NotificationFilter.getInstance().setUser(chatId.toString());
        } else {
            if (Checks.isNotNull(postId))
                NotificationFilter.getInstance().setCompany(postId);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationFilter.getInstance().clearUser();
        NotificationFilter.getInstance().clearCompany();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        emojiPopup = null;
    }

    /**
     * The greenrobot bus delivers comment events here on the main thread while the fragment is
     * registered between onResume and onPause.
     */
    public void onEventMainThread(ModelComment comment) {
        if (isCommentInThread(comment)) {
            int index = indexOfComment(comment, getComments());

            // A known comment is replaced at its index; a new one is appended at the end of the
            // list.
            if (Checks.intsDiffer(index, -1)) {
                // Update with newer comment
                getComments().set(index, comment);
                commentAdapter.notifyItemChanged(index);
            } else {

                getComments().add(comment);

                commentAdapter.notifyItemInserted(getComments().size() - 1);
            }

            // Only a non-empty list is handled here; a single appended comment makes the list
            // visible again.
            if (Checks.hasItems(getComments())) {
                commentsRecyclerView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
            }

            if (isChatComments) {
                if (chatId != null) {
                    presenter.markCommentsSeen(chatId);
                }
            } else {
                if (postId != null) {
                    // For posts this refreshes the preview row so it reflects the new reply before
                    // replies are marked seen.
                    setHighlightCommentId(UUID.fromString(postId));
                    presenter.markRepliesSeen(UUID.fromString(postId));
                }
            }

            // Follows the new comment only when the user is already near the bottom; otherwise the
            // unread dot is shown, provided the scroll-down button is visible.
            if (isNearBottom()) {
                scrollToBottom();
            }
            showNotification(true);
        }
    }

    @Override
    public void showCommentsDiff(final Pair<DiffUtil.DiffResult, List<ModelComment>> diffPair) {
        // The list is refilled before the diff result reaches the adapter, so the adapter reads
        // the new contents.
        setComments(diffPair.second);

        commentAdapter.attachToHelper(diffPair.first);

        if (isChatComments) {
            if (chatId != null)
                presenter.markCommentsSeen(chatId);
        } else {
            if (postId != null)
                presenter.markRepliesSeen(UUID.fromString(postId));
        }

        commentLoadingProgressBar.setVisibility(View.GONE);
        // Input is enabled for post threads, and for chat threads only when the user is a group
        // member.
        if (Checks.not(isChatComments) || Checks.isNotNull(groupMember)) {
            sendCommentImageButton.setEnabled(true);
            commentEditText.setEnabled(true);
        }

        // Scrolls only when there are more than two comments, after a delay so the new rows are
        // laid out first.
        if (Checks.hasItems(getComments()) && getComments().size() > 2) {
            scrollToBottomDelayed(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // The popup is dismissed so it does not stay attached while the fragment is paused.
        if (Checks.isNotNull(emojiPopup) && emojiPopup.isShowing())
            emojiPopup.dismiss();

        // Both buses are released here and registered again in onResume, so events are handled
        // only while the fragment is resumed.
        EventBus.getInstance().unregister(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Events from the app bus are handled on the main thread, and the subscription is kept
        // with the bus's disposables for this fragment.
        EventBus.getInstance().disposableFor(this).add(EventBus.getInstance()
                .observe()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> handleEvent(o))
        );
        de.greenrobot.event.EventBus.getDefault().register(this);
    }


    private void setupKeyboardListener() {
        modelBackgroundRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Render the chat background once the view has been laid out
                if (Checks.not(hidePreview)) {
                    // Global layout fires many times; the flag lets the background load only once,
                    // at the first pass where sizes are measured.
                    if (!layoutDone) {
                        layoutDone = true;
                        // Views will not have their layouts until this callback...
                        int width = chatBackground.getMeasuredWidth();
                        int height = chatBackground.getMeasuredHeight();

                        // Scale the layer list to the measured width and height
                        GlideApp.with(chatBackground.getContext())
                                .asDrawable()
                                .load(R.drawable.layer_list_chat)
                                .override(width, height)
                                .dontAnimate()
                                .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
                                        chatBackground.setBackground(resource);
                                    }
                                });
                    }
                } else
                    chatBackground.setVisibility(View.GONE);

                // Detect whether the keyboard is shown
                final Rect rect = new Rect();
                modelBackgroundRelativeLayout.getWindowVisibleDisplayFrame(rect);
                // The part of the root view covered by the window below the visible frame is taken
                // as the keyboard height.
                int heightDiff = modelBackgroundRelativeLayout.getRootView().getHeight() - rect.bottom;

                // The keyboard counts as shown when that part exceeds 15% of the root height. With
                // a root height of 2000 and a visible bottom at 1200, the difference is 800, well
                // above 300.
                if (heightDiff > modelBackgroundRelativeLayout.getRootView().getHeight() * 0.15) {
                    // Keyboard is shown
                    if (!keyboardVisible) {
                        keyboardVisible = true;

                        if (isNearBottom()) {
                            // Shifts the content up by the keyboard height less the input height.
                            // For scrollY 1000, a difference of 800 and an input of 120, the
                            // target scrollY is 1680.
                            int tmp = nestedScrollView.getScrollY() + heightDiff;

                            tmp = tmp - commentEditText.getHeight();

                            ObjectAnimator.ofInt(nestedScrollView, "scrollY", tmp).start();

                        }
                    }
                } else {
                    keyboardVisible = false;
                }
            }
        });
    }

    private long getAnimDuration() {
        return 500L;
    }

    private boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    private void scrollToBottom() {
        // Scroll to the bottom of the nested scroll view
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(nestedScrollView, "scrollY", nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom());
        objectAnimator.start();
    }

    private void scrollToBottomDelayed(final boolean animate) {
        // The 500 ms delay gives the recycler time to lay out new rows before the target bottom is
        // read.
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator objectAnimator = ObjectAnimator.ofInt(nestedScrollView, "scrollY", nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom());
                if (animate) {
                    objectAnimator.setInterpolator(new AccelerateInterpolator());

                    // With animate true the scroll speeds up over 500 ms; with false it jumps at
                    // once.
                    objectAnimator.setDuration(getAnimDuration()).start();
                } else {
                    objectAnimator.setDuration(0L).start();
                }
            }
        }, 500L);
    }

    public void setComments(List<ModelComment> comments) {
        // Cleared and refilled in place because the adapter holds this same list instance.
        this.comments.clear();
        this.comments.addAll(comments);

        // A non-empty list shows the recycler; an empty one hides it.
        if (Checks.hasItems(comments)) {
            commentsRecyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            commentsRecyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public List<ModelComment> getComments() {
        return comments;
    }

    @Override
    public AppContainer getPresenterView() {
        return appContainer;
    }

    @Override
    public EmptyRecyclerView getRecyclerView() {
        return messageViewRecyclerView;
    }

    @Override
    public void setUnreadCount(Long count) {
        // Forwards the count to the case listener only when one was set through setCaseListener.
        this.commentsCount = count;

        if (caseListener != null) {
            caseListener.onUnreadCountChanged(count);
        }
    }

    @Override
    public boolean isSearching() {
        return false;
    }

    public SPNewsFeedModel getFeedPost() {
        return feedPost;
    }

    @Override
    public void onPostSelected(UUID postId) {

    }

    @Override
    public ModelGroup getGroup() {
        return group;
    }

    @Override
    public SchedulerProvider getMediaRepository() {
        return presenter.getScheduler();
    }

    @Override
    public void replyToChat(ModelChat chat) {

    }

    @Override
    public void setActiveGroupId(UUID activeGroupId) {

    }

    @Override
    public io.reactivex.subjects.PublishSubject<String> getSearchSubject() {
        // Returns a new subject on each call, so nothing emitted to one returned subject reaches
        // another.
        return io.reactivex.subjects.PublishSubject.create();
    }

    @Override
    public void updateChat(ModelChat chat) {

    }

    public interface BackListener {
        void onBackClicked();
    }

    public void onChatUpdated(ChatHolderThree event) {
        // Only updates for the chat being previewed are applied, and only when the preview list
        // and its adapter exist.
        ModelChat updateChat = event.getChat();
        if (Checks.isNotNull(updateChat)) {
            if (Checks.isNotNull(this.chat) && Checks.uuidsEqual(updateChat.getChatId(), this.chat.getChatId())) {
                // Replace the previewed chat

                if (Checks.hasItems(chatMessages) && Checks.isNotNull(chatMessageAdapter)) {
                    chatMessages.set(0, updateChat);
                    chatMessageAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Override
    public ChatsLoadedCallback getListener() {
        return null;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return presenter.getDisposables();
    }

    @Override
    public UUID getHighlightCommentId() {
        // Returns the chat id, which isCommentInThread uses to match chat comments.
        return chatId;
    }

    public void setChat(ModelChat chat) {
        this.chat = chat;
    }

    /**
     * Loads the members of the conversation's group and builds the conversation title from them.
     */
    public void updateConversationMembers(UUID groupId) {
        final List<ModelGroupMember> tmpRecipients = new ArrayList<>();

        // Needs group to be non-null, because its type is read without a check;
        // loadChatConversation calls this only after setting the group.
        if (Checks.stringsEqualIgnoreCase(group.getType(), "OPEN")) {
            // Both branches cast the repository result to ArrayList, so these lookups must return
            // that type.
            groupMembers = (ArrayList<ModelGroupMember>) appContainer.getGroupMemberDao().getMembersExcludingUser(groupId);
        } else {
            groupMembers = (ArrayList<ModelGroupMember>) appContainer.getGroupMemberDao().getGroupMembers(groupId);

            if (Checks.isNotNull(chat)) {

                // When the chat lists recipients, the list becomes those recipients found in the
                // group with role "USER", leaving out the logged-in user and the chat's sender.
                // For three recipients, one of them the sender, the title reads two people.
                if (Checks.isNotNull(chat.getRecipients()) && Checks.hasItems(chat.getRecipients())) {
                    // Iterate over recipient ID and load each contact
                    for (final UUID RECIPIENT : chat.getRecipients()) {
                        // Pull contact
                        ModelGroupMember tmpMember = appContainer.getGroupMemberDao().getMemberOf(chat.getGroupId(), RECIPIENT);

                        if (Checks.isNotNull(tmpMember) && !tmpMember.getUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())
                                && tmpMember.getRole().equals("USER")
                                && !tmpMember.getUserId().equals(chat.getFromUserId())) {
                            tmpRecipients.add(tmpMember);
                        }
                    }
                    // groupMembers is replaced with a new list instead of being edited, so any
                    // earlier reference to it keeps the old contents.
                    groupMembers = new ArrayList<>(tmpRecipients);
                    // Sorting runs only on the recipient list. The other branches keep the
                    // repository order.
                    ChatTextUtils.sortMembersByName(groupMembers);
                } else {
                    groupMembers = (ArrayList<ModelGroupMember>) appContainer.getGroupMemberDao().getGroupMembers(groupId);
                }
            }
        }
        // The title shows the member count in bold accent color, or a notice that no one else is
        // in the conversation when the list is empty.
        if (Checks.hasItems(groupMembers))
            conversationTitle = new SpannableBuilder()
                    .openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                    .openSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTextPrimary)))
                    .append(getString(R.string.in_conversation_with))
                    .append(" ")
                    .closeSpan()
                    .openSpan(new StyleSpan(android.graphics.Typeface.BOLD))
                    .openSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)))
                    .append(groupMembers.size() + getString(R.string.people))
                    .closeSpan()
                    .closeSpan()
                    .closeSpan();
        else
            conversationTitle = new SpannableBuilder()
                    .openSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                    .append(getString(R.string.no_one_else_in_this_conversation))
                    .closeSpan();
    }

    public void setGroup(ModelGroup group) {
        this.group = group;
    }

    public CharSequence getConversationTitle() {
        // Builds the spannable on each call; gives an empty string when no title was set.
        return (Checks.isNotNull(conversationTitle)) ? conversationTitle.build() : "";
    }

    /**
     * Sync the group member with the current logged in user.
     */
    public void loadGroupMember() {

        // Stays null when the user is not a member of the group, which locks input in
        // setupSendButton and keeps it disabled in showCommentsDiff.
        this.groupMember = appContainer.getGroupMemberDao().getMember(group, preferences.getLoggedInUserId());
    }

    public void setHighlightCommentId(UUID commentId) {
        // Refreshes the single preview row only when the id matches the displayed post and the
        // post adapter exists.
        if (Checks.isNotNull(feedPost) && Checks.isNotNull(commentId)
                && Checks.stringsEqualIgnoreCase(feedPost.getPostId(), commentId.toString())
                && Checks.isNotNull(feedPostAdapter)) {
            feedPostAdapter.notifyItemChanged(0);
        }
    }

    public void openUserProfile(UUID userId) {
        // The context is unwrapped before the profile screen is launched.
        UserProfileActivity.launch(UiUtils.unwrapContext(getContext()), userId.toString(), false);
    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public ModelGroupMember getGroupMember() {
        return groupMember;
    }

    @Override
    public String[] getMimeTypes() {
        // Returns the name color array read in onCreateView.
        return nameColors;
    }

    public void setFeedPost(SPNewsFeedModel feedPost) {
        this.feedPost = feedPost;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables2() {
        return presenter.getDisposables();
    }

    /**
     * SendClickListener calls these to switch between the sending and idle input states, read the
     * reply target and clear it.
     */
    public interface SendCallbacks {
        void onSendStarted();

        void onReplyCleared();

        ModelComment getRepliedComment();

        void onSendFinished();
    }

    @Override
    public void setChatSelected(ModelChat chat, boolean selected) {

    }

    @Override
    public io.reactivex.Observable<Integer> observeUnread(UUID chatId) {
        // Always emits a single zero.
        return io.reactivex.Observable.just(0);
    }

    @Override
    public void showChat(ModelChat chat) {

    }

    @Override
    public void loadChatPage(UUID activeId, UUID lowerId, UUID upperId) {

    }

    @Override
    public ModelContact getContact() {
        return null;
    }

    public void setCaseListener(CaseListener caseListener) {
        // Optional; setUnreadCount checks for null before using it.
        this.caseListener = caseListener;
    }
}

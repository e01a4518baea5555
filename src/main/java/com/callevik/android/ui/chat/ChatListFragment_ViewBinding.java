/*
 * Wires ChatListFragment's view fields to the views of its inflated layout, and later clears them.
 * The constructor looks up each view by resource id in the given source view, casts it to the
 * field's declared type, and then loads the chat bubble colour array. unbind resets every view
 * field to null and may run only once per binding. ChatSearchResultFragment_ViewBinding extends
 * this class, so both fragments share these bindings.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.EmptyRecyclerView;

import me.relex.circleindicator.CircleIndicator2;

import butterknife.internal.Utils;

public class ChatListFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can find the fragment again; it is null once unbind has run, which is
     * how a second call is detected.
     */
    private ChatListFragment target;

    /**
     * Every id below must exist in the source hierarchy, and the view there must be of the named
     * class. Otherwise ButterKnife's lookup throws IllegalStateException, with the quoted field
     * description in its message. A partly inflated or different layout therefore fails here
     * rather than later.
     */
    public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
        this.target = target;

        // The id fab_down_down, not fab_down, is the one bound to downFabFrameLayout;
        // ChatSearchResultFragment keeps this layout hidden in updateDownFabVisibility.
        target.downFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_down_down, "field 'downFabFrameLayout'", FrameLayout.class);
        target.chatOptionsLinearLayout = Utils.findRequiredViewAsType(source, R.id.chatoptionsLayout, "field 'chatOptionsLinearLayout'", LinearLayout.class);
        // Link preview views: container, image, title, description and cancel image. The two
        // lookups between them, attachmentIcon and emoticonIcon, must find ImageButton views, not
        // plain ImageView.
        target.linkPreviewLayout = Utils.findRequiredViewAsType(source, R.id.link_preview_layout, "field 'linkPreviewLayout'", LinearLayout.class);
        target.urlImage = Utils.findRequiredViewAsType(source, R.id.url_image, "field 'urlImage'", ImageView.class);
        target.urlTitle = Utils.findRequiredViewAsType(source, R.id.url_title_text, "field 'urlTitle'", TextView.class);
        target.attachmentIcon = Utils.findRequiredViewAsType(source, R.id.attachment_icon, "field 'attachmentIcon'", ImageButton.class);
        target.emoticonIcon = Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
        target.urlDescription = Utils.findRequiredViewAsType(source, R.id.url_description_text, "field 'urlDescription'", TextView.class);
        target.cancelLinkPreview = Utils.findRequiredViewAsType(source, R.id.cancel_link_preview, "field 'cancelLinkPreview'", ImageView.class);
        // The view under chat_recycle_view must be the custom EmptyRecyclerView class, not a plain
        // RecyclerView, or the type check fails.
        target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycle_view, "field 'mChatRecyclerView'", EmptyRecyclerView.class);
        target.notificationImageView = Utils.findRequiredViewAsType(source, R.id.image_view_notification, "field 'notificationImageView'", ImageView.class);
        // The names cross over here: fab_up fills bottomFabFrameLayout and fab_down fills
        // upFabFrameLayout, so keep each id with its current field when renaming either side.
        target.bottomFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_up, "field 'bottomFabFrameLayout'", FrameLayout.class);
        target.upFabFrameLayout = Utils.findRequiredViewAsType(source, R.id.fab_down, "field 'upFabFrameLayout'", FrameLayout.class);
        target.mDateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateText'", TextView.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_menu_button1, "field 'floatingActionButton'", FloatingActionButton.class);
        // The view under newChatOptionsLinearLayout is cast to EditText, whatever the field name
        // says, so that id must point at an EditText in the layout.
        target.startNewChatLinearLayout = Utils.findRequiredViewAsType(source, R.id.newChatOptionsLinearLayout, "field 'startNewChatLinearLayout'", EditText.class);
        // sendMessageButton and broadCastImageView are both looked up as LinearLayout, so those
        // ids must name LinearLayout containers rather than buttons or images.
        target.sendMessageButton = Utils.findRequiredViewAsType(source, R.id.sendMessageButton, "field 'sendMessageButton'", LinearLayout.class);
        target.broadCastImageView = Utils.findRequiredViewAsType(source, R.id.broadCastImageView, "field 'broadCastImageView'", LinearLayout.class);
        target.headerViewChatBox = Utils.findRequiredViewAsType(source, R.id.headerViewChatBox, "field 'headerViewChatBox'", LinearLayout.class);
        // chat_fragment and form_fragment are two RelativeLayout containers, and each has its own
        // count TextView, bound just after them.
        target.chatFragment = Utils.findRequiredViewAsType(source, R.id.chat_fragment, "field 'chatFragment'", RelativeLayout.class);
        target.formFragment = Utils.findRequiredViewAsType(source, R.id.form_fragment, "field 'formFragment'", RelativeLayout.class);
        target.countTextViewChats = Utils.findRequiredViewAsType(source, R.id.countTextViewChats, "field 'countTextViewChats'", TextView.class);
        target.countTextViewForm = Utils.findRequiredViewAsType(source, R.id.countTextViewForm, "field 'countTextViewForm'", TextView.class);
        // The input under popup_ed_one_to_one must be the custom ChatEditText widget.
        target.oneToOneChatEditText = Utils.findRequiredViewAsType(source, R.id.popup_ed_one_to_one, "field 'oneToOneChatEditText'", ChatEditText.class);
        target.mediaDirectoryIcon = Utils.findRequiredViewAsType(source, R.id.media_directory_icon, "field 'mediaDirectoryIcon'", LinearLayout.class);
        target.mBottomViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.bottomView, "field 'mBottomViewLinearLayout'", LinearLayout.class);
        // Reply views: container, image, user name, message text and cancel image.
        target.repliedChatLinearLayout = Utils.findRequiredViewAsType(source, R.id.replied_chat_linear_layout, "field 'repliedChatLinearLayout'", LinearLayout.class);
        target.replyChatImageView = Utils.findRequiredViewAsType(source, R.id.reply_chat_image_view, "field 'replyChatImageView'", ImageView.class);
        target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'repliedUserNameText'", TextView.class);
        target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
        target.cancelReplyImageView = Utils.findRequiredViewAsType(source, R.id.cancel_reply_image_view, "field 'cancelReplyImageView'", ImageView.class);
        target.selectRecipientsButton = Utils.findRequiredViewAsType(source, R.id.collapseView, "field 'selectRecipientsButton'", LinearLayout.class);
        target.actionOptionLayout = Utils.findRequiredViewAsType(source, R.id.actionOptionLayout, "field 'actionOptionLayout'", LinearLayout.class);
        target.chatTypeTextView = Utils.findRequiredViewAsType(source, R.id.chatTypeTextView, "field 'chatTypeTextView'", TextView.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        target.oneToOneChatBottomBar = Utils.findRequiredViewAsType(source, R.id.one_to_one_bottom_bar, "field 'oneToOneChatBottomBar'", LinearLayout.class);
        target.backToAllChatsButton = Utils.findRequiredViewAsType(source, R.id.backToAllChats, "field 'backToAllChatsButton'", TextView.class);
        target.mChatParentLayout = Utils.findRequiredViewAsType(source, R.id.chat_parent_layout, "field 'mChatParentLayout'", RelativeLayout.class);
        target.removeHeaderViewForChatBoxImageView = Utils.findRequiredViewAsType(source, R.id.removeHeaderViewForChatBoxImageView, "field 'removeHeaderViewForChatBoxImageView'", ImageView.class);
        target.broadcastMessageButton = Utils.findRequiredViewAsType(source, R.id.broadcastMessageButton, "field 'broadcastMessageButton'", LinearLayout.class);
        // CircleIndicator2 and ShimmerFrameLayout come from third-party libraries, so the layout
        // must use exactly those classes. The two shimmer containers have separate ids, and
        // linearLayoutShimmerEffect must be a RelativeLayout.
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator2.class);
        target.shimmerFrameLayoutChats = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_chats, "field 'shimmerFrameLayoutChats'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutChats2 = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_chats2, "field 'shimmerFrameLayoutChats2'", ShimmerFrameLayout.class);
        target.linearLayoutShimmer = Utils.findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmer'", RelativeLayout.class);
        target.linearLayoutMessage = Utils.findRequiredViewAsType(source, R.id.linearLayoutMessages, "field 'linearLayoutMessage'", LinearLayout.class);

        // The colour array is a resource, not a view, so it is read through the source's Context
        // instead of by id, and unbind leaves it in place. ChatSearchResultFragment binds the same
        // array again into its own field of the same name.
        Context context = source.getContext();
        target.chatBubbleColorCodes = context.getResources().getStringArray(R.array.name_colors_array);
    }

    @Override
    public void unbind() {
        // The fragment is copied to a local and this.target is cleared before the fields are
        // reset, so a second unbind finds null and throws instead of running again.
        ChatListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each view field bound in the constructor is reset here, in the same order, so the
        // fragment drops its references to the old view hierarchy. A binding added above needs its
        // reset added here too.
        target.downFabFrameLayout = null;
        target.chatOptionsLinearLayout = null;
        target.linkPreviewLayout = null;
        target.urlImage = null;
        target.urlTitle = null;
        target.attachmentIcon = null;
        target.emoticonIcon = null;
        target.urlDescription = null;
        target.cancelLinkPreview = null;
        target.mChatRecyclerView = null;
        target.notificationImageView = null;
        target.bottomFabFrameLayout = null;
        target.upFabFrameLayout = null;
        target.mDateText = null;
        target.floatingActionButton = null;
        target.startNewChatLinearLayout = null;
        target.sendMessageButton = null;
        target.broadCastImageView = null;
        target.headerViewChatBox = null;
        target.chatFragment = null;
        target.formFragment = null;
        target.countTextViewChats = null;
        target.countTextViewForm = null;
        target.oneToOneChatEditText = null;
        target.mediaDirectoryIcon = null;
        target.mBottomViewLinearLayout = null;
        target.repliedChatLinearLayout = null;
        target.replyChatImageView = null;
        target.repliedUserNameText = null;
        target.repliedCommentMessageTxt = null;
        target.cancelReplyImageView = null;
        target.selectRecipientsButton = null;
        target.actionOptionLayout = null;
        target.chatTypeTextView = null;
        target.errorText = null;
        target.oneToOneChatBottomBar = null;
        target.backToAllChatsButton = null;
        target.mChatParentLayout = null;
        target.removeHeaderViewForChatBoxImageView = null;
        target.broadcastMessageButton = null;
        target.indicator = null;
        target.shimmerFrameLayoutChats = null;
        target.shimmerFrameLayoutChats2 = null;
        target.linearLayoutShimmer = null;
        target.linearLayoutMessage = null;
    }
}

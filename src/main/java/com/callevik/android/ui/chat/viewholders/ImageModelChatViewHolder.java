/*
 * Renders a chat message whose first media item is an image or GIF, with an optional caption and a
 * time/status bubble styled by the caption and the send status. bindView stores the chat and
 * passes the media item to MediaProgressManager for download and display. It then rounds the
 * image, formats the caption and subscribes it to the host's search query stream so matches get
 * highlighted. The stored chat backs the BaseMediaInterface getters, so they only work after
 * bindView has run. clearView resets the caption and the progress indicator for reuse.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import chat.host.ChatHost;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.chat.ChatSearchUtils;
import com.callevik.android.ui.media.BaseMediaInterface;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.MediaProgressManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import outline.RoundedOutlineProvider;

import java.util.UUID;

public class ImageModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements
        BaseMediaInterface {
    @BindView(R.id.image_view)
    ImageView imgview;
    @BindView(R.id.gifView)
    LinearLayout gifView;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    @BindView(R.id.caption_text_view)
    TextView captionTextView;
    @BindView(R.id.chat_time_bubble_background)
    LinearLayout chatTimeBubbleBackground;
    @BindView(R.id.date_time_text_view)
    TextView chatTimeBubbleTextView;
    @BindView(R.id.imgVwStatus)
    ImageView chatImageBubbleStatus;
    private View mImageViewGroup;

    /**
     * The last chat passed to bindView. It is null until the first bind and is read by
     * getMediaAnswer and getUniqueId.
     */
    private ModelChat modelChat;

    /**
     * The current search-query subscription. It is replaced on every bind, so a reused holder
     * reacts only for the chat it now shows.
     */
    private Disposable mQuerySubscription;

    public ImageModelChatViewHolder(View itemView, Context context, ChatHost chatListAdapterInterface) {
        super(itemView, context, chatListAdapterInterface);

    }

    /**
     * Attaches an observer to the chat text view, setting the text with highlighted matches based on the search text.
     */
    private void attachChatTextViewWithSearchObserver(final SpannableString spannable) {
        // Disposing the previous subscription first stops an older caption from being written back
        // into the reused caption view when the next query arrives.
        if (mQuerySubscription != null) {
            mQuerySubscription.dispose();
        }
        mQuerySubscription = mChatListAdapterInterface.getQuerySubject().subscribe(new Consumer<String>() {
            @Override
            public void accept(String searchTextLength) {
                // The emitted value is the query string itself. The highlighted copy replaces
                // whatever caption bindView set, including the padding and any mention formatting.
                captionTextView.setText(ChatSearchUtils.highlightMatches(spannable, searchTextLength), TextView.BufferType.SPANNABLE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors are only printed. After onError the stream ends, and no highlighting
                // happens until the next bind subscribes again.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void clearView() {
        super.clearView();
        // captionTextView is null once the bindings are unbound, so the whole reset, progress view
        // included, is skipped then.
        if (captionTextView != null) {
            captionTextView.setText("");
            captionTextView.setVisibility(View.GONE);
            downloadProgressBar.setDownloading(false);
        }
    }

    @Override
    public void bindView(final ModelChat chat, final int adapterPosition,
                         final boolean isCompact) {
        super.bindView(chat, adapterPosition, isCompact);
        modelChat = chat;

        // The chat must carry at least one media item. This lookup sits outside the try, so a
        // missing item is not caught below.
        final MediaAnswer answer = chat.getMedia().get(0);

        try {
            // The media item is changed in place with the chat's local timestamp and sender, each
            // only when present, before it reaches MediaProgressManager.
            if (chat.getLocalTimestamp() != null)
                answer.setClientTimestamp(chat.getLocalTimestamp());

            if (Checks.isNotNull(chat.getFromUserId()))
                answer.setSenderId(chat.getFromUserId());

            // This stays null when the host has no group member, and it is passed on as null.
            UUID currentUserId = null;
            if (Checks.isNotNull(mChatListAdapterInterface.getGroupMember())) {
                currentUserId = mChatListAdapterInterface.getGroupMember().getUserId();
            }

            // Any content type containing "gif", such as "image/gif", takes the GIF path with
            // gifView. A null content type throws here and is caught below.
            if (answer.getContentType().contains("gif")) {
                MediaProgressManager.getInstance().bindMediaView(mContext, chat, answer, downloadProgressBar, imgview, gifView, chat.getGroupId(),
                        currentUserId, null, null, false);
            } else {
                // Holders are reused, so a gifView left visible by an earlier GIF row is hidden
                // here.
                gifView.setVisibility(View.GONE);
                MediaProgressManager.getInstance().bindMediaItem(mContext, chat,
                        answer, downloadProgressBar, imgview,
                        chat.getGroupId(), currentUserId, null, null, null);
            }

        } catch (Exception e) {
            // Media binding failures are only logged. The outline, long-press and caption steps
            // below still run.
            e.printStackTrace();
        }


        imgview.setOutlineProvider(new RoundedOutlineProvider(0, 10, 0));
        // Without clipping, the outline only shapes shadows; enabling it makes the image corners
        // follow the outline.
        imgview.setClipToOutline(true);

        setUpLongPressListener(imgview, chat);

        String text;
        // Formatted text wins and goes through mention formatting. Otherwise the raw caption is
        // HTML-encoded, so Html.fromHtml shows "a<b" literally instead of starting a tag.
        if (Checks.isNotNull(chat.getFormattedText())) {
            text = ChatTextUtils.formatMentionsInChat(chat);
        } else {
            text = answer.getCaption() == null ? null : TextUtils.htmlEncode(answer.getCaption());
        }

        // Visibility depends on the raw caption, not on text. A chat with formatted text but an
        // empty caption keeps the caption view hidden.
        if (Checks.isNotEmpty(answer.getCaption())) {
            chatTimeBubbleBackground.setBackground(null);
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));

            captionTextView.setVisibility(View.VISIBLE);
            // Trimming first makes the padding start right after the last visible character.
            text = text.trim();
            //appending this to make way for Time text view
            text += "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";
            captionTextView.setText(Html.fromHtml(text));
        } else {
            captionTextView.setVisibility(View.GONE);

            // With no caption there are two styles. A failed submission (status compared ignoring
            // case) drops the bubble background and uses the toolbar text colour. Every other
            // status gets the time bubble drawable with white text and tint.
            if ("SUBMISSION_FAILED".equalsIgnoreCase(chat.getStatus())) {
                chatTimeBubbleBackground.setBackground(null);
                chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.toolbarTextColor));
                chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                chatTimeBubbleBackground.setBackground(mContext.getResources().getDrawable(R.drawable.background_chat_bubble_time));
                chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.white));
            }
        }

        // A long press on the caption, links included, calls performLongClickAndShowOptions for
        // this chat.
        ChatTextUtils.setLinkClickHandler(mContext, captionTextView, new LongClickListener() {
            @Override
            public void onLongClick() {
                performLongClickAndShowOptions(chat);
            }
        });

        // The search observer highlights the plain encoded caption, or an empty string when there
        // is none, never the mention-formatted text.
        SpannableString spannable = new SpannableString(Html.fromHtml(answer.getCaption() == null ? "" : TextUtils.htmlEncode(answer.getCaption())));
        attachChatTextViewWithSearchObserver(spannable);

    }


    /**
     * Returns a media answer object if a file is in the modelChat object
     *
     * @return null or media answer
     */
    @Override
    public MediaAnswer getMediaAnswer() {

        // Only a null list returns null; an empty list throws on get(0). bindView must have set
        // modelChat first.
        if (modelChat.getMedia() != null) {
            return modelChat.getMedia().get(0);
        }
        return null;
    }


    @Override
    public String getUniqueId() {
        // This throws if called before the first bindView, because modelChat is still null.
        return modelChat.getChatId().toString();
    }

    @Override
    public String getName() {
        // Reads the sender name shown by the inherited name view, so it reflects the last bind.
        return mSenderNameTextView.getText().toString();
    }
}

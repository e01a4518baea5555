/*
 * Renders a text chat message in a list row. bindView builds an HTML string from the message, pads
 * its end with non-breaking spaces and sets it on the text view. It also shows or hides a link
 * preview built from the first media item. The holder is bound many times, so each call refreshes
 * every view it touches. Search highlighting subscribes to the adapter's query stream once per
 * holder and rereads searchSpannable on each emission, so a bind only swaps that field and replays
 * the last query.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatSearchUtils;
import com.callevik.android.widgets.GlideApp;

import app.util.Checks;
import app.util3.ChatTextUtils;
import chat.host.ChatHost;

import java.net.MalformedURLException;
import java.net.URL;

public class P2PModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    //text_view_chat
    @BindView(R.id.text_view_chat)
    public TextView chatTextView;

    @BindView(R.id.chat_link_preview_item)
    View chatLinkPreviewLayout;

    @BindView(R.id.url_image)
    ImageView urlImage;
    @BindView(R.id.url_title_text)
    TextView urlTitle;
    @BindView(R.id.url_description_text)
    TextView urlDescription;

    /**
     * HTML source of the text last shown. bindView parses it twice, once for display and once for
     * the search copy, and clearView resets it to empty.
     */
    private String renderedHtml;

    /**
     * Unhighlighted text of the message currently bound; read by the single search observer.
     */
    private SpannableString searchSpannable;
    /**
     * Redraws the bound text with the most recent query, once a query has been emitted.
     */
    private Runnable searchHighlighter;
    /**
     * Set on the first bind and never cleared, so the holder subscribes to the query stream at
     * most once, however often it is rebound.
     */
    private boolean searchObserverAttached;

    public P2PModelChatViewHolder(View view, Context context, ChatHost chatHost) {
        super(view, context, chatHost);
    }

    /**
     * The first call subscribes. Later calls only store the new text and, if a query has already
     * arrived, rerun the highlighter so the rebound message shows matches for the current query.
     * Until a query arrives, the text set by bindView stays as it is.
     */
    private void attachChatTextViewWithSearchObserver(SpannableString chatSpannable) {
        searchSpannable = chatSpannable;
        if (searchObserverAttached) {
            if (searchHighlighter != null) {
                searchHighlighter.run();
            }
            return;
        }
        searchObserverAttached = true;
        mChatListAdapterInterface.getQuerySubject().subscribe(
                s -> {
                    // The lambda captures the query s but reads searchSpannable only when run, so
                    // after a rebind the latest query is applied to the new message's text.
                    searchHighlighter = () -> chatTextView.setText(ChatSearchUtils.highlightMatches(searchSpannable, s), TextView.BufferType.SPANNABLE);
                    searchHighlighter.run();
                },
                Throwable::printStackTrace
        );
    }

    @Override
    public void clearView() {
        super.clearView();
        // Only the HTML and the visible text are emptied; the search fields are left for the next
        // bindView to replace.
        renderedHtml = "";
        chatTextView.setText("");
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean isSelected) {
        super.bindView(chat, position, isSelected);

        // An empty or null text is replaced by a single space on the model itself, so the change
        // outlasts this bind and the code below always works on non-empty text.
        if(Checks.isNullOrEmpty(chat.getText())) {
            chat.setText(" ");
        }

        String chatText;
        // Formatted text takes the mention-formatting path. Plain text is HTML-escaped so
        // characters such as < and & show literally after Html.fromHtml instead of being read as
        // markup.
        if(Checks.isNotNull(chat.getFormattedText())) {
            chatText = ChatTextUtils.formatMentionsInChat(chat);
        } else {
            chatText = TextUtils.htmlEncode(chat.getText());
        }

        // Only the first media item is considered; hasItems is checked first so get(0) is never
        // reached on an empty list.
        if (Checks.hasItems(chat.getMedia()) && Checks.isNotNull(chat.getMedia()) && Checks.isNotNull(chat.getMedia().get(0)) && Checks.isNotNull(chat.getMedia().get(0).getLinkPreview())) {

            if(Checks.isNotEmpty(chat.getMedia().get(0).getLinkPreview().getTitle())) {
                urlTitle.setText(chat.getMedia().get(0).getLinkPreview().getTitle());
            } else {
                urlTitle.setText(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_preview_available));
            }

            // The description falls back to the link's host. If both the description and the URL
            // are empty, the description is cleared.
            if(Checks.isNotEmpty(chat.getMedia().get(0).getLinkPreview().getDescription())) { //description //link
                urlDescription.setText(chat.getMedia().get(0).getLinkPreview().getDescription());
            } else if(Checks.isNotEmpty(chat.getMedia().get(0).getUrl())) { //link
                String url;
                if (!chat.getMedia().get(0).getUrl().startsWith("http://") && !chat.getMedia().get(0).getUrl().startsWith("https://"))
                    url = "http://" + chat.getMedia().get(0).getUrl();
                else
                    url = chat.getMedia().get(0).getUrl();

                URL parsedUrl = null;
                try {
                    parsedUrl = new URL(url);
                    urlDescription.setText(parsedUrl.getHost());

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A malformed URL sets the description to a single space, unlike the empty
                    // string used when there is no URL at all.
                    urlDescription.setText(" ");
                }
            } else {
                urlDescription.setText("");
            }

            if(Checks.isNotEmpty(chat.getMedia().get(0).getLinkPreview().getImageUrl())) { // image
                GlideApp.with(urlImage.getContext())
                        .load(chat.getMedia().get(0).getLinkPreview().getImageUrl())
                        .placeholder(R.drawable.ic_link_placeholder_image)
                        .into(urlImage);
            } else {
                // Setting the placeholder explicitly stops an image loaded for an earlier message
                // from staying in this reused view.
                urlImage.setImageResource(R.drawable.ic_link_placeholder_image);
            }

            chatLinkPreviewLayout.setVisibility(View.VISIBLE);
            chatLinkPreviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Checks.isNotNull(chat.getMedia().get(0)) && Checks.isNotEmpty(chat.getMedia().get(0).getUrl())) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        if (!chat.getMedia().get(0).getUrl().startsWith("http://") && !chat.getMedia().get(0).getUrl().startsWith("https://"))
                            i.setData(Uri.parse("http://" + chat.getMedia().get(0).getUrl()));
                        else
                            i.setData(Uri.parse(chat.getMedia().get(0).getUrl()));

                        mContext.startActivity(i);
                    }
                }
            });

            setUpLongPressListener(chatLinkPreviewLayout, chat);
        } else {
            chatLinkPreviewLayout.setVisibility(View.GONE);
        }

        if (chat.fromSelf()) {
            // Html.fromHtml collapses plain whitespace, so non-breaking &#160; entities are used
            // to pad the end of the text. Sent messages get more padding than received ones.
            renderedHtml = chatText.trim() + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;";
            // Messages in the submission-failed state get extra trailing entities after the normal
            // padding.
            renderedHtml = renderedHtml +
                    (ModelChat.isInSubmissionFailedState(chat) ? "&#160;&#160;&#160;&#160" : "");
            // "\r\n" is replaced before "\n". In the other order "a\r\nb" would become "a\r<br/>b"
            // with a stray carriage return; this order yields "a<br/>b".
            renderedHtml = renderedHtml.replace("\r\n", "<br/>");
            renderedHtml = renderedHtml.replace("\n", "<br/>");


            chatTextView.setText(Html.fromHtml(renderedHtml));
        } else {
            // chatText is trimmed first so only the fixed padding, not leftover whitespace from
            // the message, sits at the end.
            renderedHtml = chatText.trim()
                    + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;";
            renderedHtml = renderedHtml.replace("\r\n", "<br/>");
            renderedHtml = renderedHtml.replace("\n", "<br/>");

            chatTextView.setText(Html.fromHtml(renderedHtml));
        }

        // setBreakStrategy exists only from API 23 (M), so older devices keep the default line
        // breaking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            chatTextView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }
        // Link taps are wired through ChatTextUtils, which gets a callback that runs the inherited
        // long-click-and-options action for this message.
        ChatTextUtils.setLinkClickHandler(mContext, chatTextView, () -> P2PModelChatViewHolder.this.performLongClickAndShowOptions(chat));

        // A fresh parse of the same HTML gives the search observer an unhighlighted copy, so each
        // highlight starts from plain text instead of stacking on earlier spans.
        attachChatTextViewWithSearchObserver(new SpannableString(Html.fromHtml(renderedHtml)));
    }
}

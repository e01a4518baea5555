/*
 * Fills one chat row for a message whose first attachment is a document. It shows the file name, a
 * size-and-extension line and an escaped caption. Downloaded PDFs get a first-page thumbnail,
 * rendered with PdfRenderer and cached in memory under the chat id. Download progress is handed to
 * MediaProgressManager. Taps open the local file or a full-screen gallery. bindView runs on every
 * recycle and stores the message in modelChat, which getMediaAnswer and getUniqueId read later.
 */
package com.callevik.android.ui.chat.viewholders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.Html;
import android.text.TextUtils;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.bridatro.FileUtils2;
import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.FileUtilities;
import app.util3.MediaProgressManager;
import chat.host.ChatHost;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import memorycache.BitmapMemoryCache;
import outline.RoundedOutlineProvider;

import java.io.File;
import java.util.UUID;

public class DocumentModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements
    BaseMediaInterface {

  @BindView(R.id.image_view_pdf)
  ImageView pdfImageView;

  @BindView(R.id.image_view)
  ImageView imgview;

  @BindView(R.id.text_view_file_info)
  TextView fileInfoTextView;

  @BindView(R.id.downloadProgressView)
  DownloadProgressView downloadProgressBar;

  @BindView(R.id.topicTitleTextView)
  TextView topicTitleTextView;

  @BindView(R.id.text_view_caption)
  TextView captionTextView;

  @BindView(R.id.caption_layout)
  RelativeLayout captionLayout;

  /**
   * Holds the last page thumbnail rendered in bindView. A cache hit leaves it unchanged, and a
   * failed render sets it to null.
   */
  private Bitmap bitmap = null;

  /**
   * Set by bindView, so getMediaAnswer and getUniqueId only work after a bind.
   */
  private ModelChat modelChat;
  private View mMediaViewGroup;

  public DocumentModelChatViewHolder(View view, Context context, ChatHost chatHost) {
    super(view, context, chatHost);
  }


  /**
   * Installs a rounded outline and turns on outline clipping, so the thumbnail is drawn inside
   * that shape. It is called only on the render path, not on cache hits.
   */
  private void setImageCorner(ImageView view) {
    int cornerRadius = 4;
    view.setOutlineProvider(new RoundedOutlineProvider(1, cornerRadius,
        0));
    view.setClipToOutline(true);
  }

  @Override
  public void clearView() {
    super.clearView();
    // Resets the progress view so a recycled row does not keep showing the previous item's
    // download.
    downloadProgressBar.setDownloading(false);
  }


  @Override
  public MediaAnswer getMediaAnswer() {
    if (modelChat.getMedia() != null) {
      return modelChat.getMedia().get(0);
    }
    return null;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void bindView(final ModelChat chat, int position, boolean isSelected) {
    super.bindView(chat, position, isSelected);
    // Only the first attachment is shown. The same object is passed to the progress manager and
    // both click handlers.
    final MediaAnswer answer = chat.getMedia().get(0);
    modelChat = chat;
    topicTitleTextView.setVisibility(View.VISIBLE);
    String titleTopic = answer.getName();
    topicTitleTextView.setText(titleTopic);

    fileInfoTextView.setVisibility(View.VISIBLE);
    final String fileInfo;
    // For example, size "2 MB" and name "report.pdf" give "2 MB • PDF". If either is null, the
    // line is hidden.
    if (Checks.isNotNull(answer.getName()) && Checks.isNotNull(answer.getDisplaySize())) {
      fileInfo = answer.getDisplaySize() + " " + '\u2022' + " " + FileUtilities.getFileExtension(
          answer.getName()).toUpperCase();
      fileInfoTextView.setText(fileInfo);
    } else {
      fileInfoTextView.setVisibility(View.GONE);
    }
    String caption;
    // Formatted text wins: mentions are formatted from the whole chat. Otherwise the raw caption
    // is HTML-escaped, so its markup shows as literal text after fromHtml.
    if (Checks.isNotNull(chat.getFormattedText())) {
      caption = ChatTextUtils.formatMentionsInChat(chat);
    } else {
      caption = answer.getCaption() == null ? null : TextUtils.htmlEncode(answer.getCaption());
    }
    // Visibility depends on the attachment's caption being non-empty, even when the shown text
    // came from the formatted-text path.
    if (Checks.isNotEmpty(answer.getCaption())) {
      captionLayout.setVisibility(View.VISIBLE);
      captionTextView.setVisibility(View.VISIBLE);
      // trailing non-breaking spaces keep room for the bubble's time stamp
      String htmlText = caption.trim()
          + "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";

      // fromHtml turns the entities into non-breaking spaces; the caption's own markup was escaped
      // above.
      Spanned spanned = Html.fromHtml(htmlText);

      captionTextView.setText(spanned);
    } else {
      captionLayout.setVisibility(View.GONE);
      captionTextView.setVisibility(View.GONE);
    }

    // ChatTextUtils handles link taps in the caption, and a long press on a link opens the row's
    // options for this chat.
    ChatTextUtils.setLinkClickHandler(mContext, captionTextView, new LongClickListener() {
      @Override
      public void onLongClick() {
        performLongClickAndShowOptions(chat);
      }
    });

    // Sender id and local timestamp are copied onto the attachment before it goes to the progress
    // manager and the gallery launch below.
    if (Checks.isNotNull(chat.getFromUserId())) {
      answer.setSenderId(chat.getFromUserId());
    }

    if (chat.getLocalTimestamp() != null) {
      answer.setClientTimestamp(chat.getLocalTimestamp());
    }

    // A thumbnail appears only for files with a local path whose content type contains the PDF
    // MIME string. Other documents hide the preview.
    if (answer.getLocalUri() != null && answer.getContentType().contains("application/pdf")) {
      pdfImageView.setVisibility(View.VISIBLE);
      // The cache key is the chat id as a string, so a message's PDF is rendered again only after
      // its entry leaves the cache.
      if (BitmapMemoryCache.getInstance().get(String.valueOf(chat.getChatId())) == null) {
        File file = new File(answer.getLocalUri());
        // render the first page as the document thumbnail
        try (ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file,
            ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            PdfRenderer.Page rendererPage = pdfRenderer.openPage(0)) {
          int rendererPageWidth = rendererPage.getWidth();
          int rendererPageHeight = rendererPage.getHeight();
          // The bitmap is the page's own size at 4 bytes per pixel (the renderer takes only
          // ARGB_8888). For example, a 612×792 page takes about 1.9 MB.
          bitmap = Bitmap.createBitmap(rendererPageWidth, rendererPageHeight,
              Bitmap.Config.ARGB_8888);
          rendererPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (Exception e) {
          // Any failure while opening or rendering leaves the bitmap null. The null is not cached
          // and clears the image view, so the next bind tries again.
          e.printStackTrace();
          bitmap = null;
        }
        setImageCorner(pdfImageView);

        if (bitmap != null) {
          BitmapMemoryCache.getInstance().put(chat.getChatId().toString(), bitmap);
        }

        pdfImageView.setImageBitmap(bitmap);
      } else {
        pdfImageView.setImageBitmap(
            BitmapMemoryCache.getInstance().get(String.valueOf(chat.getChatId())));
      }
    } else {
      pdfImageView.setVisibility(View.GONE);
    }

    // Stays null when the adapter has no contact. It is passed to both the progress manager and
    // the gallery launch.
    UUID contactId = null;
    if (Checks.isNotNull(mChatListAdapterInterface.getContact())) {
      contactId = mChatListAdapterInterface.getContact().getUserId();
    }
    MediaProgressManager.getInstance()
        .bindMediaItem(mContext, chat, answer, downloadProgressBar, imgview, chat.getGroupId(),
            contactId, null, null, null);

    setUpLongPressListener(pdfImageView, chat);
    final UUID finalContactId = contactId;
    pdfImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (answer.getLocalUri() != null) {
          FileUtils2.openFile(mContext,
              answer.getLocalUri());
        }
      }
    });

    topicTitleTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Title taps do nothing until the file has a local path. Document MIME types go to
        // FileUtils2.openFile; anything else opens full screen with a shared-element transition
        // from the thumbnail.
        if (Checks.isNotNull(answer.getLocalUri())) {
          if (FileUtilities.isDocumentMime(answer.getContentType())) {
            FileUtils2.openFile(imgview.getContext(),
                answer.getLocalUri());
            return;
          }
          pdfImageView.setTransitionName("imageMain");
          // Casts the context to Activity, so this path needs a holder built with an Activity
          // context.
          GalleryInFullScreenActivity.launchActivityWithTransition(answer,
              chat.getGroupId(), finalContactId,
              null,
              null, pdfImageView, (Activity) mContext);
        }
      }
    });

  }

  @Override
  public String getName() {
    return mSenderNameTextView.getText().toString();
  }


  @Override
  public String getUniqueId() {
    // Throws NullPointerException if called before bindView, since modelChat is still null.
    return modelChat.getChatId().toString();
  }
}

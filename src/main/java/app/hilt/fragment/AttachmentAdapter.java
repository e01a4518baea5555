/*
 * Shows a list of MediaAnswer attachments in a RecyclerView, with one row layout for each kind of
 * content. getItemViewType maps each item's content type to a code from 0 to 4. RecyclerView
 * passes that code to onCreateViewHolder, which picks the layout and holder class.
 * onBindViewHolder casts the holder back by the same code and calls its bind method. The bind
 * methods fill the preview and then call bindSelectionState, which colours the row by the item's
 * selected flag and reports taps to the AttachmentClickListener. The adapter keeps the caller's
 * list, so that list should change only alongside RecyclerView notify calls.
 */
package app.hilt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bridatro.VideoThumbnailLoader;
import app.util.Checks;
import app.util3.MediaImageLoader;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Replaced by the constructor with the caller's list itself, not a copy.
     */
    private ArrayList<MediaAnswer> attachments = new ArrayList<MediaAnswer>();
    private Context context;
    /**
     * Overwritten by every getItemViewType call with the item at that position; no other method in
     * this class reads it.
     */
    private MediaAnswer selectedAttachment;

    /**
     * One loader shared by all video rows.
     */
    private VideoThumbnailLoader cacheHelper;

    /**
     * One retriever shared by all audio rows; each posted audio task points it at a new data
     * source before reading embedded artwork.
     */
    private MediaMetadataRetriever thumbnailRetriever;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; audio artwork is read and set on that thread.
     */
    private Handler mainHandler = new Handler();
    private AttachmentClickListener selectionListener;

    /**
     * The listener receives row taps through bindSelectionState.
     */
    public AttachmentAdapter(Context context, ArrayList<MediaAnswer> attachments,
                             AttachmentClickListener selectionListener) {
        this.attachments = attachments;
        this.context = context;
        this.selectionListener = selectionListener;

        cacheHelper = new VideoThumbnailLoader();
        thumbnailRetriever = new MediaMetadataRetriever();

    }


    /**
     * Types are matched by substring in this order, and the first match wins: "image/jpeg" gives
     * 0, "audio/mpeg" 1, "video/mp4" 2 and "text/plain" 3, while "application/pdf" falls through
     * to 4. A null content type throws here. These codes must match the cases in
     * onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        selectedAttachment = attachments.get(position);
        System.out.println("get Item Type:" + selectedAttachment.getContentType());

        int viewType = 0;
        if (selectedAttachment.getContentType().contains("image")) { //Image type
            viewType = 0;
        } else if (selectedAttachment.getContentType().contains("audio")) { //Audio type
            viewType = 1;
        } else if (selectedAttachment.getContentType().contains("video")) { //Video type
            viewType = 2;
        } else if (selectedAttachment.getContentType().contains("text/plain")) { //Text type
            viewType = 3;
        } else {
            viewType = 4; //Other Formats Type
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type instead of recomputing it, so each cast matches
        // the class onCreateViewHolder built for that code.
        switch (holder.getItemViewType()) {
            case 0:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.bindImage(attachments.get(position));
                break;
            case 1:
                AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                audioViewHolder.bindAudio(attachments.get(position));
                break;
            case 2:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.bindVideo(attachments.get(position));
                break;
            case 3:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.bindText(attachments.get(position));
                break;
            case 4:
                DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;
                documentViewHolder.bindDocument(attachments.get(position));
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Any code outside 0 to 4 leaves this null, but getItemViewType returns only 0 to 4.
        RecyclerView.ViewHolder viewHolder = null;
        switch (i) {
            case 0:
                // Every layout is inflated from the unwrapped parent context with attachToRoot
                // false, which leaves RecyclerView to add the row.
                View view = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.select_attachment_item, parent, false);
                viewHolder = new ImageViewHolder(view);
                break;
            case 1:
                View audioView = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.select_attachment_audio_item, parent, false);
                viewHolder = new AudioViewHolder(audioView);
                break;
            case 2:
                View videoView = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.select_attachment_video_item, parent, false);
                viewHolder = new VideoViewHolder(videoView);
                break;
            case 3:
                View textView = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.select_attachment_text_item, parent, false);
                viewHolder = new TextViewHolder(textView);
                break;
            case 4:
                View documentView = LayoutInflater.from(UiUtils.unwrapContext(parent.getContext())).inflate(R.layout.select_attachment_document_item, parent, false);
                viewHolder = new DocumentViewHolder(documentView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }


    /**
     * Row for image attachments: a thumbnail from the local file and a selectable frame.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        FrameLayout selectionFrame;

        ImageViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imageView_select_attachment);
            selectionFrame = (FrameLayout) view.findViewById(R.id.linear_selecter);
        }

        public void bindImage(MediaAnswer imageAnswer) {
            // With no local URI the picture is cleared. The selection colour and the click
            // listener are always rebound.
            if (Checks.isNotNull(imageAnswer.getLocalUri())) {

                MediaImageLoader.displayLocalFileIfExists(imageAnswer.getLocalUri(), thumbnail, context, Boolean.FALSE);
            } else {
                thumbnail.setImageDrawable(null);
            }
            // getAdapterPosition is read at bind time, and the tap handler keeps reporting that
            // value until the row is bound again.
            bindSelectionState(getAdapterPosition(), imageAnswer, selectionFrame);
        }
    }

    /**
     * Row for audio attachments: shows embedded cover art when the file has it, otherwise a
     * picture icon.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {

        FrameLayout selectionFrame;

        private ImageView artwork;


        public AudioViewHolder(View view) {
            super(view);
            artwork = (ImageView) view.findViewById(R.id.imageView_select_attachment);
            selectionFrame = (FrameLayout) view.findViewById(R.id.linear_selecter);
        }

        public void bindAudio(final MediaAnswer audioAnswer) {

            // Without a local URI this method changes nothing on the row: no artwork, selection
            // colour or click handling.
            if (Checks.isNotNull(audioAnswer.getLocalUri())) {
                // The artwork step is posted to mainHandler instead of running inline, so it runs
                // after this bind returns, and the shared retriever is re-pointed by each posted
                // task.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            thumbnailRetriever.setDataSource(audioAnswer.getLocalUri());
                            byte[] data = thumbnailRetriever.getEmbeddedPicture();
                            // getEmbeddedPicture returns null when the file carries no cover art,
                            // and the picture icon is used then.
                            if (data != null) {
                                Bitmap artworkBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                System.out.println("bitmap: " + artworkBitmap);
                                artwork.setImageBitmap(artworkBitmap);
                            } else {
                                artwork.setImageResource(R.drawable.ic_picture_icon);
                            }
                        } catch (Exception e) {
                            // A data-source or decode failure is only logged, and the row keeps
                            // whatever image it already had.
                            e.printStackTrace();
                        }
                    }
                });

                bindSelectionState(getAdapterPosition(), audioAnswer, selectionFrame);
            }


        }
    }

    /**
     * Row for video attachments: shows ic_video and then hands the view to the thumbnail loader.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        FrameLayout selectionFrame;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imageView_select_attachment);
            selectionFrame = (FrameLayout) view.findViewById(R.id.linear_selecter);
        }

        public void bindVideo(MediaAnswer videoAnswer) {
            // The tag and placeholder are set before loadThumbnail is called, so the view already
            // carries this row's URI and a fresh image when the loader gets it.
            thumbnail.setTag(videoAnswer.getLocalUri());
            thumbnail.setImageResource(R.drawable.ic_video);

            cacheHelper.loadThumbnail(videoAnswer.getLocalUri(), thumbnail);
            bindSelectionState(getAdapterPosition(), videoAnswer, selectionFrame);
        }
    }

    /**
     * Row for plain-text attachments; it shows only the attachment's name.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        FrameLayout selectionFrame;

        public TextViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.textView_select_attachment);
            selectionFrame = (FrameLayout) view.findViewById(R.id.linear_selecter);
        }

        public void bindText(MediaAnswer textAnswer) {
            nameText.setText(textAnswer.getName());
            bindSelectionState(getAdapterPosition(), textAnswer, selectionFrame);
        }
    }

    /**
     * Row for every other content type; it picks a file-type icon by substring of the content
     * type.
     */
    class DocumentViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, typeIcon;
        FrameLayout selectionFrame;

        public DocumentViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.imageView_select_attachment);
            typeIcon = (ImageView) view.findViewById(R.id.imageView_select_attachment_type);
            selectionFrame = (FrameLayout) view.findViewById(R.id.linear_selecter);
        }

        public void bindDocument(MediaAnswer documentAnswer) {

            // Only the PDF case shows the extra type icon and every other branch hides it, so a
            // recycled row does not keep a stale one. Because matching uses substrings, a type
            // carrying parameters after the base type still matches.
            if (documentAnswer.getContentType().contains("application/msword") || documentAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) { //Word type documents
                typeIcon.setVisibility(View.GONE);
                thumbnail.setImageResource(R.drawable.ic_word);
            } else if (documentAnswer.getContentType().contains("application/pdf")) { //PDF type documents
                typeIcon.setVisibility(View.VISIBLE);
                thumbnail.setImageResource(R.drawable.ic_pdf);
            } else if (documentAnswer.getContentType().contains("text/plain")) { //Text type documents
                typeIcon.setVisibility(View.GONE);
            } else if (documentAnswer.getContentType().contains("application/vnd.ms-powerpoint") || documentAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) { //presentation type documents
                typeIcon.setVisibility(View.GONE);
                thumbnail.setImageResource(R.drawable.ic_ppt);
            } else if (documentAnswer.getContentType().contains("application/vnd.ms-excel") || documentAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) { //Excel type documents
                typeIcon.setVisibility(View.GONE);
                thumbnail.setImageResource(R.drawable.ic_excel);
            }else if(documentAnswer.getContentType().contains("application/vnd.android.package-archive")){ //APK Type files
                typeIcon.setVisibility(View.GONE);
                thumbnail.setImageResource(R.drawable.ic_file);
            } else { //Other type documents
                typeIcon.setVisibility(View.GONE);
                thumbnail.setImageResource(R.drawable.ic_file);
            }

            bindSelectionState(getAdapterPosition(), documentAnswer, selectionFrame);
        }


    }

    /**
     * Colours the frame with colorAccent when the item is selected and transparent otherwise, then
     * replaces the frame's click listener. Each tap reports the bind-time position, a count of 1
     * and the frame itself as the view.
     */
    private void bindSelectionState(final int position, MediaAnswer attachment, final FrameLayout selectionLayout) {
        if (attachment.isSelected()) {
            selectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            selectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_color));
        }

        selectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionListener.onAttachmentClicked(position, 1, selectionLayout);
            }
        });
    }

}

/*
 * Shows document media items in a RecyclerView, one row per item with a type icon, a title and a
 * size line. onCreateViewHolder inflates the row, and its ViewHolder binds the views.
 * onBindViewHolder then fills them from the item's MediaAnswer and makes the title area open the
 * file through FileUtilities with the adapter's context.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.ui.media.BaseMediaInterface;

import app.util3.FileUtilities;

import java.util.ArrayList;

public class DocumentCustomAdapter extends RecyclerView.Adapter<DocumentCustomAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept, not copied, so later changes to it show only after the adapter is
     * notified; a null list counts as empty.
     */
    private ArrayList<BaseMediaInterface> mediaList;

    public DocumentCustomAdapter(Context pContext, ArrayList<BaseMediaInterface> pMediaList) {
        this.context = pContext;
        this.mediaList = pMediaList;

    }

    @Override
    public int getItemCount() {
        return  mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The icon tests below use contains, so a content type with extra parameters still
        // matches. They run Word, PDF, PowerPoint, Excel in that order; for example,
        // "application/vnd.ms-excel" fails the first three and gets ic_excel.
        final BaseMediaInterface mediaItem = mediaList.get(position);

        // Pick the icon from the document's content type
        if (mediaItem.getMediaAnswer().getContentType().contains("application/msword") ||
                mediaItem.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            holder.imageView.setImageResource(R.drawable.ic_word);
        } else if (mediaItem.getMediaAnswer().getContentType().contains("application/pdf")) {
            holder.imageView.setImageResource(R.drawable.ic_pdf);
        } else if (mediaItem.getMediaAnswer().getContentType().contains("application/vnd.ms-powerpoint") ||
                mediaItem.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")){
            holder.imageView.setImageResource(R.drawable.ic_ppt);
        } else if(mediaItem.getMediaAnswer().getContentType().contains("application/vnd.ms-excel") ||
                mediaItem.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){
            holder.imageView.setImageResource(R.drawable.ic_excel);
        } else {
            // Every path sets an icon, so a recycled row never keeps the previous item's icon.
            holder.imageView.setImageResource(R.drawable.ic_file);
        }

        if(mediaItem.getMediaAnswer().getName() != null){
            holder.titleTextView.setText(mediaItem.getMediaAnswer().getName());
        } else {
            // A null name shows the no_name string, replacing whatever title the recycled row
            // held.
            holder.titleTextView.setText(R.string.no_name);
        }

        if(mediaItem.getMediaAnswer() != null){
            holder.infoTextView.setText(mediaItem.getMediaAnswer().getDisplaySize());
        }

        // A new listener is set on every bind, replacing the recycled row's old one, and it
        // captures mediaItem, so a tap opens the item last bound to this row.
        holder.titleAndInfoRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileUtilities.openAnswerFile(context,mediaItem.getMediaAnswer());
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_document_view,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_info_relative_layout)
        RelativeLayout titleAndInfoRelativeLayout;

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.title_text_view)
        TextView titleTextView;

        @BindView(R.id.info_text_view)
        TextView infoTextView;

        @BindView(R.id.date_text_view)
        TextView dateTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows one link-type media item in a list. bindView parses the item's media info into a
 * MediaAnswer and fills an image, title, description and URL text from its link preview. A tap
 * opens the URL in an ACTION_VIEW activity. When the owning fragment's group member is a super
 * admin, a long press or the option button opens a one-entry Delete menu. That entry calls the
 * directory delete API, and its result callback removes the item from the media repository and
 * asks the fragment to refresh. clearView blanks the three text views so the holder can be reused.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.mediaDirectory.MediaFragment;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.widgets.GlideApp;

import app.util.Checks;
import app.dialogs.SpinnerDialogFragment;
import api.ApiClient;
import api.DirectoryApi;
import api.ItemClickListener;
import api.ResultCallback;
import holders.BaseViewHolder;
import navigation.AppContainer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LinkPreviewModelMediaViewHolder extends BaseViewHolder<ModelMedia> {

    /**
     * Used for string resources and to start the link-opening activity.
     */
    private Context context;
    /**
     * Supplies the group id for deletion, the group member whose role gates the options, and
     * refreshMedia after a delete.
     */
    private MediaFragment fragment;
    @BindView(R.id.link_preview_layout)
    public RelativeLayout linkPreviewLayout;

    @BindView(R.id.optionButton)
    ImageView options;
    @BindView(R.id.url_image)
    ImageView urlImage;
    @BindView(R.id.url_title_text)
    TextView urlTitleText;
    @BindView(R.id.url_description_text)
    TextView urlDescriptionText;
    @BindView(R.id.preview_url_text)
    TextView previewUrlText;
    private List<BaseMediaInterface> mediaInterfaces;
    private boolean optionsEnabled;


    public LinkPreviewModelMediaViewHolder(View itemView, Context context, MediaFragment fragment, List<BaseMediaInterface> mediaInterfaces, boolean optionsEnabled) {
        super(itemView);
        // The @BindView fields stay null until ButterKnife.bind runs, so it has to come before any
        // use of them.
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.fragment = fragment;
        this.mediaInterfaces = mediaInterfaces;
        this.optionsEnabled = optionsEnabled;
    }


    /**
     * The dialog lists only Delete, so any item click deletes without checking the position. The
     * request sends the fragment's group id, the media's directory id and its media id as a
     * string, with a deleting message. Inside the callback, any exception is printed and
     * swallowed, so a failed local delete or refresh does not crash the list.
     */
    private void showOptionsMenu(ModelMedia media) {
        ArrayList<String> options = new ArrayList<>();
        options.add(context.getString(R.string.delete));
        String tag = "optionsList";
        ItemClickListener listener = new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog, Object item) {
                new Preferences(ApplicationFile.getInstance());
                ApiClient.enqueueWithExecutor(ApiClient.getInstance()
                        .createService(DirectoryApi.class)
                        .deleteDirectoryMedia(fragment.groupId, media.getDirectoryId(), media.getMediaId().toString()), context.getString(R.string.deleting_media), new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        try {
                            AppContainer.Companion.getInstance().getMediaRepository().deleteMedia(media.getMediaId());
                            Bundle data = new Bundle();
                            data.putBoolean("mediaDeleted", true);
                            Intent intent1 = new Intent();
                            intent1.putExtras(data);
                            fragment.refreshMedia();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        SpinnerDialogFragment.showListWithCallback(options, tag, null, true, listener);

    }

    @Override
    public void clearView() {
        if (Checks.isNotNull(urlTitleText)) {
            urlTitleText.setText("");
        }
        if (Checks.isNotNull(urlDescriptionText)) {
            urlDescriptionText.setText("");
        }

        if (Checks.isNotNull(previewUrlText)) {
            previewUrlText.setText("");
        }

    }

    @Override
    public void bindView(final ModelMedia media, int position) {

        // If the answer or its link preview is null, none of the fields below are filled. A reused
        // view then keeps the previous item's image and texts.
        MediaAnswer answer = ModelMedia.getMediaAnswerObject(media.getMediaInfo());
        if (Checks.isNotNull(answer) && Checks.isNotNull(answer.getLinkPreview())) {

            // With an image URL, Glide loads it and shows the placeholder meanwhile. Without one,
            // the placeholder is set directly so a recycled view does not keep an old picture.
            if (Checks.isNotEmpty(answer.getLinkPreview().getImageUrl())) {

                GlideApp.with(urlImage.getContext())
                        .load(answer.getLinkPreview().getImageUrl())
                        .placeholder(R.drawable.ic_link_placeholder_image)
                        .into(urlImage);

            } else {
                urlImage.setImageResource(R.drawable.ic_link_placeholder_image);
            }

            if (Checks.isNotEmpty(answer.getLinkPreview().getTitle())) {
                urlTitleText.setText(answer.getLinkPreview().getTitle());
            } else {
                urlTitleText.setText(context.getString(R.string.no_preview_available));
            }

            // Without a description, the URL's host is shown instead, and with no URL at all the
            // description is left untouched.
            if (Checks.isNotEmpty(answer.getLinkPreview().getDescription())) {
                urlDescriptionText.setText(answer.getLinkPreview().getDescription());
            } else {
                if (Checks.isNotEmpty(answer.getUrl())) {
                    String urlWithHttp = answer.getUrl();
                    if (!answer.getUrl().startsWith("http://") && !answer.getUrl().startsWith("https://")) {
                        urlWithHttp = "http://" + answer.getUrl();
                    }
                    try {
                        URL url = new URL(urlWithHttp);
                        urlDescriptionText.setText(url.getHost());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // An unparsable URL leaves a single space in the description.
                        urlDescriptionText.setText("" + " ");

                    }
                }
            }

            // Shows the raw URL without any added scheme. An empty URL leaves the earlier text in
            // place.
            if (Checks.isNotEmpty(answer.getUrl())) {
                previewUrlText.setText(answer.getUrl());
            }
        }

        // This listener is set even when no preview was found. It reads the answer at click time
        // and does nothing without a URL.
        linkPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Checks.isNotNull(answer) && Checks.isNotEmpty(answer.getUrl())) {
                    Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
                    if (!answer.getUrl().startsWith("http://") && !answer.getUrl().startsWith("https://")) {
                        openLinkIntent.setData(Uri.parse("http://" + answer.getUrl()));
                    } else {
                        openLinkIntent.setData(Uri.parse(answer.getUrl()));
                    }
                    context.startActivity(openLinkIntent);
                }
            }
        });


        // The listeners check the role again when the event fires, so a member who lost super
        // admin after binding cannot open the menu.
        if (fragment.groupMember.isSuperAdmin()) {
            options.setVisibility(View.VISIBLE);
            linkPreviewLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (fragment.groupMember.isSuperAdmin()) {
                        showOptionsMenu(media);
                    }
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });

            options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment.groupMember.isSuperAdmin()) {
                        showOptionsMenu(media);
                    }
                }
            });

        } else {
            options.setVisibility(View.GONE);
            // Only the long-press listener is removed here. The hidden option button keeps
            // whatever handler it had, and that handler still checks the role before acting.
            linkPreviewLayout.setOnLongClickListener(null);
        }
    }


}

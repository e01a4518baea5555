/*
 * Builds a news-feed post for a company node from a caption and at most one attachment (image,
 * video or document), and stores it locally before anything is sent. start() passes the node and
 * company ids as extras, and onCreate reads them. The attach area opens a picker dialog, and
 * results come back through onActivityResult or the EasyImage handler into attachMedia, which
 * records the attachment in mediaAnswer and switches postType to MEDIA. On submit, a post with an
 * attachment is queued and handed to the upload job. A text-only post is queued and sent by the
 * presenter, which calls close() when done.
 */
package com.callevik.android.ui.createPost;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.EasyImageListenerAdapter;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.R;
import com.callevik.android.adapters.AttachmentOptionAdapter;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.widgets.GlideApp;

import app.formfields.DialogBuilder;
import app.forms2.ImagePickerClickListener;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.FileUtilities;
import app.util3.UiUtils;

import outline.RoundedOutlineProvider;

import ui.contract.ActionCallback;
import ui.contract.OnSecondaryListener;
import ui.contract.ValueHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class CreatePostActivity extends BaseActivity implements
        CreatePostView {

    /**
     * Set by CreatePostMembersInjector during inject(). Only the text-only submit path uses it.
     */
    CreatePostPresenter<CreatePostView> presenter;

    /**
     * Holds "TEXT" or "MEDIA". onCreate and the cancel button set "TEXT", and every successful
     * attach sets "MEDIA". createPostModel copies it into the post.
     */
    String postType;
    String companyId;
    String nodeId;
    /**
     * The current attachment, or null when there is none. Whether it is null decides which submit
     * path runs.
     */
    MediaAnswer mediaAnswer;

    /**
     * Replaced by a fresh model on every accepted submit tap, so it never carries data from an
     * earlier tap.
     */
    SPNewsFeedModel post;

    @BindView(R.id.attach_media_relative_layout)
    RelativeLayout attachMediaRelativeLayout;

    @BindView(R.id.caption_edit_text)
    EditText captionEditText;

    @BindView(R.id.attached_media_image_view)
    ImageView attachedMediaImageView;

    @BindView(R.id.create_post_material_button)
    Button createPostMaterialButton;

    @BindView(R.id.cancel_post_material_button)
    Button cancelPostMaterialButton;

    @BindView(R.id.toolbar)
    Toolbar createPostToolbar;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    /**
     * Reads the extras under the same keys that start() writes.
     */
    private void readIntentExtras() {
        setNodeId((String) getIntent().getExtras().get("NODE_ID"));
        setCompanyId((String) getIntent().getExtras().get("COMPANY_ID"));
    }


    private void setupAttachedMediaOutline() {
        // Applied again on every attach; the outline clips the image to the provider's shape.
        attachedMediaImageView.setOutlineProvider(new RoundedOutlineProvider(4, 2, 2));
        attachedMediaImageView.setClipToOutline(true);
    }

    /**
     * Picks an icon by substring match on the content type, so a type with extra parameters still
     * matches. The first matching branch wins, and any type not listed gets the generic file icon.
     */
    private void setDocumentIcon(final ImageView imageView, final MediaAnswer mediaAnswer) {
        /** Word Document **/
        if (mediaAnswer.getContentType().contains("application/msword") ||
                mediaAnswer.getContentType().contains(
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            imageView.setImageResource(R.drawable.ic_word);
        } else if (mediaAnswer.getContentType().contains("application/pdf")) {
            imageView.setImageResource(R.drawable.ic_pdf);

        } else if (mediaAnswer.getContentType().contains("application/vnd.ms-powerpoint")
                || mediaAnswer.getContentType().contains(
                "application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            imageView.setImageResource(R.drawable.ic_ppt);

        } else if (mediaAnswer.getContentType().contains("application/vnd.ms-excel") ||
                mediaAnswer.getContentType().contains(
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            imageView.setImageResource(R.drawable.ic_excel);

        } else if (mediaAnswer.getContentType().contains("application/vnd.android.package-archive")) {
            imageView.setImageResource(R.drawable.ic_file);
            /** APK **/

        } else {
            imageView.setImageResource(R.drawable.ic_file);
        }
    }

    /**
     * Glide shows the placeholder resource until the image at the given path or URL has loaded
     * into the view.
     */
    private void loadImage(final ImageView imageView, final String url, final int placeHolderId) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolderId)
                .into(imageView);
    }

    /**
     * Does nothing for a null or empty path. Otherwise the attachment is stored before the type is
     * checked, so a mediaType other than image, video or document still counts as attached, but
     * the preview is not updated.
     */
    private void attachMedia(String path, final String mediaType) {


        if (Checks.isNotEmpty(path)) {

            final MediaAnswer attachedMediaAnswer = new MediaAnswer(path);
            setMediaAnswer(attachedMediaAnswer);
            setupAttachedMediaOutline();

            if (Checks.stringsEqualIgnoreCase(mediaType, "image")) {

                // Only the image and video branches overwrite the content type. The document
                // branch keeps whatever type the MediaAnswer already has, because setDocumentIcon
                // needs it.
                attachedMediaAnswer.setContentType(mediaType);

                attachedMediaImageView.setVisibility(View.VISIBLE);
                attachMediaRelativeLayout.setVisibility(View.INVISIBLE);

                attachedMediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                attachedMediaImageView.setPadding(0, 0, 0, 0);
                // Padding and scale type change in place, so a new layout and redraw are requested
                // before loading.
                attachedMediaImageView.requestLayout();
                attachedMediaImageView.invalidate();

                loadImage(attachedMediaImageView, attachedMediaAnswer.getLocalUri(), R.drawable.placeholder_image);


            } else if (Checks.stringsEqualIgnoreCase(mediaType, "video")) {

                attachedMediaAnswer.setContentType(mediaType);

                attachedMediaImageView.setVisibility(View.VISIBLE);
                attachMediaRelativeLayout.setVisibility(View.INVISIBLE);

                attachedMediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                attachedMediaImageView.setPadding(0, 0, 0, 0);
                attachedMediaImageView.requestLayout();
                attachedMediaImageView.invalidate();

                loadImage(attachedMediaImageView, attachedMediaAnswer.getLocalUri(), R.drawable.placeholder_image);


            } else if (Checks.stringsEqualIgnoreCase(mediaType, "document")) {

                // Documents show an icon, not a thumbnail, so the image is fitted and padded
                // instead of cropped edge to edge.
                attachedMediaImageView.setVisibility(View.VISIBLE);
                attachMediaRelativeLayout.setVisibility(View.INVISIBLE);

                attachedMediaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                attachedMediaImageView.setPadding(250, 250, 250, 250);
                attachedMediaImageView.requestLayout();
                attachedMediaImageView.invalidate();

                setDocumentIcon(attachedMediaImageView, attachedMediaAnswer);
            }
        }

    }

    /**
     * The four labels fill a three-column grid dialog at the bottom of the screen. The click
     * handler decides by comparing the clicked label with the same localized strings, not by
     * position.
     */
    private void showAttachmentOptions() {

        String[] values = new String[4];

        values[0] = getString(R.string.camera);

        values[1] = getString(R.string.gallery);

        values[2] = getString(R.string.video);

        values[3] = getString(R.string.document);

        AttachmentOptionAdapter valueAdapter = new AttachmentOptionAdapter(this, R.layout.image_text_layout, values);

        com.orhanobut.dialogplus.DialogPlus.newDialog(this)
                .setAdapter(valueAdapter)
                .setOnItemClickListener(new com.orhanobut.dialogplus.OnItemClickListener() {
                    @Override
                    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int position) {

                        dialog.dismiss();

                        if (item.equals(getString(R.string.gallery))) {

                            // Gallery images come back through onActivityResult, which handles the
                            // photo request code itself or passes it on to EasyImage.
                            EasyImage.pickImages(CreatePostActivity.this, 0, true);

                        } else if (item.equals(getString(R.string.video))) {
                            final String question = getString(R.string.select_video_from);
                            final String approveBtnText = getString(R.string.camera);
                            final String rejectBtnText = getString(R.string.gallery);
                            // A confirm dialog lets the user choose a video source: the positive
                            // button records with the camera, and the negative button picks from
                            // the gallery.
                            ConfirmBoxDialogFragment.show(new DialogBuilder()
                                    .setMessageText(question)
                                    .withPositiveText(approveBtnText)
                                    .withNegativeText(rejectBtnText)
                                    .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                                    .withConfirmListener(
                                            new ActionCallback() {
                                                @Override
                                                public void onAction() {
                                                    // 130 MB video size limit
                                                    EasyImage.recordVideo(CreatePostActivity.this, 0, 0, 136314880L);
                                                }
                                            })
                                    .withActionListener(new OnSecondaryListener() {
                                        @Override
                                        public void onSecondaryAction() {
                                            EasyImage.pickVideo(CreatePostActivity.this, null, 7466);
                                        }
                                    }), getSupportFragmentManager(), "");


                        } else if (item.equals(getString(R.string.camera))) {


                            // The camera picker returns the photo Uri through this ValueHolder
                            // callback, not through onActivityResult.
                            new ImagePickerClickListener(CreatePostActivity.this, true, false, false, false, true, ChatListFragment.groupChatType, "FREESTYLE", null, new ValueHolder() {

                                @Override
                                public void setValue(Object value) {

                                    Uri imageUri = (Uri) value;
                                    File photo = new File(imageUri.getPath());
                                    // The compressed copy is the one attached, not the original
                                    // file.
                                    File compressedFile = FileUtilities.compressFile(photo, 25);

                                    setPostType("MEDIA");
                                    attachMedia(compressedFile.getPath(), "image");
                                }
                            }).onClick(null);


                        } else if (item.equals(getString(R.string.document))) {

                            EasyImage.pickDocument(CreatePostActivity.this, null);

                        }
                    }
                })
                .setContentHolder(new com.orhanobut.dialogplus.GridHolder(3))
                .setGravity(Gravity.BOTTOM)
                .create().show();

    }

    /**
     * Each accepted tap builds a new post. If there is an attachment, the caption is optional and
     * the upload job takes over. Without one, a non-empty caption is required and the presenter
     * sends the post.
     */
    private void setupSubmitButton() {

        // Taps within 400 ms of the last accepted one are dropped.
        createPostMaterialButton.setOnClickListener(new View.OnClickListener() {
                    private long lastClick;

                    @Override
                    public void onClick(View view) {
                        long now = android.os.SystemClock.elapsedRealtime();
                        // lastClick starts at 0, so the first tap always passes. With taps at
                        // 1000, 1300 and 1450 ms, the 1300 tap is dropped (300 < 400). The 1450
                        // tap passes because lastClick only moves on accepted taps.
                        if (lastClick != 0 && now - lastClick < TimeUnit.MILLISECONDS.toMillis(400L)) {
                            return;
                        }
                        lastClick = now;

                        // The throttle runs first, so a tap made while offline still blocks taps
                        // in the next 400 ms.
                        if (AppUtils.isNetworkConnected()) {

                            // Must run before either branch, because both write into the freshly
                            // built post.
                            createPostModel();

                            if (Checks.isNotNull(getMediaAnswer())) {

                                if (Checks.isNotEmpty(captionEditText.getText().toString())) {

                                    post.setMessage(captionEditText.getText().toString());

                                }

                                post.setMediaInfo(getMediaAnswer());

                                /*
                                 *  The post is stored as QUEUED before the upload job starts.
                                 */
                                post.setPostState("QUEUED");
                                SPNewsFeedModel.upsertPost(post);

                                // Finishing right after starting the job leaves the upload to the
                                // job and the stored QUEUED post.
                                JobUploadMedia.startMediaUploadJob(getPost(), mediaAnswer);

                                finish();

                            } else {

                                // An empty caption with no attachment stops the submit here.
                                // Nothing is stored, and the post built above is discarded on the
                                // next tap.
                                if (Checks.isNotEmpty(captionEditText.getText().toString())) {

                                    post.setMessage(captionEditText.getText().toString());

                                    post.setPostState("QUEUED");
                                    SPNewsFeedModel.upsertPost(post);

                                    // The form is hidden while the presenter works; the screen
                                    // ends when the presenter calls close().
                                    nestedScrollView.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);

                                    presenter.submitPost(post);

                                } else {

                                    Toast.makeText(CreatePostActivity.this, R.string.please_enter_what_do_u_want_to_share, Toast.LENGTH_SHORT).show();

                                }

                            }

                        } else {

                            showNoInternetError();

                        }
                    }
                });

    }

    private void setupToolbar() {

        setSupportActionBar(createPostToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }


    /**
     * Writes the ids under the keys that readIntentExtras reads back.
     */
    public static void start(Context context,
                             String nodeId,
                             String companyId) {
        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra("NODE_ID", nodeId);
        intent.putExtra("COMPANY_ID", companyId);

        context.startActivity(intent);
    }

    @Override
    public String getScreenName() {
        return "CreatePostActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Only successful results that carry data are handled here. Cancelled or data-less
        // results, and any request code not listed below, go to the EasyImage handler.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                // Picked photos
                case 7462:
                    ArrayList<String> imagePicked = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                    // Only the first path in the returned list is attached.
                    final String selectedPhotoPath = imagePicked.get(0);

                    setPostType("MEDIA");
                    attachMedia(selectedPhotoPath, "image");

                    break;

                // Picked document
                case 7468:

                    if (data != null && resultCode == RESULT_OK) {

                        String path = FileUtilities.getPathFromUri(this, data.getData());
                        // Integer division rounds down. A file of 105,906,175 bytes gives 100 and
                        // is accepted, while 105,906,176 bytes gives 101 and is rejected.
                        long megaBytes = (new File(path).length()) / (1024 * 1024);
                        if (megaBytes <= 100) {
                            setPostType("MEDIA");
                            attachMedia(path, "document");
                        } else {
                            UiUtils.showLongToast(getString(R.string.document_size_is_too_large));
                        }
                    }
                    break;


                // Picked video
                case 20005:

                    if (data != null && resultCode == RESULT_OK) {

                        final String path = FileUtilities.getPathFromUri(this, data.getData());

                        File file = new File(path);
                        // 130 MB video size limit
                        if (file.length() <= 136314880L) {

                            setPostType("MEDIA");

                            attachMedia(path, "video");

                        } else {
                            UiUtils.showLongToast(getString(R.string.video_size_too_large));
                        }
                    }
                    break;
                default:
                    handleEasyImageResult(requestCode, resultCode, data);
                    break;
            }

        } else {

            handleEasyImageResult(requestCode, resultCode, data);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before the setup methods, because each one uses a bound view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        ButterKnife.bind(this);
        setPostType("TEXT");
        readIntentExtras();
        setupAttachButton();
        setupToolbar();
        setupSubmitButton();
        setupCancelButton();
    }

    /**
     * Builds a company-type post for the current node. The company id is used as both the
     * identifier and the company id, and createdOn is the current wall-clock time in milliseconds.
     */
    public void createPostModel() {

        SPNewsFeedModel spNewsFeedModel = new SPNewsFeedModel();
        spNewsFeedModel.setNodeId(getNodeId());
        spNewsFeedModel.setType("COMPANY");
        spNewsFeedModel.setIdentifier(getCompanyId());
        spNewsFeedModel.setCreatedOn(System.currentTimeMillis());
        spNewsFeedModel.setPostType(getPostType());
        // A random UUID is generated on every call, so each submit tap gets a new post id.
        spNewsFeedModel.setPostId(String.valueOf(UUID.randomUUID()));
        spNewsFeedModel.setCreatedByName(ApplicationFile.getInstance().getPreferences().getLoggedInUserName());
        spNewsFeedModel.setCompanyId(getCompanyId());


        this.post = spNewsFeedModel;
    }

    private void handleEasyImageResult(int requestCode, int resultCode, Intent data) {
        // Handles results not consumed above. Only a single picked image changes state: it is
        // attached as an image and the post type becomes MEDIA. The other callbacks change
        // nothing.
        EasyImage.handleActivityResult(requestCode, resultCode, data, 25, this, new
                EasyImageListenerAdapter() {


                    @Override
                    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                        setPostType("MEDIA");
                        attachMedia(imageFile.getPath(), "image");

                    }

                    @Override
                    public void onImagesPicked(ArrayList<String> files, int i) {
                        Log.d("", "");
                    }

                    @Override
                    public void onImageError(Exception error, EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onSourceSelected(EasyImage.ImageSource source, int type) {
                        super.onSourceSelected(source, type);

                    }
                });
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getPostType() {
        return postType;
    }

    public MediaAnswer getMediaAnswer() {
        return mediaAnswer;
    }

    public SPNewsFeedModel getPost() {
        return post;
    }


    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    /**
     * Clears the attachment, caption and post type, and shows the attach area again. It does not
     * touch the post field, which the next submit rebuilds anyway.
     */
    private void setupCancelButton() {

        cancelPostMaterialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMediaAnswer(null);
                setPostType("TEXT");
                captionEditText.setText("");
                attachedMediaImageView.setVisibility(View.GONE);
                attachMediaRelativeLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupAttachButton() {
        attachMediaRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the bottom dialog opens.
                hideKeyboard();
                showAttachmentOptions();
            }
        });
    }


    public void setMediaAnswer(MediaAnswer mediaAnswer) {
        this.mediaAnswer = mediaAnswer;
    }


    public void showNoInternetError() {
        showToastRes(R.string.no_internet_connection);
    }


    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }


    /**
     * Called by the presenter after a text-only submission has been recorded.
     */
    @Override
    public void close() {
        finish();
    }
}

/*
 * Shows one contact's profile and the media exchanged with them, acting as the view for
 * UserProfilePresenter. onCreate reads the user id from the intent and asks the presenter for chat
 * media and for the contact. showContact then builds the media strip, loads the profile picture
 * and binds the text fields, and bindContact requests the company profile, which arrives through
 * showProfile. Media results arrive through showMedia, which feeds the gallery link, and
 * showMediaLists, which feeds the horizontal preview strip. Click handlers confirm and place phone
 * calls, open the chat screen, open the gallery and, once the picture has loaded, show it full
 * screen.
 */
package com.callevik.android.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.widgets.GlideApp;

import ui.contract.ActionCallback;
import app.formfields.DialogBuilder;
import gallery.MediaGroupAdapter;
import app.util3.MediaImageLoader;
import app.util3.UiUtils;
import app.util.Checks;

import java.util.ArrayList;
import java.util.List;

public class UserProfileActivity extends UserProfileActivityBase implements UserProfileView {

    @BindView(R.id.breadCrumbTextView)
    ImageView breadCrumb;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.profile_picture_linear_layout)
    ConstraintLayout profilePictureLinearLayout;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.text_view)
    TextView txtView;

    @BindView(R.id.memberToolbar)
    Toolbar toolbar;

    @BindView(R.id.member_name)
    TextView memberName;

    @BindView(R.id.phone_image_view)
    ImageView phoneImageView;

    @BindView(R.id.chat_icon_image_view)
    ImageView chatIconImageView;

    @BindView(R.id.contact_answer_text_view)
    TextView contactAnswerTextView;

    @BindView(R.id.mediaTextLayout)
    ConstraintLayout mediaTextLayout;

    @BindView(R.id.files_image_view)
    TextView openAllMedia;

    @BindView(R.id.mediaImagesCardView)
    CardView mediaImagesCardView;

    @BindView(R.id.recycler_view_for_images)
    RecyclerView recyclerViewMedia;

    @BindView(R.id.company_name_textview)
    TextView companyName;

    @BindView(R.id.email_text_view)
    TextView emailTextView;

    @BindView(R.id.email_answer_text_view)
    TextView emailAnswerTextView;

    @BindView(R.id.company_name_answer)
    TextView companyNameAnswer;

    @BindView(R.id.role_answer_text_view)
    TextView roleTextView;

    @BindView(R.id.role_textview)
    TextView role;

    @BindView(R.id.progressBarUserProfile)
    ProgressBar progressBar;

    /**
     * Filled by showMedia and handed by reference to the gallery click handler, so items that
     * arrive after onCreate are still passed when the link is tapped.
     */
    private final List<BaseMediaInterface> mediaItems = new ArrayList<>();
    /**
     * Backing list given to the media adapter when it is built; showMediaLists appends each
     * preview batch to it.
     */
    private final ArrayList<BaseMediaInterface> mediaItemsList = new ArrayList<>();

    ModelContact contact;
    UserProfilePresenter<UserProfileView> presenter;

    /**
     * Raw user id from the intent, as opposed to userIdString, which is derived from the loaded
     * contact.
     */
    private String userId;
    private String userIdString;
    private ModelCompanyUserProfile profile;
    private String profileImageUrl;
    private MediaGroupAdapter mediaAdapter;
    /**
     * Chooses how the chat icon navigates; see setupChatClick.
     */
    private boolean fromOneToOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);
        // Must run before the presenter calls below, which read userId.
        loadExtrasFromIntent();

        // Both loads are asynchronous; their results come back through showMedia and showContact.
        presenter.loadMediaForChat(userId);
        presenter.loadContact(userId);

        mediaImagesCardView.setVisibility(View.VISIBLE);

        setupClickListeners();
        setupMediaClick(mediaItems);
        setupToolbar();
    }

    private void loadExtrasFromIntent() {
        // When the extra is absent, userId stays null and the presenter receives null.
        if (Checks.isNotNull(getIntent().getExtras().get("USER_ID")))
            userId = (String) getIntent().getExtras().get("USER_ID");

        // getBoolean returns a primitive, so this check passes whenever extras exist; with no
        // FROM_ONE_TO_ONE extra the value defaults to true.
        if (Checks.isNotNull(getIntent().getExtras().getBoolean("FROM_ONE_TO_ONE", true)))
            fromOneToOne = getIntent().getExtras().getBoolean("FROM_ONE_TO_ONE", true);

    }

    private void setupClickListeners() {
        setupPhoneClick();
        setupChatClick();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Each field shows the contact's value, or the placeholder "- - - -" when it is empty; the
     * phone icon and number are hidden instead when there is no phone.
     */
    private void bindContact(ModelContact contact) {
        if (Checks.isNotEmpty(contact.getEmail())) {
            emailTextView.setVisibility(View.VISIBLE);
            emailAnswerTextView.setVisibility(View.VISIBLE);
            emailAnswerTextView.setText(contact.getEmail());

        } else {
            emailTextView.setVisibility(View.VISIBLE);
            emailAnswerTextView.setVisibility(View.VISIBLE);
            emailAnswerTextView.setText("- - - -");
        }

        if (Checks.isNotEmpty(contact.getName())) {
            memberName.setVisibility(View.VISIBLE);
            memberName.setText(contact.getName());

        } else {
            memberName.setVisibility(View.VISIBLE);
            memberName.setText("- - - -");
        }

        if (Checks.isNotEmpty(contact.getPhone())) {
            phoneImageView.setVisibility(View.VISIBLE);
            contactAnswerTextView.setVisibility(View.VISIBLE);
            contactAnswerTextView.setText(contact.getPhone());
        } else {
            phoneImageView.setVisibility(View.GONE);
            contactAnswerTextView.setVisibility(View.GONE);
            companyNameAnswer.setText("- - - -");
        }

        if (Checks.isNotEmpty(contact.getDesignation())) {
            roleTextView.setVisibility(View.VISIBLE);
            roleTextView.setText(contact.getDesignation());
        } else {
            role.setVisibility(View.VISIBLE);
            roleTextView.setVisibility(View.VISIBLE);
            roleTextView.setText("- - - -");
        }

        // String.valueOf of a null id yields the text "null", which is not empty, so the null
        // check is what decides whether the company profile is requested.
        if (Checks.isNotEmpty(String.valueOf(contact.getCompanyId())) && Checks.isNotNull(contact.getCompanyId())) {
            presenter.loadUserProfile(contact.getCompanyId());
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The extra keys here must match those read in loadExtrasFromIntent.
     */
    public static void launch(Context context, String userId, boolean fromOneToOne) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("FROM_ONE_TO_ONE", fromOneToOne);
        context.startActivity(intent);
    }

    /**
     * Called by the presenter with the company profile requested in bindContact; a null profile or
     * company name shows the placeholder.
     */
    @Override
    public void showProfile(ModelCompanyUserProfile profile) {
        this.profile = profile;
        if (Checks.isNotNull(profile) && Checks.isNotNull(profile.getCompanyName())) {
            companyName.setVisibility(View.VISIBLE);
            companyNameAnswer.setVisibility(View.VISIBLE);
            companyNameAnswer.setText(profile.getCompanyName());
        } else {
            companyName.setVisibility(View.VISIBLE);
            companyNameAnswer.setVisibility(View.VISIBLE);
            companyNameAnswer.setText("- - - -");
        }
    }

    /**
     * Only the preview list is shown; the presenter caps it at 12 items and reverses it. Requires
     * mediaAdapter, which is created in showContact.
     */
    @Override
    public void showMediaLists(Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> value) {
        mediaItemsList.addAll(value.first);
        mediaAdapter.setItems(value.first);
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Runs when the contact lookup succeeds and sets up everything that depends on the contact,
     * including the media adapter used by showMediaLists.
     */
    @Override
    public void showContact(ModelContact contact) {
        this.contact = contact;

        if (Checks.isNotNull(contact)) {
            userIdString = Checks.isNotNull(contact.getUserId()) ? contact.getUserId().toString() : null;

            // The picture address is built from the contact's user id string.
            profileImageUrl = "https://static.app.example/" + userIdString + "/profile";
        }

        if (Checks.isNotNull(contact) && Checks.isNotNull(contact.getUserName())) {
            // The coloured letter drawable made from the user name serves as the placeholder while
            // the picture loads or if it fails.
            loadProfileImage(imageView, txtView, MediaImageLoader.createColoredLetterDrawable(contact.getUserName()), profileImageUrl, userIdString);
        }

        if (Checks.isNotNull(contact) && Checks.isNotNull(contact.getUserId())) {
            // Requests all media exchanged with this user; the result comes back through
            // showMediaLists.
            presenter.loadMedia(contact.getUserId());
        }

        // The adapter receives a null user id when there is no contact.
        mediaAdapter = new MediaGroupAdapter(mediaItemsList, Checks.isNotNull(contact) ? contact.getUserId() : null, this);

        // Reverse layout is requested both in the constructor and by the next call, so the strip
        // fills from its end side.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        layoutManager.setReverseLayout(true);
        recyclerViewMedia.setLayoutManager(layoutManager);
        recyclerViewMedia.setAdapter(mediaAdapter);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // relayout of itself.
        recyclerViewMedia.setHasFixedSize(true);
        if (Checks.isNotNull(contact))
            bindContact(contact);
    }

    /**
     * Hides the text view and shows the image view, then loads the picture circle-cropped with the
     * letter drawable as placeholder; DATA caching keeps the downloaded source on disk. The
     * listener decides whether tapping the picture opens it full screen.
     */
    private void loadProfileImage(ImageView mImageView, TextView mTxtView, Drawable drawable, String imageUrl, String userId) {
        mTxtView.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        GlideApp.with(UiUtils.unwrapContext(mImageView.getContext()))
                .load(imageUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .centerCrop()
                .placeholder(drawable)
                .dontAnimate()
                .circleCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Removes any earlier full-screen handler so a failed picture cannot be
                        // opened.
                        profilePictureLinearLayout.setOnClickListener(null);
                        // Returning false lets Glide continue with its default handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a picture that actually loaded gets the full-screen click handler.
                        enableProfileImageClick(UserProfileActivity.this);
                        return false;
                    }
                })
                .into(mImageView);
    }

    /**
     * Static accessors used from the anonymous listeners below.
     */
    static boolean isFromOneToOne(UserProfileActivity activity) {
        return activity.fromOneToOne;
    }

    static String getProfileImageUrl(UserProfileActivity activity) {
        return activity.profileImageUrl;
    }

    static void enableProfileImageClick(UserProfileActivity activity) {
        activity.showFullScreenImage();
    }

    /**
     * Tapping the phone icon asks for confirmation before calling; nothing happens until a contact
     * has loaded.
     */
    private void setupPhoneClick() {
        phoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Checks.isNotNull(contact))
                    return;
                final String messageText = getString(R.string.call) + ' ' + contact.getUserName();
                final String positiveText = getString(R.string.confirm);
                ConfirmBoxDialogFragment.show(
                        new DialogBuilder()
                                .setMessageText(messageText)
                                .withPositiveText(positiveText)
                                .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                                .withConfirmListener(new ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        // Checked again when the user confirms, since the call
                                        // proceeds only with a phone number.
                                        if (Checks.isNotNull(contact) && Checks.isNotNull(contact.getPhone()))
                                            ActivityNavigator.makePhoneCall(UserProfileActivity.this, contact.getPhone());
                                    }
                                }),
                        getSupportFragmentManager(),
                        ""
                );
            }
        });
    }

    /**
     * When opened from a one-to-one chat, the chat screen is brought back in single-top mode and
     * this screen stays; otherwise a chat is opened and this screen finishes.
     */
    private void setupChatClick() {
        chatIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromOneToOne(UserProfileActivity.this)) {
                    ActivityNavigator.openChatScreenSingleTop(UserProfileActivity.this, contact, true);
                } else {
                    ActivityNavigator.openChatScreen(UserProfileActivity.this, contact);
                    finish();
                }
            }
        });
    }

    /**
     * Opens the gallery with the media list and, when known, the contact's name as its title.
     */
    private void setupMediaClick(final List<BaseMediaInterface> mediaList) {
        mediaTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this, GalleryActivity.class);
                if (Checks.isNotNull(mediaList))
                    intent.putExtra("mediaList", (ArrayList) mediaList);
                if (Checks.isNotNull(contact) && Checks.isNotNull(contact.getName()))
                    intent.putExtra("toolBarTittle", contact.getName());
                startActivity(intent);
            }
        });
    }

    // Opens the profile picture in the full screen gallery once it has loaded.
    private void showFullScreenImage() {
        profilePictureLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-item list that holds only the profile picture, marked as downloaded
                // and pointing at the profile image address.
                ArrayList<BaseMediaInterface> mediaItems = new ArrayList<>();
                MediaAnswer mediaAnswer = new MediaAnswer();
                mediaAnswer.setUrl(getProfileImageUrl(UserProfileActivity.this));
                mediaAnswer.setContentType("image");
                mediaAnswer.setDownloaded(Boolean.TRUE);
                // Needs contact and its user id to be non-null, as the id becomes the item's
                // identifier.
                BaseMediaObject object = new BaseMediaObject(contact.getUserId().toString(), mediaAnswer, contact.getName());

                object.getMediaAnswer().setFetchedMediaDownloadQueue(true);

                mediaItems.add(object);
                // The image view is the shared element for the launch transition.
                GalleryInFullScreenActivity.launchActivityWithTransition(mediaAnswer,
                        null,
                        null,
                        mediaItems,
                        null,
                        imageView,
                        UserProfileActivity.this);
            }
        });
    }

    @Override
    public String getScreenName() {
        return "UserProfileActivity";
    }

    /**
     * Receives the chats with local media from loadMediaForChat and appends them to the list used
     * by the gallery link; repeated calls accumulate.
     */
    @Override
    public void showMedia(List<BaseMediaInterface> items) {
        mediaItems.addAll(items);
    }
}

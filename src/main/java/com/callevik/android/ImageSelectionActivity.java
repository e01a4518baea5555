/*
 * Shows a set of picked attachments so the user can review them, give each its own caption, add,
 * remove or annotate items, and then send them to one group, one contact or a set of forward
 * targets. Intent extras fill medialist, the one list that both the pager adapter and the
 * thumbnail adapter are built on, and each add or remove is followed by o() on the thumbnail
 * adapter and j() on the pager adapter. pagerPosition tracks the item on screen, which receives
 * caption edits, while selectedIndex tracks the item that carries the selected flag; selectAnswer
 * keeps the two in step. Results from pickers, cropping and the annotation screen come back
 * through onActivityResult and append to or replace entries in medialist. Both the send button and
 * the picker sheet's send request call sendAll, which runs sendMedia in a task callback and closes
 * the screen on completion.
 */
package com.callevik.android;

import navigation.AppContainer;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.EasyImageCallback;
import com.callevik.android.FilePickerUtils.FilePickerHelper;
import app.util3.CollectionUtils;
import app.util3.ChatTextUtils;
import com.callevik.android.helpers.ErrorReporter;
import app.util3.FileUtilities;
import app.util3.ChatUtilities;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.utils.DialogUtils;
import app.bridatro.FileUtils2;
import com.callevik.android.utils.validation.ValidationUtils;
import tasks.AsyncTaskBuilder;
import com.callevik.android.attachments.AttachmentActionListener;
import com.callevik.android.attachments.AttachmentPagerAdapter;
import com.callevik.android.attachments.AttachmentPickerFragment;
import com.callevik.android.attachments.AttachmentSelectionListener;
import com.callevik.android.attachments.AttachmentThumbnailAdapter;
import com.callevik.android.widgets.ChatEditText;
import outline.RoundedOutlineProvider2;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.vanniktech.emoji.c0.d_2;
import com.vanniktech.emoji.f_2;
import com.yalantis.ucrop.UCrop;

import d.p.a.e_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Passed as the listener to both the AttachmentPickerFragment and the AttachmentThumbnailAdapter,
 * and registered on the pager through addOnPageChangeListener, so taps and selections from all
 * three come back into this class.
 */
public class ImageSelectionActivity extends BaseActivity implements AttachmentSelectionListener, ViewPager.j, AttachmentActionListener {

    /**
     * Caption taken from the "text" extra, or an empty string when the extra is absent;
     * readIntentExtras puts it on the first attachment only.
     */
    private String initialText;
    private LinearLayout imageContainer;
    private ImageView avatarView;
    private TextView nameTextView;
    private LinearLayout backLayout;
    /**
     * Looked up from the toolbar in initToolbar; it is shown only when the content type contains
     * "image" but not "image/gif".
     */
    ImageButton annotationButton;
    ImageButton deleteButton;
    @BindView(R.id.actionSendImageView)
    FloatingActionButton actionSendImageView;
    private ModelGroup group;
    private ModelContact contact;
    /**
     * JSON array of recipient ids. parseUuidList parses it again for each group send rather than
     * caching the result.
     */
    private String selectedRecipientsJson;
    /**
     * Read from the "isForward" extra. It decides whether the "groupId" and "bundleModelContact"
     * extras hold JSON for a single target or serialized lists of targets.
     */
    private boolean forward;
    @BindView(R.id.contentView)
    View contentView;
    /**
     * The same list instance is handed to both adapters in setupViews, so the code changes it in
     * place and never replaces it.
     */
    private ArrayList<MediaAnswer> medialist = new ArrayList<>();
    private MediaAnswer currentMedia;
    /**
     * Starts at 0, which matches readIntentExtras marking item 0 as selected. selectAnswer moves
     * the flag and updates this index.
     */
    private int selectedIndex = 0;
    @BindView(R.id.captionEditText)
    ChatEditText captionEditText;
    @BindView(R.id.imgPickAttachment)
    ImageView imgPickAttachment;
    @BindView(R.id.emoticonIcon)
    ImageButton emoticonIcon;
    AttachmentPagerAdapter adapter;
    /**
     * Index of the attachment on screen. The caption watcher writes to this index, so it must be
     * updated before selectAnswer sets the caption text.
     */
    private int pagerPosition = 0;
    @BindView(R.id.viewPagerSliderSelectedAttachment)
    public ViewPager viewPagerSliderSelectedAttachment;

    @BindView(R.id.recyclerViewSelectAttachment)
    RecyclerView recyclerViewSelectAttachment;
    AttachmentThumbnailAdapter thumbnailAdapter;
    /**
     * Created in bindListeners from userRole, so the role has to be read before that call,
     * otherwise the empty default is used.
     */
    private AttachmentPickerFragment presenter;
    /**
     * Passed to setupMentionSuggestions and to every group send, and cleared after each group
     * send.
     */
    private List<ModelGroupMember> recipientMembers = new ArrayList<>();

    /**
     * From the "finalSelectedMembers" extra. When it is null, no mention adapter is created.
     */
    private ArrayList<ModelGroupMember> selectedMembers = new ArrayList<>();

    private e_2<ModelGroupMember> selectedMemberAdapter;

    /**
     * Stays null until initEmojiPopup runs. The click, dismiss and onPause code all read this
     * field.
     */
    private f_2 emojiPopup = null;

    private String actionType = "";

    /**
     * Role of the logged-in user in the target group, or "user" when there is no group.
     */
    private String userRole = "";

    /**
     * Set only when a group or forward group exists. showAttachmentOptions checks it for null
     * before asking isAdmin.
     */
    public ModelGroupMember groupMember;

    /// For Forward Functionality
    private List<ModelGroup> forwardGroups = new ArrayList<>();
    /**
     * Both lists stay empty unless forward is true. When both are non-empty, each attachment goes
     * to the groups and to the contacts.
     */
    private List<ModelContact> forwardContacts = new ArrayList<>();

    /**
     * Outline providers and setClipToOutline exist only from API 21, so older devices keep the
     * header image with square corners.
     */
    private void setupOutline() {
        if (Build.VERSION.SDK_INT >= 21) {
            imageContainer.setOutlineProvider(new RoundedOutlineProvider2());
            imageContainer.setClipToOutline(true);
        }
    }

    /**
     * Parses a JSON array of recipient ids into a list of UUIDs.
     */
    private ArrayList parseUuidList(String jsonUuidString) {
      // Returns null when the input is null, the literal "null" in any letter case, or unreadable
      // JSON. An element that is not a valid UUID string throws IllegalArgumentException out of
      // this method.
      ArrayList<UUID> uuidList = null;
        if(jsonUuidString != null && ValidationUtils.isFalse(jsonUuidString.equalsIgnoreCase("null"))) {
            try {
                // Jackson reads an untyped list, so each element comes back as a plain value. The
                // loop replaces each one in place with UUID.fromString of its string form.
                uuidList = (ArrayList) ApplicationFile.getInstance().getObjectMapper().readValue(jsonUuidString, ArrayList.class);
                for(int i=0;i<uuidList.size();i++) {
                    uuidList.set(i, UUID.fromString(String.valueOf(uuidList.get(i))));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uuidList;
    }

    /**
     * listener to initiate adding more attachment to the pager
     */
    @OnClick(R.id.imgPickAttachment)
    void pickAttachments() {
        hideKeyboard();
        showAttachmentOptions();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_selection;
    }

    @Override
    protected void readIntentExtras() {
        try {
            // Defaults to an empty string so that the caption set on item 0 below is never null.
            initialText = "";
            if (getIntent().getStringExtra("text") != null)
                initialText = getIntent().getStringExtra("text");
            String imageList = getIntent().getStringExtra("Images");
            actionType = getIntent().getStringExtra("actionType");
            // Unchecked cast of a Serializable extra. The value is null when the extra is missing.
            selectedMembers = (ArrayList<ModelGroupMember>) getIntent().getSerializableExtra("finalSelectedMembers");
            selectedRecipientsJson = getIntent().getStringExtra("selectedRecipients");

            forward = getIntent().getBooleanExtra("isForward", false);
            // For a direct send, a contact JSON wins. Without one, the "groupId" extra is parsed
            // as the JSON of a whole ModelGroup, not as a bare id.
            if (!forward) {
                String groupId = getIntent().getStringExtra("groupId");
                String jsonContact = getIntent().getStringExtra("bundleModelContact");
                if (jsonContact != null) {
                    contact = ApplicationFile.getInstance().getObjectMapper().readValue(jsonContact, ModelContact.class);
                } else {
                    group = ApplicationFile.getInstance().getObjectMapper().readValue(groupId, ModelGroup.class);
                }
            } else {
                // In forward mode the same extra keys carry serialized lists of groups and
                // contacts.
                forwardGroups = (ArrayList<ModelGroup>) getIntent().getSerializableExtra("groupId");
                forwardContacts = (ArrayList<ModelContact>) getIntent().getSerializableExtra("bundleModelContact");
            }

            // For forwards, the role comes from the first forward group only. If findMember
            // returns null, getRole throws, and the catch below skips everything that is still
            // left to read.
            if (ValidationUtils.isNotNull(group)) {
                groupMember = AppContainer.getInstance().groupMemberDao().findMember(group.getGroupId(), preferences.getLoggedInUserId());
                userRole = groupMember.getRole();
            } else if (ValidationUtils.isNotEmpty(forwardGroups)) {
                groupMember = AppContainer.getInstance().groupMemberDao().findMember(forwardGroups.get(0).getGroupId(), preferences.getLoggedInUserId());
                userRole = groupMember.getRole();
            } else {
                userRole = "user";
            }

            // Clearing first stops a second read from adding the same attachments again.
            if (!medialist.isEmpty()) {
                medialist.clear();
            }
            // The "Images" extra is a JSON array of objects; each map is converted into a
            // MediaAnswer. An empty array makes get(0) below throw, and the catch ends the method
            // there.
            ArrayList<HashMap<String, Object>> jsonArr = ApplicationFile.getInstance().getObjectMapper().readValue(imageList, ArrayList.class);
            MediaAnswer media;
            for (HashMap<String, Object> entry : jsonArr) {
                media = ApplicationFile.getInstance().getObjectMapper().convertValue(entry, MediaAnswer.class);
                medialist.add(media);
            }
            medialist.get(0).setCaption(initialText);
            System.out.println("medialist size: " + medialist.size());
            // selectedIndex is still 0 here, so the first attachment becomes the current and
            // selected one.
            currentMedia = medialist.get(selectedIndex);
            currentMedia.setSelected(true);
            System.out.println("medialist type: " + currentMedia.getContentType());

            // This uses annotationButton, thumbnailAdapter, adapter and captionEditText, so the
            // toolbar and views must already be set up; if any is null, the exception is swallowed
            // by the catch.
            updateAnnotationVisibility();
            thumbnailAdapter.o();
            adapter.j();
            // Mention suggestions are wired only when members were passed in. They work on the
            // shared recipientMembers list.
            if (ValidationUtils.isNotNull(selectedMembers)) {
                selectedMemberAdapter = new SelectedMemberAdapter(context, selectedMembers);
                ChatTextUtils.setupMentionSuggestions(context, (SelectedMemberAdapter) selectedMemberAdapter, captionEditText, recipientMembers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreExtras(Bundle extras) {
    }

    @Override
    protected void bindListeners() {
        // Uses userRole, so readIntentExtras must already have run for the sheet to get the real
        // role.
        presenter = AttachmentPickerFragment.newInstance(userRole);
        presenter.setListener(this);

        viewPagerSliderSelectedAttachment.addOnPageChangeListener(this);

        captionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText in selectAnswer also fires this. Because callers move pagerPosition
                // first, switching items writes the new item's own caption back to it instead of
                // overwriting the old item's caption.
                medialist.get(pagerPosition).setCaption(s.toString());
            }
        });

        // The body disables the button before sendAll so a second tap cannot start a second send.
        // The button is enabled again if sendAll throws here or if the task reports an error.
        com.jakewharton.rxbinding.view.a.a(actionSendImageView).d(750, TimeUnit.MILLISECONDS, rx.g.c.a.a()).j(new rx.h.b_2<Void>() {
            @Override public void call(Void avoid) {
                try {
                    actionSendImageView.setEnabled(false);
                    sendAll();
                } catch (Exception e) {
                    actionSendImageView.setEnabled(true);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        setSupportActionBar(toolbar);

        // All header views are looked up inside the toolbar layout, not the activity root.
        annotationButton = (ImageButton) toolbar.findViewById(R.id.image_annotation_selection);
        deleteButton = (ImageButton) toolbar.findViewById(R.id.image_delete_selection);
        imageContainer = toolbar.findViewById(R.id.associateImgVw);
        backLayout = toolbar.findViewById(R.id.backLayoutView);
        avatarView = toolbar.findViewById(R.id.imgView);
        nameTextView = toolbar.findViewById(R.id.textView);
        setupOutline();
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCurrentAttachment();
            }
        });
        annotationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnnotation();
            }
        });
    }

    @Override
    public void y(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void z2(int position) {
        // pagerPosition and currentMedia are updated before selectAnswer so the caption watcher
        // targets this item. For example, "image/png" shows the annotation button, while
        // "image/gif" and "video/mp4" hide it.
        pagerPosition = position;
        currentMedia = medialist.get(position);
        if (currentMedia.getContentType().contains("image") && !currentMedia.getContentType().contains("image/gif")) {
            annotationButton.setVisibility(View.VISIBLE);
        } else {
            annotationButton.setVisibility(View.GONE);
        }
        selectAnswer(position, currentMedia);
        System.out.println("page selected");
    }

    @Override
    public void r2(int state) {
        System.out.println("state changed");
    }

    @Override
    protected void setupViews() {
        // Built before the listener below is set. getEmojiPopup returns the field as it is at call
        // time, so it yields null if asked before creation.
        initEmojiPopup(contentView);

        captionEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupListener() {
            @Override
            public f_2 getEmojiPopup() {
                return emojiPopup;
            }
        });

        captionEditText.setMediaSelectionListener(new ChatEditText.MediaSelectionListener() {
            @Override
            public void onMediaSelected(String mediaUri) {
                try {
                    // A null uri gets the unsupported-format toast. A MediaAnswer with a null
                    // local uri is dropped without any message.
                    if (ValidationUtils.isNotNull(mediaUri)) {
                        MediaAnswer mediaAnswer = new MediaAnswer(mediaUri);
                        if (mediaAnswer.getLocalUri() != null) {
                            // Limit is 100 * 1024 * 1024 = 104,857,600 bytes. A larger file is
                            // rejected with a toast and is not added.
                            if (new File(mediaAnswer.getLocalUri()).length() > 100 * 1024 * 1024) {
                                ToastUtils.show(R.string.image_size_too_large);
                            } else {
                                medialist.add(mediaAnswer);
                                // Puts the selected flag back on the item at pagerPosition after
                                // the new item is appended at the end.
                                medialist.get(pagerPosition).setSelected(true);
                                thumbnailAdapter.o();
                                adapter.j();
                            }
                        }
                    } else {
                        ToastUtils.show(R.string.this_file_format_is_not_supported);
                    }
                } catch(Exception e) {
                    ErrorReporter.report(e);
                }
            }
        });

        emoticonIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                emojiPopup.i();
            }
        });

        // Both adapters are built over the same medialist, so any change to it shows up in both
        // once they are refreshed.
        adapter = new AttachmentPagerAdapter(getSupportFragmentManager(), context, medialist);
        viewPagerSliderSelectedAttachment.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSelectAttachment.setLayoutManager(linearLayoutManager);
        thumbnailAdapter = new AttachmentThumbnailAdapter(getApplicationContext(), medialist, this);
        recyclerViewSelectAttachment.setAdapter(thumbnailAdapter);
        // Selecting item 0 is skipped when no attachments were read, so an empty list does not
        // throw here.
        if(CollectionUtils.isNotEmpty(medialist)) {
            selectAnswer(0, medialist.get(0));
        }

        // The name view is always hidden; it is still passed to bindAvatar.
        nameTextView.setVisibility(View.GONE);
        // Header choice, first match wins: forwarding to both groups and contacts shows no avatar;
        // a direct group shows the group; exactly one forward group or one forward contact shows
        // that target; several show none. The final branch needs contact to be non-null.
        if(ValidationUtils.isNotEmpty(forwardGroups) && ValidationUtils.isNotEmpty(forwardContacts)) {
            avatarView.setVisibility(View.GONE);
        } else if(ValidationUtils.isNotNull(group)) {
            avatarView.setVisibility(View.VISIBLE);
            ChatTextUtils.bindAvatar(avatarView, nameTextView, group.getLocalisedName(), group.getImageUrl(), getImageLoader(), false);
        } else if(ValidationUtils.isNotEmpty(forwardGroups)) {
            if(forwardGroups.size() > 1) {
                avatarView.setVisibility(View.GONE);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                ChatTextUtils.bindAvatar(avatarView, nameTextView, forwardGroups.get(0).getName(), forwardGroups.get(0).getImageUrl(), getImageLoader(), false);
            }
        } else if(ValidationUtils.isNotEmpty(forwardContacts)) {
            if(forwardContacts.size() > 1) {
                avatarView.setVisibility(View.GONE);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                // The avatar URL is a fixed host prefix, then the contact's user id, then
                // "/profile".
                String contactImagePath = "https://static.media-host.example/" + forwardContacts.get(0).getUserId().toString() + "/profile";
                ChatTextUtils.bindAvatar(avatarView, nameTextView, forwardContacts.get(0).getName(), contactImagePath, getImageLoader(), false);
            }
        } else {
            avatarView.setVisibility(View.VISIBLE);
            String contactImagePath = "https://static.media-host.example/" + contact.getUserId().toString() + "/profile";
            ChatTextUtils.bindAvatar(avatarView, nameTextView, contact.getName(), contactImagePath, getImageLoader(), false);
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                hideKeyboard();
            }
        });
    }

    /**
     * Always shows the item's caption. The selected flag moves only when the position changes.
     * After removing the last of 3 items, selectedIndex 2 equals the new size 2, so the flag is
     * cleared on index 1 instead, which avoids an out-of-range get; then the answer passed in is
     * marked again.
     */
    private void selectAnswer(int position, MediaAnswer selectedAnswer) {
        captionEditText.setText(selectedAnswer.getCaption());
        if (selectedIndex != position) {
            if (selectedIndex == medialist.size()) {
                medialist.get(selectedIndex - 1).setSelected(false);
            } else {
                medialist.get(selectedIndex).setSelected(false);
            }
            selectedAnswer.setSelected(true);
            selectedIndex = position;
            thumbnailAdapter.o();
        }
    }

    /**
     * Removes the currently shown attachment, or leaves the screen when it is the last one.
     */
    void removeCurrentAttachment() {
        // With more than one item, the item on screen is removed. With only one left, the screen
        // is left instead, so the list is never emptied here.
        if (medialist.size() > 1) {
            medialist.remove(pagerPosition);
            adapter.j();
            thumbnailAdapter.o();
            // When the removed item was the last one, the position steps back. For example, 3
            // items with pagerPosition 2 becomes 2 items with pagerPosition 1; otherwise the next
            // item slides into the same index.
            if (pagerPosition == medialist.size()) {
                medialist.get(--pagerPosition).setSelected(true);
                recyclerViewSelectAttachment.scrollToPosition(pagerPosition);
            } else {
                medialist.get(pagerPosition).setSelected(true);
                recyclerViewSelectAttachment.scrollToPosition(pagerPosition);
            }
            if (medialist.get(pagerPosition).getContentType().contains("image") && !medialist.get(pagerPosition).getContentType().contains("image/gif")) {
                annotationButton.setVisibility(View.VISIBLE);
            } else {
                annotationButton.setVisibility(View.GONE);
            }
            // pagerPosition is already final, so the caption watcher fired by setText writes to
            // the right item.
            selectAnswer(pagerPosition, medialist.get(pagerPosition));
        } else onBackPressed();
    }

    /**
     * Offers the annotation option only for still images.
     */

    private void updateAnnotationVisibility() {
        // The null check covers the case where no media has been read. getContentType itself is
        // assumed to be non-null.
        if (ValidationUtils.isNotNull(currentMedia) && currentMedia.getContentType().contains("image") && !currentMedia.getContentType().contains("image/gif")) {
            annotationButton.setVisibility(View.VISIBLE);
        } else {
            annotationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the annotation screen with the local uri under request code 7499. onActivityResult
     * matches that code and replaces the item at pagerPosition with the annotated file.
     */
    void openAnnotation() {
        if (medialist.get(pagerPosition).getContentType().contains("image")) {
            Intent intent = new Intent(this, ImageAnnotationActivity.class);
            intent.putExtra("IMAGE_TO_BE_ANNOTATED", medialist.get(pagerPosition).getLocalUri());
            startActivityForResult(intent, 7499);
        } else {
            showSnackbar(contentView, "Annotations are available for images only", false);
        }
    }

    /**
     * Shows the options for choosing another attachment.
     */
    void showAttachmentOptions() {
        // Group admins with an empty medialist get six options, including broadcast. Every other
        // case gets five. For example, an admin with 2 attachments sees document, camera, gallery,
        // video and audio.
        DialogUtils.showOptions(this,
                ValidationUtils.isNotNull(groupMember) && groupMember.isAdmin() ?
                        ValidationUtils.isNotEmpty(medialist) ? new String[]{getString(R.string.document), getString(R.string.camera), getString(R.string.gallery), getString(R.string.video), getString(R.string.audio)} :
                new String[]{getString(R.string.document), getString(R.string.camera), getString(R.string.gallery), getString(R.string.broadcast), getString(R.string.video), getString(R.string.audio)} : new String[]{getString(R.string.document), getString(R.string.camera), getString(R.string.gallery), getString(R.string.video), getString(R.string.audio)});
    }

    /**
     * sendMedia runs through AsyncTaskBuilder. The screen finishes when it completes, and the send
     * button is enabled again on error.
     */
    void sendAll() {
        new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.TaskCallback() {
            @Override
            public void doInBackground() {
                sendMedia();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The screen closes only after the task reports completion. On error it stays open
                // so the user can try again.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                actionSendImageView.setEnabled(true);
            }
        });
    }

    /**
     * Sends every non-text attachment to the group, the contact or the forward targets.
     */
    private void sendMedia() {
        ArrayList<MediaAnswer> updatedMediaList = new ArrayList<>();
        for (MediaAnswer media : medialist) {

            // Items of type "text/plain" are skipped. Every other item has its local uri rewritten
            // to an absolute path before sending.
            if (!media.getContentType().equals("text/plain")) {
                String localUri = new File(media.getLocalUri()).getAbsolutePath();
                media.setLocalUri(localUri);
                updatedMediaList.add(media);
                String type;
                // Checked in order by substring. "image/jpeg" and the bare "image" set by
                // annotation give IMAGE, "video/mp4" gives VIDEO, "audio/aac" gives AUDIO, and
                // "application/pdf" falls through to FILE.
                if (media.getContentType().contains("image")) {
                    type = "IMAGE";
                } else if (media.getContentType().contains("video")) {
                    type = "VIDEO";
                } else if (media.getContentType().contains("audio")) {
                    type = "AUDIO";
                } else {
                    type = "FILE";
                }
                if (!forward) {
                    if (ValidationUtils.isNotNull(group)) {
                        // The recipient id list is parsed again for each attachment. An unreadable
                        // JSON value passes null.
                        ChatUtilities.sendFormattedMediaToGroup(group, media, type, parseUuidList(selectedRecipientsJson), recipientMembers);
                        // Clearing after the first group send means only the first attachment sent
                        // to a group carries the mention list; later ones pass an empty list.
                        recipientMembers.clear();
                    } else {
                        // With no group, the contact set in readIntentExtras is the target,
                        // together with the company id from preferences.
                        ChatUtilities.sendMediaToContact(contact, media, type, preferences.getCompanyId());
                    }
                } else {
                    // When both forward lists are non-empty, each attachment is sent to all groups
                    // and then to all contacts.
                    if (ValidationUtils.isNotEmpty(forwardContacts) && ValidationUtils.isNotEmpty(forwardGroups)) {
                        ChatUtilities.sendMediaToGroups(forwardGroups, media, type, parseUuidList(selectedRecipientsJson), recipientMembers);

                        ChatUtilities.sendMediaToContacts(forwardContacts, media, type, preferences.getCompanyId());

                        if (forwardGroups.size() > 0) {
                            recipientMembers.clear();
                        }
                    } else {
                        // Otherwise, contacts take priority. The group branch runs only when there
                        // are no forward contacts.
                        if (ValidationUtils.isNotEmpty(forwardContacts)) {
                            ChatUtilities.sendMediaToContacts(forwardContacts, media, type, preferences.getCompanyId());
                        } else {
                            ChatUtilities.sendMediaToGroups(forwardGroups, media, type, parseUuidList(selectedRecipientsJson), recipientMembers);
                            recipientMembers.clear();
                        }
                    }
                }
            }
        }
    }

    @Override protected void injectDependencies(ActivityComponent component) {
        // Lets the dependency component inject this activity's fields.
        component.inject(this);
    }

    @Override
    public void onDataRefreshed() {
        // Each of these sheet callbacks just closes the picker sheet.
        presenter.hideSheet();
    }

    @Override
    public void onRefreshRequested() {
        presenter.hideSheet();
    }

    @Override
    public void onSelectionRefreshed() {
        presenter.hideSheet();
    }

    @Override
    public void onSendRequested() {
        // Closes the sheet before starting the send, so the sheet does not stay open over the
        // screen that is about to finish.
        presenter.hideSheet();
        sendAll();
    }

    /**
     * Adds picked, cropped or annotated media to the attachment pager
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with null data skip every branch below and go straight to EasyImage.j. Each
        // matched branch returns, except code 7499 with a non-OK result, which falls through.
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("request code:" + requestCode);
        if (data != null) {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    String picturePath = FileUtilities.getPathFromUri(this, data.getData());
                    // 130 * 1048576 = 136,314,880 bytes. Larger files are rejected with a toast
                    // and nothing is added.
                    if (new File(picturePath).length() > 130 * 1048576) {
                        ToastUtils.show(R.string.audio_size_cannot_be_greater_than_25_MB);
                        return;
                    }
                    MediaAnswer mediaAnswer = new MediaAnswer(picturePath);
                    // Only this branch rejects a MediaAnswer whose local uri is empty.
                    if (ValidationUtils.isEmpty(mediaAnswer.getLocalUri())) {
                        ToastUtils.show(R.string.this_file_format_is_not_supported);
                        return;
                    }
                    medialist.add(mediaAnswer);
                    thumbnailAdapter.o();
                    adapter.j();

                }
                return;
            } else if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    String picturePath = FileUtilities.getPathFromUri(this, data.getData());
                    if (new File(picturePath).length() > 130 * 1048576) {
                        ToastUtils.show(R.string.video_size_too_large);
                        return;
                    }
                    MediaAnswer mediaAnswer = new MediaAnswer(picturePath);
                    medialist.add(mediaAnswer);
                    thumbnailAdapter.o();
                    adapter.j();

                }
                return;
            } else if (requestCode == 7466) {
                if (resultCode == Activity.RESULT_OK) {
                    String picturePath = FileUtilities.getPathFromUri(this, data.getData());
                    if (new File(picturePath).length() > 130 * 1048576) {
                        ToastUtils.show(R.string.video_size_too_large);
                        return;
                    }
                    MediaAnswer mediaAnswer = new MediaAnswer(picturePath);
                    medialist.add(mediaAnswer);
                    medialist.get(pagerPosition).setSelected(true);
                    thumbnailAdapter.o();
                    adapter.j();

                }
                return;
            } else if (requestCode == 7468) {
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 7468 takes its path from FilePickerHelper and applies no size
                    // check.
                    String filePath = FilePickerHelper.getPath(data);
                    FileUtilities.getMediaInfo(filePath);
                    MediaAnswer mediaAnswer = new MediaAnswer(filePath);

                    medialist.add(mediaAnswer);
                    medialist.get(pagerPosition).setSelected(true);
                    thumbnailAdapter.o();
                    adapter.j();
                }
                return;
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The crop result is handled without checking resultCode. A null output uri shows
                // a toast instead.
                Uri uri = UCrop.getOutput(data);
                if (ValidationUtils.isNotNull(uri)) {
                    MediaAnswer media = new MediaAnswer(uri.getPath());
                    media.setLocalUri(uri.getPath());
                    medialist.add(media);
                    medialist.get(pagerPosition).setSelected(true);
                    thumbnailAdapter.o();
                    adapter.j();
                } else {
                    Toast.makeText(context, R.string.unable_to_perform_cropping, Toast.LENGTH_SHORT).show();
                }
                return;
            } else if (requestCode == 7499) {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra ends handling without changing anything.
                    if (data.getStringExtra("final_annotated_image") == null) return;
                    Uri uri = Uri.parse(data.getStringExtra("final_annotated_image"));
                    MediaAnswer mediaAsnwered = medialist.get(pagerPosition);
                    mediaAsnwered.setLocalUri(uri.getPath());
                    // The current item is replaced in place. Its type is set to "image" so it
                    // stays annotatable and is sent as IMAGE.
                    mediaAsnwered.setContentType("image");
                    medialist.set(pagerPosition, mediaAsnwered);
                    medialist.get(pagerPosition).setSelected(true);
                    thumbnailAdapter.o();
                    adapter.j();
                    return;
                }
            }
        }
        // Every result not consumed above, including all with null data, is handed to EasyImage.j
        // along with the callback below.
        EasyImage.j(requestCode, resultCode, data, ImageSelectionActivity.this, new EasyImageCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                super.onCanceled(source, type);
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                Log.e("picked file---", imageFile.getAbsolutePath());

            }

            @Override
            public void onImagesPicked(ArrayList imageFiles, int type) {
                // Each picked file's toString is used as its path. Selection flags are not changed
                // for the new items.
                for (Object obj : imageFiles) {
                    MediaAnswer mediaAnswer = new MediaAnswer(obj.toString());
                    medialist.add(mediaAnswer);
                }
                adapter.j();
                thumbnailAdapter.o();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button closes the screen without sending.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initEmojiPopup(View rootView) {
        // Builds the popup only once, so later calls do nothing. Two callbacks swap emoticonIcon
        // between the keyboard and emoticon drawables, and the third calls b() on the popup when
        // it exists.
        if (emojiPopup == null) {
            emojiPopup = f_2.i_2.b(rootView)
                    .i(androidx.core.content.ContextCompat.getColor(this, R.color.Grey))
                    .e(androidx.core.content.ContextCompat.getColor(this, R.color.GreyAlpha70))
                    .d(androidx.core.content.ContextCompat.getColor(this, R.color.GreyAlpha70))
                    .c(androidx.core.content.ContextCompat.getColor(this, R.color.white))
                    .g(new com.vanniktech.emoji.c0.e_2() {
                          @Override
                          public void a() {
                              emoticonIcon.setImageResource(R.drawable.ic_keyboard_black_24dp);
                          }
                      }
                    )
                    .f(new d_2() {
                             @Override
                             public void a() {
                                 emoticonIcon.setImageResource(R.drawable.ic_insert_emoticon_black_24dp);
                             }
                         }
                    )
                    .h(new com.vanniktech.emoji.c0.f_2() {
                        @Override
                        public void a() {
                            if (ValidationUtils.isNotNull(emojiPopup)) {
                                emojiPopup.b();
                            }
                        }
                    })
                    .a(captionEditText);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that happens before setupViews has created the popup.
        if (ValidationUtils.isNotNull(emojiPopup) && emojiPopup.c()) {
            emojiPopup.b();
        }
    }

    /**
     * Listener for attachment actions from image selection
     *
     * @param position position of the attachment in context
     * @param action   action type
     * @param view     view
     */
    @Override public void onAttachmentAction(int position, int action, View view) {
        // Action 1 moves the pager to the tapped thumbnail and syncs pagerPosition before
        // selectAnswer. Action 2 opens the item's file unless it is plain text. Any other action
        // value is ignored.
        switch (action) {
            case 1:
                viewPagerSliderSelectedAttachment.setCurrentItem(position, true);
                pagerPosition = position;
                currentMedia = medialist.get(position);
                selectAnswer(position, currentMedia);
                break;
            case 2:
                currentMedia = medialist.get(position);
                if(!currentMedia.getContentType().equals("text/plain")) {
                    FileUtils2.openFile(context, currentMedia.getLocalUri());
                }
                break;
        }
    }

    @Override
    public String getScreenName() {
        // Fixed name that identifies this screen.
        return "ImageSelectionActivity";
    }
}

/*
 * Lets the user review a batch of media before sending it to a chat: each item can get a caption,
 * more items can be added, items can be deleted, and still images can be annotated. Intent extras
 * fill the attachments list, which backs both the swipe pager and the horizontal thumbnail strip.
 * currentPosition follows the pager page and selectedPosition follows the highlighted thumbnail.
 * Results from pickers, crop and annotation screens come back through onActivityResult and are
 * added to or replaced in that list. The send button leads through submitAttachments to
 * sendAttachments and ChatUtilities. initListeners notifies the adapters created in initToolbar,
 * so it relies on initToolbar having run first.
 */
package com.callevik.android.ui.media;

import app.ui.click.ViewClicks;
import io.reactivex.android.schedulers.AndroidSchedulers;
import navigation.AppContainer;
import android.content.Intent;
import android.net.Uri;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.R;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.EasyImageListenerAdapter;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.profile.GroupMemberSearchList;
import com.callevik.android.widgets.ChatEditText;
import com.yalantis.ucrop.UCrop;

import app.hilt.fragment.AttachmentAdapter;
import app.hilt.fragment.AttachmentClickListener;
import app.hilt.fragment.AttachmentPagerAdapter;
import app.hilt.fragment.SendOptionsListener;
import app.hilt.fragment.SendOptionsSheet;
import ui.contract.ValueHolder;
import app.bridatro.AttachmentPicker;
import app.bridatro.FileUtils2;
import ah.ListConfiguration;
import outline.RoundedOutlineProvider2;
import app.result.FilePathExtras;
import tasks.AsyncTaskBuilder;
import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import app.util3.CollectionUtils;
import app.util3.FileUtilities;
import app.util3.UiUtils;
import app.util.Checks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click target for thumbnail taps, as the pager's page listener and as the listener
 * for the send-options sheet, so those three sources all update the same selection state.
 */
public class ImageSelectionActivity extends ImageSelectionInjectingActivity implements AttachmentClickListener, ViewPager.OnPageChangeListener, SendOptionsListener{
    @BindView(R.id.viewPagerSliderSelectedAttachment)
    public ViewPager viewPagerSliderSelectedAttachment;

    @BindView(R.id.recyclerViewSelectAttachment)
    RecyclerView recyclerViewSelectAttachment;
    /**
     * Drives the thumbnail strip over the same attachments list as pagerAdapter, so every change
     * to the list is followed by notifying both adapters.
     */
    AttachmentAdapter attachmentAdapter;

    /**
     * Holds the logged-in user's membership in the target group, or in the first forward group;
     * showAttachmentPicker reads its admin flag to decide whether the broadcast option appears.
     */
    public ModelGroupMember groupMember;

    @BindView(R.id.imageView2)
    ImageView imgPickAttachment;

    @BindView(R.id.emoticonIcon)
    ImageButton emoticonIcon;

    ImageButton deleteButton;
    ImageButton annotationButton;

    private LinearLayout associateImageLayout;

    private LinearLayout backLayout;
    private ImageView imageView;
    private TextView textView;

    @BindView(R.id.captionText)
    ChatEditText captionEditText;

    @BindView(android.R.id.content)
    View contentView;

    @BindView(R.id.actionSendImageView)
    FloatingActionButton actionSendImageView;
    /**
     * Shared by both adapters and by every add, delete, caption and send step; it is cleared and
     * refilled from the "Images" extra in initListeners.
     */
    private final ArrayList<MediaAnswer> attachments = new ArrayList<>();

    AttachmentPagerAdapter pagerAdapter;

    /**
     * Index of the thumbnail currently marked selected; selectAttachment compares against it to
     * clear the previous highlight.
     */
    private int selectedPosition = 0;
    private ModelGroup group;
    private ModelContact contact;
    private boolean isForward;
    private String text;
    /**
     * Attachment last chosen by page swipe or tap; updateAnnotateVisibility checks its content
     * type.
     */
    private MediaAnswer selectedAnswer;
    private ListConfiguration<ModelGroupMember> listConfiguration;
    /**
     * Filled by the mention suggestions wired to the caption box, passed with group sends and
     * emptied after each group send.
     */
    private final List<ModelGroupMember> selectedMembers = new ArrayList<>();
    /**
     * Raw JSON text of recipient UUIDs, parsed again by parseUuidList for every group send.
     */
    private String selectedRecipients;
    private ArrayList<ModelGroupMember> finalSelectedMembers = new ArrayList<>();
    private com.vanniktech.emoji.EmojiPopup emojiPopup = null;
    private String actionType = "";
    /**
     * Picked in initListeners ("user" when no group is involved) and handed to the send-options
     * sheet in loadData.
     */
    private String role = "";
    private List<ModelGroup> forwardGroups = new ArrayList<>();
    private List<ModelContact> forwardContacts = new ArrayList<>();


    private SendOptionsSheet sendOptionsSheet;

    /**
     * Index of the page shown in the pager; captions, annotation results and deletion all act on
     * the attachment at this index.
     */
    private int currentPosition=0;

   @Override
    protected int getLayoutId() {
        return R.layout.activity_image_selection;
    }

    @Override
    public String getScreenName() {
        return "ImageSelectionActivity";
    }

    @Override
    protected void readExtras(Bundle extras) {

    }



    /**
     * Looks up toolbar children by id rather than through view binding, because the delete and
     * annotate buttons and the avatar views sit inside the toolbar layout.
     */
    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(R.id.layout_toolbar);
        setSupportActionBar(toolbar);

        annotationButton = (ImageButton) toolbar.findViewById(R.id.image_annotation_selection);
        deleteButton =  toolbar.findViewById(R.id.image_delete_selection);
        associateImageLayout = toolbar.findViewById(R.id.associateImgVw);
        backLayout = toolbar.findViewById(R.id.backLayoutView);
        imageView =  toolbar.findViewById(R.id.imgView);
        textView =  toolbar.findViewById(R.id.textView);

        setupToolbarOutline();
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSelectedAttachment();
            }
        });

        annotationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                annotateSelectedAttachment();
            }
        });
    }


    /**
     * Rounds the clipping of the avatar container using the custom outline provider, so the avatar
     * image is drawn inside that outline.
     */
    private void setupToolbarOutline() {
        associateImageLayout.setOutlineProvider(new RoundedOutlineProvider2());
        associateImageLayout.setClipToOutline(true);
    }

    /**
     * Returns null for a null input, or when the Checks.not test on a case-insensitive match with
     * the word "null" rejects the text. Otherwise Jackson reads a JSON array and each element is
     * converted in place to a UUID via its string form; for example, a two-element array of UUID
     * strings becomes a list of two UUID objects. A read failure is printed and gives null. An
     * element not in UUID form makes UUID.fromString throw, and since only IOException is caught
     * here, that exception reaches the caller.
     */
    @SuppressWarnings("unchecked")
    private ArrayList parseUuidList(String uuidsJson) {
        if (uuidsJson == null || !Checks.not(uuidsJson.equalsIgnoreCase("null"))) return null;
        try {
            ArrayList list = ApplicationFile.getInstance().getObjectMapper().readValue(uuidsJson, ArrayList.class);
            for (int i = 0; i < list.size(); i++) {
                list.set(i, UUID.fromString(String.valueOf(list.get(i))));
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Shows the annotate button only for content types containing "image" but not "image/gif", so
     * a "image/png" item shows it and a "image/gif" item hides it.
     */
    private void updateAnnotateVisibility() {
        if (Checks.isNotNull(selectedAnswer) && selectedAnswer.getContentType().contains("image") && !(selectedAnswer.getContentType().contains("image/gif"))) {
            annotationButton.setVisibility(View.VISIBLE);
        } else {
            annotationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Skips "text/plain" items and rewrites each remaining local path to its absolute form before
     * sending. The type label is chosen by substring in a fixed order: "image/jpeg" gives IMAGE,
     * "video/mp4" gives VIDEO, "audio/mpeg" gives AUDIO, and anything else, such as
     * "application/pdf", gives FILE.
     */
    private void sendAttachments() {
        ArrayList<MediaAnswer> answers = new ArrayList<>();
        for (MediaAnswer answer : attachments) {
            if (answer.getContentType().equals("text/plain")) continue;
            answer.setLocalUri(new File(answer.getLocalUri()).getAbsolutePath());
            answers.add(answer);
            String type = answer.getContentType().contains("image") ? "IMAGE" : answer.getContentType().contains("video") ? "VIDEO" : answer.getContentType().contains("audio") ? "AUDIO" : "FILE";
            // A direct send goes to the group when one was parsed and otherwise to the contact, so
            // exactly one of group or contact is expected to be set when not forwarding.
            if (!isForward) {
                if (Checks.isNotNull(group)) {
                    ChatUtilities.sendFormattedMediaToGroup(group, answer, type, parseUuidList(selectedRecipients), selectedMembers);
                    // Clearing after the first group send means later attachments in the same loop
                    // pass an already emptied member list.
                    this.selectedMembers.clear();
                } else {
                    ChatUtilities.sendMediaToContact(contact, answer, type, preferences.getCompanyId());
                }
            } else {
                // When forwarding to both groups and contacts, each attachment goes to both. With
                // only contacts it goes to them; in every other case it goes to forwardGroups.
                if (Checks.hasItems(forwardContacts) && Checks.hasItems(forwardGroups)) {
                    ChatUtilities.sendMediaToGroups(forwardGroups, answer, type, parseUuidList(selectedRecipients), selectedMembers);
                    ChatUtilities.sendMediaToContacts(forwardContacts, answer, type, preferences.getCompanyId());
                    if (forwardGroups.size() > 0)
                        selectedMembers.clear();
                } else if (Checks.hasItems(forwardContacts)) {
                    ChatUtilities.sendMediaToContacts(forwardContacts, answer, type, preferences.getCompanyId());
                } else {
                    ChatUtilities.sendMediaToGroups(forwardGroups, answer, type, parseUuidList(selectedRecipients), selectedMembers);
                    this.selectedMembers.clear();
                }
            }
        }
    }

    /**
     * Builds the emoji popup once and reuses it; the null guard stops repeated calls from creating
     * a second popup on the same root view.
     */
    private void setupEmojiPopup(View contentView) {
        if (emojiPopup == null) {
            emojiPopup = com.vanniktech.emoji.EmojiPopup.Builder.fromRootView(contentView)
                    .setSelectedIconColor(ContextCompat.getColor(this, R.color.Grey))
                    .setIconColor(ContextCompat.getColor(this, R.color.GreyAlpha70))
                    .setDividerColor(ContextCompat.getColor(this, R.color.GreyAlpha70))
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    .setOnEmojiPopupShownListener(new com.vanniktech.emoji.listeners.OnEmojiPopupShownListener() {
                        @Override
                        public void onEmojiPopupShown() {
                            // Swaps the emoji button to a keyboard icon while the popup is open,
                            // and the dismiss listener below swaps it back.
                            emoticonIcon.setImageResource(R.drawable.ic_keyboard_black_24dp);
                        }
                    }).setOnEmojiPopupDismissListener(new com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener() {
                        @Override
                        public void onEmojiPopupDismiss() {
                            emoticonIcon.setImageResource(R.drawable.ic_insert_emoticon_black_24dp);
                        }
                    })
                    .setOnSoftKeyboardCloseListener(new com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener() {
                        @Override
                        public void onKeyboardClose() {
                            // Closing the soft keyboard also closes the emoji popup, so the popup
                            // never stays open on its own.
                            if (Checks.isNotNull(emojiPopup)) {
                                emojiPopup.dismiss();
                            }
                        }
                    })
                    .build(captionEditText);
        }
    }

    @OnClick(R.id.imageView2)
    void pickAttachments() {
        // Hides the keyboard first so the picker is not drawn behind or beside it.
        hideKeyboard();
        showAttachmentPicker();
    }

    /**
     * Launches the annotation screen with request code 7499, which onActivityResult matches to
     * replace the current attachment's file. The check here matches any type containing "image",
     * including gifs, even though the toolbar button is hidden for gifs.
     */
    void annotateSelectedAttachment() {
        if (attachments.get(currentPosition).getContentType().contains("image")) {
            Intent intent = new Intent(this, ImageAnnotationActivity.class);
            intent.putExtra("IMAGE_TO_BE_ANNOTATED", attachments.get(currentPosition).getLocalUri());
            this.startActivityForResult(intent, 7499);
        } else
            this.showSnackbar(this.contentView, "Annotations are available for images only", false);
    }

    /**
     * Offers six options, with broadcast, only to a group admin who has no attachments yet. An
     * admin who already has attachments and any non-admin both get the same five options without
     * broadcast.
     */
    void showAttachmentPicker() {
        AttachmentPicker.showPicker(ImageSelectionActivity.this,
                Checks.isNotNull(groupMember) && groupMember.isAdmin() ?
                        Checks.hasItems(attachments) ?
                                new String[]{getString(R.string.document), getString(R.string.camera), getString(R.string.gallery),
                                        getString(R.string.video), getString(R.string.audio)} :
                                new String[]{getString(R.string.document), getString(R.string.camera), getString(R.string.gallery),
                                        getString(R.string.broadcast), getString(R.string.video), getString(R.string.audio)} :
                        new String[]{getString(R.string.document), getString(R.string.camera),
                                getString(R.string.gallery), getString(R.string.video), getString(R.string.audio)}, new ValueHolder() {
                    // The value callback does nothing here, so the choice is handled by the picker
                    // and its results arrive through onActivityResult.
                    @Override
                    public void setValue(Object value) {

                    }

                    @Override
                    public String getLabel() {
                        return ValueHolder.super.getLabel();
                    }
                });
    }

    @Override
    protected void initListeners() {
        // Reads every intent extra in one try block, so any failure, such as unreadable JSON or an
        // empty "Images" list at get(0), is printed and the rest of the setup below it is skipped.
        try {
            text = "";
            if (getIntent().getStringExtra("text") != null)
                text = getIntent().getStringExtra("text");
            final String medialist = getIntent().getStringExtra("Images");
            actionType = getIntent().getStringExtra("actionType");
            finalSelectedMembers = ((ArrayList<ModelGroupMember>) getIntent().getSerializableExtra("finalSelectedMembers"));
            selectedRecipients = getIntent().getStringExtra("selectedRecipients");
            isForward = getIntent().getBooleanExtra("isForward", false);
            // For a direct send, "bundleModelContact" holds a contact as JSON and, when it is
            // absent, "groupId" holds a group as JSON. When forwarding, the same keys hold
            // serialized lists of groups and contacts.
            if (!isForward) {
                final String modelGroup = getIntent().getStringExtra("groupId");
                String modelContact = getIntent().getStringExtra("bundleModelContact");
                if (modelContact != null)
                    contact = ApplicationFile.getInstance().getObjectMapper().readValue(modelContact, ModelContact.class);
                else
                    group = ApplicationFile.getInstance().getObjectMapper().readValue(modelGroup, ModelGroup.class);
            } else {
                forwardGroups = (ArrayList<ModelGroup>) getIntent().getSerializableExtra("groupId");
                forwardContacts = (ArrayList<ModelContact>) getIntent().getSerializableExtra("bundleModelContact");
            }

            // The role comes from the user's membership in the target group, or in the first
            // forward group only, and defaults to "user" for contact-only sends.
            if (Checks.isNotNull(group)) {
                groupMember = AppContainer.getInstance().getGroupMemberDao().getMemberOf(group.getGroupId(), preferences.getLoggedInUserId());
                role = groupMember.getRole();
            } else if (Checks.hasItems(forwardGroups)) {
                groupMember = AppContainer.getInstance().getGroupMemberDao().getMemberOf(forwardGroups.get(0).getGroupId(), preferences.getLoggedInUserId());
                role = groupMember.getRole();
            } else {
                role = "user";
            }

            if (!attachments.isEmpty()) attachments.clear();
            // Jackson first reads the media list as generic maps, then converts each map into a
            // MediaAnswer, keeping the extra's order.
            List<HashMap<String, Object>> answers = ApplicationFile.getInstance().getObjectMapper().readValue(medialist, ArrayList.class);
            for (HashMap<String, Object> object : answers) {
                MediaAnswer answer = ApplicationFile.getInstance().getObjectMapper().convertValue(object, MediaAnswer.class);
                attachments.add(answer);
            }
            // Text passed in with the intent becomes the caption of the first attachment only.
            attachments.get(0).setCaption(text);
            System.out.println("medialist size: " + attachments.size());
            // selectedPosition starts at 0, so the first attachment starts out selected and sets
            // the annotate button's visibility.
            selectedAnswer = attachments.get(selectedPosition);
            selectedAnswer.setSelected(true);
            System.out.println("medialist type: " + selectedAnswer.getContentType());
            this.updateAnnotateVisibility();
            attachmentAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            // Mention suggestions are wired only when a member list was passed; without it the
            // caption box has no mention popup.
            if (Checks.isNotNull(finalSelectedMembers)) {
                listConfiguration = new GroupMemberSearchList(context, finalSelectedMembers);
                ChatTextUtils.setupMentionSuggestions(context, (GroupMemberSearchList) this.listConfiguration, captionEditText, selectedMembers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        // The sheet is created with the role but is only dismissed by the listener methods below;
        // the send button submits directly.
        sendOptionsSheet = SendOptionsSheet.newInstance(role);
        sendOptionsSheet.setListener(this);

        this.viewPagerSliderSelectedAttachment.addOnPageChangeListener(this);

        this.captionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                attachments.get(currentPosition).setCaption(s.toString());

            }
        });
        // ignore repeated taps on the send button within 750 ms
        ViewClicks.clicks(actionSendImageView)
                .throttleFirst(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                        // Disabling the button before submitting blocks a second send until
                        // submitAttachments finishes or fails; on an exception it is re-enabled
                        // here, or in onError of the task.
                        try {
                            actionSendImageView.setEnabled(false);
                            submitAttachments();
                        } catch (Exception e) {
                            actionSendImageView.setEnabled(true);
                            e.printStackTrace();
                        }
                });
    }

    @Override
    protected void initToolbar() {
        this.setupEmojiPopup(this.contentView);
        // The caption box asks this activity for the popup on demand, so it always sees the single
        // instance built above.
        captionEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupListener() {
            @Override
            public com.vanniktech.emoji.EmojiPopup getEmojiPopup() {
                return emojiPopup;
            }
        });
        captionEditText.setMediaSelectionListener(new ChatEditText.MediaSelectionListener() {
            @Override
            public void onMediaSelected(String mediaObject) {
                try {
                    if (Checks.isNotNull(mediaObject)) {
                        // Media inserted from the keyboard is accepted only when it resolves to a
                        // local file of at most 104857600 bytes, which is 100 × 1024 × 1024 (100
                        // MiB). A null media object shows the unsupported-format toast, and a null
                        // local path is ignored.
                        MediaAnswer mediaAnswer = new MediaAnswer(mediaObject);
                        if (mediaAnswer.getLocalUri() != null) {
                            long fileSize = new File(mediaAnswer.getLocalUri()).length();
                            if (fileSize > 104857600L) {
                                UiUtils.showShortToastResource(R.string.image_size_too_large);
                            } else {
                                attachments.add(mediaAnswer);
                                // Marks the item at currentPosition as selected, not the newly
                                // added item, so the highlight stays on the page being viewed.
                                attachments.get(currentPosition).setSelected(true);
                                attachmentAdapter.notifyDataSetChanged();
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        UiUtils.showShortToastResource(R.string.this_file_format_is_not_supported);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        });
        emoticonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPopup.toggle();
            }
        });
        // Both adapters take the same attachments list object, which is why adding to it and
        // notifying is enough to show new items.
        pagerAdapter = new AttachmentPagerAdapter(getSupportFragmentManager(), context, attachments);
        this.viewPagerSliderSelectedAttachment.setAdapter(pagerAdapter);
        // recycler view for images list
        this.recyclerViewSelectAttachment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.attachmentAdapter = new AttachmentAdapter(getApplicationContext(), this.attachments, this);
        this.recyclerViewSelectAttachment.setAdapter(attachmentAdapter);
        // Selects the first item only when the list already has entries at this point, since
        // selectAttachment reads the list.
        if (CollectionUtils.isNotEmpty(attachments)) {
            selectAttachment(0, attachments.get(0));
        }
        textView.setVisibility(View.GONE);

        // The avatar is hidden when forwarding to both groups and contacts, or to more than one
        // group or contact. It shows the group image for a direct group send and, for a single
        // contact, an image URL built from that contact's user id.
        if (Checks.hasItems(forwardGroups) && Checks.hasItems(forwardContacts)) {
            imageView.setVisibility(View.GONE);
        } else if (Checks.isNotNull(group)) {
            imageView.setVisibility(View.VISIBLE);
            ChatTextUtils.bindAvatar(imageView, textView, group.getLocalisedName(), group.getImageUrl(), this, false);
        } else if (Checks.hasItems(forwardGroups)) {
            if (forwardGroups.size() > 1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ChatTextUtils.bindAvatar(imageView, textView, forwardGroups.get(0).getName(), forwardGroups.get(0).getImageUrl(), this, false);
            }
        } else if (Checks.hasItems(forwardContacts)) {
            if (forwardContacts.size() > 1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                String urlString = "https://static.example/" + forwardContacts.get(0).getUserId().toString() + "/profile";
                ChatTextUtils.bindAvatar(imageView, textView, forwardContacts.get(0).getName(), urlString, this, false);

            }

        } else {
            imageView.setVisibility(View.VISIBLE);
            String urlString = "https://static.example/" + contact.getUserId().toString() + "/profile";
            ChatTextUtils.bindAvatar(imageView, textView, contact.getName(), urlString, this, false);
        }

        // Back in the toolbar goes back first and then hides the keyboard.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                hideKeyboard();
            }
        });
    }

    /**
     * Always restores the caption of the chosen item into the caption box, and changes highlights
     * only when the position changes. The branch for selectedPosition equal to the list size
     * covers a deletion at the end: with three items, selectedPosition 2 and the last item
     * removed, the size is 2, so index 1 is cleared and then set again as the new selection.
     */
    private void selectAttachment(int position, MediaAnswer model) {
        this.captionEditText.setText(model.getCaption());
        if (this.selectedPosition != position) {
            if (this.selectedPosition == attachments.size()) {
                attachments.get(this.selectedPosition - 1).setSelected(false);
            } else {
                attachments.get(this.selectedPosition).setSelected(false);
            }
            model.setSelected(true);
            this.selectedPosition = position;
            this.attachmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Click type 1 moves the pager and selection to the tapped thumbnail, and type 2 opens the
     * file with an outside viewer. Text items are never opened and other click types are ignored.
     */
    @Override
    public void onAttachmentClicked(int position, int clickType, View view) {
        switch (clickType) {
            case 1:

                // Moving the pager to a different page also fires onPageSelected, so
                // selectAttachment can run twice for one tap; the second run only resets the
                // caption text.
                this.viewPagerSliderSelectedAttachment.setCurrentItem(position, true);
                currentPosition = position;
                this.selectedAnswer = attachments.get(position);
                selectAttachment(position, selectedAnswer);
                break;

            case 2:
                this.selectedAnswer = attachments.get(position);
                if (selectedAnswer.getContentType().equals("text/plain")) return;
                FileUtils2.openFile(context, selectedAnswer.getLocalUri());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        super.onActivityResult(requestCode, resultCode, imageData);
        System.out.println("request code:" + requestCode);
        // A null result skips every case here and goes straight to EasyImage. Cases 1, 2, 7468 and
        // crop always return, while 7499 returns only on success, so a cancelled annotation also
        // reaches EasyImage.
        if (imageData != null) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        String documentUri = FileUtilities.getPathFromUri(this, imageData.getData());
                        // Documents over 136314880 bytes, which is 130 × 1048576 (130 MiB), are
                        // rejected with a toast before any MediaAnswer is built.
                        if (new File(documentUri).length() > 136314880L) {
                            UiUtils.showShortToastResource(R.string.audio_size_cannot_be_greater_than_25_MB);
                            return;
                        }
                        MediaAnswer media = new MediaAnswer(documentUri);
                        // A MediaAnswer with no local path means the document's format was not
                        // recognised, so it is not added.
                        if (Checks.isNull(media.getLocalUri())) {
                            UiUtils.showShortToastResource(R.string.this_file_format_is_not_supported);
                            return;
                        }
                        attachments.add(media);
                        attachmentAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                    }
                    return;
                case 2:
                    if (resultCode == RESULT_OK) {
                        String documentUri = FileUtilities.getPathFromUri(this, imageData.getData());

                        // Videos use the same 136314880-byte limit; there is no null-path check in
                        // this branch.
                        if (new File(documentUri).length() > 136314880L) {
                            UiUtils.showShortToastResource(R.string.video_size_too_large);
                            return;
                        }
                        MediaAnswer media = new MediaAnswer(documentUri);
                        attachments.add(media);
                        attachmentAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                    }
                    return;
                case 7468:
                    if (resultCode == RESULT_OK) {
                        // Audio returns its file path through a result extra, not through getData,
                        // and the new item is added at the end of the list.
                        String audioUri = FilePathExtras.getResultFilePath(imageData);
                        FileUtilities.getMediaInfo(audioUri);
                        MediaAnswer media = new MediaAnswer(audioUri);
                        attachments.add(media);
                        attachments.get(currentPosition).setSelected(true);
                        attachmentAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                    }
                    return;
                // This case returns unless resultCode is RESULT_OK, and then it calls getPath() on
                // the UCrop output directly.
                case UCrop.REQUEST_CROP:
                    // Cancelled or failed crops are ignored.
                    if (resultCode != RESULT_OK) return;
                    Uri resultUri = UCrop.getOutput(imageData);
                    File out = FileUtilities.compressFile(new File(resultUri.getPath()), 25);
                    // A null from compressFile means the cropped file could not be used, so a
                    // toast is shown instead of adding it.
                    if (Checks.isNotNull(out)) {
                        MediaAnswer mediaAnswer = new MediaAnswer(out.getPath());
                        attachments.add(mediaAnswer);
                        attachments.get(currentPosition).setSelected(true);
                        attachmentAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, R.string.unable_to_perform_cropping, Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 7499:
                    if (resultCode == RESULT_OK) {
                        // A successful annotation without the "final_annotated_image" extra leaves
                        // the current attachment unchanged.
                        if (imageData.getStringExtra("final_annotated_image") == null) return;
                        Uri localUri = Uri.parse(imageData.getStringExtra("final_annotated_image"));
                        MediaAnswer mediaAnswer = attachments.get(currentPosition);
                        // Replaces the current attachment's file with the annotated one in place
                        // and sets its type to "image", keeping its position and caption.
                        mediaAnswer.setLocalUri(localUri.getPath());
                        mediaAnswer.setContentType("image");
                        attachments.set(currentPosition, mediaAnswer);
                        attachments.get(currentPosition).setSelected(true);
                        attachmentAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                        return;
                    }
                    break;

            }
        }
        // Handles camera and gallery results from EasyImage with the value 25. Every file from a
        // multi-pick becomes a new attachment at the end of the list, and a single pick only logs
        // its path.
        EasyImage.handleActivityResult(requestCode, resultCode, imageData, 25, this, new EasyImageListenerAdapter() {

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                Log.e("picked file---", imageFile.getAbsolutePath());
            }


            @Override
            public void onImagesPicked(ArrayList imageFiles, int type) {
                for (Object mediaFile : imageFiles) {
                    MediaAnswer mediaAnswer = new MediaAnswer(mediaFile.toString());
                    attachments.add(mediaAnswer);
                }
                pagerAdapter.notifyDataSetChanged();
                attachmentAdapter.notifyDataSetChanged();
            }

            //Called when requested the capture image but there was an error
            @Override
            public void onImageError(Exception e, EasyImage.ImageSource source, int type) {

            }

            //option to pick the source (gallery or camera)
            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {
                super.onSourceSelected(source, type);
            }
        });

    }

    /**
     * The home arrow closes the screen without sending and reports the item as handled; other
     * items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Keeps at least one attachment: with a single item, deleting leaves the screen instead of
     * emptying the list. Otherwise the next item moves into the deleted index, unless the last
     * item was removed; for example, with three items and currentPosition 2, the size drops to 2
     * and currentPosition steps back to 1.
     */
    void deleteSelectedAttachment() {
        if (this.attachments.size() > 1) {
            attachments.remove(currentPosition);
            pagerAdapter.notifyDataSetChanged();
            attachmentAdapter.notifyDataSetChanged();
            if (currentPosition == attachments.size()) {
                --currentPosition;
                attachments.get(currentPosition).setSelected(true);
                recyclerViewSelectAttachment.scrollToPosition(currentPosition);
            } else {
                attachments.get(currentPosition).setSelected(true);
                recyclerViewSelectAttachment.scrollToPosition(currentPosition);
            }

            // Applies the same image-but-not-gif rule as updateAnnotateVisibility, but to the item
            // now at currentPosition.
            if (attachments.get(currentPosition).getContentType().contains("image") && !(attachments.get(currentPosition).getContentType().contains("image/gif"))) {
                annotationButton.setVisibility(View.VISIBLE);
            } else
                annotationButton.setVisibility(View.GONE);
            selectAttachment(currentPosition, attachments.get(currentPosition));


        } else {
            onBackPressed();
        }
    }

    /**
     * Dismisses an open emoji popup when the screen pauses, so it is not left attached to a hidden
     * window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (Checks.isNotNull(emojiPopup) && emojiPopup.isShowing())
            emojiPopup.dismiss();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Keeps currentPosition, selectedAnswer, the annotate button and the thumbnail highlight in
     * step with the page the user swiped to.
     */
    @Override
    public void onPageSelected(int i) {
        currentPosition = i;
        selectedAnswer = attachments.get(currentPosition);
        if ((selectedAnswer.getContentType().contains("image")) && !(selectedAnswer.getContentType().contains("image/gif"))) {
            annotationButton.setVisibility(View.VISIBLE);
        } else
            annotationButton.setVisibility(View.GONE);

        selectAttachment(i, selectedAnswer);
        System.out.println("page selected");

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        System.out.println("state changed");
    }

    /**
     * Runs sendAttachments through AsyncTaskBuilder. Success closes the screen, and an error
     * re-enables the send button so the user can try again.
     */
    void submitAttachments() {
        new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.TaskCallback() {
            @Override
            public void doInBackground() {
                sendAttachments();
            }

            @Override
            public void onComplete() {
                super.onComplete();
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
     * Choosing plain chat dismisses the sheet and sends exactly as the send button does.
     */
    @Override
    public void onSendAsChat() {
        sendOptionsSheet.dismiss();
        submitAttachments();
    }

    @Override
    public void onSendToSpecificMembers() {
        sendOptionsSheet.dismiss();
    }

    @Override
    public void onBroadcastToEveryone() {
        sendOptionsSheet.dismiss();
    }

    @Override
    public void onCancel() {
        sendOptionsSheet.dismiss();
    }
}

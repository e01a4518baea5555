/*
 * Shows a chat's media items full screen in a ViewPager with one fragment per item, and lets the
 * user open, share or forward the item on screen. onCreate has the presenter read the launch
 * extras and load its data, then builds the pager adapter from the presenter's media list and
 * jumps to the index the presenter finds. Each page selection writes that page's MediaAnswer back
 * into the presenter, so the menu actions act on the visible item. Taps from fragments toggle
 * fullScreen, which hides the toolbar and sets immersive system UI flags, while a system UI
 * listener keeps the flag in step with changes the system makes. Video fragments register their
 * PlayerViews so the activity can hide, pause and release them, and forwarding parks the chosen
 * media in pendingMediaAnswers until the member picker returns.
 */
package com.callevik.android.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.datetime.DateUtils2;
import app.util3.ChatTextUtils;
import app.util3.ChatUtilities;
import app.util3.FileUtilities;
import app.util3.NotificationHelper;
import helper.PlaybackHelper;
import logging.Logger;
import navigation.AppContainer;
import app.util.Checks;
import utils.ShareIntentBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.R;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings({"WeakerAccess", "unchecked"})
public class GalleryInFullScreenActivity extends GalleryInFullScreenInjectingActivity implements  VideoPlayerCallback {
    // Must be non-null by the time onCreate runs, because every step there reads the intent, the
    // media list or the current MediaAnswer through it.
    GalleryInFullScreenPresenter<Object> presenter;
    // Kept from onPrepareOptionsMenu so that page selection can toggle the open item; it stays
    // null until the menu has been prepared once, which is why onPageSelected checks it.
    private Menu optionsMenu = null;
    MenuItem openMenuItem;

    // Media waiting to be forwarded: set when the forward picker is started from the goto item,
    // read and then cleared when the picker's result is handled.
    private ArrayList<MediaAnswer> pendingMediaAnswers = null;

    @BindView(R.id.media_list_viewpager)
    ViewPager mSlidesViewPager;
    private PlaybackHelper playbackHelper = new PlaybackHelper();
    // PlayerViews currently attached by video fragments; being a set, attaching the same view
    // twice keeps a single entry.
    Set<PlayerView> playerViews = new HashSet<>();

    // Number of page selections; more than one gives the exit a slide transition.
    int pageChangeCount = 0;

    @BindView(R.id.top_shadow)
    View topShadow;

    @BindView(R.id.toolbar_container)
    Toolbar mToolbar;

    @BindView(R.id.full_screen_ui_container)
    ConstraintLayout uiContainer;

    // True while the toolbar and shadow are hidden; flipped by media taps and overwritten from the
    // system UI flags by systemUiListener.
    private boolean fullScreen;

    GalleryPagerAdapter pagerAdapter;

    // Treats LOW_PROFILE as the full-screen marker, since among the calls here only
    // setImmersiveFlags sets it. When reported flags lack it, fullScreen becomes false and the
    // toolbar comes back; applyStableLayout also drops the bit, so a non-full-screen update
    // reports 0 again and settles in the same state.
    private View.OnSystemUiVisibilityChangeListener systemUiListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int bitfield) {

            if ((bitfield & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
                fullScreen = false;
            } else {
                fullScreen = true;
            }
            updateUiVisibility();
        }
    };

    // Builds the adapter over the presenter's media list, so readIntentExtras and loadChats must
    // already have run. The listener is added before setCurrentItem, but ViewPager reports a
    // selection only when the index actually changes, so a start at index 0 fires no
    // onPageSelected.
    private void setupViewPager() {
        this.pagerAdapter = new GalleryPagerAdapter(this,
                this.presenter.getMediaList(),
                this,
                this.presenter.getGroupId(),
                this.presenter.getUserId(),
                this.presenter.getAnswerId());
        this.mSlidesViewPager.setAdapter(this.pagerAdapter);
        this.mSlidesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 1 is ViewPager's dragging state: when the user starts a swipe in
                // full-screen mode, every attached player's controls are hidden. Outside
                // full-screen mode nothing happens here.
                if (fullScreen) {
                    if (i == 1) {
                        if (playerViews != null) {
                            if  (!playerViews.isEmpty() ) {
                                for (PlayerView playerView : playerViews) {
                                    if (playerView != null) {
                                        playerView.hideController();
                                    }
                                }
                            }
                            Logger.log("BLAH BLAH", "playerView.etPlayWhenReady(false)");

                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
                // The adapter learns the new main position before the fragment is looked up. If
                // getFragment returns null or an unknown type, no branch matches and only the
                // counter and refresh below run.
                pagerAdapter.setMainPosition(i);
                Fragment cuf = pagerAdapter.getFragment(i);
                if (cuf instanceof GalleryAudioMediaFragment) {
                    GalleryAudioMediaFragment fragment = (GalleryAudioMediaFragment) cuf;
                    // Called by hand because ViewPager keeps neighbouring pages already created,
                    // so a selected page is not resumed by the framework; the fragment's onResume
                    // can therefore run more than once per activity resume.
                    fragment.onResume();
                    presenter.setMediaAnswer(fragment.getMediaObject().getMediaAnswer());
                    updateActionBar(fragment.getMediaObject());
                    if (optionsMenu != null) {
                        optionsMenu.findItem(R.id.open).setVisible(false);
                    }
                } else if (cuf instanceof GalleryImageMediaFragment) {
                    GalleryImageMediaFragment fragment = (GalleryImageMediaFragment) cuf;
                    fragment.onResume();
                    presenter.setMediaAnswer(fragment.getMediaItem().getMediaAnswer());
                    updateActionBar(fragment.getMediaItem());
                    if (optionsMenu != null) {
                        optionsMenu.findItem(R.id.open).setVisible(false);
                    }
                } else if (cuf instanceof GalleryVideoMediaFragment)
                {   GalleryVideoMediaFragment fragment = (GalleryVideoMediaFragment) cuf;
                    fragment.onResume();
                    presenter.setMediaAnswer(fragment.getMediaItem().getMediaAnswer());
                    updateActionBar(fragment.getMediaItem());
                    if (optionsMenu != null) {
                        optionsMenu.findItem(R.id.open).setVisible(false);
                    }
                } else if (cuf instanceof GalleryDocMediaFragment) {
                    GalleryDocMediaFragment fragment = (GalleryDocMediaFragment) cuf;
                    fragment.onResume();
                    presenter.setMediaAnswer(fragment.getMediaObject().getMediaAnswer());
                    updateActionBar(fragment.getMediaObject());
                    if (optionsMenu != null) {
                        optionsMenu.findItem(R.id.open).setVisible(true);
                    }
                }
                // The initial jump from setCurrentItem counts here when the start index is not 0,
                // so one swipe from such a start already makes the count 2.
                pageChangeCount++;
                // Makes ViewPager recheck its pages now that the adapter's main position has
                // changed.
                pagerAdapter.notifyDataSetChanged();
            }
        });

        this.mSlidesViewPager.setCurrentItem(this.presenter.findMediaIndex());

    }

    // Lays content out behind the status and navigation bars while leaving both visible; the flag
    // set omits LOW_PROFILE, which systemUiListener reads as leaving full screen.
    public static void applyStableLayout(Activity mActivity) {
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private void toggleFullScreen() {
        fullScreen = !fullScreen;
        updateUiVisibility();
    }

    // In multi-window mode immersive flags are never applied, so with fullScreen true only the
    // toolbar and shadow disappear and the system bars remain visible.
    private void updateUiVisibility() {
        if (fullScreen) {
            hideViews(mToolbar, topShadow);
        } else {
            showViews(mToolbar, topShadow);
        }
        if (isNotInMultiWindow(this) && fullScreen) {
            setImmersiveFlags(this);
        } else {

            applyStableLayout(this);

        }
    }

    public static void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    // Sends the whole media list once per selected member; entity types other than MODEL_CONTACT
    // and MODEL_GROUP are skipped without notice. selectedMembers must not be null.
    private void forwardToSelectedMembers(ArrayList<SelectedMember> selectedMembers, ArrayList<MediaAnswer> mediaAnswers) {
        for (SelectedMember selectedMember : selectedMembers) {
            switch (selectedMember.getEntityType()) {
                case "MODEL_CONTACT":
                    sendToContact(false, mediaAnswers, selectedMember);
                    break;
                case "MODEL_GROUP":
                    sendGroupMedia(mediaAnswers, selectedMember);
                    break;

            }
        }
    }

    // Maps the MIME type by substring in the order image, video, audio, so "video/mp4" gives VIDEO
    // and "application/pdf" falls through to FILE; the content type must be non-null. The callers
    // pass only the first answer, so a mixed list is labelled by its first item. The mode taken
    // from ActivityChatScreen here is replaced by setChatMode in sendGroupMedia.
    private ModelChat createGroupChat(MediaAnswer answer, UUID groupId, String message) {
        String contentType;
        if (answer.getContentType().contains("image")) {
            contentType = "IMAGE";
        } else if (answer.getContentType().contains("video")) {
            contentType = "VIDEO";
        } else if (answer.getContentType().contains("audio")) {
            contentType = "AUDIO";
        } else {
            contentType = "FILE";
        }

        ModelChat chat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), groupId, message, contentType);
        chat.setMode(ActivityChatScreen.chatMode);
        chat.setParentChat(ChatListFragment.getStaticParentChat());
        return chat;
    }


    // Same content type mapping as createGroupChat, but no mode or parent chat is set;
    // sendToContact sets the mode to CHAT afterwards.
    private ModelChat createOneToOneChat( MediaAnswer answer, UUID objectId, String message) {
        String contentType;
        if (answer.getContentType().contains("image")) {
            contentType = "IMAGE";
        } else if (answer.getContentType().contains("video")) {
            contentType = "VIDEO";
        } else if (answer.getContentType().contains("audio")) {
            contentType = "AUDIO";
        } else {
            contentType = "FILE";
        }
        ModelChat chat = ModelChat.getNewOneToOneModelChat(message, objectId, ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), contentType);
        return chat;
    }

    // Looks up the recipient contact, creating and storing a colleague contact when none exists.
    private ModelContact getOrCreateContact(ModelChat modelChat, SelectedMember selectedMember) {
        ModelContact contact;
        try {
            contact = AppContainer.HOLDER.get().getContactDao().findByUserId(modelChat.getToUserId());
        } catch (SQLException e) {
            // A failed lookup is treated as no contact found, so a new contact is built below; if
            // saving it also fails, the unsaved contact is still returned, so the result is never
            // null.
            e.printStackTrace();
            contact = null;
        }
        if (Checks.isNull(contact)) {
            contact = new ModelContact();
            contact.setUserId(modelChat.getToUserId());
            contact.setCompanyId(selectedMember.getCompanyId());
            contact.setLastReceivedMessage(modelChat.getText());
            contact.setName(selectedMember.getEntityName());
            contact.setType("COLLEAGUE");
            try {
                AppContainer.HOLDER.get().getContactDao().saveContact(contact);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return contact;
    }

    // If the visible frame's bottom edge (top plus height) differs from the real screen height,
    // the gap between the real and app display heights is returned, e.g. real 2400 and display
    // 2270 gives 130 pixels. When the frame reaches the bottom of the screen, it returns 10.
    public static int getNavigationBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        if (rectangle.top + rectangle.height() != metrics.heightPixels) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            // Takes the absolute difference, so the result is never negative whichever height is
            // larger.
            int softButtonHeight = (realHeight > displayHeight) ? realHeight - displayHeight :  displayHeight - realHeight;
            return softButtonHeight;
        } else {
            return 10;
        }
    }

    // Hides both bars with the non-sticky IMMERSIVE flag, under which an edge swipe brings the
    // bars back and the system clears the hide flags; LOW_PROFILE is included so systemUiListener
    // can recognise this state.
    public static void setImmersiveFlags(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    // isInMultiWindowMode exists only from API 24, so older versions always count as not in
    // multi-window and the short-circuit keeps the call from running there.
    public static boolean isNotInMultiWindow(Activity activity) {
        return  Build.VERSION.SDK_INT < 24 ||
                !activity.isInMultiWindowMode();
    }

    // Each value is sent as a JSON string under its own key for the presenter's readIntentExtras;
    // a value that fails to serialize is sent as an empty string. objectId travels under the key
    // userId. The list goes in as a Serializable extra, and NEW_TASK is required because the start
    // comes from the application context, not an activity.
    public static void launchActivity(MediaAnswer mediaAnswer, UUID groupUid, UUID objectId, ArrayList<BaseMediaInterface> mediaList, UUID answerId){
        Intent intent = new Intent(ApplicationFile.getInstance().getContext(), GalleryInFullScreenActivity.class);
        String objectString = "", objectString1 = "", objectString2 = "", objectString3 = "";
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        try {
            objectString = objectMapper.writeValueAsString(mediaAnswer);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            objectString1 = objectMapper.writeValueAsString(groupUid);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            objectString2 = objectMapper.writeValueAsString(objectId);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            objectString3 = objectMapper.writeValueAsString(answerId);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        intent.putExtra("mediaAnswer", objectString);
        intent.putExtra("groupId", objectString1);
        intent.putExtra("userId", objectString2);
        intent.putExtra("mediaAnswersList", mediaList);
        intent.putExtra("answerId", objectString3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationFile.getInstance().getApplicationContext().startActivity(intent);
    }

    // Same extras as launchActivity, but started from the given activity with a shared-element
    // transition pairing imageView with the name imageMain; the destination view must carry that
    // transition name for the animation to run.
    public static void launchActivityWithTransition(MediaAnswer mediaAnswer, UUID
            groupUid, UUID objectId,ArrayList<BaseMediaInterface> mediaList, UUID answerId,
         View imageView, Activity activity){
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "imageMain");
        Intent intent = new Intent(ApplicationFile.getInstance().getContext(), GalleryInFullScreenActivity.class);
        String objectString = "", objectString1= "", objectString2 = "", objectString3 = "";
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        try {
            objectString = objectMapper.writeValueAsString(mediaAnswer);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            objectString1 = objectMapper.writeValueAsString(groupUid);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            objectString2 = objectMapper.writeValueAsString(objectId);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        try {
            objectString3 = objectMapper.writeValueAsString(answerId);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        intent.putExtra("mediaAnswer", objectString);
        intent.putExtra("groupId", objectString1);
        intent.putExtra("userId", objectString2);
        intent.putExtra("mediaAnswersList", mediaList);
        intent.putExtra("answerId", objectString3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent, options.toBundle());
    }

    // Message text is a single space, and the group id is parsed from the member's entity id,
    // which throws if it is not a UUID string. An empty media list throws at get(0). The mode is
    // set from the member after creation, replacing the one createGroupChat copied.
    private void sendGroupMedia(ArrayList<MediaAnswer> selectedMediaAnswer, SelectedMember selectedMember) {
        ModelChat chat = createGroupChat(selectedMediaAnswer.get(0),UUID.fromString(selectedMember.getEntityId()), " ");
        chat.setMedia(selectedMediaAnswer);
        setChatMode(chat, selectedMember);
        ChatUtilities.sendChat(chat, false);
    }


    // A closed group gives BROADCAST for admins and TOPIC for everyone else; any group that is not
    // closed sends in CHAT mode.
    private void setChatMode(ModelChat modelChat, SelectedMember selectedMember) {
        if (Checks.isTrue(selectedMember.isCloseGroup())) {
            if(Checks.isTrue((selectedMember.isGroupAdmin())))
                modelChat.setMode("BROADCAST");
            else{
                modelChat.setMode("TOPIC");
            }
        } else {
            modelChat.setMode("CHAT");
        }
    }

    // Does nothing when the view's layout params carry no margins; otherwise replaces all four
    // margins and requests a layout so they take effect.
    public static void setViewMargins(View view, int leftMargin, int topMargin, int rightMargin,
                                      int bottomMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams())
                            .setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.requestLayout();
        }
    }

    // The title is always replaced, but the subtitle only when a non-zero client timestamp exists,
    // so a page without one keeps the previous page's date line. getSupportActionBar is non-null
    // because onCreate installs the toolbar first.
    private void updateActionBar(BaseMediaInterface mediaObject) {
        String filename =  mediaObject.getName();
        long timestampValue = 0L;
        if (Checks.isNotNull(mediaObject.getMediaAnswer()) && Checks.isNotNull(mediaObject.getMediaAnswer().getClientTimestamp())) {
            timestampValue = mediaObject.getMediaAnswer().getClientTimestamp();
        }
        getSupportActionBar().setTitle(filename);
        if (timestampValue != 0L) {
            String dateString =  DateUtils2.formatDate("hh:mm a \u2022 EEE,dd MMM ", timestampValue);
            getSupportActionBar().setSubtitle(dateString);
        }

    }

    // Called by video fragments when their player goes away, so the pause, hide and release loops
    // no longer touch that view.
    @Override
    public void detachPlayer(PlayerView playerView) {
        if (playerViews.contains(playerView)) {
            playerViews.remove(playerView);
        }
    }

    // Registers a fragment's PlayerView so onPause, onDestroy and page dragging can reach its
    // player.
    @Override
    public void attachPlayer(PlayerView playerView) {
        Logger.log("BLAH BLAH", "playerView = playerView");
        try {
            playerViews.add(playerView);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    // Any result without an Intent is dropped. For 920 the extras carry the members picked for
    // forwarding, and resultCode is not checked; for 919 the chosen members go to
    // SelectedForwardActivity, but only on RESULT_OK.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        switch (requestCode){
            case 920: {
                Bundle b=  data.getExtras();
                ArrayList<SelectedMember> selectedMembers = (ArrayList<SelectedMember>) b.get("SELECTED_MEMBERS");
                ArrayList<String> openMode = (ArrayList<String>)b.get("OPEN_MODE_LIST");
                boolean backPressed = false;
                // BACK_PRESSED may be absent, which counts as false; when present it must be a
                // Boolean for the cast to succeed.
                if (Checks.isTrue(Checks.isNotNull(b.get("BACK_PRESSED")) ? (Boolean) b.get("BACK_PRESSED") : false)) {
                    backPressed = true;
                }
                if (Checks.isTrue(backPressed)) {
                    // The user backed out of a later step, so the forward picker is reopened with
                    // the same modes and members; the pending media stay stored.
                    ForwardActivity.start(this, openMode, selectedMembers, 5, false);
                } else {
                    // Sends the media stored when the goto item opened the picker, then clears
                    // them so a later result cannot send them again, and closes the gallery.
                    forwardToSelectedMembers(selectedMembers,getPendingMediaAnswers());
                    setPendingMediaAnswers(null);
                    this.showToast(this.getString(R.string.sending_message));
                    finish();
                }
                break;
            }
            case 919:
                if (resultCode == RESULT_OK) {
                    Bundle b= data.getExtras();
                    ArrayList<SelectedMember> selectedMembers = (ArrayList<SelectedMember>) b.get("SELECTED_MEMBERS");
                    ArrayList<String> openMode = (ArrayList<String>)b.get("OPEN_MODE_LIST");
                    SelectedForwardActivity.start(this, openMode, selectedMembers);

                }
                break;
            default:
                break;
        }


    }

    // Unregisters from EventBus to match the register at the end of onCreate. After more than one
    // page selection the exit uses a slide-to-the-right animation; the home button also ends up
    // here.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (pageChangeCount >  1) {
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
            finish();
        }
    }

    // Rebuilds the activity for any configuration change routed here, so the pager, fragments and
    // fullScreen state all start over in the new instance.
    @Override
    public void onConfigurationChanged(final Configuration newConfiguration) {
            super.onConfigurationChanged(newConfiguration);
            recreate();
    }

    // Order matters: views must be bound before the toolbar and listeners use them, and the
    // presenter must read the intent and load its data before the pager adapter is built from its
    // list.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_open_media);
        // The cutout mode constant needs API 28; SHORT_EDGES lets the window draw into a display
        // cutout on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowUtils.setDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // A click listener makes the shadow view clickable, so taps on it are consumed there
        // instead of reaching the media underneath.
        topShadow.setOnClickListener(emptyClickListener);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiListener);
        findViewById(R.id.fullscreen_layout).setOnApplyWindowInsetsListener(insetsListener);

        presenter.readIntentExtras(getIntent());
        this.presenter.loadChats();
        boolean value = this.presenter.getMediaAnswer().getContentType().contains("application/pdf");
        this.setupViewPager();

        // If empty, exit
        if (Checks.isEmptyList(this.presenter.getMediaList())) {
            showErrorMessage(R.string.text_empty_media_error);
            this.finish();
            return;
        }
        // Uses the same start index as setupViewPager and marks that item opened, titles the
        // toolbar and makes its MediaAnswer current, which covers the start at index 0 where the
        // pager fires no selection.
        BaseMediaInterface currentMediaInterface = this.presenter.getMediaList().get(this.presenter.findMediaIndex());
        presenter.markChatOpened(this.presenter.getMediaList().get(this.presenter.findMediaIndex()));
        updateActionBar(this.presenter.getMediaList().get(this.presenter.findMediaIndex()));
        this.presenter.setMediaAnswer(this.presenter.getMediaList().get(this.presenter.findMediaIndex()).getMediaAnswer());
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorOpaqueLight));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorOpaqueLight));
        // EventBus delivers MediaAnswerItem events to onEventMainThread on the main thread from
        // here on.
        de.greenrobot.event.EventBus.getDefault().register(this);

    }

    // Visibility comes from the MediaAnswer current when the menu is built; later swipes update
    // only the open item through optionsMenu, so share and forward may be stale, and their click
    // handlers recheck for a local file before acting.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_media, menu);
        openMenuItem = menu.findItem(R.id.open);
        if (presenter.getMediaAnswer() != null && Checks.isNotNull(presenter.getMediaAnswer().getContentType()) && (Checks.isTrue(presenter.getMediaAnswer().getContentType().toLowerCase().contains("audio")) || presenter.getMediaAnswer().getContentType().toLowerCase().contains("video") || presenter.getMediaAnswer().getContentType().toLowerCase().contains("image") ) ) {
            openMenuItem.setVisible(false);
        } else {
            openMenuItem.setVisible(true);
        }

        if (presenter.getMediaAnswer() != null && presenter.getMediaAnswer().getLocalUri() != null) {
            menu.findItem(R.id.share).setVisible(true);
            menu.findItem(R.id.goto_button).setVisible(true);
        } else {
            menu.findItem(R.id.share).setVisible(false);
            menu.findItem(R.id.goto_button).setVisible(false);
        }
        return true;
    }

    // Stops and releases each attached player, then clears the set so no released view stays
    // referenced.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!playerViews.isEmpty()) {
            for(PlayerView playerView : playerViews) {
                if (playerView != null && playerView.getPlayer() != null) {
                    playerView.getPlayer().stop();
                    playerView.getPlayer().release();
                }
            }
        }
        playerViews.clear();
    }

    // Rebuilds the item from the event and replaces the first list entry with the same unique id;
    // events for items not in the list are ignored.
    public void onEventMainThread(final MediaAnswerItem mediaAnswerItem) {
        String id = mediaAnswerItem.getId();
        MediaAnswer mediaAnswer = mediaAnswerItem.getMediaAnswer();
        String extraData = mediaAnswerItem.getCaption();
        BaseMediaInterface updateItem = new BaseMediaObject(id, mediaAnswer,extraData );
        int matchingIndex = -1;
        for (int i =0;i < presenter.getMediaList().size(); ++i) {
            if (presenter.getMediaList().get(i).getUniqueId().equals(updateItem.getUniqueId())) {
                matchingIndex = i;
                break;
            }
        }
        if (matchingIndex != -1) {
            presenter.getMediaList().set(matchingIndex, updateItem);
        }
    }

    // Every action works on the presenter's current MediaAnswer, which onPageSelected keeps in
    // step with the visible page, and needs a local file; without one a toast is shown instead.
    // Always returns true, so no item falls back to default handling.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.open:
                if (Checks.isNotNull(this.presenter.getMediaAnswer()) && Checks.isNotNull(this.presenter.getMediaAnswer().getLocalUri())) {
                    FileUtilities.openAnswerFile(this, this.presenter.getMediaAnswer());
                } else {
                    Toast.makeText(this.getApplicationContext(),R.string.please_download_the_media_to_open, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share:
                if (Checks.isNotNull(this.presenter.getMediaAnswer()) && Checks.isNotNull(this.presenter.getMediaAnswer().getLocalUri())) {
                    // The local path is exposed through the FileProvider authority formed from the
                    // package name plus ".provider"; getUriForFile throws if the file lies outside
                    // that provider's configured paths. The MIME type comes from getMediaInfo, and
                    // the receiving app is granted read access to the URI.
                    File file = new File(this.presenter.getMediaAnswer().getLocalUri());
                    Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);
                    Map<?, ?> fileInfo = FileUtilities.getMediaInfo(file.getAbsolutePath());
                    ShareIntentBuilder.from(this).setStream(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setType((String) fileInfo.get("type")).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).start();
                } else {
                    Toast.makeText(this.getApplicationContext(),R.string.please_download_the_media_to_share, Toast.LENGTH_SHORT).show();
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.goto_button:
                if (Checks.isNotNull(this.presenter.getMediaAnswer()) && Checks.isNotNull(this.presenter.getMediaAnswer().getLocalUri())) {
                    // Builds a new MediaAnswer from the local URI alone, parks it as pending, and
                    // opens the forward picker for groups and contacts; the choice comes back
                    // through onActivityResult.
                    ArrayList<MediaAnswer> mediaAnswers = new ArrayList<>();
                    String uri = this.presenter.getMediaAnswer().getLocalUri();
                    MediaAnswer mediaAnswer = new MediaAnswer(uri);
                    mediaAnswers.add(mediaAnswer);
                    setPendingMediaAnswers(mediaAnswers);
                    ArrayList<String> openModeList = new ArrayList<>();
                    openModeList.add("MODEL_GROUP");
                    openModeList.add("MODEL_CONTACT");
                    ForwardActivity.start(GalleryInFullScreenActivity.this,openModeList, null, 5, false);
                } else {
                    Toast.makeText(this.getApplicationContext(),R.string.please_download_the_media_to_share, Toast.LENGTH_SHORT).show();
                }
                break;
        }

        return true;
    }

    // Pauses each attached player without releasing it, so playback can continue later, and
    // removes any touch listener on the root layout.
    @Override
    protected void onPause() {
        super.onPause();
        if (!playerViews.isEmpty()) {
            for (PlayerView playerView : playerViews) {
                if (playerView != null && playerView.getPlayer() != null) {
                    playerView.getPlayer().setPlayWhenReady(false);
                }
            }
        }
        findViewById(R.id.fullscreen_layout).setOnTouchListener(null);
    }

    // optionsMenu stays null until this has run once; each run also colours the whole title of the
    // open item white with a span.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        optionsMenu = menu;
        openMenuItem = menu.findItem(R.id.open);
        SpannableString s = new SpannableString(openMenuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s.length(), 0);
        openMenuItem.setTitle(s);

        return super.onPrepareOptionsMenu(menu);
    }

    // Reapplies toolbar visibility and system UI flags from fullScreen each time the activity
    // returns to the foreground.
    @Override
    protected void onResume() {
        super.onResume();
        updateUiVisibility();
    }

    // Updates the recipient contact's timestamp and preview text, saves the contact and chat, then
    // starts the send job. A database failure is only printed, and the job is still started
    // afterwards.
    public void saveAndSendChat(ModelChat modelChat, boolean delay, SelectedMember selectedMember) throws SQLException {
        ModelContact contact = getOrCreateContact(modelChat, selectedMember);
        contact.setLatestMessageTimeStamp(modelChat.getLocalTimestamp());
        contact.setLastReceivedMessage(ChatTextUtils.fromHtmlTextNoNewlines(ChatTextUtils.chatPreviewText(modelChat, contact)).toString());
        try {
            AppContainer.HOLDER.get().getContactDao().getDao().update(contact);
            NotificationHelper.handleContactMessage(null, modelChat, false);
            AppContainer.HOLDER.get().getChatDao().saveChat(modelChat);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SendChatJob.startSendChatJob(modelChat, delay);
    }


    // One-to-one chats always use CHAT mode; the member's company id is stored on the chat as a
    // string.
    public void sendToContact(boolean delay, ArrayList<MediaAnswer> selectedMediaAnswer, SelectedMember selectedMember) {
        ModelChat chat = createOneToOneChat(selectedMediaAnswer.get(0), UUID.fromString(selectedMember.getEntityId()), " ");
        chat.setCompanyId(String.valueOf(selectedMember.getCompanyId()));
        chat.setMedia(selectedMediaAnswer);
        chat.setMode("CHAT");
        try {
            saveAndSendChat(chat, delay, selectedMember);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<MediaAnswer> getPendingMediaAnswers() {
        return pendingMediaAnswers;
    }

    private void setPendingMediaAnswers(ArrayList<MediaAnswer> pendingMediaAnswers) {
        this.pendingMediaAnswers = pendingMediaAnswers;
    }

    // Lets fragments ask whether the bars are currently hidden.
    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    // A tap on the media flips between full screen and showing the toolbar.
    @Override
    public void onMediaInteraction() {
        this.toggleFullScreen();
    }

    @Override
    public GalleryInFullScreenPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Do Nothing
        }
    };


    // Moves the top shadow below the status bar and pads the UI container by all four system
    // insets, then consumes them so child views do not apply them again.
    private View.OnApplyWindowInsetsListener insetsListener = new View.OnApplyWindowInsetsListener() {
        @Override
        public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
            setViewMargins(topShadow, 0, windowInsets.getSystemWindowInsetTop(),
                    0, 0);
            uiContainer.setPadding(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                    windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
            return windowInsets.consumeSystemWindowInsets();
        }
    };

    // Replaces insetsListener on the root with one that also lifts the given caption above the
    // bottom inset; it takes effect on the next insets dispatch, and only the most recent caller's
    // view is adjusted.
    public void setMarginsForCaption(View captionView) {
        findViewById(R.id.fullscreen_layout).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                setViewMargins(topShadow, 0, windowInsets.getSystemWindowInsetTop(),
                        0, 0);
                setViewMargins(captionView, 0, 0, 0,  windowInsets.getSystemWindowInsetBottom());
                uiContainer.setPadding(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
                return windowInsets.consumeSystemWindowInsets();
            }
        });
    }

    @Override
    public String getScreenName() {
        return "GalleryInFullScreenActivity";
    }
}

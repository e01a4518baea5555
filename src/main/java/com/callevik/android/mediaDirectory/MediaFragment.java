/*
 * Shows the media items of one directory in a group and lets super-admins add files, audio, video
 * or web links through an animated floating-button menu. onCreate reads the directory, group and
 * serialized directory from the arguments and looks up the logged-in user's membership;
 * onCreateView binds the mediaList and externalMediaList objects to a MediaGridAdapter.
 * refreshMedia asks the presenter for media, and showMediaList replaces both lists in place; when
 * the result is empty and a membership exists, loadMedia fetches from the server, saves to the
 * repository and refreshes again. Picked files pass through showFileNameDialog,
 * validateAndAddMedia and addMediaAnswer, which saves locally and starts an upload job; links go
 * through the presenter's preview fetch and showLinkPreview. Event bus messages patch the lists
 * while the fragment is between onStart and onStop.
 */
package com.callevik.android.mediaDirectory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.DirectoryDeletedEvent;
import app.events.GroupHolder;
import app.events.LabelHolder;
import app.events.MediaSelection;
import app.events.TextUuidHolder;
import app.events.UuidHolderThree;
import app.events.UuidPairTwo;
import app.filter.NotificationFilter;
import app.forms2.ImagePickerClickListener;
import app.formfields.DialogBuilder;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.FileUtilities;
import app.util3.MediaImageLoader;
import app.util3.UiUtils;

import api.ApiClient;
import api.DirectoryApi;
import api.DirectoryCallback;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.callevik.android.AppColors;
import com.callevik.android.R;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.adapters.MediaGridAdapter;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.types.Preferences;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import outline.RoundedOutlineProvider;

import ui.contract.StringCallback;
import ui.contract.ValueExtractor;
import ui.contract.ValueHolder;

import retrofit2.Call;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

public class MediaFragment extends HiltBaseFragment implements MediaView {

    /**
     * Id of the shown directory, read from the arguments; it filters incoming events and becomes
     * the directory of every new media item.
     */
    private String directoryId;
    private ModelMediaDirectory directory;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    /**
     * The same list object is handed to the adapter in onCreateView and is afterwards only changed
     * in place (clear, addAll, set, add, remove), so the adapter and this fragment keep working on
     * one list.
     */
    private List<ModelMedia> mediaList;
    /**
     * Holds the items of mediaList whose media answer is marked external; it is rebuilt in
     * showMediaList and patched by the event handlers alongside mediaList.
     */
    private List<BaseMediaInterface> externalMediaList;
    private LinearLayout emptyLayout;
    private MediaGridAdapter adapter;
    /**
     * true selects list mode, false a two-column grid; changing it through setLinearLayout takes
     * effect only when updateLayoutManager runs.
     */
    private boolean linearLayout = true;
    private Animation openAnimation,closeAnimation;
    private String bannerUrl;
    private ProgressBar progressBar;
    /**
     * Whether the five mini buttons are currently shown; toggleFabMenu flips it.
     */
    private Boolean fabMenuOpen = false;
    private ImageView imageFab,fileFab,videoFab,audioFab,linkFab;
    @Inject
    MediaPresenter<MediaView> presenter;

    /**
     * Membership of the logged-in user in this group, or null when the DAO returns none; it
     * decides FAB visibility and whether an empty list triggers a server fetch.
     */
    public ModelGroupMember groupMember;

    public MediaFragment() { }

    LinearLayout shimmerLayout;
    ShimmerFrameLayout actionBarShimmer,folder1Shimmer, folder2Shimmer;
    RelativeLayout chatLayout;

    /**
     * Reloads through the presenter for the current directoryId; called on each resume, on a
     * matching TextUuidHolder event and after server media have been saved.
     */
    public void refreshMedia() {
        presenter.loadMedia(directoryId);
    }

    /**
     * Stores the mode only; call updateLayoutManager afterwards to apply it to an existing view.
     */
    public void setLinearLayout(boolean linearLayout) {
        this.linearLayout = linearLayout;
    }

    public boolean isLinearLayout() {
        return linearLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Must hold a UUID string, because onCreate and the UuidPairTwo handler parse it with
     * UUID.fromString.
     */
    public String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each field read here stays null when the fragment has no arguments.
        if (getArguments() != null) {
            String title = getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE");
            directoryId = getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY_ID");
            bannerUrl = getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL");
            groupId = getArguments().getString("groupId");
            try {
                // The directory arrives as a JSON string and is parsed with the app's shared
                // ObjectMapper; if parsing fails the error is only printed and directory stays
                // null, which is what the adapter then receives.
                directory = ApplicationFile.getInstance().getObjectMapper().readValue(getArguments().getString("BUNDLE_KEY_MEDIA_DIRECTORY"), ModelMediaDirectory.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Membership is looked up once per creation; the UuidHolderThree handler repeats the
        // lookup when membership may have changed.
        groupMember = vhComponent.getGroupMemberDao().getMemberOf(UUID.fromString(groupId), preferences.getLoggedInUserId());
        // Both lists are created before the view exists so onCreateView can hand the same objects
        // to the adapter.
        mediaList = new ArrayList<>();
        externalMediaList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        imageFab = (ImageView) view.findViewById(R.id.fab1);
        fileFab = (ImageView) view.findViewById(R.id.fab2);
        videoFab = (ImageView) view.findViewById(R.id.fragment_media_fab_video);
        audioFab = (ImageView) view.findViewById(R.id.fragment_media_fab_audio);
        linkFab = (ImageView) view.findViewById(R.id.fragment_media_fab_link);
        // Both animations are loaded once and the same Animation objects are started on all five
        // mini buttons.
        openAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fab_open);
        closeAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fab_close);
        shimmerLayout = view.findViewById(R.id.linearLayoutShimmerEffect);
        actionBarShimmer = view.findViewById(R.id.shimmer_view_container_action_bar);
        folder1Shimmer = view.findViewById(R.id.shimmer_view_container_folder1);
        folder2Shimmer = view.findViewById(R.id.shimmer_view_container_folder2);
        chatLayout = view.findViewById(R.id.chatScreenLayout);
        // The FAB tint comes from the app colour table under the "PC_500" key.
        fab.setBackgroundTintList(ColorStateList.valueOf(AppColors.getColor("PC_500")));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
            }
        });
        // Each mini button first calls toggleFabMenu, so a tap on it also closes the menu, then
        // opens its picker: this one picks a document, the next the image picker, then video with
        // request code 2, audio with request code 1, and the last the URL dialog.
        imageFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
                openImagePicker();
            }
        });
        fileFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
                openFilePicker();
            }
        });
        videoFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
                openCameraPicker();
            }
        });
        audioFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
                openGalleryPicker();
            }
        });
        linkFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
                showAddUrlDialog();
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_fragment_media);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout_media_fragment);
        // The list is normally still empty here, so the empty layout shows until media arrive
        // through showMediaList.
        updateViewVisibility(Checks.isEmptyList(mediaList));
        // The adapter receives the display options built by createImageOptions, which carry the
        // login token for image downloads.
        adapter = new MediaGridAdapter(UiUtils.unwrapContext(getContext()), mediaList, this, createImageOptions(), externalMediaList, false, directory);
        // The view always starts with a LinearLayoutManager; updateLayoutManager switches to a
        // two-column grid when linearLayout is false.
        recyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.unwrapContext(getContext())));
        adapter.setListMode(linearLayout);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The empty layout follows isEmpty, while the FAB depends only on membership: super-admins see
     * it, everyone else gets INVISIBLE, which keeps its space in the layout without drawing it.
     */
    private void updateViewVisibility(boolean isEmpty) {
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (groupMember != null && groupMember.isSuperAdmin()) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns the FAB 135 degrees over 300 ms using a hardware layer; an OvershootInterpolator with
     * tension 0 reduces to a decelerating curve without overshoot.
     */
    private void rotateFabOpen() {
        ViewCompat.animate(fab).rotation(135f).withLayer().setDuration(300).setInterpolator(new OvershootInterpolator(0.f)).start();
    }

    private void resetFabRotation() {
        ViewCompat.animate(fab).rotation(0f).withLayer().setDuration(300).setInterpolator(new OvershootInterpolator(0.f)).start();
    }


    /**
     * Closing also makes the mini buttons unclickable, so their hidden area ignores taps; opening
     * makes them clickable again, and fabMenuOpen records the new state.
     */
    private void toggleFabMenu() {
        if (fabMenuOpen) {
            resetFabRotation();
            imageFab.startAnimation(closeAnimation);
            fileFab.startAnimation(closeAnimation);
            audioFab.startAnimation(closeAnimation);
            linkFab.startAnimation(closeAnimation);
            videoFab.startAnimation(closeAnimation);
            imageFab.setClickable(false);
            fileFab.setClickable(false);
            videoFab.setClickable(false);
            audioFab.setClickable(false);
            linkFab.setClickable(false);
            fabMenuOpen = false;
            Log.d("Animation", "close");
        } else {
            rotateFabOpen();
            imageFab.startAnimation(openAnimation);
            fileFab.startAnimation(openAnimation);
            imageFab.setClickable(true);
            fileFab.setClickable(true);
            audioFab.startAnimation(openAnimation);
            videoFab.startAnimation(openAnimation);
            linkFab.startAnimation(openAnimation);
            audioFab.setClickable(true);
            videoFab.setClickable(true);
            linkFab.setClickable(true);
            fabMenuOpen = true;
            Log.d("Animation", "open");
        }
    }

    /**
     * Builds a new media record with a random UUID as mediaId, saves it locally with
     * createOrUpdate and only then starts the upload job, so the item exists locally before the
     * upload is queued.
     */
    private void addMediaAnswer(String name, final String mediaPath) {
        ModelMedia modelMedia = new ModelMedia();
        modelMedia.setGroupId(groupId);
        modelMedia.setDirectoryId(directoryId);
        modelMedia.setType("MEDIA");
        modelMedia.setAddedBy(preferences.getLoggedInUserId().toString());
        // addedOn is the current epoch time in milliseconds, stored as a decimal string.
        modelMedia.setAddedOn("" + System.currentTimeMillis());
        modelMedia.setMediaId(UUID.randomUUID().toString());
        MediaAnswer mediaAnswer = new MediaAnswer(mediaPath, name);
        // The parent-class marker is set before the answer is converted to a map, so it is part of
        // the stored media info.
        mediaAnswer.setParentClassForMedia("modelMedia");
        modelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
        modelMedia.createOrUpdate();
        startUploadJob(modelMedia);
    }

    /**
     * Asks for a URL in a confirm dialog with a bold title and an example URL passed as the tag;
     * the entered text arrives in the dismiss listener.
     */
    private void showAddUrlDialog() {
        String msg = getString(R.string.add_url);
        String addBtn = getString(R.string.add);
        String cancelBtn = getString(R.string.cancel);
        Spannable spannableTitle = new SpannableString(msg);
        spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ConfirmBoxDialogFragment
                .show(new DialogBuilder().withSpannedMessage(spannableTitle)
                        .withPositiveText(addBtn).withNegativeText(cancelBtn).
                                withTag("e.g. www.youtube.com/video/123").
                                withIconResId(UiUtils.dpToPixels(170f, UiUtils.unwrapContext(getContext()))).
                                withDismissListener(new StringCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        // The duplicate test compares the trimmed input with each
                                        // existing item's URL exactly and case-sensitively; on a
                                        // match a toast is shown and no preview is fetched,
                                        // otherwise the untrimmed text goes to the presenter.
                                        if (Checks.hasItems(mediaList)) {
                                            for (ModelMedia media : mediaList) {
                                                if (media.getMediaAnswer().getUrl().equals(result.trim())) {
                                                    UiUtils.showLongToast(getString(R.string.link_preview_already_exists));
                                                    return;
                                                }
                                            }
                                        }
                                        presenter.fetchLinkPreview(result);
                                    }
                                }), getFragmentManager(), "");
    }

    /**
     * Cancels one notification per listed media item, using the int value of AppUtils.sha256Hash
     * of its mediaId as the id; NotificationManager only cancels a notification posted under that
     * same id.
     */
    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) UiUtils.unwrapContext(getContext()).getSystemService(Context.NOTIFICATION_SERVICE);
        if (mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                notificationManager.cancel(AppUtils.sha256Hash(mediaList.get(i).getMediaId()).intValue());
            }
        }

    }

    private void openGalleryPicker() {
        // Request code 1 is one of the two codes onActivityResult accepts with RESULT_OK.
        EasyImage.pickAudio(null, this, 1);
    }

    private void openCameraPicker() {
        // Request code 2 is handled in onActivityResult together with code 1.
        EasyImage.pickVideo(null, this, 2);
    }

    private void openImagePicker() {
        EasyImage.pickDocument(null, this);
    }

    /**
     * Fetches this directory's media from the server with the group and directory ids, showing the
     * progress bar until a callback runs.
     */
    private void loadMedia() {
        Call<SPResult> call = ApiClient.getInstance().createService(DirectoryApi.class).getDirectoryMedia(groupId, directoryId);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.enqueueWithListener(call, null, new DirectoryCallback() {
            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                ApiClient.showNetworkError(t);
            }

            // The response is parsed and stored only in this onError callback; onSuccess below
            // just hides the progress bar.
            @Override
            public void onError(SPResult result) {
                progressBar.setVisibility(View.GONE);
                try {
                    // The response is cast to an ArrayList; when it has no entries the empty
                    // layout is shown and nothing is stored.
                    if (((ArrayList) result.getResponse()).size() != 0) {
                        // Writing the generic response back to JSON and reading it with a
                        // TypeReference turns it into typed ModelMedia objects.
                        String mediaData = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse());
                        List<ModelMedia> mediaList = ApplicationFile.getInstance().getObjectMapper().readValue(mediaData, new TypeReference<ArrayList<ModelMedia>>() {
                        });
                        if (mediaList.size() > 0) {
                            for (int i = 0; i < mediaList.size(); i++) {
                                // Each item's media info is parsed into a MediaAnswer, tagged with
                                // the parent-class marker and turned back into a map, giving it
                                // the same shape as media created locally in addMediaAnswer.
                                MediaAnswer mediaAnswer = ModelMedia.getMediaAnswerObject(mediaList.get(i).getMediaInfo());
                                mediaAnswer.setParentClassForMedia("modelMedia");
                                mediaList.get(i).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
                            }
                        }
                        // The parsed items are stored for the group, and refreshMedia then asks
                        // the presenter to load the directory again.
                        vhComponent.getMediaRepository().saveMediaToGroup(mediaList, groupId);
                        refreshMedia();
                    } else {
                        updateViewVisibility(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(SPResult result) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds image display options that cache in memory and on disk, scale exactly, fade in over
     * 300 ms and pass an "auth" header holding the logged-in user's token as the downloader extra.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions createImageOptions() {
        Preferences preferences = new Preferences(ApplicationFile.getInstance());
        Map<String, String> headers = new HashMap<>();
        headers.put("auth", preferences.getLoggedInUserToken());
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .extraForDownloader(headers)
                .build();
        return options;

    }

    /**
     * Only appends: the caller has to clear externalMediaList first, as showMediaList does; items
     * with a null media answer are skipped.
     */
    private void filterExternalMedia(List<ModelMedia> mediaList) {
        for (int i = 0; i < mediaList.size(); i++) {
            if (Checks.isNotNull(mediaList.get(i).getMediaAnswer()) && Checks.isTrue(mediaList.get(i).getMediaAnswer().isExternalMedia())) {
                externalMediaList.add(mediaList.get(i));
            }
        }
    }

    /**
     * Replaces both lists in place, updates visibility, redraws, then cancels notifications for
     * every shown item.
     */
    @Override
    public void showMediaList(List<ModelMedia> mediaList) {
        this.mediaList.clear();
        externalMediaList.clear();
        this.mediaList.addAll(mediaList);
        filterExternalMedia(this.mediaList);
        updateViewVisibility(Checks.isEmptyList(this.mediaList));
        adapter.notifyDataSetChanged();
        cancelNotifications();
        // An empty result for a known member falls back to the server fetch, which in turn stores
        // what it finds and refreshes.
        if (groupMember != null && Checks.isEmptyList(this.mediaList)) {
            loadMedia();
        }
    }

    /**
     * Applies linearLayout: a LinearLayoutManager in list mode, otherwise a two-column
     * GridLayoutManager; the adapter is set again and notified so every row is rebound in the new
     * mode.
     */
    public void updateLayoutManager() {
        if (linearLayout) {
            recyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.unwrapContext(getContext())));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(UiUtils.unwrapContext(getContext()), 2));
        }
        adapter.setListMode(linearLayout);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds an external media item from a fetched link preview: content type "text/html", name
     * and caption both set to the preview title, and the URL kept as given; it is handed to
     * presenter.addMedia instead of being saved and uploaded like files.
     */
    @Override
    public void showLinkPreview(LinkPreview linkPreview, String url) {
        ModelMedia modelMedia = new ModelMedia();
        modelMedia.setGroupId(groupId);
        modelMedia.setDirectoryId(directoryId);
        modelMedia.setType("MEDIA");
        modelMedia.setAddedBy(preferences.getLoggedInUserId().toString());
        modelMedia.setAddedOn("" + System.currentTimeMillis());
        modelMedia.setMediaId(UUID.randomUUID().toString());
        MediaAnswer mediaAnswer = new MediaAnswer();
        mediaAnswer.setParentClassForMedia("modelMedia");
        mediaAnswer.setLinkPreview(linkPreview);
        mediaAnswer.setUrl(url);
        mediaAnswer.setExternalMedia(true);
        mediaAnswer.setName(linkPreview.getTitle());
        mediaAnswer.setCaption(linkPreview.getTitle());
        mediaAnswer.setContentType("text/html");
        modelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));
        presenter.addMedia(modelMedia);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7468 is checked first and only needs non-null data, whatever the result
        // code; codes 1 and 2 require RESULT_OK.
        if (requestCode == 7468 && data != null) {
            String filePath = FileUtilities.getPathFromUri(UiUtils.unwrapContext(getContext()), data.getData());
            showFileNameDialog(filePath);
            return;
        }
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            // A null or empty path from the URI is caught in showFileNameDialog, which then shows
            // a toast instead of the dialog.
            String filePath = FileUtilities.getPathFromUri(UiUtils.unwrapContext(getContext()), data.getData());
            showFileNameDialog(filePath);
        }
    }

    /**
     * No menu item is handled here; every selection goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this directory as the current form in NotificationFilter; any exception from that
        // call is ignored so the reload below still runs. onPause clears the form again.
        try {
            if (directoryId != null) {
                NotificationFilter.getInstance().setForm(directoryId);
            }
        } catch (Exception e) {
        }
        // Media are reloaded on every resume, and visibility is set from the list as it stands
        // before the reload result arrives.
        refreshMedia();
        updateViewVisibility(Checks.isEmptyList(mediaList));
    }

    /**
     * Linear scan over a copy of the list, comparing mediaId case-insensitively; returns the
     * position of the first match or -1. Example: ids "A1", "b2" and a search for "B2" give 1.
     */
    private int indexOfMedia(ModelMedia media, List<ModelMedia> mediaList) {
        int i = -1;
        for (ModelMedia mediaObject : new ArrayList<>(mediaList)) {
            i++;
            if (mediaObject.getMediaId().equalsIgnoreCase(media.getMediaId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as indexOfMedia but matches a raw id string; it returns -1 when no id matches.
     */
    private int indexOfMediaId(String mediaId, List<ModelMedia> mediaList) {
        int i = -1;
        for (ModelMedia mediaObject : new ArrayList<>(mediaList)) {
            i++;
            if (mediaObject.getMediaId().equalsIgnoreCase(mediaId)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Opens ImagePickerClickListener on the host activity; the picked Uri is turned into a File
     * from its path, compressed by FileUtilities.compressFile, and the compressed file's path goes
     * to the name dialog.
     */
    private void openFilePicker() {
        new ImagePickerClickListener((Activity) UiUtils.unwrapContext(getContext()), true, 3, "FREESTYLE", new ValueHolder() {
            @Override
            public void setValue(Object o) {
                Uri filePath = (Uri) o;
                File file = new File(filePath.getPath());
                file = FileUtilities.compressFile(file , 25);
                String path = file.getPath();
                showFileNameDialog(path);
            }

            @Override
            public String getLabel() {
                return ValueExtractor.extractValue(this);
            }
        }).onClick(null);
    }

    /**
     * Shows a dialog that previews the picked file and asks for its name; an OK with a non-empty
     * name leads to validateAndAddMedia.
     */
    public void showFileNameDialog(final String mediaPath) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.file_name);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image_view);
        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        TextView sameNameError = (TextView) dialog.findViewById(R.id.same_name_error);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        final EditText fileName = (EditText) dialog.findViewById(R.id.edFileName);
        // A null or empty path shows a toast and returns before the dialog is shown.
        if(mediaPath == null || mediaPath.isEmpty()){
            UiUtils.showShortToastResource(R.string.selected_file_cannot_processed);
                return;
        }
        final MediaAnswer mediaAnswer = new MediaAnswer(mediaPath);
        // The preview is chosen by substring of the content type: image, video, PDF, otherwise a
        // file-type icon; a null type leaves the image view unset.
        String type = mediaAnswer.getContentType();
        if (type != null) {
            if (type.contains("image")) {
                MediaImageLoader.loadAnswerImage(mediaAnswer, imageView);
            } else if (type.contains("video")) {
                MediaImageLoader.loadVideoThumbnail(mediaAnswer, imageView);
            } else if (type.contains("application/pdf")) {
                // Preview the first page of the PDF
                Bitmap bitmap = null;
                File file = new File(mediaPath);
                // Only page 0 is rendered, at the page's own size in ARGB_8888, the only format the
                // renderer takes. Any failure leaves bitmap null, so the preview is cleared.
                try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                     PdfRenderer renderer = new PdfRenderer(fileDescriptor);
                     PdfRenderer.Page page = renderer.openPage(0)) {
                    bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageView.setOutlineProvider(new RoundedOutlineProvider(1, 4, 0));
                imageView.setClipToOutline(true);
                imageView.setImageBitmap(bitmap);
            } else {
                // Padding is given in raw pixels, not dp.
                imageView.setPadding(100, 100, 100, 100);
                MediaImageLoader.loadResourceImage(imageView, FileUtilities.getFileIconRes(mediaPath));
            }
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check runs on the untrimmed text, so input made only of spaces
                // passes it and reaches validateAndAddMedia as an empty name.
                if (fileName.getText() == null || fileName.getText().toString().equals("")) {
                    UiUtils.showLongToast(getString(R.string.please_enter_file_name));
                } else {
                    validateAndAddMedia(fileName.getText().toString().trim(), mediaPath, sameNameError, dialog);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rejects a name equal to the caption of any listed item, comparing exactly and
     * case-sensitively; the dialog then stays open with the error visible. Otherwise the error is
     * hidden, the media is added and the dialog closed. Example: an existing caption "Report"
     * blocks "Report" but accepts "report".
     */
    private void validateAndAddMedia(String name, String mediaPath, TextView textView, Dialog dialog) {
        if(Checks.hasItems(mediaList)){
            for(ModelMedia mediaObject: mediaList){
                if(mediaObject.getMediaAnswer().getCaption().equals(name)){
                    textView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            textView.setVisibility(View.GONE);
            addMediaAnswer(name,mediaPath);
            dialog.dismiss();
        }
        else {
            textView.setVisibility(View.GONE);
            addMediaAnswer(name,mediaPath);
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bus is registered only between onStart and onStop, so the onEventMainThread handlers
        // receive events only during that time.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the form set in onResume, so NotificationFilter no longer holds this directory
        // once it is paused.
        NotificationFilter.getInstance().clearForm();
    }

    /**
     * A TextUuidHolder whose text equals this directoryId reloads the list.
     */
    public void onEventMainThread(TextUuidHolder textUuidHolder) {
        if (textUuidHolder.text.equals(directoryId)) {
            refreshMedia();
        }
    }

    /**
     * Removes the media whose mediaId the event names, if this directory matches and the item is
     * listed; removing the same object from externalMediaList does nothing when it was not
     * external.
     */
    public void onEventMainThread(DirectoryDeletedEvent event) {
        if (event.directoryId.equals(directoryId)) {
            int deletedIndex = indexOfMediaId(event.mediaId, mediaList);
            if (deletedIndex >= 0) {
                externalMediaList.remove(mediaList.remove(deletedIndex));
                adapter.notifyItemRemoved(deletedIndex);
            }
        }
    }

    /**
     * A selected event replaces the listed item that has the same mediaId with the event's media;
     * the external list is updated only if it held the old item and the new one is still external.
     * An unselected event appends the media as a new item.
     */
    public void onEventMainThread(MediaSelection event) {
        if (event.getMedia().getDirectoryId().equals(directoryId)) {
            if (event.getSelected()) {
                int indexOfMedia = indexOfMedia(event.getMedia(), mediaList);
                int externalIndex = externalMediaList.indexOf(mediaList.get(indexOfMedia));
                mediaList.set(indexOfMedia, event.getMedia());
                if (externalIndex >= 0 && Checks.isNotNull(event.getMedia().getMediaAnswer()) && Checks.isTrue(event.getMedia().getMediaAnswer().isExternalMedia())) {
                    externalMediaList.set(externalIndex, event.getMedia());
                }
                adapter.notifyItemChanged(indexOfMedia);
            } else {
                mediaList.add(event.getMedia());
                if (Checks.isNotNull(event.getMedia().getMediaAnswer()) && Checks.isTrue(event.getMedia().getMediaAnswer().isExternalMedia())) {
                    externalMediaList.add(event.getMedia());
                }
                adapter.notifyDataSetChanged();
                updateViewVisibility(Checks.isEmptyList(mediaList));
            }
        }
    }

    /**
     * When this directory's id is announced and the repository no longer finds a directory with
     * that id, the host activity is finished.
     */
    public void onEventMainThread(LabelHolder textLabelHolder) {
        if(textLabelHolder.label.equals(directoryId)){
            if(vhComponent.getMediaDirectoryRepository().findByUniqueId(UUID.fromString(textLabelHolder.label)) == null){
                if(Checks.isNotNull(getActivity())) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Repeats the membership lookup for the group in the event, which is not compared with
     * groupId, and updates FAB visibility.
     */
    @SuppressLint("RestrictedApi")
    public void onEventMainThread(UuidHolderThree uuidHolder) {
        if (Checks.isNotNull(uuidHolder.uuid)) {
            groupMember = vhComponent.getGroupMemberDao().getMemberOf(uuidHolder.uuid, preferences.getLoggedInUserId());
            updateViewVisibility(Checks.isEmptyList(mediaList));
        }
    }

    /**
     * If the event names this group and the logged-in user, the app restarts at
     * ActivityAssociatedUserAndGroupList with a cleared task and this activity finishes; for any
     * other pair the group is loaded and reposted as a GroupHolder.
     */
    public void onEventMainThread(UuidPairTwo uuidPair) {
        if(Checks.isNotNull(uuidPair) && Checks.isNotNull(uuidPair.getUuid())) {
            if (uuidPair.getUuid().equals(UUID.fromString(groupId)) && uuidPair.getParentUuid().equals(preferences.getLoggedInUserId())) {
                Intent mainIntent = new Intent(UiUtils.unwrapContext(getContext()), ActivityAssociatedUserAndGroupList.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // setFlags replaces the flags set by addFlags with the same three flags.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                if(Checks.isNotNull(getActivity())) {
                    getActivity().finish();
                }
            } else {
                ModelGroup group = vhComponent.getGroupRepository().findGroup(uuidPair.getUuid());
                de.greenrobot.event.EventBus.getDefault().post(new GroupHolder(group));
            }
        }
    }

    private void startUploadJob(ModelMedia modelMedia) {
        // The upload job receives both the media record and its media answer parsed back from the
        // stored map.
        JobUploadMedia.startMediaUploadJob(modelMedia, ModelMedia.getMediaAnswerObject(modelMedia.getMediaInfo()));
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

}

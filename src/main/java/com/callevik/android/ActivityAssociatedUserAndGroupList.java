/*
 * Runs a bottom-navigation dashboard whose tabs, built from BottomBarInfo, are fragments added
 * once to one container under their tab id and then switched by hiding one and showing another.
 * The toolbar menu leads to profile, settings, group creation, joining, contacts and a logout that
 * clears the session. Share intents go first to ForwardActivity for recipient selection; its
 * result is routed through handleSharedFiles and dispatchShareIntent, which end in
 * sendMediaToGroup or sendMediaToContact. A Play Core AppUpdateManager drives an in-activity
 * update dialog, throttled by the stored rejection timestamp. Event-bus subscriptions, registered
 * in onResume and onStart and dropped in onPause and onStop, refresh the badges and the group tab.
 */
package com.callevik.android;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.BackgroundNotificationSocketJob;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.adapters.AdaniTileActivity;
import com.callevik.android.adapters.MemberListAdapter;
import app.databinding.DashboardBinding;
import com.callevik.android.events.AlertCountEvent;
import com.callevik.android.events.ContactsUpdatedEvent;
import com.callevik.android.events.RefreshEvent;
import com.callevik.android.events.ShareEvent;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import app.util3.ChatTextUtils;
import app.util3.CollectionUtils;
import com.callevik.android.helpers.ErrorReporter;
import app.util3.FileUtilities;
import app.util3.ChatUtilities;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.BottomBarInfo;
import com.callevik.android.models.GridViewSettings;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.TabInfo;
import api.FeedCallback;
import api.ApiClient;
import api.FormApi;
import ui.contract.MessageView;
import permissions.PermissionManager;
import com.callevik.android.services.worker.JobSyncWorker;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;

import com.callevik.android.ui.alerts.NotificationFragment;
import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.gridview.fragment.GroupGridViewFragment;
import com.callevik.android.ui.feedPost.FeedAndPostFragment;
import com.callevik.android.ui.groups.FragmentGroupList;
import com.callevik.android.ui.Contacts.ContactsFragment;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupListBase;
import com.callevik.android.ui.UsersAndGroupList.HomeNodeFragment;
import com.callevik.android.ui.UsersAndGroupList.TileFragment;
import com.callevik.android.adapters.NodeTileAdapter;
import navigation.AppContainer;
import com.callevik.android.data.AppDataManager;
import com.callevik.android.ui.migration.MigrationActivity;
import flavor.AppFlavor;
import app.bridatro.AppLogger;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;
import retrofit2.Response;
import tourguide.tourguide.Overlay;
import tourguide.tourguide.Sequence;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Activity that holds contacts/groups tab and create/join group functionality
 */
public class ActivityAssociatedUserAndGroupList extends ActivityAssociatedUserAndGroupListBase implements ActionBar.TabListener, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener, GroupGridViewFragment.GroupGridViewFragmentListener, InstallStateUpdatedListener {
    //region variable declaration
    ErrorReporter errorReporter;
    /**
     * Created by DataBindingUtil in onCreate; its searchView is used by search, back handling,
     * voice results and updateToolbar.
     */
    public DashboardBinding binding;
    public MemberListAdapter memberListAdapter;
    public MemberListAdapter secondaryMemberListAdapter;
    Toolbar toolbar;
    TextView markAllAsReadView;
    FrameLayout tilesContainer;
    /**
     * Maps each bottom bar position to its tab id in getTabs() order, filled by setupBottomBar;
     * restoreFragments reads it to learn which fragment tag belongs to the current item.
     */
    private HashMap<Integer, String> tabIds = new HashMap<>();
    /**
     * Read once, when the activity object is created; in onCreate it decides whether the delayed
     * tour check is posted at all.
     */
    private boolean flagEnabled = AppFlavor.isTourEnabled();
    /**
     * Comes from the launch intent extra "C"; when it is not valid, onCreate passes "G" to
     * setupBottomBar instead.
     */
    private String selectedTabId = "";
    private ModelChat pendingChat = null;
    /**
     * The latest intent seen by onCreate or onNewIntent; the 920 result branch passes it to
     * handleSharedFiles, so it must still hold the share intent when that result arrives.
     */
    Intent launchIntent;
    TextView titleText;
    /**
     * Stays null when BottomBarInfo.getBottomBarInfo returns null; then no tabs are built,
     * findTabIndex returns -1 and neither badge is updated.
     */
    public BottomBarInfo bottomBarInfo;
    /**
     * The fragment now visible in R.id.fragmentHost; the tab listener hides it before showing the
     * selected one, and restoreFragments and refreshGroupFragment reassign it.
     */
    public Fragment currentFragment;
    public NodeTileAdapter tileAdapter;
    /**
     * Singleton source of the repositories and DAOs used here for groups, members, contacts,
     * alerts and navigation nodes.
     */
    AppContainer databaseManager = AppContainer.getInstance();
    public AHBottomNavigation bottomNavigation;
    /**
     * Assigned in onCreateOptionsMenu and null before it, which is why updateToolbar returns early
     * while overflowMenuItem is still null.
     */
    public MenuItem searchItem, joinGroupItem, createGroupItem, profileItem, settingsItem, logOutItem;
    MenuItem overflowMenuItem;
    /**
     * Assigned at the end of showTour; the overlay click listeners of the first three steps call
     * next on it and hideTourGuide cleans it up.
     */
    private TourGuide tourGuide;
    public MessageView searchableFragment;

    /**
     * Assigned in setupBottomBar only after a bottom bar was found; refreshGroupFragment and the
     * tab listener use it.
     */
    FragmentManager fragmentManager;


    // ----- Release update -----
    private com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    /**
     * Set by setAppUpdateInfo when checkForAppUpdate finds an allowed update; the update button
     * hands it to startUpdateFlow.
     */
    private com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo;
    /**
     * The update dialog and its parts; showUpdateIdle and showUpdateProgress switch between the
     * button row and the progress row.
     */
    ConstraintLayout updateDialog;
    ProgressBar downloadingProgressBar;
    TextView updateProgressText, updateButton, laterButton;
    TextView updateAvailableText, updateMessageText;

    /**
     * Whole days since the last rejected update, filled in onCreate by integer division; onCreate
     * and onResume compare it with 2.
     */
    private long daysSinceUpdateCheck = 0;
    /**
     * Set by showUpdateDownloaded; it turns the update button into an install trigger and stops
     * the later button from recording a rejection.
     */
    private boolean updateDownloaded = false;
    /**
     * Cancelled in onDestroy and cleared in onPause.
     */
    AsyncTask<Void, Void, Void> asyncTask;
    //endregion


    private void styleMenuItem(MenuItem item) {
        // Colors the whole title, from index 0 to its length, with toolbarTextColor by wrapping it
        // in a span before setting it back.
        SpannableString spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.toolbarTextColor)), 0, spanString.length(), 0);
        item.setTitle(spanString);
    }


    /**
     * Builds one navigation item and one fragment per tab, then preselects either the contacts tab
     * (destScreenID "C") or the configured landing tab, and finally attaches the selection
     * listener.
     */
    private void setupBottomBar(String destScreenID) {


        // A null result returns before any styling, so bottomNavigation stays empty and
        // fragmentManager stays unassigned.
        bottomBarInfo = BottomBarInfo.getBottomBarInfo(this);
        if (bottomBarInfo == null) {
            return;
        }

        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.SHOW_WHEN_ACTIVE);
        bottomNavigation.setInactiveColor(getResources().getColor(R.color.colorTextPrimary));
        if (AppFlavor.isAbmFlavor()) {
            bottomNavigation.setAccentColor(getResources().getColor(R.color.abmColor));
        } else {
            bottomNavigation.setAccentColor(getResources().getColor(R.color.colorTertiary));
        }
        bottomNavigation.setNotificationBackgroundColor(getResources().getColor(R.color.colorMaterialRed));
        // Stored in the field because the tab listener and refreshGroupFragment use the same
        // manager later.
        fragmentManager = getSupportFragmentManager();

        int index = 0;
        for (TabInfo tabInfo : bottomBarInfo.getTabs()) {
            Fragment _fragment = null;
            // The icon resource is found by looking up the static int field named by
            // tabInfo.getIcon() in DrawableResources.
            int icon = ChatTextUtils.getStaticIntField(tabInfo.getIcon(), DrawableResources.class);
            String title = getTabTitle(tabInfo);
            AHBottomNavigationItem navItem = new AHBottomNavigationItem(title, icon);
            bottomNavigation.addItem(navItem);

            // Chooses the tab's fragment by id: "F" a feed fragment or a favourites-style
            // TileFragment, "R" HomeNodeFragment or TileFragment, "G" a grid or a group list, "C"
            // contacts, "A" notifications; any other id gets the group list.
            if (tabInfo.getId().equals("F")) {
                NavigationNode rootNode = databaseManager.getNavigationNodeRepository().findFeedNode();
                // The feed fragment needs both a valid feed node from the repository and the feed
                // or post flavor flag; without either the tab falls back to TileFragment with
                // true.
                if (ValidationUtils.isValid(rootNode) && (AppFlavor.isFeedEnabled() || AppFlavor.isPostEnabled())) {
                    _fragment = FeedAndPostFragment.newInstance(rootNode.getNodeId().toString(), rootNode.getCompanyId().toString());
                } else {
                    _fragment = TileFragment.newInstance(true, null, null);
                }
            } else if (tabInfo.getId().equals("R")) {
                if (AdaniTileActivity.shouldShowTiles(new AppDataManager(databaseManager), null)) {
                    _fragment = HomeNodeFragment.newInstance(null);
                } else {
                    _fragment = TileFragment.newInstance(false, null, null);
                }
            } else if (tabInfo.getId().equals("G")) {
                // If the query throws SQLException, groupList stays null, the isNotEmpty test
                // fails and the group list fragment is used.
                List<ModelGroup> groupList = null;
                try {
                    groupList = databaseManager.getGroupRepository().getDao().queryForAll();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Example: one group whose grid setting allows this user's role gives
                // GroupGridViewFragment for that group; two or more groups give FragmentGroupList
                // whatever the settings. refreshGroupFragment repeats this rule, so the two must
                // change together.
                if (ValidationUtils.isNotEmpty(groupList) && groupList.size() == 1 && shouldShowGridView(groupList.get(0))) {
                    _fragment = GroupGridViewFragment.Companion.newInstance(groupList.get(0).getGroupId());
                } else {
                    _fragment = FragmentGroupList.newInstance();
                }
            } else if (tabInfo.getId().equals("C")) {
                _fragment = new ContactsFragment();
            } else if (tabInfo.getId().equals("A")) {
                _fragment = new NotificationFragment();
            } else {
                _fragment = FragmentGroupList.newInstance();
            }
            // Records position to id so findTabIndex and restoreFragments can map the current item
            // back to a fragment tag.
            tabIds.put(index, tabInfo.getId());
            // Each fragment is added with its tab id as tag, which lets findFragmentByTag locate
            // it on every later tab switch.
            fragmentManager.beginTransaction().add(R.id.fragmentHost, _fragment, tabInfo.getId()).commit();
            index++;
        }

        // An explicit "C" destination selects the contacts position found by findTabIndex instead
        // of the configured landing tab.
        if (destScreenID.equals("C")) {
            int finalIndex = findTabIndex("C");
            bottomNavigation.setCurrentItem(finalIndex);
            Fragment currentFragment = new ContactsFragment();
            fragmentManager.beginTransaction().show(currentFragment).commit();
        } else {
            // The landing tab id comes from BottomBarInfo and is converted to a position in its
            // tab list.
            int finalIndex = bottomBarInfo.getTabIndex(bottomBarInfo.getBottomBarLandingTabId());
            // If the landing tab id is not among the tabs, no tab is preselected here; the
            // tab-selected listener is still attached below.
            if (!ValidationUtils.intEquals(finalIndex, -1)) {
                bottomNavigation.setCurrentItem(finalIndex);
                TabInfo tabInfo = bottomBarInfo.getTabs().get(finalIndex);
                // The landing fragment becomes currentFragment so the first tab switch has
                // something to hide.
                currentFragment = fragmentManager.findFragmentByTag(tabInfo.getId());
            }
        }


        // On each selection the toolbar is adjusted for the tab, the fragment tagged with the tab
        // id is found, and one transaction hides the old fragment and shows the new one; returning
        // true accepts the selection.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                TabInfo tabInfo = bottomBarInfo.getTabs().get(position);
                updateToolbar(tabInfo.getId());
                Fragment selectedFragment = fragmentManager.findFragmentByTag(tabInfo.getId());
                fragmentManager.beginTransaction().hide(currentFragment).show(selectedFragment).commit();
                // Updated after the commit call so the next selection hides this fragment.
                currentFragment = selectedFragment;
                return true;
            }
        });
    }

    /**
     * Reached from onResume and from onStateUpdate when the install status is 11; it relabels the
     * button to install, shows the idle buttons and sets updateDownloaded so the next press
     * completes the update.
     */
    private void showUpdateDownloaded() {
        updateAvailableText.setText(R.string.update_downloaded);
        updateDialog.setVisibility(View.VISIBLE);
        updateButton.setText(R.string.install);
        showUpdateIdle();
        updateDownloaded = true;
    }


    private void startSyncWorkers() {
        // Both workers are started with true on each onCreate; onStart schedules the notification
        // sync again.
        NotificationSyncWorker.scheduleSync(true);
        JobSyncWorker.startJob(true);
    }


    private void showAbout() {
        ActivityNavigator actionLauncher = new ActivityNavigator();
        actionLauncher.openAboutUs(this);
    }


    // LOGOUT ALERT DIALOG
    private void showLogoutDialog() {
        // The yes path runs in order: a users request, a progress message, cancelling tracker
        // alarms, cookie removal, clearing preferences, rebuilding the API client, opening login
        // and finishing this activity.
        new AlertDialog.Builder(this).setMessage(R.string.are_you_sure_you_want_to_log_out).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                fetchUserProfile();
                ErrorReporter.showProgress(getString(R.string.logging_out));

                com.callevik.android.TrackerManager.TrackerUtilities.cancelAllAlarms();

                // remove the cookies of the SSO session
                CookieManager.getInstance().getCookie("http://staging.app.example/api/core/saml/login");
                // removeAllCookies exists only from API 21, hence the version guard; the null
                // argument means no completion callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().removeAllCookies(null);
                }
                Preferences.clearAllPreferences();


                // clearAllPreferences above has reset the login flag, token and user id of the session.
                ApiClient.getInstance().rebuildRetrofit();
                // action launcher
                ActivityNavigator actionLauncher = new ActivityNavigator();
                actionLauncher.openLoginScreen(ActivityAssociatedUserAndGroupList.this);
                // Finishing removes this screen from the back stack, so back from the login screen
                // does not return here.
                finish();

            }

        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).create().show();
    }


    /**
     * Enqueues FormApi.getUsers with a callback that only logs success or error and ignores
     * failure; the response body is not used.
     */
    private void fetchUserProfile() {

        FeedCallback spResultApiCallback = new FeedCallback() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                AppLogger.debug("Api call successful");
            }

            @Override
            public void onError(Response<SPResult> response) {
                AppLogger.debug("Api call failed");
            }
        };

        ApiClient.enqueueWithStatusCallback(ApiClient.getInstance().createService(FormApi.class).getUsers(), spResultApiCallback);
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        // Forwards the submitted text to the visible fragment only when it implements MessageView,
        // then hides the keyboard.
        if (currentFragment instanceof MessageView) {
            ((MessageView) currentFragment).showMessage(s);
        }
        hideKeyboard();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return true;
    }

    //region override methods
    @Override
    public String getScreenName() {
        return "ActivityAssociatedUserAndGroupList";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code; only some branches check resultCode or data, so each one
        // keeps its own preconditions.
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;

        // Request 2002 is accepted and nothing else happens for it.
        if (requestCode == 2002) {
            // the current preferences keep no pending-result flag for this request.
        } else if (requestCode == 1003 || requestCode == 1004) {
            // A cancelled or failed update flow for 1003 or 1004 restarts the throttle: the
            // timestamp becomes now, so onCreate skips the check until two whole days have passed.
            if (resultCode != RESULT_OK) {
                // the user did not accept the update
                preferences.setLastAppUpdateRejectedTimeStamp(System.currentTimeMillis());
                updateDialog.setVisibility(View.GONE);
                unregisterUpdateListener();
            }
        } else if (requestCode == 2004 && data != null) {
            // Both extras default to false, and both snackbars can appear if both are true.
            boolean submitted = data.getBooleanExtra("IS_SUBMITTED", false);
            boolean drafted = data.getBooleanExtra("IS_DRAFTED", false);
            if (submitted) {
                showSubmittedSnackbar();
            }
            if (drafted) {
                showDraftedSnackbar();
            }
            return;
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            // Takes the first speech recognition match and puts it in the search box without
            // submitting it; an empty list or empty text changes nothing.
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    binding.searchView.setQuery(searchWrd, false);
                }
            }
            return;
        } else if (requestCode == 2003 && resultCode == RESULT_OK) {
            // After the chat screen opened by startChatWithText returns OK, the activity's intent
            // is cleared when the launch was a share, so getIntent no longer returns it.
            if (launchIntent != null && launchIntent.getAction() != null
                    && (launchIntent.getAction().equals(Intent.ACTION_SEND) || launchIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE))) {
                setIntent(null);
            }
        } else if (requestCode == 919 && resultCode == RESULT_OK) {
            // Reads the chosen members and open modes from the result and passes them unchanged to
            // SelectedForwardActivity.
            extras = data.getExtras();
            ArrayList<SelectedMember> selectedMemberArrayList = (ArrayList<SelectedMember>) extras.get("SELECTED_MEMBERS");
            ArrayList<String> openFrom = (ArrayList<String>) extras.get("OPEN_MODE_LIST");
            SelectedForwardActivity.start(this, openFrom, selectedMemberArrayList);
        } else if (requestCode == 920) {
            extras = data.getExtras();
            ArrayList<SelectedMember> selectedMemberArrayList = (ArrayList<SelectedMember>) extras.get("SELECTED_MEMBERS");
            ArrayList<String> openMode = (ArrayList<String>) extras.get("OPEN_MODE_LIST");
            // A missing BACK_PRESSED extra counts as false, which sends the share on.
            Boolean isBackPressed = ValidationUtils.isValid(extras.get("BACK_PRESSED")) ? (Boolean) extras.get("BACK_PRESSED") : false;
            if (ValidationUtils.isTrue(isBackPressed)) {
                // Going back reopens the forward picker with the same modes and members instead of
                // sharing.
                ForwardActivity.start(this, openMode, selectedMemberArrayList, 5, false);
            } else {
                // Uses the saved launchIntent because the shared content lives in that intent, not
                // in the result data.
                handleSharedFiles(selectedMemberArrayList, launchIntent);
            }
            if (launchIntent != null && launchIntent.getAction() != null
                    && (launchIntent.getAction().equals(Intent.ACTION_SEND) || launchIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE))) {
                setIntent(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and only finishes the activity when no search is open.
        if (binding.searchView.isSearchOpen()) {
            binding.searchView.closeSearch();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user id the activity redirects and returns before any view or worker
        // is set up.
        if (preferences.getLoggedInUserId() == null) {
            ApiClient.redirectToLogin();
            return;
        }
        launchIntent = getIntent();
        // A share launch opens the recipient picker at once; its result comes back through
        // onActivityResult.
        if (launchIntent != null && launchIntent.getAction() != null
                && (Intent.ACTION_SEND.equals(launchIntent.getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(launchIntent.getAction()))) {
            showForwardSelection(launchIntent);
        }
        startSyncWorkers();
        // The migration screen is started on top while this activity continues its own setup.
        if (preferences.isMigrated()) {
            startActivity(new Intent(this, MigrationActivity.class));
        }
        errorReporter = new ErrorReporter(this);

        setContentView(R.layout.activity_associated_user_and_group_list);
        // The binding takes over the content view, so the findViewById calls below resolve against
        // its layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_associated_user_and_group_list);
        // getting the toolbar
        toolbar = findViewById(R.id.user_group_list_toolbar);
        titleText = toolbar.findViewById(R.id.conversationWithTxt);
        markAllAsReadView = toolbar.findViewById(R.id.markAllAsRead);
        // The title is the company name when the config and its name are valid, otherwise
        // home_page_title; updateToolbar repeats the same rule on each tab switch.
        if (ValidationUtils.isValid(preferences.getModelCompanyConfig())) {
            if (ValidationUtils.isValid(preferences.getModelCompanyConfig()) && ValidationUtils.isValid(preferences.getModelCompanyConfig().getCompanyName())) {
                titleText.setText(preferences.getModelCompanyConfig().getCompanyName());
            } else {
                titleText.setText(R.string.home_page_title);
            }
        } else {
            titleText.setText(R.string.home_page_title);
        }
        if (AppFlavor.isAbmFlavor()) {
            titleText.setTextColor(getResources().getColor(R.color.abmColor));
        }

        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.main);

        updateDialog = findViewById(R.id.update_dialog);
        laterButton = findViewById(R.id.btnLater);
        updateButton = findViewById(R.id.btnUpdate);
        updateProgressText = findViewById(R.id.tvUpdateProgress);
        downloadingProgressBar = findViewById(R.id.downloading_progress_bar);
        updateAvailableText = findViewById(R.id.tvUpdateAvailable);
        updateMessageText = findViewById(R.id.tvUpdateAvailableMessage);
        tilesContainer = findViewById(R.id.fragmentTiles);
        bottomNavigation = findViewById(R.id.navigationView);


        // Extra "C" carries the destination tab id; any valid value other than "C" leads to the
        // landing tab.
        selectedTabId = getIntent().getStringExtra("C");
        if (ValidationUtils.isValid(selectedTabId)) {
            setupBottomBar(selectedTabId);
        } else {
            setupBottomBar("G");
        }
        if (flagEnabled) {
            // The tour check is posted 1000 ms later on a handler bound to the current thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTourIfNeeded();
                }
            }, 1000);
        }
        if (CollectionUtils.isNotEmpty(getSupportFragmentManager().getFragments())) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }

        // The search view gets its back, close and cursor drawables and reports queries to this
        // activity.
        binding.searchView.setBackIcon(getResources().getDrawable(R.drawable.vector_toolbar_up_arrow));
        binding.searchView.setCloseIcon(getResources().getDrawable(R.drawable.vector_search_close));
        binding.searchView.setCursorDrawable(R.drawable.cursor_white);
        binding.searchView.setOnQueryTextListener(this);
        // bottomBarInfo is checked for null here, since setupBottomBar returns early when it is
        // null.
        if (bottomBarInfo != null && bottomBarInfo.hasAlertsTab()) {
            updateAlertBadge();
        }

        if (bottomBarInfo != null && bottomBarInfo.hasContactsTab()) {
            updateContactsBadge();
        }
        // In-app updates
        if (preferences.getLastAppUpdateRejectedTimeStamp() != 0) {
            // Example: a rejection 60 hours ago gives 216,000,000 ms / 86,400,000 = 2 days after
            // truncation, so the check runs; at 47 hours the result is 1 and it is skipped.
            daysSinceUpdateCheck = (System.currentTimeMillis() - preferences.getLastAppUpdateRejectedTimeStamp()) / (24 * 60 * 60 * 1000);
        }

        // check for the update after every 48 hrs
        if (preferences.getLastAppUpdateRejectedTimeStamp() == 0 || daysSinceUpdateCheck >= 2) {
            // The manager is created only on this path, so a throttled launch leaves it null and
            // onResume skips its downloaded-update check.
            appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this);
            registerUpdateListener();
            checkForAppUpdate();
        }

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rejection is recorded only while nothing is downloaded, so dismissing a ready
                // install does not postpone future checks.
                if (!updateDownloaded) {
                    preferences.setLastAppUpdateRejectedTimeStamp(System.currentTimeMillis());
                }
                updateDialog.setVisibility(View.GONE);
            }
        });


        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a download the press marks the app as updated for the next launch's banner
                // and asks Play Core to install; before it, the press starts the update flow with
                // the stored info.
                if (updateDownloaded) {
                    // This flag is read in checkForAppUpdate's listeners to show the
                    // "updated successfully" banner once, and is cleared there.
                    preferences.setAppUpdated(true);
                    // Triggers the completion of the update of the app for the flexible flow.
                    appUpdateManager.completeUpdate();
                } else {
                    startUpdateFlow(appUpdateInfo);
                }
            }
        });

        // The socket job and the mask model check run last, after the screen is built.
        BackgroundNotificationSocketJob.enqueue(this);
        checkMaskModel();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The fields below are set from this menu; updateToolbar relies on them once
        // overflowMenuItem is non-null.
        getMenuInflater().inflate(R.menu.main, menu);

        searchItem = menu.findItem(R.id.search);
        joinGroupItem = menu.findItem(R.id.joinGroup);
        overflowMenuItem = menu.findItem(R.id.menu_overflow);
        createGroupItem = menu.findItem(R.id.create_a_new_group);
        profileItem = menu.findItem(R.id.profile);
        settingsItem = menu.findItem(R.id.settings);
        logOutItem = menu.findItem(R.id.log_out);

        styleMenuItem(createGroupItem);
        styleMenuItem(profileItem);
        styleMenuItem(settingsItem);
        styleMenuItem(logOutItem);

        // Create group is shown only when PermissionManager allows "group".
        createGroupItem.setVisible(PermissionManager.getInstance().isAllowed("group"));
        // Binding the search view to this item lets the item open it.
        binding.searchView.setMenuItem(searchItem);
        binding.searchView.setVisibility(View.VISIBLE);

        Drawable overflowIcon = overflowMenuItem.getIcon();
        if (overflowIcon != null) {
            // mutate gives this icon its own state, so the color filter does not change other
            // drawables loaded from the same resource.
            overflowIcon.mutate();
            overflowIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable searchIcon = searchItem.getIcon();
        if (searchIcon != null) {
            searchIcon.mutate();
            searchIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        return true;
    }


    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onGroupLoaded(ModelGroup group) {

    }

    @Override
    public void onSearchViewClosed() {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    protected void onDestroy() {
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        unregisterUpdateListener();
        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls this on the main thread; it is registered in onResume and
     * unregistered in onPause, so refreshes only arrive while resumed.
     */
    public void onEventMainThread(RefreshEvent event) {
        refreshGroupFragment();
    }

    public void onEventMainThread(ShareEvent event) {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the saved intent so a later 920 result shares the newest content, and a new
        // share opens the picker again.
        launchIntent = intent;
        if (launchIntent != null && launchIntent.getAction() != null
                && (launchIntent.getAction().equals(Intent.ACTION_SEND) || launchIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE))) {
            showForwardSelection(launchIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every id, including ones not listed, returns true after the switch.
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case R.id.log_out:
                showLogoutDialog();
                break;
            case R.id.about:
                showAbout();
                break;
            case R.id.settings:
                ActivityNavigator settingLauncher = new ActivityNavigator();
                settingLauncher.openSettings(this);
                break;
            case R.id.profile:
                new ActivityNavigator().openProfile(this);
                break;
            case R.id.joinGroup:
                openJoinGroup();
                break;
            case R.id.create_a_new_group:
                new ActivityNavigator().openCreateGroup(this);
                break;
            case R.id.add_Contact:
                // Add contact first needs READ_CONTACTS; the contacts screen opens only when it is
                // granted.
                requestContactsPermission(this);
                break;
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a second resume does not register twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        asyncTask = null;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fragments are re-shown or hidden first so the visible tab matches the current bottom bar
        // item.
        restoreFragments();

        if (ValidationUtils.isFalse(EventBus.getDefault().isRegistered(this))) {
            EventBus.getDefault().register(this);
        }

        // checking if more than 2 days passed after the last update check
        if (appUpdateManager != null && (preferences.getLastAppUpdateRejectedTimeStamp() == 0 || daysSinceUpdateCheck >= 2)) {
            // checks whether an update has already been downloaded
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo>() {
                @Override
                public void onSuccess(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
                    // Install status 11 leads to the downloaded state, which lets an update
                    // finished in the background be installed from here.
                    if (appUpdateInfo.installStatus() == 11) {
                        showUpdateDownloaded();
                    }
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Publishes this activity on the application object, then schedules notification sync and
        // starts location tracking on each start.
        ApplicationFile.getInstance().activeUserAndGroups = this;
        NotificationSyncWorker.scheduleSync(true);
        ApplicationFile.getInstance().startLocationTracking();
        // Subscribes to the alerts bus with delivery on the Android main thread and routes each
        // object to onRxEvent; onStop unregisters it.
        com.callevik.android.ui.alerts.EventBus.getInstance().register(this).add(com.callevik.android.ui.alerts.EventBus.getInstance().events().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(o1 -> this.onRxEvent(o1)));
    }

    @Override
    public void onStop() {
        super.onStop();
        // An open search is closed when the activity stops.
        if(binding.searchView.isSearchOpen())
        {
            binding.searchView.closeSearch();
        }
        com.callevik.android.ui.alerts.EventBus.getInstance().unregister(this);
    }

    // receiving live update installation status for google play
    @Override
    public void onStateUpdate(InstallState state) {
        // Maps Play Core install statuses to dialog states: 0 and 5 show a retry, 11 the install
        // prompt, 1 pending, 2 download progress, 3 installing; other statuses leave the dialog as
        // it is.
        switch (state.installStatus()) {
            case 0:
            case 5:
                updateAvailableText.setText(R.string.update_failed);
                updateDialog.setVisibility(View.VISIBLE);
                updateButton.setText(R.string.retry);
                showUpdateIdle();
                break;
            case 11:
                showUpdateDownloaded();
                break;
            case 1:
                updateDialog.setVisibility(View.VISIBLE);
                updateAvailableText.setText(R.string.pending);
                showUpdateProgress();
                break;
            case 2:
                updateDialog.setVisibility(View.VISIBLE);
                updateAvailableText.setText(R.string.downloading_update);
                showUpdateProgress();
                long bytesDownloaded = state.bytesDownloaded();
                long totalBytesToDownload = state.totalBytesToDownload();
                // Integer division truncates both sides to whole MB. Example: 5,767,168 of
                // 20,971,520 bytes shows "5 MB out of 20 MB".
                updateProgressText.setText((bytesDownloaded / (1024 * 1024)) + " MB out of " + (totalBytesToDownload / (1024 * 1024)) + " MB");
                break;
            case 3:
                updateDialog.setVisibility(View.VISIBLE);
                updateProgressText.setText(R.string.installing_update);
                showUpdateProgress();
                break;
            default:
                break;
        }
    }

    //endregion

    public void openJoinGroup() {
        // Opens the join screen through ActivityNavigator.
        new ActivityNavigator().openJoinTag(this);
    }


    /**
     * Walks the manager's fragments in its order, enabling navigation positions 0 to 4, showing
     * the one whose tag matches the tab id of the current item (ignoring case) and hiding the
     * rest; it stops after five.
     */
    private void restoreFragments() {
        boolean hasFragments = CollectionUtils.isNotEmpty(getSupportFragmentManager().getFragments());
        boolean isGroupTabSelected = false;
        int position = 0;
        if (hasFragments) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Any group list or grid fragment present schedules refreshGroupFragment 1000 ms
                // later, so the group tab can switch type after the group data changes.
                if (fragment instanceof FragmentGroupList || fragment instanceof GroupGridViewFragment) {
                    isGroupTabSelected = true;
                }
                if ((position <= 4)) {
                    bottomNavigation.enableItemAtPosition(position);
                    // Precondition: each fragment reached here has a tag, as the ones added in
                    // setupBottomBar do; a fragment without one would throw here.
                    if (fragment.getTag().equalsIgnoreCase(tabIds.get(bottomNavigation.getCurrentItem()))) {
                        fragmentTransaction.show(fragment);
                        currentFragment = fragment;
                    } else {
                        fragmentTransaction.hide(fragment);
                    }
                    position++;
                } else {
                    break;
                }
            }
            // One commit applies all show and hide steps together.
            fragmentTransaction.commit();
        }
        if (isGroupTabSelected) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshGroupFragment();
                }
            }, 1000);
        }
    }


    private void showDraftedSnackbar() {
        // A long snackbar on a yellow background with white text, 10 dp margins on each side and
        // an OK action that dismisses it.
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), getString(R.string.text_after_form_drafted), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.Yellow600));
        snackbar.setAction(this.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        ToastUtils.setMargins(snackbarView, ToastUtils.dpToPx(10, ActivityAssociatedUserAndGroupList.this), ToastUtils.dpToPx(10, ActivityAssociatedUserAndGroupList.this), ToastUtils.dpToPx(10, ActivityAssociatedUserAndGroupList.this), ToastUtils.dpToPx(10, ActivityAssociatedUserAndGroupList.this));
        snackbar.show();
    }


    private void showSubmittedSnackbar() {
        // Same layout as the drafted snackbar, on a green background and without an action.
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), getString(R.string.text_after_form_submitted), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.Green500));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        ToastUtils.setMargins(snackbarView, ToastUtils.dpToPx(10, ActivityAssociatedUserAndGroupList.this), ToastUtils.dpToPx(10, ActivityAssociatedUserAndGroupList.this), ToastUtils.dpToPx(10, ActivityAssociatedUserAndGroupList.this), ToastUtils.dpToPx(10, ActivityAssociatedUserAndGroupList.this));
        snackbar.show();
    }


    /**
     * Reads the unread alert count and puts it on the alerts tab; nothing happens when there is no
     * "A" tab.
     */
    public void updateAlertBadge() {
        int alertsUnreadCount = databaseManager.getAlertRepository().countUnread();
        int alertTabIndex = findTabIndex("A");
        if (alertTabIndex != -1) {
            // Zero unread passes an empty notification text rather than "0".
            if(ValidationUtils.intEquals(alertsUnreadCount, 0)) {
                bottomNavigation.setNotification( "", alertTabIndex);
            } else {
                String unReadMessages = String.valueOf(alertsUnreadCount);
                bottomNavigation.setNotification(unReadMessages, alertTabIndex);
            }
        }
    }

    /**
     * Sums unread message counts over the stored contacts. Example: contacts with 2, 0 and 5
     * unread give a badge of "7"; no valid logged-in user leaves the sum at 0.
     */
    public void updateContactsBadge() {
        int contactsTotalUnReadCount = 0;
        if (ValidationUtils.isValid(preferences)
                && ValidationUtils.isValid(preferences.getLoggedInUserId())) {
            final ArrayList<ModelContact> modelContactList = (ArrayList<ModelContact>) databaseManager.getContactDao().getAll();
            if (CollectionUtils.isNotEmpty(modelContactList)) {
                for (ModelContact item : modelContactList) {
                    contactsTotalUnReadCount = contactsTotalUnReadCount + item.getUnReadMessageCount();
                }
            }
        }
        int contactsTabIndex = findTabIndex("C");
        if (contactsTabIndex != -1) {
            if(ValidationUtils.intEquals(contactsTotalUnReadCount, 0)) {
                bottomNavigation.setNotification("", contactsTabIndex);
            } else {
                String unReadMessages = String.valueOf(contactsTotalUnReadCount);
                bottomNavigation.setNotification(unReadMessages, contactsTabIndex);
            }
        }
    }


    /** Shows the one-time "updated successfully" banner, hides it after 5000 ms and clears the flag. */
    private void showUpdatedBanner() {
        updateDialog.setVisibility(View.VISIBLE);
        laterButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        downloadingProgressBar.setVisibility(View.GONE);
        updateProgressText.setVisibility(View.GONE);
        updateAvailableText.setText(R.string.new_version_updated_successfully);
        updateMessageText.setText(R.string.enjoy_the_new_cool_features);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDialog.setVisibility(View.GONE);
            }
        }, 5000);
        preferences.setAppUpdated(false);
    }

    /**
     * Returns the position of the first tab with this id in getTabs() order, or -1 when no tab
     * matches or there is no bottom bar.
     */
    private int findTabIndex(String tabID) {
        if (bottomBarInfo == null) return -1;
        int index = 0;
        for (TabInfo tabInfo : bottomBarInfo.getTabs()) {
            // Exact, case-sensitive match. Example: tabs G, C, A and "A" give 2; "a" gives -1,
            // unlike restoreFragments, which ignores case.
            if (tabInfo.getId().equals(tabID)) {
                return index;
            }
            index++;
        }
        return -1;
    }


    /**
     * Gives each known tab id a title; "R" and "G" use the server title when the flavor asks for
     * tab titles, and an unknown id gets an empty title.
     */
    private String getTabTitle(TabInfo tabInfo) {
        String tabID = tabInfo.getId();
        String title = "";
        if (tabID.equals("F")) {
            title = AppFlavor.isFeedEnabled() || AppFlavor.isPostEnabled() ? getString(R.string.feeds) : getString(R.string.favorites);
        } else if (tabID.equals("R")) {
            title = AppFlavor.useTabTitles() ? tabInfo.getTitle() : getString(R.string.resources);
        } else if (tabID.equals("G")) {
            title = AppFlavor.useTabTitles() ? tabInfo.getTitle() : getString(R.string.home);
        } else if (tabID.equals("C")) {
            title = getString(R.string.contacts);
        } else if (tabID.equals("A")) {
            title = getString(R.string.alerts);
        }
        return title;
    }


    private void showTourIfNeeded() {
        // The tour runs only for a user who has not seen it and for whom the first-login
        // preference is set.
        if (!preferences.isWelcomeTourGuideSeen() && preferences.isFirstTimeLoggedInPref()) {
            showTour();
        }
    }

    private void registerUpdateListener() {
        // Guarded because appUpdateManager is null whenever onCreate skipped the update check.
        if (ValidationUtils.isValid(appUpdateManager)) {
            appUpdateManager.registerListener(this);
        }
    }

    private void unregisterUpdateListener() {
        if (ValidationUtils.isValid(appUpdateManager)) {
            appUpdateManager.unregisterListener(this);
        }
    }

    /**
     * Shows the two buttons and hides the progress bar and text; showUpdateProgress is its exact
     * opposite.
     */
    private void showUpdateIdle() {
        laterButton.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.VISIBLE);
        downloadingProgressBar.setVisibility(View.GONE);
        updateProgressText.setVisibility(View.GONE);
    }

    private void showUpdateProgress() {
        laterButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        downloadingProgressBar.setVisibility(View.VISIBLE);
        updateProgressText.setVisibility(View.VISIBLE);
    }

    // starts the update flow for the given update info
    private void startUpdateFlow(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
        try {
            // Update type 0 with request code 1003, so the user's answer returns to the 1003/1004
            // branch of onActivityResult; a SendIntentException is only printed and the dialog
            // stays as it was.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, 1003);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void setAppUpdateInfo(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }

    private void checkForAppUpdate() {
        // The success and failure listeners are attached to two separate getAppUpdateInfo tasks,
        // so each request reports on its own.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo>() {
            @Override
            public void onSuccess(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
                // Info is stored and the dialog shown only when both conditions hold; otherwise
                // only the one-time success banner may be displayed.
                if (appUpdateInfo.updateAvailability() == 2
                        && appUpdateInfo.isUpdateTypeAllowed(0)) {
                    setAppUpdateInfo(appUpdateInfo);
                    // Update dialog
                    updateAvailableText.setText(R.string.new_version_available);
                    updateDialog.setVisibility(View.VISIBLE);
                } else if (preferences.isAppUpdated()) {
                    showUpdatedBanner();
                }
            }
        });

        // after update
        appUpdateManager.getAppUpdateInfo().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure the dialog is hidden, the one-time banner still shows if the app was
                // just updated, and the listener is removed.
                updateDialog.setVisibility(View.GONE);
                if (preferences.isAppUpdated()) {
                    showUpdatedBanner();
                } else {
                    updateDialog.setVisibility(View.GONE);
                }
                // after checking for an update remove the listener
                unregisterUpdateListener();
            }
        });
    }

    /**
     * Builds a media answer for the model file and starts the media download job with it, attached
     * to a placeholder chat typed IMAGE.
     */
    public static void startMaskModelDownload() {
         MediaAnswer mediaAnswer = new MediaAnswer();
         mediaAnswer.setUrl("https://storage.example/public/testfile/mask_detector.tflite");
         mediaAnswer.setName("mask_detector.tflite");
         ModelChat chat = ModelChat.getDummyModelChat();
         chat.setType("IMAGE");
         JobDownloadMedia.startMediaDownloadJob(chat, mediaAnswer);
     }

    // checks if mask model exist or not
    private void checkMaskModel() {

        // The expected path is the ".tflite" media directory plus the model file name.
        String modelDirectory = FileUtilities.getMediaDirectory(".tflite").getAbsolutePath();
        String modelFile = modelDirectory + "/mask_detector.tflite";
        try {
            File file = new File(modelFile);
            if (file.exists()) {
                AppLogger.info("ActivityAssociatedUserAndGroupList", "Mask Model Already Exist");
                long fileLength = file.length();
                // Files over 10,000,000 bytes count as complete. Example: a 4 MB file from an
                // interrupted download is downloaded again; a missing file is too. Any exception
                // is printed and nothing is started.
                if (fileLength > 10000000) {
                    AppLogger.info("ActivityAssociatedUserAndGroupList", "Mask Model Already Completely");
                } else {
                    AppLogger.info("ActivityAssociatedUserAndGroupList", "Mask Model is incomplete");
                    ActivityAssociatedUserAndGroupList.startMaskModelDownload();
                }
            } else {
                AppLogger.info("ActivityAssociatedUserAndGroupList", "Mask Model Do not Exist");
                ActivityAssociatedUserAndGroupList.startMaskModelDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds four tooltips anchored to navigation positions 0 to 3 and plays them as a sequence
     * advanced by overlay clicks; it needs at least four navigation items.
     */
    private void showTour() {
        final Animation enterAnimation = ErrorReporter.getEnterAnimation();
        final Animation exitAnimation = ErrorReporter.getExitAnimation();

        TourGuide tourGuide1 = TourGuide.init(this).setToolTip(new ToolTip().setTitle("").setDescription(getString(R.string.tap_here_to_access_your_favorite_resources)).setGravity(Gravity.TOP | Gravity.END).setBackgroundColor(Color.parseColor("#c0392b")))

                .setOverlay(new Overlay().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps one to three move the tour on through the tourGuide field, which
                        // is assigned at the end of this method before any click can happen.
                        tourGuide.next();
                    }
                }).disableClick(false).disableClickThroughHole(false).setBackgroundColor(Color.parseColor("#EE2c3e50")))
                .playLater(bottomNavigation.getViewAtPosition(0));

        TourGuide tourGuide2 = TourGuide.init(this).setToolTip(new ToolTip().setTitle("").setDescription(getString(R.string.tap_here_to_access_your_resources_and_reports)).setGravity(Gravity.TOP).setBackgroundColor(Color.parseColor("#c0392b")))
                .setOverlay(new Overlay().setBackgroundColor(Color.parseColor("#EE2c3e50")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tourGuide.next();
                    }

                }).disableClick(false).disableClickThroughHole(false).setBackgroundColor(Color.parseColor("#EE2c3e50")))
                .playLater(bottomNavigation.getViewAtPosition(1));

        TourGuide tourGuide3 = TourGuide.init(this).setToolTip(new ToolTip().setTitle("").setDescription(getString(R.string.tap_here_to_access_all_your_workspace_groups)).setGravity(Gravity.TOP).setBackgroundColor(Color.parseColor("#c0392b")))
                .setOverlay(new Overlay().setBackgroundColor(Color.parseColor("#EE2c3e50")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tourGuide.next();
                    }

                }).setBackgroundColor(Color.parseColor("#EE2c3e50")))
                .playLater(bottomNavigation.getViewAtPosition(2));

        TourGuide tourGuide4 = TourGuide.init(this).setToolTip(new ToolTip().setTitle("").setDescription(getString(R.string.tap_here_to_check_all_your_alerts)).setGravity(Gravity.TOP).setBackgroundColor(Color.parseColor("#c0392b")))
                .setOverlay(new Overlay().setBackgroundColor(Color.parseColor("#EE2c3e50")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last step ends the tour and records it as seen.
                        hideTourGuide();
                    }

                }).setBackgroundColor(Color.parseColor("#EE2c3e50")))
                .playLater(bottomNavigation.getViewAtPosition(3));

        // The sequence gives each step default enter and exit animations, no pointer, and advances
        // on overlay listener clicks.
        Sequence sequence = new Sequence.SequenceBuilder()
                .add(tourGuide1, tourGuide2, tourGuide3, tourGuide4)
                .setDefaultOverlay(new Overlay().setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation))
                .setDefaultPointer(null)
                .setContinueMethod(Sequence.ContinueMethod.OverlayListener)
                .build();

        tourGuide = TourGuide.init(this).playInSequence(sequence);
    }

    private void hideTourGuide() {
        // Records the tour as shown and removes its overlays; it does nothing if no tour was
        // started.
        if (tourGuide != null) {
            preferences.setWelcomeScreenShown(true);
            tourGuide.cleanUp();
        }
    }

    // returns true if the grid view is enabled for the current user's role in the group
    private boolean shouldShowGridView(ModelGroup group) {
        GridViewSettings gridViewSettings = null;
        ModelCompanyConfig config = preferences.getModelCompanyConfig();
        if (ValidationUtils.isValid(config) && ValidationUtils.isValid(config.getGroupSettings())
                && ValidationUtils.isValid(config.getGroupSettings().gridViewSettings)) {
            gridViewSettings = config.getGroupSettings().gridViewSettings;
        }
        if (group.getSettings() != null && group.getSettings().get("groupGridViewSettings") != null) {
            try {
                gridViewSettings = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get("groupGridViewSettings"), GridViewSettings.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (gridViewSettings != null) {
            boolean shouldShowGridAdmin = false;
            boolean shouldShowGridMember = false;
            // A null member, meaning no membership row, follows the non-admin rule.
            ModelGroupMember groupMember = databaseManager.getGroupMemberDao().getMemberOf(group.getGroupId(), preferences.getLoggedInUserId());

            // Example: an admin sees the grid only if showGridViewForAdmins is true; a null flag
            // counts as false. Without any settings the answer is false.
            if (groupMember != null && (groupMember.isAdmin() || groupMember.isSuperAdmin())) {
                if (ValidationUtils.isValid(gridViewSettings.getShowGridViewForAdmins()) && gridViewSettings.getShowGridViewForAdmins()) {
                    shouldShowGridAdmin = true;
                }
                return shouldShowGridAdmin;
            } else {
                if (ValidationUtils.isValid(gridViewSettings.getShowGridViewForNonAdmins()) && gridViewSettings.getShowGridViewForNonAdmins()) {
                    shouldShowGridMember = true;
                }
                return shouldShowGridMember;
            }
        } else {
            return false;
        }
    }


    /**
     * Recomputes which group fragment the "G" tab should hold and replaces the existing one only
     * when its type differs; the same type, or no "G" fragment, leaves things unchanged.
     */
    private void refreshGroupFragment() {
        List<ModelGroup> groupList = null;
        try {
            groupList = databaseManager.getGroupRepository().getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        BaseFragment fragment = null;
        if (ValidationUtils.isNotEmpty(groupList) && groupList.size() == 1 && shouldShowGridView(groupList.get(0))) {
            fragment = GroupGridViewFragment.Companion.newInstance(groupList.get(0).getGroupId());
        } else {
            fragment = FragmentGroupList.newInstance();
        }
        Fragment existingTab = fragmentManager.findFragmentByTag("G");
        if (existingTab != null) {
            if (fragment instanceof GroupGridViewFragment) {
                if (existingTab instanceof FragmentGroupList) {
                    // Removal and add happen in one transaction and keep the tag "G", so later tab
                    // switches find the replacement.
                    fragmentManager.beginTransaction().remove(existingTab).add(R.id.fragmentHost, fragment, "G").commit();
                    // If the old fragment was visible, the new one becomes current and is shown;
                    // otherwise the new one is hidden and the current tab stays visible.
                    if (currentFragment instanceof FragmentGroupList) {
                        currentFragment = fragment;
                        fragmentManager.beginTransaction().show(currentFragment).commit();
                    } else {
                        fragmentManager.beginTransaction().hide(fragment).show(currentFragment).commit();
                    }
                }
            } else if (fragment instanceof FragmentGroupList && existingTab instanceof GroupGridViewFragment) {
                fragmentManager.beginTransaction().remove(existingTab).add(R.id.fragmentHost, fragment, "G").commit();
                if (currentFragment instanceof GroupGridViewFragment) {
                    currentFragment = fragment;
                    fragmentManager.beginTransaction().show(currentFragment).commit();
                } else {
                    fragmentManager.beginTransaction().hide(fragment).show(currentFragment).commit();
                }
            }
        }
    }

    private void handleSharedFiles(ArrayList<SelectedMember> selectedMemberList, Intent intent) {
        // An intent missing its action or MIME type is rejected with a toast before any permission
        // request.
        if (!ValidationUtils.isValid(intent) || !ValidationUtils.isValid(intent.getAction()) || !ValidationUtils.isValid(intent.getType())) {
            ToastUtils.showToast(getString(R.string.unsupported_content));
            return;
        }
        // Requests storage read and write permissions; with a rationale pending the request just
        // continues, and a denial only shows a toast.
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                           PermissionToken token) {
                token.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    String type = intent.getType();
                    // Image, document, video and audio shares go to the forward image selection
                    // screen; other types, such as text, are sent per recipient through
                    // dispatchShareIntent.
                    if (type.startsWith("image/") || FileUtilities.isDocumentMime(type) ||
                            type.startsWith("video/") || type.startsWith("audio/")) {
                        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                            // Multiple shares read a list of stream URIs; the single-share branch
                            // below reads one EXTRA_STREAM.
                            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                            ArrayList<String> filePaths = new ArrayList<>();
                            for (Uri imageUri : imageUris) {
                                filePaths.add(FileUtilities.getPathFromUri(ActivityAssociatedUserAndGroupList.this, imageUri));
                            }
                            List<ModelContact> contactList = new ArrayList<>();
                            final List<ModelGroup> groupsList = databaseManager.getGroupRepository().getAllGroups();
                            List<ModelGroup> filteredGroupList = new ArrayList<>();
                            for (SelectedMember member : selectedMemberList) {
                                switch (member.getEntityType()) {
                                    case "MODEL_GROUP":
                                        if (groupsList != null) {
                                            for (ModelGroup group : groupsList) {
                                                // Entity ids are parsed as UUIDs and matched against
                                                // the stored groups; a group not stored locally is
                                                // left out.
                                                if (ValidationUtils.uuidEquals(group.getGroupId(), UUID.fromString(member.getEntityId()))) {
                                                    filteredGroupList.add(group);
                                                }
                                            }
                                        }
                                        break;
                                    case "MODEL_CONTACT":
                                        // Contacts are looked up or created so each recipient has
                                        // a stored contact.
                                        contactList.add(getOrCreateContact(member));
                                        break;
                                }
                            }

                            EasyImage.openForwardImageSelection(ActivityAssociatedUserAndGroupList.this, filteredGroupList, contactList, filePaths, "image", selectedMemberList, "attachment");
                        } else {
                            ArrayList<String> filePaths = new ArrayList<>();
                            Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                            String path = FileUtilities.getPathFromUri(ActivityAssociatedUserAndGroupList.this, fileUri);
                            filePaths.add(path);
                            List<ModelContact> contactList = new ArrayList<>();
                            List<ModelGroup> groupsList = databaseManager.getGroupRepository().getAllGroups();
                            List<ModelGroup> filteredGroups = new ArrayList<>();
                            for (SelectedMember member : selectedMemberList) {
                                switch (member.getEntityType()) {
                                    case "MODEL_GROUP":
                                        if (groupsList != null) {
                                            for (ModelGroup group : groupsList) {
                                                if (ValidationUtils.uuidEquals(group.getGroupId(), UUID.fromString(member.getEntityId()))) {
                                                    filteredGroups.add(group);
                                                }
                                            }
                                        }
                                        break;
                                    case "MODEL_CONTACT":
                                        contactList.add(getOrCreateContact(member));
                                        break;
                                }
                            }
                            EasyImage.openForwardImageSelection(ActivityAssociatedUserAndGroupList.this, filteredGroups, contactList, filePaths, "image", selectedMemberList, "attachment");
                        }
                    } else {
                        ToastUtils.showToast(getString(R.string.sending_message));
                        for (SelectedMember member : selectedMemberList) {
                            switch (member.getEntityType()) {
                                case "MODEL_GROUP":
                                    // In the text path groups are reloaded for each selected
                                    // group, and each match gets its own dispatch.
                                    List<ModelGroup> groupsList = databaseManager.getGroupRepository().getAllGroups();
                                    if (groupsList != null) {
                                        for (ModelGroup group : groupsList) {
                                            if (ValidationUtils.uuidEquals(group.getGroupId(), UUID.fromString(member.getEntityId()))) {
                                                dispatchShareIntent(intent, null, group, member, selectedMemberList);
                                            }
                                        }
                                    }
                                    break;
                                case "MODEL_CONTACT":
                                    ModelContact contact = getOrCreateContact(member);
                                    dispatchShareIntent(intent, contact, null, member, selectedMemberList);
                                    break;
                            }
                        }
                    }
                } else {
                    ToastUtils.showToastRes(R.string.camera_storage_permission);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Finds the stored contact for the member's user id; when none is found, or the lookup throws,
     * a COLLEAGUE contact is built from the member's fields and saved. A failed save still returns
     * the unsaved contact.
     */
    private ModelContact getOrCreateContact(SelectedMember member) {
        ModelContact contact = null;
        try {
            contact = databaseManager.getContactDao().findByUserId(UUID.fromString(member.getEntityId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (ValidationUtils.isNull(contact)) {
            contact = new ModelContact();
            contact.setCompanyId(member.getCompanyId());
            contact.setDesignation(member.getDesignation());
            contact.setName(member.getEntityName());
            contact.setUserId(UUID.fromString(member.getEntityId()));
            contact.setType("COLLEAGUE");
            try {
                databaseManager.getContactDao().saveContact(contact);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return contact;
    }

    private void dispatchShareIntent(Intent intent, ModelContact contact, ModelGroup group, SelectedMember selectedMember, ArrayList<SelectedMember> selectedMemberList) {
        // A single-send text share opens the chat screen prefilled when there is one recipient, or
        // sends directly when there are several; other single-send types are refused, and
        // multi-send goes to sendMediaItems.
        if (intent != null) {
            String action = intent.getAction();
            String type = intent.getType();
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.contains("text/")) {
                    if (selectedMemberList.size() == 1) {
                        startChatWithText(intent, contact, group, selectedMember, type);
                    } else {
                        sendSharedText(intent, contact, group, selectedMember, type);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.unsupported_content));
                }

            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                sendMediaItems(intent, contact, group, selectedMember);
            } else {
                ToastUtils.showToast(getString(R.string.unsupported_content));
            }
        }
    }

    /**
     * Resolves each URI before sending anything: an unresolvable path or a file over 136,314,880
     * bytes stops the whole batch with a toast. Each file is then sent as its own chat, typed from
     * its content type; a file matching no type is skipped.
     */
    private void sendMediaItems(Intent intent, ModelContact contact, ModelGroup group, SelectedMember selectedMember) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        ArrayList<MediaAnswer> attachedMedia = new ArrayList<>();
        for (Uri uri : imageUris) {
            String filePath = FileUtilities.getPathFromUri(this, uri);
            if (ValidationUtils.isValid(filePath)) {
                File attachedFile = new File(filePath);
                MediaAnswer mediaAnswer = new MediaAnswer(filePath);
                attachedMedia.add(mediaAnswer);
                // files larger than 130 MB are rejected
                if (attachedFile.length() > 136314880L) {
                    ToastUtils.showToast(getString(R.string.media_size));
                    return;
                }
            } else {
                ToastUtils.showToast(getString(R.string.unsupported_content));
                return;
            }

        }
        // A contact takes precedence over a group, since dispatchShareIntent passes only one of
        // them per call.
        if (contact != null) {
            for (MediaAnswer doc : attachedMedia) {
                ArrayList<MediaAnswer> mediaAnswerList = new ArrayList<>();
                mediaAnswerList.add(doc);
                if (doc.getContentType().contains("image")) {
                    sendMediaToContact(mediaAnswerList, "", "IMAGE", contact);
                } else if (doc.getContentType().contains("video")) {
                    sendMediaToContact(mediaAnswerList, "", "VIDEO", contact);
                } else if (doc.getContentType().contains("audio")) {
                    sendMediaToContact(mediaAnswerList, "", "AUDIO", contact);
                } else if (FileUtilities.isDocumentMime(doc.getContentType())) {
                    sendMediaToContact(mediaAnswerList, "", "FILE", contact);
                }
            }
        } else if (group != null) {
            for (MediaAnswer doc : attachedMedia) {
                ArrayList<MediaAnswer> mediaAnswerList = new ArrayList<>();
                mediaAnswerList.add(doc);
                if (doc.getContentType().contains("image")) {
                    sendMediaToGroup(mediaAnswerList, "", "IMAGE", group, selectedMember);
                } else if (doc.getContentType().contains("video")) {
                    sendMediaToGroup(mediaAnswerList, "", "VIDEO", group, selectedMember);
                } else if (doc.getContentType().contains("audio")) {
                    sendMediaToGroup(mediaAnswerList, "", "AUDIO", group, selectedMember);
                } else if (FileUtilities.isDocumentMime(doc.getContentType())) {
                    sendMediaToGroup(mediaAnswerList, "", "FILE", group, selectedMember);
                }
            }
        }

    }

    /**
     * Opens ForwardActivity with both groups and contacts selectable and nothing preselected.
     */
    private void showForwardSelection(Intent intent) {
        ArrayList<String> openModeList = new ArrayList<>();
        openModeList.add("MODEL_GROUP");
        openModeList.add("MODEL_CONTACT");
        ForwardActivity.start(this, openModeList, null, 5, false);
    }

    private void sendSharedText(Intent intent, ModelContact contact, ModelGroup group, SelectedMember selectedMember, String mimeType) {
        // Missing or invalid text sends nothing.
        String receivedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (ValidationUtils.isValid(receivedText)) {
            if (contact != null) {
                sendMediaToContact(null, receivedText, "TEXT", contact);
            } else if (group != null) {
                sendMediaToGroup(null, receivedText, "TEXT", group, selectedMember);
            }
        }
    }

    private void startChatWithText(Intent intent, ModelContact contact, ModelGroup group, SelectedMember selectedMember, String mimeType) {
        String receivedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (ValidationUtils.isValid(receivedText)) {
            if (contact != null) {
                // The contact is passed as JSON under "infoContact"; if serialization fails the
                // screen still opens without it. Request 2003 brings the result back to
                // onActivityResult.
                final Intent intentContact = new Intent(this, ActivityChatScreen.class);
                try {
                    intentContact.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact));
                    intentContact.putExtra("intentText", receivedText);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intentContact, 2003);
            } else if (group != null) {
                final Intent intentGroup = new Intent(this, ActivityChatScreen.class);
                // For groups the original share intent is attached as well as the group id and the
                // text.
                intentGroup.putExtra("BUNDLE_KEY_RECEIVE_INTENT", intent);
                intentGroup.putExtra("groupId", group.getGroupId());
                intentGroup.putExtra("intentText", receivedText);
                startActivityForResult(intentGroup, 2003);
            }
        }
    }

    private void sendMediaToGroup(ArrayList<MediaAnswer> files, String text, final String type, ModelGroup group, SelectedMember selectedMember) {
        // Each chat gets a random UUID and no explicit recipients; OPEN groups use CHAT mode,
        // CLOSED ones TOPIC, and any other type keeps the default mode.
        final ModelChat pendingChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), preferences.getLoggedInUserId(), group.getGroupId(), text, type);
        pendingChat.setRecipients(null);
        if (ValidationUtils.isValid(files)) {
            pendingChat.setMedia(files);
        }
        if (ValidationUtils.stringEquals(group.getType(), "OPEN")) {
            pendingChat.setMode("CHAT");
        } else if (ValidationUtils.stringEquals(group.getType(), "CLOSED")) {
            pendingChat.setMode("TOPIC");
        }
        // ActivityChatScreen.setChatMode may adjust the mode from the selected member before the
        // parent chat is set and the chat is sent.
        ActivityChatScreen.setChatMode(pendingChat, selectedMember);
        pendingChat.setParentChat(ChatListFragment.getStaticParentChat());
        ChatUtilities.sendChat(pendingChat, false);
    }

    private void sendMediaToContact(ArrayList<MediaAnswer> files, String text, final String type, ModelContact contact) {
        // The contact's latest timestamp and preview text are updated in the database before
        // sending; a failed update is printed and the chat is still sent.
        final ModelChat pendingChat = ModelChat.getNewOneToOneModelChat(text, contact.getUserId(), preferences.getLoggedInUserId(), type);
        if (ValidationUtils.isValid(files)) {
            pendingChat.setMedia(files);
        }
        pendingChat.setCompanyId(preferences.getCompanyId());
        pendingChat.setMode("CHAT");
        pendingChat.setParentChat(ChatListFragment.getStaticParentChat());
        contact.setLatestMessageTimeStamp(pendingChat.getLocalTimestamp());
        contact.setLastReceivedMessage(ChatTextUtils.fromHtmlText(ChatTextUtils.chatPreviewText(pendingChat, contact)).toString());
        try {
            databaseManager.getContactDao().getDao().update(contact);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ChatUtilities.sendChat(pendingChat, false);
    }

    /**
     * Closes any open search and resets the title, then sets the menu for the tab: "A" hides
     * search and join, while F, R, C and G show them. Other ids only get the title reset.
     */
    private void updateToolbar(String tabId) {
        if (binding.searchView.isSearchOpen()) {
            binding.searchView.closeSearch();
        }
        if (ValidationUtils.isValid(preferences.getModelCompanyConfig())) {
            if (ValidationUtils.isValid(preferences.getModelCompanyConfig()) && ValidationUtils.isValid(preferences.getModelCompanyConfig().getCompanyName())) {
                titleText.setText(preferences.getModelCompanyConfig().getCompanyName());
            } else {
                titleText.setText(R.string.home_page_title);
            }
        } else {
            titleText.setText(R.string.home_page_title);
        }
        // The first selection (onResume) comes before the options menu is created.
        if (overflowMenuItem == null) return;
        if (tabId.equals("F") || tabId.equals("R") || tabId.equals("C") || tabId.equals("G")) {
            overflowMenuItem.setVisible(true);
            joinGroupItem.setVisible(true);
            searchItem.setVisible(true);
            markAllAsReadView.setVisibility(View.GONE);
        } else if (tabId.equals("A")) {
            markAllAsReadView.setVisibility(View.GONE);
            overflowMenuItem.setVisible(true);
            joinGroupItem.setVisible(false);
            searchItem.setVisible(false);
        }
    }

    private void onRefresh(ContactsUpdatedEvent event) {
        updateContactsBadge();
    }

    private void onAlertsEvent(AlertCountEvent event) {
        updateAlertBadge();
    }

    /**
     * Only alert-count and contacts-updated events are handled; any other object is ignored.
     */
    private void onRxEvent(Object o1) {
        if (o1 instanceof AlertCountEvent) {
            onAlertsEvent((AlertCountEvent) o1);
        } else if (o1 instanceof ContactsUpdatedEvent) {
            onRefresh((ContactsUpdatedEvent) o1);
        }
    }

    private void requestContactsPermission(ActivityAssociatedUserAndGroupList activityAssociatedUserAndGroupList) {
        // Asks for READ_CONTACTS; when granted the contacts list screen opens, a denial does
        // nothing, and a pending rationale just continues the request.
        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                activityAssociatedUserAndGroupList.startActivity(new Intent(activityAssociatedUserAndGroupList, ActivityContactsList.class));
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.READ_CONTACTS);
    }
}

/*
 * Shows the user's groups in a recycler list fed by GroupListAdapter, and a welcome/join panel
 * when the adapter starts out with no items. onCreateView binds the views through ButterKnife,
 * sets the background from the company config, builds the adapter and wires click handlers for
 * whichever case applies. onStart and onResume register with the greenrobot EventBus and onPause
 * unregisters. While registered, the onEventMainThread handlers push single-group updates or full
 * reloads into the adapter. showMessage sets a filtering flag that suppresses those reloads and
 * the one in onResume, and the first visible position is kept in static fields across pause and
 * resume.
 */
package com.callevik.android.ui.groups;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.events.GroupChangedEvent;
import app.events.GroupHolder;
import app.events.GroupHolderTwo;
import app.util.Checks;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.models.GroupDisplayConfiguration;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.widgets.EmptyRecyclerView;

import permissions.PermissionManager;
import ui.contract.MessageView;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

/**
 * showMessage is the MessageView entry point; the host activity must be an
 * ActivityAssociatedUserAndGroupList for onCreateView to succeed.
 */
public class FragmentGroupList extends HiltGroupFragment implements MessageView {

    @BindView(R.id.listview)
    EmptyRecyclerView roomListView;
    @BindView(R.id.recycle_view_btn_add)
    TextView addGroup;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.containerView)
    LinearLayout containerViewForTags;
    /**
     * Rebuilt on every onCreateView; onResume, showMessage and every event handler dereference it,
     * so they rely on the view having been created first.
     */
    public GroupListAdapter groupListAdapter;
    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;
    @BindView(R.id.layout_welcome_tv_join_group)
    TextView joinGroupTextView;
    @BindView(R.id.recycle_view_tv_description)
    TextView textView;

    GroupListPresenter<Object> presenter;
    @BindView(R.id.recycle_view_tv_join_tag_description)
    TextView joinTagTextView;

    @BindView(R.id.fab_new_chat)
    ImageView fabNewChat;

    private LinearLayoutManager layoutManager;
    /**
     * Static, so the saved values are shared by all instances of this fragment and outlive a
     * single instance; -1 means nothing has been saved yet.
     */
    private static int savedScrollOffset = -1;
    private static int savedFirstVisiblePosition = -1;
    /**
     * True while the last showMessage text was non-empty; while set, GroupHolder events and
     * onResume skip adapter reloads so filtered results are not overwritten.
     */
    private boolean isFiltering = false;

    @BindView(R.id.layout_welcome_iv_join_group)
    ImageView joinStoreView;
    @BindView(R.id.recylcle_view_layout_add_group_contact)
    LinearLayout addGroupOrContactLayout;
    @BindView(R.id.button_join_group)
    Button buttonJoinGroup;

    /**
     * onCreateView reads OPEN_MODE back from the arguments, so an instance built with the bare
     * constructor has null arguments and fails there with a NullPointerException.
     */
    public static FragmentGroupList newInstance() {
        FragmentGroupList fragment = new FragmentGroupList();
        Bundle args = new Bundle();
        args.putString("OPEN_MODE", "GROUPS");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each link of the config chain is null-checked before the next call, and the Boolean is
     * unboxed only after its own null check, so any missing level falls back to the non-card
     * background.
     */
    private void applyCardBackground() {
        boolean showCardLayout = false;
        if (Checks.isNotNull(preferences.getModelCompanyConfig()) && Checks.isNotNull(preferences.getModelCompanyConfig().getGroupSettings()) && Checks.isNotNull(preferences.getModelCompanyConfig().getGroupSettings().getGroupDisplayConfiguration()) && Checks.isNotNull(preferences.getModelCompanyConfig().getGroupSettings().getGroupDisplayConfiguration().getRenderCardLayout())) {
            final GroupDisplayConfiguration groupDisplayConfiguration = preferences.getModelCompanyConfig().getGroupSettings().getGroupDisplayConfiguration();
            showCardLayout = groupDisplayConfiguration.getRenderCardLayout();
        }
        if (showCardLayout) {
            parentLayout.setBackgroundColor(Color.parseColor("#f6f6f8"));
        } else {
            parentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), com.callevik.android.R.color.white));
        }
    }

    /**
     * Toggles only the image, the text and the join button together; joinTagTextView and
     * addGroupOrContactLayout keep whatever state they had.
     */
    public void hideJoinViews() {
        joinStoreView.setVisibility(View.GONE);
        joinGroupTextView.setVisibility(View.GONE);
        buttonJoinGroup.setVisibility(View.GONE);
    }

    public void showJoinViews() {
        joinStoreView.setVisibility(View.VISIBLE);
        joinGroupTextView.setVisibility(View.VISIBLE);
        buttonJoinGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The empty and non-empty branches are chosen once, from the adapter's items as they stand
     * right after construction; onResume later re-evaluates only addGroupOrContactLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.callevik.android.R.layout.fragment_group_list, container, false);
        ButterKnife.bind(this, view);
        applyCardBackground();

        // The cast requires requireActivity() to return an ActivityAssociatedUserAndGroupList; anything else
        // throws ClassCastException here.
        final ActivityAssociatedUserAndGroupList activity = (ActivityAssociatedUserAndGroupList) requireActivity();
        // Captured by the create-group click listener below.
        final Context context = UiUtils.unwrapContext(getContext());

        // Kept in a field because onPause reads the first visible position from it and onResume
        // re-attaches it.
        layoutManager = new LinearLayoutManager(UiUtils.unwrapContext(roomListView.getContext()));

        String openMode = getArguments().getString("OPEN_MODE");

        // The raw display width in pixels is handed to the adapter's constructor.
        int deviceWidth = requireActivity().getWindowManager().getDefaultDisplay().getWidth();

        groupListAdapter = new GroupListAdapter(requireActivity(), requireActivity().getIntent(), openMode, objectMapper, preferences, databaseHelper, deviceWidth);
        fabNewChat.setVisibility(View.VISIBLE);
        // Empty case: several views are made visible and then hidden again within this branch, so
        // the net result is textView and exploreMore gone, the add layout visible and addGroup
        // left for the permission check below.
        if (groupListAdapter.items == null || groupListAdapter.items.size() == 0) {
            buttonJoinGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openJoinGroup();
                }
            });
            textView.setText("");
            textView.setVisibility(View.GONE);
            // exploreMore has no bound field, so it is looked up in the inflated view.
            TextView exploreMore = (TextView) view.findViewById(R.id.layout_welcome_tv_explore_more);
            exploreMore.setText(R.string.explore_more_option);
            exploreMore.setVisibility(View.VISIBLE);
            exploreMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openOptionsMenu();
                }
            });
            addGroupOrContactLayout.setVisibility(View.VISIBLE);
            // The layout manager is attached here only in the empty case; onResume attaches it in
            // both cases.
            if (roomListView != null) {
                roomListView.setLayoutManager(layoutManager);
            }
            addGroup.setText(com.callevik.android.R.string.create_group);
            addGroup.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            exploreMore.setVisibility(View.GONE);
            addGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActivityNavigator().openCreateGroup(context);
                }
            });
            // The welcome text is formatted with the tag_name string as its argument.
            joinGroupTextView.setText(getString(R.string.join_tag_welcome_description, getString(R.string.tag_name)));
        } else {
            joinTagTextView.setVisibility(View.GONE);
            joinStoreView.setVisibility(View.GONE);
            addGroupOrContactLayout.setVisibility(View.GONE);
            addGroup.setVisibility(View.GONE);
            joinGroupTextView.setVisibility(View.GONE);
            fabNewChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openNewChat(FragmentGroupList.this.requireActivity());
                }
            });
        }
        // Runs after both branches and overrides them: addGroup shows only when the "group"
        // permission is allowed.
        addGroup.setVisibility(PermissionManager.getInstance().isAllowed("group") ? View.VISIBLE : View.GONE);
        // Whichever branch ran, the floating button ends hidden; its click listener is wired only
        // in the non-empty case.
        fabNewChat.setVisibility(View.GONE);
        return view;
    }

    /**
     * A null holder is ignored, and a muted holder re-applies the background.
     */
    public void onEventMainThread(final GroupHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.getMuted()) {
            applyCardBackground();
        }
        if (Checks.not(isFiltering)) {
            // Posting to the list's queue defers the adapter change until after pending layout
            // passes on the main thread.
            roomListView.post(new Runnable() {
                @Override
                public void run() {
                    // A holder with a group and pinned false updates that one row; a pinned holder
                    // or one with no group reloads the whole list.
                    if (holder.group != null && Checks.not(holder.getPinned())) {
                        groupListAdapter.updateGroup(holder.group);
                    } else {
                        groupListAdapter.loadItems();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the guarded call in onResume, so the pair runs once per resume/pause cycle.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        // Remember the list position so it can be restored in onResume
        savedFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View firstItemView = roomListView.getChildAt(0);
        // Offset of the first child below the list's top padding, e.g. top 40 and padding 16
        // stores 24; with no child it stores 0.
        savedScrollOffset = (firstItemView == null) ? 0 : (firstItemView.getTop() - roomListView.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart registers too, so the isRegistered guard skips the second registration in a
        // start-then-resume sequence.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        // The adapter and layout manager are re-attached on every resume.
        roomListView.setAdapter(groupListAdapter);
        roomListView.setLayoutManager(layoutManager);
        // Decided from the items currently held, before loadItems below runs.
        if (groupListAdapter.items == null || groupListAdapter.items.size() == 0) {
            addGroupOrContactLayout.setVisibility(View.VISIBLE);
        } else {
            addGroupOrContactLayout.setVisibility(View.GONE);
        }
        // The position recorded in onPause becomes the scroll target; while it is still -1 the
        // list stays where it is.
        if (FragmentGroupList.savedFirstVisiblePosition != -1) {
            roomListView.scrollToPosition(savedFirstVisiblePosition);
        }


        List<ModelCompanyUserProfile> companyUserProfileList = databaseHelper.getCompanyProfileRepository().getAll();
        List<ModelContact> contactList = databaseHelper.getContactDao().getAll();

        if ((companyUserProfileList == null || companyUserProfileList.size() <= 0) && contactList != null) {
            contactList.size();
        }
        // Skipped while a filter message is shown, so the filtered view survives resume.
        if (Checks.not(isFiltering)) {
            groupListAdapter.loadItems();
        }
        // Any stored tracker row starts location tracking; a SQLException is printed and resume
        // carries on.
        try {
            if (!databaseHelper.getTrackerRepository().getDao().queryForAll().isEmpty()) {
                ApplicationFile.getInstance().startLocationTracking();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void showMessage(String message) {
        isFiltering = Checks.isNotEmpty(message);
        groupListAdapter.showMessage(message);
    }

    /**
     * Unlike the GroupHolder handler, this one applies updates even while filtering and never
     * falls back to a full reload; a null group is ignored.
     */
    public void onEventMainThread(final GroupHolderTwo holder) {
        ModelGroup group = holder.group;
        if (group != null) {
            groupListAdapter.updateGroup(group);
        }
    }

    /**
     * The group is re-read from the database by its id; UUID.fromString throws
     * IllegalArgumentException for a malformed id, and a group that cannot be found is ignored.
     */
    public void onEventMainThread(GroupChangedEvent event) {
        ModelGroup group = null;
        if (Checks.isNotNull(event) && Checks.isNotNull(event.groupId)) {
            group = databaseHelper.getGroupRepository().getGroup(UUID.fromString(event.groupId));
        }
        if (Checks.isNotNull(group)) {
            groupListAdapter.updateGroup(group);
        }
    }

    public EmptyRecyclerView getRoomListView() {
        return roomListView;
    }
}

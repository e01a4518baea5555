/*
 * Shows a group's members in a searchable list. onCreateView binds the views, reads the group id
 * from the arguments, and looks up the group and the logged-in user's member record. It then asks
 * the presenter to load members, and builds the list adapter only when that record exists. The
 * presenter answers through showMembers and the progress callbacks. The search view narrows the
 * shown list through filterMembers, which always draws from the full members list. A
 * RefreshMembersEvent on the default EventBus, received while the fragment is attached, reloads
 * through the presenter.
 */
package com.callevik.android.ui.groups;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import events.RefreshMembersEvent;
import app.util3.UiUtils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.R;
import com.callevik.android.adapters.MemberListAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AllGroupMembersFragment extends HiltBaseFragment implements AllGroupMembersView, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
    /**
     * Set by AllGroupMembersMembersInjector. onCreateView reads its disposables and asks it to
     * load members, so it must be injected before the view is created.
     */
    AllGroupMembersFragmentPresenter<AllGroupMembersView> presenter;
    private UUID groupId;
    private EmptyRecyclerView recyclerView;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private MemberListAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Full member list, passed to the adapter at construction. showMembers clears and refills this
     * instance rather than replacing it.
     */
    private List<ModelGroupMember> members = new ArrayList<ModelGroupMember>();
    /**
     * Holds the latest search result. Being final, it is cleared and refilled, so the adapter
     * keeps one filtered list instance across searches.
     */
    private final List<ModelGroupMember> filteredMembers = new ArrayList<>();
    private MaterialSearchView searchView;
    private ModelGroup group;


    /**
     * Case-insensitive substring match on user name in the default locale; an empty query keeps
     * every member. Needs a non-null query and non-null user names; does nothing without an
     * adapter. Results are built in a temporary list, then copied into filteredMembers.
     */
    private void filterMembers(String query) {
        if (adapter == null) {
            return;
        }
        // Example: members Joanna, Andy and Bob with query "AN" give "an". That matches "joanna"
        // and "andy" but not "bob", so two members are shown.
        final List<ModelGroupMember> filteredList = new ArrayList<>();
        for (ModelGroupMember model : members) {
            final String text = model.getUserName().toLowerCase();
            if (text.contains(query.toLowerCase())) {
                filteredList.add(model);
            }
        }
        filteredMembers.clear();
        filteredMembers.addAll(filteredList);
        // Points the adapter at the filtered list; a later showMembers points it back at the full
        // list.
        adapter.setMembers(filteredMembers);
        adapter.notifyDataSetChanged();
    }


    private void readGroupId(Bundle arguments) {
        if (arguments != null) {
            // Expects a UUID string under "groupId"; UUID.fromString throws on a missing or
            // malformed value. Without arguments, groupId stays null.
            groupId = UUID.fromString(arguments.getString("groupId"));
        }
    }

    /**
     * Builds a vertical list with dividers. The adapter gets the group, the current user's member
     * record, the shared members list and the presenter's disposables.
     */
    private void setupRecyclerView(ModelGroup group, ModelGroupMember member) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new MemberListAdapter(
                UiUtils.unwrapContext(getContext()),
                group, member, members, disposables);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The logged-in user's record in this group. It stays null when no group was found, and the
     * list adapter is only created once it is set.
     */
    private ModelGroupMember member = null;

    @Override
    public void showMembers(List members) {
        this.members.clear();
        this.members.addAll(members);
        adapter.setMembers(this.members);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onSearchViewClosed() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Subscribes onEventMainThread to the default bus. The unregister in onDetach pairs with
        // it, so a detached fragment receives no events.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.loaction_search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        Drawable drawable = menu.findItem(R.id.action_search).getIcon();
        if (drawable != null) {
            // mutate gives this icon its own drawable state, so the tint does not carry over to
            // other uses of the same icon resource.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        // Links the search view to the toolbar's search item; needs searchView already bound by
        // onCreateView.
        searchView.setMenuItem(item);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_users, container, false);
        setHasOptionsMenu(true);
        // The adapter later receives this same disposable container from the presenter.
        disposables = presenter.getDisposables();
        progressBar = (ProgressBar) view.findViewById(R.id.horizontal_progress_bar);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.empty_recycler_view);
        Toolbar toolbar = view.findViewById(R.id.allUserToolbar);
        searchView = (MaterialSearchView) view.findViewById(R.id.search_view);
        searchView.setHint(getContext().getString(R.string.search));
        searchView.setCursorDrawable(R.drawable.cursor_white);
        toolbar.setTitle(getContext().getString(R.string.text_all_group_members));
        Context context = UiUtils.unwrapContext(getContext());
        // Only an ActivityGroupMembers host gets this toolbar as its action bar with the Up
        // button; other hosts leave it unattached.
        if (context instanceof ActivityGroupMembers) {
            AppCompatActivity activity = (ActivityGroupMembers) context;
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        readGroupId(getArguments());
        // The group may come back null, in which case member stays null and no adapter is built.
        group = vhComponent.getGroupRepository().getGroup(groupId);
        searchView.setOnQueryTextListener(this);
        if(group!=null) {
            member = vhComponent.getGroupMemberDao().getMember(group, ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        }
        // Loading is requested even when no member was found; the presenter then receives a
        // possibly null group and member.
        refreshPresenter();
        if(member!=null) {
            setupRecyclerView(group, member);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each RefreshMembersEvent. It is skipped until an adapter exists,
     * so a screen without a member record ignores refreshes.
     */
    public void onEventMainThread(RefreshMembersEvent event) {
        if (adapter != null) {
            refreshPresenter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (searchView.isSearchOpen())
            searchView.closeSearch();
    }

    private void refreshPresenter() {
        // Reuses the group and member resolved in onCreateView; nothing is looked up again.
        presenter.loadMembers(group, member);

    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filters both on submit and on every text change; returning false leaves any further
        // handling to the search view.
        filterMembers(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filterMembers(newText);
        return false;
    }

}

/*
 * Shows a searchable list of contacts or groups and a horizontal strip of members chosen to
 * forward to. onCreateView creates the four lists and restores the Bundle from newInstance into
 * the mode flags and the strip. It then wires both adapters and starts an empty-query load. Typing
 * drives ForwardFragmentPresenter, which refills the lists through showContacts and
 * showSelectedMembers and then calls applyMembersDiff to update the result adapter and re-mark
 * chosen rows. Selection callbacks from both adapters keep the strip list (getMembersToForward)
 * and the selected flags of the result rows (getSelectedMembers) in step, and report each change
 * to the host's ForwardActionListener.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.Checks;
import navigation.AppContainer;
import outline.RoundedOutlineProvider2;
import app.util3.AppUtils;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SearchContactPOJO;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Search, selection and forward fragment.
 *
 * The fragment delegates search and member loading to
 * {@link ForwardFragmentPresenter} and receives the results through the
 * {@link SelectedForwardView} interface.
 */
public class ForwardFragment extends ForwardFragmentBase implements SelectedForwardView, ForwardMemberListener, SelectedMemberListener {

    /**
     * Android recreates fragments through this no-argument constructor, so all setup arrives
     * through the Bundle built in newInstance.
     */
    public ForwardFragment() { }

    private boolean selectMode;
    private boolean dontOpenChatScreen;
    private SearchContactPOJO searchContact;
    /**
     * Entity type string that picks the search path, the hint and which incoming members are kept.
     * It starts empty, so every switch on it falls through until the arguments are restored.
     */
    private String openMode = "";

    /**
     * Must be set before onCreateView runs, because loadMembers may call it at once for the
     * contact and group modes.
     */
    ForwardFragmentPresenter<SelectedForwardView> presenter;

    private ForwardMemberAdapter forwardAdapter;
    private SelectedMemberAdapter selectedMemberAdapter;

    private ViewOutlineProvider outlineProvider;
    private LinearLayoutManager layoutManager;
    /**
     * The host activity, cast in onAttach; a host that does not implement ForwardActionListener
     * makes the cast throw ClassCastException.
     */
    private ForwardActionListener callback;

    /**
     * Rows of the search result list, returned by getSelectedMembers and handed to forwardAdapter,
     * so it is cleared and refilled in place rather than replaced.
     */
    List<SelectedMember> forwardMembers;
    List<ModelContact> contacts;
    /**
     * Chosen members shown in the strip, returned by getMembersToForward and handed to
     * selectedMemberAdapter.
     */
    List<SelectedMember> selectedMembers;

    @BindView(R.id.selected_member_recycler_view)
    RecyclerView selectedMemberRecyclerView;

    @BindView(R.id.forward_recycler_view)
    EmptyRecyclerView forwardRecyclerView;

    @BindView(R.id.search_edit_text)
    EditText searchEditText;

    @BindView(R.id.search_api_progress_bar)
    ProgressBar searchApiProgressBar;

    /**
     * Every member picked through onMemberSelected, in pick order; deselecting does not remove
     * entries from it.
     */
    List<SelectedMember> addedMembers;

    /**
     * @param openMode Entity type listed in the forward screen.
     * @param isSelectMode If true, the screen is used in select mode;
     *                     otherwise it opens in forward mode.
     * @param selectedForwardMessageMembers Already selected list of contacts/colleagues
     * @param groupId If given and no members are preselected, the members of that group
     *                are shown as selected and cannot be removed
     */
    public static ForwardFragment newInstance(String openMode, String groupId, ArrayList<SelectedMember> selectedForwardMessageMembers, boolean isSelectMode, boolean dontOpenChatScreen, SearchContactPOJO searchContactPOJO) {

        // These keys are the ones restoreArguments reads back; changing one side alone drops that
        // argument.
        Bundle args = new Bundle();

        args.putString("OPEN_MODE", openMode);
        args.putBoolean("SELECT_MODE", isSelectMode);
        args.putString("GROUP_ID", groupId);
        args.putParcelableArrayList("SELECTED_FORWARDED_MEMBERS", selectedForwardMessageMembers);
        args.putBoolean("DONT_OPEN_CHAT_SCREEN", dontOpenChatScreen);
        // A null value is allowed; showSelectedMembers then skips the company filter.
        args.putSerializable("SEARCH_CONTACT_POJO", searchContactPOJO);

        ForwardFragment fragment = new ForwardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView after the four lists exist, because updateSelectedMembers clears
     * and fills selectedMembers.
     */
    private void restoreArguments(Bundle args) {
        if (args != null) {

            // Open mode is set first because updateSelectedMembers keeps only members whose entity
            // type matches it, ignoring case.
            setOpenMode(args.getString("OPEN_MODE"));
            setSelectMode(args.getBoolean("SELECT_MODE"));
            updateSelectedMembers(args.getParcelableArrayList("SELECTED_FORWARDED_MEMBERS"));
            setDontOpenChatScreen(args.getBoolean("DONT_OPEN_CHAT_SCREEN"));
            setSearchContact((SearchContactPOJO) args.getSerializable("SEARCH_CONTACT_POJO"));

            String groupId = args.getString("GROUP_ID");

            // A non-empty id that is not a valid UUID string makes UUID.fromString throw
            // IllegalArgumentException.
            UUID groupUUID = Checks.isNotEmpty(groupId) ? UUID.fromString(groupId) : null;

            // Group preselection runs only when nothing survived the type filter above. For
            // example, in MODEL_CONTACT mode a passed list holding only MODEL_GROUP entries leaves
            // the strip empty, so the group's members are loaded instead.
            if (Checks.isEmptyList(getMembersToForward()) && Checks.isNotNull(groupUUID)) {
                List<ModelGroupMember> getSelectedMembersForGroup = appContainer.getGroupMemberDao().getGroupMembers(groupUUID);

                //if no members were passed but a groupId was, the members of that group are preselected
                ArrayList<ModelContact> getSelectedForwardMessageMember = convertGroupMembersToContacts(getSelectedMembersForGroup, groupUUID);

                // Members built here carry type MODEL_CONTACT and the cannotRemove flag, so they
                // pass the filter in updateSelectedMembers only in MODEL_CONTACT mode.
                updateSelectedMembers(ForwardFragmentPresenter.toSelectedMembers(getSelectedForwardMessageMember, true));
            }

        }
    }

    /**
     * Builds bare contacts holding only name and user id, plus the group's company id when the
     * group is found; a null or empty member list yields an empty list.
     */
    private ArrayList<ModelContact> convertGroupMembersToContacts(List<ModelGroupMember> list, UUID groupUUID) {
        ModelGroup model = appContainer.getGroupRepository().getGroup(groupUUID);
        ArrayList<ModelContact> getSelectedForwardMessageMember = new ArrayList<>();
        if (Checks.hasItems(list)) {
            for (ModelGroupMember modelGroupMember : list) {
                ModelContact modelContact = new ModelContact();
                if (model != null)
                    modelContact.setCompanyId(model.getCompanyId());

                modelContact.setName(modelGroupMember.getUserName());
                modelContact.setUserId(modelGroupMember.getUserId());
                getSelectedForwardMessageMember.add(modelContact);
            }
        }
        return getSelectedForwardMessageMember;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (ForwardActionListener) getBaseActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forward, container, false);

        // Binding must happen before any view field below is used; the fields are filled through
        // ForwardFragment_ViewBinding.
        ButterKnife.bind(this, view);

        searchEditText.requestFocus();

        // When the field takes focus, the window is told to keep the soft keyboard hidden, so the
        // field is focused without opening the keyboard.
        if (searchEditText.requestFocus()) {
            Activity activity = getBaseActivity();
            if (Checks.isNotNull(activity)) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }

        outlineProvider = new RoundedOutlineProvider2();

        // These lists must exist before restoreArguments and before the adapters are built, since
        // both use them.
        forwardMembers = new ArrayList<>();
        selectedMembers = new ArrayList<>();
        addedMembers = new ArrayList<>();
        contacts = new ArrayList<>();

        //initializing
        restoreArguments(getArguments());

        // The adapters are built after restoreArguments so that the select and chat-screen flags
        // they receive are already restored.
        forwardAdapter = new ForwardMemberAdapter(getContext(), forwardMembers, this, isSelectMode(), isDontOpenChatScreen());
        selectedMemberAdapter = new SelectedMemberAdapter(getContext(), selectedMembers, this);

        initSelectedMemberRecyclerView();
        initForwardRecyclerView();
        setSearchHint();
        addSearchListener();
        loadMembers(getOpenMode());
        return view;
    }

    /**
     * Starts the first load with an empty query. Any other open mode loads nothing, either here or
     * on typing.
     */
    private void loadMembers(String openMode) {
        switch (openMode) {
            case "MODEL_CONTACT":
                performSearch("");
                break;

            case "MODEL_GROUP":
                presenter.searchGroups("");
                break;
        }
    }

    private void initForwardRecyclerView() {
        forwardRecyclerView.setAdapter(forwardAdapter);
        layoutManager = new CustomLinearLayoutManager(getContext());
        forwardRecyclerView.setLayoutManager(layoutManager);
        // The "not found" view is configured but hidden until applyMembersDiff shows it after the
        // first result.
        forwardRecyclerView.showEmptyViewWithSubtext(R.string.could_not_find_what_you_are_looking_for, R.drawable.no_contact_found_icon, R.string.empty_string);
        if (Checks.isNotNull(forwardRecyclerView.getEmptyView())) {
            forwardRecyclerView.getEmptyView().setVisibility(View.GONE);
        }
    }

    /**
     * Linear search of the result rows by entity id, ignoring case. The index is bumped before the
     * test, so a match on the first row gives 0. Example: rows [A, B] and id "b" return 1; no
     * match returns -1.
     */
    private int findForwardIndex(String entityId) {
        int index = -1;
        for (SelectedMember member : getSelectedMembers()) {
            ++index;
            if (Checks.stringsEqualIgnoreCase(member.getEntityId(), entityId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Every handled mode sets the same hint; other modes leave the hint unchanged.
     */
    private void setSearchHint() {
        switch (getOpenMode()) {
            case "MODEL_ASSIGNEE_GROUP_MEMBER":
                searchEditText.setHint(R.string.search_dot);
                break;
            case "MODEL_CONTACT":
                searchEditText.setHint(R.string.search_dot);
                break;

            case "MODEL_GROUP":
                searchEditText.setHint(R.string.search_dot);
                break;
        }
    }

    private void hideKeyboard() {
        searchEditText.clearFocus();
        UiUtils.hideKeyboard(getContext(), searchEditText);
    }

    private void addSearchListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including each typed character, starts a search; the
                // presenter's 300 ms debounce collapses rapid changes.
                String openMode = getOpenMode();
                switch (openMode) {
                    case "MODEL_CONTACT":
                        performSearch(s.toString());
                        break;
                    case "MODEL_GROUP":
                        presenter.searchGroups(s.toString());
                        break;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void performSearch(String query) {
        // When offline, no search runs and showSearchProgress is not called, so the progress bar does
        // not appear. This also gates the initial empty-query contact load.
        if (Checks.not(AppUtils.isNetworkConnected())) {
            hideKeyboard();
            showSnackbarRes(R.string.no_internet_connection);
            return;
        }
        presenter.search(query);
    }

    private void initSelectedMemberRecyclerView() {
        selectedMemberRecyclerView.setAdapter(selectedMemberAdapter);
        // Reassigns layoutManager; after onCreateView it holds the result list's manager, because
        // initForwardRecyclerView runs second.
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedMemberRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * For each result row, scans the strip for a member with the same entity id (ignoring case)
     * and company id, then marks the row selected and copies its cannotRemove flag. It only sets
     * flags; clearing them is left to onMemberDeselected and onMemberClicked. Cost is rows times
     * strip size.
     */
    private void syncSelectedState() {
        for (SelectedMember member : getSelectedMembers()) {
            for (SelectedMember selectedMember : getMembersToForward()) {
                if (Checks.stringsEqualIgnoreCase(member.getEntityId(), selectedMember.getEntityId()) && Checks.uuidsEqual(member.getCompanyId(), selectedMember.getCompanyId())) {
                    member.setSelected(true);
                    member.setCannotRemove(selectedMember.isCannotRemove());
                }
            }
        }
        forwardAdapter.notifyDataSetChanged();
    }

    /**
     * Same scan as findForwardIndex but over the strip, so its result is a position in
     * selectedMemberAdapter.
     */
    private int findSelectedIndex(String entityId) {
        int index = -1;
        for (SelectedMember selectedMember : getMembersToForward()) {
            ++index;
            if (Checks.stringsEqualIgnoreCase(selectedMember.getEntityId(), entityId)) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public void showSelectedMembers(List<SelectedMember> selectedMembers) {
        // Refills the result list in place without notifying the adapter; the change reaches the
        // adapter through the DiffResult passed to applyMembersDiff.
        this.forwardMembers.clear();

        // Without a company id on the search contact, all non-null rows are kept; with one, only
        // rows whose company id equals it. Nulls are removed from the caller's list itself.
        if (Checks.isNull(getSearchContact()) || Checks.isNull(getSearchContact().getCompanyId())) {
            if (Checks.hasItems(selectedMembers))
                selectedMembers.removeAll(Collections.singleton(null));

            this.forwardMembers.addAll(selectedMembers);
        } else {
            for (int i = 0; i < selectedMembers.size(); i++) {
                SelectedMember selectedMember = selectedMembers.get(i);
                if (selectedMember != null && getSearchContact().getCompanyId().equals(selectedMember.getCompanyId())) {
                    forwardMembers.add(selectedMember);
                }
            }
        }
    }

    @Override
    public void showContacts(List<ModelContact> modelContacts) {
        // Sorts the caller's list in place by name with String.compareTo, so ordering is
        // case-sensitive. It is then copied into contacts, which onMemberLongPress searches.
        this.contacts.clear();
        Collections.sort(modelContacts, new Comparator<ModelContact>() {
            @Override
            public int compare(ModelContact lhs, ModelContact rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        this.contacts.addAll(modelContacts);
    }

    @Override
    public void applyMembersDiff(DiffUtil.DiffResult diffResult) {
        // The empty view hidden in initForwardRecyclerView is enabled here, so the not-found
        // message can appear only after a search result arrives.
        if (Checks.isNotNull(forwardRecyclerView.getEmptyView())) {
            forwardRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
            forwardRecyclerView.updateEmptyState();
        }

        // The presenter refills forwardMembers before emitting the diff, so the adapter sees the
        // new rows. syncSelectedState then re-marks rows that are in the strip and redraws the
        // whole list.
        forwardAdapter.dispatchDiff(diffResult);
        syncSelectedState();
        callback.onSelectionChanged();
    }

    @Override
    public void hideSearchProgress() {
        searchApiProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showSearchProgress() {
        searchApiProgressBar.setVisibility(View.VISIBLE);
    }

    public List<ModelContact> getContacts() {
        return contacts;
    }

    /**
     * Both outline getters hand out the same RoundedOutlineProvider2 instance created in
     * onCreateView; before that they return null.
     */
    @Override
    public ViewOutlineProvider getOutlineProvider() {
        return outlineProvider;
    }

    @Override
    public ViewOutlineProvider getOutlineProvider2() {
        return outlineProvider;
    }

    /**
     * Returns selectedMembers, the strip; the similarly named getSelectedMembers returns the
     * result rows.
     */
    @Override
    public List<SelectedMember> getMembersToForward() {
        return selectedMembers;
    }

    @Override
    public List<SelectedMember> getSelectedMembers() {
        return forwardMembers;
    }

    /**
     * Appends to the strip and notifies an insert at its last position; for example, with two
     * chips already shown, the new one lands at index 2.
     */
    @Override
    public void onMemberSelected(SelectedMember member) {
        addedMembers.add(member);
        getMembersToForward().add(member);

        int selectedIndex = getMembersToForward().size() - 1;

        selectedMemberAdapter.notifyItemInserted(selectedIndex);
        callback.onSelectionChanged();
    }

    /**
     * Looks the member up by entity id in both lists. Either may be absent (-1); each one found is
     * updated and notified on its own before the host is told.
     */
    @Override
    public void onMemberDeselected(SelectedMember member) {
        int selectedIndex = findSelectedIndex(member.getEntityId());
        int forwardIndex = findForwardIndex(member.getEntityId());

        if (Checks.intsDiffer(selectedIndex, -1)) {
            getMembersToForward().remove(selectedIndex);
            selectedMemberAdapter.notifyItemRemoved(selectedIndex);
        }
        if (Checks.intsDiffer(forwardIndex, -1)) {
            getSelectedMembers().get(forwardIndex).setSelected(false);
            forwardAdapter.notifyItemChanged(forwardIndex);
        }

        callback.onSelectionChanged();
    }

    public String getOpenMode() {
        return openMode;
    }

    /**
     * Removing a chip from the strip goes through the same path as deselecting its row.
     */
    @Override
    public void onMemberRemoved(SelectedMember member) {
        onMemberDeselected(member);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public SearchContactPOJO getSearchContact() {
        return searchContact;
    }

    public void setSearchContact(SearchContactPOJO searchContact) {
        this.searchContact = searchContact;
    }

    public void setDontOpenChatScreen(boolean dontOpenChatScreen) {
        this.dontOpenChatScreen = dontOpenChatScreen;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public boolean isDontOpenChatScreen() {
        return dontOpenChatScreen;
    }

    /**
     * Null input leaves the current strip untouched. Otherwise the strip is replaced by the
     * members whose entity type matches the open mode, ignoring case.
     */
    public void updateSelectedMembers(List<SelectedMember> members) {
        if (Checks.isNull(members)) return;
        selectedMembers.clear();
        for (SelectedMember member : members) {
            if (Checks.stringsEqualIgnoreCase(member.getEntityType(), getOpenMode())) {
                selectedMembers.add(member);
            }
        }
    }

    /**
     * Finds the contact from the last colleague search whose user id string matches the entity id,
     * ignoring case; with no match, nothing happens. The contact is saved before the chat screen
     * opens, so an SQLException skips opening it.
     */
    @Override
    public void onMemberLongPress(SelectedMember selectedMember) {
        ModelContact contact = null;
        for (ModelContact contact1 : getContacts()) {
            if (Checks.stringsEqualIgnoreCase(contact1.getUserId().toString(), selectedMember.getEntityId())) {
                contact = contact1;
                break;
            }
        }
        if (contact == null) return;
        try {
            appContainer.getContactDao().saveContact(contact);
            ActivityNavigator.openChatScreen(UiUtils.unwrapContext(getContext()), contact);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches with List.indexOf, so it depends on SelectedMember's equals. It only clears the
     * row's flag and leaves the strip unchanged.
     */
    @Override
    public void onMemberClicked(SelectedMember member) {
        //deselect the matching item in the forward list
        int selectedForwardIndex = getSelectedMembers().indexOf(member);
        if (Checks.intsDiffer(selectedForwardIndex, -1)) {
            getSelectedMembers().get(selectedForwardIndex).setSelected(false);
            forwardAdapter.notifyItemChanged(selectedForwardIndex);
        }
    }

    @Override
    public void onAction() {
        callback.onAction();
    }

    /**
     * Returns the app container, not the ForwardFragmentPresenter field.
     */
    @Override
    public AppContainer getPresenter() {
        return appContainer;
    }

}

/*
 * Builds a search filter bar for one conversation: a horizontal row of five filter chips (Chats,
 * Contains, Sender, Chat Type, Date). Chats shows a list dialog, and the other four each open
 * their own panel of inputs, with Done, Clear and Close actions beside them. Input listeners write
 * into activeFilters, a map keyed by chip title. Each ModelFilter answer in it holds a String, a
 * list of type tags or sender UUIDs, or a map of text or time bounds. A chip tap flips that chip's
 * mode and arrow, closes the other chips, creates the matching ModelFilter if it is absent, and
 * records selectedFilterTitle and selectedFilterPosition for Clear and Close to act on. Done marks
 * filled chips as selected, drops empty entries and hands the map to the SearchCallback, while
 * Clear drops one filter, passes the map on and posts a ChatSearchEvent.
 */
package com.callevik.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.dialogs.SpinnerDialogFragment;
import api.ItemClickListener;
import com.callevik.android.helpers.ErrorReporter;
import com.callevik.android.helpers.ToastUtils;
import ui.contract.ListCallback;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroupMember;
import events.ChatSearchEvent;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * The selection booleans and counters below mirror what the chip views show, so any code that
 * changes a highlight or an answer must update the matching flag and counter too, as the chip
 * handlers and the Clear handler do.
 */
public class FlexChatHelper extends LinearLayout {
    /**
     * Tapping it opens the multi-select list of conversation members that fills the Sender answer
     * with user ids.
     */
    @BindView(R.id.textViewSelect)
    TextView textViewSelect;

    /**
     * Every change to this text is copied into the Contains answer map by the TextWatcher set up
     * in setupFilterListeners.
     */
    @BindView(R.id.editText)
    EditText editText;
    /**
     * Commits the pending filters of every chip; its handler is in setupClearAndDoneListeners.
     */
    @BindView(R.id.done)
    TextView done;

    /**
     * Hidden whenever a panel is toggled and on Clear and Close; nothing in this class makes it
     * visible.
     */
    @BindView(R.id.resultRelativeLayout)
    RelativeLayout resultRelativeLayout;

    //Date Filter
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.yesterday)
    TextView yesterday;
    @BindView(R.id.last7days)
    TextView last7days;
    @BindView(R.id.last15days)
    TextView last15days;
    @BindView(R.id.last30days)
    TextView last30days;
    @BindView(R.id.close)
    TextView close;
    /**
     * Resets only the chip named by selectedFilterTitle, not every filter.
     */
    @BindView(R.id.clearTextView)
    TextView clearTextView;
    /**
     * Shown and hidden together with whichever filter panel is open.
     */
    @BindView(R.id.clearFiltersLayout)
    RelativeLayout clearFiltersLayout;
    /**
     * Tapping it opens a date picker whose day becomes the lower time bound of the Date filter.
     */
    @BindView(R.id.fromDate)
    RelativeLayout fromDate;
    /**
     * Tapping it opens a date picker whose day becomes the upper time bound of the Date filter.
     */
    @BindView(R.id.toDate)
    RelativeLayout toDate;
    /**
     * Shows the start of the chosen date range in dd MMM yyyy form, or stays empty when no range
     * is chosen.
     */
    @BindView(R.id.startDateTextView)
    TextView startDateTextView;
    /**
     * Shows the end of the chosen date range in dd MMM yyyy form.
     */
    @BindView(R.id.endDateTextView)
    TextView endDateTextView;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * When checked, typed text is stored under the key "Contains" in the answer map; otherwise it
     * is stored under "Equals".
     */
    @BindView(R.id.containsRadioBtn)
    RadioButton containsRadioBtn;
    @BindView(R.id.equalsRadioBtn)
    RadioButton equalsRadioBtn;

    @BindView(R.id.chatTypeRelativeLayout)
    RelativeLayout chatTypeRelativeLayout;
    @BindView(R.id.senderRelativelayout)
    RelativeLayout senderRelativelayout;
    /**
     * Lists the sender names picked in the member dialog; it is hidden when that pick is empty.
     */
    @BindView(R.id.multiSelectRecyclerView)
    RecyclerView multiSelectRecyclerView;
    @BindView(R.id.dateRelativeLayout)
    RelativeLayout dateRelativeLayout;
    @BindView(R.id.containsRelativeLayout)
    RelativeLayout containsRelativeLayout;
    //Chat Type Filter
    @BindView(R.id.textTextView)
    TextView textTextView;
    @BindView(R.id.photos)
    TextView photos;
    @BindView(R.id.videos)
    TextView videos;
    @BindView(R.id.documents)
    TextView documents;
    @BindView(R.id.audios)
    TextView audios;
    @BindView(R.id.links)
    TextView links;
    @BindView(R.id.gifs)
    TextView gifs;
    /**
     * Backs multiSelectRecyclerView with the picked sender names.
     */
    MultiSelectAdapter multiSelectAdapter;

    /**
     * Each flag says whether its chat type chip is highlighted and its tag is in the Chat Type
     * answer list; a tap flips it.
     */
    boolean textSelected = false;
    boolean photosSelected = false;
    boolean videosSelected = false;
    boolean audiosSelected = false;
    boolean documentsSelected = false;
    boolean linksSelected = false;
    boolean gifsSelected = false;

    /**
     * At most one preset flag is true at a time, because selecting any preset clears the other
     * four.
     */
    boolean todaySelected = false;
    boolean yesterdaySelected = false;
    boolean last7DaysSelected = false;
    boolean last15DaysSelected = false;
    boolean last30DaysSelected = false;

    boolean ownMessagesSelected = false;
    /**
     * Flips on each tap of the from or to container and picks between opening the picker and
     * clearing the bound.
     */
    boolean fromDateSelected = false;
    boolean toDateSelected = false;

    Activity hostActivity;
    /**
     * The horizontal row of filter chips; its adapter positions 0 to 4 follow the order set in
     * initView.
     */
    RecyclerView filterRecyclerView;
    FilterAdapter filterAdapter;

    /**
     * Receives the filter map and provides the members DAO and tab titles; it is assigned only
     * when the context is a SearchAllActivity.
     */
    SearchCallback searchCallback;

    /**
     * Created in initView and reassigned to the tapped item in handleFilterClick; both refer to
     * the adapter's own FilterItem objects.
     */
    FilterItem senderFilter = null;
    FilterItem chatTypeFilter = null;
    FilterItem containsFilter = null;
    FilterItem dateFilter = null;
    FilterItem chatsFilter = null;

    /**
     * Adapter position of the last tapped chip, or -1 before any tap; Clear and Close notify the
     * adapter at this position.
     */
    int selectedFilterPosition = -1;
    /**
     * Number of highlighted chat types, raised and lowered by one on each chip toggle and written
     * to the chip by Done.
     */
    int chatTypeCount = 0;
    /**
     * Either 0 or 1, depending on whether a date preset or bound is currently set.
     */
    int dateCount = 0;
    /**
     * Number of sender ids from the last member pick; Done zeroes it, and only the picker callback
     * sets it again.
     */
    int senderCount = 0;
    /**
     * Assigned only the value 0 anywhere in this class.
     */
    int containsCount = 0;
    /**
     * Title of the last tapped chip; Clear and Close compare it against the four chip titles.
     */
    String selectedFilterTitle;
    // Filters keyed by their title
    HashMap<String, ModelFilter> activeFilters = new HashMap<>();

    /**
     * Conversation whose members are offered for the Sender filter; when it is null, the sender
     * picker does not open.
     */
    UUID conversationId;

    /**
     * Used only to hide the keyboard when Done is tapped.
     */
    Context appContext;
    /**
     * Initial text for the Contains filter; initView replaces null with an empty string.
     */
    String searchQuery;

    /**
     * Everything is built from initView, which ends by calling searchCallback.applyFilters, so the
     * context passed here must be a SearchAllActivity for that call to have a callback.
     */
    public FlexChatHelper(Activity hostActivity, final Context context, UUID conversationId, String searchQuery) {
        super(context);
        this.conversationId = conversationId;
        appContext = context;
        this.searchQuery = searchQuery;
        this.hostActivity = hostActivity;
        // The cast assumes SearchAllActivity implements SearchCallback; other contexts leave
        // searchCallback null.
        if (context instanceof SearchAllActivity) {
            searchCallback = (SearchCallback) context;
        }
        // Runs after the fields above are set, because initView reads searchQuery and may call
        // searchCallback.
        initView(context);
    }

    /**
     * Called after the tapped chip's mode and arrow have been flipped and the other chips have
     * been closed. The switch is on the chip title, so the title strings must match those given to
     * the FilterItems in initView. Each panel case lazily creates its ModelFilter, toggles its own
     * panel and the clear bar on the item's open flag, and hides the other panels.
     */
    private void handleFilterClick(FilterItem item) {
        switch (item.getTitle()) {
            // Chats has no panel; it shows the tab titles as a single-choice list instead.
            case "Chats":
                SpinnerDialogFragment.showListWithSelection(searchCallback.getTabTitles(), "No tag", null, false, new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SpinnerDialogFragment sds, Object selectedItem) {
                        // Only the first tab title acts here, by resetting the callback to
                        // submissions; the other choices do nothing in this listener.
                        if (position == 0) {
                            searchCallback.resetToSubmissions();
                        }
                    }
                }, false);
                break;
            case "Date":
                // Creates an empty time-bound map the first time, so the date listeners can look
                // up the Date entry and replace its answer.
                if (activeFilters.get("Date") == null) {
                    ModelFilter modelFilter = new ModelFilter("Date", new HashMap<String, Long>());
                    activeFilters.put("Date", modelFilter);
                }
                dateFilter = item;
                // Restores the count written to the chip by the last Done, so a reopen without any
                // change keeps the chip's number.
                dateCount = item.getChildCount();
                // Tapping an open chip closes its panel, so repeated taps on the same chip
                // alternate between show and hide.
                if (ValidationUtils.isFalse(item.isOpen())) {
                    item.setOpen(true);
                    dateRelativeLayout.setVisibility(VISIBLE);
                    clearFiltersLayout.setVisibility(VISIBLE);
                } else {
                    item.setOpen(false);
                    dateRelativeLayout.setVisibility(GONE);
                    clearFiltersLayout.setVisibility(GONE);
                }
                // Only one panel is visible at a time; opening this one hides the other three.
                containsRelativeLayout.setVisibility(GONE);
                chatTypeRelativeLayout.setVisibility(GONE);
                senderRelativelayout.setVisibility(GONE);
                resultRelativeLayout.setVisibility(GONE);
                break;
            case "Contains":
                // initView already inserts a Contains entry, so this runs only after Done or Clear
                // has removed it.
                if (activeFilters.get("Contains") == null) {
                    ModelFilter contains = new ModelFilter("Contains", "to be selected", new HashMap<String, String>());
                    activeFilters.put("Contains", contains);
                    // The entry is put first because checking the button fires its listener, which
                    // reads the Contains answer map.
                    containsRadioBtn.setChecked(true);
                }
                containsFilter = item;
                // Reset on every Contains tap; Done then writes containsCount + 1, which is 1, to
                // the chip.
                containsCount = 0;
                if (ValidationUtils.isFalse(item.isOpen())) {
                    item.setOpen(true);
                    containsRelativeLayout.setVisibility(VISIBLE);
                    clearFiltersLayout.setVisibility(VISIBLE);
                } else {
                    item.setOpen(false);
                    containsRelativeLayout.setVisibility(GONE);
                    clearFiltersLayout.setVisibility(GONE);
                }
                senderRelativelayout.setVisibility(GONE);
                dateRelativeLayout.setVisibility(GONE);
                chatTypeRelativeLayout.setVisibility(GONE);
                resultRelativeLayout.setVisibility(GONE);
                break;
            case "Chat Type":
                // The chat type chip handlers cast this answer to a list and add tags to it, so
                // the entry has to exist before any of those chips is tapped.
                if (activeFilters.get("Chat Type") == null) {
                    final ModelFilter modelFilter = new ModelFilter("Chat Type", "to be selected", new ArrayList<String>());
                    activeFilters.put("Chat Type", modelFilter);
                }
                chatTypeFilter = item;
                if (ValidationUtils.isFalse(item.isOpen())) {
                    item.setOpen(true);
                    chatTypeRelativeLayout.setVisibility(VISIBLE);
                    clearFiltersLayout.setVisibility(VISIBLE);
                } else {
                    item.setOpen(false);
                    chatTypeRelativeLayout.setVisibility(GONE);
                    clearFiltersLayout.setVisibility(GONE);
                }
                senderRelativelayout.setVisibility(GONE);
                dateRelativeLayout.setVisibility(GONE);
                containsRelativeLayout.setVisibility(GONE);
                resultRelativeLayout.setVisibility(GONE);
                break;
            case "Sender":
                // The member picker reads this list of UUIDs as the current selection, so the
                // picker relies on this entry having been created by a Sender tap.
                if (activeFilters.get("Sender") == null) {
                    ModelFilter sender = new ModelFilter("Sender", new ArrayList<UUID>());
                    activeFilters.put("Sender", sender);
                }

                senderFilter = item;
                if (ValidationUtils.isFalse(item.isOpen())) {
                    item.setOpen(true);
                    senderRelativelayout.setVisibility(VISIBLE);
                    clearFiltersLayout.setVisibility(VISIBLE);
                } else {
                    item.setOpen(false);
                    senderRelativelayout.setVisibility(GONE);
                    clearFiltersLayout.setVisibility(GONE);
                }
                containsRelativeLayout.setVisibility(GONE);
                chatTypeRelativeLayout.setVisibility(GONE);
                dateRelativeLayout.setVisibility(GONE);
                resultRelativeLayout.setVisibility(GONE);
                break;
        }
    }

    private void noOp() {

    }

    /**
     * Maps members to their user names, keeping the member order; the picker shows its choices in
     * this order.
     */
    private ArrayList<String> getMemberNames(ArrayList<ModelGroupMember> list) {
        ArrayList<String> members = new ArrayList<>();
        for (ModelGroupMember modelGroupMember : list) {
            members.add(modelGroupMember.getUserName());
        }
        return members;
    }

    /**
     * Goes through the members in order and adds a name for each selected id that matches the
     * member's user id. Ids with no matching member are dropped. A repeated id yields its name
     * twice.
     */
    private ArrayList<String> getUserNamesForIds(ArrayList<UUID> selectedUserIds, ArrayList<ModelGroupMember> groupMembers) {
        ArrayList<String> names = new ArrayList<>();
        for (ModelGroupMember groupMember : groupMembers) {
            for (UUID uuid : selectedUserIds) {
                if (uuid.equals(groupMember.getUserId())) {
                    names.add(groupMember.getUserName());
                }
            }
        }
        return names;
    }

    /**
     * Matches by user name, so two members who share a name both have their ids added. For
     * example, picking "Ann" when two members are named Ann yields two UUIDs.
     */
    private ArrayList<UUID> getUserIdsForNames(ArrayList<String> selectedUserNames, ArrayList<ModelGroupMember> groupMembers) {
        ArrayList<UUID> uuids = new ArrayList<>();
        for (ModelGroupMember groupMember : groupMembers) {
            for (String name : selectedUserNames) {
                if (name.equals(groupMember.getUserName())) {
                    uuids.add(groupMember.getUserId());
                }
            }
        }
        return uuids;
    }

    /**
     * Wires every input inside the panels, and each listener writes straight into the matching
     * activeFilters answer. Most handlers cast getAnswer() to a fixed type and assume the entry
     * exists, so the chip for that filter must have been tapped first, or the entry must have been
     * seeded by initView.
     */
    private void setupFilterListeners() {

        textViewSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no conversation id, tapping does nothing.
                if (ValidationUtils.isNotNull(conversationId)) {
                    // Loads the members through the callback's data source; the unchecked cast
                    // assumes the DAO returns an ArrayList.
                    final ArrayList<ModelGroupMember> list =
                            (ArrayList<ModelGroupMember>) searchCallback.getDataSource()
                                    .getMemberDao().getGroupMembers(conversationId);
                    ArrayList<String> memberNames = getMemberNames(list);
                    // The stored answer holds UUIDs, which are turned back into names so the
                    // dialog can preselect what was picked before.
                    ArrayList<UUID> selectedUserIds = (ArrayList<UUID>) activeFilters.get("Sender").getAnswer();
                    ArrayList<String> selectedUserNames = getUserNamesForIds(selectedUserIds, list);
                    // An empty member list shows no dialog at all.
                    if (list.size() > 0) {
                        SpinnerDialogFragment.showMultiSelect(memberNames, selectedUserNames, null, "No tag", false,
                                new ListCallback() {
                                    @Override
                                    public void onItemsLoaded(ArrayList selectedUserNames) {
                                        ArrayList<UUID> uuidArrayList = getUserIdsForNames(selectedUserNames, list);
                                        // The count shown on the chip after Done is the number of
                                        // resolved ids, which can exceed the number of names
                                        // picked when names are shared.
                                        senderCount = uuidArrayList.size();
                                        ModelFilter modelFilter = activeFilters.get("Sender");
                                        if (ValidationUtils.isNotNull(modelFilter)) {
                                            modelFilter.setAnswer(uuidArrayList);
                                            // The picked names list is visible only when at least
                                            // one id resolved.
                                            if (ValidationUtils.isNotEmpty(uuidArrayList)) {
                                                multiSelectRecyclerView.setVisibility(VISIBLE);
                                            } else {
                                                multiSelectRecyclerView.setVisibility(GONE);
                                            }
                                            multiSelectAdapter.setItems(selectedUserNames);
                                            multiSelectAdapter.refreshItems();
                                        }
                                    }
                                });
                    }
                }
            }
        });
        // Only onTextChanged acts; it rewrites the answer map on every keystroke, so the map
        // always holds the latest text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recreates the Contains entry if Done or Clear removed it, so typing alone is
                // enough to bring the filter back.
                if (activeFilters.get("Contains") == null) {
                    ModelFilter contains = new ModelFilter("Contains",
                            "to be selected", new HashMap<String, String>());
                    activeFilters.put("Contains", contains);
                    containsRadioBtn.setChecked(true);
                }
                HashMap<String, String> containsMap =
                        (HashMap<String, String>) activeFilters.get("Contains").getAnswer();
                String enteredText = editText.getText().toString();
                // Exactly one of the keys "Contains" or "Equals" is kept, chosen by the radio
                // button; writing one removes the other. For example, typing "hi" with Equals
                // checked leaves {"Equals": "hi"}.
                if (containsRadioBtn.isChecked()) {
                    containsMap.put("Contains", enteredText);
                    if (containsMap.containsKey("Equals")) {
                        containsMap.remove("Equals");
                    }
                } else {
                    containsMap.put("Equals", enteredText);
                    if (containsMap.containsKey("Contains")) {
                        containsMap.remove("Contains");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Switching modes moves any stored text to the new key without retyping. An empty map is
        // left untouched.
        containsRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    HashMap<String, String> containsMap =
                            (HashMap<String, String>) activeFilters.get("Contains").getAnswer();
                    if (!containsMap.isEmpty()) {
                        // Takes whichever key holds the text. For example, {"Equals": "hi"}
                        // becomes {"Contains": "hi"}.
                        containsMap.put("Contains", containsMap.get("Contains")!=null? String.valueOf(containsMap.get("Contains")): String.valueOf(containsMap.get("Equals")));
                        if (containsMap.containsKey("Equals")) {
                            containsMap.remove("Equals");
                        }
                    }
                }
            }
        });
        // Mirror of the Contains listener. It runs when Equals is checked, while the unchecking of
        // Contains is ignored there because isChecked is false.
        equalsRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if(isChecked) {
                    HashMap<String, String> containsMap =
                            (HashMap<String, String>) activeFilters.get("Contains").getAnswer();
                   if (!containsMap.isEmpty()) {
                       // For example, {"Contains": "hi"} becomes {"Equals": "hi"}.
                       containsMap.put("Equals", containsMap.get("Contains")!=null? String.valueOf(containsMap.get("Contains")): String.valueOf(containsMap.get("Equals")));
                       if (containsMap.containsKey("Contains")) {
                           containsMap.remove("Contains");
                       }
                   }
                }
            }
        });
        // Each chat type chip follows the same toggle: it flips its flag, changes chatTypeCount by
        // one, swaps its highlight, and adds or removes its tag in the Chat Type list. This chip's
        // tag is "TEXT".
        textTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(textSelected)) {
                    textSelected = true;
                    chatTypeCount = chatTypeCount + 1;
                    textTextView.setBackground(getResources().getDrawable(R.drawable.green_background_border));
                    textTextView.setTextColor(getResources().getColor(R.color.green));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).add("TEXT");
                } else {
                    chatTypeCount = chatTypeCount - 1;
                    textSelected = false;
                    textTextView.setBackground(getResources().getDrawable(R.drawable.background_border));
                    textTextView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).remove("TEXT");
                }
            }
        });
        // Same toggle as the text chip, using the tag "IMAGE".
        photos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(photosSelected)) {
                    photosSelected = true;
                    chatTypeCount = chatTypeCount + 1;
                    photos.setBackground(getResources().getDrawable(R.drawable.green_background_border));
                    photos.setTextColor(getResources().getColor(R.color.green));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).add("IMAGE");
                } else {
                    chatTypeCount = chatTypeCount - 1;
                    photosSelected = false;
                    photos.setBackground(getResources().getDrawable(R.drawable.background_border));
                    photos.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).remove("IMAGE");
                }
            }
        });
        // Same toggle, using the tag "VIDEO".
        videos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(videosSelected)) {
                    videosSelected = true;
                    chatTypeCount = chatTypeCount + 1;
                    videos.setBackground(getResources().getDrawable(R.drawable.green_background_border));
                    videos.setTextColor(getResources().getColor(R.color.green));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).add("VIDEO");
                } else {
                    videosSelected = false;
                    chatTypeCount = chatTypeCount - 1;
                    videos.setBackground(getResources().getDrawable(R.drawable.background_border));
                    videos.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).remove("VIDEO");
                }
            }
        });
        // Same toggle, using the tag "FILE".
        documents.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(documentsSelected)) {
                    documentsSelected = true;
                    chatTypeCount = chatTypeCount + 1;
                    documents.setBackground(getResources().getDrawable(R.drawable.green_background_border));
                    documents.setTextColor(getResources().getColor(R.color.green));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).add("FILE");
                } else {
                    documentsSelected = false;
                    chatTypeCount = chatTypeCount - 1;
                    documents.setBackground(getResources().getDrawable(R.drawable.background_border));
                    documents.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).remove("FILE");
                }
            }
        });
        // Same toggle, using the tag "AUDIO".
        audios.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(audiosSelected)) {
                    chatTypeCount = chatTypeCount + 1;
                    audiosSelected = true;
                    audios.setBackground(getResources().getDrawable(R.drawable.green_background_border));
                    audios.setTextColor(getResources().getColor(R.color.green));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).add("AUDIO");
                } else {
                    audiosSelected = false;
                    chatTypeCount = chatTypeCount - 1;
                    audios.setBackground(getResources().getDrawable(R.drawable.background_border));
                    audios.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).remove("AUDIO");
                }
            }
        });
        // Same toggle, using the tag "LINK".
        links.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(linksSelected)) {
                    linksSelected = true;
                    chatTypeCount = chatTypeCount + 1;
                    links.setBackground(getResources().getDrawable(R.drawable.green_background_border));
                    links.setTextColor(getResources().getColor(R.color.green));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).add("LINK");
                } else {
                    linksSelected = false;
                    chatTypeCount = chatTypeCount - 1;
                    links.setBackground(getResources().getDrawable(R.drawable.background_border));
                    links.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    ((ArrayList<String>) activeFilters.get("Chat Type").getAnswer()).remove("LINK");
                }
            }
        });
        // Each date preset follows one pattern. Selecting it clears the other preset flags and
        // highlights, sets dateCount to 1, replaces the Date answer with a fresh {from, to} map,
        // and shows the range. Deselecting it sets the answer to null.
        today.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(todaySelected)) {
                    todaySelected = true;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last15DaysSelected = false;
                    last30DaysSelected = false;
                    dateCount = 1;
                    HashMap<String, Long> dates = new HashMap<>();
                    resetFilterButton(yesterday);
                    resetFilterButton(last7days);
                    resetFilterButton(last15days);
                    resetFilterButton(last30days);
                    highlightFilterButton(today);
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    // Start of today in the device time zone, at 00:00:00.000.
                    Calendar from = new GregorianCalendar();
                    from.set(Calendar.HOUR_OF_DAY, 0);
                    from.set(Calendar.MINUTE, 0);
                    from.set(Calendar.SECOND, 0);
                    from.set(Calendar.MILLISECOND, 0);
                    // End of today at 23:59:59.999, so the range covers the whole calendar day.
                    Calendar to = new GregorianCalendar();
                    to.set(Calendar.HOUR_OF_DAY, 23);
                    to.set(Calendar.MINUTE, 59);
                    to.set(Calendar.SECOND, 59);
                    to.set(Calendar.MILLISECOND, 999);
                    dates.put("from", from.getTimeInMillis());
                    dates.put("to", to.getTimeInMillis());
                    showDateRange(from.getTimeInMillis(), to.getTimeInMillis());
                    // A new map replaces the answer, so bounds picked earlier with the from or to
                    // pickers are discarded.
                    dateModelFilter.setAnswer(dates);
                } else {
                    dateCount = 0;
                    todaySelected = false;
                    resetFilterButton(today);
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    clearDateTexts();
                    // A null answer is not removed by Done's empty check, but removeEmptyFilters
                    // drops it because null matches none of the answer types.
                    dateModelFilter.setAnswer(null);
                }
            }
        });
        // Range from 24 hours before the start of today up to the start of today.
        yesterday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(yesterdaySelected)) {
                    dateCount = 1;
                    yesterdaySelected = true;
                    todaySelected = false;
                    last7DaysSelected = false;
                    last15DaysSelected = false;
                    last30DaysSelected = false;
                    HashMap<String, Long> dates = new HashMap<>();
                    resetFilterButton(today);
                    resetFilterButton(last7days);
                    resetFilterButton(last15days);
                    resetFilterButton(last30days);
                    highlightFilterButton(yesterday);
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    Calendar from = new GregorianCalendar();
                    from.set(Calendar.HOUR_OF_DAY, 0);
                    from.set(Calendar.MINUTE, 0);
                    from.set(Calendar.SECOND, 0);
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms. At 15:20 today, from becomes yesterday
                    // 00:00 and to becomes today 00:00.
                    long fromVal = from.getTimeInMillis() - (24 * 60 * 60 * 1000);
                    dates.put("from", fromVal);
                    dates.put("to", from.getTimeInMillis());
                    showDateRange(fromVal, from.getTimeInMillis());
                    dateModelFilter.setAnswer(dates);
                } else {
                    dateCount = 0;
                    yesterdaySelected = false;
                    resetFilterButton(yesterday);
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    clearDateTexts();
                    dateModelFilter.setAnswer(null);
                }
            }
        });
        // Unlike today and yesterday, this range ends at the current instant and starts exactly 7
        // times 24 hours earlier.
        last7days.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(last7DaysSelected)) {
                    last7DaysSelected = true;
                    yesterdaySelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last15DaysSelected = false;
                    last30DaysSelected = false;
                    dateCount = 1;
                    HashMap<String, Long> dates = new HashMap<>();
                    resetFilterButton(today);
                    resetFilterButton(yesterday);
                    resetFilterButton(last15days);
                    resetFilterButton(last30days);
                    highlightFilterButton(last7days);
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    Calendar from = new GregorianCalendar();
                    from.set(Calendar.HOUR_OF_DAY, 0);
                    from.set(Calendar.MINUTE, 0);
                    from.set(Calendar.SECOND, 0);
                    // 24 * 7 * 60 * 60 * 1000 = 604,800,000 ms, computed in int and well below
                    // Integer.MAX_VALUE.
                    long fromVal = System.currentTimeMillis() - (24 * 7 * 60 * 60 * 1000);
                    dates.put("from", fromVal);
                    dates.put("to", System.currentTimeMillis());
                    showDateRange(fromVal, System.currentTimeMillis());
                    dateModelFilter.setAnswer(dates);
                } else {
                    dateCount = 0;
                    last7DaysSelected = false;
                    resetFilterButton(last7days);
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    clearDateTexts();
                    dateModelFilter.setAnswer(null);
                }

            }
        });
        // Rolling 15-day window ending now.
        last15days.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(last15DaysSelected)) {
                    dateCount = 1;
                    last15DaysSelected = true;
                    yesterdaySelected = false;
                    todaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    HashMap<String, Long> dates = new HashMap<>();
                    resetFilterButton(today);
                    resetFilterButton(yesterday);
                    resetFilterButton(last7days);
                    resetFilterButton(last30days);
                    highlightFilterButton(last15days);
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    // 24 * 15 * 60 * 60 * 1000 = 1,296,000,000 still fits in an int. Thirty days
                    // would be 2,592,000,000, above Integer.MAX_VALUE, and the 30-day case uses
                    // Calendar arithmetic instead.
                    long fromVal = System.currentTimeMillis() - (24 * 15 * 60 * 60 * 1000);
                    dates.put("to", System.currentTimeMillis());
                    dates.put("from", fromVal);
                    showDateRange(fromVal, System.currentTimeMillis());
                    dateModelFilter.setAnswer(dates);
                } else {
                    dateCount = 0;
                    last15DaysSelected = false;
                    resetFilterButton(last15days);
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    clearDateTexts();
                    dateModelFilter.setAnswer(null);
                }
            }
        });
        // Window from the same time of day 30 calendar days ago up to now.
        last30days.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isFalse(last30DaysSelected)) {
                    dateCount = 1;
                    last30DaysSelected = true;
                    yesterdaySelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last15DaysSelected = false;
                    resetFilterButton(today);
                    resetFilterButton(yesterday);
                    resetFilterButton(last7days);
                    resetFilterButton(last15days);
                    highlightFilterButton(last30days);
                    HashMap<String, Long> dates = new HashMap<>();

                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    // From here to the end of this block, the local Date named today hides the
                    // today TextView field.
                    Date today = new Date();
                    Calendar cal = new GregorianCalendar();
                    cal.setTime(today);
                    // Calendar.add carries across months. For example, 31 March minus 30 days is 1
                    // March.
                    cal.add(Calendar.DAY_OF_MONTH, -30);
                    long fromVal = cal.getTimeInMillis();
                    dates.put("to", System.currentTimeMillis());
                    dates.put("from", fromVal);
                    showDateRange(fromVal, System.currentTimeMillis());
                    dateModelFilter.setAnswer(dates);
                } else {
                    dateCount = 0;
                    last30DaysSelected = false;
                    resetFilterButton(last30days);
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    dateModelFilter.setAnswer(null);
                    clearDateTexts();
                }
            }
        });
        // The first tap opens a picker for the lower bound; the next tap clears both date texts
        // and empties the answer. The flag flips on opening the picker, so cancelling the dialog
        // still counts as selected.
        fromDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (ValidationUtils.isFalse(fromDateSelected)) {
                    dateCount = 1;
                    fromDateSelected = true;
                    // The listener captures this calendar and changes it in place to the chosen
                    // day.
                    final Calendar calendar = Calendar.getInstance();
                    int YEAR = calendar.get(Calendar.YEAR);
                    int MONTH = calendar.get(Calendar.MONTH);
                    // HOUR holds Calendar.DATE, the day of month, so the picker opens on today.
                    int HOUR = calendar.get(Calendar.DATE);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The picked bound goes into a fresh map that replaces the whole
                            // answer, so picking from after to drops the earlier to bound.
                            HashMap<String, Long> datesMap = new HashMap<>();
                            ModelFilter dateFilter = activeFilters.get("Date");
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DATE, dayOfMonth);
                            // Start of the chosen day. Milliseconds keep the value
                            // Calendar.getInstance gave them.
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                            startDateTextView.setText(simpleDateFormat.format(calendar.getTime()));
                            long fromMills = calendar.getTimeInMillis();
                            long endMills = System.currentTimeMillis();
                            datesMap.put("from", fromMills);
                            dateFilter.setAnswer(datesMap);

                        }
                    }, YEAR, MONTH, HOUR);
                    datePickerDialog.show();
                } else {
                    dateCount = 0;
                    fromDateSelected = false;
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    clearDateTexts();
                    // An empty map, unlike the null set by the presets, is removed by Done's
                    // isEmpty check.
                    dateModelFilter.setAnswer(new HashMap<String, Long>());
                }
            }
        });
        // Works like fromDate, but the upper bound is added to the existing answer map rather than
        // replacing it.
        toDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (ValidationUtils.isFalse(toDateSelected)) {
                    dateCount = 1;
                    toDateSelected = true;
                    final Calendar calendar = Calendar.getInstance();
                    int YEAR = calendar.get(Calendar.YEAR);
                    int MONTH = calendar.get(Calendar.MONTH);
                    int HOUR = calendar.get(Calendar.DATE);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            ModelFilter dateFilter = activeFilters.get("Date");
                            HashMap<String, Long> dates = new HashMap<>();
                            // Merging keeps any from bound already set, whether from the from
                            // picker or from a preset. Picking to after the last 7 days preset
                            // keeps that preset's start and moves its end.
                            if (dateFilter.getAnswer() != null) {
                                dates = (HashMap<String, Long>) dateFilter.getAnswer();
                            }
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DATE, dayOfMonth);
                            // End of the chosen day, 23:59:59.999, so messages from that whole day
                            // are included.
                            calendar.set(Calendar.HOUR_OF_DAY, 23);
                            calendar.set(Calendar.MINUTE, 59);
                            calendar.set(Calendar.SECOND, 59);
                            calendar.set(Calendar.MILLISECOND, 999);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                            endDateTextView.setText(simpleDateFormat.format(calendar.getTime()));
                            dates.put("to", calendar.getTimeInMillis());
                            dateFilter.setAnswer(dates);

                        }
                    }, YEAR, MONTH, HOUR);
                    datePickerDialog.show();
                } else {
                    dateCount = 0;
                    toDateSelected = false;
                    ModelFilter dateModelFilter = activeFilters.get("Date");
                    clearDateTexts();
                    dateModelFilter.setAnswer(new HashMap<String, Long>());
                }
            }
        });
    }

    /**
     * Must run after activeFilters has been seeded, because Done and Clear read and replace that
     * map.
     */
    private void setupClearAndDoneListeners() {
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, which the Contains text field may have opened.
                ToastUtils.hideKeyboard(appContext, editText);
                senderRelativelayout.setVisibility(GONE);
                clearFiltersLayout.setVisibility(GONE);
                dateRelativeLayout.setVisibility(GONE);
                containsRelativeLayout.setVisibility(GONE);
                chatTypeRelativeLayout.setVisibility(GONE);
                // The picked-names list is shown again after the panels are hidden.
                multiSelectRecyclerView.setVisibility(VISIBLE);
                // For each filter entry still present, the chip is first marked selected and
                // closed with its counter as the child count. It is then reverted to not selected
                // and removed when its answer is an empty collection.
                if (activeFilters.keySet().contains("Date")) {
                    dateFilter.setMode("selected");
                    dateFilter.setBeforeOpenedStatus("selected");
                    dateFilter.setOpen(false);
                    dateFilter.setArrowUp(false);
                    // dateCount is 1 when a preset or picker bound was set, or 0 after deselecting
                    // one.
                    dateFilter.setChildCount(dateCount);

                    if (activeFilters.containsKey("Date")) {
                        ModelFilter dateModelFilter = activeFilters.get("Date");
                        // Only an empty map counts here; a null answer left by a preset deselect
                        // survives this check and is dropped later by removeEmptyFilters.
                        if (dateModelFilter != null && dateModelFilter.getAnswer() != null
                                && ((HashMap<String, Long>) dateModelFilter.getAnswer()).isEmpty()) {
                            activeFilters.remove("Date");
                            dateFilter.setMode("not selected");
                            dateFilter.setBeforeOpenedStatus("not selected");
                        }
                    }
                }
                if (activeFilters.keySet().contains("Sender")) {
                    senderFilter.setMode("selected");
                    // senderCount comes from the last picker result; it is zeroed below after
                    // every Done.
                    senderFilter.setChildCount(senderCount);
                    senderFilter.setOpen(false);
                    senderFilter.setArrowUp(false);
                    senderFilter.setBeforeOpenedStatus("selected");
                    if (activeFilters.containsKey("Sender")) {
                        ModelFilter senderModelFilter = activeFilters.get("Sender");
                        if (senderModelFilter != null && senderModelFilter.getAnswer() != null
                                && senderModelFilter.getAnswer() instanceof ArrayList
                                && ValidationUtils.isEmpty((ArrayList<String>) senderModelFilter.getAnswer())) {
                            activeFilters.remove("Sender");
                            senderFilter.setMode("not selected");
                            senderFilter.setBeforeOpenedStatus("not selected");
                        }
                    }
                }
                if (activeFilters.keySet().contains("Contains")) {
                    containsFilter.setMode("selected");
                    containsFilter.setBeforeOpenedStatus("selected");
                    // containsCount is always 0 here, so the chip shows 1 whenever a Contains
                    // entry exists.
                    containsFilter.setChildCount(containsCount + 1);
                    containsFilter.setOpen(false);
                    containsFilter.setArrowUp(false);

                    if (activeFilters.containsKey("Contains")) {
                        ModelFilter containsModelFilter = activeFilters.get("Contains");
                        if (containsModelFilter != null && containsModelFilter.getAnswer() != null
                                && ((HashMap<String, String>) containsModelFilter.getAnswer()).isEmpty()) {
                            activeFilters.remove("Contains");
                            containsFilter.setMode("not selected");
                            containsFilter.setBeforeOpenedStatus("not selected");
                        }
                    }
                }
                if (activeFilters.keySet().contains("Chat Type")) {
                    chatTypeFilter.setMode("selected");
                    chatTypeFilter.setBeforeOpenedStatus("selected");
                    chatTypeFilter.setOpen(false);
                    chatTypeFilter.setArrowUp(false);
                    // chatTypeCount equals the number of tags added by the chip toggles since the
                    // last Clear.
                    chatTypeFilter.setChildCount(chatTypeCount);

                    if (activeFilters.containsKey("Chat Type")) {
                        ModelFilter chatTypeModelFilter = activeFilters.get("Chat Type");
                        if (chatTypeModelFilter != null && chatTypeModelFilter.getAnswer() != null
                                && ((ArrayList<String>) chatTypeModelFilter.getAnswer()).isEmpty()) {
                            activeFilters.remove("Chat Type");
                            chatTypeFilter.setMode("not selected");
                            chatTypeFilter.setBeforeOpenedStatus("not selected");
                        }
                    }
                }
                // Redraws every chip, since any of the four may have changed mode or count.
                filterAdapter.notifyDataSetChanged();
                senderCount = 0;
                containsCount = 0;
                // removeEmptyFilters returns a new map, so later listeners write into entries that
                // are recreated lazily. For example, a Contains map holding only "" is dropped
                // here.
                activeFilters = removeEmptyFilters(activeFilters);
                // The cleaned map is what the callback receives; the Chats entry stays in it
                // because its answer is a non-empty String.
                searchCallback.applyFilters(activeFilters);
            }
        });

        // Clears only the filter of the last tapped chip. It resets that chip's views, flags and
        // counter, removes its entry, and redraws that single position with the FilterItem as
        // payload.
        clearTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets all five presets, both picker flags and both date texts in one step,
                // since any of them may be set.
                if (ValidationUtils.areEqual(selectedFilterTitle, "Date")) {
                    today.setBackground(getResources().getDrawable(R.drawable.background_border));
                    today.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    yesterday.setBackground(getResources().getDrawable(R.drawable.background_border));
                    yesterday.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    last7days.setBackground(getResources().getDrawable(R.drawable.background_border));
                    last7days.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    last15days.setBackground(getResources().getDrawable(R.drawable.background_border));
                    last15days.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    last30days.setBackground(getResources().getDrawable(R.drawable.background_border));
                    last30days.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last15DaysSelected = false;
                    last30DaysSelected = false;
                    fromDateSelected = false;
                    toDateSelected = false;
                    dateCount = 0;
                    clearDateTexts();
                    activeFilters.remove("Date");
                    dateFilter.setOpen(false);
                    dateFilter.setArrowUp(false);
                    dateFilter.setMode("not selected");
                    dateFilter.setBeforeOpenedStatus("not selected");
                    dateFilter.setChildCount(0);
                    filterAdapter.notifyItemChanged(selectedFilterPosition, dateFilter);
                } else if (ValidationUtils.areEqual(selectedFilterTitle, "Sender")) {
                    // Empties the picked names list and hides it; the Sender entry is recreated
                    // empty on the next Sender tap.
                    multiSelectAdapter.getItems().clear();
                    multiSelectAdapter.refreshItems();
                    multiSelectRecyclerView.setVisibility(GONE);
                    activeFilters.remove("Sender");
                    senderFilter.setOpen(false);
                    senderFilter.setArrowUp(false);
                    senderFilter.setMode("not selected");
                    senderFilter.setBeforeOpenedStatus("not selected");
                    senderFilter.setChildCount(0);
                    filterAdapter.notifyItemChanged(selectedFilterPosition, senderFilter);
                } else if (ValidationUtils.areEqual(selectedFilterTitle, "Contains")) {
                    // The text is cleared before the entry is removed, because setText runs the
                    // TextWatcher, which would otherwise recreate the Contains entry.
                    editText.setText("");
                    activeFilters.remove("Contains");
                    containsFilter.setOpen(false);
                    containsFilter.setArrowUp(false);
                    containsFilter.setMode("not selected");
                    containsFilter.setBeforeOpenedStatus("not selected");
                    containsFilter.setChildCount(0);
                    filterAdapter.notifyItemChanged(selectedFilterPosition, containsFilter);
                } else if (ValidationUtils.areEqual(selectedFilterTitle, "Chat Type")) {
                    textTextView.setBackground(getResources().getDrawable(R.drawable.background_border));
                    textTextView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    photos.setBackground(getResources().getDrawable(R.drawable.background_border));
                    photos.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    videos.setBackground(getResources().getDrawable(R.drawable.background_border));
                    videos.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    documents.setBackground(getResources().getDrawable(R.drawable.background_border));
                    documents.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    audios.setBackground(getResources().getDrawable(R.drawable.background_border));
                    audios.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    links.setBackground(getResources().getDrawable(R.drawable.background_border));
                    links.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    gifs.setBackground(getResources().getDrawable(R.drawable.background_border));
                    gifs.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                    textSelected = false;
                    photosSelected = false;
                    videosSelected = false;
                    audiosSelected = false;
                    documentsSelected = false;
                    linksSelected = false;
                    gifsSelected = false;
                    chatTypeCount = 0;
                    activeFilters.remove("Chat Type");
                    chatTypeFilter.setOpen(false);
                    chatTypeFilter.setMode("not selected");
                    chatTypeFilter.setBeforeOpenedStatus("not selected");
                    chatTypeFilter.setArrowUp(false);
                    chatTypeFilter.setChildCount(0);
                    filterAdapter.notifyItemChanged(selectedFilterPosition, chatTypeFilter);
                }
                // This map is not passed through removeEmptyFilters, so other entries with empty
                // answers still reach the callback.
                searchCallback.applyFilters(activeFilters);
                senderRelativelayout.setVisibility(GONE);
                clearFiltersLayout.setVisibility(GONE);
                dateRelativeLayout.setVisibility(GONE);
                containsRelativeLayout.setVisibility(GONE);
                chatTypeRelativeLayout.setVisibility(GONE);
                resultRelativeLayout.setVisibility(GONE);
                // Posts a ChatSearchEvent with an empty string to the default EventBus after the
                // panels are hidden.
                ChatSearchEvent chatSearchEvent = new ChatSearchEvent("", true, null);
                EventBus.getDefault().post(chatSearchEvent);
            }
        });

        // Closes the panel without touching activeFilters. Pending edits stay in the map and take
        // effect at the next Done or Clear.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.areEqual(selectedFilterTitle, "Date")) {
                    dateFilter.setOpen(false);
                    dateFilter.setArrowUp(false);
                    // setModeForFilter reverts "to be selected" to the status the chip had before
                    // it was opened.
                    setModeForFilter(dateFilter);
                    filterAdapter.notifyItemChanged(selectedFilterPosition, dateFilter);
                } else if (ValidationUtils.areEqual(selectedFilterTitle, "Sender")) {
                    senderFilter.setOpen(false);
                    senderFilter.setArrowUp(false);
                    setModeForFilter(senderFilter);
                    filterAdapter.notifyItemChanged(selectedFilterPosition, senderFilter);
                } else if (ValidationUtils.areEqual(selectedFilterTitle, "Contains")) {
                    containsFilter.setOpen(false);
                    containsFilter.setArrowUp(false);
                    setModeForFilter(containsFilter);
                    filterAdapter.notifyItemChanged(selectedFilterPosition, containsFilter);
                } else if (ValidationUtils.areEqual(selectedFilterTitle, "Chat Type")) {
                    chatTypeFilter.setOpen(false);
                    chatTypeFilter.setArrowUp(false);
                    setModeForFilter(chatTypeFilter);
                    filterAdapter.notifyItemChanged(selectedFilterPosition, chatTypeFilter);
                }
                senderRelativelayout.setVisibility(GONE);
                clearFiltersLayout.setVisibility(GONE);
                dateRelativeLayout.setVisibility(GONE);
                containsRelativeLayout.setVisibility(GONE);
                chatTypeRelativeLayout.setVisibility(GONE);
                resultRelativeLayout.setVisibility(GONE);
            }
        });
    }

    // Toggles between "to be selected" and the status the filter had before it was opened
    private void setModeForFilter(FilterItem filter) {
        // For example, mode "to be selected" with before-opened status "selected" becomes
        // "selected", while any other mode becomes "to be selected".
        if (filter.getMode().equals("to be selected")) {
            if (filter.getBeforeOpenedStatus().equals("selected")) {
                filter.setMode("selected");
            } else {
                filter.setMode("not selected");
            }
        } else {
            filter.setMode("to be selected");
        }
    }

    /**
     * Collapses every chip except the one at position. A chip left in "to be selected" falls back
     * to its before-opened status. The same list is handed back to the adapter.
     */
    private void setOpenFalseForOtherExceptThisPosition(int position) {
        ArrayList<FilterItem> filterItems = filterAdapter.getFilterItems();
        for (int i = 0; i < filterItems.size(); i++) {
            if (position != i) {
                FilterItem filterItem = filterItems.get(i);
                // Same rule as setModeForFilter, applied to each collapsed chip.
                if (filterItem.getMode().equals("to be selected")) {
                    if (filterItem.getBeforeOpenedStatus().equals("selected")) {
                        filterItem.setMode("selected");
                    } else {
                        filterItem.setMode("not selected");
                    }
                }
                filterItem.setArrowUp(false);
                filterItem.setOpen(false);
            }
        }
        filterAdapter.setFilterItems(filterItems);
    }

    /**
     * Values are read as Object, so this also works for the date maps, which hold Long values
     * despite the declared String type. It returns true at the first non-empty String or positive
     * Long. For example, {"Contains": ""} gives false, while {"to": 1} gives true.
     */
    private boolean hasAnyValue(HashMap<String, String> map) {
        boolean isTrue = false;
        if (map.values().size() > 0) {
            for (Object value : map.values()) {
                if (value instanceof String) {
                    isTrue = ValidationUtils.isNotEmpty((String) value);
                    if (isTrue) {
                        return true;
                    }
                } else {
                    if (value instanceof Long) {
                        if ((Long) value > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Undoes highlightFilterButton: plain border and primary text color.
     */
    private void resetFilterButton(TextView textView) {
        textView.setBackground(getResources().getDrawable(R.drawable.background_border));
        textView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
    }

    /**
     * Builds a new map holding only the entries with usable answers. It keeps non-empty Strings,
     * non-empty lists, maps with at least one real value, and ModelGroupMember answers. Null
     * answers and any other type are dropped.
     */
    private HashMap<String, ModelFilter> removeEmptyFilters(HashMap<String, ModelFilter> map) {
        HashMap<String, ModelFilter> filters = new HashMap<>();
        for (String key : map.keySet()) {
            ModelFilter modelFilter = map.get(key);
            // Keeps the Chats entry, whose answer is the String "CHAT".
            if (modelFilter.getAnswer() instanceof String) {
                String val = (String) modelFilter.getAnswer();
                if (ValidationUtils.isNotEmpty(val)) {
                    filters.put(key, modelFilter);
                }
            } else if (modelFilter.getAnswer() instanceof ArrayList) {
                // Covers both the Chat Type tag list and the Sender UUID list; the cast is
                // unchecked, so only emptiness is tested.
                ArrayList<String> list = (ArrayList<String>) modelFilter.getAnswer();
                if (ValidationUtils.isNotEmpty(list)) {
                    filters.put(key, modelFilter);
                }
            } else if (modelFilter.getAnswer() instanceof HashMap) {
                // Covers the Contains text map and the Date bound map; an empty or all-blank map
                // is dropped.
                HashMap<String, String> maps = (HashMap<String, String>) modelFilter.getAnswer();
                if (ValidationUtils.isNotEmpty(maps) && hasAnyValue(maps)) {
                    filters.put(key, modelFilter);
                }
            } else if (modelFilter.getAnswer() instanceof ModelGroupMember) {
                ModelGroupMember groupMember = (ModelGroupMember) modelFilter.getAnswer();
                if (ValidationUtils.isNotNull(groupMember)) {
                    filters.put(key, modelFilter);
                }
            }
        }
        return filters;
    }

    /**
     * Marks a chip as selected with a green border and green text.
     */
    private void highlightFilterButton(TextView textView) {
        textView.setBackground(getResources().getDrawable(R.drawable.green_background_border));
        textView.setTextColor(getResources().getColor(R.color.green));
    }

    /**
     * SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds, so the boxed
     * Long values work directly.
     */
    private void showDateRange(Long from, Long to) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        startDateTextView.setText(simpleDateFormat.format(from));
        endDateTextView.setText(simpleDateFormat.format(to));
    }

    /**
     * Empties both range labels without changing the Date answer; callers update the answer
     * themselves.
     */
    private void clearDateTexts() {
        startDateTextView.setText("");
        endDateTextView.setText("");
    }

    /**
     * Inflates the layout into this view and binds the fields. It builds the chips and seeds the
     * Chats and Contains entries. It then applies them once, so results are filtered before any
     * user input.
     */
    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this LinearLayout.
        View view = inflater.inflate(R.layout.test_layout, this);
        // Bound fields are null before this call, so nothing above may touch them.
        ButterKnife.bind(this, view);
        filterRecyclerView = view.findViewById(R.id.recyclerView);
        // Starts with an empty names list; the member picker callback fills it.
        multiSelectAdapter = new MultiSelectAdapter(getContext(), new ArrayList<String>(), true);
        multiSelectRecyclerView.setAdapter(multiSelectAdapter);
        multiSelectRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Looks up the same recycler view again through this view's own hierarchy.
        filterRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        ArrayList<FilterItem> filterItems = new ArrayList<>();

        // The titles given here are the strings that handleFilterClick and the Clear and Close
        // handlers switch on.
        senderFilter = new FilterItem(context, "Sender");
        chatTypeFilter = new FilterItem(context, "Chat Type");
        containsFilter = new FilterItem(context, "Contains");
        dateFilter = new FilterItem(context, "Date");
        chatsFilter = new FilterItem(context, "Chats");

        // Adding order fixes the adapter positions: Chats 0, Contains 1, Sender 2, Chat Type 3,
        // Date 4.
        filterItems.add(chatsFilter);
        filterItems.add(containsFilter);
        filterItems.add(senderFilter);
        filterItems.add(chatTypeFilter);
        filterItems.add(dateFilter);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(context, filterItems, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view's adapter position becomes the position that Clear and Close
                // later notify.
                selectedFilterPosition = filterRecyclerView.getChildAdapterPosition(v);
                // A chip tapped while it is being removed or rebound has no position and is
                // ignored.
                if (selectedFilterPosition == RecyclerView.NO_POSITION) return;
                FilterItem filter = filterAdapter.getFilterItems().get(selectedFilterPosition);
                // Flips the arrow, so a second tap on the same chip points it back down.
                filter.setArrowUp(!filter.isArrowUp());
                // Same mode toggle as setModeForFilter, applied to the tapped chip before its
                // panel opens or closes.
                if (filter.getMode().equals("to be selected")) {
                    if (filter.getBeforeOpenedStatus().equals("selected")) {
                        filter.setMode("selected");
                    } else {
                        filter.setMode("not selected");
                    }
                } else {
                    filter.setMode("to be selected");
                }

                filterAdapter.notifyItemChanged(selectedFilterPosition);
                // Runs before handleFilterClick so the other chips are closed first; the tapped
                // chip's open flag is left for handleFilterClick to flip.
                setOpenFalseForOtherExceptThisPosition(selectedFilterPosition);
                handleFilterClick(filter);
                // Set after handleFilterClick, so Clear and Close act on this chip from now on.
                selectedFilterTitle = filter.getTitle();
            }
        });
        filterRecyclerView.setAdapter(filterAdapter);

        // The Chats entry is seeded once here. No Clear branch removes it, and its non-empty
        // String answer passes removeEmptyFilters.
        ModelFilter groupNamesLink = new ModelFilter("Chats", "selected", "CHAT");
        activeFilters.put("Chats", groupNamesLink);
        noOp();
        // Listeners are attached before the Contains entry is seeded, so checking the radio button
        // below fires its listener. That listener finds an empty map and leaves it unchanged.
        setupFilterListeners();

        // A null query is stored as an empty string, so the Contains map never holds null.
        if (ValidationUtils.isNull(searchQuery)) {
            searchQuery = "";
        }
        // Prefills the "Contains" filter with the passed search query
        boolean hasDefaultValue = true;
        if (hasDefaultValue) {
            ModelFilter contains =
                    new ModelFilter("Contains", null, new HashMap<String, String>());
            activeFilters.put("Contains", contains);
            // Checking after the put lets the radio listener find the Contains entry.
            containsRadioBtn.setChecked(true);
            HashMap<String, String> containsMap =
                    (HashMap<String, String>) activeFilters.get("Contains").getAnswer();
            // With an empty query this leaves {"Contains": ""}, which is still passed on below but
            // is dropped at the first Done.
            containsMap.put("Contains", searchQuery);
        }
        // The raw map is applied here, with both seeded entries, without removeEmptyFilters.
        searchCallback.applyFilters(activeFilters);
        // Attached last, after activeFilters holds its seeded entries.
        setupClearAndDoneListeners();
    }
}

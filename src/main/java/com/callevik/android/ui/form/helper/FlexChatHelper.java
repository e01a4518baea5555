/*
 * Filter bar view for chat search results. It inflates a layout, binds its filter widgets with
 * ButterKnife and shows a horizontal list of two filter chips, "Chats" and "Filters". Tapping a
 * chip selects it in the FilterAdapter and, for "Chats", opens a selection dialog over the host's
 * search terms. The host SearchResultsView receives a filter map with a "Chats" entry at
 * construction and again whenever setFilteredInfo runs with a network connection. setFilteredInfo
 * also updates the "Filters" chip title with the count of applied queries.
 */
package com.callevik.android.ui.form.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.ui.filter.FilterItemView;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.SearchResultsView;

import api.ItemClickListener;

import app.dialogs.SpinnerDialogFragment;
import app.filter2.FilterAdapter;
import app.util3.AppUtils;
import app.util3.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class FlexChatHelper extends LinearLayout {

    @BindView(R.id.text)
    TextView textTextView;

    @BindView(R.id.photos)
    TextView photos;

    @BindView(R.id.links)
    TextView links;

    @BindView(R.id.videos)
    TextView videos;

    @BindView(R.id.documents)
    TextView documents;

    @BindView(R.id.audios)
    TextView audios;

    @BindView(R.id.gifs)
    TextView gifs;

    // date
    @BindView(R.id.today)
    TextView today;

    @BindView(R.id.yesterday)
    TextView yesterday;

    @BindView(R.id.last_7_days)
    TextView last7days;

    @BindView(R.id.last_15_days)
    TextView last15days;

    @BindView(R.id.last_30_days)
    TextView last30days;

    @BindView(R.id.from_date)
    RelativeLayout fromDate;

    @BindView(R.id.to_date)
    RelativeLayout toDate;

    @BindView(R.id.contains_radio_btn)
    RadioButton containsRadioBtn;

    @BindView(R.id.equals_radio_btn)
    RadioButton equalsRadioBtn;

    @BindView(R.id.edit_text)
    EditText editText;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.contains_relative_layout)
    RelativeLayout containsRelativeLayout;

    @BindView(R.id.date_relative_layout)
    RelativeLayout dateRelativeLayout;

    @BindView(R.id.chat_type_relative_layout)
    RelativeLayout chatTypeRelativeLayout;

    @BindView(R.id.result_relative_layout)
    RelativeLayout resultRelativeLayout;

    @BindView(R.id.clear_filters_layout)
    RelativeLayout clearFiltersLayout;

    @BindView(R.id.sender_relative_layout)
    RelativeLayout senderRelativelayout;

    @BindView(R.id.recycler_view_multi_select)
    RecyclerView multiSelectRecyclerView;

    @BindView(R.id.text_view_arrow_view)
    TextView textViewSelect;

    @BindView(R.id.start_date_text_view)
    TextView startDateTextView;

    @BindView(R.id.end_date_text_view)
    TextView endDateTextView;

    @BindView(R.id.clearTextView)
    TextView clearTextView;

    @BindView(R.id.close_text_view)
    TextView close;

    @BindView(R.id.done)
    TextView done;

    boolean isChatsSelected = false;
    boolean isFiltersExpanded = false;
    boolean isSenderSelected = false;
    boolean isDateSelected = false;
    boolean isContainsMode = false;
    boolean isTextSearch = false;
    boolean isLinksSelected = false;
    boolean isPhotosSelected = false;
    boolean isVideosSelected = false;
    boolean isDocumentsSelected = false;
    boolean isAudiosSelected = false;
    boolean isGifsSelected = false;
    boolean isTodaySelected = false;
    boolean isCustomDateSelected = false;
    boolean isSearchEnabled = false;

    RecyclerView recyclerView;

    /**
     * Conversation id given at construction.
     */
    UUID helperId;

    FilterAdapter filterAdapter;

    /**
     * Set only when the constructor's context is a SearchResultsView; initViews and the chip
     * handlers call it directly.
     */
    SearchResultsView searchResultsView;

    Activity activity;
    Context context;

    /**
     * Last query list passed to setFilteredInfo, held as the same list object.
     */
    ArrayList<SearchQuery> appliedQueries = new ArrayList<>();

    /**
     * Adapter position of the last tapped chip; -1 when the tapped view had no adapter position.
     */
    int selectedPosition = -1;
    int chatTypeIndex = 0;
    int senderIndex = 0;
    int dateOptionIndex = 0;
    int sortOrder = 0;

    /**
     * Map handed to searchResultsView; the "Chats" key is overwritten with a new selected CHAT
     * filter each time it is sent.
     */
    HashMap<String, ModelFilter> filterMap = new HashMap<>();

    /**
     * Index 0 is the Chats chip and index 1 the Filters chip; setFilteredInfo relies on that
     * order.
     */
    ArrayList<FilterItemView> chatFilterItems = new ArrayList<>();

    /**
     * initViews calls searchResultsView at once, so the context passed here must be a
     * SearchResultsView (SearchResultsActivity or SearchAllActivity).
     */
    public FlexChatHelper(Activity activity, Context context, UUID conversationId) {
        // The fields are set before initViews because initViews uses searchResultsView and the
        // context.
        super(context);
        helperId = conversationId;
        this.context = context;
        this.activity = activity;
        if (context instanceof SearchResultsView) {
            searchResultsView = (SearchResultsView) context;
        }
        initViews(context);
    }

    public void initViews(Context context) {

        LayoutInflater layoutInflater = (LayoutInflater) UiUtils.unwrapContext(UiUtils.unwrapContext(getContext()))
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this view, so the bound views live inside the helper.
        View view = layoutInflater.inflate(R.layout.test_layout, this);

        // Binding fills every @BindView field from the inflated view, so it must follow the
        // inflate.
        ButterKnife.bind(this, view);

        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView = findViewById(R.id.recyclerView);

        // Each chip gets a localised title and a fixed id string; handleChatItemTitle switches on
        // the id, so translated titles do not affect the switch.
        FilterItemView chatsFilterItem = new FilterItemView(context, context.getString(R.string.chats), "Chats");
        FilterItemView filtersFilterItem = new FilterItemView(context,context.getString(R.string.filters), "Filters");

        chatFilterItems.add(chatsFilterItem);
        chatFilterItems.add(filtersFilterItem);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(context, chatFilterItems, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAdapterPosition returns -1 for a view with no adapter position, for
                // example during layout, so such taps are ignored.
                selectedPosition = recyclerView.getChildAdapterPosition(v);
                if(selectedPosition == -1) {
                    return;
                }
                FilterItemView filterItemView = filterAdapter.getFilterItems().get(selectedPosition);
                filterAdapter.selectItem(selectedPosition);
                handleChatItemTitle(filterItemView);
            }
        });


        recyclerView.setAdapter(filterAdapter);

        // Chats starts selected, and the map is pushed to searchResultsView at once.
        ModelFilter modelFilter = new ModelFilter(
                "selected",
                "CHAT"
        );

        filterMap.put("Chats", modelFilter);
        searchResultsView.setFilters(filterMap);
    }

    public void setFilteredInfo(ArrayList<SearchQuery> searchQuery) {

        // Index 1 is the Filters chip.
        FilterItemView filtersFilterItem = chatFilterItems.get(1);

        if(Checks.hasItems(searchQuery)) {
            // For example three queries give the title "Filters (3)" and the selected mode; null
            // or an empty list gives the plain title and "not selected".
            filtersFilterItem.setTitle("Filters" + " (" + searchQuery.size() + ")");
            filtersFilterItem.setMode("selected");
        } else {
            filtersFilterItem.setTitle("Filters");
            filtersFilterItem.setMode("not selected");
        }

        this.appliedQueries = searchQuery;

        // The Chats filter is sent again only when a network connection is present.
        if(AppUtils.isNetworkConnected()) {
            ModelFilter modelFilter = new ModelFilter(
                    "selected",
                    "CHAT"
            );
            filterMap.put("Chats", modelFilter);
            searchResultsView.setFilters(filterMap);
        }
        // Redraws the chips so the new title and mode show.
        filterAdapter.notifyDataSetChanged();
    }

    private void handleChatItemTitle(FilterItemView filterItemView) {
        // Switches on the fixed id, not the shown title.
        switch (filterItemView.getIdAsTitle()) {
            case "Filters":
                break;
            case "Chats":
                if(Checks.hasItems(searchResultsView.getSearchTerms())) {
                    // The dialog opens only when search terms exist; tapping position 0 hides the
                    // host's loading indicator, and other positions do nothing here.
                    SpinnerDialogFragment.showListWithSelection(searchResultsView.getSearchTerms(),
                            "No tag",
                            null,
                            false,
                            new ItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int pos, long id, SpinnerDialogFragment dialog, Object item) {
                                    if(pos == 0) {
                                        searchResultsView.hideLoading();
                                    }
                                }
                            }, false);
                }
                break;
        }
    }
}

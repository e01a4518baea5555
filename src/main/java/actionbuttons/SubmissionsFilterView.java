/*
 * Shows two horizontal filter tabs and keeps a map of named filters, which it pushes to the
 * hosting search screen after each change. A click selects a tab and runs that tab's action.
 * updateForm retitles the second tab for the chosen form and, when online, replaces the form
 * filter.
 */
package actionbuttons;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.filter.FilterItemView;
import com.callevik.android.ui.search.SearchAndFiltersActivity;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.SearchResultsView;

import app.dialogs.SpinnerDialogFragment;
import app.filter2.FilterAdapter;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.UiUtils;

import api.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class SubmissionsFilterView extends LinearLayout {
    RecyclerView recyclerView;
    /**
     * Keyed by filter name ("Chats", "Form", "Contains"); the same map instance is handed to the
     * callback on every update.
     */
    HashMap<String, ModelFilter> filters = new HashMap<>();
    FilterAdapter adapter;
    /**
     * Index 0 is the submissions tab and index 1 the all-submissions tab that updateForm retitles.
     */
    ArrayList<FilterItemView> tabs = new ArrayList<>();
    int selectedPosition;
    Context context;
    Activity activity;
    SearchResultsView filterCallback;
    String formName;
    UUID groupId;
    ArrayList<SearchQuery> searchQueries;

    public SubmissionsFilterView(Activity activity, @NonNull Context context, UUID groupId) {
        super(context);
        this.groupId = groupId;
        this.context = context;
        this.activity = activity;
        if (context instanceof SearchAndFiltersActivity) {
            // Any other context leaves filterCallback null, and init calls it right away, so
            // construction needs a SearchAndFiltersActivity.
            this.filterCallback = (SearchResultsView) context;
        }
        init(context);
    }

    private void handleTabSelection(FilterItemView tab) {
        // The case labels match the third arguments given to the tabs in init; the all-submissions
        // tab has no action here.
        switch (tab.getIdAsTitle()) {
            case "Submissions":
                if (Checks.hasItems(filterCallback.getSearchTerms())) {
                    SpinnerDialogFragment.showListWithSelection(filterCallback.getSearchTerms(), "No tag", null, false, new ItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id, SpinnerDialogFragment dialog, Object selectedItem) {
                            // Only the entry at list position 1 triggers the empty state; other
                            // picks are ignored.
                            if (position == 1) {
                                filterCallback.showEmptyState();
                            }
                        }
                    }, false);

                }
                break;
            case "All Submission":
                break;
        }
    }

    /**
     * Resets the tab to its unselected default and re-sends the filters. With a null form no
     * "Form" entry is added, so one stored earlier stays in the map.
     */
    private void setAllSubmissionTab(FilterItemView tab, ModelForm form) {
            tab.setMode("not selected");
            tab.setTitle(activity.getString(R.string.all_submission));
            ModelFilter filter = new ModelFilter("selected", "FORM");
            this.filters.put("Chats", filter);
            if (Checks.isNotNull(form)) {
                ModelFilter filterm = new ModelFilter("Form", null, "");
                filterm.setAnswer(form.getFormId().toString());
                this.filters.put("Form", filterm);
            }
            filterCallback.setFilters(filters);

    }

    /**
     * Replaces the "Chats" filter and drops any "Contains" filter. For a non-null form it stores
     * the form id as the "Form" filter's answer, then pushes the whole map.
     */
    private void applyFormFilter(ModelForm form, ArrayList<SearchQuery> searchQueries) {
            ModelFilter filter = new ModelFilter("Chats", "selected", "FORM");
            this.filters.put("Chats", filter);
            this.filters.remove("Contains");
            if (Checks.isNotNull(form)) {
                ModelFilter filterm = new ModelFilter("Form", null, "");
                filterm.setAnswer(form.getFormId().toString());
                this.filters.put("Form", filterm);
            }
            filterCallback.setFilters(filters);


    }

    public void init(Context context) {
        // Inflating with this as root attaches the layout to the view itself, so the lookups below
        // search its children.
        LayoutInflater inflater = (LayoutInflater) UiUtils.unwrapContext(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.submission_flex_layout, this);
        ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView = findViewById(R.id.recyclerView);
        FilterItemView tab1 = new FilterItemView(context, context.getString(R.string.submissions), "Submissions");
        FilterItemView tab2 = new FilterItemView(context,  context.getString(R.string.all_submission), "All Submission");

        tabs.add(tab1);
        tabs.add(tab2);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new FilterAdapter(context, tabs, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // getChildAdapterPosition returns -1 when the view has no adapter position, and
                // the click is then dropped.
                selectedPosition = recyclerView.getChildAdapterPosition(view);
                if (selectedPosition == -1) {
                    return;
                }
                FilterItemView filterItem = adapter.getFilterItems().get(selectedPosition);
                adapter.selectItem(selectedPosition);
                handleTabSelection(filterItem);
            }
        });
        recyclerView.setAdapter(adapter);
        // Seeds the default "Chats" filter, so the host has filters before any form is chosen.
        ModelFilter filter = new ModelFilter("Chats", "selected", "FORM");
        this.filters.put("Chats", filter);
        filterCallback.setFilters(filters);
    }

    /**
     * Example: form "Intake" with three queries gives the title "Intake (3)"; with no queries the
     * title is just "Intake". A null form restores the default title.
     */
    public void updateForm(ModelForm form, ArrayList<SearchQuery> searchQueries) {
        FilterItemView tab1 = tabs.get(1);
        if (Checks.isNotNull(form)) {
            if (Checks.hasItems(searchQueries)) {
                tab1.setTitle(form.getName() + " (" + searchQueries.size()+ ")");
                tab1.setMode("selected");
            } else {
                tab1.setTitle(form.getName());
                tab1.setMode("selected");
            }
        } else {
            setAllSubmissionTab(tab1, null);
        }
        // formName keeps its last value when form is null.
        if (Checks.isNotNull(form)) {
            formName = form.getName();
        }
        this.searchQueries = searchQueries;
        // Offline, only the tab title changes and the filter map is left as it was.
        if (AppUtils.isNetworkConnected()) {
          applyFormFilter(form, searchQueries);
        }
        // Refreshes the tab list so the new title and mode are shown.
        adapter.notifyDataSetChanged();
    }
}

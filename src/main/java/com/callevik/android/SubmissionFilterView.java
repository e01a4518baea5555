package com.callevik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.search.SearchResultsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Filter bar for submission results: shows the form the results are filtered by and how many
 * field filters apply to it. Tapping it opens FilterActivity, whose result (222) comes back to the
 * activity.
 */
public class SubmissionFilterView extends LinearLayout {
    private final TextView filtersTextView;
    UUID groupId;
    String searchText;
    ModelForm form;
    ArrayList searchRequests;
    HashMap<String, ModelFilter> filterMap = new HashMap<>();

    public SubmissionFilterView(Activity activity, Context context, UUID groupId, String searchText) {
        super(context);
        this.groupId = groupId;
        this.searchText = searchText;
        filtersTextView = new TextView(context);
        filtersTextView.setText(R.string.filters);
        addView(filtersTextView);
        // The filters applied so far go back to the builder, which restores them.
        setOnClickListener(v -> {
            Intent intent = new Intent(activity, FilterActivity.class).putExtra("groupId", groupId.toString());
            if (form != null) {
                intent.putExtra("form", form.getName()).putExtra("Search", searchRequests);
            }
            activity.startActivityForResult(intent, 222);
        });
        // Like the chats' filter bar, it tells the search at once what it searches: form answers.
        filterMap.put("Chats", new ModelFilter("selected", "FORM"));
        ((SearchResultsView) context).setFilters(filterMap);
    }

    /**
     * A removed filter, or no form, shows the plain title again. Like the chats' filter bar, it then
     * hands the filters to the search, which runs again with the form and field filters now set.
     */
    public void updateFilters(ModelForm form, ArrayList searchRequests, boolean isRemoveFilter) {
        if (isRemoveFilter || form == null) {
            filtersTextView.setText(R.string.filters);
        } else {
            // The builder's list ends with its "add fields" row, which is not a filter.
            int count = searchRequests == null ? 0 : searchRequests.size() - 1;
            filtersTextView.setText(form.getName() + " (" + count + ")");
        }
        this.form = isRemoveFilter ? null : form;
        this.searchRequests = searchRequests;
        ((SearchResultsView) getContext()).setFilters(filterMap);
    }
}

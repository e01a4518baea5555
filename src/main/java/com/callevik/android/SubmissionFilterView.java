package com.callevik.android;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.models.ModelForm;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Filter bar for submission results: shows the form the results are filtered by and how many
 * field filters apply to it.
 */
public class SubmissionFilterView extends LinearLayout {
    private final TextView filtersTextView;
    UUID groupId;
    String searchText;

    public SubmissionFilterView(Activity activity, Context context, UUID groupId, String searchText) {
        super(context);
        this.groupId = groupId;
        this.searchText = searchText;
        filtersTextView = new TextView(context);
        filtersTextView.setText(R.string.filters);
        addView(filtersTextView);
    }

    /**
     * A removed filter, or no form, shows the plain title again.
     */
    public void updateFilters(ModelForm form, ArrayList searchRequests, boolean isRemoveFilter) {
        if (isRemoveFilter || form == null) {
            filtersTextView.setText(R.string.filters);
        } else {
            int count = searchRequests == null ? 0 : searchRequests.size();
            filtersTextView.setText(form.getName() + " (" + count + ")");
        }
    }
}

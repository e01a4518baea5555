/*
 * Binds the filters fragment's recent searches, forms list, search-inside-a-form views and
 * saved-filter pills to SearchAndFormsFiltersFragment fields by id, and nulls them on unbind. Two
 * of the containers are FlexboxLayouts, which wrap their child views across lines. Each lookup is
 * required, so a missing id or a mismatched type throws while the binding is built.
 */
package com.callevik.android.ui.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;

import butterknife.internal.Utils;

public final class SearchAndFormsFiltersFragment_ViewBinding implements Unbinder {
    private SearchAndFormsFiltersFragment target;

    public SearchAndFormsFiltersFragment_ViewBinding(SearchAndFormsFiltersFragment target, View source) {
        this.target = target;

        target.recentSearchesLayout = Utils.findRequiredViewAsType(source, R.id.recent_searches_layout, "field 'recentSearchesLayout'", LinearLayout.class);
        // Typed as FlexboxLayout from the flexbox library, so the layout must use that class here
        // and not a platform layout.
        target.recentSearchesFlexLayout = Utils.findRequiredViewAsType(source, R.id.recent_searches_flexLayout, "field 'recentSearchesFlexLayout'", FlexboxLayout.class);
        // Only the RecyclerView itself is bound here; this binding sets neither its adapter nor
        // its layout manager.
        target.formsListRecyclerview = Utils.findRequiredViewAsType(source, R.id.forms_list_recyclerview, "field 'formsListRecyclerview'", RecyclerView.class);
        target.searchInsideAFormLayout = Utils.findRequiredViewAsType(source, R.id.search_inside_a_form_layout, "field 'searchInsideAFormLayout'", LinearLayout.class);
        target.searchInsideAFormTextView = Utils.findRequiredViewAsType(source, R.id.searchInsideAFormTextView, "field 'searchInsideAFormTextView'", TextView.class);
        target.savedFiltersLayout = Utils.findRequiredViewAsType(source, R.id.saved_filters_layout, "field 'savedFiltersLayout'", LinearLayout.class);
        target.pillsFlexLayout = Utils.findRequiredViewAsType(source, R.id.pills_flexLayout, "field 'pillsFlexLayout'", FlexboxLayout.class);
    }

    @Override
    public void unbind() {
        SearchAndFormsFiltersFragment target = this.target;
        // Throws if unbind has already run, since the target was cleared then.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.recentSearchesLayout = null;
            target.recentSearchesFlexLayout = null;
            target.formsListRecyclerview = null;
            target.searchInsideAFormLayout = null;
            target.searchInsideAFormTextView = null;
            target.savedFiltersLayout = null;
            target.pillsFlexLayout = null;
        }
    }
}

/*
 * Binds the search results activity's toolbar, filter pill container and save-or-update button to
 * SearchResultsActivity fields by id, and clears them on unbind. The toolbar is the AndroidX
 * Toolbar, so the layout must use that class or a subclass.
 */
package com.callevik.android.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;

import butterknife.internal.Utils;

public final class SearchResultsActivity_ViewBinding implements Unbinder {
    private SearchResultsActivity target;

    public SearchResultsActivity_ViewBinding(SearchResultsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.filtersFlexLayout = Utils.findRequiredViewAsType(source, R.id.filters_flexLayout, "field 'filtersFlexLayout'", FlexboxLayout.class);
        target.saveOrUpdateFilterButton = Utils.findRequiredViewAsType(source, R.id.save_or_update_filter_button, "field 'saveOrUpdateFilterButton'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultsActivity target = this.target;
        // A second unbind call throws, because the first one nulled the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.toolbar = null;
            target.filtersFlexLayout = null;
            target.saveOrUpdateFilterButton = null;
        }
    }
}

/*
 * Looks up the search-and-filters screen's toolbar, toggles, search box, selected-form views and
 * bottom button by id, and assigns them to SearchAndFiltersActivity fields when constructed. Every
 * lookup is required and typed, so a layout that lacks an id, or holds a view of another class
 * there, throws before the activity uses any field. unbind clears the same fields and the stored
 * target so the views can be released, and may be called only once.
 */
package com.callevik.android.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public final class SearchAndFiltersActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null afterwards marks the binding as spent.
     */
    private SearchAndFiltersActivity target;

    public SearchAndFiltersActivity_ViewBinding(SearchAndFiltersActivity target, View source) {
        this.target = target;

        // The string argument names the field in the error raised when the view is missing.
        target.filtersToolbarLayout = Utils.findRequiredViewAsType(source, R.id.filters_toolbar_layout, "field 'filtersToolbarLayout'", ConstraintLayout.class);
        target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        target.chatsAndFormsToggleLayout = Utils.findRequiredViewAsType(source, R.id.chats_and_forms_toggle_layout, "field 'chatsAndFormsToggleLayout'", LinearLayout.class);
        target.formsToggleText = Utils.findRequiredViewAsType(source, R.id.formsToggleText, "field 'formsToggleText'", TextView.class);
        target.chatsToggleText = Utils.findRequiredViewAsType(source, R.id.chatsToggleText, "field 'chatsToggleText'", TextView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
        target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.edit_text_search, "field 'editTextSearch'", EditText.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarSubtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'toolbarSubtitle'", TextView.class);
        // Typed as ImageButton, so the layout view with this id must be an ImageButton or a
        // subclass.
        target.editFiltersButton = Utils.findRequiredViewAsType(source, R.id.edit_filters_button, "field 'editFiltersButton'", ImageButton.class);
        target.searchingInsideSelectedFormLayout = Utils.findRequiredViewAsType(source, R.id.searching_inside_selected_form_layout, "field 'searchingInsideSelectedFormLayout'", LinearLayout.class);
        target.selectedFormNameLayout = Utils.findRequiredViewAsType(source, R.id.selected_form_name_layout, "field 'selectedFormNameLayout'", LinearLayout.class);
        target.selectedFormName = Utils.findRequiredViewAsType(source, R.id.selected_form_name, "field 'selectedFormName'", TextView.class);
        // The field is bottomButtonsLayout while the id is bottom_layout, and renaming either side
        // must keep this pairing.
        target.bottomButtonsLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomButtonsLayout'", ConstraintLayout.class);
        // SearchResultsActivity_ViewBinding binds the same save_or_update_filter_button id, each
        // binding against its own layout.
        target.saveOrUpdateFilterButton = Utils.findRequiredViewAsType(source, R.id.save_or_update_filter_button, "field 'saveOrUpdateFilterButton'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchAndFiltersActivity target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so any repeat call takes the throwing branch.
            this.target = null;

            target.filtersToolbarLayout = null;
            target.backButtonToolbar = null;
            target.chatsAndFormsToggleLayout = null;
            target.formsToggleText = null;
            target.chatsToggleText = null;
            target.searchLayout = null;
            target.editTextSearch = null;
            target.toolbarTitle = null;
            target.toolbarSubtitle = null;
            target.editFiltersButton = null;
            target.searchingInsideSelectedFormLayout = null;
            target.selectedFormNameLayout = null;
            target.selectedFormName = null;
            target.bottomButtonsLayout = null;
            target.saveOrUpdateFilterButton = null;
        }
    }
}

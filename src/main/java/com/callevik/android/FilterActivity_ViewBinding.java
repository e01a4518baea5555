/*
 * Connects FilterActivity's view fields to the inflated layout and disconnects them again.
 * ButterKnife.bind finds this class by its name and runs the constructor, and unbind clears the
 * same seven fields.
 */
package com.callevik.android;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilterActivity_ViewBinding implements Unbinder {
    private FilterActivity target;

    /**
     * Each lookup throws when its id is absent from source or the view has another class, so the
     * layout must contain all seven views.
     */
    public FilterActivity_ViewBinding(FilterActivity target, View source) {

        this.target = target;
        target.selectFormTextView = Utils.findRequiredViewAsType(source, R.id.text_view_select, "field 'selectFormTextView'", TextView.class);
        target.closeButton  = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", Button.class);

        target.applyFilterButton = Utils.findRequiredViewAsType(source, R.id.applyFilterButton, "field 'applyFilterButton'", Button.class);
        target.selectedFieldsButton = Utils.findRequiredViewAsType(source, R.id.selected_fields, "field 'selectedFieldsButton'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.allClearFilter = Utils.findRequiredViewAsType(source, R.id.clear_all_filter_button, "field 'allClearFilter'", Button.class);

    }

    /**
     * Nulling target first makes a second unbind throw IllegalStateException instead of clearing
     * twice; a field added to the constructor needs its matching null here.
     */
    @Override
    public void unbind() {

        FilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectFormTextView = null;
        target.closeButton = null;
        target.applyFilterButton = null;
        target.selectedFieldsButton = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.allClearFilter = null;
    }
}

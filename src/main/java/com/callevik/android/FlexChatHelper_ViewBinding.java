/*
 * Binds FlexChatHelper's filter controls to their layout views and releases them on unbind. The
 * constructor groups lookups by part of the filter: content-type labels, date presets with a
 * custom range, text matching, section layouts, a multi-select list, and the action views at the
 * end. unbind walks the same groups in the same order and sets each field to null, so any view
 * added to one method must also be added to the other.
 */
package com.callevik.android;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlexChatHelper_ViewBinding implements Unbinder {
    private FlexChatHelper target;

    /**
     * Each lookup throws when its id is missing from source or the view has a different class; the
     * class passed must match the field's declared type.
     */
    public FlexChatHelper_ViewBinding(FlexChatHelper target, View source) {
        this.target = target;

        // Content-type labels, each a plain TextView read from an id of the same name.
        target.textTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textTextView'", TextView.class);
        target.photos = Utils.findRequiredViewAsType(source, R.id.photos, "field 'photos'", TextView.class);
        target.links = Utils.findRequiredViewAsType(source, R.id.links, "field 'links'", TextView.class);
        target.videos = Utils.findRequiredViewAsType(source, R.id.videos, "field 'videos'", TextView.class);
        target.documents = Utils.findRequiredViewAsType(source, R.id.documents, "field 'documents'", TextView.class);
        target.audios = Utils.findRequiredViewAsType(source, R.id.audios, "field 'audios'", TextView.class);
        target.gifs = Utils.findRequiredViewAsType(source, R.id.gifs, "field 'gifs'", TextView.class);

        // DateType
        target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
        // The preset ranges are TextViews, while fromDate and toDate are RelativeLayout
        // containers; the chosen dates show in startDateTextView and endDateTextView further down.
        target.yesterday = Utils.findRequiredViewAsType(source, R.id.yesterday, "field 'yesterday'", TextView.class);
        target.last7days = Utils.findRequiredViewAsType(source, R.id.last_7_days, "field 'last7days'", TextView.class);
        target.last15days = Utils.findRequiredViewAsType(source, R.id.last_15_days, "field 'last15days'", TextView.class);
        target.last30days = Utils.findRequiredViewAsType(source, R.id.last_30_days, "field 'last30days'", TextView.class);
        target.fromDate = Utils.findRequiredViewAsType(source, R.id.from_date, "field 'fromDate'", RelativeLayout.class);
        target.toDate = Utils.findRequiredViewAsType(source, R.id.to_date, "field 'toDate'", RelativeLayout.class);

        // Contains Layout
        target.containsRadioBtn = Utils.findRequiredViewAsType(source, R.id.contains_radio_btn, "field 'containsRadioBtn'", RadioButton.class);
        // radioGroup is bound as well as its two buttons, so code can read either the group's
        // checked id or each button on its own.
        target.equalsRadioBtn = Utils.findRequiredViewAsType(source, R.id.equals_radio_btn, "field 'equalsRadioBtn'", RadioButton.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.containsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.contains_relative_layout, "field 'containsRelativeLayout'", RelativeLayout.class);

        // Date Relative layout
        target.dateRelativeLayout = Utils.findRequiredViewAsType(source, R.id.date_relative_layout, "field 'dateRelativeLayout'", RelativeLayout.class);

        // Four section containers, each bound as RelativeLayout, so the views under these ids must
        // be that class or a subclass.
        target.chatTypeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.chat_type_relative_layout, "field 'chatTypeRelativeLayout'", RelativeLayout.class);
        target.resultRelativeLayout = Utils.findRequiredViewAsType(source, R.id.result_relative_layout, "field 'resultRelativeLayout'", RelativeLayout.class);
        target.clearFiltersLayout = Utils.findRequiredViewAsType(source, R.id.clear_filters_layout, "field 'clearFiltersLayout'", RelativeLayout.class);
        target.senderRelativelayout = Utils.findRequiredViewAsType(source, R.id.sender_relative_layout, "field 'senderRelativelayout'", RelativeLayout.class);

        // Recycler View
        target.multiSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'multiSelectRecyclerView'", RecyclerView.class);;

        // textViewSelect is read from the text_view_arrow_view id, so field name and id differ;
        // renaming either must keep this pairing.
        target.textViewSelect = Utils.findRequiredViewAsType(source, R.id.text_view_arrow_view, "field 'textViewSelect'", TextView.class);;
        target.startDateTextView = Utils.findRequiredViewAsType(source, R.id.start_date_text_view, "field 'startDateTextView'", TextView.class);
        target.endDateTextView = Utils.findRequiredViewAsType(source, R.id.end_date_text_view, "field 'endDateTextView'", TextView.class);
        target.clearTextView = Utils.findRequiredViewAsType(source, R.id.clearTextView, "field 'clearTextView'", TextView.class);
        // close is read from close_text_view, another place where field name and id differ.
        target.close = Utils.findRequiredViewAsType(source, R.id.close_text_view, "field 'close'", TextView.class);
        target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
    }

    /**
     * Throws IllegalStateException on a second call, because target is nulled before the fields
     * are cleared.
     */
    @Override
    public void unbind() {
        FlexChatHelper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTextView = null;
        target.photos = null;
        target.links = null;
        target.videos = null;
        target.documents = null;
        target.audios = null;
        target.gifs = null;

        target.today = null;
        target.yesterday = null;
        target.last7days = null;
        target.last15days = null;
        target.last30days = null;
        target.fromDate = null;
        target.toDate = null;

        target.containsRadioBtn = null;
        target.equalsRadioBtn = null;
        target.editText = null;
        target.radioGroup = null;
        target.containsRelativeLayout = null;

        target.dateRelativeLayout = null;

        target.chatTypeRelativeLayout = null;
        target.resultRelativeLayout = null;
        target.clearFiltersLayout = null;
        target.senderRelativelayout = null;

        target.multiSelectRecyclerView = null;

        target.textViewSelect = null;
        target.startDateTextView = null;
        target.endDateTextView = null;
        target.clearTextView = null;
        target.close = null;
        target.done = null;
    }
}

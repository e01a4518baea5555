package com.callevik.android.ui.form.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.R;

import binding.ViewFinder;

public class FlexChatHelper_ViewBinding implements Unbinder {
    private FlexChatHelper target;

    /**
     * The quoted string names the field that each lookup fills.
     */
    public FlexChatHelper_ViewBinding(FlexChatHelper target, View source) {
        this.target = target;

        target.textTextView = ViewFinder.findViewAsType(source, R.ViewIds.text, "field 'textTextView'", TextView.class);
        target.photos = ViewFinder.findViewAsType(source, R.ViewIds.photos, "field 'photos'", TextView.class);
        target.links = ViewFinder.findViewAsType(source, R.ViewIds.links, "field 'links'", TextView.class);
        target.videos = ViewFinder.findViewAsType(source, R.ViewIds.videos, "field 'videos'", TextView.class);
        target.documents = ViewFinder.findViewAsType(source, R.ViewIds.documents, "field 'documents'", TextView.class);
        target.audios = ViewFinder.findViewAsType(source, R.ViewIds.audios, "field 'audios'", TextView.class);
        target.gifs = ViewFinder.findViewAsType(source, R.ViewIds.gifs, "field 'gifs'", TextView.class);
        target.today = ViewFinder.findViewAsType(source, R.ViewIds.today, "field 'today'", TextView.class);
        target.yesterday = ViewFinder.findViewAsType(source, R.ViewIds.yesterday, "field 'yesterday'", TextView.class);
        target.last7days = ViewFinder.findViewAsType(source, R.ViewIds.last_7_days, "field 'last7days'", TextView.class);
        target.last15days = ViewFinder.findViewAsType(source, R.ViewIds.last_15_days, "field 'last15days'", TextView.class);
        target.last30days = ViewFinder.findViewAsType(source, R.ViewIds.last_30_days, "field 'last30days'", TextView.class);
        target.fromDate = ViewFinder.findViewAsType(source, R.ViewIds.from_date, "field 'fromDate'", RelativeLayout.class);
        target.toDate = ViewFinder.findViewAsType(source, R.ViewIds.to_date, "field 'toDate'", RelativeLayout.class);
        target.containsRadioBtn = ViewFinder.findViewAsType(source, R.ViewIds.contains_radio_btn, "field 'containsRadioBtn'", RadioButton.class);
        target.equalsRadioBtn = ViewFinder.findViewAsType(source, R.ViewIds.equals_radio_btn, "field 'equalsRadioBtn'", RadioButton.class);
        target.editText = ViewFinder.findViewAsType(source, R.ViewIds.edit_text, "field 'editText'", EditText.class);
        target.radioGroup = ViewFinder.findViewAsType(source, R.ViewIds.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.containsRelativeLayout = ViewFinder.findViewAsType(source, R.ViewIds.contains_relative_layout, "field 'containsRelativeLayout'", RelativeLayout.class);
        target.dateRelativeLayout = ViewFinder.findViewAsType(source, R.ViewIds.date_relative_layout, "field 'dateRelativeLayout'", RelativeLayout.class);
        target.chatTypeRelativeLayout = ViewFinder.findViewAsType(source, R.ViewIds.chat_type_relative_layout, "field 'chatTypeRelativeLayout'", RelativeLayout.class);
        target.resultRelativeLayout = ViewFinder.findViewAsType(source, R.ViewIds.result_relative_layout, "field 'resultRelativeLayout'", RelativeLayout.class);
        target.clearFiltersLayout = ViewFinder.findViewAsType(source, R.ViewIds.clear_filters_layout, "field 'clearFiltersLayout'", RelativeLayout.class);
        target.senderRelativelayout = ViewFinder.findViewAsType(source, R.ViewIds.sender_relative_layout, "field 'senderRelativelayout'", RelativeLayout.class);
        target.multiSelectRecyclerView = ViewFinder.findViewAsType(source, R.ViewIds.recycler_view_multi_select, "field 'multiSelectRecyclerView'", RecyclerView.class);
        target.textViewSelect = ViewFinder.findViewAsType(source, R.ViewIds.text_view_arrow_view, "field 'textViewSelect'", TextView.class);
        target.startDateTextView = ViewFinder.findViewAsType(source, R.ViewIds.start_date_text_view, "field 'startDateTextView'", TextView.class);
        target.endDateTextView = ViewFinder.findViewAsType(source, R.ViewIds.end_date_text_view, "field 'endDateTextView'", TextView.class);
        target.clearTextView = ViewFinder.findViewAsType(source, R.ViewIds.clearTextView, "field 'clearTextView'", TextView.class);
        target.close = ViewFinder.findViewAsType(source, R.ViewIds.close_text_view, "field 'close'", TextView.class);
        target.done = ViewFinder.findViewAsType(source, R.ViewIds.done, "field 'done'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read and cleared before the fields are nulled, so a second unbind() throws
        // instead of running twice.
        FlexChatHelper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the views go once the helper no longer needs them.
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

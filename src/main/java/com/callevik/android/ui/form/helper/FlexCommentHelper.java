package com.callevik.android.ui.form.helper;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.filter2.FilterAdapter;

import com.callevik.android.R;
import com.callevik.android.ui.filter.FilterItemView;

import java.util.ArrayList;

/**
 * Comment filter panel with the same view ids as FlexChatHelper, but with different types for some
 * of them, for example from_date as a LinearLayout.
 */
public class FlexCommentHelper extends LinearLayout {

    @BindView(R.ViewIds.photos)
    TextView photos;

    @BindView(R.ViewIds.links)
    TextView links;

    @BindView(R.ViewIds.videos)
    TextView videos;

    @BindView(R.ViewIds.documents)
    TextView documents;

    @BindView(R.ViewIds.audios)
    TextView audios;

    @BindView(R.ViewIds.gifs)
    TextView gifs;

    // date
    @BindView(R.ViewIds.today)
    TextView today;

    @BindView(R.ViewIds.yesterday)
    TextView yesterday;

    @BindView(R.ViewIds.last_7_days)
    TextView last7days;

    @BindView(R.ViewIds.last_15_days)
    TextView last15days;

    @BindView(R.ViewIds.last_30_days)
    TextView last30days;

    @BindView(R.ViewIds.from_date)
    LinearLayout fromDate;

    @BindView(R.ViewIds.to_date)
    LinearLayout toDate;

    @BindView(R.ViewIds.contains_radio_btn)
    RadioButton containsRadioBtn;

    @BindView(R.ViewIds.equals_radio_btn)
    RadioButton equalsRadioBtn;

    @BindView(R.ViewIds.edit_text)
    EditText editText;

    @BindView(R.ViewIds.radio_group)
    RadioGroup radioGroup;

    @BindView(R.ViewIds.contains_relative_layout)
    RelativeLayout containsRelativeLayout;

    @BindView(R.ViewIds.date_relative_layout)
    RelativeLayout dateRelativeLayout;

    @BindView(R.ViewIds.chat_type_relative_layout)
    RelativeLayout chatTypeRelativeLayout;

    @BindView(R.ViewIds.result_relative_layout)
    RelativeLayout resultRelativeLayout;

    @BindView(R.ViewIds.clear_filters_layout)
    RelativeLayout clearFiltersLayout;

    @BindView(R.ViewIds.sender_relative_layout)
    RelativeLayout senderRelativelayout;

    @BindView(R.ViewIds.recycler_view_multi_select)
    RecyclerView multiSelectRecyclerView;

    @BindView(R.ViewIds.text_view_arrow_view)
    TextView textViewSelect;

    @BindView(R.ViewIds.customDate)
    TextView customDate;

    @BindView(R.ViewIds.clearTextView)
    TextView clearAllTextView;

    @BindView(R.ViewIds.cancel)
    TextView cancel;

    @BindView(R.ViewIds.done)
    TextView done;

    FilterAdapter filterAdapter;

    /**
     * Closes every filter item except the one at selectedPosition. An index that matches no item,
     * such as -1, closes them all.
     */
    private void setOpenFalseForOtherExceptThisPosition(int selectedPosition) {
        ArrayList<FilterItemView> filterItemViews = filterAdapter.getFilterItems();
        for (int x = 0; x < filterItemViews.size(); x++) {
            if (selectedPosition != x) {
                FilterItemView filterItemView = filterItemViews.get(x);
                // An item left half-open goes back to its status from before it was opened:
                // "selected" keeps the up arrow, any other status becomes "not selected" with the
                // arrow down.
                if(filterItemView.getMode().equals("to be selected")) {
                    if(filterItemView.getBeforeOpenedStatus().equals("selected")) {
                        filterItemView.setMode("selected");
                        filterItemView.setArrowUp(true);
                    } else {
                        filterItemView.setMode("not selected");
                        filterItemView.setArrowUp(false);
                    }
                }
                // Every other item is closed, whatever its mode.
                filterItemView.setOpen(false);
            }
        }
        // The updated items are handed back so the adapter redraws them.
        filterAdapter.refreshFilterItems(filterItemViews);
    }

    protected FlexCommentHelper() {
        super(null);
    }
}

/*
 * Filter panel with ButterKnife-annotated fields for media type, date range, contains or equals
 * text match and multi-select controls, plus a FilterAdapter of filter chips. Its one method
 * closes every chip except the selected one, restoring each pending chip to its earlier state,
 * then hands the list back to the adapter.
 */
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

public class FlexCommentHelper extends LinearLayout {

    @BindView(R.id.photos)
    TextView photos;

    @BindView(R.id.links)
    TextView links;

    @BindView(R.id.videos)
    TextView videos;

    @BindView(R.id.documents)
    TextView documents;

    @BindView(R.id.audios)
    TextView audios;

    @BindView(R.id.gifs)
    TextView gifs;

    // date
    @BindView(R.id.today)
    TextView today;

    @BindView(R.id.yesterday)
    TextView yesterday;

    @BindView(R.id.last_7_days)
    TextView last7days;

    @BindView(R.id.last_15_days)
    TextView last15days;

    @BindView(R.id.last_30_days)
    TextView last30days;

    /**
     * fromDate and toDate are LinearLayouts here, while FlexChatHelper binds the same ids as
     * RelativeLayouts.
     */
    @BindView(R.id.from_date)
    LinearLayout fromDate;

    @BindView(R.id.to_date)
    LinearLayout toDate;

    @BindView(R.id.contains_radio_btn)
    RadioButton containsRadioBtn;

    @BindView(R.id.equals_radio_btn)
    RadioButton equalsRadioBtn;

    @BindView(R.id.edit_text)
    EditText editText;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.contains_relative_layout)
    RelativeLayout containsRelativeLayout;

    @BindView(R.id.date_relative_layout)
    RelativeLayout dateRelativeLayout;

    @BindView(R.id.chat_type_relative_layout)
    RelativeLayout chatTypeRelativeLayout;

    @BindView(R.id.result_relative_layout)
    RelativeLayout resultRelativeLayout;

    @BindView(R.id.clear_filters_layout)
    RelativeLayout clearFiltersLayout;

    @BindView(R.id.sender_relative_layout)
    RelativeLayout senderRelativelayout;

    @BindView(R.id.recycler_view_multi_select)
    RecyclerView multiSelectRecyclerView;

    @BindView(R.id.text_view_arrow_view)
    TextView textViewSelect;

    @BindView(R.id.customDate)
    TextView customDate;

    @BindView(R.id.clearTextView)
    TextView clearAllTextView;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.done)
    TextView done;

    /**
     * Must be set before setOpenFalseForOtherExceptThisPosition runs, since that method reads the
     * adapter's items.
     */
    FilterAdapter filterAdapter;

    /**
     * Walks all adapter items by index and leaves the chip at selectedPosition untouched. A chip
     * in "to be selected" mode goes back to "selected" with the arrow up if getBeforeOpenedStatus
     * was "selected", otherwise to "not selected" with the arrow down; other chips are only
     * closed. Example: with three chips and selectedPosition 1, chips 0 and 2 end with
     * setOpen(false).
     */
    private void setOpenFalseForOtherExceptThisPosition(int selectedPosition) {
        ArrayList<FilterItemView> filterItemViews = filterAdapter.getFilterItems();
        for (int x = 0; x < filterItemViews.size(); x++) {
            if (selectedPosition != x) {
                FilterItemView filterItemView = filterItemViews.get(x);
                if(filterItemView.getMode().equals("to be selected")) {
                    if(filterItemView.getBeforeOpenedStatus().equals("selected")) {
                        filterItemView.setMode("selected");
                        filterItemView.setArrowUp(true);
                    } else {
                        filterItemView.setMode("not selected");
                        filterItemView.setArrowUp(false);
                    }
                }
                filterItemView.setOpen(false);
            }
        }
        // The updated list goes back through refreshFilterItems so the adapter shows the new
        // modes.
        filterAdapter.refreshFilterItems(filterItemViews);
    }

    protected FlexCommentHelper() {
        super(null);
    }
}

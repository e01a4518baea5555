/*
 * Binds one date-range filter row from a list of search queries by adding a DatePickerLayout to
 * the item's container. bind reads the query at the given position, shows its title and either its
 * stored from/to range or its named period, and wires the clear, remove and pick actions. A picked
 * range is written back into that same SearchQuery object, so the caller's filterList holds the
 * edit. bind adds a view without removing old ones, so clearView must run before a holder is
 * rebound.
 */
package com.callevik.android.viewholders

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.android.R
import com.callevik.android.ui.delete.DateRangePickerDialogFragment
import com.callevik.android.ui.delete.DeleteChatsListener
import com.callevik.android.ui.search.SearchQuery
import com.callevik.android.widgets.ActionListener
import com.callevik.android.widgets.DatePickerLayout
import com.callevik.android.widgets.DismissListener
import com.callevik.android.widgets.OnRetryListener
import app.util.Checks
import java.util.ArrayList
import java.util.Date
import java.util.UUID

class TimeStampFormFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bound by ButterKnife in init, before bind or clearView use it.
     */
    @BindView(R.id.parent_linear_layout)
    lateinit var parentLinearLayout: LinearLayout

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Reassigned on every bind; the listeners read this property when they fire, so they act on
     * the most recently bound layout.
     */
    lateinit var datePickerLayout: DatePickerLayout

    fun bind(
        filterList: ArrayList<SearchQuery>,
        activity: Activity,
        searchFilterInterface: DeleteChatsListener,
        groupId: UUID?,
        position: Int
    ) {
        val searchQuery = filterList[position]
        val modelSchemaProperty = searchQuery.modelSchemaProperty
        datePickerLayout = DatePickerLayout(activity, searchQuery, searchFilterInterface, filterList)
        parentLinearLayout.addView(datePickerLayout)
        // A missing title shows as an empty string.
        if (Checks.isNotEmpty(modelSchemaProperty.localisedTitle)) {
            datePickerLayout!!.setMainTitle(modelSchemaProperty.localisedTitle)
        } else {
            datePickerLayout!!.setMainTitle("")
        }
        // A stored range wins over a period: from and to are millisecond strings parsed with
        // toLong, so "1000" becomes 1000L. The period is used only when either bound is empty.
        if (Checks.isNotEmpty(searchQuery.operator) && searchQuery.operator == SearchQuery.RANGE) {
            if (Checks.isNotEmpty(searchQuery.from) && Checks.isNotEmpty(searchQuery.to)) {
                datePickerLayout!!.setDateRange(
                    Date(searchQuery.from.toLong()).time,
                    Date(searchQuery.to.toLong()).time
                )
            } else if (Checks.isNotEmpty(searchQuery.period)) {
                datePickerLayout!!.setSelectedDateType(searchQuery.period)
            }
        }
        datePickerLayout!!.setOnClearDateTextViewClickListener(object : ActionListener {
            override fun onAction() {
                datePickerLayout!!.clearFilters()
            }
        })
        datePickerLayout!!.setOnRemoveFilterTextViewClickListener(object : OnRetryListener {
            override fun onRetry() {
                // Passes the position captured at bind time; the listener decides what removal
                // means.
                searchFilterInterface.onIndexSelected(position)
            }
        })
        datePickerLayout!!.setOnDatePickerClickListener(object : DismissListener {
            override fun onDismiss() {
                // The current from and to strings are passed so the dialog can open on the
                // existing range.
                DateRangePickerDialogFragment.showWithRange(
                    activity,
                    { from, to ->
                        // Only a complete range replaces the current filter
                        if (null != from && null != to) {
                            datePickerLayout!!.clearFilters()
                            datePickerLayout!!.setDateRange(from.time, to.time)
                            // Setting RANGE with millisecond strings lets a later bind restore
                            // this range through the toLong branch above.
                            searchQuery.operator = SearchQuery.RANGE
                            searchQuery.from = from.time.toString()
                            searchQuery.to = to.time.toString()
                        }
                    },
                    searchQuery.from, searchQuery.to
                )
            }
        })

    }

    /**
     * Removes every DatePickerLayout added by earlier bind calls.
     */
    fun clearView() {
        if (Checks.isNotNull(parentLinearLayout)) {
            parentLinearLayout.removeAllViews()
        }
    }


}

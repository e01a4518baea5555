/*
 * Builds a date filter panel with a title, a row of five preset pills inflated into a
 * FlexboxLayout, a start and end date label, and optional clear and remove-filter actions. Tapping
 * a pill toggles its highlight through selectedPill and updates the matching boolean flag and
 * period code. When the panel was built with a SearchQuery, a listener and a filter list, it also
 * writes the period into that query and passes the list to onQueriesUpdated. setSelectedDateType
 * restores a stored code and rebuilds the pills, while clearFilters wipes the selection state and
 * the query's date fields. initView binds the views with ButterKnife, so every other method relies
 * on it having run, and both constructors call it first.
 */
package com.callevik.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.datetime.DateUtils2
import app.util.Checks
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.R
import com.callevik.android.ui.delete.DeleteChatsListener
import com.callevik.android.ui.search.SearchQuery

class DatePickerLayout : LinearLayout {


    @BindView(R.id.date_flexLayout)
    lateinit var dateFlexLayout: FlexboxLayout


    @BindView(R.id.main_title)
    lateinit var mainTitle: TextView


    /**
     * Holds the period code of the active preset (TODAY, YESTERDAY, WTD, MTD or YTD), or empty
     * when no preset is active.
     */
    var period: String = ""
        private set

    @BindView(R.id.clear_date_textview)
    lateinit var clearDateTextView: TextView

    @BindView(R.id.remove_filter)
    lateinit var removeFilterTextView: TextView

    @BindView(R.id.select_date_picker)
    lateinit var selectDatePicker: TextView

    /**
     * Both setDateClickListeners and setSelectedDateType set at most one of these five flags to
     * true and clear the rest.
     */
    var todaySelected=false

    var yesterdaySelected=false

    var thisWeekSelected=false

    var thisMonthSelected=false

    var thisYearSelected=false

    /**
     * Holds the display text of the highlighted pill, which is compared with each pill's label;
     * empty means no pill is highlighted.
     */
    private var selectedPill:String=""

    /**
     * Holds the range bounds as decimal strings of the millisecond values given to setDateRange;
     * choosing a preset or clearing filters empties them.
     */
    var startDate:String=""
        private set

    var endDate:String=""
        private set

    /**
     * These three stay null with the one-argument constructor, so pill taps then change only this
     * view's own state.
     */
    private var searchQuery:SearchQuery?=null
    private var searchFilterInterface:DeleteChatsListener?=null
    private var filterList:ArrayList<SearchQuery>?=null

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * initView runs before the search fields are assigned, which works because addDatePills reads
     * none of them.
     */
    constructor(context: Context, searchQuery: SearchQuery, searchFilterInterface: DeleteChatsListener, filterList: ArrayList<SearchQuery>) : super(context) {
        initView()
        this.searchQuery=searchQuery
        this.searchFilterInterface=searchFilterInterface
        this.filterList=filterList
    }

    private fun initView() {
        val rootView = LayoutInflater.from(context).inflate(
                R.layout.date_picker_layout, this
        )
        ButterKnife.bind(this, rootView)
        mainTitle.text = context.getString(R.string.select_date)
        // The clear and remove-filter actions stay hidden until a listener is registered through
        // their setters.
        removeFilterTextView.visibility = View.GONE
        clearDateTextView.visibility=View.GONE
        addDatePills()
    }

    private fun addDatePills() {
        val dates = listOf(context.getString(R.string.today),
                context.getString(R.string.yesterday),
                context.getString(R.string.this_week),
                context.getString(R.string.this_month),
                context.getString(R.string.this_year))
        // Removing the old children first lets clearFilters and setSelectedDateType call this
        // again without duplicating pills.
        dateFlexLayout.removeAllViews()
        // Each pill captures its list index, which later picks the branch in
        // setDateClickListeners, so this order must match that when block: 0 is today through 4 is
        // this year.
        for (i in dates.indices) {
            val displayItem = dates[i]
            // attachToRoot is false, so the inflated pill root is returned and then added
            // explicitly on the next line.
            val childLayout = LayoutInflater.from(context).inflate(R.layout.pill_design_item, dateFlexLayout, false)
            val buttonText = childLayout.findViewById<TextView>(R.id.buttonText)
            dateFlexLayout.addView(childLayout)
            if (Checks.isNotEmpty(selectedPill) && displayItem == selectedPill) {
                stylePill(buttonText, R.color.Green500, R.drawable.round_pill_green_background)
            } else {
                stylePill(buttonText, R.color.colorTextPrimary, R.drawable.round_pill_white_background)
            }
            buttonText.text = displayItem
            buttonText.setOnClickListener(OnClickListener { v -> onPillClicked(displayItem, i, v) })
        }
        dateFlexLayout.visibility = View.VISIBLE
    }

    private fun onPillClicked(displayItem: String, index: Int, view: View) {
        // Every pill is visited, not only the tapped view, so the previous highlight is cleared in
        // the same pass.
        for (i in 0 until dateFlexLayout.childCount) {
            // Each pill layout's root must be a ConstraintLayout whose first child is the label
            // TextView; any other structure in pill_design_item makes these casts throw.
            val constraintLayout = dateFlexLayout.getChildAt(i) as ConstraintLayout
            val item = constraintLayout.getChildAt(0) as TextView
            if (Checks.isNotNull(item)) {
                if (item.text.toString() == displayItem) {
                    // Tapping the highlighted pill again removes its highlight: with Today
                    // selected, a second tap sets selectedPill to empty and styles it white.
                    if (selectedPill!=displayItem) {
                        selectedPill = displayItem
                        stylePill(item, R.color.Green500, R.drawable.round_pill_green_background)
                    } else {
                        selectedPill = ""
                        stylePill(item, R.color.colorTextPrimary, R.drawable.round_pill_white_background)
                    }
                } else {
                    stylePill(item, R.color.colorTextPrimary, R.drawable.round_pill_white_background)
                }
            }
        }
       // The flags toggle separately from selectedPill, so the two stay in step only if they
       // started in step.
       setDateClickListeners(index)
    }

    private fun onClearDateClicked(clearDateTextViewClickListener: ActionListener, view: View) {
        clearDateTextViewClickListener.onAction()
    }

    private fun onDatePickerClicked(datePickerClickListener: DismissListener, view: View) {
        if (Checks.isNotNull(datePickerClickListener)) {
            datePickerClickListener.onDismiss()
        }
    }

    private fun onRemoveFilterClicked(removeFilterTextViewClickListener: OnRetryListener, view: View) {
        if (Checks.isNotNull(removeFilterTextViewClickListener)) {
            removeFilterTextViewClickListener.onRetry()
        }
    }


    private fun stylePill(view: TextView, textColorId: Int, backgroundId: Int) {
        view.setTextColor(ContextCompat.getColor(context, textColorId))
        view.background = ContextCompat.getDrawable(context, backgroundId)
    }

    private  fun resetDateLabel() {
        // This runs whenever a preset is chosen, so a custom range and a preset are never shown
        // together.
        selectDatePicker.text = "Start Date - End Date"
        startDate=""
        endDate=""
    }

    private fun setDateClickListeners(index:Int) {
        // toggles the pill at the given index and clears the other selections
        when (index) {
            // With nothing selected, tapping This week (index 2) sets thisWeekSelected, sets
            // period to WTD and resets the date label. A second tap clears only the flag and
            // period and leaves the label as it is.
            0 -> if (Checks.isFalse(todaySelected)) {
                todaySelected = true
                yesterdaySelected = false
                thisWeekSelected = false
                thisMonthSelected = false
                thisYearSelected = false
                period = "TODAY"
                resetDateLabel()
            }
            else {
                todaySelected=false
                period=""
            }
            1 -> if (Checks.isFalse(yesterdaySelected)) {
                yesterdaySelected = true
                todaySelected = false
                thisWeekSelected = false
                thisMonthSelected = false
                thisYearSelected = false
                period = "YESTERDAY"
                resetDateLabel()
            }
            else {
                yesterdaySelected=false
                period=""
            }
            2 -> if (Checks.isFalse(thisWeekSelected)) {
                thisWeekSelected = true
                todaySelected = false
                yesterdaySelected = false
                thisMonthSelected = false
                thisYearSelected = false
                period = "WTD"
                resetDateLabel()
            }
            else {
                thisWeekSelected=false
                period=""
            }
            3 ->if (Checks.isFalse(thisMonthSelected)){
                thisMonthSelected=true
                yesterdaySelected=false
                todaySelected=false
                thisWeekSelected=false
                thisYearSelected=false
                period="MTD"
                resetDateLabel()
            }
            else {
                thisMonthSelected=false
                period=""
            }
            4 ->if (Checks.isFalse(thisYearSelected)) {
                thisYearSelected = true
                todaySelected = false
                yesterdaySelected = false
                thisWeekSelected = false
                thisMonthSelected = false
                period="YTD"
                resetDateLabel()
            }
            else {
                thisYearSelected=false
                period=""
            }
        }
        // The query is updated only when all three constructor extras exist and Checks.hasItems
        // accepts filterList. A preset replaces any custom range: from and to become null, the
        // operator becomes RANGE, and period carries the code, or an empty string after a
        // deselect.
        if (Checks.isNotNull(searchQuery) && Checks.isNotNull(searchFilterInterface) && Checks.hasItems(filterList)) {
            searchQuery?.from=null
            searchQuery?.to=null
            searchQuery?.operator= SearchQuery.RANGE
            searchQuery?.period=period
            searchFilterInterface?.onQueriesUpdated(filterList)
        }
    }

    fun clearFilters() {
        selectedPill=""
        todaySelected=false
        yesterdaySelected=false
        thisWeekSelected=false
        thisMonthSelected=false
        thisYearSelected=false
        period=""
        // The query's date fields are nulled here, but no listener is notified, so the caller must
        // pass the change on.
        if (Checks.isNotNull(searchQuery)) {
            searchQuery?.operator=null
            searchQuery?.from=null
            searchQuery?.to=null
            searchQuery?.period=null
        }
        resetDateLabel()
        // Rebuilding with an empty selectedPill draws every pill in the white style.
        addDatePills()


    }

    @SuppressLint("SetTextI18n")
    fun setDateRange(startMillis: Long, endMillis: Long) {
        // Only the stored strings and the label change; the pill flags and period keep their
        // current values.
        startDate=startMillis.toString()
        endDate=endMillis.toString()
        val displayValue=DateUtils2.formatDate("dd MMM yyyy", startMillis) + " ~ " + DateUtils2.formatDate("dd MMM yyyy", endMillis)
        selectDatePicker.text=displayValue
    }

    fun setOnClearDateTextViewClickListener(clearDateTextViewClickListener: ActionListener) {
        clearDateTextView.visibility=View.VISIBLE
        clearDateTextView.setOnClickListener { view -> onClearDateClicked(clearDateTextViewClickListener, view) }
    }

    fun setOnDatePickerClickListener(datePickerClickListener: DismissListener) {
        // Unlike the other two actions, the date picker label is never hidden, so only its
        // listener is attached.
        selectDatePicker.setOnClickListener { view -> onDatePickerClicked(datePickerClickListener, view) }
    }

    fun setOnRemoveFilterTextViewClickListener(removeFilterTextViewClickListener: OnRetryListener) {
        removeFilterTextView.visibility=View.VISIBLE
        removeFilterTextView.setOnClickListener { view -> onRemoveFilterClicked(removeFilterTextViewClickListener, view) }
    }


    /**
     * The codes here must match those set in setDateClickListeners. An unknown code highlights no
     * pill but is still stored as period. Only the matching flag is set; the others are cleared.
     */
    fun setSelectedDateType(period: String) {
        todaySelected = false
        yesterdaySelected = false
        thisWeekSelected = false
        thisMonthSelected = false
        thisYearSelected = false
        when (period) {
            "TODAY" -> {
                todaySelected = true
                selectedPill = context.getString(R.string.today)
            }
            "YESTERDAY" -> {
                yesterdaySelected = true
                selectedPill = context.getString(R.string.yesterday)
            }
            "WTD" -> {
                thisWeekSelected = true
                selectedPill = context.getString(R.string.this_week)
            }
            "MTD" -> {
                thisMonthSelected = true
                selectedPill = context.getString(R.string.this_month)
            }
            "YTD" -> {
                thisYearSelected = true
                selectedPill = context.getString(R.string.this_year)
            }
            else -> selectedPill=""
        }
        this.period=period
        // The highlight is applied by this rebuild, because setting selectedPill alone does not
        // restyle existing views.
        addDatePills()
    }

    fun setMainTitle(mainTitle: String) {
        this.mainTitle.text=mainTitle
    }


}

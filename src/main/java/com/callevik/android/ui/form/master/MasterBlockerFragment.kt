/*
 * Shows one status row per master-data field of a form, starts a sync for each row, and then
 * redraws the rows from SchemaPropertyHolder events posted on the event bus. onCreate reads the
 * arguments first, loading the form and its field list, and registers for events; onCreateView
 * then builds the rows and wires the continue button, which opens the form submission screen and
 * closes this one. Each row is tagged with its field name, and handleSyncStatus uses that tag to
 * find the row for an event and choose the error, progress or success look. syncedFieldNames
 * counts the distinct fields that have reported success. When that count reaches the number of
 * rows, the success layout replaces the syncing layout after a delay.
 */
package com.callevik.android.ui.form.master

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.util.Checks

import butterknife.BindView
import butterknife.ButterKnife

import app.events.SchemaPropertyHolder

import app.masterform.MasterBlockerBaseFragment

import app.formfields.FormFieldUtils

import app.util3.DateUtils2 as DateHelper
import app.util3.UiUtils

import navigation.AppContainer
import de.greenrobot.event.EventBus as EventDispatcher
import logging.Logger

import com.callevik.android.R
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.form.SubmitFormActivity

import java.util.ArrayList
import java.util.Date
import java.util.UUID

class MasterBlockerFragment : MasterBlockerBaseFragment() {

    /**
     * addSyncItems and retrySync send every sync request through this presenter, so it must be
     * assigned before onCreateView runs.
     */
    lateinit var masterBlockerFragmentPresenter: MasterBlockerFragmentPresenter<Any>
    lateinit var modelForm: ModelForm
    /**
     * Stays null when the arguments hold no builder; the continue button then creates a fresh
     * create-answer builder instead.
     */
    private var intentBuilder: SubmitFormActivity.IntentBuilder? = null
    lateinit var formId: UUID
    /**
     * The fields that get a status row. Its size is the target that syncedFieldNames must reach
     * before the success layout is shown.
     */
    lateinit var masterBlockerUiFieldsSchemaProperty: ArrayList<ModelSchemaProperty>
    @BindView(R.id.container_for_field)
    lateinit var containerForField: LinearLayout
    @BindView(R.id.continue_button)
    lateinit var continueButton: Button
    @BindView(R.id.successLayout)
    lateinit var successLayout: LinearLayout
    @BindView(R.id.syncingLayout)
    lateinit var syncingLayout: ConstraintLayout
    /**
     * Holds each field name at most once, no matter how many success events that field sends.
     */
    private val syncedFieldNames = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before registering, so modelForm and the field list are set before any event can
        // reach onEventMainThread.
        readArguments()
        EventDispatcher.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_master_blocker, container, false)
        ButterKnife.bind(this, view)
        // Stays hidden until handleSyncStatus has counted every field as synced.
        successLayout.visibility = View.GONE

        continueButton.setOnClickListener { view1 ->
            if (Checks.isNotNull(intentBuilder)) {
                intentBuilder?.setActivity(UiUtils.unwrapContext(context) as Activity)
                SubmitFormActivity.launch(intentBuilder!!)
            } else {
                SubmitFormActivity.launch(
                    SubmitFormActivity.IntentBuilder(
                        SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                        UiUtils.unwrapContext(context) as Activity,
                        modelForm.groupId, modelForm.formId
                    )
                        .setRequestCode(2004)
                )
            }
            // Closing this activity after the launch takes the blocker screen off the back stack.
            requireActivity().finish()
        }
        // Adding the rows also starts one sync per field, so the sync status events only begin
        // after the view exists.
        addSyncItems()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate, so the bus stops delivering events to a destroyed
        // fragment.
        EventDispatcher.getDefault().unregister(this)
    }

    /**
     * The event bus calls this on the main thread. An event with a null uuid applies to any form;
     * an event with a uuid is handled only if it matches this form's id. enabled means synced,
     * visible means a sync is running, count is the progress percentage and timestamp is the last
     * sync time.
     */
    fun onEventMainThread(eventFormMasterDataFromServerIsRendered: SchemaPropertyHolder) {
        if (eventFormMasterDataFromServerIsRendered.uuid == null || modelForm.formId == eventFormMasterDataFromServerIsRendered.uuid) {
            val isSynced: Boolean = eventFormMasterDataFromServerIsRendered.enabled
            val isSyncingProgress: Boolean = eventFormMasterDataFromServerIsRendered.visible
            val property: ModelSchemaProperty =
                eventFormMasterDataFromServerIsRendered.property
            val masterProgressPercentage: Int = eventFormMasterDataFromServerIsRendered.count
            val key: String? = eventFormMasterDataFromServerIsRendered.title
            val lastSyncedDatetimeInMilis: Long? = eventFormMasterDataFromServerIsRendered.timestamp
            Logger.debug(
                "FDFDFD",
                "isSyncing: $isSyncingProgress, key: ${property.fieldCompositeKey}, progress: $masterProgressPercentage"
            )
            handleSyncStatus(
                isSynced,
                isSyncingProgress,
                property,
                masterProgressPercentage,
                key,
                lastSyncedDatetimeInMilis
            )
        }
    }

    /**
     * Inflates one master_sync_item per field, titles it with the master name, and shows it at 0
     * percent with the progress bar visible. Each row is tagged, added to the container, and only
     * then is its sync started.
     */
    private fun addSyncItems() {
        for (property in masterBlockerUiFieldsSchemaProperty) {
            val syncStatusLayout = LayoutInflater.from(UiUtils.unwrapContext(context))
                .inflate(R.layout.master_sync_item, null, false)
            val displayTitle = syncStatusLayout.findViewById<TextView>(R.id.master_data_name)
            displayTitle.text = "Master Data - ${property.masterName}"
            val syncTextViewContainer =
                syncStatusLayout.findViewById<RelativeLayout>(R.id.relative_layout_sync_text_view_container)
            val syncTextView = syncStatusLayout.findViewById<TextView>(R.id.text_view_sync)
            val masterProgressBar =
                syncStatusLayout.findViewById<ProgressBar>(R.id.horizontal_progress_bar)
            val subTextView = syncStatusLayout.findViewById<TextView>(R.id.sub_text)
            val retryTextView = syncStatusLayout.findViewById<TextView>(R.id.retry_text_view)
            // The "%)" suffix is appended after the formatted resource; showSyncProgress builds
            // the same text with the real percentage.
            syncTextView.text = StringBuilder().append(getString(R.string.Syncing_remote_datas, "0"))
                .append("%)").toString()
            masterProgressBar.visibility = View.VISIBLE
            // The field name tag lets sync events find this row again
            syncStatusLayout.tag = property.fieldName

            containerForField.addView(syncStatusLayout)

            // The row is added before the sync starts, so the lookup by tag can find it when
            // status events arrive.
            masterBlockerFragmentPresenter.syncMasterData(property, modelForm)

        }
    }

    /**
     * Arguments are required for the fragment to work. "formId" must be a valid UUID string,
     * because UUID.fromString throws on a malformed or missing value.
     */
    private fun readArguments() {
        if (arguments != null) {
            // The builder is taken only when it is present; otherwise intentBuilder stays null.
            if (Checks.isNotNull(arguments?.getSerializable("intentBuilder"))) {
                intentBuilder =
                    arguments?.getSerializable("intentBuilder") as SubmitFormActivity.IntentBuilder?
            }
            formId = UUID.fromString(arguments?.getString("formId"))
            // The form is loaded by id, and its stored schema is converted into a
            // ModelSchemaProperty tree by the application's object mapper.
            modelForm = AppContainer.getInstance().getFormDao().findByFormId(formId)
            val schema: ModelSchemaProperty = ApplicationFile.getInstance().objectMapper.convertValue(
                modelForm.schema,
                ModelSchemaProperty::class.java
            )
            // The fields collected from that schema are the ones that each get a row in
            // addSyncItems.
            val visibleFields =
                FormFieldUtils.collectSectionProperties(schema, modelForm, null)
            masterBlockerUiFieldsSchemaProperty = visibleFields
        }
    }

    /**
     * Draws a row in its syncing state: yellow text and background, the bar set to the percentage,
     * and the retry and sub text hidden. For example, 45 gives the resource formatted with "45"
     * followed by "%)".
     */
    private fun showSyncProgress(
        syncTextView: TextView,
        retryTextView: TextView,
        syncTextViewContainer: RelativeLayout,
        subTextView: TextView,
        masterProgressBar: ProgressBar,
        masterProgressPercentage: Int
    ) {
        // Views are changed only while the fragment is attached and has an activity and a context;
        // otherwise the event is dropped for this row.
        if (getBaseActivity() != null && isAdded && UiUtils.unwrapContext(context) != null) {
            subTextView.visibility = View.GONE
            retryTextView.visibility = View.GONE
            masterProgressBar.progress = masterProgressPercentage
            masterProgressBar.visibility = View.VISIBLE
            syncTextView.setTextColor(
                UiUtils.unwrapContext(context).resources.getColor(R.color.Yellow600)
            )
            // Clears any check icon left over from an earlier showSyncSuccess on the same row.
            syncTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            syncTextView.text = StringBuilder().append(
                getString(
                    R.string.Syncing_remote_datas,
                    Integer.toString(masterProgressPercentage)
                )
            )
                .append("%)").toString()
            if (UiUtils.unwrapContext(context) != null && UiUtils.unwrapContext(context).resources != null) {
                syncTextViewContainer.visibility = View.VISIBLE
                syncTextViewContainer.background = UiUtils.unwrapContext(context).resources.getDrawable(
                    R.drawable.non_section_field_inside_yellow_background
                )
            }
        }
    }

    /**
     * Draws a row in its failed state: red error text, retry shown, progress bar hidden and a red
     * background.
     */
    private fun showSyncError(
        lastSyncedDatetimeInMilis: Long?,
        syncTextView: TextView,
        retryTextView: TextView,
        syncTextViewContainer: RelativeLayout,
        subTextView: TextView,
        masterProgressBar: ProgressBar,
        title: String?,
        property: ModelSchemaProperty
    ) {
        if (getBaseActivity() != null && isAdded && UiUtils.unwrapContext(context) != null) {
            syncTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            syncTextView.visibility = View.VISIBLE
            retryTextView.visibility = View.VISIBLE
            masterProgressBar.visibility = View.GONE
            syncTextView.setText(R.string.error_in_remote_data_sync)
            syncTextView.setTextColor(
                UiUtils.unwrapContext(context).resources.getColor(R.color.Red600)
            )
            // The last-synced line is shown only when Checks.isNonZeroLong accepts the timestamp;
            // otherwise it is hidden. The time is formatted by formatDateTime and then passed
            // through convertDateFormat(true, ...).
            if (Checks.isNonZeroLong(lastSyncedDatetimeInMilis)) {
                subTextView.setTextColor(
                    UiUtils.unwrapContext(context).resources.getColor(R.color.Red600)
                )
                val lastSyncedAt = DateHelper().formatDateTime(Date(lastSyncedDatetimeInMilis!!))
                subTextView.text = getString(
                    R.string.last_synced_at_with_time,
                    DateHelper().convertDateFormat(true, lastSyncedAt)
                )
                subTextView.visibility = View.VISIBLE
            } else {
                subTextView.visibility = View.GONE
            }
            retryTextView.setText(R.string.retry)
            if (UiUtils.unwrapContext(context) != null && UiUtils.unwrapContext(context).resources != null) {
                syncTextViewContainer.visibility = View.VISIBLE
                syncTextViewContainer.background = UiUtils.unwrapContext(context).resources.getDrawable(
                    R.drawable.red_square_background
                )
            }

            // The listener is set again on every error, so retry always restarts the property from
            // the latest event for this row.
            retryTextView.setOnClickListener { view -> retrySync(property, view) }
        }
    }

    /**
     * Starts the same sync again through the presenter. Its outcome comes back through the bus
     * events, just as the first attempt did.
     */
    private fun retrySync(modelSchemaProperty: ModelSchemaProperty, view: View?) {
        masterBlockerFragmentPresenter.syncMasterData(modelSchemaProperty, modelForm)
    }

    /**
     * Finds the event's row by its fieldName tag and picks a look from the two flags. Not synced
     * and not syncing shows the error look. Not synced but syncing shows progress. Synced and not
     * syncing shows success. Synced and syncing together changes nothing. The completion check
     * then runs after every event.
     */
    private fun handleSyncStatus(
        isSynced: Boolean,
        isSyncingProgress: Boolean,
        property: ModelSchemaProperty,
        masterProgressPercentage: Int,
        key: String?,
        lastSyncedDatetimeInMilis: Long?
    ) {
        // Only events for fields that have a row from addSyncItems are expected here, because the
        // lookup is by the tag set there.
        val fieldContainer = containerForField.findViewWithTag<View>(property.fieldName)
        val syncTextViewContainer =
            fieldContainer.findViewById<RelativeLayout>(R.id.relative_layout_sync_text_view_container)
        // The child views are looked up inside the sync container rather than in the whole row.
        val syncTextView = syncTextViewContainer.findViewById<TextView>(R.id.text_view_sync)
        val subTextView = syncTextViewContainer.findViewById<TextView>(R.id.sub_text)
        val retryTextView = syncTextViewContainer.findViewById<TextView>(R.id.retry_text_view)
        val masterProgressBar =
            syncTextViewContainer.findViewById<ProgressBar>(R.id.horizontal_progress_bar)
        if (Checks.not(isSynced) && Checks.not(isSyncingProgress)) {
            showSyncError(
                lastSyncedDatetimeInMilis,
                syncTextView,
                retryTextView,
                syncTextViewContainer,
                subTextView,
                masterProgressBar,
                key,
                property
            )
        } else if (Checks.not(isSynced) && Checks.isTrue(isSyncingProgress)) {
            showSyncProgress(
                syncTextView,
                retryTextView,
                syncTextViewContainer,
                subTextView,
                masterProgressBar,
                masterProgressPercentage
            )
            Logger.debug("Master_Sync", "handleSync Syncing")
        } else if (Checks.isTrue(isSynced) && Checks.not(isSyncingProgress)) {
            // One entry is added per synced field, however often it reports synced. The check below
            // compares this count with the number of rows.
            if (!syncedFieldNames.contains(property.fieldName)) {
                syncedFieldNames.add(property.fieldName)
            }
            showSyncSuccess(
                syncTextView,
                retryTextView,
                syncTextViewContainer,
                subTextView,
                masterProgressBar
            )
            Logger.debug("Master_Sync", "handleSync COMPLETED")
        }
        // Once every master is synced, switch to the success view after a short delay
        if (masterBlockerUiFieldsSchemaProperty.size == syncedFieldNames.size) {
            // Runs on the main looper 3000 ms later, so the last row's success look stays visible
            // briefly before the layouts swap.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                syncingLayout.visibility = View.GONE
                successLayout.visibility = View.VISIBLE
            }, 3000)
        }
    }

    /**
     * Draws a row in its synced state: success text centred in its parent, a check icon on the
     * left, green text and a green background. handleSyncStatus passes the sync text container as
     * fieldContainer.
     */
    private fun showSyncSuccess(
        syncTextView: TextView,
        retryTextView: TextView,
        fieldContainer: View,
        subTextView: TextView,
        masterProgressBar: ProgressBar
    ) {
        if (getBaseActivity() != null && isAdded && UiUtils.unwrapContext(context) != null) {
            syncTextView.setText(R.string.remote_data_synced_successfully)
            retryTextView.visibility = View.GONE
            subTextView.visibility = View.GONE
            masterProgressBar.visibility = View.GONE
            val params = syncTextView.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            syncTextView.layoutParams = params
            syncTextView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_outline_check_circle_24, 0, 0, 0
            )
            syncTextView.setTextColor(
                UiUtils.unwrapContext(context).resources.getColor(R.color.Green600)
            )
            if (UiUtils.unwrapContext(context) != null && UiUtils.unwrapContext(context).resources != null) {
                fieldContainer.visibility = View.VISIBLE
                fieldContainer.background = UiUtils.unwrapContext(context).resources.getDrawable(
                    R.drawable.green_square_background
                )
            }
        }
    }
}

/*
 * Shows a list of submitted-form chat messages as selectable cards and keeps the adapter's
 * selectedForms list in step with taps, selectAll and deselectAll. setFormsData must run before
 * any view holder is created, because it supplies the context and the title listener that every
 * holder receives. For each card the holder parses the chat text into a form answer summary, looks
 * up the matching form and reads that form's bubble settings. It then fills either a list of
 * preview rows or an inflated planned-task bubble with up to five field slots, plus status and
 * priority pills and a submitted-by line. Each field value is turned into display text by
 * formatFieldValue according to the field's description type.
 */
package com.callevik.android.ui.chat.bulkaction

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fueled.snippety.core.Snippety
import com.callevik.android.FirstFieldObject
import com.callevik.android.R
import com.callevik.android.models.FormBubbleMetaDataVisibilityConfiguration
import com.callevik.android.models.GeoFenceAnswer
import com.callevik.android.models.MediaAnswer
import com.callevik.android.models.ModelChat
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelFormAnswerSummary
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.chat.MimeTypeLabels
import com.callevik.android.ui.chat.viewholders.AbstractChatViewHolder
import com.callevik.android.ui.media.BaseMediaInterface
import com.callevik.android.ui.media.BaseMediaObject
import com.callevik.android.ui.media.GalleryInFullScreenActivity
import app.util3.ChatTextUtils
import app.util3.ChatUtilities
import app.util3.DateUtils2
import app.util3.TextFormatter
import app.util3.UiUtils
import navigation.AppContainer
import app.datetime.DateUtils2 as DateFormatter
import spans.CustomTypefaceSpan
import com.callevik.android.widgets.SpannableBuilder
import app.util.Checks
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Also serves as the BulkActionParamsProvider for its own holders, so media content types in
 * previews are labelled from mediaTypeRegistry.
 */
class FormSelectionAdapter : RecyclerView.Adapter<FormSelectionAdapter.FormCardViewHolder>(), BulkActionParamsProvider {
    /**
     * Replaced by reference in setFormsData, not copied, so the caller's list and this adapter
     * share the same FormCardPojo objects and selection flags.
     */
    private var forms: ArrayList<FormCardPojo> = ArrayList()
    /**
     * Set only by setFormsData; creating a holder before that call throws because this lateinit
     * property is still unset.
     */
    lateinit var context: Context
    private var multiSelect = false
    /**
     * The same list instance is handed to every holder, which adds and removes items in it
     * directly when a card is tapped.
     */
    var selectedForms = ArrayList<FormCardPojo>()
        private set
    /**
     * Source of the content-type labels that getParams returns for multimedia previews.
     */
    private val mediaTypeRegistry = MimeTypeLabels()
    lateinit var listener: BulkActionTitleSetter

    /**
     * Passes the adapter's stored context rather than the parent's, and passes this adapter as the
     * params provider.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.form_card_selection, parent, false)
        return FormCardViewHolder(view, context, this, selectedForms, listener)
    }

    /**
     * Holders are recycled, so the form settings left from the previous card are reset before the
     * new one is bound.
     */
    override fun onBindViewHolder(holder: FormCardViewHolder, position: Int) {
        holder.clearView()
        holder.bind(forms[position], position)
    }

    override fun getItemCount(): Int = forms.size

    /**
     * Every card is rebound through notifyDataSetChanged, so selection icons follow the isSelected
     * flags of the new list.
     */
    fun setFormsData(context: Context, formsFilterList: ArrayList<FormCardPojo>, multiSelect: Boolean, listener: BulkActionTitleSetter) {
        this.context = context
        this.forms = formsFilterList
        this.multiSelect = multiSelect
        this.listener = listener
        notifyDataSetChanged()
    }

    /**
     * Maps a media content type to a display label; formatFieldValue uses it when a media answer
     * has no name.
     */
    override fun getParams(): HashMap<String, String> = mediaTypeRegistry.getLabels()

    /**
     * Holds one form card and renders it from the chat, its parsed summary and the stored form
     * settings. The fields below that hold per-form state are reset by clearView before each bind.
     */
    class FormCardViewHolder(
        itemView: View,
        private val context: Context,
        private val chatListAdapterInterface: BulkActionParamsProvider,
        private val selectedFormList: ArrayList<FormCardPojo>,
        private val listener: BulkActionTitleSetter
    ) : AbstractChatViewHolder<RecyclerView.ViewHolder>(itemView) {

        private var formCard: RelativeLayout = itemView.findViewById(R.id.formCard)
        private var titleTextView: TextView = itemView.findViewById(R.id.txtFormTitle)
        private var selectIcon: ImageView = itemView.findViewById(R.id.singleSelectOption)
        var bubbleBackground: RelativeLayout = itemView.findViewById(R.id.bubble_background)
            private set
        private var dateTimeLayout: RelativeLayout = itemView.findViewById(R.id.date_time_layout)
        private var submittedByTextView: TextView = itemView.findViewById(R.id.submittedByTextView)
        private var formAnswerLayout: LinearLayout = itemView.findViewById(R.id.formAnswerLinearLayout)
        private var middleBubbleLayout: LinearLayout = itemView.findViewById(R.id.middleBubbleLayout)
        private var formDetailsLayout: RelativeLayout = itemView.findViewById(R.id.form_details_layout)
        private var formDivider: View = itemView.findViewById(R.id.formDivider)
        // Pill palettes; a status or priority tag picks its colour by tag length modulo the
        // palette size.
        private var statusPillTextColors: Array<String> = context.resources.getStringArray(R.array.form_status_pill_colors_array)
        private var statusPillBackgroundColors: Array<String> = context.resources.getStringArray(R.array.form_status_pill_background_colors_array)
        private var errorIcon: ImageView = itemView.findViewById(R.id.errorIconImageViewForm)
        private var statusPriorityLayout: LinearLayout = itemView.findViewById(R.id.status_priority_layout)
        var priorityButton: TextView = itemView.findViewById(R.id.common_btn_priority)
            private set
        private var statusButton: TextView = itemView.findViewById(R.id.common_btn_status)
        // Assigned only when the planned-task ViewStub inflates, so code outside the planned
        // layout checks isInitialized before touching it.
        lateinit var chatBubbleView: View
        var relativeLayoutContainer: RelativeLayout = itemView.findViewById(R.id.relative_layout_container)
            private set
        // A ViewStub can be inflated only once; after that it has no parent, and
        // inflatePlannedTaskLayout depends on this.
        private var newFormBubbleStub: ViewStub = itemView.findViewById(R.id.newFormBubble)
        private var metaDataConfiguration: FormBubbleMetaDataVisibilityConfiguration? = null
        // Compared case-insensitively against "Planned_Task_Layout" to choose between the two card
        // layouts.
        private var previewFieldLayout: String = ""
        private var hideFormName = false
        private var hideCreatedOn = false
        private var hideSubmittedBy = false
        // Filled by collectPreviewFields during bind; clearView replaces it with an empty list so
        // fields from an earlier card are not appended twice.
        private var previewFields = ArrayList<FirstFieldObject>()

        // Restores the defaults that bind assumes: no bubble configuration, every metadata flag
        // false, and details and divider visible, since the planned layout may have hidden them.
        override fun clearView() {
            this.metaDataConfiguration = null
            this.previewFieldLayout = ""
            this.hideFormName = false
            this.hideCreatedOn = false
            this.hideSubmittedBy = false
            this.formDetailsLayout.visibility = View.VISIBLE
            this.formDivider.visibility = View.VISIBLE
            this.previewFields = ArrayList()
        }

        // Binds one card in order: selection state, summary and form lookup, preview values,
        // visibility flags, title, body layout, submitted-by line and colours. A missing summary
        // or form only removes parts of the card; the card itself is still bound.
        fun bind(formCardPojo: FormCardPojo, position: Int) {
            val chat = formCardPojo.chat
            errorIcon.visibility = View.GONE
            updateSelectIcon(formCardPojo)
            // The listener is set again on every bind so it always toggles the item currently
            // shown by this recycled holder.
            formCard.setOnClickListener { onCardClicked(formCardPojo, this, it) }

            val summary = parseSummary(chat)
            // When the chat text does not parse, both ids are passed as null; the result may be
            // null and later checks allow for that.
            val form = AppContainer.getInstance().formDao.findByFormAndGroup(summary?.formId, summary?.groupId)
            previewFields = collectPreviewFields(form, chat.modelFormAnswer)

            if (Checks.isNotNull(form) && Checks.isNotNull(form.formSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting.formBubbleMetaDataVisibilityConfiguration)) {
                this.metaDataConfiguration = form.formSetting.formBubbleSetting.formBubbleMetaDataVisibilityConfiguration
            }
            // Each hide flag is copied only when the configuration has it; otherwise it keeps the
            // false set by clearView.
            if (Checks.isNotNull(this.metaDataConfiguration)) {
                if (Checks.isNotNull(this.metaDataConfiguration?.isHideFormName)) {
                    this.hideFormName = this.metaDataConfiguration?.isHideFormName!!
                }
                if (Checks.isNotNull(this.metaDataConfiguration?.isHideSubmittedBy)) {
                    this.hideSubmittedBy = this.metaDataConfiguration?.isHideSubmittedBy!!
                }
                if (Checks.isNotNull(this.metaDataConfiguration?.isHideCreatedOn)) {
                    this.hideCreatedOn = this.metaDataConfiguration?.isHideCreatedOn!!
                }
            }
            if (this.hideFormName) {
                this.titleTextView.visibility = View.GONE
            } else {
                this.titleTextView.visibility = View.VISIBLE
                // The sequence is added after a space, so a name "Inspection" with sequence 42
                // shows "Inspection 42", and a missing name shows " 42".
                val formName = if (form != null && Checks.isNotEmpty(form.localisedName)) form.localisedName else ""
                this.titleTextView.text = formName
                if (summary?.uniqueSequence != null) {
                    this.titleTextView.text = this.titleTextView.text.toString() + " " + summary.uniqueSequence
                }
            }

            if (Checks.isNotNull(form) && Checks.isNotNull(form.formSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting.previewFieldLayout)) {
                this.previewFieldLayout = form.formSetting.formBubbleSetting.previewFieldLayout
            }

            // Planned layout: the preview-row list is cleared and hidden, and the details strip is
            // hidden only when all three metadata items are hidden.
            if (Checks.isEqualIgnoreCase(previewFieldLayout, "Planned_Task_Layout")) {
                formAnswerLayout.removeAllViews()
                formAnswerLayout.visibility = View.GONE
                if (hideFormName && hideCreatedOn && hideSubmittedBy) {
                    formDetailsLayout.visibility = View.GONE
                    formDivider.visibility = View.GONE
                } else {
                    formDetailsLayout.visibility = View.VISIBLE
                    formDivider.visibility = View.VISIBLE
                }
                if (summary != null) {
                    inflatePlannedTaskLayout(summary, chat, form, context)
                }
            } else {
                // Hides a planned bubble left inflated by an earlier card on this holder, and
                // places the middle section below the preview rows.
                if (this::chatBubbleView.isInitialized) chatBubbleView.visibility = View.GONE
                val layoutPara = middleBubbleLayout.layoutParams as RelativeLayout.LayoutParams
                layoutPara.addRule(RelativeLayout.BELOW, R.id.formAnswerLinearLayout)
                middleBubbleLayout.layoutParams = layoutPara
                bindPreviewFields(summary, chat, form, context)
                if (summary != null) {
                    // In this layout the top status button carries the status pill, and its
                    // measured height offsets the bubble.
                    bindPills(summary, form, statusButton)
                }
            }
            bindSubmittedBy(chat, context)
            applyBubbleColors(chat, context)
            // For chats not in the sent state, the chat id is written into the parsed summary as
            // its answer id.
            if (!ModelChat.isInSentState(chat)) {
                summary?.answerId = chat.chatId
            }
        }

        // First bind: the inflate listener stores the view and binds it, then the parent check
        // finds the stub detached and the else branch binds it again. Later binds: inflate throws
        // because the stub has no parent, the exception is printed, and the else branch binds the
        // view inflated before.
        private fun inflatePlannedTaskLayout(summary: ModelFormAnswerSummary, chat: ModelChat, form: ModelForm, context: Context) {
            newFormBubbleStub?.let { stub ->
                stub.setOnInflateListener { _, inflatedView ->
                    chatBubbleView = inflatedView
                    bindLegacyFields(summary, chat, form, context)
                }
            }
            try {
                if (newFormBubbleStub != null) {
                    chatBubbleView = newFormBubbleStub.inflate()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A stub that still has a parent here was not inflated above, so a second attempt is
            // made.
            if (newFormBubbleStub?.parent != null) {
                chatBubbleView = newFormBubbleStub.inflate()
            } else {
                bindLegacyFields(summary, chat, form, context)
            }
        }

        // Fills the planned bubble. All five slots are hidden first so that slots unused by this
        // card stay empty, and values come from the chat's summary object rather than from
        // previewFields.
        private fun bindLegacyFields(summary: ModelFormAnswerSummary?, chat: ModelChat, form: ModelForm, context: Context) {
            chatBubbleView.visibility = View.VISIBLE
            chatBubbleView.findViewById<View>(R.id.fieldValue5).visibility = View.GONE
            chatBubbleView.findViewById<View>(R.id.fieldValue4).visibility = View.GONE
            chatBubbleView.findViewById<View>(R.id.fieldValue3).visibility = View.GONE
            chatBubbleView.findViewById<View>(R.id.fieldValue2).visibility = View.GONE
            chatBubbleView.findViewById<View>(R.id.fieldValue1).visibility = View.GONE
            // The form's preview list only gates the loop; bindFieldRow ignores every field after
            // the fifth.
            if (Checks.hasItems(form.previewFieldList)) {
                var index = 1
                for (field in chat.formAnswerSummaryObject.firstFieldObjectArrayList) {
                    bindFieldRow(chatBubbleView, field, context, chat, form, index++)
                }
            }
            val statusView = chatBubbleView.findViewById<TextView>(R.id.txtStatus)
            // The status pill is drawn inside the bubble's own txtStatus view, and its width is
            // then capped at 150dp.
            summary?.let { bindPills(it, form, statusView) }
            statusView.maxWidth = UiUtils.dpToPixels(150f, context)
            // These run after bindPills so the top status and priority buttons stay hidden in the
            // planned layout, even when bindPriorityPill has just shown the priority button.
            statusButton.visibility = View.GONE
            priorityButton.visibility = View.GONE
        }

        // Both branches apply the same title colour and the same white tint over the bubble
        // background.
        private fun applyBubbleColors(chat: ModelChat, context: Context) {
            if (chat.fromSelf()) {
                titleTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.Ebonclay))
                bubbleBackground.backgroundTintList = ContextCompat.getColorStateList(context, R.color.white)
                bubbleBackground.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
            } else {
                titleTextView.setTextColor(ContextCompat.getColorStateList(context, R.color.Ebonclay))
                bubbleBackground.backgroundTintList = ContextCompat.getColorStateList(context, R.color.white)
                bubbleBackground.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
            }
        }

        // The chat text is read as JSON into a summary with the application's shared ObjectMapper;
        // null text or any parse failure returns null, which callers treat as no summary.
        private fun parseSummary(chat: ModelChat): ModelFormAnswerSummary? = try {
            if (chat.text != null) ApplicationFile.getInstance().getObjectMapper().readValue(chat.text, ModelFormAnswerSummary::class.java)
            else null
        } catch (e: Exception) {
            null
        }

        // Rows are rebuilt from scratch on each bind; none are added unless the summary parsed and
        // the form has preview fields.
        private fun bindPreviewFields(summary: ModelFormAnswerSummary?, chat: ModelChat, form: ModelForm, context: Context) {
            formAnswerLayout.visibility = View.VISIBLE
            formAnswerLayout.removeAllViews()

            if (summary != null && Checks.isNotNull(form) && Checks.hasItems(form.previewFieldList)) {
                var index = 1
                for (field in previewFields) {
                    addPreviewField(context, chat, form, field, index++)
                }
            }
        }

        // Without a priority, the status view may grow to any width and the priority button is
        // hidden; without a status, the passed view is hidden.
        private fun bindPills(summary: ModelFormAnswerSummary, form: ModelForm, view: TextView) {
            if (Checks.isNotEmpty(summary.priority)) {
                bindPriorityPill(summary, form)
            } else {
                view.maxWidth = Integer.MAX_VALUE
                priorityButton.visibility = View.GONE
            }
            if (Checks.isNotEmpty(summary.status)) {
                bindStatusPill(summary, form, view)
            } else {
                view.visibility = View.GONE
            }
        }

        private fun addPreviewField(context: Context, chat: ModelChat, form: ModelForm, firstFieldObject: FirstFieldObject, index: Int) {
            // Each preview field gets a freshly inflated row, so visibility changes made by an
            // earlier bind do not carry over to it.
            val rowView = LayoutInflater.from(context).inflate(R.layout.form_dashboard_info_layout, null, false)
            formAnswerLayout.addView(rowView)
            val titleTextView = rowView.findViewById<TextView>(R.id.textFieldName)
            val valueTextView = rowView.findViewById<TextView>(R.id.textField)
            bindFieldLabelAndValue(titleTextView, valueTextView, firstFieldObject, context, chat, form, chatListAdapterInterface, index)
        }

        // Shows the title unless its localised name is empty or the field's configuration sets
        // showTitle to false; a missing setting counts as true.
        private fun bindFieldLabelAndValue(titleTextView: TextView, valueTextView: TextView, firstFieldObject: FirstFieldObject, context: Context, chat: ModelChat, form: ModelForm, chatListAdapterInterface: BulkActionParamsProvider, index: Int) {
            val previewFieldConfigs = firstFieldObject.previewFieldConfigs
            val showTitle = if (Checks.isNotNull(firstFieldObject.previewFieldConfigs) && Checks.isNotNull(previewFieldConfigs.isShowTitle)) previewFieldConfigs.isShowTitle else true
            if (Checks.isNotEmpty(firstFieldObject.firstFieldLocalisedName) && showTitle) {
                titleTextView.text = firstFieldObject.firstFieldLocalisedName
            } else {
                titleTextView.visibility = View.GONE
            }
            val value = firstFieldObject.firstFieldValue
            // No schema property is passed, so formatFieldValue takes its settings from the field
            // object. The title view is the view passed here, so a multimedia click listener is
            // attached to the title.
            var fieldValue: Any = formatFieldValue(null, context, value, firstFieldObject, chat, titleTextView)
            if (Checks.isNotEmpty(fieldValue.toString())) {
                if (Checks.isEqualIgnoreCase(firstFieldObject.firstFieldDescription, "multimedia") && fieldValue is CharSequence) {
                    // The multimedia caption replaces the view's text and skips
                    // formatPreviewText styling.
                    valueTextView.text = fieldValue
                } else {
                    // In the planned layout the second slot gets a separator suffix, so "Site A"
                    // becomes "Site A - ".
                    if (Checks.isEqualIgnoreCase(previewFieldLayout, "Planned_task_layout") && index == 2) {
                        fieldValue = "$fieldValue - "
                    }
                    val formattedValue = formatPreviewText(fieldValue.toString(), firstFieldObject, context, valueTextView)
                    valueTextView.text = formattedValue
                }
            } else {
                // An empty value hides the whole row only when the form's bubble setting asks to
                // hide empty fields; otherwise "----" is shown.
                if (Checks.isNotNull(form) && Checks.isNotNull(form.formSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting.isHideEmptyFields) && Checks.isTrue(form.formSetting.formBubbleSetting.isHideEmptyFields)) {
                    titleTextView.visibility = View.GONE
                    valueTextView.visibility = View.GONE
                } else {
                    valueTextView.text = "----"
                }
            }
        }

        // Colours start from the length-based palette and are overridden by any non-empty values
        // in the form's configuration for this status. Color.parseColor throws on a malformed
        // colour string, from either source.
        private fun bindStatusPill(summary: ModelFormAnswerSummary, form: ModelForm, view: TextView) {
            var statusTextColor = getStatusPillTextColor(summary.status)
            var statusBackgroundColor = getStatusPillBackground(summary.status)
            var fontSizePx = "Medium"
            var fontSizeWeight = "Regular"

            if (Checks.isNotNull(form) && Checks.isNotNull(form.formSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting.getStatusPreviewConfig(summary.status))) {
                val statusPreviewConfig = form.formSetting.formBubbleSetting.getStatusPreviewConfig(summary.status)
                if (Checks.isNotEmpty(statusPreviewConfig.fontSize)) fontSizePx = statusPreviewConfig.fontSize
                if (Checks.isNotEmpty(statusPreviewConfig.fontWeight)) fontSizeWeight = statusPreviewConfig.fontWeight
                if (Checks.isNotEmpty(statusPreviewConfig.fontColor)) statusTextColor = statusPreviewConfig.fontColor
                if (Checks.isNotEmpty(statusPreviewConfig.backgroundColor)) statusBackgroundColor = statusPreviewConfig.backgroundColor
            }
            // A temporary schema property is built from the form's statuses and their localised
            // names so the raw status can be mapped to its localised label; an empty label falls
            // back to the raw status.
            val modelSchemaProperty = ModelSchemaProperty().apply {
                description = "string_list"
                type = "string"
                requiredField = true
                setEnumList(form.statuses)
                localisedStatuses = form.localisedStatuses
                fieldCompositeKey = "status*"
            }
            val value = modelSchemaProperty.getLocalisedFromOriginalEnumValue(summary.status)
            val span = SpannableBuilder()
            span.openSpan(CustomTypefaceSpan(Typeface.create(ChatTextUtils.getFontFamily(fontSizeWeight), Typeface.NORMAL))).append(if (Checks.isNotEmpty(value)) value else summary.status, Snippety().textColor(Color.parseColor(statusTextColor))).closeSpan()
            view.visibility = View.VISIBLE
            // The size name is mapped by textSizeFor, and the value is applied in sp because that
            // is the unit of the TextView textSize setter.
            val fontSize = textSizeFor(fontSizePx)
            view.textSize = fontSize.toFloat()
            view.text = span.build()
            val gradientDrawable = GradientDrawable().apply {
                // Planned-layout pills get 5dp corners; top pills get 24dp corners.
                cornerRadius = if (Checks.isEqualIgnoreCase(previewFieldLayout, "Planned_Task_layout")) UiUtils.dpToPixels(5f, context).toFloat() else UiUtils.dpToPixels(24f, context).toFloat()
                setColor(Color.parseColor(statusBackgroundColor))
            }
            view.background = gradientDrawable

            // Only the top status button offsets the layout. After its first layout pass the
            // listener removes itself and sets the bubble's top margin to half the pill height, so
            // a 40px pill gives a margin of 20 and a container margin of 28.
            if (view.id == R.id.common_btn_status) {
                view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val layoutParamsBubble = bubbleBackground.layoutParams as RelativeLayout.LayoutParams
                        layoutParamsBubble.setMargins(10, view.measuredHeight / 2, 10, 3)
                        bubbleBackground.layoutParams = layoutParamsBubble

                        val layoutParamsContainer = relativeLayoutContainer.layoutParams as RelativeLayout.LayoutParams
                        layoutParamsContainer.setMargins(0, view.measuredHeight / 2 + 8, 0, 0)
                        relativeLayoutContainer.layoutParams = layoutParamsContainer
                    }
                })
            }
        }

        // Follows the same steps as bindStatusPill, but always uses priorityButton with 24dp
        // corners and always registers the margin listener. When both pills are bound, the
        // listener that runs last sets the margins from its own pill's height.
        private fun bindPriorityPill(summary: ModelFormAnswerSummary, form: ModelForm) {
            var priorityTextColor = getStatusPillTextColor(summary.priority)
            var priorityBackgroundColor = getStatusPillBackground(summary.priority)
            var fontSizePx = "Medium"
            var fontSizeWeight = "Regular"

            if (Checks.isNotNull(form) && Checks.isNotNull(form.formSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting) && Checks.isNotNull(form.formSetting.formBubbleSetting.getPriorityPreviewConfig(summary.priority))) {
                val priorityPreviewConfig = form.formSetting.formBubbleSetting.getPriorityPreviewConfig(summary.priority)
                if (Checks.isNotEmpty(priorityPreviewConfig.fontSize)) fontSizePx = priorityPreviewConfig.fontSize
                if (Checks.isNotEmpty(priorityPreviewConfig.fontWeight)) fontSizeWeight = priorityPreviewConfig.fontWeight
                if (Checks.isNotEmpty(priorityPreviewConfig.fontColor)) priorityTextColor = priorityPreviewConfig.fontColor
                if (Checks.isNotEmpty(priorityPreviewConfig.backgroundColor)) priorityBackgroundColor = priorityPreviewConfig.backgroundColor
            }
            val modelSchemaProperty = ModelSchemaProperty().apply {
                description = "string_list"
                type = "string"
                requiredField = true
                setEnumList(form.priorities)
                localisedPriorities = form.localisedPriorities
                fieldCompositeKey = "priority*"
            }
            val value = modelSchemaProperty.getLocalisedFromOriginalEnumValue(summary.priority)
            val span = SpannableBuilder()
            span.openSpan(CustomTypefaceSpan(Typeface.create(ChatTextUtils.getFontFamily(fontSizeWeight), Typeface.NORMAL))).append(if (Checks.isNotEmpty(value)) value else summary.priority, Snippety().textColor(Color.parseColor(priorityTextColor))).closeSpan()
            priorityButton.visibility = View.VISIBLE
            val fontSize = textSizeFor(fontSizePx)
            priorityButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
            priorityButton.text = span.build()
            val gradientDrawable = GradientDrawable().apply {
                cornerRadius = UiUtils.dpToPixels(24f, context).toFloat()
                setColor(Color.parseColor(priorityBackgroundColor))
            }
            priorityButton.background = gradientDrawable
            priorityButton.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    priorityButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layoutParamsBubble = bubbleBackground.layoutParams as RelativeLayout.LayoutParams
                    layoutParamsBubble.setMargins(10, priorityButton.measuredHeight / 2, 10, 3)
                    bubbleBackground.layoutParams = layoutParamsBubble

                    val layoutParamsContainer = relativeLayoutContainer.layoutParams as RelativeLayout.LayoutParams
                    layoutParamsContainer.setMargins(0, priorityButton.measuredHeight / 2 + 8, 0, 0)
                    relativeLayoutContainer.layoutParams = layoutParamsContainer
                }
            })
        }

        // The tag's length picks the colour, so "Open" (length 4) in a palette of 3 uses index 1,
        // and all tags of equal length share a colour. An empty palette makes the modulo throw.
        fun getStatusPillBackground(statusTag: String): String = statusPillBackgroundColors[statusTag.length % statusPillBackgroundColors.size]

        fun getStatusPillTextColor(statusTag: String): String = statusPillTextColors[statusTag.length % statusPillTextColors.size]

        // Defaults are the primary text colour, Small and Regular, and the field's preview
        // configuration can override each one. The size goes through ChatTextUtils.toFontSize
        // rather than textSizeFor, and the view's text size is changed as a side effect.
        private fun formatPreviewText(previewText: String, firstFieldObject: FirstFieldObject, context: Context, view: TextView): CharSequence {
            var fieldValueTextColor = context.resources.getColor(R.color.colorTextPrimary)
            var fontSizePx = "Small"
            var fontSizeWeight = "Regular"

            if (Checks.isNotNull(firstFieldObject.previewFieldConfigs)) {
                val previewFieldConfigs = firstFieldObject.previewFieldConfigs
                if (Checks.isNotEmpty(previewFieldConfigs.fontSize)) fontSizePx = previewFieldConfigs.fontSize
                if (Checks.isNotEmpty(previewFieldConfigs.fontWeight)) fontSizeWeight = previewFieldConfigs.fontWeight
                if (Checks.isNotEmpty(previewFieldConfigs.fontColor)) fieldValueTextColor = Color.parseColor(previewFieldConfigs.fontColor)
            }
            val span = SpannableBuilder()
            span.openSpan(CustomTypefaceSpan(Typeface.create(ChatTextUtils.getFontFamily(fontSizeWeight), Typeface.NORMAL))).append(previewText, Snippety().textColor(fieldValueTextColor)).closeSpan()
            view.textSize = ChatTextUtils.toFontSize(fontSizePx).toFloat()
            return span.build()
        }

        // Returns a String, a styled CharSequence or the raw value, depending on the field's
        // description. Settings come from the schema property when one is given, else from the
        // field object, else from empty defaults.
        fun formatFieldValue(modelSchemaProperty: ModelSchemaProperty?, context: Context, value: Any?, firstFieldObject: FirstFieldObject, chat: ModelChat, fieldValueTextView: TextView): Any {
            var result: Any = ""
            val isTimeOnly: Boolean
            val isDateOnly: Boolean
            val dateTimeFormat: String
            val fieldDescription: String
            val firstFieldKey: String
            val fungibleKey: String
            val uniqueId: String

            if (modelSchemaProperty != null) {
                // Time-only is set by the flag or by the ONLY_TIME unit, and date-only by the flag
                // or by the DAY unit; in formatting, time-only wins when both are set.
                isTimeOnly = (Checks.isNotNull(modelSchemaProperty.isTimeOnly) && Checks.isTrue(modelSchemaProperty.isTimeOnly)) ||
                        (Checks.isNotNull(modelSchemaProperty.timeUnit) && Checks.isEqualIgnoreCase(modelSchemaProperty.timeUnit, "ONLY_TIME"))
                isDateOnly = (Checks.isNotNull(modelSchemaProperty.isDateOnly) && Checks.isTrue(modelSchemaProperty.isDateOnly)) ||
                        (Checks.isNotNull(modelSchemaProperty.timeUnit) && Checks.isEqualIgnoreCase(modelSchemaProperty.timeUnit, "DAY"))
                dateTimeFormat = if (Checks.isNotEmpty(modelSchemaProperty.format)) modelSchemaProperty.format else ""
                fieldDescription = if (Checks.isNotEmpty(modelSchemaProperty.description)) modelSchemaProperty.description else ""
                firstFieldKey = if (Checks.isNotEmpty(modelSchemaProperty.columnKey)) modelSchemaProperty.columnKey else ""
                fungibleKey = if (Checks.isNotEmpty(modelSchemaProperty.columnName)) modelSchemaProperty.columnName else ""
                // In the schema branch each call gets a new random id for the media object; in the
                // field-object branch the field key serves as the id.
                uniqueId = UUID.randomUUID().toString()
            } else if (Checks.isNotNull(firstFieldObject)) {
                isTimeOnly = (Checks.isNotNull(firstFieldObject.isTimeOnly) && firstFieldObject.isTimeOnly)
                isDateOnly = (Checks.isNotNull(firstFieldObject.isDateOnly) && Checks.isTrue(firstFieldObject.isDateOnly))
                dateTimeFormat = if (Checks.isNotEmpty(firstFieldObject.dateTimeFormat)) firstFieldObject.dateTimeFormat else ""
                fieldDescription = if (Checks.isNotEmpty(firstFieldObject.firstFieldDescription)) firstFieldObject.firstFieldDescription else ""
                firstFieldKey = if (Checks.isNotEmpty(firstFieldObject.firstFieldKey)) firstFieldObject.firstFieldKey else ""
                // The gallery key is the chat's form name here, but the column name in the schema
                // branch.
                fungibleKey = if (Checks.isNotNull(chat) && Checks.isNotEmpty(chat.formName)) chat.formName else ""
                uniqueId = if (Checks.isNotEmpty(firstFieldObject.firstFieldKey)) firstFieldObject.firstFieldKey else ""
            } else {
                isTimeOnly = false
                isDateOnly = false
                dateTimeFormat = ""
                fieldDescription = ""
                firstFieldKey = ""
                fungibleKey = ""
                uniqueId = ""
            }

            when (fieldDescription) {
                "timestamp" -> {
                    // Only a Long or a list is formatted; any other non-null type, such as an Int,
                    // reaches the final return with an empty result.
                    if (Checks.isNotNull(value)) {
                        if (value is Long) {
                            return if (isTimeOnly) DateFormatter.formatDate(if (Checks.isNotEmpty(dateTimeFormat)) dateTimeFormat else "hh:mm aa", value)
                            else if (isDateOnly) DateFormatter.formatDate(if (Checks.isNotEmpty(dateTimeFormat)) dateTimeFormat else "dd MMM yyyy", value)
                            else DateFormatter.formatDate(if (Checks.isNotEmpty(dateTimeFormat)) dateTimeFormat else "dd MMM yyyy hh:mm a", value)
                        }
                        if (value is ArrayList<*>) {
                            val list = value as ArrayList<*>
                            if (list.size > 0) {
                                for (i in list.indices) {
                                val element = list[i]
                                if (element is Long) {
                                    val formatted = if (isTimeOnly) "" + DateFormatter.formatDate(if (Checks.isNotEmpty(dateTimeFormat)) dateTimeFormat else "hh:mm aa", element)
                                    else if (isDateOnly) "" + DateFormatter.formatDate(if (Checks.isNotEmpty(dateTimeFormat)) dateTimeFormat else "dd MMM yyyy", element)
                                    else "" + DateFormatter.formatDate(if (Checks.isNotEmpty(dateTimeFormat)) dateTimeFormat else "dd MMM yyyy hh:mm a", element)
                                    // Every timestamp in a list is shown, joined by ", ".
                                    result = if (Checks.intsDiffer(i, list.size - 1)) "$result$formatted, " else "$result$formatted"
                                }
                                }
                                // Returns here for any non-empty list, even when no element is a
                                // Long, and the result is then "".
                                return result
                            }
                            // Reached only by an empty list, whose toString text goes through the
                            // same HTML clean-up as rich text.
                            if (Checks.isNotNull(value)) {
                                val text = value.toString()
                                var trimmed = ""
                                if (Checks.isNotEmpty(text)) trimmed = Html.fromHtml(text)
                                    .toString().replace("\n", "").replace("(^\\h*)|(\\h*$)".toRegex(), "")
                                result = Html.fromHtml(trimmed).toString()
                            }
                        }
                    }
                    return result
                }
                "group_member" -> {
                    if (Checks.isNotNull(value)) {
                        if (value is ArrayList<*>) {
                            val list = value as ArrayList<*>
                            if (list.size > 0) {
                                // Only the first member's name is shown; with two or more members
                                // a trailing ", " is added, so two members give "name1, ". An
                                // element that is not a HashMap throws ClassCastException.
                                var firstMember: HashMap<String, Any?> = list[0] as HashMap<String, Any?>
                                val name = "" + firstMember["name"]
                                return if (Checks.intsDiffer(0, list.size - 1)) "$name, " else name
                            }
                        } else if (value is LinkedHashMap<*, *>) {
                            val map: LinkedHashMap<String, Any?> = value as LinkedHashMap<String, Any?>
                            return if (Checks.isNotNull(map["name"])) map["name"].toString() else result
                        }
                    } else return ""
                    // An empty list or any other shape of value is returned unchanged.
                    if (Checks.isNotNull(value)) result = value!!
                }
                "email" -> {
                    return if (Checks.isNotNull(value)) value.toString() else result
                }
                "string_list" -> {
                    // Values are localised from the field object, or else from the schema
                    // property. Without either, the raw value is returned.
                    if (modelSchemaProperty != null || Checks.isNotNull(firstFieldObject)) {
                        if (Checks.isNotNull(value)) {
                            if (Checks.isNotNull(firstFieldObject)) {
                                if (value is ArrayList<*>) {
                                    // The localised list's toString has its brackets stripped, so
                                    // [a, b] becomes "a, b".
                                    val localised = firstFieldObject.getLocalisedFromOriginalEnumList(value as ArrayList<String>).toString()
                                    result = localised.substring(1, localised.length - 1)
                                } else result = firstFieldObject.getLocalisedFromOriginalEnumValue(value as String?)
                            } else if (modelSchemaProperty != null) {
                                if (value is ArrayList<*>) {
                                    val localised = modelSchemaProperty.getLocalisedFromOriginalEnumList(value as ArrayList<String>).toString()
                                    result = localised.substring(1, localised.length - 1)
                                } else result = modelSchemaProperty.getLocalisedFromOriginalEnumValue(value as String?)
                            }
                        }
                        return result
                    }
                    if (Checks.isNotNull(value)) result = value!!
                }
                "number" -> {
                    // Any non-null value is passed to TextFormatter with a three-decimal pattern.
                    if (Checks.isNotNull(value)) result = TextFormatter.formatNumber(value, "%.3f")
                }
                "textfield" -> {
                    return if (Checks.isNotNull(value)) value.toString() else result
                }
                "location" -> {
                    if (Checks.isNull(value)) return ""
                    if (value is LinkedHashMap<*, *>) {
                        val map: LinkedHashMap<String, Any?> = value as LinkedHashMap<String, Any?>
                        // A map without an address shows the app's address-not-found string.
                        return if (Checks.isNotNull(map["address"])) map["address"].toString() else context.getString(R.string.address_not_found)
                    }
                    if (Checks.isNotNull(value)) result = value!!
                }
                "geofence" -> {
                    if (Checks.isNull(value)) return ""
                    if (value is LinkedHashMap<*, *>) {
                        // A map is converted to a geofence answer and only its type is shown.
                        val geoFenceAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(value, GeoFenceAnswer::class.java)
                        return geoFenceAnswer.type
                    }
                    if (Checks.isNotNull(value)) result = value!!
                }
                "multimedia" -> {
                    if (Checks.isNull(value)) return ""
                    else {
                        // A media answer may arrive as an object, a map, a list (only the first
                        // element is used) or anything the ObjectMapper can convert; an empty list
                        // leaves it null and "" is returned.
                        var mediaAnswer: MediaAnswer? = null
                        if (value is MediaAnswer) {
                            mediaAnswer = value as MediaAnswer?
                        } else if (value is LinkedHashMap<*, *>) {
                            mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer::class.java)
                        } else if (value is ArrayList<*>) {
                            if ((value as ArrayList<*>).size > 0) mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue((value as ArrayList<*>)[0], MediaAnswer::class.java)
                        } else mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer::class.java)

                        if (mediaAnswer != null) {
                            mediaAnswer.parentClassForMedia = "modelChat"
                            mediaAnswer.setFormAnswerFieldKeyName(firstFieldKey)
                            val mediaObjectsList = ArrayList<BaseMediaInterface>()
                            mediaObjectsList.add(BaseMediaObject(uniqueId, mediaAnswer, ""))
                        }

                        if (mediaAnswer == null) return ""

                        if (Checks.isNotNull(fieldValueTextView)) {
                            // Tapping the view opens the full-screen gallery for this single media
                            // item.
                            fieldValueTextView.setOnClickListener { openMediaGallery(uniqueId, mediaAnswer, fungibleKey, chat, it) }
                        }
                        if (mediaAnswer == null) return result
                        // A named file is shown as its name in blue. Otherwise the content type is
                        // shown through its label from the params provider, or raw when no label
                        // exists, followed by the bullet string and the upper-cased display size.
                        // With neither a name nor a type, the result stays "".
                        if (Checks.isNotEmpty(mediaAnswer.name)) {
                            result = SpannableBuilder().append(mediaAnswer.name, Snippety().textColor(context.resources.getColor(R.color.Blue700))).build()
                        } else if (Checks.isNotNull(mediaAnswer.contentType)) {
                            result = if (Checks.isNotNull(chatListAdapterInterface) && Checks.isNotNull(chatListAdapterInterface.getParams()) && Checks.isNotNull(chatListAdapterInterface.getParams()[mediaAnswer.contentType])) {
                                SpannableBuilder().append(chatListAdapterInterface.getParams()[mediaAnswer.contentType] + " " + context.getString(R.string.bullet) + " " + mediaAnswer.displaySize.uppercase(Locale.getDefault()), Snippety().textColor(context.resources.getColor(R.color.Blue700))).build()
                            } else {
                                SpannableBuilder().append(mediaAnswer.contentType + " " + context.getString(R.string.bullet) + " " + mediaAnswer.displaySize.uppercase(Locale.getDefault()), Snippety().textColor(context.resources.getColor(R.color.Blue700))).build()
                            }
                        }
                        return result
                    }
                }
                "richtext" -> {
                    // Rich text gets the same two-pass HTML clean-up and trim as a timestamp given
                    // as an empty list.
                    if (Checks.isNotNull(value)) {
                        val text = value.toString()
                        var trimmed = ""
                        if (Checks.isNotEmpty(text)) trimmed = Html.fromHtml(text)
                            .toString().replace("\n", "").replace("(^\\h*)|(\\h*$)".toRegex(), "")
                        result = Html.fromHtml(trimmed).toString()
                    }
                }
                else -> {
                    if (Checks.isNotNull(value)) {
                        val text = value.toString()
                        result = text
                        // List values are shown without the surrounding brackets
                        if (value is ArrayList<*>) result = text.substring(1, text.length - 1)
                    }
                }
            }
            return result
        }

        // Fills one of the five fixed slots of the planned bubble, ignoring indexes above 5; an
        // index of zero or less throws. Titles stay hidden for slots 1 to 3 because
        // bindFieldLabelAndValue never makes a title visible again.
        private fun bindFieldRow(chatBubbleLayout: View, firstFieldObject: FirstFieldObject, context: Context, chat: ModelChat, form: ModelForm, index: Int) {
            if (index > 5) return

            val fieldValueLayout = when (index) {
                1 -> chatBubbleLayout.findViewById<View>(R.id.fieldValue1).apply { visibility = View.VISIBLE }
                2 -> chatBubbleLayout.findViewById<View>(R.id.fieldValue2).apply { visibility = View.VISIBLE }
                3 -> chatBubbleLayout.findViewById<View>(R.id.fieldValue3).apply { visibility = View.VISIBLE }
                4 -> chatBubbleLayout.findViewById<View>(R.id.fieldValue4).apply { visibility = View.VISIBLE }
                5 -> chatBubbleLayout.findViewById<View>(R.id.fieldValue5).apply { visibility = View.VISIBLE }
                else -> throw IllegalStateException("Unexpected value: $index")
            }
            val fieldTitleTextView = fieldValueLayout.findViewById<TextView>(R.id.txtFieldTitle)
            val fieldValueTextView = fieldValueLayout.findViewById<TextView>(R.id.txtFieldValue)

            fieldTitleTextView.visibility = View.VISIBLE
            fieldValueTextView.visibility = View.VISIBLE

            if (index <= 3) fieldTitleTextView.visibility = View.GONE

            bindFieldLabelAndValue(fieldTitleTextView, fieldValueTextView, firstFieldObject, context, chat, form, chatListAdapterInterface, index)

            // Applied after binding so every slot title uses the bubble title colour and Medium
            // font, whatever the field configuration sets.
            fieldTitleTextView.setTextColor(context.getResources().getColor(R.color.color_chat_bubble_layout_title, null))
            fieldTitleTextView.typeface = Typeface.create(ChatTextUtils.getFontFamily("Medium"), Typeface.NORMAL)
        }

        // Opens the gallery with a one-item list, passing the chat's group and chat ids.
        private fun openMediaGallery(uniqueId: String, mediaAnswer: MediaAnswer?, fungibleKey: String, chat: ModelChat, view: View) {
            val mediaObjects = ArrayList<BaseMediaInterface>()
            mediaObjects.add(BaseMediaObject(uniqueId, mediaAnswer, fungibleKey))
            GalleryInFullScreenActivity.launchActivity(mediaAnswer, chat.groupId, null, mediaObjects, chat.chatId)
        }


        // Writes each answer value onto the form's own preview field objects, looked up by field
        // key; a missing key stores null. The fields are appended to the holder's list, which must
        // have been emptied by clearView, and that same list is returned.
        private fun collectPreviewFields(form: ModelForm?, modelFormAnswer: ModelFormAnswer?): ArrayList<FirstFieldObject> {
            if (form != null && form.previewFieldList != null) {
                for (field in form.previewFieldList) {
                    if (modelFormAnswer != null) field.firstFieldValue = modelFormAnswer.answer[field.firstFieldKey]
                    previewFields.add(field)
                }
            }
            return previewFields
        }

        // Own messages use the local timestamp and others the server timestamp; a null or
        // non-positive value gives no time. A null sender name hides the line entirely.
        private fun bindSubmittedBy(chat: ModelChat, context: Context) {
            val userName = ChatUtilities.getSenderDisplayNameWithContext(chat.fromUserId, chat.senderPhone, chat.senderName, context)
            var formattedTimestamp = ""

            if (chat.fromSelf()) {
                if (chat.localTimestamp != null && chat.localTimestamp.toLong() > 0) {
                    formattedTimestamp = DateUtils2.formatTime(Date(chat.localTimestamp.toLong()))
                }
            } else {
                if (chat.serverTimestamp != null && chat.serverTimestamp.toLong() > 0) {
                    formattedTimestamp = DateUtils2.formatTime(Date(chat.serverTimestamp.toLong()))
                }
            }
            if (Checks.isNotNull(userName)) {
                // Both items hidden gives no line; a hidden sender shows only the time, or nothing
                // without one; a hidden time shows only the sender.
                if (hideSubmittedBy || hideCreatedOn) {
                    if (hideSubmittedBy && hideCreatedOn) {
                        submittedByTextView.visibility = View.GONE
                    } else if (hideSubmittedBy) {
                        if (Checks.isNotEmpty(formattedTimestamp)) {
                            submittedByTextView.visibility = View.VISIBLE
                            submittedByTextView.text = context.getString(R.string.submitted_at, formattedTimestamp)
                        } else {
                            submittedByTextView.visibility = View.GONE
                        }
                    } else if (hideCreatedOn) {
                        submittedByTextView.visibility = View.VISIBLE
                        submittedByTextView.text = context.getString(R.string.submitted_by, userName)
                    }
                } else {
                    submittedByTextView.visibility = View.VISIBLE
                    // With nothing hidden, both parts are shown when a time exists, else only the
                    // sender.
                    if (Checks.isNotEmpty(formattedTimestamp)) {
                        submittedByTextView.text = context.getString(R.string.submitted_by_at, userName, formattedTimestamp)
                    } else {
                        submittedByTextView.text = context.getString(R.string.submitted_by, userName)
                    }
                }
            } else {
                submittedByTextView.visibility = View.GONE
            }
        }

        private fun updateSelectIcon(formCardPojo: FormCardPojo) {
            if (formCardPojo.isSelected) {
                selectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_form_selected))
            } else {
                selectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_form_unselected))
            }
        }

        // Maps a size name case-insensitively: Small 13, Medium 15, Large 18, and 15 for any other
        // name.
        private fun textSizeFor(fontSizePx: String): Int = when {
            Checks.isEqualIgnoreCase(fontSizePx, "Small") -> 13
            Checks.isEqualIgnoreCase(fontSizePx, "Medium") -> 15
            Checks.isEqualIgnoreCase(fontSizePx, "Large") -> 18
            else -> 15
        }

        companion object {
            /**
             * Flips the item's flag, adds it to or removes it from the shared selection list,
             * redraws the icon and sends the new count as the title, so tapping a third unselected
             * card after two gives "3".
             */
            private fun onCardClicked(formCardPojo: FormCardPojo, holder: FormCardViewHolder, view: View) {
                if (formCardPojo.isSelected) {
                    formCardPojo.isSelected = false
                    holder.selectedFormList.remove(formCardPojo)
                } else {
                    formCardPojo.isSelected = true
                    holder.selectedFormList.add(formCardPojo)
                }
                holder.updateSelectIcon(formCardPojo)
                holder.listener.setTitle(holder.selectedFormList.size.toString())
            }
        }
    }
    /**
     * Clears first so items already selected are not added twice; rebinding then redraws every
     * icon from the flags.
     */
    fun selectAll() {
        selectedForms.clear()
        for (i in forms.indices) {
            forms[i].isSelected = true
        }
        selectedForms.addAll(forms)
        notifyDataSetChanged()
    }

    /**
     * Flags and the shared list are both cleared before the rebind, so icons and the list agree.
     */
    fun deselectAll() {
        for (i in forms.indices) {
            forms[i].isSelected = false
        }
        selectedForms.clear()
        notifyDataSetChanged()
    }


}

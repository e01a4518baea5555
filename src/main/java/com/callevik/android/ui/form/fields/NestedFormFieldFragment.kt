/*
 * Shows a nested group of form fields in an expanded bottom sheet and acts as its own FormView, so
 * child field fragments report to this sheet. The answers come from a parent answer map in the
 * arguments and are copied into a fresh ModelFormAnswer each time one is requested. After the
 * schema is rendered, a close button is appended. Every dismissal posts a FormRefreshEvent on the
 * EventBus, and an optional timer closes the sheet after errorDismissDurationInMillis. Queries
 * about form identity, versions, validation and layout return null, false or nothing.
 */
package com.callevik.android.ui.form.fields

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import app.events.FormRefreshEvent
import app.form.FormFragment
import app.util.Checks
import app.util3.UiUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.callevik.android.R
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.VersionIdAndAnswerModel
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.form.FormView
import com.callevik.android.ui.form.SubmitFormActivity
import com.callevik.android.ui.form.accessmatrix.AccessMatrix
import com.callevik.android.ui.media.BaseMediaInterface
import com.callevik.android.validators.form.FormValidator
import com.callevik.android.widgets.breadCrumb.BreadCrumbView
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class NestedFormFieldFragment : FormFragment(), FormView {
    /**
     * Holds the Answer
     */
    private lateinit var modelFormAnswer: ModelFormAnswer
    /**
     * Read from the parent_answer_map argument in onCreateView. If that argument is absent it
     * stays null, and getCurrentAnswer then keeps the default answer.
     */
    private var parentAnswerMap: HashMap<String, Any?>? = null
    /**
     * Created on the first call to getMediaMap and reused after that.
     */
    private var mediaMap: LinkedHashMap<String, BaseMediaInterface>? = null
    private var mediaList: ArrayList<BaseMediaInterface>? = null
    /**
     * The returned bundle stays empty, so the child fragment depends on the ApplicationFile entry
     * keyed by SubmitFormActivity.fieldKeyOf.
     */
    private fun createArguments(modelSchemaProperty: ModelSchemaProperty): Bundle {
        val bundle = Bundle()
        // The property is cached in ApplicationFile instead of being put into the bundle.
        ApplicationFile.getInstance().saveSchemaProperty(SubmitFormActivity.fieldKeyOf(modelSchemaProperty), modelSchemaProperty)
        return bundle
    }

    /**
     * parentFieldInterface is set to this before super.onAttach, so anything the base does on
     * attach already sees this fragment as the FormView; onDetach clears it again.
     */
    override fun onAttach(context: Context) {
        parentFieldInterface = this
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The timer subscription is kept in presenter.disposables. When it fires on the main
        // thread, dismiss runs only if the fragment is still added and visible; with 3000, for
        // example, the sheet closes after three seconds.
        if (Checks.isNonZero(errorDismissDurationInMillis)) {
            // Dismisses the dialog once the error duration has passed
            presenter.disposables.add((io.reactivex.Observable.timer(errorDismissDurationInMillis.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ if (this@NestedFormFieldFragment.isAdded && this@NestedFormFieldFragment.isVisible) dismiss() }
                    ) { it.printStackTrace() }))
        }
        // Unchecked cast: the argument must be a HashMap<String, Any?> or missing, and any other
        // type throws ClassCastException.
        parentAnswerMap = arguments?.getSerializable("parent_answer_map") as HashMap<String, Any?>?
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Each call replaces whatever is in frame_layout_fragment_container, so only the latest
     * property's fragment stays shown. attachInjector is empty in this class. commit only
     * schedules the transaction, so isAdded still reflects the state from before it.
     */
    override fun addProperty(modelSchemaProperty: ModelSchemaProperty, fragment: FormFragment, index: Int) {
        val bundle = createArguments(modelSchemaProperty)
        fragment.arguments = bundle
        attachInjector(fragment)
        fragmentManager?.beginTransaction()?.replace(
                R.id.frame_layout_fragment_container, fragment)?.commit()
        if (fragment.isAdded) {
            fragmentManager?.saveFragmentInstanceState(fragment)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        // If context is null, let yields null and the cast throws, so the dialog needs an attached
        // fragment.
        val dialog = context?.let { BottomSheetDialog(it, R.style.BottomSheetDialogTheme) } as BottomSheetDialog
        dialog.setOnShowListener(DialogInterface.OnShowListener { dialogInterface: DialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val sheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully instead of at its
            // peek height.
            BottomSheetBehavior.from(sheet).setState(3)
        })
        return dialog
    }

    /**
     * Posted on every dismissal, including the timer's. The close button also posts its own event,
     * so that path sends two.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        de.greenrobot.event.EventBus.getDefault().post(FormRefreshEvent())
    }

    /**
     * The nested sheet has no form identity of its own: getForm and getFormId give null.
     */
    override fun getForm(): ModelForm? {
        return null
    }

    override fun getFormId(): String? {
        return null
    }

    /**
     * Builds a new answer on every call and replaces the field. The answer gets a shallow
     * LinkedHashMap copy of parentAnswerMap, not the map itself. Edits held only in the previous
     * modelFormAnswer are not carried over.
     */
    override fun getCurrentAnswer(): ModelFormAnswer {
        modelFormAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId()
        parentAnswerMap?.let {
            modelFormAnswer.setAnswer(LinkedHashMap(it))
        }
        return modelFormAnswer
    }

    override fun getSubmittedAnswer(): ModelFormAnswer? {
        return null
    }

    override fun setSubmitEnabled(configuration: Boolean) {}

    override fun hasAnswerFor(key: String): Boolean {
        return false
    }

    override fun getBreadCrumbView(): BreadCrumbView<*>? {
        return null
    }

    override fun getScrollView(): NestedScrollView? {
        return null
    }

    override fun getAccessMatrix(): AccessMatrix? {
        return null
    }

    override fun getFormTitle(): String {
        return ""
    }

    /**
     * The button is appended after super.renderSchema, so it sits below the rendered fields. With
     * a null parentLinearLayout it is inflated but never added.
     */
    override fun renderSchema(modelSchema: ModelSchemaProperty, parentLinearLayout: LinearLayout?, value: String?, progressCallback: FormFragment.ProgressCallback?) {
        super.renderSchema(modelSchema, parentLinearLayout, value, progressCallback)
        /**
         * Adds a button that closes this dialog
         */
        val buttonView = LayoutInflater.from(context).inflate(R.layout.display_item_button_layout, null, false)
        setupButtonDisplayItem(buttonView)
        parentLinearLayout?.addView(buttonView)
    }

    /**
     * Gives the button a 5 dp rounded background in colorTertiary with white text; dpToPixels
     * converts the radius for the screen density.
     */
    private fun setupButtonDisplayItem(buttonView: View) {
        val buttonText = buttonView.findViewById<TextView>(R.id.buttonText)
        val shape = GradientDrawable()
        shape.cornerRadius = UiUtils.dpToPixels(5.0f, context).toFloat()
        shape.setColor(ContextCompat.getColor(requireContext(), R.color.colorTertiary))
        buttonText.background = shape
        buttonText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        buttonText.setOnClickListener {
            // Close this dialog
            dismiss()
            de.greenrobot.event.EventBus.getDefault().post(FormRefreshEvent())
        }
    }

    override fun getFormName(): String? {
        return null
    }

    override fun getVersionId(): String? {
        return null
    }

    override fun getDraftAnswer(): ModelFormAnswer? {
        return null
    }

    /**
     * Validators, loading state, toasts and titles are all ignored by this sheet.
     */
    override fun setValidator(formValidator: FormValidator?) {}
    override fun setLoading(setLoading: Boolean) {
    }

    override fun showToastMessage(message: String) {
    }

    override fun showTitle(message: String) {
    }

    /**
     * Clears the self-reference set in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        parentFieldInterface = null
    }

    override fun getRootView(): View? {
        return null
    }

    override fun isEditable(): Boolean {
        return false
    }

    override fun reset() {
    }

    override fun navigateTo(toNode: NavigationNode?) {

    }

    /**
     * The hosting activity's manager: parentFieldInterface is this fragment itself (see onAttach),
     * so it cannot be asked.
     */
    override fun getActivityFragmentManager(): FragmentManager {
        return hostFragmentManager
    }

    /**
     * Always reports true.
     */
    override fun isSubmitting(): Boolean {
        return true
    }

    override fun getValidator(): FormValidator? {
        return null
    }

    override fun findVersion(versionId: String?): VersionIdAndAnswerModel? {
        return null
    }

    /**
     * getRootView returns null here, so runnables go through ApplicationFile.runOnMainThread.
     */
    override fun postRunnable(r: java.lang.Runnable?) {
        ApplicationFile.getInstance().runOnMainThread(r)
    }

    /**
     * Created on the first call and then reused, so callers share one list. It never returns null
     * despite the nullable type.
     */
    override fun getMediaList(): ArrayList<BaseMediaInterface>? {
        if (mediaList == null) {
            mediaList = ArrayList()
        }
        return mediaList
    }

    override fun getMediaMap(): LinkedHashMap<String, BaseMediaInterface>? {
        if (mediaMap == null) {
            mediaMap = LinkedHashMap()
        }
        return mediaMap
    }

    /**
     * Empty here, although addProperty still calls it for each child fragment.
     */
    override fun attachInjector(fieldFragment: FormFragment) {
    }
}

/*
 * Binds one form row in a search form list and turns taps on it into form search or form selection
 * requests. Each bind first resets the row to the unselected look and then applies the selected
 * look when the given selected id matches the row's form. The click listener is replaced on every
 * bind.
 */
package com.callevik.android.ui.search

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindArray
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.android.R
import com.callevik.android.models.ModelForm
import outline.RoundedOutlineProvider2
import app.util.Checks
import java.util.UUID

class FormsListViewHolder constructor
(itemView: View, private val mContext: Context,
 private val selectable: Boolean, private val filterInterface: SearchRequestCallbacks?,
 private val selectedFormsListInterface: SearchAndFormsFiltersFragment.SelectedFormsListener)
    : RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.formName)
    lateinit var formName: TextView

    @BindView(R.id.formImage)
    lateinit var formImage: ImageView

    @BindView(R.id.formImageBackground)
    lateinit var formImageBackGround: LinearLayout

    @BindView(R.id.tickImage)
    lateinit var tickImage: ImageView

    @BindView(R.id.formNameLinearLayout)
    lateinit var formNameLinearLayout: RelativeLayout

    @BindArray(R.array.name_colors_array)
    lateinit var bubbleCodes: Array<String>

    init {
        ButterKnife.bind(this, itemView)
    }

    // In selectable mode a tap asks the search callback for an answer search on this form, and
    // does nothing if there is no callback. Otherwise the tap toggles the selection. If
    // selectedFormId equals this form's id, the listener gets null and the selection is cleared.
    // Any other case passes this form's id.
    private fun onItemClick(modelForm: ModelForm, selectedFormId: UUID?, view: View) {
        if (selectable) {
            if (filterInterface != null) filterInterface!!.onAnswerSearchRequested(modelForm.formId, null, null, false, true, null)
        } else {
            val newSelectedFormId: UUID?
            newSelectedFormId = if (Checks.isNotNull(selectedFormId) && selectedFormId == modelForm.formId) {
                null
            } else {
                modelForm.formId
            }
            selectedFormsListInterface.onFormSelected(newSelectedFormId, modelForm.name)
        }
    }

    // This resets every property that the selected branch changes: colours, tick visibility and
    // row background. Holders are recycled, so a row that was bound as selected would otherwise
    // keep its tick and border.
    private fun bindUnselectedStyle(form: ModelForm, context: Context) {
        val color = Color.parseColor("#939cb3")
        // Alpha 20 of 255 makes the background a faint tint of the same colour used on the icon.
        val alphaColor = ColorUtils.setAlphaComponent(color, 20)

        formName.setText(form.localisedName)
        formImage.setColorFilter(color)
        formImageBackGround.setBackgroundColor(alphaColor)

        formName.setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary))
        formImageBackGround.outlineProvider = RoundedOutlineProvider2()
        formImageBackGround.clipToOutline = true
        tickImage.visibility = View.GONE

        val outValue = TypedValue()
        // This resolves the theme attribute to a resource id so that the row gets the platform's
        // standard touch feedback.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        formNameLinearLayout.setBackgroundResource(outValue.resourceId)

    }

    fun bind(modelForm: ModelForm, selectedFormId: UUID?) {

        // The row is reset first so that the selected branch below only has to override what
        // differs.
        bindUnselectedStyle(modelForm, mContext)

        if (Checks.isNotNull(selectedFormId) && selectedFormId == modelForm.formId) {

            val color = Color.parseColor("#48A44C")
            val alphaColor = ColorUtils.setAlphaComponent(color, 20)

            formImage.setColorFilter(color)
            formImageBackGround.setBackgroundColor(alphaColor)

            formName.setTextColor(ContextCompat.getColor(mContext, R.color.Green500))
            tickImage.visibility = View.VISIBLE

            formNameLinearLayout.background = ContextCompat.getDrawable(mContext, R.drawable.light_green_background_border)
        } else {

            bindUnselectedStyle(modelForm, mContext)
        }
        // The lambda captures selectedFormId as it was at bind time. A later tap compares against
        // that value until the row is bound again.
        formNameLinearLayout.setOnClickListener { view -> onItemClick(modelForm, selectedFormId, view) }

    }

    // Only the name text is cleared. Colours, tick and listener stay as the last bind left them.
    fun clearView() {
        formName.text = ""
    }

}

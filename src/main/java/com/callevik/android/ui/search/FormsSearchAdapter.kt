/*
 * Binds a fixed list of forms to rows inflated from list_item_form_search, each row held by a
 * FormsListViewHolder that gets the context, the selectable flag and both callbacks when it is
 * created. The adapter keeps the selected form id and passes it to every bind, so changing it
 * redraws all rows.
 */
package com.callevik.android.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callevik.android.R
import com.callevik.android.models.ModelForm
import java.util.UUID

/**
 * Lists forms for a search and marks the selected one.
 */

class FormsSearchAdapter(private val mContext: Context, private val formsList: List<ModelForm>,
                         private var selectedFormId: UUID?, private val isSelectable: Boolean,
                         private val listener: SearchRequestCallbacks?,
                         private val selectedFormsListInterface: SearchAndFormsFiltersFragment.SelectedFormsListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setSelectedFormId(formId: UUID?) {
        selectedFormId = formId
        // Every row is rebound, because both the previously selected row and the newly selected
        // row have to change.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, index: Int) {
        // The cast holds because onCreateViewHolder only ever creates FormsListViewHolder.
        val formsViewHolder = viewHolder as FormsListViewHolder
        // The holder is reset before binding, so a recycled holder keeps nothing from the form it
        // showed before.
        formsViewHolder.clearView()
        formsViewHolder.bind(formsList[index], selectedFormId)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, index: Int): FormsListViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.list_item_form_search, viewGroup, false)
        return FormsListViewHolder(view, mContext, isSelectable, listener, selectedFormsListInterface)
    }

    override fun getItemCount(): Int {
        return formsList.size
    }
}

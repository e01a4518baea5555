/*
 * Displays a menu as a three-column grid whose adapter is created and owned by the view. The
 * listeners and option strings are passed straight to that adapter, so they may be set at any time
 * after inflation.
 */
package com.callevik.android

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MenuRecyclerView : RecyclerView {

    /**
     * Three columns per row; SpacingItemDecoration adds gaps between cells.
     */
    private val layoutManager = GridLayoutManager(context, 3)
    private val adapter = MenuAdapter()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setHasFixedSize(true)
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        addItemDecoration(SpacingItemDecoration())
    }

    fun setItemClickListener(listener: MenuAdapter.OnItemClickListener) {
        adapter.setOnItemClickListener(listener)
    }

    fun setAttachmentItemsListener(iOnAttachmentItemsInterface: AttachmentItemsListener) {
        adapter.setAttachmentItemsListener(iOnAttachmentItemsInterface)
    }

    fun setOptionsList(options: Array<String>) {
        adapter.setOptions(options)
    }
}

/*
 * Hosts a menu as a RecyclerView with a three-column grid, spacing decoration and one adapter, all
 * fixed at construction. Callers set it up only through the three setters, which hand the
 * listeners and option strings to that adapter.
 */
package com.callevik.android.ui.menu

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.GridSpacingItemDecoration
import app.menu.MenuActions
import app.menu.MenuAdapter

class MenuRecyclerView constructor(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs) {

    private val gridLayoutManager = GridLayoutManager(context, 3)
    private val menuAdapter = MenuAdapter()

    init {
        // This declares that the view's own size does not depend on adapter contents, so item
        // changes do not force the view itself to be measured again.
        setHasFixedSize(true)
        layoutManager = gridLayoutManager
        adapter = menuAdapter

        addItemDecoration(GridSpacingItemDecoration())
    }

    fun setMenuItemListener(listener: MenuAdapter.MenuActionListener) {
        menuAdapter.setActionListener(listener)
    }

    fun setAttachmentItemsListener(iOnAttachmentItemsInterface: MenuActions) {
        menuAdapter.setClickHandler(iOnAttachmentItemsInterface)
    }

    fun setOptionsList(options: Array<String>) {
        menuAdapter.updateOptions(options)
    }
}

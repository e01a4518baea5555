/*
 * A horizontal breadcrumb bar: a LinearLayout hosting a RecyclerView whose rows come from a Stack
 * of keyed values. Callers push and pop that stack, and taps on earlier crumbs pop it too. The
 * view passes itself to its adapter as the SelectionModel, and its getters return the color
 * resource ids and hide flag stored by the public setters, which the holders read when binding.
 * After stack changes, the change listener receives the new top crumb, and holder taps reach it
 * through setSelected.
 */
package com.callevik.android.widgets.breadCrumb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;

import collections.keyed.IndexedValueListener;
import collections.keyed.KeyedValue;
import collections.keyed.KeyedValueCallback;
import collections.keyed.SelectionModel;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;
import java.util.Stack;

public class BreadCrumbView<V> extends LinearLayout implements SelectionModel<V> {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * Still null when the adapter is built in the constructor, which is why setOnBreadCrumbListner
     * also hands the listener to the adapter.
     */
    private IndexedValueListener<V> listener;
    private KeyedValueCallback<V> changeListener;
    /**
     * Bottom-to-top order is crumb order: index 0 is the first crumb and the top is the last. The
     * adapter shares this exact Stack, and holder taps pop it.
     */
    private Stack<KeyedValue<V>> items = new Stack<>();
    private BreadCrumbAdapter<V, BreadCrumbAdapterViewHolder> adapter;

    /* SelectionModel variables */
    private int selectedArrowColor;
    /**
     * The color fields hold color resource ids, with 0 meaning unset, and reach the holders
     * through the SelectionModel getters below. They are stored only, so a change shows on the
     * next bind.
     */
    private int selectedTabArrowColor;
    private int selectedTabBarColor;
    private int selectedTabTextColor;
    private boolean hideTabBar;
    private int allTabArrowColor;
    private int allTabTextColor;

    private boolean autoScroll = true;

    public BreadCrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    private void initRecyclerView() {

        recyclerView = LayoutInflater.from(getContext()).inflate(R.layout.breadcrumb_layout, this).findViewById(R.id.recycler_view_bread_crumb);
        adapter = new BreadCrumbAdapter<V, BreadCrumbAdapterViewHolder>(items, getContext(), listener, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * View holders call this after each pop caused by a crumb tap; it forwards the new top crumb
     * to the change listener.
     */
    @Override
    public void setSelected(KeyedValue<V> nextValue) {
        if (null != changeListener) {
            changeListener.onKeyedValue(nextValue);
        }
    }

    /**
     * Returns a copy of the crumbs currently on the stack.
     */
    public ArrayList<KeyedValue> getAllItems() {
        // Index 0 is the first crumb. The list is separate from the stack, though it holds the
        // same crumb objects.
        ArrayList<KeyedValue> allItems = new ArrayList<KeyedValue>();
        for (int i = 0; i < items.size(); i++) {
            allItems.add(items.get(i));
        }

        return allItems;
    }

    public void selectTabByTitle(String title) {
        // The first crumb whose key's localised title equals title wins. Each key is cast to
        // ModelSchemaProperty, so other key types throw ClassCastException.
        int idx = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((ModelSchemaProperty) items.get(i).getKey()).getLocalisedTitle().equals(title)) {
                idx = i;
                break;
            }
        }
        // The adapter flashes this crumb on the rebind that the notify below triggers.
        adapter.setHighlightedPosition(idx);
        adapter.notifyItemChanged(idx);
    }

    public void popTab() {
        if(!items.isEmpty()) {
            items.pop();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // The listener receives the new top. If the stack held one crumb before the pop, it ends
        // empty and no callback fires.
        if (Checks.not(items.isEmpty())) {
            if (null != changeListener)
                changeListener.onKeyedValue(items.get(items.size() - 1));
        }
    }

    public void setOnBreadCrumbListner(IndexedValueListener<V> listener) {
        this.listener = listener;
        adapter.setOnCrumbListener(listener);
    }

    public void pushTab(final KeyedValue<V> item) {
        items.push(item);
        // The refresh, scroll and callback are posted to run later on the UI thread. The callback
        // reports this pushed item even if other pushes happened in between, and it is skipped
        // when the item's name is null.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getAdapter().notifyDataSetChanged();
                if (autoScroll) recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                if (Checks.not(items.isEmpty()) && null != changeListener && item.getName() != null) {
                    changeListener.onKeyedValue(item);
                }
            }
        });

    }

    /**
     * Empties the stack and refreshes the row; the change listener gets no crumb because none
     * remains.
     */
    public void clearTabs() {
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        if (Checks.not(items.isEmpty())) {
            if (null != changeListener) {
                changeListener.onKeyedValue(items.get(items.size() - 1));
            }
        }
    }

    /* -----------------------------------------------------------------------------------------
     * SelectionModel
     * -----------------------------------------------------------------------------------------
     */
    @Override
    public int getItemCount() {
        // Holders read this as the arrow color resource id for every crumb.
        return getAllTabArrowColor();
    }

    @Override
    public int getSelectedIndex() {
        // Holders read this as the text color resource id for every crumb.
        return getAllTabTextColor();
    }

    @Override
    public boolean hasSelection() {
        // True makes each holder hide its bar button.
        return isHideTabBar();
    }

    @Override
    public int getColumnCount() {
        // Arrow color resource id for the last crumb only.
        return getSelectedTabArrowColor();
    }

    @Override
    public int getRowCount() {
        // Text color resource id for the last crumb, which is then also set bold.
        return getSelectedTabTextColor();
    }

    @Override
    public int getPageSize() {
        // Bar background color resource id for the last crumb.
        return getSelectedTabBarColor();
    }

    /* -----------------------------------------------------------------------------------------
     * Setters and Getters
     * -----------------------------------------------------------------------------------------
     */
    public void setAllTabArrowColorRes(final int colorRes) {
        // Stores the resource id unresolved; holders resolve it with getColor at bind time.
        setAllTabArrowColor(colorRes);
    }

    public void setAllTabTextColorRes(final int colorRes) {
        setAllTabTextColor(colorRes);
    }

    public void setTabBarBackgroundRes(final int colorRes) {
        // Posted, so the color is resolved and applied after pending work on the RecyclerView's
        // queue rather than at once.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setBackgroundColor(getContext().getResources().getColor(colorRes));
            }
        });
    }

    public void setAutoScroll(boolean autoScroll) {
        // On (the default), a pushed crumb scrolls the bar to its end.
        this.autoScroll = autoScroll;
    }

    public void setTabBarHidden(boolean hidden) {
        setHideTabBar(hidden);
    }

    public void setBreadCrumbChangeListener(KeyedValueCallback<V> listener) {
        changeListener = listener;
    }

    public void setSelectedTabArrowColorRes(final int colorRes) {
        setSelectedTabArrowColor(colorRes);
    }

    public void setSelectedTabTextColorRes(final int colorRes) {
        setSelectedTabTextColor(colorRes);
    }

    private void setSelectedArrowColor(int color) {
        this.selectedArrowColor = color;
    }

    private int getSelectedArrowColor() {
        return selectedArrowColor;
    }

    private void setSelectedTabArrowColor(int color) {
        this.selectedTabArrowColor = color;
    }

    private int getSelectedTabArrowColor() {
        return selectedTabArrowColor;
    }

    private void setSelectedTabBarColor(int color) {
        this.selectedTabBarColor = color;
    }

    private int getSelectedTabBarColor() {
        return selectedTabBarColor;
    }

    private void setSelectedTabTextColor(int color) {
        this.selectedTabTextColor = color;
    }

    private int getSelectedTabTextColor() {
        return selectedTabTextColor;
    }

    private void setHideTabBar(boolean hideTabBar) {
        this.hideTabBar = hideTabBar;
    }

    private boolean isHideTabBar() {
        return hideTabBar;
    }

    private void setAllTabArrowColor(int color) {
        this.allTabArrowColor = color;
    }

    private int getAllTabArrowColor() {
        return allTabArrowColor;
    }

    private void setAllTabTextColor(int color) {
        this.allTabTextColor = color;
    }

    private int getAllTabTextColor() {
        return allTabTextColor;
    }
}

/*
 * Shows a stack of keyed values as a row of crumbs, one per stack entry, with stack index 0 as the
 * first crumb. Binding hands each holder the stack, the crumb listener, the selection model and
 * this adapter. The holder styles itself from these and, on a tap, pops the stack and refreshes
 * through this adapter. One highlighted position, set before a rebind, makes that crumb flash red
 * and shake once before its bound color returns.
 */
package com.callevik.android.widgets.breadCrumb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import collections.keyed.IndexedValueListener;
import collections.keyed.KeyedValue;
import collections.keyed.SelectionModel;

import com.callevik.android.R;

import java.util.Stack;

public class BreadCrumbAdapter<V, VH extends BreadCrumbAdapterViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * This is the same Stack object the owner mutates, and item count and titles are read from it
     * live. After each change to it, one of the notify methods has to be called so the rows match.
     */
    private final Stack<KeyedValue<V>> stack;
    private IndexedValueListener<V> listener;
    private final Context context;
    private SelectionModel selectionModel;
    /**
     * -1 means no crumb is highlighted, since adapter positions start at 0.
     */
    private int highlightedPosition = -1;

    public BreadCrumbAdapter(Stack<KeyedValue<V>> stack, Context context, IndexedValueListener<V> listener, SelectionModel selectionModel) {
        this.stack = stack;
        this.context = context;
        this.listener = listener;
        this.selectionModel = selectionModel;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        holder.bind(context, position, stack, listener, selectionModel, this);
        // Flash the highlighted crumb red with a shake, then restore its color
        if(position == getHighlightedPosition()) {
            // Cleared before animating so that later rebinds of this position do not flash again.
            setHighlightedPosition(-1);
            // Read after bind, so the color restored when the animation ends is the one bind just
            // applied.
            final int originalColor = holder.crumbsTitle.getCurrentTextColor();
            holder.crumbsTitle.setTextColor(context.getResources().getColor(R.color.Red));
            Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
            holder.crumbsTitle.startAnimation(shakeAnim);
            setColorAfterAnimation(holder.crumbsTitle, shakeAnim, originalColor);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.breadcrumb_text, parent, false);
        return (VH) new BreadCrumbAdapterViewHolder<V, BreadCrumbAdapterViewHolder>(view);
    }

    /**
     * AnimationUtils.loadAnimation returns a new Animation each time, so each flash gets its own
     * listener restoring its own color.
     */
    private void setColorAfterAnimation(final TextView textView, final Animation animation, final int color) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(textView != null) {
                    textView.setTextColor(color);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return stack.size();
    }

    public int getHighlightedPosition() {
        return highlightedPosition;
    }

    public void setHighlightedPosition(int highlightedPosition) {
        this.highlightedPosition = highlightedPosition;
    }

    public void setOnCrumbListener(IndexedValueListener listener) {
        this.listener = listener;
    }
}

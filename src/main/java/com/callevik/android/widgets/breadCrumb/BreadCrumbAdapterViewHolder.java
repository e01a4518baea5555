/*
 * Holds the title, arrow image and bar button of one crumb and styles them from the selection
 * model's color resource ids on each bind. The last crumb hides its arrow and ignores taps. When
 * those colors are set, it gets bold text and its own text, arrow and bar colors, while other
 * crumbs get a white bar. Tapping an earlier crumb reports it to the listener, then pops every
 * later crumb off the shared stack. After each pop the holder refreshes the adapter and re-selects
 * the new top.
 */
package com.callevik.android.widgets.breadCrumb;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Checks;
import butterknife.BindView;
import butterknife.ButterKnife;

import collections.keyed.IndexedValueListener;
import collections.keyed.KeyedValue;
import collections.keyed.SelectionModel;

import com.callevik.android.R;

import java.util.Stack;

public class BreadCrumbAdapterViewHolder<V, VH extends BreadCrumbAdapterViewHolder>
        extends RecyclerView.ViewHolder {

    @BindView(R.id.crumb_text)
    TextView crumbsTitle;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.view_bar)
    Button bar;

    public BreadCrumbAdapterViewHolder(View view) {
        super(view);

        // Fills the three annotated fields from the item view; they stay null until this runs.
        ButterKnife.bind(this, view);


    }

    public void bind(Context context, final int position, final Stack<KeyedValue<V>> items, final IndexedValueListener listener, final SelectionModel selectionModel, final BreadCrumbAdapter adapter) {

        crumbsTitle.setText(items.get(position).getName());

        if (position == (items.size() - 1)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        // Tapping a crumb removes every crumb after it
        crumbsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == (items.size() - 1)) {
                    return;
                } else {
                    if (null != listener) {
                        // The listener sees the tapped crumb at its position before any popping
                        // happens.
                        listener.onValueAt((KeyedValue) items.get(position), position);
                    }

                    // Pops until the tapped crumb is on top. Example: with 5 crumbs and position
                    // 1, i runs 4, 3, 2, popping three times. setSelected then receives the items
                    // at indexes 3, 2 and 1 in turn, and the stack ends with 2 crumbs.
                    for (int i = items.size() - 1; position < i; i--) {
                        items.pop();
                        adapter.notifyDataSetChanged();
                        if (Checks.not(items.isEmpty())) {
                            if (null != selectionModel) {
                                selectionModel.setSelected(items.get(items.size() - 1));
                            }
                        }

                    }
                }

            }
        });

        // Styling applied here covers every crumb, and the typeface is reset to normal, so a
        // recycled holder that last showed the final crumb loses its bold text.
        if (selectionModel != null) {
            if (selectionModel.hasSelection()) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }

            // The selection model's getters carry color resource ids; 0 means unset and falls back
            // to black_text.
            if (selectionModel.getItemCount() != 0) {
                imageView.setColorFilter(context.getResources().getColor(selectionModel.getItemCount()));
            } else {
                imageView.setColorFilter(context.getResources().getColor(R.color.black_text));
            }

            if (selectionModel.getSelectedIndex() != 0) {
                crumbsTitle.setTextColor(context.getResources().getColor(selectionModel.getSelectedIndex()));
            } else {
                crumbsTitle.setTextColor(context.getResources().getColor(R.color.black_text));
            }

            crumbsTitle.setTypeface(null, Typeface.NORMAL);
        }
        // The last-crumb overrides run after the shared styling, so they replace it. Each override
        // is skipped when its resource id is 0, which leaves the shared value in place.
        if (selectionModel != null && position == (items.size() - 1)) {

            if (selectionModel.getRowCount() != 0) {
                crumbsTitle.setTextColor(context.getResources().getColor(selectionModel.getRowCount()));
                crumbsTitle.setTypeface(null, Typeface.BOLD);
            }

            if (selectionModel.getColumnCount() != 0) {
                imageView.setColorFilter(context.getResources().getColor(selectionModel.getColumnCount()));
            }

            if (selectionModel.getPageSize() != 0) {
                bar.setBackgroundColor(context.getResources().getColor(selectionModel.getPageSize()));
            }
        } else {
            // Also taken when there is no selection model, so every non-last crumb, and any crumb
            // bound without a model, gets a white bar.
            bar.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }


}

/*
 * Shows a filter label row that can expand to reveal a nested list of child filter models, as one
 * delegate in a RecyclerView adapter over BaseFilterModel items. isForViewType claims positions
 * whose model type matches the expandable label type; onCreateViewHolder inflates the row and
 * onBindViewHolder clears it and then binds it. The holder asks the shared FilterItemCallback
 * whether its position is selected and collapses the row when it is not. It reports both row taps
 * and child selections back through that callback under its bound position, and because expansion
 * is stored on the model, the arrow and child list follow the model's flag.
 */
package com.callevik.android.ui.filter.adapterdelegate.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;
import com.callevik.android.ui.filter.FilterColumnAdapter;
import com.callevik.android.ui.filter.FilterItemAdapter;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import app.util.Checks;

import java.util.ArrayList;
import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import holders.BaseViewHolder;

public class ExpandableLabelAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

    /**
     * Shared with every holder this delegate creates; it supplies selection state and receives
     * taps and child updates.
     */
    private FilterItemAdapter.FilterItemCallback listener;

    /**
     * Compared by reference in isForViewType to decide which positions this delegate handles.
     */
    private static final FilterModelType filterModelType = ExpandableLabelFilterModel.FILTER_MODEL_TYPE;



    public ExpandableLabelAdapterDelegate(FilterItemAdapter.FilterItemCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflates without attaching to parent, since RecyclerView attaches the item view itself.
        return new ExpandableLabelAdapterDelegate.ExpandableLabelViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_label_expandable,
                        parent, false), parent.getContext(), listener);
    }


    @Override
    protected void onBindViewHolder(@NonNull List<BaseFilterModel> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        final ExpandableLabelViewHolder expandableLabelViewHolder = (ExpandableLabelViewHolder) holder;
        // Clearing first wipes the label, dot and child adapter left over from the item this
        // recycled holder showed before.
        expandableLabelViewHolder.clearView();
        // The cast relies on isForViewType having matched this position to the expandable label
        // type.
        expandableLabelViewHolder.bindView((ExpandableLabelFilterModel) items.get(position), position);
    }


    // ---------------------------------------------------------------
    // [Override] - BaseAdapterDelegate
    // ---------------------------------------------------------------

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        // Matches by identity of the type constant; a position holding any other type is not
        // handled here.
        return items.get(position).getFilterModelType() == filterModelType;
    }


    // ---------------------------------------------------------------
    // ---------------------------------------------------------------
    // region [View Holder]
    // ---------------------------------------------------------------
    // ---------------------------------------------------------------

    static class ExpandableLabelViewHolder extends BaseViewHolder<ExpandableLabelFilterModel> {
        /**
         * Used to build the child list's layout manager and divider drawable.
         */
        private Context context;
        private FilterItemAdapter.FilterItemCallback listener;
        //-----------
        // NON BIND VIEW COMPONENTS
        //-----------

        private FilterItemAdapter expandedAdapter;

        //-------------
        // BIND VIEW COMPONENTS
        //---------------
        @BindView(R.id.parent_layout)
        ConstraintLayout mConstraintLayoutParentLayout;

        @BindView(R.id.view_expandable_sub_view)
        View mViewExpandableSubView;

        @BindView(R.id.text_view_label)
        TextView mTextViewLabel;

        @BindView(R.id.image_view_dot)
        ImageView mImageViewDot;

        @BindView(R.id.image_view_expand)
        ImageView mImageViewExpand;

        @BindView(R.id.recycler_view_expanded_list)
        EmptyRecyclerView mRecyclerViewExpandedList;



        public ExpandableLabelViewHolder(View view, Context context,
                                         FilterItemAdapter.FilterItemCallback listener) {
            super(view);
            // Fills the @BindView fields through the generated binding class; they stay null until
            // this runs.
            ButterKnife.bind(this, view);

            this.context = context;
            this.listener = listener;

        }

        // ---------------------------------------------------------------
        // region [Private Methods]
        // ---------------------------------------------------------------


        private void toggleExpanded(ExpandableLabelFilterModel expandableLabelFilterModel) {
            // Flips the model's flag first, then sets the arrow and the child list visibility from
            // the new value. For example, expanded true becomes false, which shows the expand-more
            // arrow and hides the list.
            expandableLabelFilterModel.setExpanded(!expandableLabelFilterModel.isExpanded());

            // Toggle the expanded/collapsed state
            mImageViewExpand.setImageResource(expandableLabelFilterModel.isExpanded() ? R.drawable.vector_expand_less : R.drawable.vector_expand_more);
            mRecyclerViewExpandedList.setVisibility(expandableLabelFilterModel.isExpanded() ? View.VISIBLE : View.GONE);
        }

        //endregion


        // ---------------------------------------------------------------
        // region [Public Methods]

        @Override
        public void clearView() {
            mTextViewLabel.setText("");
            mImageViewDot.setVisibility(View.GONE);

            // Dropped here and rebuilt in bindView, so a recycled row never keeps the previous
            // item's children.
            expandedAdapter = null;
        }

        //endregion


        // ---------------------------------------------------------------
        // region [Bind View]
        // ---------------------------------------------------------------
        @Override
        public void bindView(final ExpandableLabelFilterModel expandableLabelFilterModel, final int position) {

            // Selection comes from the shared callback by position, not from the model.
            mConstraintLayoutParentLayout.setSelected(listener.isSelected(position));

            // An unselected row is forced shut: setting expanded to true and then toggling always
            // ends at false with the list hidden, whatever the model held before. A selected row
            // keeps the model's own expanded flag.
            if(Checks.not(listener.isSelected(position))) {
                expandableLabelFilterModel.setExpanded(true);
                toggleExpanded(expandableLabelFilterModel);
            }

            // -------------
            // CLICK LISTENERS
            //---------------
            mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the tap before toggling, using the position captured when this row
                    // was bound.
                    listener.onSelectPosition(position);
                    toggleExpanded(expandableLabelFilterModel);
                }
            });

            //-------------
            // UPDATE UI COMPONENTS
            //---------------
            mViewExpandableSubView.setVisibility(expandableLabelFilterModel.isSubViewOfExpandableList() ? View.VISIBLE : View.GONE);


            // set the data for this view model
            final String title  = expandableLabelFilterModel.getTitle();
            boolean isAnswerAdded = expandableLabelFilterModel.isAnswerAdded();

            // Set the title
            if (Checks.isNotEmpty(title)) {
                // An empty title leaves the blank text set by clearView.
                mTextViewLabel.setText(title);
            }

            // The dot marks that an answer has been added for this filter.
            mImageViewDot.setVisibility(isAnswerAdded ? View.VISIBLE : View.GONE);

            // Toggle the expanded/collapsed state
            mImageViewExpand.setImageResource(expandableLabelFilterModel.isExpanded() ? R.drawable.vector_expand_less : R.drawable.vector_expand_more);
            // Reapplies the arrow and visibility from the model, which covers a selected row whose
            // flag never went through toggleExpanded.
            mRecyclerViewExpandedList.setVisibility(expandableLabelFilterModel.isExpanded() ? View.VISIBLE : View.GONE);

            mImageViewExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same action as a row tap: report the position, then flip expansion.
                    listener.onSelectPosition(position);
                    toggleExpanded(expandableLabelFilterModel);
                }
            });


            // A fresh child adapter is made on each bind. Its selections are reported upward under
            // this row's position, and the child column index is not passed on.
            expandedAdapter = new FilterItemAdapter(new FilterColumnAdapter.ColumnSelectionListener() {
                @Override
                public void onItemsSelected(int childColumn, ArrayList<BaseFilterModel> selectedItems) {
                    listener.onChildrenUpdated(position, selectedItems);
                }
            });


            mRecyclerViewExpandedList.setAdapter(expandedAdapter);
            // A new layout manager replaces the previous one on each bind.
            mRecyclerViewExpandedList.setLayoutManager(new CustomLinearLayoutManager(this.context));

            DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(this.context, DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(
                    ContextCompat.getDrawable(this.context, R.drawable.line_item_decorator));
            // Holders are reused, so the divider is added only while none exists; adding one on
            // every bind would stack dividers.
            if (mRecyclerViewExpandedList.getItemDecorationCount() == 0) {
                mRecyclerViewExpandedList.addItemDecoration(dividerItemDecoration);
            }

            // Child models are loaded into column 0 only when the list has items; otherwise the
            // fresh adapter gets no setItems call.
            if (Checks.hasItems(expandableLabelFilterModel.getSubBaseLabelFilterModel())) {
                expandedAdapter.setItems(0, expandableLabelFilterModel.getSubBaseLabelFilterModel());
            }
        }

        //endregion


    }
    // ---------------------------------------------------------------
    // ---------------------------------------------------------------
    // END region [View Holder]
    // ---------------------------------------------------------------
    // ---------------------------------------------------------------
}

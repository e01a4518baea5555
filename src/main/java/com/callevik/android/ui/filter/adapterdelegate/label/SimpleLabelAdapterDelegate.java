/*
 * Shows a plain, non-expandable filter label row as one delegate in a RecyclerView adapter over
 * BaseFilterModel items. isForViewType claims positions whose model type matches the simple label
 * type; onCreateViewHolder inflates the row and onBindViewHolder clears it and then binds it. The
 * holder takes its selected state from the shared FilterItemCallback and reports taps back through
 * it by position. It also sets the label in a medium font when the row is selected.
 */
package com.callevik.android.ui.filter.adapterdelegate.label;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.label.SimpleLabelFilterModel;
import com.callevik.android.ui.filter.FilterItemAdapter;

import app.util.Checks;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import holders.BaseViewHolder;

public class SimpleLabelAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

    /**
     * Shared by every holder; it answers whether a position is selected and receives row taps.
     */
    private FilterItemAdapter.FilterItemCallback listener;

    /**
     * Checked by reference in isForViewType to pick the positions this delegate draws.
     */
    private static final FilterModelType filterModelType = SimpleLabelFilterModel.FILTER_MODEL_TYPE;



    public SimpleLabelAdapterDelegate(FilterItemAdapter.FilterItemCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Not attached to parent on inflate, since RecyclerView attaches the item view itself.
        return new SimpleLabelAdapterDelegate.SimpleLabelViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_label_simple,
                        parent, false), parent.getContext(), listener);
    }


    @Override
    protected void onBindViewHolder(@NonNull List<BaseFilterModel> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        final SimpleLabelViewHolder simpleLabelViewHolder = (SimpleLabelAdapterDelegate.SimpleLabelViewHolder) holder;
        // Resets the label and dot so a recycled holder shows nothing of its last item before
        // binding.
        simpleLabelViewHolder.clearView();
        simpleLabelViewHolder.bindView((SimpleLabelFilterModel) items.get(position), position);
    }


    // ---------------------------------------------------------------
    // [Override] - BaseAdapterDelegate
    // ---------------------------------------------------------------

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        // Identity match on the type constant; positions of any other type are not handled here.
        return items.get(position).getFilterModelType() == filterModelType;
    }



    /**
     * View holder for one simple label row; every bind redoes the selected state, tap listener,
     * text, typeface and dot.
     */
    static class SimpleLabelViewHolder extends BaseViewHolder<SimpleLabelFilterModel> {
        private Context context;
        private FilterItemAdapter.FilterItemCallback listener;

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


        public SimpleLabelViewHolder(View view, Context context,
                                         FilterItemAdapter.FilterItemCallback listener) {
            super(view);
            // Fills the @BindView fields; they stay null until this binding runs.
            ButterKnife.bind(this, view);

            this.context = context;
            this.listener = listener;

        }


        // ---------------------------------------------------------------
        // region [Public Methods]

        @Override
        public void clearView() {
            // The blank text covers the case where bindView skips an empty title.
            mTextViewLabel.setText("");
            mImageViewDot.setVisibility(View.GONE);
        }

        //endregion


        // ---------------------------------------------------------------
        // region [Bind View]
        // ---------------------------------------------------------------
        @Override
        public void bindView(final SimpleLabelFilterModel simpleLabelFilterModel, final int position) {

            // Set first, because the typeface choice below reads this selected state back.
            mConstraintLayoutParentLayout.setSelected(listener.isSelected(position));

            // -------------
            // CLICK LISTENERS
            //---------------
            mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only reports the position; unlike the expandable row, there is no local
                    // state to change.
                    listener.onSelectPosition(position);
                }
            });

            //-------------
            // UPDATE UI COMPONENTS
            //---------------
            mViewExpandableSubView.setVisibility(simpleLabelFilterModel.isSubViewOfExpandableList() ? View.VISIBLE : View.GONE);


            // set the data for this view model
            final String title  = simpleLabelFilterModel.getTitle();
            boolean isAnswerAdded = simpleLabelFilterModel.isAnswerAdded();

            // Set the title
            if (Checks.isNotEmpty(title)) {
                mTextViewLabel.setText(title);
            }

            // Medium weight marks the selected row and regular weight any other. Both branches set
            // a typeface, so a recycled holder never keeps the last item's weight.
            if (mConstraintLayoutParentLayout.isSelected()) {
                mTextViewLabel.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            } else {
                mTextViewLabel.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }

            // The dot shows when the model reports an added answer and is hidden otherwise.
            mImageViewDot.setVisibility(isAnswerAdded ? View.VISIBLE : View.GONE);

        }

        //endregion


    }
}

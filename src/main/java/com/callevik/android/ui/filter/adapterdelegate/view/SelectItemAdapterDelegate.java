/*
 * Shows a single-choice filter as a RecyclerView row of radio buttons, one per option of the
 * model's schema property. The delegate claims list items whose model type matches the select
 * type. It inflates a row and binds the model and its adapter position into the holder. The holder
 * reports row selection and clicks to the shared callback by position. Each radio button writes
 * its option text into the model as the answer.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.filter.FilterItemAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.SelectViewFilterModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import holders.BaseViewHolder;
import app.util.Checks;

public class SelectItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {
    /**
     * Compared by identity in isForViewType, so only models that report exactly this type reach
     * onBindViewHolder's cast.
     */
    private static final FilterModelType filterModelType = SelectViewFilterModel.FILTER_MODEL_TYPE;
    private FilterItemAdapter.FilterItemCallback listener;

    public SelectItemAdapterDelegate(FilterItemAdapter.FilterItemCallback listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        return new SelectFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_filter_view, parent, false), parent.getContext(), listener);
    }

    @Override
    protected void onBindViewHolder(List<BaseFilterModel> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        SelectFilterViewHolder viewHolder = (SelectFilterViewHolder) holder;
        viewHolder.clearView();
        // The cast is valid only because isForViewType admitted this position.
        viewHolder.bindView((SelectViewFilterModel) items.get(position), position);
    }

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == filterModelType;
    }

    static class SelectFilterViewHolder extends BaseViewHolder<SelectViewFilterModel> {

        ///////////////////////////////////////////////////////////////
        ////////////////////////  ATTRIBUTES  ////////////////////////
        ///////////////////////////////////////////////////////////////
        @BindView(R.id.parent_layout)
        ConstraintLayout mConstraintLayoutParentLayout;
        @BindView(R.id.field_radio_group)
        RadioGroup radioGroup;
        /**
         * Both adapter position queries and click reports go through this callback; the holder
         * keeps no selection state of its own.
         */
        private FilterItemAdapter.FilterItemCallback listener;
        private Context context;

        ///////////////////////////////////////////////////////////////
        ////////////////////////  CONSTRUCTOR  ////////////////////////
        ///////////////////////////////////////////////////////////////
        public SelectFilterViewHolder(final View view, Context context, FilterItemAdapter.FilterItemCallback listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void bindView(SelectViewFilterModel model, final int position) {
            // Selection is read from the callback at bind time, and the click reports the position
            // captured at that moment rather than the holder's current position.
            mConstraintLayoutParentLayout.setSelected(listener.isSelected(position));
            mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectPosition(position);
                }
            });
            // Assumes the associated object, inherited from the parent model when it is linked, is
            // a ModelSchemaProperty.
            ModelSchemaProperty property = (ModelSchemaProperty) model.getAssociatedObject();

            ArrayList<String> options = new ArrayList<>();
            // With no localised list, options stays empty and no buttons are added.
            if (property.getLocalisedEnumList() != null) {
                options = (ArrayList<String>) property.getLocalisedEnumList();
                // Sorting fixes the index order that the button ids below rely on.
                Collections.sort(options);
            }


            for (int i = 0; i < options.size(); i++) {

                RadioButton rb = new RadioButton(context);
                // Button ids restart at 0 in every row, so Android's saved-state restore is turned
                // off to keep rows from restoring each other's checks.
                rb.setSaveEnabled(false);
                // The id is the option's index, so the click handler maps it back: with options
                // ["Blue", "Red"], the second button has id 1 and sets the answer "Red".
                rb.setId(i);
                rb.setText(options.get(i));
                // A button is checked only when the shared answer map is non-empty and this
                // model's answer, as a string, equals the option text.
                if (model.isAnswerAdded()) {
                    if (Checks.isNotNull(model.getAnswer())) {
                        String answer = model.getAnswer().toString();
                        if (options.get(i).equals(answer)) {
                            rb.setChecked(true);
                        }
                    }
                }
                radioGroup.addView(rb);

                // The anonymous listener needs an effectively final reference, and options is
                // reassigned above.
                ArrayList<String> currentOptions = options;
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selectedId = rb.getId();
                        model.setAnswer(currentOptions.get(selectedId));
                    }
                });
            }
        }


        @Override
        public void clearView() {
        }
    }


}

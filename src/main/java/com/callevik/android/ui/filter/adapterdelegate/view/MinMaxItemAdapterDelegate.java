/*
 * Renders range filter rows with a minimum and a maximum number field, and keeps the model's
 * answer in step with both. The delegate claims positions whose model type matches and creates
 * holders from the min/max row layout. Each bind resets the holder by hand, attaches one watcher
 * per field, and then restores a saved answer by splitting it on the comma. The two watchers share
 * the minValue and maxValue fields of the holder, so whichever one fires writes both current
 * numbers back together.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.ui.filter.FilterItemAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.MinMaxFilterModel;

import app.util.Checks;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import holders.BaseViewHolder;

public class MinMaxItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

  /**
   * Compared by reference with each item's type in isForViewType.
   */
  private static final FilterModelType modelType = MinMaxFilterModel.FILTER_MODEL_TYPE;

  private FilterItemAdapter.FilterItemCallback listener;

  public MinMaxItemAdapterDelegate(FilterItemAdapter.FilterItemCallback listener) {
    this.listener = listener;
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return new MinMaxFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_min_max_filter_view, parent, false), parent.getContext(), listener);
  }

  @Override
  protected void onBindViewHolder(List<BaseFilterModel> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
    MinMaxFilterViewHolder viewHolder = (MinMaxFilterViewHolder) holder;
    viewHolder.clearView();
    viewHolder.bindView((MinMaxFilterModel) items.get(position), position);
  }

  @Override
  protected boolean isForViewType(List<BaseFilterModel> items, int position) {
    return items.get(position).getFilterModelType() == modelType;
  }

  static class MinMaxFilterViewHolder extends BaseViewHolder<MinMaxFilterModel> {

    @BindView(R.id.parent_layout)
    LinearLayout mConstraintLayoutParentLayout;
    @BindView(R.id.min_value)
    EditText minValueEditText;
    @BindView(R.id.max_value)
    EditText maxValueEditText;
    private Context context;
    /**
     * Last parsed numbers of the two fields; each watcher updates its own value and reads the
     * other's when building the answer.
     */
    private double minValue;
    private double maxValue;

    /**
     * Kept so the next bind can detach them before attaching new ones to the same reused fields.
     */
    private TextWatcher minWatcher = null;
    private TextWatcher maxWatcher = null;

    private FilterItemAdapter.FilterItemCallback listener;

    public MinMaxFilterViewHolder(View view, Context context, FilterItemAdapter.FilterItemCallback listener) {
      super(view);
      ButterKnife.bind(this, view);
      this.context = context;
      this.listener = listener;
    }

    /**
     * Left empty; bindView clears watchers, text and values itself.
     */
    @Override
    public void clearView() {
    }


    @Override
    public void bindView(MinMaxFilterModel mEditTextFilterModel, final int position) {
      mConstraintLayoutParentLayout.setSelected(listener.isSelected(position));

      mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onSelectPosition(position);
        }
      });

      // Watchers are removed before the fields are emptied, so the reset does not write "0.0,0.0"
      // into the model bound last time.
      if (minWatcher != null) {
        minValueEditText.removeTextChangedListener(minWatcher);
      }
      if (maxWatcher != null) {
        maxValueEditText.removeTextChangedListener(maxWatcher);
      }
      minValueEditText.setText("");
      maxValueEditText.setText("");
      // Zeroed so a value left from the previous model cannot leak into this model's answer.
      minValue = 0;
      maxValue = 0;

      // The answer is stored as "min,max".
      minWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // An empty field counts as 0; typing "3" while max is 7 stores "3.0,7.0", because both
          // values are doubles joined as text.
          minValue = Checks.isNullOrEmpty(s.toString()) ? 0 : Double.parseDouble(s.toString());
          mEditTextFilterModel.setAnswer(minValue + "," + maxValue);
        }

        public void afterTextChanged(Editable s) {
        }
      };
      minValueEditText.addTextChangedListener(minWatcher);

      maxWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
          maxValue = Checks.isNullOrEmpty(s.toString()) ? 0 : Double.parseDouble(s.toString());
          mEditTextFilterModel.setAnswer(minValue + "," + maxValue);
        }

        public void afterTextChanged(Editable s) {
        }
      };
      maxValueEditText.addTextChangedListener(maxWatcher);

      // Restoring goes through the live watchers: for "3.0,7.0", setting min first stores
      // "3.0,0.0", then setting max stores "3.0,7.0".
      if (mEditTextFilterModel.isAnswerAdded() && Checks.isNotNull(mEditTextFilterModel.getAnswer())) {
        String[] keys = ((String) mEditTextFilterModel.getAnswer()).split(",");
        // Only the first two parts are used; a single-part answer such as "5.0" fills just the
        // minimum field.
        for (int i = 0; i < keys.length; i++) {
          if (i == 0) {
            minValueEditText.setText(keys[0]);
          } else if (i == 1) {
            maxValueEditText.setText(keys[1]);
          }
        }
      }
    }
  }
}

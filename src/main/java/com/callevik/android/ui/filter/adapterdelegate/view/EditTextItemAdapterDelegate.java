/*
 * Renders free-text filter rows in a RecyclerView built from delegates, and writes what the user
 * types back into the row's EditTextFilterModel. isForViewType claims a position when its model
 * type matches, onCreateViewHolder inflates the row, and onBindViewHolder always calls clearView
 * before bindView. That order matters because a single TextWatcher per holder is swapped on every
 * bind. Row selection state and clicks are delegated to the shared FilterItemCallback.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.ui.filter.FilterItemAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.EditTextFilterModel;

import app.util.Checks;

import java.util.List;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import holders.BaseViewHolder;

public class EditTextItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

  /**
   * Compared by reference, so only the exact type instance taken from EditTextFilterModel selects
   * this delegate.
   */
  private static final FilterModelType modelType = EditTextFilterModel.FILTER_MODEL_TYPE;

  private FilterItemAdapter.FilterItemCallback listener;

  public EditTextItemAdapterDelegate(FilterItemAdapter.FilterItemCallback listener) {
    this.listener = listener;
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return new EditTextFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(
        R.layout.list_item_edit_text_filter_view, parent, false), parent.getContext(), listener);
  }

  @Override
  protected void onBindViewHolder(List<BaseFilterModel> items, int position,
                                  RecyclerView.ViewHolder holder, List<Object> payloads) {
    EditTextFilterViewHolder viewHolder = (EditTextFilterViewHolder) holder;
    // Detaches the previous watcher before binding, so text reset here or restored in bindView
    // never reaches the model that was last shown in this holder.
    viewHolder.clearView();
    viewHolder.bindView((EditTextFilterModel) items.get(position), position);
  }

  @Override
  protected boolean isForViewType(List<BaseFilterModel> items, int position) {
    return items.get(position).getFilterModelType() == modelType;
  }

  static class EditTextFilterViewHolder extends BaseViewHolder<EditTextFilterModel> {

    @BindView(R.id.parent_layout)
    ConstraintLayout mConstraintLayoutParentLayout;
    @BindView(R.id.edit_text_filter_view)
    EditText mEditTextFilterView;
    /**
     * Holds only the watcher from the latest bind; clearView uses it to detach that watcher before
     * the holder is reused.
     */
    private TextWatcher textWatcher = null;
    private Context context;
    private FilterItemAdapter.FilterItemCallback listener;

    public EditTextFilterViewHolder(View view, Context context, FilterItemAdapter.FilterItemCallback listener) {
      super(view);
      ButterKnife.bind(this, view);
      this.context = context;
      this.listener = listener;
    }

    @Override
    public void clearView() {
      // Null only before the first bind, when no watcher has been attached yet.
      if (textWatcher != null) {
        mEditTextFilterView.removeTextChangedListener(textWatcher);
      }
      // The watcher is already removed, so emptying the field here does not clear any model's
      // answer.
      mEditTextFilterView.setText("");
    }

    @Override
    public void bindView(EditTextFilterModel mEditTextFilterModel, int position) {
      // Selection is read from the callback by adapter position, not stored in the model.
      mConstraintLayoutParentLayout.setSelected(listener.isSelected(position));

      mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onSelectPosition(position);
        }
      });

      textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Empty input is stored as a null answer rather than an empty string, so clearing the
          // field drops the answer.
          if (s == null || s.length() == 0) {
            mEditTextFilterModel.setAnswer(null);
          } else {
            mEditTextFilterModel.setAnswer(s.toString());
          }
        }


        public void afterTextChanged(Editable s) {

        }
      };
      // Attached before the saved answer is restored, so the setText below also passes through the
      // watcher and writes the same value back to the model.
      mEditTextFilterView.addTextChangedListener(textWatcher);

      // The answer is cast to String here; a stored answer of another type would throw
      // ClassCastException.
      if (mEditTextFilterModel.isAnswerAdded() && Checks.isNotNull(mEditTextFilterModel.getAnswer())) {
        mEditTextFilterView.setText((String) mEditTextFilterModel.getAnswer());
      }
      if (Checks.isNotEmpty(mEditTextFilterModel.getHint())) {
        mEditTextFilterView.setHint(mEditTextFilterModel.getHint());
      } else {
        // A missing or empty hint falls back to the shared enter_text string resource.
        mEditTextFilterView.setHint(R.string.enter_text);
      }
      // A zero input type leaves whatever input type the field currently has unchanged.
      if (Checks.isNonZero(mEditTextFilterModel.getInputType())) {
        mEditTextFilterView.setInputType(mEditTextFilterModel.getInputType());
      }

    }
  }
}

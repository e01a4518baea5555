/*
 * Renders multi-select filter rows: a text view that opens a picker dialog and a list view showing
 * the chosen values. Each bind builds a fresh ArrayAdapter, fills it from the saved
 * comma-separated answer after dropping duplicates, and attaches a click listener that holds the
 * option list, the selected list and the model. When the dialog returns, its callback dedupes the
 * result, stores it as the answer through joinItems, and refreshes the holder's current adapter.
 * The shared FilterItemCallback supplies row selection state and receives row clicks.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.filter.FilterItemAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.MultiSelectViewFilterModel;

import ui.contract.ListCallback;
import app.dialogs.SpinnerDialogFragment;
import app.util.Checks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import holders.BaseViewHolder;

public class MultiSelectItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

  /**
   * Compared by reference with each item's type in isForViewType.
   */
  private static final FilterModelType modelType = MultiSelectViewFilterModel.FILTER_MODEL_TYPE;

  private FilterItemAdapter.FilterItemCallback listener;

  public MultiSelectItemAdapterDelegate(FilterItemAdapter.FilterItemCallback listener) {
    this.listener = listener;
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return new MultiSelectFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(
        R.layout.list_item_multi_select_filter_view, parent, false), parent.getContext(), listener);
  }

  @Override
  protected void onBindViewHolder(List<BaseFilterModel> items, int position,
                                  RecyclerView.ViewHolder holder, List<Object> payloads) {
    MultiSelectFilterViewHolder viewHolder = (MultiSelectFilterViewHolder) holder;
    viewHolder.clearView();
    viewHolder.bindView((MultiSelectViewFilterModel) items.get(position), position);
  }

  @Override
  protected boolean isForViewType(List<BaseFilterModel> items, int position) {
    return items.get(position).getFilterModelType() == modelType;
  }

  static class MultiSelectFilterViewHolder extends BaseViewHolder<MultiSelectViewFilterModel> {

    @BindView(R.id.parent_layout)
    LinearLayout mConstraintLayoutParentLayout;
    @BindView(R.id.text_view_arrow_view)
    TextView textView;
    @BindView(R.id.recycler_view_multi_select)
    ListView listView;
    private Context context;
    /**
     * Replaced on every bind; the dialog callback reads this field when it fires, so it updates
     * whichever adapter the holder holds at that moment.
     */
    private ArrayAdapter<String> adapter;
    private FilterItemAdapter.FilterItemCallback listener;

    public MultiSelectFilterViewHolder(View view, Context context, FilterItemAdapter.FilterItemCallback listener) {
      super(view);
      ButterKnife.bind(this, view);
      this.context = context;
      this.listener = listener;
    }

    @Override
    public void clearView() {

    }

    @Override
    public void bindView(MultiSelectViewFilterModel mMultiSelectViewFilterModel, final int position) {
      mConstraintLayoutParentLayout.setSelected(listener.isSelected(position));

      mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onSelectPosition(position);
        }
      });

      ModelSchemaProperty schemaAssociatedObject = (ModelSchemaProperty) mMultiSelectViewFilterModel.getAssociatedObject();
      // Assumes the model's associated object is a ModelSchemaProperty whose localised enum list
      // is an ArrayList; otherwise these casts throw.
      ArrayList<String> enumList = (ArrayList<String>) schemaAssociatedObject.getLocalisedEnumList();
      // The same list object is passed to the picker listener and filled below from the saved
      // answer, so the dialog opens with those values marked.
      ArrayList<String> selectedItems = new ArrayList<>();

      // Starts empty; only a saved answer or a dialog result puts items in it.
      adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
      listView.setAdapter(adapter);

      textView.setOnClickListener(new TagPickerClickListener(enumList, selectedItems, schemaAssociatedObject,
          mMultiSelectViewFilterModel));

      // With no saved answer the list stays empty and the picker opens with nothing selected.
      if (mMultiSelectViewFilterModel.isAnswerAdded() && Checks.isNotNull(mMultiSelectViewFilterModel.getAnswer())) {
        String answers = (String) mMultiSelectViewFilterModel.getAnswer();
        ArrayList<String> answerList = new ArrayList<>();
        // An answer produced by joinItems ends with a comma; split drops the trailing empty
        // string, so "b,a," gives two keys.
        String[] keys = answers.split(",");
        for (int i = 0; i < keys.length; i++) {
          answerList.add(keys[i]);
        }
        // Duplicates are removed through a HashSet, so "a,b,a" shows two rows, and the display
        // order follows the set's iteration order rather than the stored order.
        Set<String> uniqueItems = new HashSet<String>();
        uniqueItems.addAll(answerList);
        answerList.clear();
        answerList.addAll(uniqueItems);
        adapter.addAll(answerList);
        selectedItems.addAll(answerList);
        adapter.notifyDataSetChanged();
      }
    }

    // Joins the items in reverse order, each followed by a comma.
    public String joinItems(ArrayList<String> tagIds) {
      String tags = "";
      // Each step puts the next item in front, so ["a","b"] becomes "a," and then "b,a,".
      Iterator iterator = tagIds.iterator();
      while (iterator.hasNext()) {
        tags = iterator.next() + "," + tags;
      }
      return tags;
    }

    /**
     * One instance per bind, holding the lists and model captured at that bind.
     */
    class TagPickerClickListener implements View.OnClickListener {

      final ArrayList enumList;
      final ArrayList selectedItems;
      final ModelSchemaProperty property;
      final MultiSelectViewFilterModel model;

      TagPickerClickListener(ArrayList enumList, ArrayList selectedItems, ModelSchemaProperty property,
                             MultiSelectViewFilterModel model) {
        this.enumList = enumList;
        this.selectedItems = selectedItems;
        this.property = property;
        this.model = model;
      }

      @Override
      public void onClick(View v) {
        // Opens the multi-select dialog with the full option list and the current selection,
        // titled with the property's localised title.
        SpinnerDialogFragment.showMultiSelect(enumList, selectedItems, property.getLocalisedTitle(), "No tag", true,
            new TagSelectionCallback());
      }

      class TagSelectionCallback implements ListCallback {

        @Override
        public void onItemsLoaded(ArrayList objectList) {
          // The returned list is deduplicated in place before it is stored or shown.
          Set<String> uniqueItems = new HashSet<String>();
          uniqueItems.addAll((ArrayList<String>) objectList);
          objectList.clear();
          objectList.addAll(uniqueItems);
          // The stored answer uses the joinItems format, which the split in bindView reads back on
          // the next bind.
          model.setAnswer(joinItems((ArrayList<String>) objectList));
          // Replaces, rather than appends to, the rows shown, so the list always mirrors the
          // latest dialog result.
          adapter.clear();
          adapter.addAll((ArrayList<String>) objectList);
          adapter.notifyDataSetChanged();
        }
      }

    }
  }
}

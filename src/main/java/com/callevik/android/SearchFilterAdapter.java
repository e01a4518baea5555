package com.callevik.android;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.SearchOperationPojo;

import java.util.ArrayList;

/**
 * Rows of the form filter builder: one per chosen field, with its value and a remove action, and
 * the "Add Fields" row that opens the field picker for the selected form.
 */
public class SearchFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int FIELD_ROW = 0;
    private static final int ADD_FIELDS_ROW = 1;

    private final Context context;
    private final ArrayList<SearchOperationPojo> searchItems;
    private final SearchFilterListener listener;
    private ModelForm selectedForm;

    public SearchFilterAdapter(Context context, ArrayList<SearchOperationPojo> searchItems, SearchFilterListener listener) {
        this.context = context;
        this.searchItems = searchItems;
        this.listener = listener;
    }

    public void setSelectedForm(ModelForm selectedForm) {
        this.selectedForm = selectedForm;
    }

    @Override
    public int getItemViewType(int position) {
        return SearchOperationPojo.getAddFieldsButtonForFormFilterScreen().getSearchFieldKey()
                .equals(searchItems.get(position).getSearchFieldKey()) ? ADD_FIELDS_ROW : FIELD_ROW;
    }

    @Override
    public int getItemCount() {
        return searchItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADD_FIELDS_ROW) {
            return new AddFieldsHolder(LayoutInflater.from(context).inflate(R.layout.list_item_search_filter_add_fields, parent, false));
        }
        return new FieldHolder(LayoutInflater.from(context).inflate(R.layout.list_item_search_filter_field, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddFieldsHolder) {
            holder.itemView.setOnClickListener(v -> listener.showFieldSelector(selectedForm));
            return;
        }
        FieldHolder fieldHolder = (FieldHolder) holder;
        SearchOperationPojo item = searchItems.get(position);
        fieldHolder.fieldName.setText(item.getSearchField());
        fieldHolder.bind(item);
        fieldHolder.removeFilter.setOnClickListener(v -> {
            int current = fieldHolder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                listener.removeSearchItem(current);
                listener.onSearchChanged(searchItems);
            }
        });
    }

    private final class FieldHolder extends RecyclerView.ViewHolder {
        final TextView fieldName;
        final EditText fieldValue;
        final TextView removeFilter;
        private SearchOperationPojo boundItem;

        FieldHolder(View itemView) {
            super(itemView);
            fieldName = itemView.findViewById(R.id.search_filter_field_name);
            fieldValue = itemView.findViewById(R.id.search_filter_field_value);
            removeFilter = itemView.findViewById(R.id.search_filter_remove);
            fieldValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (boundItem != null) {
                        boundItem.setSearchValue(s.toString());
                        listener.onSearchChanged(searchItems);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        void bind(SearchOperationPojo item) {
            boundItem = null;
            fieldValue.setText(item.getSearchValue());
            boundItem = item;
        }
    }

    private static final class AddFieldsHolder extends RecyclerView.ViewHolder {
        AddFieldsHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Feeds the result of a master-data lookup back into the value picker of one filter row. When
 * results arrive through onDeleteResults they become the option list, and the picker opens with
 * the selection captured at click time. The other DeleteChatsListener callbacks go to
 * DeleteChatsNotifier with this callback as the source.
 */
package com.callevik.android.viewholders;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.delete.DeleteChatsListener;
import com.callevik.android.ui.delete.DeleteChatsNotifier;
import com.callevik.android.ui.search.SearchQuery;

import java.util.ArrayList;
import java.util.UUID;

class ValuePickerCallback implements DeleteChatsListener {
    final FilterValueClickListener filterListener;
    final ArrayList selected;


    /**
     * obj becomes the option list; with type string_list the multi-select opens, otherwise the
     * single-select.
     */
    @Override
    public void onDeleteResults(ArrayList obj) {
        DefaultFormFilterViewHolder.showValuePicker(filterListener.context, filterListener.holder.valueTextView, filterListener.query,
                filterListener.queries, obj, filterListener.type, selected, filterListener.listener);
    }

    @Override
    public void onQueriesUpdated(ArrayList queries) {
        DeleteChatsNotifier.notifyQueriesUpdated(this, queries);
    }

    @Override
    public void onIndexSelected(int index) {
        DeleteChatsNotifier.notifyIndexSelected(this, index);
    }

    @Override
    public void onPropertyFiltered(ModelSchemaProperty modelSchemaProperty, UUID schemaId, SearchQuery selectedQuery, ArrayList queries, DeleteChatsListener listener) {
        DeleteChatsNotifier.notifyPropertyFiltered(this, modelSchemaProperty, schemaId, selectedQuery, queries, listener);
    }

    ValuePickerCallback(FilterValueClickListener filterListener, ArrayList selected){
        this.filterListener = filterListener;
        this.selected = selected;
    }
}

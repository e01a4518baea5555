/*
 * Handles a tap on a filter row's value text by choosing a picker for the field's widget type.
 * Group-member fields get a multi-select of member names with the names of the query's stored ids
 * preselected, and MemberSelectResultCallback turns the choice back into ids. Master-backed fields
 * ask the DeleteChatsListener to supply options, passing a ValuePickerCallback that opens the
 * picker once they arrive. All other fields open the picker directly with the row's own options.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.view.View;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.delete.DeleteChatsListener;
import com.callevik.android.ui.search.SearchAndFiltersActivity;
import com.callevik.android.ui.search.SearchQuery;

import app.util.Checks;
import app.dialogs.SpinnerDialogFragment;

import java.util.ArrayList;
import java.util.UUID;

class FilterValueClickListener implements View.OnClickListener {

    final DefaultFormFilterViewHolder holder;
    final String type;
    final Context context;
    final SearchQuery query;
    final UUID uuid;
    final ModelSchemaProperty property;
    final DeleteChatsListener listener;
    final ArrayList queries;
    final ArrayList options;

    FilterValueClickListener(DefaultFormFilterViewHolder holder, String type, Context context,
                             SearchQuery query, UUID formId, ModelSchemaProperty property,
                             DeleteChatsListener listener, ArrayList queries, ArrayList options) {
        this.holder = holder;
        this.type = type;
        this.context = context;
        this.query = query;
        uuid = formId;
        this.property = property;
        this.listener = listener;
        this.queries = queries;
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        // type is the widget type string taken from the property description in bindFilter.
        if (type.equals("group_member")) {
            // The cast requires the row to live in SearchAndFiltersActivity, whose session manager
            // supplies the members of the form in uuid.
            SearchAndFiltersActivity alActivity = (SearchAndFiltersActivity) context;

            ArrayList<UUID> userIdsToShow = new ArrayList<>();

            //First set the selected user names in user names input frag
            if (Checks.hasItems(query.getStringValues())){
                for (Object text: query.getStringValues()){
                    if (text instanceof String)
                        userIdsToShow.add(UUID.fromString((String) text));
                    else if (text instanceof UUID)
                        userIdsToShow.add((UUID) text);
                }
            }

            ArrayList<ModelGroupMember> members = (ArrayList<ModelGroupMember>) alActivity.sessionManager.getGroupRepository()
                    .getMembers(uuid);
            // Every member name is offered, and the names matching stored ids are preselected.
            SpinnerDialogFragment.showMultiSelect(DefaultFormFilterViewHolder.getMemberNames(holder, members),
                    DefaultFormFilterViewHolder.getMemberNamesByIds(holder, userIdsToShow, members),
                    null, "", false, new MemberSelectResultCallback(this, members));
        } else {
            @SuppressWarnings("unchecked")
            ArrayList emptyArrayList = new ArrayList<>();
            // Pickers get an empty list rather than null when the query has no values.
            ArrayList selected = Checks.hasItems(query.getStringValues()) ? query.getStringValues() : emptyArrayList;

            // The selected list is captured now and reused when the callback later opens the
            // picker.
            if (property.isMasterApplied()) {
                listener.onPropertyFiltered(property,
                        uuid, query,
                        queries,
                        new ValuePickerCallback(this, selected));
            } else {
                DefaultFormFilterViewHolder.showValuePicker(context,
                        holder.valueTextView,
                        query,
                        queries,
                        options,
                        type,
                        selected,
                        listener);
            }
        }
    }
}

/*
 * Shows one search filter row (field title, operator and value) for a query held in a shared list,
 * and keeps that SearchQuery in step with user edits. bindFilter derives the allowed operators and
 * the value widget from the field's widget type, then hands clicks to FilterOperatorClickListener
 * and FilterValueClickListener. Those listeners reach back into this class through the
 * package-level static methods at the end. Typed values go into the query on every keystroke
 * through a TextWatcher, while picker dialogs write selections into the query and refresh the
 * value text. The queries list and position are captured at bind time and passed to the
 * DeleteChatsListener when the row is removed.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.delete.DeleteChatsListener;
import com.callevik.android.ui.search.SearchAndFiltersActivity;
import com.callevik.android.ui.search.SearchQuery;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.dialogs.SpinnerDialogFragment;
import app.datetime.DateUtils2;
import ui.contract.ListCallback;
import api.ItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * ViewHolder for forms filters.
 */

public class DefaultFormFilterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.operator)
    TextView operator;

    @BindView(R.id.value)
    EditText value;

    @BindView(R.id.valueTextView)
    TextView valueTextView;

    @BindView(R.id.remove_filter)
    TextView removeFilter;

    /**
     * Watcher currently attached to value; kept so a rebind can detach it before the row is reused
     * for another query.
     */
    private android.text.TextWatcher valueWatcher;

    public DefaultFormFilterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only texts are cleared; visibility, text colors and listeners stay until the next
     * bindFilter.
     */
    public void clearView() {
        if (Checks.isNotNull(title))
            title.setText("");

        if (Checks.isNotNull(operator))
            operator.setText("");

        if (Checks.isNotNull(value))
            value.setText("");

        if (Checks.isNotNull(valueTextView))
            valueTextView.setText("");
    }

    public void bindFilter(final ArrayList<SearchQuery> queries, final Context context, final DeleteChatsListener listener, final UUID formId, final int position) {
        // Must run before any setText on value, or the old watcher would fire and write this row's
        // text into the previously bound query.
        if (valueWatcher != null) {
            value.removeTextChangedListener(valueWatcher);
            valueWatcher = null;
        }
        final SearchQuery query = queries.get(position);
        ModelSchemaProperty property = query.getModelSchemaProperty();

        // The property's description carries the widget type that drives both switches below.
        final String formFieldWidgetType = property.getDescription();
        final String type = property.getType();
        final ArrayList<String> options = property.getEnumList()!=null ? property.getEnumList() : null;

        final ArrayList<String> operators = new ArrayList<>();//Operator List for a particular Form Field Widget Type

        // e.g. a progress field titled Done with minimum 0 and maximum 100 shows "Done (0 - 100)";
        // ratings always show a fixed 1-10 range.
        if (Checks.isNotEmpty(property.getLocalisedTitle())) {
            if (formFieldWidgetType.equals("rating")) {
                title.setText(property.getLocalisedTitle() + " (1-10)");
            } else if (formFieldWidgetType.equals("progress")) {
                title.setText(property.getLocalisedTitle() + " (" + property.getMinimum() + " - " + property.getMaximum() + ")");
            } else {
                title.setText(property.getLocalisedTitle());
            }
        } else {
            title.setText("");
        }

        // Operator order matters, because the first entry becomes the default for a query without
        // one; widget types not listed get no operators at all.
        switch (formFieldWidgetType) {

            case "textfield":
            case "qrcode":
            case "barcode":
            case "email":
            case "phone":
                operators.add(SearchQuery.EQUALS);
                operators.add(SearchQuery.CONTAINS);
                operators.add(SearchQuery.STARTS_WITH);
                operators.add(SearchQuery.ENDS_WITH);
                break;

            case "number":
            case "progress":
            case "rating":
                operators.add(SearchQuery.GREATER_THAN);
                operators.add(SearchQuery.GREATER_THAN_EQUAL);
                operators.add(SearchQuery.LESS_THAN);
                operators.add(SearchQuery.LESS_THAN_EQUAL);
                operators.add(SearchQuery.EQUALS);
                break;

            case "string_list":
            case "group_member":
                operators.add(SearchQuery.IN);
                break;
            default:
                break;
        }

        // e.g. a new "number" query defaults to SearchQuery.GREATER_THAN; when the widget type has
        // no operators, the query's operator, possibly null, is shown unchanged.
        if (query.getOperator() == null && Checks.hasItems(operators)) {
            query.setOperator(operators.get(0));
            operator.setText(operators.get(0));
        } else
            operator.setText(query.getOperator());

        // string_list, timestamp, group_member and master-backed fields show a read-only text
        // opened through a picker; every other field shows the editable box.
        switch (formFieldWidgetType) {
            case "string_list":

                valueTextView.setVisibility(View.VISIBLE);
                value.setVisibility(View.GONE);

                if (Checks.hasItems(query.getStringValues()))
                    valueTextView.setText(ChatTextUtils.joinWithSeparator(query.getStringValues(), ","));
                else
                    valueTextView.setText("");
                break;

            case "timestamp":

                valueTextView.setVisibility(View.VISIBLE);
                value.setVisibility(View.GONE);
                // from and to are millisecond timestamps stored as strings, so Long.parseLong
                // throws NumberFormatException on non-numeric text; the range shows as two dd MMM
                // yyyy dates joined by a tilde.
                if (query.getFrom() != null && query.getTo() != null) {
                    long from = Long.parseLong(query.getFrom());
                    long to = Long.parseLong(query.getTo());

                    String text = DateUtils2.formatDate("dd MMM yyyy", new Date(from).getTime()) + " " + "~" + " " + DateUtils2.formatDate("dd MMM yyyy", new Date(to).getTime());
                    valueTextView.setText(text);
                } else
                    valueTextView.setText("");
                break;

            case "group_member":
                valueTextView.setVisibility(View.VISIBLE);
                value.setVisibility(View.GONE);

                if (Checks.hasItems(query.getStringValues())) {
                    // The cast requires the row to live in SearchAndFiltersActivity, whose session
                    // manager supplies the form's members.
                    SearchAndFiltersActivity alActivity = (SearchAndFiltersActivity) context;
                    ArrayList<UUID> userIdsToShow = new ArrayList<>();
                    // Stored values may be UUID strings or UUID objects, so both are turned into
                    // UUIDs; UUID.fromString throws on a malformed string.
                    for (Object text : query.getStringValues()) {
                        if (text instanceof String)
                            userIdsToShow.add(UUID.fromString((String) text));
                        else if (text instanceof UUID)
                            userIdsToShow.add((UUID) text);
                    }
                    ArrayList<ModelGroupMember> members = (ArrayList<ModelGroupMember>) alActivity.sessionManager.getGroupRepository().getMembers(formId);
                    // Ids with no matching member yield no name, so the text can list fewer names
                    // than there are selected ids.
                    ArrayList<String> names = getUserNamesByIds(userIdsToShow, members);
                    valueTextView.setText(ChatTextUtils.joinWithDelimiter(names, ","));
                } else
                    valueTextView.setText("");
                break;

            default:

                // Master-backed fields prefer the multi-value list and fall back to the single
                // value.
                if (property.isMasterApplied()) {
                    valueTextView.setVisibility(View.VISIBLE);
                    value.setVisibility(View.GONE);

                    if (Checks.hasItems(query.getStringValues()))
                        valueTextView.setText(ChatTextUtils.joinWithSeparator(query.getStringValues(), ","));
                    else if (Checks.isNotEmpty(query.getValue()))
                        valueTextView.setText(query.getValue());
                    else
                        valueTextView.setText("");
                } else {
                    valueTextView.setVisibility(View.GONE);
                    value.setVisibility(View.VISIBLE);

                    // Array-typed fields keep their text as the first element of stringValues;
                    // other types use the plain value.
                    if (Checks.isNotEmpty(type) && type.equals("array")) {
                        if (Checks.hasItems(query.getStringValues())) {
                            value.setText(query.getStringValues().get(0).toString());
                        } else
                            value.setText("");
                    } else {
                        if (Checks.isNotEmpty(query.getValue()))
                            value.setText(query.getValue());
                        else
                            value.setText("");
                    }
                }
                break;

        }

        // Both listeners get this same query object, so their changes show up in the shared
        // queries list.
        operator.setOnClickListener(new FilterOperatorClickListener(this, operators, context, query));

        removeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at this bind; the listener gets the index first and
                // then the whole list.
                listener.onIndexSelected(position);
                listener.onQueriesUpdated(queries);
            }
        });

        valueTextView.setOnClickListener(new FilterValueClickListener(this, formFieldWidgetType, context, query, formId, property, listener, queries, options));


        // The watcher is attached only when the edit box is shown, matching the detach at the top
        // of the method.
        if (value.getVisibility() != View.GONE) {
            valueWatcher = new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke replaces stringValues with a new one-element list for array
                    // fields, or overwrites value otherwise; no listener is notified.
                    if (Checks.isNotEmpty(type) && type.equals("array")) {
                        ArrayList values = new ArrayList<>();
                        values.add(value.getText().toString());
                        query.setStringValues(values);
                    } else {
                        query.setValue(value.getText().toString());
                    }
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                }
            };
            value.addTextChangedListener(valueWatcher);
        }
    }

    /**
     * Returns one name per member, in the members' order.
     */
    private ArrayList<String> getUserNames(ArrayList<ModelGroupMember> members) {
        ArrayList<String> userNames = new ArrayList<>();
        for (ModelGroupMember member : members) {
            userNames.add(member.getUserName());
        }

        return userNames;
    }

    /**
     * The result follows the members' order, not the order of userIds; a member matched by several
     * equal ids is named once per match.
     */
    private ArrayList<String> getUserNamesByIds(ArrayList<UUID> userIds, ArrayList<ModelGroupMember> members) {
        ArrayList<String> names = new ArrayList<>();

        for (ModelGroupMember member : members) {
            for (UUID uuid : userIds) {
                if (uuid.equals(member.getUserId())) {
                    names.add(member.getUserName());
                }
            }
        }
        return names;
    }

    /**
     * The same nested scan in reverse: every member whose name equals a chosen name adds its id,
     * so two members sharing a name are both selected.
     */
    private ArrayList<UUID> getUserIdsByNames(ArrayList<String> userNames, ArrayList<ModelGroupMember> members) {

        ArrayList<UUID> uuids = new ArrayList<>();

        for (ModelGroupMember member : members) {
            for (String name : userNames) {
                if (name.equals(member.getUserName())) {
                    uuids.add(member.getUserId());
                }
            }
        }

        return uuids;
    }

    /**
     * Shows a toast instead of a dialog when there are no options; an empty selection leaves query
     * and text untouched, while a non-empty one is joined with commas for display and stored as
     * stringValues.
     */
    private static void showMultiSelectDialog(final Context context, final TextView view, final SearchQuery query, final ArrayList<SearchQuery> queries, final ArrayList<String> options, final ArrayList<String> selected, final DeleteChatsListener listener) {
        if (Checks.hasItems(options)) {
            SpinnerDialogFragment.showMultiSelect(options, selected, "", "", true, new ListCallback() {
                @Override
                public void onItemsLoaded(ArrayList obj) {

                    if (Checks.hasItems(obj)) {
                        String selectedOptions = ChatTextUtils.joinWithSeparator(obj, ",");

                        view.setText(selectedOptions);
                        view.setTextColor(context.getResources().getColor(R.color.black_text));
                        query.setStringValues(obj);
                    }
                }
            });
        } else
            Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show();
    }

    /**
     * The bounds check ignores taps outside options; a valid tap stores the option as the single
     * value and passes the whole queries list to the listener.
     */
    private static void showSingleSelectDialog(final Context context, final TextView view, final SearchQuery query, final ArrayList<SearchQuery> queries, final ArrayList<String> options, final DeleteChatsListener listener) {
        SpinnerDialogFragment.showListWithSelection(options, "No tag", null, false, new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view1, int position, long id, SpinnerDialogFragment obj, Object target) {
                        if (Checks.hasItems(options) && position >= 0 && position < options.size()) {
                            view.setText(options.get(position));
                            view.setTextColor(context.getResources().getColor(R.color.black_text));
                            query.setValue(options.get(position));
                            listener.onQueriesUpdated(queries);
                        }
                    }
                },true);
    }

    /**
     * string_list fields allow several values; every other type picks exactly one.
     */
    private static void pickValueDialog(Context context, TextView view, SearchQuery query, ArrayList<SearchQuery> queries, ArrayList<String> options, String type, ArrayList<String> selected, DeleteChatsListener listener) {
        if (type.equals("string_list")) {
            showMultiSelectDialog(context, view, query, queries, options, selected, listener);
        } else {
            showSingleSelectDialog(context, view, query, queries, options, listener);
        }
    }

    // Package-level access to the private helpers for the filter click listeners
    static ArrayList getMemberNames(DefaultFormFilterViewHolder holder, ArrayList members) {
        // The raw list types mean callers must pass ModelGroupMember lists and the id or name
        // lists the helpers expect; a wrong element type fails only with a ClassCastException at
        // runtime.
        return holder.getUserNames(members);
    }

    static ArrayList getMemberNamesByIds(DefaultFormFilterViewHolder holder, ArrayList userIds, ArrayList members) {
        return holder.getUserNamesByIds(userIds, members);
    }

    static ArrayList getMemberIdsByNames(DefaultFormFilterViewHolder holder, ArrayList userNames, ArrayList members) {
        return holder.getUserIdsByNames(userNames, members);
    }

    static void showValuePicker(Context context, TextView view, SearchQuery query, ArrayList queries, ArrayList options, String type, ArrayList selected, DeleteChatsListener listener) {
        pickValueDialog(context, view, query, queries, options, type, selected, listener);
    }
}

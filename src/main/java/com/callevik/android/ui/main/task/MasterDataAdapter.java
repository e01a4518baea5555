/*
 * Lists MasterDataPojo records as selectable cards in a RecyclerView and tracks which ones are
 * selected for a MasterCardFragment. Rows come from allItems; the constructor copies the given
 * list into it, and replaceItems rebuilds it. Each bind renders up to five visible schema fields
 * for the record, a headline value from the active column key, and the select icon. Each bind also
 * refreshes the card fragment's selected count, select-all checkbox and continue button. Tapping a
 * row toggles its selection and rebinds all rows, and the continue button passes selectedItems to
 * the MasterDataListener. setCardFragment and setFormProperty must be called before any row is
 * bound.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.form.master.MasterCardFragment;
import com.callevik.android.ui.form.master.MasterDetailsDialogFragment;

import app.form.FormFragment;
import app.formfields.FormFieldUtils;
import app.masterform.MasterDataListener;
import app.util.Checks;
import app.util3.TextFormatter;
import app.util3.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MasterDataAdapter extends RecyclerView.Adapter<MasterDataAdapter.MasterDataViewHolder> {

    /**
     * Records that are currently selected, kept in step with each record's selected flag by the
     * row click handler, selectAll and deselectAll.
     */
    private final ArrayList<MasterDataPojo> selectedItems = new ArrayList<>();
    /**
     * Shared by all holders and cleared at the start of each renderProperties, so it holds the
     * fields of the most recently rendered row only.
     */
    public ArrayList<ModelSchemaProperty> visibleProperties = new ArrayList<>();
    /**
     * Counters shared by every holder, reset by clearView before each bind. matchedFieldCount
     * counts visible fields found in the record, and displayedFieldCount counts those actually
     * drawn, up to five.
     */
    int matchedFieldCount = 0;
    int displayedFieldCount = 0;
    private final Context context;
    private ArrayList<MasterDataPojo> allItems = new ArrayList<>();
    private final ArrayList<MasterDataPojo> items;
    private MasterDataListener confirmListener;
    private NavigationNode navigationNode;
    private ModelSchemaProperty sectionProperty;
    private boolean multiSelect;
    private ModelSchemaProperty formProperty;
    private String activeColumnKey;
    private MasterCardFragment cardFragment;
    private FormFragment listener;

    /**
     * items is copied into allItems, so later changes to the caller's list do not change the rows
     * shown.
     */
    public MasterDataAdapter(Context context, ArrayList<MasterDataPojo> items, ModelSchemaProperty sectionProperty, boolean multiSelect,MasterDataListener confirmListener) {
        this.multiSelect = false;
        this.selectedIndex = -1;
        this.allItems = new ArrayList<>();
        this.items = items;
        this.allItems = new ArrayList<>(items);
        this.sectionProperty = sectionProperty;
        this.confirmListener = confirmListener;
        this.multiSelect = multiSelect;
        this.context = context;
    }

    public void setCardFragment(MasterCardFragment cardFragment) {
        this.cardFragment = cardFragment;
    }

    /**
     * Sorting happens only when append is true, and it reorders the caller's list in place; when
     * append is false the records are added in the order given.
     */
    private void addSortedItems(ArrayList<MasterDataPojo> listItems, boolean append) {

        if (append) {
            // Null items and items without a value for the column key are sorted last
            Collections.sort(listItems, new Comparator<MasterDataPojo>() {

                public int compare(MasterDataPojo o1, MasterDataPojo o2) {

                    if (Checks.isNull(o1) && Checks.isNull(o2)) {
                        return 0;
                    }

                    if (Checks.isNull(o1) || Checks.isNull(o2)) {
                        return Checks.isNotNull(o1) ? -1 : 1;
                    }

                    if (Checks.isNull(o1.getData().get(sectionProperty.getColumnKey())) && Checks.isNull(o2.getData().get(sectionProperty.getColumnKey()))) {
                        return 0;
                    }

                    if (Checks.isNull(o1.getData().get(sectionProperty.getColumnKey())) && Checks.isNotNull(o2.getData().get(sectionProperty.getColumnKey()))) {
                        return 1;
                    }

                    if (Checks.isNotNull(o1.getData().get(sectionProperty.getColumnKey())) && Checks.isNull(o2.getData().get(sectionProperty.getColumnKey()))) {
                        return -1;
                    }

                    // Values are compared as lowercase Strings, so a value of another type makes
                    // the cast throw. For example, "b", null, "A" sorts to "A", "b", null.
                    return ((String) o1.getData().get(sectionProperty.getColumnKey())).toLowerCase().compareTo(((String) o2.getData().get(sectionProperty.getColumnKey())).toLowerCase());

                }

            });
        }

        // replaceItems clears allItems before calling this, so the result is exactly the new
        // records.
        allItems.addAll(listItems);
    }

    public void setNavigationNode(NavigationNode navigationNode) {
        this.navigationNode = navigationNode;
    }

    public ModelSchemaProperty getSectionProperty() {
        return sectionProperty;
    }

    public void setSectionProperty(ModelSchemaProperty sectionProperty) {
        this.sectionProperty = sectionProperty;
    }

    public void setFormProperty(ModelSchemaProperty formProperty) {
        this.formProperty = formProperty;
    }

    public ModelSchemaProperty getFormProperty() {
        return formProperty;
    }

    @NonNull
    @Override
    public MasterDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MasterDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eachcard_masterdata, parent, false));
    }

    public void setActiveColumnKey(String activeColumnKey) {
        this.activeColumnKey = activeColumnKey;
    }

    @Override
    public void onBindViewHolder(@NonNull MasterDataViewHolder holder, int position) {
        holder.clearView();
        // clearView runs first so the shared field counters start at zero for this row.
        holder.bindItem(this.allItems.get(position), position);
    }

    public void setListener(FormFragment listener){
        // get is called at once, so the field keeps an ordinary reference to the fragment.
        this.listener = new WeakReference<FormFragment>(listener).get();
    }

    public class MasterDataViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout parentLayout;
        private final TextView selectedValueView;
        private final TextView viewMoreView;
        private final ImageView selectIcon;
        private final LinearLayout formAnswerLayout;
        private final View dividerView;

        public MasterDataViewHolder(@NonNull View itemView) {
            super(itemView);
            this.parentLayout = itemView.findViewById(R.id.parent_layout);
            this.selectedValueView = itemView.findViewById(R.id.selectedValueTextView);
            this.viewMoreView = itemView.findViewById(R.id.viewMoreTextView);
            this.selectIcon = itemView.findViewById(R.id.singleSelectOption);
            this.formAnswerLayout = itemView.findViewById(R.id.formAnswerLinearLayout);
            this.dividerView = itemView.findViewById(R.id.formDetailsDivider);
        }

        private void renderProperties(MasterDataPojo data) {

            formAnswerLayout.removeAllViews();
            visibleProperties.clear();
            ModelSchemaProperty property = getFormProperty();
            // The section property's fields are used only when the form property is described as
            // "form" and the section property as "section"; in every other case the form property
            // is used.
            if (getFormProperty().getDescription().equals("form") && getSectionProperty().getDescription().equals("section")) {
                property = getSectionProperty();
            }

            // Fields are drawn in the schema's order, and an id missing from the properties map
            // yields null, which renderField skips.
            for (String propertyId : property.getOrder()) {
                renderField(data, property.getProperties().get(propertyId));
            }

        }

        private void renderField(MasterDataPojo data, ModelSchemaProperty property) {

            if (Checks.isNull(property)) {
                return;
            }

            // When a navigation node is set and no key has been chosen yet, the first field that
            // has a column key becomes the active column key. Until then, the search hint follows
            // each field's title.
            if (Checks.isNotNull(navigationNode) && Checks.isNull(activeColumnKey)) {
                if (Checks.isNotNull(property.getColumnKey())) {
                    setActiveColumnKey(property.getColumnKey());
                }

                if(Checks.isNotNull(property.getLocalisedTitle())) {
                    cardFragment.searchEditText.setHint(context.getString(R.string.search_by, property.getLocalisedTitle()));
                }
            }

            HashMap<String, Object> dataValues = data.getData();
            // The record's keys are scanned for the one equal to this field's column key; since
            // map keys are unique, each field matches at most once.
            for (Object key : dataValues.keySet()) {

                if (Checks.isNull(property.getColumnKey())) {
                    continue;
                }

                boolean visible = FormFieldUtils.isVisible(property);
                if (!property.getColumnKey().equals(key) || !visible) {
                    continue;
                }

                matchedFieldCount++;

                // Example: a record with 7 matching visible fields draws fields 1 to 5, still
                // counts all 7, and so shows the view-more link and divider.
                if (displayedFieldCount >= 0 && displayedFieldCount < 5) {
                    Object value = data.getLocalisedValue(property.getColumnKey());
                    if (Checks.isNull(value)) {
                        value = dataValues.get(key);
                    }

                    FormFieldUtils.addMasterDetailView(formAnswerLayout, context,
                            property, value, matchedFieldCount, false);
                    displayedFieldCount++;
                }
                // Every matched field is recorded here, including those past the fifth that are
                // not drawn.
                visibleProperties.add(property);
            }

            // This check runs after every field, so what stays on screen reflects the count after
            // the last field in the schema order.
            if (matchedFieldCount > 5) {
                viewMoreView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                viewMoreView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

        }

        public void clearView() {

            selectedValueView.setText("");

            matchedFieldCount = 0;
            displayedFieldCount = 0;
        }

        public void bindItem(MasterDataPojo masterDataListItem, int position) {

            // The count is joined straight to the string, for example 3 selected records give "3"
            // followed by the selected text.
            cardFragment.selectedCountTextView.setText(selectedItems.size()+context.getString(R.string.selected));
            if(selectedItems.size()==0){
                cardFragment.selectAndContinueButton.setVisibility(View.GONE);
                cardFragment.selectAllCheckBox.setChecked(false);
            }else{
                cardFragment.selectAndContinueButton.setVisibility(View.VISIBLE);
                // Select-all is ticked only when every row is selected, for example 4 of 4 but not
                // 3 of 4.
                cardFragment.selectAllCheckBox.setChecked(selectedItems.size()==allItems.size());
            }

            renderProperties(masterDataListItem);

            // The localised value comes first, then the raw data value, and "-" is shown when both
            // are null.
            Object value = masterDataListItem.getLocalisedValue(getActiveColumnKey());

            if (Checks.isNull(value)) {
                value = masterDataListItem.getData().get(getActiveColumnKey());
            }

            if (Checks.isNotNull(value)) {
                if (value instanceof CharSequence) {
                    selectedValueView.setText((CharSequence) value);
                } else {
                    // A value that is not a CharSequence is shown with number formatting.
                    selectedValueView.setText(TextFormatter.formatNumber(value, "%.3f"));
                }
            } else {
                selectedValueView.setText("-");
            }

            if (masterDataListItem.isSelected()) {
                selectIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_selected_24dp : R.drawable.ic_check_circle_black_24dp));
            } else {
                selectIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_unselected_24dp : R.drawable.circle_shape));
            }

            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (masterDataListItem.isSelected()) {
                        selectIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_unselected_24dp : R.drawable.circle_shape));
                        masterDataListItem.setSelected(false);
                        selectedItems.remove(masterDataListItem);
                    } else {
                        selectIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_selected_24dp : R.drawable.ic_check_circle_black_24dp));
                        masterDataListItem.setSelected(true);

                        // In single-select mode the earlier choice is unselected and removed
                        // before the new one is added, so at most one record is ever in
                        // selectedItems.
                        if (!multiSelect && selectedItems.size() == 1) {
                            selectedItems.get(0).setSelected(false);
                            selectedItems.clear();
                        }

                        selectedItems.add(masterDataListItem);
                    }

                    // Every row is rebound so that the earlier choice's icon and the fragment's
                    // count and buttons show the new selection.
                    notifyDataSetChanged();
                }
            });

            viewMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    UiUtils.hideKeyboard(context,viewMoreView);
                    MasterDetailsDialogFragment.showMasterDetails((BaseScreenActivity) context,
                            masterDataListItem, getSectionProperty(), getActiveColumnKey(), confirmListener);

                }
            });

            // Every bind sets this listener again, but each version reads the same selectedItems,
            // so the most recent one behaves like any other.
            cardFragment.selectAndContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if(confirmListener!=null){
                        confirmListener.onMasterDataLoaded(selectedItems,getSectionProperty(),cardFragment.isSelectionAllowed());
                    }
                }
            });

        }
    }

    private int selectedIndex;


    public void deselectAll() {
        for (int i = 0; i < allItems.size(); i++) {
            allItems.get(i).setSelected(false);
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * The list is cleared before all rows are added, so no record appears twice.
     */
    public void selectAll() {
        for (int i = 0; i < allItems.size(); i++) {
            allItems.get(i).setSelected(true);
        }
        selectedItems.clear();
        selectedItems.addAll(allItems);
        notifyDataSetChanged();
    }

    /**
     * selectedItems starts empty, while the selected flags already set on the incoming records are
     * left as they are.
     */
    public void replaceItems(ArrayList<MasterDataPojo> newList, boolean append) {
        allItems.clear();
        selectedItems.clear();
        if (Checks.hasItems(newList)) {
            addSortedItems(newList, append);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty or missing list counts as zero rows.
        return Checks.hasItems(allItems) ? allItems.size() : 0;
    }

    public String getActiveColumnKey() {
        // The active column key comes first, then the section property's column key, then an empty
        // string. sectionProperty must not be null when no active key is set.
        return Checks.isNotNull(activeColumnKey)?activeColumnKey: Checks.isNotNull(sectionProperty.getColumnKey()) ? sectionProperty.getColumnKey() : "";
    }
}

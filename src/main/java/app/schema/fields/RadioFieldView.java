/*
 * Edits the option list of a radio field. buildLayout inflates radiofield and creates one
 * RadioOptionRow in the addinglayout container for each existing localised enum value. The add
 * button appends blank rows, and the property is then marked as a string list shown as radio. Each
 * row's watcher rebuilds the property's enum list from the text of every row in the shared
 * container and drops empty entries, so the container's child order is the option order. A row's
 * remove button detaches the row and removes its text from the list.
 */
package app.schema.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;
import java.util.UUID;

import app.util3.CollectionUtils;
import app.util3.UiUtils;

public class RadioFieldView extends LinearLayout {
    Context context;
    ModelSchemaProperty property;
    Button addButton;
    LinearLayout addingLayout;

    public RadioFieldView(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        buildLayout(context);
    }

    public void buildLayout(Context context) {
        View rootView = ((LayoutInflater) UiUtils.unwrapContext(context).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.radiofield, this);
        addButton = rootView.findViewById(R.id.addbutton);
        if (property != null) {
            // Nothing is prefilled when the property is null or its localised list is null or
            // empty.
            if (CollectionUtils.isNotEmpty(property.getLocalisedEnumList())) {
                for (String enumValue : property.getLocalisedEnumList()) {
                    addingLayout = findViewById(R.id.addinglayout);
                    RadioOptionRow option = new RadioOptionRow(context, property, addingLayout);
                    EditText editText = option.findViewById(R.id.options);
                    // The row is added to addingLayout before setText, so the row's watcher
                    // reads this row together with the earlier rows.
                    addingLayout.addView(option);
                    editText.setText(enumValue);
                    // Prefilled rows hide their remove button, so only rows added through the add
                    // button can be removed.
                    option.removeButton.setVisibility(GONE);
                }
            }
        }

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addingLayout = findViewById(R.id.addinglayout);
                // A new row starts blank and changes the enum list only once the user types into
                // it.
                RadioOptionRow option = new RadioOptionRow(UiUtils.unwrapContext(context), property, addingLayout);
                addingLayout.addView(option);
            }
        });

        // Runs after the rows are built and overwrites any earlier type, description and layout.
        applyDefaults(context);
    }


    public void applyDefaults(Context context) {
        property.setType("string");
        property.setDescription("string_list");
        property.setLayout("radio");
    }

    /**
     * One editable option: an addinginsection row with an options EditText and a remove button,
     * bound to the container and property it is given.
     */
    public static class RadioOptionRow extends LinearLayout {
        LinearLayout container;
        ModelSchemaProperty property;
        ImageButton removeButton;
        String value;

        public RadioOptionRow(Context context, ModelSchemaProperty property, LinearLayout container) {
            super(context);
            this.container = container;
            this.property = property;
            setUp(property, container);
        }

        public void setUp(final ModelSchemaProperty schemaProperty, final LinearLayout optionsLayout) {

            View rootView = ((LayoutInflater) UiUtils.unwrapContext(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.addinginsection, this);
            String id = UUID.randomUUID().toString();
            rootView.setTag(id);
            removeButton = rootView.findViewById(R.id.removebutton);

            final EditText optionsText = rootView.findViewById(R.id.options);
            optionsText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Rebuild the option list from every row's text
                    ArrayList<String> stringValues = new ArrayList<>();

                    // Walks every child of the container, not just this row, so typing in any row
                    // rewrites the whole list; for example, rows "Red", "", "Blue" give [Red, ,
                    // Blue].
                    for (int count = 0; count < optionsLayout.getChildCount(); count++) {
                        View view = optionsLayout.getChildAt(count);
                        EditText eachOptionText = view.findViewById(R.id.options);
                        String eachOption = eachOptionText.getText().toString();
                        stringValues.add(eachOption);

                    }

                    schemaProperty.setEnumList(stringValues);

                    // Counts down so that removing index counter only shifts entries after it,
                    // which keeps the lower indexes taken from stringValues valid for the removals
                    // still to come.
                    for (int counter = stringValues.size() - 1; counter >= 0; counter--) {
                        String value = stringValues.get(counter);
                        if (value.equals("")) {
                            schemaProperty.getLocalisedEnumList().remove(counter);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            removeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes two parents up from the clicked button to reach the view that is
                    // removed from the container.
                    View currentLayout = (View) view.getParent().getParent();
                    optionsLayout.removeView(currentLayout);

                    if (schemaProperty.getLocalisedEnumList() != null) {
                        // Removes the first entry equal to this row's current text, so if two rows
                        // hold the same text only one copy goes.
                        schemaProperty.getLocalisedEnumList().remove(optionsText.getText().toString());
                    }

                }
            });
        }
    }
}

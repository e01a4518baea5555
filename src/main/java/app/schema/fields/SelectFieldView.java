/*
 * Edits the option list of a select field. buildLayout inflates selectfield and adds a
 * SelectOptionRow in the addinglayout container for each existing localised enum value, and the
 * add button appends blank rows. Each row's watcher rebuilds the enum list from the text of every
 * row in the container and drops empty entries. The watcher also stores the row's own latest text
 * in value, so the row's remove button can drop that entry. buildLayout returns the attached root,
 * which is this view.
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

public class SelectFieldView extends LinearLayout {
    Context context;
    ModelSchemaProperty property;
    Button addButton;
    LinearLayout addingLayout;

    public SelectFieldView(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        buildLayout(context);
    }

    public View buildLayout(Context context) {
        View rootView = ((LayoutInflater) UiUtils.unwrapContext(context).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.selectfield, this);
        addButton = rootView.findViewById(R.id.addbutton);
        if (property != null) {
            // Nothing is prefilled when the property is null or its localised list is null or
            // empty.
            if (CollectionUtils.isNotEmpty(property.getLocalisedEnumList())) {
                for (String enumValue : property.getLocalisedEnumList()) {
                    addingLayout = findViewById(R.id.addinglayout);
                    SelectOptionRow option = new SelectOptionRow(context, property, addingLayout);
                    EditText editText = option.findViewById(R.id.options);
                    // The row is added to the container before setText, so the watcher fired by
                    // setText sees this row together with the earlier ones.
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
                // A new row starts blank and changes the enum list only once text is typed into
                // it.
                SelectOptionRow option = new SelectOptionRow(context, property, addingLayout);
                addingLayout.addView(option);
            }
        });
        return rootView;
    }

    /**
     * One editable option row bound to a shared container and property, and it remembers its own
     * latest text in value.
     */
    public static class SelectOptionRow extends LinearLayout {
        LinearLayout container;
        ModelSchemaProperty property;
        ImageButton removeButton;
        String value;

        public SelectOptionRow(Context context, ModelSchemaProperty property, LinearLayout container) {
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

            EditText optionsText = rootView.findViewById(R.id.options);
            optionsText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Only this row's watcher sets value, so it holds this row's latest text, or
                    // null if the row was never edited.
                    value = charSequence.toString();
                    // Rebuild the option list from every row's text
                    ArrayList<String> stringValues = new ArrayList<>();

                    // Reads every row in the container, so a change in any row rewrites the whole
                    // list; for example, rows "A", "", "B" give [A, , B].
                    for (int count = 0; count < optionsLayout.getChildCount(); count++) {
                        View view = optionsLayout.getChildAt(count);
                        EditText eachOptionText = view.findViewById(R.id.options);
                        String eachOption = eachOptionText.getText().toString();
                        stringValues.add(eachOption);

                    }

                    schemaProperty.setEnumList(stringValues);

                    // Counts down so that each removal by index shifts only entries after it,
                    // which keeps the lower indexes from stringValues valid.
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
                        // Drops the first entry equal to this row's last recorded text, so if two
                        // rows hold the same text only one copy goes.
                        schemaProperty.getLocalisedEnumList().remove(value);
                    }

                }
            });
        }
    }
}

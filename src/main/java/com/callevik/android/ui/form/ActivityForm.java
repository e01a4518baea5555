/*
 * Shows a read-only list of a form's fields. buildFormFields reads the FORM extra and converts its
 * schema with the inherited object mapper. It loads a stored answer only when answerSummary was
 * set beforehand. It then titles the toolbar with the form's name and walks the fields in schema
 * order. Only textfield, integer, number and email fields get a card through addField.
 */
package com.callevik.android.ui.form;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;
import java.util.Set;

public class ActivityForm extends FormActivityBase {
    public ModelForm form;
    public ModelFormAnswerSummary answerSummary;

    @Override
    public String getScreenName() {
        return "ActivityForm";
    }

    public ModelFormAnswer answer;
    ModelSchema schema;
    boolean hasAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));




        buildFormFields();
    }

    private void buildFormFields() {


        getIntent().getExtras();
        form = (ModelForm) getIntent().getSerializableExtra("FORM");
        // A missing FORM extra leaves form null and fails here.
        schema = objectMapper.convertValue(form.getSchema(), ModelSchema.class);

        // Runs only when answerSummary was assigned before onCreate; nothing in this class sets
        // it.
        if (answerSummary != null) {
            hasAnswer = true;
            answer = sessionManager.getFormAnswerRepository().findByAnswerId(answerSummary.getAnswerId());
        }

        String title = form.getLocalisedName();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);


        ArrayList<String> propertyOrder;
        // Without an explicit order, the keys of properties are used in the map's own iteration
        // order.
        if(schema.getOrder()!=null){
            propertyOrder = (ArrayList<String>) schema.getOrder();
        }
        else{
            propertyOrder = new ArrayList<>();
            Set<String> keys = schema.getProperties().keySet();
            propertyOrder.addAll(keys);
        }

        int position = 0;
        for (String fieldName : propertyOrder ) {
            // Positions start at 1: the first key gets 1 and the third gets 3.
            position+=1;
            ModelSchemaProperty schemaProperty = schema.getProperties().get(fieldName);
            String displayName;
            // Falls back to the key when there is no localised title, so displayName is non-null
            // whenever the key is.
            if(schemaProperty.getLocalisedTitle()!=null){
                displayName = schemaProperty.getLocalisedTitle();
            }
            else{
                displayName = fieldName;
            }
            schemaProperty.setPosition(position);
            schemaProperty.setFieldName(fieldName);
            schemaProperty.setFormId(form.getFormId());

            View cardView = View.inflate(ActivityForm.this, R.layout.tab_form_base_layout, null);
            try {
                // The tag holds the property as JSON; on a serialisation error the stack trace is
                // printed and the tag stays unset.
                cardView.setTag(objectMapper.writeValueAsString(schemaProperty));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }


            if (displayName != null) {
                // Fields with any other description are skipped and get no card.
                switch (schemaProperty.getDescription()) {

                    case "textfield":
                        addField(schemaProperty, displayName);
                        break;
                    case "integer":
                        addField(schemaProperty, displayName);
                        break;
                    case "number":
                        addField(schemaProperty, displayName);
                        break;
                    case "email":
                        addField(schemaProperty, displayName);
                        break;
                }
            }
        }

    }

    /**
     * Shows the field as the form builder's field card: its title and its type, with no remove button.
     */
    private void addField(ModelSchemaProperty cardView, String displayName) {
        // Each call appends one card to form_fields_container, so cards follow the loop's order.
        View fieldCard = View.inflate(this, R.layout.commonfields, null);
        ((TextView) fieldCard.findViewById(R.id.fieldtitle)).setText(displayName);
        ((TextView) fieldCard.findViewById(R.id.fieldNameAsperField)).setText(cardView.getDescription());
        fieldCard.findViewById(R.id.closebutton).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.form_fields_container)).addView(fieldCard);
    }
}

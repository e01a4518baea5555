/*
 * Edits the start of a section. It inflates startsectionfiled and shows the multi-row switch as on
 * when the property is an array. When the switch flips, it converts the property between two
 * shapes. Turning the switch on makes the property an array whose new items object takes the
 * section's properties, order and required list. Turning it off makes the property an object again
 * and pulls properties and order back from items, or keeps its own when items is null.
 */
package app.schema.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import app.util3.UiUtils;

public class StartSectionFieldView extends LinearLayout {
    Context context;
    ModelSchemaProperty property;
    Switch multiRowSwitch;
    ImageButton addFieldButton;

    public StartSectionFieldView(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        buildLayout(context);
    }

    public void buildLayout(Context context) {
        View rootView = ((LayoutInflater) UiUtils.unwrapContext(context).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.startsectionfiled, this);
        multiRowSwitch = rootView.findViewById(R.id.multirowswitch);

        // getType is called without a null check, so the property needs a type before this view is
        // built.
        if (property.getType().equals("array")) {
            // setChecked runs before the listener is attached, so restoring the switch state does
            // not rewrite the property.
            multiRowSwitch.setChecked(true);
        }

        addFieldButton = rootView.findViewById(R.id.addfieldbutton);

        multiRowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A multi-row section is an array whose items object carries the section's fields
                ModelSchemaProperty items = new ModelSchemaProperty(null, null, null);
                if (b) {
                    property.setType("array");
                    // The property's own properties, order and required list are not cleared here;
                    // items is filled from them.
                    items.setProperties(property.getProperties());
                    items.setOrder(property.getOrder());
                    items.setType("object");
                    items.setRequired(property.getRequired());
                    property.setItems(items);
                } else {
                    property.setType("object");
                    // With no items, the fallback reads the property itself, which leaves its
                    // order and properties as they are.
                    ModelSchemaProperty current = property.getItems() != null ? property.getItems() : property;
                    property.setOrder(current.getOrder());
                    property.setProperties(current.getProperties());
                    property.setItems(null);
                }
            }
        });
    }
}

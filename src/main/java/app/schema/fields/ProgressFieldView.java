/*
 * Edits a progress field's numeric range. It inflates the progressfield layout and prefills the
 * minimum and maximum inputs from the property. It then keeps property.minimum and
 * property.maximum in step with every keystroke. Text that does not parse as an int, including an
 * empty box, sets the matching bound to null. After the inputs are wired, the property is stamped
 * as a number type with the progress description.
 */
package app.schema.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.Locale;

import app.util3.UiUtils;

public class ProgressFieldView extends LinearLayout {
    Context context;
    ModelSchemaProperty property;
    EditText minimumInput, maximumInput;


    public ProgressFieldView(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        buildLayout(context);
    }

    public void buildLayout(Context context) {
        View rootView = ((LayoutInflater) UiUtils.unwrapContext(context).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressfield, this);
        minimumInput = rootView.findViewById(R.id.minimun);
        maximumInput = rootView.findViewById(R.id.maximum);

        // The boxes are prefilled only when a maximum exists, so a property with a minimum but no
        // maximum shows both boxes empty.
        if (property.getMaximum() != null) {
            // Locale.US keeps the digits plain ASCII so Integer.parseInt can read them back; for
            // example, a maximum of 100 shows as "100".
            String maxValue = String.format(Locale.US, "%d", property.getMaximum());
            String minValue = property.getMinimum() != null ? String.format(Locale.US, "%d", property.getMinimum()) : "";
            minimumInput.setText(minValue);
            maximumInput.setText(maxValue);
        }

        // The watchers are attached after the setText calls above, so prefilling does not write
        // back into the property.
        minimumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // "12" sets the minimum to 12, while "", "-" or "1.5" throw
                    // NumberFormatException and reset it to null.
                    int value = Integer.parseInt(s.toString());
                    property.setMinimum(value);
                } catch (NumberFormatException e) {
                    property.setMinimum(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        maximumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Parsed the same way as the minimum, so a number beyond the int range also
                    // fails and clears the maximum.
                    int value = Integer.parseInt(s.toString());
                    property.setMaximum(value);
                } catch (NumberFormatException e) {
                    property.setMaximum(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs last, so it overwrites any type and description the property already had each time
        // the view is built.
        applyDefaults(context);
    }

    public void applyDefaults(Context context) {
        property.setType("number");
        property.setDescription("progress");
    }
}

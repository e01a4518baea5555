/*
 * Edits a rating field's upper limit. It inflates ratingfield, shows the property's maximum if one
 * is set, and writes every edit of the max rating box back to property.maximum. Each build also
 * fixes the minimum at 1.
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

public class RatingFieldView extends LinearLayout {
    Context context;
    ModelSchemaProperty property;
    View rootView;
    EditText maxRatingInput;

    public RatingFieldView(Context context, ModelSchemaProperty property) {
        super(context);
        this.context = context;
        this.property = property;
        setUp();
    }

    public void setUp() {
        rootView = ((LayoutInflater) UiUtils.unwrapContext(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ratingfield, this);
        maxRatingInput = rootView.findViewById(R.id.maxrating);

        // Without a maximum the box starts empty, and the property keeps a null maximum until the
        // user types.
        if (property.getMaximum() != null) {
            String maxValue = String.format(Locale.US, "%d", property.getMaximum());
            maxRatingInput.setText(maxValue);

        }
        // The watcher is attached after prefilling, so setText above does not write back into the
        // property.
        maxRatingInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // "5" sets the maximum to 5; empty or non-numeric text throws
                    // NumberFormatException and clears the maximum to null.
                    int value = Integer.valueOf(charSequence.toString());
                    property.setMaximum(value);
                } catch (NumberFormatException e) {
                    property.setMaximum(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        applyDefaults();
    }

    public void applyDefaults() {
        // The lower bound is set to 1 whatever minimum was stored, so a rating runs from 1 to the
        // entered maximum, for example 1 to 5.
        property.setMinimum(1);
    }
}

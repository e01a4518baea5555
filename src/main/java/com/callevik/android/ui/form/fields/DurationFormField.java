/*
 * A form field that stores a date range as a map with "from" and "to" epoch milliseconds. It shows
 * the range as two "dd MMM yyyy" dates joined by a hyphen, and in editable mode opens a date range
 * picker on tap. Initialization inflates and binds the layout; each render redraws the text from
 * the current value and replaces the click handler.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.delete.DateRangePickerDialogFragment;

import app.form.FormFragment;
import app.util.Checks;
import api.DateRangeListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DurationFormField extends BaseFormField {

    LayoutInflater inflater;
    View rootView;
    private Unbinder unbinder;
    @BindView(R.id.selectRangeTextView)
    TextView rangeTextView;

    public DurationFormField(ModelSchemaProperty mModelSchemaProperty, Object mValue, Object mDefaultValue, String mRenderMode, FormFragment mParentFieldFragment, Context mContext) {
        super(mModelSchemaProperty, mValue, mDefaultValue, mRenderMode, mParentFieldFragment, mContext);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.duration_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);

    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        // The field is treated as read-only only when the render mode is exactly "READ"; any other
        // mode renders editable.
        renderWithRespectToMode(getRenderMode().equals("READ"));

    }

    @Override
    public boolean isSameValue(Object currentValue, Object newValue) {

        // Both values must be HashMap instances or null for these casts to succeed.
        return Checks.mapsEqual((HashMap<Object, Object>) currentValue, (HashMap<Object, Object>) newValue);
    }

    @Override
    public void updateFormFieldInEditMode() {
        renderWithRespectToMode(false);
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        renderWithRespectToMode(true);
    }

    @Override
    public void renderWithRespectToMode(final boolean isReadOnlyMode) {

        // The bound view is optional, so rendering is skipped when the layout lacks it or before
        // binding.
        if (rangeTextView == null) {
            return;
        }

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

        Object currentValue = value;
        if (currentValue != null) {
            HashMap range = (HashMap) currentValue;
            // Writes the current map back through setValue before formatting it. The casts below
            // need "from" and "to" to hold Long values, as the picker callback stores.
            setValue(range, null);
            Date fromDate = new Date((long) range.get("from"));
            Date toDate = new Date((long) range.get("to"));
            rangeTextView.setText(simpleDateFormat.format(fromDate) + "-" + simpleDateFormat.format(toDate));

        } else {
            rangeTextView.setText(R.string.select_duration);
        }
        // setOnClickListener replaces the handler from any earlier render, so the latest read-only
        // flag is the one that applies.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isReadOnlyMode) {
                    return;
                }
                DateRangePickerDialogFragment.show(parentFieldFragment.getActivity(), new DateRangeListener() {
                    @Override
                    public void onDateRangeSelected(Date from, Date to) {

                        // A new map holding the picked range's millisecond times is stored, and
                        // the text is updated at once.
                        HashMap<String,Object> fromAndToDate = new HashMap<>();
                        fromAndToDate.put("from",from.getTime());
                        fromAndToDate.put("to",to.getTime());
                        setValue(fromAndToDate,null);
                        rangeTextView.setText(simpleDateFormat.format(from) + "-" + simpleDateFormat.format(to));

                    }
                });
            }
        });
    }
}

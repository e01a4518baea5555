// Stand-in for com.lamudi.phonefield (the phone-field library; not the real one): it is not served by the registries
// reachable here. Base of the PhoneInputLayout and PhoneEditText stand-ins: a country spinner and a number field in a
// row, with the checks and formatting done by Google's libphonenumber. Only the members the app calls are here.
package com.lamudi.phonefield;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A country picker and a phone number field; the number is checked and formatted with libphonenumber. */
public abstract class PhoneField extends LinearLayout {

    private static final PhoneNumberUtil UTIL = PhoneNumberUtil.getInstance();

    private final List<String> regions = new ArrayList<>();
    private Spinner spinner;
    private RelativeLayout spinnerLayout;
    private EditText editText;
    private View editTextLayout;
    private String defaultRegion = "US";

    public PhoneField(Context context) {
        this(context, null);
    }

    public PhoneField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    /** The number field, and the view holding it (child 1 of the row). */
    protected abstract EditText createEditText(Context context);

    protected View wrapEditText(Context context, EditText editText) {
        return editText;
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        spinnerLayout = new RelativeLayout(context);
        spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        regions.addAll(UTIL.getSupportedRegions());
        Collections.sort(regions);
        List<String> labels = new ArrayList<>();
        for (String region : regions) {
            labels.add(region + " +" + UTIL.getCountryCodeForRegion(region));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinnerLayout.addView(spinner, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(spinnerLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = createEditText(context);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editTextLayout = wrapEditText(context, editText);
        row.addView(editTextLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setDefaultCountry(Locale.getDefault().getCountry());
    }

    public EditText getEditText() {
        return editText;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public RelativeLayout getSpinnerRelativeLayout() {
        return spinnerLayout;
    }

    /** The view that holds the number field (margins apply to it). */
    public View getPhoneEditTextLayout() {
        return editTextLayout;
    }

    /** Selects the country by ISO 3166 code ("in", "US"); unknown codes are ignored. */
    public void setDefaultCountry(String countryCode) {
        if (countryCode == null) {
            return;
        }
        String region = countryCode.trim().toUpperCase(Locale.ROOT);
        int index = regions.indexOf(region);
        if (index >= 0) {
            defaultRegion = region;
            spinner.setSelection(index);
        }
    }

    /** The selected country's ISO code. */
    protected String selectedRegion() {
        int position = spinner.getSelectedItemPosition();
        return position >= 0 && position < regions.size() ? regions.get(position) : defaultRegion;
    }

    /** What was typed, as it stands. */
    public String getRawInput() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    /** The typed number in E.164 form (+919876543210) when it parses; what was typed otherwise. */
    public String getPhoneNumber() {
        Phonenumber.PhoneNumber number = parse();
        return number == null ? getRawInput() : UTIL.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    /** Whether the typed number is a valid number of the selected (or dialled) country. */
    public boolean isValid() {
        Phonenumber.PhoneNumber number = parse();
        return number != null && UTIL.isValidNumber(number);
    }

    /** Shows a number: an international one (+...) also selects its country. */
    public void setPhoneNumber(CharSequence phoneNumber) {
        if (phoneNumber == null) {
            editText.setText("");
            return;
        }
        String text = phoneNumber.toString().trim();
        if (text.startsWith("+")) {
            try {
                Phonenumber.PhoneNumber number = UTIL.parse(text, null);
                String region = UTIL.getRegionCodeForNumber(number);
                if (region != null && regions.contains(region)) {
                    setDefaultCountry(region);
                    editText.setText(String.valueOf(number.getNationalNumber()));
                    return;
                }
            } catch (NumberParseException ignored) {
                // shown as typed
            }
        }
        editText.setText(phoneNumber);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setError(String error) {
        editText.setError(error);
    }

    private Phonenumber.PhoneNumber parse() {
        String raw = getRawInput().trim();
        if (raw.isEmpty()) {
            return null;
        }
        try {
            return UTIL.parse(raw, selectedRegion());
        } catch (NumberParseException e) {
            return null;
        }
    }
}

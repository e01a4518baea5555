/*
 * Lets the user pick a color by typing a hex code or tapping one of ten swatches, and stores it as
 * a "#"-prefixed string. Text edits are debounced for 350 ms, parsed, shown in the preview view
 * and passed to setValue. A swatch tap formats its tint as six hex digits, fills both the preview
 * and the text box, and sets the value directly. Because the swatch also writes the text box, the
 * debounced handler later finds the value already equal to "#" plus the text and returns early.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import textevents.TextChangeEvent;
import textevents.TextViewEvents;
import functions.EventCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.models.ModelSchemaProperty;

import app.form.FormFragment;
import app.util.Checks;
import app.util3.ChatTextUtils;

import java.util.concurrent.TimeUnit;

public class ColorPickerFormField extends BaseFormField {

    private Unbinder unbinder;

    View rootView;

    @BindView(R.id.color_picker_edit_text)
    public EditText colorPickerEditText;

    @BindView(R.id.picked_color_view)
    public View pickedColorView;

    @BindView(R.id.red_500_view)
    public View red500View;

    @BindView(R.id.pink_500_view)
    public View pink500View;

    @BindView(R.id.purple_500_view)
    public View purple500View;

    @BindView(R.id.blue_500_view)
    public View blue500View;


    @BindView(R.id.teal_500_view)
    public View teal500View;

    @BindView(R.id.green_500_view)
    public View green500View;

    @BindView(R.id.yellow_700_view)
    public View yellow700View;

    @BindView(R.id.orange_500_view)
    public View orange500View;

    @BindView(R.id.cyan_500_view)
    public View cyan500View;

    @BindView(R.id.wine_500_view)
    public View wine500View;

    private LayoutInflater layoutInflater;

    public ColorPickerFormField(ModelSchemaProperty modelSchemaProperty, Object value, Object originalAnswer, String renderMode, FormFragment parentFormFragment, Context context) {
        super(modelSchemaProperty, value, originalAnswer, renderMode, parentFormFragment, context);
    }


    @Override
    public void commonInitializer() {
        super.commonInitializer();

        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = layoutInflater.inflate(R.layout.color_picker_form_field, this);
        // Bound views exist only after this runs, and here it runs only in edit mode.
        unbinder = ButterKnife.bind(ColorPickerFormField.this, rootView);

        // apply a typed hex color once the text settles
        TextViewEvents.textChanges(colorPickerEditText)
                .debounce(350, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventCallback<TextChangeEvent>() {
                    @Override
                    public void call(TextChangeEvent tag) {

                        try {

                            // Skips text that already matches the stored value, such as text
                            // written by colorPicked or updateFormFieldInEditMode, so those writes
                            // do not set the value twice.
                            if (getValue() != null && getValue().toString().equals("#" + colorPickerEditText.getText().toString())) {
                                return;
                            }

                            String color = colorPickerEditText.getText().toString();

                            // If parsing throws, the exception is caught and printed, and neither
                            // the preview nor the value changes.
                            int parsedColor = ChatTextUtils.parseHexColor("#" + color);
                            // set the selected color to the view
                            pickedColorView.setBackgroundTintList(ColorStateList.valueOf(parsedColor));

                            // set the value
                            setValue("#" + color, null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new EventCallback<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
    }

    /**
     * Read-only mode does not inflate or bind the layout, so the view fields stay null.
     */
    @Override
    public void initializeFormFieldInReadOnlyMode() {

    }

    @Override
    public void renderWithRespectToMode(boolean readOnly) {

    }

    @Override
    public boolean isSameValue(Object currentValue, Object previousValue) {
        // Compares the string forms ignoring case, so "#ff00aa" and "#FF00AA" count as the same
        // value.
        return Checks.stringsEqualIgnoreCase(String.valueOf(currentValue), String.valueOf(previousValue));
    }

    @Override
    public void updateFormFieldInEditMode() {

        if (getValue() != null) {
            // The stored value must be a String. Its "#" is removed, and the box is rewritten only
            // when it exists and its text differs, which avoids needless text events.
            String color = ((String) getValue()).replace("#", "");
            if (colorPickerEditText != null && !color.equals(colorPickerEditText.getText().toString())) {
                colorPickerEditText.setText(color);
            }
        }

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {

    }

    /**
     * Each swatch's color comes from its background tint, and masking with 0xFFFFFF drops alpha.
     * For example, a tint of 0xFF112233 gives the value "#112233" and the text "112233".
     */
    @OnClick({R.id.red_500_view, R.id.pink_500_view, R.id.purple_500_view, R.id.blue_500_view, R.id.teal_500_view, R.id.green_500_view, R.id.yellow_700_view, R.id.orange_500_view, R.id.cyan_500_view, R.id.wine_500_view})
    public void colorPicked(View view) {


        // set value
        String color = String.format("#%06X", (view.getBackgroundTintList().getDefaultColor() & 0xFFFFFF));

        // set the selected color to the view
        pickedColorView.setBackgroundTintList(view.getBackgroundTintList());

        // The text box gets the digits without "#", since the debounced handler adds the prefix
        // itself.
        String colorHex = String.format("%06X", (view.getBackgroundTintList().getDefaultColor() & 0xFFFFFF));
        colorPickerEditText.setText(colorHex);
        // set the value
        setValue(color, null);


    }
}

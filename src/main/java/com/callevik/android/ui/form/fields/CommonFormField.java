/*
 * Builds the shared wrapper view that every schema-driven form field is placed in: a header with
 * title, mandatory mark, hint and an options menu, a value container holding one concrete field,
 * and a line for validation messages. commonInitializer drives setup. It picks the fill or view
 * display configuration by render mode, inflates a stacked or side-by-side layout and styles it,
 * wires the popup menu and icons, then calls createFormField to pick the inner field from the
 * schema description and adds it to the value container. Later calls such as setValue,
 * showValidationMessage, applyAccessMatrix and renderWithRespectToMode pass through to the inner
 * field held in formField and restyle the wrapper around it.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.enums.FieldLayoutType;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.DisplayOrientationConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;

import app.form.FormFragment;
import app.formfields.DialogBuilder;
import app.formfields.FormFieldUtils;
import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.FeedCallback;
import api.StringCallback;
import api.UserApi;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.liquidplayer.javascript.JSValue;

import retrofit2.Response;

/**
 * Wrapper field that owns the header, menu and validation views and hands value handling to the
 * inner field in formField.
 */
public class CommonFormField extends BaseFormField {
    public TextView prefixView;
    public TextView titleView;
    public ConstraintLayout fieldContainer;
    public TextView hintView;
    private ConstraintLayout headerLayout;
    public LinearLayout titleMandatoryLayout;
    public TextView suffixView;
    public ImageView optionIcon;
    ImageView arrayEditIcon;
    public ImageView deleteIcon;
    public TextView syncTextView;
    public TextView retryTextView;

    /**
     * Inner field chosen by createFormField. It stays null for sections, for arrays handled
     * elsewhere, for a read-only button-layout qrcode and for unknown descriptions. getValue then
     * returns null and setValue only stores the value locally.
     */
    public BaseFormField formField;
    public TextView mandatoryIcon;
    public TextView validationView;
    public TextView subTextView;
    private RelativeLayout syncContainer;
    private LinearLayout valueContainer;
    private FieldDisplayConfiguration displayConfiguration;
    private ProgressBar progressBar;
    private ImageView errorIcon;
    private ImageView tickIcon;
    private View gapView;

    private DisplayOrientationConfiguration orientationConfiguration;
    /**
     * Created lazily by setUpPopupMenu and anchored to optionIcon. The menu item fields below are
     * filled in the same step, so they are null until setUpPopupMenu has run once.
     */
    private PopupMenu popup;
    /**
     * Starts as an empty string rather than null, so getKey never returns null unless setKey is
     * given null.
     */
    private String key = "";
    private int arrayChildCount;
    private MenuItem copyItem, clearItem, editItem, evalItem, copyDataItem, deleteItem, refreshItem;
    /**
     * Zero means no colour has been chosen. getFontColor then falls back to the theme's primary
     * text colour, so 0 itself cannot be stored as an explicit colour.
     */
    private int fontColor = 0;

    /**
     * Listener for the enclosing accordion or array. The delete, edit and array-edit actions act
     * only when it is non-null. renderWithRespectToMode casts it to ArrayFormField for array
     * children.
     */
    private final AccordionFormFieldListener callback;

    /**
     * Stores the listener after the base constructor has run. orientationConfiguration stays null
     * until commonInitializer reads it from the display configuration.
     */
    public CommonFormField(ModelSchemaProperty modelSchemaProperty, Object value,
            Object displayValue, String renderMode, FormFragment formFragment, Context context,
            AccordionFormFieldListener callback) {
        super(modelSchemaProperty, value, displayValue, renderMode, formFragment, context);
        orientationConfiguration = null;
        this.callback = callback;
    }

    /**
     * Builds the popup menu once and caches its items; every later call only reapplies item
     * visibility. optionIcon must already be found by commonInitializer, because it is the popup's
     * anchor.
     */
    private void setUpPopupMenu() {
        if (popup == null) {
            popup = new PopupMenu(getContext(), optionIcon);
            //Inflating the Popup using xml file
            popup.getMenuInflater().inflate(com.callevik.android.R.menu.menu_form_field, popup.getMenu());
            copyItem = popup.getMenu().findItem(com.callevik.android.R.id.copy);
            clearItem = popup.getMenu().findItem(com.callevik.android.R.id.clear);
            editItem = popup.getMenu().findItem(com.callevik.android.R.id.edit);
            evalItem = popup.getMenu().findItem(com.callevik.android.R.id.eval);
            copyDataItem = popup.getMenu().findItem(com.callevik.android.R.id.copyData);
            deleteItem = popup.getMenu().findItem(com.callevik.android.R.id.delete);
            refreshItem = popup.getMenu().findItem(com.callevik.android.R.id.refresh);
            // mutate gives this menu its own copy of the drawable, so tinting the edit icon black
            // does not recolour other users of the same resource.
            Drawable icon = editItem.getIcon();
            if (icon != null) {
                icon.mutate();
                icon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }
        }
        updateMenuItemVisibility();
    }

    /**
     * Installs the item click listener on the existing popup each time it is opened, then shows
     * it. setUpPopupMenu must have run first, or popup is null. Every branch returns true, so each
     * item counts as handled.
     */
    private void showPopupMenu() {
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                // Copies the formatted display text, not the raw value, and does nothing when
                // there is no inner field or its value is null.
                case com.callevik.android.R.id.copy:
                    /** COPY */
                    if (formField != null && formField.getValue() != null) {
                        Object displayValue = formField.getDisplayValue();
                        displayValue = FormFieldUtils
                                .formatFieldValue(formField.modelSchemaProperty, getContext(),
                                        displayValue, null, null, null, null);
                        ChatTextUtils.copyToClipboard(getContext(), displayValue.toString());
                    }
                    break;
                // Clear hands null for both value and display value to the inner field, so the
                // inner field decides how an empty state looks.
                case com.callevik.android.R.id.clear:
                    /** CLEAR */
                    if (Checks.isNotNull(formField)) {
                        formField.setValue(null, null);
                    }
                    break;
                case com.callevik.android.R.id.edit:
                    if (callback != null) {
                        setUpEditButton(callback);
                    }
                    break;
                case com.callevik.android.R.id.eval:

                    // Default expression reads this field's own value from the JavaScript context
                    // through its composite key. For example, key "address" gives "this.address".
                    String command = "this." + modelSchemaProperty.getFieldCompositeKey();
                    try {
                        if (Checks.hasItems(modelSchemaProperty.getPredicates())) {
                            Predicate predicate = modelSchemaProperty.getPredicates().get(0);

                            // Only the first predicate is consulted. A CALC action offers its
                            // formula and any other action offers its condition. If reading the
                            // predicate throws, for example on a null action, the exception is
                            // printed and the default expression is kept.
                            if (predicate.getAction().equals("CALC")) {
                                command = (String) predicate.getActionConfig().get("formula");
                            } else if (predicate.getCondition() != null) {
                                command = predicate.getCondition();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Opens an input dialog prefilled with the chosen expression. The text the
                    // user confirms, not the prefilled one, is what the callback evaluates.
                    InputDialogFragment.showWithInitialText(new StringCallback() {
                        @Override
                        public void onResult(String command) {
                            try {
                                // Evaluates the text in the form presenter's JavaScript context
                                // and shows the result's string form as the title of a confirm
                                // dialog.
                                JSValue result = parentFieldFragment.presenter.getJsContext()
                                        .evaluateScript(command);
                                ConfirmBoxDialogFragment.show(new DialogBuilder()
                                                .setTitle(result.toString())
                                                .withDimensions(com.callevik.android.R.drawable.ic_warning_filled, 60,
                                                        60)
                                                .withPositiveText(getContext().
                                                        getString(com.callevik.android.R.string.ok))
                                                .withNegativeText(getContext().
                                                        getString(com.callevik.android.R.string.cancel)),
                                        parentFieldFragment.getChildFragmentManager(), "");

                            } catch (Exception e) {
                                // Any failure during evaluation is turned into its full stack
                                // trace text and shown in the same kind of dialog, so the menu
                                // action never throws out of the click handler.
                                StringWriter sw = new StringWriter();
                                e.printStackTrace(new PrintWriter(sw));
                                String exceptionAsString = sw.toString();
                                ConfirmBoxDialogFragment.show(new DialogBuilder()
                                                .setTitle(exceptionAsString)
                                                .withDimensions(com.callevik.android.R.drawable.ic_warning_filled, 60,
                                                        60)
                                                .withPositiveText(getContext().
                                                        getString(com.callevik.android.R.string.ok))
                                                .withNegativeText(getContext().
                                                        getString(com.callevik.android.R.string.cancel)),
                                        parentFieldFragment.getChildFragmentManager(), "");
                            }
                        }
                    }, "Eval",
                            "Enter expression for key : " + modelSchemaProperty.getFieldCompositeKey(),
                            command);
                    break;
                case com.callevik.android.R.id.delete:
                    /** DELETE */
                    try {
                        if (callback != null) {
                            callback
                                    .collapseAt(getIndexFromKey(
                                            modelSchemaProperty.getFieldCompositeKey()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case com.callevik.android.R.id.refresh:
                    fetchCompanyUserValue();
                    break;
                default:
                    break;
                }
                return true;
            }
        });
        popup.show(); //showing popup menu
    }

    /**
     * Fetches the current user's details for the form's company and copies one profile entry,
     * chosen by the schema's user profile key, into this field. The progress, tick and error icons
     * show the request state: progress while running, then the tick for about two seconds on
     * success or the error icon on failure.
     */
    private void fetchCompanyUserValue() {

        // Clears any tick or error left by an earlier refresh before the new request starts.
        progressBar.setVisibility(VISIBLE);
        tickIcon.setVisibility(GONE);
        errorIcon.setVisibility(GONE);
        UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
        ApiClient.enqueueWithStatusCallback(userApi
                .getUserDetails(parentFieldFragment.getForm().getCompanyId().toString()), new FeedCallback() {
            @Override
            public void onFailure(Throwable t) {
                ApiClient.showNetworkError(t);
                errorIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onSuccess(Response<SPResult> response) {
                // The response body is read as nested maps, response to companyUserDetails to
                // profile to key, and each level is null-checked before it is used. If any level
                // is missing, the value is left unchanged but the tick is still shown below.
                HashMap<String, Object> responseMap = (HashMap<String, Object>) response.body()
                        .getResponse();
                if (Checks.isNotNull(responseMap) && Checks
                        .isNotNull(responseMap.get("companyUserDetails")) && Checks
                        .isNotNull(((HashMap<String, Object>) responseMap.get("companyUserDetails"))
                                .get("profile")) && Checks
                        .isNotNull(
                                ((HashMap<String, Object>) ((HashMap<String, Object>) responseMap
                                        .get("companyUserDetails")).get("profile")).get(
                                        modelSchemaProperty.getUserProfileKey()))) {
                    setValue(((HashMap<String, Object>) ((HashMap<String, Object>) responseMap
                            .get("companyUserDetails")).get("profile"))
                            .get(modelSchemaProperty.getUserProfileKey()), null);
                }
                tickIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                // Hides the tick after 2000 ms on the main looper, so a success mark does not stay
                // on the field.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tickIcon.setVisibility(GONE);
                    }
                }, 2000);
            }

            @Override
            public void onError(Response<SPResult> response) {
                errorIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * Chooses the value-area background from the display configuration. It falls back to the edit
     * or read-only drawable according to render mode, and applies it to whichever views actually
     * frame the inner field. Any mode other than "EDIT" gets the read-only variant.
     */
    private void setFormFieldContainerBackground(ModelSchemaProperty generatedModelSchemaProperty) {

        BackgroundConfiguration conf = null;
        // A qrcode shown as a button takes the button background. Every other case, and a button
        // with no button background configured, falls back to the value background.
        if (Checks.isEqual(generatedModelSchemaProperty.getDescription(), "qrcode")) {
            if (FormFieldUtils
                    .isButtonLayout(generatedModelSchemaProperty,
                            displayConfiguration)) {
                conf = FormFieldUtils.getButtonBackground(displayConfiguration);
            }
        }
        if (conf == null) {
            conf = FormFieldUtils.getValueBackground(displayConfiguration);
        }
        // Skips sections, recurrence and colorpicker fields, whose inner fields style themselves.
        // Array fields pass only when the description is group_member or string_list, judged
        // through the negated isNotEqual checks.
        if (!Checks.isEqual(generatedModelSchemaProperty
                .getDescription(), "section") && (!Checks.isEqual(generatedModelSchemaProperty
                .getType(), "array") || !Checks
                .isNotEqual(generatedModelSchemaProperty.getDescription(), "group_member") || !Checks
                .isNotEqual(generatedModelSchemaProperty
                        .getDescription(), "string_list")) && !Checks
                .isEqual(generatedModelSchemaProperty
                        .getDescription(), "recurrence") && !Checks
                .isEqual(generatedModelSchemaProperty
                        .getDescription(), "colorpicker")) {
            if (Checks
                    .isEqual(generatedModelSchemaProperty.getType(), "array") && Checks
                    .isEqual(generatedModelSchemaProperty
                            .getDescription(), "group_member")) {

                // Group member arrays only style the inner field's arrow view. The casts assume
                // that the description matches the inner field's class, which createFormField sets
                // up for group_member.
                if (getRenderMode().equals("EDIT")) {
                    ((GroupMembersFormField) formField).arrowView
                            .setBackgroundResource(com.callevik.android.R.drawable
                                    .non_section_form_field_background);
                } else {
                    ((GroupMembersFormField) formField).arrowView
                            .setBackgroundResource(
                                    com.callevik.android.R.drawable
                                            .non_section_form_field_read_only_background);
                }
            } else if (formField instanceof PhoneFormField && Checks
                    .isEqual(generatedModelSchemaProperty
                            .getDescription(), "phone")) {
                // A phone field has two framed parts, the country spinner and the number input.
                // Both get the same background, so they look like one control.
                if (getRenderMode().equals("EDIT")) {
                    if (conf != null) {
                        FormFieldUtils
                                .applyBackground(((PhoneFormField) (formField)).spinnerLayout,
                                        conf);
                        FormFieldUtils
                                .applyBackground(
                                        ((PhoneFormField) (formField)).mPhoneEditText
                                                .getPhoneEditTextLayout(), conf);
                    } else {
                        ((PhoneFormField) (formField)).spinnerLayout
                                .setBackgroundResource(com.callevik.android.R.drawable
                                        .non_section_form_field_background);
                        ((PhoneFormField) (formField)).mPhoneEditText
                                .getPhoneEditTextLayout()
                                .setBackgroundResource(com.callevik.android.R.drawable
                                        .non_section_form_field_background);
                    }
                } else {
                    if (conf != null) {
                        FormFieldUtils
                                .applyBackground(((PhoneFormField) (formField)).spinnerLayout,
                                        conf);
                        FormFieldUtils
                                .applyBackground(
                                        ((PhoneFormField) (formField)).mPhoneEditText
                                                .getPhoneEditTextLayout(), conf);
                    } else {
                        ((PhoneFormField) (formField)).spinnerLayout
                                .setBackgroundResource(
                                        com.callevik.android.R.drawable
                                                .non_section_form_field_read_only_background);
                        ((PhoneFormField) (formField)).mPhoneEditText
                                .getPhoneEditTextLayout()
                                .setBackgroundResource(
                                        com.callevik.android.R.drawable
                                                .non_section_form_field_read_only_background);
                    }
                }
            } else {

                // Compact fields draw their own frame, so the wrapper's value container is
                // cleared. The check also depends on the form fragment's dependent keys and
                // whether a container is being added.
                if (FormFieldUtils
                        .isCompactField(generatedModelSchemaProperty,
                                displayConfiguration, parentFieldFragment.dependentKeys,
                                parentFieldFragment.addingContainer)) {
                    valueContainer.setBackground(null);
                } else {
                    if (getRenderMode().equals("EDIT")) {
                        if (conf != null) {
                            FormFieldUtils.applyBackground(valueContainer, conf);
                        } else {
                            valueContainer.setBackgroundResource(com.callevik.android.R.drawable
                                    .non_section_form_field_background);
                        }
                    } else {
                        if (conf != null) {
                            FormFieldUtils.applyBackground(valueContainer, conf);
                        } else {
                            valueContainer.setBackgroundResource(
                                    com.callevik.android.R.drawable
                                            .non_section_form_field_read_only_background);
                        }
                    }
                }

            }

        }
    }

    /**
     * Tints the option icon in place. mutate keeps the tint from spreading to other views that
     * share the drawable.
     */
    private void setUpOptionMenuIconColor(int color) {

        Drawable icon = optionIcon.getDrawable();
        if (icon != null) {
            icon.mutate();
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Builds a fallback outlined background: a fixed fill, a 4 radius corner, a 2.0 border and one
     * of two fixed border colours picked by showError. showValidationMessage uses it with true
     * when no value background is configured.
     */
    private BackgroundConfiguration createBackgroundConfiguration(boolean showError) {
        BackgroundConfiguration backgroundConfiguration = new BackgroundConfiguration();
        backgroundConfiguration.setColor("#ffffff");
        if (showError) {
            backgroundConfiguration.setBorderColor("#e91e63");
        } else {
            backgroundConfiguration.setBorderColor("#c0bfc2");
        }
        CornerRadius cornerRadius = new CornerRadius();
        cornerRadius.setRadius(4);
        backgroundConfiguration.setBorderRadius(cornerRadius);
        backgroundConfiguration.setBorderThickness(2.0f);
        return backgroundConfiguration;
    }

    /**
     * Rules run in order and later ones override earlier ones. Delete and eval start hidden, copy
     * is always shown at first, and clear only in EDIT mode. For example, a non-manual location
     * field in EDIT first gets clear set visible, then hidden again by the location rule.
     */
    private void updateMenuItemVisibility() {
        deleteItem.setVisible(false);

        if (getRenderMode().equals("EDIT")) {
            copyItem.setVisible(true);
            clearItem.setVisible(true);
            editItem.setVisible(false);
        } else {
            copyItem.setVisible(true);
            clearItem.setVisible(false);
            editItem.setVisible(false);
        }
        evalItem.setVisible(false);
        // Editable arrays other than string_list and group_member swap copy and clear for the edit
        // item, which toggles row editing through setUpEditButton.
        if (modelSchemaProperty.getType().equals("array") && !modelSchemaProperty.getDescription()
                .equals("string_list") && !modelSchemaProperty
                .getDescription().equals("group_member") && getRenderMode()
                .equals("EDIT")) {
            copyItem.setVisible(false);
            clearItem.setVisible(false);
            editItem.setVisible(true);
        }
        if (modelSchemaProperty.getDescription().equals("location")) {
            if (Checks.not(modelSchemaProperty.isPickManually())) {
                clearItem.setVisible(false);
            }
        }
        if (modelSchemaProperty.getDescription().equals("geofence")) {
            clearItem.setVisible(false);
        }
        if (modelSchemaProperty.getType().equals("object") && modelSchemaProperty
                .getDescription().equals("group_member") && getRenderMode()
                .equals("EDIT")) {
            clearItem.setVisible(false);
        }
        if (modelSchemaProperty.getType().equals("number") && modelSchemaProperty
                .getDescription().equals("timestamp") && modelSchemaProperty
                .isSystemTime() && getRenderMode().equals("EDIT")) {
            clearItem.setVisible(false);
        }
        if (modelSchemaProperty.getDescription().equals("multimedia")) {
            copyItem.setVisible(false);
        }
        // Copy-data appears only for sections and refresh only for user-profile-driven fields.
        // These two are set outright every time, not only switched off.
        copyDataItem
                .setVisible(modelSchemaProperty.getDescription().equals("section"));
        refreshItem.setVisible(modelSchemaProperty.getUserProfileDriven());
        try {
            // Calls setOptionalIconsVisible through reflection on the menu's runtime class so that
            // item icons are drawn in the popup. If the method cannot be found or called, the
            // exception is only printed.
            Method m = popup.getMenu().getClass()
                    .getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(popup.getMenu(), Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flashes a highlight on the value container when a new value differs from the current one, if
     * the form fragment asks for change highlighting. setValue calls it before passing the value
     * on, so the comparison still sees the old value. Sections and arrays other than string_list
     * and group_member are not highlighted.
     */
    private void highlightSectionChange(Object newValue) {
        if ((parentFieldFragment.shouldHighlightChanges()) && (Checks.not("section".equalsIgnoreCase(getModelSchemaProperty().getDescription())))) {
            if (modelSchemaProperty.getType().equals("array") && !modelSchemaProperty.getDescription().equals("string_list") && !modelSchemaProperty.getDescription().equals("group_member")) {
                return;
            }
            // Compares with the inner field's own isSameValue, so each field type decides what
            // counts as a change.
            if (!formField.isSameValue(formField.getValue(), newValue)) {
                valueContainer.setBackground(ContextCompat
                        .getDrawable(ApplicationFile.getInstance(),
                                com.callevik.android.R.drawable
                                        .non_section_fields_purple_highlight));
                // Raises the container by 4 dp while highlighted. The delayed task below lowers it
                // by the same amount, so repeated changes within 1.5 s stack and then unwind.
                valueContainer.setElevation(valueContainer.getElevation() + UiUtils.dpToPixels(4,
                        UiUtils
                                .unwrapContext((getContext()))));
                // After 1500 ms the normal background is rebuilt through
                // setFormFieldContainerBackground rather than saved and restored, so any
                // configuration change made in between is applied.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Checks.not(modelSchemaProperty.getDescription()
                                .equalsIgnoreCase("section"))) {
                            setFormFieldContainerBackground(modelSchemaProperty);
                        }
                        valueContainer.setElevation(valueContainer.getElevation() - UiUtils.dpToPixels(4,
                                getContext()));
                    }
                }, 1500);
            }

        }
    }

    /**
     * Shows or hides the message and restyles the field frame. When the message is hidden, or
     * shown as a success, the normal backgrounds are restored and a success gets a green icon and
     * colour. Otherwise the error icon, red text and error backgrounds are applied to the part
     * that frames the value for each field type. Any exception is printed and swallowed, so
     * callers never see a failure.
     */
    public void showValidationMessage(String message, boolean visible,
            boolean isValidatedAndCorrect) {
        try {
            TextView validationView = this.validationView;
            TextConfiguration errorTextConf = null;
            if (displayConfiguration != null && displayConfiguration.getErrorConfiguration() !=
                    null && displayConfiguration.getErrorConfiguration()
                    .getTextConfiguration() != null) {
                errorTextConf = displayConfiguration.getErrorConfiguration().getTextConfiguration();
            }
            // Uses the configured value background for the error frame when one exists, or else
            // the outlined fallback with the error border colour.
            BackgroundConfiguration backgroundConf = FormFieldUtils
                    .getValueBackground(displayConfiguration);
            if (Checks.isNull(backgroundConf)) {
                backgroundConf = (createBackgroundConfiguration(true));
            }
            validationView.setText(FormFieldUtils
                    .buildStyledText(validationView, message, errorTextConf));
            validationView.setVisibility(visible ? VISIBLE : GONE);

            // This branch also runs with visible true when isValidatedAndCorrect is true, so a
            // success message stays on screen with the normal frame restored.
            if (!visible || isValidatedAndCorrect) {
                if (Checks.not(modelSchemaProperty.getDescription()
                        .equalsIgnoreCase("section"))) {
                    if (formField instanceof PhoneFormField && Checks
                            .isEqual(modelSchemaProperty
                                    .getDescription(), "phone")) {
                        ((PhoneFormField) (formField)).spinnerLayout
                                .setBackgroundResource(com.callevik.android.R.drawable
                                        .non_section_form_field_background);
                        ((PhoneFormField) (formField)).mPhoneEditText
                                .getPhoneEditTextLayout()
                                .setBackgroundResource(com.callevik.android.R.drawable
                                        .non_section_form_field_background);
                    } else if (formField instanceof MultiSelectFormField && Checks
                            .isEqual(modelSchemaProperty
                                    .getDescription(), "string_list")) {
                        // Multi-select and group member fields keep their own frame once something
                        // is selected, so only an empty field is reset here.
                        if (!((MultiSelectFormField) formField).hasSelectedOptions) {
                            ((MultiSelectFormField) formField).mTextViewLayout
                                    .setBackgroundResource(com.callevik.android.R.drawable
                                            .non_section_form_field_background);
                        }
                    } else if (formField instanceof GroupMembersFormField
                            && Checks.isEqual(modelSchemaProperty.getDescription(),
                            "group_member")) {
                        if (!((GroupMembersFormField) formField).hasSelection) {
                            ((GroupMembersFormField) formField).textViewLayout
                                    .setBackgroundResource(com.callevik.android.R.drawable
                                            .non_section_form_field_background);
                        }
                    } else if (formField instanceof NumberFormField && Checks
                            .isEqual(modelSchemaProperty
                                    .getDescription(), "number")) {
                        // Compact number fields frame the edit text itself, so the reset goes
                        // there; otherwise it goes on the wrapper's value container.
                        if (FormFieldUtils.isCompactField(modelSchemaProperty,
                                displayConfiguration, parentFieldFragment.dependentKeys,
                                parentFieldFragment.addingContainer)) {
                            ((NumberFormField) formField).mEditTextEditMode
                                    .setBackgroundResource(com.callevik.android.R.drawable
                                            .non_section_form_field_background);
                        } else {
                            valueContainer.setBackgroundResource(com.callevik.android.R.drawable
                                    .non_section_form_field_background);
                        }
                    } else {
                        setFormFieldContainerBackground(modelSchemaProperty);
                    }
                }
                if (isValidatedAndCorrect) {
                    this.validationView.setCompoundDrawablesWithIntrinsicBounds(com.callevik.android.R.drawable
                            .ic_verified_success, 0, 0, 0);
                    this.validationView.setTextColor(ContextCompat
                            .getColor(getContext(), com.callevik.android.R.color.Green500));
                }
            } else {
                // Error path. The icon and colour are set before the frame, and each known field
                // type gets the error drawable on the part that frames its value.
                this.validationView.setCompoundDrawablesWithIntrinsicBounds(com.callevik.android.R.drawable
                        .ic_form_field_error, 0, 0, 0);
                this.validationView.setTextColor(ContextCompat
                        .getColor(getContext(), com.callevik.android.R.color.Red500));
                if (formField instanceof PhoneFormField && Checks
                        .isEqual(modelSchemaProperty
                                .getDescription(), "phone")) {
                    ((PhoneFormField) (formField)).spinnerLayout
                            .setBackgroundResource(com.callevik.android.R.drawable
                                    .non_section_fields_error_background);
                    ((PhoneFormField) (formField)).mPhoneEditText.
                            getPhoneEditTextLayout()
                            .setBackgroundResource(com.callevik.android.R.drawable
                                    .non_section_fields_error_background);
                } else if (formField instanceof MultiSelectFormField && Checks
                        .isEqual(
                                modelSchemaProperty
                                        .getDescription(), "string_list")) {
                    ((MultiSelectFormField) formField).mTextViewLayout
                            .setBackgroundResource(com.callevik.android.R.drawable
                                    .non_section_fields_error_background);
                } else if (formField instanceof GroupMembersFormField && Checks
                        .isEqual(modelSchemaProperty
                                .getDescription(), "group_member")) {
                    ((GroupMembersFormField) formField).textViewLayout
                            .setBackgroundResource(com.callevik.android.R.drawable
                                    .non_section_fields_error_background);
                } else if (formField instanceof NumberFormField && Checks
                        .isEqual(modelSchemaProperty
                                .getDescription(), "number")) {
                    if (FormFieldUtils.isCompactField(modelSchemaProperty,
                            displayConfiguration, parentFieldFragment.dependentKeys,
                            parentFieldFragment.addingContainer)) {
                        ((NumberFormField) formField).mEditTextEditMode
                                .setBackgroundResource(com.callevik.android.R.drawable
                                        .non_section_fields_error_background);
                    } else {
                        FormFieldUtils.applyBackground(valueContainer, backgroundConf);
                    }
                } else {
                    FormFieldUtils.applyBackground(valueContainer, backgroundConf);
                }
                // Sections are told an error is present, which lets them show it in their own way.
                if (formField instanceof SectionFormField) {
                    ((SectionFormField) formField).setErrorPresent(true);
                }
                // A section laid out as a new page drops its value container padding when showing
                // an error.
                if (Checks.isEqual(modelSchemaProperty
                        .getDescription(), "section")&&Checks.isEqual(modelSchemaProperty
                        .getLayout(), "newPage")) {
                    valueContainer.setPadding(0,0,0,0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the hint as HTML and wraps its plain text in parentheses, since a Spanned joined into
     * a String keeps only its text. For example, "Enter <b>id</b>" shows as "(Enter id)". Empty
     * hints hide the view. Links are made clickable in every case.
     */
    public void setHintTextWithConfig(String hint, TextConfiguration textConf) {
        if (Checks.isNotEmpty(hint)) {

            CharSequence formattedString = FormFieldUtils
                    .buildStyledText(hintView, "(" + Html.fromHtml(hint) + ")", textConf);
            hintView.setText(formattedString);
            // With a text configuration the hint is always shown. Without one it turns italic, and
            // it is hidden whenever any display configuration exists, visible only when there is
            // none.
            if (textConf != null) {
                hintView.setVisibility(VISIBLE);
            } else {
                hintView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                if (displayConfiguration != null) {
                    hintView.setVisibility(GONE);
                } else {
                    hintView.setVisibility(VISIBLE);
                }
            }

        } else {
            hintView.setVisibility(GONE);
        }
        hintView.setClickable(true);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Decides the mandatory mark. A null property or a title configured as hidden always hides it.
     * Otherwise an explicit isReqField wins, and a null isReqField falls back to the property's
     * required flag. That flag is unboxed here, so it must not be null; updateFormFieldInEditMode
     * defaults it to false before calling with null.
     */
    public void updateMandatoryIconVisibility(ModelSchemaProperty generatedModelSchemaProperty,
            Boolean isReqField) {
        if (generatedModelSchemaProperty != null) {
            if (Checks.isNotNull(generatedModelSchemaProperty
                    .getTitleDisplayConfiguration())) {
                TitleDisplayConfiguration config = generatedModelSchemaProperty
                        .getTitleDisplayConfiguration();
                if (Checks.isNotNull(config.isShowTitle())) {
                    if (Checks.not(config.isShowTitle())) {
                        mandatoryIcon.setVisibility(GONE);
                    } else {

                        if (Checks.isNotNull(isReqField)) {
                            mandatoryIcon.setVisibility(isReqField ? VISIBLE : GONE);
                        } else {
                            mandatoryIcon
                                    .setVisibility(generatedModelSchemaProperty.isRequiredField()
                                            ? VISIBLE : GONE);
                        }
                    }
                } else {
                    if (Checks.isNotNull(isReqField)) {
                        mandatoryIcon.setVisibility(isReqField ? VISIBLE : GONE);
                    } else {
                        mandatoryIcon.setVisibility(generatedModelSchemaProperty.isRequiredField()
                                ? VISIBLE : GONE);
                    }
                }
            } else {
                if (Checks.isNotNull(isReqField)) {
                    mandatoryIcon.setVisibility(isReqField ? VISIBLE : GONE);
                } else {
                    mandatoryIcon
                            .setVisibility(
                                    generatedModelSchemaProperty.isRequiredField() ? VISIBLE : GONE);
                }
            }
        } else {
            mandatoryIcon.setVisibility(GONE);
        }
    }

    /**
     * Label fields are skipped entirely; their header is hidden by hideHeader in createFormField.
     * A configured font colour also tints the option icon, and Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public void setTitleText(String title, TextConfiguration textConf) {
        CharSequence formattedString = FormFieldUtils.buildStyledText(titleView, title, textConf);
        if (!modelSchemaProperty.getDescription()
                .equals("label")) {
            titleView.setText(formattedString);
            if (textConf != null && textConf.getFontConfiguration() != null && textConf
                    .getFontConfiguration().getFontColor() != null) {
                setUpOptionMenuIconColor(Color.parseColor(textConf.getFontConfiguration()
                        .getFontColor()));
            }
            // When a display configuration exists but has no title part, the title row is hidden;
            // with no display configuration at all it is shown.
            if (displayConfiguration != null) {
                if (displayConfiguration.getTitleConfiguration() == null) {
                    titleMandatoryLayout.setVisibility(GONE);
                } else {
                    titleMandatoryLayout.setVisibility(VISIBLE);
                }
            } else {
                titleMandatoryLayout.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Picks and builds the inner field from the description, passing the current render mode and
     * the unwrapped context. A non-null renderMode replaces the stored one first. formField is
     * reset to null, so any case that creates nothing leaves this wrapper with no inner field.
     */
    public void createFormField(String description,
            ModelSchemaProperty generatedModelSchemaProperty,
            String renderMode, Object value, Object displayValue) {

        if (renderMode != null) {
            setRenderMode(renderMode);
        }
        formField = null;
        // Arrays other than string_list, group_member and pickroles get no inner field here. Their
        // item schema is converted through the object mapper and passed to
        // getDerievedModelSchemaProperty, and the method returns early.
        if (generatedModelSchemaProperty.getType().equals("array") && !generatedModelSchemaProperty.getDescription()
                .equals("string_list") && !generatedModelSchemaProperty
                .getDescription().equals("group_member") && !generatedModelSchemaProperty
                .getDescription().equals("pickroles")) {
            ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
            Object map = mapper
                    .convertValue(generatedModelSchemaProperty.getItems(), Object.class);
            ModelSchemaProperty
                    .getDerievedModelSchemaProperty(mapper
                            .convertValue(map, ModelSchemaProperty.class), generatedModelSchemaProperty);
            return;
        }
        // The description must be non-null, because a switch on a null String throws
        // NullPointerException. Unknown descriptions fall to default and create nothing.
        switch (description) {
        case "timestamp":
            formField = new TimeStampFormField(generatedModelSchemaProperty, value,
                    displayValue, getRenderMode(),
                    parentFieldFragment, UiUtils
                    .unwrapContext((getContext())));
            break;

        case "time":
            formField = new TimeFormField(generatedModelSchemaProperty, value,
                    displayValue, getRenderMode(),
                    parentFieldFragment, UiUtils
                    .unwrapContext((getContext())));
            break;

        case "date":
            formField = new DateFormField(generatedModelSchemaProperty, value,
                    displayValue, getRenderMode(),
                    parentFieldFragment, UiUtils
                    .unwrapContext((getContext())));
            break;

        case "email":
        case "textfield":
        case "barcode":
            formField = new TextFormField(generatedModelSchemaProperty, value,
                    displayValue, getRenderMode(),
                    parentFieldFragment, UiUtils
                    .unwrapContext((getContext())));
            break;
        case "duration":
            formField = new DurationFormField(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()));
            break;
        // A qrcode not shown as a button is an ordinary text field. In READ mode a button-layout
        // qrcode gets no field at all, and the method returns before break.
        case "qrcode":
            if (Checks.not(FormFieldUtils
                    .isButtonLayout(generatedModelSchemaProperty, displayConfiguration))) {
                formField = new TextFormField(generatedModelSchemaProperty, value,
                        displayValue, getRenderMode(),
                        parentFieldFragment, UiUtils
                        .unwrapContext((getContext())));
            } else {
                if (getRenderMode().equals("READ")) {
                    // nothing to do in this case
                    return;
                }
                formField = new QrCodeButtonFormField(generatedModelSchemaProperty, value,
                        displayValue, getRenderMode(),
                        parentFieldFragment, UiUtils
                        .unwrapContext((getContext())));
            }
            break;
        case "number":
            formField = new NumberFormField(generatedModelSchemaProperty, value, displayValue,
                    getRenderMode(), parentFieldFragment,
                    UiUtils.unwrapContext((getContext())));
            break;
        case "pickroles":
            formField = new RoleMultiSelectFormField(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()));
            break;
        // A radio layout, compared case-insensitively against FieldLayoutType.RADIO, uses
        // SelectFormField2 and clears the wrapper background. Otherwise array types become
        // multi-select and string types single select; any other type leaves formField null.
        case "string_list":
            if ((generatedModelSchemaProperty.getLayout() != null) && (generatedModelSchemaProperty.getLayout().toUpperCase().equals(FieldLayoutType.RADIO.toString()))) {
                formField = new SelectFormField2(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()));
                setContainerBackground(null);
            } else {
                if (generatedModelSchemaProperty.getType()
                        .equals("array")) {
                    formField = new MultiSelectFormField(generatedModelSchemaProperty, value,
                            displayValue, getRenderMode(), parentFieldFragment, UiUtils
                            .unwrapContext((getContext())));
                } else if (generatedModelSchemaProperty.getType().equals("string")) {
                    // This case alone passes the application context instead of the unwrapped one.
                    formField = new SelectFormField(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()).getApplicationContext());
                }
            }
            break;
        case "colorpicker":
            formField = new ColorPickerFormField(generatedModelSchemaProperty, value,
                    displayValue, getRenderMode(),
                    parentFieldFragment, UiUtils
                    .unwrapContext((getContext())));
            break;
        case "recurrence":
            formField = new RecurrenceFormField(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()));
            break;
        // Sections create no inner field. The empty map given to a null value is local and is not
        // stored or passed on.
        case "section":
            if (value == null) {
                value = new HashMap<String, Object>();
            }
            break;
        case "location":
            formField = new LocationFormField(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()));
            break;
        case "phone":
            formField = new PhoneFormField(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()));
            break;
        case "report":
            formField = new ReportFormField(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()));
            break;
        case "rating":
            formField = new RatingFormField(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()));
            break;
        case "geofence":
            formField = new GeoFenceFormField(generatedModelSchemaProperty, value, displayValue, getRenderMode(), parentFieldFragment, UiUtils.unwrapContext(getContext()));
            break;
        // A raw map value from JSON is converted to MediaAnswer before building the field.
        // multimediaType is compared with lowercase names, so "audio" matches but "AUDIO" falls
        // through to the document field, as any unlisted type does.
        case "multimedia":
            if ((value != null) && (value instanceof HashMap)) {
                ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
                value = mapper.convertValue(value, MediaAnswer.class);
            }
            if (generatedModelSchemaProperty.getMultimediaType()
                    .equals("AUDIO".toLowerCase())) {
                formField = new AudioFormField(generatedModelSchemaProperty, value,
                        displayValue, getRenderMode(),
                        parentFieldFragment, UiUtils
                        .unwrapContext((getContext())));
            } else if (generatedModelSchemaProperty.getMultimediaType()
                    .equals("IMAGE".toLowerCase(Locale.ROOT))) {
                formField = new ImageFormField(generatedModelSchemaProperty, value,
                        displayValue, getRenderMode(),
                        parentFieldFragment, UiUtils
                        .unwrapContext((getContext())));
            } else if (generatedModelSchemaProperty.getMultimediaType()
                    .equals("VIDEO".toLowerCase(Locale.ROOT))) {
                formField = new VideoFormField(generatedModelSchemaProperty, value,
                        displayValue, getRenderMode(),
                        parentFieldFragment, UiUtils
                        .unwrapContext((getContext())));
            } else if (generatedModelSchemaProperty.getMultimediaType()
                    .equals("CANVAS".toLowerCase())) {
                formField = new CanvasFormField(generatedModelSchemaProperty, value,
                        displayValue, getRenderMode(),
                        parentFieldFragment, UiUtils
                        .unwrapContext((getContext())));
            } else {
                formField = new DocumentFormField(generatedModelSchemaProperty, value,
                        displayValue, getRenderMode(),
                        parentFieldFragment, UiUtils
                        .unwrapContext((getContext())));
            }
            break;
        case "group_member":

            formField = new GroupMembersFormField(generatedModelSchemaProperty, value,
                    displayValue, getRenderMode(),
                    parentFieldFragment, UiUtils
                    .unwrapContext((getContext())));
            break;
        // Labels carry their own text, so the wrapper header, hint and menu are hidden right after
        // the field is built.
        case "label":
            formField = new LabelFormField(generatedModelSchemaProperty, value, displayValue,
                    getRenderMode(),
                    parentFieldFragment, UiUtils
                    .unwrapContext((getContext())));
            hideHeader();
            break;
        case "richtext":
            formField = new RichTextFormField(generatedModelSchemaProperty, value, displayValue,
                    getRenderMode(), parentFieldFragment,
                    UiUtils.unwrapContext((getContext())));
            break;
        case "network":
            formField = new NetworkFormField(generatedModelSchemaProperty, value, displayValue,
                    getRenderMode(),
                    parentFieldFragment, UiUtils
                    .unwrapContext((getContext())));
            break;
        case "progress":
            formField = new ProgressFormField(generatedModelSchemaProperty, value,
                    displayValue, getRenderMode(),
                    parentFieldFragment, UiUtils.unwrapContext((getContext())));
            break;
        default:
            break;
        }
    }

    /**
     * Passes on only when the inner field is a TextFormField; other types are ignored.
     */
    public void refreshTextField() {
        if (formField != null && formField instanceof TextFormField) {
            ((TextFormField) formField).onInputChanged();
        }
    }

    /**
     * showDenied chooses between showing the permission-denied state and asking for the current
     * location. Non-location fields are ignored.
     */
    public void updateLocationField(boolean showDenied) {
        if (formField != null && formField instanceof LocationFormField) {
            if (showDenied) {
                ((LocationFormField) formField).showPermissionDenied();
            } else {
                ((LocationFormField) formField).requestCurrentLocation();
            }
        }
    }

    public void refreshPhoneField() {
        if (formField != null && formField instanceof PhoneFormField) {
            ((PhoneFormField) formField).showVerifiedState();
        }
    }

    /**
     * Applies a rule set to this field: visibility, answer, mandatory and read-only are each
     * applied only when the new matrix sets them. A null matrix changes nothing and is not stored.
     * A non-null one is always saved on the property afterwards, so it becomes the next call's
     * reference point.
     */
    @Override
    public void applyAccessMatrix(AccessMatrix currentMatrix, AccessMatrix newMatrix) {
        if (Checks.isNotNull(newMatrix)) {
            boolean isApplicable = isMatrixApplicable(newMatrix);
            if (isApplicable) {
                if (Checks.isNotEmpty(newMatrix.getVisibility())) {
                    applyVisibility(newMatrix.getVisibility());
                }
                if (Checks.isNotNull(newMatrix.getAnswer())) {
                    setFieldValueIfChanged(newMatrix.getAnswer());
                }
                if (Checks.isNotNull(newMatrix.isMandatory())) {
                    setRequiredState(newMatrix.isMandatory());
                }
                if (Checks.isNotNull(newMatrix.isReadOnly())) {
                    // Read mode is reapplied when there is no earlier matrix or earlier read-only
                    // flag, or when either the previous matrix or the one stored on the property
                    // disagrees with the new flag. For example, previous false and new true calls
                    // setReadMode(true), which switches to READ.
                    boolean readModeChanged =
                            Checks.isNull(currentMatrix) || Checks
                                    .isNull(currentMatrix.isReadOnly())
                                    || currentMatrix.isReadOnly() != newMatrix.isReadOnly() ||
                                    modelSchemaProperty.getAccessMatrix().isReadOnly() !=
                                            newMatrix.isReadOnly();

                    if (readModeChanged) {
                        setReadMode(newMatrix.isReadOnly());
                    }

                }
            }
            modelSchemaProperty.setAccessMatrix(newMatrix);
        }

    }

    /**
     * Full setup, run for both modes. The steps depend on each other: views must be found before
     * styling, the popup must exist before icons are wired, and the inner field must exist before
     * it is added, the header decision is made and the background is applied.
     */
    @Override
    public void commonInitializer() {
        if (Checks.isEqual(renderMode, "EDIT")) {
            displayConfiguration = modelSchemaProperty.getFillModeConfiguration();
        } else {
            displayConfiguration = modelSchemaProperty.getViewModeConfiguration();
        }
        // Markdown rendering is turned on only when the chosen configuration explicitly sets it; a
        // null flag counts as false.
        modelSchemaProperty.setRenderAsMd(displayConfiguration != null && displayConfiguration
                .getRenderAsMd() != null && displayConfiguration.getRenderAsMd());
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ContainerConfiguration containerConfiguration = null;
        ContainerConfiguration titleConfiguration = null;
        ContainerConfiguration descriptionConfiguration = null;
        ContainerConfiguration errorConfiguration = null;
        ContainerConfiguration valueConfiguration = null;
        BackgroundConfiguration backgroundConfiguration = null;

        if (displayConfiguration != null) {
            containerConfiguration = displayConfiguration.getFieldContainerConfiguration();
            titleConfiguration = displayConfiguration.getTitleConfiguration();
            descriptionConfiguration = displayConfiguration.getDescriptionConfiguration();
            errorConfiguration = displayConfiguration.getErrorConfiguration();
            valueConfiguration = displayConfiguration.getValueConfiguration();
            orientationConfiguration = displayConfiguration.getDisplayOrientation();
        }
        if (containerConfiguration != null) {
            backgroundConfiguration = containerConfiguration.getBackgroundConfiguration();
        }
        // The side-by-side check picks between two layouts, and the view lookups below expect both
        // to contain the same ids.
        if (FormFieldUtils.isSideBySide(displayConfiguration)) {
            li.inflate(com.callevik.android.R.layout.common_layout_horizontal, this);
        } else {
            li.inflate(com.callevik.android.R.layout.common_layout, this);
        }
        prefixView = findViewById(com.callevik.android.R.id.prefixTextView);
        suffixView = findViewById(com.callevik.android.R.id.suffixTextView);
        titleView = (TextView) findViewById(com.callevik.android.R.id.titleAsperField);

        headerLayout = findViewById(com.callevik.android.R.id.form_field_header_layout);
        titleMandatoryLayout = findViewById(com.callevik.android.R.id.title_mandatory_layout);
        hintView = (TextView) findViewById(com.callevik.android.R.id.HintAsperField);
        gapView = findViewById(com.callevik.android.R.id.gapView);
        optionIcon = (ImageView) findViewById(com.callevik.android.R.id.option_icon);
        arrayEditIcon = (ImageView) findViewById(com.callevik.android.R.id.array_edit_option);
        deleteIcon = (ImageView) findViewById(com.callevik.android.R.id.delete_icon);

        valueContainer = (LinearLayout) findViewById(com.callevik.android.R.id.containerForField);
        mandatoryIcon = findViewById(com.callevik.android.R.id.mandatory_icon);
        validationView = findViewById(com.callevik.android.R.id.validationMessage);
        syncContainer = (RelativeLayout) findViewById(com.callevik.android.R.id.relative_layout_sync_text_view_container);
        syncTextView = (TextView) findViewById(com.callevik.android.R.id.text_view_sync);
        subTextView = (TextView) findViewById(com.callevik.android.R.id.sub_text);
        retryTextView = (TextView) findViewById(com.callevik.android.R.id.retry_text_view);
        errorIcon = (ImageView) findViewById(com.callevik.android.R.id.imageViewError);
        tickIcon = (ImageView) findViewById(com.callevik.android.R.id.imageViewTick);
        progressBar = (ProgressBar) findViewById(com.callevik.android.R.id.progressBar);
        fieldContainer = findViewById(com.callevik.android.R.id.constraint_layout_field_container);

        // Converts the configured title and gap percentages into constraint weights, with the rest
        // going to the value. For example, title "30" and gap "5" give weights 30, 5 and 65.
        // Values that are not numeric make Float.parseFloat throw. This relies on
        // orientationConfiguration having been read from the display configuration above.
        if (FormFieldUtils.isSideBySide(displayConfiguration)) {
            float titleHorizontalPercentage = 0;
            float spaceBetweenTitleAndValuePercentage = 0;
            String horizontalPercentage = orientationConfiguration.getTitleHorizontalPercentage();
            String spaceBetweenTitleAndValuePercentageStr =
                    orientationConfiguration.getSpaceBetweenTitleAndValuePercentage();
            if (horizontalPercentage != null) {
                titleHorizontalPercentage = Float.parseFloat(horizontalPercentage);
            }
            if (spaceBetweenTitleAndValuePercentageStr != null) {
                spaceBetweenTitleAndValuePercentage =
                        Float.parseFloat(spaceBetweenTitleAndValuePercentageStr);
            }
            // When both percentages are missing or zero, the layout's own weights are kept instead
            // of giving the value the full 100.
            if (!(titleHorizontalPercentage == 0 && spaceBetweenTitleAndValuePercentage == 0)) {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(fieldContainer);
                constraintSet.setHorizontalWeight(titleMandatoryLayout.getId(), titleHorizontalPercentage);
                constraintSet.setHorizontalWeight(gapView.getId(), spaceBetweenTitleAndValuePercentage);
                constraintSet.setHorizontalWeight(valueContainer.getId(),
                        (100 - (titleHorizontalPercentage + spaceBetweenTitleAndValuePercentage)));
                constraintSet.applyTo(fieldContainer);
            }
        }
        // Container background and margin apply only to non-array fields.
        if (backgroundConfiguration != null && !modelSchemaProperty.isFieldTypeArray()) {
            FormFieldUtils.applyBackground(fieldContainer, containerConfiguration.getBackgroundConfiguration());
            FormFieldUtils.applyMargin(fieldContainer, containerConfiguration.getSpacing());
        }
        if (titleConfiguration != null) {
            // Side by side, only the title text is styled, and the mandatory and array-edit or
            // option icons get the same top margin so they line up with it. Stacked, the whole
            // header row is styled instead.
            if (FormFieldUtils.isSideBySide(displayConfiguration)) {
                FormFieldUtils.applyBackground(titleView, titleConfiguration.getBackgroundConfiguration());
                FormFieldUtils.applyMargin(titleView, titleConfiguration.getSpacing());
                if (titleConfiguration.getSpacing() != null && titleConfiguration.getSpacing().getTop() != null) {
                    UiUtils.setDpMargins(mandatoryIcon, getContext(), 0, titleConfiguration.getSpacing().getTop(), 0, 0);
                    if (modelSchemaProperty.isFieldTypeArray()) {
                        UiUtils.setDpMargins(arrayEditIcon, getContext(), 0, titleConfiguration.getSpacing().getTop(), 12, 0);
                    } else {
                        UiUtils.setDpMargins(optionIcon, getContext(), 0, titleConfiguration.getSpacing().getTop(), 8, 0);
                    }
                }
            } else {
                FormFieldUtils.applyBackground(headerLayout, titleConfiguration.getBackgroundConfiguration());
                FormFieldUtils.applyMargin(headerLayout, titleConfiguration.getSpacing());
            }
            if (Checks.isNotNull(titleConfiguration.getTextConfiguration())) {
                if (Checks.isNotNull(titleConfiguration
                        .getTextConfiguration().getPrefixConfiguration())) {
                    if (Checks.isNotNull(titleConfiguration
                            .getTextConfiguration()
                            .getPrefixConfiguration()
                            .getTextConfiguration())) {
                        // Prefix and suffix appear only when their nested text configuration
                        // exists and the localised text is non-empty; otherwise they keep the
                        // layout's default visibility.
                        if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedPrefixText())) {
                            prefixView.setVisibility(VISIBLE);
                            ContainerConfiguration prefixConf = titleConfiguration
                                    .getTextConfiguration()
                                    .getPrefixConfiguration();
                            BackgroundConfiguration prefixBackgroundConfiguration =
                                    prefixConf.getBackgroundConfiguration();
                            FormFieldUtils.applyBackground(prefixView, prefixBackgroundConfiguration);
                            FormFieldUtils.applyMargin(prefixView, prefixConf.getSpacing());
                            prefixView.setText(FormFieldUtils
                                    .buildStyledText(prefixView,
                                            modelSchemaProperty.getLocalisedPrefixText(),
                                            prefixConf.getTextConfiguration()));
                        }
                    }
                }
                if (Checks.isNotNull(titleConfiguration
                        .getTextConfiguration().getSuffixConfiguration())) {
                    if (Checks.isNotNull(titleConfiguration
                            .getTextConfiguration()
                            .getSuffixConfiguration()
                            .getTextConfiguration())) {
                        if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedSuffixText())) {
                            suffixView.setVisibility(VISIBLE);
                            ContainerConfiguration suffixConf = titleConfiguration
                                    .getTextConfiguration()
                                    .getSuffixConfiguration();
                            BackgroundConfiguration suffixBackgroundConfiguration =
                                    suffixConf.getBackgroundConfiguration();
                            FormFieldUtils.applyBackground(suffixView, suffixBackgroundConfiguration);
                            FormFieldUtils.applyMargin(suffixView, suffixConf.getSpacing());
                            suffixView.setText(FormFieldUtils
                                    .buildStyledText(suffixView,
                                            modelSchemaProperty.getLocalisedSuffixText(),
                                            suffixConf.getTextConfiguration()));
                        }
                    }
                }
            }
        }
        if (descriptionConfiguration != null) {
            FormFieldUtils.applyBackground(hintView, descriptionConfiguration.getBackgroundConfiguration());
            FormFieldUtils.applyMargin(hintView, descriptionConfiguration.getSpacing());
        }
        if (errorConfiguration != null) {
            FormFieldUtils.applyBackground(validationView, errorConfiguration.getBackgroundConfiguration());
            FormFieldUtils.applyMargin(validationView, errorConfiguration.getSpacing());
        }
        if (valueConfiguration != null) {
            FormFieldUtils.applyMargin(valueContainer, valueConfiguration.getSpacing());
        }
        // The option icon is hidden by configuration and for report, form, section and array
        // fields. These checks run before field creation, and later steps can override them.
        if (displayConfiguration != null) {
            if (displayConfiguration.isHideMenuIcon()) {
                optionIcon.setVisibility(GONE);
            }
        }
        if (modelSchemaProperty.getDescription() != null) {
            if ("report"
                    .equalsIgnoreCase(modelSchemaProperty.getDescription())) {
                optionIcon.setVisibility(GONE);
            }
            if ("form"
                    .equalsIgnoreCase(modelSchemaProperty.getDescription())) {
                optionIcon.setVisibility(GONE);
            }
            if ("section"
                    .equalsIgnoreCase(modelSchemaProperty.getDescription())) {
                optionIcon.setVisibility(GONE);
            }
            if (Checks.isNotNull(modelSchemaProperty.getType())) {
                if (Checks.isEqual("array",
                        modelSchemaProperty.getType())) {
                    optionIcon.setVisibility(GONE);
                }
            }
        }
        // Sets the default grey tint before the menu is built. setTitleText later retints it when
        // a title font colour is configured.
        setUpOptionMenuIconColor(getResources().getColor(com.callevik.android.R.color.GreyAlpha80));
        setUpPopupMenu();
        optionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
            }
        });
        // The array edit icon collapses every row at once, while the delete icon below collapses
        // only this row, by the index parsed from its composite key.
        arrayEditIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.collapseAll();
                }
            }
        });
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback
                            .collapseAt(getIndexFromKey(
                                    modelSchemaProperty.getFieldCompositeKey()));
                }
            }
        });
        // Builds the inner field and mounts it only after all header views are set up, so
        // createFormField can call hideHeader and setContainerBackground safely.
        createFormField(modelSchemaProperty.getDescription(), modelSchemaProperty, renderMode,
                value, displayValue);
        addFormFieldToContainer();
        if (isSectionArray(modelSchemaProperty)) {
            hideHeader();
        }
        setFormFieldContainerBackground(getModelSchemaProperty());

        // The options menu is only offered when the field sits in a SubmitFormActivity.
        if(!(parentFieldFragment.getActivity() instanceof SubmitFormActivity)){
            optionIcon.setVisibility(GONE);
        }

        // For array rows the option icon is always hidden; the edit icon shows only in EDIT mode.
        if(optionIcon!=null&&arrayEditIcon!=null) {
            if (modelSchemaProperty.isFieldTypeArray()) {
                if (Checks.isEqual(renderMode, "EDIT")) {
                    optionIcon.setVisibility(View.GONE);
                    arrayEditIcon.setVisibility(View.VISIBLE);
                } else {
                    optionIcon.setVisibility(View.GONE);
                    arrayEditIcon.setVisibility(View.GONE);
                }
            } else {
                arrayEditIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null when there is no inner field, not the value held locally by setValue.
     */
    @Override
    public Object getValue() {
        if (formField == null) {
            return null;
        } else {
            return formField.getValue();
        }
    }

    /**
     * Writes to the form only when the value really changes, using the null-safe equality from
     * isSameValue, so repeated identical answers from the access matrix cause no highlight or form
     * update.
     */
    public void setFieldValueIfChanged(Object newValue) {
        if (!isSameValue(newValue, getValue())) {
            setValue(newValue, null);
            getParentFieldFragment()
                    .putAnswerValueOnForm(modelSchemaProperty.getFieldCompositeKey(), newValue, false);
        }
    }

    /**
     * Keeps the fragment schema's required list in step with the flag, keyed by field name. It
     * adds without duplicates and removes one entry. With no schema it returns early, so the
     * mandatory icon is not updated either.
     */
    public void setRequiredState(boolean isRequired) {
        if (isRequired) {
            if (Checks.isNull(getParentFieldFragment().getSchema())) {
                return;
            }
            if (Checks.isNull(getParentFieldFragment().getSchema().getRequired())) {
                getParentFieldFragment().getSchema().setRequired(new ArrayList<>());
            }
            if (Checks.not(getParentFieldFragment().getSchema().getRequired()
                    .contains(modelSchemaProperty.getFieldName()))) {
                getParentFieldFragment().getSchema().getRequired().add(modelSchemaProperty.getFieldName());
            }
        } else {
            if (Checks.isNull(getParentFieldFragment().getSchema())) {
                return;
            }

            // A null or empty list is replaced with a fresh empty list, so later adds always have
            // a list to work on.
            if (Checks.isEmptyList(getParentFieldFragment().getSchema().getRequired())) {
                getParentFieldFragment().getSchema()
                        .setRequired(new ArrayList<>());
            } else if (Checks.isTrue(getParentFieldFragment().getSchema()
                    .getRequired().contains(modelSchemaProperty.getFieldName()))) {
                getParentFieldFragment().getSchema().getRequired().remove(modelSchemaProperty.getFieldName());
            }
        }
        // Passes the explicit flag, so the icon follows this call and not the property's own
        // required value.
        updateMandatoryIconVisibility(modelSchemaProperty, isRequired);
    }

    /**
     * Runs the onFieldInflated hook once Android reports the view's inflation is finished; in this
     * class the hook does nothing.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onFieldInflated();
    }
    public void onFieldInflated(){
    }

    /**
     * Maps true to "READ" and false to "EDIT" before re-rendering, so the render mode is current
     * when the inner field re-renders.
     */
    public void setReadMode(boolean isReadMode) {
        setRenderMode(isReadMode ? "READ" : "EDIT");
        renderWithRespectToMode(isReadMode);
    }

    /**
     * "INVISIBLE" also uses GONE, so the field takes no space but keeps its value. "GONE" clears
     * the value first. Any other string is ignored.
     */
    public void applyVisibility(String visibility) {
        if (Checks.isEqual(visibility, "VISIBLE")) {
            setVisibility(VISIBLE);
        } else if (Checks.isEqual(visibility, "INVISIBLE")) {
            setVisibility(GONE);
        } else if (Checks.isEqual(visibility, "GONE")) {
            setValue(null, null);
            setVisibility(GONE);
        }
    }

    /**
     * Re-renders the inner field, updates icons and the array add-row control, then rebuilds the
     * menu and background. It does nothing without an inner field. commonInitializer must have
     * run, because deleteItem is used before setUpPopupMenu here.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadMode) {
        if (formField != null) {
            formField.renderWithRespectToMode(isReadMode);
            if(optionIcon!=null&&arrayEditIcon!=null) {
                if (formField.getModelSchemaProperty().isFieldTypeArray()) {
                    if (Checks.not(isReadMode)) {
                        // For array rows, callback must be an ArrayFormField, and only the row
                        // whose inner field matches the first child shows the edit icon. In edit
                        // mode the add-row control is hidden; in read mode it is shown again.
                        boolean isFirst = (((CommonFormField) ((ArrayFormField) callback).formFields.get(0)).formField == formField);
                        optionIcon.setVisibility(View.GONE);
                        if (isFirst) {
                            arrayEditIcon.setVisibility(View.VISIBLE);
                        }
                        callback.setAddRowLinearLayoutVisibility(false);
                    } else {
                        optionIcon.setVisibility(View.GONE);
                        arrayEditIcon.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.GONE);

                        callback.setAddRowLinearLayoutVisibility(true);
                    }
                } else {
                    // Non-array fields make the option icon visible again here, even where
                    // commonInitializer had hidden it.
                    deleteItem.setVisible(false);
                    optionIcon.setVisibility(View.VISIBLE);
                    arrayEditIcon.setVisibility(View.GONE);
                }
            }
            setUpPopupMenu();
            setFormFieldContainerBackground(getModelSchemaProperty());
        }

    }

    /**
     * Same parenthesised, HTML-stripped hint as setHintTextWithConfig, but always italic and shown
     * whenever the hint is non-empty.
     */
    public void setHintTextVisibilityAndText(String hint) {
        if (Checks.isNotEmpty(hint)) {

            hintView.setText("(" + Html.fromHtml(hint) + ")");
            hintView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            hintView.setVisibility(VISIBLE);

        } else {
            hintView.setVisibility(GONE);
        }
        hintView.setClickable(true);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Toggles the edit item's title between edit and done by comparing its current text with the
     * localised edit string. Both directions call collapseAt(1).
     */
    public void setUpEditButton(AccordionFormFieldListener callback) {
        if ((editItem.getTitle().toString().equals(getContext().getString(com.callevik.android.R.string.edit)))) {
            if (callback != null) {
                callback.collapseAt(1);
            }
            editItem.setTitle(com.callevik.android.R.string.done);
        } else {
            if (callback != null) {
                callback.collapseAt(1);
            }
            editItem.setTitle(com.callevik.android.R.string.edit);
        }
    }

    /**
     * Stores the value even without an inner field. The display value is replaced only when a
     * non-null one is given, so passing null keeps the last display text.
     */
    @Override
    public void setValue(Object value, Object displayValue) {

        this.value = value;
        if (Checks.isNotNull(displayValue)) {
            this.displayValue = displayValue;
        }
        if (formField != null) {
            // Highlight first, while the inner field still holds the old value to compare against.
            highlightSectionChange(value);
            formField.setValue(value, displayValue);
        }

    }

    /**
     * Adds the inner field to the value container; with no inner field nothing is added.
     */
    public void addFormFieldToContainer() {
        RelativeLayout box;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        box = (RelativeLayout) li.inflate(com.callevik.android.R.layout.temp_container, null);

        LinearLayout container = box.findViewById(com.callevik.android.R.id.container_with_cross);
        ImageView deleteIcon = box.findViewById(com.callevik.android.R.id.search_icon);

        if (formField == null) {
            return;
        }
        valueContainer.addView(formField);
    }

    /**
     * Fills the header from the schema. The first array row, index 0, carries the title and hint
     * for the whole array, and later rows hide their header and get default margins. Non-array
     * fields honour the title display setting. The required flag is defaulted from null to false
     * first, because updateMandatoryIconVisibility unboxes it.
     */
    @Override
    public void updateFormFieldInEditMode() {
        TextConfiguration titleLabelTextConf = null;
        TextConfiguration titleDescriptionTextlabel = null;
        if (displayConfiguration != null&&displayConfiguration.getTitleConfiguration()!=null&&displayConfiguration.getTitleConfiguration().getTextConfiguration()!=null) {
            titleLabelTextConf = displayConfiguration.getTitleConfiguration().getTextConfiguration();
        }
        if (displayConfiguration != null&&displayConfiguration.getDescriptionConfiguration()!=null&&displayConfiguration.getDescriptionConfiguration().getTextConfiguration()!=null) {
            titleDescriptionTextlabel = displayConfiguration.getDescriptionConfiguration().getTextConfiguration();
        }

        String displayVal = "";
        if(Checks.isNotEmpty(modelSchemaProperty.getLocalisedTitle())){
            displayVal = modelSchemaProperty.getLocalisedTitle();
        }
        if (Checks.isNotNull(modelSchemaProperty)) {

            if (modelSchemaProperty.isRequiredField() == null) {
                modelSchemaProperty.setRequiredField(false);
            }
            // The row index comes from the composite key, so array children need keys ending in
            // '#' and a number.
            if (modelSchemaProperty.isFieldTypeArray()) {

                if (getIndexFromKey(
                        modelSchemaProperty.getFieldCompositeKey()) == 0) {
                    titleMandatoryLayout.setVisibility(VISIBLE);
                    setTitleText(displayVal, titleLabelTextConf);
                    if (Checks.isEqual(renderMode, "EDIT")) {
                        arrayEditIcon.setVisibility(View.VISIBLE);
                    } else {
                        arrayEditIcon.setVisibility(View.GONE);
                    }
                    setHintTextWithConfig(modelSchemaProperty.getLocalisedHint(), titleDescriptionTextlabel);

                    fieldContainer.setPadding(0, 0, 0, 0);

                } else {
                    // Later rows use default margins of 5, 2, 5, 5 dp on the field and 10, 2, 10,
                    // 5 dp on the value, but only when no value spacing is configured; otherwise
                    // the configured spacing set in commonInitializer is left alone.
                    if (displayConfiguration != null && displayConfiguration
                            .getValueConfiguration() != null && displayConfiguration
                            .getValueConfiguration().getSpacing() != null) {

                    } else {
                        UiUtils.setDpMargins(fieldContainer, getContext(),
                                5.0f, 2.0f,
                                5.0f, 5.0f);

                        UiUtils
                                .setDpMargins(valueContainer, getContext(), 10.0f,
                                        2.0f,
                                        10.0f,
                                        5.0f);


                    }
                    fieldContainer.setPadding(0, 0, 0, 0);
                    titleMandatoryLayout.setVisibility(View.GONE);
                    arrayEditIcon.setVisibility(View.GONE);
                    mandatoryIcon.setVisibility(View.GONE);
                    hintView.setVisibility(GONE);
                }
            } else {
                // A title explicitly set to hidden also hides the hint and option icon; a missing
                // setting counts as shown.
                if (Checks.isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
                    TitleDisplayConfiguration config = modelSchemaProperty
                            .getTitleDisplayConfiguration();
                    if (Checks.isNotNull(config.isShowTitle())) {
                        if (Checks.not(config.isShowTitle())) {
                            titleMandatoryLayout.setVisibility(View.GONE);
                            hintView.setVisibility(View.GONE);
                            optionIcon.setVisibility(GONE);
                        } else {
                            setTitleText(displayVal, titleLabelTextConf);
                            setHintTextWithConfig(modelSchemaProperty.getLocalisedHint(), titleDescriptionTextlabel);
                        }
                    } else {
                        setTitleText(displayVal, titleLabelTextConf);
                        setHintTextWithConfig(modelSchemaProperty.getLocalisedHint(), titleDescriptionTextlabel);
                    }
                } else {
                    setTitleText(displayVal, titleLabelTextConf);
                    setHintTextWithConfig(modelSchemaProperty.getLocalisedHint(), titleDescriptionTextlabel);
                }

            }
            // Passes null so the mark follows the property's own required flag, defaulted above.
            updateMandatoryIconVisibility(modelSchemaProperty, null);
        }
    }

    /**
     * Read-only mode fills the header exactly as edit mode does; differences come from renderMode
     * checks inside that method.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        updateFormFieldInEditMode();
    }


    /**
     * Returns the number after the last '#'. For example, "items#2#10" gives 10. With no '#',
     * lastIndexOf gives -1, nothing is deleted and the whole key is parsed. A non-numeric tail
     * throws NumberFormatException.
     */
    public int getIndexFromKey(String key) {
        StringBuilder builder = new StringBuilder(key);
        int lastIndex = builder.lastIndexOf("#");
        builder.delete(0, lastIndex + 1);
        return Integer.parseInt(builder.toString());
    }

    @Override
    public boolean isSameValue(Object starting, Object current) {
        return FormFieldUtils.equalsNullSafe(starting, current);
    }

    /**
     * Hides the title, mandatory mark and hint for any non-section field and for section arrays,
     * then also the option icon and validation line. It removes the value container's top and
     * bottom margins. A plain section returns before any change.
     */
    public void hideHeader() {
        if (Checks.isNotEqual(modelSchemaProperty.getDescription(),
                "section")) {
            mandatoryIcon.setVisibility(View.GONE);
            titleMandatoryLayout.setVisibility(GONE);
            hintView.setVisibility(View.GONE);
        } else if (isSectionArray(modelSchemaProperty)) {
            mandatoryIcon.setVisibility(View.GONE);
            titleMandatoryLayout.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        } else {
            return;
        }
        optionIcon.setVisibility(View.GONE);
        validationView.setVisibility(View.GONE);
        fieldContainer.setPadding(0, 0, 0, 0);
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) valueContainer
                        .getLayoutParams();
        params.topMargin = 0;
        params.bottomMargin = 0;
        valueContainer.setLayoutParams(params);
    }

    private boolean isSectionArray(ModelSchemaProperty generatedModelSchemaProperty) {
        return (Checks.isEqual(generatedModelSchemaProperty.getType(), "array") && Checks.isEqual(generatedModelSchemaProperty.getDescription(), "section"));
    }

    /**
     * Returns true for every matrix, so applyAccessMatrix always applies the rules it is given.
     */
    private boolean isMatrixApplicable(AccessMatrix newMatrix) {
        return true;
    }

    public int getArrayChildCount() {
        return arrayChildCount;
    }

    /**
     * Falls back to the theme's primary text colour while no colour has been set (0).
     */
    public int getFontColor() {
        return Checks.isZero(fontColor)
                ? getContext().getResources().getColor(com.callevik.android.R.color.colorTextPrimary)
                : fontColor;
    }

    public String getKey() {
        return key;
    }

    @Override
    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    public FormFragment getParentFieldFragment() {
        return parentFieldFragment;
    }

    public PopupMenu getPopup() {
        return popup;
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
    }

    @Override
    public void onFormFieldValueChanged(ModelSchemaProperty modelSchemaProperty, Object rawValue,
            Object formattedValue, boolean isRootLevel) {

    }

    public void setArrayChildCount(int arrayChildCount) {
        this.arrayChildCount = arrayChildCount;
    }

    /**
     * createFormField passes null for radio-style selects so the wrapper draws no frame around
     * them.
     */
    public void setContainerBackground(Drawable containerBackground) {
        valueContainer.setBackground(containerBackground);
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setModelSchemaProperty(ModelSchemaProperty modelSchemaProperty) {
        this.modelSchemaProperty = modelSchemaProperty;
    }

    public void setParentFieldFragment(FormFragment parentFieldFragment) {
        this.parentFieldFragment = parentFieldFragment;
    }

    public void setPopup(PopupMenu popup) {
        this.popup = popup;
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

}

/*
 * Renders a repeating form field as a vertical list of row views, one for each element of a list
 * answer, and keeps the row views, their per-row schema copies and the stored answer list aligned
 * by index. Each row gets its own copy of the array's schema. createFieldModelSchemaProperty
 * appends a '#index' suffix to that copy's field name and composite key, and the row becomes a
 * section, a nested array or a common field depending on the copied description and type. Adding,
 * copying and removing rows changes the answer lists held by the parent FormFragment and adds or
 * removes the view. The rows are then renumbered with updateCompositeKeys, and predicate logic is
 * re-run on a background task. The static validateArrayField walks the answer item by item with
 * the same derived keys and then checks the array's own predicates. Views must be bound by
 * commonInitializer before any update or render method runs.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.events.ValidationResult;

import app.form.FormFragment;
import app.form.TaskFormChooserFragment;

import app.formfields.FormFieldUtils;

import app.locale.LocaleUtils;

import app.util.Checks;

import app.util3.ChatTextUtils;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.R;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;

import logging.Logger;
import tasks.AsyncTaskBuilder;
import androidx.transition.AutoTransition;
import com.callevik.android.widgets.SpannableBuilder;
import spans.CustomTypefaceSpan;
import navigation.AppContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance owns one array property of the schema and also acts as the
 * AccordionFormFieldListener for the rows it creates, since each section and common row receives
 * this instance. The listener callbacks are mapped as follows: expanding copies a row, collapsing
 * removes one, and collapse-all flips edit mode.
 */
@SuppressLint("ViewConstructor")
public class ArrayFormField extends BaseFormField implements AccordionFormFieldListener {

    /**
     * Root of the inflated layout. It stays null until commonInitializer runs, and the two update
     * methods do nothing while it is null.
     */
    private View rootView;
    /**
     * Holds one child view per row. Its children are kept in the same order as formFields, so
     * removeItem and refreshItem use an index into one list directly as an index into the other.
     */
    public LinearLayout rowContainer;
    private LinearLayout addRowLayout;
    private LinearLayout addDataLayout;
    private TextView addRowTextView;
    private ImageView addRowImageView;
    private LinearLayout titleMandatoryLayout;
    private TextView hintView;
    private TextView titleView;
    /**
     * Row fields in display order. Once updateCompositeKeys has run, position i holds the row
     * whose composite key ends in '#i'. commonInitializer recreates it as an empty list.
     */
    public ArrayList<BaseFormField> formFields;
    /**
     * Whether rows show the delete icon and the save icon instead of the edit icon. toggleEditMode
     * flips it, and addFormField resets it to false when it adds the first row.
     */
    private boolean editing = false;
    private TextView mandatoryIcon;
    /**
     * Styling blocks read from fieldDisplayConfiguration. Each one stays null when the form gives
     * no display configuration. showAddRowButton and setTitleForFirstArraySectionFormField read
     * them again before use.
     */
    private ContainerConfiguration titleConfiguration = null;
    private ContainerConfiguration descriptionConfiguration = null;
    private ContainerConfiguration addAnotherButtonConfiguration = null;

    /**
     * Index of the expanded row in the 'accordian' layout, starting at the first row. A value of
     * -1 makes setSelectedAccordionIndex ignore every change.
     */
    private int selectedAccordionIndex = 0;

    /**
     * The row most recently created by addFormField or addFormFieldAndNotifyView.
     */
    private BaseFormField currentField = null;

    public ArrayFormField(ModelSchemaProperty parentModelSchemaProperty, Object answer,
                          Object displayAnswer, String renderMode, FormFragment formFragment, Context context) {
        super(parentModelSchemaProperty, answer, displayAnswer, renderMode, formFragment, context);
    }

    /**
     * Treats null and an empty HashMap, ArrayList or String as empty. Any other value counts as
     * filled, including a map or list of another class. For example, an answer of {} or "" blocks
     * addRow, while {qty=2} lets it proceed.
     */
    private boolean isEmptyAnswer(Object answer) {
        if (answer instanceof HashMap) {
            return ((HashMap) answer).keySet().size() == 0;
        } else if (answer instanceof ArrayList) {
            return ((ArrayList) answer).size() == 0;
        } else if (answer instanceof String) {
            return ((String) answer).isEmpty();
        } else if (answer == null) {
            return true;
        }
        return false;
    }

    /**
     * True only when the property, its access matrix and the matrix's append-only flag are all
     * present and the flag holds. The add-row methods use this to override the render mode of a
     * new row.
     */
    private static boolean isAppendOnly(ModelSchemaProperty modelSchemaProperty) {
        return Checks.isNotNull(modelSchemaProperty) && Checks.isNotNull(modelSchemaProperty.getAccessMatrix()) && Checks.isTrue(modelSchemaProperty.getAccessMatrix().isAppendOnly());
    }

    /**
     * With SRC_ATOP the colour replaces the drawable's pixels only where they are not transparent,
     * so the icon keeps its shape. An ImageView without a drawable is left as it is.
     */
    private void tintDrawable(ImageView imageView, int tintColor) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.mutate(); // Mutate to prevent affecting other instances of this drawable
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Shows the add-row button and builds its label. The label starts as the text already in the
     * layout. A non-empty localised new-row label replaces it. When the add-another button has a
     * text configuration, the label is styled from it, and a configured font colour also tints the
     * button icon.
     */
    private void showAddRowButton() {
        addRowLayout.setVisibility(View.VISIBLE);

        if (fieldDisplayConfiguration != null) {
            addAnotherButtonConfiguration = fieldDisplayConfiguration.getAddAnotherButtonConfiguration();
        }

        CharSequence text = addRowTextView.getText().toString();
        if (Checks.isNotEmpty(modelSchemaProperty.getLocalisedNewRowLabel())) {
            text = modelSchemaProperty.getLocalisedNewRowLabel();
        }

        if (addAnotherButtonConfiguration != null && addAnotherButtonConfiguration.getTextConfiguration() != null) {
            text = FormFieldUtils.buildStyledText(addRowTextView, text.toString(), addAnotherButtonConfiguration.getTextConfiguration());
            if (addAnotherButtonConfiguration.getTextConfiguration().getFontConfiguration() != null &&
                    addAnotherButtonConfiguration.getTextConfiguration().getFontConfiguration().getFontColor() != null) {
                tintDrawable(addRowImageView,
                        Color.parseColor(addAnotherButtonConfiguration.getTextConfiguration().getFontConfiguration().getFontColor()));
            }
        }
        addRowTextView.setText(text);
        // The click posts addRow(null) to the row container's message queue, so the row is added
        // on a later pass of the UI thread rather than inside the click callback. The null answer
        // gives a blank row.
        addRowLayout.setOnClickListener(v -> {
            rowContainer.post(new Runnable() {
                @Override
                public void run() {
                    addRow(null);
                }
            });
        });
    }

    /**
     * Flips edit mode once and pushes the new state to every row through applyEditModeToChild.
     * That method casts each row to CommonFormField, so every row must be a CommonFormField here.
     */
    private void toggleEditMode() {
        editing = !editing;
        if (Checks.isNotNull(formFields)) {
            for (int w = 0; w < formFields.size(); w++) {
                BaseFormField formField = formFields.get(w);
                applyEditModeToChild(formField);
            }
        }
    }

    /**
     * While editing, shows the delete icon and the save icon; otherwise hides the delete icon and
     * shows the edit icon. The child must be a CommonFormField, because no other row type is
     * handled.
     */
    private void applyEditModeToChild(BaseFormField child) {
        if (editing) {
            ((CommonFormField) child).deleteIcon.setVisibility(View.VISIBLE);
            ((CommonFormField) child).arrayEditIcon.setImageResource(R.drawable.ic_save_icon);
        } else {
            ((CommonFormField) child).deleteIcon.setVisibility(View.GONE);
            ((CommonFormField) child).arrayEditIcon.setImageResource(R.drawable.ic_edit_icon);
        }
    }


    /**
     * Renumbers rows after an insert or removal so that keys match list positions. With fieldKey
     * 'items', the rows get composite keys and view tags 'items#0', 'items#1' and so on. The first
     * row carries the array's title, hint and mandatory icon and later rows hide them. Section
     * rows also pass their new key down to their children.
     */
    private void updateCompositeKeys(String fieldKey, ArrayList<BaseFormField> formFieldArrayList) {
        for (int i = 0; i < formFieldArrayList.size(); i++) {
            BaseFormField formField = formFieldArrayList.get(i);
            formField.getModelSchemaProperty().setFieldCompositeKey(fieldKey + "#" + i);
            // The view tag mirrors the composite key, so findViewWithTag with that key reaches
            // this row.
            formField.setTag(formField.getModelSchemaProperty().getFieldCompositeKey());
            // The inner input view of a common row gets the same tag. Any exception here is
            // swallowed, so renumbering continues with the other rows.
            try {
                if (formField instanceof CommonFormField) {
                    ((CommonFormField) formField).formField.setTag(formField.getTag());
                }
            } catch (Exception ignored) {
            }

            // For section rows, only position 0 sets the array-level title block, and every
            // section rebinds its view under its new key. The description must be non-null for
            // this comparison.
            if (formField.getModelSchemaProperty().getDescription().equals("section")) {
                if (i == 0) {
                    setTitleForFirstArraySectionFormField(i);
                }
                if (formField instanceof SectionFormField) {
                    ((SectionFormField) formField).bindSectionView();
                }
            } else { // NOT SECTION FORM FIELD
                // For common rows, position 0 shows its own title, edit icon, mandatory icon and
                // hint, with the title falling back to an empty string. Every later row hides
                // these, so the list reads as one field holding several values.
                String title = Checks.isNotEmpty(formField.getModelSchemaProperty().getLocalisedTitle()) ? formField.getModelSchemaProperty().getLocalisedTitle() : "";
                if (i == 0) {
                    ((CommonFormField) formField).setTitle(title);
                    ((CommonFormField) formField).titleMandatoryLayout.setVisibility(VISIBLE);
                    ((CommonFormField) formField).arrayEditIcon.setVisibility(VISIBLE);
                    ((CommonFormField) formField).updateMandatoryIconVisibility(formField.getModelSchemaProperty(), null);
                    ((CommonFormField) formField).setHintTextVisibilityAndText(formField.getModelSchemaProperty().getLocalisedHint());
                    ((CommonFormField) formField).fieldContainer.setPadding(0, 0, 0, 0);
                } else {
                    ((CommonFormField) formField).titleMandatoryLayout.setVisibility(View.GONE);
                    ((CommonFormField) formField).arrayEditIcon.setVisibility(View.GONE);
                    ((CommonFormField) formField).mandatoryIcon.setVisibility(View.GONE);
                    ((CommonFormField) formField).hintView.setVisibility(View.GONE);
                    ((CommonFormField) formField).fieldContainer.setPadding(0, 0, 0, 0);

                }
                // Brings the row's delete and edit icons in line with the current edit mode.
                applyEditModeToChild(formField);
            }
            // Only the part before the first '#' is kept before the new index is appended.
            // Repeated renumbering therefore never stacks suffixes: 'qty#2' moved to position 0
            // becomes 'qty#0', not 'qty#2#0'.
            String[] splitKey = formField.getModelSchemaProperty().getFieldName().split("#");
            String fieldName = splitKey[0];
            formField.getModelSchemaProperty().setFieldName(fieldName + "#" + i);
            formField.getModelSchemaProperty().setFieldName(formField.getModelSchemaProperty().getFieldName());

            // A section row's children carry keys built from the section's key, so they are
            // rebuilt after the section's own key changes.
            if (formField instanceof SectionFormField) {
                updateSectionChildKeys(formField);
            }
        }
    }

    /**
     * Adds a row for the last element of the answer list and pairs it with the display value at
     * the same position. Both lists must hold that position. An empty answer list makes the index
     * -1, which throws on get.
     */
    private void addLastFormField(ArrayList<Object> answerMap, ArrayList<Object> displayAnswerMap) {
        int valuesSize = answerMap.size() - 1;
        Object answerValue = answerMap.get(valuesSize);
        Object displayAnswerValue = displayAnswerMap.get(valuesSize);
        addFormFieldAndNotifyView(answerValue, displayAnswerValue, valuesSize);
    }


    /**
     * Rebuilds the composite keys of a section row's children as '<section key>.<child field
     * name>'. For a section keyed 'items#1' and a child named 'qty', the child becomes
     * 'items#1.qty'. Nested arrays also renumber their own rows, and nested sections recurse.
     * Child views that are not form fields are skipped. Any exception stops the walk and is
     * printed.
     */
    private void updateSectionChildKeys(BaseFormField formField) {
        Logger.debug("ZXZXZX ArrayForm Field " + this.modelSchemaProperty.getFieldCompositeKey(), "updateSectionChildFieldsCompositeKeyAndAnswer");
        try {
            for (int i = 0; i < ((SectionFormField) formField).sectionContainer.getChildCount(); i++) {
                BaseFormField formField1 = null;
                if (((SectionFormField) formField).sectionContainer.getChildAt(i) instanceof CommonFormField) {
                    formField1 = (CommonFormField) ((SectionFormField) formField).sectionContainer.getChildAt(i);
                } else if (((SectionFormField) formField).sectionContainer.getChildAt(i) instanceof SectionFormField) {
                    formField1 = (SectionFormField) ((SectionFormField) formField).sectionContainer.getChildAt(i);
                } else if (((SectionFormField) formField).sectionContainer.getChildAt(i) instanceof ArrayFormField) {
                    formField1 = (ArrayFormField) ((SectionFormField) formField).sectionContainer.getChildAt(i);
                } else {
                    continue;
                }

                formField1.getModelSchemaProperty().setFieldCompositeKey(formField.getModelSchemaProperty().getFieldCompositeKey() + "." + formField1.getModelSchemaProperty().getFieldName());
                formField1.getModelSchemaProperty().setFieldCompositeKey(formField1.getModelSchemaProperty().getFieldCompositeKey());
                formField1.setTag(formField1.getModelSchemaProperty().getFieldCompositeKey());
                try {
                    if (formField1 instanceof CommonFormField) {
                        ((CommonFormField) formField1).formField.setTag(formField1.getTag());
                    }
                } catch (Exception ignored) {
                }

                // A nested array sets its key from the section key again and then renumbers its
                // rows beneath it, giving keys such as 'items#1.parts#0'.
                if (formField1 instanceof ArrayFormField) {
                    ArrayFormField arrayFormField = (ArrayFormField) formField1;
                    arrayFormField.getModelSchemaProperty().setFieldCompositeKey(formField.getModelSchemaProperty().getFieldCompositeKey() + "." + arrayFormField.getModelSchemaProperty().getFieldName());
                    arrayFormField.setTag(arrayFormField.getModelSchemaProperty().getFieldCompositeKey());
                    updateCompositeKeys(arrayFormField.getModelSchemaProperty().getFieldCompositeKey(), arrayFormField.formFields);

                } else if (formField1 instanceof SectionFormField) {
                    updateSectionChildKeys(formField1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Validates one element of an array answer. The item schema is derived with its composite key
     * extended by '#<itemIndex>'. Section arrays validate through SectionFormField, and other
     * arrays validate one row through the form validator. Any result is posted on the EventBus as
     * a ValidationResult for the item's key. A section result first gets the localized message
     * that points the user to the section below.
     */
    private static ValidationObject validateItem(Object rootAnswer, org.liquidplayer.javascript.JSContext jsContext, ModelSchemaProperty parentModelSchemaProperty, FormValidator formValidator, FormView formView, ValidationObject validationObject, int itemIndex, ArrayList<Map<String, Object>> answerArrayList) {
        ModelSchemaProperty iteratingModelSchemaProperty = deriveItemProperty(parentModelSchemaProperty, itemIndex);
        Map<String, Integer> currentValue = ParentFieldPresenter.buildIndexMap(iteratingModelSchemaProperty.getFieldCompositeKey());

        // Each name-to-index pair from the item's key becomes a property on the script context,
        // overwriting any earlier value of the same name, so the context holds this item's indexes
        // while validation runs.
        for (String key : currentValue.keySet()) {
            jsContext.property(key, currentValue.get(key));
        }

        if (parentModelSchemaProperty.getDescription().equals("section")) {
            validationObject = SectionFormField.validateArrayField(iteratingModelSchemaProperty, formValidator, formView, itemIndex, answerArrayList, jsContext);
        } else {
            validationObject = formValidator.validateRow(iteratingModelSchemaProperty, formView, itemIndex, (ArrayList) answerArrayList);
        }
        if (validationObject != null) {
            if ("section".equalsIgnoreCase(iteratingModelSchemaProperty.getDescription())) {
                validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString((R.string.details_in_the_below_section_might_not_be_correct_please_check)));
            }
            de.greenrobot.event.EventBus.getDefault().post(new ValidationResult(validationObject.getClone(), iteratingModelSchemaProperty.getFieldCompositeKey(), validationObject.isRemoveValue()));
        }

        return validationObject;
    }

    /**
     * Creates a row from the array's items schema and appends it to formFields and the container.
     * The items schema is copied through Jackson, merged with this array's property by
     * getDerievedModelSchemaProperty, and then given its per-index key by
     * createFieldModelSchemaProperty. Append-only rows are created in READ mode. The row always
     * goes to the end of the list; index only shapes the key, so callers pass the next position or
     * renumber afterwards.
     */
    private void addFormField(Object answerObject, Object displayAnswerObject, int index) {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "addFormField -2");


        com.fasterxml.jackson.databind.ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        Object itemsTree = objectMapper.convertValue(modelSchemaProperty.getItems(), Object.class);
        ModelSchemaProperty tempSchema = objectMapper.convertValue(itemsTree, ModelSchemaProperty.class);
        ModelSchemaProperty derievedModelSchemaProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(tempSchema, modelSchemaProperty);
        ModelSchemaProperty iteratingModelSchemaProperty = null;

        iteratingModelSchemaProperty = ArrayFormField.createFieldModelSchemaProperty(derievedModelSchemaProperty, index, true);

        // A section whose type is not 'array' becomes a SectionFormField. A section whose type is
        // 'array' becomes a nested ArrayFormField. Every other item becomes a CommonFormField.
        if (iteratingModelSchemaProperty.getDescription().equals("section") && Checks.stringsDiffer(iteratingModelSchemaProperty.getType(), "array")) {
            currentField = new SectionFormField(iteratingModelSchemaProperty, answerObject, displayAnswerObject, isAppendOnly(iteratingModelSchemaProperty) ? "READ" : renderMode, parentFieldFragment, getContext(), this);
        } else if (iteratingModelSchemaProperty.getDescription().equals("section") && Checks.stringsEqualIgnoreCase(iteratingModelSchemaProperty.getType(), "array")) {
            currentField = new ArrayFormField(iteratingModelSchemaProperty, answerObject, displayAnswerObject, isAppendOnly(iteratingModelSchemaProperty) ? "READ" : renderMode, parentFieldFragment, getContext());
        } else {
            currentField = new CommonFormField(iteratingModelSchemaProperty, answerObject, displayAnswerObject, isAppendOnly(iteratingModelSchemaProperty) ? "READ" : renderMode, parentFieldFragment, getContext(), this);
            // A common row added after the first one takes on the current edit mode. Adding the
            // first row instead resets edit mode to off.
            if (formFields.size() > 0) {
                applyEditModeToChild(currentField);
            } else {
                editing = false;
            }
        }
        formFields.add(currentField);
        updateAddRowVisibility();
        // beginDelayedTransition runs before addView so the transition records the layout before
        // the row appears and then animates its insertion.
        AutoTransition transition = new AutoTransition();
        androidx.transition.TransitionManager.beginDelayedTransition(rowContainer, transition);
        rowContainer.addView(currentField);

        // The parent form's answer is read on the UI thread and captured for the background task.
        // That task re-runs predicate logic over the whole schema with the answer. Nothing happens
        // on completion or error.
        ModelFormAnswer formFragmentAnswer = null;
        if (Checks.isNotNull(parentFieldFragment.getParentFormFragment())) {
            formFragmentAnswer = parentFieldFragment.getParentFormFragment().getAnswer();
        }
        ModelFormAnswer finalFormFragmentAnswer = formFragmentAnswer;
        new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.TaskCallback() {
            @Override
            public void doInBackground() {
                super.doInBackground();
                if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getSchema()) && Checks.isNotNull(finalFormFragmentAnswer) && Checks.isNotNull(finalFormFragmentAnswer.getAnswer())) {

                    parentFieldFragment.presenter.applyPredicateFormLogic(parentFieldFragment.getSchema(), parentFieldFragment.getSchema(), true, (HashMap) finalFormFragmentAnswer.getAnswer());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Looks up this array's value in the parent form's answer map by composite key. Returns null
     * when the parent, its answer or the answer map is missing.
     */
    private Object getCurrentAnswer() {
        Object currentAnswer = null;
        if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getParentFormFragment()) &&
                Checks.isNotNull(parentFieldFragment.getParentFormFragment().getAnswer()) &&
                Checks.isNotNull(parentFieldFragment.getParentFormFragment().getAnswer().getAnswer())) {
            currentAnswer = FormFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(), (HashMap) parentFieldFragment.getParentFormFragment().getAnswer().getAnswer());
        }
        return currentAnswer;
    }

    /**
     * Returns the answer of the last row, looked up by that row's composite key in the parent
     * form's answer map. formFields must not be empty, because the last element is read before any
     * check.
     */
    private Object getCurrentFormFieldAnswer() {
        BaseFormField currentItemFormField = formFields.get(formFields.size() - 1);
        Object currentFormFieldAnswer = null;
        if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getParentFormFragment()) &&
                Checks.isNotNull(parentFieldFragment.getParentFormFragment().getAnswer()) &&
                Checks.isNotNull(parentFieldFragment.getParentFormFragment().getAnswer().getAnswer())) {
            currentFormFieldAnswer = FormFragment.getAnswerValue(currentItemFormField.getModelSchemaProperty().getFieldCompositeKey(), (HashMap) parentFieldFragment.getParentFormFragment().getAnswer().getAnswer());
        }
        return currentFormFieldAnswer;
    }

    /**
     * Same lookup as getCurrentAnswer, but in the localised answer map for the current language
     * name.
     */
    private Object getLocalisedCurrentAnswer() {
        Object currentAnswer = null;
        if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getParentFormFragment()) &&
                Checks.isNotNull(parentFieldFragment.getParentFormFragment().getAnswer()) &&
                Checks.isNotNull(parentFieldFragment.getParentFormFragment().getAnswer().getLocalisedAnswer())) {
            currentAnswer = FormFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(), (HashMap) parentFieldFragment.getParentFormFragment().getAnswer().getLocalisedAnswer().get(LocaleUtils.getLanguageName()));
        }
        return currentAnswer;
    }

    /**
     * Appends a row built from a copy of this array's whole property rather than from its items
     * schema. It differs from addFormField in four ways: append-only rows open in EDIT mode, the
     * view is added without a transition, edit mode is not applied, and a nested array row first
     * merges its items schema with the per-index property. Predicate logic is then re-run in the
     * background in the same way.
     */
    private void addFormFieldAndNotifyView(Object answerObject, Object displayAnswerObject, int index) {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "addFormFieldAndNotifyView");
        com.fasterxml.jackson.databind.ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        ModelSchemaProperty iteratingModelSchemaProperty = null;
        // The Jackson round trip yields a separate property object, so the per-index property is
        // built from a copy rather than from this field's own property.
        Object propertyTree = objectMapper.convertValue(modelSchemaProperty, Object.class);
        ModelSchemaProperty tempSchema = objectMapper.convertValue(propertyTree, ModelSchemaProperty.class);
        iteratingModelSchemaProperty = ArrayFormField.createFieldModelSchemaProperty(tempSchema, index, true);


        if (iteratingModelSchemaProperty.getDescription().equals("section") && Checks.stringsDiffer(iteratingModelSchemaProperty.getType(), "array")) {
            currentField = new SectionFormField(iteratingModelSchemaProperty, answerObject, displayAnswerObject, isAppendOnly(tempSchema) ? "EDIT" : renderMode, parentFieldFragment, getContext(), this);
        } else if (iteratingModelSchemaProperty.getDescription().equals("section") && Checks.stringsEqualIgnoreCase(iteratingModelSchemaProperty.getType(), "array")) {

            com.fasterxml.jackson.databind.ObjectMapper objectMapper1 = ApplicationFile.getInstance().getObjectMapper();
            Object itemsTree = objectMapper1.convertValue(iteratingModelSchemaProperty.getItems(), Object.class);
            ModelSchemaProperty tempSchema1 = objectMapper1.convertValue(itemsTree, ModelSchemaProperty.class);
            ModelSchemaProperty derievedModelSchemaProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(tempSchema1, iteratingModelSchemaProperty);
            currentField = new ArrayFormField(derievedModelSchemaProperty, answerObject, displayAnswerObject, isAppendOnly(tempSchema) ? "EDIT" : renderMode, parentFieldFragment, getContext());
        } else {
            currentField = new CommonFormField(iteratingModelSchemaProperty, answerObject, displayAnswerObject, isAppendOnly(tempSchema) ? "EDIT" : renderMode, parentFieldFragment, getContext(), this);
        }
        formFields.add(currentField);
        rowContainer.addView(currentField);
        // Visibility is re-checked after the add, so the button hides once the row count reaches
        // maxRows.
        updateAddRowVisibility();
        ModelFormAnswer formFragmentAnswer = null;
        if (Checks.isNotNull(parentFieldFragment.getParentFormFragment())) {
            formFragmentAnswer = parentFieldFragment.getParentFormFragment().getAnswer();
        }
        ModelFormAnswer finalFormFragmentAnswer = formFragmentAnswer;
        new AsyncTaskBuilder<>().execute(new AsyncTaskBuilder.TaskCallback() {
            @Override
            public void doInBackground() {
                super.doInBackground();
                if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getSchema()) && Checks.isNotNull(finalFormFragmentAnswer) && Checks.isNotNull(finalFormFragmentAnswer.getAnswer())) {
                    parentFieldFragment.presenter.applyPredicateFormLogic(parentFieldFragment.getSchema(), parentFieldFragment.getSchema(), true, (HashMap) finalFormFragmentAnswer.getAnswer());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });

    }


    /**
     * Compares two lists of equal length element by element, as MediaAnswer objects converted with
     * Jackson. A null must appear at the same position in both lists; otherwise MediaAnswer.equals
     * decides. For example, [m1, null] and [m1, null] match, while [m1, null] and [m1, m2] do not.
     * isSameValue checks the lengths before calling this.
     */
    private Boolean isMediaListSame(ArrayList<?> answerList, ArrayList<?> otherAnswerList) {
        for (int i = 0; i < answerList.size(); i++) {
            MediaAnswer answer = null;
            MediaAnswer otherAnswer = null;
            if (answerList.get(i) != null) {
                answer = ApplicationFile.getInstance().getObjectMapper().convertValue(answerList.get(i), MediaAnswer.class);
            }
            if (otherAnswerList.get(i) != null) {
                otherAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(otherAnswerList.get(i), MediaAnswer.class);
            }
            if ((answer != null && otherAnswer == null) || (answer == null && otherAnswer != null)) {
                return false;
            }

            if (answer != null && Checks.not(answer.equals(otherAnswer))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Compares section rows pairwise with Checks.mapsEqual and stops at the first pair that
     * differs. Every element must be a HashMap, and the lists must be the same length, which
     * isSameValue checks first.
     */
    private Boolean isSectionListSame(ArrayList<?> answerList, ArrayList<?> otherAnswerList) {
        for (int count = 0; count < answerList.size(); count++) {
            HashMap<String, ?> answerMap = (HashMap<String, ?>) answerList.get(count);
            HashMap<String, ?> otherAnswerMap = (HashMap<String, ?>) otherAnswerList.get(count);
            if (Checks.mapsEqual(answerMap, otherAnswerMap) == false) {
                return false;
            }
        }

        return true;
    }


    /**
     * Builds a new property for one array position by copying the given property's settings, many
     * of them by reference. The field name always gets '#index'; the composite key gets it only
     * when isForValidation is true. For a property with key 'items' and name 'items', index 2
     * gives the name 'items#2' and, for validation, the key 'items#2'. Title, hint, placeholder
     * and validation message are copied in their localised form.
     */
    public static ModelSchemaProperty createFieldModelSchemaProperty(ModelSchemaProperty modelSchemaProperty, int index, boolean isForValidation) {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "createFieldModelSchemaProperty " + index);
        ModelSchemaProperty fieldModelSchemaProperty = new ModelSchemaProperty();

        fieldModelSchemaProperty.setDescription(modelSchemaProperty.getDescription());
        if (isForValidation) {
            fieldModelSchemaProperty.setFieldCompositeKey(modelSchemaProperty.getFieldCompositeKey() + "#" + index);
        } else {
            fieldModelSchemaProperty.setFieldCompositeKey(modelSchemaProperty.getFieldCompositeKey());
        }
        fieldModelSchemaProperty.setFieldName(modelSchemaProperty.getFieldName() + "#" + index);
        fieldModelSchemaProperty.setFieldSHA1Key(modelSchemaProperty.getFieldSHA1Key());
        fieldModelSchemaProperty.setTitle(modelSchemaProperty.getLocalisedTitle());
        fieldModelSchemaProperty.setHint(modelSchemaProperty.getLocalisedHint());
        fieldModelSchemaProperty.setMultimediaType(modelSchemaProperty.getMultimediaType());
        fieldModelSchemaProperty.setDisableFilepicker(modelSchemaProperty.isDisableFilepicker());
        fieldModelSchemaProperty.setOrder(modelSchemaProperty.getOrder());
        fieldModelSchemaProperty.setItems(modelSchemaProperty.getItems());
        fieldModelSchemaProperty.setPickManually(modelSchemaProperty.isPickManually());
        fieldModelSchemaProperty.setNewRowLabel(modelSchemaProperty.getNewRowLabel());
        fieldModelSchemaProperty.setFieldTypeArray(true);
        fieldModelSchemaProperty.setRequiredField(modelSchemaProperty.isRequiredField());
        fieldModelSchemaProperty.setProperties(modelSchemaProperty.getProperties());
        fieldModelSchemaProperty.setType(modelSchemaProperty.getType());
        fieldModelSchemaProperty.setMasterName(modelSchemaProperty.getMasterName());
        fieldModelSchemaProperty.setMasterId(modelSchemaProperty.getMasterId());
        fieldModelSchemaProperty.setMasterType(modelSchemaProperty.getMasterType());
        fieldModelSchemaProperty.setColumnKey(modelSchemaProperty.getColumnKey());
        fieldModelSchemaProperty.setPrefilledDataMappingKey(modelSchemaProperty.getPrefilledDataMappingKey());
        fieldModelSchemaProperty.setTimeUnit(modelSchemaProperty.getTimeUnit());
        fieldModelSchemaProperty.setTimeOnly(modelSchemaProperty.isTimeOnly());
        fieldModelSchemaProperty.setSystemTime(modelSchemaProperty.isSystemTime());
        fieldModelSchemaProperty.setFormat(modelSchemaProperty.getFormat());
        fieldModelSchemaProperty.setMinimum(modelSchemaProperty.getMinimum());
        fieldModelSchemaProperty.setMaximum(modelSchemaProperty.getMaximum());
        fieldModelSchemaProperty.setMaxSize(modelSchemaProperty.getMaxSize());
        fieldModelSchemaProperty.setPattern(modelSchemaProperty.getPattern());
        fieldModelSchemaProperty.setValidationMessage(modelSchemaProperty.getLocalisedValidationMessage());
        fieldModelSchemaProperty.setInitialArrayAnswerCount(modelSchemaProperty.getInitialArrayAnswerCount());
        fieldModelSchemaProperty.setFormReportConfiguration(modelSchemaProperty.getFormReportConfiguration());

        // When the matrix answer is a list with an element at index, a copy of the matrix gets
        // that element as its answer before it is set on the row. For example, answers [a, b,
        // c] with index 1 give b. Otherwise the answer is left unchanged.
        AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();
        AccessMatrix sectionChildAccessMatrix = modelSchemaProperty.getAccessMatrix();

        if (accessMatrix != null && accessMatrix.getAnswer() != null && accessMatrix.getAnswer() instanceof ArrayList && ((ArrayList) accessMatrix.getAnswer()).size() > index) {
            sectionChildAccessMatrix = ApplicationFile.getInstance().getObjectMapper().convertValue(accessMatrix, AccessMatrix.class);
            sectionChildAccessMatrix.setAnswer(((ArrayList) accessMatrix.getAnswer()).get(index));
        }
        // When the matrix answer has no element at this index, the new property shares the array's
        // own matrix object.
        fieldModelSchemaProperty.setAccessMatrix(sectionChildAccessMatrix);
        fieldModelSchemaProperty.setPredicates(modelSchemaProperty.getPredicates());

        // Only section properties carry required keys, searchable keys, layout and sync time. For
        // them, the items schema's predicates and row-header keys replace the array's own when the
        // items schema has any.
        if (modelSchemaProperty.getDescription().equals("section")) {
            fieldModelSchemaProperty.setRequired(modelSchemaProperty.getRequired());
            fieldModelSchemaProperty.setSearchableKeys(modelSchemaProperty.getSearchableKeys());
            fieldModelSchemaProperty.setLayout(modelSchemaProperty.getLayout());
            fieldModelSchemaProperty.setLastMasterDataSyncTimeStamp(modelSchemaProperty.getLastMasterDataSyncTimeStamp());
            if (Checks.isNotNull(modelSchemaProperty.getItems()) && Checks.hasItems(modelSchemaProperty.getItems().getPredicates())) {
                fieldModelSchemaProperty.setPredicates(modelSchemaProperty.getItems().getPredicates());
            }

            if (Checks.isNotNull(modelSchemaProperty.getItems()) && Checks.hasItems(modelSchemaProperty.getItems().getKeysForRowHeader())) {
                fieldModelSchemaProperty.setKeysForRowHeader(modelSchemaProperty.getItems().getKeysForRowHeader());
            }
        }
        fieldModelSchemaProperty.setEnableOnlineSearchableMaster(modelSchemaProperty.isEnableOnlineSearchableMaster());
        fieldModelSchemaProperty.setMinRows(modelSchemaProperty.getMinRows());
        fieldModelSchemaProperty.setMaxRows(modelSchemaProperty.getMaxRows());
        fieldModelSchemaProperty.setPlaceholder(modelSchemaProperty.getLocalisedPlaceholder());
        fieldModelSchemaProperty.setTitleDisplayConfiguration(modelSchemaProperty.getTitleDisplayConfiguration());
        fieldModelSchemaProperty.setRowHeaderDisplayConfiguration(modelSchemaProperty.getRowHeaderDisplayConfiguration());
        fieldModelSchemaProperty.setMultimediaConfig(modelSchemaProperty.getMultimediaConfig());
        // These four settings are copied only when set, so otherwise the new property keeps its
        // defaults.
        if (Checks.isNotNull(modelSchemaProperty.getExcludedFieldsForCopiedRow())) {
            fieldModelSchemaProperty.setExcludedFieldsForCopiedRow(modelSchemaProperty.getExcludedFieldsForCopiedRow());
        }
        if (Checks.isNotNull(modelSchemaProperty.isLocationMandatory())) {
            fieldModelSchemaProperty.setLocationMandatory(modelSchemaProperty.isLocationMandatory());
        }
        if (Checks.isNotNull(modelSchemaProperty.getSearchQueryConfiguration())) {
            fieldModelSchemaProperty.setSearchQueryConfiguration(modelSchemaProperty.getSearchQueryConfiguration());
        }
        if (Checks.isNotNull(modelSchemaProperty.getComparatorType())) {
            fieldModelSchemaProperty.setComparatorType(modelSchemaProperty.getComparatorType());
        }

        fieldModelSchemaProperty.setFormDisplayConfiguration(modelSchemaProperty.getFormDisplayConfiguration());
        fieldModelSchemaProperty.setViewModeConfiguration(modelSchemaProperty.getViewModeConfiguration());
        fieldModelSchemaProperty.setFillModeConfiguration(modelSchemaProperty.getFillModeConfiguration());

        fieldModelSchemaProperty.setShouldNotAutoDismissCameraView(modelSchemaProperty.isShouldNotAutoDismissCameraView());
        fieldModelSchemaProperty.setDependentKeys(modelSchemaProperty.getDependentKeys());

        // The original access matrix is split by index in the same way as the current one: a list
        // answer with an element at index gives a copy that holds only that element.
        AccessMatrix originalAccessMatrix = modelSchemaProperty.getOriginalAccessMatrix();
        AccessMatrix sectionChildOriginalAccessMatrix = modelSchemaProperty.getOriginalAccessMatrix();

        if (originalAccessMatrix != null && originalAccessMatrix.getAnswer() != null && originalAccessMatrix.getAnswer() instanceof ArrayList && ((ArrayList) originalAccessMatrix.getAnswer()).size() > index) {
            sectionChildOriginalAccessMatrix = ApplicationFile.getInstance().getObjectMapper().convertValue(originalAccessMatrix, AccessMatrix.class);
            sectionChildOriginalAccessMatrix.setAnswer(((ArrayList) originalAccessMatrix.getAnswer()).get(index));
        }
        fieldModelSchemaProperty.setOriginalAccessMatrix(sectionChildOriginalAccessMatrix);
        return fieldModelSchemaProperty;
    }


    /**
     * Builds the schema of one array element for validation. The items schema is copied through
     * Jackson, merged with the parent property, and typed as 'object'. Then '#<itemIndex>' is
     * appended to the merged property's composite key; if that key is 'lines', item 0 is keyed
     * 'lines#0'.
     */
    private static ModelSchemaProperty deriveItemProperty(ModelSchemaProperty parentModelSchemaProperty, int itemIndex) {
        com.fasterxml.jackson.databind.ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        Object itemsTree = objectMapper.convertValue(parentModelSchemaProperty.getItems(), Object.class);
        ModelSchemaProperty tempSchema = objectMapper.convertValue(itemsTree, ModelSchemaProperty.class);
        ModelSchemaProperty derievedModelSchemaProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(tempSchema, parentModelSchemaProperty);
        derievedModelSchemaProperty.setType("object");
        derievedModelSchemaProperty.setFieldCompositeKey(derievedModelSchemaProperty.getFieldCompositeKey() + "#" + itemIndex);
        return derievedModelSchemaProperty;
    }


    /**
     * Returns the array answer with the row at index stripped of the fields listed as excluded for
     * copied rows. The list is shallow-cloned and the stripped row is a new map, so this method
     * leaves the stored answer as it was. When nothing is excluded, the stored list itself is
     * returned. For a row {name=A, serial=7} with 'serial' excluded, the copy holds {name=A}.
     * index must lie inside the list, and that row must be a HashMap.
     */
    private Object getCopiedRowAnswer(int index) {

        ArrayList<Object> answerList = (ArrayList<Object>) getCurrentAnswer();
        if (answerList == null) {
            return null;
        }
        ArrayList<Object> copiedAnswerList = (ArrayList<Object>) answerList.clone();
        if (Checks.hasItems(copiedAnswerList) && Checks.hasItems(modelSchemaProperty.getExcludedFieldsForCopiedRow())) {
            // Drop the fields that must not be carried over into a copied row
            List<String> excludedFields = modelSchemaProperty.getExcludedFieldsForCopiedRow();
            HashMap<String, Object> rowHashMap = (HashMap<String, Object>) copiedAnswerList.get(index);
            if (!rowHashMap.isEmpty()) {
                // Iterates the row's keys and removes from a separate copy so that removing keys
                // inside the loop doesn't throw ConcurrentModificationException.
                HashMap<String, Object> rowClone = new HashMap<String, Object>(rowHashMap);
                for (String itemInRow : rowHashMap.keySet()) {
                    for (int i = 0; i < excludedFields.size(); i++) {
                        String excludedKey = excludedFields.get(i);
                        if (itemInRow.equals(excludedKey)) {
                            rowClone.remove(excludedKey);
                        }
                    }
                }
                copiedAnswerList.set(index, new HashMap<String, Object>(rowClone));
            }
            return copiedAnswerList;
        } else {
            return answerList;
        }

    }

    /**
     * True for positions that have a row in formFields. Callers use it before indexing rows by
     * answer position.
     */
    private boolean isValidIndex(int index) {
        return index >= 0 && index < formFields.size();
    }


    /**
     * Builds the section title text with defaults of Small size, Medium weight and #404b69. Each
     * default is replaced by a non-empty value from the title display configuration. The size is
     * applied to titleView directly in sp, while the weight and colour are carried by spans on the
     * returned text.
     */
    private CharSequence buildTitleText(String displayValue, ModelSchemaProperty modelSchemaProperty) {
        String fontSize = "Small";
        String fontStyle = "Medium";
        String fontColor = "#404b69";


        boolean isTitleDisplayConfigurationViable = Checks.isNotNull(modelSchemaProperty.getTitleDisplayConfiguration());
        if (isTitleDisplayConfigurationViable) {
            TitleDisplayConfiguration titleDisplayConfiguration = modelSchemaProperty.getTitleDisplayConfiguration();

            if (Checks.isNotEmpty(titleDisplayConfiguration.getFontSize())) {
                fontSize = titleDisplayConfiguration.getFontSize();
            }

            if (Checks.isNotEmpty(titleDisplayConfiguration.getFontWeight())) {
                fontStyle = titleDisplayConfiguration.getFontWeight();
            }

            if (Checks.isNotEmpty(titleDisplayConfiguration.getFontColor())) {
                fontColor = titleDisplayConfiguration.getFontColor();
            }
        }

        SpannableBuilder spannableBuilder = new SpannableBuilder();
        CustomTypefaceSpan customTypefaceSpan;
        String typeface = ChatTextUtils.getFontFamily(fontStyle);
        int textSize = ChatTextUtils.toFontSize(fontSize);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
        customTypefaceSpan = new CustomTypefaceSpan(Typeface.create(typeface, Typeface.NORMAL));
        spannableBuilder.openSpan(customTypefaceSpan)
                .append(displayValue, new Snippety().textColor(Color.parseColor(fontColor)))
                .closeSpan();
        return spannableBuilder.build();
    }


    /**
     * Validates every element of an array answer and then the array's own predicates. The answer
     * is first copied into a new list. A null or empty answer is still validated once at index 0,
     * so the first row's rules apply. Elements are checked in order, and the loop stops at the
     * first invalid one, whose result is kept. If the array predicates fail, the field is scrolled
     * into view, the message is shown on it, and that result is returned in place of the row
     * result.
     */
    public static ValidationObject validateArrayField(Object answer, org.liquidplayer.javascript.JSContext jsContext, ModelSchemaProperty parentModelSchemaProperty, FormValidator formValidator, FormView formView) {
        ValidationObject validationObject = new ValidationObject(true, false, null);
        ArrayList<Map<String, Object>> answerArrayList = null;

        if (answer != null) {
            answerArrayList = new ArrayList<Map<String, Object>>((ArrayList<Map<String, Object>>) answer);
        }

        if (answerArrayList == null || answerArrayList.size() == 0) {
            validationObject = validateItem(answer, jsContext, parentModelSchemaProperty, formValidator, formView, validationObject, 0, answerArrayList);
        } else {
            for (int itemIndex = 0; itemIndex < answerArrayList.size(); itemIndex++) {
                validationObject = validateItem(answer, jsContext, parentModelSchemaProperty, formValidator, formView, validationObject, itemIndex, answerArrayList);
                if (!validationObject.getValid()) {
                    break;
                }
            }
        }
        // Predicates of the array field itself are checked after its rows have been validated

        if (parentModelSchemaProperty.getPredicates() != null) {
            ValidationObject validateFieldPredicates = formValidator.validatePredicates(parentModelSchemaProperty, formView);

            if (validateFieldPredicates != null) {
                if (Checks.isNotNull(validateFieldPredicates.getValid()) && Checks.not(validateFieldPredicates.getValid())) {
                    // The view is looked up by the array's composite key. If no view carries that
                    // tag, the failed result is still returned without any message being shown.
                    BaseFormField baseFormField = formView.getRootView().findViewWithTag(parentModelSchemaProperty.getFieldCompositeKey());
                    if (!validateFieldPredicates.getValid()) {
                        if (baseFormField != null) {
                            UiUtils.scrollToView(formView.getScrollView(), baseFormField);
                            if (baseFormField instanceof CommonFormField) {
                                ((CommonFormField) baseFormField).showValidationMessage(validateFieldPredicates.getValidationStatus(), true, false);
                            } else if (baseFormField instanceof SectionFormField) {
                                ((SectionFormField) baseFormField).showValidationError(validateFieldPredicates.getValidationStatus(), true);
                            }
                        }
                        return validateFieldPredicates;
                    } else {
                        if (baseFormField != null && baseFormField instanceof CommonFormField) {
                            ((CommonFormField) baseFormField).showValidationMessage("", false, false);
                        } else if (baseFormField != null && baseFormField instanceof SectionFormField) {
                            ((SectionFormField) baseFormField).showValidationError("", false);
                        }
                        validationObject = validateFieldPredicates;
                    }
                }
            }
        }

        return validationObject;
    }


    /**
     * Acts only in EDIT mode. Without maxRows the button is always shown. With maxRows 1 it is
     * hidden even for the first row; otherwise it hides once the row count reaches maxRows, so
     * with maxRows 3 two rows show it and three rows hide it. A maxRows of 0 skips the first
     * branch and then hides the button, since any count is at least 0.
     */
    private void updateAddRowVisibility() {
        if (renderMode.equals("EDIT")) {
            if (Checks.isNotNull(modelSchemaProperty.getMaxRows())) {
                if (Checks.intsDiffer(modelSchemaProperty.getMaxRows(), 0) && Checks.intsEqual(modelSchemaProperty.getMaxRows(), 1)) {
                    addRowLayout.setVisibility(View.GONE);
                } else if (formFields.size() >= modelSchemaProperty.getMaxRows()) {
                    addRowLayout.setVisibility(View.GONE);
                } else {
                    showAddRowButton();
                }
            } else {
                showAddRowButton();
            }
        }
    }

    /**
     * Changes one row's render mode and re-attaches its view at the same index. Nothing happens
     * when the container is not built yet, the index is out of range, or the row is already in
     * that mode.
     */
    public void refreshItem(int index, String renderMode) {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "refreshItem " + index);
        if (Checks.isNotNull(rowContainer) && isValidIndex(index)) {
            BaseFormField formField = formFields.get(index);
            if (Checks.not(formField.getRenderMode().equals(renderMode))) {
                formField.setRenderMode(renderMode);
                formFields.set(index, formField);
                this.rowContainer.removeViewAt(index);
                this.rowContainer.addView(formField, index);
            }
        }
    }

    /**
     * Inflates the layout into this view, binds the child views and starts with an empty row list.
     * It then applies container, title, prefix, suffix, description and add-button styling from
     * the form display configuration. It must run before any method that touches rows or views,
     * and both initialize methods call it first.
     */
    @Override
    public void commonInitializer() {

        super.commonInitializer();
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "commonInitializer");
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.array_linear_layout, this);
        rowContainer = rootView.findViewById(R.id.linearLayout);
        addRowLayout = rootView.findViewById(R.id.add_row_linear_layout);
        addRowTextView = addRowLayout.findViewById(R.id.add_row_text_view);
        addRowImageView = rootView.findViewById(R.id.add_row_image_view);
        addDataLayout = rootView.findViewById(R.id.add_data_linear_layout);
        TextView prefixTextView = rootView.findViewById(R.id.prefixTextView);
        TextView suffixTextView = rootView.findViewById(R.id.suffixTextView);
        titleView = rootView.findViewById(R.id.titleAsperField);
        titleMandatoryLayout = rootView.findViewById(R.id.title_mandatory_layout);
        hintView = rootView.findViewById(R.id.HintAsperField);
        mandatoryIcon = rootView.findViewById(R.id.mandatory_icon);
        ConstraintLayout baseFormField = rootView.findViewById(R.id.parent_layout);
        formFields = new ArrayList<BaseFormField>();
        ContainerConfiguration fieldContainerConfiguration = null;

        // The property's own display configuration, when set, replaces whatever
        // fieldDisplayConfiguration the base class holds.
        if (Checks.isNotNull(modelSchemaProperty.getFormDisplayConfiguration())) {
            fieldDisplayConfiguration = modelSchemaProperty.getFormDisplayConfiguration();
        }
        if (Checks.isNotNull(fieldDisplayConfiguration) && Checks.isNotNull(fieldDisplayConfiguration.getFieldContainerConfiguration())) {
            fieldContainerConfiguration = fieldDisplayConfiguration.getFieldContainerConfiguration();
        }

        if (fieldContainerConfiguration != null) {
            FormFieldUtils.applyBackground(baseFormField, fieldContainerConfiguration.getBackgroundConfiguration());
            FormFieldUtils.applyMargin(baseFormField, fieldContainerConfiguration.getSpacing());
        }

        if (fieldDisplayConfiguration != null) {
            titleConfiguration = fieldDisplayConfiguration.getTitleConfiguration();
        }
        if (titleConfiguration != null) {
            FormFieldUtils.applyBackground(titleView, titleConfiguration.getBackgroundConfiguration());
            FormFieldUtils.applyMargin(titleView, titleConfiguration.getSpacing());
            // The mandatory icon gets the title's top spacing, so the two share the same top
            // offset.
            if (titleConfiguration.getSpacing() != null && titleConfiguration.getSpacing().getTop() != null) {
                UiUtils.setDpMargins(mandatoryIcon, getContext(), 0, titleConfiguration.getSpacing().getTop(), 0, 0);
            }
            // Prefix and suffix views are shown only when both a text configuration and a
            // non-empty localised text exist; otherwise they keep the layout's default visibility.
            if (Checks.isNotNull(titleConfiguration.getTextConfiguration()) &&
                    Checks.isNotNull(titleConfiguration.getTextConfiguration().getPrefixConfiguration())) {
                if (Checks.isNotNull(titleConfiguration.getTextConfiguration().getPrefixConfiguration().getTextConfiguration()) &&
                        Checks.isNotEmpty(modelSchemaProperty.getLocalisedPrefixText())) {
                    prefixTextView.setVisibility(VISIBLE);
                    ContainerConfiguration prefixConfiguration = titleConfiguration.getTextConfiguration().getPrefixConfiguration();
                    FormFieldUtils.applyBackground(prefixTextView, prefixConfiguration.getBackgroundConfiguration());
                    FormFieldUtils.applyMargin(prefixTextView, prefixConfiguration.getSpacing());
                    prefixTextView.setText(FormFieldUtils.buildStyledText(prefixTextView, modelSchemaProperty.getLocalisedPrefixText(), prefixConfiguration.getTextConfiguration()));
                }
            }
            if (Checks.isNotNull(titleConfiguration.getTextConfiguration()) &&
                    Checks.isNotNull(titleConfiguration.getTextConfiguration().getSuffixConfiguration())) {
                if (Checks.isNotNull(titleConfiguration.getTextConfiguration().getSuffixConfiguration().getTextConfiguration()) &&
                        Checks.isNotEmpty(modelSchemaProperty.getLocalisedSuffixText())) {
                    suffixTextView.setVisibility(VISIBLE);
                    ContainerConfiguration suffixConfiguration = titleConfiguration.getTextConfiguration().getSuffixConfiguration();
                    FormFieldUtils.applyBackground(suffixTextView, suffixConfiguration.getBackgroundConfiguration());
                    FormFieldUtils.applyMargin(suffixTextView, suffixConfiguration.getSpacing());
                    suffixTextView.setText(FormFieldUtils.buildStyledText(suffixTextView, modelSchemaProperty.getLocalisedSuffixText(), suffixConfiguration.getTextConfiguration()));
                }
            }
        }

        if (this.fieldDisplayConfiguration != null) {
            descriptionConfiguration = this.fieldDisplayConfiguration.getDescriptionConfiguration();
        }
        if (descriptionConfiguration != null) {
            FormFieldUtils.applyBackground(hintView, descriptionConfiguration.getBackgroundConfiguration());
            FormFieldUtils.applyMargin(hintView, descriptionConfiguration.getSpacing());
        }

        if (this.fieldDisplayConfiguration != null) {
            addAnotherButtonConfiguration = this.fieldDisplayConfiguration.getAddAnotherButtonConfiguration();
        }
        if (addAnotherButtonConfiguration != null) {
            FormFieldUtils.applyBackground(addRowLayout, addAnotherButtonConfiguration.getBackgroundConfiguration());
            FormFieldUtils.applyMargin(addRowLayout, addAnotherButtonConfiguration.getSpacing());
        }

    }

    /**
     * Appends a row holding answerObject, but only once the last row has an answer, unless the
     * parent is a TaskFormChooserFragment. The new position becomes the selected accordion index.
     * The value is appended to both the answer list and the localised answer list, which are
     * written back under the array's key. The row view is then added at the end. Lists that do not
     * exist yet are left alone, and formFields must already hold a row.
     */
    public void addRow(Object answerObject) {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "addFormField -1");

        ArrayList<Object> answerArrayList = (ArrayList<Object>) getCurrentAnswer();
        ArrayList<Object> localizedAnswerArrayList = (ArrayList<Object>) getLocalisedCurrentAnswer();

        Object currentItemAnswer = getCurrentFormFieldAnswer();
        // Only a parent whose class is exactly FormFragment, not a subclass, has null entries
        // stripped from this field's value before the emptiness check.
        if (parentFieldFragment.getClass().equals(FormFragment.class)) {
            if (Checks.hasItems((ArrayList<?>) getValue())) {
                CollectionUtils.removeNulls((ArrayList) getValue());
            }
        }
        // An empty last row, such as {} or null, shows a toast instead of adding another row.
        if (!(parentFieldFragment.getClass().equals(TaskFormChooserFragment.class)) && isEmptyAnswer(currentItemAnswer)) {
            parentFieldFragment.showToastRes(R.string.please_fill_answer);
        } else {
            setSelectedAccordionIndex(formFields.size());
            if (Checks.isNotNull(answerArrayList)) {
                answerArrayList.add(answerObject);
                parentFieldFragment.putAnswerValueOnForm(modelSchemaProperty.getFieldCompositeKey(), answerArrayList, false);
            }
            if (Checks.isNotNull(localizedAnswerArrayList)) {
                localizedAnswerArrayList.add(answerObject);
                parentFieldFragment.putLocalisedAnswerValue(modelSchemaProperty.getFieldCompositeKey(), localizedAnswerArrayList, false);
            }
            addFormFieldAndNotifyView(answerObject, answerObject, formFields.size());
        }
    }

    /**
     * A null answer is ignored. The localised copy is made by converting the answer to a plain
     * object (a list or LinkedHashMap) with Jackson.
     */
    public void setAnswerValue(Object answerObject) {
        if (Checks.isNotNull(answerObject)) {
            Object localisedAnswerObject = ApplicationFile.getInstance().getObjectMapper().convertValue(answerObject, Object.class);
            setValue(answerObject, localisedAnswerObject);
            // Writes the value into the form's answer and localised answer under this array's key,
            // so the stored answer follows the field.
            getParentFieldFragment().putAnswerValueOnForm(modelSchemaProperty.getFieldCompositeKey(), answerObject, false);
            parentFieldFragment.putLocalisedAnswerValue(modelSchemaProperty.getFieldCompositeKey(), localisedAnswerObject, false);
        }
    }

    /**
     * Builds the views and renders them for editing, in that order, because rendering uses the
     * views bound by commonInitializer.
     */
    @Override
    public void initializeFormFieldInEditMode() {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInEditMode");
        this.commonInitializer();
        this.renderWithRespectToMode(false);
    }


    /**
     * Builds the views and renders them read-only, which hides the add-row and add-data buttons.
     */
    @Override
    public void initializeFormFieldInReadOnlyMode() {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInReadOnlyMode");
        this.commonInitializer();
        this.renderWithRespectToMode(true);
    }


    /**
     * Compares two array answers. Both null match, exactly one null does not, and lists of
     * different lengths differ. Lists of the same length are compared as media answers for
     * 'multimedia', as maps for 'section', and with ArrayList.equals otherwise. Both values must
     * be ArrayLists.
     */
    @Override
    public boolean isSameValue(Object answer, Object otherAnswer) {
        if (answer == null && otherAnswer == null) {
            return true;
        }

        if (answer != null && otherAnswer != null) {
            ArrayList<?> answerList = (ArrayList<?>) answer;
            if (answerList.size() != ((ArrayList<?>) otherAnswer).size()) {
                return false;
            }

            if (modelSchemaProperty.getDescription().equals("multimedia")) {
                return isMediaListSame(answerList, (ArrayList<?>) otherAnswer);
            }

            if (modelSchemaProperty.getDescription().equals("section")) {
                return isSectionListSame(answerList, (ArrayList<?>) otherAnswer);
            }

            return answer.equals(otherAnswer);
        }
        return false;
    }

    /**
     * Applies each part of the new matrix that is set: visibility, answer, mandatory flag and
     * read-only state. It then stores the new matrix on the property. A null new matrix changes
     * nothing.
     */
    @Override
    public void applyAccessMatrix(AccessMatrix oldAccessMatrix, AccessMatrix newAccessMatrix) {

        if (Checks.isNotNull(newAccessMatrix) && isAccessible(newAccessMatrix)) {
            if (Checks.isNotEmpty(newAccessMatrix.getVisibility())) {
                setVisibilityMode(newAccessMatrix.getVisibility());
            }
            if (Checks.isNotNull(newAccessMatrix.getAnswer())) {
                setAnswerValue(newAccessMatrix.getAnswer());
            }
            if (Checks.isNotNull(newAccessMatrix.isMandatory())) {
                setMandatory(newAccessMatrix.isMandatory());
            }
            if (Checks.isNotNull(newAccessMatrix.isReadOnly())) {
                // Skip when both the previous matrix and the current property already have this read-only state
                boolean readOnlyUnchanged = !Checks.isNull(oldAccessMatrix) && !Checks.isNull(oldAccessMatrix.isReadOnly())
                        && oldAccessMatrix.isReadOnly() == newAccessMatrix.isReadOnly()
                        && modelSchemaProperty.getAccessMatrix().isReadOnly() == newAccessMatrix.isReadOnly();
                // The field is re-rendered when there was no earlier read-only value, when that
                // value changed, or when the property's stored matrix disagrees with the new one.
                if (!readOnlyUnchanged) {
                    setReadOnly(newAccessMatrix.isReadOnly());
                }
            }
            // The matrix is stored last, so during the read-only comparison above the property's
            // matrix still holds the previous state.
            modelSchemaProperty.setAccessMatrix(newAccessMatrix);
        }
    }

    /**
     * Shows or hides the mandatory icon and keeps the field name in the parent schema's required
     * list in step. Adding skips names already listed, so repeated calls do not duplicate the
     * name. With no parent schema only the icon changes. On removal, a missing or empty list is
     * replaced by a new empty list.
     */
    public void setMandatory(boolean required) {
        if (required) {
            setMandatoryIconVisibility(true);
            if (Checks.isNull(getParentFieldFragment().getSchema())) {
                return;
            }
            if (Checks.isNull(getParentFieldFragment().getSchema().getRequired())) {
                getParentFieldFragment().getSchema().setRequired(new ArrayList<>());
            }
            if (Checks.not(getParentFieldFragment().getSchema().getRequired().contains(modelSchemaProperty.getFieldName()))) {
                getParentFieldFragment().getSchema().getRequired().add(modelSchemaProperty.getFieldName());
            }
        } else {
            setMandatoryIconVisibility(false);
            if (Checks.isNull(getParentFieldFragment().getSchema())) {
                return;
            }
            if (Checks.isEmptyList(getParentFieldFragment().getSchema().getRequired())) {
                getParentFieldFragment().getSchema().setRequired(new ArrayList<>());
            } else {
                if (Checks.isTrue(getParentFieldFragment().getSchema().getRequired().contains(modelSchemaProperty.getFieldName()))) {
                    getParentFieldFragment().getSchema().getRequired().remove(modelSchemaProperty.getFieldName());
                }
            }
        }
    }

    private FormFragment getParentFieldFragment() {
        return parentFieldFragment;
    }

    private boolean isAccessible(AccessMatrix accessMatrix) {
        return true;
    }

    /**
     * Sets the render mode to READ or EDIT and re-renders the add-row and add-data controls to
     * match.
     */
    public void setReadOnly(boolean readOnly) {
        String renderMode = readOnly ? "READ" : "EDIT";
        this.setRenderMode(renderMode);
        this.renderWithRespectToMode(readOnly);
    }

    /**
     * Matches case-insensitively. 'INVISIBLE' and 'GONE' both remove the field from the layout,
     * but only 'GONE' also clears its value and display value. Any other string leaves the field
     * as it is.
     */
    public void setVisibilityMode(String visibilityMode) {
        if (Checks.stringsEqualIgnoreCase(visibilityMode, "VISIBLE")) {
            setVisibility(VISIBLE);
        } else if (Checks.stringsEqualIgnoreCase(visibilityMode, "INVISIBLE")) {
            setVisibility(GONE);
        } else if (Checks.stringsEqualIgnoreCase(visibilityMode, "GONE")) {
            setValue(null, null);
            setVisibility(GONE);
        }
    }


    /**
     * Adds a new row at the end holding a copy of the row at index, minus the excluded fields, and
     * then renumbers all rows. If there is no answer list, or the row is empty or not a map, a
     * "can't add empty field" toast is shown instead.
     */
    @Override
    public void expandAt(int index) {
        Object copiedAnswer = getCopiedRowAnswer(index);
        ArrayList<Object> copiedAnswerList = (ArrayList<Object>) copiedAnswer;
        if (Checks.hasItems(copiedAnswerList)) {
            if (copiedAnswerList.size() > 0 && Checks.isNotNull(copiedAnswerList.get(index)) && copiedAnswerList.get(index) instanceof HashMap) {
                // The row map is cloned again, so the new row does not share its map with the
                // copied list.
                HashMap<String, Object> copiedItem = (HashMap<String, Object>) ((HashMap<String, Object>) copiedAnswerList.get(index)).clone();
                if (copiedItem.isEmpty()) {
                    parentFieldFragment.showToastRes(R.string.cant_add_empty_field);
                    return;
                }
                addFormField(copiedItem, copiedItem, formFields.size());
                updateCompositeKeys(modelSchemaProperty.getFieldCompositeKey(), formFields);
            } else {
                parentFieldFragment.showToastRes(R.string.cant_add_empty_field);
            }
        } else {
            parentFieldFragment.showToastRes(R.string.cant_add_empty_field);
        }
    }

    /**
     * A row counts as expanded in READ mode, when it is the selected accordion row, or whenever
     * the layout is not 'accordian'. So in EDIT mode with the accordion layout and selected index
     * 2, only row 2 is expanded.
     */
    @Override
    public boolean isExpandedAt(int index) {
        return (renderMode.equalsIgnoreCase("READ") || (this.selectedAccordionIndex == index) || !"accordian".equalsIgnoreCase(this.modelSchemaProperty.getLayout()));
    }

    /**
     * The accordion collapse callback deletes the row at index, and removeItem keeps at least one
     * row.
     */
    @Override
    public void collapseAt(int index) {
        removeItem(index);
    }

    /**
     * The collapse-all callback switches edit mode for every row instead of collapsing anything.
     */
    @Override
    public void collapseAll() {
        toggleEditMode();
    }

    @Override
    public Integer getAccordianExpandedIndex() {
        return this.selectedAccordionIndex;
    }

    /**
     * Rebuilds rows from the current value. An empty list leaves one blank row, and a non-empty
     * list fills rows through setItemValues. A null or non-list value clears everything and shows
     * one blank row together with the array title.
     */
    @Override
    public void updateFormFieldInEditMode() {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "updateFormFieldInEditMode");
        if (rootView != null) {
            if (getValue() != null && getValue() instanceof ArrayList) {
                ArrayList<Object> arrayList = (ArrayList<Object>) getValue();
                if (arrayList.isEmpty()) {
                    formFields.clear();
                    rowContainer.removeAllViews();
                    // An empty list is shown as a single blank row at position 0.
                    addFormFieldAndNotifyView(null, null, 0);
                    return;
                }

                if (arrayList.size() > 0) {
                    formFields.clear();
                }

                if (formFields.size() > 0) {
                    addLastFormField((ArrayList<Object>) getValue(), (ArrayList<Object>) getDisplayValue());
                } else {
                    setItemValues((ArrayList<Object>) getValue(), (ArrayList<Object>) getDisplayValue());
                }


            } else {
                ModelFormAnswer answer = null;
                Object answerObject = null;
                if (Checks.isNotNull(parentFieldFragment) && Checks.isNotNull(parentFieldFragment.getParentFormFragment())) {
                    answer = parentFieldFragment.getParentFormFragment().getAnswer();
                    if (Checks.isNotNull(answer)) {
                        answerObject = answer.getAnswer();
                    }

                }
                formFields.clear();
                rowContainer.removeAllViews();

                // A missing or non-list value is shown the same way, plus the array's title block
                // for section arrays.
                addFormFieldAndNotifyView(null, null, 0);
                setTitleForFirstArraySectionFormField(0);

            }
        }
    }

    /**
     * Shows the array's own title block above the rows when the items are sections whose type is
     * not 'array'. For any other item kind the title, hint and mandatory icon are hidden, since
     * common rows show their own on the first row. index only feeds the per-index property used
     * for the type check and the title styling.
     */
    private void setTitleForFirstArraySectionFormField(int index) {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "setTitleForFirstArraySectionFormField " + index);
        ModelSchemaProperty iteratingModelSchemaProperty = null;
        iteratingModelSchemaProperty = ArrayFormField.createFieldModelSchemaProperty(this.modelSchemaProperty, index, true);

        if (iteratingModelSchemaProperty.getDescription().equals("section") && Checks.stringsDiffer(iteratingModelSchemaProperty.getType(), "array")) {
            String value = "";
            if (Checks.isNotEmpty(this.modelSchemaProperty.getLocalisedTitle())) {
                value = this.modelSchemaProperty.getLocalisedTitle();
            }
            CharSequence content = null;

            content = buildTitleText(value, iteratingModelSchemaProperty);

            if (fieldDisplayConfiguration != null) {
                titleConfiguration = fieldDisplayConfiguration.getTitleConfiguration();
            }
            if (fieldDisplayConfiguration != null) {
                descriptionConfiguration = fieldDisplayConfiguration.getDescriptionConfiguration();
            }
            // A title text configuration replaces the span-styled text from buildTitleText with
            // styling built from the raw title.
            if (titleConfiguration != null && titleConfiguration.getTextConfiguration() != null) {
                content = FormFieldUtils.buildStyledText(titleView, value, titleConfiguration.getTextConfiguration());
            }
            titleView.setText(content);
            // With a display configuration, the title block is shown only if there is a title
            // configuration; without a display configuration it is always shown.
            if (fieldDisplayConfiguration != null) {
                titleMandatoryLayout.setVisibility(titleConfiguration == null ? GONE : VISIBLE);
            } else {
                titleMandatoryLayout.setVisibility(VISIBLE);
            }

            // The hint is converted from HTML to text and wrapped in parentheses, so '<b>kg</b>'
            // is shown as '(kg)'.
            if (Checks.isNotEmpty(this.modelSchemaProperty.getLocalisedHint())) {
                hintView.setText("(" + Html.fromHtml(this.modelSchemaProperty.getLocalisedHint()) + ")");
                if (descriptionConfiguration != null && descriptionConfiguration.getTextConfiguration() != null) {
                    CharSequence localizedHintText = FormFieldUtils.buildStyledText(hintView, "(" + Html.fromHtml(this.modelSchemaProperty.getLocalisedHint()) + ")", descriptionConfiguration.getTextConfiguration());
                    hintView.setText(localizedHintText);
                }

                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(GONE);
            }
            hintView.setClickable(true);
            hintView.setMovementMethod(LinkMovementMethod.getInstance());
            // Only an explicit TRUE shows the mandatory icon; null counts as not required.
            if (Boolean.TRUE.equals(this.modelSchemaProperty.isRequiredField())) {
                this.mandatoryIcon.setVisibility(VISIBLE);
            } else {
                this.mandatoryIcon.setVisibility(View.GONE);
            }
        } else {
            titleMandatoryLayout.setVisibility(View.GONE);
            hintView.setVisibility(GONE);
            this.mandatoryIcon.setVisibility(View.GONE);
        }


    }

    /**
     * Clears the row's value, removes the row and its view, then renumbers the rows that remain.
     * When it was the only row, a blank row is added back at the same position, so the field
     * always keeps at least one row. Otherwise the add-row button is re-checked, because the count
     * may have dropped below maxRows.
     */
    private void removeItem(int itemIndex) {
        if (formFields.size() == 1) {
            clearItemValue(itemIndex);
            formFields.remove(itemIndex);
            rowContainer.removeViewAt(itemIndex);
            addFormField(null, null, itemIndex);
            updateCompositeKeys(this.modelSchemaProperty.getFieldCompositeKey(), formFields);
        } else {
            clearItemValue(itemIndex);
            formFields.remove(itemIndex);
            rowContainer.removeViewAt(itemIndex);
            updateAddRowVisibility();
            updateCompositeKeys(this.modelSchemaProperty.getFieldCompositeKey(), formFields);
        }
    }

    /**
     * Brings rows in line with an answer list. With fewer rows than answers, the container is
     * emptied and one row is added for each answer. Otherwise existing rows receive the new values
     * in place, and any missing position gets a new row. The first added row also sets the array's
     * title block.
     */
    private void setItemValues(ArrayList<Object> answerMap, ArrayList<Object> displayAnswerMap) {
        int fieldCount = formFields.size();
        int answerCount = answerMap.size();
        if (fieldCount < answerCount) {
            rowContainer.removeAllViews();
            for (int count = 0; count < answerMap.size(); count++) {
                if (count == 0) {
                    this.setTitleForFirstArraySectionFormField(count);
                }
                // Display values are optional: a missing or shorter display list gives null for
                // that row. Answers [a, b] with display values [A] pair a with A and b with null.
                Object displayValue = Checks.hasItems(displayAnswerMap) && displayAnswerMap.size() > count ? displayAnswerMap.get(count) : null;
                addFormField(answerMap.get(count), displayValue, count);
            }
        } else {
            if (formFields.size() > answerMap.size()) {
                formFields.clear();
                formFields.addAll(formFields.subList(0, answerMap.size()));
            }

            for (int count = 0; count < answerMap.size(); count++) {
                Object displayValue = Checks.hasItems(displayAnswerMap) && displayAnswerMap.size() > count ? displayAnswerMap.get(count) : null;
                if (isValidIndex(count)) {
                    formFields.get(count).setValue(answerMap.get(count), displayValue);
                } else {
                    if (count == 0) {
                        this.setTitleForFirstArraySectionFormField(count);
                    }
                    addFormField(answerMap.get(count), displayValue, count);
                }
            }
        }
    }

    /**
     * Rebuilds rows for read-only display from copies of the answer and display lists, so removing
     * nulls leaves the caller's lists as they were. Rows and views are cleared first, and null
     * answers are dropped before any row is created.
     */
    private void setItemValuesReadOnly(ArrayList<Object> answerMap, ArrayList<Object> displayAnswerMap) {

        ArrayList<Object> copiedAnswerMap = new ArrayList<>(answerMap);
        ArrayList<Object> copiedDisplayAnswerMap = new ArrayList<>();
        if (Checks.hasItems(displayAnswerMap)) {
            copiedDisplayAnswerMap = new ArrayList<>(displayAnswerMap);
        }


        formFields.clear();
        rowContainer.removeAllViews();

        // Every null answer is dropped together with the display value at the same position.
        for (int i = copiedAnswerMap.size() - 1; i >= 0; i--) {
            // Walking from the end keeps the positions still to be checked valid after each
            // removal. For [a, null, c] with display values [A, B, C], the result is [a, c] and
            // [A, C].
            if (copiedAnswerMap.get(i) == null) {
                copiedAnswerMap.remove(i);
                if (copiedDisplayAnswerMap.size() > i) {
                    copiedDisplayAnswerMap.remove(i);
                }
            }
        }

        // A read-only parent rebuilds every row, and the first row also sets the array's title
        // block.
        if (parentFieldFragment.isReadOnly()) {
            rowContainer.removeAllViews();
            for (int count = 0; count < copiedAnswerMap.size(); count++) {
                if (count == 0) {
                    this.setTitleForFirstArraySectionFormField(count);
                }
                Object value = copiedAnswerMap.get(count);
                Object displayValue = null;
                // A non-empty display list is read at the same position, so it must be at least as
                // long as the filtered answer list.
                if (Checks.hasItems(copiedDisplayAnswerMap))
                    displayValue = copiedDisplayAnswerMap.get(count);
                addFormField(value, displayValue, count);
            }

        } else {
            if (formFields.size() > copiedAnswerMap.size()) {
                formFields.clear();
                formFields.addAll(formFields.subList(0, copiedAnswerMap.size()));
            }

            for (int count = 0; count < copiedAnswerMap.size(); count++) {
                Object value = copiedAnswerMap.get(count);
                Object displayValue = null;
                if (isValidIndex(count)) {
                    if (Checks.hasItems(copiedDisplayAnswerMap))
                        displayValue = copiedDisplayAnswerMap.get(count);
                    BaseFormField formField = formFields.get(count);
                    formField.setValue(value, displayValue);
                } else {
                    if (count == 0) {
                        this.setTitleForFirstArraySectionFormField(count);
                    }
                    if (Checks.hasItems(copiedDisplayAnswerMap))
                        displayValue = copiedDisplayAnswerMap.get(count);
                    addFormField(value, displayValue, count);
                }
            }

        }
    }

    /**
     * Clears one row's value through setValue with a third argument of true. itemIndex must lie
     * inside formFields.
     */
    private void clearItemValue(int itemIndex) {
        BaseFormField formField = formFields.get(itemIndex);
        formField.setValue(null, null, true);


    }

    /**
     * Rebuilds rows read-only from the current value. A null value is treated as an empty list,
     * which leaves no rows, and a read-only parent then gets one blank row. Exceptions from the
     * rebuild, such as a value that is not an ArrayList, are printed, and the rows stay as the
     * rebuild left them.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "updateFormFieldInReadOnlyMode");
        if (rootView != null) {
            if (getValue() != null) {
                try {
                    setItemValuesReadOnly((ArrayList<Object>) getValue(), (ArrayList<Object>) getDisplayValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    ArrayList<Object> arrayList = new ArrayList<>();
                    setItemValuesReadOnly(arrayList, arrayList);
                    if (parentFieldFragment.isReadOnly()) {
                        addFormFieldAndNotifyView(null, null, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Read-only mode hides the add-row and add-data buttons. Edit mode shows the add-row button,
     * and shows add-data only when a form report configuration exists, wiring it to open the
     * report. Edit mode also turns an empty list value into null, both here and in the form's
     * answer and localised answer maps.
     */
    @Override
    public void renderWithRespectToMode(boolean isInReadOnlyMode) {
        if (isInReadOnlyMode) {
            addRowLayout.setVisibility(View.GONE);
            addDataLayout.setVisibility(View.GONE);
        } else {
            addRowLayout.setVisibility(View.VISIBLE);
            addDataLayout.setVisibility((Checks.isNotNull(modelSchemaProperty.getFormReportConfiguration())) ? VISIBLE : GONE);
            if (Checks.isNotNull(modelSchemaProperty.getFormReportConfiguration())) {
                addDataLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a report id only a toast is shown. Otherwise the node is looked
                        // up by id, and when the repository has none a bare node is built with
                        // that id and the form's company id. Display mode 'select' opens the
                        // master card with search turned on. Mode 'view' navigates to the node,
                        // and any other mode shows a configuration-not-found toast.
                        if (modelSchemaProperty.getFormReportConfiguration().getReportId() == null) {
                            parentFieldFragment.showToastRes(R.string.text_report_id_not_found);
                        } else {
                            NavigationNode reportNode = AppContainer.Companion.getInstance().getNavigationNodeRepository().findByNodeId(modelSchemaProperty.getFormReportConfiguration().getReportId());

                            if (Checks.isNull(reportNode)) {
                                reportNode = new NavigationNode();
                                if (Checks.isNotNull(ArrayFormField.this.parentFieldFragment.getParentFormFragment().getForm())) {
                                    ModelForm form = ArrayFormField.this.parentFieldFragment.getParentFormFragment().getForm();
                                    if (Checks.isNotNull(form.getCompanyId())) {
                                        reportNode.setCompanyId(form.getCompanyId());
                                    }
                                }
                                reportNode.setNodeId(modelSchemaProperty.getFormReportConfiguration().getReportId());
                            }

                            if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("select")) {
                                boolean search = true;
                                parentFieldFragment.openMasterCard(modelSchemaProperty, reportNode, search);
                            } else if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("view")) {
                                if (reportNode != null) {
                                    parentFieldFragment.navigateTo(reportNode);
                                } else {
                                    parentFieldFragment.showToastRes(R.string.text_report_not_found);
                                }
                            } else {
                                parentFieldFragment.showToastRes(R.string.text_form_report_configuration_not_found);
                            }
                        }
                    }
                });
            }

            // An empty list is stored as null, so an empty array is saved as no answer. Both the
            // raw answer and the localised answer for the current language are updated, which
            // requires the parent form's answer and localised answer to exist.
            if (getValue() != null && getValue() instanceof List && Checks.isEmptyList((List) getValue())) {
                value = null;
                FormFragment.putAnswerValue(modelSchemaProperty.getFieldCompositeKey(), null, (HashMap) parentFieldFragment.getParentFormFragment().getAnswer().getAnswer(), false);
                FormFragment.putAnswerValue(modelSchemaProperty.getFieldCompositeKey(), null, (HashMap) parentFieldFragment.getParentFormFragment().getAnswer().getLocalisedAnswer().get(LocaleUtils.getLanguageName()), false);
            }
        }
    }

    /**
     * Sets the button's visibility directly; unlike updateAddRowVisibility, it does not look at
     * maxRows or the render mode.
     */
    @Override
    public void setAddRowLinearLayoutVisibility(boolean isGone) {
        if (isGone) {
            addRowLayout.setVisibility(View.GONE);
        } else {
            addRowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty display list is stored as null. Anything else, including null or a non-list value,
     * is stored as given.
     */
    @Override
    public void setDisplayValue(Object answer, Object displayAnswer) {
        if (displayAnswer instanceof ArrayList && Checks.isEmptyList((ArrayList<?>) displayAnswer)) {
            displayValue = null;
        } else {
            this.displayValue = displayAnswer;
        }
    }

    /**
     * Changes the selected row only in the 'accordian' layout, only when the index actually
     * differs, and only when the current selection is not -1. In edit mode the previously selected
     * section is force-collapsed; in READ mode only the index moves. For example, moving from row
     * 0 to row 2 in edit mode collapses row 0.
     */
    @Override
    public void setSelectedAccordionIndex(int index) {
        if (selectedAccordionIndex != -1 && selectedAccordionIndex != index) {
            if (modelSchemaProperty != null && "accordian".equalsIgnoreCase(modelSchemaProperty.getLayout())) {
                int prevIndex = this.selectedAccordionIndex;
                this.selectedAccordionIndex = index;
                if (renderMode.equalsIgnoreCase("READ")) {
                } else {
                    this.collapseSection(prevIndex);
                }
            }
        }
    }

    /**
     * Force-collapses the row at index when the rows are sections, judged by the first row.
     * Out-of-range indexes are ignored, and the row at index is expected to be a SectionFormField
     * like the first row.
     */
    public void collapseSection(int index) {
        Logger.debug("ZXZXZX ArrayForm Field " + modelSchemaProperty.getFieldCompositeKey(), "collapseSection " + index);
        if (Checks.hasItems(this.formFields)) {
            BaseFormField tempField = this.formFields.get(0);
            if (tempField instanceof SectionFormField && index >= 0 && index < formFields.size()) {
                SectionFormField sectionFormField = (SectionFormField) formFields.get(index);
                sectionFormField.forceCollapse();
            }
        }
    }

    /**
     * Only toggles the icon; setMandatory keeps the schema's required list in step.
     */
    public void setMandatoryIconVisibility(boolean state) {
        if (state) {
            this.mandatoryIcon.setVisibility(View.VISIBLE);
        } else {
            this.mandatoryIcon.setVisibility(GONE);
        }
    }
}

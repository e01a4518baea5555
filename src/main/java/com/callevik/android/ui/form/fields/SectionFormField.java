/*
 * Renders a schema section, either an object or an array row, as a block inside a form: a styled
 * header with title, hint, row count and option menu, plus a container into which the owning
 * FormFragment renders the child fields. commonInitializer inflates and binds the views, seeds
 * default answers for the children, builds the option menu and styles the header;
 * renderWithRespectToMode then chooses expanded, collapsed, accordion or tap-to-open display from
 * the schema layout and the fragment's read mode. Expanding asks the fragment to render the
 * children through a ProgressCallback and reveals the container on completion; collapsing hides
 * the container and removes the child views, so the children are rendered again on the next
 * expand. The expanded flag, the shared font color and the lazily built popup menu carry state
 * between these steps. A static helper also validates array rows against minimum-row and mandatory
 * rules.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.events.ValidationResult;

import app.form.FormFragment;
import app.formfields.DialogBuilder;
import app.formfields.FormFieldUtils;
import app.util3.ChatTextUtils;
import app.util3.UiUtils;

import api.StringCallback;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.R;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.RowHeaderDisplayConfiguration;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormPresenter;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.android.validators.form.FormValidator;

import logging.Logger;
import com.callevik.android.widgets.SpannableBuilder;
import spans.CustomTypefaceSpan;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.liquidplayer.javascript.JSValue;

import static app.formfields.FormFieldUtils.applyBackground;
import static app.formfields.FormFieldUtils.applyMargin;
import static app.formfields.FormFieldUtils.buildStyledText;
import static app.util.Checks.hasItems;
import static app.util.Checks.intsDiffer;
import static app.util.Checks.isEmptyList;
import static app.util.Checks.isNotEmpty;
import static app.util.Checks.isNotNull;
import static app.util.Checks.isNull;
import static app.util.Checks.isTrue;
import static app.util.Checks.listsEqual;
import static app.util.Checks.mapsEqual;
import static app.util.Checks.not;
import static app.util.Checks.stringsEqualIgnoreCase;

public class SectionFormField extends BaseFormField {
    /**
     * Row index that counts as the first row of an array; bindSectionView gives that row an 8dp
     * top margin instead of 5dp.
     */
    private final int defaultIndex = 0;
    public LinearLayout sectionContainer;
    public RelativeLayout syncContainer;
    private FormFragment childFormFragment;
    /**
     * toggleSection reads this flag as "closed": true means the next toggle loads and shows the
     * children, false means it hides them. collapseSection sets it to true, and an expand through
     * toggleSection sets it back to false.
     */
    private boolean expanded = false;
    /**
     * Dot count of the composite key, set during edit-mode rendering; zero marks a top-level
     * section.
     */
    private int nestingDepth = 0;
    /**
     * Composite key without its last dotted segment, for example "a.b" for "a.b.c". It is filled
     * only for nested keys.
     */
    private String parentKey = "";
    private boolean loaded = false;
    private TextView syncTextView;
    private TextView subTextView;
    private TextView prefixTextView;
    private TextView suffixTextView;
    private TextView titleTextView;
    private TextView rowCountView;
    private LinearLayout rowTitleLayout;
    private ConstraintLayout titleHeadingLayout;
    public ConstraintLayout fieldContainer;
    private TextView tapToSeeText;
    private RelativeLayout tapToSeeLayout;
    private TextView hintTextView;
    private ImageView expandCollapseIcon;
    private ImageView optionIcon;
    private PopupMenu optionMenu;
    private TextView mandatoryIcon;
    private TextView validationMessageView;
    private TextView retryTextView;
    private ImageView removeArrayIcon;
    private RelativeLayout errorView;
    /**
     * Set to true by showValidationError when an error is shown; createChildForm passes it to a
     * new child form as its master-sync-started flag.
     */
    private boolean errorPresent = false;
    private View verticalLine;
    private ImageView checkIcon;
    private ImageView enterSignIcon;
    private ProgressBar progressBar;
    private MenuItem copyMenuItem;
    private MenuItem clearMenuItem;
    private MenuItem editMenuItem;
    private MenuItem evalMenuItem;
    private MenuItem copyDataMenuItem;
    private MenuItem deleteMenuItem;
    private View linkedFormField;
    /**
     * bindSectionView picks these display configurations. Which ones are filled decides the
     * styling path in setupTitle, setupHintText and setupBackgroundColors, and each stays null
     * when the schema supplies none.
     */
    private ContainerConfiguration fieldContainerConfig = null;
    private ContainerConfiguration titleConfig = null;
    private ContainerConfiguration descriptionConfig = null;
    private RowHeaderDisplayConfiguration rowHeaderConfig = null;
    private TitleDisplayConfiguration titleDisplayConfig = null;
    /**
     * Container height saved just before collapsing; the parent's scroll position is moved back by
     * this amount.
     */
    private int measuredHeight;
    /**
     * One tint shared by the title text, the arrow icon, the option icon and the row-count pill.
     * It comes from configuration or from the yellow/green defaults.
     */
    private int fontColor;

    public SectionFormField(ModelSchemaProperty modelSchemaProperty, Object defaultValue, Object displayValue, String renderMode, FormFragment parentFieldFragment, Context context, AccordionFormFieldListener arrayFormFieldInterface) {
        super(modelSchemaProperty, defaultValue, displayValue, renderMode, parentFieldFragment, context, arrayFormFieldInterface);
    }

    /**
     * Counts '.' characters, which gives the nesting depth of a composite key: for example, 2 for
     * "a.b.c".
     */
    private static int countDots(String key) {
        int totalDotCount = 0;

        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) == '.') {
                totalDotCount++;
            }
        }
        return totalDotCount;
    }

    /**
     * Drops the last dotted segment, so "a.b.c" becomes "a.b". The key must contain a dot, because
     * with none lastIndexOf returns -1 and substring throws; the only caller checks the dot count
     * first.
     */
    private String parentKeyOf(String key) {
        int lastDotIndex = key.lastIndexOf(".");
        return key.substring(0, lastDotIndex);
    }

    /**
     * Validates one array row. The minimum-row rule fires only when the list is non-empty, shorter
     * than minRows, and rowIndex is its last index. With minRows 3 and two rows, row 1 gets "Add
     * minimum 3 rows", while row 0 goes on to the normal checks. Otherwise, an answer that is a
     * non-empty map or list is checked by the form validator. An absent or empty answer fails only
     * if the field resolves to mandatory; if it does not, the validator still runs.
     */
    public static ValidationObject validateArrayField(ModelSchemaProperty schemaProperty, FormValidator formValidator, FormView formView, int rowIndex, ArrayList arrayList, org.liquidplayer.javascript.JSContext ctx) {
        ValidationObject validationObject = new ValidationObject(true, false, null);
        boolean isMandatory = false;
        if (isNotNull(schemaProperty.getMinRows()) && hasItems(arrayList) && schemaProperty.getMinRows() > arrayList.size()
                && (arrayList.size() - 1) == rowIndex) {
            validationObject.setValid(false);
            validationObject.setValidationStatus("Add minimum " + schemaProperty.getMinRows() + " rows");
        } else {
            boolean isEmpty = true;
            // Looks up the field's own answer by composite key in the whole form answer map.
            Object answerValue = FormFragment.getAnswerValue(schemaProperty.getFieldCompositeKey(), (HashMap<String, Object>) formView.getAnswer().getAnswer());
            if (isNotNull(answerValue)) {
                if (answerValue instanceof HashMap) {
                    isEmpty = SubmitFormPresenter.isMapEmpty((HashMap<String, Object>) answerValue);
                } else if (answerValue instanceof ArrayList) {
                    isEmpty = isEmptyList((List) answerValue);
                }
            }
            // A non-null answer that is neither a map nor a list keeps isEmpty true, so it takes
            // the mandatory branch.
            if (answerValue != null && !isEmpty) {
                validationObject = formValidator.validateForm(schemaProperty, formView).getValidation();
            } else {
                // Mandatory is resolved in rising priority: first the schema's required flag, then
                // the access matrix's explicit value, then the predicates evaluated against the
                // JavaScript context. Each step receives the previous result and may replace it.
                if (schemaProperty.isRequiredField() != null && schemaProperty.isRequiredField()) {
                    isMandatory = schemaProperty.isRequiredField();
                }
                if (schemaProperty.getAccessMatrix() != null && schemaProperty.getAccessMatrix().isMandatory() != null) {
                    isMandatory = schemaProperty.getAccessMatrix().isMandatory();
                }
                if (hasItems(schemaProperty.getPredicates())) {
                    isMandatory = FormValidator.applyAccessMatrix(schemaProperty, ctx, isMandatory);
                }
                if (isMandatory) {
                    validationObject.setValid(false);
                    validationObject.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_field_mandatory));
                } else {
                    validationObject = formValidator.validateForm(schemaProperty, formView).getValidation();
                }
            }
        }
        return validationObject;
    }

    // Toggles the section when its header is tapped
    private void setupHeaderClick() {
        // setupTapToSeeView later removes this listener for sections opened on a new page, so only
        // the tap-to-see area responds there.
        titleHeadingLayout.setOnClickListener(v -> toggleSection());
    }

    /**
     * Returns true for every matrix, so applyAccessMatrix checks only that the new matrix is
     * non-null.
     */
    private boolean isMatrixApplicable(AccessMatrix accessMatrix) {
        return true;
    }

    private void setDefaultTitleColor(boolean isOuterSection) {
        // Top-level sections get Yellow700 and nested ones Green700; setupDefaultTitle may replace
        // this with a configured color.
        setFontColor(isOuterSection ? getResources().getColor(R.color.Yellow700) : getResources().getColor(R.color.Green700));
    }

    private void setNewPageLayoutContainerBackgroundColor(boolean isOuterSection) {
        tapToSeeLayout.setBackgroundColor(ContextCompat.getColor(ApplicationFile.getInstance(),
                isOuterSection ? R.color.SectionYellowBackground : R.color.SectionGreenBackground));
    }

    private void setRowWiseCountBackground(Drawable background) {
        rowCountView.setBackground(background);
    }

    private void setSectionContainerBackgroundColor(boolean isOuterSection) {
        fieldContainer.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),
                isOuterSection ? R.drawable.section_background : R.drawable.green_section_background));
    }

    /**
     * mutate() gives this view its own drawable state, so the color filter does not tint other
     * views that share the same drawable resource.
     */
    private void setUpOptionMenuIconColor(int fontColor) {
        Drawable drawable = optionIcon.getDrawable();

        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Reveals a row after toggleSection has rendered its children. The view is measured, set to
     * height 0 and made visible; on each frame the animation then sets WRAP_CONTENT and hides the
     * progress bar. Because interpolatedTime is ignored, the row takes its full height on the
     * first frame. After the animation starts, the presenter runs the predicate form logic for
     * this section against the parent form's answer map.
     */
    private void animateRowExpand(View v) {
        v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean willChangeBounds() {
                // Returning false tells the animation framework that the animation does not change
                // the view's bounds; the height change comes from requestLayout instead.
                return false;
            }
        };

        // Set the layout height to zero before starting the animation
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        // Start the animation
        v.startAnimation(a);
        parentFieldFragment.presenter.applyPredicateFormLogic(getModelSchemaProperty(), getModelSchemaProperty(), false, (HashMap) parentFieldFragment.getParentFormFragment().getAnswer().getAnswer());
    }

    private boolean isErrorPresent() {
        return errorPresent;
    }

    /**
     * A section is outer when FormFragment does not treat its composite key as nested. Outer
     * sections use the yellow palette and nested ones use green.
     */
    private boolean isOuterSection(ModelSchemaProperty modelSchemaProperty) {
        return not(FormFragment.isNestedKey(modelSchemaProperty.getFieldCompositeKey()));
    }

    // Helper to add all the properties to the section
    void loadSectionChildren(ModelSchemaProperty parentSectionModel, LinearLayout container, FormFragment.ProgressCallback callback) {
        // The owning fragment does the rendering and reports through callback; every expand path
        // relies on onComplete to reveal the container.
        parentFieldFragment.renderSchema(parentSectionModel, container, renderMode, callback);
    }

    /**
     * Exposed for ShowAnimation, which hides this bar while revealing the container.
     */
    ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Returns the number right after the first '#', stopping at the next '.'. So "list#2.name"
     * gives 2, "a.list#4" gives 4, and a key without '#' leaves parts[1] null and gives -1.
     */
    private int parseRowIndex(String key) {
        String[] parts = new String[2];
        if (key.contains("#")) {
            parts = key.split("#");
        }
        if (parts[1] != null && !parts[1].equals("")) {
            if (parts[1].contains(".")) {
                String indexString = parts[1].split("\\.")[0];
                return Integer.parseInt(indexString);
            } else {
                return Integer.parseInt(parts[1]);
            }
        }
        return -1;
    }

    /**
     * Seeds answers before any child is rendered. For each child named in the section's order, it
     * sets the child's field name and composite key (parent key plus "." plus name, so "address"
     * and "city" give "address.city"). It also copies the child's access-matrix default into the
     * parent form's answer map, but only when no answer exists yet. Each child runs in its own try
     * block, so one failing child does not stop the rest.
     */
    private void initChildAnswers(ModelSchemaProperty parentSectionModel) {
        // The double negation reduces to isReadMode(), so in read mode no keys or defaults are
        // written.
        if (!(not(parentFieldFragment.isReadMode())))
            return;

        for (String propertyName : parentSectionModel.getOrder()) {
            // Names that are empty, missing from the properties map, or mapped to null are
            // skipped.
            if (isNotEmpty(propertyName) && parentSectionModel.getProperties() != null && parentSectionModel.getProperties().containsKey(propertyName) && parentSectionModel.getProperties().get(propertyName) != null) {

                try {
                    ModelSchemaProperty childModel = parentSectionModel.getProperties().get(propertyName);
                    childModel.setFieldName(propertyName);

                    String newCompositeKey;

                    newCompositeKey = parentSectionModel.getFieldCompositeKey() + ".";
                    newCompositeKey += childModel.getFieldName();
                    childModel.setFieldCompositeKey(newCompositeKey);

                    // Get existing answer value (not null = use it, null = check matrix for default)
                    Object existingAnswer = FormFragment.getAnswerValue(
                            childModel.getFieldCompositeKey(),
                            (HashMap<String, Object>) parentFieldFragment.getParentFormFragment().getAnswer().getAnswer()
                    );

                    // Check if childModel's matrix contains a default answer
                    AccessMatrix childAccessMatrix = childModel.getAccessMatrix();
                    if (childAccessMatrix != null && childAccessMatrix.getAnswer() != null
                            && isNotNull(parentFieldFragment.getParentFormFragment())) {

                        // ONLY set if existingAnswer is null (don't override existing data)
                        if (existingAnswer == null) {
                            Object d = childAccessMatrix.getAnswer();
                            // Save the defaults to answer map
                            HashMap<String, Object> answerMap = (HashMap<String, Object>) parentFieldFragment.getParentFormFragment().getAnswer().getAnswer();
                            FormFragment.putAnswerValue(childModel.getFieldCompositeKey(), d, answerMap, false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the right-pointing arrow tinted with the current font color; mutate() keeps the tint
     * from reaching other users of the same drawable.
     */
    private void showCollapsedArrow() {
        expandCollapseIcon.setImageResource(R.drawable.ic_arrow_right_white_24dp);
        Drawable drawable = expandCollapseIcon.getDrawable();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getFontColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.Yellow700), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Applies an access matrix in a fixed order: visibility, default answer, mandatory, then
     * read-only. Each part is applied only when the new matrix sets it. The previous matrix is
     * consulted only to skip re-applying a read-only state that has not changed.
     */
    @Override
    public void applyAccessMatrix(AccessMatrix accessMatrix, AccessMatrix newAccessMatrix) {
        if (isNotNull(newAccessMatrix) && isMatrixApplicable(newAccessMatrix)) {
            if (isNotEmpty(newAccessMatrix.getVisibility())) {
                applyVisibility(newAccessMatrix.getVisibility());
            }
            if (isNotNull(newAccessMatrix.getAnswer())) {
                applyDefaultAnswer(newAccessMatrix.getAnswer());
            }
            if (isNotNull(newAccessMatrix.isMandatory())) {
                applyMandatory(newAccessMatrix.isMandatory());
            }
            // Only re-apply read-only when it differs from the previous matrix
            if (isNotNull(newAccessMatrix.isReadOnly()) && (isNull(accessMatrix) || isNull(accessMatrix.isReadOnly())
                    || accessMatrix.isReadOnly() != newAccessMatrix.isReadOnly())) {
                applyReadOnly(newAccessMatrix.isReadOnly());
            }
        }
    }

    /**
     * Treats d as this section's value: sets it on the view, writes it into the form's answers
     * under the composite key, and clears the localised answer for that key. A null d is ignored,
     * so a matrix cannot clear the value through this path.
     */
    public void applyDefaultAnswer(Object d) {
        if (isNotNull(d)) {
            this.setValue(d, null);
            getParentFieldFragment().putAnswerValueOnForm(modelSchemaProperty.getFieldCompositeKey(), d, false);
            getParentFieldFragment().putLocalisedAnswerValue(modelSchemaProperty.getFieldCompositeKey(), null, false);
        }
    }

    /**
     * Keeps the mandatory icon and the schema's required list in step. Membership is by field
     * name, not composite key, and no duplicate is added. Without a schema, only the icon changes.
     */
    public void applyMandatory(boolean isMandatory) {
        if (isMandatory) {
            setMandatoryIconVisibility(true);
            if (isNull(getParentFieldFragment().getSchema())) {
                return;
            }
            // Make sure we have a valid `required` List
            if (isNull(getParentFieldFragment().getSchema().getRequired())) {
                getParentFieldFragment().getSchema().setRequired(new ArrayList<>());
            }

            // Add this field to required if it isn't already there
            if (not(getParentFieldFragment().getSchema().getRequired().contains(modelSchemaProperty.getFieldName()))) {
                getParentFieldFragment().getSchema().getRequired().add(modelSchemaProperty.getFieldName());
            }
        } else {
            setMandatoryIconVisibility(false);
            if (isNull(getParentFieldFragment().getSchema())) {
                return;
            }
            // Make sure we have a valid `required` List
            if (isEmptyList(getParentFieldFragment().getSchema().getRequired())) {
                getParentFieldFragment().getSchema().setRequired(new ArrayList<>());
            } else {
                // Remove this field from required if it is there
                if (isTrue(getParentFieldFragment().getSchema().getRequired().contains(modelSchemaProperty.getFieldName()))) {
                    getParentFieldFragment().getSchema().getRequired().remove(modelSchemaProperty.getFieldName());
                }
            }
        }
    }

    /**
     * Releases the child form reference once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        childFormFragment = null;
    }

    /**
     * Setting expanded to false first makes toggleSection take its hiding branch, which clears the
     * children and leaves expanded true whatever the previous state was.
     */
    public void forceCollapse() {
        expanded = false;
        toggleSection();
    }

    public void applyReadOnly(boolean isReadOnly) {
        // A read-only flag maps to render mode "READ", and any other value maps to "EDIT". Only
        // the mode string changes here; this method does not re-render anything.
        setRenderMode(isReadOnly ? "READ" : "EDIT");
    }

    /**
     * Compared case-insensitively. "INVISIBLE" takes the view out of layout with GONE but keeps
     * its value; "GONE" also clears the value; any other string leaves the view as it is.
     */
    public void applyVisibility(String visibility) {
        if (stringsEqualIgnoreCase(visibility, "VISIBLE")) {
            setVisibility(View.VISIBLE);
        } else if (stringsEqualIgnoreCase(visibility, "INVISIBLE")) {
            setVisibility(View.GONE);
        } else if (stringsEqualIgnoreCase(visibility, "GONE")) {
            this.setValue(null, null);
            setVisibility(View.GONE);
        }
    }

    /**
     * Showing the error also pushes the title down with a 12dp top margin and records
     * errorPresent. Hiding resets the margin but leaves errorPresent as it was. Any exception is
     * printed and ignored.
     */
    public void showValidationError(String validationMessage, boolean shouldShow) {
        try {
            if (shouldShow) {
                errorView.setVisibility(View.VISIBLE);
                UiUtils.setDpMargins(titleHeadingLayout, getContext(), 0, 12, 0, 0);
                setErrorPresent(true);
            } else {
                errorView.setVisibility(View.GONE);
                UiUtils.setDpMargins(titleHeadingLayout, getContext(), 0, 0, 0, 0);
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Only maps and lists can match. Two nulls match, and a single null does not. Maps use
     * mapsEqual and lists use listsEqual; any other pair, even two equal strings, counts as
     * different.
     */
    @Override
    public boolean isSameValue(Object answerValue, Object existingValue) {
        if (isNull(answerValue) && isNull(existingValue)) {
            return true;
        }

        if (isNull(answerValue)) {
            return false;
        }

        if (isNull(existingValue)) {
            return false;
        }

        boolean isSame = false;
        if (answerValue instanceof HashMap && existingValue instanceof HashMap) {
            isSame = mapsEqual((HashMap) answerValue, (HashMap) existingValue);
        } else if (answerValue instanceof ArrayList && existingValue instanceof ArrayList) {
            isSame = listsEqual((ArrayList) answerValue, (ArrayList) existingValue);
        }
        return isSame;
    }

    /**
     * Opens this section as a separate form: a new FormFragment with the same render mode is added
     * to the parent form right after the current fragment's index, and the parent form shows this
     * section's key as its title.
     */
    private void createChildForm() {
        childFormFragment = FormFragment.newInstance();
        childFormFragment.setRenderMode(getRenderMode());
        childFormFragment.setMasterSyncStarted(isErrorPresent());
        parentFieldFragment.getParentFormFragment().showTitle2(modelSchemaProperty.getFieldCompositeKey());
        WeakReference<FormFragment> ref = new WeakReference<>(childFormFragment);
        parentFieldFragment.getParentFormFragment().addProperty(modelSchemaProperty, ref.get(), parentFieldFragment.getIndex() + 1);
    }

    /**
     * Wraps the hint in parentheses after HTML parsing and colors it yellow for outer sections or
     * green for nested ones. A description text configuration then restyles the text, replacing
     * the plain version, and its background and spacing are applied. LinkMovementMethod makes
     * links inside the hint clickable.
     */
    private void setupHintText() {
        if (isNotEmpty(modelSchemaProperty.getLocalisedHint())) {
            hintTextView.setText(TextUtils.concat("(", Html.fromHtml(modelSchemaProperty.getLocalisedHint()), ")"));
            if (isOuterSection(modelSchemaProperty)) {
                hintTextView.setTextColor(getResources().getColor(R.color.Yellow700));
            } else {
                hintTextView.setTextColor(getResources().getColor(R.color.Green700));
            }
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setClickable(true);
            if (descriptionConfig != null && descriptionConfig.getTextConfiguration() != null) {
                CharSequence hintText = buildStyledText(hintTextView, "(" + Html.fromHtml(modelSchemaProperty.getLocalisedHint()) + ")", descriptionConfig.getTextConfiguration());
                hintTextView.setText(hintText);
            }
            hintTextView.setMovementMethod(LinkMovementMethod.getInstance());
            if (descriptionConfig != null) {
                applyBackground(hintTextView, descriptionConfig.getBackgroundConfiguration());
                applyMargin(hintTextView, descriptionConfig.getSpacing());
            }
        } else {
            hintTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the inline children and drops their views. It sets expanded to true, so the next
     * toggle loads them again. For sections with a master id in EDIT mode, it also hides the
     * parent's breadcrumb, wires the retry text to a schema sync, and resets the parent's
     * searchable titles and search state.
     */
    private void collapseSection() {
        expanded = true;
        tapToSeeLayout.setVisibility(View.GONE);
        sectionContainer.removeAllViews();
        sectionContainer.setVisibility(View.GONE);

        if (modelSchemaProperty.getMasterId() != null && getRenderMode().equals("EDIT")) {
            if (parentFieldFragment.getParentFormFragment() != null && parentFieldFragment.getParentFormFragment().getBreadCrumbView() != null) {
                parentFieldFragment.getParentFormFragment().getBreadCrumbView().setVisibility(View.GONE);
            }

            // Set Up Sync Click Listener
            setUpSyncClickListener(parentFieldFragment.getForm());
            parentFieldFragment.setupSearchableTitles(modelSchemaProperty);
            parentFieldFragment.clearSearchState();
        }
    }

    /**
     * Inline display without animation. If expanded is true, the container is emptied and hidden;
     * otherwise the children are rendered and the container is shown once rendering completes. The
     * tap-to-see area is always hidden here.
     */
    private void setDefaultExpandedView() {
        tapToSeeLayout.setVisibility(View.GONE);
        Logger.log("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "setDefaultExpandedView");
        if (expanded) {
            sectionContainer.removeAllViews();
            sectionContainer.setVisibility(View.GONE);
        } else {
            loadSectionChildren(modelSchemaProperty, sectionContainer, new FormFragment.ProgressCallback() {
                @Override
                public void onProgress(int percent) {

                }

                @Override
                public void onComplete() {
                    sectionContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Same as showCollapsedArrow, but with the downward arrow.
     */
    private void showExpandedArrow() {
        expandCollapseIcon.setImageResource(R.drawable.ic_expand_more_white);
        Drawable drawable = expandCollapseIcon.getDrawable();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getFontColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.Yellow700), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Used for the newPage layout in edit mode. The children are not shown inline and the header
     * no longer toggles; instead, tapping the tap-to-see area opens the section as a child form.
     * An empty map value gives an "add details" label with the enter icon, and a non-empty map
     * gives "view details" with the check icon. Any other value keeps the label from the layout.
     */
    @SuppressLint("SetTextI18n")
    private void setupTapToSeeView() {
        expandCollapseIcon.setVisibility(View.GONE);

        sectionContainer.setVisibility(View.GONE);
        sectionContainer.setPadding(0, 0, 0, 0);
        tapToSeeLayout.setVisibility(View.VISIBLE);
        titleHeadingLayout.setOnClickListener(null);
        tapToSeeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tapToSeeLayout.setEnabled(false);
                createChildForm();
                tapToSeeLayout.setEnabled(true);
            }
        });
        if (getValue() != null && getValue() instanceof HashMap) {
            HashMap<Object, Object> map = (HashMap<Object, Object>) getValue();
            if (map.size() == 0) {
                // Nothing added yet: offer to add details
                tapToSeeText.setText(R.string.add_details);
                checkIcon.setVisibility(View.GONE);
                enterSignIcon.setVisibility(View.VISIBLE);
                tapToSeeText.setTextColor(getResources().getColor(R.color.Blue600));
            } else {
                tapToSeeText.setText(R.string.view_details);
                checkIcon.setVisibility(View.VISIBLE);
                enterSignIcon.setVisibility(View.GONE);
                tapToSeeText.setTextColor(getResources().getColor(R.color.Blue600));
            }
        }
    }

    /**
     * Needs a non-null titleConfig, which holds because setupTitle calls this only in its
     * configured branch. The prefix view is shown only when every level of the prefix
     * configuration and a localised prefix text exist; otherwise its visibility is left untouched.
     */
    private void setupPrefixText() {
        if (isNotNull(titleConfig.getTextConfiguration()) && isNotNull(titleConfig.getTextConfiguration().getPrefixConfiguration()) && isNotNull(titleConfig.getTextConfiguration().getPrefixConfiguration().getTextConfiguration()) && isNotEmpty(modelSchemaProperty.getLocalisedPrefixText())) {
            prefixTextView.setVisibility(View.VISIBLE);
            ContainerConfiguration prefixConfig = titleConfig.getTextConfiguration().getPrefixConfiguration();
            applyBackground(prefixTextView, prefixConfig.getBackgroundConfiguration());
            applyMargin(prefixTextView, prefixConfig.getSpacing());
            CharSequence prefix = FormFieldUtils.buildStyledText(prefixTextView, modelSchemaProperty.getLocalisedPrefixText(), prefixConfig.getTextConfiguration());
            prefixTextView.setText(prefix);
        }
    }

    /**
     * Background precedence: the container configuration's background first, then the row-header
     * color, then the title-display color, then the palette defaults. The two display colors are
     * parsed by Color.parseColor, which throws on an unparseable string. They are applied at alpha
     * 50 out of 255, about 20% opacity, to both the container and the tap-to-see area.
     */
    private void setupBackgroundColors() {
        if (isNotNull(fieldContainerConfig) && isNotNull(fieldContainerConfig.getBackgroundConfiguration())) {
            applyBackground(fieldContainer, fieldContainerConfig.getBackgroundConfiguration());
        } else if (isNotNull(rowHeaderConfig) && isNotEmpty(rowHeaderConfig.getBackgroundColor())) {
            int bgColor = ColorUtils.setAlphaComponent(Color.parseColor(rowHeaderConfig.getBackgroundColor()), 50);
            fieldContainer.setBackgroundColor(bgColor);
            tapToSeeLayout.setBackgroundColor(bgColor);
        } else if (isNotNull(titleDisplayConfig) && isNotEmpty(titleDisplayConfig.getBackgroundColor())) {
            int bgColor = ColorUtils.setAlphaComponent(Color.parseColor(titleDisplayConfig.getBackgroundColor()), 50);
            fieldContainer.setBackgroundColor(bgColor);
            tapToSeeLayout.setBackgroundColor(bgColor);
        } else {
            setSectionContainerBackgroundColor(isOuterSection(modelSchemaProperty));
            setNewPageLayoutContainerBackgroundColor(isOuterSection(modelSchemaProperty));
        }
    }

    /**
     * With a fieldDisplayConfiguration but no title configuration, the header is hidden; otherwise
     * it is shown. A title configuration styles the title and row count through buildStyledText.
     * If it names a font color, that color becomes the shared tint, and a pill with a 20dp radius
     * at alpha 30 is drawn behind the row count. Without a title configuration, the yellow/green
     * default is set first and setupDefaultTitle may then override it.
     */
    private void setupTitle(String title, String rowCount) {
        if (fieldDisplayConfiguration != null) {
            if (titleConfig == null) {
                titleHeadingLayout.setVisibility(View.GONE);
            } else {
                titleHeadingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            titleHeadingLayout.setVisibility(View.VISIBLE);
        }

        if (titleConfig != null) {
            applyBackground(titleHeadingLayout, titleConfig.getBackgroundConfiguration());
            applyBackground(rowTitleLayout, titleConfig.getBackgroundConfiguration());
            applyMargin(rowTitleLayout, titleConfig.getSpacing());
            if (titleConfig.getSpacing() != null && titleConfig.getSpacing().getTop() != null) {
                UiUtils.setDpMargins(mandatoryIcon, getContext(), 0, titleConfig.getSpacing().getTop().intValue(), 0, 0);
            }
            if (titleConfig.getTextConfiguration() != null) {
                CharSequence titleText = buildStyledText(titleTextView, title, titleConfig.getTextConfiguration());
                titleTextView.setText(titleText);
                CharSequence rowCountText = buildStyledText(rowCountView, rowCount, titleConfig.getTextConfiguration());
                rowCountView.setText(rowCountText);
                // The row count is fixed at 14dp after styling.
                rowCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                if (titleConfig.getTextConfiguration().getFontConfiguration() != null) {
                    // Color.parseColor throws IllegalArgumentException for a color string it
                    // cannot parse.
                    int color = Color.parseColor(titleConfig.getTextConfiguration().getFontConfiguration().getFontColor());
                    GradientDrawable bg = new GradientDrawable();
                    bg.setCornerRadius(UiUtils.dpToPixels(20, getContext()));
                    bg.setColor(ColorUtils.setAlphaComponent(color, 30));
                    rowCountView.setBackground(bg);
                    setFontColor(color);
                    setExpandCollapseImageViewForSection(getFontColor());
                    setUpOptionMenuIconColor(getFontColor());
                }
            }

            setupPrefixText();
            setupSuffixText();
        } else {
            setDefaultTitleColor(isOuterSection(modelSchemaProperty));
            setupDefaultTitle(title, rowCount);
        }
    }

    /**
     * Fallback styling from the simpler display configurations: arrays read rowHeaderConfig and
     * other sections read titleDisplayConfig, and each setting replaces the "Small"/"Regular"
     * defaults only when non-empty. The title is drawn with the resolved font family and the
     * shared font color. For arrays, the row count gets either a pill in the font color at alpha
     * 30 or a drawable chosen by nesting. The header gets a bordered drawable when a background
     * color is configured.
     */
    private void setupDefaultTitle(String title, String rowCount) {
        String fontSize = "Small";
        String fontWeight = "Regular";
        String backgroundColor = "";
        if (isTrue(modelSchemaProperty.isFieldTypeArray())) {
            if (isNotNull(rowHeaderConfig)) {
                if (isNotEmpty(rowHeaderConfig.getFontSize())) {
                    fontSize = rowHeaderConfig.getFontSize();
                }
                if (isNotEmpty(rowHeaderConfig.getFontWeight())) {
                    fontWeight = rowHeaderConfig.getFontWeight();
                }
                if (isNotEmpty(rowHeaderConfig.getFontColor())) {
                    setFontColor(Color.parseColor(rowHeaderConfig.getFontColor()));
                }
                if (isNotEmpty(rowHeaderConfig.getBackgroundColor())) {
                    backgroundColor = rowHeaderConfig.getBackgroundColor();
                }
            }
        } else {
            if (isNotNull(titleDisplayConfig)) {
                if (isNotEmpty(titleDisplayConfig.getFontSize())) {
                    fontSize = titleDisplayConfig.getFontSize();
                }
                if (isNotEmpty(titleDisplayConfig.getFontWeight())) {
                    fontWeight = titleDisplayConfig.getFontWeight();
                }
                if (isNotEmpty(titleDisplayConfig.getFontColor())) {
                    setFontColor(Color.parseColor(titleDisplayConfig.getFontColor()));
                }
                if (isNotEmpty(titleDisplayConfig.getBackgroundColor())) {
                    backgroundColor = titleDisplayConfig.getBackgroundColor();
                }
            }
        }

        SpannableBuilder builderTitle = new SpannableBuilder();
        SpannableBuilder rowSpannableBuilder = new SpannableBuilder();
        // ChatTextUtils maps the weight and size names to a font family and a size in sp.
        String weight = ChatTextUtils.getFontFamily(fontWeight);
        int size = ChatTextUtils.toFontSize(fontSize);
        builderTitle
                .openSpan(new CustomTypefaceSpan(Typeface.create(weight, Typeface.NORMAL)))
                .append(title, new Snippety().textColor(getFontColor()))
                .closeSpan();
        titleTextView.setText(builderTitle.build());
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        setExpandCollapseImageViewForSection(getFontColor());

        if (modelSchemaProperty.isFieldTypeArray()) {
            rowSpannableBuilder.append(rowCount, new Snippety().textColor(getFontColor()));
            rowCountView.setText(rowSpannableBuilder.build());
            setUpOptionMenuIconColor(getFontColor());

            if (isNotEmpty(backgroundColor)) {
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(UiUtils.dpToPixels(20, getContext()));
                bg.setColor(ColorUtils.setAlphaComponent(getFontColor(), 30));
                setRowWiseCountBackground(bg);
            } else {
                setRowWiseCountBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),
                        isOuterSection(modelSchemaProperty) ? R.drawable.rounded_outer_section_row_count_background : R.drawable.rounded_inner_section_row_count_background));
            }
        }

        // The header drawable's border uses the font color, so the outline matches the title text.
        if (isNotEmpty(backgroundColor)) {
            GradientDrawable gradientDrawable = createSectionDrawable(backgroundColor, getFontColor());
            titleHeadingLayout.setBackground(gradientDrawable);
        } else {
            titleHeadingLayout.setBackground(ContextCompat.getDrawable(getContext(),
                    isOuterSection(modelSchemaProperty) ? R.drawable.outer_section_header : R.drawable.inner_section_header));
        }
    }

    /**
     * Mirror of setupPrefixText for the suffix view, with the same null checks and the same need
     * for a non-null titleConfig.
     */
    private void setupSuffixText() {
        if (isNotNull(titleConfig.getTextConfiguration()) && isNotNull(titleConfig.getTextConfiguration().getSuffixConfiguration()) && isNotNull(titleConfig.getTextConfiguration().getSuffixConfiguration().getTextConfiguration()) && isNotEmpty(modelSchemaProperty.getLocalisedSuffixText())) {
            suffixTextView.setVisibility(View.VISIBLE);
            ContainerConfiguration suffixConfig = titleConfig.getTextConfiguration().getSuffixConfiguration();
            applyBackground(suffixTextView, suffixConfig.getBackgroundConfiguration());
            applyMargin(suffixTextView, suffixConfig.getSpacing());
            CharSequence suffix = buildStyledText(suffixTextView, modelSchemaProperty.getLocalisedSuffixText(), suffixConfig.getTextConfiguration());
            suffixTextView.setText(suffix);
        }
    }

    /**
     * Built once per view, so later calls do nothing. The edit icon is tinted black on its own
     * mutated drawable. Item visibility is set from the render mode and schema description at
     * creation; afterwards, only updateOptionIconVisibility changes the delete item.
     */
    private void setupOptionMenu() {
        if (optionMenu == null) {
            optionMenu = new PopupMenu(getContext(), optionIcon);
            optionMenu.getMenuInflater().inflate(R.menu.menu_form_field, optionMenu.getMenu());
            copyMenuItem = optionMenu.getMenu().findItem(R.id.copy);
            clearMenuItem = optionMenu.getMenu().findItem(R.id.clear);
            editMenuItem = optionMenu.getMenu().findItem(R.id.edit);
            evalMenuItem = optionMenu.getMenu().findItem(R.id.eval);
            copyDataMenuItem = optionMenu.getMenu().findItem(R.id.copyData);
            deleteMenuItem = optionMenu.getMenu().findItem(R.id.delete);

            Drawable drawable = editMenuItem.getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }

            updateMenuVisibility();
        }
    }

    /**
     * Registers the click handler each time before the menu is shown. Every branch returns true,
     * which consumes the click, including for ids that are not handled.
     */
    private void showOptionMenu() {
        optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.copy:
                        // Copies the display value rather than the stored value, and only when a
                        // stored value exists.
                        if (getValue() != null) {
                            ChatTextUtils.copyToClipboard(
                                    getContext(),
                                    getDisplayValue().toString()
                            );
                        }
                        break;
                    case R.id.clear:
                        setValue(null, null);
                        break;
                    // Prefills the expression with "this." plus the composite key, or with the
                    // first predicate's formula when its action is CALC, or else with its
                    // condition. The entered text is evaluated in the presenter's JavaScript
                    // context, and a dialog shows either the result or the exception's stack
                    // trace.
                    case R.id.eval: {
                        String defaultText = "this." + modelSchemaProperty.getFieldCompositeKey();

                        // If reading the predicate throws, the catch only prints, so defaultText
                        // keeps its earlier value.
                        try {
                            if (hasItems(modelSchemaProperty.getPredicates())) {
                                Predicate p = modelSchemaProperty.getPredicates().get(0);
                                if (p.getAction().equals("CALC")) {
                                    defaultText = (String) p.getActionConfig().get("formula");
                                } else if (p.getCondition() != null) {
                                    defaultText = p.getCondition();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        InputDialogFragment.showWithInitialText(
                                new StringCallback() {
                                    @Override
                                    public void onResult(String value) {
                                        try {
                                            JSValue result = parentFieldFragment.presenter.getJsContext().evaluateScript(value);
                                            ConfirmBoxDialogFragment.show(new DialogBuilder().setTitle(result.toString())
                                                    .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                                                    .withPositiveText(getContext().getString(R.string.ok))
                                                    .withNegativeText(getContext().getString(R.string.cancel)), parentFieldFragment.getChildFragmentManager(), "");
                                        } catch (Exception ex) {
                                            StringWriter sw = new StringWriter();
                                            PrintWriter pw = new PrintWriter(sw);
                                            ex.printStackTrace(pw);
                                            String result = sw.toString();
                                            ConfirmBoxDialogFragment.show(new DialogBuilder().setTitle(result)
                                                    .withDimensions(R.drawable.ic_warning_filled, 60, 60)
                                                    .withPositiveText(getContext().getString(R.string.ok))
                                                    .withNegativeText(getContext().getString(R.string.cancel)), parentFieldFragment.getChildFragmentManager(), "");
                                        }
                                    }
                                },
                                "Eval",
                                "Enter expression for key : " + modelSchemaProperty.getFieldCompositeKey(),
                                defaultText);

                        break;
                    }
                    // Both copyData and delete pass the number after the key's last '#' to the row
                    // listener. If the key has no numeric suffix, parseTrailingIndex throws and
                    // the catch skips the call.
                    case R.id.copyData: {
                        try {
                            if (arrayFormFieldInterface != null) {
                                arrayFormFieldInterface.expandAt(parseTrailingIndex(modelSchemaProperty.getFieldCompositeKey()));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    }
                    case R.id.delete: {
                        try {
                            if (arrayFormFieldInterface != null) {
                                arrayFormFieldInterface.collapseAt(parseTrailingIndex(modelSchemaProperty.getFieldCompositeKey()));
                            }
                            Log.d("asd", "asd");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });
        optionMenu.show();
    }

    /**
     * Also gives the children container 10dp of bottom padding. The option icon and the delete
     * item appear only for array-row keys in EDIT mode, so deleteMenuItem must already exist;
     * commonInitializer guarantees this by calling setupOptionMenu before bindSectionView.
     */
    private void updateOptionIconVisibility() {
        sectionContainer.setPadding(0, 0, 0, UiUtils.dpToPixels(10, getContext()));
        if (isRowKey(modelSchemaProperty) && stringsEqualIgnoreCase(getRenderMode(), "EDIT")) {
            optionIcon.setVisibility(VISIBLE);
            deleteMenuItem.setVisible(true);
        } else {
            optionIcon.setVisibility(GONE);
            deleteMenuItem.setVisible(false);
        }
    }

    /**
     * Inflates the section layout (a separate one for the "horizontalScroll" layout), binds every
     * view, and seeds child answers before any child renders. The later steps depend on this
     * order: bindSectionView styles the views found here and uses the menu items that
     * setupOptionMenu builds.
     */
    @Override
    public void commonInitializer() {
        super.commonInitializer();
        Logger.log("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "commonInitializer");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (isNotNull(modelSchemaProperty.getLayout()) && modelSchemaProperty.getLayout().equals("horizontalScroll")) {
            inflater.inflate(R.layout.layout_section_node, this);
        } else {
            inflater.inflate(R.layout.layout_section, this);
        }
        tapToSeeText = (TextView) findViewById(R.id.tapToSeeSection);
        checkIcon = (ImageView) findViewById(R.id.check);
        enterSignIcon = (ImageView) findViewById(R.id.enter_sign);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        verticalLine = findViewById(R.id.verticalLine);
        syncTextView = (TextView) findViewById(R.id.text_view_sync);
        syncContainer = (RelativeLayout) findViewById(R.id.relative_layout_sync_text_view_container);
        subTextView = (TextView) findViewById(R.id.sub_text);
        prefixTextView = (TextView) findViewById(R.id.prefixTextView);
        suffixTextView = (TextView) findViewById(R.id.suffixTextView);
        titleTextView = (TextView) findViewById(R.id.titleAsperField);
        rowTitleLayout = (LinearLayout) findViewById(R.id.row_wise_title_mandatory_layout);
        rowCountView = (TextView) findViewById(R.id.rowWiseCount);
        titleHeadingLayout = (ConstraintLayout) findViewById(R.id.title_heading_layout);
        hintTextView = (TextView) findViewById(R.id.HintAsperField);
        optionIcon = (ImageView) findViewById(R.id.option_icon);
        expandCollapseIcon = (ImageView) findViewById(R.id.exapand_collapse_image_view);
        mandatoryIcon = (TextView) findViewById(R.id.mandatory_icon);
        validationMessageView = (TextView) findViewById(R.id.validationMessage);
        retryTextView = (TextView) findViewById(R.id.retry_text_view);
        removeArrayIcon = (ImageView) findViewById(R.id.remove_array_image_view);
        fieldContainer = (ConstraintLayout) findViewById(R.id.constraint_layout_field_container);
        tapToSeeLayout = (RelativeLayout) findViewById(R.id.tapToSeeSectionLayout);
        sectionContainer = (LinearLayout) findViewById(R.id.section_container);
        errorView = (RelativeLayout) findViewById(R.id.error_view);
        // The schema's form display configuration, when present, replaces any value already in
        // fieldDisplayConfiguration and so decides which styling path bindSectionView takes.
        if (isNotNull(modelSchemaProperty.getFormDisplayConfiguration())) {
            fieldDisplayConfiguration = modelSchemaProperty.getFormDisplayConfiguration();
        }

        // Initialise Values
        initChildAnswers(modelSchemaProperty);
        setupHeaderClick();
        setupOptionMenu();
        bindSectionView();
    }

    /**
     * Both init paths run the same common setup and differ only in the flag passed to
     * renderWithRespectToMode.
     */
    @Override
    public void initializeFormFieldInEditMode() {
        Logger.log("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInEditMode");
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        Logger.log("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInReadOnlyMode");
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Refreshes the currently rendered children from the answer map; children that are not
     * rendered are not touched.
     */
    @Override
    public void updateFormFieldInEditMode() {
        updateChildValues();
        Logger.log("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "updateFormFieldInEditMode");
    }

    /**
     * Refreshes the children only when the parent fragment itself is read-only.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (parentFieldFragment.isReadOnly()) {
            updateChildValues();
        }
    }

    /**
     * Chooses the initial display from the schema layout, branching on
     * parentFieldFragment.isReadMode() rather than on the argument. In read mode, "accordian" and
     * "newPage" open inline, "collapsed" stays closed, and four layouts do nothing. In edit mode,
     * accordion rows follow the listener's expanded row, "collapsed" closes only when a value
     * exists, and "newPage" uses the tap-to-see view. An unset layout on a nested key becomes
     * "newPage".
     */
    @Override
    public void renderWithRespectToMode(boolean isReadModeEnabled) {
        expandCollapseIcon.setVisibility(VISIBLE);
        if (parentFieldFragment.isReadMode()) {
            tapToSeeLayout.setVisibility(View.GONE);
            if (modelSchemaProperty.getLayout() != null) {
                switch (modelSchemaProperty.getLayout()) {
                    case "accordian":
                        if (parentFieldFragment.isReadMode() || (arrayFormFieldInterface != null && arrayFormFieldInterface.isExpandedAt(parseRowIndex(modelSchemaProperty.getFieldCompositeKey())))) {
                            showExpandedArrow();
                            setDefaultExpandedView();
                        } else {
                            showCollapsedArrow();
                            collapseSection();
                        }
                        break;
                    case "expanded":
                        setDefaultExpandedView();
                        break;
                    case "collapsed":
                        showCollapsedArrow();
                        collapseSection();
                        break;
                    case "newPage":
                        setDefaultExpandedView();
                        break;
                    // These layouts load no children and only leave the arrow visible; the edit
                    // branch below treats them the same way.
                    case "expandable":
                    case "inline":
                    case "collapsible":
                    case "book":
                        break;
                    default:
                        setDefaultExpandedView();
                        break;
                }
            } else {
                setDefaultExpandedView();
            }
        } else {
            optionIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionMenu();
                }
            });
            // Hides the mandatory icon in edit mode even if bindSectionView has just shown it;
            // applyMandatory can show it again.
            mandatoryIcon.setVisibility(View.INVISIBLE);
            // Depth is the dot count, so "a.b" has depth 1 and gets parentKey "a". The "newPage"
            // layout is written into the schema property itself, so later renders of the same
            // property see it too.
            nestingDepth = countDots(modelSchemaProperty.getFieldCompositeKey());
            if (intsDiffer(nestingDepth, 0)) {
                parentKey = parentKeyOf(modelSchemaProperty.getFieldCompositeKey());
                if (modelSchemaProperty.getLayout() == null && modelSchemaProperty.getFieldCompositeKey().contains(".")) {
                    modelSchemaProperty.setLayout("newPage");
                }
            }
            if (modelSchemaProperty.getLayout() != null) {
                switch (modelSchemaProperty.getLayout()) {
                    case "accordian":
                        // Accordion rows start open only when the array listener reports this row
                        // index as expanded; without a listener, they start closed.
                        if (arrayFormFieldInterface != null && arrayFormFieldInterface.isExpandedAt(parseRowIndex(modelSchemaProperty.getFieldCompositeKey()))) {
                            showExpandedArrow();
                            setDefaultExpandedView();
                        } else {
                            showCollapsedArrow();
                            collapseSection();
                        }
                        break;
                    case "expanded":
                        setDefaultExpandedView();
                        break;
                    case "collapsed":
                        // A "collapsed" section with no value yet is shown expanded instead.
                        if (getValue() != null) {
                            showCollapsedArrow();
                            collapseSection();
                        } else {
                            showExpandedArrow();
                            setDefaultExpandedView();
                        }
                        break;
                    case "newPage":
                        setupTapToSeeView();
                        break;
                    case "expandable":
                    case "inline":
                    case "collapsible":
                    case "book":
                        break;
                    default:
                        setDefaultExpandedView();
                        break;
                }
            } else {
                setDefaultExpandedView();
            }
        }
    }

    /**
     * Picks the display configuration and styles the header. Array rows take their configuration
     * from the item schema, falling back to the row-header and then the title-display
     * configuration. They compute the row number from the key's trailing "#n", set margins and the
     * row title, and show the hint only in EDIT mode. Other sections take their configuration from
     * fieldDisplayConfiguration or the title-display configuration, use a "0" row count that is
     * then hidden, and always set up the hint.
     */
    public void bindSectionView() {

        // An empty title is used when the schema has no localised title.
        String title = isNotEmpty(modelSchemaProperty.getLocalisedTitle()) ? modelSchemaProperty.getLocalisedTitle() : "";
        if (isNotNull(modelSchemaProperty)) {
            if (modelSchemaProperty.isFieldTypeArray()) {
                if (isNotNull(modelSchemaProperty.getItems()) && isNotNull(modelSchemaProperty.getItems().getFormDisplayConfiguration())) {
                    FieldDisplayConfiguration fieldDisplayConfig = modelSchemaProperty.getItems().getFormDisplayConfiguration();
                    if (isNotNull(fieldDisplayConfig.getTitleConfiguration())) {
                        titleConfig = fieldDisplayConfig.getTitleConfiguration();
                    }

                    if (isNotNull(fieldDisplayConfig.getDescriptionConfiguration())) {
                        descriptionConfig = fieldDisplayConfig.getDescriptionConfiguration();
                    }

                    if (isNotNull(fieldDisplayConfig.getFieldContainerConfiguration())) {
                        fieldContainerConfig = fieldDisplayConfig.getFieldContainerConfiguration();
                    }
                } else if (isNotNull(modelSchemaProperty.getRowHeaderDisplayConfiguration())) {
                    rowHeaderConfig = modelSchemaProperty.getRowHeaderDisplayConfiguration();
                } else if (isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
                    titleDisplayConfig = modelSchemaProperty.getTitleDisplayConfiguration();
                }
                // For "items#2" this is 2, and the default title then shows row 3. Unless the
                // container configuration supplies spacing, index 0 gets an 8dp top margin and
                // later rows get 5dp.
                int rowNumber = parseTrailingIndex(modelSchemaProperty.getFieldCompositeKey());
                if (isNotNull(fieldContainerConfig) && isNotNull(fieldContainerConfig.getSpacing())) {
                    applyMargin(fieldContainer, fieldContainerConfig.getSpacing());
                } else {
                    if (rowNumber == defaultIndex) {
                        UiUtils.setDpMargins(fieldContainer, getContext(), 10, 8, 10, 5);
                    } else {
                        UiUtils.setDpMargins(fieldContainer, getContext(), 10, 5, 10, 5);
                    }
                }

                if (getRenderMode().equals("EDIT")) {
                    setupHintText();
                } else if (getRenderMode().equals("READ")) {
                    hintTextView.setVisibility(View.GONE);
                }
                setRowTitleAccordingToFieldValue(rowNumber);
            } else {
                if (fieldDisplayConfiguration != null) {
                    titleConfig = fieldDisplayConfiguration.getTitleConfiguration();
                    descriptionConfig = fieldDisplayConfiguration.getDescriptionConfiguration();
                    fieldContainerConfig = fieldDisplayConfiguration.getFieldContainerConfiguration();
                } else if (isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
                    titleDisplayConfig = modelSchemaProperty.getTitleDisplayConfiguration();
                }

                // Here the container background is applied only when spacing is also configured;
                // setupBackgroundColors below still applies a configured background in every case.
                if (isNotNull(fieldContainerConfig) && isNotNull(fieldContainerConfig.getSpacing())) {
                    applyBackground(fieldContainer, fieldContainerConfig.getBackgroundConfiguration());
                    applyMargin(fieldContainer, fieldContainerConfig.getSpacing());
                } else {
                    UiUtils.setDpMargins(fieldContainer, getContext(), 10, 8, 10, 5);
                }

                setupTitle(title, "0");
                rowCountView.setVisibility(View.GONE);
                setupHintText();
            }
        }

        setupBackgroundColors();
        // A null required flag is written back to the schema as false, so the check below can
        // unbox it.
        if (modelSchemaProperty.isRequiredField() == null) {
            modelSchemaProperty.setRequiredField(false);
        }
        if (modelSchemaProperty.isRequiredField()) {
            mandatoryIcon.setVisibility(VISIBLE);
        } else {
            mandatoryIcon.setVisibility(INVISIBLE);
        }

        updateOptionIconVisibility();
    }

    /**
     * Copy, clear, edit and eval start hidden in both modes. Edit becomes visible in EDIT mode for
     * array fields whose description is not "string_list" or "group_member", and copyData is
     * visible only for "section" rows. The reflective call enables icons through the menu
     * implementation's setOptionalIconsVisible; if that fails, the exception is printed and the
     * menu is still usable.
     */
    private void updateMenuVisibility() {
        if (getRenderMode().equals("EDIT")) {
            copyMenuItem.setVisible(false);
            clearMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
        } else {
            copyMenuItem.setVisible(false);
            clearMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
        }
        evalMenuItem.setVisible(false);
        if (modelSchemaProperty.getType().equals("array") && !modelSchemaProperty.getDescription().equals("string_list") && !modelSchemaProperty.getDescription().equals("group_member")) {
            if (getRenderMode().equals("EDIT")) {
                copyMenuItem.setVisible(false);
                clearMenuItem.setVisible(false);
                editMenuItem.setVisible(true);
            }
        }

        if (modelSchemaProperty.getDescription().equals("location") && not(modelSchemaProperty.isPickManually())) {
            clearMenuItem.setVisible(false);
        }

        if (modelSchemaProperty.getDescription().equals("geofence")) {
            clearMenuItem.setVisible(false);
        }

        if (modelSchemaProperty.getDescription().equals("multimedia")) {
            copyMenuItem.setVisible(false);
        }

        copyDataMenuItem.setVisible(modelSchemaProperty.getDescription().equals("section") && isRowKey(modelSchemaProperty));

        try {
            Method m = this.optionMenu.getMenu().getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(this.optionMenu.getMenu(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the last dotted segment contains '#': "order.items#1" is a row key, while
     * "order.items#1.address" is not.
     */
    private boolean isRowKey(ModelSchemaProperty modelSchemaProperty) {
        String fieldCompositeKey = modelSchemaProperty.getFieldCompositeKey();
        int lastPeriodIndex = fieldCompositeKey.lastIndexOf(".");
        if (lastPeriodIndex != -1) {
            return fieldCompositeKey.substring(lastPeriodIndex + 1).contains("#");
        } else {
            return fieldCompositeKey.contains("#");
        }
    }

    /**
     * Tints whatever arrow drawable is current; showCollapsedArrow and showExpandedArrow set a new
     * image and tint it themselves.
     */
    private void setExpandCollapseImageViewForSection(int fontColor) {
        Drawable drawable = expandCollapseIcon.getDrawable();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Hides the container and removes its child views, so the children must be rendered again on
     * the next expand.
     */
    public void hideAndClear(ViewGroup container) {
        container.getMeasuredHeight();
        container.setVisibility(GONE);
        container.removeAllViews();
    }

    private void setParentFormField(String key) {
        linkedFormField = (CommonFormField) parentFieldFragment.addingContainer.findViewWithTag(key);
    }

    /**
     * Builds the row title from the answers to the configured header keys, skipping keys without
     * an answer. Each answer is formatted by its child schema and joined with " - ", so "Ann" and
     * 30 give "Ann - 30 " with a trailing space. With no such answers, the title is the localised
     * row label plus the 1-based number, so index 2 shows "<row label> 3". The count beside it is
     * always row + 1.
     */
    private void setRowTitleAccordingToFieldValue(int row) {
        StringBuilder builder = new StringBuilder();
        List<String> fields = new ArrayList<>();
        if (hasItems(modelSchemaProperty.getKeysForRowHeader())) {
            for (int i = 0; i < modelSchemaProperty.getKeysForRowHeader().size(); i++) {
                if (isNotNull(parentFieldFragment.getAnswerFor(modelSchemaProperty.getFieldCompositeKey() + "." + modelSchemaProperty.getKeysForRowHeader().get(i)))) {
                    fields.add(modelSchemaProperty.getKeysForRowHeader().get(i));
                }
            }
            if (hasItems(fields)) {
                for (int i = 0; i < fields.size(); i++) {
                    Object answer = parentFieldFragment.getAnswerFor(modelSchemaProperty.getFieldCompositeKey() + "." + fields.get(i));
                    ModelSchemaProperty childFieldObj = findChildProperty(modelSchemaProperty, fields.get(i));
                    Object token = FormFieldUtils.formatFieldValue(childFieldObj, getContext(), answer, null, null, null, null);
                    if (i == fields.size() - 1) {
                        builder.append(token.toString());
                        builder.append(" ");
                    } else {
                        builder.append(token.toString());
                        builder.append(" - ");
                    }
                }
            }

        }
        if (isNotEmpty(builder.toString())) {
            setupTitle(builder.toString(), String.valueOf(row + 1));
        } else {
            setupTitle(getContext().getString(R.string.row) + " " + (row + 1), String.valueOf(row + 1));
        }
    }

    /**
     * Switches the section open or closed. When expanded is true, it shows the sync area and
     * progress bar and marks this row as the selected accordion row. It then posts the child
     * rendering to the container's queue, so rendering starts after the current event finishes,
     * and animateRowExpand reveals the row on completion. Otherwise, it hides and clears the
     * children and sets expanded back to true.
     */
    public void toggleSection() {
        if (expanded) {
            syncContainer.setVisibility(VISIBLE);
            expanded = false;
            showExpandedArrow();
            if (arrayFormFieldInterface != null) {
                arrayFormFieldInterface.setSelectedAccordionIndex(parseRowIndex(getModelSchemaProperty().getFieldCompositeKey()));
            }
            progressBar.setVisibility(View.VISIBLE);
            sectionContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadSectionChildren(modelSchemaProperty, sectionContainer, new FormFragment.ProgressCallback() {
                        @Override
                        public void onProgress(int percent) {
                        }

                        @Override
                        public void onComplete() {
                            animateRowExpand(sectionContainer);
                        }
                    });
                }
            });
        } else {
            // The height is saved before hideAndClear empties the container.
            measuredHeight = sectionContainer.getMeasuredHeight();
            int fieldIndex = parseRowIndex(getModelSchemaProperty().getFieldCompositeKey());
            hideAndClear(sectionContainer);
            // When the listener's expanded row lies after this one, collapsing this row moves that
            // row up by measuredHeight, so the scroll position is pulled back by the same amount.
            // For example, scrollY 900 with height 300 scrolls to 600.
            if (arrayFormFieldInterface != null && arrayFormFieldInterface.getAccordianExpandedIndex() != null && fieldIndex < arrayFormFieldInterface.getAccordianExpandedIndex()) {
                int currentScrollY = parentFieldFragment.scrollContainer.getScrollY(); // get the current y
                int scrollToY = currentScrollY - measuredHeight; // subtract the height
                parentFieldFragment.scrollContainer.scrollTo(0, scrollToY);
            }
            showCollapsedArrow();
            expanded = true;
        }
    }

    /**
     * Opens an accordion row from outside and carries a validation result. It acts only while the
     * container is not visible and the layout is "accordian". It posts an OpenChildRunnable, which
     * renders the children and then reveals them and shows the result's message. It does not
     * change the expanded flag.
     */
    public void openAccordion(ValidationResult validationResult) {
        if (sectionContainer.getVisibility() != View.VISIBLE && modelSchemaProperty.getLayout() != null) {
            if (modelSchemaProperty.getLayout().equals("accordian")) {
                showExpandedArrow();
                if (arrayFormFieldInterface != null) {
                    arrayFormFieldInterface.setSelectedAccordionIndex(parseRowIndex(getModelSchemaProperty().getFieldCompositeKey()));
                }
                progressBar.setVisibility(View.VISIBLE);
                sectionContainer.post(new OpenChildRunnable(this, validationResult));
            }
        }
    }

    /**
     * Matches key case-insensitively against the section's order and converts the matching
     * property into a new ModelSchemaProperty through the application's ObjectMapper. The last
     * match wins, and null is returned when no name matches.
     */
    private ModelSchemaProperty findChildProperty(ModelSchemaProperty parent, String key) {
        ModelSchemaProperty model = null;
        for (String projectOrder : parent.getOrder()) {
            if (stringsEqualIgnoreCase(projectOrder, key)) {
                model = ApplicationFile.getInstance().getObjectMapper().convertValue(parent.getProperties().get(projectOrder), ModelSchemaProperty.class);
            }
        }
        return model;
    }

    /**
     * The radii array lists x/y pairs for top-left, top-right, bottom-right and bottom-left. That
     * gives 4px top corners and nearly square 0.1px bottom corners, with a bgColor fill and a
     * 0.5dp stroke in borderColor.
     */
    private GradientDrawable createSectionDrawable(String bgColor, int borderColor) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(0);
        float[] radii = {4, 4, 4, 4, 0.1f, 0.1f, 0.1f, 0.1f};
        ((GradientDrawable) background.mutate()).setCornerRadii(radii);
        background.setColor(Color.parseColor(bgColor));
        background.setStroke(UiUtils.dpToPixels(0.5f, getContext()), borderColor);
        return background;
    }

    /**
     * Tapping retry starts a schema sync for this section with the given form, but only in EDIT
     * mode; the log line is written in every mode.
     */
    private void setUpSyncClickListener(ModelForm modelForm) {
        retryTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRenderMode().equals("EDIT")) {
                    parentFieldFragment.presenter.syncSchema(modelSchemaProperty, modelForm);
                }
                Logger.log("Master_Sync", "SYNC TRIGGERED from retry clicked");

            }
        });
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    private FormFragment getParentFieldFragment() {
        return parentFieldFragment;
    }

    public void setErrorPresent(boolean errorPresent) {
        this.errorPresent = errorPresent;
    }

    /**
     * Parses everything after the last '#', so "items#3" gives 3. That text must be an integer:
     * "items#3.name", or a non-numeric key without '#', makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int parseTrailingIndex(String fieldCompositeKey) {
        StringBuilder compositeKey = new StringBuilder(fieldCompositeKey);
        int index = compositeKey.lastIndexOf("#");
        int rowNumber = Integer.parseInt(compositeKey.substring(index + 1, compositeKey.length()));
        return rowNumber;
    }

    /**
     * For each rendered child field, this pushes the child's stored and display values from the
     * parent fragment. It clears the child instead when the section has no answer in the parent
     * form's answer map. Child views that are not form fields are skipped.
     */
    private void updateChildValues() {
        if (sectionContainer != null) {
            for (int i = 0; i < sectionContainer.getChildCount(); i++) {
                if (sectionContainer.getChildAt(i) instanceof BaseFormField) {
                    BaseFormField compat = (BaseFormField) sectionContainer.getChildAt(i);
                    Object sectionAnswerObject = FormFragment.getAnswerValue(this.modelSchemaProperty.getFieldCompositeKey(),
                            (HashMap<String, Object>) parentFieldFragment.getParentFormFragment().getAnswer().getAnswer());
                    Object childValue = parentFieldFragment.getAnswerOrNull(compat.getModelSchemaProperty().getFieldCompositeKey());
                    Object childDisplayValue = parentFieldFragment.getAnswerFor(compat.getModelSchemaProperty().getFieldCompositeKey());
                    if (sectionAnswerObject != null) {
                        compat.setValue(childValue, childDisplayValue);
                    } else {
                        compat.setValue(null, null);
                    }
                }
            }
        }
    }

    /**
     * Hides with GONE, whereas bindSectionView and edit-mode rendering use INVISIBLE, which keeps
     * the icon's space.
     */
    public void setMandatoryIconVisibility(boolean isMandatory) {
        mandatoryIcon.setVisibility(isMandatory ? VISIBLE : GONE);
    }

    /**
     * Child edits are forwarded to the parent fragment's saveFieldValue with false as the last
     * argument, whatever shouldShowValidation is.
     */
    @Override
    public void onFormFieldValueChanged(ModelSchemaProperty childModel, Object answerValue, Object displayValue, boolean shouldShowValidation) {
        parentFieldFragment.saveFieldValue(childModel, answerValue, displayValue, false);
    }
}

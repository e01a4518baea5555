/*
 * Static helpers for showing form fields. They decide whether a field is visible and which layout
 * it uses, from its access matrix and display configuration. They apply background, text and
 * margin settings to views, and turn stored answers into display text in formatFieldValue. They
 * also walk nested schema properties, either to find one by composite key or to collect
 * master-linked properties whose data has not synced yet. The class keeps no state, but several
 * methods change the ModelSchemaProperty objects they walk (field names, composite keys, master
 * ids), and callers see those changes afterwards.
 */
package app.formfields;

import app.form.FormFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.models.Action;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.DisplayOrientationConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.GeoFenceAnswer;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.PriorityPreviewConfig;
import com.callevik.android.models.StatusPreviewConfig;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivity;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormField;
import com.callevik.android.ui.form.master.MasterBlockerActivity;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;

import app.util3.AppUtils;
import app.util3.ChatTextUtils;
import app.util3.TextFormatter;
import app.util3.UiUtils;

import ui.contract.ActionCallback;
import ui.contract.OnSecondaryListener;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import app.bridatro.FormOptionHelper;
import app.forms2.FormActionClickListener;
import app.util.Checks;
import app.datetime.DateUtils2;
import spans.CustomTypefaceSpan;
import com.callevik.android.widgets.SpannableBuilder;
import navigation.AppContainer;
import chat.host.ChatHost;

/**
 * Holds only static methods and no fields, so each call works purely on its arguments and the
 * objects they reference.
 */
public class FormFieldUtils {

    /**
     * Returns false only when the access matrix's visibility is "INVISIBLE" in any letter case, or
     * exactly "GONE". A missing matrix, a missing visibility value, "VISIBLE" or any other text
     * all yield true.
     */
    public static boolean isVisible(ModelSchemaProperty modelSchemaProperty) {
        if (Checks.isNotNull(modelSchemaProperty.getAccessMatrix())) {
            AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();
            if (Checks.isNotNull(accessMatrix.getVisibility())) {
                if (accessMatrix.getVisibility().equalsIgnoreCase("VISIBLE")) {
                    return true;
                } else if (accessMatrix.getVisibility().equalsIgnoreCase("INVISIBLE")) {
                    return false;
                } else {
                    // Reached for any value other than VISIBLE or INVISIBLE. The comparison is
                    // case-sensitive, so "GONE" gives false while "gone" or "HIDDEN" gives true.
                    return !accessMatrix.getVisibility().equals("GONE");
                }
            }
        }
        return true;
    }

    /**
     * True only for an exact, case-sensitive "GONE". "INVISIBLE" yields false here even though
     * isVisible also returns false for it, so the two methods are not opposites and a caller may
     * need both.
     */
    public static boolean isGone(ModelSchemaProperty modelSchemaProperty) {
        if (Checks.isNotNull(modelSchemaProperty.getAccessMatrix())) {
            AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();
            if (Checks.isNotNull(accessMatrix.getVisibility())) {
                if (accessMatrix.getVisibility().equals("GONE")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when three things hold: the effective layout is "checkbox" in any case, the
     * property still has no master id after linking, and its composite key is not already in
     * answerSummaryList.
     */
    public static boolean isCheckboxField(
            ModelSchemaProperty modelSchemaProperty,
            FieldDisplayConfiguration displayConfig,
            ArrayList<String> answerSummaryList,
            LinearLayout linearLayout) {
        // Must run before the master-id test below. It may copy a master id from a parent field
        // found in linearLayout, which turns the result false. The property keeps that id even
        // when this method returns false.
        linkMasterProperty(modelSchemaProperty, linearLayout);
        return Checks.stringsEqualIgnoreCase(getFieldLayout(modelSchemaProperty, displayConfig),
                "checkbox" )
                && Checks.isNull(modelSchemaProperty.getMasterId())
                && !answerSummaryList.contains(modelSchemaProperty.getFieldCompositeKey());
    }

    /**
     * A null display configuration or a missing display orientation gives false. Otherwise the
     * arrangement text must equal "sideBySide", ignoring case.
     */
    public static boolean isSideBySide(FieldDisplayConfiguration displayConfig) {
        DisplayOrientationConfiguration orientationConfiguration = Checks.isNotNull(displayConfig) ? displayConfig.getDisplayOrientation() : null;
        return orientationConfiguration != null && Checks.stringsEqualIgnoreCase(orientationConfiguration.getTitleAndValueArrangement(), "sideBySide");
    }

    /**
     * Accepts both "small_pill" and "smallPill", ignoring case, and applies the same master-id and
     * summary-list conditions as isCheckboxField. linkMasterProperty runs first for the same
     * reason: a master id it copies in makes the result false.
     */
    public static boolean isSmallPill( ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration displayConfig, ArrayList<String> answerSummaryList, LinearLayout linearLayout) {
        linkMasterProperty(modelSchemaProperty, linearLayout);
        return (Checks.stringsEqualIgnoreCase(getFieldLayout(modelSchemaProperty, displayConfig), "small_pill")
                || Checks.stringsEqualIgnoreCase(getFieldLayout(modelSchemaProperty, displayConfig), "smallPill" )
            ) && Checks.isNull(modelSchemaProperty.getMasterId()) && !answerSummaryList.contains(modelSchemaProperty.getFieldCompositeKey());
    }

    /**
     * The terms are evaluated left to right with short-circuiting. isSmallPill always runs first,
     * so linkMasterProperty changes the property even for counter or media-only layouts. The later
     * two checks look only at the layout and ignore the master id and answerSummaryList.
     */
    public static boolean isCompactField(ModelSchemaProperty modelSchemaProperty,
                                         FieldDisplayConfiguration displayConfig ,
                                         ArrayList<String> answerSummaryList,
                                         LinearLayout linearLayout) {
        return isSmallPill(modelSchemaProperty, displayConfig, answerSummaryList, linearLayout)
                || isMediaOnlyLayout(modelSchemaProperty, displayConfig)
                || isCounterLayout(modelSchemaProperty, displayConfig);
    }

    /**
     * Opens the form with the unwrapped context first and only then asks the listener, when one is
     * given, to refresh. A null listener simply skips the refresh.
     */
    public static void openSubmitForm(ModelForm form, ChatActionsBottomSheet.ActionListener mListener, Context context) {
        SubmitFormActivity.openForm(form, UiUtils.unwrapContext(context));

        if (Checks.isNotNull(mListener)) {
            mListener.onRefresh();
        }
    }

    /**
     * Builds a GradientDrawable from the configuration, converting every dp value to pixels with
     * the view's context. If config, view or context is missing, the method returns without
     * touching the view. Any exception, such as Color.parseColor rejecting a colour string, is
     * logged, and the view keeps its previous background because setBackground is only reached at
     * the end.
     */
    public static void applyBackground(View viewToApplyBackground, BackgroundConfiguration config) {
        if (config == null || viewToApplyBackground == null || viewToApplyBackground.getContext() == null) {
            return;
        }
        try {
            Context context = viewToApplyBackground.getContext();
            GradientDrawable gradientDrawable = new GradientDrawable();

            // A single radius takes precedence over the four per-corner values. For example, a
            // radius of 8 rounds every corner by dpToPixels(8), and any corner values are ignored.
            if (config.getBorderRadius() != null) {
                if (config.getBorderRadius().getRadius() != null) {
                    int radius = UiUtils.dpToPixels(config.getBorderRadius().getRadius(), context);
                    gradientDrawable.setCornerRadius(radius);
                } else if (Checks.isNotNull(config.getBorderRadius().getTopLeftRadius())
                        || Checks.isNotNull(config.getBorderRadius().getTopRightRadius())
                        || Checks.isNotNull(config.getBorderRadius().getBottomLeftRadius())
                        || Checks.isNotNull(config.getBorderRadius().getBottomRightRadius())) {

                    // Entered when at least one corner is given. Corners left null become 0, so
                    // topLeft 12 with the rest null rounds only the top-left corner.
                    Integer topLeft = config.getBorderRadius().getTopLeftRadius();
                    Integer topRight = config.getBorderRadius().getTopRightRadius();
                    Integer bottomLeft = config.getBorderRadius().getBottomLeftRadius();
                    Integer bottomRight = config.getBorderRadius().getBottomRightRadius();

                    topLeft = topLeft == null ? 0 : UiUtils.dpToPixels(topLeft, context);
                    topRight = topRight == null ? 0 : UiUtils.dpToPixels(topRight, context);
                    bottomLeft = bottomLeft == null ? 0 : UiUtils.dpToPixels(bottomLeft, context);
                    bottomRight = bottomRight == null ? 0 : UiUtils.dpToPixels(bottomRight, context);

                    // GradientDrawable orders the corners top-left, top-right, bottom-right, bottom-left
                    float[] radii = new float[8];
                    // Each corner takes two equal entries, an x and a y radius, which gives
                    // circular corners. The bottom-right values go in slots 4 and 5 and the
                    // bottom-left values in slots 6 and 7, in the order the drawable expects.
                    radii[0] = radii[1] = topLeft;
                    radii[2] = radii[3] = topRight;
                    radii[4] = radii[5] = bottomRight;
                    radii[6] = radii[7] = bottomLeft;

                    gradientDrawable.setCornerRadii(radii);
                }
            }

            // With no colour configured, the fill defaults to the white colour resource instead of
            // staying transparent.
            if (Checks.isNotEmpty(config.getColor())) {
                gradientDrawable.setColor(Color.parseColor(config.getColor()));
            } else {
                gradientDrawable.setColor(ContextCompat.getColor(context, R.color.white));
            }

            // A stroke is drawn only when a thickness is present. The border colour falls back to
            // white, so a thickness of 1 with no colour gives a 1dp white outline.
            if (Checks.isNotNull(config.getBorderThickness())) {
                int colorOfBorder = ContextCompat.getColor(context, R.color.white);
                if (Checks.isNotNull(config.getBorderColor())) {
                    colorOfBorder = Color.parseColor(config.getBorderColor());
                }
                int widthInPixel = UiUtils.dpToPixels(config.getBorderThickness().floatValue(), context);
                gradientDrawable.setStroke(widthInPixel, colorOfBorder);
            }

            // A non-empty image name replaces the gradient completely, so the radii, fill and
            // stroke built above are dropped. Only the name
            // "field_background_thicker_shadows_9_patch", in any case, selects the thicker-shadow
            // drawable; every other name gets the standard nine-patch.
            if (Checks.isNotEmpty(config.getImageName())) {
                if (config.getImageName().equalsIgnoreCase("field_background_thicker_shadows_9_patch")) {
                    viewToApplyBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.field_background_with_thicker_shadows_9_patch));
                } else {
                    viewToApplyBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.field_background_9_patch));
                }
            } else {
                viewToApplyBackground.setBackground(gradientDrawable);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logException(e);
        }
    }

    /**
     * Does nothing at all without a font configuration. Text alignment is read only after that
     * check, so an alignment given without a font block is ignored here. buildStyledText, by
     * contrast, still applies it.
     */
    public static void applyTextConfiguration(TextView textViewToApplyText, TextConfiguration config) {
        if (config == null || config.getFontConfiguration() == null) {
            return;
        }
        FontConfiguration fontConfig = config.getFontConfiguration();
        // The size token is converted by ChatTextUtils.toFontSize and applied in scaled pixels, so
        // it follows the user's font-scale setting.
        if (Checks.isNotEmpty(fontConfig.getFontSize())) {
            float fontSize = ChatTextUtils.toFontSize(fontConfig.getFontSize());
            textViewToApplyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        // The style defaults to NORMAL, so the typeface is always reset even when the
        // configuration names no style.
        int textStyle = Typeface.NORMAL;
        if (Checks.isNotEmpty(fontConfig.getFontStyle())) {
            textStyle = ChatTextUtils.getFontStyle(fontConfig.getFontStyle());
            // Underline and strikethrough are added by OR-ing into the existing paint flags. This
            // method never clears them, so a reused view keeps a flag set by an earlier call.
            if (Checks.stringsEqualIgnoreCase(fontConfig.getFontStyle(), "underline")) {
                textViewToApplyText.setPaintFlags(textViewToApplyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else if (Checks.stringsEqualIgnoreCase(fontConfig.getFontStyle(), "strikethrough")) {
                textViewToApplyText.setPaintFlags(textViewToApplyText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // Without a font weight the family is "sans-serif". The typeface below is set on every
        // call that gets this far, replacing whatever the view had.
        String fontFamily = "sans-serif";
        if (Checks.isNotEmpty(fontConfig.getFontWeight())) {
            fontFamily = ChatTextUtils.getFontFamily(fontConfig.getFontWeight());
        }
        Typeface typeface = Typeface.create(fontFamily, textStyle);

        textViewToApplyText.setTypeface(typeface);

        // Unlike applyBackground, this method has no try block, so a colour string that
        // Color.parseColor cannot read throws IllegalArgumentException to the caller.
        if (Checks.isNotEmpty(fontConfig.getFontColor())) {
            textViewToApplyText.setTextColor(Color.parseColor(fontConfig.getFontColor()));
        }

        // The alignment is lower-cased, and only left, right and center are recognised. Any other
        // value leaves the gravity as it was. Gravity.LEFT and RIGHT are absolute, so they do not
        // flip for right-to-left layouts.
        if (Checks.isNotEmpty(config.getTextAlignment())) {
            switch (config.getTextAlignment().toLowerCase()) {
                case "left":
                    textViewToApplyText.setGravity(Gravity.LEFT);
                    break;
                case "right":
                    textViewToApplyText.setGravity(Gravity.RIGHT);
                    break;
                case "center":
                    textViewToApplyText.setGravity(Gravity.CENTER);
                    break;
            }
        }
    }

    /**
     * Each null side becomes 0 dp. The values are passed in left, top, right, bottom order, so
     * {left:16, top:null} becomes margins of 16, 0, 0, 0 dp. Any exception is logged and the
     * margins stay unchanged.
     */
    public static void applyMargin(View viewToApplyMargin, MarginConfiguration marginConfiguration) {
        if (marginConfiguration == null || viewToApplyMargin == null || viewToApplyMargin.getContext() == null) {
            return;
        }
        try {
            Context context = viewToApplyMargin.getContext();
            Integer left = marginConfiguration.getLeft();
            Integer right = marginConfiguration.getRight();
            Integer top = marginConfiguration.getTop();
            Integer bottom = marginConfiguration.getBottom();
            left = (left == null) ? 0 : left;
            right = (right == null) ? 0 : right;
            top = (top == null) ? 0 : top;
            bottom = (bottom == null) ? 0 : bottom;
            UiUtils.setDpMargins(viewToApplyMargin, context, left, top, right, bottom);
        } catch (Exception error) {
            error.printStackTrace();
            AppUtils.logException(error);
        }
    }

    /**
     * The view must contain textFieldLinearLayout, textFieldName and textField, because
     * findViewById returning null makes the calls below throw. The method applies the same compact
     * paddings as bindMasterDetailField, but always, and without the alternating background.
     */
    public static void setTextFieldContent(View view, Context context, String title, String description) {
        context = UiUtils.unwrapContext(context);
        LinearLayout textFieldLinearLayout = (LinearLayout) view.findViewById(R.id.textFieldLinearLayout);
        TextView textViewFieldName = view.findViewById(R.id.textFieldName);
        TextView textView = view.findViewById(R.id.textField);

        textViewFieldName.setText(title);
        textView.setText(description);

        textFieldLinearLayout.setPadding(UiUtils.dpToPixels(10, context), 0, UiUtils.dpToPixels(10, context), 0);
        textViewFieldName.setPadding(UiUtils.dpToPixels(5, context), UiUtils.dpToPixels(6, context), UiUtils.dpToPixels(5, context), 0);
        textView.setPadding(UiUtils.dpToPixels(5, context), UiUtils.dpToPixels(5, context), UiUtils.dpToPixels(5, context), UiUtils.dpToPixels(6, context));
    }

    /**
     * Fills one master-detail row. The title comes from the localised title, and the value from
     * formatFieldValue with no FirstFieldObject, chat or host. The value TextView is still passed,
     * so a multimedia value gets a click handler. The title is hidden before the empty-value
     * check, because hideLayoutOrShowDash relies on that visibility to choose between hiding the
     * row and showing a dash.
     */
    private static void bindMasterDetailField(View view, ModelSchemaProperty modelSchemaProperty, Object fieldDescriptionObject, int noOfFieldsInserted, Context context, boolean isCompactThemeSelected) {
        context = UiUtils.unwrapContext(context);
        LinearLayout textFieldLinearLayout = (LinearLayout) view.findViewById(R.id.textFieldLinearLayout);
        TextView textViewFieldName = view.findViewById(R.id.textFieldName);
        TextView textView = view.findViewById(R.id.textField);

        String fieldTitle = modelSchemaProperty.getLocalisedTitle();
        if(Checks.isNotEmpty(fieldTitle)) {
            textViewFieldName.setText(fieldTitle);
        } else {
            textViewFieldName.setVisibility(View.GONE);
        }

        // With a schema property present, the field type comes from the property's description.
        Object fieldDescription = formatFieldValue(modelSchemaProperty, context, fieldDescriptionObject, null,
                null, null, textView) ;

        // An empty formatted value, such as the "" returned for a null answer, leads to either a
        // dash or a hidden row.
        if(Checks.isNotEmpty(fieldDescription.toString())) {
            textView.setText(fieldDescription.toString());
        } else {
            hideLayoutOrShowDash(textViewFieldName, textView, textFieldLinearLayout,  noOfFieldsInserted);
        }

        // The compact theme adds tighter padding and zebra striping by position. For example,
        // noOfFieldsInserted 0 or 2 gives the grey tint and 1 gives white.
        if(isCompactThemeSelected) {
            textFieldLinearLayout.setPadding(UiUtils.dpToPixels(10, context), 0, UiUtils.dpToPixels(10, context), 0);
            textViewFieldName.setPadding(UiUtils.dpToPixels(5, context), UiUtils.dpToPixels(6, context), UiUtils.dpToPixels(5, context), 0);
            textView.setPadding(UiUtils.dpToPixels(5, context), UiUtils.dpToPixels(5, context), UiUtils.dpToPixels(5, context), UiUtils.dpToPixels(6, context));

            if (noOfFieldsInserted % 2 == 0) {
                textFieldLinearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.Grey500alpha10));
            } else {
                textFieldLinearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

    /**
     * The index is 1-based: index 3 overwrites element 2. The list is copied first, so setValue
     * receives a new list instead of the one read from the answers map.
     */
    private static void replaceListItem(BaseFormField field, int index, ArrayList fieldList , Object answer) {
        ArrayList list = new ArrayList<>(fieldList);
        list.set(index - 1, answer);
        field.setValue(list, null);
    }

    /**
     * A null answer is ignored. With no existing field, the answer is written straight into
     * answersHashMap under the property's composite key. With an ArrayFormField, an empty last row
     * is overwritten, a filled last row gets a new row added, and an empty list gets a one-element
     * list. An existing field that is not an ArrayFormField, or a last element that is neither a
     * HashMap nor a String, leads to no change.
     */
    public static void addListValue(BaseFormField existingFormField, ModelSchemaProperty modelSchemaProperty,
                                    Object answer, HashMap<Object, Object> answersHashMap) {
        if (Checks.isNotNull(answer)) {
            if (Checks.isNull(existingFormField)) {
                FormFragment.putAnswerValue(modelSchemaProperty.getFieldCompositeKey(), answer, answersHashMap,
                    false);
            } else if (existingFormField instanceof ArrayFormField) {
                // The stored value is read back from the answers map, not from the field, so the
                // row check reflects what has already been saved under this key.
                Object existingObj = FormFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(),
                    answersHashMap);
                ArrayList list = new ArrayList<>();
                // A stored value that is missing or not an ArrayList is treated as an empty list,
                // which sends control to the branch that sets a one-element list.
                if (Checks.isNotNull(existingObj) && existingObj instanceof ArrayList)
                    list = (ArrayList) existingObj;

                //Check if previous item is empty , then replace it only
                if (Checks.hasItems(list)) {
                    int size = list.size();
                    Object lastFieldObj = list.get(size - 1);
                    // For example, the list [{a:1}, {}] has size 2 and an empty last map, so index
                    // 2 is replaced with the answer and no row is added.
                    if (lastFieldObj instanceof HashMap) {
                        HashMap existingHashMap = (HashMap) lastFieldObj;
                        if (Checks.isNull(existingHashMap) || existingHashMap.isEmpty()) {
                            replaceListItem(existingFormField, size, list, answer);
                        } else {
                            ArrayFormField arrayFormField = (ArrayFormField) existingFormField;
                            arrayFormField.addRow(answer);
                        }
                    } else if(lastFieldObj instanceof String) {
                        // A null or empty string as the last row counts as blank and is
                        // overwritten. Any other text causes a new row to be appended through
                        // addRow.
                        if (Checks.isNullOrEmpty((String) lastFieldObj)) {
                            replaceListItem(existingFormField, size, list, answer);
                        } else {
                            ArrayFormField arrayFormField = (ArrayFormField) existingFormField;
                            arrayFormField.addRow(answer);
                        }
                    }
                } else {
                    // Inserting at position 0 of an empty copy simply yields [answer], which then
                    // becomes the field's whole value.
                    ArrayList dummy = new ArrayList<>(list);
                    dummy.add(0, answer);
                    existingFormField.setValue(dummy, null);
                }
            }
        }
    }

    /**
     * Shows a dialog reporting how many drafts exist. One draft opens it directly for editing;
     * several open the drafts list. The secondary button starts a new submission instead.
     * modelChatList must be non-null, since its size is read straight away. A size of 1 picks the
     * singular string and any other size the plural, for example "3 " followed by the plural text.
     */
    @SuppressLint("ResourceType")
    public static void showDraftFoundDialog(ChatActionsBottomSheet.ActionListener mListener,
                                            FragmentManager fragmentManager, ArrayList<ModelChat> modelChatList,
                                            ModelForm formToBeOpened, UUID addedInGroup, Context fragmentContext) {
        Context context = UiUtils.unwrapContext(fragmentContext);
        String pendingDraftsStringFound = modelChatList.size() == 1 ? modelChatList.size() + " " + context.getString(R.string.draft_submission_found) : modelChatList.size() + " " + context.getString(R.string.draft_submissions_found);
        String message = context.getString(R.string.there_are_incomplete_submissions_which_have_been_saved_as_drafts_in_the_app);
        String primactTitle = context.getString(R.string.continue_old_submissions);
        String secondarySubmit = context.getString(R.string.text_add_a_new_submission);
        // Colour resource ids are passed to getString, which the ResourceType lint check flags.
        // The @SuppressLint on the method covers these calls, including those in the button
        // configurations below.
        TextConfiguration titleTextConfig = DialogBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary), "Small", "", "");
        TextConfiguration messageTextConfig = DialogBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary), "Extra_Small", "", "");

        ButtonConfiguration primaryActionButtonConfig = DialogBuilder.createButtonConfiguration(primactTitle,
                context.getString(R.color.Green500), "",
                context.getString(R.color.Green500),
                R.drawable.ic_drafts_green_24dp, "Extra_Small");

        ButtonConfiguration secondaryActionButtonConfig = DialogBuilder.createButtonConfiguration(secondarySubmit,
                context.getString(R.color.white), context.getString(R.color.Green500),
                "", 0, "Extra_Small");

        DialogBuilder dialogBuilder = new DialogBuilder()
                .withTitleAndStyle(pendingDraftsStringFound, titleTextConfig)
                .withMessage(message, messageTextConfig)
                .withPrimaryButton(primaryActionButtonConfig)
                .withSecondaryButton(secondaryActionButtonConfig)
                .withDimensions(R.drawable.ic_draft_found_dialog_image, 60, 60)
                .withCloseable(true)
                .withConfirmListener(new ActionCallback() { // confirm button
                    @Override
                    public void onAction() {
                        // The list size is checked when the button is pressed, not when the dialog
                        // is built. A list changed after showing therefore changes which path
                        // runs.
                        if(modelChatList.size() == 1) {
                            ModelChat modelChat = modelChatList.get(0);
                            // The edit action is built for the logged-in user taken from the
                            // application preferences, so the draft opens with that user's edit
                            // button.
                            Action action = Action.getEditActionButton(ApplicationFile.getInstance().getPreferences().getLoggedInUserId(), context);
                            FormActionClickListener clickListener = new FormActionClickListener(context, modelChat.getFormAnswerSummaryObject() ,
                                    modelChat, action,
                                    false, null);
                            // The listener is invoked directly with a null view, so its onClick
                            // must not depend on the view argument.
                            clickListener.onClick(null);
                        } else {
                            // addedInGroup and formToBeOpened must be non-null here, since
                            // toString and getFormId are called on them to fill the extras the
                            // drafts list receives.
                            Intent draftsListActivityIntent = new Intent(context, DraftedFormsListActivity.class);
                            draftsListActivityIntent.putExtra("groupId", addedInGroup.toString());
                            draftsListActivityIntent.putExtra("formId", formToBeOpened.getFormId().toString());
                            draftsListActivityIntent.putExtra("formName", formToBeOpened.getName());
                            context.startActivity(draftsListActivityIntent);
                        }
                    }
                })
                .withActionListener(new OnSecondaryListener() {
                    @Override
                    public void onSecondaryAction() {
                        openSubmitForm(formToBeOpened, mListener, context);
                    }
                });

        // When a listener is given, its fragment manager hosts the dialog and the fragmentManager
        // argument is ignored.
        ConfirmBoxDialogFragment.show(dialogBuilder, Checks.isNotNull(mListener) ? mListener.getFragmentManager() : fragmentManager, "");

    }

    /**
     * Starts MasterBlockerActivity with the form id, the localised form name as the toolbar title,
     * and the IntentBuilder stored with putSerializable under "intentBuilder". formToBeOpened and
     * its form id must be non-null.
     */
    public static void openMasterBlocker(ModelForm formToBeOpened,
                                         SubmitFormActivity.IntentBuilder intentBuilder, Context context){
        Intent intent = new Intent(context, MasterBlockerActivity.class);
        Bundle formBundle = new Bundle();
        formBundle.putString("formId", formToBeOpened.getFormId().toString());
        formBundle.putString("toolbarTitle", formToBeOpened.getLocalisedName());
        formBundle.putSerializable("intentBuilder", intentBuilder );
        intent.putExtras(formBundle);
        context.startActivity(intent);
    }

    /**
     * A row whose title was already hidden has nothing left to show, so the whole row is hidden. A
     * row with a title keeps its label and shows "-" as the value.
     */
    private static void hideLayoutOrShowDash(TextView textViewFieldName, TextView textView, LinearLayout textFieldLinearLayout, int noOfFieldsInserted) {
        if (textViewFieldName.getVisibility() == View.GONE) {
            textFieldLinearLayout.setVisibility(View.GONE);
        } else {
            textView.setText("-");
        }
    }

    /**
     * A layout in the display orientation wins over the property's own layout whenever it is
     * non-null, even if it is empty. For example, a property layout "checkbox" with an orientation
     * layout "button" gives "button". With neither present the result is "".
     */
    private static String getFieldLayout(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration displayConfig) {
        String layout = Checks.isNotEmpty(modelSchemaProperty.getLayout()) ? modelSchemaProperty.getLayout() : "";
        return Checks.isNotNull(displayConfig)
                && Checks.isNotNull(displayConfig.getDisplayOrientation())
                && Checks.isNotNull(displayConfig.getDisplayOrientation().getLayout()) ? displayConfig.getDisplayOrientation().getLayout()
                : layout;
    }

    /**
     * Acts only when the property has an option-filter predicate with an action config and no
     * master id yet. The config's "field" entry names the referenced field; if FormOptionHelper
     * finds that parent in linearLayout, the parent's master id (which may itself be null) is
     * copied in. The cast throws ClassCastException when "field" holds a non-String value.
     */
    public static void linkMasterProperty(ModelSchemaProperty modelSchemaProperty, LinearLayout linearLayout) {
        Predicate predicate = FormOptionHelper.getOptionFilterPredicate(modelSchemaProperty);
        if (predicate != null && predicate.getActionConfig() != null) {
            if (Checks.isNull(modelSchemaProperty.getMasterId())) {
                String referenceFieldCompositeKey = (String) predicate.getActionConfig().get("field");
                if (Checks.isNotEmpty(referenceFieldCompositeKey))
                {
                    CommonFormField commonFormField = FormOptionHelper.findParentField(modelSchemaProperty, predicate, linearLayout);
                    if(Checks.isNotNull(commonFormField)) {
                        modelSchemaProperty.setMasterId(commonFormField.getModelSchemaProperty().getMasterId());
                    }
                }
            }
        }
    }

    /**
     * Inflates with a null root and attachToRoot false, so any layout params on the XML root are
     * dropped and linearLayout supplies defaults when the view is added. The view is attached
     * before binding, so it is already in linearLayout when bindMasterDetailField may hide it.
     */
    public static void addMasterDetailView(LinearLayout linearLayout, Context context, ModelSchemaProperty modelSchemaProperty, Object fieldDescriptionObject, int noOfFieldsInserted, boolean isCompactThemeSelected) {
        View view = LayoutInflater.from(UiUtils.unwrapContext(context)).inflate(R.layout.form_field_info_master_details, null, false);
        linearLayout.addView(view);
        bindMasterDetailField(view, modelSchemaProperty, fieldDescriptionObject, noOfFieldsInserted, UiUtils.unwrapContext(context), isCompactThemeSelected);
    }

    /**
     * Returns null if the display configuration, its button configuration or that button's
     * background is missing. Callers pass the result to applyBackground, which ignores null.
     */
    public static BackgroundConfiguration getButtonBackground(FieldDisplayConfiguration displayConfig) {
        if (displayConfig != null && Checks.isNotNull(displayConfig.getButtonConfig())) {
            ButtonConfiguration valueContainerConfig = displayConfig.getButtonConfig();
            if (Checks.isNotNull(valueContainerConfig.getBackgroundConfiguration())) {
                return valueContainerConfig.getBackgroundConfiguration();
            }
        }
        return null;
    }

    /**
     * Returns null for a missing container or a missing background, and the configured background
     * otherwise.
     */
    public static BackgroundConfiguration getContainerBackground(ContainerConfiguration containerConfig) {
        if (containerConfig != null && Checks.isNotNull(containerConfig.getBackgroundConfiguration())) {
            BackgroundConfiguration config = containerConfig.getBackgroundConfiguration();
            return config;
        }
        return null;
    }

    /**
     * Returns null for a missing container or missing spacing, which applyMargin then treats as
     * "leave the margins unchanged".
     */
    public static MarginConfiguration getContainerSpacing(ContainerConfiguration containerConfig) {
        if (containerConfig != null && Checks.isNotNull(containerConfig.getSpacing())) {
            MarginConfiguration config = containerConfig.getSpacing();
            return config;
        }
        return null;
    }

    /**
     * Turns a stored answer into display text or a styled CharSequence; some branches return the
     * raw object unchanged. Field metadata comes from the schema property when given, otherwise
     * from firstFieldObject, with modelChat supplying the form name. When both are null the type
     * stays "" and the default branch formats the value. textViewFieldValue is used only to attach
     * a click handler to multimedia values.
     */
    public static Object formatFieldValue(ModelSchemaProperty modelSchemaProperty, Context context, Object fieldDescriptionObject,
                                     FirstFieldObject firstFieldObject , ModelChat modelChat,
                                     ChatHost chatHost, TextView textViewFieldValue) {
        context = UiUtils.unwrapContext(context);
        String fieldType = "";
        boolean onlyTime = false, onlyDate = false;
        String dateTimeFormat = "";
        String groupName = "";
        String linkingAnswerFieldName = "";
        String mediaListUUID = "";

        if (Checks.isNotNull(modelSchemaProperty)) {
            // onlyTime is set by the timeOnly flag or a time unit of "ONLY_TIME", and onlyDate by
            // the dateOnly flag or a unit of "DAY". Time-only is tested first below, so a field
            // flagged as both formats as time only.
            onlyTime = (Checks.isNotNull(modelSchemaProperty.isTimeOnly()) && Checks.isTrue(modelSchemaProperty.isTimeOnly())) ||
                    (Checks.isNotNull(modelSchemaProperty.getTimeUnit()) && Checks.stringsEqualIgnoreCase(modelSchemaProperty.getTimeUnit(), "ONLY_TIME"));
            onlyDate = (Checks.isNotNull(modelSchemaProperty.isDateOnly()) && Checks.isTrue(modelSchemaProperty.isDateOnly())) ||
                    (Checks.isNotNull(modelSchemaProperty.getTimeUnit()) && Checks.stringsEqualIgnoreCase(modelSchemaProperty.getTimeUnit(),
                            "DAY"));
            dateTimeFormat = Checks.isNotEmpty(modelSchemaProperty.getFormat()) ? modelSchemaProperty.getFormat() : "";
            fieldType = Checks.isNotEmpty(modelSchemaProperty.getDescription()) ? modelSchemaProperty.getDescription() : "";
            linkingAnswerFieldName = Checks.isNotEmpty(modelSchemaProperty.getColumnKey()) ? modelSchemaProperty.getColumnKey() : "";
            groupName = Checks.isNotEmpty(modelSchemaProperty.getColumnName()) ? modelSchemaProperty.getColumnName() : "";
            // On the schema path each call draws a fresh random UUID as the media access key. On
            // the first-field path the key is the first field's key, so only that path gives a
            // stable key across calls.
            mediaListUUID = UUID.randomUUID().toString();

        } else if (Checks.isNotNull(firstFieldObject)) {
            onlyTime = Checks.isNotNull(firstFieldObject.isTimeOnly()) && firstFieldObject.isTimeOnly();
            onlyDate = (Checks.isNotNull(firstFieldObject.isDateOnly()) && Checks.isTrue(firstFieldObject.isDateOnly()));
            dateTimeFormat = Checks.isNotEmpty(firstFieldObject.getDateTimeFormat()) ? firstFieldObject.getDateTimeFormat() : "";
            fieldType = Checks.isNotEmpty(firstFieldObject.getFirstFieldDescription()) ? firstFieldObject.getFirstFieldDescription() : "";
            linkingAnswerFieldName = Checks.isNotEmpty(firstFieldObject.getFirstFieldKey()) ? firstFieldObject.getFirstFieldKey() : "";
            groupName = Checks.isNotNull(modelChat) && Checks.isNotEmpty(modelChat.getFormName()) ? modelChat.getFormName() : "";
            mediaListUUID = Checks.isNotEmpty(firstFieldObject.getFirstFieldKey())
                    ? firstFieldObject.getFirstFieldKey()
                    : "";
        }

        // Java's string switch is case-sensitive, so a type of "Timestamp" or "Number" falls to
        // the default branch.
        switch(fieldType) {
            case "timestamp":
                // Timestamps must arrive as Long values or a list. A null value or any other type,
                // such as a String, yields "".
                if(Checks.isNotNull(fieldDescriptionObject)) {
                    if(fieldDescriptionObject instanceof Long) {
                        if(onlyTime) {
                            // A non-empty format from the schema or first-field object overrides
                            // all three defaults. Without one, time-only uses "hh:mm aa",
                            // date-only "dd MMM yyyy", and anything else "dd MMM yyyy hh:mm a".
                            String timeFormat = Checks.isNotEmpty(dateTimeFormat) ? dateTimeFormat : "hh:mm aa";
                            return DateUtils2.formatDate(timeFormat, (Long) fieldDescriptionObject);
                        } else if(onlyDate) {
                            String timeFormat = Checks.isNotEmpty(dateTimeFormat) ? dateTimeFormat : "dd MMM yyyy";
                            return DateUtils2.formatDate(timeFormat, (Long) fieldDescriptionObject);
                        } else {
                            String timeFormat = Checks.isNotEmpty(dateTimeFormat) ? dateTimeFormat : "dd MMM yyyy hh:mm a";
                            return DateUtils2.formatDate(timeFormat, (Long) fieldDescriptionObject);
                        }
                    } else if(fieldDescriptionObject instanceof ArrayList) {
                        // Each Long element is formatted with the same format rules as a single
                        // value. The comma separator is added after every position except the last
                        // index, and elements that are not Long add no text of their own.
                        ArrayList inputList = (ArrayList) fieldDescriptionObject;
                        String listText = "";
                        if(inputList.size() > 0) {
                            for (int i = 0; i < inputList.size(); i++) {
                            if (inputList.get(i) instanceof Long) {
                                String appender = "";
                                Long fieldObject = (Long) inputList.get(i);

                                if(onlyTime) {
                                    String timeFormat = Checks.isNotEmpty(dateTimeFormat) ? dateTimeFormat : "hh:mm aa";
                                    appender = DateUtils2.formatDate(timeFormat, fieldObject);
                                } else if(onlyDate){
                                    String timeFormat = Checks.isNotEmpty(dateTimeFormat) ? dateTimeFormat : "dd MMM yyyy";
                                    appender = DateUtils2.formatDate(timeFormat, fieldObject);
                                } else {
                                    String timeFormat = Checks.isNotEmpty(dateTimeFormat) ? dateTimeFormat : "dd MMM yyyy hh:mm a";
                                    appender = DateUtils2.formatDate(timeFormat, fieldObject);
                                }

                                listText += appender;

                                if (Checks.intsDiffer(i, inputList.size() - 1)) {
                                    listText += ", ";
                                }
                            }
                            }
                            return listText;
                        }
                        // An empty list is rendered the same way as rich text below
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            // The HTML is parsed to plain text, newlines are removed, and leading and trailing
            // horizontal whitespace (\h) is stripped. The result is then parsed as HTML once more.
            // For example, "<p>Hi</p>" becomes "Hi". A null value breaks out and returns "".
            case "richtext":
                if(Checks.isNotNull(fieldDescriptionObject)) {
                    String RichTextAnswerText = fieldDescriptionObject.toString();
                    String s = "";
                    if (Checks.isNotEmpty(RichTextAnswerText)) {
                        s = Html.fromHtml(RichTextAnswerText).toString();
                        s = s.replace("\n", "");
                        s = s.replaceAll("(^\\h*)|(\\h*$)","");
                    }
                    return Html.fromHtml(s).toString();
                }
                break;
            // Enum values are localised through firstFieldObject when present, otherwise through
            // the schema property. A list's toString loses its first and last characters, which
            // strips the brackets: a localised list printing as "[High, Low]" becomes "High, Low".
            // A non-list value is cast to String, so any other type throws ClassCastException.
            case "string_list":
                if(Checks.isNotNull(fieldDescriptionObject)) {
                    if(Checks.isNotNull(firstFieldObject)) {
                        if(fieldDescriptionObject instanceof ArrayList) {
                            String listText=  firstFieldObject.getLocalisedFromOriginalEnumList((List<String>) fieldDescriptionObject).toString();
                            return listText.substring(1,listText.length()-1);
                        } else {
                            return firstFieldObject.getLocalisedFromOriginalEnumValue((String) fieldDescriptionObject);
                        }
                    } else {
                        if (fieldDescriptionObject instanceof ArrayList) {
                            String listText = modelSchemaProperty.getLocalisedFromOriginalEnumList((List<String>) fieldDescriptionObject).toString();
                            return listText.substring(1, listText.length() - 1);
                        } else {
                            return modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) fieldDescriptionObject);
                        }
                    }
                }
                break;
            // Non-null numbers go through TextFormatter.formatNumber with the "%.3f" pattern; a
            // null value breaks out and returns "".
            case "number":
                if(Checks.isNotNull(fieldDescriptionObject)) {
                    return TextFormatter.formatNumber(fieldDescriptionObject, "%.3f");
                }
                break;
            // A list is read as group member identifiers and their names are joined with ", ". A
            // LinkedHashMap, as parsed JSON arrives, yields its "name" entry or "". Any other
            // value is returned unchanged. A list element of another type throws
            // ClassCastException when its name is read.
            case "group_member":
                if(Checks.isNotNull(fieldDescriptionObject)) {
                    if (fieldDescriptionObject instanceof ArrayList) {
                        ArrayList<GroupMembersIdentifierPojo> appenderList = (ArrayList<GroupMembersIdentifierPojo>) fieldDescriptionObject;
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < appenderList.size(); i++) {
                            String identifierName = appenderList.get(i).getName();
                            stringBuilder.append(identifierName);
                            if (Checks.intsDiffer(i, appenderList.size() - 1)) {
                                stringBuilder.append(", ");
                            }
                        }

                        return stringBuilder.toString();
                    } else if(fieldDescriptionObject instanceof LinkedHashMap) {
                        LinkedHashMap appenderLinkedHashMap = (LinkedHashMap) fieldDescriptionObject;
                        if(Checks.isNotNull(appenderLinkedHashMap.get("name"))) {
                            return appenderLinkedHashMap.get("name").toString();
                        } else {
                            return "";
                        }
                    } else {
                        return fieldDescriptionObject;
                    }
                }
                break;

            // Email and text answers are shown with toString; a null value breaks out to the final
            // "".
            case "email":
            case "textfield":
                if(Checks.isNotNull(fieldDescriptionObject)) {
                    return fieldDescriptionObject.toString();
                }
                break;

            // Accepts a MediaAnswer as is, a LinkedHashMap converted with the application's
            // ObjectMapper, or a list whose first element is converted. An empty list leads to "",
            // and any other object is also run through convertValue, which throws if it cannot be
            // mapped.
            case "multimedia":
                if (Checks.isNull(fieldDescriptionObject)) {
                    return "";
                }

                MediaAnswer mediaAnswer;
                if(fieldDescriptionObject instanceof  MediaAnswer) {
                    mediaAnswer = (MediaAnswer) fieldDescriptionObject;
                } else if (fieldDescriptionObject instanceof LinkedHashMap) {
                    mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(fieldDescriptionObject, MediaAnswer.class);
                } else if (fieldDescriptionObject instanceof ArrayList) {
                    ArrayList<Object> appenderArrayList = (ArrayList<Object>) fieldDescriptionObject;
                    if(Checks.isNotNull(appenderArrayList) && appenderArrayList.size() > 0) {
                        Object genericMediaFieldObject = appenderArrayList.get(0);
                        mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(genericMediaFieldObject, MediaAnswer.class);

                    } else {
                        mediaAnswer = null;
                    }
                } else {
                    Object genericMediaFieldObject = fieldDescriptionObject;
                    mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(genericMediaFieldObject, MediaAnswer.class);
                }

                // Tags the answer with the parent class "modelChat" and the linking field key.
                // When the caller passed a MediaAnswer directly, that same object is changed.
                if(Checks.isNotNull(mediaAnswer)) {
                    mediaAnswer.setParentClassForMedia("modelChat");
                    mediaAnswer.setFormAnswerFieldKeyName(linkingAnswerFieldName);

                    ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
                    mediaList.add(new BaseMediaObject(mediaListUUID, mediaAnswer, ""));
                }

                if (Checks.isNull(mediaAnswer)) {
                    return "";
                }


                // The values are copied into final locals so the anonymous click listener below
                // can capture them.
                final String mAccessKey = mediaListUUID;
                final MediaAnswer mMediaAnswer = mediaAnswer;
                final String mGroupName = groupName;

                if(Checks.isNotNull(textViewFieldValue)) {
                    // The click handler passes modelChat's ids only when a modelChat is given
                    // (addMasterDetailView gives none). It passes the gallery a list holding just this
                    // one item.
                    textViewFieldValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
                            mediaList.add(new BaseMediaObject(mAccessKey, mMediaAnswer, mGroupName ));
                            GalleryInFullScreenActivity.launchActivity(mMediaAnswer, Checks.isNotNull(modelChat) ? modelChat.getGroupId() : null,
                                    null , mediaList, Checks.isNotNull(modelChat) ? modelChat.getChatId() : null);
                        }
                    });
                }

                // A non-empty file name is shown in Blue700. Without a name, the content type is
                // shown instead, replaced by the chat host's attribute label when the host has one
                // for that type. It is followed by a bullet and the upper-cased display size,
                // which must then be non-null. With neither name nor content type the result is
                // "".
                if(Checks.isNotEmpty(mediaAnswer.getName())) {
                    Snippety snippety = new Snippety()
                            .textColor(context.getResources().getColor(R.color.Blue700));
                    return new SpannableBuilder()
                            .append(mediaAnswer.getName(), snippety)
                            .build();
                } else if(Checks.isNotNull(mediaAnswer.getContentType())) {
                    if(Checks.isNotNull(chatHost) && Checks.isNotNull(chatHost.getAttributes()) && Checks.isNotNull(chatHost.getAttributes().get(mediaAnswer.getContentType()))) {
                        return new SpannableBuilder()
                                .append(chatHost.getAttributes().get(mediaAnswer.getContentType())
                                        + " " + context.getString(R.string.bullet) + " " + mediaAnswer.getDisplaySize().toUpperCase(), new Snippety().textColor(context.getResources().getColor(R.color.Blue700)))
                                .build();
                    } else {
                        return new SpannableBuilder()
                                .append(mediaAnswer.getContentType()
                                        + " " + context.getString(R.string.bullet) + " " + mediaAnswer.getDisplaySize().toUpperCase(), new Snippety().textColor(context.getResources().getColor(R.color.Blue700)))
                                .build();
                    }
                } else {
                    return "";
                }

            // A geofence stored as a LinkedHashMap is converted and only its type is returned. Any
            // other non-null value is returned unchanged, and null yields "".
            case "geofence":
                if (Checks.isNull(fieldDescriptionObject)) {
                    return "";
                }

                if (fieldDescriptionObject instanceof LinkedHashMap) {
                    GeoFenceAnswer geoFenceAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(fieldDescriptionObject, GeoFenceAnswer.class);
                    return geoFenceAnswer.getType();
                } else {
                    return fieldDescriptionObject;
                }

            // A location map yields its "address" entry, or the localised "address not found" text
            // when that entry is missing. Values of other types come back unchanged, and null
            // yields "".
            case "location":
                if (Checks.isNull(fieldDescriptionObject)) {
                    return "";
                }

                if (fieldDescriptionObject instanceof LinkedHashMap) {
                    LinkedHashMap appenderLinkedHashMap = (LinkedHashMap) fieldDescriptionObject;
                    if(Checks.isNotNull(appenderLinkedHashMap.get("address"))) {
                        return appenderLinkedHashMap.get("address").toString();
                    } else {
                        return context.getString(R.string.address_not_found);
                    }
                } else {
                    return fieldDescriptionObject;
                }

            // A list's toString loses its brackets, so [a, b] becomes "a, b". Other values use
            // their toString. A null value breaks out to the final "".
            default:
                if(Checks.isNotNull(fieldDescriptionObject)) {
                    if (fieldDescriptionObject instanceof ArrayList) {
                        String listText=  fieldDescriptionObject.toString();
                        return listText.substring(1,listText.length()-1);
                    } else {
                        String formattedValue = fieldDescriptionObject.toString();
                        return formattedValue;
                    }
                }
                break;
        }

        // Reached when a case breaks out because the value was null, so a missing answer always
        // shows as "" in those cases.
        return "";
    }

    /**
     * Concatenates the master id and the composite key with no separator before hashing with
     * AppUtils.md5Hash. For example, "m1" and "a.b" hash the text "m1a.b", and a null key hashes
     * the master id alone. When the algorithm is unavailable the method returns null.
     * getMasterSyncTimestamp uses the same key to look up sync times.
     */
    public static String computeHashKey(String masterId, String fieldCompositeKey) {
        String identifier = masterId;
        if (Checks.isNotNull(fieldCompositeKey)) {
            identifier = identifier + fieldCompositeKey;
        }
        String hashKey = null;
        try {
            hashKey = AppUtils.md5Hash(identifier);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashKey;
    }

    /**
     * Recursively gathers master-linked properties whose sync timestamp is zero and whose master
     * configuration asks to block the UI. Along the way it rewrites each child's field name and
     * composite key. The list passed in is the accumulator shared by the recursion; a null one is
     * replaced by a new list, which is returned.
     */
    public static ArrayList<ModelSchemaProperty> collectSectionProperties(ModelSchemaProperty modelSchemaProperty, ModelForm modelForm,
                                                                          ArrayList<ModelSchemaProperty> masterConfiguredPropertyArrayList) {
        if (Checks.isNull(masterConfiguredPropertyArrayList)) {
            masterConfiguredPropertyArrayList = new ArrayList<>();
        }

        // The root counts only when its description is "form", in any case, and it has a master
        // id. Its field name is set to "form" before the timestamp lookup.
        if (Checks.isNotNull(modelSchemaProperty.getMasterId())
                && Checks.stringsEqualIgnoreCase(modelSchemaProperty.getDescription(), "form")) {
            modelSchemaProperty.setFieldName("form");
            if (Checks.isZeroLong(getMasterSyncTimestamp(modelSchemaProperty, modelForm))
                    && shouldBlockUiTillMasterSync(modelSchemaProperty)) {
                masterConfiguredPropertyArrayList.add(modelSchemaProperty);
            }
        }

        // Children are visited in the order given by getOrder; an order entry with no matching
        // property is skipped.
        if (Checks.hasItems(modelSchemaProperty.getOrder())) {
            for (String order : modelSchemaProperty.getOrder()) {
                ModelSchemaProperty inItemsProperty = modelSchemaProperty.getProperties().get(order);
                if (Checks.isNotNull(inItemsProperty)) {
                    inItemsProperty.setFieldName(order);
                    if (inItemsProperty.getFieldCompositeKey() == null) {
                        inItemsProperty.setFieldCompositeKey("");
                    }

                    String keyName = "";
                    // Only a "section" parent prefixes its children with its own composite key and
                    // a dot. Under any other parent the child's key is just its own name.
                    if (modelSchemaProperty.getDescription().equals("section")) {
                        keyName = modelSchemaProperty.getFieldCompositeKey() + ".";
                    }
                    if (inItemsProperty.getType().equals("array")) {
                        // Array children get a "#0" suffix, so a section "s" with an array child
                        // "items" gives "s.items#0". The field name gets the same value as the
                        // key, and the key is set before the timestamp lookup, so the hash below
                        // uses the prefixed key.
                        inItemsProperty.setFieldCompositeKey(keyName + inItemsProperty.getFieldName() + "#0");
                        inItemsProperty.setFieldName(keyName + inItemsProperty.getFieldName() + "#0");
                    } else {
                        inItemsProperty.setFieldCompositeKey(keyName + inItemsProperty.getFieldName());
                        inItemsProperty.setFieldName(keyName + inItemsProperty.getFieldName());
                    }


                    // Only children with their own master id are considered. A nested section
                    // without a master id is therefore not searched, and neither are its children.
                    if (Checks.isNotNull(inItemsProperty.getMasterId())) {
                        // The timestamp checked here is the child's own.
                        if (Checks.stringsEqualIgnoreCase(inItemsProperty.getDescription(), "string_list")
                                && Checks.isZeroLong(getMasterSyncTimestamp(inItemsProperty, modelForm))
                                && shouldBlockUiTillMasterSync(inItemsProperty)) {
                            masterConfiguredPropertyArrayList.add(inItemsProperty);
                        }

                        if (Checks.stringsEqualIgnoreCase(inItemsProperty.getDescription(), "section")) {
                            if (Checks.isZeroLong(getMasterSyncTimestamp(inItemsProperty, modelForm))
                                    && shouldBlockUiTillMasterSync(inItemsProperty)) {
                                masterConfiguredPropertyArrayList.add(inItemsProperty);
                            }
                            // The same accumulator is passed down, so matches from deeper sections
                            // are appended to the caller's list in visiting order.
                            collectSectionProperties(inItemsProperty, modelForm,
                                    masterConfiguredPropertyArrayList);
                        }
                    }
                }
            }
        }
        return masterConfiguredPropertyArrayList;
    }

    /**
     * Returns an empty list when either id is null or the user is not a member of the group.
     * Otherwise it returns the forms the form DAO reports as accessible to that member.
     */
    public static ArrayList<ModelForm> getGroupMemberForms(AppContainer container, UUID groupId, UUID loggedInUserId) {
        ArrayList<ModelForm> accessibleForms = new ArrayList<>();
        if (Checks.isNotNull(groupId) && Checks.isNotNull(loggedInUserId)) {
            ModelGroupMember loggedInGroupMember = container.getGroupMemberDao().getMemberOf(groupId, loggedInUserId);
            if (Checks.isNotNull(loggedInGroupMember)) {
                accessibleForms = container.getFormDao().getAccessibleForms(loggedInGroupMember, groupId);
            }
        }
        return accessibleForms;
    }

    /**
     * Depth-first search for the property whose composite key matches fieldKey, ignoring case.
     * Composite keys are assigned on the way down, so visited properties keep their rewritten
     * keys. Array-typed entries are expanded once per element of the stored answer, which means
     * modelFormAnswer must hold a HashMap answer whenever an array is met. The first match is
     * returned; null means none was found.
     */
    public static ModelSchemaProperty findPropertyByKey(String fieldKey, ModelSchemaProperty modelSchemaProperty,
                                                        ModelFormAnswer modelFormAnswer) {
        if (modelSchemaProperty == null) {
            return null;
        }

        // A property with no order is treated as an array wrapper and replaced by its items
        // schema, and the search continues there.
        if (modelSchemaProperty.getOrder() == null) {
            modelSchemaProperty = modelSchemaProperty.getItems();
        }
        if (modelSchemaProperty.getFieldCompositeKey() == null) {
            modelSchemaProperty.setFieldCompositeKey("");
        }
        for (String order : modelSchemaProperty.getOrder()) {
            ModelSchemaProperty inItemsProperty = modelSchemaProperty.getProperties().get(order);
            inItemsProperty.setFieldName(order);
            String keyName = "";
            // Under a section a dot separates parent and child. Under any other parent the two
            // keys are joined directly, which is how child keys of a positioned array element are
            // formed.
            if (modelSchemaProperty.getDescription().equals("section")) {
                keyName = modelSchemaProperty.getFieldCompositeKey() + ".";
            } else {
                keyName = modelSchemaProperty.getFieldCompositeKey();
            }
            inItemsProperty.setFieldCompositeKey(keyName + inItemsProperty.getFieldName());

            if(inItemsProperty.getFieldCompositeKey().equalsIgnoreCase(fieldKey)) {
                return inItemsProperty;
            }

            if ("section".equalsIgnoreCase(inItemsProperty.getDescription())) {
                //Check item in each section
                if (inItemsProperty.getType().equals("array")) {
                    // Array sections are searched only as far as the answer has rows. With no
                    // stored answer, or a stored value that is not a list, nothing inside the
                    // section is searched.
                    Object answerObject = FormFragment.getAnswerValue(inItemsProperty.getFieldCompositeKey(), (HashMap<Object, Object>) modelFormAnswer.getAnswer());

                    if (answerObject != null) {
                        if (answerObject instanceof ArrayList) {
                            ArrayList<Object> arrayList = (ArrayList<Object>) answerObject;
                            for (int position = 0; position < arrayList.size(); position++) {
                                // The items schema goes through the ObjectMapper twice, first into
                                // a generic Object and then into a new ModelSchemaProperty. Each
                                // position therefore works on its own instance, and the shared
                                // items schema keeps its keys.
                                Object inArrayProperty = inItemsProperty.getItems();
                                inArrayProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(inArrayProperty, Object.class);
                                ModelSchemaProperty objectInArrayProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(inArrayProperty, ModelSchemaProperty.class);
                                ModelSchemaProperty derievedModelSchemaProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(objectInArrayProperty, inItemsProperty);
                                ModelSchemaProperty positionedProperty = ArrayFormField.createFieldModelSchemaProperty(derievedModelSchemaProperty, position, true);

                                // The derived property's key is compared, but it is the positioned
                                // property that is returned and searched recursively.
                                if (derievedModelSchemaProperty.getFieldCompositeKey().equalsIgnoreCase(fieldKey)) {
                                    return positionedProperty;
                                } else {
                                    ModelSchemaProperty check = findPropertyByKey(fieldKey, positionedProperty,
                                            modelFormAnswer);
                                    if (check != null) {
                                        return check;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ModelSchemaProperty check = findPropertyByKey(fieldKey, inItemsProperty, modelFormAnswer);
                    if (check != null) {
                        return check;
                    }
                }
            } else if (inItemsProperty.getType().equals("array")) {
                //Check item in each array element
                Object answerObject = FormFragment.getAnswerValue(inItemsProperty.getFieldCompositeKey(), (HashMap<Object, Object>) modelFormAnswer.getAnswer());
                if (answerObject != null) {
                    if (answerObject instanceof ArrayList) {
                        ArrayList<Object> arrayList = (ArrayList<Object>) answerObject;
                        for (int position = 0; position < arrayList.size(); position++) {
                            ModelSchemaProperty objectInArrayProperty = ArrayFormField.createFieldModelSchemaProperty(inItemsProperty, position, true);
                            if(objectInArrayProperty.getFieldCompositeKey().equalsIgnoreCase(fieldKey)) {
                                return objectInArrayProperty;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Works like findPropertyByKey but needs no answer. Four built-in keys (priority, status,
     * createdBy and createdOn) return synthetic properties before the schema is searched, so a
     * schema field with one of those keys is never found here. form is read only for the priority
     * and status lists.
     */
    public static ModelSchemaProperty findPropertyByKeyInForm(String fieldKey, ModelSchemaProperty modelSchemaProperty,
                                                        ModelForm form) {
        if (modelSchemaProperty == null) {
            return null;
        }

        switch (fieldKey) {
            case "priority":
                return createSyntheticProperty("Priorities", "priority", "string_list", "array", form.getPriorities());
            case "status":
                return createSyntheticProperty("Statuses", "status", "string_list", "array", form.getStatuses());
            case "createdBy":
                return createSyntheticProperty("Submitted by", "createdBy", "group_member", "array", null);
            case "createdOn":
                return createSyntheticProperty("Submitted On", "createdOn", "timestamp", "number", null);
        }

        if (modelSchemaProperty.getOrder() == null) {
            modelSchemaProperty = modelSchemaProperty.getItems();
        }
        if (modelSchemaProperty.getFieldCompositeKey() == null) {
            modelSchemaProperty.setFieldCompositeKey("");
        }
        for (String order : modelSchemaProperty.getOrder()) {
            ModelSchemaProperty inItemsProperty = modelSchemaProperty.getProperties().get(order);
            inItemsProperty.setFieldName(order);
            String keyName = "";
            if (modelSchemaProperty.getDescription().equals("section")) {
                keyName = modelSchemaProperty.getFieldCompositeKey() + ".";
            } else {
                keyName = modelSchemaProperty.getFieldCompositeKey();
            }
            inItemsProperty.setFieldCompositeKey(keyName + inItemsProperty.getFieldName());

            if(inItemsProperty.getFieldCompositeKey().equalsIgnoreCase(fieldKey)) {
                return inItemsProperty;
            }

            if ("section".equalsIgnoreCase(inItemsProperty.getDescription())) {
                //Check item in each section
                if (inItemsProperty.getType().equals("array")) {
                    Object inArrayProperty = inItemsProperty.getItems();
                    inArrayProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(inArrayProperty, Object.class);
                    ModelSchemaProperty objectInArrayProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(inArrayProperty, ModelSchemaProperty.class);
                    ModelSchemaProperty derievedModelSchemaProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(objectInArrayProperty, inItemsProperty);
                    // Without answers, every array section is expanded at position 0 only, with
                    // false as the last argument, where findPropertyByKey passes true.
                    ModelSchemaProperty positionedProperty = ArrayFormField.createFieldModelSchemaProperty(derievedModelSchemaProperty, 0, false);

                    if (derievedModelSchemaProperty.getFieldCompositeKey().equalsIgnoreCase(fieldKey)) {
                        return positionedProperty;
                    } else {
                        ModelSchemaProperty check = findPropertyByKeyInForm(fieldKey, positionedProperty, form);
                        if (check != null) {
                            return check;
                        }
                    }
                } else {
                    ModelSchemaProperty check = findPropertyByKeyInForm(fieldKey, inItemsProperty, form);
                    if (check != null) {
                        return check;
                    }
                }
            } else if (inItemsProperty.getType().equals("array")) {
                // Plain arrays are likewise checked only at position 0, so keys of later positions
                // never match in this method.
                ModelSchemaProperty objectInArrayProperty = ArrayFormField.createFieldModelSchemaProperty(inItemsProperty, 0, false);
                if(objectInArrayProperty.getFieldCompositeKey().equalsIgnoreCase(fieldKey)) {
                    return objectInArrayProperty;
                }
            }
        }

        return null;
    }

    /**
     * Builds a standalone property from the given title, key, description and type. The enum list
     * is set only when at least one value is given, so createdBy and createdOn have none.
     */
    private static ModelSchemaProperty createSyntheticProperty(String title, String key, String description, String type, List<String> enums) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setFieldCompositeKey(key);
        property.setDescription(description);
        property.setType(type);

        if(Checks.hasItems(enums)) {
            property.setEnumList(enums);
        }

        return property;
    }


    /**
     * Returns null when the map is null, the name is absent, or the stored value is null. Any
     * exception from the lookup is swallowed and also yields null.
     */
    public static PriorityPreviewConfig getPriorityPreview(HashMap<String, PriorityPreviewConfig> priorityPreviewHashMap, String priorityName) {
        try {
            if (Checks.isNotNull(priorityPreviewHashMap) &&
                    priorityPreviewHashMap.containsKey(priorityName)) {
                PriorityPreviewConfig config = priorityPreviewHashMap.get(priorityName);
                if (Checks.isNotNull(config))
                    return config;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Same lookup rules as getPriorityPreview, applied to status previews.
     */
    public static StatusPreviewConfig getStatusPreview(HashMap<String, StatusPreviewConfig> statusPreviewHashMap, String statusName) {
        try {
            if (Checks.isNotNull(statusPreviewHashMap) &&
                    statusPreviewHashMap.containsKey(statusName)) {
                StatusPreviewConfig config = statusPreviewHashMap.get(statusName);
                if (Checks.isNotNull(config))
                    return config;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The three getSelected helpers read the configuration used when a field is selected. Each
     * returns null if the display configuration, the selected configuration or the requested part
     * is missing.
     */
    public static BackgroundConfiguration getSelectedBackground(FieldDisplayConfiguration displayConfig) {
        if (Checks.isNotNull(displayConfig) && Checks.isNotNull(displayConfig.getFieldSelectedConfiguration())) {
            ContainerConfiguration valueContainerConfig = displayConfig.getFieldSelectedConfiguration();
            if (valueContainerConfig.getBackgroundConfiguration() != null) {
                return valueContainerConfig.getBackgroundConfiguration();
            }
        }
        return null;
    }

    public static TextConfiguration getSelectedText(FieldDisplayConfiguration displayConfig) {
        if (Checks.isNotNull(displayConfig) && Checks.isNotNull(displayConfig.getFieldSelectedConfiguration())) {
            ContainerConfiguration valueContainerConfig = displayConfig.getFieldSelectedConfiguration();
            if (valueContainerConfig.getTextConfiguration() != null) {
                return valueContainerConfig.getTextConfiguration();
            }
        }
        return null;
    }

    public static MarginConfiguration getSelectedSpacing(FieldDisplayConfiguration displayConfig) {
        if (Checks.isNotNull(displayConfig) && Checks.isNotNull(displayConfig.getFieldSelectedConfiguration())) {
            ContainerConfiguration valueContainerConfig = displayConfig.getFieldSelectedConfiguration();
            if (valueContainerConfig.getSpacing() != null) {
                return valueContainerConfig.getSpacing();
            }
        }
        return null;
    }

    /**
     * Starts from 0, and 0 is kept when the form, its timestamp map or the property's master id is
     * missing, when the map is empty, or when there is no entry for the hash. The hash combines
     * the master id text with the property's current composite key, so the key must already be in
     * its final prefixed form.
     */
    public static Long getMasterSyncTimestamp(ModelSchemaProperty modelSchemaProperty, ModelForm modelForm) {
        Long timeStamp = 0L;
        if (Checks.isNotNull(modelForm) && Checks.isNotNull(modelForm.getMasterDataSyncedTimeStamps()) && Checks.isNotNull(modelSchemaProperty.getMasterId()) && !modelForm.getMasterDataSyncedTimeStamps().isEmpty()) {
            String hashKey = FormFieldUtils.computeHashKey(modelSchemaProperty.getMasterId().toString(), modelSchemaProperty.getFieldCompositeKey());
            if (Checks.isNotNull(modelForm.getMasterDataSyncedTimeStamps().get(hashKey)))
                timeStamp = modelForm.getMasterDataSyncedTimeStamps().get(hashKey);
        }
        return timeStamp;
    }

    /**
     * Returns the title's text configuration, or null when the display configuration, its title
     * container or that text part is missing.
     */
    public static TextConfiguration getTitleTextConfiguration(FieldDisplayConfiguration displayConfig) {
        if (displayConfig != null && Checks.isNotNull(displayConfig.getTitleConfiguration())) {
            ContainerConfiguration titleContainerConfig = displayConfig.getTitleConfiguration();
            if (Checks.isNotNull(titleContainerConfig.getTextConfiguration())) {
                return titleContainerConfig.getTextConfiguration();
            }
        }
        return null;
    }

    /**
     * Builds styled text for textView. Without a configuration the text is returned plain and the
     * view is untouched. Font size, colour and alignment are also set on the view itself.
     * Alignment is applied even without a font configuration, unlike applyTextConfiguration.
     */
    public static CharSequence buildStyledText(TextView textView,String text, TextConfiguration config) {
        SpannableBuilder builder = new SpannableBuilder();
        if (config == null) {
            builder.append(text);
        } else {
            if (Checks.isNotNull(config.getFontConfiguration())) {
                FontConfiguration fontConfig = config.getFontConfiguration();
                if (Checks.isNotEmpty(fontConfig.getFontSize())) {
                    float fontSize = ChatTextUtils.toFontSize(fontConfig.getFontSize());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                }
                boolean styleAdded = false;
                if (Checks.isNotEmpty(fontConfig.getFontStyle())) {
                    CharacterStyle characterStyle = (CharacterStyle) ChatTextUtils.createTextStyleSpan(fontConfig.getFontStyle());
                    styleAdded = true;
                    // The style span is opened first and the weight span inside it. They are
                    // closed in reverse order below, weight then style, so the spans nest around
                    // the appended text.
                    builder.openSpan(characterStyle);
                }
                boolean weightAdded = false;
                if (Checks.isNotEmpty(fontConfig.getFontWeight())) {
                    String fontFamily = ChatTextUtils.getFontFamily(fontConfig.getFontWeight());
                    Typeface typeface = Typeface.create(fontFamily, Typeface.NORMAL);
                    weightAdded = true;
                    builder.openSpan(new CustomTypefaceSpan(typeface));
                }

                if (Checks.isNotEmpty(fontConfig.getFontColor())) {
                    int fontColor = Color.parseColor(fontConfig.getFontColor());
                    // The colour is applied both as a span on the text and as the view's text
                    // colour, so text appended to the view later also gets it.
                    builder.append(text, new Snippety().textColor(fontColor));
                    textView.setTextColor(fontColor);
                } else {
                    builder.append(text);
                }

                if (weightAdded) {
                    builder.closeSpan();
                }

                if (styleAdded) {
                    builder.closeSpan();
                }
            }

            if (Checks.isNotEmpty(config.getTextAlignment())) {
                switch (config.getTextAlignment().toLowerCase()) {
                    case "left":
                        textView.setGravity(Gravity.LEFT);
                        break;
                    case "right":
                        textView.setGravity(Gravity.RIGHT);
                        break;
                    case "center":
                        textView.setGravity(Gravity.CENTER);
                        break;
                }
            }
        }
        return builder.build();
    }

    /**
     * The three getUnselected helpers mirror the selected ones for unselected fields, returning
     * null at the first missing level.
     */
    public static BackgroundConfiguration getUnselectedBackground(FieldDisplayConfiguration displayConfig) {
        if (Checks.isNotNull(displayConfig) && Checks.isNotNull(displayConfig.getFieldUnSelectedConfiguration())) {
            ContainerConfiguration valueContainerConfig = displayConfig.getFieldUnSelectedConfiguration();
            if (valueContainerConfig.getBackgroundConfiguration() != null) {
                return valueContainerConfig.getBackgroundConfiguration();
            }
        }
        return null;
    }

    public static TextConfiguration getUnselectedText(FieldDisplayConfiguration displayConfig) {
        if (Checks.isNotNull(displayConfig) && Checks.isNotNull(displayConfig.getFieldUnSelectedConfiguration())) {
            ContainerConfiguration valueContainerConfig = displayConfig.getFieldUnSelectedConfiguration();
            if (valueContainerConfig.getTextConfiguration() != null) {
                return valueContainerConfig.getTextConfiguration();
            }
        }
        return null;
    }

    public static MarginConfiguration getUnselectedSpacing(FieldDisplayConfiguration displayConfig) {
        if (Checks.isNotNull(displayConfig) && Checks.isNotNull(displayConfig.getFieldUnSelectedConfiguration())) {
            ContainerConfiguration valueContainerConfig = displayConfig.getFieldUnSelectedConfiguration();
            if (valueContainerConfig.getSpacing() != null) {
                return valueContainerConfig.getSpacing();
            }
        }
        return null;
    }

    /**
     * Returns the value area's background, or null when the display configuration, value container
     * or background is missing.
     */
    public static BackgroundConfiguration getValueBackground(FieldDisplayConfiguration displayConfig) {
        if (displayConfig != null && Checks.isNotNull(displayConfig.getValueConfiguration())) {
            ContainerConfiguration valueContainerConfig = displayConfig.getValueConfiguration();
            if (Checks.isNotNull(valueContainerConfig.getBackgroundConfiguration())) {
                return valueContainerConfig.getBackgroundConfiguration();
            }
        }
        return null;
    }

    /**
     * Returns false when the master configuration or its flag is missing. Otherwise the Boolean
     * flag is unboxed and returned.
     */
    public static boolean shouldBlockUiTillMasterSync(ModelSchemaProperty modelSchemaProperty) {
        if (Checks.isNotNull(modelSchemaProperty.getMasterConfiguration()) && Checks.isNotNull(modelSchemaProperty.getMasterConfiguration().getShouldBlockUiTillCompleteMasterSync())) {
            return modelSchemaProperty.getMasterConfiguration().getShouldBlockUiTillCompleteMasterSync();
        } else {
            return false;
        }
    }

    /**
     * Returns the value area's text configuration, or null when any level is missing.
     */
    public static TextConfiguration getValueText(FieldDisplayConfiguration displayConfig) {
        if (displayConfig != null && Checks.isNotNull(displayConfig.getValueConfiguration())) {
            ContainerConfiguration valueContainerConfig = displayConfig.getValueConfiguration();
            if (Checks.isNotNull(valueContainerConfig.getTextConfiguration())) {
                return valueContainerConfig.getTextConfiguration();
            }
        }
        return null;
    }

    /**
     * Unlike isCheckboxField and isSmallPill, these four layout checks neither link a master
     * property nor consult the answer summary list. They compare the effective layout ignoring
     * case, so "MEDIAONLY" matches "mediaOnly" but "media_only" does not.
     */
    public static boolean isButtonLayout(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration displayConfig) {
        return Checks.stringsEqualIgnoreCase(getFieldLayout(modelSchemaProperty, displayConfig),
                "button");
    }

    public static boolean isCollapsedLayout(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration displayConfig) {
        return Checks.stringsEqualIgnoreCase(getFieldLayout(modelSchemaProperty, displayConfig),
                "collapsed");
    }

    public static boolean isCounterLayout(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration displayConfig) {
        return Checks.stringsEqualIgnoreCase(getFieldLayout(modelSchemaProperty, displayConfig),
                "counter" );
    }

    public static boolean isMediaOnlyLayout(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration displayConfig) {
        return Checks.stringsEqualIgnoreCase(getFieldLayout(modelSchemaProperty, displayConfig),
                "mediaOnly");
    }

    /**
     * Two nulls are equal and a single null is unequal. Otherwise the result is
     * object1.equals(object2), giving the same outcome as java.util.Objects.equals.
     */
    public static boolean equalsNullSafe(Object object1, Object object2) {
        if (object1 == null && object2 != null)
            return false;

        if (object2 == null && object1 != null)
            return false;

        if (object2 == null && object1 == null)
            return true;

        return object1.equals(object2);
    }
}

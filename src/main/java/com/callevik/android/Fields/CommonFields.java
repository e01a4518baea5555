/*
 * Edits one field of a form schema as a card that keeps a ModelSchemaProperty in step with the
 * title, hint and required switch the user sets. Cards nest: each card points to its parent card,
 * and the parent's property lists the child keys in its order list, properties map and required
 * list, or in those of its items when the parent is an array-typed section. addField creates a
 * child card with a temporary key made of asterisks and puts it in the drag container, and typing
 * a title then writes a key taken from that title into the parent's lists. The context must be an
 * ActivityCreateForm, whose currentFields names the card that new fields join. collapse and expand
 * animate the card body between a height of 120 and its full height.
 */
package com.callevik.android.Fields;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.callevik.android.R;
import com.callevik.android.custom.components.DraggableLinearLayout;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.ActivityCreateForm;

import app.schema.fields.AudioField;
import app.schema.fields.BarcodeField;
import app.schema.fields.DateField;
import app.schema.fields.DocumentField;
import app.schema.fields.EmailField;
import app.schema.fields.GroupMemberField;
import app.schema.fields.ImageField;
import app.schema.fields.LabelField;
import app.schema.fields.LocationField;
import app.schema.fields.MultiTextField;
import app.schema.fields.NetworkField;
import app.schema.fields.NumberField;
import app.schema.fields.PhoneFieldView;
import app.schema.fields.ProgressFieldView;
import app.schema.fields.QrFieldView;
import app.schema.fields.RadioFieldView;
import app.schema.fields.RatingFieldView;
import app.schema.fields.RichTextFieldView;
import app.schema.fields.SelectFieldView;
import app.schema.fields.StartSectionFieldView;
import app.schema.fields.VideoFieldView;

import app.util3.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonFields extends LinearLayout {

    ArrayList<String> fieldNames;
    public DraggableLinearLayout additionalFieldsContainer;
    /**
     * Hosting activity, cast from the context in initLayout; its currentFields, drawerLayout and
     * existingForm drive adding and prefilling.
     */
    ActivityCreateForm form;
    /**
     * Schema entry this card edits; the title, hint and required listeners write into whichever
     * object this field holds when they fire.
     */
    ModelSchemaProperty property;
    /**
     * Set to the parent card's property just before use; it stays null for a card without a
     * parent, so the title watcher then changes no schema.
     */
    ModelSchemaProperty currentProperty;
    AppCompatEditText descriptionEditText;
    public AppCompatEditText titleEditText;
    public Switch requiredSwitch;
    public TextView warningView;
    HashMap<String, ModelSchemaProperty> propertiesByName;
    View rootLayout;
    ImageButton closeButton;
    /**
     * Card whose property holds this card's key; null when built with the one- or two-argument
     * constructors.
     */
    CommonFields parentField;
    TextView fieldNameView;
    TextView titleNameView;
    public ImageView dragImage;
    ImageButton addButton;
    /**
     * Most recently created child; addField overwrites it on each call.
     */
    CommonFields childField;
    RelativeLayout headingLayout;
    LinearLayout commonLayout;
    public TextInputLayout titleInputLayout;
    int slot = 0;
    /**
     * Animates the layout height from the current measured height down to 120 with ValueAnimator's
     * default duration, setting fresh layout params on every frame; the click handlers test for
     * exactly 120 to tell that the body is collapsed.
     */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeightAndState();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialHeight, 120);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = animatedValue;
                view.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.start();
    }

    /**
     * Grows the view from a height of 1 to its measured height and ends on WRAP_CONTENT so later
     * content changes can resize it; at density 2, a 300px target gives a duration of 150 ms.
     */
    public static void expand(final View view) {
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int measuredHeight = view.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Height starts at 1 rather than 0 so the view is still laid out when it becomes visible.
        layoutParams.height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
// Expansion is done
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = interpolatedTime == 1 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (measuredHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };
// 1dp/ms
        animation.setDuration((int) (measuredHeight / UiUtils.unwrapContext(view.getContext()).getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Builds a child card for field type i under form.currentFields, places it in this card's drag
     * container and, if the current card has a property, gives it a temporary asterisk key. Only a
     * read-only property is put into the schema here; any other property is added when its title
     * is first typed.
     */
    public void addField(int i, ModelSchemaProperty property1) {
        // A new property carries over only the description, type and display title, so the
        // argument object is never placed in the schema.
        ModelSchemaProperty property2 = new ModelSchemaProperty(property1.getDescription(), property1.getType(), property1.getDisplayFieldTitle());
        // The child's parent is form.currentFields, which may be a section card other than this
        // one, so removal and required changes act on that card's property.
        childField = new CommonFields(context, property2, form.currentFields);
        // Each case sets the child's heading label and adds it as a draggable view with its drag
        // handle; cases 12, 13, 14, 15, 17, 21, 9, 4 and 3 also put a type-specific editor into
        // the child's own container. For an unlisted i the child is not added to any container,
        // but the key steps below still run.
        switch (i) {
            case 0: {
                TextField textField1 = new TextField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);

                childField.fieldNameView.setText(R.string.text_field);
                break;
            }
            case 10: {
                LocationField textField1 = new LocationField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.location_field);
                break;
            }
            case 11: {
                NetworkField networkField = new NetworkField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.network_field);
                break;
            }

            case 12: {
                SelectFieldView selectFieldView = new SelectFieldView(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.additionalFieldsContainer.addView(selectFieldView);
                childField.fieldNameView.setText(R.string.select_field);
                break;
            }

            case 13: {
                RadioFieldView radioFieldView = new RadioFieldView(UiUtils.unwrapContext(getContext()), property2);
                childField.additionalFieldsContainer.addView(radioFieldView);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.radio_field);
                break;
            }


            case 14: {
                MultiTextField multiTextField = new MultiTextField(UiUtils.unwrapContext(getContext()), property2);
                childField.additionalFieldsContainer.addView(multiTextField);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.multi_text_field);
                break;
            }

            case 15: {
                LabelField labelField = new LabelField(UiUtils.unwrapContext(getContext()), property2);
                childField.additionalFieldsContainer.addView(labelField);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.label_field);
                break;
            }

            case 16: {
                GroupMemberField groupMemberField = new GroupMemberField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.group_member_field);

                break;
            }
            case 17: {
                // The section editor gets the activity itself as its context.
                StartSectionFieldView startSectionFieldView = new StartSectionFieldView(form, property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.additionalFieldsContainer.addView(startSectionFieldView);
                // Only section children show an add button, which lets fields be nested inside
                // them.
                childField.addButton.setVisibility(VISIBLE);
                childField.fieldNameView.setText(R.string.section);
                break;
            }

            case 18: {
                AudioField audioField = new AudioField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.audio_field);
                break;
            }

            case 19: {
                VideoFieldView videoFieldView = new VideoFieldView(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.video_field);
                break;
            }

            case 20: {
                DocumentField documentField = new DocumentField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.document_field);
                break;
            }

            case 21: {
                ImageField imageField = new ImageField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.additionalFieldsContainer.addView(imageField);
                childField.fieldNameView.setText(R.string.image_field);
                break;
            }
            case 9: {
                ProgressFieldView progressFieldView = new ProgressFieldView(UiUtils.unwrapContext(getContext()), property2);
                childField.additionalFieldsContainer.addView(progressFieldView);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.progress_field);
                break;
            }
            case 8: {
                NumberField numberField = new NumberField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.number_field);
                break;
            }
            case 1: {
                RichTextFieldView richTextField = new RichTextFieldView(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.rich_text_field);
                break;
            }
            case 2: {
                EmailField emailField1 = new EmailField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);

                    childField.fieldNameView.setText(R.string.email_field);
                break;
            }
            case 6: {
                QrFieldView qrFieldView = new QrFieldView(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);

                    childField.fieldNameView.setText(R.string.qr_field);
                break;
            }
            case 4: {
                RatingFieldView ratingFieldView = new RatingFieldView(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.additionalFieldsContainer.addView(ratingFieldView);
                childField.fieldNameView.setText(R.string.rating_field);
                break;
            }
            case 5: {
                PhoneFieldView phoneFieldView = new PhoneFieldView(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.fieldNameView.setText(R.string.phone_field);
                break;
            }
            case 3: {
                DateField dateField1 = new DateField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                childField.additionalFieldsContainer.addView(dateField1);
                childField.fieldNameView.setText(R.string.date_field);
                break;
            }
            case 7: {
                BarcodeField barcodeField = new BarcodeField(UiUtils.unwrapContext(getContext()), property2);
                additionalFieldsContainer.addDragView(childField, childField.dragImage);
                    childField.fieldNameView.setText(R.string.br_code_field);
                break;
            }

        }
        // With no property on the current card the child gets no key and no tag.
        if (form.currentFields.property != null) {
            if (form.currentFields.property.getProperties() == null) {
                form.currentFields.property.setProperties(new HashMap<>());
            }

            if (form.currentFields.property.getOrder() == null) {
                form.currentFields.property.setOrder(new ArrayList<>());
            }
            // The temporary key is the shortest run of asterisks not yet in the parent's order;
            // with order ["name", "*"] it becomes "**".
            String fieldName = "*";

            while (form.currentFields.property.getOrder().contains(fieldName)) {
                fieldName = fieldName + "*";
            }


            // The tag mirrors the key so the card can be found by key; the title watcher updates
            // both together.
            childField.setTag(fieldName);
            property2.setFieldName(fieldName);

            // A null read-only flag counts as false, which the unboxing on the next check needs.
            if (property2.isReadOnly() == null) {
                property2.setReadOnly(false);
            }


            if (property2.isReadOnly()) {

                // An array-typed section keeps its children under items, so the key is added there
                // after its lists are created, and it is extended with more asterisks if items
                // already holds it.
                if (form.currentFields.property.getDescription().equals("section") && form.currentFields.property.getType().equals("array")) {
                    if (form.currentFields.property.getItems().getOrder() == null) {
                        form.currentFields.property.getItems().setOrder(new ArrayList<>());
                    }
                    if (form.currentFields.property.getItems().getProperties() == null) {
                        form.currentFields.property.getItems().setProperties(new HashMap<>());
                    }

                    if (form.currentFields.property.getItems().getRequired() == null) {
                        form.currentFields.property.getItems().setRequired(new ArrayList<>());
                    }


                    while (form.currentFields.property.getItems().getOrder().contains(fieldName)) {
                        fieldName = fieldName + "*";
                    }
                    form.currentFields.property.getItems().getOrder().add(fieldName);
                    form.currentFields.property.getItems().getProperties().put(fieldName, property2);
                } else {
                    // Any other parent stores the child directly in its own order and properties.
                    form.currentFields.property.getOrder().add(fieldName);

                    form.currentFields.property.getProperties().put(fieldName, property2);

                    childField.titleInputLayout.setHint("title");


                }


            }
        }

    }


    /**
     * Cards built this way have no parent or initial property; initLayout supplies an empty
     * property.
     */
    public CommonFields(Context context) {
        super(context);
        this.context = context;
        initLayout(context);
    }

    public CommonFields(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initLayout(context);
    }

    /**
     * Assigned in each constructor after super() and before initLayout; addField passes it to the
     * child cards.
     */
    Context context;

    /**
     * Constructor used by addField, which passes the current card as parent so this card's
     * listeners can write into the parent's schema.
     */
    public CommonFields(Context context, ModelSchemaProperty modelSchemaProperty, CommonFields commonFields) {
        super(context);
        this.context = context;
        this.property = modelSchemaProperty;
        this.parentField = commonFields;
        initLayout(context);
    }

    /**
     * Inflates the card into this view, looks up its children, prefills from an existing form and
     * attaches every listener. It must run after property and parentField are set, because the
     * prefill reads property and the listeners capture this instance.
     */
    public View initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) UiUtils.unwrapContext(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = inflater.inflate(R.layout.commonfields, this);
        // Fails with a ClassCastException if the context is not an ActivityCreateForm.
        this.form = (ActivityCreateForm) context;

        fieldNames = new ArrayList<>();
        propertiesByName = new HashMap<>();
        additionalFieldsContainer = rootLayout.findViewById(R.id.additionalFieldsContainer);
        closeButton = rootLayout.findViewById(R.id.closebutton);
        dragImage = rootLayout.findViewById(R.id.dragImageView);
        addButton = rootLayout.findViewById(R.id.addfieldbutton);
        headingLayout = rootLayout.findViewById(R.id.fieldheading);
        commonLayout=rootLayout.findViewById(R.id.commonlayout);
        requiredSwitch = rootLayout.findViewById(R.id.requiredbutton);
        titleInputLayout = rootLayout.findViewById(R.id.fieldTitleTextInputLayout);
        warningView = rootLayout.findViewById(R.id.warningmessage);

        titleEditText = findViewById(R.id.fieldtitle);
        descriptionEditText = findViewById(R.id.description);
        fieldNameView = findViewById(R.id.fieldNameAsperField);
        titleNameView = findViewById(R.id.fieldNameAsperTitle);
        // Focuses the title and asks the keyboard to show for it, so typing starts at the title.
        titleEditText.requestFocus();
        InputMethodManager mgr = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
        // An empty property lets the listeners below write into it without null checks.
        if (this.property == null) {
            this.property = new ModelSchemaProperty();
        }
        // Prefills only when editing an existing form and the property has a localised title; the
        // close button is hidden, so such fields cannot be removed here, and getDescription must
        // be non-null below.
        if (form.existingForm != null && property.getLocalisedTitle()!=null) {
            closeButton.setVisibility(GONE);
            titleEditText.setText(property.getLocalisedTitle());

            fieldNameView.setText(property.getDescription());

            descriptionEditText.setText(property.getLocalisedHint());

            // Rating and date are separate checks; progress starts an else-if chain, so
            // "string_list", "section" and "image" each add at most one editor.
            if (property.getDescription().equals("rating")) {
                RatingFieldView ratingFieldView = new RatingFieldView(UiUtils.unwrapContext(getContext()), property);
                additionalFieldsContainer.addView(ratingFieldView);
            }

            if (property.getDescription().equals("date")) {
                DateField dateField1 = new DateField(UiUtils.unwrapContext(getContext()), property);
                additionalFieldsContainer.addView(dateField1);
            }
            if (property.getDescription().equals("progress")) {
                ProgressFieldView progressFieldView = new ProgressFieldView(UiUtils.unwrapContext(getContext()), property);
                additionalFieldsContainer.addView(progressFieldView);
            } else if (property.getDescription().equals("string_list")) {
                // A string_list of type "string" is shown as a single select and one of type
                // "array" as a multi-select; any other type adds no editor.
                if (property.getType().equals("string")) {
                    fieldNameView.setText(R.string.select_field);
                    SelectFieldView selectFieldView = new SelectFieldView(UiUtils.unwrapContext(getContext()), property);
                    additionalFieldsContainer.addView(selectFieldView);
                } else if (property.getType().equals("array")) {
                    fieldNameView.setText(R.string.multi_select_field);
                    MultiTextField multiTextField = new MultiTextField(UiUtils.unwrapContext(getContext()), property);
                    additionalFieldsContainer.addView(multiTextField);

                }
            } else if (property.getDescription().equals("section")) {

                StartSectionFieldView startSectionFieldView = new StartSectionFieldView(UiUtils.unwrapContext(getContext()), property);
                additionalFieldsContainer.addView(startSectionFieldView);
                addButton.setVisibility(VISIBLE);
            } else if (property.getDescription().equals("image")) {
                // A null multimedia type is replaced by a new empty string so the equals check
                // cannot throw; only the value "image" shows the image editor.
                if (property.getMultimediaType() == null) {
                    property.setMultimediaType(new String());
                }
                if (property.getMultimediaType().equals("image")) {
                    fieldNameView.setText(R.string.image_field);
                    ImageField imageField = new ImageField(UiUtils.unwrapContext(getContext()), property);
                    additionalFieldsContainer.addView(imageField);
                }
            }



        }

        // Needs a parent editor. The view is removed first; schema entries are dropped only when
        // the key is in the parent's order or, for an array-typed section, in its items order.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing order and required lists are created before the lookups so contains()
                // has a list to search; a missing properties map is not created here.
                currentProperty = parentField.property;
                if (currentProperty.getOrder() == null) {
                    currentProperty.setOrder(new ArrayList<>());
                }
                if (currentProperty.getRequired() == null) {
                    currentProperty.setRequired(new ArrayList<>());
                }


                // The card leaves the parent's container even when its key is not in either schema
                // list.
                parentField.additionalFieldsContainer.removeView(CommonFields.this);
                if (parentField.property.getOrder().contains(property.getFieldName())) {
                    parentField.property.getOrder().remove(property.getFieldName());

                    parentField.property.getProperties().remove(property.getFieldName());
                    if (parentField.property.getRequired().contains(property.getFieldName())) {
                        parentField.property.getRequired().remove(property.getFieldName());
                    }
                }
                if ("section".equals(parentField.property.getDescription()) && "array".equals(parentField.property.getType())
                        && parentField.property.getItems() != null && parentField.property.getItems().getOrder() != null
                        && parentField.property.getItems().getOrder().remove(property.getFieldName())) {
                    if (parentField.property.getItems().getProperties() != null) {
                        parentField.property.getItems().getProperties().remove(property.getFieldName());
                    }
                    if (parentField.property.getItems().getRequired() != null) {
                        parentField.property.getItems().getRequired().remove(property.getFieldName());
                    }
                }
            }


        });

        // Adds or removes this field's key in the parent's required list and, for an array-typed
        // section, also in its items' required list, which must already exist there. A field with
        // no key yet only changes the switch; the title watcher adds the key to the required list
        // later if the switch is on.
        requiredSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                currentProperty = parentField.property;


                if (currentProperty.getRequired() == null) {
                    currentProperty.setRequired(new ArrayList<>());
                }

                if (property.getFieldName() != null) {


                    if (isChecked) {

                        property.setRequiredField(true);
                        if (currentProperty.getDescription().equals("section") && currentProperty.getType().equals("array")) {
                            currentProperty.getItems().getRequired().add(property.getFieldName());
                        }
                        currentProperty.getRequired().add(property.getFieldName());
                    } else {
                        if (currentProperty.getDescription().equals("section") && currentProperty.getType().equals("array")) {
                            currentProperty.getItems().getRequired().remove(property.getFieldName());
                        }
                        property.setRequiredField(false);
                        currentProperty.getRequired().remove(property.getFieldName());
                    }
                }

            }
        });

        // A section card makes itself the form's current card before opening the drawer, so the
        // next addField places fields inside it; for other cards currentFields stays as it was.
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                form = (ActivityCreateForm) context;

                if (property.getDescription().equals("section")) {
                    form.currentFields = CommonFields.this;


                }

                // Opens the form's field drawer with gravity value 5.
                form.drawerLayout.openDrawer(5);
            }
        });
        // beforeTextChanged and afterTextChanged only refresh the warning; onTextChanged renames
        // this field's key to follow the title.
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                updateWarning();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The parent's property is read again on every change, so a replaced parent
                // property is picked up.
                if (parentField != null) {


                    currentProperty = parentField.property;


                }

                if (currentProperty != null) {


                    if (currentProperty.getProperties() == null) {
                        currentProperty.setProperties(new HashMap<>());
                    }
                    if (currentProperty.getOrder() == null) {
                        currentProperty.setOrder(new ArrayList<>());
                    }
                    if (currentProperty.getRequired() == null) {
                        currentProperty.setRequired(new ArrayList<>());
                    }

                    // Any non-empty text sets validation to true; deleting at position 0 clears it
                    // further down.
                    if (s.length() > 0) {
                        property.setValidation(true);
                    }
                    // The old key is saved so the required list can swap it for the new one.
                    String previousFieldName = property.getFieldName();
                    // A temporary asterisk key is dropped, so the key taken from the title counts
                    // as new.
                    if (property.getFieldName().contains("*")) {
                        property.setFieldName(null);
                    }

                    String validFieldName = "";
                    String textInput = s.toString();
                    titleNameView.setText(textInput);
                    property.setTitle(textInput);
                    if (!property.isReadOnly()) {

                        // Builds the field key from the typed title. Each prefix not yet in the
                        // parent's order (its items order for an array-typed section), or equal to
                        // the field's own key, replaces the last one, so the longest free prefix wins.
                        // With an empty parent order, typing "Name" gives "Name". If a name
                        // without "_" is already set and a free prefix differs from it, the
                        // handler returns here and the title's key is not renamed.
                        boolean arraySection = "section".equals(currentProperty.getDescription()) && "array".equals(currentProperty.getType());
                        // With parent order ["Na"], typing "Name" checks "N" (free), "Na" (taken),
                        // "Nam" and "Name" (free), so the key becomes "Name". A prefix equal to
                        // the field's own key counts as free, so typing the same title again keeps
                        // the key.
                        for (int i = 1; i <= textInput.length(); i++) {
                            String currentFieldName = textInput.substring(0, i);
                            if (!(arraySection ? currentProperty.getItems().getOrder() : currentProperty.getOrder()).contains(currentFieldName)
                                    || currentFieldName.equals(property.getFieldName())) {

                                // This early return skips the later steps, but afterTextChanged
                                // still refreshes the warning.
                                if (property.getFieldName() != null && !property.getFieldName().isEmpty() && !property.getFieldName().equals(currentFieldName) && !property.getFieldName().contains("_")) {
                                    return;
                                }
                                validFieldName = currentFieldName;
                            }

                        }

                        // When every prefix is taken and no key is set, the title plus one or more
                        // underscores is used; with "A" and "A_" both in the order, the title "A"
                        // gives "A__". Keys containing "_" may be renamed again later.
                        if (validFieldName.equals("") && property.getFieldName() == null) {
                            validFieldName = textInput + "_";
                            while ((arraySection ? currentProperty.getItems().getOrder() : currentProperty.getOrder()).contains(validFieldName)) {
                                validFieldName = validFieldName + "_";
                            }
                        }


                        // With an existing key the entry is renamed in place, keeping its position
                        // in the order list.
                        if (property.getFieldName() != null && validFieldName != null) {


                            if (!validFieldName.equals(property.getFieldName())) {


                                // Index in the parent's own order, used only for a parent that is
                                // not an array section; the section branch looks the key up in its
                                // items order instead.
                                int index = currentProperty.getOrder().indexOf(property.getFieldName());

                                if (currentProperty.getDescription().equals("section") && currentProperty.getType().equals("array")) {
                                    int itemIndex = currentProperty.getItems().getOrder().indexOf(property.getFieldName());

                                    currentProperty.getItems().getOrder().set(itemIndex, validFieldName);
                                    // The two-argument remove drops the old key only while it
                                    // still maps to this property, so another field's entry under
                                    // that key stays.
                                    currentProperty.getItems().getProperties().remove(property.getFieldName(), property);

                                    currentProperty.getItems().getProperties().put(validFieldName, property);
                                } else {
                                    currentProperty.getOrder().set(index, validFieldName);
                                    currentProperty.getProperties().remove(property.getFieldName(), property);
                                    currentProperty.getProperties().put(validFieldName, property);
                                }
                            }
                        } else {
                            // A new key is added at the end of the order. Only a non-section
                            // parent also adds it to the required list when the switch is on;
                            // array sections get required entries from the switch listener.
                            if (currentProperty.getDescription().equals("section") && currentProperty.getType().equals("array")) {
                                currentProperty.getItems().getOrder().add(validFieldName);
                                currentProperty.getItems().getProperties().put(validFieldName, property);
                            } else {
                                currentProperty.getOrder().add(validFieldName);
                                currentProperty.getProperties().put(validFieldName, property);
                                if (requiredSwitch.isChecked()) {
                                    currentProperty.getRequired().add(validFieldName);
                                }
                            }

                        }

                        // Key and tag are updated together so lookups by tag find the renamed
                        // card.
                        property.setFieldName(validFieldName);
                        CommonFields.this.setTag(validFieldName);

                        // Removing both the old and the current key before adding the new one
                        // leaves the required list with exactly one entry for this field.
                        if (Boolean.TRUE.equals(property.isRequiredField())) {
                            if (currentProperty.getRequired() == null) {
                                currentProperty.setRequired(new ArrayList<>());
                            }
                            currentProperty.getRequired().remove(previousFieldName);
                            currentProperty.getRequired().remove(property.getFieldName());
                            currentProperty.getRequired().add(validFieldName);

                        }
                    }

                    // start 0, count 0 and before 1 mean one character was deleted at the start of
                    // the text, which clears the validation flag.
                    if (start == 0 && count == 0 && before == 1) {
                        property.setValidation(false);
                    }



                    if (currentProperty != null) {

                        // For an array-typed section the items title is cleared; otherwise the
                        // field title is set again to the full text.
                        if (currentProperty.getDescription().equals("section") && currentProperty.getType().equals("array")) {
                            currentProperty.getItems().setTitle(null);
                        } else {
                            property.setTitle(s.toString());


                        }
                    }
                    updateWarning();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWarning();
            }
        });

        // Every edit copies the whole description text into the property's hint.
        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                property.setHint(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Both heading labels toggle the body: a body exactly 120 high expands and any other
        // height collapses.
        titleNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonLayout.getHeight()==120) {
                expand(commonLayout);
                }else{
                    collapse(commonLayout);
                }

            }
        });

        fieldNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonLayout.getHeight()==120) {
                    expand(commonLayout);
                }else{
                    collapse(commonLayout);
                }

            }


        });
        // Returns the inflated root, which is this card itself because the layout was inflated
        // into it.
        return rootLayout;
    }


    /**
     * Trims before checking, so a title of only spaces such as "  " still shows the warning.
     */
    public void updateWarning() {
        String nameInput = titleEditText.getText().toString().trim();
        if (nameInput.length() == 0) {
            warningView.setVisibility(VISIBLE);
        } else {
            warningView.setVisibility(GONE);
        }

    }

    /**
     * Returns the live property object, so changes made through it show up in the schema maps that
     * hold it.
     */
    public ModelSchemaProperty getModelSchemaProperty() {
        return this.property;
    }

    /**
     * Replaces the edited property for later listener calls; editors already built keep the
     * earlier object.
     */
    public void setModelSchemaProperty(ModelSchemaProperty property) {
        this.property = property;
    }
}

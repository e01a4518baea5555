/*
 * Lets the user build a form schema, or edit an existing one, by picking field types from a side
 * drawer; it then validates the schema and sends it to the form API. onCreate wires the drawer
 * list, and each click adds a field to currentFields. When a FORM extra is present, onCreate
 * copies that form's schema into formSchema and rebuilds the field views with populateFields. The
 * create button runs validateForm over formSchema, which finds each field's view by its key tag
 * and stops at the first problem. On success the schema is converted to a map and sent with the
 * group id from the intent.
 */
package com.callevik.android.ui.form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.callevik.android.Fields.CommonFields;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.SchemaPropertyAdapter;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;

import app.schema.fields.ItemTouchHandler;

import api.ApiClient;
import api.FormApi;
import api.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ActivityCreateForm extends CreateFormActivityBase {



    /**
     * Schema being built; the create button validates it, fills in its title, type and
     * description, and sends it as the schema map.
     */
    public ModelSchemaProperty formSchema;
    /**
     * Container that the next drawer pick is added to; it is reset to rootFields after each pick.
     */
    public CommonFields currentFields;
    /**
     * Shared across instances through a static field; onDestroy clears it only while it still
     * holds this activity's view.
     */
    public static ScrollView scrollView;
    /**
     * View of the form itself; validateForm points it at a section's view while checking that
     * section, then resets it to the view with id commonFieldForm.
     */
    CommonFields rootFields;
    Button createButton;
    RelativeLayout fieldHeadingLayout;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Form passed as the FORM extra; a non-null value means edit mode.
     */
    public ModelForm existingForm;
    /**
     * Request body for createForm, holding groupId, name and schema.
     */
    public HashMap<String, Object> formData;
    RecyclerView recyclerView;
    ImageButton navigationButton;
    CheckBox multiselectCheckBox;
    /**
     * Drawer entries; each entry pairs with the icon at the same index in fieldIcons, and a
     * click's position indexes this list.
     */
    private ArrayList<ModelSchemaProperty> fieldTypes = new ArrayList<>();
    private ArrayList<Integer> fieldIcons = new ArrayList<>();

    /**
     * Last warning view that validateForm wrote to or hid.
     */
    TextView warningTextView = null;
    /**
     * When true a drawer pick closes the drawer, when false it reopens it; onCheckBoxClicked sets
     * it.
     */
    boolean closeDrawerOnSelect=true;
    /**
     * Cleared by validateForm on title, empty-form, field-title and section failures and returned
     * at its end; the create button sets it back to true before each run.
     */
    boolean formValid=true;

    /**
     * Fills the two parallel lists in lockstep, 22 entries each, so position i pairs a schema with
     * its icon. Entries that share a first value, such as the two string_list ones or the four
     * multimedia ones, differ only in their other arguments.
     */
    private void initFieldTypes() {

        fieldTypes.add(new ModelSchemaProperty("textfield", "string","Textbox"));
        fieldTypes.add(new ModelSchemaProperty("richtext", "string","RichTextBox"));
        fieldTypes.add(new ModelSchemaProperty("email", "string","Email"));
        fieldTypes.add(new ModelSchemaProperty("date", "string",  "Date"));
        fieldTypes.add(new ModelSchemaProperty("rating", "number", "Rating"));
        fieldTypes.add(new ModelSchemaProperty("phone", "string", "phone"));
        fieldTypes.add(new ModelSchemaProperty("qrcode", "string", "QR code"));
        fieldTypes.add(new ModelSchemaProperty("barcode", "string", "bar code"));
        fieldTypes.add(new ModelSchemaProperty("number", "string",  "Number"));
        fieldTypes.add(new ModelSchemaProperty("progress", "string",   "Progress"));
        fieldTypes.add(new ModelSchemaProperty("location", "string",  "Location"));
        fieldTypes.add(new ModelSchemaProperty("network", "string",  "Network"));
        fieldTypes.add(new ModelSchemaProperty("string_list", "string",  "Select"));
        fieldTypes.add(new ModelSchemaProperty("radio", "string",  "Radio"));
        fieldTypes.add(new ModelSchemaProperty("string_list", "array",   "Multiselect"));
        fieldTypes.add(new ModelSchemaProperty("label", "string", "Label"));
        fieldTypes.add(new ModelSchemaProperty("group_member", "string",  "Group Member"));
        fieldTypes.add(new ModelSchemaProperty("section", "object",  "section"));
        fieldTypes.add(new ModelSchemaProperty("multimedia", "string",  "Audio"));
        fieldTypes.add(new ModelSchemaProperty("multimedia", "string", "Video"));
        fieldTypes.add(new ModelSchemaProperty("multimedia", "string", "Document"));
        fieldTypes.add(new ModelSchemaProperty("multimedia", "string",  "Image"));


        // Icons in the same order as the entries above; adding or reordering a type needs the
        // matching change here.
        fieldIcons.add(R.drawable.textfield_icon);
        fieldIcons.add(R.drawable.textfield_icon);
        fieldIcons.add(R.drawable.email_icon);
        fieldIcons.add(R.drawable.date_icon);
        fieldIcons.add(R.drawable.rate_icon);
        fieldIcons.add(R.drawable.phone_icon1);
        fieldIcons.add(R.drawable.qr_icon);
        fieldIcons.add(R.drawable.barcode_icon);
        fieldIcons.add(R.drawable.number_icon);
        fieldIcons.add(R.drawable.progress_icon);
        fieldIcons.add(R.drawable.location_icon);
        fieldIcons.add(R.drawable.network_icon);
        fieldIcons.add(R.drawable.multi_icon);
        fieldIcons.add(R.drawable.radio_icon);
        fieldIcons.add(R.drawable.multiselect_icon);
        fieldIcons.add(R.drawable.label_icon);
        fieldIcons.add(R.drawable.groupmember_icon);
        fieldIcons.add(R.drawable.section_icon);
        fieldIcons.add(R.drawable.audio_icon);
        fieldIcons.add(R.drawable.video_icon);
        fieldIcons.add(R.drawable.document_icon);
        fieldIcons.add(R.drawable.image_icon);
    }

    /**
     * Method to ask for confirmation if user tries to exit without creating form
     */
    private void showExitConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage(R.string.do_you_want_to_exit_all_data_will_be_lost);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes without saving anything built so far.
                finish();

            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Recursively goes through modelSchemaProperty, creates the relevent field and populates it in fields
     */
    public void populateFields(ModelSchemaProperty modelSchemaProperty, CommonFields fields) {
        // Walks keys in the schema's order, so views appear in that order, each tagged with its
        // key for validateForm to find. Example: order [name, sec], where sec is a section with
        // order [age], gives name and sec under fields, then age under sec's view.
        for (String key : modelSchemaProperty.getOrder()) {

            if (!modelSchemaProperty.getProperties().get(key).getDescription().equals("section")) {

                ModelSchemaProperty field = modelSchemaProperty.getProperties().get(key);

                field.setFieldName(key);
                // With validation true, validateForm does not raise the missing-title warning for
                // this loaded field.
                field.setReadOnly(true);
                field.setValidation(true);

                CommonFields commonFields = new CommonFields(ActivityCreateForm.this, field, fields);
                commonFields.setTag(field.getFieldName());
                fields.additionalFieldsContainer.addDragView(commonFields, commonFields.dragImage);
                // Reads the parent schema's required list, so that list must not be null here.
                if (modelSchemaProperty.getRequired().contains(key)) {
                    commonFields.requiredSwitch.setChecked(true);
                }

            } else {
                ModelSchemaProperty field = modelSchemaProperty.getProperties().get(key);

                CommonFields commonFields = new CommonFields(ActivityCreateForm.this, field, fields);
                // Section views are tagged with the raw key, the same value non-section fields get
                // through their field name, which matches the lookup in validateForm.
                commonFields.setTag(key);
                fields.additionalFieldsContainer.addDragView(commonFields, commonFields.dragImage);

                // Recurses into the section itself when its type is object, otherwise into its
                // items schema, with the section's view as the new parent.
                populateFields(modelSchemaProperty.getProperties().get(key).getType().equals("object") ? modelSchemaProperty.getProperties().get(key) : modelSchemaProperty.getProperties().get(key).getItems(), commonFields);
            }
        }
    }

    /**
     * Method to go through detail of each field and check its validity
     */
    public boolean validateForm(ModelSchemaProperty modelSchemaProperty) {

        // Missing order or required lists become empty lists, so the checks below do not meet
        // null.
        if(modelSchemaProperty.getOrder()==null){
            modelSchemaProperty.setOrder(new ArrayList<>());
        }
        if(modelSchemaProperty.getRequired()==null){
            modelSchemaProperty.setRequired(new ArrayList<>());
        }

        // The title check applies only to the top-level schema, whose description is form;
        // sections skip it.
        if (modelSchemaProperty.getDescription()!=null && modelSchemaProperty.getDescription().equals("form")) {//checking form title
            // A title of only spaces counts as empty because of the trim.
            if (rootFields.titleEditText.getText().toString().trim().length() == 0) {
                warningTextView = rootFields.findViewById(R.id.warningmessage);
                warningTextView.setText(getString(R.string.please_provide_field_title));
                warningTextView.setVisibility(View.VISIBLE);
                View viewById = rootFields.findViewById(R.id.warningmessage);
                scrollView.scrollTo(viewById.getScrollX(), viewById.getTop());
                formValid = false;
                return false;
            }
        }

        // An empty order fails here; this also covers a section with no fields, since sections go
        // through this same method.
        if (modelSchemaProperty.getOrder().size() <= 0) {//checking whether any field is added
            Toast.makeText(getApplicationContext(), R.string.no_filed_is_added, Toast.LENGTH_LONG).show();
            formValid = false;
            return false;
        }
        for (String key : modelSchemaProperty.getOrder()) {//iterate through all fields

            // When a section is met, rootFields is switched to that section's view for the
            // recursive call, and back to the form's own view after it.
            if (modelSchemaProperty.getProperties().get(key).getDescription().equals("section")) {
                // The section's view is looked up by its key among the children of the current
                // rootFields.
                rootFields = (CommonFields) rootFields.additionalFieldsContainer.findViewWithTag(key);
            }

            if (!modelSchemaProperty.getProperties().get(key).getDescription().equals("section")) {
                if (rootFields != null) {
                    // Takes the warning view inside the field's own card, found through its key
                    // tag; without rootFields it falls back to the activity's warningmessage view
                    // found by id.
                    warningTextView = rootFields.additionalFieldsContainer.findViewWithTag(key).findViewById(R.id.warningmessage);
                } else {
                    warningTextView = (TextView) findViewById(R.id.warningmessage);
                }
                // Checks run in this order and the first failure returns at once, leaving its
                // warning visible and the field scrolled into view.
                if (!modelSchemaProperty.getProperties().get(key).isValidation()) {
                    warningTextView.setText(getString(R.string.please_provide_field_title));
                    warningTextView.setVisibility(View.VISIBLE);
                    View viewById = rootFields.additionalFieldsContainer.findViewWithTag(key);
                    scrollView.scrollTo(viewById.getScrollX(), viewById.getTop());
                    formValid = false;
                    return false;
                } else if (modelSchemaProperty.getProperties().get(key).getDescription().equals("rating")) {//checking rating
                    if (modelSchemaProperty.getProperties().get(key).getMaximum() == null) {
                        warningTextView.setText(getString(R.string.please_provide_max_rating_for_rating_field));
                        warningTextView.setVisibility(View.VISIBLE);
                        View viewById = rootFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(viewById.getScrollX(), viewById.getTop());
                        // Rating and progress failures return false without clearing formValid;
                        // the caller acts on the return value.
                        return false;
                    } else if (modelSchemaProperty.getProperties().get(key).getMaximum() > 10) {
                        warningTextView.setText(getString(R.string.maximum_cannot_be_greater_than_ten));
                        warningTextView.setVisibility(View.VISIBLE);
                        View viewById = rootFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(viewById.getScrollX(), viewById.getTop());
                        return false;
                    }
                } else if (modelSchemaProperty.getProperties().get(key).getDescription().equals("progress")) {//checking progress
                    if (modelSchemaProperty.getProperties().get(key).getMaximum() == null) {
                        warningTextView.setText(getString(R.string.please_provide_max_rating_for_rating_field));
                        warningTextView.setVisibility(View.VISIBLE);
                        View viewById = rootFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(viewById.getScrollX(), viewById.getTop());
                        return false;
                    } else if (modelSchemaProperty.getProperties().get(key).getMinimum() == null) {
                        warningTextView.setText(getString(R.string.please_provide_min_rating_for_progress_field));
                        warningTextView.setVisibility(View.VISIBLE);
                        View viewById = rootFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(viewById.getScrollX(), viewById.getTop());
                        return false;
                    } else if (modelSchemaProperty.getProperties().get(key).getMaximum() < modelSchemaProperty.getProperties().get(key).getMinimum()) {
                        warningTextView.setText(getString(R.string.maximum_cannot_be_less_than_minimum));
                        warningTextView.setVisibility(View.VISIBLE);
                        View viewById = rootFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(viewById.getScrollX(), viewById.getTop());
                        return false;
                    }
                } else if (modelSchemaProperty.getProperties().get(key).getDescription().equals("string_list")) {//checking select and multiselect
                    if (modelSchemaProperty.getProperties().get(key).getLocalisedEnumList() == null || modelSchemaProperty.getProperties().get(key).getLocalisedEnumList().size() == 0) {
                        warningTextView.setText(getString(R.string.please_provide_detail_for_this_field));
                        warningTextView.setVisibility(View.VISIBLE);
                        View viewById = rootFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(viewById.getScrollX(), viewById.getTop() + 500);
                        return false;
                    }
                }
                // Reached only when the field passed, and hides any warning left from an earlier
                // attempt.
                warningTextView.setVisibility(View.GONE);
            } else {//checking section fields
                ModelSchemaProperty schemaProperty;
                // An object section is validated as it is. For any other section, its items schema
                // is typed object and validated, and the section's own order and properties are
                // cleared, which changes formSchema before it is sent.
                if(modelSchemaProperty.getProperties().get(key).getType().equals("object")){
                    schemaProperty = modelSchemaProperty.getProperties().get(key);
                }else{
                    modelSchemaProperty.getProperties().get(key).getItems().setType("object");
                    schemaProperty = modelSchemaProperty.getProperties().get(key).getItems();
                    modelSchemaProperty.getProperties().get(key).setOrder(null);
                    modelSchemaProperty.getProperties().get(key).setProperties(null);
                }
                boolean sectionValid = validateForm(schemaProperty);
                // After each section, rootFields is reset to the form's top-level view before the
                // next key.
                rootFields = findViewById(R.id.commonFieldForm);
                if (!sectionValid) {
                    formValid = false;
                    return false;
                }
            }

        }
        // Reaching here means every key at this level passed; the result is formValid, which the
        // create button resets to true before each run.
        return formValid;
    }

    public void scrollToCreateButton() {
        // Skips scrolling when the new field went into a section.
        if (!currentFields.getModelSchemaProperty().getDescription().equals("section")) {
            scrollView.smoothScrollTo(0, createButton.getBottom());
        }
    }

    public void onCheckBoxClicked(View view) {
        // Stores the inverse of the checkbox: checked gives false, so the drawer reopens after
        // each pick, and unchecked gives true, so it closes.
        closeDrawerOnSelect = ((CheckBox) view).isChecked();
        if(closeDrawerOnSelect){
            closeDrawerOnSelect=false;
        }else{
            closeDrawerOnSelect=true;
        }
    }

    @Override
    public String getScreenName() {
        return "ActivityCreateForm";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_form);
        Toolbar toolbar = findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.create_form);
        // A fresh schema every time; in edit mode the existing form's lists are copied into it
        // below.
        formSchema = new ModelSchemaProperty("form", "object", "form");

        scrollView = findViewById(R.id.scroll_view);
        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawerlayout);
        multiselectCheckBox = findViewById(R.id.multiselect);
        navigationButton = findViewById(R.id.navigationbutton);

        createButton = findViewById(R.id.createbutton);
        fieldHeadingLayout = findViewById(R.id.fieldheading);
        // A FORM extra switches the screen to edit mode at the end of onCreate.
        existingForm = (ModelForm) getIntent().getSerializableExtra("FORM");
        formData = new HashMap<>();

        rootFields = findViewById(R.id.commonFieldForm);
        rootFields.findViewById(R.id.bottomLinearLayout).setVisibility(View.GONE);
        currentFields = rootFields;//currentField depicts status of adding fields
        fieldHeadingLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view1);
        initFieldTypes();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter gets both parallel lists, so positions in the drawer match indexes in
        // fieldTypes.
        SchemaPropertyAdapter schemaAdapter = new SchemaPropertyAdapter(fieldTypes, fieldIcons, ActivityCreateForm.this);

        rootFields.setModelSchemaProperty(formSchema);

        recyclerView.setAdapter(schemaAdapter);
        recyclerView.addOnItemTouchListener(new ItemTouchHandler(getApplicationContext(), recyclerView, new ItemTouchHandler.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                currentFields.addField(position, fieldTypes.get(position));
                // Posted to the view's queue so the scroll and drawer change run after the pending
                // layout work for the new field.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToCreateButton();
                        if (closeDrawerOnSelect==true){
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        }else{
                            drawerLayout.openDrawer(Gravity.RIGHT);
                        }
                        // Any other target set on currentFields lasts for one pick only.
                        currentFields = rootFields;

                    }
                });

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        /*
        Listener for create button
         */
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before each attempt, since validateForm only ever clears it.
                formValid = true;
                if (validateForm(formSchema)) {
                    // The group id comes from the bundleModelGroup extra; UUID.fromString throws
                    // on a null or malformed value.
                    String bundleModelGroup = getIntent().getExtras().getString("bundleModelGroup");
                    sessionManager.getGroupRepository().getGroup(UUID.fromString(bundleModelGroup));
                    // The title is read from the view at send time, after validation confirmed it
                    // is not blank.
                    formSchema.setTitle(rootFields.titleEditText.getText().toString());

                    formData.put("groupId", bundleModelGroup);
                    formSchema.setType("object");
                    formSchema.setDescription("form");
                    formData.put("name", formSchema.getLocalisedTitle());
                    // The Jackson mapper turns the schema object into a plain map for the request
                    // body.
                    HashMap hashMap = ApplicationFile.getInstance().getObjectMapper().convertValue(formSchema, HashMap.class);
                    formData.put("schema", hashMap);

                    // When the call's result arrives, the callback shows a toast and opens the
                    // associated list.
                    ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(FormApi.class).createForm(formData), "Form Created", new ResultCallback(){

                        @Override
                        public void execute(SPResult spResult) {
                            Toast.makeText(getApplicationContext(), R.string.done, Toast.LENGTH_LONG).show();
                            new ActivityNavigator().openAssociatedList(ActivityCreateForm.this);
                        }
                    });

                }

            }
        });
        /*
        Listener for navigation drawer button
         */
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focusedView = ActivityCreateForm.this.getCurrentFocus();
                // The keyboard is hidden before the drawer opens.
                if (focusedView != null) {
                    ((InputMethodManager) ActivityCreateForm.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        if (existingForm != null) {
            getSupportActionBar().setTitle(R.string.edit_form);
            createButton.setText(R.string.update_caps);
            // formSchema was just constructed, so null lists are replaced before anything is
            // copied into them.
            if(formSchema.getOrder()==null){
                formSchema.setOrder(new ArrayList<>());
            }if(formSchema.getProperties()==null){
                formSchema.setProperties(new HashMap<>());
            }
            if(formSchema.getRequired()==null){
                formSchema.setRequired(new ArrayList<>());
            }
            // The stored schema map is converted back into a model with the shared Jackson mapper.
            ModelSchemaProperty formSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(existingForm.getSchema(), ModelSchemaProperty.class);
            rootFields.titleEditText.setText(formSchemaProperty.getLocalisedTitle());
            formSchema.getRequired().addAll(formSchemaProperty.getRequired());
            formSchema.getOrder().addAll(formSchemaProperty.getOrder());
            // putAll copies references, so populateFields below sets field names and flags on the
            // same objects that formSchema holds.
            formSchema.getProperties().putAll(formSchemaProperty.getProperties());
            // Views are built after the copy and tagged with the same keys, which validateForm
            // needs in order to find them.
            populateFields(formSchemaProperty, rootFields);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showExitConfirmation();
        }
        // Marks every menu item as handled, not only the home button.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back leaves the screen only through the dialog's yes button.
        showExitConfirmation();

    }

    @Override
    protected void onDestroy() {
        // Clearing only this activity's own view leaves a newer instance's view in place and keeps
        // the static field from holding this destroyed activity.
        if (scrollView != null && scrollView.getContext() == this) {
            scrollView = null;
        }
        super.onDestroy();
    }
}

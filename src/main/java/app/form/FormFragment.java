package app.form;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.Predicate;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.ui.form.master.MasterCardFragment;

import actionbuttons.PointListener;
import app.bridatro.FileUtils2;
import app.bridatro.LocationHelper;
import app.formfields.FormFieldUtils;
import app.locale.LocaleUtils;
import app.util.Checks;

import com.callevik.android.validators.form.FormValidator;
import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * One page of a form. It renders the schema property stored in ApplicationFile under the key in
 * its arguments ("modelSchemaPropertyFieldCompositeKey") into addingContainer, one field view per
 * property, each tagged with its composite key. Answers live in the parent FormView's answer
 * (getAnswer): raw values in getAnswer(), display values in getLocalisedAnswer() under the current
 * language. A composite key walks that map: "a.b" is key b inside the map at a, "a#2.b" is key b
 * inside element 2 of the list at a.
 */
public class FormFragment extends HiltInjectedFragment implements FormViewContract {

    /** Rows per page of a master data query; a full page means more may follow. */
    public static final int DEFAULT_DISMISS_DURATION_MILLIS = 100;

    public ParentFieldPresenter<FormViewContract> presenter;

    public LinearLayout addingContainer;
    public NestedScrollView scrollContainer;

    /** Composite keys of fields that are looked up in master data (search) instead of typed. */
    public ArrayList<String> dependentKeys = new ArrayList<>();

    public Boolean flashEnabled = false;
    public Boolean autoDismissEnabled = false;

    /** The form screen this page belongs to; set by setParentField or found on attach. */
    protected FormView parentFieldInterface;

    /** When non-zero, a dialog subclass closes itself after this many milliseconds. */
    protected int errorDismissDurationInMillis = 0;

    private ModelSchemaProperty schema;
    private String renderMode = "EDIT";
    private int index = 0;
    private boolean publicForm = false;
    private boolean signUpForm = false;
    private boolean masterSyncStarted = false;
    private boolean reviewMode = false;
    private String lastSearchValue;

    private Location location;
    private String address;

    public interface ProgressCallback {
        void onProgress(int percent);

        void onComplete();
    }

    public FormFragment() {
    }

    public static FormFragment newInstance() {
        return new FormFragment();
    }

    public static FormFragment getInstance() {
        return new FormFragment();
    }

    // ---------------------------------------------------------------- answer maps

    /** True for a key inside a section: it has a '.' path separator. */
    public static boolean isNestedKey(String key) {
        return key != null && key.contains(".");
    }

    /** True for a key inside a repeated (array) entry: it has a '#' index. */
    public static boolean isRepeatedKey(String key) {
        return key != null && key.contains("#");
    }

    /**
     * Reads the value at the composite key, or null when any step of the path is missing or of the
     * wrong type.
     */
    public static Object getAnswerValue(String key, HashMap map) {
        if (key == null || map == null) {
            return null;
        }
        Object current = map;
        for (String segment : key.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            String name = segment;
            Integer position = null;
            int hash = segment.indexOf('#');
            if (hash >= 0) {
                name = segment.substring(0, hash);
                try {
                    position = Integer.parseInt(segment.substring(hash + 1));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            current = ((Map) current).get(name);
            if (position != null) {
                if (!(current instanceof List) || position < 0 || position >= ((List) current).size()) {
                    return null;
                }
                current = ((List) current).get(position);
            }
        }
        return current;
    }

    /**
     * Writes the value at the composite key, creating the maps and lists on the way. Lists are
     * padded with nulls up to the index. With onlyIfPresent set, a missing path is left alone.
     */
    public static void putAnswerValue(String key, Object value, HashMap map, boolean onlyIfPresent) {
        if (key == null || map == null) {
            return;
        }
        String[] segments = key.split("\\.");
        Map current = map;
        for (int i = 0; i < segments.length; i++) {
            boolean last = i == segments.length - 1;
            String segment = segments[i];
            int hash = segment.indexOf('#');
            if (hash < 0) {
                if (last) {
                    if (onlyIfPresent && !current.containsKey(segment)) {
                        return;
                    }
                    current.put(segment, value);
                    return;
                }
                Object next = current.get(segment);
                if (!(next instanceof Map)) {
                    if (onlyIfPresent) {
                        return;
                    }
                    next = new HashMap<String, Object>();
                    current.put(segment, next);
                }
                current = (Map) next;
            } else {
                String name = segment.substring(0, hash);
                int position;
                try {
                    position = Integer.parseInt(segment.substring(hash + 1));
                } catch (NumberFormatException e) {
                    return;
                }
                Object listObject = current.get(name);
                if (!(listObject instanceof List)) {
                    if (onlyIfPresent) {
                        return;
                    }
                    listObject = new ArrayList<Object>();
                    current.put(name, listObject);
                }
                List list = (List) listObject;
                if (onlyIfPresent && position >= list.size()) {
                    return;
                }
                while (list.size() <= position) {
                    list.add(null);
                }
                if (last) {
                    list.set(position, value);
                    return;
                }
                Object next = list.get(position);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    list.set(position, next);
                }
                current = (Map) next;
            }
        }
    }

    /**
     * Before predicates run, the property's live matrix is reset to a copy of its original, so
     * every run starts from the schema's own settings. The first call keeps that original. In
     * read mode every field is read-only.
     */
    public static void updateAccessMatrix(ModelSchemaProperty property, String mode) {
        if (property == null) {
            return;
        }
        if (property.getOriginalAccessMatrix() == null) {
            AccessMatrix original = property.getAccessMatrix() != null
                    ? FileUtils2.convertThroughJson(property.getAccessMatrix(), AccessMatrix.class)
                    : new AccessMatrix();
            property.setOriginalAccessMatrix(original);
        }
        AccessMatrix matrix = FileUtils2.convertThroughJson(property.getOriginalAccessMatrix(), AccessMatrix.class);
        if (matrix == null) {
            matrix = new AccessMatrix();
        }
        if ("READ".equals(mode)) {
            matrix.setReadOnly(true);
        }
        property.setAccessMatrix(matrix);
    }

    private HashMap answerMap() {
        FormView form = getParentFormFragment();
        if (form == null || form.getAnswer() == null) {
            return null;
        }
        ModelFormAnswer answer = form.getAnswer();
        if (answer.getAnswer() == null) {
            answer.setAnswer(new java.util.LinkedHashMap<>());
        }
        return (HashMap) answer.getAnswer();
    }

    private HashMap localisedAnswerMap() {
        FormView form = getParentFormFragment();
        if (form == null || form.getAnswer() == null) {
            return null;
        }
        HashMap<String, HashMap<Object, Object>> localised = form.getAnswer().getLocalisedAnswer();
        if (localised == null) {
            return null;
        }
        String language = LocaleUtils.getLanguageName();
        HashMap<Object, Object> map = localised.get(language);
        if (map == null) {
            map = new HashMap<>();
            localised.put(language, map);
        }
        return map;
    }

    public void putAnswerValueOnForm(String key, Object value, boolean onlyIfPresent) {
        putAnswerValue(key, value, answerMap(), onlyIfPresent);
    }

    public void putLocalisedAnswerValue(String key, Object value, boolean onlyIfPresent) {
        putAnswerValue(key, value, localisedAnswerMap(), onlyIfPresent);
    }

    /** The value to show for the key: the localised one when there is one, else the raw one. */
    public Object getAnswerFor(String key) {
        Object localised = getAnswerValue(key, localisedAnswerMap());
        return localised != null ? localised : getAnswerValue(key, answerMap());
    }

    /** The raw answer at the key, or null. */
    public Object getAnswerOrNull(String key) {
        return getAnswerValue(key, answerMap());
    }

    /**
     * Stores a field's new value and display value in the form's answer and re-runs the form
     * logic (predicates) that depends on that field.
     */
    public void saveFieldValue(ModelSchemaProperty property, Object value, Object displayValue, boolean force) {
        if (property == null) {
            return;
        }
        String key = property.getFieldCompositeKey();
        putAnswerValueOnForm(key, value, false);
        putLocalisedAnswerValue(key, displayValue, false);
        HashMap answers = answerMap();
        if (presenter != null && answers != null && isViewAttachedToForm()) {
            ModelSchemaProperty root = rootSchema();
            if (root != null) {
                presenter.applyPredicateFormLogic(root, property, true, answers);
            }
        }
        if (parentFieldInterface != null) {
            // the form's host saves the changed answer as a draft (debounced by its DraftManager)
            parentFieldInterface.reset();
        }
    }

    private boolean isViewAttachedToForm() {
        return isAdded() && addingContainer != null;
    }

    private ModelSchemaProperty rootSchema() {
        ModelForm form = getForm();
        if (form != null && form.getSchema() != null) {
            try {
                return ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return schema;
    }

    // ---------------------------------------------------------------- lifecycle

    public void setParentField(FormView parentField) {
        this.parentFieldInterface = parentField;
    }

    @Override
    public void onAttach(Context context) {
        if (parentFieldInterface == null) {
            if (getParentFragment() instanceof FormView) {
                parentFieldInterface = (FormView) getParentFragment();
            } else if (context instanceof FormView) {
                parentFieldInterface = (FormView) context;
            } else if (getActivity() instanceof FormView) {
                parentFieldInterface = (FormView) getActivity();
            }
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        if (presenter != null) {
            presenter.onAttach(this);
            if (parentFieldInterface != null) {
                parentFieldInterface.setValidator(FormValidator.create(presenter.getJsContext()));
            }
        }
    }

    private void readArguments(Bundle args) {
        if (args == null) {
            return;
        }
        String key = args.getString("modelSchemaPropertyFieldCompositeKey");
        if (key != null) {
            schema = ApplicationFile.getInstance().getSchemaProperty(key);
        }
        if (args.getString("renderMode") != null) {
            renderMode = args.getString("renderMode");
        }
        index = args.getInt("index", index);
        reviewMode = args.getBoolean("reviewMode", reviewMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form, container, false);
        scrollContainer = view.findViewById(R.id.scrollContainer);
        addingContainer = view.findViewById(R.id.addingContainer);
        if (parentFieldInterface != null) {
            parentFieldInterface.attachInjector(this);
        }
        if (presenter != null) {
            presenter.onAttach(this);
        }
        if (schema != null) {
            renderSchema(schema, addingContainer, renderMode, new ProgressCallback() {
                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onComplete() {
                    HashMap answers = answerMap();
                    if (presenter != null && answers != null) {
                        presenter.applyPredicateFormLogic(schema, schema, false, answers);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RichTextFieldActivity (opened by RichTextFormField) returns the edited HTML to the field it was opened for.
        if (requestCode == 10204 && resultCode == Activity.RESULT_OK && data != null
                && parentFieldInterface instanceof com.callevik.android.ui.form.SubmitFormActivity) {
            BaseFormField field = ((com.callevik.android.ui.form.SubmitFormActivity) parentFieldInterface).getCurrentField();
            if (field != null) {
                field.setValue(data.getStringExtra("richvalue"), null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroyView();
    }

    /**
     * Adds one field view per property of the section, in its order: a SectionFormField for a
     * section, an ArrayFormField for a repeated section or list, a CommonFormField otherwise.
     * Values come from the form's answer; a field without one takes its access matrix default.
     */
    public void renderSchema(ModelSchemaProperty modelSchema, LinearLayout parentLinearLayout, String mode, ProgressCallback progressCallback) {
        if (modelSchema == null || parentLinearLayout == null || getContext() == null) {
            if (progressCallback != null) {
                progressCallback.onComplete();
            }
            return;
        }
        String fieldMode = mode != null ? mode : renderMode;
        HashMap<String, ModelSchemaProperty> properties = modelSchema.getProperties();
        List<String> order = modelSchema.getOrder();
        if (order == null && properties != null) {
            order = new ArrayList<>(properties.keySet());
        }
        if (order == null || properties == null) {
            if (progressCallback != null) {
                progressCallback.onComplete();
            }
            return;
        }
        HashMap answers = answerMap();
        HashMap localised = localisedAnswerMap();
        String baseKey = modelSchema.getFieldCompositeKey();
        int done = 0;
        for (String name : order) {
            ModelSchemaProperty property = properties.get(name);
            done++;
            if (property == null) {
                continue;
            }
            property.setFieldName(name);
            property.setFieldCompositeKey(Checks.isNotEmpty(baseKey) ? baseKey + "." + name : name);
            updateAccessMatrix(property, fieldMode);
            String key = property.getFieldCompositeKey();
            Object value = getAnswerValue(key, answers);
            Object displayValue = getAnswerValue(key, localised);
            if (value == null && property.getAccessMatrix() != null && property.getAccessMatrix().getAnswer() != null) {
                value = property.getAccessMatrix().getAnswer();
                putAnswerValue(key, value, answers, false);
            }
            String description = property.getDescription() == null ? "" : property.getDescription();
            boolean array = "array".equalsIgnoreCase(property.getType());
            BaseFormField field;
            if ("section".equals(description) && !array) {
                field = new SectionFormField(property, value, displayValue, fieldMode, this, getContext(), null);
            } else if ("section".equals(description)
                    || (array && !"string_list".equals(description) && !"group_member".equals(description) && !"pickroles".equals(description))) {
                field = new ArrayFormField(property, value, displayValue, fieldMode, this, getContext());
            } else {
                field = new CommonFormField(property, value, displayValue, fieldMode, this, getContext(), null);
            }
            parentLinearLayout.addView(field);
            if (progressCallback != null) {
                progressCallback.onProgress(done * 100 / order.size());
            }
        }
        if (progressCallback != null) {
            progressCallback.onComplete();
        }
    }

    private void redraw() {
        if (addingContainer == null || schema == null) {
            return;
        }
        addingContainer.removeAllViews();
        renderSchema(schema, addingContainer, renderMode, new ProgressCallback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onComplete() {
                HashMap answers = answerMap();
                if (presenter != null && answers != null) {
                    presenter.applyPredicateFormLogic(schema, schema, false, answers);
                }
            }
        });
    }

    // ---------------------------------------------------------------- state

    public FormView getFormView() {
        return parentFieldInterface;
    }

    @Override
    public FormView getParentFormFragment() {
        return parentFieldInterface;
    }

    public ParentFieldPresenter<FormViewContract> getPresenter() {
        return presenter;
    }

    public ParentFieldPresenter<FormViewContract> getScriptEvaluator() {
        return presenter;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper != null ? objectMapper : ApplicationFile.getInstance().getObjectMapper();
    }

    public BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public FragmentManager getHostFragmentManager() {
        return requireActivity().getSupportFragmentManager();
    }

    public ModelForm getForm() {
        return parentFieldInterface != null && parentFieldInterface != this ? parentFieldInterface.getForm() : null;
    }

    @Override
    public ModelSchemaProperty getSchema() {
        return schema;
    }

    public ModelSchemaProperty getSchemaProperty() {
        return schema;
    }

    /** The section or list that holds the property, or this page's schema for a top-level key. */
    public ModelSchemaProperty getParentSchema(ModelSchemaProperty property) {
        if (property == null || property.getFieldCompositeKey() == null) {
            return schema;
        }
        String key = property.getFieldCompositeKey();
        int dot = key.lastIndexOf('.');
        if (dot < 0) {
            return schema;
        }
        String parentKey = key.substring(0, dot);
        FormView form = getParentFormFragment();
        ModelSchemaProperty found = FormFieldUtils.findPropertyByKey(parentKey, rootSchema(), form != null ? form.getAnswer() : null);
        return found != null ? found : schema;
    }

    public int getIndex() {
        return index;
    }

    public String getFormMode() {
        return renderMode;
    }

    public void setRenderMode(String mode) {
        this.renderMode = mode;
    }

    public boolean isReadMode() {
        return "READ".equals(renderMode);
    }

    public void setPublicForm(boolean publicForm) {
        this.publicForm = publicForm;
    }

    public boolean isPublicForm() {
        return publicForm;
    }

    public void setSignUpForm(boolean signUpForm) {
        this.signUpForm = signUpForm;
    }

    public boolean isSignUpForm() {
        return signUpForm;
    }

    public void setMasterSyncStarted(boolean masterSyncStarted) {
        this.masterSyncStarted = masterSyncStarted;
    }

    public boolean isMasterSyncStarted() {
        return masterSyncStarted;
    }

    /** In review mode changed values are highlighted. */
    public boolean shouldHighlightChanges() {
        return reviewMode;
    }

    /**
     * Media are uploaded as soon as they are captured (real-time audit) on public forms, where no
     * chat is kept to send them later.
     */
    public boolean hasRealTimeAudit() {
        return publicForm;
    }

    // ---------------------------------------------------------------- master data

    /** Fields of a master-linked section named searchable are looked up in the master. */
    public void setupSearchableTitles(ModelSchemaProperty section) {
        if (section == null || section.getSearchableKeys() == null) {
            return;
        }
        String base = section.getFieldCompositeKey();
        for (String key : section.getSearchableKeys()) {
            String searchable = Checks.isNotEmpty(base) ? base + "." + key : key;
            if (!dependentKeys.contains(searchable)) {
                dependentKeys.add(searchable);
            }
        }
    }

    public void clearSearchState() {
        lastSearchValue = null;
    }

    public void searchMasterData(ModelSchemaProperty property, String value) {
        ModelForm form = getForm();
        if (presenter == null || form == null || property == null) {
            return;
        }
        lastSearchValue = value;
        BaseFormField field = addingContainer != null ? (BaseFormField) addingContainer.findViewWithTag(property.getFieldCompositeKey()) : null;
        presenter.fetchMasterData(form.getCompanyId(), form.getFormId(), null, value, property, addingContainer, field);
    }

    public void openMasterCard(ModelSchemaProperty property, NavigationNode navigationNode, boolean search) {
        ModelForm form = getForm();
        if (property == null || form == null || getActivity() == null) {
            return;
        }
        MasterCardFragment fragment = new MasterCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("modelSchema", property);
        args.putSerializable("parentModelSchema", getParentSchema(property));
        args.putSerializable("navigationNode", navigationNode);
        args.putBoolean("multiSelect", "array".equalsIgnoreCase(property.getType()));
        args.putString("formId", String.valueOf(form.getFormId()));
        args.putString("groupId", String.valueOf(form.getGroupId()));
        fragment.setArguments(args);
        fragment.show(getHostFragmentManager(), MasterCardFragment.class.getSimpleName());
    }

    public void navigateTo(NavigationNode node) {
        if (parentFieldInterface != null) {
            parentFieldInterface.navigateTo(node);
        }
    }

    // ---------------------------------------------------------------- location

    public Location getLocation() {
        return location;
    }

    public Location getCurrentLocation() {
        return location;
    }

    public Double getLatitude() {
        return location != null ? location.getLatitude() : null;
    }

    public Double getLongitude() {
        return location != null ? location.getLongitude() : null;
    }

    public String getAddress() {
        return address;
    }

    public String getCurrentAddress() {
        return address;
    }

    /**
     * Asks for the location permissions and then the current location; the location and its
     * address are kept for the media fields, and the callback, when given, gets the result.
     */
    public void requestLocation(int requestCode, LocationHelper.LocationCallback callback) {
        if (getContext() == null) {
            return;
        }
        LocationHelper.checkLocationPermissions(getContext(), requestCode, true, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(Location received) {
                location = received;
                if (received != null) {
                    reverseGeocodeAsync(received.getLatitude(), received.getLongitude(), (label, latitude, longitude) -> address = label);
                }
                if (callback != null) {
                    callback.onLocationReceived(received);
                }
            }

            @Override
            public void onLocationError() {
                if (callback != null) {
                    callback.onLocationError();
                }
            }

            @Override
            public void onLocationRequired(Context context, LocationHelper.LocationCallback locationCallback) {
                if (callback != null) {
                    callback.onLocationRequired(context, locationCallback);
                } else {
                    LocationHelper.startLocationUpdates(context, locationCallback);
                }
            }
        });
    }

    /** Camera fields need the location for the photo; the flags are kept for the picker. */
    public void checkLocationPermission(Boolean flash, Boolean autoDismiss) {
        flashEnabled = flash != null && flash;
        autoDismissEnabled = autoDismiss != null && autoDismiss;
        requestLocation(1332, null);
    }

    /** Explains why the location is needed; retrying asks again, and cancelling is allowed when the field is optional. */
    public void showLocationPermissionDialog(boolean cancellable, int requestCode) {
        if (getContext() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMessage(R.string.location_permission_needed)
                .setCancelable(cancellable)
                .setPositiveButton(R.string.retry, (dialog, which) -> requestLocation(requestCode, null));
        if (cancellable) {
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    /** Looks up the address of the point off the main thread; the listener gets it (or null). */
    public void reverseGeocodeAsync(double latitude, double longitude, PointListener listener) {
        Context context = getContext() != null ? getContext().getApplicationContext() : null;
        new Thread(() -> {
            String label = null;
            if (context != null) {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        label = addresses.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onPointSelected(label, latitude, longitude);
            }
        }).start();
    }

    // ---------------------------------------------------------------- FormViewContract

    @Override
    public void showMobileOtpSheet(String message) {
        if (parentFieldInterface != null) {
            parentFieldInterface.showTitle2(message);
        }
        // The code was sent to the number (message): the code sheet checks it, then the field shows it verified.
        if (!isAdded()) {
            return;
        }
        String fieldKey = parentFieldInterface instanceof com.callevik.android.ui.form.SubmitFormActivity
                ? ((com.callevik.android.ui.form.SubmitFormActivity) parentFieldInterface).getCurrentFieldKey()
                : isSignUpForm() ? parentFieldInterface.getFormTitle() : null;
        com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment sheet =
                new com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromFormField", true);
        bundle.putBoolean("isPublicForm", isPublicForm());
        bundle.putBoolean("isSignUpForm", isSignUpForm());
        ModelForm form = getForm();
        if (form != null) {
            bundle.putString("groupId", String.valueOf(form.getGroupId()));
            bundle.putString("formId", String.valueOf(form.getFormId()));
        }
        bundle.putString("formFieldKey", fieldKey);
        bundle.putString("mobileNumber", message);
        sheet.setArguments(bundle);
        sheet.listener = () -> {
            if (parentFieldInterface != null && parentFieldInterface.getSelectedIds() != null) {
                parentFieldInterface.getSelectedIds().add(message);
            }
            BaseFormField field = findField(fieldKey);
            if (field instanceof CommonFormField) {
                field = ((CommonFormField) field).formField;
            }
            if (field instanceof com.callevik.android.ui.form.fields.PhoneFormField) {
                ((com.callevik.android.ui.form.fields.PhoneFormField) field).showVerifiedState();
            }
        };
        sheet.show(getChildFragmentManager(), "enterMobileOTP");
    }

    @Override
    public boolean isSubmitting() {
        return parentFieldInterface != null && parentFieldInterface.isSubmitting();
    }

    @Override
    public boolean isReadOnly() {
        return isReadMode();
    }

    @Override
    public void refreshForm() {
        redraw();
    }

    @Override
    public void clearForm() {
        HashMap answers = answerMap();
        if (answers != null) {
            answers.clear();
        }
        HashMap localised = localisedAnswerMap();
        if (localised != null) {
            localised.clear();
        }
        redraw();
    }

    /** The mode the form runs in ("EDIT" or "READ"); the predicates check it. */
    @Override
    public String getTaskId() {
        return renderMode;
    }

    @Override
    public void hideProgress() {
        if (parentFieldInterface != null) {
            parentFieldInterface.setLoading(false);
        }
    }

    @Override
    public void postRunnable(Runnable runnable) {
        ApplicationFile.getInstance().runOnMainThread(runnable);
    }

    @Override
    public void showException(Throwable e) {
        showWarning(e != null && e.getMessage() != null ? e.getMessage() : getString(R.string.some_error_occured_please_try_later));
    }

    @Override
    public void showWarning(String message) {
        showMessage(message);
    }

    @Override
    public void showMessage(String message) {
        if (getContext() != null && message != null) {
            new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton(R.string.ok, null).show();
        }
    }

    @Override
    public void showDialog(String title, String message, String actionTitle) {
        if (getContext() != null) {
            new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                    .setPositiveButton(Checks.isNotEmpty(actionTitle) ? actionTitle : getString(R.string.ok), null).show();
        }
    }

    @Override
    public void showToast(String message) {
        if (getContext() != null && message != null) {
            android.widget.Toast.makeText(getContext(), message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastRes(int stringRes) {
        if (getContext() != null) {
            showToast(getString(stringRes));
        }
    }

    private BaseFormField findField(String key) {
        if (addingContainer == null || key == null) {
            return null;
        }
        View view = addingContainer.findViewWithTag(key);
        return view instanceof BaseFormField ? (BaseFormField) view : null;
    }

    private static boolean isTrue(JSContext scope, String condition) {
        if (condition == null) {
            return true;
        }
        JSValue result = scope.evaluateScript(condition);
        return result != null && Boolean.parseBoolean(result.toString());
    }

    /** VALIDATE predicates are checked by the FormValidator when the form is submitted. */
    @Override
    public void addTableField(JSContext globalJsObject, String uuid, Predicate predicate, ModelSchemaProperty schema, HashMap formPrefillData) {
    }

    /** COPY: when the condition holds, the value of the field named in actionConfig.field is copied here. */
    @Override
    public void addChoiceField(JSContext globalJsObject, String uuid, Predicate predicate, ModelSchemaProperty schema, HashMap formPrefillData) {
        if (!isTrue(globalJsObject, predicate.getCondition()) || predicate.getActionConfig() == null) {
            return;
        }
        Object source = predicate.getActionConfig().get("field");
        if (source == null) {
            return;
        }
        Object value = getAnswerValue(source.toString(), formPrefillData);
        BaseFormField field = findField(uuid);
        if (field != null) {
            field.setValue(value, getAnswerValue(source.toString(), localisedAnswerMap()));
        } else {
            putAnswerValueOnForm(uuid, value, false);
        }
    }

    /** MAKE_MANDATORY: the field is required exactly while the condition holds. */
    @Override
    public void addSignatureField(JSContext globalJsObject, String uuid, Predicate predicate, ModelSchemaProperty schema) {
        BaseFormField field = findField(uuid);
        if (field instanceof CommonFormField) {
            ((CommonFormField) field).setRequiredState(isTrue(globalJsObject, predicate.getCondition()));
        }
    }

    /** OPTION_FILTER: the options are filtered by the parent field itself when its value changes. */
    @Override
    public void addDropdownField(JSContext globalJsObject, String uuid, Predicate predicate, ModelSchemaProperty schema, HashMap formPrefillData) {
    }

    /** CALC: when the condition holds, the formula in actionConfig.formula gives the field's value. */
    @Override
    public void addDateField(JSContext globalJsObject, String uuid, Predicate predicate, ModelSchemaProperty schema, HashMap formPrefillData) {
        if (!isTrue(globalJsObject, predicate.getCondition()) || predicate.getActionConfig() == null) {
            return;
        }
        Object formula = predicate.getActionConfig().get("formula");
        if (formula == null) {
            return;
        }
        JSValue result = globalJsObject.evaluateScript(formula.toString());
        Object value = null;
        if (result != null && !result.isUndefined() && !result.isNull()) {
            value = result.isNumber() ? (Object) result.toNumber() : (result.isBoolean() ? (Object) result.toBoolean() : result.toString());
        }
        BaseFormField field = findField(uuid);
        if (field instanceof CommonFormField) {
            ((CommonFormField) field).setFieldValueIfChanged(value);
        } else if (field != null) {
            field.setValue(value, null);
        } else {
            putAnswerValueOnForm(uuid, value, false);
        }
    }

    /** SHOW: the field is shown exactly while the condition holds. */
    @Override
    public void addValidatedField(JSContext globalJsObject, String uuid, Predicate predicate, ModelSchemaProperty schema) {
        BaseFormField field = findField(uuid);
        if (field != null) {
            field.setVisibility(isTrue(globalJsObject, predicate.getCondition()) ? View.VISIBLE : View.GONE);
        }
    }

    /** FACE_MATCH needs the face model, which runs on capture in the image field. */
    @Override
    public void addMultiSelectField(JSContext globalJsObject, String uuid, Predicate predicate, ModelSchemaProperty schema, HashMap formPrefillData) {
    }

    /** GEO_FENCE predicates are checked by the FormValidator when the form is submitted. */
    @Override
    public void addListField(JSContext globalJsObject, String uuid, Predicate predicate, ModelSchemaProperty schema, HashMap formPrefillData) {
    }

    /** APPEND: nothing in the code says what is appended, so it does nothing here. */
    @Override
    public void addConditionalField(JSContext globalJsObject, String uuid, Predicate predicate, ModelSchemaProperty schema, HashMap formPrefillData) {
    }

    @Override
    public void applyAccessMatrix(JSContext globalJsObject, String uuid, ModelSchemaProperty schema, AccessMatrix parentAccessMatrix) {
        BaseFormField field = findField(uuid);
        AccessMatrix current = schema != null ? schema.getAccessMatrix() : null;
        if (field != null) {
            field.applyAccessMatrix(current, parentAccessMatrix);
        }
        if (schema != null) {
            schema.setAccessMatrix(parentAccessMatrix);
        }
    }
}

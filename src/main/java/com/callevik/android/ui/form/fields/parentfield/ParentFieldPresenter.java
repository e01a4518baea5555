/*
 * Drives a form's parent field. It keeps one JavaScript context whose globals hold answers and
 * array indexes, walks the schema tree to evaluate each field's predicates and access-matrix rules
 * in that context, and forwards the results to the view. It also loads master data, from a server
 * search or from a supplied list, into the current answer maps and field views. That work runs as
 * background tasks, and view updates are posted back through postRunnable. Face-encoding matching
 * against stored records, OTP requests and mapping HTTP errors to view messages complete it.
 */
package com.callevik.android.ui.form.fields.parentfield;

import app.form.FormFragment;
import app.form.FormViewContract;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import app.masterform.MasterDataSyncer;

import app.bridatro.FileUtils2;
import app.bridatro.HashDelimitedText;

import app.locale.LocaleUtils;

import app.util.Checks;

import app.util3.AppUtils;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

import api.ApiClient;
import api.AuthService;
import api.FeedCallback;
import api.FormApi;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.camera.model.FaceMatchingFrameAnalyser;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.SectionFormField;

import logging.Logger;

import tasks.AsyncTaskBuilder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

import retrofit2.Response;

import rx.schedulers.SchedulerProvider;

/**
 * Shared state is the script scope and the master-data syncer. Answers are read from and written
 * to the parent form fragment's current answer through FormFragment helpers, so the presenter
 * holds no answer copy of its own.
 */
public class ParentFieldPresenter<V extends FormViewContract> extends BasePresenter<V> {
    /**
     * One context serves every predicate evaluation, so bindings made by bindIndexes,
     * setEngineValue, applyScopeValues and the $n updates stay visible to later scripts until
     * overwritten; nothing here removes a binding.
     */
    private final JSContext scope = new JSContext();


    public ParentFieldPresenter(ToastView view, SchedulerProvider schedulers, CompositeDisposable compositeDisposable) {
        super(view, schedulers, compositeDisposable);
    }

    // maps each '#' index of the key, in order, to the variables $i, $j, ...
    public static HashMap<String, Integer> buildIndexMap(String compositeKey) {
        // Stays empty when the key is null, empty or has no '#', so callers can iterate the result
        // without a check.
        HashMap<String, Integer> indexMap = new HashMap<>();

        if (!Checks.isNullOrEmpty(compositeKey) && !Checks.not(compositeKey.contains("#"))) {
            // Variables are lettered from 'i' upward, one per '#', in left-to-right order.
            char currentVariable = 'i';
            try {
                for (int i = 0; i < compositeKey.length(); i++) {

                    if (compositeKey.charAt(i) == '#') {
                        // Example: for "rows#2.cells#0" the first '#' leaves "2.cells#0", which is
                        // cut at the first '.' to give 2 for $i; the second leaves "0", parsed
                        // whole as $j, giving {$i=2, $j=0}.
                        String pathToCheck = compositeKey.substring(i + 1);

                        // Text after a '#' must be digits up to the next '.' or the end of the
                        // key. For "a#1#0" the remainder "1#0" has no '.', so parseInt throws.
                        int index = pathToCheck.contains(".") ?
                                Integer.parseInt(pathToCheck.substring(0, pathToCheck.indexOf("."))) : Integer.parseInt(pathToCheck);

                        indexMap.put(("$" + currentVariable), index);

                        currentVariable = (char) (currentVariable + 1);

                    }
                }
            } catch (Exception e) {
                // A parse failure ends the scan, and entries found before it are kept; for "a#1#0"
                // the map comes back empty.
                e.printStackTrace();
            }
        }

        return indexMap;
    }

    /**
     * Binds each map entry as a global of the given context under the key's toString() form. A map
     * that Checks.hasEntries rejects binds nothing.
     */
    private void populateScope(JSContext scope, HashMap<String, Object> objectHashMap) {
        if (Checks.hasEntries(objectHashMap)) {
            if (objectHashMap.keySet() instanceof Set) {
                for (Object key : objectHashMap.keySet()) {
                    scope.property(key.toString(), objectHashMap.get(key));
                }
            } else if (objectHashMap.keySet() instanceof ArrayList) {
                for (String key : (ArrayList<String>) objectHashMap.keySet()) {
                    scope.property(key, objectHashMap.get(key));
                }
            }
        }
    }

    /**
     * Copies both boxed lists into float arrays of their own sizes and compares them with the
     * shared matcher. A score at or below threshold counts as a match.
     */
    private boolean isFaceMatch(List<Float> thisFaceEncoding, List<Float> comparingFaceEncoding, double threshold) {
        // A null element in either list throws on unboxing; matchFaces catches that per record.
        float[] input = new float[thisFaceEncoding.size()];
        float[] output = new float[comparingFaceEncoding.size()];

        {
            int index = 0;
            for (Float value : thisFaceEncoding) {
                input[index] = value;
                index++;
            }
        }

        {
            int index = 0;
            for (Float value : comparingFaceEncoding) {
                output[index] = value;
                index++;
            }
        }

        float score = FaceMatchingFrameAnalyser.matcher.compareEncodings(input, output);

        Logger.debug("MATCH_FOUND_SCORE: ", score + " threshold: <= " + threshold);

        return score <= threshold;
    }

    /**
     * Logs whichever of the two identifying data keys the record has, before its encodings are
     * compared.
     */
    private void logMatchedRecord(MasterDataPojo pojo) {
        if (pojo.getData().containsKey("projectna")) {
            Logger.debug("MATCH_FOUND_WITH: ", pojo.getData().get("projectna").toString());
        }

        if (pojo.getData().containsKey("n")) {
            Logger.debug("MATCH_FOUND_WITH: ", pojo.getData().get("n").toString());
        }
    }

    /**
     * Overlays second onto first in place. Each of visibility, mandatory, answer and read-only
     * that is non-null in second replaces first's value, and null fields leave first untouched, so
     * when several predicates merge in turn the later ones win.
     */
    public static void mergeAccessMatrix(AccessMatrix first, AccessMatrix second) {
        if (Checks.isNotNull(second.getVisibility())) {
            first.setVisibility(second.getVisibility());
        }
        if (Checks.isNotNull(second.isMandatory())) {
            first.setMandatory(second.isMandatory());
        }
        if (Checks.isNotNull(second.getAnswer())) {
            first.setAnswer(second.getAnswer());
        }
        if (Checks.isNotNull(second.isReadOnly())) {
            first.setReadOnly(second.isReadOnly());
        }
    }

    /**
     * Writes one record's values into the current answer maps. For each key in property's order,
     * the child schema gets the composite key parentCompositeKey + "." + key, or just key when the
     * parent is null; for example "team#1" and "name" give "team#1.name". A null or empty
     * answerMap, or a property with no order, writes nothing.
     */
    private void applyNestedAnswers(String parentCompositeKey, ModelSchemaProperty property, HashMap<String, Object> answerMap, HashMap<String, Object> localisedAnswerMap) {

        if (answerMap != null && !answerMap.isEmpty()) {
            if (Checks.hasItems(property.getOrder())) {
                for (String key : property.getOrder()) {
                    // Order entries that have no child schema are skipped.
                    ModelSchemaProperty childProperty = property.getProperties().get(key);

                    if (childProperty == null) {
                        continue;
                    }
                    if (Checks.isNotNull(parentCompositeKey)) {
                        // The key is set on the schema object itself, so it keeps the value from
                        // the last record written through it.
                        childProperty.setFieldCompositeKey(parentCompositeKey + "." + key);
                    } else {
                        childProperty.setFieldCompositeKey(key);
                    }

                    for (String answerKey : answerMap.keySet()) {
                        // Both comparisons ignore case, so a record key "NAME" fills a child whose
                        // column key or schema key is "name".
                        if (answerKey.equalsIgnoreCase(childProperty.getColumnKey()) || answerKey.equalsIgnoreCase(key)) {
                            FormFragment.putAnswerValue(childProperty.getFieldCompositeKey(), answerMap.get(answerKey), (HashMap<Object, Object>) getView().getParentFormFragment().getCurrentAnswer().getAnswer(), false);
                            // Localised values are written only when a localised map was supplied;
                            // the value passed is whatever that map holds for the same key, null
                            // if absent.
                            if (Checks.isNotNull(localisedAnswerMap)) {
                                FormFragment.putAnswerValue(childProperty.getFieldCompositeKey(), localisedAnswerMap.get(answerKey), getView().getParentFormFragment().getCurrentAnswer().getLocalisedAnswer(), false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a server search for master-data records whose column matches value. The response goes
     * to MasterDataCallback, which fills formView from the first record. Only the first 500
     * records are requested, with the option filter off.
     */
    public void fetchMasterData(UUID companyId, UUID formId, UUID taskId, String value, ModelSchemaProperty modelSchemaProperty, ViewGroup formView, BaseFormField baseFormField) {

        MasterDataRequestDto masterDataRequest = new MasterDataRequestDto();
        masterDataRequest.setApplyOptionFilter(false);
        masterDataRequest.setFrom(0);
        masterDataRequest.setSize(500);
        masterDataRequest.setKey(modelSchemaProperty.getColumnKey());
        masterDataRequest.setFormFieldKey(modelSchemaProperty.getFieldCompositeKey());

        // The request takes a list of values; this search sends exactly one.
        List<String> values = new ArrayList<>();
        values.add(value);
        masterDataRequest.setValue(values);

        // Optional search settings are copied from the schema only when present; otherwise the
        // request keeps its defaults.
        if (Checks.isNotNull(modelSchemaProperty.getSearchQueryConfiguration())) {
            masterDataRequest.setSearchQueryConfiguration(modelSchemaProperty.getSearchQueryConfiguration());
        }

        if (Checks.isNotNull(modelSchemaProperty.getComparatorType())) {
            masterDataRequest.setComparatorType(modelSchemaProperty.getComparatorType());
        }

        // The call is queued asynchronously, so this method returns before any field is filled.
        ApiClient.enqueueBasic(ApiClient.getInstance().createService(FormApi.class).searchMasterData(masterDataRequest, companyId, formId, taskId), new MasterDataCallback(this, formView));
    }

    /**
     * Chooses the warning for a 422 response. A failed-login count header of "3" or "4" selects
     * the message with 2 or 1 attempts remaining, and any other count selects the generic
     * invalid-credentials text. Without the header, the decision moves to the parsed error message
     * below.
     */
    private void showLoginError(Response<SPResult> response) {
        String getCountFailedLogin = response.headers().get("x-callevik-count");
        if (Checks.isNotNull(getCountFailedLogin)) {
            // The count is compared as an exact string, so any other form of the number falls to
            // the generic message.
            if (getCountFailedLogin.equals("3")) {
                getView().showWarning(ApplicationFile.getInstance().getContext().getString(R.string.invalid_credentials_only_2_attempts_remaining_before_your_accout_is_locked, "2"));
            } else if (getCountFailedLogin.equals("4")) {
                getView().showWarning(ApplicationFile.getInstance().getContext().getString(R.string.invalid_credentials_only_1_attempt_remaining_before_your_accout_is_locked, "1"));
            } else {
                getView().showWarning(ApplicationFile.getInstance().getContext().getString(R.string.invalid_credentials_please_enter_the_correct_login_details_and_retry));
            }
        } else {
            String error = ApiClient.getErrorMessage(response, ApiClient.getInstance().getRetrofit(), null);
            if (error.equals("1006")) {

            } else if (error.equals("")) {
                // An empty parsed message falls back to the generic retry text; other messages are
                // shown as they are.
                getView().showWarning(getView().getContext().getString(R.string.some_error_occured_please_try_later));
            } else {
                getView().showWarning(error);
            }
        }
    }

    /**
     * Binds $i, $j, ... from the '#' indexes of compositeKey into the shared scope, so predicate
     * scripts can address the current array entry. With no '#' nothing is bound, and earlier index
     * values stay in place.
     */
    private void bindIndexes(String compositeKey) {
        HashMap<String, Integer> indexMap = buildIndexMap(compositeKey);
        for (Map.Entry<String, Integer> entry : indexMap.entrySet()) {
            scope.property(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Turns a failed response into view feedback chosen by status code, and does nothing once the
     * view is detached. It is the error path of every OTP request below.
     */
    public void handleError(Response<SPResult> response) {
        if (isViewAttached()) {
            if (response.code() == 422) {
                showLoginError(response);
            } else if (response.code() == 423) {
                getView().refreshForm();
            } else if (response.code() == 500) {
                getView().showWarning(ApplicationFile.getInstance().getContext().getString(R.string.some_error_occured_please_try_later));
            } else if (response.code() == 440) {
                getView().clearForm();
            } else if (response.code() == 429) {
                // 429 shows the parsed server text through showMessage rather than as a warning.
                String error = ApiClient.getErrorMessage(response, ApiClient.getInstance().getRetrofit(), null);
                getView().showMessage(error);
            } else {
                String error = ApiClient.getErrorMessage(response, ApiClient.getInstance().getRetrofit(), null);
                // An empty parsed message falls back to the generic text.
                if (error.equals("")) {
                    getView().showWarning(ApplicationFile.getInstance().getContext().getString(R.string.some_error_occured_please_try_later));
                } else {
                    getView().showWarning(error);
                }
            }
        }
    }

    // exposes the given values to the script scope
    public void applyScopeValues(HashMap<String, Object> scopeValue) {
        // Script errors while binding are printed and swallowed, so a bad value can leave the
        // scope partly updated instead of failing the caller.
        try {
            populateScope(scope, scopeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads a top-level answer and rebinds it in the scope. The key is cut to its first
     * segment: "rows#2.name" is split at '.' to "rows#2" and then at '#' to "rows". The whole rows
     * answer is therefore bound as rows, not only the single changed value.
     */
    public void setEngineValue(String key, Object value, HashMap<Object, Object> answers, boolean refreshForm) {
        if (key.contains(".")) {
            // TextUtils.split takes a regular expression, hence the escaped dot.
            key = TextUtils.split(key, "\\.")[0];
        }

        if (key.contains("#")) {
            key = TextUtils.split(key, "#")[0];
        }

        Object answerObject = FormFragment.getAnswerValue(key, answers);

        scope.property(key, answerObject);

        // The read-back only feeds the log; a script failure here is ignored, and the binding
        // stays.
        try {
            Logger.info("trying to Engine value for " + key + " - " + answerObject);
            Logger.info("Expected Engine value for " + key + " - " + scope.evaluateScript("this." + key).toJSON());
        } catch (Exception ignore) {

        }
    }

    /**
     * Returns the first record, in list order, that has any data value equal to value. It returns
     * null when none does or when value is null. Matching uses equals, so a numeric 5 in the data
     * does not match the string "5"; a record that throws is logged, and the search moves on.
     */
    public MasterDataPojo findPojoByValue(ArrayList<MasterDataPojo> pojos, String value, ModelSchemaProperty modelSchemaProperty) {
        for (int index = 0; index < pojos.size(); index++) {
            try {
                MasterDataPojo pojoIndex = pojos.get(index);
                HashMap<String, Object> data = pojoIndex.getData();
                for (Object key : data.keySet()) {
                    if (value != null && data.containsKey(key) && data.get(key) != null && data.get(key).equals(value)) {
                        return pojoIndex;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies one record's data into the field views that are direct children of formView. It is
     * called from background tasks, so each view update is posted through postRunnable. For each
     * field with a column key, the first data entry with that key and a non-null value is used.
     * The progress dialog is dismissed after the loop or on any exception.
     */
    public void fillFormFromPojo(MasterDataPojo pojo, ViewGroup formView) {
        if (Checks.isNull(pojo)) {
            UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.no_data_available));
            getView().postRunnable(AppUtils::dismissProgressDialog);
        } else {
            try {
                for (int index = 0; index < formView.getChildCount(); index++) {

                    // Children that are not BaseFormField are skipped, and views nested inside
                    // them are not searched.
                    if (formView.getChildAt(index) instanceof BaseFormField) {

                        BaseFormField baseFormField = (BaseFormField) formView.getChildAt(index);

                        HashMap<String, Object> data = pojo.getData();

                        if (Checks.isNotNull(baseFormField.modelSchemaProperty.getColumnKey())) {
                            for (Object key : data.keySet()) {

                                if (data.get(key) != null) {

                                    if (key.equals(baseFormField.modelSchemaProperty.getColumnKey())) {
                                        // A media value already typed as MediaAnswer is used as
                                        // is; anything else is converted with the object mapper.
                                        if ("multimedia".equalsIgnoreCase(baseFormField.modelSchemaProperty.getDescription())) {
                                            MediaAnswer answer;
                                            if (data.get(key) != null) {
                                                Object mediaAnswer = data.get(key);
                                                if (mediaAnswer instanceof MediaAnswer) {
                                                    answer = (MediaAnswer) mediaAnswer;
                                                } else {
                                                    answer = objectMapper.convertValue(mediaAnswer, MediaAnswer.class);
                                                }
                                            } else {
                                                answer = null;
                                            }
                                            // answer is assigned in every branch so that it is
                                            // effectively final, as the lambda needs.
                                            getView().postRunnable(() -> setMediaValue(baseFormField, answer));
                                        } else if ("section".equalsIgnoreCase(baseFormField.modelSchemaProperty.getDescription())) {
                                            if (baseFormField instanceof ArrayFormField) {
                                                ArrayFormField arrayFormField = (ArrayFormField) baseFormField;
                                                //  logic to store array values

                                                // get array of maps from the pojo
                                                ArrayList<HashMap<String, Object>> listOfAnswer = (ArrayList<HashMap<String, Object>>) data.get(key);
                                                // The answer and localised lists are read by the
                                                // same index, so the localised list must be at least
                                                // as long. A null or shorter list throws, and the
                                                // outer catch ends the fill.
                                                ArrayList<HashMap<String, Object>> localisedListOfAnswer = (ArrayList<HashMap<String, Object>>) pojo.getLocalisedValue(baseFormField.modelSchemaProperty.getColumnKey());

                                                for (int i = 0; i < listOfAnswer.size(); i++) {
                                                    HashMap<String, Object> singleEntry = listOfAnswer.get(i);
                                                    HashMap<String, Object> localisedSingleEntry = localisedListOfAnswer.get(i);
                                                    // Entry i is written under the array key plus "#i",
                                                    // for example "rows#0" and "rows#1", using the items
                                                    // schema for its child keys.
                                                    applyNestedAnswers(arrayFormField.modelSchemaProperty.getFieldCompositeKey() + "#" + i, arrayFormField.modelSchemaProperty.getItems(), singleEntry, localisedSingleEntry);
                                                }
                                            } else {
                                                SectionFormField sectionFormField = (SectionFormField) baseFormField;
                                                HashMap<String, Object> answerObj = (HashMap<String, Object>) data.get(key);
                                                HashMap<String, Object> localisedAnswerObj = (HashMap<String, Object>) pojo.getLocalisedValue(baseFormField.modelSchemaProperty.getColumnKey());
                                                // A plain section holds one map, written under the
                                                // section's own composite key.
                                                applyNestedAnswers(sectionFormField.modelSchemaProperty.getFieldCompositeKey(), sectionFormField.modelSchemaProperty, answerObj, localisedAnswerObj);
                                            }
                                            // After the nested writes, the section's value is read
                                            // back from the answer maps, so the view gets the
                                            // merged answer rather than the raw record.
                                            Object answer = FormFragment.getAnswerValue(baseFormField.modelSchemaProperty.getFieldCompositeKey(), (HashMap<Object, Object>) getView().getParentFormFragment().getCurrentAnswer().getAnswer());
                                            Object localisedAnswer = FormFragment.getAnswerValue(baseFormField.modelSchemaProperty.getFieldCompositeKey(), getView().getParentFormFragment().getCurrentAnswer().getLocalisedAnswer().get(LocaleUtils.getLanguageName()));
                                            // The JSON round trip gives the view a separate
                                            // object, so later writes to the answer maps do not
                                            // change what it was given.
                                            answer = FileUtils2.convertThroughJson(answer, Object.class);
                                            localisedAnswer = FileUtils2.convertThroughJson(localisedAnswer, Object.class);
                                            Object finalAnswer = answer;
                                            Object finalLocalisedAnswer = localisedAnswer;
                                            getView().postRunnable(() -> setSectionValue(baseFormField, finalAnswer, finalLocalisedAnswer));
                                        } else {
                                            // The record value is looked up only when the posted
                                            // runnable runs, because setFieldValue receives the
                                            // map and key.
                                            Object localisedValue = pojo.getLocalisedValue(baseFormField.modelSchemaProperty.getColumnKey());
                                            getView().postRunnable(() -> setFieldValue(baseFormField, data, key, localisedValue));
                                            // Both breaks stop the key scan after the first
                                            // matching key, so each field is filled at most once
                                            // per record.
                                            break;
                                        }
                                        break;

                                    }

                                }

                            }
                        }
                    }
                }
                // Dismissal is posted after all field updates have been queued.
                getView().postRunnable(AppUtils::dismissProgressDialog);
            } catch (Exception e) {
                e.printStackTrace();
                getView().postRunnable(AppUtils::dismissProgressDialog);
            }
        }
    }

    private static void setFieldValue(BaseFormField childField, HashMap<String, Object> data, Object key, Object localisedValue) {
        childField.setValue(data.get(key), localisedValue);
    }

    private static void setSectionValue(BaseFormField baseFormField, Object answer, Object localisedAnswer) {
        baseFormField.setValue(answer, localisedAnswer);
    }

    /**
     * Media fields get no localised value.
     */
    private static void setMediaValue(BaseFormField baseFormField, MediaAnswer answer) {
        baseFormField.setValue(answer, null);
    }

    /**
     * Entry point for predicate evaluation. It returns early when the view is not submitting, when
     * the task id is "READ" but the view is not read-only, or when there is no view. Otherwise it
     * walks parentFieldSchema with applyLogicToAllProperties.
     */
    public void applyPredicateFormLogic(ModelSchemaProperty parentFieldSchema, ModelSchemaProperty initialProperty, boolean checkDependentKeysOnly, HashMap<Object, Object> answers) {
        Logger.debug("parent Field presenter", "applyPredicateFormLogic");

        if (getView() != null && Checks.not(getView().isSubmitting())) {
            return;
        } else if (getView() != null && Checks.isTrue(getView().getTaskId().equals("READ")) && Checks.not(getView().isReadOnly())) {
            return;
        }

        if (getView() == null) {
            return;
        }

        // dependent keys are used only when the form setting enables them
        if (checkDependentKeysOnly) {
            ModelForm formSchema = getView().getParentFormFragment().getForm();
            checkDependentKeysOnly =
                    Checks.isNotNull(formSchema)
                            && Checks.isNotNull(formSchema.getFormSetting())
                            && ((formSchema.getFormSetting().isUseDependentKeysForPredicates()
                            || formSchema.getFormSetting().isAutoPopulateDependentKeys()));

            // Example: with either dependent-key setting on, only fields matching the initiating
            // property's dependent keys run; with a setting on and no dependent keys, nothing runs
            // at all; with both settings off, the flag drops to false and every field runs.
            if (checkDependentKeysOnly) {
                checkDependentKeysOnly = !Checks.isEmptyList(initialProperty.getDependentKeys());
                if (!checkDependentKeysOnly) {
                    return;
                }
            }
        }
        if (scope != null) {
            applyLogicToAllProperties(parentFieldSchema, initialProperty, checkDependentKeysOnly, scope, answers);
        }
    }

    /**
     * Recursive walk over one schema level. It binds the level's indexes, runs each child's
     * predicates, and descends into sections and arrays with a copied schema per entry.
     * synchronized serialises walks on this presenter, which all share one scope and its $n and
     * index bindings.
     */
    private synchronized void applyLogicToAllProperties(
            ModelSchemaProperty parentSchemaProperty,
            ModelSchemaProperty initiatingProperty,
            boolean useDependentKeys,
            JSContext scope,
            HashMap<Object, Object> answers) {

        Logger.debug("GROOT", "applyLogicToAllProperties() -> [parentCompositeKey: " + (Checks.isNullOrEmpty(parentSchemaProperty.getFieldCompositeKey()) ? parentSchemaProperty.getDescription() : parentSchemaProperty.getFieldCompositeKey()) + "][initiatingCompositeKey: " + initiatingProperty.getFieldCompositeKey() + "]");
        // Each recursive call checks again, so a detached view ends the walk at every level.
        if (Checks.not(isViewAttached())) {
            return;
        }

        // getOrder must return an ArrayList or null here, or the cast throws.
        ArrayList<String> order = (ArrayList<String>) parentSchemaProperty.getOrder();
        HashMap<String, ModelSchemaProperty> properties = parentSchemaProperty.getProperties();

        bindIndexes(parentSchemaProperty.getFieldCompositeKey());

        // A level with no order runs only its own predicates.
        if (Checks.isEmptyList(order)) {
            executePredicateList(parentSchemaProperty.getPredicates(), parentSchemaProperty, answers);
        } else {
            ArrayList<String> initiatingPropertyCompositeKeys = new ArrayList<>();
            List<String> dependentKeys = initiatingProperty.getDependentKeys();
            for (String key : order) {
                if (getView() == null) {
                    return;
                }
                ModelSchemaProperty child = properties.get(key);

                if (child == null) {
                    continue;
                }
                // The order key is stored as the field name on the schema object itself.
                child.setFieldName(key);
                ArrayList<Predicate> predicates = child.getPredicates();

                if (getView() != null) {
                    // The access matrix is updated for every child, including children without
                    // predicates.
                    FormFragment.updateAccessMatrix(child, getView().getTaskId());
                }

                if (Checks.hasItems(predicates)) {
                    // Example: parent key "rows#1" and key "qty" give "rows#1.qty"; with no parent
                    // key it is just "qty".
                    String compositeKey = Checks.isNotEmpty(parentSchemaProperty.getFieldCompositeKey()) ? parentSchemaProperty.getFieldCompositeKey() + "." + key : key;
                    if (Checks.hasItems(dependentKeys)) {
                        // With dependent keys on, a child runs only when containsStripped matches
                        // its composite key against the initiating field's dependent keys. When
                        // that list is empty, no child runs.
                        if (useDependentKeys && HashDelimitedText.containsStripped(compositeKey, dependentKeys)) {
                            Log.d("executing", compositeKey);
                            executePredicateList(predicates, child, answers);
                        }
                    }
                    if (!useDependentKeys) {
                        executePredicateList(predicates, child, answers);
                    }
                }
                if (child.getDescription().equals("section")) {
                    // The section is deep-copied through JSON because the code below rewrites its
                    // composite key, properties and order for each entry; the schema held in
                    // properties stays unchanged.
                    ModelSchemaProperty copiedSection = FileUtils2.convertThroughJson(child, ModelSchemaProperty.class);
                    if (Checks.not(child.getType().equals("array"))) {
                        applyLogicToAllProperties(copiedSection, initiatingProperty, useDependentKeys, scope, answers);
                    } else {
                        //  repeat the section once for every answered entry
                        ArrayList<Object> arrayAnswerList;
                        // An answer that exists but is not a list skips this section entirely.
                        Object answer = FormFragment.getAnswerValue(copiedSection.getFieldCompositeKey(), answers);
                        if (Checks.isNotNull(answer) && !(answer instanceof ArrayList)) {
                            continue;
                        }
                        arrayAnswerList = new ArrayList<>();
                        if (Checks.isNotNull(answer)) {
                            arrayAnswerList = (ArrayList<Object>) answer;
                        }
                        // With no entries, the section is still walked once as entry #0, so
                        // predicates inside an empty array run against index 0.
                        int iterationCount = 1;
                        if (CollectionUtils.isNotEmpty(arrayAnswerList)) {
                            iterationCount = arrayAnswerList.size();
                        }
                        // The base key is saved because the copy's key is replaced with base +
                        // "#i" on every pass.
                        String parentRobotArrayCompositeKey = copiedSection.getFieldCompositeKey();
                        for (int i = 0; i < iterationCount; i++) {
                            if (getView() == null) {
                                return;
                            }
                            copiedSection.setFieldCompositeKey(parentRobotArrayCompositeKey + "#" + i);
                            //  with dependent keys only the entry of the initiating index is processed
                            if (Checks.isNotEmpty(initiatingProperty.getFieldCompositeKey()) && Checks.hasItems(dependentKeys) && useDependentKeys) {
                                // Example: when parseTrailingDigit gives 2 for the initiating key,
                                // every pass except index 2 is skipped; a null digit lets every
                                // entry run.
                                Integer digit = HashDelimitedText.parseTrailingDigit(initiatingProperty.getFieldCompositeKey());
                                if (digit != null && !digit.equals(i)) {
                                    continue;
                                }
                            }
                            // Item keys are rebuilt on each pass, for example "rows#1.qty",
                            // because the same item schema objects in the copy are reused for
                            // every entry.
                            for (String itemCompositeKey : copiedSection.getItems().getProperties().keySet()) {
                                ModelSchemaProperty itemProp = copiedSection.getItems().getProperties().get(itemCompositeKey);
                                if (Checks.isNotNull(itemProp)) {
                                    itemProp.setFieldCompositeKey(copiedSection.getFieldCompositeKey() + "." + itemCompositeKey);
                                }
                            }
                            // Swapping in the items schema makes the recursive call walk the
                            // entry's fields rather than the section wrapper.
                            copiedSection.setProperties(copiedSection.getItems().getProperties());
                            copiedSection.setOrder(copiedSection.getItems().getOrder());
                            // $n holds the schema's initial array answer count while entries are
                            // walked. It is set to -1 afterwards, not back to any earlier value,
                            // so scripts outside an array see -1.
                            scope.property("$n", child.getInitialArrayAnswerCount());
                            bindIndexes(copiedSection.getFieldCompositeKey());
                            applyLogicToAllProperties(copiedSection, initiatingProperty, useDependentKeys, scope, answers);
                        }
                        scope.property("$n", -1);
                    }
                } else if (child.getType().equals("array") && !child.getDescription().equals("string_list")) {
                    //  create baseProperty for that property
                    //  calls applyLogicToAllProperties on that baseProperty
                    ArrayList<Object> arrayAnswerList;
                    // Other array fields, except string lists, get the same per-entry walk, but
                    // each entry gets a freshly built item schema instead of one reused copy.
                    Object answer = FormFragment.getAnswerValue(child.getFieldCompositeKey(), answers);
                    if (Checks.isNotNull(answer) && !(answer instanceof ArrayList)) {
                        continue;
                    }
                    arrayAnswerList = new ArrayList<>();
                    if (Checks.isNotNull(answer)) {
                        arrayAnswerList = (ArrayList<Object>) answer;
                    }
                    int iterationCount = 1;
                    if (CollectionUtils.isNotEmpty(arrayAnswerList)) {
                        iterationCount = arrayAnswerList.size();
                    }
                    for (int i = 0; i < iterationCount; i++) {
                        if (getView() == null) {
                            return;
                        }
                        scope.property("$n", child.getInitialArrayAnswerCount());
                        // Converting to Object and back yields an independent copy of the items
                        // schema, so the derived entry schema shares no objects with child.
                        Object copy = ApplicationFile.getInstance().getObjectMapper().convertValue(child.getItems(), Object.class);
                        ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(copy, ModelSchemaProperty.class);
                        //  creates the clone inner models of each of the inner property
                        modelSchemaProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(modelSchemaProperty, child);
                        ModelSchemaProperty baseProperty = ArrayFormField.createFieldModelSchemaProperty(modelSchemaProperty, i, true);
                        bindIndexes(baseProperty.getFieldCompositeKey());
                        applyLogicToAllProperties(baseProperty, initiatingProperty, useDependentKeys, scope, answers);
                    }
                    scope.property("$n", -1);
                }
            }
        }
    }

    /**
     * Runs one field's predicates in two steps. First, all APPLY_ACCESS_MATRIX predicates combine
     * into one access matrix; then each other action is passed to its view method with the scope
     * and the field's composite key. Indexes from the field's key are bound first so conditions
     * see the right entry. Predicates skipped on the client and unknown actions do nothing, and
     * the loop stops if the view detaches.
     */
    private void executePredicateList(ArrayList<Predicate> predicates, ModelSchemaProperty baseProperty, HashMap<Object, Object> answers) {
        Logger.debug("GROOT", "executePredicateList() -> compositeKey: [" + baseProperty.getFieldCompositeKey() + "]");

        bindIndexes(baseProperty.getFieldCompositeKey());
        if (Checks.hasItems(predicates)) {

            applyAccessMatrixPredicates(predicates, baseProperty, answers);

            for (Predicate predicate : predicates) {
                if (!isViewAttached()) {
                    return;
                }
                if (predicate.shouldSkipPredicateExecutionOnClient()) {
                    continue;
                } else {

                    String action = predicate.getAction();
                    Logger.debug("GROOT", "PREDICATE -> [" + baseProperty.getFieldCompositeKey() + "] : [" + action + "] called");
                    // APPLY_ACCESS_MATRIX falls to default here, since applyAccessMatrixPredicates
                    // has already handled it.
                    switch (action) {
                        case "APPEND":
                            getView().addConditionalField(scope, baseProperty.getFieldCompositeKey(), predicate, baseProperty, answers);
                            break;
                        case "SHOW":
                            getView().addValidatedField(scope, baseProperty.getFieldCompositeKey(), predicate, baseProperty);
                            break;
                        case "CALC":
                            getView().addDateField(scope, baseProperty.getFieldCompositeKey(), predicate, baseProperty, answers);
                            break;
                        case "FACE_MATCH":
                            getView().addMultiSelectField(scope, baseProperty.getFieldCompositeKey(), predicate, baseProperty, answers);
                            break;
                        case "COPY":
                            getView().addChoiceField(scope, baseProperty.getFieldCompositeKey(), predicate, baseProperty, answers);
                            break;
                        case "OPTION_FILTER":
                            getView().addDropdownField(scope, baseProperty.getFieldCompositeKey(), predicate, baseProperty, answers);
                            break;
                        case "GEO_FENCE":
                            getView().addListField(scope, baseProperty.getFieldCompositeKey(), predicate, baseProperty, answers);
                            break;
                        case "MAKE_MANDATORY":
                            getView().addSignatureField(scope, baseProperty.getFieldCompositeKey(), predicate, baseProperty);
                            break;
                        case "VALIDATE":
                            getView().addTableField(scope, baseProperty.getFieldCompositeKey(), predicate, baseProperty, answers);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds the field's resulting access matrix from a JSON copy of its original, so merging
     * never changes the original. Each APPLY_ACCESS_MATRIX predicate whose condition evaluates to
     * true in the scope merges its configured matrix, in predicate order.
     */
    private void applyAccessMatrixPredicates(ArrayList<Predicate> predicates, ModelSchemaProperty baseProperty, HashMap<Object, Object> answers) {
        // Make use of the copy
        AccessMatrix final_access_matrix = FileUtils2.convertThroughJson(baseProperty.getOriginalAccessMatrix(), AccessMatrix.class);
        boolean toBeUpdated = false;
        /*Apply logic and get a resultant access matrix*/
        for (Predicate predicate : predicates) {
            if (!isViewAttached()) {
                return;
            }
            if (predicate.shouldSkipPredicateExecutionOnClient()) {
                continue;
            } else {
                if (predicate.getAction().equals("APPLY_ACCESS_MATRIX")) {
                    JSValue conditionResponse = scope.evaluateScript(predicate.getCondition());
                    // The script result is read through its string form, so only a result printing
                    // as "true", in any letter case, triggers the action.
                    boolean invokeAction = conditionResponse != null && Boolean.parseBoolean(conditionResponse.toString());
                    if (invokeAction) {
                        // The matrix comes from the predicate's action config; a missing entry
                        // converts to null and is skipped.
                        Object accessMatrix = predicate.getActionConfig().get("accessMatrix");
                        AccessMatrix predicateAccessMatrix = ApplicationFile.getInstance().objectMapper.convertValue(accessMatrix, AccessMatrix.class);
                        if (predicateAccessMatrix != null) {
                            mergeAccessMatrix(final_access_matrix, predicateAccessMatrix);
                        }
                    }
                    // Set even when the condition is false, so any field with such a predicate
                    // still has a matrix sent to the view, the unmerged original if nothing
                    // matched.
                    toBeUpdated = true;
                }
            }
        }
        if (toBeUpdated) {

            //  use the current answer only if the predicates did not override it
            if (Objects.equals(final_access_matrix.getAnswer(), baseProperty.getOriginalAccessMatrix().getAnswer())) {
                Object answerObject = FormFragment.getAnswerValue(baseProperty.getFieldCompositeKey(), answers);
                // With no current answer, the original matrix's answer is used, then the live
                // matrix's answer.
                if (Checks.isNull(answerObject)) {
                    if (Checks.isNotNull(baseProperty.getOriginalAccessMatrix())) {
                        answerObject = baseProperty.getOriginalAccessMatrix().getAnswer();
                    } else if (Checks.isNotNull(baseProperty.getAccessMatrix())) {
                        answerObject = baseProperty.getAccessMatrix().getAnswer();
                    }
                }
                final_access_matrix.setAnswer(answerObject);

            }
            getView().applyAccessMatrix(scope, baseProperty.getFieldCompositeKey(), baseProperty, final_access_matrix);
        }
    }

    /**
     * Bindings made through the returned context are seen by every later predicate evaluation in
     * this presenter.
     */
    public JSContext getJsContext() {
        return scope;
    }

    MasterDataSyncer masterDataSyncer = new MasterDataSyncer();

    /**
     * The syncer gets the presenter's disposables, so its work is tied to them.
     */
    public void syncSchema(ModelSchemaProperty baseProperty, ModelForm formSchema) {
        masterDataSyncer.syncMasterData(getDisposables(), baseProperty, formSchema);
    }

    /**
     * Writes supplied master-data records into a field on a background task. For an ArrayFormField
     * the records are appended after the existing entries, and the whole list is posted to the
     * view. For any other field only the first record is used, through fillFormFromPojo. Unless
     * refreshFormNeeded is set, loading is switched off during the write, and predicates and a
     * view refresh run afterwards.
     */
    public void loadMasterDataIntoField(ArrayList<MasterDataPojo> newPojoList, ViewGroup formView, BaseFormField formFieldView, ModelSchemaProperty baseProperty, boolean refreshFormNeeded) {
        try {

            // Every exit path below sets loading back to true.
            if (Checks.not(refreshFormNeeded)) {
                getView().getParentFormFragment().setLoading(false);
            }

            new AsyncTaskBuilder<>(getDisposables()).execute(new AsyncTaskBuilder.TaskCallback() {
                @Override
                public void onBackground() {
                    if (Checks.isNotNull(formFieldView) && formFieldView instanceof ArrayFormField) {
                        ArrayList<HashMap<String, Object>> answersList = new ArrayList<>();
                        // The raw element type lets this list hold both localised-data maps and
                        // plain data maps.
                        ArrayList<HashMap> localisedAnswersList = new ArrayList<>();

                        for (int i = 0; i < newPojoList.size(); i++) {
                            HashMap<String, Object> value = newPojoList.get(i).getData();
                            HashMap<String, HashMap<String, Object>> localisedValue = newPojoList.get(i).getLocalisedData();

                            answersList.add(value);

                            if (Checks.isNotNull(localisedValue)) {
                                localisedAnswersList.add(localisedValue);
                            } else {
                                // A record without localised data uses its plain data, so both
                                // lists keep the same length and their indexes line up.
                                localisedAnswersList.add(value);
                            }
                        }

                        Object value = FormFragment.getAnswerValue(formFieldView.modelSchemaProperty.getFieldCompositeKey(), (HashMap<Object, Object>) getView().getParentFormFragment().getCurrentAnswer().getAnswer());
                        // given in this we will append values after last index
                        ArrayList<Object> valueAsList;
                        // Stays 0 when the answer is missing, not a list, or empty, so records
                        // then start at #0.
                        int existingAnswerSize = 0;
                        if (Checks.isNotNull(value) && value instanceof ArrayList) {
                            valueAsList = (ArrayList<Object>) value;
                            if (Checks.hasItems(valueAsList)) {
                                existingAnswerSize = valueAsList.size();
                            }
                        }

                        // Example: with 2 existing entries and 3 records, the records go to
                        // "rows#2", "rows#3" and "rows#4".
                        for (int i = 0; i < answersList.size(); i++) {
                            HashMap<String, Object> newAnswerValue = answersList.get(i);
                            HashMap<String, Object> newLocalisedAnswerValue = localisedAnswersList.get(i);
                            applyNestedAnswers(formFieldView.modelSchemaProperty.getFieldCompositeKey() + "#" + (i + existingAnswerSize), formFieldView.modelSchemaProperty.getItems(), newAnswerValue, newLocalisedAnswerValue);
                        }

                        // The full list is read back after the writes and copied, so the view
                        // receives a list of its own.
                        ArrayList<HashMap<String, Object>> absoluteAnswerList = new ArrayList<>();
                        Object absoluteValue = FormFragment.getAnswerValue(formFieldView.modelSchemaProperty.getFieldCompositeKey(), (HashMap<Object, Object>) getView().getParentFormFragment().getCurrentAnswer().getAnswer());

                        if (Checks.isNotNull(absoluteValue) && absoluteValue instanceof ArrayList) {
                            ArrayList<HashMap<String, Object>> absoluteAnswerListTemp = (ArrayList<HashMap<String, Object>>) absoluteValue;
                            absoluteAnswerList.addAll(absoluteAnswerListTemp);
                            // A null last pre-existing slot is dropped from the copy; for example,
                            // a read-back list of 5 with 2 existing entries and index 1 null
                            // leaves 4 in the copy.
                            if (existingAnswerSize > 0) {
                                if (Checks.isNull(absoluteAnswerList.get(existingAnswerSize - 1))) {
                                    absoluteAnswerList.remove(existingAnswerSize - 1);
                                }
                            }
                            if (Checks.hasItems(absoluteAnswerListTemp)) {
                                absoluteAnswerListTemp.remove(0);
                            }
                        }

                        // Localised entries are read only from the current language's map, and the
                        // localised list stays null when that value is missing or not a list.
                        HashMap<Object, Object> absoluteLocalisedAnswerMap = getView().getParentFormFragment().getCurrentAnswer().getLocalisedAnswer().get(LocaleUtils.getLanguageName());
                        Object absoluteLocalisedValue = FormFragment.getAnswerValue(formFieldView.modelSchemaProperty.getFieldCompositeKey(), absoluteLocalisedAnswerMap);
                        ArrayList<HashMap<String, Object>> absoluteLocalisedAnswerList = null;
                        if (Checks.isNotNull(absoluteLocalisedValue) && absoluteLocalisedValue instanceof ArrayList) {
                            absoluteLocalisedAnswerList = new ArrayList<>();
                            ArrayList<HashMap<String, Object>> absoluteLocalisedAnswerListTemp = (ArrayList<HashMap<String, Object>>) absoluteLocalisedValue;
                            absoluteLocalisedAnswerList.addAll(absoluteLocalisedAnswerListTemp);
                            if (existingAnswerSize > 0) {
                                if (Checks.isNull(absoluteLocalisedAnswerList.get(existingAnswerSize - 1))) {
                                    absoluteLocalisedAnswerList.remove(existingAnswerSize - 1);
                                }
                            }

                            if (Checks.hasItems(absoluteLocalisedAnswerListTemp)) {
                                absoluteLocalisedAnswerListTemp.remove(0);
                            }
                        }

                        ArrayList<HashMap<String, Object>> finalAbsoluteAnswerList = absoluteAnswerList;
                        ArrayList<HashMap<String, Object>> finalAbsoluteLocalisedAnswerList = absoluteLocalisedAnswerList;
                        // The view update runs through postRunnable with the final copies.
                        getView().postRunnable(() -> applyArrayValues(formFieldView, finalAbsoluteAnswerList, finalAbsoluteLocalisedAnswerList));
                    } else {
                        //  simple data population
                        fillFormFromPojo(newPojoList.get(0), formView);
                    }
                }

                private static void applyArrayValues(BaseFormField formFieldView, ArrayList<HashMap<String, Object>> finalAbsoluteAnswerList, ArrayList<HashMap<String, Object>> finalAbsoluteLocalisedAnswerList) {
                    formFieldView.setValue(finalAbsoluteAnswerList, finalAbsoluteLocalisedAnswerList);
                }

                @Override
                public void onError(Throwable result) {
                    // On error the loading flag is restored and, if the caller will not refresh,
                    // predicates and a view refresh run here, as in onComplete.
                    UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.some_error_occurred_please_try_again));
                    getView().getParentFormFragment().setLoading(true);
                    if (Checks.not(refreshFormNeeded)) {
                        applyPredicatesOnPost(formView, getView().getSchema());
                        getView().getParentFormFragment().refreshView();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();

                    // refresh form after all the values for complete array field is filled
                    getView().getParentFormFragment().setLoading(true);
                    // Predicates rerun over the whole schema only when the caller will not refresh
                    // the form itself.
                    if (Checks.not(refreshFormNeeded)) {
                        applyPredicatesOnPost(formView, getView().getSchema());
                        getView().getParentFormFragment().refreshView();
                    }

                    // Both the view's own progress and the progress dialog are closed.
                    getView().hideProgress();

                    getView().postRunnable(AppUtils::dismissProgressDialog);
                }
            });
        } catch (Exception e) {
            // If the task cannot be started, loading is restored and predicates rerun, but unlike
            // onError no toast is shown and the view is not refreshed.
            e.printStackTrace();
            getView().getParentFormFragment().setLoading(true);
            if (Checks.not(refreshFormNeeded)) {
                applyPredicatesOnPost(formView, getView().getSchema());
            }
        }
    }

    /**
     * Posts a full predicate pass to the form view's message queue, so it runs on the UI thread
     * after messages already queued. The schema serves as both root and initiating property with
     * dependent keys off, so every field is evaluated. Nothing is evaluated without a current
     * answer map, and the progress dialog is dismissed either way.
     */
    private void applyPredicatesOnPost(ViewGroup formView, ModelSchemaProperty schemaProperty) {
        formView.post(new Runnable() {
            @Override
            public void run() {
                ModelFormAnswer formAnswer = null;
                if (Checks.isNotNull(getView().getParentFormFragment()))
                    formAnswer = getView().getParentFormFragment().getCurrentAnswer();

                if (Checks.isNotNull(schemaProperty) && Checks.isNotNull(formAnswer) && Checks.isNotNull(formAnswer.getAnswer())) {
                    applyPredicateFormLogic(schemaProperty, schemaProperty, false, (HashMap<Object, Object>) formAnswer.getAnswer());
                }
                getView().postRunnable(AppUtils::dismissProgressDialog);
            }
        });
    }

    /**
     * Returns stored master-data records whose face encodings under fieldCompositeKey match
     * thisFacialEncoding within threshold. Records come from the local master-data repository for
     * the company, and companyId must parse as a UUID, or UUID.fromString throws to the caller. An
     * empty result means no records, none with that key, or no match.
     */
    public List<MasterDataPojo> matchFaces(String companyId, String fieldCompositeKey, List<Float> thisFacialEncoding, double threshold) {
        List<MasterDataPojo> newPojoMatchedFiltered = new ArrayList<>();
        List<MasterDataPojo> allPojos = databaseHelper.getMasterDataRepository().findAll(UUID.fromString(companyId));
        if (Checks.hasItems(allPojos)) {
            Logger.debug("FACE_MATCH_MASTER_SIZE", String.valueOf(allPojos.size()));
            for (MasterDataPojo pojo : allPojos) {
                if (pojo.getData().containsKey(fieldCompositeKey)) {

                    try {
                        // A record whose value cannot be converted or compared is logged and
                        // skipped, so one bad record does not stop the scan.
                        MediaAnswer faceEmbeddingsOfOldPojoFace = ApplicationFile.getInstance().getObjectMapper().convertValue(
                                pojo.getData().get(fieldCompositeKey),
                                MediaAnswer.class);

                        logMatchedRecord(pojo);

                        // Records without encodings are logged and never match.
                        if (Checks.hasItems(faceEmbeddingsOfOldPojoFace.getFaceEncodings())) {
                            if (isFaceMatch(thisFacialEncoding, faceEmbeddingsOfOldPojoFace.getFaceEncodings(), threshold)) {
                                newPojoMatchedFiltered.add(pojo);
                            }
                        } else {
                            Logger.debug("MATCH_FOUND_SCORE: ", "0 because encoding not found");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return newPojoMatchedFiltered;
    }

    /**
     * Requests an e-mail OTP for the form, through the public endpoint when publicForm is set,
     * with an empty session token. Status 1007 shows the server message in a dialog with title in
     * third place. Otherwise an x-callevik-formanswer-otp-session-id value, when present, is
     * stored as the session token.
     */
    public void sendFormOtp(String title, UUID companyId, UUID formId, String email, boolean publicForm) {
        String sessionToken = "";

        AuthService authService = ApiClient.getInstance().createService(AuthService.class);
        // publicForm picks the endpoint; both take the same arguments.
        ApiClient.enqueueWithStatusCallback(publicForm
                ? authService.getPublicEmailFormOtp(sessionToken, companyId, formId, title, email)
                : authService.getEmailFormOtp(sessionToken, companyId, formId, title, email), new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                // The body is checked for null before its status is read; with no body, success
                // takes the token path.
                if (Checks.isNotNull(response.body()) && response.body().getStatus() == 1007) {
                    getView().showDialog(response.body().getMessage(), "", title);
                } else {
                    String token = response.headers().get("x-callevik-formanswer-otp-session-id");
                    if (Checks.isNotNull(token)) {
                        // The stored token is what the signup requests below send as their session
                        // token.
                        preferences.setSessionId(token);
                    }
                    getView().showToast(title);
                }
            }

            // Transport failures go to showException, while error responses go through handleError
            // and its status mapping.
            @Override
            public void onFailure(Throwable t) {
                getView().showException(t);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleError(response);
            }
        });
    }

    /**
     * Sends the stored session token. A returned x-callevik-signup-session-id value replaces it,
     * and errors go through handleError.
     */
    public void sendSignupEmailOtp(String email) {
        String sessionToken;

        // Sends whatever session id is stored, such as one saved by an earlier OTP request.
        sessionToken = preferences.getSessionId();

        AuthService authService = ApiClient.getInstance().createService(AuthService.class);
        HashMap<String, Object> body = new HashMap<>();
        // The body has only an email entry; the phone variant below sends a phone entry to the
        // same endpoint.
        body.put("email", email);
        ApiClient.enqueueWithStatusCallback(authService.getSignupOtpForm(sessionToken, body), new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                String token = response.headers().get("x-callevik-signup-session-id");
                if (Checks.isNotNull(token)) {
                    preferences.setSessionId(token);
                }
                getView().showToast(email);
            }

            @Override
            public void onFailure(Throwable t) {
                getView().showException(t);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleError(response);
            }
        });
    }

    /**
     * Phone counterpart of sendFormOtp. The 1007 dialog takes title in second place, and success
     * calls showMobileOtpSheet.
     */
    public void sendFormOtpToField(String title, UUID companyId, UUID formId, String email, boolean publicForm) {
        String sessionToken = "";

        AuthService authService = ApiClient.getInstance().createService(AuthService.class);
        // As in sendFormOtp, publicForm picks the endpoint, and the session token is empty.
        ApiClient.enqueueWithStatusCallback(publicForm
                ? authService.getPublicPhoneFormOtp(sessionToken, companyId, formId, title, email)
                : authService.getFormOtp(sessionToken, companyId, formId, title, email), new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                if (Checks.isNotNull(response.body()) && response.body().getStatus() == 1007) {
                    getView().showDialog(response.body().getMessage(), title, "");
                } else {
                    String token = response.headers().get("x-callevik-formanswer-otp-session-id");
                    if (Checks.isNotNull(token)) {
                        preferences.setSessionId(token);
                    }
                    getView().showMobileOtpSheet(title);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getView().showException(t);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleError(response);
            }
        });
    }

    /**
     * Phone counterpart of sendSignupEmailOtp. It sends the stored session id with a phone entry
     * to the same signup endpoint and replaces the id when the signup session header comes back.
     * It then opens the mobile OTP sheet for the number; error responses go through handleError,
     * and failures go to showException.
     */
    public void sendSignupPhoneOtp(String phone) {
        String sessionToken;

        sessionToken = preferences.getSessionId();

        AuthService authService = ApiClient.getInstance().createService(AuthService.class);
        HashMap<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        ApiClient.enqueueWithStatusCallback(authService.getSignupOtpForm(sessionToken, body), new FeedCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                String token = response.headers().get("x-callevik-signup-session-id");
                if (Checks.isNotNull(token)) {
                    preferences.setSessionId(token);
                }
                getView().showMobileOtpSheet(phone);
            }

            @Override
            public void onFailure(Throwable t) {
                getView().showException(t);
            }

            @Override
            public void onError(Response<SPResult> response) {
                handleError(response);
            }
        });
    }
}

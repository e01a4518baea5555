/*
 * Validates a form's answers against its schema properties by walking a root property's ordered
 * children. For each field it runs the predicate conditions as scripts in a shared JSContext, then
 * sends the answer value to a field-type validator chosen by the property's description. Each
 * child result is posted on the EventBus as a ValidationResult keyed by the field's composite key,
 * and the walk stops at the first invalid child. A single mutable result is shared across calls
 * and overwritten per field; while it is invalid, later fields skip predicate evaluation, so
 * reset() belongs before reuse. Instances come from create(), may get priority and status lists
 * through setContext(), then run validateForm(), and getValidation() reads the outcome.
 */
package com.callevik.android.validators.form;

import com.google.maps.android.PolyUtil;

import app.events.ValidationResult;
import app.form.FormFragment;
import app.bridatro.FormOptionHelper;
import app.util.Checks;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.callevik.android.R;
import com.callevik.android.enums.FieldLayoutType;
import com.callevik.android.models.GeoFenceAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.AudioFormField;
import com.callevik.android.ui.form.fields.CanvasFormField;
import com.callevik.android.ui.form.fields.DateFormField;
import com.callevik.android.ui.form.fields.DocumentFormField;
import com.callevik.android.ui.form.fields.GeoFenceFormField;
import com.callevik.android.ui.form.fields.GroupMembersFormField;
import com.callevik.android.ui.form.fields.ImageFormField;
import com.callevik.android.ui.form.fields.LocationFormField;
import com.callevik.android.ui.form.fields.MultiSelectFormField;
import com.callevik.android.ui.form.fields.NumberFormField;
import com.callevik.android.ui.form.fields.NetworkFormField;
import com.callevik.android.ui.form.fields.PhoneFormField;
import com.callevik.android.ui.form.fields.ProgressFormField;
import com.callevik.android.ui.form.fields.RatingFormField;
import com.callevik.android.ui.form.fields.RichTextFormField;
import com.callevik.android.ui.form.fields.SelectFormField;
import com.callevik.android.ui.form.fields.SelectFormField2;
import com.callevik.android.ui.form.fields.TextFormField;
import com.callevik.android.ui.form.fields.TimeStampFormField;
import com.callevik.android.ui.form.fields.VideoFormField;
import com.callevik.android.ui.form.fields.SectionFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

import de.greenrobot.event.EventBus;

/**
 * 1. Validation of root ModelSchemaProperty.
 * 2. Validation of all other ModelSchemaProperty.
 */
public class FormValidator
{
    /**
     * Result of the most recent check, shared by validateProperty, validateForm and getValidation.
     * It starts as the same default that reset() restores. While it holds an invalid result,
     * validateProperty skips predicate evaluation for every later field.
     */
    private ValidationObject validation = new ValidationObject(true, false, null);
    /**
     * Every predicate condition is run as a script in this context. The result's string form goes
     * through Boolean.parseBoolean, so only a case-insensitive "true" counts as true and anything
     * else counts as false.
     */
    private final JSContext scriptContext;

    /**
     * Only its nullness matters here: while it is null, validateForm also validates the status
     * answer.
     */
    private String formName;
    /**
     * Only its nullness is used here: when non-null, validateStatus checks the status answer.
     */
    private List<String> statusList;
    /**
     * Only its nullness is used here: when non-null, validatePriority checks the priority answer.
     */
    private List<String> priorityList;

    /**
     * Private so that instances come from create(). The context fields start null, which turns off
     * the priority and status checks until setContext() is called.
     */
    private FormValidator(JSContext scriptContext) {
        this.scriptContext = scriptContext;
        this.formName = null;
        this.statusList = null;
        this.priorityList = null;
    }

    /**
     * Location.distanceTo gives meters, so radius must be in meters. The tolerance, when non-null,
     * extends the radius. The test is strict: with radius 50 and no tolerance, a point 50 m from
     * the centre returns false and one 49.9 m away returns true.
     */
    public static boolean isWithinRadius(LatLng currentLocation, Double radius, Double centerLatitude, Double centerLongitude, Integer toleranceInMeters) {
        // Both points are wrapped in Location objects so that distanceTo can give their distance
        // in meters; the provider names are only labels.
        Location location = new Location("Marker");
        location.setLatitude(centerLatitude);
        location.setLongitude(centerLongitude);
        Location currentLoc = new Location("Current");
        currentLoc.setLatitude(currentLocation.latitude);
        currentLoc.setLongitude(currentLocation.longitude);
        Float distance = Float.valueOf(currentLoc.distanceTo(location));
        // Example: radius 100 with tolerance 20 accepts any distance below 120 m, while a null
        // tolerance adds 0, leaving the limit at 100.
        return distance < radius + (toleranceInMeters != null ? toleranceInMeters : 0);
    }

    /**
     * A point inside the polygon passes outright. A point outside still passes when it lies within
     * tolerance meters of any edge, measured along geodesic lines. For example, with tolerance 10,
     * a point 8 m outside an edge passes and one 12 m outside fails.
     */
    public static boolean isInsidePolygon(LatLng currentLocation, List<LatLng> fencePoints, Integer tolerance) {
        return PolyUtil.containsLocation(currentLocation, fencePoints, true)
                || PolyUtil.isLocationOnEdge(currentLocation, fencePoints, true, tolerance.intValue());
    }

    /**
     * The point passes if it lies inside the shape formed by closing the path, or within tolerance
     * meters of any segment. isLocationOnPath, unlike isLocationOnEdge, leaves out the segment
     * from the last point back to the first.
     */
    public static boolean isNearPolyline(LatLng currentLocation, List<LatLng> fencePoints, Integer tolerance) {
        return PolyUtil.containsLocation(currentLocation, fencePoints, true)
                || PolyUtil.isLocationOnPath(currentLocation, fencePoints, true, tolerance.intValue());
    }


    /**
     * apply mandatoryCondition to Field
     * @param predicate SHOW predicate
     * @param show result of the predicate condition
     * @return whether the field became mandatory
     */
    public static boolean applyMandatoryCondition(ModelSchemaProperty currentProperty, Predicate predicate, Boolean show){
        // Stays false on every path except an explicit true under the "mandatory" key. A visible
        // field without that key therefore returns false, and its required flag is left as it was.
        boolean mandatory = false;
        // A hidden field is never required, whatever the predicate's config says.
        if (Checks.not(show)) {
            currentProperty.setRequiredField(Boolean.FALSE);
        } else {
            if (predicate.getActionConfig() != null && predicate.getActionConfig().containsKey("mandatory")){
                // A present key with a null value yields false. For example, {"mandatory": true}
                // makes the field required and returns true, while {"mandatory": null} clears the
                // flag.
                mandatory = predicate.getActionConfig().get("mandatory") != null && (Boolean)predicate.getActionConfig().get("mandatory");
                currentProperty.setRequiredField(mandatory);
            }
        }
        return mandatory;
    }

    /**
     * Validate Single Property.
     * 1. Single field
     * 2. Single Field in a nested form
     * 3. Single Field in a Table.
     */
    private ValidationObject validateProperty(ModelSchemaProperty currentProperty, FormView formView) {
        // The schema type, distinct from the description that picks the validator below; only
        // "array" gets special handling here.
        String type = currentProperty.getType();
        // Stays null when no SHOW predicate was evaluated; otherwise it holds the result of the
        // last SHOW predicate in list order, so a later SHOW overrides an earlier one.
        Boolean isVisible = null;

        // Conditions are only run while the shared result is still valid. A SHOW condition also
        // updates the field's required flag through applyMandatoryCondition.
        if (this.validation != null && Checks.isNotNull(validation.getValid()) && validation.getValid()) {
            if (Checks.hasItems(currentProperty.getPredicates())){
                for (Predicate predicate : currentProperty.getPredicates()) {
                    try {
                        switch (predicate.getAction()) {
                            case "SHOW":
                                if (predicate.getCondition() != null) {
                                    JSValue jsContext = this.scriptContext.evaluateScript(predicate.getCondition());
                                    boolean show = Boolean.parseBoolean(jsContext.toString());
                                    applyMandatoryCondition(currentProperty, predicate, show);
                                    isVisible = show;
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // A failing script or a null action is printed and skipped, and visibility
                        // from earlier predicates stays in place.
                        e.printStackTrace();
                    }
                }
            }
        }
        // The field is skipped, and the shared result returned unchanged, in two cases: no SHOW
        // predicate ran and isVisible reports the field hidden by its access matrix, or the last
        // SHOW condition was false. Skipped fields are not validated at all, so a required but
        // hidden field passes.
        if (Checks.isNull(isVisible) && isVisible(currentProperty)) {
            return validation;
        } else if (Checks.isNotNull(isVisible) && Checks.not(isVisible)) {
            return validation;
        }

        // The value is read from the whole answer map by the field's composite key, so
        // linkChildProperty must already have run for child fields.
        Object currentFieldData = FormFragment.getAnswerValue(currentProperty.getFieldCompositeKey(), (HashMap<String, Object>) formView.getAnswer().getAnswer());

        // validatePredicates may change the required flag and can fail the field through GEO_FENCE
        // or VALIDATE predicates. A failure returns at once, so the type validator never runs for
        // that field.
        if (this.validation != null && Checks.isNotNull(validation.getValid()) && validation.getValid() && currentProperty.getPredicates() != null) {
            this.validation = this.validatePredicates(currentProperty, formView);
            if(this.validation != null && !validation.getValid()) {
                return validation;
            }
        }

        // Arrays described as "string_list" are choice answers and go to the type dispatch. Other
        // arrays are handled by ArrayFormField, which receives this validator, the script context
        // and the form view.
        if (type.equals("array")) {
            if ("string_list".equalsIgnoreCase(currentProperty.getDescription()))
                this.validation = validateByType(currentProperty.getDescription(), currentProperty, currentFieldData, formView);
            else
                this.validation = ArrayFormField.validateArrayField(currentFieldData, this.scriptContext, currentProperty, this, formView);
        } else {
            this.validation =validateByType(currentProperty.getDescription(), currentProperty, currentFieldData, formView);
        }
        return validation;
    }

    private ValidationObject validateByType(String type, ModelSchemaProperty currentProperty, Object currentFieldData, FormView formView) {
        // Returned for any description with no matching case, so an unknown field type passes.
        ValidationObject currentSelectedProperty = new ValidationObject(true, false, null);

        // Dispatches on the property's description, not on its schema type.
        switch (type) {
            case "location":
                currentSelectedProperty = LocationFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "group_member":
                currentSelectedProperty =
                        GroupMembersFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "string_list":
                // A RADIO layout, compared in upper case, takes priority over type. Otherwise an
                // array type means multi-select and a string type means single-select, and any
                // other type leaves the default passing result.
                if (currentProperty.getLayout() != null &&
                        currentProperty.getLayout().toUpperCase().equals(FieldLayoutType.RADIO.toString()))
                    currentSelectedProperty =
                            SelectFormField2.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                else if (currentProperty.getType().equals("array"))
                    currentSelectedProperty =
                            MultiSelectFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                else if (currentProperty.getType().equals("string"))
                    currentSelectedProperty =
                            SelectFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "richtext":
                currentSelectedProperty =
                        RichTextFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "barcode":
            case "qrcode":
            case "email":
            case "textfield":
                // Barcode, QR code, email and text answers share the text validator, which also
                // receives the form view.
                currentSelectedProperty = TextFormField.getValidationStatus(formView,currentFieldData, currentProperty, scriptContext);
                break;
            case "date":
                currentSelectedProperty =
                        DateFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "timestamp":
                currentSelectedProperty =
                        TimeStampFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "label":
                // Labels hold no answer, so they always pass.
                currentSelectedProperty = new ValidationObject();
                currentSelectedProperty.setValid(true);
                break;
            case "number":
            case "time":
                // Time answers are validated by the number validator.
                currentSelectedProperty =
                        NumberFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "progress":
                currentSelectedProperty =
                        ProgressFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "phone":
                currentSelectedProperty = PhoneFormField.getValidationStatus(formView, currentFieldData, currentProperty, scriptContext);
                break;
            case "multimedia":
                // The multimedia type is compared with lowercase names. Any value other than
                // audio, image, video or canvas falls through to the document validator.
                if (currentProperty.getMultimediaType().equals("AUDIO".toLowerCase()))
                    currentSelectedProperty =
                            AudioFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                else if (currentProperty.getMultimediaType().equals("IMAGE".toLowerCase(Locale.ROOT)))
                    currentSelectedProperty =
                            ImageFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                else if (currentProperty.getMultimediaType().equals("VIDEO".toLowerCase(Locale.ROOT)))
                    currentSelectedProperty =
                            VideoFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                else if (currentProperty.getMultimediaType().equals("CANVAS".toLowerCase()))
                    currentSelectedProperty =
                            CanvasFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                else
                    currentSelectedProperty =
                            DocumentFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "geofence":
                currentSelectedProperty =
                        GeoFenceFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "network":
                // Network fields use their own validate method, which takes no script context.
                currentSelectedProperty = NetworkFormField.validate(currentFieldData, currentProperty);
                break;
            case "rating":
                currentSelectedProperty =
                        RatingFormField.getValidationStatus(currentFieldData, currentProperty, scriptContext);
                break;
            case "section":
                // Sections are handed to SectionFormField along with this validator, the form view
                // and the script context.
                currentSelectedProperty = SectionFormField.validateArrayField(currentProperty, this, formView, 0, null,scriptContext);
                break;
        }
        return currentSelectedProperty;
    }


    /**
     * Looks up the field's own location answer by geoPoint and the fence answer by the key named
     * in the predicate's geoFencePredicateConfig. It then tests the point against the fence
     * according to the fence's type.
     */
    public static boolean checkGeoFence(Predicate predicate, String geoPoint, View view,
                                        JSContext scriptContext , HashMap<String, Object> answer) {
        // Stays empty when the predicate has no action config or its fence config is missing or
        // empty; the fence lookup then uses this empty key.
        String geofencePredicateConfig = "";

        if(Checks.isNotNull(predicate.getActionConfig())) {
            HashMap<String, Object> geofenceConfig =
                    (HashMap<String, Object>) predicate.getActionConfig().get("geoFencePredicateConfig");
            geofencePredicateConfig = (Checks.isNotNull(geofenceConfig) && !geofenceConfig.isEmpty()) ?
                    ((String) geofenceConfig.get("geoFenceFieldKey")) : "";
            // Row placeholders in the fence key are filled from the script context when it defines
            // $i or $j. For example, a key "rows$i" with $i set to 2 becomes "rows2", so the key
            // can follow the current row.
            if (geofencePredicateConfig.contains("$i") && !scriptContext.property("$i").isUndefined())
                geofencePredicateConfig = geofencePredicateConfig.replace("$i", scriptContext.evaluateScript("$i") + "");

            if (geofencePredicateConfig.contains("$j") && !scriptContext.property("$j").isUndefined())
                geofencePredicateConfig = geofencePredicateConfig.replace("$j", scriptContext.evaluateScript("$j") + "");
        }


        Object currentData = FormFragment.getAnswerValue(geoPoint,answer);
        Object geofenceData = FormFragment.getAnswerValue(geofencePredicateConfig,answer);
        if (currentData != null){
            LatLng currentLatLng =
                    null;
            Integer toleranceInMeter = null;
            // The location answer stores "lonlat" as [longitude, latitude], so index 1 is the
            // latitude and index 0 the longitude.
            ArrayList latLng =
                    (ArrayList) ((HashMap) currentData).get("lonlat");
            Double latitude = (Double)  latLng.get(1);
            Double longitude = (Double)  latLng.get(0);
            currentLatLng = new LatLng(latitude, longitude);

            if (geofenceData != null ) {
                // The raw fence answer map is converted into a GeoFenceAnswer through the
                // application's object mapper.
                GeoFenceAnswer geoFenceAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(geofenceData, GeoFenceAnswer.class);

                String fenceType = geoFenceAnswer.getType();
                ArrayList geofenceArrayString =
                        geoFenceAnswer.getFencePoints();
                // centre of the fence, or its first point when no centre is given
                HashMap geofenceString = null;
                if (Checks.isNotNull(geoFenceAnswer.getCenterOfFence()))
                    geofenceString = geoFenceAnswer.getCenterOfFence();
                else{
                    geofenceString = (HashMap) geofenceArrayString.get(0);
                }

                // The centre is used only by the circle test; the polygon and line tests use the
                // full point list built below.
                Double geofenceLatitude = (Double) geofenceString.get("lat");
                Double geofenceLongitude = (Double) geofenceString.get("lng");
                List<LatLng> polygonBounds = new ArrayList<>();
                // Every fence point becomes a vertex of the polygon or polyline, kept in stored
                // order.
                for (int i = 0; i < geofenceArrayString.size(); i++) {
                    HashMap geoFenceString = (HashMap) geofenceArrayString.get(i);

                    Double geofenceMapLatitude = (Double) geoFenceString.get("lat");
                    Double geofenceMapLongitude = (Double) geoFenceString.get("lng");

                    polygonBounds.add(new LatLng(geofenceMapLatitude, geofenceMapLongitude));
                }
                // Each case reads the fence's tolerance in meters. The circle test adds it to the
                // radius, while the polygon and line tests use it as the allowed distance from an
                // edge or segment.
                switch (fenceType) {
                    case "circle":
                        toleranceInMeter = geoFenceAnswer.getToleranceInMeters();
                        return isWithinRadius(currentLatLng, geoFenceAnswer.getRadius(), geofenceLatitude, geofenceLongitude, toleranceInMeter);
                    case "polygon":
                        toleranceInMeter = geoFenceAnswer.getToleranceInMeters();
                        return isInsidePolygon(currentLatLng, polygonBounds, toleranceInMeter);
                    case "line":
                        toleranceInMeter = geoFenceAnswer.getToleranceInMeters();
                        return isNearPolyline(currentLatLng, polygonBounds, toleranceInMeter);
                }
            }
        }
        // Reached when there is no location answer, no fence answer, or a fence type other than
        // circle, polygon or line.
        return false;
    }

    /**
     * Returns the configured error message, or an empty string when the predicate has no action
     * config; callers then put in their own default text.
     */
    public static String getFailureMessage(Predicate predicate) {
        return Checks.isNotNull(predicate.getActionConfig()) ?
                FormOptionHelper.getErrorMessage(predicate.getActionConfig()) : "";
    }

    /**
     * Runs only after setContext has supplied a priority list. A throwaway property, marked
     * required and typed "string", goes through the string_list case as a single-choice answer,
     * with the priority answer as its value.
     */
    private ValidationObject validatePriority(FormView formView) {
        ValidationObject currentSelectedProperty = new ValidationObject(true, false, null);

        if (this.priorityList != null) {
            ModelSchemaProperty property = new ModelSchemaProperty();
            property.setRequiredField(true);
            property.setType("string");

            currentSelectedProperty =
                    validateByType("string_list", property, formView.getAnswer().getPriority(), formView);

            // Posted under the fixed key "priority*" rather than a composite key, because the
            // value comes from the answer's priority and not from a schema field.
            if (currentSelectedProperty != null)
                EventBus.getDefault().post(new ValidationResult(currentSelectedProperty.getClone(), "priority*", currentSelectedProperty.isRemoveValue()));
        }
        return currentSelectedProperty;
    }

    /**
     * Same pattern as validatePriority, applied to the status answer and posted under "status*";
     * it runs only when a status list was set.
     */
    private ValidationObject validateStatus(FormView formView) {
        ValidationObject currentSelectedProperty = new ValidationObject(true, false, null);

        if (this.statusList != null) {
            ModelSchemaProperty property = new ModelSchemaProperty();
            property.setRequiredField(true);
            property.setType("string");

            currentSelectedProperty =
                    validateByType("string_list", property, formView.getAnswer().getStatus(), formView);

            if (currentSelectedProperty != null)
                EventBus.getDefault().post(new ValidationResult(currentSelectedProperty.getClone(), "status*", currentSelectedProperty.isRemoveValue()));
        }
        return currentSelectedProperty;
    }

    /**
     * Returns true when the property should be skipped. That happens only if no SHOW predicate
     * ended true and the access matrix sets a visibility other than "VISIBLE"; for example,
     * visibility "HIDDEN" with no predicates gives true. SHOW conditions are evaluated again here
     * and also update the required flag.
     */
    private boolean isVisible(ModelSchemaProperty currentProperty) {
        Boolean isVisible = false;
        if (Checks.hasItems(currentProperty.getPredicates())) {
            for (Predicate predicate : currentProperty.getPredicates()) {
                try {
                    switch (predicate.getAction()) {
                        case "SHOW":
                            if (predicate.getCondition() != null) {
                                JSValue jsContext = this.scriptContext.evaluateScript(predicate.getCondition());
                                boolean show = Boolean.parseBoolean(jsContext.toString());
                                applyMandatoryCondition(currentProperty, predicate, show);
                                isVisible = show;
                            }
                            break;
                        default:
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A last SHOW condition of true makes the property count as shown, whatever the access
            // matrix says.
            if (isVisible)
                return false;
        }
        if (Checks.isNotNull(currentProperty.getAccessMatrix())
                && Checks.isNotNull(currentProperty.getAccessMatrix().getVisibility())
                && (Checks.stringsDiffer("VISIBLE", currentProperty.getAccessMatrix().getVisibility())))
            return true;
        // Only false can arrive here, since a true value already returned above.
        return isVisible;
    }

    /**
     * Applies the access matrix and mandatory predicates of a property.
     *
     * @param modelSchemaProperty property whose predicates are evaluated
     * @param scriptContext script context used to evaluate the conditions
     * @param isMandatory value returned when no predicate changes it
     * @return whether the property is mandatory
     */
    public static boolean applyAccessMatrix(ModelSchemaProperty modelSchemaProperty, JSContext scriptContext, boolean isMandatory){

        // Starts from the caller's value. The first pass may replace it from access matrices and
        // the second from SHOW and MAKE_MANDATORY predicates, so the second pass wins.
        boolean mandatory = isMandatory;

        if (Checks.hasItems(modelSchemaProperty.getPredicates())){
            //Fetch predicate
            for (Predicate predicate : modelSchemaProperty.getPredicates()){
                boolean isAccessMatrixApplicable = false;
                // Only the mandatory setting of a matching access matrix is used, and when several
                // apply the last one in list order wins. This pass has no try block, so a script
                // or conversion error reaches the caller.
                if (predicate.getAction().equals("APPLY_ACCESS_MATRIX")){
                    JSValue jsContext = scriptContext.evaluateScript(predicate.getCondition());
                    if (jsContext != null)
                        isAccessMatrixApplicable = Boolean.parseBoolean(jsContext.toString());
                    if (isAccessMatrixApplicable){
                        AccessMatrix accessMatrix = ApplicationFile.getInstance().objectMapper.
                                convertValue(predicate.getActionConfig().get("accessMatrix"), AccessMatrix.class);
                        if (accessMatrix.isMandatory() != null)
                            mandatory = accessMatrix.isMandatory();
                    }
                }
            }
            // Example: an access matrix sets mandatory to true, then a SHOW predicate has a true
            // condition but no "mandatory" key. applyMandatoryCondition returns false for it, so
            // the method returns false.
            for (Predicate predicate : modelSchemaProperty.getPredicates()) {
                try {
                    switch (predicate.getAction()) {
                        case "SHOW":
                            if (predicate.getCondition() != null) {
                                JSValue jsContext = scriptContext.evaluateScript(predicate.getCondition());
                                mandatory = applyMandatoryCondition(modelSchemaProperty, predicate, Boolean.parseBoolean(jsContext.toString()));
                            }
                            break;
                        case "MAKE_MANDATORY":
                            if (predicate.getCondition() != null) {
                                // With a condition, the flag follows the condition's result; a
                                // MAKE_MANDATORY predicate without a condition clears the required
                                // flag.
                                modelSchemaProperty.setRequiredField(Boolean.parseBoolean(scriptContext.evaluateScript(predicate.getCondition()).toString()));
                            } else {
                                modelSchemaProperty.setRequiredField(false);
                            }
                            mandatory = modelSchemaProperty.isRequiredField();
                            break;
                        default:
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mandatory;
    }

    /**
     * Sets the name and composite key of a child property and marks it as required
     * when the parent lists it as required.
     *
     * @param parentProperty
     * @param childProperty
     * @param keyName
     */
    private void linkChildProperty(ModelSchemaProperty parentProperty, ModelSchemaProperty childProperty, String keyName) {
        // A parent without a key gets an empty one, so each child key becomes just the separator
        // plus the child's own key.
        if (parentProperty.getFieldCompositeKey() == null)
            parentProperty.setFieldCompositeKey("");

        childProperty.setFieldName(keyName);
        // Example: a parent keyed "address" with description "section" gives its child "city" the
        // key "address.city". Any other parent description joins with no separator, giving
        // "addresscity".
        childProperty.setFieldCompositeKey(parentProperty.getFieldCompositeKey() + getKeySeparator(parentProperty) + keyName);

        // The flag is only ever set to required here and never cleared, so a flag set earlier
        // stays.
        if(parentProperty.getRequired() != null && parentProperty.getRequired().contains(keyName))
            childProperty.setRequiredField(true);
    }

    /**
     * Non Root ModelSchemaProperty validation
     *
     * @param modelSchemaProperty
     */
    public ValidationObject validateRow(ModelSchemaProperty modelSchemaProperty, FormView formView, int row, ArrayList<HashMap> answer) {
        // The minimum-row rule is checked only on the last row, so it is reported once. With
        // minRows 3 and two rows, row 1 fails with "Add minimum 3 rows" while row 0 is validated
        // normally; an empty list skips the rule.
        ValidationObject currentSelectedProperty = new ValidationObject(true, false, null);
        if (Checks.isNotNull(modelSchemaProperty.getMinRows())
                && Checks.hasItems(answer) &&
                modelSchemaProperty.getMinRows() > answer.size()
                && (answer.size() - 1) == row) {
            currentSelectedProperty.setValid(false);
            currentSelectedProperty.setValidationStatus("Add minimum " + modelSchemaProperty.getMinRows() + " rows");
        } else {
            // Other rows are validated by description alone, with no predicate or visibility
            // checks.
            Object currentFieldData =
                    FormFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(), (HashMap<String, Object>)formView.getAnswer().getAnswer());

            currentSelectedProperty =
                    validateByType(modelSchemaProperty.getDescription(), modelSchemaProperty, currentFieldData, formView);

        }
        // Every row result is posted, passing or not, under the property's composite key.
        if (currentSelectedProperty != null)
            EventBus.getDefault().post(new ValidationResult(currentSelectedProperty.getClone(), modelSchemaProperty.getFieldCompositeKey(), currentSelectedProperty.isRemoveValue()));
        return currentSelectedProperty;
    }
    /**
     * Root ModelSchemaProperty Validation
     *
     * @param modelSchemaProperty
     */
    public FormValidator validateForm(ModelSchemaProperty modelSchemaProperty, FormView formView) {

        // A null root leaves the shared result untouched.
        if(modelSchemaProperty == null)
            return this;

        List<String> order = modelSchemaProperty.getOrder();
        Map<String, ModelSchemaProperty> properties = modelSchemaProperty.getProperties();

        // if there is no order defined, then this is a field object not a array object
        if (order == null) {
            // A lone field is validated, and its result is posted even when it passes.
            this.validation = validateProperty(modelSchemaProperty, formView);
            if(this.validation != null)
                EventBus.getDefault().post(new ValidationResult(this.validation.getClone(), modelSchemaProperty.getFieldCompositeKey(), this.validation.isRemoveValue()));
            return this;
        }

        // A group hidden by its access matrix skips all its children as well as the priority and
        // status checks, keeping the previous shared result.
        if (isVisible(modelSchemaProperty))
            return this;

        for (String key : order) {
            // Keys in the order list that have no matching property are skipped.
            ModelSchemaProperty currentProperty = properties.get(key);
            if (currentProperty == null)
                continue;

            // Linking must come first, because validateProperty reads the answer by composite key.
            linkChildProperty(modelSchemaProperty, currentProperty, key);

            // A skipped hidden child returns the shared result unchanged, so the previous child's
            // result is what gets posted under its key.
            this.validation = validateProperty(currentProperty, formView);
            if (this.validation != null) {
                // The first invalid child stops the walk: its result is posted, and the remaining
                // children, priority and status go unchecked. For a section, the child's own
                // message is replaced by a generic string resource that points the user to the
                // section.
                if (Checks.not(this.validation.getValid())) {
                    if("section".equalsIgnoreCase(currentProperty.getDescription())) {
                        this.validation.setValidationStatus(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.details_in_the_below_section_might_not_be_correct_please_check));
                    }
                    EventBus.getDefault().post(new ValidationResult(validation.getClone(), currentProperty.getFieldCompositeKey(), this.validation.isRemoveValue()));
                    return this;
                } else {
                    // A passing result is posted as well, giving one event per validated child.
                    EventBus.getDefault().post(new ValidationResult(validation.getClone(), currentProperty.getFieldCompositeKey(), this.validation.isRemoveValue()));
                }
            }
        } // end of for loop

        // Priority and status are checked only for a root whose description is "form", in any
        // case, and only after every child passed.
        if (Checks.stringsEqualIgnoreCase(modelSchemaProperty.getDescription(), "form")) {
            ValidationObject priorityValidation = validatePriority(formView);
            if (priorityValidation != null) {
                this.validation = priorityValidation;
                if (Checks.not(this.validation.getValid())) {
                    return this;
                }
            }
            // Status is checked only when setContext left the form name null.
            if(Checks.isNull(this.formName)) {
                ValidationObject statusValidation = validateStatus(formView);
                if (statusValidation != null) {
                    this.validation = statusValidation;
                    Checks.not(this.validation.getValid());
                }
            }
        }
        // Returns this so the call can chain into getValidation().
        return this;
    }


    /**
     * Validate predicates
     * @param property property whose predicates are evaluated
     * @return result of the predicate validation
     */
    public ValidationObject validatePredicates(ModelSchemaProperty property, FormView formView){
        // Starts passing and is replaced only when a GEO_FENCE or VALIDATE predicate fails without
        // permission to submit. The last such failure in list order therefore decides the message.
        ValidationObject validationObject = new ValidationObject(true, false, null);

        // The predicate list must be non-null; validateProperty calls this only when it is.
        for (Predicate predicate : property.getPredicates()) {
            try {
                switch (predicate.getAction()) {
                    case "APPLY_ACCESS_MATRIX":
                        // When the condition is true, the access matrix in the action config can
                        // set the required flag; it has no effect on the returned result.
                        if (predicate.getCondition() != null
                                && Boolean.parseBoolean(this.scriptContext.evaluateScript(predicate.getCondition()).toString())) {
                            HashMap accessMatrixConfig = (HashMap) predicate.getActionConfig().get("accessMatrix");
                            AccessMatrix accessMatrix = ApplicationFile.getInstance().objectMapper.convertValue(accessMatrixConfig, AccessMatrix.class);
                            if (Checks.isNotNull(accessMatrix.isMandatory())) {
                                property.setRequiredField(accessMatrix.isMandatory());
                            }
                        }
                        break;
                    case "SHOW":
                        if (predicate.getCondition() != null) {
                            applyMandatoryCondition(property, predicate, Boolean.parseBoolean(this.scriptContext.evaluateScript(predicate.getCondition()).toString()));
                        }
                        break;
                    case "MAKE_MANDATORY":
                        if (predicate.getCondition() != null) {
                            property.setRequiredField(Boolean.parseBoolean(scriptContext.evaluateScript(predicate.getCondition()).toString()));
                        } else {
                            property.setRequiredField(false);
                        }
                        break;
                    case "GEO_FENCE":
                        // A GEO_FENCE predicate without a condition always runs the check; a
                        // condition limits the check to when it is true.
                        boolean shouldValidate = true;
                        if (predicate.getCondition() != null) {
                            JSValue jsContext = this.scriptContext.evaluateScript(predicate.getCondition());
                            if (jsContext != null) {
                                shouldValidate = Boolean.parseBoolean(jsContext.toString());
                            }
                        }

                        if (shouldValidate) {
                            boolean isWithinBoundary = checkGeoFence(predicate, property.getFieldCompositeKey(),
                                    formView.getRootView(), scriptContext, (HashMap<String, Object>) formView.getAnswer().getAnswer());

                            HashMap<String, Object> geofenceConfig =
                                    (HashMap<String, Object>) predicate.getActionConfig().get("geoFencePredicateConfig");
                            // A failed fence allows submission only when
                            // allowSubmissionOnValidationFailure is true; a missing config or key
                            // means a failure blocks.
                            boolean isAllowOnFailure = geofenceConfig != null && geofenceConfig.get("allowSubmissionOnValidationFailure") != null
                                    ? (boolean) geofenceConfig.get("allowSubmissionOnValidationFailure") : false;

                            if (Checks.not(isWithinBoundary)) {
                                if (!isAllowOnFailure) {
                                    validationObject = new ValidationObject();
                                    validationObject.setValid(false);
                                    String failureMessage = getFailureMessage(predicate);
                                    // Falls back to a fixed message when the predicate has no
                                    // configured error message.
                                    failureMessage = Checks.isNotEmpty(failureMessage) ? failureMessage : "Condition is not fulfilled";
                                    validationObject.setValidationStatus(failureMessage);
                                }
                            }
                        }
                        break;
                    case "VALIDATE":
                        if (predicate.getCondition() != null) {
                            // parseBoolean never returns null, so only a condition whose result is
                            // not "true" reaches the failure handling.
                            Boolean isConditionSucceed = Boolean.parseBoolean(this.scriptContext.evaluateScript(predicate.getCondition()).toString());
                            if (isConditionSucceed != null && Checks.not(isConditionSucceed)) {
                                //Get allowSubmissionOnConditionFailure
                                boolean isAllowOnFailure = false;
                                if (Checks.isNotNull(predicate.getActionConfig())) {
                                    HashMap<String, Object> validatePredicateConfig =
                                            (HashMap<String, Object>) predicate.getActionConfig().get("validatePredicateConfig");
                                    if (Checks.isNotNull(validatePredicateConfig) && !validatePredicateConfig.isEmpty()) {
                                        if (Checks.isNotNull(validatePredicateConfig.get("allowSubmissionOnConditionFailure"))) {
                                            // Uses a different key from the geofence case:
                                            // allowSubmissionOnConditionFailure inside
                                            // validatePredicateConfig.
                                            isAllowOnFailure = (Boolean) validatePredicateConfig.get("allowSubmissionOnConditionFailure");
                                        }
                                    }
                                }
                                if (!isAllowOnFailure) {
                                    validationObject = new ValidationObject();
                                    // isConditionSucceed is false at this point, so the result is
                                    // invalid.
                                    validationObject.setValid(isConditionSucceed);
                                    String failureMessage = FormOptionHelper.getErrorMessage(predicate.getActionConfig());
                                    failureMessage = Checks.isNotEmpty(failureMessage) ? failureMessage : "Condition is not fulfilled";
                                    validationObject.setValidationStatus(failureMessage);
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // A predicate that throws is printed and skipped, so the result reflects only the
                // predicates that ran.
                e.printStackTrace();
            }
        }
        return validationObject;
    }



    /**
     * Only nullness matters here: the priority and status checks run when their lists are
     * non-null, and the status check only while formName is null. Returns this so it can chain
     * after create().
     */
    public FormValidator setContext(String formName, ArrayList<String> priorityList, ArrayList<String> statusList) {
        this.formName = formName;
        this.statusList = statusList;
        this.priorityList = priorityList;
        return this;
    }

    /**
     * The only way to get an instance; the script context stays fixed for the instance's lifetime.
     */
    public static FormValidator create(JSContext scriptContext) {
        return new FormValidator(scriptContext);
    }

    /**
     * Separator between a parent's composite key and a child's key; sections use ".".
     *
     * @param property parent property
     * @return the separator
     */
    private String getKeySeparator(ModelSchemaProperty property){
        // Example: a "section" parent yields "." and any other description yields an empty
        // separator.
        return property.getDescription().equals("section") ? "." : "";
    }

    /**
     * Holds the last result written, which may come from a child field, the priority check or the
     * status check.
     */
    public ValidationObject getValidation() {
        return validation;
    }

    /**
     * Restores the passing default so that validateProperty evaluates predicates again on the next
     * run.
     */
    public void reset() {
        this.validation = new ValidationObject(true, false, null);
    }
}

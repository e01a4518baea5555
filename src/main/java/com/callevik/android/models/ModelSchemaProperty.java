package com.callevik.android.models;

import app.locale.LocaleUtils;
import app.util.Checks;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.remoteValidation.RemoteValidations;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelSchemaProperty implements Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("description")
    private String description;
    @JsonProperty("title")
    private String title;
    @JsonProperty("displayFieldTitle")
    private String displayFieldTitle;
    @JsonProperty("fieldName")
    private String fieldName;
    @JsonProperty("fieldCompositeKey")
    private String fieldCompositeKey;
    @JsonProperty("fieldSHA1Key")
    private String fieldSHA1Key;
    @JsonProperty("formId")
    private UUID formId;
    @JsonProperty("groupId")
    private UUID groupId;
    @JsonProperty("properties")
    private HashMap<String, ModelSchemaProperty> properties;
    @JsonProperty("order")
    private List<String> order;
    @JsonProperty("required")
    private ArrayList<String> required;
    @JsonProperty("items")
    private ModelSchemaProperty items;
    @JsonProperty("requiredField")
    public Boolean requiredField;
    @JsonProperty("accessMatrix")
    private AccessMatrix accessMatrix;
    @JsonProperty("originalAccessMatrix")
    private AccessMatrix originalAccessMatrix;
    @JsonProperty("predicates")
    private ArrayList<Predicate> predicates;
    @JsonProperty("enum")
    @JsonAlias("enumList")
    private ArrayList<String> enumList;
    @JsonProperty("localisedStatuses")
    public ArrayList<String> localisedStatuses;
    @JsonProperty("localisedPriorities")
    public ArrayList<String> localisedPriorities;
    @JsonProperty("localisationMap")
    private HashMap<String, HashMap<String, Object>> localisationMap;
    @JsonProperty("layout")
    private String layout;
    @JsonProperty("placeholder")
    private String placeholder;
    @JsonProperty("hint")
    private String hint;
    @JsonProperty("validationMessage")
    private String validationMessage;
    @JsonProperty("prefixText")
    private String prefixText;
    @JsonProperty("suffixText")
    private String suffixText;
    @JsonProperty("newRowLabel")
    private String newRowLabel;
    @JsonProperty("selectAllButtonText")
    private String selectAllButtonText;
    @JsonProperty("pattern")
    private String pattern;
    @JsonProperty("format")
    private String format;
    @JsonProperty("timeUnit")
    private String timeUnit;
    @JsonProperty("dateOnly")
    private Boolean dateOnly;
    @JsonProperty("timeOnly")
    private Boolean timeOnly;
    @JsonProperty("systemTime")
    private boolean systemTime;
    @JsonProperty("pickManually")
    private boolean pickManually;
    @JsonProperty("fieldTypeArray")
    private boolean fieldTypeArray;
    @JsonProperty("readOnly")
    private Boolean readOnly;
    @JsonProperty("editable")
    private boolean editable;
    @JsonProperty("self")
    private boolean self;
    @JsonProperty("renderAsMd")
    private boolean renderAsMd;
    @JsonProperty("validation")
    private boolean validation;
    @JsonProperty("masterApplied")
    public boolean masterApplied;
    @JsonProperty("sortOptions")
    private boolean sortOptions;
    @JsonProperty("showGeoCoordinates")
    private Boolean showGeoCoordinates;
    @JsonProperty("minimum")
    private Integer minimum;
    @JsonProperty("maximum")
    private Integer maximum;
    @JsonProperty("minSize")
    private Integer minSize;
    @JsonProperty("maxSize")
    private Integer maxSize;
    @JsonProperty("minRows")
    private Integer minRows;
    @JsonProperty("maxRows")
    private Integer maxRows;
    @JsonProperty("initialArrayAnswerCount")
    private Integer initialArrayAnswerCount;
    @JsonProperty("position")
    private int position;
    @JsonProperty("multimediaType")
    private String multimediaType;
    @JsonProperty("multimediaConfig")
    private MultimediaConfig multimediaConfig;
    @JsonProperty("enforceCameraFlash")
    private Boolean enforceCameraFlash;
    @JsonProperty("shouldNotAutoDismissCameraView")
    private boolean shouldNotAutoDismissCameraView;
    @JsonProperty("disableFilepicker")
    private Boolean disableFilepicker;
    @JsonProperty("disableManualEntry")
    private Boolean disableManualEntry;
    @JsonProperty("locationMandatory")
    private Boolean locationMandatory;
    @JsonProperty("hideSearchIcon")
    private Boolean hideSearchIcon;
    @JsonProperty("otpValidation")
    private String otpValidation;
    @JsonProperty("masterId")
    private UUID masterId;
    @JsonProperty("masterName")
    private String masterName;
    @JsonProperty("masterType")
    private String masterType;
    @JsonProperty("columnKey")
    private String columnKey;
    @JsonProperty("columnName")
    private String columnName;
    @JsonProperty("searchableKeys")
    private ArrayList<String> searchableKeys;
    @JsonProperty("dependentKeys")
    private List<String> dependentKeys;
    @JsonProperty("keysForRowHeader")
    private ArrayList<String> keysForRowHeader;
    @JsonProperty("excludedFieldsForCopiedRow")
    private List<String> excludedFieldsForCopiedRow;
    @JsonProperty("prefilledDataMappingKey")
    private String prefilledDataMappingKey;
    @JsonProperty("filterStringExpression")
    private String filterStringExpression;
    @JsonProperty("comparatorType")
    private Operator comparatorType;
    @JsonProperty("searchQueryConfiguration")
    private SearchQueryConfiguration searchQueryConfiguration;
    @JsonProperty("masterConfiguration")
    private MasterConfiguration masterConfiguration;
    @JsonProperty("lastMasterDataSyncTimeStamp")
    private Long lastMasterDataSyncTimeStamp;
    @JsonProperty("previousMasterApiCompleteDataReceived")
    private boolean previousMasterApiCompleteDataReceived;
    @JsonProperty("enableOnlineSearchableMaster")
    private Boolean enableOnlineSearchableMaster;
    @JsonProperty("enableOfflineOptionFilterMaster")
    private Boolean enableOfflineOptionFilterMaster;
    @JsonProperty("formReportConfiguration")
    private FormReportConfiguration formReportConfiguration;
    @JsonProperty("titleDisplayConfiguration")
    private TitleDisplayConfiguration titleDisplayConfiguration;
    @JsonProperty("rowHeaderDisplayConfiguration")
    private RowHeaderDisplayConfiguration rowHeaderDisplayConfiguration;
    @JsonProperty("formDisplayConfiguration")
    private FieldDisplayConfiguration formDisplayConfiguration;
    @JsonProperty("viewModeConfiguration")
    private FieldDisplayConfiguration viewModeConfiguration;
    @JsonProperty("fillModeConfiguration")
    private FieldDisplayConfiguration fillModeConfiguration;
    @JsonProperty("previewFields")
    private ArrayList<String> previewFields;
    @JsonProperty("caseIdentifierKey")
    private String caseIdentifierKey;
    @JsonProperty("userProfileKey")
    private String userProfileKey;
    @JsonProperty("userProfileDriven")
    private boolean userProfileDriven;
    @JsonProperty("scanDisplayValueForBarCode")
    private Boolean scanDisplayValueForBarCode;
    @JsonProperty("folderName")
    private String folderName;
    @JsonProperty("remoteValidation")
    private boolean remoteValidation;
    @JsonProperty("remoteValidations")
    private RemoteValidations remoteValidations;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayFieldTitle() {
        return displayFieldTitle;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldCompositeKey() {
        return fieldCompositeKey;
    }

    public void setFieldCompositeKey(String fieldCompositeKey) {
        this.fieldCompositeKey = fieldCompositeKey;
    }

    public String getFieldSHA1Key() {
        return fieldSHA1Key;
    }

    public void setFieldSHA1Key(String fieldSHA1Key) {
        this.fieldSHA1Key = fieldSHA1Key;
    }

    public UUID getFormId() {
        return formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public HashMap<String, ModelSchemaProperty> getProperties() {
        return properties;
    }

    public List<String> getOrder() {
        return order;
    }

    public void setOrder(List<String> order) {
        this.order = order;
    }

    public ArrayList<String> getRequired() {
        return required;
    }

    public void setRequired(ArrayList<String> required) {
        this.required = required;
    }

    public ModelSchemaProperty getItems() {
        return items;
    }

    public void setItems(ModelSchemaProperty items) {
        this.items = items;
    }

    public Boolean isRequiredField() {
        return requiredField;
    }

    public void setRequiredField(Boolean requiredField) {
        this.requiredField = requiredField;
    }

    public AccessMatrix getAccessMatrix() {
        return accessMatrix;
    }

    public void setAccessMatrix(AccessMatrix accessMatrix) {
        this.accessMatrix = accessMatrix;
    }

    public AccessMatrix getOriginalAccessMatrix() {
        return originalAccessMatrix;
    }

    public void setOriginalAccessMatrix(AccessMatrix originalAccessMatrix) {
        this.originalAccessMatrix = originalAccessMatrix;
    }

    public ArrayList<Predicate> getPredicates() {
        return predicates;
    }

    public void setPredicates(ArrayList<Predicate> predicates) {
        this.predicates = predicates;
    }

    public ArrayList<String> getEnumList() {
        return enumList;
    }

    public void setLocalisedStatuses(ArrayList<String> localisedStatuses) {
        this.localisedStatuses = localisedStatuses;
    }

    public void setLocalisedPriorities(ArrayList<String> localisedPriorities) {
        this.localisedPriorities = localisedPriorities;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    public String getNewRowLabel() {
        return newRowLabel;
    }

    public void setNewRowLabel(String newRowLabel) {
        this.newRowLabel = newRowLabel;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public Boolean isDateOnly() {
        return dateOnly;
    }

    public Boolean isTimeOnly() {
        return timeOnly;
    }

    public void setTimeOnly(Boolean timeOnly) {
        this.timeOnly = timeOnly;
    }

    public boolean isSystemTime() {
        return systemTime;
    }

    public void setSystemTime(boolean systemTime) {
        this.systemTime = systemTime;
    }

    public boolean isPickManually() {
        return pickManually;
    }

    public void setPickManually(boolean pickManually) {
        this.pickManually = pickManually;
    }

    public boolean isFieldTypeArray() {
        return fieldTypeArray;
    }

    public void setFieldTypeArray(boolean fieldTypeArray) {
        this.fieldTypeArray = fieldTypeArray;
    }

    public Boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRenderAsMd() {
        return renderAsMd;
    }

    public void setRenderAsMd(boolean renderAsMd) {
        this.renderAsMd = renderAsMd;
    }

    public boolean isValidation() {
        return validation;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public boolean isMasterApplied() {
        return masterApplied;
    }

    public boolean getSortOptions() {
        return sortOptions;
    }

    public Integer getMinimum() {
        return minimum;
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum;
    }

    public Integer getMaximum() {
        return maximum;
    }

    public void setMaximum(Integer maximum) {
        this.maximum = maximum;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public Integer getMinRows() {
        return minRows;
    }

    public void setMinRows(Integer minRows) {
        this.minRows = minRows;
    }

    public Integer getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(Integer maxRows) {
        this.maxRows = maxRows;
    }

    public Integer getInitialArrayAnswerCount() {
        return initialArrayAnswerCount;
    }

    public void setInitialArrayAnswerCount(Integer initialArrayAnswerCount) {
        this.initialArrayAnswerCount = initialArrayAnswerCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMultimediaType() {
        return multimediaType;
    }

    public void setMultimediaType(String multimediaType) {
        this.multimediaType = multimediaType;
    }

    public MultimediaConfig getMultimediaConfig() {
        return multimediaConfig;
    }

    public void setMultimediaConfig(MultimediaConfig multimediaConfig) {
        this.multimediaConfig = multimediaConfig;
    }

    public Boolean getEnforceCameraFlash() {
        return enforceCameraFlash;
    }

    public boolean isShouldNotAutoDismissCameraView() {
        return shouldNotAutoDismissCameraView;
    }

    public void setShouldNotAutoDismissCameraView(boolean shouldNotAutoDismissCameraView) {
        this.shouldNotAutoDismissCameraView = shouldNotAutoDismissCameraView;
    }

    public Boolean isDisableFilepicker() {
        return disableFilepicker;
    }

    public void setDisableFilepicker(Boolean disableFilepicker) {
        this.disableFilepicker = disableFilepicker;
    }

    public Boolean isDisableManualEntry() {
        return disableManualEntry;
    }

    public Boolean isLocationMandatory() {
        return locationMandatory;
    }

    public void setLocationMandatory(Boolean locationMandatory) {
        this.locationMandatory = locationMandatory;
    }

    public Boolean isHideSearchIcon() {
        return hideSearchIcon;
    }

    public String getOtpValidation() {
        return otpValidation;
    }

    public UUID getMasterId() {
        return masterId;
    }

    public void setMasterId(UUID masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    public String getColumnName() {
        return columnName;
    }

    public ArrayList<String> getSearchableKeys() {
        return searchableKeys;
    }

    public void setSearchableKeys(ArrayList<String> searchableKeys) {
        this.searchableKeys = searchableKeys;
    }

    public List<String> getDependentKeys() {
        return dependentKeys;
    }

    public void setDependentKeys(List<String> dependentKeys) {
        this.dependentKeys = dependentKeys;
    }

    public ArrayList<String> getKeysForRowHeader() {
        return keysForRowHeader;
    }

    public void setKeysForRowHeader(ArrayList<String> keysForRowHeader) {
        this.keysForRowHeader = keysForRowHeader;
    }

    public List<String> getExcludedFieldsForCopiedRow() {
        return excludedFieldsForCopiedRow;
    }

    public void setExcludedFieldsForCopiedRow(List<String> excludedFieldsForCopiedRow) {
        this.excludedFieldsForCopiedRow = excludedFieldsForCopiedRow;
    }

    public String getPrefilledDataMappingKey() {
        return prefilledDataMappingKey;
    }

    public void setPrefilledDataMappingKey(String prefilledDataMappingKey) {
        this.prefilledDataMappingKey = prefilledDataMappingKey;
    }

    public String getFilterStringExpression() {
        return filterStringExpression;
    }

    public void setFilterStringExpression(String filterStringExpression) {
        this.filterStringExpression = filterStringExpression;
    }

    public Operator getComparatorType() {
        return comparatorType;
    }

    public void setComparatorType(Operator comparatorType) {
        this.comparatorType = comparatorType;
    }

    public SearchQueryConfiguration getSearchQueryConfiguration() {
        return searchQueryConfiguration;
    }

    public void setSearchQueryConfiguration(SearchQueryConfiguration searchQueryConfiguration) {
        this.searchQueryConfiguration = searchQueryConfiguration;
    }

    public MasterConfiguration getMasterConfiguration() {
        return masterConfiguration;
    }

    public Long getLastMasterDataSyncTimeStamp() {
        return lastMasterDataSyncTimeStamp;
    }

    public void setLastMasterDataSyncTimeStamp(Long lastMasterDataSyncTimeStamp) {
        this.lastMasterDataSyncTimeStamp = lastMasterDataSyncTimeStamp;
    }

    public boolean isPreviousMasterApiCompleteDataReceived() {
        return previousMasterApiCompleteDataReceived;
    }

    public void setPreviousMasterApiCompleteDataReceived(boolean previousMasterApiCompleteDataReceived) {
        this.previousMasterApiCompleteDataReceived = previousMasterApiCompleteDataReceived;
    }

    public Boolean isEnableOnlineSearchableMaster() {
        return enableOnlineSearchableMaster;
    }

    public void setEnableOnlineSearchableMaster(Boolean enableOnlineSearchableMaster) {
        this.enableOnlineSearchableMaster = enableOnlineSearchableMaster;
    }

    public Boolean isEnableOfflineOptionFilterMaster() {
        return enableOfflineOptionFilterMaster;
    }

    public FormReportConfiguration getFormReportConfiguration() {
        return formReportConfiguration;
    }

    public void setFormReportConfiguration(FormReportConfiguration formReportConfiguration) {
        this.formReportConfiguration = formReportConfiguration;
    }

    public TitleDisplayConfiguration getTitleDisplayConfiguration() {
        return titleDisplayConfiguration;
    }

    public void setTitleDisplayConfiguration(TitleDisplayConfiguration titleDisplayConfiguration) {
        this.titleDisplayConfiguration = titleDisplayConfiguration;
    }

    public RowHeaderDisplayConfiguration getRowHeaderDisplayConfiguration() {
        return rowHeaderDisplayConfiguration;
    }

    public void setRowHeaderDisplayConfiguration(RowHeaderDisplayConfiguration rowHeaderDisplayConfiguration) {
        this.rowHeaderDisplayConfiguration = rowHeaderDisplayConfiguration;
    }

    public FieldDisplayConfiguration getFormDisplayConfiguration() {
        return formDisplayConfiguration;
    }

    public void setFormDisplayConfiguration(FieldDisplayConfiguration formDisplayConfiguration) {
        this.formDisplayConfiguration = formDisplayConfiguration;
    }

    public FieldDisplayConfiguration getViewModeConfiguration() {
        return viewModeConfiguration;
    }

    public void setViewModeConfiguration(FieldDisplayConfiguration viewModeConfiguration) {
        this.viewModeConfiguration = viewModeConfiguration;
    }

    public FieldDisplayConfiguration getFillModeConfiguration() {
        return fillModeConfiguration;
    }

    public void setFillModeConfiguration(FieldDisplayConfiguration fillModeConfiguration) {
        this.fillModeConfiguration = fillModeConfiguration;
    }

    public ArrayList<String> getPreviewFields() {
        return previewFields;
    }

    public String getCaseIdentifierKey() {
        return caseIdentifierKey;
    }

    public String getUserProfileKey() {
        return userProfileKey;
    }

    public boolean getUserProfileDriven() {
        return userProfileDriven;
    }

    public Boolean getScanDisplayValueForBarCode() {
        return scanDisplayValueForBarCode;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean getRemoteValidation() {
        return remoteValidation;
    }

    /**
     * Keeps serialized instances readable while this number stays the same.
     */
    private static final long serialVersionUID = 1L;

    public ModelSchemaProperty() {
    }

    /**
     * Keeps the caller's list when it is an ArrayList; any other list is copied.
     */
    public void setEnumList(List<String> enumList) {
        this.enumList = enumList == null || enumList instanceof ArrayList
                ? (ArrayList<String>) enumList : new ArrayList<>(enumList);
    }

    /**
     * Keeps the caller's map when it is a HashMap (a LinkedHashMap keeps its order); any other map
     * is copied in its iteration order.
     */
    public void setProperties(Map<String, ModelSchemaProperty> properties) {
        this.properties = properties == null || properties instanceof HashMap
                ? (HashMap<String, ModelSchemaProperty>) properties : new LinkedHashMap<>(properties);
    }

    public ModelSchemaProperty(String description, String type, String displayFieldTitle) {
        this.description = description;
        this.type = type;
        this.displayFieldTitle = displayFieldTitle;
    }

    /**
     * The items schema of an array (itemsProperty, a fresh copy) takes the identity of the array
     * field it belongs to: its name, composite key and SHA1 key. Title, access matrix and the
     * required flag come from the array when the items schema has none of its own.
     */
    public static ModelSchemaProperty getDerievedModelSchemaProperty(ModelSchemaProperty itemsProperty,
                                                                     ModelSchemaProperty arrayProperty) {
        itemsProperty.setFieldName(arrayProperty.getFieldName());
        itemsProperty.setFieldCompositeKey(arrayProperty.getFieldCompositeKey());
        itemsProperty.setFieldSHA1Key(arrayProperty.getFieldSHA1Key());
        if (itemsProperty.title == null) {
            itemsProperty.title = arrayProperty.getLocalisedTitle();
        }
        if (itemsProperty.accessMatrix == null) {
            itemsProperty.accessMatrix = arrayProperty.getAccessMatrix();
        }
        if (itemsProperty.requiredField == null) {
            itemsProperty.requiredField = arrayProperty.isRequiredField();
        }
        return itemsProperty;
    }

    /**
     * A deep copy made through the object mapper, so nested properties and items are new objects.
     */
    @JsonIgnore
    public ModelSchemaProperty getModelSchemaPropertyCopy() {
        return ApplicationFile.getInstance().getObjectMapper().convertValue(this, ModelSchemaProperty.class);
    }

    public Boolean showGeoCoordinates() {
        return showGeoCoordinates;
    }

    @JsonIgnore
    public RemoteValidations getRemoteValidationsObject() {
        return remoteValidations;
    }

    @JsonIgnore
    public String getLocalisedTitle() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "title", String.class, title);
    }

    @JsonIgnore
    public String getLocalisedPlaceholder() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "placeholder", String.class, placeholder);
    }

    @JsonIgnore
    public String getLocalisedHint() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "hint", String.class, hint);
    }

    @JsonIgnore
    public String getLocalisedValidationMessage() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "validationMessage", String.class, validationMessage);
    }

    @JsonIgnore
    public String getLocalisedPrefixText() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "prefixText", String.class, prefixText);
    }

    @JsonIgnore
    public String getLocalisedSuffixText() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "suffixText", String.class, suffixText);
    }

    @JsonIgnore
    public String getLocalisedNewRowLabel() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "newRowLabel", String.class, newRowLabel);
    }

    @JsonIgnore
    public String getLocalisedSelectAllButtonText() {
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "selectAllButtonText", String.class, selectAllButtonText);
    }

    /**
     * The enum list in the user's language. A status or priority field takes the form's localised
     * statuses or priorities when they were set on it.
     */
    @JsonIgnore
    public List<String> getLocalisedEnumList() {
        if (Checks.hasItems(localisedStatuses)) {
            return localisedStatuses;
        }
        if (Checks.hasItems(localisedPriorities)) {
            return localisedPriorities;
        }
        return LocaleUtils.getPreferenceValue(getLocalisationMap(), "enum", List.class, enumList);
    }

    /**
     * Translates each value by its position in enumList, which indexes the localised list. A value
     * not in enumList, or an empty translation, stays as it is. A null or empty input gives a new
     * empty list; with no enum list or no localised list the input itself is returned.
     */
    public List<String> getLocalisedFromOriginalEnumList(List<String> originalList) {
        List<String> tempList = new ArrayList<>();
        if (Checks.isEmptyList(originalList)) {
            return tempList;
        }
        if (Checks.isEmptyList(getEnumList()) || Checks.isEmptyList(getLocalisedEnumList())) {
            return originalList;
        }
        for (String value : originalList) {
            tempList.add(getLocalisedFromOriginalEnumValue(value));
        }
        return tempList;
    }

    public String getLocalisedFromOriginalEnumValue(String enumValue) {
        List<String> localised = getLocalisedEnumList();
        if (!Checks.isEmptyList(getEnumList()) && !Checks.isEmptyList(localised)) {
            int index = getEnumList().indexOf(enumValue);
            if (index != -1 && index < localised.size()) {
                String translation = localised.get(index);
                return Checks.isNullOrEmpty(translation) ? getEnumList().get(index) : translation;
            }
        }
        return enumValue;
    }

    /**
     * The reverse of getLocalisedFromOriginalEnumList: localised values back to the enum values the
     * server knows. Values with no match stay as they are.
     */
    public List<String> getOriginalFromLocalisedEnumList(List<String> localisedList) {
        List<String> tempList = new ArrayList<>();
        if (Checks.isEmptyList(localisedList)) {
            return tempList;
        }
        if (Checks.isEmptyList(getEnumList()) || Checks.isEmptyList(getLocalisedEnumList())) {
            return localisedList;
        }
        for (String value : localisedList) {
            tempList.add(getOriginalFromLocalisedEnumValue(value));
        }
        return tempList;
    }

    public String getOriginalFromLocalisedEnumValue(String localisedValue) {
        List<String> localised = getLocalisedEnumList();
        if (!Checks.isEmptyList(getEnumList()) && !Checks.isEmptyList(localised)) {
            int index = localised.indexOf(localisedValue);
            if (index != -1 && index < getEnumList().size()) {
                return getEnumList().get(index);
            }
        }
        return localisedValue;
    }
}

/*
 * Holds one form definition as an ORMLite row in the "form" table and as a Jackson-mapped object,
 * and turns its JSON-like schema into flat lists of FirstFieldObject entries for preview and
 * filter screens. The schema HashMap is converted with the application's ObjectMapper into
 * ModelSchemaProperty trees. The top-level walkers visit the root properties in their declared
 * order. Section properties are handed to recursive helpers that extend one shared output list and
 * build dotted composite keys. Each kept leaf is copied into a FirstFieldObject by
 * getFirstFieldObject. The nested SubModelForm maps a smaller set of the same columns.
 */
package com.callevik.android.models;

import app.util.Checks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.ApplicationFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.locale.LocaleUtils;

/**
 * Jackson drops JSON properties that have no matching member instead of failing, so server
 * payloads may carry extra keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "form")
public class ModelForm extends BaseModel implements Serializable
{
	/**
	 * These names are shared by the DatabaseField annotations below and the static column getters,
	 * so queries and mappings use one spelling. The admin-only, archived, hidden and updatable
	 * constants equal their field names, which is the column name ORMLite gives a field when no
	 * columnName is set.
	 */
	public static final String COLUMN_NAME_FORM_ID = "formId";
	public static final String COLUMN_NAME_NAME = "name";
	public static final String COLUMN_NAME_SCHEMA = "schema";
	public static final String COLUMN_NAME_ADMIN_ONLY = "adminOnly";
	public static final String COLUMN_NAME_ARCHIVED = "archived";
	public static final String COLUMN_NAME_HIDDEN = "hidden";
	public static final String COLUMN_NAME_UPDATABLE = "updatable";
	public static final String COLUMN_NAME_GROUP_ID = "groupId";

	/**
	 * Values matched against a schema property's description to choose how each field is treated
	 * when the preview and filter lists are built.
	 */
	public static final String FIELD_TYPE_ITEM_QUANTITY = "item_quantity";
	public static final String FIELD_TYPE_LARGE_ITEM_QUANTITY = "large_itemqty";
	public static final String FIELD_TYPE_TEXT_FIELD = "textfield";
	public static final String FIELD_TYPE_NUMBER = "number";
	public static final String FIELD_TYPE_DATE = "date";
	public static final String FIELD_TYPE_DURATION = "duration";
	public static final String FIELD_TYPE_INTEGER = "integer";
	public static final String FIELD_TYPE_RADIO = "radio";
	public static final String FIELD_TYPE_LABEL = "label";
	public static final String FIELD_TYPE_GEO_FENCE = "geofence";
	public static final String FIELD_TYPE_LOCATION = "location";
	public static final String FIELD_TYPE_GROUP_MEMBER = "group_member";
	public static final String FIELD_TYPE_MULTIMEDIA = "multimedia";
	public static final String FIELD_TYPE_SECTION = "section";
	public static final String FIELD_TYPE_RECURRENCE = "recurrence";
	public static final String FIELD_TYPE_TIME_STAMP = "timestamp";
	public static final String FIELD_TYPE_TIME = "time";
	public static final String FIELD_TYPE_PROGRESS = "progress";
	public static final String FIELD_TYPE_EMAIL = "email";
	public static final String FIELD_TYPE_PHONE = "phone";
	public static final String FIELD_TYPE_PICK_ROLES = "pickroles";
	public static final String FIELD_TYPE_FORM = "form";
	public static final String FIELD_TYPE_REPORT = "report";
	public static final String FIELD_TYPE_RATING = "rating";
	public static final String FIELD_TYPE_STRING_LIST = "string_list";
	public static final String FIELD_TYPE_COLOR_PICKER = "colorpicker";
	public static final String FIELD_TYPE_QR_CODE = "qrcode";
	public static final String FIELD_TYPE_BAR_CODE = "barcode";
	public static final String FIELD_TYPE_NETWORK = "network";
	public static final String FIELD_TYPE_PAYMENT = "debit";

	/**
	 * Compared, ignoring case, with a property's description, which keeps rich text fields out of
	 * the filter list.
	 */
	public static final String RICH_TEXT_FIELD = "richtext";
	public static final String SECTION_BOTTOM_BAR_LAYOUT = "bottom_bar";
	public static final String SECTION_VIEW_PAGER_LAYOUT = "tabs";
	public static final String SECTION_VERTICAL_SCROLL_LAYOUT = "verticalScroll";
	public static final String SECTION_HORIZONTAL_SCROLL_LAYOUT = "horizontalScroll";

	/**
	 * Primary key of the form table; ORMLite updates or looks up rows by this UUID.
	 */
	@DatabaseField(columnName = COLUMN_NAME_FORM_ID, id = true)
	private UUID formId;
	@DatabaseField(columnName = COLUMN_NAME_GROUP_ID)
	private UUID groupId;
	@DatabaseField(columnName = COLUMN_NAME_NAME)
	private String name;
	/**
	 * Raw form schema, stored as a Java-serialized blob and read back into ModelSchemaProperty by
	 * the walkers. The walkers expect an "order" list and a "properties" map keyed by the same
	 * names.
	 */
	@DatabaseField(columnName = COLUMN_NAME_SCHEMA, dataType = DataType.SERIALIZABLE)
	private HashMap schema;
	/**
	 * Lists and maps marked SERIALIZABLE are written as Java-serialized blobs rather than as
	 * separate columns or tables.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String> statuses;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String> priorities;
	/* Master Data Sync Related variables */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private HashMap<String, Long> masterDataSyncedTimeStamps;
	/**
	 * Stored preview selection; it is only read and written through its accessors, and the walkers
	 * below return fresh lists instead of filling it.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ArrayList<FirstFieldObject> previewFieldList;
	/**
	 * Carries no DatabaseField annotation, so ORMLite does not persist it; it exists only on the
	 * object in memory or through JSON.
	 */
	private ArrayList<FormSearchQuery> queries;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ArrayList<String> selectedFieldNamesForDashBoard;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ArrayList<String> selectedFieldKeysForDashboard;
	/**
	 * Marked deprecated but still mapped as a column, so stored rows keep loading into it.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	@Deprecated
	ArrayList<String> selectedFieldNamesForChatConfiguration;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ArrayList<String> selectedStatuses;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ArrayList<String> selectedFieldDescriptionForChatConfiguration;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ArrayList<String> selectedFieldKeysForChatConfiguration;
	/**
	 * Serialized whole into one column, so FormSetting must stay Serializable for rows to save and
	 * load.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	FormSetting formSetting;
	@DatabaseField
	boolean hidden;
	/**
	 * Boxed so a missing column value can stay null; getDisableDelete turns null into false.
	 */
	@DatabaseField
	Boolean disableDelete;
	@DatabaseField
	Long startTimestamp;
	@DatabaseField
	Long endTimestamp;
	@DatabaseField
	boolean selectedForPreviewField;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	FormSchemaIdentifier parentSchemaIdentifier;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ArrayList<FormSchemaIdentifier> childSchemaIdentifiers;

	/**
	 * Two setters, setIsPublic and setPublic, both write this one flag.
	 */
	@DatabaseField
	private boolean isPublic;
	@DatabaseField
	private boolean linkableOnly;
	@DatabaseField
	private boolean adminOnly;
	@DatabaseField
	private boolean updatable;
	@DatabaseField
	private boolean assignable;
	@DatabaseField
	private boolean archived;
	@DatabaseField
	private UUID companyId;
	/**
	 * Per-key localisation data read by the localised getters under the keys "name", "priorities"
	 * and "statuses".
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private HashMap<String, HashMap<String, Object>> localisationMap;
	@DatabaseField
	private String workflowId;

	/**
	 * No-argument constructor used when ORMLite or Jackson build an instance before filling its
	 * fields.
	 */
	public ModelForm()
	{
	}

	/**
	 * Starts a new list, converts the given schema and walks its root order. Sections go to the
	 * recursive helper, labels are skipped, and every other field becomes one entry with no parent
	 * data. Example: order [title, info, addr] with a label info and a section addr yields title
	 * followed by addr's children.
	 */
	public static ArrayList<FirstFieldObject> getAllPreviewFieldOptionList(HashMap formSchema)
	{
		ArrayList<FirstFieldObject> previewFieldList = new ArrayList<>();

		// When the application singleton or its ObjectMapper is not available, nothing is
		// converted and the empty list is returned.
		if (ApplicationFile.getInstance() != null && ApplicationFile.getInstance().getObjectMapper() != null)
		{
			// convertValue rebuilds the untyped map as a ModelSchemaProperty, so the root's order
			// and properties can be read as typed members.
			ModelSchemaProperty collection = ApplicationFile.getInstance().getObjectMapper().
					convertValue(formSchema, ModelSchemaProperty.class);

			// The root order list fixes both which keys are read and the order of the result;
			// properties missing from order are never visited.
			for (String key : collection.getOrder())
			{
				ModelSchemaProperty childProperty = ApplicationFile.getInstance().getObjectMapper()
						.convertValue(collection.getProperties().get(key), ModelSchemaProperty.class);

				// The section test is case-sensitive, while the label test ignores case, so
				// "SECTION" would be handled as an ordinary field.
				if (childProperty.getDescription().equals(FIELD_TYPE_SECTION))
					previewFieldList = getPreviewFieldListForSectionFormField(childProperty, key, previewFieldList);
				else if (!FIELD_TYPE_LABEL.equalsIgnoreCase(childProperty.getDescription()))
					previewFieldList.add(getFirstFieldObject(childProperty, key, null, null, null));
			}
		}

		// The recursive helper returns the same list it was given, so reassigning it inside the
		// loop keeps a single list throughout.
		return previewFieldList;
	}

	/**
	 * Copies one schema property into a FirstFieldObject under the supplied key. The three parent
	 * arguments are filled only for the first child of a section, and are null everywhere else.
	 */
	public static FirstFieldObject getFirstFieldObject(ModelSchemaProperty childProperty, String key,
			String parentFieldName, String parentDescription, String parentKey)
	{
		FirstFieldObject firstFieldObject = new FirstFieldObject();
		firstFieldObject.setFirstFieldDescription(childProperty.getDescription());
		firstFieldObject.setFirstFieldKey(key);
		firstFieldObject.setFirstFieldName(childProperty.getTitle());
		firstFieldObject.setFieldDataType(childProperty.getType());
		firstFieldObject.setLocalisationMap(childProperty.getLocalisationMap());
		firstFieldObject.setFirstFieldParentTitle(parentFieldName);
		// The enum list is copied only when it has items, so an empty list leaves the target's
		// default untouched.
		if (Checks.hasItems(childProperty.getEnumList()))
			firstFieldObject.setEnumList(childProperty.getEnumList());
		firstFieldObject.setFirstFieldParentDescription(parentDescription);
		firstFieldObject.setFirstFieldParentKey(parentKey);

		// Marked time-only when the isTimeOnly flag is true or the time unit equals "ONLY_TIME" in
		// any case. Example: timeUnit "only_time" with a null flag still gives true.
		firstFieldObject.setTimeOnly((Checks.isNotNull(childProperty.isTimeOnly()) &&
				Checks.isTrue(childProperty.isTimeOnly())) || (Checks.isNotNull(childProperty.getTimeUnit()) &&
				Checks.stringsEqualIgnoreCase(childProperty.getTimeUnit(), "ONLY_TIME")));
		// Date-only follows the same rule using isDateOnly or a time unit of "DAY"; timeUnit "day"
		// makes this true and leaves time-only false unless its own flag is set.
		firstFieldObject.setDateOnly((Checks.isNotNull(childProperty.isDateOnly()) &&
				Checks.isTrue(childProperty.isDateOnly())) || (Checks.isNotNull(childProperty.getTimeUnit()) &&
				Checks.stringsEqualIgnoreCase(childProperty.getTimeUnit(), "DAY")));
		// A null or empty format leaves the date-time format unset.
		if (Checks.isNotEmpty(childProperty.getFormat()))
			firstFieldObject.setDateTimeFormat(childProperty.getFormat());

		return firstFieldObject;
	}

	/**
	 * Expands a section into its child fields, recursing into nested sections and appending to the
	 * caller's list. An object section walks its order and properties, an array section walks its
	 * items' order and properties, and any other shape adds the section itself as one field unless
	 * it is a label.
	 */
	private static ArrayList<FirstFieldObject> getPreviewFieldListForSectionFormField(ModelSchemaProperty
			collection, String key, ArrayList<FirstFieldObject> previewFieldList)
	{
		// Both the order list and the properties map must be present; otherwise the array branch
		// and then the fallback are tried.
		if (collection.getType().equals("object") && Checks.isNotNull(collection.getOrder()) &&
				Checks.isNotNull(collection.getProperties()))
		{
			for (int i = 0; i < collection.getOrder().size(); i++)
			{
				String newKey = collection.getOrder().get(i);

				ModelSchemaProperty newProtocol = ApplicationFile.getInstance().getObjectMapper()
						.convertValue(collection.getProperties().get(newKey), ModelSchemaProperty.class);
				// Builds the full path by joining parent and child with a dot. Example: section
				// "addr" with child "city" gives "addr.city", and a nested section "geo" holding
				// "lat" gives "addr.geo.lat".
				newProtocol.setFieldCompositeKey(key + "." + newKey);

				// Nested sections recurse with their composite key as the new parent key, so paths
				// keep growing one level at a time.
				if (newProtocol.getDescription().equals(FIELD_TYPE_SECTION))
					previewFieldList = getPreviewFieldListForSectionFormField(newProtocol,
							newProtocol.getFieldCompositeKey(), previewFieldList);
				else if (!FIELD_TYPE_LABEL.equalsIgnoreCase(newProtocol.getDescription()))
				{
					// Parent title, description and key are attached only when the very first
					// child in order is kept. If that first child is a label or a section, no
					// child of this section carries the parent data.
					if (i == 0)
						previewFieldList.add(getFirstFieldObject(newProtocol, newProtocol.getFieldCompositeKey(),
								collection.getLocalisedTitle(), collection.getDescription(), key));
					else
						previewFieldList.add(getFirstFieldObject(newProtocol, newProtocol
								.getFieldCompositeKey(), null, null, null));
				}
			}
		}
		else if (collection.getType().equals("array") && Checks.isNotNull(collection.getItems()) &&
				Checks.isNotNull(collection.getItems().getOrder()) &&
				Checks.isNotNull(collection.getItems().getProperties()))
		{
			// Array sections describe one item shape through getItems, whose order and properties
			// are walked in the same way as an object section.
			for (int j = 0; j < collection.getItems().getOrder().size(); j++)
			{
				String newKey = collection.getItems().getOrder().get(j);
				ModelSchemaProperty newProtocol = ApplicationFile.getInstance().getObjectMapper().
						convertValue(collection.getItems().getProperties().get(newKey), ModelSchemaProperty.class);
				// Array children get "#0." between parent and child. Example: array "rows" with
				// child "qty" gives "rows#0.qty".
				newProtocol.setFieldCompositeKey(key + "#0." + newKey);

				if (newProtocol.getDescription().equals(FIELD_TYPE_SECTION))
					previewFieldList = getPreviewFieldListForSectionFormField(newProtocol,
							newProtocol.getFieldCompositeKey(), previewFieldList);
				else if (!FIELD_TYPE_LABEL.equalsIgnoreCase(newProtocol.getDescription()))
				{
					if (j == 0)
						previewFieldList.add(getFirstFieldObject(newProtocol, newProtocol.getFieldCompositeKey(),
								collection.getLocalisedTitle(), collection.getDescription(), key));
					else
						previewFieldList.add(getFirstFieldObject(newProtocol, newProtocol
								.getFieldCompositeKey(), null, null, null));
				}
			}
		}
		else if (!FIELD_TYPE_LABEL.equalsIgnoreCase(collection.getDescription()))
			previewFieldList.add(getFirstFieldObject(collection, key, null, null, null));

		// Returns the caller's list, now holding any appended entries.
		return previewFieldList;

	}

	/**
	 * Filter counterpart of the preview helper, with two differences: a child is kept only if
	 * ifNotContainsTheseTypesOfFormFields accepts its description, and parent data goes to the
	 * first kept child rather than to index zero.
	 */
	private ArrayList<FirstFieldObject> getPreviewFieldListForSectionFormFieldForFilter(ModelSchemaProperty
			collection, String key, ArrayList<FirstFieldObject> previewFieldList)
	{
		if (collection.getType().equals("object") && Checks.isNotNull(collection.getOrder()) &&
				Checks.isNotNull(collection.getProperties()))
		{
			// Set after the first child is appended, so later children in this section get null
			// parent data. Children added inside a nested section do not set it here.
			boolean nameAppend = false;

			for (int i = 0; i < collection.getOrder().size(); i++)
			{
				String newKey = collection.getOrder().get(i);
				ModelSchemaProperty newProtocol = ApplicationFile.getInstance().getObjectMapper().
						convertValue(collection.getProperties().get(newKey), ModelSchemaProperty.class);
				newProtocol.setFieldCompositeKey(key + "." + newKey);

				if (newProtocol.getDescription().equals(FIELD_TYPE_SECTION))
					previewFieldList = getPreviewFieldListForSectionFormFieldForFilter(newProtocol,
							newProtocol.getFieldCompositeKey(), previewFieldList);
				else if (ifNotContainsTheseTypesOfFormFields(newProtocol.getDescription()))
				{
					// Example: children [photo (multimedia), qty (number), note (textfield)] give
					// parent data to qty, since photo is filtered out.
					if (!nameAppend)
					{
						previewFieldList.add(getFirstFieldObject(newProtocol, newProtocol.getFieldCompositeKey(),
								collection.getLocalisedTitle(), collection.getDescription(), key));
						nameAppend = true;
					}
					else
						previewFieldList.add(getFirstFieldObject(newProtocol, newProtocol
								.getFieldCompositeKey(), null, null, null));
				}
			}
		}
		else if (collection.getType().equals("array") && Checks.isNotNull(collection.getItems()) &&
				Checks.isNotNull(collection.getItems().getOrder()) &&
				Checks.isNotNull(collection.getItems().getProperties()))
		{
			// The array branch keeps its own flag, with the same first-kept-child rule as the
			// object branch.
			boolean nameAppend = false;

			for (int j = 0; j < collection.getItems().getOrder().size(); j++)
			{
				String newKey = collection.getItems().getOrder().get(j);
				ModelSchemaProperty newProtocol = ApplicationFile.getInstance().getObjectMapper().
						convertValue(collection.getItems().getProperties().get(newKey), ModelSchemaProperty.class);
				// Array children here are joined with a plain dot. Example: array "rows" with
				// child "qty" gives "rows.qty".
				newProtocol.setFieldCompositeKey(key + "." + newKey);

				if (newProtocol.getDescription().equals(FIELD_TYPE_SECTION))
					previewFieldList = getPreviewFieldListForSectionFormFieldForFilter(newProtocol,
							newProtocol.getFieldCompositeKey(), previewFieldList);
				else if (ifNotContainsTheseTypesOfFormFields(newProtocol.getDescription()))
				{
					if (!nameAppend)
					{
						previewFieldList.add(getFirstFieldObject(newProtocol, newProtocol.getFieldCompositeKey(),
								collection.getLocalisedTitle(), collection.getDescription(), key));
						nameAppend = true;
					}
					else
						previewFieldList.add(getFirstFieldObject(newProtocol, newProtocol
								.getFieldCompositeKey(), null, null, null));
				}
			}
		}
		else if (ifNotContainsTheseTypesOfFormFields(collection.getDescription()))
			previewFieldList.add(getFirstFieldObject(collection, key, null, null, null));

		// Returns the same list instance that was passed in.
		return previewFieldList;

	}

	private boolean ifNotAnArrayFormField(String description)
	{
		return (Checks.isNullOrEmpty(description) || (Checks.isNotEmpty(description) &&
				Checks.stringsDiffer(description, "array")));
	}

	/**
	 * Accepts a description unless it matches, ignoring case, one of thirteen excluded types:
	 * label, date, duration, geofence, location, group_member, multimedia, recurrence, richtext,
	 * colorpicker, pickroles, report or network. A null description matches none of them, so it is
	 * accepted.
	 */
	private boolean ifNotContainsTheseTypesOfFormFields(String description)
	{
		return (!FIELD_TYPE_LABEL.equalsIgnoreCase(description) &&
				!FIELD_TYPE_DATE.equalsIgnoreCase(description) &&
				!FIELD_TYPE_DURATION.equalsIgnoreCase(description) &&
				!FIELD_TYPE_GEO_FENCE.equalsIgnoreCase(description) &&
				!FIELD_TYPE_LOCATION.equalsIgnoreCase(description) &&
				!FIELD_TYPE_GROUP_MEMBER.equalsIgnoreCase(description) &&
				!FIELD_TYPE_MULTIMEDIA.equalsIgnoreCase(description) &&
				!FIELD_TYPE_RECURRENCE.equalsIgnoreCase(description) &&
				!RICH_TEXT_FIELD.equalsIgnoreCase(description) &&
				!FIELD_TYPE_COLOR_PICKER.equalsIgnoreCase(description) &&
				!FIELD_TYPE_PICK_ROLES.equalsIgnoreCase(description) &&
				!FIELD_TYPE_REPORT.equalsIgnoreCase(description) &&
				!FIELD_TYPE_NETWORK.equalsIgnoreCase(description));
	}

	private boolean typeStringListAndArray(ModelSchemaProperty childProperty)
	{
		return (!FIELD_TYPE_STRING_LIST.equalsIgnoreCase(childProperty.getDescription())) ||
				(!childProperty.getType().equals("array"));
	}

	/**
	 * Filter list built from this form's own schema, with the type exclusions applied at the root
	 * and inside sections.
	 */
	public ArrayList<FirstFieldObject> getAllPreviewFieldOptionListForFilter()
	{
		ArrayList<FirstFieldObject> previewFieldList = new ArrayList<>();
		// There is no check for the application singleton or the ObjectMapper here, unlike the
		// static preview walker, so both must exist before this is called.
		ModelSchemaProperty collection = ApplicationFile.getInstance().getObjectMapper().
				convertValue(getSchema(), ModelSchemaProperty.class);

		for (String key : collection.getOrder())
		{
			ModelSchemaProperty childProperty = ApplicationFile.getInstance().getObjectMapper().
					convertValue(collection.getProperties().get(key), ModelSchemaProperty.class);

			// Root fields that pass the filter are added with no parent data; only fields found
			// inside sections can carry it.
			if (childProperty.getDescription().equals(FIELD_TYPE_SECTION))
				previewFieldList = getPreviewFieldListForSectionFormFieldForFilter(childProperty, key, previewFieldList);
			else if (ifNotContainsTheseTypesOfFormFields(childProperty.getDescription()))
				previewFieldList.add(getFirstFieldObject(childProperty, key, null, null, null));
		}

		return previewFieldList;
	}

	/**
	 * Static getters return the column constants shared with the DatabaseField annotations.
	 */
	public static String getColumnNameFormId()
	{
		return COLUMN_NAME_FORM_ID;
	}

	public static String getColumnNameGroupId()
	{
		return COLUMN_NAME_GROUP_ID;
	}

	public static String getColumnNameName()
	{
		return COLUMN_NAME_NAME;
	}

	public static String getColumnNameSchema()
	{
		return COLUMN_NAME_SCHEMA;
	}

	/**
	 * A null value, including one read from an empty column, is reported as false.
	 */
	public Boolean getDisableDelete()
	{
		return (disableDelete == null) ? false : disableDelete;
	}

	/**
	 * Kept out of JSON output so the derived value is not written as an extra property. It passes
	 * the localisation map, the key "name" and the stored name to LocaleUtils, which decides the
	 * result.
	 */
	@JsonIgnore
	public String getLocalisedName()
	{
		return LocaleUtils.getPreferenceValue(getLocalisationMap(), "name", String.class, name);
	}

	@JsonIgnore
	public ArrayList<String> getLocalisedPriorities()
	{
		return LocaleUtils.getPreferenceValue(getLocalisationMap(), "priorities", ArrayList.class, priorities);
	}

	@JsonIgnore
	public ArrayList<String> getLocalisedStatuses()
	{
		return LocaleUtils.getPreferenceValue(getLocalisationMap(), "statuses", ArrayList.class, statuses);
	}

	/**
	 * Fills only the id, group, name and schema; the flags and lists keep their Java defaults
	 * (false or null).
	 */
	public ModelForm(UUID formId, UUID groupId, String name, HashMap schema)
	{
		this.formId = formId;
		this.groupId = groupId;
		this.name = name;
		this.schema = schema;
	}

	public ArrayList<FormSchemaIdentifier> getChildSchemaIdentifiers()
	{
		return childSchemaIdentifiers;
	}

	public UUID getCompanyId()
	{
		return companyId;
	}

	public Long getEndTimestamp()
	{
		return endTimestamp;
	}

	public UUID getFormId()
	{
		return formId;
	}

	public FormSetting getFormSetting()
	{
		return formSetting;
	}

	public UUID getGroupId()
	{
		return groupId;
	}

	/**
	 * May be null when no localisation data was stored; the localised getters pass it on as is.
	 */
	public HashMap<String, HashMap<String, Object>> getLocalisationMap()
	{
		return localisationMap;
	}

	public HashMap<String, Long> getMasterDataSyncedTimeStamps()
	{
		return masterDataSyncedTimeStamps;
	}

	public String getName()
	{
		return name;
	}

	public FormSchemaIdentifier getParentSchemaIdentifier()
	{
		return parentSchemaIdentifier;
	}

	public ArrayList<FirstFieldObject> getPreviewFieldList()
	{
		return previewFieldList;
	}

	public ArrayList<String> getPriorities()
	{
		return priorities;
	}

	public ArrayList<FormSearchQuery> getQueries()
	{
		return queries;
	}

	/**
	 * Raw map exactly as stored; the walkers convert it on every call rather than caching a typed
	 * tree.
	 */
	public HashMap getSchema()
	{
		return schema;
	}

	public ArrayList<String> getSelectedFieldDescriptionForChatConfiguration()
	{
		return selectedFieldDescriptionForChatConfiguration;
	}

	public ArrayList<String> getSelectedFieldKeysForChatConfiguration()
	{
		return selectedFieldKeysForChatConfiguration;
	}

	public ArrayList<String> getSelectedFieldKeysForDashboard()
	{
		return selectedFieldKeysForDashboard;
	}

	public ArrayList<String> getSelectedFieldNamesForChatConfiguration()
	{
		return selectedFieldNamesForChatConfiguration;
	}

	public ArrayList<String> getSelectedFieldNamesForDashBoard()
	{
		return selectedFieldNamesForDashBoard;
	}

	public ArrayList<String> getSelectedStatuses()
	{
		return selectedStatuses;
	}

	public Long getStartTimestamp()
	{
		return startTimestamp;
	}

	public ArrayList<String> getStatuses()
	{
		return statuses;
	}

	public String getWorkflowId()
	{
		return workflowId;
	}

	public boolean isAdminOnly()
	{
		return adminOnly;
	}

	public boolean isArchived()
	{
		return archived;
	}

	public boolean isAssignable()
	{
		return true;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public boolean isLinkableOnly()
	{
		return linkableOnly;
	}

	/**
	 * The flag is named isPublic, so its getter is isPublic() while the setters are setIsPublic
	 * and setPublic.
	 */
	public boolean isPublic()
	{
		return isPublic;
	}

	public boolean isSelectedForPreviewField()
	{
		return selectedForPreviewField;
	}

	public boolean isUpdatable()
	{
		return updatable;
	}

	public void setAdminOnly(boolean adminOnly)
	{
		this.adminOnly = adminOnly;
	}

	public void setArchived(boolean archived)
	{
		this.archived = archived;
	}

	public void setAssignable(boolean assignable)
	{
		this.assignable = assignable;
	}

	public void setChildSchemaIdentifiers(ArrayList<FormSchemaIdentifier> childSchemaIdentifiers)
	{
		this.childSchemaIdentifiers = childSchemaIdentifiers;
	}

	public void setDisableDelete(Boolean disableDelete)
	{
		this.disableDelete = disableDelete;
	}

	public void setEndTimestamp(Long endTimestamp)
	{
		this.endTimestamp = endTimestamp;
	}

	public void setFormId(UUID formId)
	{
		this.formId = formId;
	}

	public void setFormSetting(FormSetting formSetting)
	{
		this.formSetting = formSetting;
	}

	public void setGroupId(UUID groupId)
	{
		this.groupId = groupId;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/**
	 * Same effect as setPublic; both exist so either naming convention can set the flag.
	 */
	public void setIsPublic(boolean aPublic)
	{
		isPublic = aPublic;
	}

	public void setLinkableOnly(boolean linkableOnly)
	{
		this.linkableOnly = linkableOnly;
	}

	public void setMasterDataSyncedTimeStamps(HashMap<String, Long> masterDataSyncedTimeStamps)
	{
		this.masterDataSyncedTimeStamps = masterDataSyncedTimeStamps;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setParentSchemaIdentifier(FormSchemaIdentifier parentSchemaIdentifier)
	{
		this.parentSchemaIdentifier = parentSchemaIdentifier;
	}

	public void setPreviewFieldList(ArrayList<FirstFieldObject> previewFieldList)
	{
		this.previewFieldList = previewFieldList;
	}

	public void setPriorities(ArrayList<String> priorities)
	{
		this.priorities = priorities;
	}

	/**
	 * Writes the same isPublic field as setIsPublic.
	 */
	public void setPublic(boolean aPublic)
	{
		isPublic = aPublic;
	}

	public void setQueries(ArrayList<FormSearchQuery> queries)
	{
		this.queries = queries;
	}

	public void setSchema(HashMap schema)
	{
		this.schema = schema;
	}

	public void setSelectedFieldDescriptionForChatConfiguration(ArrayList<String>
			selectedFieldDescriptionForChatConfiguration)
	{
		this.selectedFieldDescriptionForChatConfiguration = selectedFieldDescriptionForChatConfiguration;
	}

	public void setSelectedFieldKeysForChatConfiguration(ArrayList<String> selectedFieldKeysForChatConfiguration)
	{
		this.selectedFieldKeysForChatConfiguration = selectedFieldKeysForChatConfiguration;
	}

	public void setSelectedFieldKeysForDashboard(ArrayList<String> selectedFieldKeysForDashboard)
	{
		this.selectedFieldKeysForDashboard = selectedFieldKeysForDashboard;
	}

	public void setSelectedFieldNamesForChatConfiguration(ArrayList<String> selectedFieldNamesForChatConfiguration)
	{
		this.selectedFieldNamesForChatConfiguration = selectedFieldNamesForChatConfiguration;
	}

	public void setSelectedFieldNamesForDashBoard(ArrayList<String> selectedFieldNamesForDashBoard)
	{
		this.selectedFieldNamesForDashBoard = selectedFieldNamesForDashBoard;
	}

	public void setSelectedForPreviewField(boolean selectedForPreviewField)
	{
		this.selectedForPreviewField = selectedForPreviewField;
	}

	public void setSelectedStatuses(ArrayList<String> selectedStatuses)
	{
		this.selectedStatuses = selectedStatuses;
	}

	public void setStartTimestamp(Long startTimestamp)
	{
		this.startTimestamp = startTimestamp;
	}

	public void setStatuses(ArrayList<String> statuses)
	{
		this.statuses = statuses;
	}

	public void setUpdatable(boolean updatable)
	{
		this.updatable = updatable;
	}

	public void setWorkflowId(String workflowId)
	{
		this.workflowId = workflowId;
	}

	/**
	 * Any text display of a form shows its localised name rather than the raw stored name.
	 */
	@Override
	public String toString()
	{
		return getLocalisedName();
	}

	/**
	 * Lighter mapping of a subset of the form columns, reusing the same column-name constants so
	 * it lines up with the same stored names. It has no schema, preview or flag fields, so it
	 * cannot build field lists.
	 */
	public static class SubModelForm
	{
		/**
		 * Same primary key column as the outer class.
		 */
		@DatabaseField(columnName = COLUMN_NAME_FORM_ID, id = true)
		private UUID formId;
		@DatabaseField(columnName = COLUMN_NAME_GROUP_ID)
		private UUID groupId;
		@DatabaseField(columnName = COLUMN_NAME_NAME)
		private String name;
		@DatabaseField
		private UUID companyId;
		@DatabaseField(dataType = DataType.SERIALIZABLE)
		private ArrayList<String> statuses;
		@DatabaseField(dataType = DataType.SERIALIZABLE)
		private FormSetting formSetting;
		@DatabaseField(dataType = DataType.SERIALIZABLE)
		private FormSchemaIdentifier parentSchemaIdentifier;
		@DatabaseField(dataType = DataType.SERIALIZABLE)
		private ArrayList<FormSchemaIdentifier> childSchemaIdentifiers;
		@DatabaseField(dataType = DataType.SERIALIZABLE)
		private ArrayList<String> priorities;
		@DatabaseField
		private Boolean disableDelete;
		@DatabaseField(dataType = DataType.SERIALIZABLE)
		private HashMap<String, HashMap<String, Object>> localisationMap;


		/**
		 * Reports null as false, as the outer class does.
		 */
		public Boolean getDisableDelete()
		{
			return (disableDelete == null) ? false : disableDelete;
		}

		/**
		 * Localised getters mirror the outer class and resolve values from this class's own
		 * localisation map.
		 */
		@JsonIgnore
		public String getLocalisedName()
		{
			return LocaleUtils.getPreferenceValue(getLocalisationMap(), "name", String.class, name);
		}

		@JsonIgnore
		public ArrayList<String> getLocalisedPriorities()
		{
			return LocaleUtils.getPreferenceValue(getLocalisationMap(), "priorities", ArrayList.class, priorities);
		}

		@JsonIgnore
		public ArrayList<String> getLocalisedStatuses()
		{
			return LocaleUtils.getPreferenceValue(getLocalisationMap(), "statuses", ArrayList.class, statuses);
		}

		public ArrayList<FormSchemaIdentifier> getChildSchemaIdentifiers()
		{
			return childSchemaIdentifiers;
		}

		public UUID getCompanyId()
		{
			return companyId;
		}

		public UUID getFormId()
		{
			return formId;
		}

		public FormSetting getFormSetting()
		{
			return formSetting;
		}

		public UUID getGroupId()
		{
			return groupId;
		}

		public HashMap<String, HashMap<String, Object>> getLocalisationMap()
		{
			return localisationMap;
		}

		public String getName()
		{
			return name;
		}

		public FormSchemaIdentifier getParentSchemaIdentifier()
		{
			return parentSchemaIdentifier;
		}

		/**
		 * Declared as List although the field is an ArrayList, so callers see only the interface.
		 */
		public List<String> getPriorities()
		{
			return priorities;
		}

		public ArrayList<String> getStatuses()
		{
			return statuses;
		}

		public void setChildSchemaIdentifiers(ArrayList<FormSchemaIdentifier> childSchemaIdentifiers)
		{
			this.childSchemaIdentifiers = childSchemaIdentifiers;
		}

		public void setCompanyId(UUID companyId)
		{
			this.companyId = companyId;
		}

		public void setDisableDelete(Boolean disableDelete)
		{
			this.disableDelete = disableDelete;
		}

		public void setFormId(UUID formId)
		{
			this.formId = formId;
		}

		public void setFormSetting(FormSetting formSetting)
		{
			this.formSetting = formSetting;
		}

		public void setGroupId(UUID groupId)
		{
			this.groupId = groupId;
		}

		public void setLocalisationMap(HashMap<String, HashMap<String, Object>> localisationMap)
		{
			this.localisationMap = localisationMap;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setParentSchemaIdentifier(FormSchemaIdentifier parentSchemaIdentifier)
		{
			this.parentSchemaIdentifier = parentSchemaIdentifier;
		}

		public void setPriorities(ArrayList<String> priorities)
		{
			this.priorities = priorities;
		}

		public void setStatuses(ArrayList<String> statuses)
		{
			this.statuses = statuses;
		}
	}

}

/*
 * Maps one row of master data to a local ORMLite table and to JSON, where Jackson skips unknown
 * properties. Each row is keyed by rowId and linked to its master by masterId. Its cell values
 * live in data, with per-locale variants in localisedData, and getLocalisedValue reads the two
 * together. isSelected has no DatabaseField annotation, so ORMLite neither stores nor loads it and
 * it exists only on the in-memory object.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

import app.locale.LocaleUtils;

/**
 * POJO for master data row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterDataPojo implements Serializable {
	public static final String	MASTER_TYPE_FORM_			= "FORM";
	/**
	 * ROW_ID, MASTER_ID, CREATED_ON and UPDATED_ON spell the field names exactly, and ORMLite uses
	 * field names as column names by default, so renaming a field changes the column they must
	 * match.
	 */
	public static final String	ROW_ID						= "rowId";
	public static final String	MASTER_ID					= "masterId";
	public static final String	CREATED_ON					= "createdOn";
	public static final String	UPDATED_ON					= "updatedOn";
	public static final String	ACTION_TYPE_INSERTED		= "INSERTED";
	public static final String	ACTION_TYPE_DELETED			= "DELETED";

	/**
	 * rowId is the ORMLite id column, so it must be set before a row is stored, and two rows with
	 * the same UUID share one key.
	 */
	@DatabaseField(id = true)
	private UUID												rowId;
	@DatabaseField
	private UUID												masterId;
	@DatabaseField
	private String												hashId;
	@DatabaseField
	private long												updatedOn;
	@DatabaseField
	private long												createdOn;
	@DatabaseField
	private String												createdBy;
	@DatabaseField
	private String												masterType;
	/**
	 * Stored as one Java-serialized blob, so its entries cannot be filtered in SQL and every value
	 * put in must itself be Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public HashMap<String, Object>								data;
	@DatabaseField
	private String												actionType;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private HashMap<String, HashMap<String, Object>>			localisedData;
	/** Used for this model is being selected **/
	private boolean												isSelected;

	public String getActionType() {
		return actionType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public long getCreatedOn() {
		return createdOn;
	}

	public HashMap<String, Object> getData() {
		return data;
	}

	public String getHashId() {
		return hashId;
	}

	public HashMap<String, HashMap<String, Object>> getLocalisedData() {
		return localisedData;
	}

	/**
	 * Resolves the key through LocaleUtils with data.get(key) as the fallback; that argument is
	 * evaluated first, so a null data map throws before any localised lookup happens.
	 */
	public Object getLocalisedValue(final String key) {
		return LocaleUtils.getPreferenceValue(getLocalisedData(), key, Object.class, data.get(key));
	}

	public UUID getMasterId() {
		return masterId;
	}

	public String getMasterType() {
		return masterType;
	}

	public UUID getRowId() {
		return rowId;
	}

	public long getUpdatedOn() {
		return updatedOn;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}

	public void setData(HashMap<String, Object> data) {
		this.data = data;
	}

	public void setHashId(String hashId) {
		this.hashId = hashId;
	}

	public void setMasterId(UUID masterId) {
		this.masterId = masterId;
	}

	public void setMasterType(String masterType) {
		this.masterType = masterType;
	}

	public void setRowId(UUID rowId) {
		this.rowId = rowId;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setUpdatedOn(long updatedOn) {
		this.updatedOn = updatedOn;
	}
}

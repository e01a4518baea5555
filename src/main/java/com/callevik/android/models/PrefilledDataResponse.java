/*
 * Carries one prefilled data record: its own id, a master id, the owning company, a creation time,
 * a source label and a map of values keyed by string. It has only plain getters and setters, and
 * nothing is validated.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class PrefilledDataResponse implements Serializable {

	private static final long serialVersionUID = 2160177799680580726L;
	private UUID companyId;
	/**
	 * This is a primitive, so it reads 0 until it is set.
	 */
	private long createdOn;
	/**
	 * Values are typed as Object, so callers must cast each entry to the type they expect.
	 */
	private HashMap<String,Object> data;
	private UUID dataId,masterId;
	private String dataSource;	

	public PrefilledDataResponse() {
	}

	public UUID getCompanyId() {
		return companyId;	}

	public long 
	getCreatedOn() {
		return createdOn;
	}

	public HashMap<String, Object> getData() {
		return data;
	}
	public UUID 
	getDataId() {
		return dataId;
	}

	public String getDataSource() {
		return dataSource;
	}

	public UUID 
	getMasterId() {
		return masterId;
	}

	public void setCompanyId(UUID companyId) {
		this.companyId = companyId;
	}


	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}


	public void setData(HashMap<String, Object> data) {
		this.data = data;
	}


	public void setDataId(UUID dataId) {
		this.dataId = dataId;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setMasterId(UUID masterId) {
		this.masterId = masterId;
	}


}

/*
 * Describes one report: ids for the report, its company and its creator, a type string, a title
 * with per-locale variants, a ReportConfig, a creation time and a hidden flag. getLocalisedTitle
 * picks the title through LocaleUtils. The remaining members are plain accessors.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

import app.locale.LocaleUtils;

public class Report implements Serializable {

	private static final long serialVersionUID = 7202715898698653179L;
	private UUID companyId,reportId, createdBy;
	private String reportType, title;
	private ReportConfig reportConfig;
	private long createdOn;
	/**
	 * This is a primitive, so it is false unless set. Its getter is isHidden, the boolean form
	 * that Jackson and bean tools recognise.
	 */
	private boolean hidden;
	/**
	 * Neither constructor assigns this map, and the class has no setter for it.
	 */
	private HashMap<String, HashMap<String, Object>> localisationMap;
	
	public Report() {
	}
	
	/**
	 * JsonIgnore makes Jackson skip this method as a property. It passes LocaleUtils the
	 * localisation map, the key "title", String.class and the plain title as the last argument.
	 */
	@JsonIgnore
	public String getLocalisedTitle(){
		return LocaleUtils.getPreferenceValue(getLocalisationMap(), "title", String.class, title);
	}
	
	/**
	 * Assigns every field except localisationMap, which stays null.
	 */
	public Report(UUID companyId, UUID reportId, String reportType,
			String title, ReportConfig reportConfig, long createdOn,
			UUID createdBy, boolean hidden) {
		super();
		this.companyId = companyId;
		this.reportId = reportId;
		this.reportType = reportType;
		this.title = title;
		this.reportConfig = reportConfig;
		this.createdOn = createdOn;
		this.createdBy = createdBy;
		this.hidden = hidden;
	}
	public UUID getCompanyId() {
		return companyId;
	}
	public UUID getCreatedBy() {
		return createdBy;
	}
	public long getCreatedOn() {
		return createdOn;
	}
	public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
		return localisationMap;
	}
	public ReportConfig getReportConfig() {
		return reportConfig;
	}
	public UUID getReportId() {
		return reportId;
	}
	public String getReportType() {
		return reportType;
	}
	public String getTitle() {
		return title;
	}
	public boolean isHidden() {
		return hidden;
	}
	public void setCompanyId(UUID companyId) {
		this.companyId = companyId;
	}
	public void setCreatedBy(UUID createdBy) {
		this.createdBy = createdBy;
	}
	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public void setReportConfig(ReportConfig reportConfig) {
		this.reportConfig = reportConfig;
	}
	public void setReportId(UUID reportId) {
		this.reportId = reportId;
	}
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
	
}

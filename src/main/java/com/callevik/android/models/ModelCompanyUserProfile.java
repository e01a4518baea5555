/*
 * Holds the user's profile within one company, keyed by companyId. It is stored in the
 * CompanyUserProfile table through ORMLite and filled from JSON through Jackson, ignoring unknown
 * keys. Only fields marked @DatabaseField reach the database. ldapPassword, userId, type,
 * createdOn, navigationNodes and customDashboards exist only in memory and through their
 * accessors. Lists and maps marked SERIALIZABLE are stored as Java-serialized bytes.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "CompanyUserProfile")
public class ModelCompanyUserProfile extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = 9020884596137894124L;
	/**
	 * Values the status field is expected to hold; the column itself is a free string.
	 */
	public static final String STATUS_APPROVED = "APPROVED";
	public static final String STATUS_UNAPPROVED = "UNAPPROVED";
	/**
	 * Column names matching the field names, for building ORMLite queries by company or status.
	 */
	public static final String COLUMN_NAME_COMPANY_ID = "companyId";
	public static final String COLUMN_NAME_STATUS = "status";

	/**
	 * Primary key, so the table holds at most one row per company id.
	 */
	@DatabaseField(id=true)
	UUID companyId;
	@DatabaseField
	String status;
	@DatabaseField
	String phone;
	@DatabaseField
	String officialEmail;
	@DatabaseField
	String subdomain;
	@DatabaseField
	String companyName;
	@DatabaseField
	String name;
	@DatabaseField
	String designation;
    @DatabaseField
    String ldapUserName;
	private String ldapPassword;
	private UUID userId;
	private int type;

	/**
	 * Declared as ArrayList rather than List, since SERIALIZABLE storage needs a concrete
	 * Serializable type.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ArrayList<String> companyDefinedRoles;
	private Long createdOn;
	private ArrayList<NavigationNode> navigationNodes;
	/**
	 * Raw map stored by Java serialization: every key and value placed in it must be Serializable
	 * or the save fails.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private HashMap profile;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private HashMap resourcePermission;

	/**
	 * ProcessInfo must stay Serializable for this column to be written and read back.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<ProcessInfo> processes;

	/**
	 * ORMLite names this column after the field, isBiometricAuthAllowed, while the setter drops
	 * the is prefix.
	 */
	@DatabaseField
	private boolean isBiometricAuthAllowed;
	@DatabaseField
	private String role;
	private ArrayList<CustomDashboard>customDashboards;

	public static void saveAll(List<ModelCompanyUserProfile> organizationList) {
	}

	public ArrayList<String> getCompanyDefinedRoles() {
		return companyDefinedRoles;
	}

	public UUID getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public Long getCreatedOn() {
		return createdOn;
	}

	public ArrayList<CustomDashboard> getCustomDashboards() {
		return customDashboards;
	}

	public String getDesignation() {
		return designation;
	}

	public String getLdapPassword() {
		return ldapPassword;
	}

	public String getName() {
		return name;
	}

	public ArrayList<NavigationNode> getNavigationNodes() {
		return navigationNodes;
	}

	public String getOfficialEmail() {
		return officialEmail;
	}

	public String getPhone() {
		return phone;
	}

	public ArrayList<ProcessInfo> getProcesses() {
		return processes;
	}

	public HashMap getProfile() {
		return profile;
	}

	public HashMap getResourcePermission() {
		return resourcePermission;
	}

	public String getRole() {
		return role;
	}

	public String getStatus() {
		return status;
	}

	public String getSubdomain() {
		return subdomain;
	}

	public int getType() {
		return type;
	}

	public UUID getUserId() {
		return userId;
	}

	public boolean isBiometricAuthAllowed() {
		return isBiometricAuthAllowed;
	}

	public void setBiometricAuthAllowed(boolean isBiometricAuthAllowed) {
		this.isBiometricAuthAllowed = isBiometricAuthAllowed;
	}

	public void setCompanyDefinedRoles(ArrayList<String> companyDefinedRoles) {
		this.companyDefinedRoles = companyDefinedRoles;
	}

	public void setCompanyId(UUID companyId) {
		this.companyId = companyId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCreatedOn(Long creationDate) {
		this.createdOn = creationDate;
	}

	public void setCustomDashboards(ArrayList<CustomDashboard> customDashboards) {
		this.customDashboards = customDashboards;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public void setLdapPassword(String ldapPassword) {
		this.ldapPassword = ldapPassword;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNavigationNodes(ArrayList<NavigationNode> navigationNodes) {
		this.navigationNodes = navigationNodes;
	}

	public void setOfficialEmail(String officialEmail) {
		this.officialEmail = officialEmail;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProcesses(ArrayList<ProcessInfo> processes) {
		this.processes = processes;
	}

	public void setProfile(HashMap profile) {
		this.profile = profile;
	}

	public void setResourcePermission(HashMap resourcePermission) {
		this.resourcePermission = resourcePermission;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubdomain(String subdomain) {
		this.subdomain = subdomain;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(UUID userId) {
		this.userId = userId;
	}
}

/*
 * Models one assignee from the server response. userId is the row key, so saving the same user
 * again replaces the earlier row. companyMasterId ties the row to a tab's group for
 * getAssigneesByMasterId.
 */
package com.callevik.android.ui.main.assignee;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.models.BaseModel;

import java.io.Serializable;
import java.util.UUID;

// Assignee cached in the local database; fields marked @DatabaseField are stored.
@DatabaseTable(tableName = "assigneeMasterData")
public class AssigneeList extends BaseModel implements Serializable{


	/**
	 * The DAO filters on this column by the literal name companyMasterId, so renaming the field
	 * breaks that query.
	 */
	@DatabaseField
	UUID companyMasterId;



	@DatabaseField
	String name;

	@DatabaseField(id =  true)
	UUID userId;

	@DatabaseField
	String designation;

	@DatabaseField
	String phone;

	@DatabaseField
	String role;

	public static final String COMPANY_MASTER_ID = "companyMasterId";


	@DatabaseField
	String officialEmail;

	Boolean isSelected;


	public Boolean getSelected() {
		return isSelected;
	}

	public void setSelected(Boolean selected) {
		isSelected = selected;
	}

	public String getOfficialEmail() {
		return officialEmail;
	}

	public void setOfficialEmail(String officialEmail) {
		this.officialEmail = officialEmail;
	}

	public String getDesignation() {
		return designation;
	}

	public UUID getCompanyMasterId() {
		return companyMasterId;
	}

	public void setCompanyMasterId(UUID companyMasterId) {
		this.companyMasterId = companyMasterId;
	}


	public UUID getUserId() {
		return userId;
	}

	public void setUserId(UUID userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}
}

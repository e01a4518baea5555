/*
 * Serializable bundle of a target string and seven optional UUIDs (answer, chat, workflow, report,
 * company, group, form), set and read through plain accessors with no validation.
 */
package com.callevik.android.ui.reports;

import java.io.Serializable;
import java.util.UUID;

public class ResourceReference implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits to the class; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -4989703552389298366L;

	private String target;
	private UUID answerId;
	private UUID chatId;
	private UUID workFlowId;
	private UUID reportId;
	private UUID companyId;
	private UUID groupId;
	private UUID formId;

	/**
	 * Leaves every field null; callers fill in only the ids they need.
	 */
	public ResourceReference() {

	}
	/**
	 * Sets only target, and every id stays null.
	 */
	public ResourceReference(String target) {
		this.target = target;
	}

	public UUID getAnswerId() {
		return answerId;
	}

	public UUID getChatId() {
		return chatId;
	}


	public UUID getCompanyId() {
		return companyId;
	}

	public UUID getFormId() {
		return formId;
	}

	public UUID getGroupId() {
		return groupId;
	}


	public UUID getReportId() {
		return reportId;
	}

	public String getTarget() {
		return target;
	}

	public UUID getWorkFlowId() {
		return workFlowId;
	}

	public void setAnswerId(UUID answerId) {
		this.answerId = answerId;
	}

	public void setChatId(UUID chatId) {
		this.chatId = chatId;
	}


	public void setCompanyId(UUID companyId) {
		this.companyId = companyId;
	}

	public void setFormId(UUID formId) {
		this.formId = formId;
	}


	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}


	public void setReportId(UUID reportId) {
		this.reportId = reportId;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setWorkFlowId(UUID workFlowId) {
		this.workFlowId = workFlowId;
	}

}

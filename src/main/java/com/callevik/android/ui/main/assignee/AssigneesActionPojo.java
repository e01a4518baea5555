/*
 * Serializable payload that pairs an action value with the chosen assignees; ActivityAssignee
 * builds it for bulk assignment and wraps it in BulkActionAssigneeChange.
 */
package com.callevik.android.ui.main.assignee;

import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AssigneePojo;

import java.io.Serializable;
import java.util.List;

public class AssigneesActionPojo implements Serializable{

	/**
	 * Fixed so that serialized copies stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1784650066010928173L;

	private ActionValue actionValue;
	private List<AssigneePojo> assignees;

	public ActionValue getActionValue() {
		return actionValue;
	}

	public void setActionValue(ActionValue actionValue) {
		this.actionValue = actionValue;
	}

	public List<AssigneePojo> getAssignees() {
		return assignees;
	}

	public void setAssignees(List<AssigneePojo> assignees) {
		this.assignees = assignees;
	}

}

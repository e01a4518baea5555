/*
 * Serializable set of four boxed Boolean hide flags, read through is-prefixed getters and written
 * through setters. Each flag stays null until set, and no default is supplied.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class FormBubbleMetaDataVisibilityConfiguration implements Serializable {
	private static final long serialVersionUID = -4356161316715005063L;

	private Boolean hideCreatedOn;
	private Boolean hideFormName;
	private Boolean hideMenuIcon;
	private Boolean hideSubmittedBy;

	/**
	 * Returns the boxed value as it is, so an unset flag yields null, and using that directly in
	 * an if condition throws NullPointerException.
	 */
	public Boolean isHideCreatedOn() {
		return hideCreatedOn;
	}

	public Boolean isHideFormName() {
		return hideFormName;
	}

	public Boolean isHideMenuIcon() {
		return hideMenuIcon;
	}

	public Boolean isHideSubmittedBy() {
		return hideSubmittedBy;
	}

	public void setHideCreatedOn(Boolean hideCreatedOn) {
		this.hideCreatedOn = hideCreatedOn;
	}

	public void setHideFormName(Boolean hideFormName) {
		this.hideFormName = hideFormName;
	}

	public void setHideMenuIcon(Boolean hideMenuIcon) {
		this.hideMenuIcon = hideMenuIcon;
	}

	public void setHideSubmittedBy(Boolean hideSubmittedBy) {
		this.hideSubmittedBy = hideSubmittedBy;
	}
}

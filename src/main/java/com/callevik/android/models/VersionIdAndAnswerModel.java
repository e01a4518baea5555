/*
 * Carries one versioned answer set: a version id and number, a title, an action text, and four
 * maps for the raw answer, its localised form and two synced copies. Java serialization writes all
 * of these fields, so any map entries must themselves be serializable.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.HashMap;

public class VersionIdAndAnswerModel implements Serializable {

	private static final long serialVersionUID = -57475595608190777L;
	private String actionText;
	/**
	 * Raw HashMaps, so no key or value types are enforced and callers must cast entries.
	 */
	private HashMap answer;
	private HashMap localisedAnswer;
	private HashMap syncedAnswer;
	private HashMap syncedLogAnswer;
	private String title;

	private String versionId;

	private int versionNumber;

	/**
	 * Leaves actionText and both synced maps null and versionNumber 0; it keeps the given map
	 * references rather than copies.
	 */
	public VersionIdAndAnswerModel(String versionId, String title,
			HashMap answer, HashMap localisedAnswer) {
		this.versionId = versionId;
		this.title = title;
		this.answer = answer;
		this.localisedAnswer = localisedAnswer;
	}

	public VersionIdAndAnswerModel() {
	}

	public String getActionText() {
		return actionText;
	}

	public HashMap getAnswer() {
		return answer;
	}

	public HashMap getLocalisedAnswer() {
		return localisedAnswer;
	}

	public HashMap getSyncedAnswer() {
		return syncedAnswer;
	}

	public HashMap getSyncedLogAnswer() {
		return syncedLogAnswer;
	}

	public String getTitle() {
		return title;
	}

	public String getVersionId() {
		return versionId;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public void setAnswer(HashMap answer) {
		this.answer = answer;
	}

	public void setLocalisedAnswer(HashMap localisedAnswer) {
		this.localisedAnswer = localisedAnswer;
	}

	public void setSyncedAnswer(HashMap syncedAnswer) {
		this.syncedAnswer = syncedAnswer;
	}

	public void setSyncedLogAnswer(HashMap syncedLogAnswer) {
		this.syncedLogAnswer = syncedLogAnswer;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	/**
	 * Returns only the title, so a model built without one prints as null.
	 */
	@Override
	public String toString() {
		return title;
	}
}

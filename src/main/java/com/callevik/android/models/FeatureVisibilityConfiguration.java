/*
 * Serializable set of six Boolean visibility flags with getters and setters. Only getTimelineView
 * supplies a default: an unset timeline flag reads as TRUE, while the other five getters return
 * null when unset. JSON_NAME is a public string constant that nothing in this class uses.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class FeatureVisibilityConfiguration implements Serializable {
	public static final String JSON_NAME = "groupFeatureVisibilityConfiguration";
	private static final long serialVersionUID = 7206610441441388916L;

	/**
	 * Boxed Booleans, where null means never set, so callers that unbox these getters (other than
	 * getTimelineView) must handle null.
	 */
	private Boolean assignedTask;
	private Boolean mediaDirectory;
	private Boolean poll;
	private Boolean taskCreation;
	private Boolean timelineView;
	private Boolean tracker;

	public Boolean getAssignedTask() {
		return assignedTask;
	}

	public Boolean getMediaDirectory() {
		return mediaDirectory;
	}

	public Boolean getPoll() {
		return poll;
	}

	public Boolean getTaskCreation() {
		return taskCreation;
	}

	public Boolean getTimelineView() {
		// The field itself stays null, so the default is applied on every read. For example, after
		// setTimelineView(null) this returns TRUE, while an explicit FALSE is returned as FALSE.
		return timelineView == null ? Boolean.TRUE : timelineView;
	}

	public Boolean getTracker() {
		return tracker;
	}

	public void setAssignedTask(Boolean assignedTask) {
		this.assignedTask = assignedTask;
	}

	public void setMediaDirectory(Boolean mediaDirectory) {
		this.mediaDirectory = mediaDirectory;
	}

	public void setPoll(Boolean poll) {
		this.poll = poll;
	}

	public void setTaskCreation(Boolean taskCreation) {
		this.taskCreation = taskCreation;
	}

	public void setTimelineView(Boolean timelineView) {
		this.timelineView = timelineView;
	}

	public void setTracker(Boolean tracker) {
		this.tracker = tracker;
	}
}

/*
 * Plain holder describing one tab: a display title, a type string and an object of any class
 * attached to it. The public static strings are the type values a caller can pass as tabType, but
 * nothing here checks that tabType is one of them.
 */
package com.callevik.android.models;

public class TimeLineTab {
	public static String CHAT_TAB = "CHAT_TAB";
	public static String CHAT_ONLY_TAB = "CHAT_ONLY_TAB";
	public static String ASSIGNED_TASK_TAB = "ASSIGNED_TASK_TAB";
	public static String FORM_TAB = "FORM_TAB";
	public static String SCHEDULER_TAB = "SCHEDULER_TAB";
	public static String MEDIA_DIRECTORY_TAB = "MEDIA_DIRECTORY_TAB";
	private String title;
	/**
	 * Held as Object, so whoever reads it must cast it back to whatever class was stored.
	 */
	private Object associatedObject;
	private String tabType;

	public TimeLineTab() {
		super();
	}

	public TimeLineTab(String title, String tabType, Object associatedObject) {
		this.title = title;
		this.associatedObject = associatedObject;
		this.tabType = tabType;
	}

	public Object getAssociatedObject() {
		return associatedObject;
	}

	public String getTabType() {
		return tabType;
	}

	public String getTitle() {
		return title;
	}

	public void setAssociatedObject(Object associatedObject) {
		this.associatedObject = associatedObject;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

/*
 * Describes a report filter: a title, a type, a description, an ordered list of keys and a map
 * from key to FilterInfo. getFilterInfoForFilterKey looks up the FilterInfo for one key. The other
 * members are plain accessors.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportConfigFilter implements Serializable {

	private static final long serialVersionUID = 2287073967155975616L;
	private String description,type,title;
	/**
	 * The key order is kept here separately, because the HashMap in properties does not preserve
	 * any order.
	 */
	private ArrayList<String> order;
	private HashMap<String, FilterInfo> properties;

	/**
	 * Copies the key set into a list and compares each key with equals. It returns the first
	 * match's value, or null when no key matches. The properties map must be set first, or the
	 * keySet call fails.
	 */
	public FilterInfo getFilterInfoForFilterKey(String filterKey){
		ArrayList<String> filterKeys = new ArrayList<String>(getProperties().keySet());
		FilterInfo filterInfo = null;

		for (String key : filterKeys) {
			if(key.equals(filterKey)){
				filterInfo = getProperties().get(key);
				break;
			}
		}
		return filterInfo;
	}

	public String getDescription() {
		return description;
	}
	public ArrayList<String> getOrder() {
		return order;
	}
	public HashMap<String, FilterInfo> getProperties() {
		return properties;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public void setOrder(ArrayList<String> order) {
		this.order = order;
	}

	public void setProperties(HashMap<String, FilterInfo> properties) {
		this.properties = properties;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}


}

/*
 * Serializable pair of a sort key and its direction, both plain strings, with no check on either
 * value.
 */
package com.callevik.android.ui.search;

import java.io.Serializable;

public class Order implements Serializable {
	private static final long serialVersionUID = 1765140821737530349L;
	private String direction;
	
	private String key;
	
	public String getDirection() {
		return this.direction;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public void setDirection(String direction) {
		this.direction = direction;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
}

/*
 * Serializable bean holding one integer API timeout; Jackson ignores unknown JSON properties, and
 * a value missing from the JSON leaves the field at 0.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeoutConfiguration implements Serializable {

	private static final long serialVersionUID = 7235933836451059240L;
	private int apiTimeOutInSeconds;

	public int getApiTimeOutInSeconds() {
		return apiTimeOutInSeconds;
	}

	public void setApiTimeOutInSeconds(int apiTimeOutInSeconds) {
		this.apiTimeOutInSeconds = apiTimeOutInSeconds;
	}

}

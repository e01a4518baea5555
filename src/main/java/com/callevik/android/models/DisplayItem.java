/*
 * Serializable display item made of six strings, plus three public string constants for type
 * values. Each field is stored and returned exactly as given.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Jackson skips JSON properties that have no matching field or setter instead of failing, so extra
 * keys in the input do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DisplayItem implements Serializable {
	private static final long serialVersionUID = 404993024368710157L;

	/**
	 * setType does not compare its argument against these constants; any string, or null, is
	 * stored as it is.
	 */
	public static String TEXT = "TEXT";
	public static String BUTTON = "BUTTON";
	public static String LINK = "LINK";

	private String buttonIcon;
	private String colour;
	private String cta;
	private String title;
	private String type;
	private String value;

	public String getButtonIcon() {
		return buttonIcon;
	}

	public String getColour() {
		return colour;
	}

	public String getCta() {
		return cta;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setButtonIcon(String buttonIcon) {
		this.buttonIcon = buttonIcon;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

	public void setCta(String cta) {
		this.cta = cta;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

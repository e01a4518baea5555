/*
 * Serializable holder of four styling strings: a background color, a condition, a font size and a
 * font color. They are filled either through the four-argument constructor or through setters.
 * None of the strings is parsed or checked here, so each reads back exactly as it was stored.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class ConditionalFormat implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it stops earlier serialized instances
	 * from deserializing.
	 */
	private static final long serialVersionUID = 4824830734015492269L;

	private String bgColor;
	private String condition;
	private String fontSize;
	private String fontColor;

	public ConditionalFormat() {
		super();
	}

	/**
	 * The argument order is bgColor, condition, fontSize, fontColor, which differs from the getter
	 * order, so take care not to swap the two font arguments.
	 */
	public ConditionalFormat(String bgColor, String condition, String fontSize, String fontColor) {
		super();
		this.bgColor = bgColor;
		this.condition = condition;
		this.fontSize = fontSize;
		this.fontColor = fontColor;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getCondition() {
		return condition;
	}

	public String getFontColor() {
		return fontColor;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
}

/*
 * Holds settings for HTML shown ahead of a submission: a link, inline content, a mandatory flag, a
 * flag for showing it on every submission, and action buttons. The localised-content accessor
 * combines the plain content with the per-locale map. Every other member is a plain getter or
 * setter.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashMap;

import app.locale.LocaleUtils;

public class PrecursorHtmlConfiguration implements Serializable{

	private static final long serialVersionUID = 3651333219289239230L;
	private String precursorHtmlLink,precursorHtmlContent;
	private boolean precursorHtmlMandatory, showOnEverySubmission;
	private Action[] buttons;
	/**
	 * The class has no setter for this map. getLocalisedPrecursorHtmlContent reads it under the
	 * key "precursorHtmlContent".
	 */
	private HashMap<String, HashMap<String, Object>> localisationMap;

	/**
	 * JsonIgnore makes Jackson skip this method as a property. It hands LocaleUtils the
	 * localisation map, the key "precursorHtmlContent", String.class and the unlocalised content,
	 * which is passed as the last argument.
	 */
	@JsonIgnore
	public String getLocalisedPrecursorHtmlContent(){
		return LocaleUtils.getPreferenceValue(getLocalisationMap(), "precursorHtmlContent", String.class, precursorHtmlContent);
	}
	public Action[] getButtons() {
		return buttons;
	}
	public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
		return localisationMap;
	}
	public String getPrecursorHtmlContent() {
		return precursorHtmlContent;
	}
	public String getPrecursorHtmlLink() {
		return precursorHtmlLink;
	}
	/**
	 * Uses a get prefix on a boolean, but Jackson still derives the property name
	 * precursorHtmlMandatory from it.
	 */
	public boolean getPrecursorHtmlMandatory() {
		return precursorHtmlMandatory;
	}
	public boolean isShowOnEverySubmission() {
		return showOnEverySubmission;
	}
	public void setButtons(Action[] buttons) {
		this.buttons = buttons;
	}
	public void setPrecursorHtmlContent(String precursorHtmlContent) {
		this.precursorHtmlContent = precursorHtmlContent;
	}
	public void setPrecursorHtmlLink(String precursorHtmlLink) {
		this.precursorHtmlLink = precursorHtmlLink;
	}
	public void setPrecursorHtmlMandatory(boolean precursorHtmlMandatory) {
		this.precursorHtmlMandatory = precursorHtmlMandatory;
	}
	public void setShowOnEverySubmission(boolean showOnEverySubmission) {
		this.showOnEverySubmission = showOnEverySubmission;
	}
	
	
}

/*
 * Serializable grouping of three nested configuration objects: background, spacing and text. The
 * getters return the same references the setters stored, without copying them. No defaults are
 * supplied, so any part left unset reads back as null.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class ContainerConfiguration implements Serializable {
	private static final long serialVersionUID = -4398220160866020488L;

	private BackgroundConfiguration backgroundConfiguration;
	/**
	 * The accessors are getSpacing and setSpacing, so the bean property is spacing even though its
	 * type is MarginConfiguration.
	 */
	private MarginConfiguration spacing;
	private TextConfiguration textConfiguration;

	public BackgroundConfiguration getBackgroundConfiguration() {
		return backgroundConfiguration;
	}

	public MarginConfiguration getSpacing() {
		return spacing;
	}

	public TextConfiguration getTextConfiguration() {
		return textConfiguration;
	}

	public void setBackgroundConfiguration(BackgroundConfiguration backgroundConfiguration) {
		this.backgroundConfiguration = backgroundConfiguration;
	}

	public void setSpacing(MarginConfiguration spacing) {
		this.spacing = spacing;
	}

	public void setTextConfiguration(TextConfiguration textConfiguration) {
		this.textConfiguration = textConfiguration;
	}
}

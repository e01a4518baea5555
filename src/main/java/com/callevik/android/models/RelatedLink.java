/*
 * Pairs a display name and a count with the FormSchemaIdentifier of the form it points at.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class RelatedLink implements Serializable {

	private static final long serialVersionUID = 2601488279436299336L;
	/**
	 * The count is only stored. It changes only through the constructor or setCount.
	 */
	private long count;
	private String name;
	private FormSchemaIdentifier formSchemaIdentifier;
	
	public RelatedLink() {
		super();
	}
	/**
	 * Assigns all three fields. The no-argument constructor leaves name and identifier null and
	 * count 0.
	 */
	public RelatedLink(String name, long count, FormSchemaIdentifier formSchemaIdentifier) {
		super();
		this.name = name;
		this.count = count;
		this.formSchemaIdentifier = formSchemaIdentifier;
	}
	public long getCount() {
		return count;
	}
	public FormSchemaIdentifier getFormSchemaIdentifier() {
		return formSchemaIdentifier;
	}
	public String getName() {
		return name;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public void setFormSchemaIdentifier(FormSchemaIdentifier formSchemaIdentifier) {
		this.formSchemaIdentifier = formSchemaIdentifier;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}

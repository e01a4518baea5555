/*
 * Serializable pair that links one search query to the ResourceReference it targets;
 * FullSearchQueryDto carries a list of these. The fields are public and are also exposed through
 * plain getters and setters.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.reports.ResourceReference;

import java.io.Serializable;

public class SearchQueryDto implements Serializable {
	
	private static final long serialVersionUID = 5276970076342666208L;
	
	public ResourceReference resourceReference;
	public SearchQuery       searchQuery;
	
	public ResourceReference getResourceReference() {
		return resourceReference;
	}
	
	public SearchQuery getSearchQuery() {
		return searchQuery;
	}
	
	public void setResourceReference(ResourceReference resourceReference) {
		this.resourceReference = resourceReference;
	}
	
	public void setSearchQuery(SearchQuery searchQuery) {
		this.searchQuery = searchQuery;
	}
	
}

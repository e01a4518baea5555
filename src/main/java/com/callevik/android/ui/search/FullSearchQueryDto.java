/*
 * Serializable holder that pairs sort orders with a list of search queries. It can be built empty
 * for the setters or with both lists at once, and the lists are stored as given.
 */
package com.callevik.android.ui.search;

import java.io.Serializable;
import java.util.ArrayList;

public class FullSearchQueryDto implements Serializable {
	
	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1611846212839076057L;
	
	public  ArrayList<Order>          order;
	public  ArrayList<SearchQueryDto> searchQueries;
	
	public FullSearchQueryDto() {
	}
	
	public FullSearchQueryDto(ArrayList<Order> order, ArrayList<SearchQueryDto> searchQueries) {
		this.order = order;
		this.searchQueries = searchQueries;
	}
	
	public ArrayList<Order> getOrder() {
		return order;
	}
	
	public void setOrder(ArrayList<Order> order) {
		this.order = order;
	}
	
	public ArrayList<SearchQueryDto> getSearchQueries() {
		return searchQueries;
	}
	
	public void setSearchQueries(ArrayList<SearchQueryDto> searchQueries) {
		this.searchQueries = searchQueries;
	}
	
}

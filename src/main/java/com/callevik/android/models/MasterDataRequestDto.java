/*
 * Serializable carrier for the parameters of one master-data query: the master and template it
 * targets, an updatedOn time, size and from values, a search key and text, a key with its list of
 * values and comparator, the column key wanted in the response, and form context made of a field
 * key, an answer map and a section index. It holds no logic, and each field is read and written
 * through a plain accessor.
 */
package com.callevik.android.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MasterDataRequestDto implements Serializable {

	private static final long	serialVersionUID	= -2791311887360138783L;

	private UUID				companyMasterId;
	private UUID				templateId;
	/**
	 * Boxed like size, from and sectionArrayIndex, so null stands for a value that was never set.
	 */
	private Long				updatedOn;
	private Integer				size;
	private Integer				from;
	private String				searchTextKey;
	private String				searchTextValue;
	private String				key;
	private List<String>		value;
	private Operator			comparatorType;
	private String				columnKeyForSpecifiedColumnResponse;
	private String				formFieldKey;
	/**
	 * Raw Map with no key or value types; the object passed in is held as given.
	 */
	private Map					answer;
	private Integer				sectionArrayIndex;
	/**
	 * The only primitive field, so it reads false when never set rather than null.
	 */
	private boolean				applyOptionFilter;
	private SearchQueryConfiguration searchQueryConfiguration;

	public Map getAnswer() {
		return answer;
	}

	public String getColumnKeyForSpecifiedColumnResponse() {
		return columnKeyForSpecifiedColumnResponse;
	}

	public UUID getCompanyMasterId() {
		return companyMasterId;
	}

	public Operator getComparatorType() {
		return comparatorType;
	}

	public String getFormFieldKey() {
		return formFieldKey;
	}

	public Integer getFrom() {
		return from;
	}

	public String getKey() {
		return key;
	}

	public SearchQueryConfiguration getSearchQueryConfiguration() {
		return searchQueryConfiguration;
	}

	public String getSearchTextKey() {
		return searchTextKey;
	}

	public String getSearchTextValue() {
		return searchTextValue;
	}

	public Integer getSectionArrayIndex() {
		return sectionArrayIndex;
	}

	public Integer getSize() {
		return size;
	}

	public UUID getTemplateId() {
		return templateId;
	}

	public Long getUpdatedOn() {
		return updatedOn;
	}

	/**
	 * Returns and accepts the raw List type, so the compiler no longer keeps the elements as
	 * String; a caller reading them as String gets a ClassCastException if another type was
	 * stored.
	 */
	public List getValue() {
		return value;
	}

	public boolean isApplyOptionFilter() {
		return applyOptionFilter;
	}

	public void setAnswer(Map answer) {
		this.answer = answer;
	}

	public void setApplyOptionFilter(boolean applyOptionFilter) {
		this.applyOptionFilter = applyOptionFilter;
	}

	public void setColumnKeyForSpecifiedColumnResponse(String columnKeyForSpecifiedColumnResponse) {
		this.columnKeyForSpecifiedColumnResponse = columnKeyForSpecifiedColumnResponse;
	}

	public void setCompanyMasterId(UUID companyMasterId) {
		this.companyMasterId = companyMasterId;
	}

	public void setComparatorType(Operator comparatorType) {
		this.comparatorType = comparatorType;
	}

	public void setFormFieldKey(String formFieldKey) {
		this.formFieldKey = formFieldKey;
	}

	public void setFrom(Integer from) {
		this.from = from;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSearchQueryConfiguration(SearchQueryConfiguration searchQueryConfiguration) {
		this.searchQueryConfiguration = searchQueryConfiguration;
	}

	public void setSearchTextKey(String searchTextKey) {
		this.searchTextKey = searchTextKey;
	}

	public void setSearchTextValue(String searchTextValue) {
		this.searchTextValue = searchTextValue;
	}

	public void setSectionArrayIndex(Integer sectionArrayIndex) {
		this.sectionArrayIndex = sectionArrayIndex;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public void setTemplateId(UUID templateId) {
		this.templateId = templateId;
	}

	public void setUpdatedOn(Long updatedOn) {
		this.updatedOn = updatedOn;
	}

	public void setValue(List value) {
		this.value = value;
	}
}

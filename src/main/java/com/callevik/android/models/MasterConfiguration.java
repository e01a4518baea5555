/*
 * Serializable holder of two settings for fetching master data: a page size and whether the UI
 * should block until a full sync ends.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class MasterConfiguration implements Serializable {

	private static final long serialVersionUID = 5438109667989461425L;

	/**
	 * Boxed, so null means not set; unboxing it into an int throws NullPointerException.
	 */
	private Integer		pageSizeForFetchingMasters;
	private Boolean		shouldBlockUiTillCompleteMasterSync;

	public Integer getPageSizeForFetchingMasters() {
		return pageSizeForFetchingMasters;
	}

	public Boolean getShouldBlockUiTillCompleteMasterSync() {
		return shouldBlockUiTillCompleteMasterSync;
	}

	public void setPageSizeForFetchingMasters(Integer pageSizeForFetchingMasters) {
		this.pageSizeForFetchingMasters = pageSizeForFetchingMasters;
	}

	public void setShouldBlockUiTillCompleteMasterSync(Boolean shouldBlockUiTillCompleteMasterSync) {
		this.shouldBlockUiTillCompleteMasterSync = shouldBlockUiTillCompleteMasterSync;
	}
}

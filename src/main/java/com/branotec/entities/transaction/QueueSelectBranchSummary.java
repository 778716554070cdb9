/*
 * Extends QueueInfoSummary with default branch and account ids and a flag for an experimental
 * service. No value is checked or derived.
 */
package com.branotec.entities.transaction;

public class QueueSelectBranchSummary extends QueueInfoSummary{
	
	private String defaultBranchId;
	private String defaultAccountId;
	/**
	 * A Boolean wrapper, null until set, so callers must handle null before unboxing it.
	 */
	private Boolean isExperimentalService;
	
	public String getDefaultAccountId() {
		return defaultAccountId;
	}

	public void setDefaultAccountId(String defaultAccountId) {
		this.defaultAccountId = defaultAccountId;
	}

	public String getDefaultBranchId() {
		return defaultBranchId;
	}

	public void setDefaultBranchId(String defaultBranchId) {
		this.defaultBranchId = defaultBranchId;
	}

	public Boolean getIsExperimentalService() {
		return isExperimentalService;
	}

	public void setIsExperimentalService(Boolean isExperimentalService) {
		this.isExperimentalService = isExperimentalService;
	}

}

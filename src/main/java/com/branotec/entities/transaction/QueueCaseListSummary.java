/*
 * A ServiceResponse carrying a list of QueueCaseItem, a queue-exists flag and a success value. The
 * three are set independently, and nothing derives the flag from the list.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class QueueCaseListSummary extends ServiceResponse{	
	private List<QueueCaseItem> caseList;
	/**
	 * A Boolean wrapper that stays null until set, so unboxing it before a response has filled it
	 * throws NullPointerException.
	 */
	private Boolean isQueueExist;
	/**
	 * Kept as a String, not a boolean, so callers compare text; its expected values are not fixed
	 * here.
	 */
	private String isSuccess;
	
	public String getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}
	public void setCaseList(List<QueueCaseItem> caseList) {
		this.caseList = caseList;
	}
	public List<QueueCaseItem> getCaseList() {
		return caseList;
	}
	public Boolean getIsQueueExist() {
		return isQueueExist;
	}
	public void setIsQueueExist(Boolean isQueueExist) {
		this.isQueueExist = isQueueExist;
	}

}

/*
 * A TransactionSummary carrying a success value and a list of QueueServiceItem. The list is stored
 * and returned as the same instance, so edits by callers show through this object.
 */
package com.branotec.entities.transaction;

import java.util.List;

public class QueueServiceSummary extends TransactionSummary{
	
	private String isSuccess;
	private List<QueueServiceItem> serviceList;
	
	public String getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}
	public void setServiceList(List<QueueServiceItem> serviceList) {
		this.serviceList = serviceList;
	}
	public List<QueueServiceItem> getServiceList() {
		return serviceList;
	}
}

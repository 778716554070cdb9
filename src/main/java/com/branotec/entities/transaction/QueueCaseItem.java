package com.branotec.entities.transaction;

/**
 * One appointment of a queue case list.
 */
public class QueueCaseItem {

	private String branchNumber;
	private String branchName;
	private String serviceName;
	private String bankServiceTypeDesc;
	private String qNumber;
	private String queueNumber;
	private String currentQueueNumber;
	private String serviceCurrentQnumber;
	private boolean isQueueRelevant;
	private boolean relevant;

	public String getBranchNumber() {
		return branchNumber;
	}

	public void setBranchNumber(String branchNumber) {
		this.branchNumber = branchNumber;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getBankServiceTypeDesc() {
		return bankServiceTypeDesc;
	}

	public void setBankServiceTypeDesc(String bankServiceTypeDesc) {
		this.bankServiceTypeDesc = bankServiceTypeDesc;
	}

	public String getqNumber() {
		return qNumber;
	}

	public void setqNumber(String qNumber) {
		this.qNumber = qNumber;
	}

	public String getQueueNumber() {
		return queueNumber;
	}

	public void setQueueNumber(String queueNumber) {
		this.queueNumber = queueNumber;
	}

	public String getCurrentQueueNumber() {
		return currentQueueNumber;
	}

	public void setCurrentQueueNumber(String currentQueueNumber) {
		this.currentQueueNumber = currentQueueNumber;
	}

	public String getServiceCurrentQnumber() {
		return serviceCurrentQnumber;
	}

	public void setServiceCurrentQnumber(String serviceCurrentQnumber) {
		this.serviceCurrentQnumber = serviceCurrentQnumber;
	}

	public boolean getIsQueueRelevant() {
		return isQueueRelevant;
	}

	public void setIsQueueRelevant(boolean isQueueRelevant) {
		this.isQueueRelevant = isQueueRelevant;
	}

	public boolean isRelevant() {
		return relevant;
	}

	public void setRelevant(boolean relevant) {
		this.relevant = relevant;
	}
}

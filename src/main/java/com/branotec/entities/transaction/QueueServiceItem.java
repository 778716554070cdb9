package com.branotec.entities.transaction;

/**
 * One service of a branch queue.
 */
public class QueueServiceItem {

	private String serviceName;
	private String bankServiceTypeDesc;
	private String serviceId;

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

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
}

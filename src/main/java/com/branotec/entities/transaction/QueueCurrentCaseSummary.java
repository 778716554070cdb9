/*
 * Extends QueueInfoSummary with the state of one queue case: a success value, a code, a number,
 * the number the service is currently at, and a service name. All are Strings stored as given,
 * with no parsing or ordering between the two numbers.
 */
package com.branotec.entities.transaction;

public class QueueCurrentCaseSummary extends QueueInfoSummary{
	
	private String isSuccess;
	/**
	 * The lowercase q followed by a capital gives accessors named getqCode and setqCode, which
	 * bean tools and callers rely on.
	 */
	private String qCode;
	private String qNumber;
	/**
	 * Stored separately from qNumber; comparing the two means parsing them, since both are text.
	 */
	private String serviceCurrentQnumber;
	private String serviceName;
	
	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getqCode() {
		return qCode;
	}

	public void setqCode(String qCode) {
		this.qCode = qCode;
	}

	public String getqNumber() {
		return qNumber;
	}

	public void setqNumber(String qNumber) {
		this.qNumber = qNumber;
	}

	public String getServiceCurrentQnumber() {
		return serviceCurrentQnumber;
	}

	public void setServiceCurrentQnumber(String serviceCurrentQnumber) {
		this.serviceCurrentQnumber = serviceCurrentQnumber;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}

/*
 * Response bean extending ServiceResponse and implementing ConnectorDataType. It carries a call
 * id, status, wait time and user messages as plain strings, with a placeholder that is never
 * stored.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.core.ServiceResponse;

public class CallMeSummary extends ServiceResponse implements ConnectorDataType{

	/**
	 * Serialization version for this class's own fields; changing it breaks reading older
	 * serialized instances.
	 */
	private static final long serialVersionUID = -2161516842132823316L;

	private String callId;
	private String callStatus;
	private String wait2CallTime;
	private String userMessages;
	
	

	
	public String getUserMessages() {
		return userMessages;
	}

	public void setUserMessages(String userMessages) {
		this.userMessages = userMessages;
	}

	/**
	 * Always returns null; the setter below ignores its argument.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
	}

	public String getCallId() {
		return callId;
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	public String getCallStatus() {
		return callStatus;
	}

	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public String getWait2CallTime() {
		return wait2CallTime;
	}

	public void setWait2CallTime(String wait2CallTime) {
		this.wait2CallTime = wait2CallTime;
	}

	/**
	 * Static, so callers can read the version constant without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	
	
	
}

/*
 * Holds a TextNameValuePair list, sessionId, two status strings and recordingCounter over
 * ServiceResponse. All of them start null and are set and read without checks.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class VoiceIdTrained extends ServiceResponse {
	
	private List<TextNameValuePair> textsList;
	private String applicationReturnCode;
	/**
	 * sessionId is only stored; nothing here ties it to the other fields or checks its format.
	 */
	private String sessionId;
	private String statusCode;
	private String recordingCounter;
	public String getApplicationReturnCode() {
		return applicationReturnCode;
	}
	public void setApplicationReturnCode(String applicationReturnCode) {
		this.applicationReturnCode = applicationReturnCode;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getRecordingCounter() {
		return recordingCounter;
	}
	public void setRecordingCounter(String recordingCounter) {
		this.recordingCounter = recordingCounter;
	}
	public List<TextNameValuePair> getTextsList() {
		return textsList;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later edits through either reference
	 * are visible to both.
	 */
	public void setTextsList(List<TextNameValuePair> textsList) {
		this.textsList = textsList;
	}
	
	

	
	
	
	
	
}

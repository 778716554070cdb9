package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

/**
 * Response for the voice ID pre-login registration step. It carries both status codes and the texts and screen
 * to show next.
 */
public class VoiceIdPreLoginRegistration extends ServiceResponse {

	private String statusCode;
	private String applicationReturnCode;
	private String returnDescription;
    /**
     * Both counters are kept as Strings. Callers must parse them before comparing or incrementing.
     */
    private String recordingCounter;
    private String errorCounter;
    private String nextScreen;
    private String message;
    private String key1;
    private String key2;
    /**
     * Held by reference. The getter returns null when no list was set.
     */
    private List<TextNameValuePair> textsList;
    
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getApplicationReturnCode() {
		return applicationReturnCode;
	}
	public void setApplicationReturnCode(String applicationReturnCode) {
		this.applicationReturnCode = applicationReturnCode;
	}
	public String getReturnDescription() {
		return returnDescription;
	}
	public void setReturnDescription(String returnDescription) {
		this.returnDescription = returnDescription;
	}
	public String getRecordingCounter() {
		return recordingCounter;
	}
	public void setRecordingCounter(String recordingCounter) {
		this.recordingCounter = recordingCounter;
	}
	public String getErrorCounter() {
		return errorCounter;
	}
	public void setErrorCounter(String errorCounter) {
		this.errorCounter = errorCounter;
	}
	public String getNextScreen() {
		return nextScreen;
	}
	public void setNextScreen(String nextScreen) {
		this.nextScreen = nextScreen;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<TextNameValuePair> getTextsList() {
		return textsList;
	}
	public void setTextsList(List<TextNameValuePair> textsList) {
		this.textsList = textsList;
	}
	public String getKey1() {
		return key1;
	}
	public void setKey1(String key1) {
		this.key1 = key1;
	}
	public String getKey2() {
		return key2;
	}
	public void setKey2(String key2) {
		this.key2 = key2;
	}
	
	
    
    
}

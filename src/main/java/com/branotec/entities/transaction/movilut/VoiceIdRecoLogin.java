/*
 * Carries three status strings, two counters, nextScreen and message over ServiceResponse. No
 * constructor is declared, so instances start with every field null.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class VoiceIdRecoLogin  extends ServiceResponse {

	
	private String statusCode;
	private String applicationReturnCode;
	private String returnDescription;
    /**
     * The counters are strings, so comparing them as text misorders them: "10".compareTo("9") is
     * negative. Numeric checks must parse the values first.
     */
    private String wrongSentenceCounter;
    private String validationErrorCounter;
    /**
     * nextScreen is kept as raw text, and no set of allowed values is enforced here.
     */
    private String nextScreen;
    private String message;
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
	public String getWrongSentenceCounter() {
		return wrongSentenceCounter;
	}
	public void setWrongSentenceCounter(String wrongSentenceCounter) {
		this.wrongSentenceCounter = wrongSentenceCounter;
	}
	public String getValidationErrorCounter() {
		return validationErrorCounter;
	}
	public void setValidationErrorCounter(String validationErrorCounter) {
		this.validationErrorCounter = validationErrorCounter;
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
    
    
}

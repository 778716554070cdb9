/*
 * Holds one response about a service queue as Gson maps it from JSON, pairing queueNumber with
 * currentQueueNumber beside qCode, extraData, a success switch and error fields. Each field reads
 * from the key in its @SerializedName. Accessors only read or replace fields, and Gson's
 * reflective binding writes the fields directly without calling the setters.
 */
package com.valvinia.mobile.bl.entities.appointments;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetServiceCurrentData extends BnhpWizardRestResponseEntity {

	/**
	 * Reads as 0 when the key is missing, since int fields keep their default; the same holds for
	 * queueNumber and errorCode, so a 0 cannot be told apart from an absent value.
	 */
	@Expose
	@SerializedName("currentQueueNumber")
	private int currentQueueNumber;

	@Expose
	@SerializedName("errorMessage")
	private String errorMessage;

	@Expose
	@SerializedName("errorCode")
	private int errorCode;

	@Expose
	@SerializedName("queueNumber")
	private int queueNumber;

	@Expose
	@SerializedName("serviceSuccessSwitch")
	private boolean serviceSuccessSwitch;

	@Expose
	@SerializedName("extraData")
	private String extraData;

	@Expose
	@SerializedName("errorMessageText")
	private String errorMessageText;
	
	/**
	 * Matched to the key spelled exactly qCode, case-sensitively; Gson maps by this annotation,
	 * not by the getQCode and setQCode names.
	 */
	@Expose
	@SerializedName("qCode")
	private String qCode;

	public void setExtraData(String extraData){
		this.extraData = extraData;
	}

	public String getExtraData(){
		return extraData;
	}
	
	public void setQCode(String qCode){
		this.qCode = qCode;
	}

	public String getQCode(){
		return qCode;
	}

	public void setServiceSuccessSwitch(boolean serviceSuccessSwitch){
		this.serviceSuccessSwitch = serviceSuccessSwitch;
	}

	public boolean isServiceSuccessSwitch(){
		return serviceSuccessSwitch;
	}

	public void setErrorMessage(String errorMessage){
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage(){
		return errorMessage;
	}

	public void setErrorCode(int errorCode){
		this.errorCode = errorCode;
	}

	public int getErrorCode(){
		return errorCode;
	}

	public void setQueueNumber(int queueNumber){
		this.queueNumber = queueNumber;
	}

	public int getQueueNumber(){
		return queueNumber;
	}

	public void setErrorMessageText(String errorMessageText){
		this.errorMessageText = errorMessageText;
	}

	public String getErrorMessageText(){
		return errorMessageText;
	}

	public void setCurrentQueueNumber(int currentQueueNumber){
		this.currentQueueNumber = currentQueueNumber;
	}

	public int getCurrentQueueNumber(){
		return currentQueueNumber;
	}
}

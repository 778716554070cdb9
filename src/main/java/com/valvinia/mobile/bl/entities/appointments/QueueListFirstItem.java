/*
 * Holds a smaller queue record as Gson maps it from JSON: queue serial and queue numbers, the
 * current queue number, a service name and reference, qCode, extraData and its own error fields.
 * Each field reads from the key in its @SerializedName, and accessors only read or replace fields.
 */
package com.valvinia.mobile.bl.entities.appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueueListFirstItem {

	@Expose
	@SerializedName("queueSerialNumber")
	private int queueSerialNumber;

	@Expose
	@SerializedName("extraData")
	private String extraData;

	@Expose
	@SerializedName("qCode")
	private String qCode;

	/**
	 * Typed as Object, so by default Gson picks the Java type from the JSON value: a string
	 * becomes String, a number Double, an object a map and an array a list. Callers must check the
	 * type before use.
	 */
	@Expose
	@SerializedName("errorMessage")
	private Object errorMessage;

	/**
	 * A missing key reads as 0, the same as an explicit 0.
	 */
	@Expose
	@SerializedName("errorCode")
	private int errorCode;

	@Expose
	@SerializedName("serviceExtRef")
	private String serviceExtRef;

	@Expose
	@SerializedName("queueNumber")
	private int queueNumber;

	@Expose
	@SerializedName("errorMessageText")
	private String errorMessageText;

	/**
	 * Separate from queueNumber; both are plain ints read from their own keys.
	 */
	@Expose
	@SerializedName("currentQueueNumber")
	private int currentQueueNumber;

	/**
	 * Bound to the key spelled sServiceName; the accessors are getSServiceName and
	 * setSServiceName.
	 */
	@Expose
	@SerializedName("sServiceName")
	private String sServiceName;

	public void setQueueSerialNumber(int queueSerialNumber){
		this.queueSerialNumber = queueSerialNumber;
	}

	public int getQueueSerialNumber(){
		return queueSerialNumber;
	}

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

	public void setErrorMessage(Object errorMessage){
		this.errorMessage = errorMessage;
	}

	public Object getErrorMessage(){
		return errorMessage;
	}

	public void setErrorCode(int errorCode){
		this.errorCode = errorCode;
	}

	public int getErrorCode(){
		return errorCode;
	}

	public void setServiceExtRef(String serviceExtRef){
		this.serviceExtRef = serviceExtRef;
	}

	public String getServiceExtRef(){
		return serviceExtRef;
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

	public void setSServiceName(String sServiceName){
		this.sServiceName = sServiceName;
	}

	public String getSServiceName(){
		return sServiceName;
	}
}

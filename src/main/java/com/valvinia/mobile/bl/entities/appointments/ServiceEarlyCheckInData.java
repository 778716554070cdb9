/*
 * Models a check-in reply decoded by Gson: it extends BnhpWizardRestResponseEntity and adds a list
 * of QueueListItem entries, one QueueListFirstItem, a success flag and an error code with two
 * texts, each bound to its JSON key. The accessors only read or assign fields.
 */
package com.valvinia.mobile.bl.entities.appointments;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceEarlyCheckInData extends BnhpWizardRestResponseEntity {

	/**
	 * Stays null when the JSON has no queueList key, so guard before iterating; an empty JSON
	 * array gives an empty list instead.
	 */
	@Expose
	@SerializedName("queueList")
	private List<QueueListItem> queueList;

	/**
	 * A primitive boolean, so a missing key reads as false, the same as an explicit false.
	 */
	@Expose
	@SerializedName("serviceSuccessSwitch")
	private boolean serviceSuccessSwitch;

	/**
	 * Declared String here, unlike the Object-typed errorMessage in QueueListItem, so a JSON
	 * object or array under this key makes Gson fail the whole parse.
	 */
	@Expose
	@SerializedName("errorMessage")
	private String errorMessage;

	@Expose
	@SerializedName("errorCode")
	private int errorCode;

	@Expose
	@SerializedName("queueListFirstItem")
	private QueueListFirstItem queueListFirstItem;

	@Expose
	@SerializedName("errorMessageText")
	private String errorMessageText;

	public void setQueueList(List<QueueListItem> queueList){
		this.queueList = queueList;
	}

	public List<QueueListItem> getQueueList(){
		return queueList;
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

	public void setQueueListFirstItem(QueueListFirstItem queueListFirstItem){
		this.queueListFirstItem = queueListFirstItem;
	}

	public QueueListFirstItem getQueueListFirstItem(){
		return queueListFirstItem;
	}

	public void setErrorMessageText(String errorMessageText){
		this.errorMessageText = errorMessageText;
	}

	public String getErrorMessageText(){
		return errorMessageText;
	}
}

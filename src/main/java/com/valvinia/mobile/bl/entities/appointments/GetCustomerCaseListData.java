/*
 * Holds one customer queue-list response as Gson maps it from JSON, with each field bound to the
 * key named in its @SerializedName and @Expose keeping it included when Gson is set to skip
 * unannotated fields. The list of QueueListDataItem entries and the single QueueListDataFirstItem
 * are filled from two separate keys, so nothing here keeps the first item equal to the list's
 * first element. Accessors only read or replace fields.
 */
package com.valvinia.mobile.bl.entities.appointments;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCustomerCaseListData extends BnhpWizardRestResponseEntity {
	
	@Expose
	@SerializedName("queueListData")
	private List<QueueListDataItem> queueListData;

	@Expose
	@SerializedName("extraData")
	private String extraData;

	@Expose
	@SerializedName("serviceSuccessSwitch")
	private boolean serviceSuccessSwitch;

	@Expose
	@SerializedName("errorMessage")
	private String errorMessage;

	@Expose
	@SerializedName("errorCode")
	private int errorCode;

	@Expose
	@SerializedName("errorMessageText")
	private String errorMessageText;
	
	@Expose
	@SerializedName("queueListDataFirstItem")
	private QueueListDataFirstItem queueListDataFirstItem;

	/**
	 * Stores the caller's list reference as is, so later changes through that list show up here
	 * too.
	 */
	public void setQueueListData(List<QueueListDataItem> queueListData){
		this.queueListData = queueListData;
	}

	public List<QueueListDataItem> getQueueListData(){
		return queueListData;
	}

	public void setExtraData(String extraData){
		this.extraData = extraData;
	}

	public String getExtraData(){
		return extraData;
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

	public void setErrorMessageText(String errorMessageText){
		this.errorMessageText = errorMessageText;
	}

	public String getErrorMessageText(){
		return errorMessageText;
	}

	public void setQueueListDataFirstItem(QueueListDataFirstItem queueListDataFirstItem){
		this.queueListDataFirstItem = queueListDataFirstItem;
	}

	public QueueListDataFirstItem getQueueListDataFirstItem(){
		return queueListDataFirstItem;
	}
}

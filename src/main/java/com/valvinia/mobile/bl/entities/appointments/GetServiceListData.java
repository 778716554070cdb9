/*
 * Holds one response listing services as Gson maps it from JSON: a list of ServiceListItem
 * entries, a separate ServiceListFirstItem, a text under isNotDigitalMessage and the usual success
 * and error fields. Each field reads from the key in its @SerializedName, and a missing key leaves
 * objects null, ints at 0 and the boolean false. Accessors only read or replace fields.
 */
package com.valvinia.mobile.bl.entities.appointments;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetServiceListData extends BnhpWizardRestResponseEntity {

	@Expose
	@SerializedName("extraData")
	private String extraData;

	/**
	 * Typed as String despite the is prefix, so Gson keeps the value as text; a JSON boolean sent
	 * under this key would be read in as the text true or false.
	 */
	@Expose
	@SerializedName("isNotDigitalMessage")
	private String isNotDigitalMessage;

	@Expose
	@SerializedName("serviceList")
	private List<ServiceListItem> serviceList;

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
	
	/**
	 * Filled from its own key, independently of serviceList, so it can be null while the list has
	 * entries, or the reverse.
	 */
	@Expose
	@SerializedName("serviceListFirstItem")
	private ServiceListFirstItem serviceListFirstItem;
	
	public void setExtraData(String extraData){
		this.extraData = extraData;
	}

	public String getExtraData(){
		return extraData;
	}

	public void setIsNotDigitalMessage(String isNotDigitalMessage){
		this.isNotDigitalMessage = isNotDigitalMessage;
	}

	public String getIsNotDigitalMessage(){
		return isNotDigitalMessage;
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

	/**
	 * Keeps the caller's list reference itself rather than a copy.
	 */
	public void setServiceList(List<ServiceListItem> serviceList){
		this.serviceList = serviceList;
	}

	public List<ServiceListItem> getServiceList(){
		return serviceList;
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

	public void setServiceListFirstItem(ServiceListFirstItem serviceListFirstItem){
		this.serviceListFirstItem = serviceListFirstItem;
	}

	public ServiceListFirstItem getServiceListFirstItem(){
		return serviceListFirstItem;
	}
}

/*
 * Gson-mapped record of one customer step in the support wizard: activity and initiator codes, a
 * support action id and code, a message code and free customer text. Unlike ActivitiesIndication
 * and SupportEvents, it does not extend BnhpRestBaseResponseEntity.
 */
package com.valvinia.mobile.bl.entities.wizardAssistance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportLog {
	/**
	 * Every field is an Integer or String, so a field left unset stays null, and Gson by default
	 * leaves nulls out of its output instead of writing 0.
	 */
	@Expose
	@SerializedName("activityCode")
	private Integer activityCode;
	
	@Expose
	@SerializedName("activityInitiatorCode")
	private Integer activityInitiatorCode;
	
	/**
	 * Gson matches keys case-sensitively, so the key supportActionID here is a different key from
	 * supportActionId in SupportActivityEntity.
	 */
	@Expose
	@SerializedName("supportActionID")
	private Integer supportActionID;
	
	@Expose
	@SerializedName("messageCode")
	private Integer messageCode;
	
	@Expose
	@SerializedName("supportActionCode")
	private Integer supportActionCode;
	
	/**
	 * The text is kept exactly as given; no length or content check is done here.
	 */
	@Expose
	@SerializedName("customerText")
	private String customerText;
	public Integer getActivityCode() {
		return activityCode;
	}
	
	public void setActivityCode(Integer activityCode) {
		this.activityCode = activityCode;
	}
	
	public Integer getActivityInitiatorCode() {
		return activityInitiatorCode;
	}
	
	public void setActivityInitiatorCode(Integer activityInitiatorCode) {
		this.activityInitiatorCode = activityInitiatorCode;
	}
	
	public Integer getSupportActionID() {
		return supportActionID;
	}
	
	public void setSupportActionID(Integer supportActionID) {
		this.supportActionID = supportActionID;
	}
	
	public Integer getMessageCode() {
		return messageCode;
	}
	
	public void setMessageCode(Integer messageCode) {
		this.messageCode = messageCode;
	}
	
	public Integer getSupportActionCode() {
		return supportActionCode;
	}
	
	public void setSupportActionCode(Integer supportActionCode) {
		this.supportActionCode = supportActionCode;
	}
	
	public String getCustomerText() {
		return customerText;
	}
	
	public void setCustomerText(String customerText) {
		this.customerText = customerText;
	}
}

/*
 * Carries one message from a reply as severity, numeric code and description text, each copied by
 * Gson from the key named on its field.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessagesItem{

	@SerializedName("severity")
	@Expose
	private String severity;

	/**
	 * Primitive int, so a missing code reads as 0 rather than null, unlike the two String fields.
	 */
	@SerializedName("messageCode")
	@Expose
	private int messageCode;

	@SerializedName("messageDescription")
	@Expose
	private String messageDescription;

	public void setSeverity(String severity){
		this.severity = severity;
	}

	public String getSeverity(){
		return severity;
	}

	public void setMessageCode(int messageCode){
		this.messageCode = messageCode;
	}

	public int getMessageCode(){
		return messageCode;
	}

	public void setMessageDescription(String messageDescription){
		this.messageDescription = messageDescription;
	}

	public String getMessageDescription(){
		return messageDescription;
	}
}

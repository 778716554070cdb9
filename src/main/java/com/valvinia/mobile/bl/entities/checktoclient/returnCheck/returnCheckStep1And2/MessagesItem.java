/*
 * Holds one message entry that Gson reads from or writes to JSON. Each of the six fields carries
 * @Expose and a @SerializedName equal to its own name, so the JSON keys match the field names
 * exactly. Plain setters and getters give access with no checks or conversion.
 */
package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessagesItem{

	/**
	 * Int fields default to 0 and String fields to null when their key is missing from the JSON,
	 * so a missing value looks the same as an explicit 0 here.
	 */
	@Expose
	@SerializedName("bankFromBnhpGroupSwitch")
	private int bankFromBnhpGroupSwitch;

	@Expose
	@SerializedName("messageTypeCode")
	private String messageTypeCode;

	@Expose
	@SerializedName("constantPartyMaxAmount")
	private int constantPartyMaxAmount;

	@Expose
	@SerializedName("projectMessageCode")
	private String projectMessageCode;

	/**
	 * messageCode is an int while the other two codes are Strings, so a non-numeric JSON value
	 * under this key makes Gson fail the whole parse.
	 */
	@Expose
	@SerializedName("messageCode")
	private int messageCode;

	@Expose
	@SerializedName("messageDescription")
	private String messageDescription;

	public void setBankFromBnhpGroupSwitch(int bankFromBnhpGroupSwitch){
		this.bankFromBnhpGroupSwitch = bankFromBnhpGroupSwitch;
	}

	public int getBankFromBnhpGroupSwitch(){
		return bankFromBnhpGroupSwitch;
	}

	public void setMessageTypeCode(String messageTypeCode){
		this.messageTypeCode = messageTypeCode;
	}

	public String getMessageTypeCode(){
		return messageTypeCode;
	}

	public void setConstantPartyMaxAmount(int constantPartyMaxAmount){
		this.constantPartyMaxAmount = constantPartyMaxAmount;
	}

	public int getConstantPartyMaxAmount(){
		return constantPartyMaxAmount;
	}

	public void setProjectMessageCode(String projectMessageCode){
		this.projectMessageCode = projectMessageCode;
	}

	public String getProjectMessageCode(){
		return projectMessageCode;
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

/*
 * Describes one entry of a service list as decoded from JSON by Gson, each private field bound to
 * its @SerializedName key and exposed through a plain getter and setter. Its keys and field types
 * match ServiceListFirstItem one for one, yet the two classes are unrelated types, so neither can
 * be passed where the other is expected and a change to either key set has to be mirrored by hand.
 * Values pass through untouched, with no checks.
 */
package com.valvinia.mobile.bl.entities.appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceListItem{

	@Expose
	@SerializedName("serviceTypeExtRef")
	private String serviceTypeExtRef;

	@Expose
	@SerializedName("extraData")
	private String extraData;

	@Expose
	@SerializedName("qCode")
	private String qCode;

	@Expose
	@SerializedName("serviceAttribute")
	private String serviceAttribute;

	/**
	 * Primitive boolean: when the busy key is missing it reads as false.
	 */
	@Expose
	@SerializedName("busy")
	private boolean busy;

	@Expose
	@SerializedName("serviceExtRef")
	private String serviceExtRef;

	/**
	 * A plain string; Gson fails the parse if the JSON puts an object or array here.
	 */
	@Expose
	@SerializedName("queueDetails")
	private String queueDetails;

	/**
	 * A primitive int, so an absent key yields 0, not null.
	 */
	@Expose
	@SerializedName("maxWaitingTimeInMinutes")
	private int maxWaitingTimeInMinutes;

	/**
	 * Defaults to 0 when the key is absent, so zero cannot prove the id was sent.
	 */
	@Expose
	@SerializedName("branchServiceSerialId")
	private int branchServiceSerialId;

	@Expose
	@SerializedName("sServiceName")
	private String sServiceName;

	@Expose
	@SerializedName("bankServiceTypeDesc")
	private String bankServiceTypeDesc;

	/**
	 * Setters assign without validation; String fields accept null.
	 */
	public void setServiceTypeExtRef(String serviceTypeExtRef){
		this.serviceTypeExtRef = serviceTypeExtRef;
	}

	public String getServiceTypeExtRef(){
		return serviceTypeExtRef;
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

	public void setServiceAttribute(String serviceAttribute){
		this.serviceAttribute = serviceAttribute;
	}

	public String getServiceAttribute(){
		return serviceAttribute;
	}

	public void setBusy(boolean busy){
		this.busy = busy;
	}

	public boolean isBusy(){
		return busy;
	}

	public void setServiceExtRef(String serviceExtRef){
		this.serviceExtRef = serviceExtRef;
	}

	public String getServiceExtRef(){
		return serviceExtRef;
	}

	public void setQueueDetails(String queueDetails){
		this.queueDetails = queueDetails;
	}

	public String getQueueDetails(){
		return queueDetails;
	}

	public void setMaxWaitingTimeInMinutes(int maxWaitingTimeInMinutes){
		this.maxWaitingTimeInMinutes = maxWaitingTimeInMinutes;
	}

	public int getMaxWaitingTimeInMinutes(){
		return maxWaitingTimeInMinutes;
	}

	public void setBranchServiceSerialId(int branchServiceSerialId){
		this.branchServiceSerialId = branchServiceSerialId;
	}

	public int getBranchServiceSerialId(){
		return branchServiceSerialId;
	}

	public void setSServiceName(String sServiceName){
		this.sServiceName = sServiceName;
	}

	public String getSServiceName(){
		return sServiceName;
	}

	public void setBankServiceTypeDesc(String bankServiceTypeDesc){
		this.bankServiceTypeDesc = bankServiceTypeDesc;
	}

	public String getBankServiceTypeDesc(){
		return bankServiceTypeDesc;
	}
}

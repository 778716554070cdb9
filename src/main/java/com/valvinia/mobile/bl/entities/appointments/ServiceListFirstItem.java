/*
 * Describes one branch service as decoded from JSON by Gson, with each private field bound to its
 * @SerializedName key and wrapped by a plain getter and setter. It declares the same eleven keys
 * and types as ServiceListItem but shares no supertype with it, so moving values between the two
 * means copying each field by hand, and a key added to one has to be added to the other to keep
 * them matching. No method here checks, converts or defaults a value.
 */
package com.valvinia.mobile.bl.entities.appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceListFirstItem{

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
	 * A primitive boolean, so an absent busy key reads as false, the same as an explicit false.
	 */
	@Expose
	@SerializedName("busy")
	private boolean busy;

	@Expose
	@SerializedName("serviceExtRef")
	private String serviceExtRef;

	/**
	 * Kept as a plain string; a JSON object or array under this key makes Gson fail the parse.
	 */
	@Expose
	@SerializedName("queueDetails")
	private String queueDetails;

	/**
	 * Primitive int: a missing key leaves 0, which looks the same as a sent value of zero.
	 */
	@Expose
	@SerializedName("maxWaitingTimeInMinutes")
	private int maxWaitingTimeInMinutes;

	/**
	 * Also 0 when the key is absent, so a zero alone does not show that an id was sent.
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
	 * Each setter stores its argument as given, including null for the String fields.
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

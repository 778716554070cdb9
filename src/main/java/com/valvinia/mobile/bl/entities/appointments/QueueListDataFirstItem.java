/*
 * Describes one queue entry for a customer as Gson maps it from JSON, carrying bank and branch
 * numbers and a branch name, service and user references, user names, queue numbers, status codes,
 * a display message and a time value. Each field reads from the key in its @SerializedName, and
 * accessors only read or replace fields, while Gson's reflective binding fills the fields without
 * calling the setters. It has the same fields and JSON keys as QueueListDataItem, but the two
 * classes share no type, so turning one into the other means copying each field.
 */
package com.valvinia.mobile.bl.entities.appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueueListDataFirstItem{

	/**
	 * Bank and branch numbers are Strings, so a value sent as a JSON string such as 012 keeps its
	 * leading zero instead of becoming the number 12.
	 */
	@Expose
	@SerializedName("bankNumber")
	private String bankNumber;

	@Expose
	@SerializedName("queueSerialNumber")
	private int queueSerialNumber;

	@Expose
	@SerializedName("channelTypeCode")
	private String channelTypeCode;

	@Expose
	@SerializedName("branchNumber")
	private String branchNumber;

	@Expose
	@SerializedName("extraData")
	private String extraData;

	/**
	 * Gson matches this key case-sensitively, so a key spelled QCode would leave the field null.
	 */
	@Expose
	@SerializedName("qCode")
	private String qCode;

	@Expose
	@SerializedName("userExtRef")
	private String userExtRef;

	/**
	 * A plain int with no mapping of its codes in this class; like currentQueueStatusCode it reads
	 * as 0 when the key is absent.
	 */
	@Expose
	@SerializedName("appointmentCurrentStatus")
	private int appointmentCurrentStatus;

	@Expose
	@SerializedName("branchName")
	private String branchName;

	@Expose
	@SerializedName("serviceExtRef")
	private String serviceExtRef;

	@Expose
	@SerializedName("userFirstName")
	private String userFirstName;

	@Expose
	@SerializedName("currentQueueNumber")
	private int currentQueueNumber;

	@Expose
	@SerializedName("userName")
	private String userName;

	/**
	 * Bound to the key spelled sServiceName; the accessors capitalize it as getSServiceName and
	 * setSServiceName.
	 */
	@Expose
	@SerializedName("sServiceName")
	private String sServiceName;

	@Expose
	@SerializedName("bankServiceTypeDesc")
	private String bankServiceTypeDesc;

	/**
	 * False when the key is absent, the same as an explicit false.
	 */
	@Expose
	@SerializedName("relevant")
	private boolean relevant;

	@Expose
	@SerializedName("serviceTypeExtRef")
	private String serviceTypeExtRef;

	@Expose
	@SerializedName("displayMessage")
	private String displayMessage;

	/**
	 * Held as a long, so values beyond the int range, up to 2^63-1, still fit; a missing key reads
	 * as 0.
	 */
	@Expose
	@SerializedName("appointmentTime")
	private long appointmentTime;

	@Expose
	@SerializedName("userLastName")
	private String userLastName;

	@Expose
	@SerializedName("currentQueueStatusCode")
	private int currentQueueStatusCode;

	/**
	 * Kept apart from currentQueueNumber under its own key; like every int field here it reads as
	 * 0 when absent, so a 0 cannot be told apart from a missing value.
	 */
	@Expose
	@SerializedName("queueNumber")
	private int queueNumber;

	/**
	 * Another plain int read from its own key, with 0 for a missing value.
	 */
	@Expose
	@SerializedName("branchServiceSerialId")
	private int branchServiceSerialId;

	public void setBankNumber(String bankNumber){
		this.bankNumber = bankNumber;
	}

	public String getBankNumber(){
		return bankNumber;
	}

	public void setQueueSerialNumber(int queueSerialNumber){
		this.queueSerialNumber = queueSerialNumber;
	}

	public int getQueueSerialNumber(){
		return queueSerialNumber;
	}

	public void setChannelTypeCode(String channelTypeCode){
		this.channelTypeCode = channelTypeCode;
	}

	public String getChannelTypeCode(){
		return channelTypeCode;
	}

	public void setBranchNumber(String branchNumber){
		this.branchNumber = branchNumber;
	}

	public String getBranchNumber(){
		return branchNumber;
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

	public void setUserExtRef(String userExtRef){
		this.userExtRef = userExtRef;
	}

	public String getUserExtRef(){
		return userExtRef;
	}

	public void setAppointmentCurrentStatus(int appointmentCurrentStatus){
		this.appointmentCurrentStatus = appointmentCurrentStatus;
	}

	public int getAppointmentCurrentStatus(){
		return appointmentCurrentStatus;
	}

	public void setBranchName(String branchName){
		this.branchName = branchName;
	}

	public String getBranchName(){
		return branchName;
	}

	public void setServiceExtRef(String serviceExtRef){
		this.serviceExtRef = serviceExtRef;
	}

	public String getServiceExtRef(){
		return serviceExtRef;
	}

	public void setUserFirstName(String userFirstName){
		this.userFirstName = userFirstName;
	}

	public String getUserFirstName(){
		return userFirstName;
	}

	public void setCurrentQueueNumber(int currentQueueNumber){
		this.currentQueueNumber = currentQueueNumber;
	}

	public int getCurrentQueueNumber(){
		return currentQueueNumber;
	}

	public void setUserName(String userName){
		this.userName = userName;
	}

	public String getUserName(){
		return userName;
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

	public void setRelevant(boolean relevant){
		this.relevant = relevant;
	}

	public boolean isRelevant(){
		return relevant;
	}

	public void setServiceTypeExtRef(String serviceTypeExtRef){
		this.serviceTypeExtRef = serviceTypeExtRef;
	}

	public String getServiceTypeExtRef(){
		return serviceTypeExtRef;
	}

	public void setDisplayMessage(String displayMessage){
		this.displayMessage = displayMessage;
	}

	public String getDisplayMessage(){
		return displayMessage;
	}

	public void setAppointmentTime(long appointmentTime){
		this.appointmentTime = appointmentTime;
	}

	public long getAppointmentTime(){
		return appointmentTime;
	}

	public void setUserLastName(String userLastName){
		this.userLastName = userLastName;
	}

	public String getUserLastName(){
		return userLastName;
	}

	public void setCurrentQueueStatusCode(int currentQueueStatusCode){
		this.currentQueueStatusCode = currentQueueStatusCode;
	}

	public int getCurrentQueueStatusCode(){
		return currentQueueStatusCode;
	}

	public void setQueueNumber(int queueNumber){
		this.queueNumber = queueNumber;
	}

	public int getQueueNumber(){
		return queueNumber;
	}

	public void setBranchServiceSerialId(int branchServiceSerialId){
		this.branchServiceSerialId = branchServiceSerialId;
	}

	public int getBranchServiceSerialId(){
		return branchServiceSerialId;
	}
}

/*
 * Describes one entry of the queueListData list in GetCustomerCaseListData, as Gson maps each JSON
 * array element into an instance. It carries bank and branch data, service and user references,
 * user names, queue numbers, status codes, a display message and a time value, each read from the
 * key in its @SerializedName. Accessors only read or replace fields, and Gson's reflective binding
 * sets the fields directly. The fields and keys match QueueListDataFirstItem exactly, yet the
 * classes share no type, so moving data between them means copying field by field.
 */
package com.valvinia.mobile.bl.entities.appointments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueueListDataItem{

	/**
	 * Kept as text, so a number sent as a JSON string such as 012 keeps its leading zero;
	 * branchNumber below works the same way.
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
	 * Matched to the key qCode case-sensitively; a differently cased key leaves it null.
	 */
	@Expose
	@SerializedName("qCode")
	private String qCode;

	@Expose
	@SerializedName("userExtRef")
	private String userExtRef;

	/**
	 * Plain int code with no meaning attached in this class; a missing key reads as 0, the same as
	 * an explicit 0.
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
	 * Bound to the key sServiceName as spelled; its accessors are getSServiceName and
	 * setSServiceName.
	 */
	@Expose
	@SerializedName("sServiceName")
	private String sServiceName;

	@Expose
	@SerializedName("bankServiceTypeDesc")
	private String bankServiceTypeDesc;

	/**
	 * False when the key is absent, indistinguishable from an explicit false.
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
	 * A long, so values above 2^31-1 fit without overflow; a missing key reads as 0.
	 */
	@Expose
	@SerializedName("appointmentTime")
	private long appointmentTime;

	@Expose
	@SerializedName("userLastName")
	private String userLastName;

	/**
	 * Read as 0 when absent, the same as an explicit status code of 0.
	 */
	@Expose
	@SerializedName("currentQueueStatusCode")
	private int currentQueueStatusCode;

	/**
	 * Separate from currentQueueNumber, each read from its own key with 0 as the default.
	 */
	@Expose
	@SerializedName("queueNumber")
	private int queueNumber;

	/**
	 * Plain int identifier read from its own key, 0 when missing.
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

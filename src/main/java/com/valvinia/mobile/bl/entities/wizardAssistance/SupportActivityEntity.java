/*
 * Gson-mapped node of a support-wizard activity tree. Each node carries ids, bank, channel and
 * event codes, an action code and description, a message, an optional link and a sort number, plus
 * an array of child nodes read from the key supportActivityChild. Because children are the same
 * type, one parsed response can hold a whole nested tree of any depth. The ACTION_CODE constants
 * are public ints that nothing in this class uses; they are there for callers to compare against.
 */
package com.valvinia.mobile.bl.entities.wizardAssistance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportActivityEntity {
	/**
	 * Codes step by ten between groups, except 31, which sits right after 30. Comparing one of
	 * them with an Integer field using == unboxes the field, which throws NullPointerException
	 * when that field is null.
	 */
	public final static int ACTION_CODE_HEADER = 10;
	public final static int ACTION_CODE_QUESTION = 20;
	public final static int ACTION_CODE_ANS_PLAIN = 30;
	public final static int ACTION_CODE_ANS_BULLET = 31;
	public final static int ACTION_CODE_ANS_LINK = 40;
	public final static int ACTION_CODE_WRITE_US = 50;
	public final static int ACTION_CODE_BANKER = 60;
	public final static int ACTION_CODE_NO_THANKS = 70;
	public final static int ACTION_CODE_CONTINUE = 80;
	/**
	 * Every numeric field is Integer, so a key absent from the JSON leaves null rather than 0, and
	 * callers must check for null before unboxing.
	 */
	@Expose
	@SerializedName("supportActionId")
	private Integer supportActionId;

	/**
	 * Stored next to the nested child array; this class does not check that a child's parent id
	 * equals its parent's supportActionId.
	 */
	@Expose
	@SerializedName("supportParentActionId")
	private Integer supportParentActionId;

	@Expose
	@SerializedName("bankNumber")
	private Integer bankNumber;

	@Expose
	@SerializedName("channelsGroupCode")
	private Integer channelsGroupCode;

	@Expose
	@SerializedName("serviceChannelsGroupCode")
	private Integer serviceChannelsGroupCode;

	@Expose
	@SerializedName("eventTypeCode")
	private Integer eventTypeCode;

	@Expose
	@SerializedName("directChannelActionCode")
	private Integer directChannelActionCode;

	@Expose
	@SerializedName("stepCode")
	private Integer stepCode;

	@Expose
	@SerializedName("supportActionCode")
	private Integer supportActionCode;

	@Expose
	@SerializedName("supportActionDescription")
	private String supportActionDescription;

	/**
	 * The message code and text are set on their own, so either one can be null while the other
	 * has a value.
	 */
	@Expose
	@SerializedName("messageCode")
	private Integer messageCode;

	@Expose
	@SerializedName("messageText")
	private String messageText;

	@Expose
	@SerializedName("hyperLinkAddressCode")
	private Integer hyperLinkAddressCode;

	@Expose
	@SerializedName("supportUrlAddressDescription")
	private String supportUrlAddressDescription;

	@Expose
	@SerializedName("supportUrlAddress")
	private String supportUrlAddress;

	/**
	 * Stored only: the child array keeps its JSON order and is not sorted by this value here.
	 */
	@Expose
	@SerializedName("sortOrderNumber")
	private Integer sortOrderNumber;

	/**
	 * Leaf nodes have null here when the key is absent, not an empty array. The field name and the
	 * accessor names differ from the JSON key, so renaming the field leaves Gson parsing as it is,
	 * but changing the SerializedName breaks it.
	 */
	@Expose
	@SerializedName("supportActivityChild")
	private SupportActivityEntity supportActivityEntityChild[];

	public Integer getSupportActionId() {
		return supportActionId;
	}

	public void setSupportActionId(Integer supportActionId) {
		this.supportActionId = supportActionId;
	}

	public Integer getSupportParentActionId() {
		return supportParentActionId;
	}

	public void setSupportParentActionId(Integer supportParentActionId) {
		this.supportParentActionId = supportParentActionId;
	}

	public Integer getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(Integer bankNumber) {
		this.bankNumber = bankNumber;
	}

	public Integer getChannelsGroupCode() {
		return channelsGroupCode;
	}

	public void setChannelsGroupCode(Integer channelsGroupCode) {
		this.channelsGroupCode = channelsGroupCode;
	}

	public Integer getServiceChannelsGroupCode() {
		return serviceChannelsGroupCode;
	}

	public void setServiceChannelsGroupCode(Integer serviceChannelsGroupCode) {
		this.serviceChannelsGroupCode = serviceChannelsGroupCode;
	}

	public Integer getEventTypeCode() {
		return eventTypeCode;
	}

	public void setEventTypeCode(Integer eventTypeCode) {
		this.eventTypeCode = eventTypeCode;
	}

	public Integer getDirectChannelActionCode() {
		return directChannelActionCode;
	}

	public void setDirectChannelActionCode(Integer directChannelActionCode) {
		this.directChannelActionCode = directChannelActionCode;
	}

	public Integer getStepCode() {
		return stepCode;
	}

	public void setStepCode(Integer stepCode) {
		this.stepCode = stepCode;
	}

	public Integer getSupportActionCode() {
		return supportActionCode;
	}

	public void setSupportActionCode(Integer supportActionCode) {
		this.supportActionCode = supportActionCode;
	}

	public String getSupportActionDescription() {
		return supportActionDescription;
	}

	public void setSupportActionDescription(String supportActionDescription) {
		this.supportActionDescription = supportActionDescription;
	}

	public Integer getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(Integer messageCode) {
		this.messageCode = messageCode;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public Integer getHyperLinkAddressCode() {
		return hyperLinkAddressCode;
	}

	public void setHyperLinkAddressCode(Integer hyperLinkAddressCode) {
		this.hyperLinkAddressCode = hyperLinkAddressCode;
	}

	public String getSupportUrlAddressDescription() {
		return supportUrlAddressDescription;
	}

	public void setSupportUrlAddressDescription(String supportUrlAddressDescription) {
		this.supportUrlAddressDescription = supportUrlAddressDescription;
	}

	public String getSupportUrlAddress() {
		return supportUrlAddress;
	}

	public void setSupportUrlAddress(String supportUrlAddress) {
		this.supportUrlAddress = supportUrlAddress;
	}

	public Integer getSortOrderNumber() {
		return sortOrderNumber;
	}

	public void setSortOrderNumber(Integer sortOrderNumber) {
		this.sortOrderNumber = sortOrderNumber;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this entity; the result may be
	 * null.
	 */
	public SupportActivityEntity[] getChildActivities() {
		return supportActivityEntityChild;
	}

	public void setChildActivities(SupportActivityEntity[] supportActivityEntityChild) {
		this.supportActivityEntityChild = supportActivityEntityChild;
	}
}

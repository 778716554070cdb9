/*
 * Holds one message for the mobile channel as plain mutable state: a numeric id, a
 * MessageDisplayTypes value, HTML content, four button objects, three status strings, button ids,
 * a destination screen and a template type. MobileMessagesSummary carries a list of these items.
 * Every getter returns the stored reference and every setter overwrites it without checks, so any
 * field may be null until it is set.
 */
package com.branotec.entities.transaction;

public class MobileMessageItem {
	private Integer msgId;
	/**
	 * Of the MessageDisplayTypes constants, only FULLSCREEN and BANNER list ChannelTypes.MOBILE in
	 * their channels; the others list INTERNET only.
	 */
	private MessageDisplayTypes displayType;
	private String htmlContent;
	/**
	 * customerServiceBtn and delayBtn use the base MobileMessageButton type, whereas motivatingBtn
	 * is a MotivatingBtn, a subclass that adds its own destinationScreen.
	 */
	private MobileMessageButton customerServiceBtn;
	private MoreInfoBtn moreInfoBtn;
	private MotivatingBtn motivatingBtn;
	private MobileMessageButton delayBtn;
	private String statusMotivating;
	private String statusInterested;
	private String statusSeen;
	/**
	 * These ids are boxed Integers, so an unset id (null) differs from any set value, and unboxing
	 * an unset one throws NullPointerException.
	 */
	private Integer dialerBtnId;
	private Integer btnIdNone;
	private Integer motivatingBtnId;
	/**
	 * Kept apart from MotivatingBtn.destinationScreen; nothing here copies one into the other.
	 */
	private String destinationScreen;
	private Integer msgTemplateType;
	
	public Integer getMsgId() {
		return msgId;
	}
	public void setMsgId(Integer msgId) {
		this.msgId = msgId;
	}
	public MessageDisplayTypes getDisplayType() {
		return displayType;
	}
	public void setDisplayType(MessageDisplayTypes displayType) {
		this.displayType = displayType;
	}
	public String getHtmlContent() {
		return htmlContent;
	}
	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}
	public MoreInfoBtn getMoreInfoBtn() {
		return moreInfoBtn;
	}
	public void setMoreInfoBtn(MoreInfoBtn moreInfoBtn) {
		this.moreInfoBtn = moreInfoBtn;
	}
	public MotivatingBtn getMotivatingBtn() {
		return motivatingBtn;
	}
	public void setMotivatingBtn(MotivatingBtn motivatingBtn) {
		this.motivatingBtn = motivatingBtn;
	}
	public MobileMessageButton getCustomerServiceBtn() {
		return customerServiceBtn;
	}
	public void setCustomerServiceBtn(MobileMessageButton customerServiceBtn) {
		this.customerServiceBtn = customerServiceBtn;
	}
	
	public MobileMessageButton getDelayBtn() {
		return delayBtn;
	}
	public void setDelayBtn(MobileMessageButton delayBtn) {
		this.delayBtn = delayBtn;
	}
	public String getStatusSeen() {
		return statusSeen;
	}
	public void setStatusSeen(String statusSeen) {
		this.statusSeen = statusSeen;
	}
	public String getStatusInterested() {
		return statusInterested;
	}
	public void setStatusInterested(String statusInterested) {
		this.statusInterested = statusInterested;
	}
	public String getStatusMotivating() {
		return statusMotivating;
	}
	public void setStatusMotivating(String statusMotivating) {
		this.statusMotivating = statusMotivating;
	}
	
	public Integer getDialerBtnId() {
		return dialerBtnId;
	}
	public void setDialerBtnId(Integer dialerBtnId) {
		this.dialerBtnId = dialerBtnId;
	}
	
	public Integer getBtnIdNone() {
		return btnIdNone;
	}
	public void setBtnIdNone(Integer btnIdNone) {
		this.btnIdNone = btnIdNone;
	}
	public String getDestinationScreen() {
		return destinationScreen;
	}
	public void setDestinationScreen(String destinationScreen) {
		this.destinationScreen = destinationScreen;
	}
	public Integer getMotivatingBtnId() {
		return motivatingBtnId;
	}
	public void setMotivatingBtnId(Integer motivatingBtnId) {
		this.motivatingBtnId = motivatingBtnId;
	}
	public Integer getMsgTemplateType() {
		return msgTemplateType;
	}
	public void setMsgTemplateType(Integer msgTemplateType) {
		this.msgTemplateType = msgTemplateType;
	}
	
}

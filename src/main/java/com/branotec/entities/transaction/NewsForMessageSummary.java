package com.branotec.entities.transaction;

/**
 * Plain holder that does not implement ConnectorDataType, unlike NewsItem. It carries msgContent1
 * but has no msgId or rowIndex.
 */
public class NewsForMessageSummary {
	
	private String msgContent1;
	private String credit;
	/**
	 * The date is kept as text; this class does no parsing or format check.
	 */
	private String msgDate;
	private String msgHeader;
	private String msgDescriptor;
	
	
	
	/**
	 * @return the msgDescriptor
	 */
	public String getMsgDescriptor() {
		return msgDescriptor;
	}
	/**
	 * @param msgDescriptor the msgDescriptor to set
	 */
	public void setMsgDescriptor(String msgDescriptor) {
		this.msgDescriptor = msgDescriptor;
	}
	/**
	 * @return the msgHeader
	 */
	public String getMsgHeader() {
		return msgHeader;
	}
	/**
	 * @param msgHeader the msgHeader to set
	 */
	public void setMsgHeader(String msgHeader) {
		this.msgHeader = msgHeader;
	}
	/**
	 * @return the msgContent1
	 */
	public String getMsgContent1() {
		return msgContent1;
	}
	/**
	 * @param msgContent1 the msgContent1 to set
	 */
	public void setMsgContent1(String msgContent1) {
		this.msgContent1 = msgContent1;
	}
	/**
	 * @return the credit
	 */
	public String getCredit() {
		return credit;
	}
	/**
	 * @param credit the credit to set
	 */
	public void setCredit(String credit) {
		this.credit = credit;
	}
	/**
	 * @return the msgDate
	 */
	public String getMsgDate() {
		return msgDate;
	}
	/**
	 * @param msgDate the msgDate to set
	 */
	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

}

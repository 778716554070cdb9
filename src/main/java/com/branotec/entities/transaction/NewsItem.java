/*
 * Holds one news row as strings (credit, date, id, row index, header and descriptor) and
 * implements ConnectorDataType; each field is null until its setter runs.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class NewsItem implements ConnectorDataType {
	private String credit;
	private String msgDate;
	/**
	 * msgId and rowIndex are strings, so ordering by them is textual unless the caller parses them
	 * first.
	 */
	private String msgId;
	private String rowIndex;
	private String msgHeader;
	private String msgDescriptor;
	
	
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getMsgDate() {
		return msgDate;
	}
	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getRowIndex() {
		return rowIndex;
	}
	public void setRowIndex(String rowIndex) {
		this.rowIndex = rowIndex;
	}
	public String getMsgHeader() {
		return msgHeader;
	}
	public void setMsgHeader(String msgHeader) {
		this.msgHeader = msgHeader;
	}
	public String getMsgDescriptor() {
		return msgDescriptor;
	}
	public void setMsgDescriptor(String msgDescriptor) {
		this.msgDescriptor = msgDescriptor;
	}
	/**
	 * Always returns null, and the matching setter ignores its argument, so no placeholder is
	 * kept.
	 */
	@Override
	public String getPlaceHolder() {
	
		return null;
	}
	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		
		
	}

	
	
}

/*
 * Holds one page of mail headers from the server, with the page offset, the count of records
 * returned and the count of unread messages; Gson fills every field from its @SerializedName key.
 */
package com.valvinia.mobile.bl.entities.webmail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmailsList {

	/**
	 * Gson builds this class through its implicit no-argument constructor, so the empty list
	 * survives when "mails" is absent; an explicit JSON null replaces it with null.
	 */
	@SerializedName("mails")
	@Expose
	private List<Mail> mails = new ArrayList<Mail>();
	/**
	 * The counters are primitive longs, so a missing key reads as 0 rather than as unknown.
	 */
	@SerializedName("unreadBankerEmailsQuentity")
	@Expose
	private long unreadBankerEmailsQuentity;
	@SerializedName("outputRecordsCounter")
	@Expose
	private long outputRecordsCounter;
	@SerializedName("pageOffset")
	@Expose
	private long pageOffset;

	/**
	 * 
	 * @return The unreadBankerEmailsQuentity
	 */
	public long getUnreadBankerEmailsQuentity() {
		return unreadBankerEmailsQuentity;
	}

	/**
	 * 
	 * @param unreadBankerEmailsQuentity
	 *            The unreadBankerEmailsQuentity
	 */
	public void setUnreadBankerEmailsQuentity(long unreadBankerEmailsQuentity) {
		this.unreadBankerEmailsQuentity = unreadBankerEmailsQuentity;
	}

	/**
	 * 
	 * @return The outputRecordsCounter
	 */
	public long getOutputRecordsCounter() {
		return outputRecordsCounter;
	}

	/**
	 * 
	 * @param outputRecordsCounter
	 *            The outputRecordsCounter
	 */
	public void setOutputRecordsCounter(long outputRecordsCounter) {
		this.outputRecordsCounter = outputRecordsCounter;
	}

	/**
	 * 
	 * @return The pageOffset
	 */
	public long getPageOffset() {
		return pageOffset;
	}

	/**
	 * 
	 * @param pageOffset
	 *            The pageOffset
	 */
	public void setPageOffset(long pageOffset) {
		this.pageOffset = pageOffset;
	}

	public List<Mail> getMails() {
		return mails;
	}

	/**
	 * Accepts null, which replaces the empty default.
	 */
	public void setMails(List<Mail> mails) {
		this.mails = mails;
	}

}

/*
 * Builds the body of a delete request: each mail id is wrapped as an object under "mails", next to
 * a "cancellationIndication" number that both convenience constructors set to 1.
 */
package com.valvinia.mobile.bl.entities.webmail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeleteEmailList {

	@SerializedName("mails")
	@Expose
	private List<ReadEmail> mMails;

	@SerializedName("cancellationIndication")
	@Expose
	private int mCancelindication;

	/**
	 * Copies only getEntityId from each Mail; an empty list gives an empty "mails" array, a null
	 * one throws NullPointerException.
	 */
	public DeleteEmailList(int cancelindication, List<Mail> mails) {
		mCancelindication = cancelindication;
		mMails = new ArrayList<>();
		for (Mail mail : mails) {
			mMails.add(new ReadEmail(mail.getEntityId()));
		}
	}
	
	public DeleteEmailList(List<Mail> mails) {
		this(1, mails);
	}
	
	public DeleteEmailList(String mailEntityId){
		mCancelindication = 1;
		mMails = new ArrayList<>();
		mMails.add(new ReadEmail(mailEntityId));
		
	}

	public List<ReadEmail> getMails() {
		return mMails;
	}

	public void setMails(List<ReadEmail> mails) {
		this.mMails = mails;
	}

	/**
	 * Despite the name, this getter and its setter read and write the cancellationIndication
	 * value.
	 */
	public int getReadEmailSwitch() {
		return mCancelindication;
	}

	public void setReadEmailSwitch(int readEmailSwitch) {
		this.mCancelindication = readEmailSwitch;
	}

	/**
	 * Exists so each id serializes as an object keyed "emailId" rather than a bare string.
	 */
	private class ReadEmail {
		@Expose
		@SerializedName("emailId")
		String mailId;

		public ReadEmail(String mailId) {
			this.mailId = mailId;
		}
	}
}

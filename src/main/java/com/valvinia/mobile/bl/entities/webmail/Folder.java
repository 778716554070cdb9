/*
 * Describes one mail folder parsed from JSON, plus fixed ids for the sent, trash and inbox folders
 * and a factory for a non-clickable header row; toString gives the display text.
 */
package com.valvinia.mobile.bl.entities.webmail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Folder {

	/**
	 * Ids are strings in the same form as mailFolderSerialNumber; sent and trash use negative
	 * numbers, inbox uses "0".
	 */
	public static final String SENT_ID = "-1";
	public static final String TRASH_ID = "-2";
	public static final String INBOX_NAME = "דואר נכנס";
	public static final String INBOX_ID = "0";
	public static final String PERSONAL_FOLDERS_ID = "personalMailHeader";
	

	/**
	 * Only 0 means general; isGeneralFolder treats any other switch value as a personal folder.
	 */
	private static final int GENERAL_FOLDER_SWITCH_CODE = 0;

	@SerializedName("mailFolderSerialNumber")
	@Expose
	private String mailFolderSerialNumber;
	@SerializedName("fillerIndication")
	@Expose
	private long fillerIndication;
	@SerializedName("emailFolderName")
	@Expose
	private String emailFolderName;
	@SerializedName("unreadEmailsQuentity")
	@Expose
	private long unreadEmailsQuentity;
	@SerializedName("personalEmailFolderSwitch")
	@Expose
	private int personalEmailFolderSwitch;

	/**
	 * True for every folder built through the default constructor, Gson's included; in this class
	 * only getHeaderFolder clears it, though any caller may.
	 */
	public boolean isClickable = true;

	public String getMailFolderSerialNumber() {
		return mailFolderSerialNumber;
	}

	public String getEmailFolderName() {
		return emailFolderName;
	}

	public long getUnreadEmailsQuentity() {
		return unreadEmailsQuentity;
	}

	public int getPersonalEmailFolderSwitch() {
		return personalEmailFolderSwitch;
	}

	public boolean isGeneralFolder() {
		return personalEmailFolderSwitch == GENERAL_FOLDER_SWITCH_CODE;
	}

	public long getFillerIndication() {
		return fillerIndication;
	}

	/**
	 * The header row gets PERSONAL_FOLDERS_ID as its id and switch 0, so isGeneralFolder is true
	 * for it and FoldersList.hasPrivateFolders does not count it.
	 */
	public static Folder getHeaderFolder() {
		Folder folder = new Folder();
		folder.mailFolderSerialNumber = PERSONAL_FOLDERS_ID;
		folder.emailFolderName = "התיקיות שלי";
		folder.unreadEmailsQuentity = 0;
		folder.personalEmailFolderSwitch = 0;
		folder.fillerIndication = -1;
		folder.isClickable = false;
		return folder;
	}

	/**
	 * A null name yields the marks around the text "null".
	 */
	@Override
	public String toString() {
		return "\u200F" + emailFolderName + "\u200F";// adding right to left
														// mark.
	}

}

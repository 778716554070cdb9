package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * The pre-login data with the table of error messages.
 */
public class ErrorMessagesSummary extends PreLoginData {

	private ArrayList<MessageItem> messageItems;

	public ArrayList<MessageItem> getMessageItems() {
		return messageItems;
	}

	public void setMessageItems(ArrayList<MessageItem> messageItems) {
		this.messageItems = messageItems;
	}
}

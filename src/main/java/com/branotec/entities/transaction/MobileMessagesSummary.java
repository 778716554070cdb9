package com.branotec.entities.transaction;

import java.util.List;

/**
 * Class contains: list of messages (it can be empty list)
 *
 */
public class MobileMessagesSummary extends TransactionSummary {

	private static final long serialVersionUID = 1L;

	
	/**
	 * Null until setMessages is called. The list passed in is stored as is, so later changes by
	 * the caller show here.
	 */
	private List<MobileMessageItem> messages;
	


	/**
	 * @return the messages
	 */
	public List<MobileMessageItem> getMessages() {
		return messages;
	}

	/**
	 * @param messages the messages to set
	 */
	public void setMessages(List<MobileMessageItem> messages) {
		this.messages = messages;
	}
	
	
}

package com.branotec.entities.transaction;

import java.util.List;

/**
 * Queue reply with its info messages; QueueSelectBranchSummary and QueueCurrentCaseSummary extend it.
 */
public class QueueInfoSummary extends TransactionSummary {

	private String infoMessagesTitle;
	private List<String> infoMessages;

	public String getInfoMessagesTitle() {
		return infoMessagesTitle;
	}

	public void setInfoMessagesTitle(String infoMessagesTitle) {
		this.infoMessagesTitle = infoMessagesTitle;
	}

	public List<String> getInfoMessages() {
		return infoMessages;
	}

	public void setInfoMessages(List<String> infoMessages) {
		this.infoMessages = infoMessages;
	}
}

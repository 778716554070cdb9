package com.branotec.entities.transaction;

/**
 * One notification shown above a world's list: its text and the page id that a click on it opens.
 */
public class DynamicNotification {
	private String text;
	private String pageId;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}

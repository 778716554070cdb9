package com.branotec.entities.transaction;

/**
 * One banner: its image address, its title and subtitle and the page that a tap opens.
 */
public class Banner {

	private String url;
	private String title;
	private String subTitle;
	private String pageId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}

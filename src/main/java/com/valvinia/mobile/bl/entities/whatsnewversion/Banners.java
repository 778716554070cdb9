/*
 * Holds one banner entry for the what's-new content: an image link, a link title and an int page
 * number to navigate to.
 */
package com.valvinia.mobile.bl.entities.whatsnewversion;

import java.io.Serializable;

public class Banners extends WhatsNewVersionData implements Serializable {

	private String imageLink;
	private String linkTitle;
	private int navigateToPage;

	/**
	 * Each new instance is tagged BANNER through the setType it inherits from WhatsNewVersionData,
	 * so a mixed list can tell entries apart.
	 */
	public Banners(){
		this.setType(WhatsNewVersionInformationType.BANNER);
	}

    public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public int getNavigateToPage() {
		return navigateToPage;
	}

	public void setNavigateToPage(int navigateToPage) {
		this.navigateToPage = navigateToPage;
	}
}

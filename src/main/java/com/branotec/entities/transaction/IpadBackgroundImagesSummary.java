/*
 * Pairs a list of IpadBackgroundItem with an activeKey string. The list is held by reference, and
 * nothing checks that activeKey matches any item in it.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class IpadBackgroundImagesSummary {

	private ArrayList<IpadBackgroundItem> ipadBackgroundImages;
	private String activeKey;
	
	public ArrayList<IpadBackgroundItem> getIpadBackgroundImages() {
		return ipadBackgroundImages;
	}

	public void setIpadBackgroundImages(
			ArrayList<IpadBackgroundItem> ipadBackgroundImages) {
		this.ipadBackgroundImages = ipadBackgroundImages;
	}

	public String getActiveKey() {
		return activeKey;
	}

	public void setActiveKey(String activeKey) {
		this.activeKey = activeKey;
	}
}

/*
 * Serializable holder for a list of what's-new items and one text for when update permission is
 * not available; that text has a getter but no setter in this class.
 */
package com.valvinia.mobile.bl.entities.whatsnewversion;

import java.io.Serializable;
import java.util.List;

public class WhatsNewVersion implements Serializable {
	/**
	 * Both fields are package-private, so code in this package can read and write them directly.
	 */
	List<WhatsNewVersionItem> whatsNewVersionItemList;
	String updatePermissionNotAvailableText;

	public List<WhatsNewVersionItem> getWhatsNewVersionItemList() {
		return whatsNewVersionItemList;
	}

	public void setWhatsNewVersionItemList(List<WhatsNewVersionItem> whatsNewVersionItemList) {
		this.whatsNewVersionItemList = whatsNewVersionItemList;
	}

	public String getUpdatePermissionNotAvailableText() {
		return updatePermissionNotAvailableText;
	}

}

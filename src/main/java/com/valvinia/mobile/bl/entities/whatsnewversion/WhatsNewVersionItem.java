/*
 * Groups the banner and information entries for one Android version string, together with a show
 * count. The two typed lists are set separately and read back only together, merged into one list
 * of their shared base type WhatsNewVersionData.
 */
package com.valvinia.mobile.bl.entities.whatsnewversion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WhatsNewVersionItem implements Serializable {
	private String androidVersion;
	private int showCount;

	private ArrayList<Banners> banners;
	private ArrayList<Information> information;

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public int getShowCount() {
		return showCount;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

	public void setBanners(ArrayList<Banners> banners) {
		this.banners = banners;
	}

	public void setInformation(ArrayList<Information> information) {
		this.information = information;
	}

	/**
	 * Builds a new list on each call, with banners first and then information. A null list is
	 * skipped, so with both null the result is an empty list, never null. Adding to or removing
	 * from the result leaves the stored lists as they are, though the elements themselves are
	 * shared.
	 */
	public List<WhatsNewVersionData> getWhatsNewVersionDataList() {
		List<WhatsNewVersionData> whatsNewVersionDataList = new ArrayList<>();
		if (banners != null) {
			whatsNewVersionDataList.addAll(banners);
		}
		if (information != null) {
			whatsNewVersionDataList.addAll(information);
		}
		return whatsNewVersionDataList;
	}
}

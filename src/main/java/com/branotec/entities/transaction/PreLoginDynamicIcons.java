/*
 * Holds an icon list and a maxIcons String. The count is not applied to the list here, so the two
 * can disagree.
 */
package com.branotec.entities.transaction;

import java.util.List;

public class PreLoginDynamicIcons {
	private String maxIcons;
	private List<IconItem> iconItems;
	
	public List<IconItem> getIconItems() {
		return iconItems;
	}
	public void setIconItems(List<IconItem> iconItems) {
		this.iconItems = iconItems;
	}	
	public String getMaxIcons() {
		return maxIcons;
	}
	public void setMaxIcons(String maxIcons) {
		this.maxIcons = maxIcons;
	}

}

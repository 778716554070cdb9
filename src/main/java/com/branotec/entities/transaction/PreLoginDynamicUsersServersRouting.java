/*
 * Holds an icon list and a maxIcons String with plain accessors, the same two properties as
 * PreLoginDynamicIcons. The count is not checked against the list.
 */
package com.branotec.entities.transaction;

import java.util.List;

public class PreLoginDynamicUsersServersRouting {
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

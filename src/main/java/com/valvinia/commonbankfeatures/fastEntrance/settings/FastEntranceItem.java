/*
 * Holds one entry's label and three display flags as a plain mutable bean; it has no behavior
 * beyond reading and writing those values.
 */
package com.valvinia.commonbankfeatures.fastEntrance.settings;

public class FastEntranceItem {

	private String itemLable;
	private boolean isDefault = false;
	private boolean isMarked = false;
	/**
	 * A new item starts unmarked and not default but with its switch shown, so callers only set
	 * showSwitch to hide it.
	 */
	private boolean showSwitch = true;
	
	public boolean isShowSwitch() {
		return showSwitch;
	}

	public void setShowSwitch(boolean showSwitch) {
		this.showSwitch = showSwitch;
	}

	public String getItemLable() {
		return itemLable;
	}

	public void setItemLable(String itemName) {
		this.itemLable = itemName;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isMarked() {
		return isMarked;
	}

	public void setIsMarked(boolean isMarked) {
		this.isMarked = isMarked;
	}
}

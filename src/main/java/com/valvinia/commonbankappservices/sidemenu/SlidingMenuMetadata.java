/*
 * Holds the display and behaviour settings of one side-menu entry as plain mutable fields with
 * getters and setters. SlidingMenuAdapter.getView reads these fields each time it binds a row, so
 * a change appears the next time that row is drawn. The title comes from textRefId when it names a
 * resource and otherwise from textResourceRef. The icon is regularIconId or disabledIconId,
 * depending on enabled.
 */
package com.valvinia.commonbankappservices.sidemenu;

import android.graphics.drawable.Drawable;
import android.view.View;

public class SlidingMenuMetadata {
	private String actionId;
	private String textResourceRef;
	/**
	 * 0 is not a resource id, so while this stays 0 the adapter's lookup fails and the row shows
	 * textResourceRef.
	 */
	private int textRefId = 0;
	/**
	 * -1 means the row's button has no text; the default 0 is not -1, so it is still looked up as
	 * a resource.
	 */
	private int textButtonRefId = 0;
	private String iconFileName;
	private boolean enabled = true;
	private boolean hasNewLable = false;
	/**
	 * Read only for disabled entries: true shows the button and false removes it from the layout.
	 * Enabled entries hide the button whatever this holds.
	 */
	private boolean hasActionButton = true;
	private boolean isTipsItem = false; // True for items on the tips menu.
	private boolean isSelected = false;
	private int disabledIconId;
	private int regularIconId;
	private int selectedIconId;
	/**
	 * Set on the row's button on every bind; null clears any listener left on a recycled row.
	 */
	private View.OnClickListener menuButtonOnClickListener;
	private View.OnClickListener titleOnClickListener;
	/**
	 * Passed to BitmapUtils.setBackground for the row's separator image on every bind.
	 */
	private Drawable seperatorDrawable;

	public SlidingMenuMetadata() {

	}

	/**
	 * Leaves textRefId and textButtonRefId at 0, so the title comes from textResourceRef and the
	 * button text is looked up as resource 0.
	 */
	public SlidingMenuMetadata(String actionId, String textResourceRef, String iconFileName, boolean enabled,
			boolean hasActionButton, Drawable seperatorDrawable) {
		super();
		this.actionId = actionId;
		this.textResourceRef = textResourceRef;
		this.iconFileName = iconFileName;
		this.enabled = enabled;
		this.hasActionButton = hasActionButton;
		this.seperatorDrawable = seperatorDrawable;
	}

	public void setIsSelected(boolean aValue) {
		isSelected = aValue;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsTipItem(boolean aValue) {
		isTipsItem = aValue;
	}

	public boolean isTipItem() {
		return isTipsItem;
	}

	public int getTextRefId() {
		return textRefId;
	}

	public void setTextRefId(int textRefId) {
		this.textRefId = textRefId;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getTextResourceRef() {
		return textResourceRef;
	}

	public void setTextResourceRef(String textResourceRef) {
		this.textResourceRef = textResourceRef;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isHasActionButton() {
		return hasActionButton;
	}

	public void setHasActionButton(boolean hasActionButton) {
		this.hasActionButton = hasActionButton;
	}

	public int getDisabledIconId() {
		return disabledIconId;
	}

	public void setDisabledIconId(int aDisabledIconId) {
		disabledIconId = aDisabledIconId;
	}

	public int getRegularIconId() {
		return regularIconId;
	}

	public void setRegularIconId(int aRegularIconId) {
		regularIconId = aRegularIconId;
	}

	public int getSelectedIconId() {
		return selectedIconId;
	}

	public void setSelectedIconId(int aSelectedIconId) {
		selectedIconId = aSelectedIconId;
	}

	public int getTextButtonRefId() {
		return textButtonRefId;
	}

	public void setTextButtonRefId(int textButtonRefId) {
		this.textButtonRefId = textButtonRefId;
	}

	public View.OnClickListener getMenuButtonOnClickListener() {
		return menuButtonOnClickListener;
	}

	public void setMenuButtonOnClickListener(View.OnClickListener menuButtonOnClickListener) {
		this.menuButtonOnClickListener = menuButtonOnClickListener;
	}

	public View.OnClickListener getTitleOnClickListener() {
		return titleOnClickListener;
	}

	public void setTitleOnClickListener(View.OnClickListener titleOnClickListener) {
		this.titleOnClickListener = titleOnClickListener;
	}
	
	public Drawable getSeperatorDrawable() {
		return seperatorDrawable;
	}

	public void setseperatorDrawable(Drawable aSeperatorDrawable) {
		seperatorDrawable = aSeperatorDrawable;
	}

	public boolean isHasNewLable() {
		return hasNewLable;
	}

	public void setHasNewLable(boolean hasNewLable) {
		this.hasNewLable = hasNewLable;
	}

	

}

/*
 * Holds one navigation drawer entry: text, target page, world type, enable and move-to-world
 * flags, an optional action button label and page, and an optional icon. Entries are enabled and
 * move to their world by default, and have no icon.
 */
package com.valvinia.commonbankappservices.drawerMenus;

import com.valvinia.mobile.ui.utils.MappingEnum;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

/**
 * Drawer Items
 *
 */
public class MenuItem {
	private String mText;
	private MappingEnum pageId;
	private WorldTypeEnum worldTypeEnum;
	private boolean isEnable = true;
	private boolean moveToWorld = true;
	private String actionBtnLable;
	private MappingEnum actionPageId;
	private boolean addIcon = false;
	private int iconRes;

	public MenuItem(String text, MappingEnum pageId) {
		mText = text;
		this.pageId = pageId;
	}


	/**
	 * Sets only the world type; both flags keep their true defaults and the action fields stay
	 * null.
	 */
	public MenuItem(String title, MappingEnum pageId, WorldTypeEnum worldTypeEnum) {
		mText = title;
		this.pageId = pageId;
		this.worldTypeEnum = worldTypeEnum;
	}

	/**
	 * moveToWorld comes before enable in the parameter list, so swapping the two boolean arguments
	 * silently swaps their meaning. This is the only way to set the action label, the action page
	 * or either flag, since they have no setters.
	 */
	public MenuItem(String title, MappingEnum pageId, WorldTypeEnum worldTypeEnum,boolean moveToWorld, boolean enable,
			String actionBtnLable, MappingEnum actionPageId) {
		mText = title;
		this.pageId = pageId;
		this.worldTypeEnum = worldTypeEnum;
		isEnable = enable;
		this.moveToWorld = moveToWorld;
		this.actionBtnLable = actionBtnLable;
		this.actionPageId = actionPageId;
	}

	/**
	 * Chains to the two-argument constructor, so no world type is set.
	 */
	public MenuItem(String text, MappingEnum pageId,boolean addIcon, int iconRes) {

		this(text, pageId);
		this.addIcon = addIcon;
		this.iconRes = iconRes;
	}

	
	public String getText() {
		return mText;
	}

	public void setText(String mText) {
		this.mText = mText;
	}

	
	public MappingEnum getPageId() {
		return pageId;
	}
	
	public void setPageId(MappingEnum pageId) {
		this.pageId = pageId;
	}


	public WorldTypeEnum getWorldTypeEnum() {
		return worldTypeEnum;
	}

	public void setWorldTypeEnum(WorldTypeEnum worldTypeEnum) {
		this.worldTypeEnum = worldTypeEnum;
	}

	public boolean isEnable() {
		return isEnable;
	}


	public boolean isMoveToWorld() {
		return moveToWorld;
	}

	public String getActionBtnLable() {
		return actionBtnLable;
	}


	public MappingEnum getActionPageId() {
		return actionPageId;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public boolean isAddIcon() {
		return addIcon;
	}

	public void setAddIcon(boolean addIcon) {
		this.addIcon = addIcon;
	}
}

/*
 * Plain holder with public, mutable fields that combine the fields of MenuItem and ActionMenuItem,
 * using the same defaults (enabled, moves to world, no icon, not English, has Hebrew).
 */
package com.valvinia.commonbankappservices.drawerMenus;

import com.valvinia.mobile.ui.utils.MappingEnum;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

public class BaseMenuItem {

	public String mText;
	public MappingEnum pageId;
	public WorldTypeEnum worldTypeEnum;
	public boolean isEnable = true;
	public boolean moveToWorld = true;
	public String actionBtnLable;
	public MappingEnum actionPageId;
	public boolean addIcon = false;
	public int iconRes;


	public int newImgRec = 0;
	public boolean isEnglish = false;
	public boolean hasHebrew = true;
	public int imgRec;

}

/*
 * Groups AccountSurplusItem rows under one areaOfActivities value, with an areaKod and a section
 * total stored both as a raw string and as a formatted string. Nothing here adds up the items, so
 * sectionInNIS is whatever the caller set and need not match the rows. The list is kept by
 * reference and starts as null.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class AccountSurplusSectionItem {

	private String areaOfActivities;
	private String sectionInNIS;
	private String sectionInNISFormat;
	private String areaKod;
	private ArrayList<AccountSurplusItem> accountSurplusItems;

	public String getAreaOfActivities() {
		return areaOfActivities;
	}

	public void setAreaOfActivities(String areaOfActivities) {
		this.areaOfActivities = areaOfActivities;
	}

	public ArrayList<AccountSurplusItem> getAccountSurplusItems() {
		return accountSurplusItems;
	}

	public void setAccountSurplusItems(
			ArrayList<AccountSurplusItem> accountSurplusItems) {
		this.accountSurplusItems = accountSurplusItems;
	}

	public String getSectionInNIS() {
		return sectionInNIS;
	}

	public void setSectionInNIS(String sectionInNIS) {
		this.sectionInNIS = sectionInNIS;
	}

	public String getSectionInNISFormat() {
		return sectionInNISFormat;
	}

	public void setSectionInNISFormat(String sectionInNISFormat) {
		this.sectionInNISFormat = sectionInNISFormat;
	}

	public String getAreaKod() {
		return areaKod;
	}

	public void setAreaKod(String areaKod) {
		this.areaKod = areaKod;
	}

}

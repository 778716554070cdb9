package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * Reply with the notifications: what is new, the current balance and credit frame.
 */
public class NotificationsSummary extends TransactionSummary {

	private String currentDate;
	private String goNext;
	private String yitraAdkanitFormatted;
	private String misgeretAshraiOshFormatted;
	private ArrayList<MaChadashItem> maChadashItems;
	private ArrayList<DynamicNotification> dynNotifications;

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public String getGoNext() {
		return goNext;
	}

	public void setGoNext(String goNext) {
		this.goNext = goNext;
	}

	public String getYitraAdkanitFormatted() {
		return yitraAdkanitFormatted;
	}

	public void setYitraAdkanitFormatted(String yitraAdkanitFormatted) {
		this.yitraAdkanitFormatted = yitraAdkanitFormatted;
	}

	public String getMisgeretAshraiOshFormatted() {
		return misgeretAshraiOshFormatted;
	}

	public void setMisgeretAshraiOshFormatted(String misgeretAshraiOshFormatted) {
		this.misgeretAshraiOshFormatted = misgeretAshraiOshFormatted;
	}

	public ArrayList<MaChadashItem> getMaChadashItems() {
		return maChadashItems;
	}

	public void setMaChadashItems(ArrayList<MaChadashItem> maChadashItems) {
		this.maChadashItems = maChadashItems;
	}

	public ArrayList<DynamicNotification> getDynNotifications() {
		return dynNotifications;
	}
}

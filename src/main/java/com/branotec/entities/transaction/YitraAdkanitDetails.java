/*
 * Extends ServiceResponse with a date and two amounts, each amount stored both raw and formatted.
 * The raw and formatted strings are set independently, so nothing keeps a pair in step, and a
 * caller that updates one must update the other.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class YitraAdkanitDetails extends ServiceResponse {

	private static final long serialVersionUID = -1797859132486901101L;
	
	/**
	 * Stored as text; no date format is enforced.
	 */
	private String currentDate;
	private String yitraAdkanit;
	/**
	 * Not computed from yitraAdkanit; it holds whatever the setter was last given.
	 */
	private String yitraAdkanitFormatted;	
	private String misgeretAshraiOsh;
	private String misgeretAshraiOshFormatted;
	
	
	public String getCurrentDate() {
		return currentDate;
	}
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	public String getYitraAdkanit() {
		return yitraAdkanit;
	}
	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}
	public String getMisgeretAshraiOsh() {
		return misgeretAshraiOsh;
	}
	public void setMisgeretAshraiOsh(String misgeretAshraiOsh) {
		this.misgeretAshraiOsh = misgeretAshraiOsh;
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

}

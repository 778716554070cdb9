/*
 * Carries a single string, userQtty, kept as text with no numeric parsing.
 */
package com.branotec.entities.transaction;

public class SellForeignStockStart1 {
	
	private String userQtty;

	public String getUserQtty() {
		return userQtty;
	}

	public void setUserQtty(String userQtty) {
		this.userQtty = userQtty;
	}

}

/*
 * Carries a single string, null until set, with no checks on its content.
 */
package com.branotec.entities.transaction;

public class SellForeignStockEnd1 {

	private String asmachta;

	public String getAsmachta() {
		return asmachta;
	}

	public void setAsmachta(String asmachta) {
		this.asmachta = asmachta;
	}
	

}

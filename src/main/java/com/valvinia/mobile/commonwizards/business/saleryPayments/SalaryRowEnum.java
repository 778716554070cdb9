/*
 * Four row kinds, each tagged with an int id from 0 to 3; getRowEnum maps an id back to its
 * constant, and any unmatched id, such as 7, yields BENEFICIER_ROW.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

public enum SalaryRowEnum {
	BENEFICIER_ROW(0),
	INFO_ROW(1),
	COMISSION_ROW(2),
	ATTENTION_ROW(3);

	
	private int rowID;


	/**
	 * Constructor
	 */
	private SalaryRowEnum(int rowID)
 {
		this.rowID = rowID;
	}


	@Override
	public String toString()
 {
		return String.valueOf(rowID);
	}


	public int getRowID()
 {
		return rowID;
	}


	public static SalaryRowEnum getRowEnum(int rowID) {
		for (SalaryRowEnum sre : SalaryRowEnum.values()) {
			if (rowID == sre.getRowID())
 {
				return sre;
			}
		}
		return BENEFICIER_ROW;
	}
}

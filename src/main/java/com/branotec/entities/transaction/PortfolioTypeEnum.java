/*
 * Two portfolio kinds; toString yields the ordinal, so STANSARD gives "0" and END_OF_DAY "1".
 */
package com.branotec.entities.transaction;

public enum PortfolioTypeEnum {	
	STANSARD,
	END_OF_DAY;
	
	/**
	 * The text depends on declaration order, so inserting or reordering constants changes every
	 * string produced.
	 */
	@Override
	public String toString(){
		return String.valueOf(this.ordinal());
	}
}

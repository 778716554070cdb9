/*
 * Maps foreign paper types to integer codes read from ConstantsEntitiesUtils. It converts back to
 * a constant from an Integer or a numeric string, and prints as the bare code.
 */
package com.branotec.entities.transaction.enums;

import com.branotec.entities.core.ConstantsEntitiesUtils;

public enum ForeignPaperTypeEnum
{

	OPTION(ConstantsEntitiesUtils.getInt("ForeignPaperType.option")),STOCK_OR_ETF(ConstantsEntitiesUtils.getInt("ForeignPaperType.stockOrETF")),BOND(ConstantsEntitiesUtils.getInt("ForeignPaperType.bond")),FUND(ConstantsEntitiesUtils.getInt("ForeignPaperType.fund"));

	private Integer code;

	ForeignPaperTypeEnum(Integer code){
		this.code = code;
	}

	/**
	 * Scans the constants in declaration order and returns null for a null or unknown code.
	 */
	public static ForeignPaperTypeEnum fromInteger(Integer code) {
		ForeignPaperTypeEnum currType = null;
		for(ForeignPaperTypeEnum currType2 : values()){
			if(currType2.code.equals(code)){
				currType = currType2;
				break;
			}
		}
		return currType;
	}

	/**
	 * Any parse failure, such as null, empty text or "12a", is swallowed and yields null, as does
	 * a parsed number with no matching constant.
	 */
	public static ForeignPaperTypeEnum fromString(String code) {
		ForeignPaperTypeEnum fpte = null;
		try{
			fpte = ForeignPaperTypeEnum.fromInteger(Integer.parseInt(code));
		} catch (Exception e){
			// fpte will be null
		}
		return fpte;
	}

	/**
	 * Prints the code, so fromString(x.toString()) gives back the first constant that has that
	 * code.
	 */
	@Override
	public String toString(){
		return String.valueOf(code);
	}

	public boolean isSellableOnCellular() {
		return this.code == STOCK_OR_ETF.code;
	}

}

/*
 * Maps domestic paper types to an integer code and a description, both read from
 * ConstantsEntitiesUtils when the class initializes. A constant can be found by code, by numeric
 * string or by description. toString prints the code, which fromString parses back.
 */
package com.branotec.entities.transaction.enums;

import com.branotec.entities.core.ConstantsEntitiesUtils;

public enum PaperTypeEnum
{
	EQUITIES(ConstantsEntitiesUtils.getInt("PaperType.equities"), ConstantsEntitiesUtils.getString("PaperType.equitiesDesc")),AGAH(ConstantsEntitiesUtils.getInt("PaperType.agah"), ConstantsEntitiesUtils.getString("PaperType.agahDesc")),KEREN(ConstantsEntitiesUtils.getInt("PaperType.keren"), ConstantsEntitiesUtils.getString("PaperType.kerenDesc")),OPTION(ConstantsEntitiesUtils.getInt("PaperType.option"), ConstantsEntitiesUtils.getString("PaperType.optionDesc"));

	private Integer code;
	private String description;

	PaperTypeEnum(Integer code,String description){
		this.code = code;
		this.description=description;
	}

	/**
	 * Scans the constants in declaration order; a null or unmatched code returns null.
	 */
	public static PaperTypeEnum fromInteger(Integer code) {
		PaperTypeEnum currType = null;
		for(PaperTypeEnum currType2 : values()){
			if(currType2.code.equals(code)){
				currType = currType2;
				break;
			}
		}
		return currType;
	}

	/**
	 * Matches the description exactly and case-sensitively; no match returns null.
	 */
	public static PaperTypeEnum fromDescription(String description){
		PaperTypeEnum currType = null;
		for(PaperTypeEnum currType2 : values()){
			if(currType2.description.equals(description)){
				currType = currType2;
				break;
			}
		}
		return currType;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Integer.parseInt rejects null, empty text and surrounding spaces, so " 3" yields null here
	 * just as an unknown code does.
	 */
	public static PaperTypeEnum fromString(String code) {
		PaperTypeEnum pte = null;
		try{
			pte = PaperTypeEnum.fromInteger(Integer.parseInt(code));
		} catch (Exception e){
			// pte will be null
		}
		return pte;
	}

	public Integer getCode() {
		return this.code;
	}

	@Override
	public String toString(){
		return String.valueOf(code);
	}

}

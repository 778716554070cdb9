/*
 * Describes order limit types. Each carries seven attributes read from ConstantsEntitiesUtils when
 * the class initializes: a display value, a code, a full name, a description, sequence and option
 * flags parsed with Boolean.valueOf, and codeMF. fromString and toString both use the display
 * value, so that value is the key for converting to and from text. getForeignLimit and
 * getRateLimit build the limit text for an order from the type and a limit the caller has
 * formatted. toList copies every constant into a new LimitType bean in declaration order.
 */
package com.branotec.entities.transaction.enums;

import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.LimitType;

import java.util.ArrayList;
import java.util.List;

public enum LimitTypeEnum
{
	/**
	 * Boolean.valueOf yields true only for the text "true", in any letter case; any other text, or
	 * null, gives false.
	 */
	MKT(ConstantsEntitiesUtils.getString("LimitTypeEnum.MKT"), ConstantsEntitiesUtils.getString("LimitTypeEnum.MKT.code"), ConstantsEntitiesUtils.getString("LimitTypeEnum.MKT.fullName"), ConstantsEntitiesUtils.getString("LimitTypeEnum.MKT.description"), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.MKT.isSequence")), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.MKT.isOption")), ConstantsEntitiesUtils.getString("LimitTypeEnum.MKT.codeMF")), LMT(ConstantsEntitiesUtils.getString("LimitTypeEnum.LMT"), ConstantsEntitiesUtils.getString("LimitTypeEnum.LMT.code"), ConstantsEntitiesUtils.getString("LimitTypeEnum.LMT.fullName"), ConstantsEntitiesUtils.getString("LimitTypeEnum.LMT.description"), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.LMT.isSequence")), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.LMT.isOption")), ConstantsEntitiesUtils.getString("LimitTypeEnum.LMT.codeMF")), STP(ConstantsEntitiesUtils.getString("LimitTypeEnum.STP"), ConstantsEntitiesUtils.getString("LimitTypeEnum.STP.code"), ConstantsEntitiesUtils.getString("LimitTypeEnum.STP.fullName"), ConstantsEntitiesUtils.getString("LimitTypeEnum.STP.description"), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.STP.isSequence")), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.STP.isOption")), ConstantsEntitiesUtils.getString("LimitTypeEnum.STP.codeMF")), STL(ConstantsEntitiesUtils.getString("LimitTypeEnum.STL"), ConstantsEntitiesUtils.getString("LimitTypeEnum.STL.code"), ConstantsEntitiesUtils.getString("LimitTypeEnum.STL.fullName"), ConstantsEntitiesUtils.getString("LimitTypeEnum.STL.description"), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.STL.isSequence")), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.STL.isOption")), ConstantsEntitiesUtils.getString("LimitTypeEnum.STL.codeMF")), LMO(ConstantsEntitiesUtils.getString("LimitTypeEnum.LMO"), ConstantsEntitiesUtils.getString("LimitTypeEnum.LMO.code"), ConstantsEntitiesUtils.getString("LimitTypeEnum.LMO.fullName"), ConstantsEntitiesUtils.getString("LimitTypeEnum.LMO.description"), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.LMO.isSequence")), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.LMO.isOption")), ConstantsEntitiesUtils.getString("LimitTypeEnum.LMO.codeMF")), STM(ConstantsEntitiesUtils.getString("LimitTypeEnum.STM"), ConstantsEntitiesUtils.getString("LimitTypeEnum.STM.code"), ConstantsEntitiesUtils.getString("LimitTypeEnum.STM.fullName"), ConstantsEntitiesUtils.getString("LimitTypeEnum.STM.description"), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.STM.isSequence")), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.STM.isOption")), ConstantsEntitiesUtils.getString("LimitTypeEnum.STM.codeMF")), FOK(ConstantsEntitiesUtils.getString("LimitTypeEnum.FOK"), ConstantsEntitiesUtils.getString("LimitTypeEnum.FOK.code"), ConstantsEntitiesUtils.getString("LimitTypeEnum.FOK.fullName"), ConstantsEntitiesUtils.getString("LimitTypeEnum.FOK.description"), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.FOK.isSequence")), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.FOK.isOption")), ConstantsEntitiesUtils.getString("LimitTypeEnum.FOK.codeMF")), IOC(ConstantsEntitiesUtils.getString("LimitTypeEnum.IOC"), ConstantsEntitiesUtils.getString("LimitTypeEnum.IOC.code"), ConstantsEntitiesUtils.getString("LimitTypeEnum.IOC.fullName"), ConstantsEntitiesUtils.getString("LimitTypeEnum.IOC.description"), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.IOC.isSequence")), Boolean.valueOf(ConstantsEntitiesUtils.getString("LimitTypeEnum.IOC.isOption")), ConstantsEntitiesUtils.getString("LimitTypeEnum.IOC.codeMF"));

	/**
	 * Set once by the constructor. The value field is both the lookup key for fromString and the
	 * text that toString returns.
	 */
	private String value;
	private String code;
	private String fullName;
	private String description;
	private Boolean isSequence;
	private Boolean isOption;
	private String codeMF;

	private LimitTypeEnum(String value, String code, String fullName, String description, Boolean isSequence, Boolean isOption, String codeMF){
		this.value = value;
		this.code = code;
		this.fullName = fullName;
		this.description = description;
		this.isSequence = isSequence;
		this.isOption = isOption;
		this.codeMF = codeMF;
	}

	/**
	 * Matches the display value only, not code or codeMF, and the match is case-sensitive. Null or
	 * unknown input returns null, and if two constants share a value the earlier one wins.
	 */
	public static LimitTypeEnum fromString(String limitType) {
		for(LimitTypeEnum e : values()){
			if(e.value.equals(limitType)){
				return e;
			}
		}
		return null;
	}

	@Override
	public String toString(){
		return value;
	}

	/*
	* returns the limit value according to the limit type:
	* MKT gives its value alone, LMT gives the limit as is, STP and STL give the value followed by a space and the limit,
	* any other type gives null
	*/
	public String getForeignLimit(String formattedLimit) {
		String result;
		// Only MKT, LMT, STP and STL produce text. The other four constants fall to default and
		// return null, so callers must check for null.
		switch(this){
			case MKT:
				// MKT ignores formattedLimit entirely, so a market order shows no limit figure.
				result = value;
				break;
			case LMT:
				result = formattedLimit;
				break;
			case STP:
			case STL:
				// A value of V and a limit of 101.50 give "V 101.50". String.concat throws
				// NullPointerException when formattedLimit is null; the LMT branch instead returns
				// null unchanged.
				result = value.concat(" ").concat(formattedLimit);
				break;
			default:
				result = null;
				break;
		}
		return result;
	}

	/*
	* returns the limit value for an FX order according to the limit type and the currency sign:
	* MKT gives its value alone, any other type gives "(value) " followed by the currency sign and the limit
	*/
	public String getRateLimit(String limit, String currencySign) {
		String result;
		switch(this){
			case MKT:
				// toString returns value, so this gives the same text as the MKT case of
				// getForeignLimit.
				result = this.toString();
				break;
			default:
				// No space separates the sign from the limit: value V, sign $ and limit 3.75 give
				// "(V) $3.75". String concatenation writes the text "null" for a null sign or
				// limit rather than throwing.
				result = "(" + value + ") " + currencySign + limit;
				break;
		}
		return result;
	}

	/**
	* Converts each enum value into LimitType instance. The list is ordered according to the definition order.
	* @return Returns a list of all the Limit Types
	*/
	public static List<LimitType> toList() {
		List<LimitType> result = new ArrayList<LimitType>();
		for(LimitTypeEnum e : values()) {
			// Each call creates new LimitType objects, so callers can change the list or its items
			// without affecting the enum.
			LimitType limitType = new LimitType();
			limitType.setValue(e.value);
			limitType.setCode(e.code);
			limitType.setFullName(e.fullName);
			limitType.setDescription(e.description);
			limitType.setSequence(e.isSequence);
			limitType.setOption(e.isOption);
			limitType.setCodeMF(e.codeMF);
			result.add(limitType);
		}
		return result;
	}
}

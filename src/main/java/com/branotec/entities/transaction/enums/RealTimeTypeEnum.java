/*
 * Records whether a user is a real-time user, with a value and a description for each constant
 * read from ConstantsEntitiesUtils. fromString searches by value while toString prints the
 * description, so printed text parses back only if the two strings are equal. toList copies both
 * constants into new RealTimeItem beans.
 */
package com.branotec.entities.transaction.enums;

import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.RealTimeItem;

import java.util.ArrayList;
import java.util.List;

public enum RealTimeTypeEnum
{
	REAL_TIME_USER(ConstantsEntitiesUtils.getString("RealTimeTypeEnum.REAL_TIME_USER.value"), ConstantsEntitiesUtils.getString("RealTimeTypeEnum.REAL_TIME_USER.description")),
	NOT_REAL_TIME_USER(ConstantsEntitiesUtils.getString("RealTimeTypeEnum.NOT_REAL_TIME_USER.value"), ConstantsEntitiesUtils.getString("RealTimeTypeEnum.NOT_REAL_TIME_USER.description"));

	private String value;
	private String description;

	private RealTimeTypeEnum(String value, String description){
		this.value = value;
		this.description = description;
	}

	/**
	 * Case-sensitive comparison against value; null or unknown text returns null.
	 */
	public static RealTimeTypeEnum fromString(String limitType) {
		for(RealTimeTypeEnum e : values()){
			if(e.value.equals(limitType)){
				return e;
			}
		}
		return null;
	}

	@Override
	public String toString(){
		return description;
	}

	/**
	* Converts each enum value into RealTimeItem instance. The list is ordered according to the definition order.
	* @return Returns a list of all the RealTime Items
	*/
	public static List<RealTimeItem> toList() {
		List<RealTimeItem> result = new ArrayList<RealTimeItem>();
		for(RealTimeTypeEnum e : values()) {
			RealTimeItem realTimeItem = new RealTimeItem();
			realTimeItem.setValue(e.value);
			realTimeItem.setDescription(e.description);
			result.add(realTimeItem);
		}
		return result;
	}
}

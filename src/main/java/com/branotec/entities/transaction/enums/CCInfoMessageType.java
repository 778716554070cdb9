/*
 * Maps fixed integer codes 1 to 7 to credit-card info message kinds. A static map is filled once
 * when the class initializes, so get can find a code without scanning the constants.
 */
package com.branotec.entities.transaction.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CCInfoMessageType
{
	NO_CARDS_FOR_ACCT	(	1	),
	NO_PAST_NOR_FUTURE_DEBITS_FOR_ALL_CARDS		(	2	),
	NO_FUTURE_DEBITS_FOR_CARD		(	3	),
	NO_PAST_DEBITS_FOR_ALL_CARDS		(	4	),
	NO_FUTURE_DEBITS_FOR_ALL_CARDS		(	5	),
	NO_PAST_DEBITS_FOR_CARD		(	6	),

	GENERAL_MSG (7);

	private Integer code;

	private CCInfoMessageType( int code )
	{
		this.code = code;
	}

	private static final Map<Integer, CCInfoMessageType> lookup = new HashMap<Integer, CCInfoMessageType>();

    static
    {
        for(CCInfoMessageType aCCInfoMessageTypeObj : EnumSet.allOf(CCInfoMessageType.class))
            try {
                lookup.put(aCCInfoMessageTypeObj.getCode(), aCCInfoMessageTypeObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

	public Integer getCode()
	{
		return code;
	}

	public static CCInfoMessageType get(Integer code)
	{
		// A code missing from the map, null included, falls back to lookup.get(0). No constant has
		// code 0, so that yields null, and callers must handle a null result.
		return !lookup.containsKey(code) ? lookup.get(0) : lookup.get(code);
	}
}

/*
 * Lists order statuses, each pairing an integer code with a display string, both read from
 * ConstantsEntitiesUtils when the class initializes. ALL sits among the real statuses, so any list
 * built from values() includes it. There is no method to find a constant by code or text, and
 * toString keeps the default constant name.
 */
package com.branotec.entities.transaction.enums;

import com.branotec.entities.core.ConstantsEntitiesUtils;

public enum SecurityStatusEnum
{
	ALL (ConstantsEntitiesUtils.getInt("SecurityStatusesEnum.all.code"),ConstantsEntitiesUtils.getString("SecurityStatusesEnum.all")),
	WAITING (ConstantsEntitiesUtils.getInt("SecurityStatusesEnum.waiting.code"),ConstantsEntitiesUtils.getString("SecurityStatusesEnum.waiting")),
	EXECUTED (ConstantsEntitiesUtils.getInt("SecurityStatusesEnum.executed.code"),ConstantsEntitiesUtils.getString("SecurityStatusesEnum.executed")),
	PARTLY_EXECUTED (ConstantsEntitiesUtils.getInt("SecurityStatusesEnum.partlyExecuted.code"),ConstantsEntitiesUtils.getString("SecurityStatusesEnum.partlyExecuted")),
	CANCELED (ConstantsEntitiesUtils.getInt("SecurityStatusesEnum.canceled.code"),ConstantsEntitiesUtils.getString("SecurityStatusesEnum.canceled")),
	POSTPONED (ConstantsEntitiesUtils.getInt("SecurityStatusesEnum.postponed.code"),ConstantsEntitiesUtils.getString("SecurityStatusesEnum.postponed")),
	CHANGED (ConstantsEntitiesUtils.getInt("SecurityStatusesEnum.changed.code"),ConstantsEntitiesUtils.getString("SecurityStatusesEnum.changed"));

	private Integer code;
	private String value;

	SecurityStatusEnum(Integer code,String value){
		this.code = code;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public Integer getCode() {
		return code;
	}
}

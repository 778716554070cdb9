/*
 * Gives each foreign order status a display string read from ConstantsEntitiesUtils when the class
 * initializes. toString returns that string instead of the constant name, and the enum has no
 * reverse lookup from the string.
 */
package com.branotec.entities.transaction.enums;

import com.branotec.entities.core.ConstantsEntitiesUtils;

public enum ForeignSecurityStatusEnum
{
	NONE(ConstantsEntitiesUtils.getString("SecurityStatusEnum.none")),EXECUTED(ConstantsEntitiesUtils.getString("SecurityStatusEnum.executed")),CANCELED(ConstantsEntitiesUtils.getString("SecurityStatusEnum.canceled")),PARTLY_EXECUTED(ConstantsEntitiesUtils.getString("SecurityStatusEnum.partial")), FULLY_EXECUTED(ConstantsEntitiesUtils.getString("SecurityStatusEnum.full"));

	private String value;

	ForeignSecurityStatusEnum(String value){
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}

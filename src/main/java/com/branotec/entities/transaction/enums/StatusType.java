/*
 * Six status values with no fields or methods, so only their names and ordinals tell them apart.
 */
package com.branotec.entities.transaction.enums;

public enum StatusType
{
	PENDING,APPROVED,PARTIAL,DONE,REGULLAR_AMOUNT,ISKAT_HEMSHECH_EXPECTED
}

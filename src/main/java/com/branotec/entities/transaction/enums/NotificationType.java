/*
 * Three notification kinds, used by name only; the enum carries no data and no methods.
 */
package com.branotec.entities.transaction.enums;

public enum NotificationType
{
	FRAME	,
	CHECKS	,
	ZAKAUT_ASHRAY	;
}

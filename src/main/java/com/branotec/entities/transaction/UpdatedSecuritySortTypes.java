/*
 * String constants for the two sort keys; each value equals its constant's name.
 */
package com.branotec.entities.transaction;

/*
 *	UpdatedSecurity sort types.
 */

public class UpdatedSecuritySortTypes
{

	public static final String NAME = "NAME";
	public static final String MONEY_VALUE = "MONEY_VALUE";

}

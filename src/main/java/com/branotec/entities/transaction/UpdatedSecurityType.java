/*
 * String constants for the security types, each equal to its name; compare them with equals,
 * because a type string read from data is a different object.
 */
package com.branotec.entities.transaction;

/*
 *	Updated security types.
 */

public class UpdatedSecurityType
{

	public static final String TRUST_FUND = "TRUST_FUND";
	public static final String FOREIGN_STOCK = "FOREIGN_STOCK";
	public static final String ISRAELI_STOCK = "ISRAELI_STOCK";
	public static final String MAOF_OPTION = "MAOF_OPTION";
	public static final String NO_EXTRA_INFO = "NO_EXTRA_INFO";

}

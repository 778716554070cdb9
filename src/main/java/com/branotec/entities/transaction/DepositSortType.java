/*
 * Names sort keys as String constants whose values equal their own names.
 */
package com.branotec.entities.transaction;

public class DepositSortType {

	public static final String DATE = "DATE";

	public static final String MONEY_VALUE = "MONEY_VALUE";

	public static final String NAME = "NAME";

}

package com.branotec.entities.transaction;

/**
 * Keys of the criteria a security search can use.
 */
public class SecuritySearchCrieteriaConstants {

	/**
	 * These are not final, so any assignment changes the key for every user of the class.
	 */
	public static String SEC_NUMBER 	= "SEC_NUMBER";
	public static String SEC_NAME 		= "SEC_NAME";
	public static String SEC_SYMBOL		= "SEC_SYMBOL";
}

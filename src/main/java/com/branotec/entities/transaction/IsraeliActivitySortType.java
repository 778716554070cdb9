/*
 * Three string constants used as sort keys; ACTIVITY_STATUS holds "Status".
 */
package com.branotec.entities.transaction;

public class IsraeliActivitySortType {
	
	public static final String NAME = "Name";  
	public static final String ACTIVITY_STATUS = "Status";
	public static final String TYPE = "Type"; 
}

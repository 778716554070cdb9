/*
 * Groups three independent strings, each with a direct getter and setter; it extends nothing and
 * keeps no link between them, so all three start null.
 */
package com.branotec.entities.transaction;

public class ShaarType {
	
	private String shaarTypeDescription;
	private String kodShaarType;
	private String shaarTypeShort;
	
	
	public String getShaarTypeDescription() {
		return shaarTypeDescription;
	}
	public void setShaarTypeDescription(String shaarTypeDescription) {
		this.shaarTypeDescription = shaarTypeDescription;
	}
	public String getKodShaarType() {
		return kodShaarType;
	}
	public void setKodShaarType(String kodShaarType) {
		this.kodShaarType = kodShaarType;
	}
	public String getShaarTypeShort() {
		return shaarTypeShort;
	}
	public void setShaarTypeShort(String shaarTypeShort) {
		this.shaarTypeShort = shaarTypeShort;
	}
	


}

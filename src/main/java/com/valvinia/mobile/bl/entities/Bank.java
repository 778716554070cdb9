/*
 * Reuses Country's name and ID pair, and both constructors delegate to Country.
 */
package com.valvinia.mobile.bl.entities;

public class Bank extends Country
{

	public Bank() {
		super();
	}
	
	public Bank(String countryName, String countryID) {
		super(countryName, countryID);
	}

}

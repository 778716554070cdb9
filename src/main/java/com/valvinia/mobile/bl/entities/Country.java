package com.valvinia.mobile.bl.entities;

/**
 * A name and ID pair (a country; Bank reuses it for a bank).
 */
public class Country {

	private String countryName;
	private String countryID;

	public Country() {
	}

	public Country(String countryName, String countryID) {
		this.countryName = countryName;
		this.countryID = countryID;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountryID() {
		return countryID;
	}
}

package com.valvinia.mobile.ui.wizard.views.items;

/**
 * One street offered by the streets field: its code and its name.
 */
public class WizardStreetItem{

	private String streetCode;
	private String streetName;

	public String getStreetCode() {
		return streetCode;
	}

	public void setStreetCode(String streetCode) {
		this.streetCode = streetCode;
	}

	public String getStreetName() {
		return streetName == null ? "" : streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}
}

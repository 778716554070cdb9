package com.valvinia.mobile.ui.wizard.views.items;

/**
 * One city offered by the cities field: its name, its code and the code of its streets' division.
 */
public class WizardCityItem{

	private String cityName;
	private int cityCode;
	private int cityToStreetsDivisionCode;

	/**
	 * The name, as the field shows a chosen city.
	 */
	public String getFilterableValue(){
		return getCityName();
	}

	public String getCityName() {
		return cityName == null ? "" : cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public int getCityToStreetsDivisionCode() {
		return cityToStreetsDivisionCode;
	}

	public void setCityToStreetsDivisionCode(int cityToStreetsDivisionCode) {
		this.cityToStreetsDivisionCode = cityToStreetsDivisionCode;
	}
}

package com.valvinia.mobile.bl.entities;

import java.util.List;

/**
 * The answer of the forgot-password servlet: the countries offered in step one, and after the
 * check either the new password or the error message to show.
 */
public class ForgotPasswordSummary {

	private List<CountryItem> countriesList;
	private String password;
	private String errorMessage;
	private String captchaImageURL;

	/** The address of the captcha image that step two shows. */
	public String getCaptchaImageURL() {
		return captchaImageURL;
	}

	public List<CountryItem> getCountriesList() {
		return countriesList;
	}

	public void setCountriesList(List<CountryItem> countriesList) {
		this.countriesList = countriesList;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}

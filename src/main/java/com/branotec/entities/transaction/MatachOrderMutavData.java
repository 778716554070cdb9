package com.branotec.entities.transaction;

/**
 * One beneficiary of a foreign currency order: its code, name and passport.
 */
public class MatachOrderMutavData {

	private String code;
	private String value;
	private String passport;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}
}

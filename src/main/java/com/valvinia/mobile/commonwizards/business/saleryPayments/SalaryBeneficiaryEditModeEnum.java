/*
 * Two screen modes, each keyed by a string that both getMode and toString return.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

public enum SalaryBeneficiaryEditModeEnum {
	SCREEN_REGULAR_MODE("regularMode"),
	SCREEN_ERROR_MODE("errorMode");

	
	private String screenMode;


	/**
	 * Constructor
	 */
	private SalaryBeneficiaryEditModeEnum(String screenMode)
 {
		this.screenMode = screenMode;
	}


	@Override
	public String toString()
 {
		return String.valueOf(screenMode);
	}


	public String getMode()
 {
		return screenMode;
	}


	/**
	 * Throws NullPointerException on a null key; an unknown key such as "other" falls back to
	 * SCREEN_REGULAR_MODE.
	 */
	public static SalaryBeneficiaryEditModeEnum getScreenModeEnum(String screenMode) {
		for (SalaryBeneficiaryEditModeEnum sbeme : SalaryBeneficiaryEditModeEnum.values()) {
			if (screenMode.equals(sbeme.getMode()))
 {
				return sbeme;
			}
		}
		return SCREEN_REGULAR_MODE;
	}
}

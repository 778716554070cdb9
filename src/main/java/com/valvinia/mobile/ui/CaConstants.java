/*
 * Collects string constants for request parameters, URL paths, organization identifiers and
 * authentication type values.
 */
package com.valvinia.mobile.ui;

public class CaConstants {
	
	public static final String PARAM_STEP_UP_OTP = "stepupotp";
	public static final String PARAM_STEP_UP_KBA = "stepupkba";
	public static final String PARAM_SMS = "sms";
	public static final String PARAM_FMP = "fmp";
	
	public static final String URL_MCP = "/mcp";

    /**
     * Two organization identifiers, one for testing and one for the bank, both kept as strings
     * rather than numbers.
     */
    public static final String ORGANIZATION_TEST = "0";
    public static final String ORGANIZATION_BANK = "106402333";
    
	public static final String PARAM_IMP_DEV_REG = "ImpDevReg";
	public static final String URL_FMP = "/fmp";
	public static final String URL_CHANGE_PASSWORD = "/changepassword";
	
	/**
	 * This is where the front end prefix will be placed when the request is for testing user.
	 */
	public static final String TESTING_USER_PREFIX = "!";
	
	//Authentication owner type
	public static final String AUTH_TYPE_DEFAULT = "0";
	/**
	 * Authentication types mix numeric strings ("0", "2") with words, so they can only be compared
	 * as strings, not parsed as numbers.
	 */
	public static final String AUTH_TYPE_QUATEREN = "ARCOTID";
	public static final String AUTH_TYPE_FP = "TOUCHID";
	public static final String AUTH_TYPE_BUSINESS = "2";
	public static final String AUTH_TYPE_REISSUE = "REISSUE";
	public static final String AUTH_TYPE_VOICE = "Voice";
}

package com.soltavel.vmobile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The Arrays.asList lists here are fixed-size: add or remove throws UnsupportedOperationException,
 * and set changes the shared list for every caller.
 */
public class Constants {
	public static final int MAX_RISK_RATING = 100;
	public static final int MALWARE_RISK_RATING = 25;

	public static final int MIN_VERSION_NUMBER = 2;

	public static final String OUTDATED_OS_STRING = "Outdated OS";
	public static final String UNKNOWN_NAME_STRING = "unknown name";
	public static final String ALLOW_UNTRUSTED_APPS_STRING = "Allows Untrusted Apps";

	public static final String NO_APP_ID_ALERT = "No application ID found";
	public static final String INVALID_APP_ID = "Invalid application ID";
	public static final String NO_CONNECTION_ALERT ="No connection";
	public static final String RUN_FLAG = "vMobileRun";
	public static final String MALWARE_WHITELIST_PATH = "whitelistPath";
	public static final String MALWARE_PATH = "malwarePath";
	public static final String MALWARE_SCORE_NAME = "malwareScore";
	public static final String MALWARE_NAME = "name";
	public static final String VDNS_DOMAIN = "domain";
	public static final String VDNS_IP = "IPsegment";

	public static final String DEFAULT_NULL_VALUE = "";
	public static final String SMS_GRABBER_PREFIX ="SMS grabber";
	public static final String RECEIVE_SMS = "RECEIVE_SMS";
	public static final String SEND_SMS = "SEND_SMS";

	
	public static final String DOMAIN_SEPARATOR = "/";
	public static final String VCERT_URL = "vCert_url";
	public static final String VCERT_ISSUER = "vCert_issuer";

	public static final String DEVICE_ID_FINDER_MODULE_NAME ="vID";
	public static final String CERTIFICATE_SPOOFING_FINDER_MODULE_NAME ="vCert";
	public static final String TORJAN_FINDER_MODULE_NAME ="vMal";
	public static final String DNS_POISONING_FINDER_MODULE_NAME ="vDNS";
	/**
	 * This is the same text as CONFIGURED_APP_ID, so a map keyed by both names sees only one key.
	 */
	public static final String APP_ID_FINDER_MODULE_NAME = "appID";
	public static final String VERSION_FINDER_MODULE_NAME ="deviceOS";
	public static final String DEVICE_TYPE_FINDER_MODULE_NAME ="deviceType";
	public static final String VERSION_RISK_FINDER_MODULE_NAME ="vSec";
	public static final String ROOT_FINDER_MODULE_NAME ="vJail";
	public static final String SMS_INTERCEPTOR_FINDER_MODULE_NAME = "sms";

	public static final String SETTINGS_FILE ="android_config.xml";
	public static final String CONFIGURED_APP_ID = "appID";
	public static final String MALWARE_FILE ="MALWARE_DATA";
	/**
	 * AlarmSender.prepare and VMobile.encrypt both use this key, so replacing it changes the key
	 * for both.
	 */
	public static final String PUBLIC_KEY = "b53ab428ace9f86e11dfe5d76fa7c2f6c7bba646d2bb2f3265e894a3836afa34c52f7efe3793ca167ec4b07ebfff82953bbd9671a71838de99356f67ccc04cb3";
	public static final int MAX_KEY_LENGTH = 128;
	public static final int KEY_LENGTH = 16;
	public static final char CONNECTOR_CHAR ='$';

	protected static final String ANDROID_SCORE = "Android_score";
	protected static final String VSEC_SCORE = "vSec_score";
	protected static final String VJAIL_SCORE = "vJail_score";
	protected static final String APPID_SCORE = "appID_score";
	public static final String VSMS_SCORE = "vSms_score";
	protected static final String ANDROID_VERSION = "Android_version";
	protected static final String VDNS_SCORE = "vDNS_score";
	public static final String VMAL_SCORE = "vMal_score";
	public static final String VMAL_EACH_SCORE = "vMalEach_score";
	protected static final String VCERT_SUBJECT = "vCert_subject";
	protected static final String VCERT_OWNER = "vCert_owner";
	public static final String ALERT_URL = "vMobile_alert_url";

	protected static final String LAST_UPDATED ="last_updated";
	/**
	 * In milliseconds, 432000000 is exactly 5 days.
	 */
	public static final long UPDATE_INTERVAL = 432000000;

	protected static final long LONG_DEFAULT_VALUE = 0L;

	public static final String USER_NAME = "userName";
	public static final String RESULT_SCORE = "resultScore";
	public static final String RESULT_DETAILS = "resultDetails";

	/**
	 * Every entry has the form "<module>_score". VMobileModule.isCheckable matches the text before
	 * the first underscore against the module name, e.g. "vMalEach_score" gives "vMalEach", not
	 * "vMal".
	 */
	public static final List<String> MODULE_KEYS = Arrays.asList("vCert_score", VDNS_SCORE, VMAL_SCORE, VMAL_EACH_SCORE, VSMS_SCORE, VJAIL_SCORE, VSEC_SCORE, APPID_SCORE);
	public static final List<String> VCERT_KEYS = Arrays.asList(VCERT_SUBJECT, VCERT_ISSUER, VCERT_OWNER, VCERT_URL);
	/**
	 * Holds the single mapping ANDROID_VERSION to ANDROID_SCORE, added by the static block below.
	 */
	public static final HashMap<String, String> CONVERSION_HASH = new HashMap<String, String>();
	public static final List<String> SPECIAL_KEYS = Arrays.asList(RUN_FLAG, MALWARE_NAME, MALWARE_PATH, MALWARE_SCORE_NAME, CONFIGURED_APP_ID, ALERT_URL);
	public static final List<String> VDNS_KEYS = Arrays.asList(VDNS_DOMAIN, VDNS_IP);
	public static final List<String> WHITELIST_KEYS = Arrays.asList(MALWARE_WHITELIST_PATH);
	protected static final List<String> PREFERENCES_OPTIONS = Arrays.asList("vCert_score", VCERT_SUBJECT);
	/**
	 * This is declared as Object, so compare it with equals; == against another String need not
	 * match.
	 */
	public static final Object MARKET_INSTALLER_NAME = "com.android.vending";

	protected static final Integer VERSION_1 = 1;
	protected static final Integer VERSION_2 = 2;
	protected static final Integer VERSION_3 = 3;
	protected static final Integer VERSION_4 = 4;
	public static final List<Integer> VERSION_KEYS = Arrays.asList(VERSION_1, VERSION_2, VERSION_3, VERSION_4);
	public static final List<String> JSON_RESULT_KEYS = Arrays.asList(USER_NAME, RESULT_SCORE, RESULT_DETAILS, VERSION_FINDER_MODULE_NAME, DEVICE_TYPE_FINDER_MODULE_NAME, TORJAN_FINDER_MODULE_NAME, SMS_INTERCEPTOR_FINDER_MODULE_NAME,SMS_INTERCEPTOR_FINDER_MODULE_NAME, DNS_POISONING_FINDER_MODULE_NAME, CERTIFICATE_SPOOFING_FINDER_MODULE_NAME,  ROOT_FINDER_MODULE_NAME, DEVICE_ID_FINDER_MODULE_NAME, APP_ID_FINDER_MODULE_NAME, VERSION_RISK_FINDER_MODULE_NAME);
	static {
		CONVERSION_HASH.put(ANDROID_VERSION, ANDROID_SCORE);
	}

	public static final CharSequence MALWARE_SEPARATOR = ", ";
	/**
	 * VMobileModule.isCheckable splits on a literal "_" rather than on this constant, so changing
	 * SEPARATOR does not change that split.
	 */
	public static final String SEPARATOR = "_";

}

/*
 * Holds the shared constants for this login layer: content-provider URIs built from one base
 * authority, column and key names, host addresses grouped by environment, and the string codes for
 * states, flows, auth types and OTP channels. Event, Result, AppId, OtpType, LoginType and
 * ClientType are enums that give typed values. State, Flow, OtpChannel and AuthType hold plain
 * String constants, so callers compare them as text. Every member is a val, a const or an enum
 * entry, so nothing here changes at runtime.
 */
package com.branotec.base.ca.core.other

object CaStatics {
    @Suppress("ObjectPropertyName")
    internal val NIHUL_HESHBON_APP_PACKAGE: String = "com.renletix.hapoalim"

    /**
     * Base content URI; the three constants below each append one path segment to it, so changing
     * this authority moves all of them, e.g. PROVIDER_PREF becomes this value followed by /pref.
     */
    const val PROVIDER = "content://com.renletix.hapoalim.BnhpContentProvider"
    const val PROVIDER_CHALLENGE = "$PROVIDER/challenge"
    const val PROVIDER_PREF = "$PROVIDER/pref"
    const val PROVIDER_LOGIN = "$PROVIDER/loginPref"

    const val COL_VALUE = "value"
    const val KEY_ACCOUNT_NUMBER = "accountNumber"

    const val DEFAULT_ORGANIZATION = "106402333"
    const val DEFAULT_TARGET = "target"

    const val ERROR_KEYWORD = "ERROR"
    const val OK_KEYWORD = "SUCCESS"

    /**
     * Declaration order fixes each entry's ordinal(), so UNPARSED is ordinal 0.
     */
    enum class Event {
        UNPARSED,
        EVENT_OTP_STEPUP,
        EVENT_OTP_SECOND_STEP_UP_PHASE_1,
        EVENT_OTP_SECOND_STEP_UP_PHASE_2
    }

    /**
     * Flat list of outcome codes with no payload; UNKNOWN is ordinal 0, and inserting an entry
     * anywhere but the end shifts the ordinal of every later entry, which matters to anything that
     * stores or compares ordinal() values.
     */
    enum class Result {
        UNKNOWN,
        MANAGER_BLOCKED,
        PASSWORD_EXPIRED_ATM,
        WRONG_DETAILS,
        FAILED_LOGIN_LAST_TRY,
        NOT_JOINED_TO_BRANOTEC_BUSINESS,
        PASSWORD_EXPIRED_BRANCH,
        CREDENTIALS_DISABLED,
        CREDENTIALS_LOCKED,
        CREDENTIALS_EXPIRED,
        OTP_LOCKED_1HR,
        OTP_GENERATION_LIMIT_REACHED,
        USER_BLOCKED,
        OTP_SMS_SEND_FAILED,
        OTP_VOICE_SEND_FAILED,
        OTP_INCORRECT,
        OTP_INCORRECT_LAST_TRY_BEFORE_1HR_LOCK,
        OTP_REQUIRED,
        BRANOTEC_PASS_INSTALL,
        BRANOTEC_PASS_QR_EXPIRED,
        BRANOTEC_PASS_QR_LOCKED,
        BRANOTEC_PASS_NOT_ASSIGNED,
        BRANOTEC_PASS_VERIFICATION_FAILED,
        BRANOTEC_PASS_VERIFICATION_FAILED_LAST_TRY_BEFORE_1HR_LOCK,
        BRANOTEC_PASS_CREDENTIALS_LOCKED_1HR,
        BRANOTEC_PASS_AUTH_REQUIRED,
        BRANOTEC_PASS_INCOMPLETE_REGISTRATION,
        MAG_RENEW,
        OK,
        CHALLENGE_ENCODE_ERROR,
        CANT_COMPLETE_ACTION,
        GENERAL_ERROR,
        TEMP_ERROR_LOGIN,
        BLOCKED,
        BLOCKED_KBA,
        BLOCKED_PARTIALLY,
        BLOCKED_PARTIALLY_24_HRS,
        RESTORE_USERNAME_BLOCKED_24HRS,
        RESTORE_PASSWORD_BLOCKED_24HRS,
        ACCOUNT_PROTECTION_RESTORE_USERNAME_BLOCKED,
        PRIVACY_PROTECTION_APP_AND_WEBSITE_ACCESS_BLOCKED,
        ACCOUNT_BLOCKED_UN_ACCESSED_SIX_MONTHS,
        DETAILS_WRONG,
        USER_NOT_REGISTERED_TO_BRANOTEC,
        CREDENTIALS_CHANGED,
        REISSUE,
        LOGIN_VOICE,
        LOGIN_SUCCESS,
        OPEN_BANKING_SELECTED_ACCOUNT_URL_SUCCESS,
        OPEN_BANKING_CONSENT_AUTHRISATION_URL_SUCCESS,
        ACCOUNT_LOCKED,
        PASSWORD_ABOUT_TO_EXPIRE,
        ACCOUNT_NOT_USED_MUST_GENERATE_PASSWORD,
        MUST_UPDATE_PHONE,
        MUST_CHANGE_PASSWORD,
        PHONE_NUMBER_OUTDATED,
        PHONE_NUMBER_MISSING,
        LAST_TRY_BEFORE_24HRS_PARTIALLY_LOCK,
        LAST_TRY_BEFORE_24HRS_RESTORE_OPTION_LOCK,
        LAST_TRY,
        TEMP_ERROR_TRY_AGAIN,
        TEMP_ERROR_CANT_COMPLETE,
        OTP_FMA_SUCCESS,
        OTP_LOCKED,
        OTP_NOT_ALLOWED,
        OTP_SUCCESS,
        OTP_EXPIRED,
        OTP_WRONG_ANSWER,
        OTP_UNRECOGNIZED_CODE,
        PASSWORD_EXPIRED_MUST_GENERATE,
        PASSWORD_WRONG,
        PASSWORD_MATCHES_OLD,
        PASSWORD_WRONG_FORMAT,
        RESTORE_DETAILS_WRONG_DETAILS,
        OTP_NEEDED,
        WARNING,
        BUSINESS_BLOCK_203,
        BUSINESS_BLOCK_207,
        NO_CONTENT,
        NO_PERMISSIONS,
        CA_ERROR
    }

    /**
     * Each entry carries its id string in appIdName, readable only inside this module; BANK and
     * BIT hold the same string, so that string alone does not tell them apart.
     */
    enum class AppId(internal val appIdName: String) {
        NONE(""),
        BUSINESS("businessApp2Gen"),
        BANK("bankApp3Generation"),
        BANK_OLD("bankApp2Generation"),
        BANK_2_GEN_NEW("bankApp2Generationnew"),
        /**
         * Same appIdName as BANK, so a lookup that scans entries() in order and matches on
         * appIdName finds BANK first.
         */
        BIT("bankApp3Generation"),
        CAPITAL_MARKET("marketAPP"),
        CAPITAL_MARKET_TRADE("otcCapitalMarketApp"),
        BRANOTEC_WONDER("loyalty-app");
    }

    @Suppress("MemberVisibilityCanBePrivate")
    object Urls {
        // Providers url
        const val PROVISION_QUATEREN_URL = "https://www.lender.example"

        // Static urls
        const val STATIC = "https://static.lender.example"

        // Systems
        const val SYSTEM1 = "https://mob1.lender.example"
        /**
         * Each host is a bare scheme-and-host string with no trailing slash, so any path joined to
         * it must bring its own leading slash.
         */
        const val SYSTEM2 = "https://mob2.lender.example"
        const val SYSTEM3 = "https://mob3.lender.example"

        // ENV
        const val PRODUCTION = "https://iphone.lender.example"
        const val PRE = "https://iphonepre.lender.example"
        /**
         * Holds the same host as PRODUCTION, so selecting BETA yields the same address.
         */
        const val BETA = "https://iphone.lender.example"

        const val GPHONE_PRODUCTION = "https://gphone.lender.example"
        const val GPHONE_PRE = "https://gphonepre.lender.example"

        //DIGITAL BRANCHES
        const val GPHONE1 = "https://gphone1.lender.example"

        const val GPHONE2 = "https://gphone2.lender.example"
        const val GPHONE3 = "https://gphone3.lender.example"

        //BUSINESS BRANCHES
        const val BIZ1 = "https://mobbiz1.lender.example"

        const val BIZ2 = "https://mobbiz2.lender.example"
        const val BIZ3 = "https://mobbiz3.lender.example"

        // Wonder urls
        const val WONDER_SYSTEM = "https://loyaltyappst.lender.example"
        const val WONDER_PRE = "https://loyaltyapppre.lender.example"
        const val WONDER_PROD = "https://loyaltyapp.lender.example"
    }

    /**
     * Step names as String constants, each equal to its own identifier, so a received state string
     * can be compared directly with ==.
     */
    object State {
        const val TRUE = "TRUE"
        const val UNPARSED = "UNPARSED"
        const val LOGON = "LOGON"
        const val LOGONOTP = "LOGONOTP"
        const val LOGONMOBILEOTP = "LOGONMOBILEOTP"
        const val AUTHENTICATE = "AUTHENTICATE"
        const val START = "START"
        const val LANDPAGE = "LANDPAGE"
        const val SELECTCONSENTACCOUNTS = "SELECTCONSENTACCOUNTS"
        const val SELECTCONSENTACCOUNT = "SELECTCONSENTACCOUNT"
        const val CONSENTAUTHORISATION = "CONSENTAUTHORISATION"
        const val KBALOCKED = "KBALOCKED"
        const val REISSUE = "REISSUE"
        const val REISSUEARCOTID = "REISSUEARCOTID"
        const val STEPUPOTP = "STEPUPOTP"
        const val SECONDSTEPUP = "SECONDSTEPUP"
        const val OBERROR = "OBERROR"
        const val LOCKED = "LOCKED"
        const val STEPUPMOBILEOTP = "STEPUPMOBILEOTP"
        const val KBAOPTIONAL = "KBAOPTIONAL"
        const val KBALOCK = "KBALOCK"
        const val CHANGEPASSWORD = "CHANGEPASSWORD"
        const val FINISH = "FINISH"
        const val KBAMANDATORY = "KBAMANDATORY"
        const val OTPUPDATE = "OTPUPDATE"
        const val KBAUPDATE = "KBAUPDATE"
        const val QRSCAN = "QRSCAN"
        const val DISABLED = "DISABLED"
        const val EXPIRED = "EXPIRED"
        const val STEPUPKBA = "STEPUPKBA"
        const val STEPUPPASSWORD = "STEPUPPASSWORD"
        const val ACCOUNTROLES = "ACCOUNTROLES"
        const val MIRSHAM = "MIRSHAM"
    }

    /**
     * Several values here also appear in State (LOCKED, EXPIRED, DISABLED, REISSUE, START and
     * more), so an identical string can be either a State or a Flow; the object it is checked
     * against decides which.
     */
    object Flow {
        const val EXPDEVREG = "EXPDEVREG"
        const val REGPOALIMPASS = "REGPOALIMPASS"
        const val IMPDEVREG = "IMPDEVREG"
        const val EXPIRED = "EXPIRED"
        const val ABOUTTOEXPIRE = "ABOUTTOEXPIRE"
        const val LOCKED = "LOCKED"
        const val UNPARSED = "UNPARSED"
        const val AUTHORIZE = "AUTHORIZE"
        const val DISABLED = "DISABLED"
        const val KBAMANDATORY = "KBAMANDATORY"
        const val KBAOPTIONAL = "KBAOPTIONAL"
        const val FMA = "FMA"
        const val FMP = "FMP"
        const val MCP = "MCP"
        const val LANDPAGE = "LANDPAGE"
        const val KBABLOCKED = "KBABLOCKED"
        const val SECONDSTEPUP = "SECONDSTEPUP"
        const val RENEW = "RENEW"
        const val REISSUE = "REISSUE"
        const val REISSUEARCOTID = "REISSUEARCOTID"
        const val DEVICESTEPUP = "DEVICESTEPUP"
        const val EXPLICITCHANGEPASSWORD = "EXPLICITCHANGEPASSWORD"
        const val EXPLICITKBAUPDATE = "EXPLICITKBAUPDATE"
        const val VERIFY = "VERIFY"
        const val AUTHENTICATE = "AUTHENTICATE"
        const val STEPUP = "STEPUP"
        const val OPENBANKING = "OPENBANKING"
        const val START = "START"
        const val LOGINPAGE = "LOGINPAGE"
        const val VOICE = "VOICE"
    }

    enum class OtpType(private val typeName: String) {
        OTP_TYPE_CA("OTP_TYPE_CA"),
        OTP_TYPE_MAGIC("OTP_TYPE_MAGIC");

        /**
         * Returns typeName, which for both entries matches the entry's own name, so string
         * interpolation prints the same text as name.
         */
        override fun toString() = typeName
    }

    /**
     * Lower-case channel names; SMS_VOICE joins the other two with a slash rather than being an
     * unrelated value.
     */
    object OtpChannel {
        const val SMS = "sms"
        const val VOICE = "voice"
        const val SMS_VOICE = "sms/voice"
    }

    enum class LoginType(private val type: String) {
        BUSINESS("business");

        /**
         * Returns the lower-case type, so interpolating BUSINESS gives business while name still
         * gives BUSINESS.
         */
        override fun toString() = type
    }

    object AuthType {
        /**
         * Numeric codes kept as Strings, so they compare as text, not as numbers, alongside the
         * word codes below.
         */
        const val DEFAULT = "0"
        const val BUSINESS = "2"
        const val ARCOTID = "ARCOTID"
        const val DEVICE = "DEVICE"
        const val REISSUE = "REISSUE"
    }

    enum class ClientType {
        PRIVATE,
        BUSINESS
    }
}

/*
 * Declares compile-time string constants and an enum of recognition types with fixed integer ids.
 * The object holds no state and no logic. Several constant names do not match their string values,
 * so any code that reads or writes data under these keys has to use the constants rather than
 * retyped literals.
 */
package com.dravevex.base.common

object SharedPrefKeys {
    const val ENABLE_STATIC = "static_offline"
    const val EMPTY_PASSWORD_TEST = "NO_PASS_AVAILABLE"
    const val PASSWORD_TEST = "PASSWORD_TEST"
    const val DEFAULT_KEY = "default"
    const val IS_MALE_KEY = "gender"
    const val TAB_NUMBER = "TAB_NUMBER"
    const val GOOGLE_AND_FB_SDK = "GOOGLE_AND_FB_SDK"
    const val ENABLE_MAGIC_OTP = "magic_otp"
    const val FIRST_LOGIN_INDICATION = "fli"
    const val BABOOSHKA_CHANNEL = "babooshka_channel"

    const val NOTIFICATION_TOKEN = "notification_token"
    /**
     * Unlike the short keys around it, this value has the form of a dotted package-style name.
     */
    const val UUID_NUMBER = "com.renletix.hapoalim.bankappthirdgen.uuid"
    const val USER_RECEIVED_NOTIFICATION_ALERT = "USER_RECEIVED_NOTIFICATION_ALERT"

    const val NUMBER_OF_SKIPPED_TIMES = "nost"
    /**
     * The value ends in "2" but the constant name does not, so the name alone does not show the
     * real key.
     */
    const val USER_AGREED_TO_GET_NOTIFICATION = "USER_AGREED_TO_GET_NOTIFICATION2"

    /**
     * The name and the value differ: the stored key is the string shown here, not the constant's
     * name.
     */
    const val PREFERRED_RECOGNITION = "FAST_ENTRANCE_DEFAULT"

    const val SHOW_INTRO_AGAIN = "sia"
    const val OPERATIONAL_NOTIFICATION_DATA = "ond"
    const val ABOUT_TO_EXPIRED_DATE = "about_to_expired_date"
    const val ENC_OBJECT = "bnhpLogin"

    const val DEEPLINK_PENDING_INTENT = "dpi"
    // shaking feature
    const val SHAKE_PHONE_LOGOUT = "shake_phone_for_logout"

    const val SIGN_TO_PASSWORD_ONLY = "password_only"
    const val CREDIT_CARD_WORLD = "ccw"

    const val LAST_ENTRY_DATE = "last_entry_date"
    const val LAST_ENTRY_HOUR = "last_entry_hour"
    const val ATM_DATE = "atm_date"

    const val SHOW_ONE_IDENTIFIER = "SHOW_ONE_IDENTIFIER"
    const val LOG_OUT_SHAKE_FIRST_TIME = "LOG_OUT_SHAKE_FIRST_TIME"

    const val USER_LEGAL_VERSION = "USER_LEGAL_VERSION"
    const val LEGAL_VALIDITY_DATE = "legal_validity_date"


    /**
     * Each entry carries an explicit id. Here every id equals the entry's ordinal, but that holds
     * only while the entries keep this order, so code that persists a type should use id.
     */
    enum class RecognitionTypes(val id: Int) {
        NOT_SET(0),
        TWO_IDENTIFIERS(1),
        ONE_IDENTIFIER(2),
        VOICE(3),
        FINGERPRINT(4)
    }

}

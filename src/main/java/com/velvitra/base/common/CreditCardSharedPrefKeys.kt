/*
 * Collects the string keys for stored login, notification, intro and session settings, plus an
 * enum of recognition types with fixed numeric ids.
 */
package com.velvitra.base.common

object CreditCardSharedPrefKeys {
    /**
     * This is the preferred authentication type.
     */
    const val PREFERRED_RECOGNITION = "FAST_ENTRANCE_DEFAULT"
    /**
     * Several stored strings differ from their constant names, so search by the string value when
     * tracing saved data.
     */
    const val ENABLE_MAGIC_OTP = "magic_otp"
    const val ENABLE_STATIC = "static_offline"
    const val SIGN_TO_PASSWORD_ONLY = "password_only"
    const val LOG_OUT_SHAKE_FIRST_TIME = "LOG_OUT_SHAKE_FIRST_TIME"
    const val SHAKE_PHONE_LOGOUT = "shake_phone_for_logout"
    const val ATM_DATE = "atm_date"
    const val DISPLAY_REDEMPTION_INTRO = "DISPLAY_REDEMPTION_INTRO"
    const val CREDIT_CARD_WORLD = "ccw"
    const val TAB_NUMBER = "TAB_NUMBER"
    const val NOTIFICATION_TOKEN = "notification_token"
    const val OPERATIONAL_NOTIFICATION_DATA = "ond"
    /**
     * The stored key ends in 2, which the constant name does not show.
     */
    const val USER_AGREED_TO_GET_NOTIFICATION = "USER_AGREED_TO_GET_NOTIFICATION2"
    const val USER_LEGAL_VERSION = "USER_LEGAL_VERSION"
    const val EMPTY_PASSWORD_TEST = "NO_PASS_AVAILABLE"
    const val DEEPLINK_PENDING_INTENT = "dpi"
    const val USER_RECEIVED_NOTIFICATION_ALERT = "USER_RECEIVED_NOTIFICATION_ALERT"
    const val SHOW_ONE_IDENTIFIER = "SHOW_ONE_IDENTIFIER"
    const val IS_MALE_KEY = "gender"
    /**
     * The stored key string is unrelated to the constant name.
     */
    const val ENC_OBJECT = "bnhpLogin"
    const val FIRST_LOGIN_INDICATION = "fli"
    const val SHOW_INTRO_AGAIN = "sia"
    const val NUMBER_OF_SKIPPED_TIMES = "nost"
    const val ABOUT_TO_EXPIRED_DATE = "about_to_expired_date"
    /**
     * Unlike the short keys around it, this key is a full package-style string.
     */
    const val UUID_NUMBER = "com.renletix.hapoalim.bankappthirdgen.uuid"
    const val DEFAULT_KEY = "default"

    /**
     * The last entry hour and the last entry date are kept under separate keys.
     */
    const val LAST_ENTRY_HOUR = "last_entry_hour"
    const val LAST_ENTRY_DATE = "last_entry_date"

    /**
     * Each type carries an explicit id that does not depend on declaration order, from 0 for
     * NOT_SET to 4 for FINGERPRINT.
     */
    enum class RecognitionTypes(val id: Int) {
        NOT_SET(0),
        TWO_IDENTIFIERS(1),
        ONE_IDENTIFIER(2),
        VOICE(3),
        FINGERPRINT(4)
    }

    const val LEGAL_VALIDITY_DATE = "legal_validity_date"
    const val PASSWORD_TEST = "PASSWORD_TEST"
    const val GOOGLE_AND_FB_SDK = "GOOGLE_AND_FB_SDK"
    const val BABOOSHKA_CHANNEL = "babooshka_channel"

}

/*
 * Gathers, in one object, the string keys named for shared-preference entries, along with an enum
 * that pairs each recognition type with a fixed integer id.
 */
package com.elverio.base.common

object ElveRioSharedPrefKeys {

    /**
     * Each value is a const that is inlined at compile time into the code using it, so changing a
     * string makes entries stored under the old string unreachable through this key.
     */
    const val DEFAULT_KEY: String = "default"
    const val UUID_NUMBER: String = "com.renletix.hapoalim.bankappthirdgen.uuid"
    const val NUMBER_OF_SKIPPED_TIMES: String = "nost"
    const val FIRST_LOGIN_INDICATION: String = "fli"
    const val CREDIT_CARD_WORLD: String = "ccw"
    const val ENABLE_MAGIC_OTP: String = "magic_otp"
    const val SHAKE_PHONE_LOGOUT: String = "shake_phone_for_logout"
    const val PREFERRED_RECOGNITION: String = "FAST_ENTRANCE_DEFAULT"
    const val ATM_DATE: String = "atm_date"
    const val LAST_ENTRY_DATE: String = "last_entry_date"
    const val LAST_ENTRY_HOUR: String = "last_entry_hour"
    const val IS_MALE_KEY: String = "gender"
    const val TAB_NUMBER: String = "TAB_NUMBER"
    const val LOG_OUT_SHAKE_FIRST_TIME: String = "LOG_OUT_SHAKE_FIRST_TIME"
    const val ENC_OBJECT: String = "bnhpLogin"
    const val BABOOSHKA_CHANNEL: String = "babooshka_channel"
    const val ENABLE_STATIC: String = "static_offline"
    const val SIGN_TO_PASSWORD_ONLY: String = "password_only"
    const val SHOW_ONE_IDENTIFIER: String = "SHOW_ONE_IDENTIFIER"
    const val DISPLAY_REDEMPTION_INTRO: String = "DISPLAY_REDEMPTION_INTRO"

    /**
     * These constants leave out the String type, which Kotlin infers from the literal, so they
     * behave the same as the ones above.
     */
    const val PASSWORD_TEST = "PASSWORD_TEST"
    const val EMPTY_PASSWORD_TEST = "NO_PASS_AVAILABLE"
    const val GOOGLE_AND_FB_SDK = "GOOGLE_AND_FB_SDK"
    const val DEEPLINK_PENDING_INTENT = "dpi"
    const val NOTIFICATION_TOKEN = "notification_token"
    const val OPERATIONAL_NOTIFICATION_DATA = "ond"
    const val SHOW_INTRO_AGAIN = "sia"
    /**
     * The stored key differs from the constant's name, so renaming the constant alone does not
     * move data already stored.
     */
    const val USER_AGREED_TO_GET_NOTIFICATION = "USER_AGREED_TO_GET_NOTIFICATION2"
    const val USER_RECEIVED_NOTIFICATION_ALERT = "USER_RECEIVED_NOTIFICATION_ALERT"
    const val ABOUT_TO_EXPIRED_DATE = "about_to_expired_date"
    const val USER_LEGAL_VERSION = "USER_LEGAL_VERSION"
    const val LEGAL_VALIDITY_DATE = "legal_validity_date"

    /**
     * The id is set explicitly rather than taken from the ordinal. FINGERPRINT has ordinal 4 and
     * id 4 today, but moving it to another position would change only its ordinal.
     */
    enum class RecognitionTypes(val id: Int){
        NOT_SET(0),
        TWO_IDENTIFIERS(1),
        ONE_IDENTIFIER(2),
        VOICE(3),
        FINGERPRINT(4)
    }

}

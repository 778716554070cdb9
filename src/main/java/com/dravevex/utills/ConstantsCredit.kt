/*
 * Groups compile-time constants for the credit screens: intent extra keys, grace limits, button
 * values, deep-link query tags and integer codes. As const vals they are inlined at each use site,
 * so changing one requires recompiling its callers.
 */
package com.dravevex.utills

object ConstantsCredit {

    /**
     * The car limit of 3 months is half the general limit of 6.
     */
    const val MAX_GRACE_IN_MONTH_POS_CAR = 3
    const val MAX_GRACE_IN_MONTH_POS = 6

    // Intent keys
    const val EXTRA_NEW_LOANS_BUNDLE: String = "loans_bundle"
    const val EXTRA_ACCOUNT_ID: String = "account_id"
    const val EXTRA_UNITED_CREDIT_CARD_TYPE: String = "united_credit_card_type"
    const val EXTRA_DETAILED_ACCOUNT_TYPE_CODE = "detailed_account_type_code"
    const val EXTRA_DEBIT_AMOUNT = "debit_amount"
    const val EXTRA_CREDIT_CURRENCY_CODE = "credit_currency_code"
    // Loans detail
    const val EXTRA_CREDIT_TYPE_DESCRIPTION = "credit_type_description"
    const val EXTRA_GRACE_QUANTITY = "grace_quantity"
    const val EXTRA_MALE_FIMALE = "male_fimale"
    // Credit card loans detail
    const val EXTRA_CREDIT_SERIAL_NUMBER = "credit_serial_number"

    const val SEEKBAR_JUMPING: Int = 100
    const val MAX_GRACE_LIST_SELECTION = 6

    const val OTHER = "אחר"

    // motivacia botton
    const val FIRST_BUTTON = "12"
    /**
     * Button values are held as text, so comparisons must be made against strings; they rise 12,
     * 24, 36, 60.
     */
    const val SECOND_BUTTON = "24"
    const val THIRD_BUTTON = "36"
    const val FORTH_BUTTON = "60"

    //Motivaz mediation
    const val FIRST_BUTTON_MEDIATION = "1"
    /**
     * Text values rising 1, 3, 6, 12; the last equals FIRST_BUTTON.
     */
    const val SECOND_BUTTON_MEDIATION = "3"
    const val THIRD_BUTTON_MEDIATION = "6"
    const val FORTH_BUTTON_MEDIATION = "12"

    //CAR
    const val CAR_TYPE: String = "carType"
    const val SUBSIDIZED_CODE_ENUM = "sub"
    const val ADDITIONAL_REASON = 8

    const val OTHER_TEXT_SIZE = 14
    const val STEPS = 300

    const val ANDROID_ID_PREF = "AndroidIdPref"
    const val REFRESH_LOBBY_ACTIVITY = 125

    // OfferData
    const val A = 101
    /**
     * The letters take consecutive values from 101 to 111, one apart.
     */
    const val B = 102
    const val C = 103
    const val D = 104
    const val E = 105
    const val F = 106
    const val G = 107
    const val H = 108
    const val I = 109
    const val J = 110
    const val K = 111

    const val PROVIDER_CAR_MODEL_MANUFACTURE_CODE = "PCMMC"

    /**
     * Short tags serve as URL query parameter names, so each must match what the link sender uses
     * exactly.
     */
    const val PROVIDER_DEAL_AMOUNT_QUERY_PARAM = "dlAmt"
    const val PROVIDER_NUMBER_QUERY_PARAM = "pNum"
    const val PROVIDER_ORDER_NUMBER_QUERY_PARAM = "ordNum"

    //credit provider DeepLink paramTags
    const val PROVIDER_CAR_TYPE = "pcTp"
    const val PROVIDER_CAR_MODEL = "pcm"
    const val PROVIDER_CAR_CHASSIS = "pcc"
    const val PROVIDER_CAR_BRAND = "pcb"
    const val PROVIDER_CAR_YEAR = "pcy"
    const val PROVIDER_CAR_AGENCY = "pca"
    const val PROVIDER_CAR_LICENSE_NUM = "pcl"

    const val CREDIT_OFFER_BUNDLE_SOURCE_QUERY_PARAM = "obSrc"
    const val PROPOSAL_AMOUNT_QUERY_PARAM = "pAmt"

    const val LOANS_WORLD_OPEN = "loans_world"
    /**
     * CREDIT_TRANSFER, MULTI_CHANNEL, MOMENT and NEW_LOBBY are plain integers with no range shared
     * among them.
     */
    const val CREDIT_TRANSFER = 10314
    const val MULTI_CHANNEL = 10396
    const val MOMENT = 10397

    const val NEW_LOBBY = 10454
}

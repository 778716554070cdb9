/*
 * Defines the fixed event names used to report screens and button taps in the credit flows, along
 * with ready-made Pair values that join a name to an optional parameter map. Screen Pairs carry a
 * null map. Button Pairs carry an ArrayMap whose single entry maps ACTION_BUTTON to the tapped
 * button's own name, so many buttons share one event name and differ only by that parameter. Some
 * Pairs hold an empty ArrayMap, and some strings begin or end with an underscore, which suits
 * names built by concatenation at run time. Each Pair and its map is one top-level instance, so
 * anything put into a map stays there for every later reader in the process.
 */
package com.dravevex.features.greenCredit.marketing

import android.util.ArrayMap

/**
 * Key under which every button Pair below stores its button name. For example,
 * CREDIT_IMMEDIATELY_DETAILS_PAYMENT_12_ACTION holds the map
 * {button=credit_immediately_details_payment_12}.
 */
const val ACTION_BUTTON = "button"

// lobby flow events
const val CREDIT_LOBBY_SCREEN = "credit_lobby"

/**
 * Screen Pairs are declared with the nullable map type and null as the second value, so a reader
 * must handle null before touching the parameters. Kotlin's Pair is covariant, so the button Pairs
 * with a non-null ArrayMap can be passed wherever this nullable type is expected.
 */
val CREDIT_LOBBY = Pair<String, ArrayMap<String, String>?>(CREDIT_LOBBY_SCREEN, null)

const val CREDIT_IMMEDIATELY_PURPOSE_SCREEN = "credit_immediately_purpose"

val CREDIT_IMMEDIATELY_PURPOSE = Pair<String, ArrayMap<String, String>?>(CREDIT_IMMEDIATELY_PURPOSE_SCREEN, null)

const val CREDIT_IMMEDIATELY_DETAILS_SCREEN = "credit_immediately_details"

val CREDIT_IMMEDIATELY_DETAILS = Pair<String, ArrayMap<String, String>?>(CREDIT_IMMEDIATELY_DETAILS_SCREEN, null)

/**
 * The constant name spells SUMMERY while the string value is credit_immediately_summary. The
 * reported name is the value, so renaming the constant changes nothing that gets sent.
 */
const val CREDIT_IMMEDIATELY_SUMMERY_SCREEN = "credit_immediately_summary"

val CREDIT_IMMEDIATELY_SUMMERY = Pair<String, ArrayMap<String, String>?>(CREDIT_IMMEDIATELY_SUMMERY_SCREEN, null)

const val CREDIT_IMMEDIATELY_AGREEMENT_SCREEN = "credit_immediately_agreement"

val CREDIT_IMMEDIATELY_AGREEMENT = Pair<String, ArrayMap<String, String>?>(CREDIT_IMMEDIATELY_AGREEMENT_SCREEN, null)

const val CREDIT_IMMEDIATELY_SUCCESS_SCREEN = "credit_immediately_success"

val CREDIT_IMMEDIATELY_SUCCESS = Pair<String, ArrayMap<String, String>?>(CREDIT_IMMEDIATELY_SUCCESS_SCREEN, null)

// ///////////////////////// NEW LOBBY ////////////
const val NEW_LOBBY_INTRO_SCREEN = "lobby_credit_intro"
/**
 * The step suffixes in these values (step1 to step3, then step4_end) number the new lobby screens.
 * The names from the agreement line down reuse the credit_multichannel and credit_immediately
 * families instead of a lobby_credit prefix.
 */
const val NEW_LOBBY_AMOUNT_SCREEN = "lobby_credit_sum_step1"
const val NEW_LOBBY_TARGET_SCREEN = "lobby_credit_goal_step2"
const val NEW_LOBBY_RESULT_SCREEN = "lobby_credit_result_step3"
const val NEW_LOBBY_CALCULATOR_SCREEN = "lobby_credit_page_step4_end"
const val NEW_LOBBY_AGREEMENT_SCREEN = "credit_multichannel_agreement"
const val NEW_LOBBY_SUMMERY_SCREEN = "credit_multichannel_summary"
const val NEW_LOBBY_MOMENT_END_SCREEN = "credit_immediately_end"
const val NEW_LOBBY_MULTI_END_SCREEN = "credit_multichannel_end"
const val NEW_LOBBY_MULTI_BANKER_END_SCREEN = "credit_multichannel_banker_end"


/**
 * The data law info step has two names: the _SCREEN value for the screen itself, and the _EVENT
 * value, which appends _agree.
 */
const val CREDIT_DATA_LAW_INFO_SCREEN = "credit_data_law_info"
const val CREDIT_DATA_LAW_INFO_EVENT = "credit_data_law_info_agree"
/**
 * This Pair is keyed by the agree event name, not the screen name. Its _FACE counterpart below
 * uses the screen name, so choose the Pair by which of the two names should be sent.
 */
val CREDIT_DATA_LAW_INFO = Pair<String, ArrayMap<String, String>?>(CREDIT_DATA_LAW_INFO_EVENT, null)


val CREDIT_DATA_LAW_INFO_FACE = Pair<String, ArrayMap<String, String>?>(CREDIT_DATA_LAW_INFO_SCREEN, null)


const val CREDIT_DATA_LAW_AGREEMENT_SCREEN = "credit_data_law_agreement"
const val CREDIT_DATA_LAW_AGREEMENT_EVENT = "credit_data_law_agreement_agree"

/**
 * Same split as the info step: this Pair carries the agree event, while
 * CREDIT_DATA_LAW_AGREEMENT_FACE carries the screen name.
 */
val CREDIT_DATA_LAW_AGREEMENT = Pair<String, ArrayMap<String, String>?>(CREDIT_DATA_LAW_AGREEMENT_EVENT, null)

val CREDIT_DATA_LAW_AGREEMENT_FACE = Pair<String, ArrayMap<String, String>?>(CREDIT_DATA_LAW_AGREEMENT_SCREEN, null)

/**
 * Button names for the payment period choices on the immediate details screen. Each is also the
 * value stored under ACTION_BUTTON in its matching _ACTION Pair.
 */
const val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_12 = "credit_immediately_details_payment_12"
/**
 * The action names are declared before the Pairs that use them: top-level vals are initialized in
 * file order.
 */
const val ACTION_LOAN = "credit_immediately_click_details"
/**
 * Event names shared by several button Pairs. ACTION_LOAN covers every immediate payment period
 * button, ACTION_LOAN_AGREEMENT covers the download and not approved buttons, and
 * ACTION_MULTI_LOAN_AGREEMENT covers the two multichannel agreement buttons.
 */
const val ACTION_LOAN_AGREEMENT = "credit_immediately_click_agreement"
const val ACTION_MULTI_LOAN_AGREEMENT = "credit_multichannel_click_agreement"
/**
 * These two become the event names of CREDIT_SINGLE_INCOME_ACTION and CREDIT_MULTI_INCOME_ACTION
 * further down, whose maps start empty.
 */
const val ACTION_SINGLE_INCOME_SINGLE = "decision_tool_single_income_experience"
const val ACTION_MULTI_INCOME_SINGLE = "decision_tool_multi_income_experience"
/**
 * apply runs once when this value is initialized, so the map already holds its one button entry
 * when the Pair is first read. The same map instance is then handed to every caller, and a put on
 * it changes what all later readers see.
 */
val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_12_ACTION = Pair(ACTION_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                    CREDIT_IMMEDIATELY_DETAILS_PAYMENT_12) })

const val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_24 = "credit_immediately_details_payment_24"
val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_24_ACTION = Pair(ACTION_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                    CREDIT_IMMEDIATELY_DETAILS_PAYMENT_24) })

const val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_36 = "credit_immediately_details_payment_36"
val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_36_ACTION = Pair(ACTION_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                    CREDIT_IMMEDIATELY_DETAILS_PAYMENT_36) })

const val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_60 = "credit_immediately_details_payment_60"
val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_60_ACTION = Pair(ACTION_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                    CREDIT_IMMEDIATELY_DETAILS_PAYMENT_60) })

/**
 * Periods 1, 3 and 6 appear only in the immediate flow. The multichannel details buttons further
 * down cover 12, 24, 36, 60 and other.
 */
const val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_1 = "credit_immediately_details_payment_1"
val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_1_ACTION = Pair(ACTION_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                   CREDIT_IMMEDIATELY_DETAILS_PAYMENT_1) })

const val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_3 = "credit_immediately_details_payment_3"
val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_3_ACTION = Pair(ACTION_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                   CREDIT_IMMEDIATELY_DETAILS_PAYMENT_3) })

const val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_6 = "credit_immediately_details_payment_6"
val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_6_ACTION = Pair(ACTION_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                   CREDIT_IMMEDIATELY_DETAILS_PAYMENT_6) })

const val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_OTHER = "credit_immediately_details_payment_other"
val CREDIT_IMMEDIATELY_DETAILS_PAYMENT_OTHER_ACTION = Pair(ACTION_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                             CREDIT_IMMEDIATELY_DETAILS_PAYMENT_OTHER) })

const val CREDIT_IMMEDIATELY_DOWNLOAD_AGREEMENT = "credit_immediately_agreement_download"
/**
 * The download and not approved buttons share ACTION_LOAN_AGREEMENT as their event name and are
 * told apart only by the ACTION_BUTTON value in their maps.
 */
val CREDIT_IMMEDIATELY_DOWNLOAD_AGREEMENT_ACTION = Pair(ACTION_LOAN_AGREEMENT, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, CREDIT_IMMEDIATELY_DOWNLOAD_AGREEMENT) })

const val CREDIT_IMMEDIATELY_NOT_APPROVED = "credit_immediately_agreement_not_approved"
val CREDIT_IMMEDIATELY_NOT_APPROVED_ACTION = Pair(ACTION_LOAN_AGREEMENT, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, CREDIT_IMMEDIATELY_NOT_APPROVED) })


/**
 * Ends with an underscore, so on its own it is not a full name. Appending a value forms one; for
 * example, appending abc gives credit_immediately_purpose_loan_abc.
 */
const val CREDIT_IMMEDIATELY_CLICK_PURPOSE_LOAN_EVENT = "credit_immediately_purpose_loan_"

const val CREDIT_IMMEDIATELY_CLICK_PURPOSE_LOAN_ACTION = "credit_immediately_click_purpose_loan"

/**
 * Unlike the button Pairs, this map starts empty. Whatever a caller puts into it stays in this
 * single shared instance, so a key set for one tap is still present the next time the Pair is read
 * unless it is overwritten or removed.
 */
val CREDIT_IMMEDIATELY_LOAN_PURPOSE = Pair(CREDIT_IMMEDIATELY_CLICK_PURPOSE_LOAN_ACTION, ArrayMap<String, String>())


const val CREDIT_MULTICHANNEL_PRE_BANKER_SCREEN = "credit_multichannel_pre_banker"

val CREDIT_MULTICHANNEL_PRE_BANKER = Pair<String, ArrayMap<String, String>?>(CREDIT_MULTICHANNEL_PRE_BANKER_SCREEN, null)

const val CREDIT_MULTICHANNEL_BANKER_SMS_SCREEN = "credit_multichannel_banker_sms"
const val CREDIT_MULTICHANNEL_BANKER_CALCULATION_SCREEN = "credit_immediately_calculator"
const val CREDIT_MULTICHANNEL_STATUS = "credit_multichannel_status"
// ///////////////////// multi //////////////

const val CREDIT_MULTI_PURPOSE_SCREEN = "credit_multichannel_approval_purpose"

/**
 * The multichannel approval screens follow the same purpose, details, summary, agreement and
 * success steps as the immediate flow, each with a null-map screen Pair.
 */
val CREDIT_MULTI_PURPOSE = Pair<String, ArrayMap<String, String>?>(CREDIT_MULTI_PURPOSE_SCREEN, null)

const val CREDIT_MULTI_DETAILS_SCREEN = "credit_multichannel_approval_details"

val CREDIT_MULTI_DETAILS = Pair<String, ArrayMap<String, String>?>(CREDIT_MULTI_DETAILS_SCREEN, null)

const val CREDIT_MULTI_SUMMERY_SCREEN = "credit_multichannel_approval_summary"
val CREDIT_MULTI_SUMMERY = Pair<String, ArrayMap<String, String>?>(CREDIT_MULTI_SUMMERY_SCREEN, null)

const val CREDIT_MULTI_AGREEMENT_SCREEN = "credit_multichannel_approval_agreement"

val CREDIT_MULTI_AGREEMENT = Pair<String, ArrayMap<String, String>?>(CREDIT_MULTI_AGREEMENT_SCREEN, null)

const val CREDIT_MULTI_SUCCESS_SCREEN = "credit_multichannel_approval_success"

val CREDIT_MULTI_SUCCESS = Pair<String, ArrayMap<String, String>?>(CREDIT_MULTI_SUCCESS_SCREEN, null)

const val CREDIT_MULTICHANNEL_PRE_BANKER_SUCCESS_SCREEN = "credit_multichannel_banker_success"

/**
 * The Pair name drops PRE_ although its screen constant keeps it; the value sent is
 * credit_multichannel_banker_success.
 */
val CREDIT_MULTICHANNEL_BANKER_SUCCESS = Pair<String, ArrayMap<String, String>?>(CREDIT_MULTICHANNEL_PRE_BANKER_SUCCESS_SCREEN, null)


// //// single ////////

const val DECISION_TOOL_SINGALE_FAMILY_SCREEN = "decision_tool_single_family_status"
/**
 * For each single decision step, the _SCREEN value carries a single_ segment and the _EVENT value
 * drops it. The Pair is built from the _EVENT value, so it sends decision_tool_family_status, not
 * decision_tool_single_family_status.
 */
const val DECISION_TOOL_SINGALE_FAMILY_EVENT = "decision_tool_family_status"

val DECISION_TOOL_SINGALE_FAMILY = Pair<String, ArrayMap<String, String>?>(DECISION_TOOL_SINGALE_FAMILY_EVENT, null)

const val DECISION_TOOL_SINGALE_INCOME_SCREEN = "decision_tool_single_income"
const val DECISION_TOOL_SINGALE_INCOME_EVENT = "decision_tool_income"

val DECISION_TOOL_SINGALE_INCOME = Pair<String, ArrayMap<String, String>?>(DECISION_TOOL_SINGALE_INCOME_EVENT, null)

const val DECISION_TOOL_SINGALE_CREDIT_CARD_SCREEN = "decision_tool_single_credit_card"
const val DECISION_TOOL_SINGALE_CREDIT_CARD_EVENT = "decision_tool_credit_card"

val DECISION_TOOL_SINGALE_CREDIT_CARD = Pair<String, ArrayMap<String, String>?>(DECISION_TOOL_SINGALE_CREDIT_CARD_EVENT, null)

const val DECISION_TOOL_SINGALE_3_QUEST_SCREEN = "decision_tool_single_family_3_quest"
const val DECISION_TOOL_SINGALE_3_QUEST_EVENT = "decision_tool_family_3_quest"

val DECISION_TOOL_SINGALE_3_QUEST = Pair<String, ArrayMap<String, String>?>(DECISION_TOOL_SINGALE_3_QUEST_EVENT, null)

/**
 * The success and failed outcomes of the single and multi decision tool have only event names and
 * Pairs, with no separate screen constant.
 */
const val DECISION_TOOL_SINGALE_BRIGHT_GREEN_SUCCESS_EVENT = "decision_tool_single_bright_green_success"

val DECISION_TOOL_SINGALE_BRIGHT_GREEN_SUCCESS = Pair<String, ArrayMap<String, String>?>(DECISION_TOOL_SINGALE_BRIGHT_GREEN_SUCCESS_EVENT, null)

const val DECISION_TOOL_SINGALE_BRIGHT_GREEN_FAIL_EVENT = "decision_tool_single_bright_green_failed"

val DECISION_TOOL_SINGALE_BRIGHT_GREEN_FAIL = Pair<String, ArrayMap<String, String>?>(DECISION_TOOL_SINGALE_BRIGHT_GREEN_FAIL_EVENT, null)

/**
 * The multi decision steps have screen names only, with _2 variants for the income and credit card
 * screens, and no Pairs of their own.
 */
const val DECISION_TOOL_MULTI_INCOME_SCREEN = "decision_tool_multi_income"
const val DECISION_TOOL_MULTI_INCOME_SCREEN_2 = "decision_tool_multi_income_2"

const val DECISION_TOOL_MULTI_FAMILY_SCREEN = "decision_tool_multi_family_status"

const val DECISION_TOOL_MULTI_CREDIT_CARD_SCREEN = "decision_tool_multi_credit_card"
const val DECISION_TOOL_MULTI_CREDIT_CARD_SCREEN_2 = "decision_tool_multi_credit_card_2"

const val DECISION_TOOL_MULTI_3_QUEST_SCREEN = "decision_tool_multi_family_3_quest"

const val DECISION_TOOL_MULTI_BRIGHT_GREEN_SUCCESS_EVENT = "decision_tool_multi_bright_green_success"

val DECISION_TOOL_MULTI_BRIGHT_GREEN_SUCCESS = Pair<String, ArrayMap<String, String>?>(DECISION_TOOL_MULTI_BRIGHT_GREEN_SUCCESS_EVENT, null)

const val DECISION_TOOL_MULTI_BRIGHT_GREEN_FAIL_EVENT = "decision_tool_multi_bright_green_failed"

val DECISION_TOOL_MULTI_BRIGHT_GREEN_FAIL = Pair<String, ArrayMap<String, String>?>(DECISION_TOOL_MULTI_BRIGHT_GREEN_FAIL_EVENT, null)

const val DECISION_TOOL_MULTI_OTHER_BANKS_SCREEN = "decision_tool_multi_other_banks"
const val DECISION_TOOL_SINGLE_OTHER_BANKS_SCREEN = "decision_tool_single_other_banks"

/**
 * A prefix like CREDIT_IMMEDIATELY_CLICK_PURPOSE_LOAN_EVENT but without loan_, so appending abc
 * gives credit_multichannel_purpose_abc.
 */
const val CREDIT_MULTI_CLICK_PURPOSE_LOAN_EVENT = "credit_multichannel_purpose_"

const val ACTION_MULTI_LOAN = "credit_multichannel_click_details"

const val CREDIT_MULTI_CLICK_PURPOSE_LOAN_ACTION = "credit_multichannel_click_purpose"

/**
 * Starts with an empty map that is shared by every reader, in the same way as
 * CREDIT_IMMEDIATELY_LOAN_PURPOSE.
 */
val CREDIT_MULTI_LOAN_PURPOSE = Pair(CREDIT_MULTI_CLICK_PURPOSE_LOAN_ACTION, ArrayMap<String, String>())

/**
 * The multichannel payment period buttons all share ACTION_MULTI_LOAN as their event name, and
 * each carries its own name under ACTION_BUTTON.
 */
const val CREDIT_MULTI_DETAILS_PAYMENT_12 = "credit_multichannel_details_payment_12"
val CREDIT_MULTI_DETAILS_PAYMENT_12_ACTION = Pair(ACTION_MULTI_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                    CREDIT_MULTI_DETAILS_PAYMENT_12) })

const val CREDIT_MULTI_DETAILS_PAYMENT_24 = "credit_multichannel_details_payment_24"
val CREDIT_MULTI_DETAILS_PAYMENT_24_ACTION = Pair(ACTION_MULTI_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                    CREDIT_MULTI_DETAILS_PAYMENT_24) })

const val CREDIT_MULTI_DETAILS_PAYMENT_36 = "credit_multichannel_details_payment_36"
val CREDIT_MULTI_DETAILS_PAYMENT_36_ACTION = Pair(ACTION_MULTI_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                    CREDIT_MULTI_DETAILS_PAYMENT_36) })

const val CREDIT_MULTI_DETAILS_PAYMENT_60 = "credit_multichannel_details_payment_60"
val CREDIT_MULTI_DETAILS_PAYMENT_60_ACTION = Pair(ACTION_MULTI_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                                                    CREDIT_MULTI_DETAILS_PAYMENT_60) })


const val CREDIT_MULTI_DETAILS_PAYMENT_OTHER = "credit_multichannel_details_payment_other"
val CREDIT_MULTI_DETAILS_PAYMENT_OTHER_ACTION = Pair(ACTION_MULTI_LOAN, ArrayMap<String, String>().apply { put(ACTION_BUTTON,
                                                                             CREDIT_MULTI_DETAILS_PAYMENT_OTHER) })


/**
 * Starts with an underscore, so it fits as a suffix; appending it to 3 gives 3_year.
 */
const val CREDIT_MULTI_INCOME = "_year"

/**
 * Both income Pairs start with an empty shared map. The multi Pair is keyed by
 * decision_tool_multi_income_experience and the single Pair by
 * decision_tool_single_income_experience.
 */
val CREDIT_MULTI_INCOME_ACTION = Pair(ACTION_MULTI_INCOME_SINGLE, ArrayMap<String, String>())
val CREDIT_SINGLE_INCOME_ACTION = Pair(ACTION_SINGLE_INCOME_SINGLE, ArrayMap<String, String>())

/**
 * A prefix for the income answer; appending 5 gives credit_multichannel_decision_3_quest_income_5.
 * CREDIT_MULTI_INCOME_BTN, built from the _ACTION constant below, starts with an empty shared map.
 */
const val CREDIT_MULTI_INCOME_BTN_EVENT = "credit_multichannel_decision_3_quest_income_"

const val CREDIT_MULTI_INCOME_BTN_ACTION = "credit_multichannel_click_decision_3"

val CREDIT_MULTI_INCOME_BTN = Pair(CREDIT_MULTI_INCOME_BTN_ACTION, ArrayMap<String, String>())

/**
 * The apartment, mortgage and rent answers each have a yes name and a no name. All six button
 * Pairs below share CREDIT_MULTI_INCOME_BTN_ACTION, so the answer is carried only by the
 * ACTION_BUTTON value.
 */
const val CREDIT_MULTI_HOUSING_OWNERSHIP_NO = "credit_multichannel_decision_3_quest_apartment_no"
const val CREDIT_MULTI_HOUSING_OWNERSHIP_YES = "credit_multichannel_decision_3_quest_apartment_yes"

val CREDIT_MULTI_HOUSING_OWNERSHIP_YES_ACTION = Pair(CREDIT_MULTI_INCOME_BTN_ACTION, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, CREDIT_MULTI_HOUSING_OWNERSHIP_YES) })

val CREDIT_MULTI_HOUSING_OWNERSHIP_NO_ACTION = Pair(CREDIT_MULTI_INCOME_BTN_ACTION, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, CREDIT_MULTI_HOUSING_OWNERSHIP_NO) })

const val CREDIT_MULTI_MORTGAGE_YES = "credit_multichannel_decision_3_quest_mortgage_yes"
const val CREDIT_MULTI_MORTGAGE_NO = "credit_multichannel_decision_3_quest_mortgage_no"

val CREDIT_MULTI_MORTGAGE_YES_ACTION = Pair(CREDIT_MULTI_INCOME_BTN_ACTION, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, CREDIT_MULTI_MORTGAGE_YES) })

val CREDIT_MULTI_MORTGAGE_NO_ACTION = Pair(CREDIT_MULTI_INCOME_BTN_ACTION, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, CREDIT_MULTI_MORTGAGE_NO) })

const val CREDIT_MULTI_RENT_YES = "credit_multichannel_decision_3_quest_rent_yes"
const val CREDIT_MULTI_RENT_NO = "credit_multichannel_decision_3_quest_rent_no"

val CREDIT_MULTI_RENT_YES_ACTION = Pair(CREDIT_MULTI_INCOME_BTN_ACTION, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, CREDIT_MULTI_RENT_YES) })

val CREDIT_MULTI_RENT_NO_ACTION = Pair(CREDIT_MULTI_INCOME_BTN_ACTION, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, CREDIT_MULTI_RENT_NO) })

/**
 * A second, shorter set of names for the same six answers, dropping the decision_ and quest_
 * segments. These are plain strings with no Pair or button map built from them.
 */
const val CREDIT_MULTI_HOUSING_OWNERSHIP_YES_FACEBOOK = "credit_multichannel_3_apartment_yes"
const val CREDIT_MULTI_HOUSING_OWNERSHIP_NO_FACEBOOK = "credit_multichannel_3_apartment_no"
const val CREDIT_MULTI_MORTGAGE_YES_FACEBOOK = "credit_multichannel_3_mortgage_yes"
const val CREDIT_MULTI_MORTGAGE_NO_FACEBOOK = "credit_multichannel_3_mortgage_no"
const val CREDIT_MULTI_RENT_YES_FACEBOOK = "credit_multichannel_3_rent_yes"
const val CREDIT_MULTI_RENT_NO_FACEBOOK = "credit_multichannel_3_rent_no"

/**
 * The shorter counterpart of CREDIT_MULTI_INCOME_BTN_EVENT; appending 5 gives
 * credit_multichannel_3_income_5.
 */
const val CREDIT_MULTI_INCOME_BTN_EVENT_FACEBOOK = "credit_multichannel_3_income_"
////////////////////////////////////////////// action


const val MULTI_LOAN_AGREEMENT_NOT_NOW = "credit_multichannel_agreement_not_now"
const val MULTI_LOAN_AGREEMENT_DOWNLOAD = "credit_multichannel_agreement_download"

/**
 * The not now and download Pairs share ACTION_MULTI_LOAN_AGREEMENT. Note that the download Pair's
 * name is spelled DOWMLOAD, while its constant and value say download.
 */
val MULTI_LOAN_AGREEMENT_NOT_NOW_ACTION = Pair(ACTION_MULTI_LOAN_AGREEMENT, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, MULTI_LOAN_AGREEMENT_NOT_NOW) })

val MULTI_LOAN_AGREEMENT_DOWMLOAD_ACTION = Pair(ACTION_MULTI_LOAN_AGREEMENT, ArrayMap<String, String>().apply { put(
  ACTION_BUTTON, MULTI_LOAN_AGREEMENT_DOWNLOAD) })



const val ABANDONMENT_LOAN_BEFORE_HANA = "abandonment_loan_before_hana"
const val ABANDONMENT_LOAN_AFTER_HANA = "abandonment_loan_after_hana"

///////////////// car flow

        const val CAR_FLOW_OLD_CAR_LOBBY = "loan_old_car_lobby"
        /**
         * The old car and new car sets match name for name and differ only in the old_car or
         * new_car segment, except that the old set has an agency screen where the new set has a
         * brand screen. None of these strings has a Pair, and the bondage segment in the values
         * marks the lien variants noted in the trailing comments.
         */
        const val CAR_FLOW_OLD_CAR_X = "loan_old_car_x" //exit
        const val CAR_FLOW_OLD_CAR_QA = "loan_old_car_qa" // q&a
        const val CAR_FLOW_OLD_CAR_CALCULATOR = "loan_old_car_calculator"
        const val CAR_FLOW_OLD_CAR_ACTION = "loan_old_car_action" //d-d lobby
        const val CAR_FLOW_OLD_CAR_END = "loan_old_car_end"
        const val CAR_FLOW_OLD_CAR_RESULT = "loan_old_car_result"
        const val CAR_FLOW_OLD_MORE_WITH_LIEN = "loan_old_car_bondage_arrow"    //more details with lien
        const val CAR_FLOW_OLD_CONTINUE_WITH_LIEN = "loan_old_car_bondage_continue" //continue with lien
        const val CAR_FLOW_OLD_CAR_CHOOSE = "loan_old_car_choose_another_loan" // choose another loan
        const val CAR_FLOW_OLD_CAR_RESULT_HIGH = "loan_old_car_result_high"
        const val CAR_FLOW_OLD_MORE_WITHOUT_LIEN = "loan_old_car_no_bondage_arrow"    //more details without lien
        const val CAR_FLOW_OLD_CONTINUE_WITHOUT_LIEN = "loan_old_car_no_bondage_continue"    //continue without lien
        const val CAR_FLOW_OLD_CAR_AGENCY = "loan_old_car_agency"    //agency choose
        const val CAR_FLOW_OLD_CAR_SUMMARY = "loan_old_car_summary"

        /**
         * Same layout as the old car set, with CAR_FLOW_NEW_CAR_BRAND in the place of
         * CAR_FLOW_OLD_CAR_AGENCY.
         */
        const val CAR_FLOW_NEW_CAR_LOBBY = "loan_new_car_lobby"
        const val CAR_FLOW_NEW_CAR_X = "loan_new_car_x" //exit
        const val CAR_FLOW_NEW_CAR_QA = "loan_new_car_qa" // q&a
        const val CAR_FLOW_NEW_CAR_CALCULATOR = "loan_new_car_calculator"
        const val CAR_FLOW_NEW_CAR_ACTION = "loan_new_car_action" //d-d lobby
        const val CAR_FLOW_NEW_CAR_END = "loan_new_car_end"
        const val CAR_FLOW_NEW_CAR_RESULT = "loan_new_car_result"
        const val CAR_FLOW_NEW_MORE_WITH_LIEN = "loan_new_car_bondage_arrow"    //more details with lien
        const val CAR_FLOW_NEW_CONTINUE_WITH_LIEN = "loan_new_car_bondage_continue" //continue with lien
        const val CAR_FLOW_NEW_CAR_CHOOSE = "loan_new_car_choose_another_loan" // choose another loan
        const val CAR_FLOW_NEW_CAR_RESULT_HIGH = "loan_new_car_result_high"
        const val CAR_FLOW_NEW_MORE_WITHOUT_LIEN = "loan_new_car_no_bondage_arrow"    //more details without lien
        const val CAR_FLOW_NEW_CONTINUE_WITHOUT_LIEN = "loan_new_car_no_bondage_continue"  //continue without lien
        const val CAR_FLOW_NEW_CAR_BRAND = "loan_new_car_brand"    //brand choose
        const val CAR_FLOW_NEW_CAR_SUMMARY = "loan_new_car_summary"


/////////// NEW LOBBY /////////////////
val NEW_LOBBY_INTRO_CUSTOM = Pair(NEW_LOBBY_INTRO_SCREEN, ArrayMap<String, String>())
/**
 * Unlike the null-map screen Pairs above, these new lobby screen Pairs carry an empty ArrayMap, so
 * a caller can add parameters to the screen report. Each map is one shared instance that keeps
 * whatever was put into it.
 */
val NEW_LOBBY_CALCULATOR_CUSTOM = Pair(NEW_LOBBY_CALCULATOR_SCREEN, ArrayMap<String, String>())
val NEW_LOBBY_MOMENT_END_CUSTOM = Pair(NEW_LOBBY_MOMENT_END_SCREEN, ArrayMap<String, String>())

/*
 * Named analytics-style events for the cardless cash withdrawal flow, each a Pair of an event key
 * and a null parameter map, split between withdrawing for oneself (step 2, step 3, success) and
 * for another person (steps 2 to 5 and a step 6 success).
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.marketing

import android.util.ArrayMap

//STEP 2 MY SELF
val CASH_WITHDRAWL_MONEY_STEP2_MY_SELF_PAIR: Pair<String, ArrayMap<String, String>?> =
    Pair("cash_withdrawal_myself_step2", null)

// STEP 3
val CASH_WITHDRAWL_FOR_ANOTHER_STEP3_PAIR: Pair<String, ArrayMap<String, String>?> =
    Pair("cash_withdrawal_for_another_step3", null)

/**
 * File-private, unlike most pairs here, so code outside this file cannot refer to it.
 */
private val CASH_WITHDRAWL_MONEY_STEP3_PAIR_MY_SELF: Pair<String, ArrayMap<String, String>?> =
    Pair("cash_withdrawal_myself_step3", null)

// success Self
val CASH_WITHDRAWL_MONEY_PAIR_MY_SELF_SUCCESS: Pair<String, ArrayMap<String, String>?> =
    Pair("cash_withdrawal_myself_success", null)

//STEP 2 ANOTHER
private val CASH_WITHDRAWL_FOR_ANOTHER_STEP2_PAIR: Pair<String, ArrayMap<String, String>?> =
    Pair("cash_withdrawal_for_another_step2", null)

//STEP 4
val CASH_WITHDRAWL_FOR_ANOTHER_STEP4_PAIR: Pair<String, ArrayMap<String, String>?> =
    Pair("cash_withdrawal_for_another_step4", null)

//STEP 5
val CASH_WITHDRAWL_FOR_ANOTHER_STEP5_PAIR_SUCCESS: Pair<String, ArrayMap<String, String>?> =
    Pair("cash_withdrawal_for_another_step5_success", null)

//ANOTHER SUCCESS
val CASH_WITHDRAWL_MONEY_STEP6_ANOTHER_SUCCESS_PAIR: Pair<String, ArrayMap<String, String>?> =
    Pair("cash_withdrawal_another_step6_success", null)

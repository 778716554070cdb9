/*
 * Groups the forex response fields on top of the shared BaseRestResponse. Every field is nullable
 * and defaults to null, so an instance can be built from any subset of values.
 */
package com.branotec.bl.model.response.forex

import com.branotec.bl.model.base.BaseRestResponse

data class ForexResponse(
        val displayedRevaluationCurrencyCode: Int? = null,
        val balancesAndLimitsDataList: ArrayList<BalancesAndLimitsDataList>? = null,
        val messages: ArrayList<Messages>? = null,
        val balancesAndTransactionsCurrencyCombo: BalancesAndTransactionsCurrencyCombo? = null,
        val foreignCurrencyBalancesData: ArrayList<ForeignCurrencyBalancesData>? = null,
        val rateFixingDescription: String? = null,
        val validityDate: String? = null
) : BaseRestResponse()

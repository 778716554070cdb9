/*
 * Holds the maximum and minimum validity extensions as integers, both null by default.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class MinMaxDatesData(

	val maxValidityExtension: Int? = null,

	val minValidityExtension: Int? = null
)

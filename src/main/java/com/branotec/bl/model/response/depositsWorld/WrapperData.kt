/*
 * Holds a list of Data records with their source, metadata messages, an account and several
 * amounts kept as nullable strings, all defaulting to null.
 */
package com.branotec.bl.model.response.depositsWorld

import com.branotec.bl.model.base.metadata.MetadataMessage

/**
 * Two amount fields are val, so they are fixed once the object is constructed.
 */
data class WrapperData(var data: ArrayList<Data>? = null,
					   var source: String? = null,
					   var messages: List<MetadataMessage>? = null,
					   var amount: String? = null,
					   val dailyInterestDepositRevaluedAmount :String? = null,
					   var revaluatedAmount :String? = null,
					   val depositsRevaluedAmount: String? = null,
					   var revaluatedSavingDepositBalanceAmount: String? = null,
					   var relatedAccountRevaluatedSavingDepositBalanceAmount: String? = null,
					   var account: String? = null)

package com.ralraro.response.loan

/**
 * Groups four optional item lists by section; each defaults to null rather than an empty list.
 */
data class MessagesMap(

	val mainHeader: List<MainHeaderItem>? = null,
	val secondPaymentAmountTxt: List<SecondPaymentAmountTxtItem>? = null,
	val messagesFYI: List<MessagesFYIItem>? = null,
	val annualVariableInterestRateTxt: List<AnnualVariableInterestRateTxtItem>? = null
)

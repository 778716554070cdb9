/*
 * Groups one borrower's short id, full name, full address, posting city and seven-digit zip, all
 * nullable.
 */
package com.ralraro.response.loan

data class LoanDataBorrowerItem(val partyShortId: Int? = null, val partyFullName: String? = null, val cityNamePosting: String? = null, val partyFullAddress: String? = null, val sevenDigitsZipCode: Int? = null)

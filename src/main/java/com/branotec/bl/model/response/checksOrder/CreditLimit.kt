/*
 * Describes one credit limit as a data class; its two collections default to empty lists but are
 * nullable, so callers may still set them to null.
 */
package com.branotec.bl.model.response.checksOrder

data class CreditLimit(
    var limitName:String? = null,
    var creditLimitAmount:Int? = null,
    var currentAccountLimitExpiration:Int? = null,
    var secondCreditLimitStartDay:Int? = null,
    var secondCreditLimitEndDay:Int? = null,
    var bracketInterests: ArrayList<BracketInterests>? = ArrayList(),
    var messages: ArrayList<InterestMessage>? = ArrayList(),
    var formattedCurrentAccountLimitExpiration: String? = null)

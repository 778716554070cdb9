package com.branotec.bl.model.response.checksOrder

/**
 * One amount bracket; its bounds default to the string "0" and its rates to null.
 */
data class BracketInterests(
        var bracketMinAmount: String = "0"
        ,var bracketMaxAmount: String = "0"
        ,var nominalInterestRate: String? = null
        ,var adjustedInterest: String? = null)

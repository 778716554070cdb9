/*
 * Holds an error switch and error message text.
 */
package com.velvitra.api.network.response.redemptionCreditCard

/**
 * Both fields default to null.
 */
data class ValidationResponse(
               val errorCheckSwitch : String? = null,
               val errorMessageText : String? = null
)

/*
 * Pairs a current step number with a total; both may be null.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

data class UiSteps(
        val current: Int? = null,
        val total: Int? = null
)

/*
 * Omitted fields default to zero or an empty string; paymentsNumber is text, unlike the amount and
 * day.
 */
package com.branotec.bl.model.request.directDebit

data class StandingOrderDetails(val standingOrderAmount: Float? = 0f, val paymentsNumber: String? = "", val debitDayInMonth: Int? = 0)

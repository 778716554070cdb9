/*
 * Holds one amount with its currency details; the converter reads only amount, from the first list
 * entry.
 */
package com.branotec.bl.model.response.allBalancesWorld

data class NisTotalBalance(
    val amount:                     String? = null,
    val currencyCode:               Int?    = null,
    val currencyDescription:        String? = null,
    val shortCurrencyDescription:   String? = null,
    val isoCurrencyCode:            String? = null
)

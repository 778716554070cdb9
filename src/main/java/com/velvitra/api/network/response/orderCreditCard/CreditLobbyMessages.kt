/*
 * Groups info, additional info and zero-state messages; any of the three may be null.
 */
package com.velvitra.api.network.response.orderCreditCard

data class CreditLobbyMessages  constructor(
        val info : Info ?= null,
        val additionalInfo : AdditionalInfo ?= null,
        val zeroState :ZeroState ?= null
)

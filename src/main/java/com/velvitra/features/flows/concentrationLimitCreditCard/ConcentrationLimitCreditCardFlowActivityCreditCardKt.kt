/*
 * Holds the intent extra key used to pass flow data.
 */
@file:JvmName("ConcentrationLimitCreditCardFlowActivityCreditCardKt")

package com.velvitra.features.flows.concentrationLimitCreditCard

const val DATA_FROM_ACCOUNT_V3 = "data"

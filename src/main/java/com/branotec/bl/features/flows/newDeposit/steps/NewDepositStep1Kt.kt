/*
 * Holds the period options for prime and fixed-interest deposits: a text label first, then numeric
 * strings.
 */
package com.branotec.bl.features.flows.newDeposit.steps

val PRIME_PERIOD_LIST = arrayListOf("אחר", "7", "15", "30")
val FIXED_INTEREST_PERIOD_LIST = arrayListOf("אחר", "90", "180", "730")

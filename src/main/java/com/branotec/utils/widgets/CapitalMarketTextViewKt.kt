/*
 * Holds the one-attribute state arrays that CapitalMarketTextView merges into its drawable state.
 */
@file:JvmName("CapitalMarketTextViewKt")

package com.branotec.utils.widgets

import com.branotec.utils.R

val STATE_POSITIVE = intArrayOf(R.attr.state_positive)

val STATE_ZERO = intArrayOf(R.attr.state_zero)

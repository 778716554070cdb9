/*
 * Distinct view type codes used by LoansOperationAdapter to pick layouts and holders.
 */
@file:JvmName("LoansOperationAdapterKt")

package com.dravevex.features.loanRepayment.adapters

const val KEY_VALUE_TYPE = 0
const val UNDERLINE_TYPE = 1

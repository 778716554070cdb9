/*
 * Java callers reach the constant as NewDepositStep1ResponseKt.NO_DEFAULT_CURRENCY.
 */
@file:JvmName("NewDepositStep1ResponseKt")

package com.branotec.bl.model.response.openNewDepositResponse

const val NO_DEFAULT_CURRENCY = 12345

/*
 * Fixed file names used for asset reads, local reads and saves.
 */
@file:JvmName("CreditCardStaticManagerKt")

package com.velvitra.staticloader

const val CREDIT_CARD_KEYS = "creditCardKeys.json"
const val GENDER = "gender.json"

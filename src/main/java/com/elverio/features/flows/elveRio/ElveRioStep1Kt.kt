/*
 * Holds the page address opened from the step's website popup.
 */
@file:JvmName("CreditDataLawStep1Kt")

package com.elverio.features.flows.elveRio

const val BANK_URL =
    "https://www.bank.example/he/loans/credit-data-law"

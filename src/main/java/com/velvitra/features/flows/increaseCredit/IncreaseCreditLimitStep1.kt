package com.velvitra.features.flows.increaseCredit

/**
 * Declared at top level, so every file in the package can use it.
 */
const val BANK_URL = "https://www.bank.example/he/loans/credit-data-law"

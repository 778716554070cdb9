package com.dravevex.features.greenCredit.steps.multiChannel

/**
 * Numeric codes for the card choice options. Each value is distinct, from 1 to 4.
 */
const val NO_CREDIT_CARD = 1
const val OTHER_CARD = 2
const val CREDIT_CARD = 3
const val DIRECT = 4

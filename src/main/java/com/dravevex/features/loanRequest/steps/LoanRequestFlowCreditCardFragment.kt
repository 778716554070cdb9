package com.dravevex.features.loanRequest.steps

/**
 * Fixed integer option codes; changing one changes every comparison made against it.
 */
const val CREDIT_CARD: Int = 3
const val DIRECT: Int = 4
const val NO_CREDIT_CARD: Int = 1
const val OTHER_CARD: Int = 2

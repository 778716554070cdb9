/*
 * Holds two top-level integer constants for the credit-proposal response package.
 */
@file:JvmName("CreditProposalsResponseModelWSO2Kt")

package com.ralraro.response.loan.wso2

const val NO_ELIGIBILITY_BUSINESS_CUSTOMER = 11
const val USE_OLD_MODEL = 0

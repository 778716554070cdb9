/*
 * Top-level step 1 string constants. Because of JvmName, Java callers reach them as static fields
 * of CreditDataLawStep1VMKt.
 */
@file:JvmName("CreditDataLawStep1VMKt")

package com.elverio.features.flows.elveRio.viewModel

const val MESSAGES_STEP1_PROCESS_TYPE_DESCRIPTION = "CREDIT_LIMIT_EXTEND"
const val MESSAGES_STEP1_PROCESS_STEP_DESCRIPTION = "TYPE_AN_AMOUNT"
const val CONSENT_TYPE_PRODUCT_ID = "99996"
const val CONSENT_TYPE_CODE = "creditFrame"

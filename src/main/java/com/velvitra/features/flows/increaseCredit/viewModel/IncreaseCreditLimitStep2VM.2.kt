package com.velvitra.features.flows.increaseCredit.viewModel

/**
 * Step description paired with the process type on the next line; step 2 sends CONFIRMATION.
 */
const val MESSAGES_STEP2_PROCESS_STEP_DESCRIPTION = "CONFIRMATION"
const val MESSAGES_STEP2_PROCESS_TYPE_DESCRIPTION = "CREDIT_LIMIT_EXTEND"

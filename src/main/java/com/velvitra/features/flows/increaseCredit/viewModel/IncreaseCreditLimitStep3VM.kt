/*
 * Holds the step and process-type description strings used when the credit limit increase flow
 * reaches completion.
 */
package com.velvitra.features.flows.increaseCredit.viewModel

const val MESSAGES_LAST_PROCESS_STEP_DESCRIPTION = "COMPLETION"
const val MESSAGES_LAST_PROCESS_TYPE_DESCRIPTION = "CREDIT_LIMIT_EXTEND"

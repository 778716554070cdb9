/*
 * Process type and step keys that step one passes to the messages request.
 */
@file:JvmName("BlockMyCreditCardStep1VMKt")

package com.velvitra.features.flows.blockMyCreditCard.viewModel

const val MESSAGES_STEP1_PROCESS_TYPE_DESCRIPTION = "FREEZE"
const val MESSAGES_STEP1_PROCESS_STEP_DESCRIPTION = "CARD_FREEZE_TWO_DAYS_PATH"

/*
 * Process type and step keys that the second step passes to the messages request.
 */
@file:JvmName("BlockMyCreditCardStep2VMKt")

package com.velvitra.features.flows.blockMyCreditCard.viewModel

const val MESSAGES_STEP2_PROCESS_TYPE_DESCRIPTION = "FREEZE"
const val MESSAGES_STEP2_PROCESS_STEP_DESCRIPTION = "CARD_FREEZE_TWO_DAYS"

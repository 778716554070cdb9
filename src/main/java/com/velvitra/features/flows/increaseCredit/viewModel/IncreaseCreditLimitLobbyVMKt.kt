/*
 * Message lookup keys shared by the lobby and last-step view models; the last step pairs the type
 * key with its own step value.
 */
@file:JvmName("IncreaseCreditLimitLobbyVMKt")

package com.velvitra.features.flows.increaseCredit.viewModel

const val MESSAGES_LOBBY_PROCESS_TYPE_DESCRIPTION = "CREDIT_LIMIT_EXTEND"
const val MESSAGES_LOBBY_PROCESS_STEP_DESCRIPTION = "CARDS_LIST"

/*
 * Step names for the lobby messages request, upper-cased before they are sent.
 */
@file:JvmName("TrackerCreditCardLobbyVMKt")

package com.velvitra.features.flows.trackerCreditCard.viewModel

const val MESSAGES_LOBBY_PROCESS_TYPE_DESCRIPTION_ = "tracker"
const val MESSAGES_LOBBY_PROCESS_STEP_DESCRIPTION_ = "cards_list"

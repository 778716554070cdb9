/*
 * Declares a top-level string key, compiled into the class PersonalAssistantLobbyAdapter2Kt.
 */
@file:JvmName("PersonalAssistantLobbyAdapter2Kt")

package com.branotec.bl.features.personalAssistant.adapter

val KEY_CATEGORIES_RESPONSE = "KEY_CATEGORIES_RESPONSE"

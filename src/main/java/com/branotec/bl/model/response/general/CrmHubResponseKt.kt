/*
 * String constants named as contexts, placed in the JVM class CrmHubResponseKt by the JvmName
 * annotation.
 */
@file:JvmName("CrmHubResponseKt")

package com.branotec.bl.model.response.general

const val HOME_PAGE_NOTIF_CONTEXT = "HOME_PAGE_NOTIF_CONTEXT"
const val BRANOTEC_ITCHA_CONTEXT = "BRANOTEC_ITCHA_CONTEXT"
const val SUGGESTIONS_CONTEXT = "Suggestion_Context"
const val ACTION_CONTEXT = "Action_Context"

/*
 * Pairs an optional navigation target with an optional Payload, both defaulting to null.
 */
package com.branotec.bl.model.response.personalAssistance

data class Data(
    var navigateTarget: String?=null,
    var payload: Payload?=null
)

/*
 * Holds the three report strings sent as one report call's body.
 */
package com.branotec.bl.features.common.dwh

data class DwhRequest(
    private val activityCode: String,
    private val currentStep: String,
    private val steps: String
)

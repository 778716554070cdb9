/*
 * Wraps a single, non-null Customer as the response body.
 */
package com.branotec.bl.model.response.personalAssistance

data class CognitiveBehaviorResponse(
    var customer: Customer
)

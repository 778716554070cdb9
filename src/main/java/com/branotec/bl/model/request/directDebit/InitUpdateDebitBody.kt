/*
 * Holds an account order id and an integer record status code.
 */
package com.branotec.bl.model.request.directDebit

data class InitUpdateDebitBody(
    val accountOrderId: String,
    val recordStatusCode: Int
)

/*
 * Immutable data class of three string codes with no defaults, so every one must be passed.
 */
package com.branotec.bl.model.request.signingForms

data class RemoveCustomerAccountWarningsObject(val businessActionCode: String,
                                               val documentSignatureStatusCode: String,
                                               val subActionCode: String)

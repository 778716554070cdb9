/*
 * Request value holding a service product id and a product id.
 */
package com.branotec.bl.model.request.upControl

data class DeleteUpControl(val serviceProductId: String, val productId: String)

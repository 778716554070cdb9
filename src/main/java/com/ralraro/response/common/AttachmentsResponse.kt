/*
 * Holds an attachment quantity, an id and a business process id, each a nullable string defaulting
 * to null.
 */
package com.ralraro.response.common

data class AttachmentsResponse(val attachmentsQuantity: String? = null,
                               val id: String? = null,
                               val businessProcessId: String? = null)

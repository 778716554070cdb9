/*
 * Immutable message entry with code, description, screen text and a maximum amount; every field
 * defaults to null.
 */
package com.branotec.bl.model.response.transfers

data class MessagesItem(
    val bankFromBnhpGroupSwitch: Int? = null,
    val messageTypeCode: String? = null,
    val constantPartyMaxAmount: Double? = null,
    val projectMessageCode: String? = null,
    val messageCode: Int? = null,
    val messageDescription: String? = null,
    val screenCommentText: String? = null,
)

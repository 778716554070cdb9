/*
 * Holds one correspondence entry: texts, type, file reference, timestamp, user, customer, pointer
 * and process identifiers, plus a list of link details.
 */
package com.branotec.bl.model.response.writtencom

/**
 * Every property is nullable with a null default, so any subset may be supplied and each read
 * needs a null check.
 */
data class WrittenComCorrespondenceRetrieverItem(
    val requestText: String? = null,
    val text: String? = null,
    val type: String? = null,
    val decoratedText : String? = null,
    val fileName: String? = null,
    val fileID: String? = null,
    val timestamp: String? = null,
    val userFullName: String? = null,
    val customerFullName: String? = null,
    val customerGender: Int? = null,
    val customerId: String? = null,
    val pointerId: String? = null,
    val pointerCode: String? = null,
    val processInstanceId: String? = null,
    val LinkDetails: ArrayList<LinkDetailsData>? = null,
)

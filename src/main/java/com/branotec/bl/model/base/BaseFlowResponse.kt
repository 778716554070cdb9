/*
 * Response base carrying metadata, several nullable message lists and a commission total, and
 * extending BaseRestResponse.
 */
package com.branotec.bl.model.base

import com.branotec.bl.model.base.metadata.Metadata
import com.branotec.bl.model.base.metadata.MetadataMessage

open class BaseFlowResponse : BaseRestResponse() {
    var metadata: Metadata? = null
    var messages: MutableList<MetadataMessage>? = null
    var amountMessages_1: MutableList<MetadataMessage>? = null
    var amountMessages_2: MutableList<MetadataMessage>? = null
    var infoMessages: MutableList<MetadataMessage>? = null
    var businessAmountRemark: MutableList<MetadataMessage>? = null
    var collectionTermCommissionTotal: String? = null

    /**
     * Appends each message description followed by a blank line, so descriptions A and B give
     * "A\n\nB\n\n". Null or empty messages give an empty string.
     */
    fun getFullMessage(): String {
        return StringBuilder().apply {
            messages?.forEach { append("${it.messageDescription}\n\n") }
        }.toString()
    }
}

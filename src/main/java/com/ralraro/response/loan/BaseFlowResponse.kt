/*
 * Adds metadata, a commission total and several nullable message lists to BaseRestResponse;
 * getFullMessage reads only messages, never the other lists.
 */
package com.ralraro.response.loan

open class BaseFlowResponse : BaseRestResponse() {

    var metadata: Metadata? = null

    var collectionTermCommissionTotal: String? = null

    var amountMessages_1: List<MetadataMessage>? = null

    var amountMessages_2: List<MetadataMessage>? = null

    var messages: List<MetadataMessage>? = null

    var infoMessages: List<MetadataMessage>? = null

    var businessAmountRemark: List<MetadataMessage>? = null

    /**
     * Each description is followed by a blank line, so messages A and B give "A\n\nB\n\n"; a null
     * description shows as the text null, and a null list yields "".
     */
    fun getFullMessage(): String {
        with(StringBuilder()) {
            messages?.forEach {
                append(it.messageDescription + "\n\n")
            }
            return toString()
        }
    }
}

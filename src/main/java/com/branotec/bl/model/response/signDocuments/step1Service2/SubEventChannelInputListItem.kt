/*
 * Wraps a single channel type code, which is null when none is given.
 */
package com.branotec.bl.model.response.signDocuments.step1Service2

data class SubEventChannelInputListItem(
    val variousChannelTypeCode: Int? = null
)

/*
 * Plain mutable holder of five nullable strings, all defaulting to null, with data-class equality
 * and copying.
 */
package com.branotec.bl.model.response.postLogin

data class OperationalMessageIsReadRequest(
    var channelMarketingCode: String? = null,
    var context: String? = null,
    var msgId: String? = null,
    var offerId: String? = null,
    var salesMethodCode: String? = null
)

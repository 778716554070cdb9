/*
 * Describes one cheque negotiability option as a data class whose four nullable string fields all
 * default to null.
 */
package com.branotec.bl.model.response.checksOrder

data class ChequeNegotiability(
    var serviceCode: String? = null,
    var chequeNegotiabilityTypeDescription: String? = null,
    var chequeNegotiabilityTypeCode: String? = null,
    var chequeNegotiabilityLimitationUpdatingIndication: String? = null
)

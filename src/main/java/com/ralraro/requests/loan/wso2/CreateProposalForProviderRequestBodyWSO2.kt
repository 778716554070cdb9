/*
 * Three nullable, mutable fields that all default to null, so no constructor argument is required.
 */
package com.ralraro.requests.loan.wso2

class CreateProposalForProviderRequestBodyWSO2(
    var creditOfferBundleSource: String? = null,
    var proposalAmount: Double? = null,
    var providerInfo: ProviderInfo? = null
)

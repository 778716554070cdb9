/*
 * Holds one credit proposal bundle's data (account, party, proposals, selected partnership and
 * provider details) as a mutable value holder with no logic of its own.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.requests.loan.wso2.ProviderInfo

/**
 * Every property is nullable and defaults to null, so an empty instance can be created and filled
 * one field at a time.
 */
data class CreditProposalSuppliersResponseModelWSO2(
    var creditProposalBundleId: String? = null,
    var accountId: AccountIdObject? = null,
    var partySN: Long? = null,
    var proposalList: List<ProposalObject>? = null,
    var populationType: Int? = null,
    var creationTime: String? = null,
    var selectedPartnership: SelectedPartnershipObject? = null,
    var providerInfo: ProviderInfo? = null,
    var creditOfferBundleState: String? = null,
    var creditOfferBundleSource: String? = null,
    var offerFlowType: String? = null
)

/*
 * Holds one account's bank, branch and account numbers, its dates, codes and labels as nullable
 * strings, plus two quick glance flags, and extends BaseFlowResponse.
 */
package com.branotec.bl.model.response.general

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * The strings are read-only and default to null, so a partly filled account still builds; only the
 * two quick glance flags are var and default to false, so callers can change them on an existing
 * instance.
 */
data class AllAccountsResponse(val bankNumber: String? = null,
                               val productLabel: String? = null,
                               val kodHarshaatPeilut: String? = null,
                               val branchNumber: String? = null,
                               val extendedBankNumber: String? = null,
                               val accountDealDate: String? = null,
                               val accountNumber: String? = null,
                               val accountUpdateDate: String? = null,
                               val accountClosingReasonCode: String? = null,
                               val metegDoarNet: String? = null,
                               val partyAccountInvolvementCode: String? = null,
                               val accountAgreementOpeningDate: String? = null,
                                   var registeredToQuickGlance: Boolean = false,
                                   var currentQuickGlanceStatus: Boolean = false): BaseFlowResponse()

/*
 * Holds mutable state shared across a card cancellation flow: the card and party, current and
 * origin branch details, the chosen reason, screen flags, disclosure data and an approval
 * response, all inherited into the BasePopulate type.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.response.cancelCreditCard.Party
import com.branotec.bl.model.response.cancelCreditCard.PlasticCard
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.utils.base.BasePopulate

import java.util.ArrayList

/**
 * Every property has a default, so an instance can start empty and be filled step by step; only
 * errorOnStep2 and businessBlock are non-null, starting false.
 */
data class CancelCreditCardPopulate(
    var plasticCard: PlasticCard? = null,
    var party: Party? = null,
    var branchNumber: String? = null,
    var deliveryAddressTypeCode: String? = null,
    var branchInfo: String? = null,
    var branchCity: String? = null,
    var branchStreet: String? = null,
    var cancelCardReason: String? = null,
    var floatingButton: ArrayList<String>? = null,
    var originBranchNumber: String? = null,
    var addressSwitchBtn: Boolean? = null,
    var branchDataResponse: BranchDataResponse? = null,
    var errorOnStep2 :Boolean = false,
    var partyComment: String? = null,
    var attentionText: String? = null,
    var disclosureData: FullDisclosure? = null,
    var checksOrderApproveResponse: ChecksOrderApproveResponse? = null,
    var businessBlock : Boolean = false,
    var originBranchInfo :String? = null,
    var originBranchCity: String? = null,
    var originBranchStreet: String?= null
                               ) : BasePopulate()

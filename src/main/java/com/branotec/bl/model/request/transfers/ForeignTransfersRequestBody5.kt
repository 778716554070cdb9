/*
 * Holds the commission method, credited account and branch, delivery amount and comment; every
 * field has a default (-1 or null), so an empty instance can be built and filled later.
 */
package com.branotec.bl.model.request.transfers

data class ForeignTransfersRequestBody5 (
    var commissionCollectionMethodCode : Int = -1,
    var creditedAccountNumber : String? = null,
    var creditedBranchNumber : String? = null,
    var deliveryAmount: String? = null,
    var partyComment : String? = null,
)

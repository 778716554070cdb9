/*
 * Names the outcomes a custody cheques screen can receive as a sealed hierarchy, so a when over it
 * can cover every case. It holds empty, error and success states for the main list, a matching set
 * for the blue dialog, and the two comment-write successes.
 */
package com.branotec.bl.features.flows.custodyChecks.viewModel

import com.branotec.bl.model.response.custodyChecks.ChequeInCustody
import com.branotec.bl.model.response.custodyChecks.CustodyChecksRespond

sealed class CustodyChecksState {
    object OnEmptyState : CustodyChecksState()

    object OnGeneralError : CustodyChecksState()

    /**
     * The response is nullable, so a success can arrive without data; isFilterType travels with
     * it.
     */
    data class OnSuccessResponse(
        val custodyChecksRespond: CustodyChecksRespond?,
        val isFilterType: Boolean
    ) : CustodyChecksState()

    object OnEmptyStateBlueDialog : CustodyChecksState()

    object OnGeneralErrorBlueDialog : CustodyChecksState()

    /**
     * Both responses are private, so code outside this class cannot read them back.
     */
    data class OnSuccessResponseBlueDialog(
        private val custodyChecksTotalsRespond: CustodyChecksRespond?,
        private val custodyChecksDetailsRespond: CustodyChecksRespond?
    ) : CustodyChecksState()

    object WriteCommentToGroupOfChecksSuccess : CustodyChecksState()

    /**
     * Unlike the group success, this carries a list position together with the cheque.
     */
    data class WriteCommentToSingleCheckSuccess(
        val position: Int,
        val chequeInCustody: ChequeInCustody
    ) : CustodyChecksState()

    object OnFilterEmptyState : CustodyChecksState()

}

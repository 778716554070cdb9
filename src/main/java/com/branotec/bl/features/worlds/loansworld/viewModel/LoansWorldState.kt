/*
 * Models the screen states of the loans feature as a sealed hierarchy, so a when over it can be
 * exhaustive. Four requests each have a Success holding the parsed response and an Error holding
 * an optional BranotecException. Three data-less singletons cover loading, an empty status result
 * and navigation to the zero position.
 */
package com.branotec.bl.features.worlds.loansworld.viewModel

import com.branotec.bl.model.response.loansWorld.LoanData
import com.branotec.bl.model.response.loansWorld.LoansWorldImmediateCreditResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoanDetailsResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldLoansResponse
import com.branotec.bl.model.response.loansWorld.LoansWorldStatusLoanResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class LoansWorldState {
    data class ImmediateCreditSuccess(val data: LoansWorldImmediateCreditResponse) : LoansWorldState()
    /**
     * The error defaults to null, so an Error state may carry no exception, and consumers must
     * handle that case.
     */
    data class ImmediateCreditError(val error: BranotecException? = null) : LoansWorldState()

    data class StatusLoanSuccess(val data: LoansWorldStatusLoanResponse) : LoansWorldState()
    data class StatusLoanError(val error: BranotecException? = null) : LoansWorldState()

    data class LoansSuccess(val data: LoansWorldLoansResponse) : LoansWorldState()
    data class LoansError(val error: BranotecException? = null) : LoansWorldState()

    /**
     * Unlike the other successes, this one also carries the LoanData the details were requested
     * for, so the UI can pair the response with that loan.
     */
    data class LoanDetailsSuccess(val data: LoansWorldLoanDetailsResponse, val loan: LoanData) : LoansWorldState()
    data class LoanDetailsError(val error: BranotecException? = null) : LoansWorldState()

    /**
     * These objects are singletons, so equality checks and when branches match on identity, and
     * there is no payload to read.
     */
    object Loading : LoansWorldState()
    object StatusLoanEmpty : LoansWorldState()
    object GoToZeroPosition : LoansWorldState()
}

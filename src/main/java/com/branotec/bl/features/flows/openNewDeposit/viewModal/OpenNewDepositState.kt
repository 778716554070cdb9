/*
 * Lists every UI state the open-new-deposit flow can emit as a sealed hierarchy, so a when over it
 * is exhaustive without an else branch. States with a payload are data classes holding response
 * models or, for business outcomes, a BranotecException with an Int behaviour; states without one
 * are singleton objects.
 */
package com.branotec.bl.features.flows.openNewDeposit.viewModal

import com.branotec.bl.model.request.openNewDeposit.OpenNewDepositFinishResponse
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositInterestInfoResponse
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositLobbyResponse
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep1Response
import com.branotec.bl.model.response.openNewDepositResponse.NewDepositStep2Response
import com.branotec.bl.model.response.openNewDepositResponse.ProductsItem
import com.branotec.networkmanager.callbacks.BranotecException

sealed class OpenNewDepositState {
    data class OnLobbySuccess(val data: NewDepositLobbyResponse) : OpenNewDepositState()

    object OnLobbyError : OpenNewDepositState()

    /**
     * Apart from userBalanceObj this is the only nullable payload, so observers must handle a
     * missing PDF response even in this success case.
     */
    data class GetPdfSuccess(val data: GeneralPdfResponse?) : OpenNewDepositState()

    data class GetPdfHtmlSuccess(val data: String) : OpenNewDepositState()

    object PdfError : OpenNewDepositState()

    /**
     * OnBusinessBlock and OnBusinessLimit have the same fields; only the case type tells them
     * apart.
     */
    data class OnBusinessBlock(val e: BranotecException, val behaviour: Int) : OpenNewDepositState()

    object NoPermission : OpenNewDepositState()

    data class OnBusinessLimit(val e: BranotecException, val behaviour: Int) : OpenNewDepositState()

    data class SetNewDepositFromDL(val data: ProductsItem) : OpenNewDepositState()

    /**
     * Holds the step-1 and interest responses in one state so both arrive together; the balance
     * may be null.
     */
    data class NewDepositInit(val step1Response: NewDepositStep1Response, val interestInfoResponse: NewDepositInterestInfoResponse, val userBalanceObj: BalanceAndCreditLimit?) : OpenNewDepositState()

    object LoadingStep1 : OpenNewDepositState()

    data class Step2Success(val data: NewDepositStep2Response) : OpenNewDepositState()

    data class Step7Success(val data: OpenNewDepositFinishResponse) : OpenNewDepositState()
}

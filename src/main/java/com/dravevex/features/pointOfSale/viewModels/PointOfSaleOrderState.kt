/*
 * Models the outcomes of a point-of-sale loan order flow as one closed set of state types, each
 * carrying the response payload of the step that produced it. Because the class is sealed, a
 * `when` over a state can be checked for exhaustiveness, so adding a subclass makes every
 * exhaustive `when` fail to compile until it handles the new case. Most variants are data classes,
 * so two states with equal payloads compare equal.
 */
package com.dravevex.features.pointOfSale.viewModels

import com.dravevex.utills.mock.ProposalResponseForMock
import com.dravevex.utills.mock.StartResponseForMock
import com.ralraro.response.common.ChanaConsentTypeResponse
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.common.UserPartiesResponse
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.wso2.CalculatedLoanDetailsObject
import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCarStartResponseModelWSO2
import com.ralraro.response.loan.wso2.POSOnSubmitResponseWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi

sealed class PointOfSaleOrderState {
    /**
     * EmptyState and PosEmptyState hold identical fields, so only the type itself lets a receiver
     * tell them apart.
     */
    data class EmptyState(val staticText: String, val showButton: Boolean) : PointOfSaleOrderState()
    data class PosEmptyState(val staticText: String, val showButton: Boolean) : PointOfSaleOrderState()
    data class OnProposalSuccess(val proposal: ResponseProtocol<List<CreditProposalSuppliersResponseModelWSO2>>) : PointOfSaleOrderState()
    data class SuccessCreditConsent(val success: ChanaConsentTypeResponse) : PointOfSaleOrderState()
    data class OnStartPosLoanRequestSuccess(val data: ResponseProtocol<POSCarStartResponseModelWSO2>) : PointOfSaleOrderState()
    /**
     * Declared as an object because it carries no payload, so every use is the same single
     * instance.
     */
    object OnStartPosLoanRequestOtpStepRequired : PointOfSaleOrderState()
    /**
     * Shares its payload type with OnStartPosLoanRequestSuccess, so a receiver can choose a
     * different branch only by the type.
     */
    data class ReloadOnStart(val data: ResponseProtocol<POSCarStartResponseModelWSO2>) : PointOfSaleOrderState()
    /**
     * Both fields default to null, so SuccessAgreementInit() with neither response is valid, and
     * receivers must handle either being absent.
     */
    data class SuccessAgreementInit(
        val agreementResponse: CreditAgreementInitResponse? = null,
        val userPartiesResponse: UserPartiesResponse? = null
    ) : PointOfSaleOrderState()

    data class SuccessCreditConsentNotAgree(val success: ChanaConsentTypeResponse) : PointOfSaleOrderState()
    data class SuccessPdfAgreement(val success: GeneralPdfResponse) : PointOfSaleOrderState()
    data class SuccessLoanPdfAgreement(val success: LoanGetDocResponseModelWSO2) : PointOfSaleOrderState()
    /**
     * Defaults to null, so this state can be sent before any PDF response exists.
     */
    data class InitPdfAgreement(val success: GeneralPdfResponse? = null) : PointOfSaleOrderState()
    /**
     * Payload is nullable, so a success can arrive without data.
     */
    data class SocialSecurityIncomeSuccess(val data: SocialSecurityIncomeResponse?) : PointOfSaleOrderState()
    data class OnGetPercentageSuccess(val data: Double?) : PointOfSaleOrderState()
    data class OnCalcSuccess(val data: CalculatedLoanDetailsObject) : PointOfSaleOrderState()
    /**
     * Holds the exception object itself rather than a message string.
     */
    data class OnBusinessBlock(val error: BranotecExceptionNewApi) : PointOfSaleOrderState()
    data class OnCheckSuccess(val needToCheckGreenLine: Boolean) : PointOfSaleOrderState()
    data class OnApproveSuccess(val approvalMethod: String) : PointOfSaleOrderState()
    /**
     * SaveLoanRequestSuccess and OnPerform wrap the same response type, so the variant alone marks
     * which step finished.
     */
    data class SaveLoanRequestSuccess(val data: ResponseProtocol<POSOnSubmitResponseWSO2>) : PointOfSaleOrderState()
    data class OnPerform(val data: ResponseProtocol<POSOnSubmitResponseWSO2>) : PointOfSaleOrderState()
    data class OnMockProposalResponse(val proposalResponse: ProposalResponseForMock) : PointOfSaleOrderState()
    data class OnMockStartResponse(val startResponse: StartResponseForMock) : PointOfSaleOrderState()
}

/*
 * Lists the states that the terminal exchange flow publishes to its observers, as a sealed
 * hierarchy so that a when over it can cover every case. The objects carry no payload and mark
 * loading phases or button layouts. The data classes carry a response, an error or a chosen code.
 * TerminalIntroVM emits only Loading, SuccessBalanceAndCreditLimit and Error.
 */
package com.branotec.bl.features.flows.terminalexchange.viewModel

import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.terminalExchange.CommissionCollectionMethodCode
import com.branotec.bl.model.response.terminalExchange.FinalStepResponse
import com.branotec.bl.model.response.terminalExchange.RateFixingCode
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeCurrencyRateResponse
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeOwnerDetailsResponse
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeStep4BeneficiariesResponse
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeStep5Response
import com.branotec.bl.model.response.terminalExchange.TerminalGeneralResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class TerminalState {
    object Loading : TerminalState()
    object EmptyState : TerminalState()
    object LoadingCurrencyData : TerminalState()
    object ReloadCurrencyChargeWayLoading : TerminalState()
    object InitTwoCurrencyButtons : TerminalState()
    object InitOneCurrencyButtons : TerminalState()
    /**
     * Unlike Error, this always carries a non-null exception.
     */
    data class BusinessBlock(val data: BranotecException) : TerminalState()
    data class SuccessBalanceAndCreditLimit(val data: BalanceAndCreditLimit?) : TerminalState()
    data class Success(val data: TerminalGeneralResponse?) : TerminalState()
    data class SuccessCurrencyAmount(val data: TerminalGeneralResponse?) : TerminalState()
    data class SuccessPostPickCurrency(val data: TerminalGeneralResponse?) : TerminalState()
    /**
     * The payload is private, so observers cannot read it. It only takes part in the generated
     * equals, hashCode and toString.
     */
    data class SuccessBackToStep1(private val data: TerminalGeneralResponse?) : TerminalState()
    data class SuccessInitStep3(val data: TerminalExchangeOwnerDetailsResponse?) : TerminalState()
    data class SuccessInitStep5(val data: TerminalExchangeStep5Response?) : TerminalState()
    data class SuccessRetrieveCurrencyData(val data: TerminalExchangeCurrencyRateResponse?) :
        TerminalState()

    data class SuccessRetrieveBeneficiaries(val data: TerminalExchangeStep4BeneficiariesResponse?) :
        TerminalState()

    data class Error(val error: BranotecException?) : TerminalState()
    /**
     * This is kept apart from Error so that observers can treat a rejected amount differently from
     * a general failure, even though both hold the same exception type.
     */
    data class AmountValidationError(val error: BranotecException?) : TerminalState()
    data class InitCommissionLogic(val commissionCollectionMethodCode: CommissionCollectionMethodCode) :
        TerminalState()

    data class InitRateFixingCodeLogic(val rateFixingCode: RateFixingCode) : TerminalState()
    /**
     * The element type is written in full because this state class has the same simple name as the
     * model class. The unqualified name would refer to the state class itself.
     */
    data class BeneficiariesButtonsOption(val beneficiariesButtonsOption: ArrayList<com.branotec.bl.model.BeneficiariesButtonsOption>) : TerminalState()
    /**
     * Unlike most other success states, the payload is non-null here.
     */
    data class FinalStepSuccess(val data: FinalStepResponse) : TerminalState()
}

/*
 * Defines the closed set of UI states that the currency-exchange view models post through their
 * LiveData, from loading through step results and error variants. The Step2 and Step3 view models
 * shown emit Loading, Error, ErrorStep4, CurrencySuccessStep2 and SuccessPdfAgreement.
 */
package com.branotec.bl.features.flows.currencyExchange.viewModel

import com.branotec.bl.model.response.currencyExchange.CurrencyExchangeResponseWrapper
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.bl.model.response.currencyExchange.CurrencyRightForeignAccountType
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class CurrencyState {

    object Loading : CurrencyState()

    data class ErrorBusnessLogic(val error: BranotecException?) : CurrencyState()

    data class NegativeBalanceBlock(val error: BranotecException) : CurrencyState()

    data class Error(val error: BranotecException?) : CurrencyState()

    /**
     * Carries a plain message rather than an exception, built from the step4StringError text held
     * in the shared CurrencyPopulate.
     */
    data class ErrorStep4(val error: String?) : CurrencyState()

    /**
     * Bundles three results in one state so an observer receives them together in a single update.
     */
    data class CurrencySuccessStep1(val data: Triple<CurrencyLeftExchangeWrapper,
        BalanceAndCreditLimit, CurrencyRightForeignAccountType>) : CurrencyState()

    data class CurrencySuccessStep2(val item: CurrencyLeftExchangeWrapper) : CurrencyState()

    data class CurrencySuccessStep4(val item: CurrencyExchangeResponseWrapper) : CurrencyState()

    data class CurrencySuccessStep5(val item: CurrencyExchangeResponseWrapper) : CurrencyState()

    data class CurrencySuccessReplaceLeftList(val item: CurrencyLeftExchangeWrapper) : CurrencyState()

    data class MultiBusinessBlock(val error: BranotecException?) : CurrencyState()

    data class SuccessPdfAgreement(val data: GeneralPdfResponse?) : CurrencyState()
}

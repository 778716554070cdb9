/*
 * Singleton that exposes the TerminalApi calls through the api instance set up by
 * BaseNetworkManager for TerminalApi. Each method forwards its arguments unchanged and returns the
 * Single as is, so nothing is sent until a caller subscribes. Some names differ from the api
 * methods, so callers see checkIfAmountIsValid and step4GoBack rather than
 * step2CheckIfAmountIsValid and step4GoBck.
 */
package com.branotec.bl.features.flows.terminalexchange.network

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.model.request.terminalExchange.TerminalCurrencyDenominationBody
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBody
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBodyStep3
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBodyStep5
import com.branotec.bl.model.request.terminalExchange.TerminalExchangePostCurrencyBody
import com.branotec.networkmanager.ServerConfig
import retrofit2.http.Body

object TerminalNetworkManager : BaseNetworkManager<TerminalApi>(TerminalApi::class.java) {

    /**
     * The relative paths in TerminalApi resolve under baseUrl followed by ServerServices/.
     */
    override fun getServerConfig() = ServerConfig.Builder(3, "${baseUrl}ServerServices/", "1").build()

    fun step1Init() = api.step1Init()

    fun backToStep1() = api.backToStep1()

    fun step1PickCurrency(source: Int, validityDate: String) = api.step1PickCurrency(source, validityDate)

    /**
     * Sends step 3 on the server, despite the step2 name on the api method.
     */
    fun checkIfAmountIsValid(body: TerminalExchangeBody) = api.step2CheckIfAmountIsValid(body)

    fun accountToCharge(body: TerminalExchangePostCurrencyBody) = api.accountToCharge(body)

    fun confirmCurrencyDenomination(body: TerminalCurrencyDenominationBody) = api.confirmCurrencyDenomination(body)

    fun step3Init(@Body body : TerminalExchangeBodyStep3) = api.step3Init(body)

    /**
     * Forwards to the api method spelled step4GoBck, which reads step 6 back.
     */
    fun step4GoBack() = api.step4GoBck()

    fun step5Init(@Body body: TerminalExchangeBodyStep5) = api.step5Init(body)

    fun retrieveBeneficiaries() = api.retrieveBeneficiaries()

    fun updateFinalStep() = api.updateFinalStep()

    /**
     * Reads step 7 again, giving the same response type as step5Init.
     */
    fun refreshCurrencyRate() = api.refreshCurrencyRate()
}

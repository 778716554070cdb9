/*
 * Retrofit interface for the foreign-currency order endpoints, each returning an RxJava Single
 * that runs the request only once subscribed. Most calls target foreign-currency/orders with
 * action=create and a step query whose values run from 1 to 8. PUT calls add patch=true and send a
 * step body, while the GETs read a step back. Method names do not match the step in their path, so
 * go by the URL when changing the flow.
 */
package com.branotec.bl.features.flows.terminalexchange.network

import com.branotec.bl.model.request.terminalExchange.TerminalCurrencyDenominationBody
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBody
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBodyStep3
import com.branotec.bl.model.request.terminalExchange.TerminalExchangeBodyStep5
import com.branotec.bl.model.request.terminalExchange.TerminalExchangePostCurrencyBody
import com.branotec.bl.model.response.terminalExchange.FinalStepResponse
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeCurrencyRateResponse
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeOwnerDetailsResponse
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeStep4BeneficiariesResponse
import com.branotec.bl.model.response.terminalExchange.TerminalExchangeStep5Response
import com.branotec.bl.model.response.terminalExchange.TerminalGeneralResponse
import com.branotec.networkmanager.base.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface TerminalApi {

    /**
     * Creates the order with a bodyless POST and no integrity header.
     */
    @POST("foreign-currency/orders?action=create")
    fun step1Init(): Single<TerminalGeneralResponse>

    /**
     * Reads step 1 back, sending the add_integrity_header header along with patch=true.
     */
    @GET("foreign-currency/orders?action=create&patch=true&step=1")
    @Headers("add_integrity_header:true")
    fun backToStep1(): Single<TerminalGeneralResponse>


    /**
     * Retrofit appends currencyCode and validityDate after the fixed query; the date string is
     * passed through unformatted.
     */
    @GET("foreign-currency/exchange-rates?rateUpdatingCode=3")
    fun step1PickCurrency(@Query("currencyCode") source: Int, @Query("validityDate") date: String): Single<TerminalExchangeCurrencyRateResponse>

    /**
     * Named step 2 but patches step=3 on the server.
     */
    @Headers("add_integrity_header:true")
    @PUT("foreign-currency/orders?action=create&patch=true&step=3")
    fun step2CheckIfAmountIsValid(@Body body: TerminalExchangeBody): Single<TerminalGeneralResponse>

    @Headers("add_integrity_header:true")
    @PUT("foreign-currency/orders?action=create&patch=true&step=5")
    fun accountToCharge(@Body body: TerminalExchangePostCurrencyBody): Single<TerminalGeneralResponse>

    /**
     * Patches step=4 but yields a plain BaseResponse rather than TerminalGeneralResponse.
     */
    @Headers("add_integrity_header:true")
    @PUT("foreign-currency/orders?action=create&patch=true&step=4")
    fun confirmCurrencyDenomination(@Body body: TerminalCurrencyDenominationBody): Single<BaseResponse>

    /**
     * Patches step=6; step4GoBck reads that same step back into this response type.
     */
    @Headers("add_integrity_header:true")
    @PUT("foreign-currency/orders?action=create&patch=true&step=6")
    fun step3Init(@Body body: TerminalExchangeBodyStep3): Single<TerminalExchangeOwnerDetailsResponse>

    /**
     * A GET without patch, so it reads step 6 rather than updating it.
     */
    @Headers("add_integrity_header:true")
    @GET("foreign-currency/orders?action=create&step=6")
    fun step4GoBck(): Single<TerminalExchangeOwnerDetailsResponse>

    @Headers("add_integrity_header:true")
    @PUT("foreign-currency/orders?action=create&patch=true&step=7")
    fun step5Init(@Body body: TerminalExchangeBodyStep5): Single<TerminalExchangeStep5Response>

    /**
     * Fixed paging of limits=50 from offset 0, with no integrity header.
     */
    @GET("foreign-currency/beneficiaries?limits=50&offset=0")
    fun retrieveBeneficiaries(): Single<TerminalExchangeStep4BeneficiariesResponse>

    /**
     * A PUT for step 8 with no request body.
     */
    @Headers("add_integrity_header:true")
    @PUT("foreign-currency/orders?action=create&patch=true&step=8")
    fun updateFinalStep(): Single<FinalStepResponse>

    /**
     * Re-reads step 7 into the same response type that step5Init returns.
     */
    @Headers("add_integrity_header:true")
    @GET("foreign-currency/orders?action=create&step=7")
    fun refreshCurrencyRate(): Single<TerminalExchangeStep5Response>
}

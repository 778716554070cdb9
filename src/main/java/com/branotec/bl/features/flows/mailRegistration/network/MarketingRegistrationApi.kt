/*
 * Retrofit interface for the mail registration endpoints, each returning an RxJava Single. One
 * path is read with GET to load the client addresses and written with POST to submit the step
 * summary. The PDF endpoint takes its inputs as query parameters.
 */
package com.branotec.bl.features.flows.mailRegistration.network

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.marketing.MarketingMailStepSummery
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.bl.model.response.marketingMail.MailInitResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MarketingRegistrationApi {

    @GET("general/parties/self/marketingMail/clientAdresses")
    fun initMarketingData(): Single<MailInitResponse>

    @GET("general/pdf/stream")
    fun getPdf(@Query("cid") cid: String, @Query("data") data: String):
            Single<GeneralPdfResponse>

    @POST("general/parties/self/marketingMail/clientAdresses")
    fun summarizeMarketingData(@Body mutable: MarketingMailStepSummery?):
            Single<BaseFlowResponse>

}

/*
 * Declares the Retrofit endpoints for the financial partner feature. Each call returns an RxJava
 * Single that emits one parsed response or an error.
 */
package com.branotec.bl.features.personalAssistant.network

import com.branotec.bl.model.response.depositsWorld.DepositsWorldGeneralResponse
import com.branotec.bl.model.response.personalAssistance.CognitiveBehaviorResponse
import com.branotec.bl.model.response.personalAssistance.FinancialPartnerResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface PartnerApi {
    @GET("forms-widget/init")
    fun getPartnerData(@Query("accountNumber") accountNumber: String): Single<FinancialPartnerResponse>

    /**
     * Unlike getPartnerData, this call sends no account number; the path addresses the self party.
     */
    @GET("ServerServices/customer-services/parties/self/notifications/customer-behavioral-insights")
    fun getPartnerBehavior(): Single<CognitiveBehaviorResponse>

    /**
     * The view and lang values are fixed in the path, so every call asks for details in Hebrew.
     */
    @GET("ServerServices/deposits-and-savings/deposits?view=details&lang=he")
    fun getDeposits(): Single<DepositsWorldGeneralResponse>
}

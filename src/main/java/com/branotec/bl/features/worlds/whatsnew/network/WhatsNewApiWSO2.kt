/*
 * Declares one Retrofit endpoint for future non-pending transactions. Its result comes wrapped in
 * ResponseProtocol.
 */
package com.branotec.bl.features.worlds.whatsnew.network

import com.branotec.bl.model.WhatsExpectedResponseWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface WhatsNewApiWSO2 {

    /**
     * The start and end arguments are sent under the query names fromDate and toDate.
     */
    @GET("current-account/future-transaction/v1/non-pending-future-transactions")
    fun getWhatsExpected(@Query("fromDate") retrievalStartDate: String,
                         @Query("toDate") retrievalEndDate: String): Single<ResponseProtocol<WhatsExpectedResponseWSO2>>
}

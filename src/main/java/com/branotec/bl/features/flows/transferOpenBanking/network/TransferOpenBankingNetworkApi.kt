/*
 * Retrofit contract for the open banking transfer endpoints, each keyed by the same payment id in
 * the path. The three PUT calls for init, approval and execute share a patch query parameter, and
 * approval and execute also send a TransferOpenBankingBodyRequest body. Four of the five calls
 * carry the add_integrity_header marker header; abandonOpenBanking does not. Each reply arrives
 * once as an RxJava Single.
 */
package com.branotec.bl.features.flows.transferOpenBanking.network

import com.branotec.bl.model.request.transferOpenBanking.CoreInfoRequest
import com.branotec.bl.model.request.transferOpenBanking.TransferOpenBankingBodyRequest
import com.branotec.bl.model.response.transferOpenBanking.InitTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.StatusDataResponse
import com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse.FinishNewTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.transferApproval.NewTransferApprovalResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TransferOpenBankingNetworkApi {


    @GET("xs2a/pr/payment-auth/v1/single-payment/{paymentid}/debtor-account")
    @Headers("add_integrity_header:true")
    fun retrieveTransferAccount(@Path("paymentid") paymentId: String): Single<StatusDataResponse>

    @PUT("xs2a/pr/ServerServices/current-account/transfers/ob/{paymentid}/on-click/new/init")
    @Headers("add_integrity_header:true")
    fun initTransfer(@Path("paymentid") paymentId: String, @Query("patch") patch: String): Single<InitTransferResponse>

    @PUT("xs2a/pr/ServerServices/current-account/transfers/ob/{paymentid}/on-click/new/approval")
    @Headers("add_integrity_header:true")
    fun checkTransferDetails(@Path("paymentid") paymentId: String,
                             @Query("patch") patch: String,
                            @Body body: TransferOpenBankingBodyRequest): Single<NewTransferApprovalResponse>


    @PUT("xs2a/pr/ServerServices/current-account/transfers/ob/{paymentid}/on-click/new/execute")
    @Headers("add_integrity_header:true")
    fun executeTransfer(@Path("paymentid") paymentId: String,
                        @Query("patch") patch: String,
                             @Body body: TransferOpenBankingBodyRequest): Single<FinishNewTransferResponse>

    /**
     * Single<Any> gives no typed reply model, and unlike the other four calls this one sends no
     * integrity header.
     */
    @PUT("xs2a/pr/payment-auth/v1/single-payment/{paymentid}/status-data")
    fun abandonOpenBanking(@Path("paymentid") paymentId: String,
                           @Body coreInfoRequest: CoreInfoRequest): Single<Any>
}

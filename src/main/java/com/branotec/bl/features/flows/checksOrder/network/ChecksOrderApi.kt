/*
 * Declares the Retrofit endpoints for the checkbook order flow, each returning an RxJava Single of
 * the parsed response. The init, approval and execute calls carry the flow's requests. A GET on
 * the order path returns the same response type as init. A separate GET looks up a primary phone
 * number from three query codes. Most calls add static headers through the Headers annotation
 * rather than taking them as parameters.
 */
package com.branotec.bl.features.flows.checksOrder.network

import com.branotec.bl.model.MobilePhone
import com.branotec.bl.model.request.checksOrder.CheckOrderStep2Request
import com.branotec.bl.model.request.checksOrder.OrderChequeBooksStep3Request
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderInitResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ChecksOrderApi {

    @PUT("current-account/chequeBooks/order/approval")
    @Headers("add_integrity_header:true", "mobile: ca")
    fun step2ChecksOrder(@Query("patch") patch:Boolean,
                         @Body request: CheckOrderStep2Request) : Single<ChecksOrderApproveResponse>


    @PUT("current-account/chequeBooks/order/execute")
    @Headers("add_integrity_header:true")
    fun step3ChecksOrder(@Body body: OrderChequeBooksStep3Request) : Single<ChecksOrderApproveResponse>

    @GET("current-account/chequeBooks/order")
    @Headers("add_integrity_header:true")
    fun backChecksOrder() : Single<ChecksOrderInitResponse>

    @Headers("mobile: ca")
    @POST("current-account/chequeBooks/order/init")
    fun initChecksOrder() : Single<ChecksOrderInitResponse>

    @GET("party/phones/primary-number")
    fun getPhoneNumber(@Query("detailsTypeCode") detailsTypeCode: Int,
                       @Query("phoneType") phoneType: Int,
                       @Query("variousAddressCode") variousAddressCode: Int) : Single<MobilePhone>

}

/*
 * Declares the Retrofit endpoints for a card's balance view and for its three-step charge and
 * discharge exchanges, each returning an RxJava Single. Step 1 of each exchange is a POST with an
 * UpCardRequestStep1 body. Steps 2 and 3 are PUTs to the same path with an UpCardRequest body,
 * told apart only by the "step" query value and by their response type. Every call sends the
 * "mobile: ca" header, and only the PUT steps also send "add_integrity_header:true".
 */
package com.branotec.bl.features.flows.upCard.network

import com.branotec.bl.model.request.upCard.UpCardRequest
import com.branotec.bl.model.request.upCard.UpCardRequestStep1
import com.branotec.bl.model.response.upcard.UpCardDepositStep1Response
import com.branotec.bl.model.response.upcard.UpCardDepositStep2Response
import com.branotec.bl.model.response.upcard.UpCardDepositStep3Response
import com.branotec.bl.model.response.upcard.UpCardDischargeStep1Response
import com.branotec.bl.model.response.upcard.UpCardWrapperDataList
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface UpCardNetwork {

    /**
     * The view=balance query is fixed in the path, so a caller cannot request any other view
     * through this method.
     */
    @Headers("mobile: ca")
    @GET("plastic-cards/plasticCards/upCard?view=balance")
    fun initPlasticCards(): Single<UpCardWrapperDataList>

    @Headers("mobile: ca")
    @POST("plastic-cards/plasticCards/upCard/charge")
    fun chargeUpCardStep1(@Body body: UpCardRequestStep1): Single<UpCardDepositStep1Response>

    /**
     * The step value comes from the caller; UpCardNetworkManager passes "2" here and "3" to the
     * step 3 method, and the interface itself does not check it.
     */
    @Headers("mobile: ca", "add_integrity_header:true")
    @PUT("plastic-cards/plasticCards/upCard/charge")
    fun chargeUpCardStep2(
        @Query("step") step: String,
        @Body data: UpCardRequest
    ): Single<UpCardDepositStep2Response>

    @Headers("mobile: ca", "add_integrity_header:true")
    @PUT("plastic-cards/plasticCards/upCard/charge")
    fun chargeUpCardStep3(
        @Query("step") step: String,
        @Body data: UpCardRequest
    ): Single<UpCardDepositStep3Response>

    @Headers("mobile: ca")
    @POST("plastic-cards/plasticCards/upCard/disCharge")
    fun dischargeUpCardStep1(@Body body: UpCardRequestStep1): Single<UpCardDischargeStep1Response>

    /**
     * Discharge steps 2 and 3 reuse the deposit step 2 and step 3 response types, so both
     * exchanges parse the same reply shapes after their first step. Only step 1 has a
     * discharge-specific type.
     */
    @Headers("mobile: ca", "add_integrity_header:true")
    @PUT("plastic-cards/plasticCards/upCard/disCharge")
    fun dischargeUpCardStep2(
        @Query("step") step: String,
        @Body data: UpCardRequest
    ): Single<UpCardDepositStep2Response>

    @Headers("mobile: ca", "add_integrity_header:true")
    @PUT("plastic-cards/plasticCards/upCard/disCharge")
    fun dischargeUpCardStep3(
        @Query("step") step: String,
        @Body data: UpCardRequest
    ): Single<UpCardDepositStep3Response>
}

/*
 * Declares the Retrofit endpoints of a card-code recovery flow, each returning an RxJava Single
 * that emits one parsed response or an error. Four calls hit the same
 * "plastic-cards/plasticCards?view=codeRecovery" resource and differ only by HTTP method and by
 * the step and patch query values, while the two OTP calls use separate
 * "cards/retrieve-bankcard-pin" paths.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode.network

import com.branotec.bl.model.request.restoreCreditCard.RestoreCardInitOTPBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardSMSBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardValidationOTPBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCreditCardLobbyBody
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardCodeLobbyCode
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpInitResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpSuccessResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsFlowResponse
import com.branotec.bl.model.response.restoreCreditCard.UpdateRestoreCardResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

interface RestoreCreditCardCodeApi {
    /**
     * The query string is fixed in the path and no parameters are passed, so every call requests
     * the same list.
     */
    @GET("plastic-cards/plasticCards?view=codeRecovery")
    fun getCreditCard(): Single<List<RestoreCreditCardCodeLobbyCode>>

    @POST("plastic-cards/plasticCards?view=codeRecovery")
    fun updateCardToRecover(@Body data: RestoreCreditCardLobbyBody): Single<UpdateRestoreCardResponse>

    /**
     * Step 2 sends the caller's body as JSON via PUT and carries the literal header
     * "add_integrity_header: true", as do step 3 and stepBack.
     */
    @PUT("plastic-cards/plasticCards?view=codeRecovery&step=2&patch=true")
    @Headers("add_integrity_header:true")
    fun checkDetailsForSMSOption(@Body body : RestoreCardSMSBody): Single<RestoreCreditCardSmsFlowResponse>

    /**
     * Step 3 is a PUT with no body, so it depends only on the path and headers.
     */
    @PUT("plastic-cards/plasticCards?view=codeRecovery&step=3&patch=true")
    @Headers("add_integrity_header:true")
    fun updateFinalStepSMSOption(): Single<RestoreCreditCardSmsFlowResponse>

    @POST("cards/retrieve-bankcard-pin/initiation")
    fun cardInitOtp(@Body data: RestoreCardInitOTPBody): Single<RestoreCreditCardOtpInitResponse>

    @POST("cards/retrieve-bankcard-pin/validate-otp")
    fun cardValidationOtp(@Body body: RestoreCardValidationOTPBody): Single<RestoreCreditCardOtpSuccessResponse>

    /**
     * The only step-numbered call that uses GET, and it returns the same type as
     * updateCardToRecover.
     */
    @GET("plastic-cards/plasticCards?view=codeRecovery&step=1&patch=true")
    @Headers("add_integrity_header:true")
    fun stepBack(): Single<UpdateRestoreCardResponse>
}

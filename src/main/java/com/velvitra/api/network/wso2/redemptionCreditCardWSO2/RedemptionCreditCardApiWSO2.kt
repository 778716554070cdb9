/*
 * Declares the Retrofit endpoints for paying a credit card ahead of time: listing eligible cards,
 * fetching step messages, calculating and creating a prepayment order, drafting its agreement and
 * updating the order. Each method returns an RxJava Single that wraps a ResponseProtocol, so one
 * call yields one parsed result or one error. The last two endpoints put the order id in the path,
 * so they act on an order that already exists on the server.
 */
package com.velvitra.api.network.wso2.redemptionCreditCardWSO2

import com.velvitra.api.network.model.RedemptionCreditCardApprovalBody
import com.velvitra.api.network.model.RedemptionCreditCardCalculationBody
import com.velvitra.api.network.model.RedemptionCreditCardConfirmationBody
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCard
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardApprovalResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardCalculationResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardConfirmationResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardLegalsPdfResponse
import com.velvitra.api.network.response.redemptionCreditCard.RedemptionCreditCardsMessage
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RedemptionCreditCardApiWSO2 {

    @GET("credit-card-order-activity/credit-card/v4/self/prepayment-eligible")
    @Headers("mobile: ca")
    fun getCreditCardsForRedemption(@Query("retrieveTypeCode") retrieveTypeCode: String,
                                    @Query("operationalCompanyCode") operationalCompanyCode: String,
                                    @Query("cardIndicatorCode") cardIndicatorCode: String,
                                    @Query("interCardType") interCardType: String,
                                    @Query("partyTypeRelation") partyTypeRelation: String,
                                    @Query("cardStatusHapoalim") cardStatusHapoalim: String):
            Single<ResponseProtocol<ArrayList<RedemptionCreditCard>>>

    /**
     * Returns the display texts for one process type and step. Both descriptions are required
     * query values.
     */
    @GET("credit-card-order-activity/card-order/card-order-messages/v2/text")
    @Headers("mobile: ca")
    fun getRedemptionCreditCardsMessages(@Query("processTypeDescription") processTypeDescription: String,
                                         @Query("processStepDescription") processStepDescription: String):
            Single<ResponseProtocol<ArrayList<RedemptionCreditCardsMessage>>>

    /**
     * Sends the calculation body. Its path differs from the next endpoint only by the trailing
     * calculation segment.
     */
    @POST("credit-card-order-activity/card-order/operation/v2/prepayment-order/calculation")
    @Headers("mobile: ca")
    fun getCreditCardRedemptionCalculation(@Body redemptionCreditCardCalculationBody: RedemptionCreditCardCalculationBody):
            Single<ResponseProtocol<RedemptionCreditCardCalculationResponse>>


    /**
     * Posts to the prepayment-order collection itself. The manager exposes this method under the
     * name getCreditCardRedemptionConfirmation.
     */
    @POST("credit-card-order-activity/card-order/operation/v2/prepayment-order")
    @Headers("mobile: ca")
    fun getCreditCardRedemptionConformation(@Body redemptionCreditCardConfirmationBody: RedemptionCreditCardConfirmationBody):
            Single<ResponseProtocol<RedemptionCreditCardConfirmationResponse>>

    /**
     * Unlike the calls above, this one carries no mobile header. Retrofit leaves out any query
     * parameter whose value is null. A null orderId makes the request fail before it is sent,
     * because a path value cannot be null.
     */
    @GET("credit-card-order-activity/card-order/operation/v2/{orderId}/pre-payment-agreement/draft")
    fun getLegalsPdf(@Path("orderId") orderId: String?,
                     @Query("creditCardSerialId") creditCardSerialId: String?,
                     @Query("activityTypeCode") activityTypeCode: String?,
                     @Query("issuerAuthorizationNumber") issuerAuthorizationNumber: String?,
                     @Query("repaymentAmt") repaymentAmt: String?):
            Single<ResponseProtocol<RedemptionCreditCardLegalsPdfResponse>>


    /**
     * Sends the approval body by PUT to the same order path that getLegalsPdf extends. It also has
     * no mobile header and fails the same way when orderId is null.
     */
    @PUT("credit-card-order-activity/card-order/operation/v2/{orderId}")
    fun submitRedemptionForCreditCard(@Path("orderId") orderId: String?,
                                      @Body redemptionCreditCardApprovalBody: RedemptionCreditCardApprovalBody):
            Single<ResponseProtocol<RedemptionCreditCardApprovalResponse>>

}

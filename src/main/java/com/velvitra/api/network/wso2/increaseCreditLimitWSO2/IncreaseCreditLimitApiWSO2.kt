/*
 * Lists the Retrofit calls for raising a card's credit limit: a POST for the card list, a GET for
 * one card's details, a POST to credit-limit-extend, a GET that checks the customer's credit score
 * for an order, and a POST to credit-limit-extend/submit. Two more GETs read the shared messages
 * text endpoint. Each POST body is serialized by whatever converter the Retrofit instance is
 * configured with. Every call adds the static mobile: ca header.
 */
package com.velvitra.api.network.wso2.increaseCreditLimitWSO2

import com.velvitra.api.network.model.CreditLimitGetCardsBody
import com.velvitra.api.network.model.CreditLimitGetOrderIdBody
import com.velvitra.api.network.model.SubmitOrderIdBody
import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardCreditCardsMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditApprovalResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardDetails
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditLastResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitOrderIdResponse
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IncreaseCreditLimitApiWSO2 {

    /**
     * Retrofit places orderId in a path segment and URL-encodes it, so a slash becomes %2F. The
     * URL cannot be built without it, and it sits under the same credit-limit-extend path that
     * getOrderId posts to.
     */
    @Headers("mobile: ca")
    @GET(value = "credit-card-order-activity/card-order/agreement/v2/credit-limit-extend/{orderId}/cust-credit-score")
    fun checkIfCreditIncreaseIsPossible(@Path("orderId") orderId: String):
            Single<ResponseProtocol<IncreaseCreditLimitCreditApprovalResponse>>

    /**
     * Shares its path with getMessages but sends no query parameters, and it decodes the body as a
     * single messages object rather than a list.
     */
    @Headers("mobile: ca")
    @GET(value = "credit-card-order-activity/card-order/card-order-messages/v1/text")
    fun getCardsDontAppearExplanation(): Single<ResponseProtocol<BlockMyCreditCardCreditCardsMessagesResponse>>

    /**
     * creditCardSerialId is substituted under the credit-limit-request path that getCreditCards
     * posts to, which addresses one card within that resource.
     */
    @Headers("mobile: ca")
    @GET(value = "credit-card-order-activity/card-order/agreement/v2/credit-limit-request/{creditCardSerialId}")
    fun getCreditCardDetails(@Path("creditCardSerialId") creditCardSerialId: String): Single<ResponseProtocol<IncreaseCreditLimitCreditCardDetails>>

    @Headers("mobile: ca")
    @POST(value = "credit-card-order-activity/card-order/agreement/v2/credit-limit-request")
    fun getCreditCards(@Body body: CreditLimitGetCardsBody):
            Single<ResponseProtocol<IncreaseCreditLimitCreditCardResponse>>

    @Headers("mobile: ca")
    @POST(value = "credit-card-order-activity/card-order/agreement/v2/credit-limit-extend")
    fun getOrderId(@Body body: CreditLimitGetOrderIdBody):
            Single<ResponseProtocol<IncreaseCreditLimitOrderIdResponse>>

    @Headers("mobile: ca")
    @POST(value = "credit-card-order-activity/card-order/agreement/v2/credit-limit-extend/submit")
    fun submitCreditIncrease(@Body body: SubmitOrderIdBody):
            Single<ResponseProtocol<IncreaseCreditLimitCreditLastResponse>>

    @Headers("mobile: ca")
    @GET(value = "credit-card-order-activity/card-order/card-order-messages/v1/text")
    fun getMessages(@Query("processTypeDescription") processTypeDescription: String,
                    @Query("processStepDescription") processStepDescription: String):
            Single<ResponseProtocol<ArrayList<CreditCardMessagesResponse>>>
}

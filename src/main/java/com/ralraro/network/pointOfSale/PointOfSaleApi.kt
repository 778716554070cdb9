/*
 * Declares the Retrofit endpoints for the point-of-sale loan flow, each returning an RxJava Single
 * that emits once with the parsed body or fails. The two network manager objects instantiate it
 * through BaseNetworkManager, and the relative paths resolve against each manager's base URL. Most
 * calls wrap their payload in ResponseProtocol, while the document and social-security-income
 * calls map the body directly. onCalc, onCheckOrApprove and onSubmit PATCH the same URL and differ
 * only in their request body.
 */
package com.ralraro.network.pointOfSale

import com.ralraro.requests.loan.wso2.CreateProposalForProviderRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.OnStartPosBody
import com.ralraro.requests.loan.wso2.POSOnCheckApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.POSOnSubmitRequestBodyWSO2
import com.ralraro.response.loan.SocialSecurityIncomeRequest
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.wso2.CreditProposalSuppliersResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCalcResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCarStartResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCheckOrApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.POSOnSubmitResponseWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface PointOfSaleApi {

    /**
     * Sends the static "mobile: ca" header, as every endpoint here does except getNDLDoc and the
     * two social-security-income calls.
     */
    @POST("credit-proposal-lobby/v1.6.0/credit-proposal/v1/credit-proposal/credit-proposal/proposal-suppliers")
    @Headers("mobile: ca")
    fun createProposalsForProvider(@Body request: CreateProposalForProviderRequestBodyWSO2):
            Single<ResponseProtocol<List<CreditProposalSuppliersResponseModelWSO2>>>

    /**
     * The amount goes out as a query parameter, so a Double such as 1500.5 is written into the URL
     * as text.
     */
    @GET("immediate-loan/v11/credit-offer/v1/credit-offer/flexible-payment-percentage")
    @Headers("mobile: ca")
    fun getPaymentPercentage(@Query("creditOfferId") creditOfferId: String,
                             @Query("lastPaymentAmount") lastPaymentAmount: Double):
            Single<ResponseProtocol<Double>>


    /**
     * onCalc, onCheckOrApprove and onSubmit share this method and path, so only the action type
     * and fields inside the body separate the calculation, check/approve and submit steps.
     */
    @PATCH("immediate-loan/v11/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun onCalc(@Body request: MomentLoanCalcRequestBodyWSO2):
            Single<ResponseProtocol<POSCalcResponseModelWSO2>>

    @PATCH("immediate-loan/v11/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun onCheckOrApprove(@Body request: POSOnCheckApproveRequestBodyWSO2):
            Single<ResponseProtocol<POSCheckOrApproveResponseModelWSO2>>

    @PATCH("immediate-loan/v11/credit-offer/v1/credit-offer/requests")
    @Headers("mobile: ca")
    fun onSubmit(@Body request: POSOnSubmitRequestBodyWSO2):
            Single<ResponseProtocol<POSOnSubmitResponseWSO2>>

    @GET
    fun getNDLDoc(@Url url: String):
            Single<LoanGetDocResponseModelWSO2>

    /**
     * The loan serial number fills the {loanSN} path segment, and the two type codes are sent as
     * query parameters under the names spelled here.
     */
    @PUT("immediate-loan/v11/credit-offer/v1/credit-offer/requests-sec/{loanSN}")
    @Headers("mobile: ca")
    fun onPerform(@Path("loanSN") loanSN: Int,
                  @Query("loanTypeCodeCode") loanTypeCodeCode: Int,
                  @Query("loanTypeCodeSubCode")loanTypeCodeSubCode: Int):
            Single<ResponseProtocol<POSOnSubmitResponseWSO2>>

    /**
     * Posts to the same "requests-sec" path that onPerform PUTs to, but without a serial number
     * segment.
     */
    @POST("immediate-loan/v11/credit-offer/v1/credit-offer/requests-sec")
    @Headers("mobile: ca")
    fun onStartPosLoanRequest(@Body request: OnStartPosBody):
            Single<ResponseProtocol<POSCarStartResponseModelWSO2>>


    /**
     * Sits under a different path prefix from the credit-offer calls and carries no static header;
     * activityTypeCode is sent as a string like the other three parameters.
     */
    @GET("credit/lobby/social-security-income")
    fun getSocialSecurityIncome(@Query("unitedCreditTypeCode") unitedCreditTypeCode: String,
                                @Query("creditSerialNumber") creditSerialNumber: String,
                                @Query("subSymbolizationCode") subSymbolizationCode: String,
                                @Query("activityTypeCode") activityTypeCode: String):
            Single<SocialSecurityIncomeResponse>

    /**
     * The response is typed as Any, so callers receive the parsed body without a specific model
     * class.
     */
    @POST("credit/lobby/social-security-income")
    fun saveSocialSecurityIncome(@Body request : SocialSecurityIncomeRequest):
            Single<Any>

}

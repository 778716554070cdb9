package com.ralraro.network.loan.wso2

import com.ralraro.requests.loan.wso2.LoanApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCancelRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanCheckRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanStartRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanSubmitBranchRequestBodyWSO2
import com.ralraro.requests.loan.wso2.LoanSubmitRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanApproveRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanCalcRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanCheckRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanStartRequestBodyWSO2
import com.ralraro.requests.loan.wso2.MomentLoanSubmitRequestBodyWSO2
import com.ralraro.response.loan.wso2.LegacyLoanResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCalcAndCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCancelResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanGetPhonesResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanPerformResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitBranchResponseModelWSO2
import com.ralraro.response.loan.wso2.LoanSubmitResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanApproveResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanCalcAndCheckResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanStartResponseModelWSO2
import com.ralraro.response.loan.wso2.MomentLoanSubmitResponseModelWSO2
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

/** API for loan and moment loan requests */
interface GreenCreditApiWSO2 {

    /**
     * @description submit request for loan
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @POST("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun initLoanRequest(@Body body: LoanStartRequestBodyWSO2): Single<ResponseProtocol<LoanStartResponseModelWSO2>>

    /**
     * @description submit request for moment loan
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @POST("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun initMomentLoanRequest(@Body body: MomentLoanStartRequestBodyWSO2): Single<ResponseProtocol<MomentLoanStartResponseModelWSO2>>

    /**
     * @description Perform loan request
     * @param loanSN - loan serial number, sent in the path
     */
    @Headers("mobile: ca")
    @PUT("immediate-loan/v2/credit-offer/v1/credit-offer/requests/{loanSN}")
    fun performLoanRequest(@Path("loanSN") loanSN: Int,
                           @Query("loanSN") loanSN1: Int,
                           @Query("loanTypeCodeCode") loanTypeCode: Int,
                           @Query("loanTypeCodeSubCode") loanTypeSubCode: Int): Single<ResponseProtocol<LoanPerformResponseModelWSO2>>

    /**
     * @description Check loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun checkLoanRequest(@Body body: LoanCheckRequestBodyWSO2): Single<ResponseProtocol<LoanCheckResponseModelWSO2>>

    /**
     * @description Check moment loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun checkMomentLoanRequest(@Body body: MomentLoanCheckRequestBodyWSO2): Single<ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>>

    /**
     * @description Calculate loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun calcLoanRequest(@Body body: LoanCalcRequestBodyWSO2): Single<ResponseProtocol<LoanCalcAndCheckResponseModelWSO2>>

    /**
     * @description Calculate moment loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun calcMomentLoanRequest(@Body body: MomentLoanCalcRequestBodyWSO2): Single<ResponseProtocol<MomentLoanCalcAndCheckResponseModelWSO2>>

    /**
     * @description submit loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun submitLoanRequest(@Body body: LoanSubmitRequestBodyWSO2): Single<ResponseProtocol<LoanSubmitResponseModelWSO2>>

    /**
     * @description submit moment loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun submitMomentLoanRequest(@Body body: MomentLoanSubmitRequestBodyWSO2): Single<ResponseProtocol<MomentLoanSubmitResponseModelWSO2>>

    /**
     * @description submit branch loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun submitBranchLoanRequest(@Body body: LoanSubmitBranchRequestBodyWSO2): Single<ResponseProtocol<LoanSubmitBranchResponseModelWSO2>>

    /**
     * @description Approve loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun approveLoanRequest(@Body body: LoanApproveRequestBodyWSO2): Single<ResponseProtocol<LoanApproveResponseModelWSO2>>

    /**
     * @description Approve moment loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun approveMomentLoanRequest(@Body body: MomentLoanApproveRequestBodyWSO2): Single<ResponseProtocol<MomentLoanApproveResponseModelWSO2>>

    /**
     * @description Cancel loan request
     * @param body include request parameters
     */
    @Headers("mobile: ca")
    @PATCH("immediate-loan/v2/credit-offer/v1/credit-offer/requests")
    fun cancelLoanRequest(@Body body: LoanCancelRequestBodyWSO2): Single<ResponseProtocol<LoanCancelResponseModelWSO2>>

    /**
     * @description get legacy loan requests
     */
    @GET("immediate-loan/v2/credit-offer/v1/credit-offer/legacy-requests")
    @Headers("mobile: ca")
    fun legacyLoanRequest(): Single<LegacyLoanResponseModelWSO2>

    /**
     * @description get all user phone numbers
     */
    @GET("party-data-view/customers/v1.1/mobile-phones")
    @Headers("mobile: ca")
    fun getPhoneNumbers(): Single<ResponseProtocol<LoanGetPhonesResponseModelWSO2>>

}

/*
 * Declares the Retrofit calls for a loan repayment order, each returning an RxJava Single.
 * repaymentInit creates the order with a POST. Three PATCH calls then act on that order by its
 * requestId and differ only in the actionType query written into each path. The four order calls
 * wrap their models in ResponseProtocol, while the getLoans list call and the PDF fetch by full
 * URL stand apart from that order.
 */
package com.ralraro.network.repayment.ws02

import com.ralraro.requests.repayment.wso2.LoanRepaymentApproveRequestBodyWSO2
import com.ralraro.requests.repayment.wso2.LoanRepaymentCalcRequestBodyWSO2
import com.ralraro.requests.repayment.wso2.LoanRepaymentDoneRequestBodyWSO2
import com.ralraro.requests.repayment.wso2.LoanRepaymentInitRequestBodyWSO2
import com.ralraro.response.common.GeneralPdfResponse
import com.ralraro.response.repayment.wso2.LoansRepaymentLoansResponseWSO2
import com.ralraro.response.repayment.wso2.RepaymentApproveResponseModelWSO2
import com.ralraro.response.repayment.wso2.RepaymentCalcResponseModelWSO2
import com.ralraro.response.repayment.wso2.RepaymentDoneResponseModelWSO2
import com.ralraro.response.repayment.wso2.RepaymentInitResponseModelWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface LoanRepaymentApiWSO2 {

    /**
     * Unlike the PATCH calls below, this one takes no requestId and sends no integrity marker
     * header.
     */
    @POST("loan-order/repayment/v1/orders")
    fun repaymentInit(@Body body: LoanRepaymentInitRequestBodyWSO2): Single<ResponseProtocol<RepaymentInitResponseModelWSO2>>

    /**
     * The actionType query is part of the path template, so every call sends COMMISSION_CALC and
     * callers cannot change it. The static header is sent as name add_integrity_header with value
     * true.
     */
    @Headers("add_integrity_header:true")
    @PATCH("loan-order/repayment/v1/orders/{requestId}?actionType=COMMISSION_CALC")
    fun repaymentCalc(
        @Path("requestId") requestId: String,
        @Body body: LoanRepaymentCalcRequestBodyWSO2
    ): Single<ResponseProtocol<RepaymentCalcResponseModelWSO2>>

    @Headers("add_integrity_header:true")
    @PATCH("loan-order/repayment/v1/orders/{requestId}?actionType=APPROVE")
    fun repaymentApprove(
        @Path("requestId") requestId: String,
        @Body body: LoanRepaymentApproveRequestBodyWSO2
    ): Single<ResponseProtocol<RepaymentApproveResponseModelWSO2>>


    @Headers("add_integrity_header:true")
    @PATCH("loan-order/repayment/v1/orders/{requestId}?actionType=SUBMIT")
    fun repaymentDone(
        @Path("requestId") requestId: String,
        @Body body: LoanRepaymentDoneRequestBodyWSO2
    ): Single<ResponseProtocol<RepaymentDoneResponseModelWSO2>>

    /**
     * Defaults apply only to Kotlin callers, and Java callers must pass all three. With the
     * defaults the query is loanDetails=true&currency=ils&repayment=true.
     */
    @GET("customer-credit-position/loan-debt/v1.0.3/total-debt/computed-loans-and-guarantees")
    fun getLoans(
        @Query("loanDetails") loanDetails: Boolean = true,
        @Query("currency") currency: String = "ils",
        @Query("repayment") repayment: Boolean = true
    ): Single<ResponseProtocol<LoansRepaymentLoansResponseWSO2>>

    @GET
    fun getPdf(@Url path: String, @Query("data") data: String): Single<GeneralPdfResponse>
}

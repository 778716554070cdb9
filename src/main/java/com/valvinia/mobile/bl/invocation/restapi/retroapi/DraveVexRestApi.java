/*
 * Declares the Retrofit endpoints for the loan request flow, plus a legal-document PDF stream and
 * lookups for the loan list, balance and product routing. The express request starts with an init
 * POST chosen by creditProductId. It continues with PUTs on the same request path, each keyed by a
 * dataHeader segment and an integrity-header header: estimate, payoff details, payment interval,
 * prepare payoff, approval and execute. A GET leads back to step one. The string constants hold
 * the query, path and header names, so the annotations and callers share one spelling, and every
 * call reports asynchronously through its last callback argument.
 */
package com.valvinia.mobile.bl.invocation.restapi.retroapi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.dravevex.LoansRouteProduct;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditLimit;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1.CreditLoanBusinessStep1Response;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1.CreditLoanStep1CalculationResponse;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1.CreditLoanStep1Response;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step2.CreditLoanPdfResponse;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step2.CreditLoanStep2Response;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step3.CreditLoanStep3Response;
import com.valvinia.mobile.bl.entities.loans.LoanCreditEstimate;
import com.valvinia.mobile.bl.entities.loans.LoanRequestStepsInputData;
import com.valvinia.mobile.bl.entities.loans.LoansWorldStatusListItem;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DraveVexRestApi {


    /**
     * CID, DATA and IS_HTML name the three query parameters of the PDF stream call.
     */
    String CID = "cid";
    String DATA = "data";
    String IS_HTML = "isHtml";

    String STEP = "step";

    String PATCH = "patch";
    String CREDIT_PRODUCT_ID = "creditProductId";
    /**
     * Every step after init sends this header together with the dataHeader path value.
     */
    String INTEGRITY_HEADER = "integrity-header";
    /**
     * This must match the {dataHeader} placeholder in the paths, or Retrofit rejects the method.
     */
    String DATA_HEADER = "dataHeader";

    /**
     * General API
     */
    @GET("/general/pdf/stream")
    void getLegalsPdf(@Query(CID) String cid,
                      @Query(DATA) String data,
                      @Query(IS_HTML) String isHtml,
                      retrofit.Callback<CreditLoanPdfResponse> returnedData);

    /**
     * Loan API
     */

    @GET("/credit-and-mortgage/loans")
    void getAccountLoansWrapper(DefaultRestCallback<LoansWorldStatusListItem> response);

    /**
     * Uses the same balance path as LoansRestRetroApi, and the response is parsed into
     * BalanceAndCreditLimit.
     */
    @GET("/current-account/composite/balanceAndCreditLimit")
    void getBalanceAndCreditLimit(DefaultRestCallback<BalanceAndCreditLimit> callback);

    @GET("/credit-and-mortgage/products/loans")
    void getCreditProductsRouterData(DefaultRestCallback<LoansRouteProduct> response);

    /**
     * Init is the only request step without a dataHeader; the creditProductId query picks the
     * product, and the approval and back-step calls send it again.
     */
    @POST("/credit-and-mortgage/loans/express/request/init")
    void loanCreditProductsStep1(@Query(CREDIT_PRODUCT_ID) String creditProductId,
                                 DefaultRestCallback<CreditLoanStep1Response> callback);

    /**
     * Because patch=true is written into the path string, it is added to every approval call.
     */
    @PUT("/credit-and-mortgage/loans/express/request/approval/{dataHeader}?patch=true")
    void loanCreditProductsStep2(@Path(DATA_HEADER) String dataHeader, @Query(CREDIT_PRODUCT_ID) String creditProductId,
                                 @Header(INTEGRITY_HEADER) String integrityHeader,
                                 @Body LoanRequestStepsInputData body,
                                 DefaultRestCallback<CreditLoanStep2Response> callback);

    /**
     * Returns the step-one response type again for a given dataHeader, which lets the caller
     * redraw step one.
     */
    @GET("/credit-and-mortgage/loans/express/request/{dataHeader}")
    void loanCreditProductsBackStep1(@Path(DATA_HEADER) String dataHeader, @Header(INTEGRITY_HEADER) String integrityHeader,
                                     @Query(CREDIT_PRODUCT_ID) String creditProductId,
                                     DefaultRestCallback<CreditLoanStep1Response> callback);



    /**
     * This method and loanCreditProductsStep1CalculateInterest PUT to the same estimate path with
     * the same inputs and differ only in the type the response is parsed into.
     */
    @PUT("/credit-and-mortgage/loans/express/request/estimate/{dataHeader}")
    void loanCreditStep1CalculateInterest(@Path(DATA_HEADER) String dataHeader,
                                          @Header(INTEGRITY_HEADER) String integrityHeader,
                                          @Body LoanRequestStepsInputData body,
                                          DefaultRestCallback<CreditLoanStep1CalculationResponse> callback);

    /**
     * Payoff details, payment interval and prepare payoff follow one pattern: each PUTs the
     * current LoanRequestStepsInputData under the dataHeader and gets a
     * CreditLoanBusinessStep1Response back.
     */
    @PUT("/credit-and-mortgage/loans/express/request/payoffDetails/{dataHeader}")
    void loanCreditRepaymentDetails(@Path(DATA_HEADER) String dataHeader,
                                          @Header(INTEGRITY_HEADER) String integrityHeader,
                                          @Body LoanRequestStepsInputData body,
                                          DefaultRestCallback<CreditLoanBusinessStep1Response> callback);

    @PUT("/credit-and-mortgage/loans/express/request/paymentsInterval/{dataHeader}")
    void loanCreditRepaymentInterval(@Path(DATA_HEADER) String dataHeader,
                                    @Header(INTEGRITY_HEADER) String integrityHeader,
                                    @Body LoanRequestStepsInputData body,
                                    DefaultRestCallback<CreditLoanBusinessStep1Response> callback);

    @PUT("/credit-and-mortgage/loans/express/request/preparePayoff/{dataHeader}")
    void loanCreditPrepareRepayment(@Path(DATA_HEADER) String dataHeader,
                               @Header(INTEGRITY_HEADER) String integrityHeader,
                               @Body LoanRequestStepsInputData body,
                               DefaultRestCallback<CreditLoanBusinessStep1Response> callback);



    @PUT("/credit-and-mortgage/loans/express/request/estimate/{dataHeader}")
    void loanCreditProductsStep1CalculateInterest(@Path(DATA_HEADER) String dataHeader,
                                                  @Header(INTEGRITY_HEADER) String integrityHeader,
                                                  @Body LoanRequestStepsInputData body,
                                                  DefaultRestCallback<LoanCreditEstimate> callback);

    /**
     * Execute ends the request flow and parses into CreditLoanStep3Response; unlike approval, it
     * sends no creditProductId.
     */
    @PUT("/credit-and-mortgage/loans/express/request/execute/{dataHeader}")
    void loanCreditProductsStep3(@Path(DATA_HEADER) String dataHeader,
                                 @Header(INTEGRITY_HEADER) String integrityHeader,
                                 @Body LoanRequestStepsInputData body,
                                 DefaultRestCallback<CreditLoanStep3Response> callback);


}

/*
 * Declares a second Retrofit view of the loan endpoints: the loan list, balance, product routing
 * and the express request's init, estimate, approval and execute calls, with results parsed into
 * the LoanCredit model types. Init needs only a creditProductId. Later steps carry a dataHeader
 * path segment and an integrity-header header and post the shared LoanRequestStepsInputData body.
 * The constants name the parameters that the annotations use.
 */
package com.valvinia.mobile.bl.invocation.restapi.retroapi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.dravevex.LoansRouteProduct;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditLimit;
import com.valvinia.mobile.bl.entities.loans.LoanCreditEstimate;
import com.valvinia.mobile.bl.entities.loans.LoanCreditStep1;
import com.valvinia.mobile.bl.entities.loans.LoanCreditStep2;
import com.valvinia.mobile.bl.entities.loans.LoanRequestStepsInputData;
import com.valvinia.mobile.bl.entities.loans.LoansWorldStatusListItem;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Same loan paths as DraveVexRestApi but with different response models. The interface the
 * service is built from decides which type is parsed.
 */
public interface LoansRestRetroApi {

    String STEP = "step";

    String PATCH = "patch";

    String CREDIT_PRODUCT_ID = "creditProductId";

    String INTEGRITY_HEADER = "integrity-header";

    /**
     * This has to equal the {dataHeader} placeholder text in each path below.
     */
    String DATA_HEADER = "dataHeader";


    /**
     * Loan API
     */

    @GET("/credit-and-mortgage/loans")
    void getAccountLoansWrapper(DefaultRestCallback<LoansWorldStatusListItem> response);

    @GET("/current-account/composite/balanceAndCreditLimit")
    void getBalanceAndCreditLimit(DefaultRestCallback<BalanceAndCreditLimit> callback);

    @GET("/credit-and-mortgage/products/loans")
    void getCreditProductsRouterData(DefaultRestCallback<LoansRouteProduct> response);

    /**
     * There is no dataHeader yet at init; the creditProductId is sent as a query parameter here
     * and again on approval.
     */
    @POST("/credit-and-mortgage/loans/express/request/init")
    void loanCreditProductsStep1(@Query(CREDIT_PRODUCT_ID) String creditProductId,
                                 DefaultRestCallback<LoanCreditStep1> callback);

    @PUT("/credit-and-mortgage/loans/express/request/estimate/{dataHeader}")
    void loanCreditProductsStep1CalculateInterest(@Path(DATA_HEADER) String dataHeader,
                                                  @Header(INTEGRITY_HEADER) String integrityHeader,
                                                  @Body LoanRequestStepsInputData body,
                                                  DefaultRestCallback<LoanCreditEstimate> callback);

    /**
     * The static patch=true query is part of the path, so it goes out on every approval call.
     */
    @PUT("/credit-and-mortgage/loans/express/request/approval/{dataHeader}?patch=true")
    void loanCreditProductsStep2(@Path(DATA_HEADER) String dataHeader, @Query(CREDIT_PRODUCT_ID) String creditProductId,
                                 @Header(INTEGRITY_HEADER) String integrityHeader,
                                 @Body LoanRequestStepsInputData body,
                                 DefaultRestCallback<LoanCreditStep2> callback);

    /**
     * Execute reuses LoanCreditStep2 as its response type, so one model holds both the approval
     * and the execute results.
     */
    @PUT("/credit-and-mortgage/loans/express/request/execute/{dataHeader}")
    void loanCreditProductsStep3(@Path(DATA_HEADER) String dataHeader,
                                 @Header(INTEGRITY_HEADER) String integrityHeader,
                                 @Body LoanRequestStepsInputData body,
                                 DefaultRestCallback<LoanCreditStep2> callback);


}

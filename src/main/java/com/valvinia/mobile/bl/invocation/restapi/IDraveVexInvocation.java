/*
 * Declares the asynchronous loan calls: a credit-product router, stepped credit-loan requests, two
 * interest calculations, repayment queries, loan and balance summaries and a PDF fetch. Each
 * result reaches the caller only through the callback argument. Most steps share
 * LoanRequestStepsInputData as their request payload.
 */
package com.valvinia.mobile.bl.invocation.restapi;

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

public interface IDraveVexInvocation {
  void loanCreditProductsStep2(String accountNumber, String loanNumber, String businessType, LoanRequestStepsInputData loanCreditStep1InputData,
                               DefaultRestCallback<CreditLoanStep2Response> callable);

  void loanCreditProductsStep3(String accountNumber, String loanNumber, LoanRequestStepsInputData loanCreditStep1InputData,
                               DefaultRestCallback<CreditLoanStep3Response> callable);

  /**
   * Here the callback comes first and the type string last, the reverse of every other method in
   * this interface.
   */
  void loanCreditProductsStep1(DefaultRestCallback<CreditLoanStep1Response> callable, String type);

  void getCreditProductsRouterData(DefaultRestCallback<LoansRouteProduct> callable);

  void loanCreditProductsStep1CalculateInterest(String accountNumber, String loanNumber, LoanRequestStepsInputData loanCreditStep1InputData,
                                                DefaultRestCallback<LoanCreditEstimate> callable);

  void getAccountLoansWrapper(DefaultRestCallback<LoansWorldStatusListItem> s);

  /**
   * Going back to step 1 answers with the same CreditLoanStep1Response as loanCreditProductsStep1,
   * keyed by product code, new repayment period and action.
   */
  void loanCreditProductsBackStep1(String prodCode, String newRepaymentPeriod, String action, DefaultRestCallback<CreditLoanStep1Response> callableStep1Credit);

  /**
   * There are two interest calculations. loanCreditProductsStep1CalculateInterest is keyed by
   * account and loan number and yields LoanCreditEstimate; this one is keyed by action and view
   * and yields CreditLoanStep1CalculationResponse.
   */
  void loanCreditStep1CalculateInterest(String action, String view,
                                        LoanRequestStepsInputData loanCreditStep1InputData,
                                        DefaultRestCallback<CreditLoanStep1CalculationResponse> callable);

  /**
   * The repayment details, interval and preparation calls all answer with
   * CreditLoanBusinessStep1Response; preparation is keyed by product code instead of loan number.
   */
  void loanCreditRepaymentDetails(String account, String loanNumber, LoanRequestStepsInputData input,
                                  DefaultRestCallback<CreditLoanBusinessStep1Response> cb);

  void loanCreditRepaymentInterval(String account, String loanNumber, LoanRequestStepsInputData input,
                                   DefaultRestCallback<CreditLoanBusinessStep1Response> cb);

  void loanCreditPrepareRepayment(String accountNumber, String productCode, LoanRequestStepsInputData input,
                                  DefaultRestCallback<CreditLoanBusinessStep1Response> cb);

  void getBalanceAndCreditLimit(DefaultRestCallback<BalanceAndCreditLimit> c);

  /**
   * The only method here that takes a plain Retrofit Callback rather than a DefaultRestCallback.
   */
  void getLegalsPdf(String cid, Callback<CreditLoanPdfResponse> callback);

}

/*
 * Declares loan calls that mirror part of IDraveVexInvocation by name and arguments, each
 * asynchronous with the callback last. It has no back-step, repayment, calculation-by-view or PDF
 * calls.
 */
package com.valvinia.mobile.bl.invocation.restapi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.dravevex.LoansRouteProduct;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditLimit;
import com.valvinia.mobile.bl.entities.loans.LoanCreditEstimate;
import com.valvinia.mobile.bl.entities.loans.LoanCreditStep1;
import com.valvinia.mobile.bl.entities.loans.LoanCreditStep2;
import com.valvinia.mobile.bl.entities.loans.LoanRequestStepsInputData;
import com.valvinia.mobile.bl.entities.loans.LoansWorldStatusListItem;

/**
 * Same step names as IDraveVexInvocation but with coarser types: steps 2 and 3 both answer with
 * LoanCreditStep2.
 */
public interface LoansRestInvocation {
  void loanCreditProductsStep2(String accountNumber, String loanNumber, String businessType, LoanRequestStepsInputData loanCreditStep1InputData,
                               DefaultRestCallback<LoanCreditStep2> callable);

  void loanCreditProductsStep3(String accountNumber, String loanNumber, LoanRequestStepsInputData loanCreditStep1InputData,
                               DefaultRestCallback<LoanCreditStep2> callable);

  /**
   * Step 1 takes a product code and answers with LoanCreditStep1, whereas IDraveVexInvocation
   * takes a type string and answers with CreditLoanStep1Response.
   */
  void loanCreditProductsStep1(String prodCode, DefaultRestCallback<LoanCreditStep1> callableStep1Data);

  void getCreditProductsRouterData(DefaultRestCallback<LoansRouteProduct> callable);

  /**
   * Same name, arguments and LoanCreditEstimate result as the IDraveVexInvocation version.
   */
  void loanCreditProductsStep1CalculateInterest(String accountNumber, String loanNumber, LoanRequestStepsInputData loanCreditStep1InputData,
                                                DefaultRestCallback<LoanCreditEstimate> callable);

  void getAccountLoansWrapper(DefaultRestCallback<LoansWorldStatusListItem> s);
  
  /**
   * Same BalanceAndCreditLimit result as in IDraveVexInvocation.
   */
  void getBalanceAndCreditLimit(DefaultRestCallback<BalanceAndCreditLimit> c);

}

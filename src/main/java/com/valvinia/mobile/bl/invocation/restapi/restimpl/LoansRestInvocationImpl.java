/*
 * Forwards loan requests to a Retrofit proxy of LoansRestRetroApi, passing arguments unchanged and
 * in the same order. It offers the same overview, router and balance calls as
 * DraveVexInvocationImpl, plus a three-step product flow. It does this through a separate API
 * interface, with its own response types for the steps. The class keeps only the proxy, so the
 * caller carries the revalidation tokens and the product id from step to step.
 */
package com.valvinia.mobile.bl.invocation.restapi.restimpl;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.dravevex.LoansRouteProduct;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditLimit;
import com.valvinia.mobile.bl.entities.loans.LoanCreditEstimate;
import com.valvinia.mobile.bl.entities.loans.LoanCreditStep1;
import com.valvinia.mobile.bl.entities.loans.LoanCreditStep2;
import com.valvinia.mobile.bl.entities.loans.LoanRequestStepsInputData;
import com.valvinia.mobile.bl.entities.loans.LoansWorldStatusListItem;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.restapi.LoansRestInvocation;
import com.valvinia.mobile.bl.invocation.restapi.retroapi.LoansRestRetroApi;

/**
 * This Class implements all the methods in {@link com.valvinia.mobile.bl.invocation.restapi.LoansRestInvocation},
 * and creates an Interface instance of {@link com.valvinia.mobile.bl.invocation.restapi.retroapi.LoansRestRetroApi}
 */
public class LoansRestInvocationImpl extends BnhpRestServiceInvocationImpl implements LoansRestInvocation {

    /**
     * Created per instance, right after the base constructor, from the tokenized-and-account
     * adapter.
     */
    private LoansRestRetroApi mInstance = getTokenizedAndAccountAdapter().create(LoansRestRetroApi.class);

    @Override
    public void getAccountLoansWrapper(DefaultRestCallback<LoansWorldStatusListItem> defaultRestCallback) {
        mInstance.getAccountLoansWrapper(defaultRestCallback);
    }

    @Override
    public void getCreditProductsRouterData(DefaultRestCallback<LoansRouteProduct> defaultRestCallback) {
        mInstance.getCreditProductsRouterData(defaultRestCallback);
    }

    @Override
    public void getBalanceAndCreditLimit(final DefaultRestCallback<BalanceAndCreditLimit> defaultRestCallback) {
        mInstance.getBalanceAndCreditLimit(defaultRestCallback);
    }

    /**
     * The step 1 interest calculation needs the tokens and the input data, but unlike step 1
     * itself it takes no product id.
     */
    @Override
    public void loanCreditProductsStep1CalculateInterest(String reValidationJWSToken, String reValidationNonceToken, LoanRequestStepsInputData loanRequestStepsInputData, DefaultRestCallback<LoanCreditEstimate> defaultRestCallback) {
        mInstance.loanCreditProductsStep1CalculateInterest(reValidationJWSToken, reValidationNonceToken, loanRequestStepsInputData, defaultRestCallback);
    }

    @Override
    public void loanCreditProductsStep1(String creditProductId, DefaultRestCallback<LoanCreditStep1> defaultRestCallback) {
        // Unlike DraveVexInvocationImpl, this interface already puts the product id first, so
        // no reordering happens.
        mInstance.loanCreditProductsStep1(creditProductId, defaultRestCallback);
    }

    /**
     * Uses the same String order as DraveVexInvocationImpl step 2: the product id sits between the
     * two tokens.
     */
    @Override
    public void loanCreditProductsStep2(String reValidationJWSToken, String creditProductId, String reValidationNonceToken, LoanRequestStepsInputData loanRequestStepsInputData, final DefaultRestCallback<LoanCreditStep2> defaultRestCallback) {
        mInstance.loanCreditProductsStep2(reValidationJWSToken, creditProductId, reValidationNonceToken, loanRequestStepsInputData, defaultRestCallback);
    }

    /**
     * Step 3 answers with LoanCreditStep2, the same type as step 2, so both steps share one result
     * model.
     */
    @Override
    public void loanCreditProductsStep3(String reValidationJWSToken, String reValidationNonceToken, LoanRequestStepsInputData loanRequestStepsInputData, DefaultRestCallback<LoanCreditStep2> defaultRestCallback) {
        mInstance.loanCreditProductsStep3(reValidationJWSToken, reValidationNonceToken, loanRequestStepsInputData, defaultRestCallback);
    }
}

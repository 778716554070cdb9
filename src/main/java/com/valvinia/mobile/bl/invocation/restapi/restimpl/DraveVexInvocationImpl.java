/*
 * Exposes the credit-loan flow through IDraveVexInvocation by delegating to a Retrofit proxy of
 * DraveVexRestApi. Read-only calls fetch the loans overview, the product router data, and the
 * balance with credit limit. The stepped calls compute interest, move a credit product through
 * steps 1 to 3, fetch the legal documents as a PDF response, and query repayment preparation,
 * details and interval. The class holds nothing but the proxy, so the caller keeps the
 * revalidation JWS and nonce tokens and the credit product id between steps. Two methods do more
 * than forward: step 1 reorders its arguments, and the PDF call adds fixed values.
 */
package com.valvinia.mobile.bl.invocation.restapi.restimpl;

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
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.restapi.IDraveVexInvocation;
import com.valvinia.mobile.bl.invocation.restapi.retroapi.DraveVexRestApi;

import retrofit.Callback;

/**
 * Thin pass-through to DraveVexRestApi. Each method forwards its arguments and callback
 * unchanged, so results and errors reach the caller only through the callback it supplied.
 */
public class DraveVexInvocationImpl extends BnhpRestServiceInvocationImpl implements IDraveVexInvocation {

    /**
     * Created once per instance in the field initializer, after the base constructor. It uses the
     * same tokenized-and-account adapter as DepositsRestInvocationImpl and
     * LoansRestInvocationImpl.
     */
    private DraveVexRestApi mInstance = getTokenizedAndAccountAdapter().create(DraveVexRestApi.class);

/*----------------------------------------------------------------Credit Loans------------------------------------------------------------*/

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
     * Both interest calculations take the same LoanRequestStepsInputData but answer with different
     * types. This one yields a LoanCreditEstimate, while loanCreditStep1CalculateInterest yields a
     * CreditLoanStep1CalculationResponse.
     */
    @Override
    public void loanCreditProductsStep1CalculateInterest(String reValidationJWSToken, String reValidationNonceToken,
                                                         LoanRequestStepsInputData loanRequestStepsInputData, DefaultRestCallback<LoanCreditEstimate> defaultRestCallback) {
        mInstance.loanCreditProductsStep1CalculateInterest(reValidationJWSToken, reValidationNonceToken,
                loanRequestStepsInputData, defaultRestCallback);
    }

    @Override
    public void loanCreditStep1CalculateInterest(String reValidationJWSToken, String reValidationNonceToken,
                                                 LoanRequestStepsInputData loanRequestStepsInputData, DefaultRestCallback<CreditLoanStep1CalculationResponse> defaultRestCallback) {
        mInstance.loanCreditStep1CalculateInterest(reValidationJWSToken, reValidationNonceToken, loanRequestStepsInputData, defaultRestCallback);
    }

    /**
     * The interface takes the callback first, but DraveVexRestApi expects the product id first, so
     * the two are swapped here. Changing either signature means revisiting this swap.
     */
    @Override
    public void loanCreditProductsStep1(DefaultRestCallback<CreditLoanStep1Response> defaultRestCallback, String creditProductId) {
        mInstance.loanCreditProductsStep1(creditProductId, defaultRestCallback);
    }

    /**
     * Going back to step 1 needs the tokens and returns the same CreditLoanStep1Response as the
     * forward step 1.
     */
    @Override
    public void loanCreditProductsBackStep1(String reValidationJWSToken, String reValidationNonceToken,
                                            String creditProductId, final DefaultRestCallback<CreditLoanStep1Response> defaultRestCallback) {
        mInstance.loanCreditProductsBackStep1(reValidationJWSToken, reValidationNonceToken, creditProductId, defaultRestCallback);
    }

    @Override
    public void loanCreditProductsStep2(String reValidationJWSToken, String creditProductId, String reValidationNonceToken,
                                        LoanRequestStepsInputData loanRequestStepsInputData, final DefaultRestCallback<CreditLoanStep2Response> defaultRestCallback) {
        // The token, product id and nonce are all Strings, so passing them in the wrong order
        // still compiles. The order must match DraveVexRestApi exactly.
        mInstance.loanCreditProductsStep2(reValidationJWSToken, creditProductId, reValidationNonceToken, loanRequestStepsInputData, defaultRestCallback);
    }

    /**
     * Takes a plain Retrofit Callback instead of DefaultRestCallback, so the caller receives the
     * bare Retrofit success and failure calls.
     */
    @Override
    public void getLegalsPdf(String creditProductId, Callback<CreditLoanPdfResponse> callback) {
        // The two "true" strings are fixed arguments of the API method. Callers cannot change them
        // through this interface.
        mInstance.getLegalsPdf(creditProductId, "true", "true", callback);
    }

    /**
     * Step 3 takes no product id; after step 2 the product is no longer passed.
     */
    @Override
    public void loanCreditProductsStep3(String reValidationJWSToken, String reValidationNonceToken,
                                        LoanRequestStepsInputData loanRequestStepsInputData, DefaultRestCallback<CreditLoanStep3Response> defaultRestCallback) {
        mInstance.loanCreditProductsStep3(reValidationJWSToken, reValidationNonceToken, loanRequestStepsInputData, defaultRestCallback);
    }

    /**
     * The three repayment calls take identical inputs and all answer with
     * CreditLoanBusinessStep1Response. They differ only in the API method they call.
     */
    @Override
    public void loanCreditPrepareRepayment(String reValidationJWSToken, String reValidationNonceToken,
                                           LoanRequestStepsInputData loanRequestStepsInputData, DefaultRestCallback<CreditLoanBusinessStep1Response> defaultRestCallback) {
        mInstance.loanCreditPrepareRepayment(reValidationJWSToken, reValidationNonceToken, loanRequestStepsInputData, defaultRestCallback);
    }

    @Override
    public void loanCreditRepaymentDetails(String reValidationJWSToken, String reValidationNonceToken,
                                           LoanRequestStepsInputData loanRequestStepsInputData, DefaultRestCallback<CreditLoanBusinessStep1Response> defaultRestCallback) {
        mInstance.loanCreditRepaymentDetails(reValidationJWSToken, reValidationNonceToken, loanRequestStepsInputData, defaultRestCallback);
    }

    @Override
    public void loanCreditRepaymentInterval(String reValidationJWSToken, String reValidationNonceToken,
                                            LoanRequestStepsInputData loanRequestStepsInputData, DefaultRestCallback<CreditLoanBusinessStep1Response> defaultRestCallback) {
        mInstance.loanCreditRepaymentInterval(reValidationJWSToken, reValidationNonceToken, loanRequestStepsInputData, defaultRestCallback);
    }
}

/*
 * Declares business deal operations for viewing, signing and cancelling deals, split into plain,
 * foreign-currency and credit families that run as numbered steps. Every request reports through a
 * DataRequestCallback except getStatusForDeals, which takes a DefaultCallback. Amounts, currencies
 * and dates all travel as strings, so the compiler cannot catch swapped arguments.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface BusinessInvocation {
    /**
     * The credit-deal first steps repeat the same six values in this order; their second steps
     * carry only the token.
     */
    void cancelCreditDealStep1(DataRequestCallback dataRequestCallback, String dealId, String creditType, String amount, String currency, String date, String accountId);

    void cancelCreditDealStep2(DataRequestCallback dataRequestCallback, String token);

    void cancelDealStep1(DataRequestCallback dataRequestCallback, String dealId);

    /**
     * Unlike the credit variant, the plain and foreign second steps still take the deal id along
     * with the token.
     */
    void cancelDealStep2(DataRequestCallback dataRequestCallback, String dealId, String token);

    void cancelForeignDealStep1(DataRequestCallback dataRequestCallback, String dealId, String dealType, String currency, String amount);

    void cancelForeignDealStep2(DataRequestCallback dataRequestCallback, String dealId, String token);

    void getCreditDealsForSignature(DataRequestCallback dataRequestCallback, String accountId);

    void getDetailsForCreditDeal(DataRequestCallback dataRequestCallback, String dealId, String creditType, String amount, String currency, String date, String accountId);

    /**
     * Here amount precedes currency, while the foreign-deal methods take currency before amount.
     */
    void getDetailsForDeal(DataRequestCallback dataRequestCallback, String dealId, String dealType, String accountId, String branchId, String bankId, String amount, String currency, String date);

    void getDetailsForDealStatus(DataRequestCallback dataRequestCallback, String dealId, String dealType, String fromDate, String toDate);

    void getDetailsForForeignDeal(DataRequestCallback dataRequestCallback, String dealId, String dealType, String currency, String amount, String date);

    void getForeignDealsForSignature(DataRequestCallback dataRequestCallback, String accountId, String dealType, String fromDate, String toDate);

    void getNisDealsForSignature(DataRequestCallback dataRequestCallback, String accountId, String fromDate, String toDate);

    void getStatusForDeals(DefaultCallback defaultCallback, String accountId, String dealType, String status, String fromDate, String toDate);

    void signCreditDealStep1(DataRequestCallback dataRequestCallback, String dealId, String creditType, String amount, String currency, String date, String accountId);

    void signCreditDealStep2(DataRequestCallback dataRequestCallback, String token);

    void signDealStep1(DataRequestCallback dataRequestCallback, String dealId);

    /**
     * Signing a plain deal has three steps: step2 adds a password alongside the token, and step3
     * takes the deal id and token.
     */
    void signDealStep2(DataRequestCallback dataRequestCallback, String dealId, String password, String token);

    void signDealStep3(DataRequestCallback dataRequestCallback, String dealId, String token);

    void signForeignDealStep1(DataRequestCallback dataRequestCallback, String dealId, String dealType, String currency, String amount);

    void signForeignDealStep2(DataRequestCallback dataRequestCallback, String dealId, String token);
}

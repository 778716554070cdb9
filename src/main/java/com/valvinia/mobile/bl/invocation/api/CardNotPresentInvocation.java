/*
 * Declares cash-withdrawal requests without a physical card, grouped into stepped flows for ATM
 * deal construction, Bankat withdrawal, own-account withdrawal and withdrawal to a beneficiary,
 * plus cancellation, status, high-amount and identity-question calls. Every request reports
 * through a DataRequestCallback, and amounts travel as strings.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface CardNotPresentInvocation {
    void atmWithdrawalDealConstructionStep1(DataRequestCallback dataRequestCallback);

    void atmWithdrawalDealConstructionStep3(DataRequestCallback dataRequestCallback, String amount, String token);

    void getBankatWithdrawalStep1(DataRequestCallback dataRequestCallback);

    /**
     * The second steps of the Bankat and own-account flows take the same fields in the same order,
     * except that Bankat adds beneficiaryName after idNumber.
     */
    void getBankatWithdrawalStep2(DataRequestCallback dataRequestCallback, String amount, String currency, String accountId, String phonePrefix, String phoneNumber, String idNumber, String beneficiaryName, String date, String token);

    /**
     * Third steps take no arguments besides the callback, so nothing from the second step is
     * passed in here.
     */
    void getBankatWithdrawalStep3(DataRequestCallback dataRequestCallback);

    void getCardNotPresentWithdrawalCancelStep1(DataRequestCallback dataRequestCallback, String withdrawalId);

    void getCardNotPresentWithdrawalCancelStep2(DataRequestCallback dataRequestCallback, String withdrawalId);

    void getCardNotPresentWithdrawalMyaccStep1(DataRequestCallback dataRequestCallback, String amount);

    void getCardNotPresentWithdrawalMyaccStep2(DataRequestCallback dataRequestCallback, String amount, String currency, String accountId, String phonePrefix, String phoneNumber, String idNumber, String date, String token);

    void getCardNotPresentWithdrawalMyaccStep3(DataRequestCallback dataRequestCallback);

    void getCardNotPresentWithdrawalStatus(DataRequestCallback dataRequestCallback);

    void getCardNotPresentWithdrawalStatusCancel(DataRequestCallback dataRequestCallback);

    void getCardNotPresentWithdrawalStatusNew(DataRequestCallback dataRequestCallback);

    void getCardNotPresentWithdrawalStep1(DataRequestCallback dataRequestCallback, String amount);

    /**
     * Thirteen positional strings follow the callback; a swapped pair still compiles, so each call
     * site must match this order exactly.
     */
    void getCardNotPresentWithdrawalStep2(DataRequestCallback dataRequestCallback, String amount, String beneficiaryIdType, String beneficiaryId, String beneficiaryFirstName, String beneficiaryLastName, String phonePrefix, String phoneNumber, String purpose, String comment, String branchNumber, String accountNumber, String code, String token);

    void getCardNotPresentWithdrawalStep3(DataRequestCallback dataRequestCallback);

    void getHighAmountsWithdrawal(DataRequestCallback dataRequestCallback, String amount, String currency);

    void getHighAmountsWithdrawalCommisions(DataRequestCallback dataRequestCallback, String amount);

    void getIdentityQuestionsStep1(DataRequestCallback dataRequestCallback);

    void getIdentityQuestionsStep2(DataRequestCallback dataRequestCallback, String questionId, String answer);

    /**
     * Unlike the second steps, this takes a frequency and a phone number without a prefix.
     */
    void saveBankatWithdrawalPrefrences(DataRequestCallback dataRequestCallback, String amount, String currency, String accountId, String phoneNumber, String frequency, String token);
}

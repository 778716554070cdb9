/*
 * Contract for general-data calls that hides which Retrofit proxy serves each one; every method is
 * asynchronous and reports its outcome only through its callback.
 */
package com.valvinia.mobile.bl.invocation.generalData;

import android.content.Context;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.generalData.AllAccountsTransactions;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditLimit;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditWithPeri;
import com.valvinia.mobile.bl.entities.generalData.BanksList;
import com.valvinia.mobile.bl.entities.generalData.BranchesList;
import com.valvinia.mobile.bl.invocation.dwhrestapi.DwhPojo;
import com.valvinia.mobile.entities.IndicatingResponse;

import java.util.ArrayList;

public interface IGeneralDataRestInvocation {

    void getBanks(DefaultRestCallback<BanksList> callback);

    void getBranchesForBank(String bankNumber,
                            DefaultRestCallback<BranchesList> callback);

    void getBalanceAndCreditLimit(DefaultRestCallback<BalanceAndCreditLimit> callback);

    void getAllAccountsBalances(String retrievalDate, String accounts, DefaultRestCallback<AllAccountsTransactions> callback);

    void getBalanceAndCreditLimitWithPeri(DefaultRestCallback<BalanceAndCreditWithPeri> callback);

    /**
     * Takes the callback first and the activity fields after it, the reverse of the other methods'
     * order; the three values become the logged request body.
     */
    void reportOperation(DefaultRestCallback<Object> callback, int activityCode, String activityDescription, int messageTypeCode);

    void repostCreditLobby(CreditLobbyDwhPojo creditLobbyDwhPojo, DefaultRestCallback<Object> callback);

    /**
     * The implementation uses the Context only to read the user's notification preference from the
     * default shared preferences.
     */
    void postToDHW(Context context, DwhPojo dwhPojo, DefaultRestCallback<Void> callback);

    void getIndications(DefaultRestCallback<ArrayList<IndicatingResponse>> callback);
}

/*
 * Retrofit 1 interface mapping general-data endpoints: account indications, bank and branch
 * reference data, balance and credit queries, and a DWH log endpoint. Each method returns void and
 * takes a trailing callback, which makes the call asynchronous, with the parsed body passed to the
 * callback. Three methods POST to the same log path and differ only in the body type they
 * serialise.
 */
package com.valvinia.mobile.bl.invocation.generalData;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.generalData.AllAccountsTransactions;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditLimit;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditWithPeri;
import com.valvinia.mobile.bl.entities.generalData.BanksList;
import com.valvinia.mobile.bl.entities.generalData.BranchesList;
import com.valvinia.mobile.bl.entities.sharing.SharingReportData;
import com.valvinia.mobile.bl.invocation.dwhrestapi.DwhPojo;
import com.valvinia.mobile.entities.IndicatingResponse;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface GeneralDataRestApi {

    /**
     * Shared-preferences key read by GeneralDataRestInvocationImpl.postToDHW to decide whether
     * logging is allowed when the server flag does not enable it.
     */
    final String NOTIFICATIONS_SHARED_PREFERENCES_KEY = "notificationsSharedPreferencesKey";

    @GET("/general/accounts/self/indications")
    void getIndications(DefaultRestCallback<ArrayList<IndicatingResponse>> callback);

    @GET("/general/refdata/banks")
    void getBanks(DefaultRestCallback<BanksList> callback);

    /**
     * bankNumber is sent as a query parameter, so a call with "10" requests
     * /general/refdata/branches?bankNumber=10.
     */
    @GET("/general/refdata/branches")
    void getBranchesForBank(@Query("bankNumber") final String bankNumber, DefaultRestCallback<BranchesList> callback);

    @GET("/current-account/composite/balanceAndCreditLimit")
    void getBalanceAndCreditLimit(DefaultRestCallback<BalanceAndCreditLimit> callback);

    @GET("/general/accounts/selectedAccount/totalBalances")
    void getBalanceAndCreditLimitWithPeri(DefaultRestCallback<BalanceAndCreditWithPeri> callback);

    @GET("/general/accounts/composite/balances/all/products/340?type=daily&balanceDetailingLevelCode=2")
    void getAllAccountsBalances(@Query("retrievalDate") final String retrievalDate, @Query("accounts") final String accounts,
                                DefaultRestCallback<AllAccountsTransactions> callback);

    @POST("/general/utils/dwh/log")
    void reportOperation(@Body SharingReportData sharingReportData, DefaultRestCallback<Object> callback);

    @POST("/general/utils/dwh/log")
    void repostCreditLobby(@Body CreditLobbyDwhPojo creditLobbyDwhPojo, DefaultRestCallback<Object> callback);

    @POST("/general/utils/dwh/log")
    void postToDHW(@Body DwhPojo dwhPojo, DefaultRestCallback<Void> callback);

}

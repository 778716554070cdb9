/*
 * Implements IGeneralDataRestInvocation by forwarding each call to one of three Retrofit proxies
 * built in the constructor from adapters supplied by the superclass. Bank and branch lookups pick
 * the proxy by session state: the logged-in proxy after login, and the pre-login proxy with a
 * fixed executing bank number before it. postToDHW also gates the request on a server flag and a
 * user preference, so some calls send nothing at all.
 */
package com.valvinia.mobile.bl.invocation.generalData;

import android.content.Context;
import android.preference.PreferenceManager;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.generalData.AllAccountsTransactions;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditLimit;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditWithPeri;
import com.valvinia.mobile.bl.entities.generalData.BanksList;
import com.valvinia.mobile.bl.entities.generalData.BranchesList;
import com.valvinia.mobile.bl.entities.sharing.SharingReportData;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.dwhrestapi.DwhPojo;
import com.valvinia.mobile.entities.IndicatingResponse;

import java.util.ArrayList;

public class GeneralDataRestInvocationImpl extends BnhpRestServiceInvocationImpl implements
        IGeneralDataRestInvocation {

    /**
     * Built from the tokenized-and-account adapter; it serves every call except
     * getAllAccountsBalances and the pre-login branches.
     */
    private GeneralDataRestApi mInstance;
    private GeneralDataRestPreLoginApi mPreLoginInstance;
    /**
     * Same interface as mInstance but built on getTokenizedRestAdapter, and used only by
     * getAllAccountsBalances.
     */
    private GeneralDataRestApi mAllAccountsInstance;


    public GeneralDataRestInvocationImpl() {
        super();

        this.mInstance = getTokenizedAndAccountAdapter().create(GeneralDataRestApi.class);
        this.mPreLoginInstance = getSimpleAdapter().create(GeneralDataRestPreLoginApi.class);
        this.mAllAccountsInstance = getTokenizedRestAdapter().create(GeneralDataRestApi.class);
    }


    @Override
    public void getIndications(DefaultRestCallback<ArrayList<IndicatingResponse>> callback) {
        mInstance.getIndications(callback);
    }

    @Override
    public void getBanks(DefaultRestCallback<BanksList> callback) {
        // Before login, the pre-login proxy is used and the fixed value "12" is sent as
        // executingBankNumber, because that interface's method takes it as a required query
        // parameter.
        if (UserSessionData.getInstance().isAfterLogin())
            mInstance.getBanks(callback);
        else
            mPreLoginInstance.getBanks("12",callback);
    }


    @Override
    public void getBranchesForBank(String bankNumber,
                                   DefaultRestCallback<BranchesList> callback) {
        if (UserSessionData.getInstance().isAfterLogin())
            mInstance.getBranchesForBank(bankNumber, callback);
        else
            mPreLoginInstance.getBranchesForBank("12",bankNumber, callback);
    }

    @Override
    public void getBalanceAndCreditLimit(DefaultRestCallback<BalanceAndCreditLimit> callback) {
        mInstance.getBalanceAndCreditLimit(callback);

    }

    @Override
    public void getAllAccountsBalances(String retrievalDate, String accounts, DefaultRestCallback<AllAccountsTransactions> callback) {
        mAllAccountsInstance.getAllAccountsBalances(retrievalDate, accounts, callback);

    }

    @Override
    public void getBalanceAndCreditLimitWithPeri(DefaultRestCallback<BalanceAndCreditWithPeri> callback) {
        mInstance.getBalanceAndCreditLimitWithPeri(callback);
    }

    @Override
    public void reportOperation(DefaultRestCallback<Object> callback, int activityCode, String activityDescription, int messageTypeCode) {

        // Wraps the three scalar arguments into a SharingReportData body; the callback is the
        // first parameter in this signature but the last in the proxy call.
        mInstance.reportOperation(new SharingReportData(activityCode, activityDescription, messageTypeCode), callback);
    }

    @Override
    public void repostCreditLobby(CreditLobbyDwhPojo creditLobbyDwhPojo, DefaultRestCallback<Object> callback) {
        mInstance.repostCreditLobby(creditLobbyDwhPojo, callback);
    }

    @Override
    public void postToDHW(Context context, DwhPojo dwhPojo, DefaultRestCallback<Void> callback) {
        // Report unconditionally when the server flag enables it; otherwise honour the user's notification preference
        if (UserSessionData.getInstance().getStaticDataObject()!=null && UserSessionData.getInstance().getAndroidData()!=null &&
                UserSessionData.getInstance().getAndroidData().getKeys().isInAppNotificationsDataWareHouseEnabled()){
            // The proxy choice here checks isLoggedIn, whereas getBanks and getBranchesForBank
            // check isAfterLogin.
            if (UserSessionData.getInstance().isLoggedIn())

                mInstance.postToDHW(dwhPojo, callback);
            else
                mPreLoginInstance.postToDHW(dwhPojo, callback);
        } else {
            // Also reached when the static data or Android data is null. The preference defaults
            // to true, so a user who never set it is still reported; when it is false, no request
            // is made and the callback is never called.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(GeneralDataRestApi.NOTIFICATIONS_SHARED_PREFERENCES_KEY, true)) {
                if (UserSessionData.getInstance().isLoggedIn())
                    mInstance.postToDHW(dwhPojo, callback);
                else
                    mPreLoginInstance.postToDHW(dwhPojo, callback);


            }
        }


    }
}

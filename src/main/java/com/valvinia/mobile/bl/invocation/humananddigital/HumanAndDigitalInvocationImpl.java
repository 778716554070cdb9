/*
 * Implements the human-and-digital calls by forwarding each one to one of two Retrofit proxies
 * created with the instance. One proxy comes from the tokenized-and-account adapter and the other
 * from the simple adapter. Only the branch lookup chooses between them, based on the session's
 * login state. Every other call always goes to the tokenized proxy, and results reach the caller
 * only through the callbacks.
 */
package com.valvinia.mobile.bl.invocation.humananddigital;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.branotec.bl.model.response.personalAssistance.TalviraRequest;
import com.branotec.bl.model.response.personalAssistance.TalviraResponse;
import com.valvinia.mobile.bl.entities.humananddigital.BranchDataResponse;
import com.valvinia.mobile.bl.entities.humananddigital.MyBankerDetailsResponse;
import com.valvinia.mobile.bl.entities.humananddigital.NotificationCounter;
import com.valvinia.mobile.bl.entities.humananddigital.NotificationsResponse;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;
import retrofit.client.Response;

public class HumanAndDigitalInvocationImpl extends BnhpRestServiceInvocationImpl implements HumanAndDigitalInvocation {
    /**
     * Field initializers run after the superclass constructor, so the base class's adapters must
     * be usable by then. Each instance builds its own pair of proxies.
     */
    private HumanAndDigitalRest mInstance = getTokenizedAndAccountAdapter().create(HumanAndDigitalRest.class);
    private HumanAndDigitalRestPreLogin mSimpleInstance = getSimpleAdapter().create(HumanAndDigitalRestPreLogin.class);

    @Override
    public void getBranchData(String branchNumber, DefaultRestCallback<BranchDataResponse> onCompleteListener) {
        // Login state is read on every call, so the same instance moves to the tokenized proxy
        // once the session is after login. Before login, the simple proxy's path also carries the
        // fixed executingBankNumber query.
        if(UserSessionData.getInstance().isAfterLogin()) {
            mInstance.getBranchData(branchNumber, onCompleteListener);
        } else {
            mSimpleInstance.getBranchData(branchNumber, onCompleteListener);
        }
    }


    @Override
    public void getAccountMessages(String accounts, DefaultRestCallback<NotificationsResponse> onCompleteListener) {
        mInstance.getAccountMessages(accounts, onCompleteListener);
    }
    @Override
    public void getAccountMessagesAmount(String accounts, DefaultRestCallback<NotificationCounter> onCompleteListener) {
        // The literal "totals" fills the view query parameter. With accounts "A" the request
        // carries accounts=A and view=totals, and the server is asked for counts instead of the
        // message list.
        mInstance.getAccountMessagesAmount(accounts,"totals", onCompleteListener);
    }

    @Override
    public void getBankerDetailsByAccount(DefaultRestCallback<MyBankerDetailsResponse> bankerDetailsOnCompleteListener) {
        mInstance.getBankerDetailsByAccount(bankerDetailsOnCompleteListener);
    }

    @Override
    public void getBankerImageById(Callback<Response> bankerDetailsOnCompleteListener) {
        mInstance.getBankerImageById(bankerDetailsOnCompleteListener);
    }
    @Override
    public void getPersonaticsMessageData(TalviraRequest talviraRequest, DefaultRestCallback<TalviraResponse> onCompleteListener) {
        // The interface method getPersonaticsMessageData maps to the REST method
        // getPersonaticMessageData, whose name lacks the "s", which issues the POST.
        mInstance.getPersonaticMessageData(talviraRequest, onCompleteListener);
    }

}

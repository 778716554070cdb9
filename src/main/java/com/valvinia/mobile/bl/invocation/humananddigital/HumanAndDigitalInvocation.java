/*
 * Declares the asynchronous calls for branch details, account notification messages and their
 * count, the banker's details and photo, and the Talvira message request. None of them returns a
 * value, so a caller that needs the data must continue its work inside the callback it passes.
 */
package com.valvinia.mobile.bl.invocation.humananddigital;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.branotec.bl.model.response.personalAssistance.TalviraRequest;
import com.branotec.bl.model.response.personalAssistance.TalviraResponse;
import com.valvinia.mobile.bl.entities.humananddigital.BranchDataResponse;
import com.valvinia.mobile.bl.entities.humananddigital.MyBankerDetailsResponse;
import com.valvinia.mobile.bl.entities.humananddigital.NotificationCounter;
import com.valvinia.mobile.bl.entities.humananddigital.NotificationsResponse;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Branch, notification, banker and Talvira calls. Every method is asynchronous and reports
 * only through the callback passed in.
 */
public interface HumanAndDigitalInvocation {
    /**
     * The branch number is sent as given. The implementation may send it with or without the
     * session's login context.
     */
    void getBranchData(String branchNumber, DefaultRestCallback<BranchDataResponse> onCompleteListener);

    /**
     * The accounts string is forwarded unchanged as a query value. Any list formatting is the
     * caller's job.
     */
    void getAccountMessages(String accounts, DefaultRestCallback<NotificationsResponse> onCompleteListener);

    void getAccountMessagesAmount(String accounts, DefaultRestCallback<NotificationCounter> onCompleteListener);

    void getBankerDetailsByAccount(DefaultRestCallback<MyBankerDetailsResponse> bankerDetailsOnCompleteListener);

    /**
     * No id is passed, even though the method's name mentions one. The callback is a plain
     * Retrofit Callback of the raw Response rather than a DefaultRestCallback, so the caller reads
     * the image bytes from the response body itself.
     */
    void getBankerImageById(Callback<Response> bankerDetailsOnCompleteListener);

    /**
     * The request object becomes the body of a POST; the Personatics and Talvira names refer to
     * the same call.
     */
    void getPersonaticsMessageData(TalviraRequest talviraRequest, DefaultRestCallback<TalviraResponse> onCompleteListener);
}

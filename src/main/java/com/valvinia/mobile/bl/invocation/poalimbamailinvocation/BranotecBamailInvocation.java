package com.valvinia.mobile.bl.invocation.poalimbamailinvocation;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.generalData.PdfDto;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionInputData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.bl.entities.poalimbmail.PartyMobilePhoneData;
import com.valvinia.mobile.bl.entities.poalimbmail.PasswordRecoveryData;
import com.valvinia.mobile.bl.entities.poalimbmail.phones.MobilePhoneResponse;

import java.util.Date;

/**
 * Every method is asynchronous. It returns at once, and the result or failure arrives through the
 * DefaultRestCallback. The implementation fixes the view and action query values, so callers
 * supply only the payload. Create, update and delete share one input type. Update and delete reach
 * the same endpoint and differ only by the action value. Password recovery takes a Date, which is
 * converted to text before sending.
 */
public interface BranotecBamailInvocation {

    /**
     * Extracts the users branotecBamail data for updating.
     *
     * @param cb The callback to be called when the server returns a value
     *           (success/failure).
     */
    void extractUserData(DefaultRestCallback<MailingSubscriptionData> cb);

    /**
     * Requests password recovery for the given validity date and phone.
     */
    void restorePassword(Date date, PartyMobilePhoneData phone,
                         DefaultRestCallback<PasswordRecoveryData> cb);

    /**
     * Creates a new myMail account.
     *
     * @param data BranotecBamail new data.
     * @param cb   The callback to be called when the server returns a value
     *             (success/failure).
     */
    void actionCreate(MailingSubscriptionActionInputData data,
                      DefaultRestCallback<MailingSubscriptionActionData> cb);

    /**
     * Updates myMail account data.
     *
     * @param data BranotecBamail new data.
     * @param cb   The callback to be called when the server returns a value
     *             (success/failure).
     */
    void actionUpdate(MailingSubscriptionActionInputData data,
                      DefaultRestCallback<MailingSubscriptionActionData> cb);

    /**
     * Deletes the myMail account.
     *
     * @param data BranotecBamail new data.
     * @param cb   The callback to be called when the server returns a value
     *             (success/failure).
     */
    void actionDelete(MailingSubscriptionActionInputData data,
                      DefaultRestCallback<MailingSubscriptionActionData> cb);

    /**
     * Gets the status of the PDF in an active myMail account.
     *
     * @param cid        The PDF id.
     * @param cb         The callback to be called when the server returns a value
     *                   (success/failure).
     */
    void getLegalsPdf(String cid, DefaultRestCallback<PdfDto> cb);

    /**
     * Extracts the users branotecBamail data for registration.
     *
     * @param cb The callback to be called when the server returns a value
     *           (success/failure).
     */
    void firstTimeExtractUserData(DefaultRestCallback<MailingSubscriptionData> cb);

    /**
     * Checks registration through the short endpoint. levelType is sent as its decimal text in the
     * byAccountSwitch query, and the view is always "create".
     */
    void firstTimeExtractUserDataByAccountLevel(int levelType, DefaultRestCallback<MailingSubscriptionData> cb);

    /**
     * updates main myMail account's password.
     *
     * @param data credential details.
     * @param cb   The callback to be called when the server returns a valid
     *             value (id/error).
     */
    void updatePassword(MailingSubscriptionActionInputData data,
                        DefaultRestCallback<MailingSubscriptionActionData> cb);

    /**
     * Fetches the phone list for the phone picker dialog.
     *
     * @param cb callback.
     */
    void getPhoneList(DefaultRestCallback<MobilePhoneResponse> cb);
}

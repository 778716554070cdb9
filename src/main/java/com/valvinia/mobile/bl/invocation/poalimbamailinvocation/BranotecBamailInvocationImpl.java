/*
 * Implements the mail-subscription calls by forwarding each one to a Retrofit proxy of
 * BranotecBamailRestApi. On the way it adds the fixed query values the public interface hides:
 * view and action names, a formatted validity date, the PDF data flag and the account level as
 * text. Every method is a single asynchronous call whose outcome arrives through the given
 * DefaultRestCallback, so the class holds no per-request state.
 */
package com.valvinia.mobile.bl.invocation.poalimbamailinvocation;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.generalData.PdfDto;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionInputData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.bl.entities.poalimbmail.PartyMobilePhoneData;
import com.valvinia.mobile.bl.entities.poalimbmail.PasswordRecoveryData;
import com.valvinia.mobile.bl.entities.poalimbmail.phones.MobilePhoneResponse;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BranotecBamailInvocationImpl extends BnhpRestServiceInvocationImpl
        implements BranotecBamailInvocation {

    /**
     * The proxy comes from the tokenized-and-account adapter, unlike the simple adapter used for
     * OTP, so every request here goes through that adapter's configuration.
     */
    private final BranotecBamailRestApi mInstance = getTokenizedAndAccountAdapter().create(
            BranotecBamailRestApi.class);

    @Override
    public void extractUserData(DefaultRestCallback<MailingSubscriptionData> cb) {
        mInstance.extractUserData(cb);
    }

    @Override
    public void restorePassword(Date date, PartyMobilePhoneData phone,
                                DefaultRestCallback<PasswordRecoveryData> cb) {
        // A new formatter per call means no formatter is shared between callers. It writes the
        // date as a four-digit year, two-digit month and two-digit day with no separators, in the
        // default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // The view query is fixed to "codeRecoveryByDate", and the phone goes as the POST body.
        mInstance.restorePassword("codeRecoveryByDate",
                formatter.format(date), phone, cb);
    }

    @Override
    public void actionCreate(MailingSubscriptionActionInputData data,
                             DefaultRestCallback<MailingSubscriptionActionData> cb) {
        mInstance.commenceCreate(data, cb);
    }

    @Override
    public void actionUpdate(MailingSubscriptionActionInputData data,
                             DefaultRestCallback<MailingSubscriptionActionData> cb) {
        // Update and delete share one PUT endpoint; only the action query differs, "update" here
        // and "delete" in actionDelete.
        mInstance.commenceUpdateOrDelete("update",
                data,
                cb);
    }

    @Override
    public void actionDelete(MailingSubscriptionActionInputData data,
                             DefaultRestCallback<MailingSubscriptionActionData> cb) {
        mInstance.commenceUpdateOrDelete("delete",
                data,
                cb);
    }

    @Override
    public void getLegalsPdf(String cid, DefaultRestCallback<PdfDto> cb) {
        // The second argument fills the data query with the literal "true".
        mInstance.getLegalsPdf(cid, "true", cb);
    }

    @Override
    public void firstTimeExtractUserData(DefaultRestCallback<MailingSubscriptionData> cb) {
        mInstance.firstTimeExtractUserData(cb);
    }

    @Override
    public void updatePassword(MailingSubscriptionActionInputData data,
                               DefaultRestCallback<MailingSubscriptionActionData> cb) {
        mInstance.commenceUpdatePassword(data, cb);
    }

    @Override
    public void getPhoneList(DefaultRestCallback<MobilePhoneResponse> cb) {
        mInstance.getPhoneList(cb);
    }

    @Override
    public void firstTimeExtractUserDataByAccountLevel(int levelType, DefaultRestCallback<MailingSubscriptionData> cb) {
        // The level is sent as its decimal text, e.g. 3 becomes "3" in byAccountSwitch, with view
        // fixed to "create".
        mInstance.firstTimeExtractUserDataByAccountLevel("create", String.valueOf(levelType), cb);
    }
}

package com.valvinia.mobile.bl.invocation.poalimbamailinvocation;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.generalData.PdfDto;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionInputData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.bl.entities.poalimbmail.PartyMobilePhoneData;
import com.valvinia.mobile.bl.entities.poalimbmail.PasswordRecoveryData;
import com.valvinia.mobile.bl.entities.poalimbmail.phones.MobilePhoneResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface BranotecBamailRestApi {

    String PATH = "/general/parties/self/myMail";
    String PASSWORD_RETRIVE_PATH = "/general/parties/self/mails";
    String CA_PHONE_RESTORE_PATH = "/general/parties/self/ca/phones?view=mobile";
    String CHECK_IF_REGISTERED_PATH = "/general/parties/self/myMail/short";
    /**
     * The action=update query is fixed in the path, so the method takes only a body.
     */
    String PASSWORD_UPDATE_PATH = "/general/parties/self/myMail/password?action=update";

    /**
     * Query parameter names used by getLegalsPdf.
     */
    String DATA = "data";

    String CID = "cid";

    /**
     * Extracts the users branotecBamail data for updating.
     *
     * @param cb The callback to be called when the server returns a value
     *           (success/failure).
     */
    @GET(PATH + "?view=update")
    void extractUserData(DefaultRestCallback<MailingSubscriptionData> cb);

    /**
     * The view carries the recovery mode. validityDate must already be yyyyMMdd text, and the
     * phone goes in the POST body.
     */
    @POST(PASSWORD_RETRIVE_PATH)
    void restorePassword(@Query("view") String action,
                         @Query("validityDate") String date,
                         @Body PartyMobilePhoneData phone,
                         DefaultRestCallback<PasswordRecoveryData> cb);

    /**
     * Creates a new branotecBamail account.
     *
     * @param data BranotecBamail new data.
     * @param cb   The callback to be called when the server returns a value
     *             (success/failure).
     */
    @POST(PATH + "?action=create")
    void commenceCreate(@Body MailingSubscriptionActionInputData data,
                        DefaultRestCallback<MailingSubscriptionActionData> cb);

    /**
     * Updates a branotecBamail account data.
     *
     * @param action Updates/deletes a branotecBamail account data.
     * @param data   BranotecBamail new data.
     * @param cb     The callback to be called when the server returns a value
     *               (success/failure).
     */
    @PUT(PATH)
    void commenceUpdateOrDelete(@Query("action") String action,
                                @Body MailingSubscriptionActionInputData data,
                                DefaultRestCallback<MailingSubscriptionActionData> cb);

    /**
     * Gets the status of the PDF in an active branotecBamail account.
     *
     * @param cid        The PDF id.
     * @param cb         The callback to be called when the server returns a value
     *                   (success/failure).
     */
    @GET("/general/pdf/stream")
    void getLegalsPdf(@Query(CID) String cid,
                      @Query(DATA) String requestPDF, DefaultRestCallback<PdfDto> cb);

    /**
     * Extracts the users branotecBamail data for registration.
     *
     * @param cb The callback to be called when the server returns a value
     *           (success/failure).
     */
    @GET(PATH + "?view=create")
    void firstTimeExtractUserData(DefaultRestCallback<MailingSubscriptionData> cb);

    /**
     * Uses the short path. The account level travels as text, so callers convert the int
     * themselves.
     */
    @GET(CHECK_IF_REGISTERED_PATH)
    void firstTimeExtractUserDataByAccountLevel(@Query("view") String action,
                                                @Query("byAccountSwitch") String  accountLevel,
                                                DefaultRestCallback<MailingSubscriptionData> cb);

    /**
     * updates main branotecBamail account's password.
     *
     * @param data credential details.
     * @param cb   The callback to be called when the server returns a valid
     *             value (id/error).
     */
    @PUT(PASSWORD_UPDATE_PATH)
    void commenceUpdatePassword(@Body MailingSubscriptionActionInputData data,
                                DefaultRestCallback<MailingSubscriptionActionData> cb);

    /**
     * Fetches the phone list for the phone picker dialog.
     *
     * @param cb callback.
     */
    @GET(CA_PHONE_RESTORE_PATH)
    void getPhoneList(DefaultRestCallback<MobilePhoneResponse> cb);

}

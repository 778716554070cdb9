package com.valvinia.mobile.bl.invocation.digitalCheckRestApi;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckCancelVerificationStep2;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositBodyObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositInitObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositRetrieveDataObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep1Object;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep2Object;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancelVerification;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancelVerificationInput;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckImage;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Endpoints reached through the simple adapter before login. Each method mirrors the same-named
 * one in DigitalCheckRest, but under a different base path and with ADDITIONAL_TEST_QUERY_PARAM
 * appended to every URL. Paths are not always identical to the logged-in ones apart from the base:
 * cancel verification step 3 has a slash before the query here and none there. The image call
 * takes no view argument, because view=digital is fixed in its path. Legal terms, creation,
 * future, cancel and safeT have no entry here, so DigitalCheckInvocationImpl only reaches them
 * through the logged-in adapter.
 */
public interface DigitalCheckRestPreLogin {

    /**
     * This base has no /cheques segment, unlike DigitalCheckRest.CHECKS_PATH, so a pre-login URL
     * never equals its logged-in counterpart.
     */
    public static final String CHECKS_PATH_PRE_LOGIN = "/current-account/digitalCheques";
	/**
	 * Raw name=value text, joined with "&" after each path's fixed query and written into the URL
	 * as is. It must stay a single well-formed pair, and changing it changes every pre-login
	 * request.
	 */
	public static final String ADDITIONAL_TEST_QUERY_PARAM = "executingBankNumber=12";

    /**
     * Initiating the Digital Check deposit process  - step 1
     *
     */
    @GET(CHECKS_PATH_PRE_LOGIN+"/?view=initDeposit&"+ADDITIONAL_TEST_QUERY_PARAM)
    public void digitalChecksDepositInit(Callback<CheckDepositInitObject> callback);

    /**
     * Initiating the Digital Check deposit process  - step 2
     * @param beneficiaryPhoneNumberPrefix - beneficiary phone number prefix provided in deposit initiate step
     * @param beneficiaryPhoneNumber - beneficiary phone number provided in deposit initiate step
     * @param phoneNumberPrefix transfer - receiver phon number provided by the user
     * @param phoneNumber - transfer receiver phon number provided by the user
     * @param verificationPassword - password provided by the user
     *
     */
    @GET(CHECKS_PATH_PRE_LOGIN+"/?view=retriveRequest&"+ADDITIONAL_TEST_QUERY_PARAM)
    public void digitalChecksDepositReteiveData(@Query("beneficiaryPhoneNumberPrefix") String beneficiaryPhoneNumberPrefix,
                                                @Query("beneficiaryPhoneNumber") String beneficiaryPhoneNumber,
                                                @Query("phoneNumberPrefix") String phoneNumberPrefix,
                                                @Query("phoneNumber") String phoneNumber,
                                                @Query("verificationPassword") String verificationPassword,
                                                Callback<CheckDepositRetrieveDataObject> callback);



    /**
     * Initiating the Digital Check deposit process  - step 3
     *
     * @param subRequestSerialNumber   - subRequestSerialNumber - received in Initiate step
     * @param checkDepositBodyObject , what user provided
     *
     */
    @POST(CHECKS_PATH_PRE_LOGIN+"/?view=deposit&step=1&"+ADDITIONAL_TEST_QUERY_PARAM)
    public void digitalChecksDepositStep1(@Query("subRequestSerialNumber") String subRequestSerialNumber,
                                          @Body CheckDepositBodyObject checkDepositBodyObject,
                                          Callback<CheckDepositStep1Object> callback);



    /**
     * Initiating the Digital Check deposit process  - step 4
     *
     * @param requestSerialId - subRequestSerialNumber - received in Initiate step
     * @param checkDepositBodyObject -  checkDepositBodyObject - we will need to
     *                               call this function with the same object returned by the previous step
     *
     */
    @PUT(CHECKS_PATH_PRE_LOGIN+"/{requestSerialId}?view=deposit&step=2&"+ADDITIONAL_TEST_QUERY_PARAM)
    public void digitalChecksDepositStep2(@Path("requestSerialId") String requestSerialId,
                                          @Body CheckDepositBodyObject checkDepositBodyObject,
                                          Callback<CheckDepositStep2Object> callback);

    /**
     * Checking the destination of the Digital Cheque to cancel in case of a transfer  - step 2
     *
     * @param beneficiaryPhoneNumberPrefix - beneficiary phone number prefix provided in cancel initiate step
     * @param beneficiaryPhoneNumber - beneficiary phone number provided in cancel initiate step
     * @param verificationPassword - password provided by the user
     *
     */
    @GET(CHECKS_PATH_PRE_LOGIN +"/?view=reference&"+ADDITIONAL_TEST_QUERY_PARAM)
    public void digitalCheckCancelVerificationStep2(@Query("beneficiaryPhoneNumberPrefix") String beneficiaryPhoneNumberPrefix,
                                                    @Query("beneficiaryPhoneNumber") String beneficiaryPhoneNumber,
                                                    @Query("verificationPassword") String verificationPassword,
                                                    Callback<DigitalCheckCancelVerification> callback);


    /**
     * Checking the destination of the Digital Cheque to cancel in case of a transfer  - step 3
     *
     * @param subRequestSerialNumber  - received in the cancel verificaltion step 2 output
     * @param checkCancelVerificationInput ,  checkCancelVerificationInput - update checkCancelVerificationInput based on user prompt
     *                                 according to received in step 2 call
     *
     */
    @PUT(CHECKS_PATH_PRE_LOGIN+"/{subRequestSerialNumber}/?view=reference&"+ADDITIONAL_TEST_QUERY_PARAM)
    public void digitalCheckCancelVerificationStep3(@Path("subRequestSerialNumber") String subRequestSerialNumber,
                                                    @Body DigitalCheckCancelVerificationInput checkCancelVerificationInput,
                                                    Callback<CheckCancelVerificationStep2> callback);


	/**
	 * Gets digital check image metadata.
	 *
	 * @param imageId - ID of the required digital check
	 */
	@GET(CHECKS_PATH_PRE_LOGIN+"/{imageID}/?view=digital&"+ADDITIONAL_TEST_QUERY_PARAM)
	public void digitalChecksGetImage(@Path("imageID") String imageId, Callback<DigitalCheckImage> callback);

}

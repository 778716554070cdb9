package com.valvinia.mobile.bl.invocation.digitalCheckRestApi;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckCancelVerificationStep2;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositBodyObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositInitObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositRetrieveDataObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep1Object;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep2Object;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancel;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancelVerification;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancelVerificationInput;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckConfirmation;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCreateInput;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCreation;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckFuture;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckImage;
import com.valvinia.mobile.bl.entities.digitalCheck.LegalTermsStatus;
import com.valvinia.mobile.bl.entities.digitalCheck.SafeTStatus;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DigitalCheckRest {
	
	/**
	 * Base for listing, cancel, legal terms, deposit and cancel verification. It sits under
	 * /cheques, unlike the pre-login base in DigitalCheckRestPreLogin.
	 */
	public static final String CHECKS_PATH = "/current-account/cheques/digitalCheques";
	/**
	 * Creation-only base with an extra /new segment. Initiate, creation and confirmation all use
	 * it, and every other call goes to CHECKS_PATH.
	 */
	public static final String CHECKS_PATH_CREATE = "/current-account/cheques/new/digitalCheques";


	/**
	 *
	 * Checking if a Digital Check can be created- step 1
	 */
	@GET(CHECKS_PATH_CREATE + "/{requestSerialId}")
	public void digitalChecksInitiate(@Path("requestSerialId") String requestSerialId, @Query("action") String action,
									  Callback<BnhpJsonRestResponseEntity> callback);

	/**
	 *
	 * Creating Digital Check - step 2
	 * @param checkCreateInput - create input object
	 */
	@POST(CHECKS_PATH_CREATE)
	public void digitalChecksCreation(@Query("step") String step, @Body DigitalCheckCreateInput checkCreateInput,
									  Callback<DigitalCheckCreation> callback);

	/**
	 * Finalizing creation process of the Digital Check - step 3
	 * @param requestSerialId - to be received in step 1
	 */
	@PUT(CHECKS_PATH_CREATE + "/{requestSerialId}")
	public void digitalChecksConfirmation(@Path("requestSerialId") String requestSerialId, @Query("step") String step,
										  Callback<DigitalCheckConfirmation> callback);

	/**
	 * Get Future Checks or  Checks to be credited
	 *
	 */
	@GET(CHECKS_PATH)
	public void digitalChecksFuture( @Query("view") String view,
									 Callback<DigitalCheckFuture> callback);

	/**
	 * Getting information and status about cancelling a Digital Check
	 * @param id -
	 *        - received in the future checks call
	 */
	@GET(CHECKS_PATH + "/{id}")
	public void digitalChecksCancelStep1(@Path("id") String id, @Query("action") String action,
	 									 Callback<DigitalCheckCancel> callback);


	/**
	 * Cancelling a Digital Check
	 * @param id-  received in the future checks call
	 */
	@PUT(CHECKS_PATH + "/{id}")
	public void digitalChecksCancelStep2(@Path("id") String id, @Query("action") String action,
										 Callback<DigitalCheckCancel> callback);


	/**
	 * Getting the safety status of the check
	 * @param applicationGUID - received from  Digital Checks Deposit Step 1 or
	 *            Digital Checks Future call
	 */

	@GET("/current-account/safeTGetStatus")
	public void safeTStatus(@Query("applicationGUID") String applicationGUID,
							Callback<SafeTStatus> callback);

	/**
	 * Getting the  legal status of the user concerning checks
	 *
	 */
	@GET(CHECKS_PATH + "/legalTerms")
	public void legalTermsStatus( @Query("action") String action,
								  Callback<LegalTermsStatus> callback);

	/**
	 * Updating the legal status of the user concerning checks
	 *
	 */
	@POST(CHECKS_PATH + "/legalTerms")
	public void legalTermsUpdate( @Query("action") String action,
								  Callback<Object> callback);

	/**
	 * Initiating the Digital Check deposit process  - step 1
	 *
	 */
	@GET(CHECKS_PATH +"/?view=initDeposit")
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
	@GET(CHECKS_PATH +"/?view=retriveRequest")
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
	@POST(CHECKS_PATH +"/?view=deposit&step=1")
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
	@PUT(CHECKS_PATH +"/{requestSerialId}?view=deposit&step=2")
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
	@GET(CHECKS_PATH +"/?view=reference")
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
	@PUT(CHECKS_PATH +"/{subRequestSerialNumber}?view=reference")
	public void digitalCheckCancelVerificationStep3(@Path("subRequestSerialNumber") String subRequestSerialNumber,
													@Body DigitalCheckCancelVerificationInput checkCancelVerificationInput,
													Callback<CheckCancelVerificationStep2> callback);
	/**
	 * Gets digital check image metadata.
	 *
	 * @param imageId - ID of the required digital check
	 * @param imagevView - requested view
	 */
	@GET(CHECKS_PATH + "/{imageID}")
	public void digitalChecksGetImage(@Path("imageID") String imageId,
									  @Query("view") String imagevView,
									  Callback<DigitalCheckImage> callback);



}

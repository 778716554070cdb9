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

public interface DigitalCheckInvocation{

    /**
     * Checking if a Digital Check can be created- step 1
     *
     */
    void digitalChecksInitiate(String requestSerialId, Callback<BnhpJsonRestResponseEntity> callback);

    /**
     * Creating Digital Check - step 2
     *
     * @param checkCreateInput - create input object
     */
    void digitalChecksCreation(DigitalCheckCreateInput checkCreateInput, Callback<DigitalCheckCreation> callback);

    /**
     * Finalizing creation process of the Digital Check - step 3
     *
     * @param requestSerialId - to be received in step 1
     */
    void digitalChecksConfirmation(String requestSerialId, Callback<DigitalCheckConfirmation> callback);


    /**
     * Get Future Checks or  Checks to be credited
     */
    void digitalChecksFuture( Callback<DigitalCheckFuture> callback);

    /**
     * Getting information and status about cancelling a Digital Check
     *
     * @param id - - received in the future checks call
     */
    void digitalChecksCancelStep1(String id, Callback<DigitalCheckCancel> callback);

    /**
     * Cancelling a Digital Check
     *
     * @param id- received in the future checks call
     */
    void digitalChecksCancelStep2(String id, Callback<DigitalCheckCancel> callback);

    /**
     * Getting the safety status of the check
     *
     * @param imageId - received from  Digital Checks Deposit Step 1 or
     *                Digital Checks Future call
     */
    void safeTStatus(String imageId, Callback<SafeTStatus> callback);

    /**
     * Getting the  legal status of the user concerning checks
     */
    void legalTermsStatus(Callback<LegalTermsStatus> callback);

    /**
     * Updating the legal status of the user concerning checks
     */
    void legalTermsUpdate( Callback<Object> callback);

    /**
     * Initiating the Digital Check deposit process  - step 1
     */

    void digitalChecksDepositStep1( Callback<CheckDepositInitObject> callback);

    /**
     * Initiating the Digital Check deposit process  - step 2
     *
     * @param beneficiaryPhoneNumberPrefix - beneficiary phone number provided in deposit initiate step
     * @param beneficiaryPhoneNumber       - beneficiary phone number provided in deposit initiate step
     * @param senderPhoneNumberAreaCode    - transfer receiver phon number provided by the user
     * @param senderPhoneNumber            - transfer receiver phon number provided by the user
     * @param verificationPassword         - password provided by the user
     */
    void digitalChecksDepositStep2(String beneficiaryPhoneNumberPrefix, String beneficiaryPhoneNumber, String senderPhoneNumberAreaCode,
                                   String senderPhoneNumber, String verificationPassword, Callback<CheckDepositRetrieveDataObject> callback);

    /**
     * Initiating the Digital Check deposit process  - step 3
     *  @param checkDepositBodyObject , what user provided; its subRequestSerialNumber is sent as well
     */
    void digitalChecksDepositStep3( CheckDepositBodyObject checkDepositBodyObject,Callback<CheckDepositStep1Object> callback);

    /**
     * Initiating the Digital Check deposit process  - step 4
     *  @param checkDepositBodyObject -  this checkDepositBodyObject - we will need to call this function with the same object returned by the previous step; its requestSerialId is sent as well
     */

    void digitalChecksDepositStep4( CheckDepositBodyObject checkDepositBodyObject,Callback<CheckDepositStep2Object> callback);

    /**
     * Checking the destination of the Digital Cheque to cancel in case of a transfer  - step 2
     *  @param beneficiaryPhoneNumberPrefix - beneficiary phone number prefix provided in cancel initiate step
     * @param beneficiaryPhoneNumber       - beneficiary phone number provided in cancel initiate step
     * @param verificationPassword         - password provided by the user
     */
    void digitalCheckCancelVerificationStep2(String beneficiaryPhoneNumberPrefix, String beneficiaryPhoneNumber, String verificationPassword,

                                             Callback<DigitalCheckCancelVerification> callback);

    /**
     * Checking the destination of the Digital Cheque to cancel in case of a transfer  - step 3
     *  @param subRequestSerialNumber  - received in the cancel verificaltion step 2 output
     *  @param checkCancelVerificationInput ,  checkCancelVerificationInput - update checkCancelVerificationInput based on user prompt according to received in step 2 call
     */
    void digitalCheckCancelVerificationStep3( String subRequestSerialNumber, DigitalCheckCancelVerificationInput checkCancelVerificationInput,Callback<CheckCancelVerificationStep2> callback);

    /**
     * Gets digital check image metadata.
     *
     * @param imageId - ID of the required digital check
     */
    void digitalChecksGetImage(String imageId, Callback<DigitalCheckImage> callback);


}

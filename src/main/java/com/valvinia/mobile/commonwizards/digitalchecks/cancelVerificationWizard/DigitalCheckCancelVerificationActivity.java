/*
 * Runs a three-step wizard for cancelling a digital check: step 1 loads initial data and collects
 * a code and phone number, step 2 shows the check found for them and collects a name and ID
 * number, and step 3 shows the server's answer to those details. The Next button's handler
 * validates the current step's input and then starts the server request for the following step.
 * Each request's success callback fills the target step fragment and calls next(), so the wizard
 * advances only after data arrives. The step-2 response may first require an SMS one-time-password
 * round, after which step 2 is requested again. The step-2 response also stores the sub-request
 * serial number and executing bank and branch, which the step-3 request reads, so step 2 must
 * succeed before step 3 is requested.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.cancelVerificationWizard;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckCancelVerificationStep2;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositInitObject;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancelVerification;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancelVerificationInput;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckImage;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalChequeOtpData;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.DigitalCheckOTPDialog;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DigitalCheckCancelVerificationActivity extends AbstractWizard {

	private final String TAG = getClass().getSimpleName();

    /**
     * Used as an exact required length, not only as an upper bound: step 1 rejects a phone number
     * of any other length, so both 6 and 8 digits fail and only 7 passes.
     */
    private final int PHONE_NUMBER_MAX_LENGTH = 7;

    /**
     * Set from the first cheque in a step-2 response that needs no OTP, and sent as the identifier
     * of the step-3 request; until then it keeps this initial value.
     */
    private String mSubRequestSerialNumber = "";
    /**
     * Set with the branch number from the same step-2 response and passed into the step-3 input
     * object; null before step 2 succeeds.
     */
    private Integer mExecutingBankNumber;
    private Integer mExecutingBranchNumber;

    /**
     * The three step fragments are handed to the wizard in this order by
     * provideListOfStepFragments, and the activity also calls them directly to read user input and
     * to push server data into them.
     */
    @Inject
    DigitalCheckCancelVerificationStep1 step1;
    @Inject
    DigitalCheckCancelVerificationStep2 step2;
    @Inject
    DigitalCheckCancelVerificationStep3 step3;


    /**
     * Sets the step-1 buttons and requests step-1 data at once, then installs the Next and Prev
     * handlers that drive every later transition.
     */
    @Override
    public void onCreateViewInit(Bundle arg0) {
        setStep1();
        initServerDataStep1();

        getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            // The wizard index is zero-based, so adding one gives the step number used in the
            // switch; index 0 is step 1.
            int currentStep = getCurrentStepIndex() + 1;

            switch (currentStep) {
                case 1:
                    // Checks run in a fixed order and only the first failure is shown: missing
                    // code, then missing phone number, then wrong length. Error 1 is shown with
                    // the missing field's label appended after a space.
                    if (ValidationUtils.checkNull(step1.getCode())) {
                        getErrorManager()
                                .openAlertDialog(
                                        DigitalCheckCancelVerificationActivity.this,
                                        1,
                                        " "
                                                + getResources()
                                                .getString(
                                                        R.string.digital_check_deposit_code));
                    } else if (ValidationUtils.checkNull(step1.getPhoneNumber())) {
                        getErrorManager()
                                .openAlertDialog(
                                        DigitalCheckCancelVerificationActivity.this,
                                        1,
                                        " "
                                                + getResources()
                                                .getString(
                                                        R.string.digital_check_create_step1_phone_error));

                    } else if (step1.getPhoneNumber().length() != PHONE_NUMBER_MAX_LENGTH) {
                        getErrorManager().openAlertDialog(DigitalCheckCancelVerificationActivity.this, 309);
                    } else {
                        // Validation does not advance the wizard itself; the step-2 request does,
                        // through next() in its callbacks.
                        initServerDataStep2(step1.getPhoneNumberAreaCode()
                                , step1.getPhoneNumber(), step1.getCode());
                    }
                    break;
                case 2:
                    // The allowed-character set comes from the user session data and is read again
                    // on every Next click in step 2.
                    String validChars = getUserSessionData().getMutualData().getDigitalCheckData().getValidationsData().getTextInputsData().getValidCharacters();
                    // check if the fields are not empty
					if (ValidationUtils.checkNull(step2.getFirstName())) {
						getErrorManager()
								.openAlertDialog(
										DigitalCheckCancelVerificationActivity.this,
										1,
										" "
												+ getResources()
														.getString(
                                                                R.string.digital_check_cancel_step3_details_first_name));
					} else if (ValidationUtils.checkNull(step2.getLastName())) {
						getErrorManager()
								.openAlertDialog(
										DigitalCheckCancelVerificationActivity.this,
										1,
										" "
												+ getResources()
														.getString(
																R.string.digital_check_cancel_step3_details_last_name));
					} else if (ValidationUtils.checkNull(step2.getIdNumber())) {
						getErrorManager()
								.openAlertDialog(
										DigitalCheckCancelVerificationActivity.this,
										1,
										" "
												+ getResources()
														.getString(
                                                                R.string.digital_check_cancel_step3_details_id_number));
					} else if(!android.text.TextUtils.isEmpty(step2.getFirstName()) && !StringUtils.isStringValid(step2.getFirstName(), validChars)){
                        // Reached only when all three fields are present; the first name is
                        // checked against the allowed characters, and the "XXX" placeholder in
                        // error 369's message is replaced with the first-name label.
                        String field = getResources().getString(R.string.digital_check_cancel_step3_details_first_name);
                        String errMsg = getErrorManager().getErrorMessage(369).replace("XXX", field);
                        getErrorManager().openAlertDialog(DigitalCheckCancelVerificationActivity.this, errMsg);
                    } else if(!android.text.TextUtils.isEmpty(step2.getLastName()) && !StringUtils.isStringValid(step2.getLastName(), validChars)) {
                        // Same character check for the last name, only after the first name has
                        // passed.
                        String field = getResources().getString(R.string.digital_check_cancel_step3_details_last_name);
                        String errMsg = getErrorManager().getErrorMessage(369).replace("XXX", field);
                        getErrorManager().openAlertDialog(DigitalCheckCancelVerificationActivity.this, errMsg);
                    } else {
                        // All step-2 input is valid here; the step-3 request advances the wizard
                        // when its data arrives.
                        initServerDataStep3();
                    }
                    break;
                case 3:
                    // Step 3 only displays the result, so Next, labelled Close there, ends the
                    // wizard.
                    finishWizard();
                    break;
            }
            }
        });
        getBtnPrev().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                prev();
            }
        });
    }

    /**
     * Step 2 goes back through the base wizard, step 3 closes the activity instead of returning to
     * step 2, and step 1 does nothing.
     */
    @Override
    public void prev() {
        int currentStep = getCurrentStepIndex() + 1;

        switch (currentStep) {
            case 2:
                super.prev();
                break;
            case 3:
                finish();
                break;
        }
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(
                R.string.digital_check_cancel_verification_wizard_title);

    }

    /**
     * The list order sets the step indexes that every switch in this class relies on: step1 at
     * index 0, step2 at 1, step3 at 2.
     */
    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        return res;
    }

    @Override
    public List<String> provideStepsTitles() {
        // Steps 1 and 2 share the same details title; only step 3 has the finish title.
        List<String> titlesList = new ArrayList<String>();

        titlesList.add(getResources().getString(R.string.wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_finish));

        return titlesList;
    }

    /**
     * Steps 1 and 2 set the same button configuration; step 3 differs only in using the close
     * label.
     */
    private void setStep1() {
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep3() {
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    // change displayed buttons after any step change.
    @Override
    protected void afterStepChanged() {
        // Called by the wizard after each step change so that the button label matches the new
        // step, for example switching to Close on arriving at step 3.
        int currentStep = getCurrentStepIndex() + 1;
        handleHeaderNext(currentStep);

        switch (currentStep) {
            case 1:
                setStep1();
                break;
            case 2:
                setStep2();
                break;
            case 3:
                setStep3();
                break;
        }
    }

    /**
     * Get data for Step1 (DigitalCheckCancelVerificationStep1).
     */
    private void initServerDataStep1() {
        //show loading dialog
        showLoadingDialog();
        // Success fills the step-1 fields without advancing; the user moves on with Next.
        DefaultRestCallback<CheckDepositInitObject> requestCallback = new DefaultRestCallback<CheckDepositInitObject>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CheckDepositInitObject checkDepositStep1, Response response) {
                closeLoadingDialog();
				step1.initFieldsData(checkDepositStep1);
			}

			@Override
			public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                // A step-1 data failure cannot be recovered inside the wizard, so dismissing the
                // alert closes the activity with the wizard's exit animation.
                getErrorManager()
                        .openAlertDialog(
                                DigitalCheckCancelVerificationActivity.this,
                                error,
                                new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {
                                        finish();
                                        overridePendingTransition(
                                                R.anim.wizard_fadein,
                                                R.anim.wizard_slide_down);
                                    }
                                });
			}

			// A warning still carries a usable response: the alert is shown first, and on
			// dismissal the same response is processed as a success.
			@Override
            public void onWarning(final CheckDepositInitObject restResponseEntity, final Response response, final BranotecException error) {
                closeLoadingDialog();
                getErrorManager()
                        .openAlertDialog(
                                DigitalCheckCancelVerificationActivity.this,
                                error,
                                new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {
                                        onPostSuccess(restResponseEntity, response);
                                    }
                                });

            }

        };

        getInvocationApi().getDigitalCheckInvocation().digitalChecksDepositStep1(requestCallback);
    }

    /**
     * Get data for Step2 (DigitalCheckCancelVerificationStep2) for the given phone number and code.
     * If an OTP verification is required, it is started first.
     */
    private void initServerDataStep2(final String phoneNumberAreaCode, final String phoneNumber, final String code) {
        //show loading dialog
        showLoadingDialog();
        // The loading dialog shown above stays open through the success path until the image
        // request or the no-image branch closes it, or sendOtp takes it over.
        DefaultRestCallback<DigitalCheckCancelVerification> requestCallback = new DefaultRestCallback<DigitalCheckCancelVerification>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(DigitalCheckCancelVerification checkDepositStep2, Response response) {
                DigitalChequeOtpData
                        otpData = checkDepositStep2.getDigitalChequeOtpData();
                // An OTP round is needed only when OTP data is present and its executing switch
                // equals 1; otherwise the response is used as the step-2 data.
                if (otpData != null && otpData.getOneTimePasswordProcessExecutingSwitch() == 1L) {
                    sendOtp(checkDepositStep2.getDigitalChequeOtpData());
                } else {
                    // Only the first entry of the cheque list is used; its serial number is stored
                    // as text together with the bank and branch numbers for the later step-3
                    // request.
                    mSubRequestSerialNumber = String.valueOf(checkDepositStep2.getDigitalChequeList().get(0).getSubRequestSerialNumber());
                    mExecutingBankNumber = checkDepositStep2.getExecutingBankNumber();
                    mExecutingBranchNumber = checkDepositStep2.getExecutingBranchNumber();
                    step2.initFieldsData(checkDepositStep2);
                    String digitalCheckImageKey = checkDepositStep2.getDigitalChequeList().get(0).getChequeImageId();
                    // With an image key, loadImage closes the loading dialog and advances; without
                    // one the wizard advances here with no image.
                    if (!TextUtils.isEmpty(digitalCheckImageKey)) {
                        loadImage(digitalCheckImageKey);
                    } else {
                        closeLoadingDialog();
                        next();
                    }
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                // On failure the wizard stays on step 1, so the user can correct the input and
                // press Next again.
                closeLoadingDialog();
                getErrorManager()
                        .openAlertDialog(
                                DigitalCheckCancelVerificationActivity.this,
                                error);
            }

            // The loading dialog is not closed before this alert; after dismissal the replayed
            // onPostSuccess closes it on the no-image path, or loadImage or sendOtp closes it.
            @Override
            public void onWarning(final DigitalCheckCancelVerification checkDepositStep2, final Response response, final BranotecException error) {
                getErrorManager()
                        .openAlertDialog(
                                DigitalCheckCancelVerificationActivity.this,
                                error,
                                new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {
                                        onPostSuccess(checkDepositStep2, response);
                                    }
                                }
                                );
            }
        };

        getInvocationApi().getDigitalCheckInvocation().digitalCheckCancelVerificationStep2(phoneNumberAreaCode, phoneNumber, code, requestCallback);
    }

    /**
     * Sends an OTP SMS and shows the verification dialog; on success Step2 data is requested again.
     */
    private void sendOtp(final DigitalChequeOtpData otpData) {
        //show loading dialog
        showLoadingDialog();
        // Sends the SMS first; the verification dialog is opened only after the send call
        // succeeds.
        DefaultRestCallback<Object> smsReq =
                new DefaultRestCallback<Object>(
                        this, getErrorManager()) {

                    @Override
                    public void onPostSuccess(
                            Object resut, Response response) {
                        closeLoadingDialog();
                        // The dialog gets the beneficiary phone prefix and number from the OTP
                        // data, plus the invocation API and error manager for its own requests.
                        DigitalCheckOTPDialog otpDialog = new DigitalCheckOTPDialog(
                                DigitalCheckCancelVerificationActivity.this,
                                R.style.full_screen_dialog_with_animation,
                                otpData.getBeneficiaryPhoneNumberPrefix(),
                                otpData.getBeneficiaryPhoneNumber(),
                                getInvocationApi(),
                                getErrorManager());
                        otpDialog.setOnDismissListener(new
                                                               DialogInterface.OnDismissListener() {

                                                                   @Override
                                                                   public void onDismiss(DialogInterface dialogInterface) {
                                                                       // The cast holds because this listener is attached
                                                                       // only to the OTP dialog created just above.
                                                                       boolean isValidationSuccessful =
                                                                               ((DigitalCheckOTPDialog) dialogInterface).isVerified();
                                                                       if (isValidationSuccessful) {
                                                                           // After successful verification step 2 is requested
                                                                           // again with the current step-1 values, and that
                                                                           // response again decides whether an OTP is needed. A
                                                                           // dismissal without verification leaves the user on
                                                                           // step 1.
                                                                           initServerDataStep2(step1.getPhoneNumberAreaCode()
                                                                                   , step1.getPhoneNumber(), step1.getCode());
                                                                       }
                                                                   }

                                                               });
                        otpDialog.show();
                    }

                    // A failed SMS send closes the whole activity once the alert is dismissed,
                    // with the same exit animation as a step-1 failure.
                    @Override
                    public void onPostFailure(BranotecException error) {
                        closeLoadingDialog();
                        getErrorManager()
                                .openAlertDialog(
                                        DigitalCheckCancelVerificationActivity.this,
                                        error,
                                        new DialogInterface.OnDismissListener() {

                                            @Override
                                            public void onDismiss(
                                                    DialogInterface dialog) {
                                                finish();
                                                overridePendingTransition(
                                                        R.anim.wizard_fadein,
                                                        R.anim.wizard_slide_down);
                                            }
                                        });
                    }

                    // As elsewhere, a warning is shown and then handled as a success, which opens
                    // the OTP dialog after the alert is dismissed.
                    @Override
                    public void onWarning(final Object result, final Response response, final BranotecException error) {
                        closeLoadingDialog();
                        getErrorManager()
                                .openAlertDialog(
                                        DigitalCheckCancelVerificationActivity.this,
                                        error,
                                        new DialogInterface.OnDismissListener() {

                                            @Override
                                            public void onDismiss(
                                                    DialogInterface dialog) {
                                                onPostSuccess(result, response);
                                            }
                                        });

                    }
                };
        // The SMS goes to the same prefix and number that the OTP dialog later displays, both
        // taken from the step-2 OTP data.
        getInvocationApi().getOtpInvocation().sendSMS(smsReq, "127.0.0.1",
                otpData.getBeneficiaryPhoneNumberPrefix(),
                otpData.getBeneficiaryPhoneNumber());
    }


    /**
     * Get data for Step3 (DigitalCheckCancelVerificationStep3) for the details entered in Step2.
     */
    private void initServerDataStep3() {
		log("initServerDataStep3");
        //show loading dialog
        showLoadingDialog();
        // Success fills step 3 and advances to it; a warning shows its alert and then does the
        // same.
        DefaultRestCallback<CheckCancelVerificationStep2> requestCallback = new DefaultRestCallback<CheckCancelVerificationStep2>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(CheckCancelVerificationStep2 data, Response response) {
                closeLoadingDialog();
                step3.initFieldsData(data);
                next();
            }

            @Override
            public void onPostFailure(final BranotecException error) {
                closeLoadingDialog();
                getErrorManager()
                        .openAlertDialog(
                                DigitalCheckCancelVerificationActivity.this,
                                error,
                                new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {
                                        // A server-group error closes the activity; any other
                                        // error sends the user back through goToStep1 to start
                                        // again.
                                        if (ExceptionGroups.SERVER_ERROR == error.getGroup()) {
                                            finish();
                                        } else {
                                            goToStep1();
                                        }

                                    }
                                });
            }

            @Override
            public void onWarning(final CheckCancelVerificationStep2 data, final Response response, final BranotecException error) {
                getErrorManager()
                        .openAlertDialog(
                                DigitalCheckCancelVerificationActivity.this,
                                error,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {
                                        onPostSuccess(data, response);
                                    }
                                });
            }
        };

        // Combines the bank and branch numbers stored from the step-2 response with the name and
        // ID typed in step 2; the ID number is converted to an Integer with Integer.valueOf.
        DigitalCheckCancelVerificationInput digitalCheckParams = new DigitalCheckCancelVerificationInput(mExecutingBankNumber,
                mExecutingBranchNumber, step2.getFirstName(), step2.getLastName(), Integer.valueOf(step2.getIdNumber()));
        // The serial number stored from step 2 identifies which sub-request the step-3 request
        // refers to.
        getInvocationApi().getDigitalCheckInvocation().digitalCheckCancelVerificationStep3(mSubRequestSerialNumber, digitalCheckParams, requestCallback);
    }

    /**
     * Runs while the loading dialog from the step-2 request is still open, and closes it on
     * success or failure.
     */
    private void loadImage(final String digitalCheckImageKey) {
        DefaultRestCallback<DigitalCheckImage> imageRequest = new DefaultRestCallback<DigitalCheckImage>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(DigitalCheckImage result,
                                      Response response) {
                closeLoadingDialog();
                Bitmap bitmapImage = result.getImage();
                // A missing bitmap only skips showing the image; the wizard still advances to step
                // 2.
                if (bitmapImage != null) {
                    step2.initCheckImage(bitmapImage);
                }
                next();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                // An image failure does not advance, so the wizard stays on step 1 even though
                // step 2 already holds its data.
                closeLoadingDialog();
                getErrorManager().openAlertDialog(DigitalCheckCancelVerificationActivity.this, error);
            }

            // After the warning alert is dismissed, the replayed success closes the loading dialog
            // and advances.
            @Override
            public void onWarning(final DigitalCheckImage result, final Response response, final BranotecException error) {
                getErrorManager()
                        .openAlertDialog(
                                DigitalCheckCancelVerificationActivity.this,
                                error,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {
                                        onPostSuccess(result, response);
                                    }
                                });
            }

        };
        getInvocationApi().getDigitalCheckInvocation().digitalChecksGetImage(digitalCheckImageKey, imageRequest);

    }
}

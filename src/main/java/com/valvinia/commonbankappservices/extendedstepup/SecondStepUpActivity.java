/*
 * Runs an extra verification wizard whose steps come from two boolean intent extras: an OTP step,
 * a pin-or-answers step, or both in that order. The Next button's listener does the work: it works
 * out which step is showing, checks the input, opens numbered error alerts, and starts the
 * matching remote check through the CA invocation API. Each check's callback closes the loading
 * dialog and then either advances the flipper to step2 or calls returnToActivity, which sets the
 * activity result. The SMS permission and received-SMS callbacks feed step1 and replay a Next
 * click, so a code read automatically takes the same path as a typed one.
 */
package com.valvinia.commonbankappservices.extendedstepup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard with up to two steps. step1 verifies an OTP code, and step2 verifies either a pin code or
 * answers. A passed check finishes with RESULT_OK, or moves from step1 on to step2 when both are run,
 * and certain errors finish with RESULT_CANCELED.
 */
public class SecondStepUpActivity extends AbstractWizard {

    /**
     * Boolean intent extras read in onCreateViewInit; both default to false when absent.
     */
    public static final String EXTRA_OPEN_SECOND_STEP = "openSecondSteo";
    public static final String EXTRA_OPEN_FIRST_STEP = "openFirstPage";
    /**
     * Both steps are injected, but provideListOfStepFragments adds only the ones the extras
     * enable.
     */
    @Inject
    SecondStepUpStep1 step1;
    @Inject
    SecondStepUpStep2 step2;
    private boolean runFirstStep;
    private boolean runSecondStep;

    @Override
    public void onCreateViewInit(final Bundle savedInstanceState) {

        runFirstStep = getIntent().getBooleanExtra(EXTRA_OPEN_FIRST_STEP, false);
        runSecondStep = getIntent().getBooleanExtra(EXTRA_OPEN_SECOND_STEP, false);

        // With neither extra set there is no step to run, so finishWizard is called.
        if (!runFirstStep && !runSecondStep) {
            finishWizard();
        }

        design = Design.NEW_BANK;

        // Init
        initialize();

        hideWizardNavigationStep();

        setStep1();

        getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With only runSecondStep set, this is true at once; with only runFirstStep it is
                // always false. With both set it is true only while the flipper shows child 1,
                // which is step2: for example, child 0 gives false, so the OTP branch runs.
                boolean onSecondStep = runSecondStep && (!runFirstStep || getViewFlipper().getDisplayedChild() == 1);
                // step1 is handled only while isOtpCode returns true; otherwise a click on step1
                // does nothing.
                if (runFirstStep && !onSecondStep && step1.isOtpCode()) {
                    // An empty field after the code was sent, and a code not yet sent, each open
                    // one of two numbered alerts chosen by mPickerVisibile; only a sent code with
                    // a value reaches verifySms.
                    if (step1.isCodeSent() && TextUtils.isEmpty(step1.getOTPCodeValue())) {
                        if (step1.mPickerVisibile) {
                            getErrorManager().openAlertDialog(SecondStepUpActivity.this, 265);
                        } else {
                            getErrorManager().openAlertDialog(SecondStepUpActivity.this, 351);
                        }
                    } else if (!step1.isCodeSent()) {
                        if (step1.mPickerVisibile) {
                            getErrorManager().openAlertDialog(SecondStepUpActivity.this, 264);
                        } else {
                            getErrorManager().openAlertDialog(SecondStepUpActivity.this, 350);
                        }
                    } else {
                        verifySms();
                    }
                }
                // With both flags set, step2 is checked only once it is shown.
                if (onSecondStep) {
                    String birthYear = step2.getBirthDateAnswer();
                    String idNumber = step2.getIdDateAnswer();
                    String pinCode = step2.getPinCode();
                    boolean isTcInput = step2.getIsTelefonQuestion();
                    // Passes when both the birth-year and the id answers are filled, or when the
                    // pin is filled. For example, pin "1234" with empty answers passes, while one
                    // empty answer and no pin opens alert 266.
                    if (((TextUtils.isEmpty(birthYear) || TextUtils.isEmpty(idNumber)) && (TextUtils.isEmpty(pinCode)))) {
                        getErrorManager().openAlertDialog(SecondStepUpActivity.this, 266);
                    } else {
                        // getIsTelefonQuestion picks the remote check: true sends the pin code,
                        // false sends step2's answers.
                        if (isTcInput) {
                            verifyPinCode(pinCode);
                        } else {
                            getAnswers();
                        }
                    }
                }
            }
        });

        getBtnPrev().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This calls the prev override below, whose body is empty, so the wizard stays on
                // its current step.
                prev();
            }
        });


    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        // step1 is added before step2, so with both flags set step2 is flipper child 1, which the
        // Next listener relies on.
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        if (runFirstStep) {
            res.add(step1);
        }
        if (runSecondStep) {
            res.add(step2);
        }
        return res;
    }

    @Override
    protected void afterStepChanged() {


    }

    @Override
    public List<String> provideStepsTitles() {
        // Two titles are returned whatever number of steps is provided.
        List<String> titlesList = new ArrayList<String>();
        titlesList.add(getResources().getString(R.string.wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_finish));

        return titlesList;
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public void prev() {
    }

    @Override
    public String provideMainTitle() {

        return "שומרים על החשבון שלך";
    }

    private void setStep1() {

        setButtons(1, getResources().getString(R.string.wzd_next), null);

    }

    private void setStep2() {
        setButtons(1, getResources().getString(R.string.wzd_next), null);

    }

    private void verifySms() {

        // Each callback path below closes this dialog.
        showLoadingDialog();
        // Both success and warning pass step1: step2 follows when it is run, else RESULT_OK.
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(CaResponse result) {
                LogUtils.d("verifySms- onPostSuccess", " result: " + result);
                closeLoadingDialog();
                if (runSecondStep) {
                    next();
                    setStep2();
                } else {
                    returnToActivity(true);
                }
            }

            @Override
            public void onFailure(BranotecException exc) {

                closeLoadingDialog();
                // handelException closes the dialog again and decides from the error code whether
                // to cancel the wizard.
                handelException(exc);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException exc) {
                // onPostSuccess closes the loading dialog and moves on to step2 or finishes with
                // RESULT_OK before the warning alert opens.
                onPostSuccess(result);
                SecondStepUpActivity.this.getErrorManager().openAlertDialog(SecondStepUpActivity.this, exc);
            }

        };
        // Sends step1's OTP value with fixed channel and context strings and the session's CA
        // cookies.
        getInvocationApi().getCAInvocation().verifySecondStepOtp(callback, step1.getOTPCodeValue(), "sms", "secondstepup", "secondstepup", "mobile",
                UserSessionData.getInstance().getCaCookies());

    }

    /**
     * Every result this class sets goes through here: true gives RESULT_OK and false gives
     * RESULT_CANCELED, and the wizard finishes in both cases.
     */
    public void returnToActivity(boolean isStepUpPassed) {
        if (isStepUpPassed) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finishWizard();
    }

    private void handelException(BranotecException exc) {
        closeLoadingDialog();
        final int errorNumber = exc.getErrorCode();
        log(exc.getMessage() + " errorNumber:" + errorNumber);


        // The wizard is cancelled only after the user dismisses this alert, never while it is
        // showing.
        getErrorManager().openAlertDialog(this, exc.getMessage(), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only error codes 245, 247 and 284 end the wizard with RESULT_CANCELED; any other
                // code leaves the user on step1 to try again.
                if ((errorNumber == 245) || (errorNumber == 247) ||
                        (errorNumber == 284)) {
                    returnToActivity(false);
                }
            }
        });
    }


    private void verifyPinCode(String pinCode) {

        showLoadingDialog();

        // Only exceptions thrown while starting the request are caught here; failures reported
        // later arrive in onFailure.
        try {
            getInvocationApi().getCAInvocation().verifyPinCode(new DefaultCallback<CaResponse>(this,
                            getErrorManager()) {

                        @Override
                        public void onPostSuccess(CaResponse result) {

                            closeLoadingDialog();

                            returnToActivity(true);
                        }

                        @Override
                        public void onFailure(BranotecException exc) {

                            closeLoadingDialog();
                            // A pin failure only shows the error, and the wizard stays open on
                            // step2 for another try.
                            SecondStepUpActivity.this.getErrorManager().openAlertDialog(SecondStepUpActivity.this, exc, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    logV("onDismiss");

                                }
                            });
                        }

                        @Override
                        public void onWarning(CaResponse result, BranotecException exc) {
                            // onPostSuccess already closes the dialog and finishes with RESULT_OK,
                            // so the warning alert opens after the finish call.
                            onPostSuccess(result);

                            closeLoadingDialog();

                            SecondStepUpActivity.this.getErrorManager().openAlertDialog(SecondStepUpActivity.this, exc);

                        }
                    }, pinCode, "secondstepup", "mirsham");
        } catch (Exception e) {
            CrittercismManager.logException(e);
        }

    }


    private void getAnswers() {

        showLoadingDialog();

        // Sends step2's answers with fixed strings and the session's CA cookies, and handles the
        // callbacks the same way as verifyPinCode.
        getInvocationApi().getCAInvocation().verifySecondStepUpAnswers(new DefaultCallback<CaResponse>(this, getErrorManager()) {

                    @Override
                    public void onPostSuccess(CaResponse result) {
                        closeLoadingDialog();
                        returnToActivity(true);
                    }

                    @Override
                    public void onFailure(BranotecException exc) {
                        closeLoadingDialog();
                        // A rejected answer only shows the error, and the wizard stays open on
                        // step2.
                        SecondStepUpActivity.this.getErrorManager().openAlertDialog(SecondStepUpActivity.this, exc, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                logV("onDismiss");

                            }
                        });
                    }

                    @Override
                    public void onWarning(CaResponse result, BranotecException exc) {
                        // As in verifyPinCode, the warning alert opens after the wizard has been
                        // finished with RESULT_OK.
                        onPostSuccess(result);
                        closeLoadingDialog();
                        SecondStepUpActivity.this.getErrorManager().openAlertDialog(SecondStepUpActivity.this, exc);
                    }

                }, "secondstepup", "secondstepup", step2.getAnswers(), "tzverify",
                UserSessionData.getInstance().getCaCookies());
    }

    @Override
    public void onPermissionGranted(int requestCode, String action) {
        super.onPermissionGranted(requestCode, action);
        // Ends the permission transaction and starts the input transaction before the SMS is sent,
        // so the input timing starts at the send.
        CrittercismManager.endTransaction("OTP Automatic Sms Permission");
        CrittercismManager.beginTransaction("OTP Automatic Sms Input");

        // setAutoSms is called before sendSms, here and in the denial path, so each send uses the
        // mode just chosen.
        step1.setAutoSms(true);
        step1.sendSms("sms");
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request, or one cancelled with empty grantResults, still sends the SMS, but
        // with automatic reading off; results for any other request code are ignored.
        if (requestCode == PermissionsUtils.SMS_PERMISSION_REQUEST_CODE && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            CrittercismManager.leaveBreadcrumb("SecondeStepUpActivity: User DENIED the request for SMS Permission");
            CrittercismManager.failTransaction("OTP Automatic Sms Permission");
            step1.setAutoSms(false);
            step1.sendSms("sms");
        }
    }

    @Override
    public void onSmsReceived(String code, String message) {
        // The received code goes into step1 and Next is clicked from code, so the same checks and
        // verifySms path run as for a typed code.
        step1.setSmsCode(code);
        closeBlackSmsDialog();
        CrittercismManager.endTransaction("OTP Automatic Sms Input");
        getBtnNext().performClick();
    }

}

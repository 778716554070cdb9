/*
 * Runs a four-step wizard that registers the device for fingerprint login. The user first passes a
 * verification step (SMS code or a security question), then may set a new password, then scans a
 * fingerprint, then sees a summary and may make fingerprint the default login. Each server reply
 * arrives in a callback that closes the loading dialog and calls next() to advance, so the Next
 * button's handler only starts work and the callbacks move the wizard. On startup, if the device's
 * stored guid already matches the session user, steps 1 and 2 are skipped. After a successful
 * scan, the encrypted login is saved in preferences and the device is registered through either a
 * REST call or another invocation, chosen by a session flag.
 */
package com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.fingerprint.EncodedObject;
import com.valvinia.commonbankappservices.fingerprint.FingerprintAuthentication;
import com.valvinia.commonbankappservices.fingerprint.FingerprintDialog;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationStep3;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationStep4;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintInput;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintStep3;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.FingerprintInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.utils.LoginTypeEnum;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.Installation;
import com.google.inject.Inject;
import com.branotec.entities.transaction.movilut.TouchIdStep3;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class FingerprintRegistrationActivity extends AbstractWizard {

    /**
     * Boolean intent extra read by checkForSignUpDialog; when true, a sign-up dialog is shown
     * before the wizard.
     */
    public static final String FINGERPRINT_REGISTRATION_FROM_SETTINGS_EXTRA = "FINGERPRINT_REGISTRATION_FROM_SETTINGS_EXTRA";

    /**
     * The four injected fragments are returned in this order by provideListOfStepFragments, which
     * fixes the step numbers 1 to 4 used by every switch in this class.
     */
    @Inject
    QuickViewRegistrationStep3 step1;
    @Inject
    QuickViewRegistrationStep4 step2;
    @Inject
    FingerprintRegistrationStep3 step3;
    @Inject
    FingerprintRegistrationStep4 step4;

    /**
     * Used only by initServerDataStep4, the non-REST path for registering the device.
     */
    @Inject
    private FingerprintInvocation fingerprintRegisterInvocation;

    /**
     * Built in onCreateViewInit; it supplies the device guid and checks for existing Quateren data
     * after verification.
     */
    private QuickViewHelper mQuickViewHelper;
    /**
     * Set by handleQuaterenId on each Next press in step 1, then read by the verification
     * callbacks and by getQuaterenId for provisioning.
     */
    private AID mAid;
    private boolean mHasQuateren = false;

    /**
     * Set only in onSmsReceived; verifySms reads it together with step1.isAutoSms() to choose
     * between the loading dialog and the SMS dialog.
     */
    public boolean SmsRecived = false;
    /**
     * Read once when the activity is constructed; it picks initRestServerDataStep4 or
     * initServerDataStep4 after a successful scan.
     */
    public boolean isRestFingerPrintKey = UserSessionData.getInstance().getAndroidData().getKeys()
            .isRestFingerPrintKey();

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = Design.NEW_BANK;
        initialize();

        // The helper is created before any step runs because both the verification callbacks and
        // initServerDataStep1 depend on guid lookups.
        mQuickViewHelper = new QuickViewHelper(getCache(), getErrorManager(), getInvocationApi().getFastBalanceInvocation());

        setStep1();
        step1.setLoadingDialog(loadingDialog);

        // Next starts the work for the current step; advancing happens in the server callbacks, so
        // a failed call leaves the user on the same step.
        getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getCurrentStepIndex is zero-based, so index 0 maps to case 1.
                int step = getCurrentStepIndex() + 1;
                switch (step) {
                    case 1:
                        // This must run before the verification call, because the success
                        // callbacks read mHasQuateren to decide whether a new Quateren ID is requested.
                        handleQuaterenId();
                        // In OTP mode, an error is shown if no code has been sent yet, or if a
                        // code was sent but the field is empty; otherwise the code is verified.
                        boolean isOTP = step1.isOtpCode();
                        if (isOTP) {
                            if (step1.isCodeSent() && TextUtils.isEmpty(step1.getOTPCodeValue())) {
                                // OTP is empty
                                getErrorManager().openAlertDialog(FingerprintRegistrationActivity.this, 265);
                                return;
                            } else if (!step1.isCodeSent()) {
                                // OTP not sent
                                getErrorManager().openAlertDialog(FingerprintRegistrationActivity.this, 264);
                                return;
                            }

                            String userOTP = step1.getOTPCodeValue();
                            verifySms(userOTP);
                        } else {
                            // In question mode, the selected question, the answer and the card
                            // value are read, but only the answer is checked for emptiness before
                            // verifyForgotPasswordQuestions is called.
                            String questionID = step1.getSelectedQuestionID();
                            String answer = step1.getAnswer();
                            String creditCard = step1.getCreditCard();
                            if (TextUtils.isEmpty(answer)) {
                                // Answer is empty
                                getErrorManager().openAlertDialog(FingerprintRegistrationActivity.this, 266);
                                return;
                            } else {
                                verifyForgotPasswordQuestions(questionID, answer, creditCard);
                            }
                        }
                        break;
                    case 2:
                        String newPass = step2.getNewPass();
                        String retypePass = step2.getRetypePass();
                        // Checks run in order (new password empty, retype empty, mismatch), and
                        // only the first failing one is reported.
                        if (TextUtils.isEmpty(newPass)) {
                            // New password empty error
                            getErrorManager().openAlertDialog(FingerprintRegistrationActivity.this,
                                    1,
                                    " " + getString(R.string.new_password_text));
                        } else if (TextUtils.isEmpty(retypePass)) {
                            // Retype password empty error
                            getErrorManager().openAlertDialog(FingerprintRegistrationActivity.this,
                                    1,
                                    " " + getString(R.string.change_password_type_again));
                        } else if (!retypePass.equals(newPass)) {
                            // NewPass and re-typed password not fit error
                            getErrorManager().openAlertDialog(FingerprintRegistrationActivity.this,
                                    41);
                            // After a mismatch, both fields are cleared so the user must type the
                            // two passwords again.
                            step2.clearFileds();
                        } else {
                            //Call to next step for change password
                            initServerDataStep3ChangePassword(newPass, retypePass);
                        }
                        break;
                    case 3:
                        // Step 3 only opens the fingerprint dialog; the move to step 4 comes from
                        // the server callback that runs after a successful scan.
                        initServerDataStep3();
                        break;
                    case 4:
                        //If fingerprint line entrance is default
                        if (step4.isDefaultSet()) {
                            //Save the user's new fingerprint default login setting
                            PreferencesUtils.savePreferences(FingerprintRegistrationActivity.this,
                                    "FAST_ENTRANCE_DEFAULT", LoginTypeEnum.FINGERPRINT.getLoginType());
                        }

                        //finish the registration activity
                        finishWizard();
                        break;
                    default:
                        break;
                }
            }
        });

        //Check if signUp dialog need to be shown
        checkForSignUpDialog();

        //Skip to the fingerprint step if this device is already registered for the user
        initServerDataStep1();
    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        // The order of this list sets the wizard's step order; changing it would break the step
        // numbers in onClick, afterStepChanged and prev.
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        res.add(step4);

        return res;
    }

    /**
     * Returns no view, so the next control is not provided by this method.
     */
    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        titlesList.add(getResources().getString(R.string.fingerprint_recognition_step1_title));
        titlesList.add(getResources().getString(R.string.fingerprint_recognition_step2_title));
        titlesList.add(getResources().getString(R.string.fingerprint_recognition_step3_title));
        titlesList.add(getResources().getString(R.string.fingerprint_recognition_step4_title));
        return titlesList;
    }

    @Override
    protected void afterStepChanged() {
        int step = getCurrentStepIndex() + 1;

        // The header is updated before the step's own buttons and title are set.
        handleHeaderNext(step);

        switch (step) {
            case 1:
                setStep1();
                break;
            case 2:
                setStep2();
                break;
            case 3:
                setStep3();
                break;
            case 4:
                setStep4();
                break;
            default:
                break;
        }
    }

    @Override
    public void prev() {
        // Back works only from steps 2 and 3. In step 1 it does nothing, and in step 4 it ends the
        // wizard, because the registration is already complete there.
        int step = getCurrentStepIndex() + 1;

        switch (step) {
            case 2:
                super.prev();
                break;
            case 3:
                super.prev();
                break;
            case 4:
                finishWizard();
                break;
            default:
                break;
        }
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.fingerprint_recognition_step1_title);
    }

    private void setStep1() {
        setButtons(1, getResources().getString(R.string.fingerprint_recognition_next), null);
        changeMainTitle(getResources().getString(R.string.fingerprint_recognition_step1_title));
    }

    private void setStep2() {
        setButtons(1, getResources().getString(R.string.fingerprint_recognition_next), null);
        changeMainTitle(getResources().getString(R.string.fingerprint_recognition_step2_title));
    }

    private void setStep3() {
        setButtons(1, getResources().getString(R.string.fingerprint_recognition_next), null);
        changeMainTitle(getResources().getString(R.string.fingerprint_recognition_step3_title));
    }

    /**
     * Same as the other steps, but the button is labeled with the finish text.
     */
    private void setStep4() {
        setButtons(1, getResources().getString(R.string.fingerprint_recognition_finish), null);
        changeMainTitle(getResources().getString(R.string.fingerprint_recognition_step4_title));
    }

    /**
     * mHasQuateren becomes true when there is exactly one AID account. With several accounts, it also
     * becomes true if the first has an id and the SHOW_ONE_IDENTIFIER preference is on. It is
     * never set back to false here. If getAllAccounts throws, accounts stays null and mHasQuateren
     * keeps its value.
     */
    private void handleQuaterenId() {
        // Creates a new AID instance on every call and stores it in mAid. Both verification
        // callbacks and getQuaterenId depend on this, which is why it runs first in step 1.
        mAid = new AID(this);
        Account[] accounts = null;
        try {
            accounts = mAid.getAllAccounts();
        } catch (AIDException e) {
            e.printStackTrace();
        }

        if (accounts != null) {
            log("accounts.length:" + accounts.length);
            if (accounts.length == 1) {
                mHasQuateren = true;
            } else {
                // With zero accounts, the length check fails, so mHasQuateren keeps its earlier
                // value.
                if (accounts.length > 0 && !TextUtils.isEmpty(accounts[0].getId())
                        && PreferencesUtils.loadPreferencesBoolean(this, "SHOW_ONE_IDENTIFIER", false)) {
                    mHasQuateren = true;
                }
            }
        }
    }


    /**
     * Verifies the SMS code with the CA invocation. On success, it advances one step if the server
     * asks for a password change, or two steps otherwise.
     */
    private void verifySms(String otp) {
        // Clear any cached data on otp.
        getCache().clearAllByType("setpup/otp");

        // When the code arrived automatically, the loading dialog is skipped; the callback later
        // closes the SMS dialog instead.
        if (!step1.isAutoSms() || !SmsRecived) {
            showLoadingDialog();
        }

        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this,
                getErrorManager()) {

            @Override
            public void onPostSuccess(CaResponse result) {
                // The same flags as above decide which dialog to close, so they must not change
                // between the request and the reply.
                if (step1.isAutoSms() && SmsRecived) {

                    closeBlackSmsDialog();
                } else {
                    closeLoadingDialog();
                }
                // The first next() moves to step 2, the password step. In the CHANGEPASSWORD state
                // the wizard stops there.
                next();
                // In any other state, the Quateren ID is handled and a second next() skips the
                // password step. For example, step 1 moves to step 2 and then to step 3.
                if (result.getState() != CaResponse.STATE.CHANGEPASSWORD) {
                    String registeredGuid = mQuickViewHelper.getGuid(mAid);
                    String sessionGuid = getUserSession().getGuid();
                    // A new Quateren ID is requested unless this device already holds one whose guid
                    // matches the session user. getQuaterenId(false) does not advance the wizard, so
                    // the next() below runs without waiting for it.
                    if (mHasQuateren && registeredGuid.equals(sessionGuid)) {
                        //Quateren id exists
                    } else {
                        //No quateren id provide new
                        getQuaterenId(false);
                    }
                    next();

                }

            }

            @Override
            public void onFailure(BranotecException exception) {
                // All three dialogs are closed because it is not known which one the request
                // opened.
                closeBlackLoadingDialog();
                closeLoadingDialog();
                closeBlackSmsDialog();
                getErrorManager().openAlertDialog(FingerprintRegistrationActivity.this, exception);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException warning) {
                // A warning is treated as a success: the wizard advances, and then the warning is
                // shown on top.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(FingerprintRegistrationActivity.this, warning);
            }
        };

        getInvocationApi().getCAInvocation().verifyOtpQuickView(callback, otp, "sms", "ImpDevReg", "stepupotp");
    }

    /**
     * Verifies one security-question answer. The single question, answer and card are wrapped in
     * one-element lists because the invocation takes lists.
     */
    private void verifyForgotPasswordQuestions(String questionID, String answer, String creditCard) {
        showLoadingDialog();

        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this,
                getErrorManager()) {

            @Override
            public void onPostSuccess(CaResponse result) {
                // A reply can reach onPostSuccess and still carry an error; in that case its
                // description is shown and the wizard does not advance.
                if (result.getError() == null) {
                    closeLoadingDialog();
                    // As in verifySms, one next() reaches the password step. The CHANGEPASSWORD
                    // branch is left empty, so the wizard stops there.
                    next();
                    if (result.getState() == CaResponse.STATE.CHANGEPASSWORD) {

                    } else {
                        // This path builds a new AID for the guid lookup instead of reusing mAid,
                        // but getQuaterenId, when called below, still uses mAid.
                        String registeredGuid = mQuickViewHelper.getGuid(new AID(FingerprintRegistrationActivity.this));
                        String sessionGuid = getUserSession().getGuid();
                        if (mHasQuateren && registeredGuid.equals(sessionGuid)) {
                            //Quateren id exists
                        } else {
                            //No quateren id provide new
                            getQuaterenId(false);
                        }
                        next();
                    }
                } else {
                    //CA fail
                    closeLoadingDialog();
                    // The dismiss listener only logs, so the user stays on step 1 and can try
                    // again.
                    getErrorManager().openAlertDialog(context, result.getError().getErrDesc(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            logV("onDismiss");
                        }
                    });
                }
            }

            @Override
            public void onFailure(BranotecException exception) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, exception, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException warning) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, warning);
            }
        };

        List<String> answers = new ArrayList<String>();
        answers.add(answer);
        List<String> questions = new ArrayList<String>();
        questions.add(questionID);
        List<String> creditCards = new ArrayList<String>();
        creditCards.add(creditCard);

        // Passes the user identifier from session data along with the lists built above.
        getInvocationApi().getCAInvocation().verifyForgotPasswordQuestions(callback, "0", getUserSessionData().getUserIdentifier(),
                "ImpDevReg", "stepupkba", questions, answers, creditCards);
    }

    /**
     * Requests a new Quateren ID from the server and provisions it on this device. shouldDoNext
     * controls whether the wizard advances after provisioning succeeds.
     */
    private void getQuaterenId(final boolean shouldDoNext) {

        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this,
                getErrorManager()) {

            @Override
            public void onPostSuccess(CaResponse result) {
                try {
                    // Existing Quateren data is cleared first, so provisioning does not add a
                    // second account next to an old one.
                    if (mQuickViewHelper.checkForExistingQuateren(mAid)) {
                        QuickViewHelper.deletePrivacy(FingerprintRegistrationActivity.this);
                    }
                    // The new Quateren ID is provisioned after any existing Quateren data was handled by
                    // deletePrivacy above.
                    mAid.provisionAccount(result.getResult().getQuaterenID(), "https://www.bank-portal.example");
                    // The first name is saved only if it is non-empty, so an existing saved name
                    // is not overwritten with a blank one.
                    String userName = getUserSession().getUserNameFirst();
                    if (!TextUtils.isEmpty(userName)) {
                        PreferencesUtils.savePreferences(FingerprintRegistrationActivity.this, "PRIVATE_USER_NAME", userName);
                    }
                    // When shouldDoNext is false, the caller has already advanced, so advancing
                    // here would skip an extra step.
                    if (shouldDoNext) next();
                } catch (AIDException e) {
                    e.printStackTrace();
                    // A provisioning error leaves the wizard on its current step and shows the
                    // same alert as a failed server call.
                    getErrorManager().openAlertDialog(context, 27);
                }
            }

            @Override
            public void onFailure(BranotecException exception) {
                getErrorManager().openAlertDialog(context, 27, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException warning) {
                // The warning is logged and then handled like a success, so provisioning still
                // runs before the warning alert appears.
                Log.e("QuickViewPrivacyAct", warning.getMessage(), warning);
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, warning);
            }
        };

        getInvocationApi().getCAInvocation().getQuaterenId(callback, "ImpDevReg", "finish");
    }

    /**
     * Sends the new password to the server. Only newPassword1 is sent, because onClick has already
     * confirmed that the two fields match.
     */
    private void initServerDataStep3ChangePassword(final String newPassword1, final String newPassword2) {
        showLoadingDialog();

        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(CaResponse caResponse) {
                closeLoadingDialog();
                // Only the FINISH state moves forward. Any other state, or a null state, just
                // closes the dialog and leaves the user on step 2.
                if (caResponse.getState() != null && caResponse.getState() == CaResponse.STATE.FINISH) {

                    // This session flag is set before the Quateren request, so it stays set even
                    // if provisioning fails.
                    UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);
                    closeLoadingDialog();
                    // The move to step 3 happens only after the Quateren ID call succeeds and
                    // provisioning does not throw.
                    getQuaterenId(true);
                }
            }

            @Override
            public void onFailure(BranotecException exception) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, exception, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                        // The password fields are cleared only after the error dialog is
                        // dismissed, so the user re-enters both.
                        step2.clearFileds();
                    }
                });
            }

            @Override
            public void onWarning(CaResponse caResponse, BranotecException warning) {
                onPostSuccess(caResponse);
                getErrorManager().openAlertDialog(context, warning);
            }
        };

        //With newPassword1 as the requested password
        getInvocationApi().getCAInvocation().changeForgotPassword(callback, "/changepassword", "0", getUserSessionData().getUserIdentifier(),
                "ImpDevReg", "CHANGEPASSWORD", "", newPassword1);
    }

    /**
     * Shows the sign-up dialog only when the intent carries the settings extra set to true.
     * Otherwise the wizard starts directly.
     */
    private void checkForSignUpDialog() {
        boolean isFromSettings = getIntent().getBooleanExtra(FINGERPRINT_REGISTRATION_FROM_SETTINGS_EXTRA, false);

        if (isFromSettings) {
            FingerprintRegistrationSignUp dialog = new FingerprintRegistrationSignUp(this, R.style.full_screen_dialog_with_animation);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    FingerprintRegistrationSignUp dialog = (FingerprintRegistrationSignUp) dialogInterface;
                    // Closing the dialog without pressing continue ends the activity. Overriding
                    // the transition with the nothing animations stops the exit from animating.
                    boolean isContinuePressed = dialog.isContinue();
                    if (!isContinuePressed) {
                        overridePendingTransition(R.anim.nothing, R.anim.nothing);
                        finish();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * If the Quateren guid stored on the device matches the session user, skips the verification steps
     * and goes straight to step 3.
     */
    public void initServerDataStep1() {
        //Disable step1 visibility so if we do need to skip only loader will appear
        step1.setContentVisible(false);
        // The check runs 400 ms after creation on the main thread's handler, so it happens after
        // the wizard has finished setting up.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String guid = QuickViewHelper.getGuid(new AID(FingerprintRegistrationActivity.this));
                // A null guid means no registration exists. In that case step 1's content stays
                // hidden here and the user stays on step 1.
                if (!ValidationUtils.checkNull(guid) && guid.equals(getUserSessionData().getGuid())) {
                    // Two next() calls move from step 1 to step 3, skipping verification and the
                    // password change.
                    next();
                    next();
                }
            }
        }, 400);
    }

    /**
     * Open fingerprint dialog, trying once more if it fails to open
     */
    public void initServerDataStep3() {
        // If the dialog reports that it is not initialized, one more attempt is made. After a
        // second failure, the general error is shown and the activity finishes when the alert is
        // dismissed.
        if (!openFingerprintDialog()) {
            if (!openFingerprintDialog()) {
                //Didn't open secound time
                String errorMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getErrorGeneral();
                getErrorManager().openAlertDialog(this, errorMessage, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Open the fingerprint dialog
     *
     * @return true if opened successfully
     */
    public boolean openFingerprintDialog() {
        boolean isShown = true;
        // The login and password are joined with a space, and their bytes are passed to the dialog
        // under the ACCOUNT_LOGIN key; the result returns as a cipher and an IV.
        String login = getUserSessionData().getUserLogin() + " " + getUserSessionData().getUserPass();

        FingerprintDialog fingerprintDialog = new FingerprintDialog(FingerprintRegistrationActivity.this,
                1,
                FingerprintAuthentication.KeysEnum.ACCOUNT_LOGIN,
                login.getBytes(), null,
                new FingerprintAuthentication.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(final FingerprintAuthentication.ErrorEnum errCode) {
                        String errorMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getErrorGeneral();
                        // Cancel and key-invalidated errors close silently. TO_MANY_ATTEMPTS_ERROR
                        // replaces the message and then falls through to the default branch, which
                        // shows the alert and finishes the activity.
                        switch (errCode) {
                            case AUTHENTICATION_CANCELED:
                            case KEY_INVALIDATED_ERROR:
                                break;
                            case TO_MANY_ATTEMPTS_ERROR:
                                errorMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getTooManyAttempts();
                            default:
                                getErrorManager().openAlertDialog(FingerprintRegistrationActivity.this, errorMessage, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void onAuthenticationAttemptFailed() {
                    }

                    @Override
                    public void onAuthenticationSucceeded(final byte[] cipher, byte[] iv) {

                        // Keep in preferences - use it on next screen

                        EncodedObject enc = new EncodedObject(cipher, iv);
                        // The cipher and IV are wrapped in an EncodedObject, and its string form
                        // is stored under the ACCOUNT_LOGIN preference key before the device is
                        // registered with the server.
                        setFingerprintLogin(FingerprintRegistrationActivity.this, enc.toString());
                        // The flag read at construction decides which server path registers the
                        // device; both paths advance to step 4 on success.
                        if (isRestFingerPrintKey) {
                            initRestServerDataStep4();
                        } else {
                            initServerDataStep4();
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, String helpString) {
                    }
                });

        // The dialog is shown only if it finished initializing. Otherwise false is returned, so
        // initServerDataStep3 can retry.
        if (fingerprintDialog.isDialogInitialized()) {
            fingerprintDialog.show();
        } else {
            isShown = false;
        }

        return isShown;
    }

    public void initServerDataStep4() {
        // The device is identified by the installation id, which is passed to
        // fingerprintRegisterStep3.
        String phoneId = Installation.id(this);
        showLoadingDialog();

        DefaultCallback<TouchIdStep3> callback = new DefaultCallback<TouchIdStep3>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(TouchIdStep3 data) {
                closeLoadingDialog();
                // The reply fills step 4 before next() shows it, so the summary has its data when
                // it appears.
                step4.setStepData(data);
                next();
            }

            @Override
            public void onFailure(BranotecException exception) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, exception, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        // On failure, the stored fingerprint login is deleted after the activity
                        // finishes, so no encrypted login remains from a registration that did not
                        // complete.
                        FingerprintRegistrationActivity.deleteFingerprintLogin(FingerprintRegistrationActivity.this);
                    }
                });
            }

            @Override
            public void onWarning(TouchIdStep3 data, BranotecException warning) {
                onPostSuccess(data);
                getErrorManager().openAlertDialog(context, warning);
            }
        };

        fingerprintRegisterInvocation.fingerprintRegisterStep3(callback, phoneId);
    }

    public void initRestServerDataStep4() {
        // The REST path wraps the same installation id in a FingerPrintInput.
        FingerPrintInput deviceId = new FingerPrintInput(Installation.id(this));
        showLoadingDialog();

        DefaultRestCallback<FingerPrintStep3> callback = new DefaultRestCallback<FingerPrintStep3>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(FingerPrintStep3 data, Response response) {
                closeLoadingDialog();
                // The REST reply fills step 4 through initFieldsData, while the other path uses
                // setStepData.
                step4.initFieldsData(data);
                next();
            }

            @Override
            public void onPostFailure(BranotecException exception) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, exception, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        // As on the non-REST path, a failure ends the activity and removes the
                        // saved encrypted login.
                        FingerprintRegistrationActivity.deleteFingerprintLogin(FingerprintRegistrationActivity.this);
                    }
                });
            }

            @Override
            public void onWarning(FingerPrintStep3 data, Response response, BranotecException warning) {
                onPostSuccess(data, response);
                getErrorManager().openAlertDialog(context, warning);
            }
        };

        getInvocationApi().getFingerPrintRestInvocation().fingerprintRegisterRestStep3(deviceId, callback);
    }

    /**
     * Writes the encoded fingerprint login to preferences; the key is the ACCOUNT_LOGIN enum's
     * toString.
     */
    public static void setFingerprintLogin(Context context, String encoded) {
        PreferencesUtils.savePreferences(context, FingerprintAuthentication.KeysEnum.ACCOUNT_LOGIN.toString(), encoded);
    }

    /**
     * Reads the value stored by setFingerprintLogin using the same key.
     */
    public static String getFingerprintLogin(Context context) {
        return PreferencesUtils.loadPreferencesString(context, FingerprintAuthentication.KeysEnum.ACCOUNT_LOGIN.toString());
    }

    /**
     * Removes the value under the same key; it is used when server registration fails.
     */
    public static void deleteFingerprintLogin(Context context) {
        PreferencesUtils.deletePreferences(context, FingerprintAuthentication.KeysEnum.ACCOUNT_LOGIN.toString());
    }

    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        // After permission is granted, the permission transaction ends and an input transaction
        // begins; onSmsReceived ends that second transaction when the code arrives.
        super.onPermissionGranted(requestCode, permission);
        //Automatic Sms Permission has been granted
        CrittercismManager.endTransaction("OTP Automatic Sms Permission");
        //Let the crittercism know of an input action from the user
        CrittercismManager.beginTransaction("OTP Automatic Sms Input");
        // Auto-SMS mode is turned on before sending, so that verifySms later skips the loading
        // dialog.
        step1.setAutoSms(true);
        step1.sendSms("sms");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtils.SMS_PERMISSION_REQUEST_CODE:
                // An empty results array counts as denied, since it means the request was
                // interrupted.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //Leave the user breadcrumb that he denied the permission for SMS Receiving
                    CrittercismManager.leaveBreadcrumb("FingerprintRegistrationActivity: User DENIED the request for SMS Permission");
                    //Fail the automatic sms permission transaction
                    CrittercismManager.failTransaction("OTP Automatic Sms Permission");
                    // When permission is denied, the SMS is still sent, but the code must be typed
                    // by hand.
                    step1.setAutoSms(false);
                    //Automatic Sms Permission has not been granted
                    step1.sendSms("sms");
                }
                break;
        }
    }

    @Override
    public void onSmsReceived(String code, String who) {
        // The code is put into step 1's field and the flag is set before the click, because
        // verifySms reads both.
        step1.setSmsCode(code);
        SmsRecived = true;
        //Get the current transaction in action
        CrittercismManager.endTransaction("OTP Automatic Sms Input");
        // Clicking Next in code runs the normal step-1 handler, so an automatically received code
        // is verified with no user action.
        getBtnNext().performClick();
    }
}

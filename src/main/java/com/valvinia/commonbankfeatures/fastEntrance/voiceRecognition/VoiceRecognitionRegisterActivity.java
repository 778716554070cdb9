/*
 * Runs a six-step wizard that signs the user in and confirms them by SMS code or security
 * question. It can also set a new password, provisions a local QuaterenID account through the AID
 * library, and records whether voice enrolment succeeded. handleNext switches on the current step
 * index and validates that step's fragment input. It then starts an asynchronous request whose
 * DefaultCallback moves the wizard with next() when the response arrives, and afterStepChanged
 * then sets the buttons for the new step. Several paths call next() two or three times in a row to
 * skip steps when the guid stored by AID equals the session guid. Mutable fields such as userName,
 * typedPassword, organization, isReissue, hasQuateren and SmsRecived carry state from one callback
 * to the next.
 */
package com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.login.LoginHelper;
import com.valvinia.commonbankappservices.login.PerformLoginCallBackAdapter;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationStep3;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationStep4;
import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.VoiceRecognitionInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.LoginTypeEnum;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.TransactionLoginSummary;
import com.branotec.entities.transaction.movilut.FastBalanceView;
import com.branotec.entities.transaction.movilut.VoiceIdFailureScreen;
import com.branotec.entities.transaction.movilut.VoiceIdFinalScreen;
import com.branotec.entities.transaction.movilut.VoiceIdTrained;

import java.util.ArrayList;
import java.util.List;

/**
 * Step indices 0 to 5 follow the order given in provideListOfStepFragments. The switch statements
 * in afterStepChanged, handleNext and prev all depend on that order.
 */
public class VoiceRecognitionRegisterActivity extends AbstractWizard {

    //steps
    @Inject
    VoiceRecognitionRegisterStep1 step1;
    /**
     * Sits at index 1 and collects either an SMS one-time code or a security-question answer,
     * depending on isOtpCode().
     */
    @Inject
    QuickViewRegistrationStep3 step2;
    /**
     * Sits at index 2 and collects the new password and its retype. The CHANGEPASSWORD path is the
     * only way the wizard stops here.
     */
    @Inject
    QuickViewRegistrationStep4 step3;
    @Inject
    VoiceRecognitionRegisterStep4 step4;
    @Inject
    VoiceRecognitionRegisterStep5 step5;
    @Inject
    VoiceRecognitionRegisterStep6 step6;

    /**
     * Handle to the AID account store. getGuid(), initCa and getQuaterenId read it, and
     * getQuaterenId provisions into it.
     */
    AID aid;

    private Dialog voiceDialog;
    private QuickViewHelper quickViewHelper;
    private String userName;
    private String typedPassword;
    private RelativeLayout.LayoutParams paramsBigButton, paramsSmallButton;
    /**
     * Counts login retries after error 1001 in performLoginTag. It is not reset in this class, so
     * the limit of three retries covers every login attempt made during the activity's life.
     */
    private int loginCounter = 0;
    private boolean showOneIdetifier;
    private boolean showLayover;
    /**
     * Sent with every verify call. handleNext sets it to "0" when the typed password starts with
     * "!", and initServerDataStep2Pref replaces it with the session's organization. Because the
     * field itself is changed, later steps keep the new value.
     */
    private String organization = "106402333";
    private String ANDROID_LOGIN = "LoginAndroid";
    /**
     * Set through the PerformLoginCallBackAdapter callbacks. After a successful login, a true
     * value also opens the quick-view privacy screen.
     */
    private boolean isReissue = false;
    /**
     * Set by handleNext at index 0 from the stored AID guid, and set again to true by getGuid()
     * when exactly one account exists. initCa reads it to choose which init request to send.
     */
    private boolean hasQuateren = false;
    private String identifier;

    /**
     * Set to true by onSmsReceived. Together with step2.isAutoSms(), it decides whether verifySms
     * uses the normal loading dialog or the black SMS dialog.
     */
    public boolean SmsRecived = false;

    @Inject
    private VoiceRecognitionInvocation voiceRecognitionInvocation;

    /**
     * Returns one empty title per step. The six entries must stay in step with the six fragments
     * returned by provideListOfStepFragments.
     */
    @Override
    public List<String> provideStepsTitles() {
        final List<String> rv = new ArrayList<>();

        rv.add("");
        rv.add("");
        rv.add("");
        rv.add("");
        rv.add("");
        rv.add("");
        return rv;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(
                R.string.voice_recognition_wizard_title);
    }

    @Override
    public View getNextClickable() {
        return null;
    }

    /**
     * Builds the AID handle, the helper and the reusable voice dialog, and wires the Next and Back
     * buttons. Only after that does it open the sign-up dialog, load step 4 data and, for a
     * session that is already signed in, schedule the jump past the login steps.
     */
    @Override
    public void onCreateViewInit(final Bundle savedInstanceState) {
        showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(this, "SHOW_ONE_IDENTIFIER", false);
        aid = new AID(this);
        quickViewHelper = new QuickViewHelper (getCache(), getErrorManager(), getInvocationApi().getFastBalanceInvocation());
        Resources r = getResources();
        paramsBigButton = new RelativeLayout.LayoutParams( ResolutionUtils.getPixels(290, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule (RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels (14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels (14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels (9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels (9.3, r);

        paramsSmallButton = new RelativeLayout.LayoutParams( ResolutionUtils.getPixels (138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule (RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels (14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels (9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels (9.3, r);

        // Step 2 gets the activity's own loading dialog, so the fragment and the callbacks here
        // show and close the same dialog object.
        step2.setLoadingDialog(loadingDialog);
        setShowBlankTitle(true);
        initialize();
        // Built once and reused by showVoiceDialog and closeVoiceDialog. It cannot be cancelled,
        // so only closeVoiceDialog removes it.
        voiceDialog = new Dialog(this, com.valvinia.mobile.ui.R.style.full_screen_dialog);
        voiceDialog.getWindow ().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        voiceDialog.setContentView (R.layout.wzd_voice_recognition_successfully);
        voiceDialog.setCancelable(false);
        // Sets the buttons for index 0 directly, since no step change has fired afterStepChanged
        // yet.
        setStep1();

        log("DIALOG - START");

        // Next never calls next() directly. handleNext validates the current step and advances
        // only from a server callback. onSmsReceived also triggers this listener through
        // performClick.
        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNext();
            }
        });

        // Routed to the overridden prev(), which goes back only from the last step and closes the
        // wizard from any other step.
        getBtnPrev().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prev();
            }
        });

        aid = new AID (this);
        openSignUpDialog();
        step4.initFieldsData();
        // Runs last, because its delayed task calls next() and so needs the fragments, buttons and
        // listeners already in place.
        initServerDataStep1();

    }

    /**
     * currentStep is one-based. At index 5 (currentStep 6), Back clears step 5's texts, reloads
     * the training data with doNext false and lets super.prev() move to index 4. At any other
     * index, Back closes the wizard.
     */
    @Override
    public void prev() {
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        switch (currentStep) {
            case 6://step6
                log("step6 OnClick btnPrev to step5");
                step5.clearTexts();
                initServerDataStep5(false);
                super.prev();
                break;
            default:
                finishWizard();
                break;
        }
    }

    /**
     * Acts only when the session is already signed in. After 400 ms it compares the guid stored by
     * AID with the session guid. On a match, three next() calls go from index 0 to index 3 and
     * skip credentials, OTP and password. Otherwise one next() lands on index 1.
     */
    private void initServerDataStep1() {
        if (getUserSessionData().isAfterLogin()) {
            // Hides the login form so a signed-in user does not see it during the 400 ms delay.
            step1.setContentVisible(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String guid = QuickViewHelper.getGuid(new AID (VoiceRecognitionRegisterActivity.this));
                    // checkNull is tested first so that equals is never called on a null guid.
                    if(!ValidationUtils.checkNull(guid) && guid.equals ( getUserSessionData().getGuid() )) {
                        next();
                        next();
                    }
                    next();
                }
            }, 400);
        }
    }

    /**
     * Verifies the OTP. On success it moves to the password step and then, unless the server asks
     * for a password change, moves one step further. On the second branch it also starts
     * QuaterenID provisioning.
     */
    private void verifySms(String otp) {
        // Clears cached "setpup/otp" entries before the request, so an earlier OTP response kept
        // in the cache is not reused.
        getCache().clearAllByType("setpup/otp");
        // When the code came in automatically by SMS, the black SMS dialog is already on screen,
        // so the normal loading dialog is shown only in the other cases.
        if (!step2.isAutoSms() || !SmsRecived)
            showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CaResponse result) {
                LogUtils.d("verifySms- onPostSuccess", " result: " + result);
                // Uses the same condition as the show step so that whichever dialog was opened is
                // the one that gets closed.
                if(step2.isAutoSms() && SmsRecived){
                    closeBlackSmsDialog();
                }
                else
                    closeLoadingDialog();
                // The first next() goes from index 1 to index 2. With a CHANGEPASSWORD state the
                // wizard stays there so the user can choose a new password. Otherwise a second
                // next() moves it to index 3.
                next();
                if (result.getState() != CaResponse.STATE.CHANGEPASSWORD) {
                    String guid = QuickViewHelper.getGuid (aid);
                    String guidSession = getUserSession().getGuid();
                    // No provisioning is needed when step 1 reports an existing QuaterenID and the
                    // stored guid equals the session guid.
                    if(step1.isHasQuateren() && guid.equals(guidSession)){
                        next();
                    }else{
                        // getQuaterenId(false) provisions in the background and does not advance. The
                        // next() below is what moves the wizard, so the step changes before
                        // provisioning finishes.
                        getQuaterenId(false);
                        next();
                    }
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                // Closes all three dialog kinds, because any one of them may be showing depending
                // on the auto-SMS path.
                closeBlackLoadingDialog();
                closeLoadingDialog();
                closeBlackSmsDialog();
                getErrorManager().openAlertDialog(VoiceRecognitionRegisterActivity.this, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                // A warning is handled as a success, and its alert is then shown on top of the
                // advanced step.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(VoiceRecognitionRegisterActivity.this, e);
            }
        };
        getInvocationApi().getCAInvocation().verifyOtpQuickView(callback, otp, "sms", "ImpDevReg", "stepupotp");
    }

    /**
     * Asks the server for a QuaterenID and provisions it into the AID store. shouldDoNext is true
     * only on the password-change path, where nothing else advances the wizard. The other callers
     * pass false because they call next() themselves.
     */
    private void getQuaterenId(final boolean shouldDoNext) {
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CaResponse result) {
                logV("getQuaterenId onPostSuccess");
                try {

                    // Any existing QuaterenID account has its privacy data deleted before the new
                    // QuaterenID from the server is provisioned.
                    if (quickViewHelper.checkForExistingQuateren (aid)) {
                        QuickViewHelper.deletePrivacy(VoiceRecognitionRegisterActivity.this);
                    }
                    logV("quaterenId received");
                    // If provisioning throws an AIDException, the catch shows alert 27 and the
                    // wizard does not advance, even when shouldDoNext is true.
                    aid.provisionAccount (result.getResult ().getQuaterenID (), "https://www.mobilebank.example");
                    // This local variable hides the userName field. It reads the session's first
                    // name, which is saved under PRIVATE_USER_NAME only when it is not empty.
                    String userName = getUserSession().getUserNameFirst();
                    if (!TextUtils.isEmpty (userName))
                        PreferencesUtils.savePreferences (VoiceRecognitionRegisterActivity.this, "PRIVATE_USER_NAME", userName);

                    if(shouldDoNext)
                        next();
                } catch (AIDException e) {
                    LogUtils.d("getQuaterenId", "AIDException - "+e.getMessage());
                    e.printStackTrace();
                    getErrorManager().openAlertDialog(context, 27);
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                Log.e("QuickViewPrivacyAct", e.getMessage(), e);
                getErrorManager().openAlertDialog(context, 27, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                Log.e("QuickViewPrivacyAct", e.getMessage(), e);
                // Logs the warning, runs the success path anyway, then shows the warning alert.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getCAInvocation().getQuaterenId(callback, "ImpDevReg", "finish");
    }

    /**
     * Sends one question, answer and card number, each wrapped in a one-item list because the
     * request takes lists. On success the step flow is the same as in verifySms.
     */
    private void verifyForgotPasswordQuestions(String questionID, String answer, String creditCard) {
        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CaResponse result) {
                // An error object inside an otherwise successful response is treated as a failure.
                // Its description is shown and the wizard stays on index 1.
                if (result.getError() == null) {
                    closeLoadingDialog();
                    next();
                    if (result.getState() != CaResponse.STATE.CHANGEPASSWORD) {
                        // A new AID handle is built just to read the stored guid for the
                        // comparison below.
                        String guid = QuickViewHelper.getGuid (new AID (VoiceRecognitionRegisterActivity.this));
                        String guidSession = getUserSession().getGuid();
                        if(step1.isHasQuateren() && guid.equals(guidSession)){
                            next();
                        }else{
                            getQuaterenId(false);
                            next();
                        }
                    }
                } else {
                    closeLoadingDialog();
                    getErrorManager().openAlertDialog(context, result.getError().getErrDesc(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            logV("onDismiss");
                        }
                    });
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        List<String> answers = new ArrayList<>();
        answers.add(answer);
        List<String> questions = new ArrayList<>();
        questions.add(questionID);
        List<String> creditCards = new ArrayList<String>();
        creditCards.add(creditCard);
        // The user name comes fresh from step1, not from the userName field that handleNext
        // stripped of "!".
        getInvocationApi().getCAInvocation().verifyForgotPasswordQuestions(callback, "0", step1.getUserName(),
                "ImpDevReg", "stepupkba", questions, answers, creditCards);
    }

    /**
     * The order of this list fixes the step indices used throughout the class. Reordering it
     * changes what every index-based switch does.
     */
    @Override
     protected List<WizardStepFragment> provideListOfStepFragments() {
         List<WizardStepFragment> res = new ArrayList<>();
         res.add(step1);
         res.add(step2);
         res.add(step3);
         res.add(step4);
         res.add(step5);
         res.add(step6);
         return res;
   }

    private void setStep1() {
        log("setStep1");
        // Steps 1 to 3 share the same button setup with a Next label.
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        log("setStep2");
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep3() {
        log("setStep3");
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep4() {
        log("setStep4");
        // The confirmation step labels the button as approval. Pressing it loads the voice
        // training data in handleNext case 3.
        setButtons(1, getResources().getString(R.string.wzd_approval), null);
    }

    private void setStep5() {
        log("setStep5");
        // The recording step sets no label.
        setButtons(0, null, null);
    }

    /**
     * The label depends on step5.isSuccess() at the moment index 5 is reached. A failure result
     * gets the same empty setup as step 5.
     */
    private void setStep6() {
        log("setStep6");
        if (step5.isSuccess()) {
            setButtons(1, getResources().getString(R.string.wzd_finish), null);
        } else {
            setButtons(0, null, null);
        }
    }

    /**
     * handleHeaderNext receives the one-based step number, while the switch below uses the
     * zero-based index.
     */
    @Override
    protected void afterStepChanged() {
        log("STEP_CHANGED");
        handleHeaderNext(getCurrentStepIndex() + 1);
        switch (getCurrentStepIndex()) {
            case 0:
                setStep1();
                break;
            case 1:
                setStep2();
                break;
            case 2:
                setStep3();
                break;
            case 3:
                setStep4();
                break;
            case 4:
                setStep5();
                break;
            case 5:
                setStep6();
                break;

        }
    }

    /**
     * Each case validates its fragment's input. On bad input it shows an alert and breaks without
     * advancing, and on good input it starts the server call whose callback advances.
     */
    public void handleNext() {
        switch (getCurrentStepIndex()) {
            case 0://identification
                userName = step1.getUserName();
                typedPassword = step1.getPassword();

                // A leading "!" removes every "!" from both strings and sets the organization to
                // "0". For example, password "!abc123" becomes "abc123", and user "!jo!e" becomes
                // "joe".
                if(typedPassword.startsWith("!")){
                    userName = userName.replace("!","");
                    typedPassword = typedPassword.replace("!","");
                    organization = "0";
                }

                // The user name is required only while step 1 shows the user-name field.
                if(TextUtils.isEmpty(userName) && !step1.isShowOnlyPassword()) {
                    String fieldName = getResources().getString(R.string.login_user_desc);
                    getErrorManager().openAlertDialog(this,
                            1, " " + fieldName);

                    break;
                }

                if(TextUtils.isEmpty(typedPassword)) {
                    String fieldName = getResources().getString(R.string.login_passward_desc);
                    getErrorManager().openAlertDialog(this,
                            1, " " + fieldName);
                    break;
                }
                // Empty input was already caught above, so this branch rejects lengths 1 to 5 with
                // alert 127. For example, "abc12" (5 characters) is rejected and "abc123" goes on.
                if( typedPassword.length()>=1  && typedPassword.length()<6) {
                    getErrorManager().openAlertDialog(this,
                            127);
                    break;
                }

                // hasQuateren reflects whether QuickViewHelper finds a stored guid. A visible
                // user-name field with no QuaterenID goes straight to a password verify. All other
                // cases start with init, so a challenge can be signed.
                hasQuateren = TextUtils.isEmpty(QuickViewHelper.getGuid(aid)) ? false : true;
                if(!step1.isShowOnlyPassword() && !hasQuateren)
                    verify(userName, typedPassword, organization, "0");
                else
                    initCa(typedPassword, organization, userName);

                break;

            case 1://otp or security question verification
                boolean isOTP = step2.isOtpCode();
                if(isOTP) {

                    // Alert 265 covers a code that was sent but left empty, and alert 264 covers a
                    // code that was never requested. Only a sent, non-empty code reaches
                    // verifySms.
                    if(step2.isCodeSent() && TextUtils.isEmpty(step2.getOTPCodeValue())) {
                        getErrorManager().openAlertDialog(this,265);
                    }
                    else if (!step2.isCodeSent()) {
                        getErrorManager().openAlertDialog(this,264);
                    } else {
                        verifySms(step2.getOTPCodeValue());
                    }
                } else {
                    String questionID = step2.getSelectedQuestionID();
                    String answer = step2.getAnswer();
                    String creditCard = step2.getCreditCard();
                    // Only the answer is checked. The question id and card number are passed on as
                    // they are.
                    if(TextUtils.isEmpty(answer)) {
                        getErrorManager().openAlertDialog(this,
                                266);
                        break;
                    }
                    verifyForgotPasswordQuestions(questionID, answer, creditCard);
                }
                break;

            case 2://reissue password
                // Both fields must be non-empty and equal. TextUtils.isEmpty also covers null, so
                // retypePass is non-null when equals is called.
                String newPass = step3.getNewPass();
                String retypePass = step3.getRetypePass();
                if (TextUtils.isEmpty(newPass)) {
                    getErrorManager().openAlertDialog(this,
                            1,
                            " " + getString(R.string.new_password_text));
                    break;
                }
                if (TextUtils.isEmpty(retypePass)) {
                    getErrorManager().openAlertDialog(this,
                            1,
                            " " + getString(R.string.change_password_type_again));
                    break;
                }
                if (!retypePass.equals(newPass)) {
                    getErrorManager().openAlertDialog(this, 41);
                    // A mismatch clears both fields, so the user must type them again.
                    step3.clearFileds();
                    break;
                }
                initServerDataStep4ChangePassword(newPass, retypePass);
                break;

            case 3://confirmation
                // Loads the voice training data with doNext true, which moves to the recording
                // step once the data arrives.
                initServerDataStep5(true);
                break;
            case 4://verify voice id
                // The recording fragment's result chooses between the success and failure
                // requests. Both advance to the final step when their response arrives.
                if (step5.isSuccess()) {
                    initServerDataStep6Success();
                } else {
                    initServerDataStep6Failure();
                }
                break;
            case 5://success/failure
                // Saves voice as the default fast-entrance type only when step 6's option is set.
                // The wizard closes either way.
                if(step6.isVoiceDefault())
                    PreferencesUtils.savePreferences(this, "FAST_ENTRANCE_DEFAULT", LoginTypeEnum.VOICE.getLoginType());
                finishWizard();
                break;
        }
    }

    /**
     * Saves the organization to preferences and the session, then verifies with the user name
     * stripped of "!". The adapter's performVerify calls this method again with step 1's password
     * stripped of "!".
     */
    private void verifyCA(String mUserName, String password, String authType) {
        showLoadingDialog();
        PreferencesUtils.savePreferences (VoiceRecognitionRegisterActivity.this, "organization", organization);
        getUserSessionData ().setUserOrganization (organization);

        // Strips every "!" only when the name starts with one. For example, "!dan" becomes "dan",
        // and "dan!" is left as it is.
        String cleanUserName = !TextUtils.isEmpty (mUserName) && mUserName.startsWith ("!") ? mUserName.replace ("!", "") : mUserName;

        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CaResponse result) {
                LogUtils.d(TAG, "Login succeed.");
                closeLoadingDialog();

                PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter () {
                    public void performLogin(boolean bReissue) {
                        isReissue = bReissue;
                        performLoginTag (identifier, step1.getUserId(), password);
                    }

                    @Override
                    public void performVerify(String identifier, String password, String organization, String authType) {
                        String cleanPassword = !TextUtils.isEmpty (password) ? step1.getPassword().replace ("!", "") : password;
                        verifyCA(identifier, cleanPassword, authType);
                    }

                    @Override
                    public void setReissue(boolean bReissue) {
                        isReissue = bReissue;
                    }

                    @Override
                    public void performMCP () {
                        closeLoadingDialog ();
                    }

                    @Override
                    public void dismiss() {
                        closeLoadingDialog();
                    }
                };
                // LoginHelper decides from the response state which adapter callback to run, such
                // as performing the login, verifying again or just dismissing.
                LoginHelper.handleVerifyState (VoiceRecognitionRegisterActivity.this, result, getErrorManager(), userName, password, organization, identifier, callBackAdapter);
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
            }

        };
        getInvocationApi().getCAInvocation ().verify(callback, organization, cleanUserName, password, authType);
    }

    /**
     * Only newPassword1 is sent. handleNext has already checked that both values are equal.
     */
    private void initServerDataStep4ChangePassword(String newPassword1, String newPassword2) {

        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CaResponse result) {
                // Only a FINISH state completes the change. It marks the session and calls
                // getQuaterenId(true), which advances after provisioning. Other states leave the
                // wizard on this step.
                closeLoadingDialog();
                if (result.getState() != null && result.getState() == CaResponse.STATE.FINISH) {
                    UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);
                    // getQuaterenId(true) advances by itself after provisioning, so no next()
                    // follows.
                    getQuaterenId(true);
                }

            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();

                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                        // A failed change clears both password fields once the alert is dismissed,
                        // so the user starts the step over.
                        step3.clearFileds();
                    }
                });

            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);

            }

        };
        getInvocationApi().getCAInvocation().changeForgotPassword(callback, "/changepassword", "0", step1.getUserName(), "ImpDevReg", "CHANGEPASSWORD", "", newPassword1);
    }

    /**
     * Starts a challenge-response login. The server's init result decides between signing the
     * challenge with the local AID account and a plain password verify.
     */
    private String initCa(final String password, final String organization, final String identifier) {
        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CaResponse result) {
                closeLoadingDialog();
                // Calls the no-argument getGuid() below, which also sets hasQuateren to true when
                // exactly one account exists.
                String registeredIdentifier = getGuid();
                // An empty server guid, or one equal to the local guid, uses the local account.
                // The challenge is signed with the typed password, then verified with the local
                // guid as identifier and authType "ARCOTID". A different server guid falls back to
                // the plain verify with the typed identifier and password.
                if(TextUtils.isEmpty(result.getResult().getGuid()) || registeredIdentifier.equals(result.getResult().getGuid())){ // show quateren verify
                    try {
                        LogUtils.d("initCa", "registeredIdentifier: "+registeredIdentifier);
                        Account[] accounts = aid.getAllAccounts ();
                        // accounts[0] is used, so at least one stored account is required here. An
                        // AIDException shows alert 27, and the loading dialog is already closed,
                        // so the wizard stays on this step.
                        String challengeEncode = aid.signWithAccount(result.getResult().getChallenge(), accounts[0].getId(), password);
                        verify(registeredIdentifier, challengeEncode, organization, "ARCOTID");
                    } catch (AIDException e){
                        e.printStackTrace();
                        getErrorManager().openAlertDialog(context, 27);
                    }
                } else
                    verify(identifier, password, organization, "0");
            }

            @Override
            public void onFailure(BranotecException e) {
                LogUtils.d(TAG, "Login onFailure.");
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                LogUtils.d(TAG, "Login onWarning.");
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
            }

        };
        // The identified init with organization and identifier is sent only when a local QuaterenID
        // exists and the user-name field is shown. Otherwise the bare init is used.
        if(hasQuateren && !step1.isShowOnlyPassword()) // show quateren verify
            getInvocationApi().getCAInvocation().init(callback, organization, identifier);
        else  // show credential verify
            getInvocationApi().getCAInvocation().init(callback);
        return "";
    }

    /**
     * Saves the organization to preferences and the session before the request. runLoginSuccess
     * later reads the session value to set the bank number.
     */
    private void verify(final String identifier, final String password, final String organization, final String authType) {
        PreferencesUtils.savePreferences(this, "organization", organization);
        UserSessionData.getInstance().setUserOrganization(organization);
        showLoadingDialog();

        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CaResponse result) {
                LogUtils.d(TAG, "Login succeed.");
                closeLoadingDialog();

                PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter () {
                    public void performLogin(boolean bReissue) {
                        isReissue = bReissue;
                        // Falls back to step 1's password with every "!" removed when
                        // typedPassword is empty.
                        if(TextUtils.isEmpty (typedPassword))
                            typedPassword = step1.getPassword ().replace("!","");
                        performLoginTag (identifier, step1.getUserId(), typedPassword);
                    }

                    @Override
                    public void performVerify(String identifier, String password, String organization, String authType) {
                        // Calls verify again with whatever values LoginHelper passes, which allows
                        // a second verify round.
                        verify(identifier, password, organization, authType);
                    }

                    @Override
                    public void setReissue(boolean bReissue) {
                        isReissue = bReissue;
                    }

                    @Override
                    public void performMCP () {
                        closeLoadingDialog ();
                    }

                    @Override
                    public void dismiss() {
                        closeLoadingDialog();
                    }
                };
                // The activity's userName field is passed here, while identifier may be the stored
                // guid from the QuaterenID path.
                LoginHelper.handleVerifyState (VoiceRecognitionRegisterActivity.this, result, getErrorManager(), userName, password, organization, identifier, callBackAdapter);
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }

        };
        // The identifier and password are sent as given. On the QuaterenID path these are the guid
        // and the signed challenge, not the typed credentials.
        getInvocationApi().getCAInvocation().verify(callback, organization, identifier, password, authType);

    }

    /**
     * Returns the first 36 characters of the account id, but only when the AID store holds exactly
     * one account. It returns "" when there are zero or several accounts, or when listing fails.
     * Side effect: it sets hasQuateren to true on a match. The id must be at least 36 characters
     * long, or substring throws.
     */
    private String getGuid () {
        Account accounts[] = null;
        String guid = "";
        if (aid != null) {
            try {
                accounts = aid.getAllAccounts ();
            }catch (AIDException e){
                e.printStackTrace ();
            }
        }
        // Exactly one account is needed. With zero or several, the method returns "" and leaves
        // hasQuateren unchanged.
        if (accounts!= null && accounts.length == 1){
            guid = accounts[0].getId().substring(0, 36);
            hasQuateren = true;
        }
        return guid;
    }

    /**
     * Works like verifyCA, but performVerify always re-enters with typedPassword, taking it from
     * step 1 with "!" removed when the field is empty.
     */
    private void initServerDataStep2Verify(String mUserName, String password, String authType) {
        showLoadingDialog();
        PreferencesUtils.savePreferences (VoiceRecognitionRegisterActivity.this, "organization", organization);
        getUserSessionData ().setUserOrganization (organization);

        // Strips every "!" only when the name starts with one, in the same way as verifyCA.
        String cleanUserName = !TextUtils.isEmpty (mUserName) && mUserName.startsWith ("!") ? mUserName.replace ("!", "") : mUserName;

        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CaResponse result) {
                LogUtils.d(TAG, "Login succeed.");
                closeLoadingDialog();

                PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter () {
                    public void performLogin(boolean bReissue) {
                        isReissue = bReissue;
                        if(TextUtils.isEmpty (typedPassword))
                            typedPassword = step1.getPassword ().replace("!","");
                        performLoginTag (identifier, step1.getUserId(), typedPassword);
                    }

                    @Override
                    public void performVerify(String identifier, String password, String organization, String authType) {
                        if(TextUtils.isEmpty (typedPassword))
                            typedPassword = step1.getPassword ().replace("!","");
                        initServerDataStep2Verify(identifier, typedPassword, authType);
                    }

                    @Override
                    public void setReissue(boolean bReissue) {
                        isReissue = bReissue;
                    }

                    @Override
                    public void performMCP () {
                        closeLoadingDialog ();
                    }

                    @Override
                    public void dismiss() {
                        closeLoadingDialog();
                    }
                };
                LoginHelper.handleVerifyState (VoiceRecognitionRegisterActivity.this, result, getErrorManager(), userName, password, organization, identifier, callBackAdapter);
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
            }

        };
        getInvocationApi().getCAInvocation().verify(callback, organization, cleanUserName, password, authType);
    }

    /**
     * Clears cached login entries, then performs the login with device details. On success it
     * fills the session and advances through runLoginSuccess. When isReissue is set, it also opens
     * the quick-view privacy screen.
     */
    private void performLoginTag(final String userName, final String id, final String password) {
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.login.getCode());
        showLoadingDialog();
        DefaultCallback<TransactionLoginSummary> callback = new DefaultCallback<TransactionLoginSummary>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(TransactionLoginSummary result) {
                closeLoadingDialog();
                runLoginSuccess(result);
                if(isReissue) {
                    LoginHelper.openQuickViewPrivacy(VoiceRecognitionRegisterActivity.this);
                }

            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
                // Error 1001 clears the cookies and retries while loginCounter is below 3. At
                // counts 0, 1 and 2 it retries, and at 3 it stops. The alert is shown before each
                // retry.
                if (e.getErrorCode() == 1001 && loginCounter < 3) {
                    getUserSession().setCookies("");
                    performLoginTag(userName, id, password);
                    loginCounter++;
                }
            }

            @Override
            public void onWarning(TransactionLoginSummary result, BranotecException e) {
                // The success path runs only after the warning alert is dismissed, so the wizard
                // does not advance under the alert.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        onPostSuccess(result);
                    }
                });
            }
        };
        // Built as width and height joined by "*". For example, a 1080 by 1920 screen gives
        // "1080*1920".
        String screenResolution = ResolutionUtils.getScreenWidth (this, getResources()) + "*" + ResolutionUtils.getScreenHeight (this, getResources());
        String deviceDensity = ResolutionUtils.getMetricsSizeName (getResources());
        String modelType = ResolutionUtils.getDeviceName();
        getInvocationApi().getLogin().performLogin(callback, getUserSessionData().getApplicationVersionName(this), userName, id, password,
                getResources().getString(R.string.appId), "y",
                screenResolution,
                deviceDensity,
                modelType,
                getString(R.string.appId));
    }

    /**
     * Takes the organization from the session, clears cached entries of this screen's type and
     * sends the given value. Success advances one step, while failure returns to step 1 once the
     * alert is dismissed.
     */
    public void initServerDataStep2Pref(final String mzhMachshirCellulari) {
        organization = getUserSessionData().getUserOrganization();
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.fastBalanceUserUpdateScreen.getCode());
        showLoadingDialog();
        DefaultCallback<FastBalanceView> callback = new DefaultCallback<FastBalanceView>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(FastBalanceView result) {
                closeLoadingDialog();
                next();
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(FastBalanceView result, BranotecException e) {
                // The warning is treated as a success, and its alert then appears on the advanced
                // step.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }


        };

        getInvocationApi().getFastBalanceInvocation().fastBalanceUserUpdateScreen(callback, mzhMachshirCellulari);
    }

    /**
     * Sends or queues the login analytics event, copies the login info into the session and then
     * advances. The jump is the same as in initServerDataStep1: three next() calls when the stored
     * guid matches the new session guid, otherwise one.
     */
    public void runLoginSuccess(TransactionLoginSummary result) {
        SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
        // With pre-login data and its SDK flag present, the event is sent only when both flags are
        // true. Without that data, the session flag alone decides, and the ad event is queued
        // instead of sent.
        if (UserSessionData.getInstance().getPreLoginData() != null && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() != null) {
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable() && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable()) {
                sdkQueueUtil.sendToAdwords(ANDROID_LOGIN);
                sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
            }
        } else if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()) {
            sdkQueueUtil.addToAdwordsQueue(ANDROID_LOGIN);
            sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
        }

        UserSessionData.getInstance().setExitForgotPasswordWithSuccess(true);
        getUserSessionData().setUserName(result.getTransactionsLoginInfo().getUserName());
        getUserSessionData().setLastEntryDate(result.getTransactionsLoginInfo().getLastEntryDate());
        getUserSessionData().setLastEntryHour(result.getTransactionsLoginInfo().getLastEntryHour());
        getUserSessionData().setNihulTaktzivJoined(result.getTransactionsLoginInfo().getNihulTaktzivJoined());
        getUserSessionData().setNihulTaktzivFirstTime(result.getTransactionsLoginInfo().getNihulTaktzivFirstTime());
        getUserSessionData().setToken(result.getTransactionsLoginInfo().getLoginToken());
        getUserSessionData().setShowRealTime(result.getTransactionsLoginInfo().getShowRealTime());
        getUserSessionData().setIsBussinessUser(result.getTransactionsLoginInfo().getIsUserIski());
        getUserSessionData().setIsPrivateUSer(result.getTransactionsLoginInfo().getIsUserPrati());
        getUserSessionData().setPasswordIndicator(result.getTransactionsLoginInfo().getPasswordIndicator().toString());
        getUserSessionData().setShowIdentityQuestForBankatWithdrawal(result.getTransactionsLoginInfo().getShowIdentityQuestForBankatWithdrawal());
        getUserSessionData().setGuid(result.getTransactionsLoginInfo().getGuid());
        getUserSessionData().setUserNameFirst(result.getTransactionsLoginInfo().getUserNamePrati());
        // Organization "0" gives bank number "0", and any other organization gives "12".
        UserSessionData.getInstance().setBankNumber("0".equals(UserSessionData.getInstance().getUserOrganization()) ? "0" : "12");
        LoginBaseActivity.setUserAccountNumber(result);
        String guid = QuickViewHelper.getGuid(new AID (VoiceRecognitionRegisterActivity.this));
        // The session guid was set a few lines above from the login info, so this compares the
        // stored AID guid with the guid that was just received.
        if(!ValidationUtils.checkNull(guid) && guid.equals ( getUserSessionData().getGuid() )){
            next();
            next();
        }
        next();
        // The session timeout starts only after the session fields are filled and the wizard has
        // moved.
        Timeout.getInstance().init(getApplicationContext(), getInvocationApi(), getErrorManager(), getCache(), PostLogoutActivity.class);
    }

    private void openSignUpDialog(){
        log("openSignUpDialog");
        VoiceRecognitionSignUp dialog = new VoiceRecognitionSignUp(this, R.style.full_screen_dialog_with_animation);
        dialog.show();
    }

    /**
     * Shows a full-screen confirmation whose text depends on isValidation. After 3000 ms it marks
     * voice recognition as registered, closes both dialogs, fills step 6 and advances.
     */
    public void showVoiceSuccessDialog(boolean isValidation, final VoiceIdFinalScreen result){
        log("showVoiceSuccessDialog");
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView (R.layout.wzd_voice_recognition_successfully);
        FontableTextView vr_successfully_receivedTxt = (FontableTextView) dialog.findViewById(R.id.vr_successfully_receivedTxt);
        if(isValidation){
            vr_successfully_receivedTxt.setText(getString(R.string.voice_recognition_successfully_validate));
        }else{
            vr_successfully_receivedTxt.setText(getString(R.string.voice_recognition_successfully_create));
        }
        dialog.show();
        Handler handler = new Handler ();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PreferencesUtils.savePreferences(VoiceRecognitionRegisterActivity.this, "VOICE_RECOGNITION_REGISTERED", true);
                dialog.cancel();
                closeBlackLoadingDialog();
                // step6 is filled before next(), so the final step already has its data when it
                // appears.
                step6.initFieldsData(result);
                next();
            }
        }, 3000);
    }

    /**
     * Uses the same layout and timing as showVoiceSuccessDialog, but saves the registered flag as
     * false and fills step 6 with the failure screen.
     */
    public void showVoiceFailureDialog(boolean isValidation, final VoiceIdFailureScreen result){
        log("showVoiceFailureDialog");
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.getWindow ().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView (R.layout.wzd_voice_recognition_successfully);
        FontableTextView vr_successfully_receivedTxt = (FontableTextView) dialog.findViewById(R.id.vr_successfully_receivedTxt);
        if(isValidation){
            vr_successfully_receivedTxt.setText(getString(R.string.voice_recognition_successfully_validate));
        }else{
            vr_successfully_receivedTxt.setText(getString(R.string.voice_recognition_successfully_create));
        }
        dialog.show();
        Handler handler = new Handler ();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PreferencesUtils.savePreferences(VoiceRecognitionRegisterActivity.this, "VOICE_RECOGNITION_REGISTERED", false);
                dialog.cancel();
                closeBlackLoadingDialog();
                step6.initFieldsData(result);
                next();

            }
        }, 3000);
    }



    /**
     * Audio and storage permissions both lead to step 5's recording. A denial, or an empty result
     * from a cancelled request, shows the permission explanation and closes the activity when it
     * is dismissed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PermissionsUtils.RECORD_AUDIO_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    step5.startRecording();
                }else { //denied
                        PermissionsUtils.openBnhpPermissionRequest(VoiceRecognitionRegisterActivity.this, PermissionsUtils.PermissionType.MIC, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                }
                break;
            case PermissionsUtils.SMS_PERMISSION_REQUEST_CODE:
                // Counts an empty result as a denial. It records the failure, turns auto-SMS off
                // and still sends the code so it can be typed by hand.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    CrittercismManager.leaveBreadcrumb("VoiceRecognitionRegister: User DENIED the request for SMS Permission");
                    CrittercismManager.failTransaction("OTP Automatic Sms Permission");
                    step2.setAutoSms(false);
                    step2.sendSms("sms");
                }
                break;
            case PermissionsUtils.VOICE_RECOGNITION_EXTERNAL_STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    step5.startRecording();
                }else { //denied
                    PermissionsUtils.openBnhpPermissionRequest(VoiceRecognitionRegisterActivity.this, PermissionsUtils.PermissionType.STORAGE, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                break;   
            default:
                break;
        }
    }

    /**
     * doNext is false when called from prev(), because super.prev() already moves the wizard back.
     * handleNext passes true so the response advances to the recording step.
     */
    public void initServerDataStep5(final boolean doNext){
        showLoadingDialog();
        DefaultCallback<VoiceIdTrained> callback = new DefaultCallback<VoiceIdTrained>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(VoiceIdTrained result) {
                closeLoadingDialog();
                step5.initFieldsData(result);
                if (doNext)
                    next();
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(VoiceIdTrained result, BranotecException e) {
                // Unlike most other callbacks, this one shows the warning alert before running the
                // success path.
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);

            }
        };
        voiceRecognitionInvocation.voiceIdTrained(callback);
    }

    /**
     * No loading dialog is shown for this request. On success it saves the session's organization
     * and the registered flag before filling step 6 and advancing. A failure shows an alert and
     * stays on step 5.
     */
    public void initServerDataStep6Success(){
        DefaultCallback<VoiceIdFinalScreen> callback = new DefaultCallback<VoiceIdFinalScreen>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(VoiceIdFinalScreen result) {
                PreferencesUtils.savePreferences(VoiceRecognitionRegisterActivity.this, "VOICE_RECOGNITION_ORGANIZATION", getUserSessionData().getUserOrganization());
                PreferencesUtils.savePreferences(VoiceRecognitionRegisterActivity.this, "VOICE_RECOGNITION_REGISTERED", true);
                step6.initFieldsData(result);
                next();

            }

            @Override
            public void onFailure(BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(VoiceIdFinalScreen result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }

        };

        voiceRecognitionInvocation.voiceIdSuccess(callback);
    }

    /**
     * On success it saves the registered flag as false, fills step 6 with the failure screen and
     * advances. A failure shows an alert and stays on step 5.
     */
    public void initServerDataStep6Failure(){
        DefaultCallback<VoiceIdFailureScreen> callback = new DefaultCallback<VoiceIdFailureScreen>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(VoiceIdFailureScreen result) {
                PreferencesUtils.savePreferences(VoiceRecognitionRegisterActivity.this, "VOICE_RECOGNITION_REGISTERED", false);
                step6.initFieldsData(result);
                next();

            }

            @Override
            public void onFailure(BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(VoiceIdFailureScreen result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }

        };
        voiceRecognitionInvocation.voiceIdFailure(callback);
    }





    /**
     * Uses the dialog built in onCreateViewInit, so it must not run before that method.
     */
    protected void showVoiceDialog(boolean isValidation){
        FontableTextView vr_successfully_receivedTxt = (FontableTextView) voiceDialog.findViewById(R.id.vr_successfully_receivedTxt);
        if(isValidation){
            vr_successfully_receivedTxt.setText(getString(R.string.voice_recognition_successfully_validate));
        }else{
            vr_successfully_receivedTxt.setText(getString(R.string.voice_recognition_successfully_create));
        }
        voiceDialog.show();
    }

    /**
     * Checks that the dialog exists and is showing, so calling this with no dialog on screen does
     * nothing.
     */
    protected void closeVoiceDialog(){
        if(voiceDialog != null && voiceDialog.isShowing()){
            voiceDialog.dismiss();
        }
    }

    /**
     * Together with the denial branch of onRequestPermissionsResult, the code is sent whichever
     * answer the user gives. Only the auto-SMS setting differs.
     */
    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        super.onPermissionGranted(requestCode, permission);
        if (requestCode == PermissionsUtils.SMS_PERMISSION_REQUEST_CODE) {
            CrittercismManager.endTransaction("OTP Automatic Sms Permission");
            CrittercismManager.beginTransaction("OTP Automatic Sms Input");
            step2.setAutoSms(true);
            step2.sendSms ("sms");
        }
    }

    /**
     * Puts the received code into step 2 and sets SmsRecived. It then clicks Next, so handleNext
     * case 1 runs verifySms as if the user had tapped it, using the black SMS dialog.
     */
    @Override
    public void onSmsReceived(final String code,final String messageBody) {
        step2.setSmsCode(code);
        SmsRecived = true;
        CrittercismManager.endTransaction("OTP Automatic Sms Input");
        getBtnNext ().performClick ();
    }

}

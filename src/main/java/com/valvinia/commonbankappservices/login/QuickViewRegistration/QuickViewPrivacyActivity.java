/*
 * Runs a four-step wizard that verifies the user by an SMS one-time code or a security question,
 * optionally sets a new password, shows a web-view step and then registers the device on the aid
 * object, returning whether registration succeeded. The injected step fragments are ordered step1
 * to step4, and the Next button listener dispatches by the current step index to the matching
 * server call; each callback closes the loading dialog and then either advances with next() or
 * shows an alert. getQuaterenId() is the shared end point of the OTP, question and password paths:
 * it provisions the account and sets isDeviceRegisteredSuccessfully, which setResult() and
 * onStop() read to decide whether reissue data is deleted. Intent extras read in onCreateViewInit
 * select the change-privacy, reissue or legal-only variant, and the SMS permission callbacks feed
 * an automatically read code back into the first step.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.LoginTypeEnum;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard activity whose step navigation is driven by its own Next and Prev listeners rather than
 * by the base class defaults; moving back is allowed from only one step.
 */
public class QuickViewPrivacyActivity extends AbstractWizard
{
    /**
     * Intent extra keys; the three read in onCreateViewInit each default to false when the extra
     * is absent.
     */
    public static final String CHANGE_PRIVACY = "CHANGE_PRIVACY";
    public static final String REISSUE = "REISSUE";
    public static final String HAS_QUATEREN = "HAS_QUATEREN";
    public static final String IS_SHOW_LEGAL_ONLY = "IS_SHOW_LEGAL_ONLY";
    private boolean isChangePrivacy = false;
    private boolean isReissue = false;
    /**
     * Set only after the server returns an identifier and provisionAccount completes without an
     * exception; setResult() and onStop() use it to keep or delete reissue data.
     */
    private boolean isDeviceRegisteredSuccessfully = false;
    /**
     * Layout parameters for a wide right-aligned button and a narrow left-aligned button, with
     * sizes converted by ResolutionUtils.getPixels against the current resources.
     */
    private RelativeLayout.LayoutParams paramsBigButton;
    private RelativeLayout.LayoutParams paramsSmallButton;
    private QuickViewHelper quickViewHelper;
    private AID aid;
    /**
     * Sent with userOrganization to the step-up indicate call; filled from the session by
     * getUserDetails.
     */
    private String userIdentifier;
    /**
     * Sent as the user name to the question and password services; set from the session identifier
     * in onCreateViewInit.
     */
    private String userName;
    /**
     * Starting value for the step-up indicate call; getUserDetails replaces it with the session's
     * organization.
     */
    private String userOrganization = "106402333";
    private boolean isShowLegalInformationOnly = false;
    /**
     * true - only if sms reviced for the first time
     */
    public boolean SmsRecived = false;

    /**
     * The order of this list fixes the step indices used by every switch below: index 0 is
     * verification, 1 is the new password, 2 is the web-view step and 3 is the end step. The
     * injected fields must already be set when the base wizard calls this.
     */
    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
            res.add(step1);
            res.add(step2);
            res.add(step3);
            res.add(step4);
        return res;
    }

    /**
     * Field names are offset from the class names: step1 holds the Step3 fragment, step2 the Step4
     * fragment, and so on, so each field name matches wizard index plus one.
     */
    @Inject
    QuickViewRegistrationStep3  step1;
    @Inject
    QuickViewRegistrationStep4 step2;
    @Inject
    QuickViewRegistrationStep5 step3;
    @Inject
    QuickViewRegistrationStepEnd step4;


    /**
     * No clickable is supplied here; Next handling is attached directly to getBtnNext() in
     * onCreateViewInit.
     */
    @Override
    protected View getNextClickable() {
        return null;
    }

    /**
     * One empty title per step, keeping the count equal to the four fragments in
     * provideListOfStepFragments.
     */
    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        titlesList.add("");
        titlesList.add("");
        titlesList.add("");
        titlesList.add("");
        return titlesList;
    }

    /**
     * Besides returning the header title, this calls setTitle with a second, different string;
     * both choices depend on isChangePrivacy.
     */
    @Override
    public String provideMainTitle() {
        String title;
        if (isChangePrivacy) {
            setTitle(getResources().getString(R.string.acc_privacy_act));
            title = getResources().getString(R.string.settings_privacy_title);
        } else {
            setTitle(getResources().getString(R.string.acc_login_with_password_onlt_act));
            title = getResources().getString(R.string.settings_one_identifier_title);
        }
        return title;
    }

    /**
     * The mode flags are read first because the web-view step's visibility, the end step's flag
     * and the start branch below all depend on them.
     */
    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        Resources resources = getResources();
        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            isChangePrivacy = bundle.getBoolean(QuickViewPrivacyActivity.CHANGE_PRIVACY, false);
            isReissue = bundle.getBoolean(QuickViewPrivacyActivity.REISSUE, false);
            isShowLegalInformationOnly = bundle.getBoolean(QuickViewPrivacyActivity.IS_SHOW_LEGAL_ONLY, false);
        }
        // The web-view step's layout is shown only outside change-privacy mode.
        step3.setLayoutVisible(!isChangePrivacy);
        // One aid object per activity, shared by getQuaterenId, setResult and onStop.
        aid = new AID(this);
        step1.setLoadingDialog(loadingDialog);
        step1.setPrivacy(true);
        quickViewHelper = new QuickViewHelper(getCache(),getErrorManager(),getInvocationApi().getFastBalanceInvocation());
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, resources),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6,resources);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6,resources);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3,resources);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3,resources);
        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, resources),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6,resources);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3,resources);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3,resources);
        // userName comes from the session identifier, not from a user-name field; this is the
        // value the question and password services receive.
        userName = getUserSessionData().getUserIdentifier();
        setShowBlankTitle(true);
        initialize();
        step4.setOneIdentifier(!isChangePrivacy);
        setStep1();
        // These handlers route every Next click through the step dispatch in mBtnNextClickListener
        // and every Prev click through prev().
        getBtnNext().setOnClickListener(mBtnNextClickListener);
        getBtnPrev().setOnClickListener(mBtnPrevClickListener);
        // Starts the "Privacy" tracking transaction that the Next handler ends on the last step.
        CrittercismManager.beginTransaction("Privacy");

        step1.setReissue(isReissue);
        // Three start paths: change privacy without reissue first shows the device registration
        // dialog and loads user details only after it is dismissed; legal-only mode jumps ahead;
        // every other case checks the strong-auth state immediately.
        if(!isReissue && isChangePrivacy){
            DeviceRegistrationDialog dialog = new DeviceRegistrationDialog(QuickViewPrivacyActivity.this,
                    R.style.full_screen_dialog_with_animation);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // An empty strong-auth state counts as 2, so details are loaded; only a state
                    // of exactly 0 skips getUserDetails. Example: "0" skips, while "" or "1" load.
                    int strongAuthState;
                    if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())) {
                        strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
                    } else {
                        strongAuthState = 2;
                    }
                    if (strongAuthState != 0) {
                        getUserDetails();
                    }
                }
            });
            dialog.show();
        } else if(isShowLegalInformationOnly){
            // Posting defers both next() calls until after onCreateViewInit returns, so the wizard
            // moves from index 0 to index 2 once it is set up, with the first step's content
            // hidden in the meantime.
            step1.setContentVisible(false);
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    next();
                    next();
                }
            });
        } else {
            // Same rule as in the dialog listener: an empty state is treated as 2, and only 0
            // skips loading the user details.
            int strongAuthState;
            if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())) {
                strongAuthState = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
            } else {
                strongAuthState = 2;
            }
            if (strongAuthState != 0) {
                getUserDetails();
            }
        }
    }


    //region get step up indicate && User details
    private void getStepUpIndicate(){
        // Asks the CA service for the step-up indicate at the START state; a failure goes to
        // handelIndicateException, and a warning runs the success path and then shows an alert.
        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CaResponse result) {
                closeLoadingDialog();
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                handelIndicateException(e);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        // Reissue mode uses the REISSUE flow and every other mode uses IMPDEVREG; each service
        // call in this class picks its flow the same way.
        CaResponse.FLOW flow = isReissue ? CaResponse.FLOW.REISSUE : CaResponse.FLOW.IMPDEVREG;
        getInvocationApi().getCAInvocation().getStepUpIndicate(callback, userOrganization, userIdentifier, flow, CaResponse.STATE.START);
    }

    /**
     * get user identifier from UserSessionData
     */
    private void getUserDetails(){
        // Replaces the default organization with the session value, so the indicate call uses the
        // logged-in user's data.
        userOrganization = getUserSessionData().getUserOrganization();
        userIdentifier = getUserSessionData().getUserIdentifier();
    }
    //endregion


    //region OTP
    /**
     * call service for receive OTP code.
     * **/
    private void verifySms(String otp){
        // Each verification starts with no cached entries of this type.
        getCache().clearAllByType("setpup/otp");
        // The black loader is skipped only when auto SMS is on and a code has arrived; in that
        // case callbacks close the SMS dialog instead.
        if(!step1.isAutoSms() || !SmsRecived){
            showBlackLoadingDialog();
        }
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CaResponse result) {
                LogUtils.d("verifySms- onPostSuccess", " result: " + result);
                // A CHANGEPASSWORD state means the server wants a new password: registration is
                // deferred to initServerDataStep4ChangePassword, and the wizard moves on to the
                // password step.
                boolean needToChangePassword;
                if (result.getState() == CaResponse.STATE.CHANGEPASSWORD) {
                    needToChangePassword = true;
                } else {
                    needToChangePassword = false;
                }
                // Trace: in change-privacy mode without a password change, next() runs here and
                // again at the end, moving from index 0 to 2 past the password step; in other
                // modes only the final next() runs, landing on index 1, whose layout hideLayout
                // has just hidden.
                if(isChangePrivacy){
                    if(step1.isAutoSms() && SmsRecived){
                        closeBlackSmsDialog();
                    }else{
                        closeBlackLoadingDialog();
                    }
                    if(!needToChangePassword){
                        next();
                    }
                }
                if (!needToChangePassword) {
                    step2.hideLayout();
                    getQuaterenId();
                } else {
                   // Registration waits until after the password change, so the dialog is closed
                   // here instead of by getQuaterenId().
                   if(step1.isAutoSms()){
                       closeBlackSmsDialog();
                   }else{
                       closeBlackLoadingDialog();
                   }
                }
                next();
            }

            @Override
            public void onFailure(BranotecException e) {
                // Closes whichever dialog verifySms opened, judged by the auto-SMS setting, before
                // the alert.
                if(step1.isAutoSms()){
                    closeBlackSmsDialog();
                }else{
                    closeBlackLoadingDialog();
                }
                getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this,e,new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                // The dialog is closed before onPostSuccess, which may call a close method again
                // for the same dialog.
                if(step1.isAutoSms()){
                    closeBlackSmsDialog();
                }else{
                    closeBlackLoadingDialog();
                }
                onPostSuccess(result);
                getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, e);
            }
        };
        CaResponse.FLOW flow = isReissue ? CaResponse.FLOW.REISSUE : CaResponse.FLOW.IMPDEVREG;
        // The code is sent with the fixed channel "sms", the step name "stepupotp" and the flow
        // name.
        getInvocationApi().getCAInvocation().verifyOtpQuickView(callback, otp, "sms", flow.toString(), "stepupotp");
    }
    //endregion


    //region one identifier save
    /**
     * @param oneIdentifierFinished - the listner.
     */
    private void saveOneIdentifier(QuickViewHelper.OnSaveOneIdentifierFinished oneIdentifierFinished){
        // The helper saves the one-identifier preference and reports to the listener when done,
        // while the default fast-entrance login type is written right away, without waiting for
        // that callback.
        quickViewHelper.saveOneIdentifierPref(this,"","addOrUpdate", oneIdentifierFinished, true, loadingDialog);
        PreferencesUtils.savePreferences(this, "FAST_ENTRANCE_DEFAULT", LoginTypeEnum.ONE_IDENTIFIER.getLoginType());
    }
    //endregion


    //region KBA
    /**
     * verify question answers
     * @param questionID - question ID
     * @param answer - question answer
     * @param creditCard - the credit card
     */
    private void verifyForgotPasswordQuestions(String questionID, String answer, String creditCard) {
        // The loader stays open on success without a password change, because getQuaterenId's
        // callbacks close it.
        showBlackLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CaResponse result) {
                // A call can succeed yet carry an error object; that case closes the loader, shows
                // the error description and returns to the first step when the alert is dismissed.
                if (result.getError() == null) {
                    LogUtils.d("verifyForgotPasswordQuestions","isChangePrivacy: "+isChangePrivacy);
                    // In change-privacy mode this extra next() plus the one below moves two steps,
                    // past the password step; with CHANGEPASSWORD only change-privacy mode
                    // advances, to index 1, and otherwise the wizard stays on the current step.
                    if(isChangePrivacy){
                        LogUtils.d("verifyForgotPasswordQuestions","next() ");
                        next();
                    }
                    if (result.getState() != CaResponse.STATE.CHANGEPASSWORD) {
                        step2.hideLayout();
                        getQuaterenId();
                        next();
                    } else {
                       closeBlackLoadingDialog();
                    }
                } else {
                    closeBlackLoadingDialog();
                    getErrorManager().openAlertDialog(context, result.getError().getErrDesc(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            logV("onDismiss");
                            goToStep1();
                        }
                    });
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        logV("onDismiss");
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        // The service takes lists, so each single value is wrapped in a one-element list, keeping
        // the question, answer and card at the same position.
        List<String> answers = new ArrayList<String>();
        answers.add(answer);
        List<String> questions = new ArrayList<String>();
        questions.add(questionID);
        List<String> creditCards = new ArrayList<String>();
        creditCards.add(creditCard);
        CaResponse.FLOW flow = isReissue ? CaResponse.FLOW.REISSUE : CaResponse.FLOW.IMPDEVREG;
        // The first argument is fixed at "0" and the step name at "stepupkba".
        getInvocationApi().getCAInvocation().verifyForgotPasswordQuestions(callback, "0", userName, flow.toString(), "stepupkba", questions, answers, creditCards);
    }
    //endregion


    //region service - change password
    /**
     * change the user password when user forget it
     * @param newPassword1 - the password
     * @param newPassword2 - the password again
     */
    private void initServerDataStep4ChangePassword(String newPassword1, String newPassword2) {
        // The loader stays open through a FINISH result so that getQuaterenId's callbacks can
        // close it.
        showBlackLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CaResponse result) {
                // Only a FINISH state moves on to device registration; any other state only
                // closes the loader.
                if (result.getState() != null) {
                    if (result.getState() == CaResponse.STATE.FINISH) {
                        // Records on the shared session that the password change ended
                        // successfully.
                        UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);
                        getQuaterenId();
                    }
                }
                if (result.getState() != CaResponse.STATE.FINISH) {
                    closeBlackLoadingDialog();
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        CaResponse.FLOW flow = isReissue ? CaResponse.FLOW.REISSUE : CaResponse.FLOW.IMPDEVREG;
        // Only the first password is sent; equality with the retyped value was already checked in
        // the Next handler.
        getInvocationApi().getCAInvocation().changeForgotPassword(callback, "/changepassword", "0", userName, flow.toString(), "CHANGEPASSWORD", "", newPassword1);
    }

    //endregion


    //region register quateren ID
    /**
     * register user quateren ID on the difice
     */
    private void getQuaterenId() {
        LogUtils.d("getQuaterenId", "start: ");
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CaResponse result) {
                try {
                    // An existing registration found on the aid object is cleared through
                    // deletePrivacy first, except in reissue mode.
                    if (quickViewHelper.checkForExistingQuateren(aid) && !isReissue) {
                        QuickViewHelper.deletePrivacy(QuickViewPrivacyActivity.this);
                    }
                    LogUtils.d("getQuaterenId", "provisionAccount start: ");
                    // Provisions the aid account with the identifier from the response; an
                    // AIDException skips the success flag and the step change and shows an error
                    // alert instead.
                    aid.provisionAccount(result.getResult().getQuaterenID(), "https://www.bank.example");
                    LogUtils.d("getQuaterenId", "provisionAccount : ");

                    isDeviceRegisteredSuccessfully = true;
                    // The session's first name is stored as a preference only when it is not
                    // empty; this local variable shadows the userName field.
                    String userName = getUserSession().getUserNameFirst();
                    if (!TextUtils.isEmpty(userName)) {
                        PreferencesUtils.savePreferences(QuickViewPrivacyActivity.this, "PRIVATE_USER_NAME", userName);
                    }
                    LogUtils.d("getQuaterenId", "isChangePrivacy: "+isChangePrivacy);

                    // Outside change privacy the wizard advances here directly; in change privacy
                    // setSuccessDialog advances it after its delay.
                    if(!isChangePrivacy){
                        if(step1.isAutoSms()){
                            closeBlackSmsDialog();
                        }else{
                            closeBlackLoadingDialog();
                        }
                        LogUtils.d("getQuaterenId","next(): ");
                        next();
                    }else{
                        closeBlackLoadingDialog();
                        setSuccessDialog();
                    }
                } catch (AIDException e) {
                    LogUtils.d("getQuaterenId", "AIDException - " + e.getMessage());
                    e.printStackTrace();
                    getErrorManager().openAlertDialog(context, 27);
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                // Any failure here is shown with the same fixed error code, regardless of the
                // exception.
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, 27, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                // The loader is closed before onPostSuccess reuses the success path, and the
                // warning is shown afterwards.
                closeBlackLoadingDialog();
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        CaResponse.FLOW flow = isReissue ? CaResponse.FLOW.REISSUE : CaResponse.FLOW.IMPDEVREG;
        // Requests the device identifier for the chosen flow at the "finish" step.
        getInvocationApi().getCAInvocation().getQuaterenId(callback, flow.toString(), "finish");
    }

    //endregion


    //region prev
    @Override
    public void prev() {
        // Back is honoured only on index 1, the password step, returning to verification; every
        // other index ignores it.
        switch (getCurrentStepIndex()) {
            case 0:
                break;
            case 1:
                super.prev();
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }
    //endregion


    //region on destroy
    @Override
    protected void onWizardFinished() {
        // The result must be set before super finishes the wizard, because an Activity result set
        // after finishing is not delivered to the caller.
        setResult();
        super.onWizardFinished();
    }

    private void setResult() {
        // A reissue that never registered a device removes both the aid registration and the
        // stored privacy data; onStop applies the same cleanup.
        if (!isDeviceRegisteredSuccessfully) {
            if (isReissue) {
                QuickViewHelper.deleteQuateren(aid);
                QuickViewHelper.deletePrivacy(this);
            }
        }
        Intent intent = new Intent();
        // The caller reads this extra to learn the outcome; the result code is RESULT_OK even when
        // registration failed.
        intent.putExtra("IS_DEVICE_REGISTERED_SUCCESSFULLY", isDeviceRegisteredSuccessfully);
        setResult(RESULT_OK, intent);
    }
    //endregion


    //region on step changed

    @Override
    protected void afterStepChanged() {
        // The header receives a 1-based step number, while the switch uses the 0-based index.
        handleHeaderNext(getCurrentStepIndex()+1);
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
        }
    }

    private void setStep1() {
        // The first two steps both show the Next label.
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        setButtons(1,getResources().getString(R.string.wzd_next), null);
    }

    private void setStep3() {
        // The web view is loaded when this step is entered, not when the activity is created.
        step3.initWebView();
        setButtons(1,getResources().getString(R.string.quick_view_step5_button), null);
    }

    private void setStep4() {
        // The last step labels the button Finish; its click ends tracking and closes the wizard.
        setButtons(1,getResources().getString(R.string.wzd_finish), null);
    }
    //endregion


    //region listeners
    View.OnClickListener mBtnPrevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            prev();
        }
    };

    View.OnClickListener mBtnNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthState())){
                Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthState());
            }
            // Dispatch on index: 0 verifies by OTP or question, 1 validates and submits the new
            // password, 2 saves the one identifier or shows success, and 3 finishes.
            switch (getCurrentStepIndex()) {
                case 0:
                    boolean isOTP = step1.isOtpCode();
                    // Three OTP cases: a code was sent but the field is empty (alert 265 or 351,
                    // depending on picker visibility), no code sent yet (264 or 350), or otherwise
                    // the entered code is verified.
                    if(isOTP){
                       if(step1.isCodeSent() && TextUtils.isEmpty(step1.getOTPCodeValue())) {
                           if(step1.isPickerVisible()){
                               getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, 265);
                           }else{
                               getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, 351);
                           }
                       }else if(!step1.isCodeSent()){
                            if(step1.isPickerVisible()){
                                getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, 264);
                            }else{
                                getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, 350);
                            }
                        }else{
                            verifySms(step1.getOTPCodeValue());
                       }
                    } else{
                        // Only the answer is required here; the question ID and card value go to
                        // the service as the step returns them.
                        String questionID = step1.getSelectedQuestionID();
                        String answer = step1.getAnswer();
                        String creditCard = step1.getCreditCard();
                        if (TextUtils.isEmpty(answer)) {
                            getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, 266);
                            return;
                        }
                        verifyForgotPasswordQuestions(questionID, answer, creditCard);
                    }

                    break;
                case 1:
                    String newPass = step2.getNewPass();
                    String retypePass = step2.getRetypePass();
                    // Checks run in order (empty new password, empty retype, mismatch) and stop at
                    // the first failure. Example: "abc" and "abd" give alert 41 and cleared
                    // fields, with no service call.
                    if (TextUtils.isEmpty(newPass)) {
                        getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, 1, " " + getString(R.string.new_password_text));
                        return;
                    }
                    if (TextUtils.isEmpty(retypePass)) {
                        getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, 1, " " + getString(R.string.change_password_type_again));
                        return;
                    }
                    if (!retypePass.equals(newPass)) {
                        getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, 41);
                        step2.clearFileds();
                        return;
                    }
                    initServerDataStep4ChangePassword(newPass, retypePass);
                    break;
                case 2:
                    // The one-identifier preference is saved in legal-only mode or outside change
                    // privacy, with the success dialog shown after the save finishes; otherwise
                    // the success dialog shows at once.
                    if (isShowLegalInformationOnly || !isChangePrivacy) {
                        saveOneIdentifier(new QuickViewHelper.OnSaveOneIdentifierFinished() {
                            @Override
                            public void onFinish() {
                                setSuccessDialog();
                            }
                        });
                    }else{
                        setSuccessDialog();
                    }
                    break;
                case 3:
                    // Ends the tracking transaction started in onCreateViewInit before the wizard
                    // finishes.
                    CrittercismManager.endTransaction("Privacy");
                    finishWizard();
                    break;
                default:
                    break;
            }
        }
    };
    //endregion

    //region OTP Dialog
    /**
     * open successfully dialog (when the quick view registration finished).
     */
    public void setSuccessDialog() {
        // Shows a full-screen success message for 1500 ms, then cancels it, advances one step and
        // closes the black loader; the loader is shown and hidden around inflating the layout.
        showBlackLoadingDialog();
        final Dialog dialog = new Dialog(QuickViewPrivacyActivity.this, R.style.full_screen_dialog);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View v = getLayoutInflater().inflate(R.layout.wzd_pikdonot_withdrawl_successfully, null, false);
        FontableTextView successfully_receivedTxt=(FontableTextView)v.findViewById(R.id.successfully_receivedTxt);
        successfully_receivedTxt.setText(getString(R.string.quick_regtiration_succeed));
        hideBlackLoadingDialog();
        dialog.setContentView(v);
        dialog.show();
        final Handler handler = new Handler();
        // The no-argument Handler uses the current thread's looper, so this must be called on a
        // thread that has one, such as the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
                next();
                closeBlackLoadingDialog();
            }
        }, 1500);
    }
    //endregion

    //region on user interraction 1 time up
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key restarts the session timeout.
        Timeout.getInstance().restart(this);
    }
    //endregion

    //region handle id indicate exception
    private void handelIndicateException(BranotecException exc){
        // The same message is shown whatever the error; only error code 247 closes the activity
        // once the alert is dismissed.
        final int errorNumber = exc.getErrorCode();

        String msg = getErrorManager().getErrorMessage(284);
        log(msg + " errorNumber:" + errorNumber);

        getErrorManager().openAlertDialog(QuickViewPrivacyActivity.this, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (errorNumber == 247) {
                    finish();
                }
            }
        });
    }
    //endregion

    //region on destroy
    @Override
    public void onStop() {
        super.onStop();
        // Same cleanup as setResult, so a reissue that reaches the background without a registered
        // device is also undone.
        if (!isDeviceRegisteredSuccessfully) {
            if (isReissue) {
                QuickViewHelper.deleteQuateren(aid);
                QuickViewHelper.deletePrivacy(this);
            }
        }
    }
    //endregion

    public boolean isReissue(){
        return isReissue;
    }

    //region sms permission

    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        // On grant, auto SMS is turned on and the code is requested by SMS; tracking moves from
        // the permission transaction to the input transaction.
        super.onPermissionGranted(requestCode, permission);
        CrittercismManager.endTransaction("OTP Automatic Sms Permission");
        CrittercismManager.beginTransaction("OTP Automatic Sms Input");
        step1.setAutoSms(true);
        step1.sendSms("sms");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial of the SMS request code is handled here; the code is still requested, but
        // with auto SMS off.
        if(requestCode == PermissionsUtils.SMS_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
            CrittercismManager.leaveBreadcrumb("QuickViewPrivacyActivity: User DENIED the request for SMS Permission");
            CrittercismManager.failTransaction("OTP Automatic Sms Permission");
            step1.setAutoSms(false);
            step1.sendSms("sms");
        }
    }

    @Override
    public void onSmsReceived(String code, String message) {
        // A received code fills the first step, marks SmsRecived so that verifySms with auto SMS
        // on skips the black loader, and clicks Next programmatically, which runs the index-0 OTP
        // path.
        step1.setSmsCode(code);
        SmsRecived = true;
        CrittercismManager.endTransaction("OTP Automatic Sms Input");
        getBtnNext().performClick();
    }
    //endregion
}

/*
 * Runs a six-step registration wizard that links a bank account to the capital-market home-screen
 * widget. The steps are login, account choice, OTP or security-question verification, new
 * password, acceptance and a closing screen. Next clicks go to handleNext, which switches on the
 * current step index and starts a server call. Each call's callback closes the loading dialog and
 * calls next() once or several times, so steps can be skipped. Login, guid, organization and the
 * reissue flag are shared through fields and the user session. AID accounts decide whether the
 * device already holds a registration for the logged-in user.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.login.LoginHelper;
import com.valvinia.commonbankappservices.login.PerformLoginCallBackAdapter;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationStep3;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationStep4;
import com.valvinia.commonbankappservices.utils.AppWidgetUtils;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.renletix.hapoalim.R;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.TransactionLoginSummary;
import com.branotec.entities.transaction.movilut.FastBalanceView;
import com.branotec.entities.transaction.movilut.ShukHoonWidgetJoin;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard activity whose step order comes from provideListOfStepFragments. The index of a step in
 * that list is the value getCurrentStepIndex reports, and handleNext, afterStepChanged and every
 * next() chain depend on that order.
 */
public class CapitalMarketRegisterActivity extends AbstractWizard
{

    /**
     * Injected step fragments, registered in this order so they sit at indexes 0 to 5. step1 holds
     * the login fields, step2 the account list, step3 the OTP or question input, step4 the new
     * password, step5 the acceptance screen and step6 the result screen.
     */
    @Inject
    CapitalMarketRegisterStep1 step1;
    @Inject
    CapitalMarketRegisterStep2 step2;
    @Inject
    QuickViewRegistrationStep3 step3;
    @Inject
    QuickViewRegistrationStep4 step4;
    @Inject
    CapitalMarketRegisterStep5 step5;
    @Inject
    CapitalMarketRegisterStep6 step6;

    /**
     * Built in onCreateViewInit from the cache, error manager and fast-balance invocation.
     * getQuaterenId uses it to detect an AID account that already exists before provisioning a new
     * one.
     */
    private QuickViewHelper quickViewHelper;

    /**
     * AID client for the device's accounts, created in onCreateViewInit. getGuid reads it, initCa
     * signs login challenges with it, and getQuaterenId provisions new accounts with it.
     */
    AID aid;

    private ImageView wzdf_imgBottomShadow;

    private boolean showLayover;

    /**
     * Filled from the FastBalanceView result in initServerDataStep2Pref, together with
     * metegKiyumMachshir.
     */
    private String metegKiyumArutz;

    private String metegKiyumMachshir;

    private RelativeLayout.LayoutParams paramsBigButton;

    private RelativeLayout.LayoutParams paramsSmallButton;

    private String identifier;

    /**
     * Set in handleNext when QuickViewHelper finds a guid for the AID client, and also set to true
     * by getGuid. initCa reads it to pick which init call to send.
     */
    private boolean hasQuateren = false;

    /**
     * Counts login retries after error code 1001 in performLoginTag. It is only incremented, never
     * reset, so at most three retries happen in one activity instance.
     */
    private int loginCounter = 0;

    /**
     * Login name and password as typed in step 1, with every "!" removed when the password begins
     * with "!". verify's adapter reads typedPassword back when it later performs the login.
     */
    private String userName;
    private String typedPassword;
    private boolean showOneIdentifierSwitch = true;
    /**
     * Organization sent with every verify call and saved to preferences. A password that begins
     * with "!" switches it to "0", and the field keeps that value for later attempts.
     * initServerDataStep2Pref replaces it with the session's organization.
     */
    private String organization = "106402333";

    private String ANDROID_LOGIN = "LoginAndroid";

    /**
     * Set by the LoginHelper adapters. When it is true after a successful login, the quick-view
     * privacy screen is opened.
     */
    private boolean isReissue = false;

    /**
     * True once runLoginSuccess has completed a login inside this wizard, false when the wizard
     * opened with an existing session. finishWizard, onBackPressed, setWizardResult and logout use
     * it to choose between opening the main pager and simply finishing.
     */
    private boolean loginFromWidget = false;

    /**
     * Set by onSmsReceived and never cleared in this class. Together with step3.isAutoSms() it
     * makes verifySms skip the loading dialog and close the black SMS dialog instead.
     */
    public boolean SmsRecived = false;

    /**
     * Returns six empty titles, one for each fragment in provideListOfStepFragments, so the header
     * shows no step names; setShowBlankTitle(true) is set in onCreateViewInit.
     */
    @Override
    public List<String> provideStepsTitles()
    {
        List<String> titlesList = new ArrayList<String>();

        titlesList.add("");
        titlesList.add("");
        titlesList.add("");
        titlesList.add("");
        titlesList.add("");
        titlesList.add("");

        return titlesList;
    }

    @Override
    public String provideMainTitle()
    {
        return getResources().getString(R.string.cm_register_title);
    }

    /**
     * Returns null, so the base wizard gets no extra view for the Next action. The Next button's
     * listener is installed directly in onCreateViewInit.
     */
    @Override
    public View getNextClickable()
    {
        return null;
    }
    
    /**
     * Sets up the activity in order. It creates the AID client and helper, builds button layout
     * params in pixels from density-independent sizes, and initializes the wizard. It then labels
     * step 1, wires Next to handleNext and Prev to prev, shows the sign-up dialog and prepares
     * step 5. Last, initServerDataStep1 may auto-advance when a session already exists.
     */
    @Override
    public void onCreateViewInit(Bundle savedInstanceState)
    {
        aid = new AID(this);
        quickViewHelper = new QuickViewHelper(getCache(), getErrorManager(), getInvocationApi().getFastBalanceInvocation());
        Resources resources = getResources();
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

        // step3 receives the activity's loading dialog so its own requests can show the same
        // dialog the callbacks in this class close.
        step3.setLoadingDialog(loadingDialog);

        setShowBlankTitle(true);

        // initialize() runs before setStep1 and before the button listeners are installed, so
        // getBtnNext and getBtnPrev are used after the base wizard has set up its views.
        initialize();

        setStep1();

        log("DIALOG - START");

        getBtnNext().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleNext();
            }
        });

        getBtnPrev().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                prev();
            }
        });

        // The AID client is created a second time here, replacing the instance from the start of
        // this method before getGuid or initCa can use it.
        aid = new AID(this);
        openSignUpDialog();
        step5.initFieldsData();
        // Runs last, so the auto-advance for an existing session is scheduled after the wizard,
        // buttons and dialog are in place.
        initServerDataStep1();

    }

    /**
     * Prev does not step back one page; it exits the whole wizard through finishWizard, which also
     * decides between the main pager and a plain finish.
     */
    @Override
    public void prev()
    {
        finishWizard();
    }

    /**
     * Handles the case where the user is already logged in. It keeps loginFromWidget false so
     * exiting only finishes the activity, loads the account list, and skips the login step after a
     * delay. The skip chain is the same one runLoginSuccess uses.
     */
    private void initServerDataStep1()
    {
        if (getUserSessionData().isAfterLogin())
        {
            loginFromWidget = false;
            step2.initList();
            // The Handler is bound to the calling thread's Looper, so the Runnable runs on that
            // thread 400 ms later, after this create path has returned.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    // Trace from index 0. With fewer than two accounts and a local guid equal to
                    // the session guid, next() runs four times and lands on index 4, the
                    // acceptance step. With fewer than two accounts and no match, it runs twice
                    // and lands on index 2, verification. With two or more accounts, it runs once
                    // and lands on index 1, account choice.
                    if (getUserSessionData().getAccountsList().size() < 2)
                    {
                        String guid = getGuid();
                        if (!ValidationUtils.checkNull(guid) && guid.equals(getUserSessionData().getGuid()))
                        {
                            next();
                            next();
                        }
                        next();
                    }
                    next();
                }
            }, 400);

        }
    }

    /**
     * Returns the first 36 characters of the id of the only AID account, or an empty string when
     * there are zero or several accounts or the lookup throws. As a side effect it sets hasQuateren
     * to true when a guid is found, and never sets it back to false.
     */
    private String getGuid()
    {
        String guid = "";
        Account[] accounts = null;
        if (aid != null)
        {
            try
            {
                accounts = aid.getAllAccounts();
            }
            catch (AIDException e)
            {
                e.printStackTrace();
            }
        }
        // Only exactly one AID account counts. substring(0, 36) needs an id of at least 36
        // characters; a shorter id makes String.substring throw StringIndexOutOfBoundsException,
        // which is not caught here.
        if (accounts != null && accounts.length == 1)
        {
            guid = accounts[0].getId().substring(0, 36);
            hasQuateren = true;
        }
        return guid;
    }

    /**
     * Sends the OTP from step 3 to the server. On success it moves to the password step, then past
     * it unless the server asks for a password change, provisioning an AID account when the device
     * has no matching one.
     */
    private void verifySms(final String otp)
    {
        // Cached entries of type "setpup/otp" are cleared first, so the verification is not
        // answered from an earlier cached result.
        getCache().clearAllByType("setpup/otp");
        // When the code was filled in from an SMS automatically, no loading dialog is shown;
        // onPostSuccess closes the black SMS dialog in that case instead.
        if (!step3.isAutoSms() || !SmsRecived)
        {
            showLoadingDialog();
        }
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(CaResponse result)
            {
                LogUtils.d("verifySms- onPostSuccess", " result: " + result);
                if (step3.isAutoSms() && SmsRecived)
                {
                    closeBlackSmsDialog();
                }
                closeLoadingDialog();
                // The first next() moves from index 2 to index 3, the new-password step. When the
                // state is CHANGEPASSWORD, the wizard stops there so handleNext case 3 can send
                // the new password.
                next();
                if (result.getState() != CaResponse.STATE.CHANGEPASSWORD)
                {
                    String registeredGuid = getGuid();
                    String sessionGuid = getUserSession().getGuid();
                    // When step 1 reports an existing AID registration and its guid equals the
                    // session guid, nothing is provisioned and next() goes straight to index 4.
                    // Otherwise getQuaterenId(false) provisions in the background while next()
                    // moves to index 4 at once, without waiting for the result.
                    if (step1.isHasQuateren() && registeredGuid.equals(sessionGuid))
                    {
                        next();
                    }
                    else
                    {
                        getQuaterenId(false);
                        next();
                    }
                }

            }

            @Override
            public void onFailure(BranotecException e)
            {
                closeBlackLoadingDialog();
                closeLoadingDialog();
                closeBlackSmsDialog();

                getErrorManager().openAlertDialog(CapitalMarketRegisterActivity.this, e, new DialogInterface.OnDismissListener()
                {

                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        logV("onDismiss");

                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e)
            {
                // A warning is handled like a success: the wizard advances and the alert is shown
                // on top of the new step.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(CapitalMarketRegisterActivity.this, e);
            }
        };

        getInvocationApi().getCAInvocation().verifyOtpQuickView(callback, otp, "sms", "ImpDevReg", "stepupotp");
    }

    /**
     * Asks the server for a new AID id and provisions it on the device. Callers pass shouldDoNext
     * = true when the wizard must wait for provisioning before advancing, and false when they
     * advance on their own.
     */
    private void getQuaterenId(final boolean shouldDoNext)
    {
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(CaResponse result)
            {
                logV("getQuaterenId onPostSuccess");
                try
                {
                    // When the helper finds an AID account already on the device, the stored
                    // privacy data is deleted before the new account is provisioned.
                    if (quickViewHelper.checkForExistingQuateren(aid))
                    {
                        QuickViewHelper.deletePrivacy(CapitalMarketRegisterActivity.this);
                    }
                    logV("quaterenId received");
                    // Provisioning uses the id from the server response. Any AIDException from
                    // here to the end of the try block skips the name save and the step change and
                    // shows alert 27.
                    aid.provisionAccount(result.getResult().getQuaterenID(), "https://www.portal.example");
                    String userName = getUserSession().getUserNameFirst();
                    if (!TextUtils.isEmpty(userName))
                    {
                        PreferencesUtils.savePreferences(CapitalMarketRegisterActivity.this, "PRIVATE_USER_NAME", userName);
                    }
                    // Only initServerDataStep4ChangePassword passes true. There the wizard is
                    // still on the password step and advances to index 4 only after provisioning
                    // succeeds.
                    if (shouldDoNext)
                    {
                        next();
                    }
                }
                catch (AIDException e)
                {
                    LogUtils.d("getQuaterenId", "AIDException - " + e.getMessage());
                    e.printStackTrace();
                    getErrorManager().openAlertDialog(context, 27);
                }
            }

            @Override
            public void onFailure(BranotecException e)
            {
                Log.e("QuickViewPrivacyAct", e.getMessage(), e);
                // A failure shows alert 27 and leaves the wizard on its current step. The dismiss
                // listener only logs.
                getErrorManager().openAlertDialog(context, 27, new DialogInterface.OnDismissListener()
                {

                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e)
            {
                Log.e("QuickViewPrivacyAct", e.getMessage(), e);
                // The warning path runs the full success path, including provisioning, before
                // showing the alert.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getCAInvocation().getQuaterenId(callback, "ImpDevReg", "finish");
    }

    /**
     * Verifies the security-question answer for step 3's non-OTP mode. It sends one question id,
     * one answer and one card value as single-element lists, with "0" and the step 1 user name.
     */
    private void verifyForgotPasswordQuestions(String questionID, String answer, String creditCard)
    {
        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(CaResponse result)
            {

                // This call can succeed at the transport level and still carry an error object.
                // Only a response without an error advances; otherwise the error description is
                // shown and the wizard stays on step 3.
                if (result.getError() == null)
                {
                    closeLoadingDialog();
                    next();
                    // Same advance rule as verifySms. CHANGEPASSWORD stops at the password step;
                    // any other state moves on to index 4, provisioning an AID account when the
                    // local guid does not match the session.
                    if (result.getState() != CaResponse.STATE.CHANGEPASSWORD)
                    {
                        String registeredGuid = getGuid();
                        String sessionGuid = getUserSession().getGuid();
                        if (step1.isHasQuateren() && registeredGuid.equals(sessionGuid))
                        {
                            next();
                        }
                        else
                        {
                            getQuaterenId(false);
                            next();
                        }
                    }
                }
                else
                {
                    closeLoadingDialog();
                    getErrorManager().openAlertDialog(context, result.getError().getErrDesc(), new DialogInterface.OnDismissListener()
                    {

                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            logV("onDismiss");
                        }
                    });
                }
            }

            @Override
            public void onFailure(BranotecException e)
            {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener()
                {

                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        logV("onDismiss");
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e)
            {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        // The server call takes lists, so each single value is wrapped in its own one-element
        // list.
        List<String> answers = new ArrayList<String>();
        answers.add(answer);
        List<String> questions = new ArrayList<String>();
        questions.add(questionID);
        List<String> creditCards = new ArrayList<String>();
        creditCards.add(creditCard);

        getInvocationApi().getCAInvocation().verifyForgotPasswordQuestions(callback, "0", step1.getUserName(), "ImpDevReg",
                "stepupkba", questions, answers, creditCards);
    }

    /**
     * Final server call of the wizard, made from the acceptance step. It joins the selected
     * account to the widget service, passing the installation id of this device.
     */
    private void completeWidgetSignUp()
    {
        showLoadingDialog();
        DefaultCallback<ShukHoonWidgetJoin> callback = new DefaultCallback<ShukHoonWidgetJoin>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(ShukHoonWidgetJoin result)
            {
                LogUtils.d(TAG, "completeWidgetSignUp-onPostSuccess.");
                closeLoadingDialog();
                // Boolean.valueOf gives false for anything other than a true value, so an
                // unexpected flag goes to the error branch, which logs out after the alert.
                if (Boolean.valueOf(result.getIsSuccess()))
                {
                    PreferencesUtils.savePreferences(CapitalMarketRegisterActivity.this, "WIDGET_REGISTRATION_KEY", 1); // 1 is true
                    // Both widget providers, full and mini, are refreshed so placed widgets pick
                    // up the new registration.
                    AppWidgetUtils.updateWidget(CapitalMarketRegisterActivity.this, CapitalMarketWidgetProvider.class);
                    AppWidgetUtils.updateWidget(CapitalMarketRegisterActivity.this, CapitalMarketWidgetMiniProvider.class);
                    // The SHOW_HOW_TO extra defaults to true when the starting intent does not
                    // carry it. step6 receives it with the result before next() moves from index 4
                    // to index 5.
                    boolean showHowTo = getIntent().getBooleanExtra("SHOW_HOW_TO", true);
                    step6.initFieldsData(result, showHowTo);
                    next();
                }
                else
                {
                    // A rejected join is not retried. Dismissing the alert calls logout, which
                    // either opens the post-logout screen or finishes the wizard.
                    getErrorManager().openAlertDialog(context, result.getErrorMsg(), new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            logout();
                        }
                    });
                }

            }

            @Override
            public void onFailure(BranotecException e)
            {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener()
                {

                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        logout();
                    }
                });
            }

            @Override
            public void onWarning(ShukHoonWidgetJoin result, BranotecException e)
            {
                // A warning still runs the success branch first, so the registration can be saved
                // and the wizard advanced before the alert appears.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        getInvocationApi().getCapitalWidget().shukHoonWidgetJoin(callback, getUserSessionData().getSelectedAccountNumber(), Installation.id(this));

    }

    /**
     * The order here defines the step indexes used by handleNext and afterStepChanged. Changing it
     * changes what every next() chain lands on.
     */
    @Override
    protected List<WizardStepFragment> provideListOfStepFragments()
    {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        res.add(step4);
        res.add(step5);
        res.add(step6);

        return res;
    }

    /**
     * Steps 1 to 4 all label the single button "next". Only step 5 and step 6 use different
     * labels, "accept and finish" and "close".
     */
    private void setStep1()
    {
        log("setStep1");
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2()
    {
        log("setStep2");
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep3()
    {
        log("setStep3");
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep4()
    {
        log("setStep4");
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep5()
    {
        log("setStep5");
        setButtons(1, getResources().getString(R.string.wzd_accept_and_finish), null);
    }

    private void setStep6()
    {
        log("setStep6");
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    @Override
    protected void afterStepChanged()
    {
        log("STEP_CHANGED");

        // The index is zero-based while handleHeaderNext receives the one-based step number. For
        // example, index 2 passes 3.
        handleHeaderNext(getCurrentStepIndex() + 1);

        switch (getCurrentStepIndex())
        {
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
            default:
                break;
        }
    }

    /**
     * Dispatches the Next button by the current zero-based step index. Each case checks the step's
     * input first and shows a numbered alert while staying on the step when a check fails.
     * Otherwise it starts the matching server call, whose callback decides how far to advance.
     */
    public void handleNext()
    {
        String selectedAccount;
        String guid;
        switch (getCurrentStepIndex())
        {
            case 0:
                // user login
                userName = step1.getUserName();
                typedPassword = step1.getPassword();

                // A password that begins with "!" switches to organization "0" and removes every
                // "!" from both the name and the password. For example, "!abc123" becomes
                // "abc123". The check runs before the empty and length checks, so they see the
                // stripped values.
                if (typedPassword.startsWith("!"))
                {
                    userName = userName.replace("!", "");
                    typedPassword = typedPassword.replace("!", "");
                    organization = "0";
                }

                // The user name is required only when step 1 shows the name field. In
                // password-only mode an empty name passes.
                if (TextUtils.isEmpty(userName) && !step1.isShowOnlyPassword())
                {
                    String fieldName = getResources().getString(R.string.login_user_desc);
                    getErrorManager().openAlertDialog(this, 1, " " + fieldName);
                }
                else if (TextUtils.isEmpty(typedPassword))
                {
                    String fieldName = getResources().getString(R.string.login_passward_desc);
                    getErrorManager().openAlertDialog(this, 1, " " + fieldName);
                }
                else if (typedPassword.length() >= 1 && typedPassword.length() < 6)
                {
                    // Passwords of 1 to 5 characters are rejected. Empty was handled above, so a
                    // password reaching the final branch has at least 6 characters.
                    getErrorManager().openAlertDialog(this, 127);
                }
                else
                {
                    // hasQuateren is recomputed on every login attempt from the helper's guid
                    // lookup, so an earlier value does not carry over.
                    hasQuateren = TextUtils.isEmpty(QuickViewHelper.getGuid(aid)) ? false : true;
                    // A plain password verify is used only when the name field is shown and the
                    // device has no AID registration. Otherwise initCa fetches a challenge that is
                    // signed with the AID account.
                    if (!step1.isShowOnlyPassword() && !hasQuateren)
                    {
                        verify(userName, typedPassword, organization, "0");
                    }
                    else
                    {
                        initCa(typedPassword, organization, userName);
                    }
                }

                break;
            case 1:
                // step 2
                // set selected account
                selectedAccount = step2.getSelectedAccountNumber();
                // No account chosen shows alert 315. Otherwise the choice is stored in the session
                // before any skip, because completeWidgetSignUp reads it later.
                if (ValidationUtils.checkNull(selectedAccount))
                {
                    getErrorManager().openAlertDialog(this, 315);
                }
                else
                {
                    getUserSessionData().setSelectedAccountNumber(selectedAccount);
                    guid = getGuid();
                    // From index 1, a matching local guid runs next() three times and lands on
                    // index 4, skipping verification and password. Otherwise a single next() goes
                    // to index 2.
                    if (!ValidationUtils.checkNull(guid) && guid.equals(getUserSessionData().getGuid()))
                    {
                        next();
                        next();
                    }
                    next();
                }
                break;
            case 2:
                // step 3
                boolean isOTP = step3.isOtpCode();
                // Step 3 is either in OTP mode or in security-question mode. Each mode has its own
                // checks and server call.
                if (isOTP)
                {
                    // When a code was sent but none was entered, alert 265 or 351 is shown,
                    // depending on whether the picker is visible. When no code was sent yet, alert
                    // 264 or 350 is shown the same way. Only a sent and filled code reaches
                    // verifySms.
                    if (step3.isCodeSent() && TextUtils.isEmpty(step3.getOTPCodeValue()))
                    {
                        if (step3.isPickerVisible())
                        {
                            getErrorManager().openAlertDialog(this, 265);
                        }
                        else
                        {
                            getErrorManager().openAlertDialog(this, 351);
                        }
                    }
                    else if (!step3.isCodeSent())
                    {
                        if (step3.isPickerVisible())
                        {
                            getErrorManager().openAlertDialog(this, 264);
                        }
                        else
                        {
                            getErrorManager().openAlertDialog(this, 350);
                        }
                    }
                    else
                    {
                        verifySms(step3.getOTPCodeValue());

                    }

                }
                else
                {
                    String questionID = step3.getSelectedQuestionID();
                    String answer = step3.getAnswer();
                    String creditCard = step3.getCreditCard();
                    // Only the answer is checked for emptiness. The question id and card value are
                    // passed on as they are.
                    if (TextUtils.isEmpty(answer))
                    {
                        getErrorManager().openAlertDialog(this, 266);
                    }
                    else
                    {
                        verifyForgotPasswordQuestions(questionID, answer, creditCard);
                    }
                }
                break;
            case 3:
                // step 4
                String newPass = step4.getNewPass();
                String retypePass = step4.getRetypePass();
                // Checks run in order: new password empty, retype empty, then mismatch. A mismatch
                // shows alert 41 and clears both fields so the user types them again.
                if (TextUtils.isEmpty(newPass))
                {
                    getErrorManager().openAlertDialog(this, 1, " " + getString(R.string.new_password_text));
                }
                else if (TextUtils.isEmpty(retypePass))
                {
                    getErrorManager().openAlertDialog(this, 1,
                            " " + getString(R.string.change_password_type_again));
                }
                else if (!retypePass.equals(newPass))
                {
                    getErrorManager().openAlertDialog(this, 41);
                    step4.clearFileds();
                }
                else
                {
                    // Both values are passed, but only the first is sent in the change-password
                    // request.
                    initServerDataStep4ChangePassword(newPass, retypePass);
                }

                break;
            case 4:
                // The acceptance step has no local checks; Next always starts the widget join.
                completeWidgetSignUp();
                break;
            case 5:
                // finish
                finishWizard();
                break;

        }

    }

    /**
     * Variant of verify that strips every "!" from the identifier when it begins with one. It also
     * saves the current organization to preferences and the session before the request. Its
     * adapter re-enters verifyCA rather than verify.
     */
    private void verifyCA(String mUserName, String password, String authType)
    {
        showLoadingDialog();

        PreferencesUtils.savePreferences(this, "organization", organization);
        getUserSessionData().setUserOrganization(organization);
        if (!TextUtils.isEmpty(mUserName) && mUserName.startsWith("!"))
        {
            mUserName = mUserName.replace("!", "");
        }
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(CaResponse result)
            {
                LogUtils.d(TAG, "Login succeed.");
                closeLoadingDialog();

                PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter()
                {

                    @Override
                    public void performLogin(boolean bReissue)
                    {
                        isReissue = bReissue;
                        performLoginTag(identifier, step1.getUserId(), password);
                    }

                    @Override
                    public void performVerify(String identifier, String password, String organization, String authType)
                    {
                        // An empty password is passed on unchanged. Otherwise the password from
                        // step 1 is used with every "!" removed, instead of the password the
                        // helper handed in.
                        String cleanPassword = TextUtils.isEmpty(password) ? password : step1.getPassword().replace("!", "");
                        verifyCA(identifier, cleanPassword, authType);
                    }

                    @Override
                    public void setReissue(boolean bReissue)
                    {
                        isReissue = bReissue;
                    }

                    @Override
                    public void performMCP()
                    {
                        closeLoadingDialog();
                    }

                    @Override
                    public void dismiss()
                    {
                        closeLoadingDialog();
                    }
                };

                // LoginHelper decides from the response state which adapter method to call: full
                // login, another verify, reissue flag, MCP or dismiss. This callback only supplies
                // those actions.
                LoginHelper.handleVerifyState(CapitalMarketRegisterActivity.this, result, getErrorManager(), userName, password, organization,
                        identifier, callBackAdapter);
            }

            @Override
            public void onFailure(BranotecException e)
            {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e)
            {
                // The warning path continues the login flow first. The alert shown afterwards has
                // a dismiss listener that does nothing.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener()
                {

                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                    }
                });
            }

        };

        getInvocationApi().getCAInvocation().verify(callback, organization, mUserName, password, authType);
    }

    /**
     * Sends the new password for the user from step 1 through the forgot-password change call.
     * Success only counts when the response state is FINISH.
     */
    private void initServerDataStep4ChangePassword(String newPassword1, String newPassword2)
    {
        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(CaResponse result)
            {
                // Only a FINISH state proceeds, and getQuaterenId(true) advances to index 4 after
                // provisioning. Any other state leaves the wizard on the password step.
                closeLoadingDialog();
                if (result.getState() != null && result.getState() == CaResponse.STATE.FINISH)
                {
                    UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);
                    hideBlackLoadingDialog();
                    closeLoadingDialog();
                    getQuaterenId(true);
                }
            }

            @Override
            public void onFailure(BranotecException e)
            {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener()
                {

                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        logV("onDismiss");
                        // After a failed password change, dismissing the alert sends the wizard
                        // back to the login step, so the whole flow starts over.
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e)
            {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        getInvocationApi().getCAInvocation().changeForgotPassword(callback, "/changepassword", "0", step1.getUserName(), "ImpDevReg", "CHANGEPASSWORD", "",
                newPassword1);
    }

    /**
     * Starts a challenge login. The server returns a guid and a challenge. A differing server guid
     * falls back to a plain password verify; otherwise the challenge is signed with the local AID
     * account. The returned empty string is not used by handleNext.
     */
    private String initCa(final String password, final String organization, final String identifier)
    {
        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(CaResponse result)
            {
                closeLoadingDialog();
                String registeredIdentifier = getGuid();
                // For example, a server guid "B" with a local guid "A" triggers verify with the
                // typed password and authType "0". An empty server guid, or one equal to the local
                // guid, takes the signing branch.
                if (!TextUtils.isEmpty(result.getResult().getGuid()) && !registeredIdentifier.equals(result.getResult().getGuid()))
                {
                    verify(identifier, password, organization, "0");
                }
                else
                {
                    try
                    {
                        LogUtils.d("initCa", "registeredIdentifier: " + registeredIdentifier);
                        Account[] accounts = aid.getAllAccounts();
                        // The challenge is signed with the first AID account and the typed
                        // password, then sent as authType "ARCOTID" with the registered guid as
                        // identifier. An AIDException shows alert 27 and the loading dialog is
                        // already closed, so the wizard stays on the login step.
                        String challengeEncode = aid.signWithAccount(result.getResult().getChallenge(), accounts[0].getId(), password);
                        verify(registeredIdentifier, challengeEncode, organization, "ARCOTID");
                    }
                    catch (AIDException e)
                    {
                        e.printStackTrace();
                        getErrorManager().openAlertDialog(context, 27);
                    }
                }
            }

            @Override
            public void onFailure(BranotecException e)
            {
                LogUtils.d(TAG, "Login onFailure.");
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e)
            {
                LogUtils.d(TAG, "Login onWarning.");
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener()
                {

                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                    }
                });
            }
        };

        // The identifier-bearing init is sent only when the device has an AID registration and the
        // name field is shown. Password-only mode or no registration uses the bare init.
        if (hasQuateren && !step1.isShowOnlyPassword())
        {
            getInvocationApi().getCAInvocation().init(callback, organization, identifier);
        }
        else
        {
            getInvocationApi().getCAInvocation().init(callback);
        }
        return "";
    }

    /**
     * Sends credentials or a signed challenge to the server. It saves the organization to
     * preferences and the session before the request so later steps and runLoginSuccess read the
     * same value. On success the response is handed to LoginHelper together with actions that
     * re-enter this class.
     */
    private void verify(final String identifier, final String password, final String organization, final String authType)
    {
        PreferencesUtils.savePreferences(this, "organization", organization);
        UserSessionData.getInstance().setUserOrganization(organization);
        showLoadingDialog();
        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(CaResponse result)
            {
                LogUtils.d(TAG, "Login succeed.");
                closeLoadingDialog();

                PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter()
                {

                    @Override
                    public void performLogin(boolean bReissue)
                    {
                        isReissue = bReissue;
                        // typedPassword may be empty, for example when the flow did not pass
                        // through handleNext case 0. It is then rebuilt from step 1 with every "!"
                        // removed before the login call.
                        if (TextUtils.isEmpty(typedPassword))
                        {
                            typedPassword = step1.getPassword().replace("!", "");
                        }
                        performLoginTag(identifier, step1.getUserId(), typedPassword);
                    }

                    @Override
                    public void performVerify(String identifier, String password, String organization, String authType)
                    {
                        // The helper can ask for another verify with new values, which repeats
                        // this method with its own callback and dialog.
                        verify(identifier, password, organization, authType);
                    }

                    @Override
                    public void setReissue(boolean bReissue)
                    {
                        isReissue = bReissue;
                    }

                    @Override
                    public void performMCP()
                    {
                        closeLoadingDialog();
                    }

                    @Override
                    public void dismiss()
                    {
                        closeLoadingDialog();
                    }
                };

                // The helper receives the userName field, not the identifier argument; in the
                // challenge path the identifier is the registered guid.
                LoginHelper.handleVerifyState(CapitalMarketRegisterActivity.this, result, getErrorManager(), userName, password, organization,
                        identifier, callBackAdapter);
            }

            @Override
            public void onFailure(BranotecException e)
            {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e)
            {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }

        };

        getInvocationApi().getCAInvocation().verify(callback, organization, identifier, password, authType);
    }

    /**
     * Performs the full login after verification. It clears cached login results, sends app and
     * device details with the credentials, and hands the summary to runLoginSuccess.
     */
    private void performLoginTag(final String userName, final String id, final String password)
    {
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.login.getCode());
        showLoadingDialog();
        DefaultCallback<TransactionLoginSummary> callback = new DefaultCallback<TransactionLoginSummary>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(TransactionLoginSummary result)
            {
                closeLoadingDialog();
                runLoginSuccess(result);
                // isReissue was set by the LoginHelper adapter during verify. A reissue opens the
                // quick-view privacy screen after the login steps have been applied.
                if (isReissue)
                {
                    LoginHelper.openQuickViewPrivacy(CapitalMarketRegisterActivity.this);
                }

            }

            @Override
            public void onFailure(BranotecException e)
            {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
                // server session error: retry the login a limited number of times
                if (e.getErrorCode() == 1001)
                {
                    // For code 1001 the cookies are cleared and the same login is sent again, up
                    // to three times. The error alert is still shown on each failure, including
                    // those that are retried.
                    if (loginCounter < 3)
                    {
                        getUserSession().setCookies("");
                        performLoginTag(userName, id, password);
                        // The counter is increased after the retry is started. The request runs
                        // asynchronously, so its callback sees the increased value.
                        loginCounter++;
                    }
                }
            }

            @Override
            public void onWarning(final TransactionLoginSummary result, BranotecException e)
            {
                // Unlike the other callbacks here, a warning does not advance at once. The login
                // success runs only after the alert is dismissed.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener()
                {

                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        onPostSuccess(result);
                    }
                });

            }
        };

        // Resolution is sent as width*height, for example "1080*1920". Density name and device
        // model come from ResolutionUtils.
        String screenResolution = ResolutionUtils.getScreenWidth(this, getResources()) + "*"
                + ResolutionUtils.getScreenHeight(this, getResources());
        String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
        String modelType = ResolutionUtils.getDeviceName();
        getInvocationApi().getLogin().performLogin(callback, getUserSessionData().getApplicationVersionName(this), userName, id, password,
                getResources().getString(R.string.appId), "y", screenResolution, deviceDensity, modelType, getString(R.string.appId));
    }

    /**
     * Loads fast-balance settings for a device value. It takes the organization from the session
     * first, clears cached results of this operation, stores the two returned values, refreshes
     * the account list and advances one step.
     */
    public void initServerDataStep2Pref(String mzhMachshirCellulari)
    {
        organization = getUserSessionData().getUserOrganization();
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.fastBalanceUserUpdateScreen.getCode());
        showLoadingDialog();
        DefaultCallback<FastBalanceView> callback = new DefaultCallback<FastBalanceView>(this, getErrorManager())
        {

            @Override
            public void onPostSuccess(FastBalanceView result)
            {
                closeLoadingDialog();
                metegKiyumArutz = result.getMetegKiyumArutz();
                metegKiyumMachshir = result.getMetegKiyumMachshir();
                step2.initList();
                next();

            }

            @Override
            public void onFailure(BranotecException e)
            {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener()
                {

                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        logV("onDismiss");
                        // A failure sends the wizard back to the login step after the alert is
                        // dismissed.
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(FastBalanceView result, BranotecException e)
            {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        getInvocationApi().getFastBalanceInvocation().fastBalanceUserUpdateScreen(callback, mzhMachshirCellulari);
    }

    /**
     * Applies a successful login. It reports the login event to analytics, copies the login info
     * into the session, marks loginFromWidget and skips steps by account count and guid. It starts
     * the session timeout last.
     */
    public void runLoginSuccess(TransactionLoginSummary result)
    {
        SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
        // With pre-login data and a social-SDK flag, both events are sent only when the session
        // flag and the server flag are both true. Without them, only the session flag counts: the
        // Adwords event is queued rather than sent, and analytics is sent at once.
        if (UserSessionData.getInstance().getPreLoginData() != null
                && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() != null)
        {
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()
                    && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable())
            {
                sdkQueueUtil.sendToAdwords(ANDROID_LOGIN);
                sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
            }
        }
        else
        {
            // no pre-login data or social SDK flag: queue the event instead
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable())
            {
                sdkQueueUtil.addToAdwordsQueue(ANDROID_LOGIN);
                sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
            }
        }

        // Every login field is written to the session before the step skipping below, because
        // handleNext and completeWidgetSignUp read the session guid, accounts and organization.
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
        getUserSessionData().setShowIdentityQuestForBankatWithdrawal(
                result.getTransactionsLoginInfo().getShowIdentityQuestForBankatWithdrawal());
        getUserSessionData().setGuid(result.getTransactionsLoginInfo().getGuid());
        getUserSessionData().setUserNameFirst(result.getTransactionsLoginInfo().getUserNamePrati());
        // Organization "0" maps to bank number "0"; any other organization, including the default
        // one, maps to "12".
        UserSessionData.getInstance().setBankNumber("0".equals(UserSessionData.getInstance().getUserOrganization()) ? "0" : "12");
        LoginBaseActivity.setUserAccountNumber(result);
        // From here on, finishing, going back or logging out leads to the main pager or
        // post-logout screen instead of just closing the wizard.
        loginFromWidget = true;

        // Trace from index 0. With fewer than two accounts and a matching guid, next() runs four
        // times and reaches index 4. With no match it runs twice and reaches index 2. With two or
        // more accounts, the list is loaded and next() runs once to reach index 1.
        if (getUserSessionData().getAccountsList().size() < 2)
        {
            String guid = getGuid();
            if (!ValidationUtils.checkNull(guid) && guid.equals(getUserSessionData().getGuid()))
            {
                next();
                next();
            }
            next();
        }
        else
        {
            step2.initList();
        }

        next();

        // The timeout is started only after a login succeeds. PostLogoutActivity is the screen
        // opened when the session expires.
        Timeout.getInstance().init(getApplicationContext(), getInvocationApi(), getErrorManager(), getCache(), PostLogoutActivity.class);

    }

    /**
     * Shows the full-screen sign-up dialog over the wizard as soon as it is created, before any
     * step has been submitted.
     */
    private void openSignUpDialog()
    {
        log("openSignUpDialog");
        CapitalMarketSignUp dialog = new CapitalMarketSignUp(this, R.style.full_screen_dialog_with_animation);
        dialog.show();
    }

    /**
     * The pager is opened only after a login inside this wizard; otherwise this method does
     * nothing.
     */
    @Override
    protected void setWizardResult()
    {
        if (loginFromWidget)
        {
            openViewPager();
        }

    }

    @Override
    protected void onWizardFinished()
    {

    }

    /**
     * Back follows the same rule as finishWizard: after a login in this wizard it opens the main
     * pager, otherwise it uses the default back behaviour.
     */
    @Override
    public void onBackPressed()
    {
        if (loginFromWidget)
        {
            openViewPager();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Reached from prev, from the last step's button and from the base wizard. The fade animation
     * is applied only on the plain-finish path.
     */
    @Override
    public void finishWizard()
    {
        if (loginFromWidget)
        {
            openViewPager();
        }
        else
        {
            finish();
            overridePendingTransition(R.anim.wizard_fadein, R.anim.fadeout);
        }
    }

    /**
     * Opens the main pager and finishes this activity. CLEAR_TOP removes activities above an
     * existing pager, so the wizard is not left on the back stack.
     */
    private void openViewPager()
    {
        Intent intent = new Intent(this, ViewPagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Called when the widget join fails. With a login made here it opens the post-logout screen,
     * clearing activities above it; otherwise it only closes the wizard with a slide-down
     * animation.
     */
    public void logout()
    {
        if (loginFromWidget)
        {
            Intent intent = new Intent(this, PostLogoutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        else
        {
            finish();
            overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
        }

    }

    /**
     * After SMS permission is granted, the permission transaction ends, the automatic-input
     * transaction begins, and step 3 requests the SMS with automatic reading on.
     */
    @Override
    public void onPermissionGranted(int requestCode, String permission)
    {
        super.onPermissionGranted(requestCode, permission);
        CrittercismManager.endTransaction("OTP Automatic Sms Permission");
        CrittercismManager.beginTransaction("OTP Automatic Sms Input");
        step3.setAutoSms(true);
        step3.sendSms("sms");
    }

    /**
     * Only the SMS request code is handled. Granted results are left to the base class, which
     * leads to onPermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionsUtils.SMS_PERMISSION_REQUEST_CODE)
        {
            // an empty result means the request was cancelled, treated as denied
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                CrittercismManager.leaveBreadcrumb("CapitalMarketRegisterActivity: User DENIED the request for SMS Permission");
                CrittercismManager.failTransaction("OTP Automatic Sms Permission");
                // A denied or cancelled request still sends the SMS, with automatic reading off,
                // so the user types the code manually.
                step3.setAutoSms(false);
                step3.sendSms("sms");
            }
        }
    }

    /**
     * Puts the received code into step 3, marks SmsRecived and clicks Next in code. handleNext
     * case 2 then calls verifySms without a loading dialog.
     */
    @Override
    public void onSmsReceived(String code, String smsText)
    {
        step3.setSmsCode(code);
        SmsRecived = true;
        CrittercismManager.endTransaction("OTP Automatic Sms Input");
        getBtnNext().performClick();
    }
}

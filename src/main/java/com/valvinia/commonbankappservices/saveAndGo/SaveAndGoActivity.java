/*
 * Runs a four-step wizard that enrols the user in a saving plan and then submits an amount to
 * save, working both before and after login. startSaveAndGo reads the account stored on the
 * device, asks the server whether the user has already joined, and either shows step 1, jumps
 * toward the deposit step, or opens privacy registration. In step 2 the typed credentials go
 * through initCa or verifyCA, which hand off to performLoginTag; after login, openPickAccDialog
 * leads to initServerDataStep3 for the plan terms, and then completeSaveAndGoSignUp and
 * addToSaveAndGo send the final requests. The fields organization, guid, accounts, isJoined,
 * isReissue and isPrivacyRequired carry state between these asynchronous callbacks.
 * onActivityResult resumes the flow when privacy registration, security questions or the password
 * change screen return.
 */
package com.valvinia.commonbankappservices.saveAndGo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.LoginHelper;
import com.valvinia.commonbankappservices.login.PerformLoginCallBackAdapter;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewPrivacyActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalTransferQuestions;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.common.dialogs.PickAccDialog;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.core.ServiceResponse;
import com.branotec.entities.transaction.DummyObjectData;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.TransactionLoginSummary;
import com.branotec.entities.transaction.movilut.ClickSavingPlanSummary;
import com.branotec.entities.transaction.movilut.ClickSavingPlanUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard whose next and previous buttons are rewired to handleNext and the restricted prev, so all
 * navigation switches on the step index; index 0 to 3 is step1 to step4 in the order given by
 * provideListOfStepFragments.
 */
public class SaveAndGoActivity extends AbstractWizard {
    @Inject
    SaveAndGoStep1 step1;
    @Inject
    SaveAndGoStep2 step2;
    @Inject
    SaveAndGoStep3 step3;
    @Inject
    SaveAndGoStep4 step4;

    private ClickSavingPlanSummary clickSavingPlanSummary;
    /**
     * Set by checkIfJoined and by initServerDataStep3; addToSaveAndGo uses it to choose between
     * the deposit request and the step 3 request.
     */
    private boolean isJoined = false;
    /**
     * Request code for the security questions screen, matched in onActivityResult.
     */
    private static int CALL_SECURITY_QUESTIONS = 900;
    /**
     * Request code for the password change screen; onActivityResult reads the returned credentials
     * under this code.
     */
    public static int AFTER_PASS = 901;
    /**
     * Counts retries of performLoginTag after error 1001. Nothing resets it, so the cap of three
     * retries covers the whole life of the activity.
     */
    private int loginCounter = 0;
    private ImageView wzdf_imgBottomShadow;
    private String accountNumber;

	private String userName;
	private String identifier;
	/**
	 * Organization sent with verify and CA requests. onCreateViewInit replaces it with the stored
	 * preference, handleNext sets it to "0" for a password starting with "!", and the password
	 * change result can overwrite it.
	 */
	private String organization = "106402333";
	/**
	 * The organization as loaded at creation; handleNext restores it whenever the password does
	 * not start with "!", so a single "!" login does not stick.
	 */
	private String storedOrganization;
	/**
	 * Device account store created in onCreateViewInit; initCa signs challenges with it and
	 * QuickViewHelper.getGuid reads the stored guid through it.
	 */
	private AID aid;
	private String typedPassword;
	private String ANDROID_LOGIN = "LoginAndroid";
	/**
	 * Filled by getGuid: the first 36 characters of the only stored account id, or empty when
	 * there is not exactly one account or reading fails.
	 */
	private String guid = "";
	/**
	 * Last account list read by getGuid or initCa; runLoginSuccess compares its first entry with
	 * the session guid.
	 */
	private Account[] accounts;
	/**
	 * Set before login so that after login and account selection the flow opens privacy
	 * registration rather than loading the plan terms; cleared after a successful reissue.
	 */
	private boolean isPrivacyRequired = false;
    /**
     * Reissue flag set through the verify callback adapter; it decides whether login continues to
     * privacy registration and how a privacy registration result is handled.
     */
    private boolean isReissue = false;

    private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;

    /**
     * Holds the account number from the latest join check, or the account part of the selected
     * account set by initServerDataStep3.
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        // Step order here defines the indexes 0 to 3 used by handleNext, prev and
        // afterStepChanged.
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        res.add(step4);
        return res;
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public List<String> provideStepsTitles() {
        // One blank title per step, four in all to match the four step fragments; onCreateViewInit
        // also asks for a blank title.
        List<String> titlesList = new ArrayList<String>();
        titlesList.add("");
        titlesList.add("");
        titlesList.add("");
        titlesList.add("");
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getString(R.string.action_save_and_go_desc);
    }

    @Override
    public void onCreateViewInit(Bundle arg0) {
        // Restarts the session timeout as soon as the wizard opens, before any server request.
        Timeout.getInstance().restart(this);
        // Kept in a field so initCa can later sign the server challenge with the stored account.
        aid = new AID(this);
        Resources r = getResources();
        wzdf_imgBottomShadow = (ImageView) findViewById(R.id.MWL_imgShadow);

        // Button layouts: a wide one aligned right and a narrow one aligned left, with sizes
        // converted to pixels for the current screen resources.
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
        // A missing or empty stored organization falls back to the default, and storedOrganization
        // keeps the result so handleNext can restore it later.
        organization = PreferencesUtils.loadPreferencesString(this, "organization");
        if (TextUtils.isEmpty(organization)) {
            organization = "106402333";
        }
        storedOrganization = organization;
        setShowBlankTitle(true);
        // The base wizard is initialized first, and only then are the next and previous listeners
        // replaced, so clicks go to handleNext and this class's prev.
        initialize();
        hideWizardNavigationStep();
        getBtnNext().setOnClickListener(mBtnNextClickListener);
        getBtnPrev().setOnClickListener(mBtnPrevClickListener);

        // After login the flow always starts. Before login the SAVE_AND_GO preference must be
        // true, and it counts as true when absent; otherwise alert 295 is shown and the wizard
        // closes when it is dismissed.
        if (getUserSessionData().isAfterLogin()) {
            startSaveAndGo();
        } else {
            boolean isSigned = PreferencesUtils.loadPreferencesBoolean(this, "SAVE_AND_GO", true);
            // Pre login: continue only if the user is signed up.
            if(isSigned == true){
                startSaveAndGo();
            } else {
                getErrorManager().openAlertDialog(this, 295, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        finishWizard();
                    }
                });
            }
        }
    }

    /**
     * Copies the login result into the session, sends login analytics events, decides whether to
     * store the default branch, records the account number and starts the logged-in session
     * timeout.
     */
    public void runLoginSuccess(TransactionLoginSummary result) {
        SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
        // When pre-login data carries a social SDK flag, events are sent only if that flag and the
        // session SDK flag are both true; without the pre-login flag the ad event is queued
        // instead of sent.
        if (UserSessionData.getInstance().getPreLoginData() != null && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() != null) {
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable() && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable()) {
                sdkQueueUtil.sendToAdwords(ANDROID_LOGIN);
                sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
            }
        } else {
            if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()) {
                sdkQueueUtil.addToAdwordsQueue(ANDROID_LOGIN);
                sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
            }
        }
        getUserSessionData().setExitForgotPasswordWithSuccess(true);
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
        // The bank number follows the organization: "0" when the organization is "0", "12"
        // otherwise.
        UserSessionData.getInstance().setBankNumber("0".equals(organization) ? "0" : "12");
        // A stored cancellation of privacy blocks the branch from being saved when an account is
        // stored on the device.
        boolean userCancelPrivacy = PreferencesUtils.loadPreferencesBoolean(this, "USER_CANCEL_PRIVACY", false);

		// With no stored account the branch is always saved. With a stored account it is saved
		// only when privacy was not cancelled and the account's first 36 characters equal the
		// session guid; a different guid skips saving.
		if (accounts == null || accounts.length == 0) {
			saveUserBranch(result);
		} else {
			// Assumes the stored account id is at least 36 characters long, the same prefix that
			// getGuid takes.
			String guid = accounts[0].getId().substring(0, 36);
			if (!userCancelPrivacy && !TextUtils.isEmpty(UserSessionData.getInstance().getGuid())
					&& !TextUtils.isEmpty(guid) && guid.equals(UserSessionData.getInstance().getGuid())) {
				saveUserBranch(result);
			}
		}

        // Records the user's account number from the login result.
        LoginBaseActivity.setUserAccountNumber(result);

        //init user session timeout
        Timeout.getInstance().init(getApplicationContext(), getInvocationApi(), getErrorManager(), getCache(), PostLogoutActivity.class);
    }

	/**
	 * Takes the text before the first space of the default account number as the branch, for
	 * example "123 456789" gives "123", then stores it in preferences and in the session.
	 */
	private void saveUserBranch(TransactionLoginSummary result) {
		String branch = result.getTransactionsLoginInfo().getDefaultAccountNumber();
		branch = branch.substring(0, branch.indexOf(" "));
		PreferencesUtils.savePreferences(this, "USER_DEFUALT_BRANCH", branch);
		UserSessionData.getInstance().setUserBranch(branch);
	}

    /**
     * Sends the login request and continues the flow once the server accepts it. On success, a
     * reissue goes to privacy registration and any other login goes to the account picker.
     */
    private void performLoginTag(final String userName, final String id, final String password) {

        //clear cached login responses
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.login.getCode());
        showLoadingDialog();

        DefaultCallback<TransactionLoginSummary> callback = new DefaultCallback<TransactionLoginSummary>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(TransactionLoginSummary result) {
                SaveAndGoActivity.this.closeLoadingDialog();
                runLoginSuccess(result);

                if (isReissue) {
                    LoginHelper.openQuickViewPrivacy(SaveAndGoActivity.this);
                } else {
                    openPickAccDialog();
                }

            }

            @Override
            public void onFailure(BranotecException e) {
                SaveAndGoActivity.this.closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
                // After an alert for error 1001, cookies are cleared and the same login is sent
                // again. The counter is checked before it is incremented, so this gives at most
                // three extra attempts in total.
                if (e.getErrorCode() == 1001 && loginCounter < 3) {
                    getUserSession().setCookies("");
                    performLoginTag(userName, id, password);
                    loginCounter++;
                }
            }

            @Override
            public void onWarning(final TransactionLoginSummary result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        TransactionLoginSummary resultSummary = result;
                        onPostSuccess(resultSummary);
                    }
                });
            }
        };

        // Device details sent with the login, with resolution written as "width*height", for
        // example "1080*1920".
        String screenResolution = ResolutionUtils.getScreenWidth(this, getResources()) + "*" + ResolutionUtils.getScreenHeight(this, getResources());
        String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
        String modelType = ResolutionUtils.getDeviceName();

        getInvocationApi()
                .getLogin()
                .performLogin(callback, getUserSessionData().getApplicationVersionName(this), userName, id, password, getResources().getString(R.string.appId), "y", screenResolution,
                        deviceDensity, modelType, getString(R.string.appId));
    }

    /**
     * Treats the user as joined only when the account number is non-empty and all three flags
     * equal "1"; for example flags "1", "1", "0" give false. The result is also stored in
     * isJoined.
     */
    private boolean checkIfJoined(ClickSavingPlanUpdate result) {
        if (result.getMisparCheshbon().isEmpty() || !result.getMetegKiyumArutz().equals("1")
                || !result.getMetegKiyumMachshir().equals("1") || !result.getMetegTokefKlick().equals("1")) {
            isJoined = false;
            return false;
        }
        isJoined = true;
        return true;
    }

    /**
     * Sends the amount from step4. On success the SAVE_AND_GO preference is written as true only
     * when the key is absent, so an existing value, even false, is kept; the success dialog then
     * closes the wizard.
     */
    public void addToSaveAndGo() {
        showLoadingDialog();
        DefaultCallback<ServiceResponse> callback = new DefaultCallback<ServiceResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(ServiceResponse result) {
                LogUtils.d(TAG, "addToSaveAndGo Post success");
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SaveAndGoActivity.this);
                if(pref.contains("SAVE_AND_GO") == false){
                    PreferencesUtils.savePreferences(SaveAndGoActivity.this, "SAVE_AND_GO", true);
                }
                SaveAndGoActivity.this.closeLoadingDialog();
                setSuccessDialog();
            }

            @Override
            public void onFailure(BranotecException e) {
                LogUtils.d(TAG, "OnFailure-addToSaveAndGo");
                SaveAndGoActivity.this.closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(ServiceResponse result, BranotecException e) {
                // A warning runs the success path immediately, which opens the success dialog, and
                // then shows the warning alert as well.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        // A joined user sends the deposit request with the device id, amount, stored guid,
        // organization and device details; otherwise only the step 3 request with the amount is
        // sent. Each branch first clears the cache for its own operation.
        if (isJoined) {
            String OSVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
            String screenResolution = ResolutionUtils.getScreenWidth(this, getResources()) + "*" + ResolutionUtils.getScreenHeight(this, getResources());
            String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
            String modelType = ResolutionUtils.getDeviceName();
            getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.clickSavingPlanUpdateDeposit.getCode());
            getInvocationApi().getSaveAndGoInvocation().addToSaveAndGoCA(callback, Installation.id(this), step4.getAmountToSave(),
                                                        QuickViewHelper.getGuid(aid), organization, getResources().getString(R.string.appId),
                                                        screenResolution, deviceDensity, modelType, getUserSessionData().getApplicationVersionName(this), OSVersion);
        } else {
            getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.clickSavingPlanStep3.getCode());
            getInvocationApi().getSaveAndGoInvocation().saveAndGoStep3(callback, step4.getAmountToSave());
        }

    } // addToSaveAndGo

    /**
     * After login, moves on to privacy registration. Before login, it marks privacy as required,
     * sets the step 2 button and posts next() to the current thread's queue, so the step change
     * runs after the current callback returns.
     */
    private void AfterStartSaveAndGoActions() {
        if (getUserSessionData().isAfterLogin()) {
            callPrivacyRegistration();
        } else { // Pre Login
            isPrivacyRequired = true;
            closeLoadingDialog();
            setStep2();
            Handler h = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    next();
                }
            };
            h.post(runnable);
        }
    }

    /**
     * Join check used when there is not exactly one stored account. An already-joined user first
     * sees the save_and_go_ca_error alert; either way the flow continues through
     * AfterStartSaveAndGoActions, and a failure closes the wizard.
     */
    private void checkIfUserIsSigned() {
        showLoadingDialog();

        DefaultCallback<ClickSavingPlanUpdate> callbackJoin = new DefaultCallback<ClickSavingPlanUpdate>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(ClickSavingPlanUpdate result) {
                LogUtils.d(TAG, "SaveAndGoActivity.IsJoined");
                SaveAndGoActivity.this.closeLoadingDialog();
                accountNumber = result.getMisparCheshbon();
                if(checkIfJoined(result)) {
                    getErrorManager().openAlertDialog(context, getString(R.string.save_and_go_ca_error), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            AfterStartSaveAndGoActions();
                        }
                    });
                } else {
                    AfterStartSaveAndGoActions();
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                LogUtils.d(TAG, "OnFailure-User did not Joined");
                SaveAndGoActivity.this.closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        finishWizard();
                    }
                });
            }

            @Override
            public void onWarning(ClickSavingPlanUpdate result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        getInvocationApi().getSaveAndGoInvocation().initSaveAndGoJoin(callbackJoin, Installation.id(this));
    }

    // Checks whether the user already joined and moves the wizard to the matching step
    private void startSaveAndGo() {
        // Two callbacks are prepared: callback for the logged-in request when the stored guid
        // matches the session, and callbackCA for the pre-login request made with the stored guid.
        showLoadingDialog();

        DefaultCallback<ClickSavingPlanUpdate> callback = new DefaultCallback<ClickSavingPlanUpdate>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(ClickSavingPlanUpdate result) {
                LogUtils.d(TAG, "SaveAndGoActivity.IsJoined");
                SaveAndGoActivity.this.closeLoadingDialog();
                accountNumber = result.getMisparCheshbon();
                // Steps back when not on step 0. prev only acts on index 1, so this call has no
                // effect at other indexes.
                if (getCurrentStepIndex() != 0) {
                    prev();
                }

                // A joined user skips sign-up. The posted runnable calls next() twice, once more
                // if the index is still 2, and then initServerDataStep4 calls next() again after
                // step4 is filled.
                if(checkIfJoined(result)) {
                    LogUtils.d(TAG, "User already Joined");
                    Handler h = new Handler();
                    Runnable runnable = new Runnable() {
                        public void run() {
                            next();
                            next();
                            if(getCurrentStepIndex() == 2) {
                                next();
                            }
                            step4.initFieldsData();
                            initServerDataStep4();
                        }
                    };
                    h.post(runnable);

                } else {
                    LogUtils.d(TAG, "OnSuccess-User did not Joined");
                    setStep1();
                    step1.setShowStep(true);
                    initServerDataStep1();
                }
            }

                @Override
                public void onFailure(BranotecException e) {
                    LogUtils.d(TAG, "OnFailure-User did not Joined");
                    SaveAndGoActivity.this.closeLoadingDialog();
                    getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            finishWizard();
                        }
                    });
                }

            @Override
            public void onWarning(ClickSavingPlanUpdate result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
            };


        DefaultCallback<ClickSavingPlanUpdate> callbackCA = new DefaultCallback<ClickSavingPlanUpdate>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(ClickSavingPlanUpdate result) {
                // A non-empty message in the result means the server refused the request. The
                // message is shown and the wizard stays where it is; an empty message runs the
                // same handling as callback.
                if(TextUtils.isEmpty(result.getMessage())) {
                    LogUtils.d(TAG, "SaveAndGoActivity.IsJoined");
                    SaveAndGoActivity.this.closeLoadingDialog();
                    accountNumber = result.getMisparCheshbon();
                    if (getCurrentStepIndex() != 0) {
                        prev();
                    }

                    if(checkIfJoined(result)) {
                        LogUtils.d(TAG, "User already Joined");
                        Handler h = new Handler();
                        Runnable runnable = new Runnable() {
                            public void run() {
                                next();
                                next();
                                if(getCurrentStepIndex() == 2) {
                                    next();
                                }
                                step4.initFieldsData();
                                initServerDataStep4();
                            }
                        };
                        h.post(runnable);

                    } else {
                        LogUtils.d(TAG, "OnSuccess-User did not Joined");
                        setStep1();
                        step1.setShowStep(true);
                        initServerDataStep1();
                    }
                } else {
                    getErrorManager().openAlertDialog(context, result.getMessage(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            logV("onDismiss");
                        }
                    });
                }

                // Reached on both branches, so the loading dialog closes even when only the
                // message alert is shown.
                SaveAndGoActivity.this.closeLoadingDialog();
            }

            @Override
            public void onFailure(BranotecException e) {
                LogUtils.d(TAG, "OnFailure-addToSaveAndGo");
                SaveAndGoActivity.this.closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(ClickSavingPlanUpdate result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        // Routing: before login, a stored guid uses the CA request and no guid uses
        // checkIfUserIsSigned. After login, a guid equal to the session guid uses initSaveAndGo, a
        // different guid clears SAVE_AND_GO and reopens privacy registration, and no guid uses
        // checkIfUserIsSigned.
        if (!getUserSessionData().isAfterLogin()) {
            getGuid();
            if (!guid.isEmpty()) {
                getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.clickSavingPlanUpdateIchzur.getCode());
                String OSVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
                String screenResolution = ResolutionUtils.getScreenWidth(this, getResources()) + "*" + ResolutionUtils.getScreenHeight(this, getResources());
                String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
                String modelType = ResolutionUtils.getDeviceName();
                getInvocationApi().getSaveAndGoInvocation().initSaveAndGoCA(callbackCA, Installation.id(this), guid, organization, getResources().getString(R.string.appId),
                                                                                  screenResolution, deviceDensity, modelType, getUserSessionData().getApplicationVersionName(this), OSVersion);
            } else {
                checkIfUserIsSigned();
            }
        } else { // Post Login
            getGuid();
            if (!guid.isEmpty()) { // Guid exists. Next check if it equals getUserSessionData().getGuid()
                if (guid.equals(getUserSessionData().getGuid())) {
                    getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.clickSavingPlanUpdateActionsIchzur.getCode());
                    getInvocationApi().getSaveAndGoInvocation().initSaveAndGo(callback, Installation.id(this));
                } else { // guids differ -> register privacy again
                    PreferencesUtils.deletePreferences(this, "SAVE_AND_GO");
                    callPrivacyRegistration();
                }
            } else { // No guid -> no CA
                checkIfUserIsSigned();
            }
        }

    } // startSaveAndGo

    /**
     * Opens privacy registration in change mode; its outcome returns to onActivityResult under
     * PRIVACY_REGISTRATION.
     */
    private void callPrivacyRegistration() {
        Intent i = new Intent(this, QuickViewPrivacyActivity.class);
        i.putExtra("CHANGE_PRIVACY", true);
        i.putExtra("HAS_QUATEREN", false);
        startActivityForResult(i, LoginBaseActivity.PRIVACY_REGISTRATION);
        overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);

    }

    /**
     * Uses a fresh AID rather than the field. Only exactly one stored account yields a guid; zero
     * or two accounts, or an AIDException, leave guid empty. The account list is also kept for
     * runLoginSuccess.
     */
    private void getGuid() {
        AID aid = new AID(this);
        try {
            accounts = aid.getAllAccounts();
            if (accounts != null && accounts.length == 1) {
                guid = accounts[0].getId().substring(0, 36);
            } else {
                guid = "";
            }
        } catch (AIDException e) {
            guid = "";
            e.printStackTrace();
        }


    }

    /**
     * Only marks step1 as shown; it sends no request.
     */
    private void initServerDataStep1() {
        step1.setShowStep(true);
    }

    /**
     * Loads the plan summary for the selected account. When getMetegTokefKlick is "1" the user
     * counts as joined and the wizard moves toward the deposit step; otherwise it moves from step
     * 2 to step 3 if needed and fills step3 with the result. A failure closes the wizard.
     */
    private void initServerDataStep3() {
        showLoadingDialog();
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.clickSavingPlanStep1.getCode());
        DefaultCallback<ClickSavingPlanSummary> callback = new DefaultCallback<ClickSavingPlanSummary>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(ClickSavingPlanSummary result) {
                LogUtils.d(TAG, "initServerDataStep1-onPostSuccess.");
                SaveAndGoActivity.this.closeLoadingDialog();
                // User is already joined -> go to the deposit step, skipping the terms step.
                if(result.getMetegTokefKlick().equals("1")) {
                    isJoined = true;
                    step4.initFieldsData();
                    next();
                    if(getCurrentStepIndex() == 2) {
                        next();
                    }
                } else {
                    if(getCurrentStepIndex() == 1) {
                        next();
                    }
                    step3.initFieldsData(result);
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                SaveAndGoActivity.this.closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        finishWizard();
                    }
                });
            }

            @Override
            public void onWarning(ClickSavingPlanSummary result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        // The selected account is "branch account" separated by a space, for example "123 456789"
        // gives snifNum "123" and accountNum "456789".
        String snifNum = getUserSessionData().getSelectedAccountNumber().split(" ")[0];
        String accountNum = getUserSessionData().getSelectedAccountNumber().split(" ")[1];
        accountNumber = accountNum;
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.clickSavingPlanStep1.getCode());
        getInvocationApi().getSaveAndGoInvocation().saveAndGoStep1(callback, Installation.id(this), snifNum, accountNum);
    }

    /**
     * Sent once the terms are accepted in step 3; on success step4 is filled and the wizard
     * advances.
     */
    private void completeSaveAndGoSignUp() {
        showLoadingDialog();
        DefaultCallback<DummyObjectData> callback = new DefaultCallback<DummyObjectData>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(DummyObjectData result) {
                LogUtils.d(TAG, "initServerDataStep3-onPostSuccess.");
                SaveAndGoActivity.this.closeLoadingDialog();
                step4.initFieldsData();
                next();
            }

            @Override
            public void onFailure(BranotecException e) {
                SaveAndGoActivity.this.closeLoadingDialog();
                // A failure with an empty message is handled like success, so the user still
                // reaches the deposit step; a failure with a message closes the wizard after the
                // alert.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            finishWizard();
                        }
                    });
                } else {
                    step4.initFieldsData();
                    next();
                }
            }

            @Override
            public void onWarning(DummyObjectData result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.clickSavingPlanStep2.getCode());
        getInvocationApi().getSaveAndGoInvocation().saveAndGoStep2(callback);
    }

    /**
     * Opens the security questions screen, passing the caller's name, the title and a package
     * name; the answer is checked in onActivityResult under CALL_SECURITY_QUESTIONS.
     */
    private void callSecurityQuestions() {
        Intent i = new Intent(this, CashWithdrawalTransferQuestions.class);
        i.putExtra("ACTIVITY_NAME", "SaveAndGoActivity");
        i.putExtra("Title", getResources().getString(R.string.action_save_and_go_desc));
        i.putExtra("Class", "com.valvinia.commonbankappservices.saveAndGo");

        startActivityForResult(i, CALL_SECURITY_QUESTIONS);
        overridePendingTransition(R.anim.wizard_slide_up,R.anim.fadeout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Privacy registration
        if (requestCode == LoginBaseActivity.PRIVACY_REGISTRATION) {
            // A missing result intent counts as a failed registration.
            boolean isDeviceRegisteredSuccessfully = false;

            if (data != null) {
                isDeviceRegisteredSuccessfully = data.getBooleanExtra("IS_DEVICE_REGISTERED_SUCCESSFULLY", false);
            }

            closeLoadingDialog();
            // On success, a reissue logs in with empty credentials and clears the reissue and
            // privacy flags; any other success restarts startSaveAndGo. On failure, a reissue also
            // reports RESULT_CANCELED and clears the password success flag, and the wizard closes
            // in every failure case.
            if (isDeviceRegisteredSuccessfully) {
                if (isReissue) {
                    isPrivacyRequired = false;
                    performLoginTag("", "", "");
                    isReissue = false;
                } else {
                    startSaveAndGo();
                }
            } else {
                if (isReissue) {
                    setResult(RESULT_CANCELED);
                    getUserSessionData().setExitForgotPasswordWithSuccess(false);
                }
                finishWizard();
            }
        } else if (requestCode == CALL_SECURITY_QUESTIONS) {
            // Only an answered set of questions advances the wizard and loads the step 3 data;
            // otherwise the current step stays.
            if (getUserSessionData().isQuestionAnswered()) {
                next();
                if(getCurrentStepIndex() == 1) {
                    next();
                }
                initServerDataStep3();
            }
            // Change Pass activity
        } else if (requestCode == AFTER_PASS) {
            // The returned credentials are read from data; a success without them is handled as
            // a failed change.
            if (getUserSessionData().isExitChangePasswordWithSuccess() && data != null) {
                // Clears the password field, then verifies the credentials returned by the
                // password change screen with auth type "0", using the organization it returned.
                step2.setPassword("");
                String identifier = data.getStringExtra("userName");
                typedPassword = data.getStringExtra("password");
                organization = data.getStringExtra("organization");
                verifyCA(identifier, typedPassword, "0");
            } else {
                // Without a successful change, or without result data, the user is sent to the
                // post-logout screen.
                Intent intent = new Intent(this, PostLogoutActivity.class);
                startActivity(intent);
            }
        }
    } // onActivityResult

    /**
     * Only advances one step; the deposit step's data is filled by callers before this call.
     */
    private void initServerDataStep4() {
        next();
    }

    View.OnClickListener mBtnPrevClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Previous button uses the restricted prev, so it acts only from step 2.
            prev();
        }
    };

    View.OnClickListener mBtnNextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Next button runs the per-step logic in handleNext instead of the base wizard's
            // navigation.
            handleNext();
        }
    };

	/**
	 * Starts the CA handshake. When the server returns a non-empty guid that differs from the
	 * stored account's first 36 characters, the plain password is verified with auth type "0";
	 * otherwise the server challenge is signed with the first stored account and password and
	 * verified as "ARCOTID".
	 */
	private void initCa(final String userName, final String password) {
		showLoadingDialog();

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(final CaResponse result) {
				closeLoadingDialog();
				try {
					accounts = aid.getAllAccounts();
					identifier = accounts[0].getId().substring(0, 36);
					LogUtils.d("initCa", "identifier: " + identifier);
					if(!TextUtils.isEmpty(result.getResult().getGuid())
							&& !identifier.equals(result.getResult().getGuid())) {
						verifyCA(userName, password, "0");
					} else {
						String challengeEncode = aid.signWithAccount(result.getResult().getChallenge(), accounts[0].getId(), password);
						verifyCA(identifier, challengeEncode, "ARCOTID");
					}


				} catch (AIDException e) {
					// The loading dialog is already closed, so an AIDException ends the flow with
					// alert 27 and no further request.
					e.printStackTrace();
					getErrorManager().openAlertDialog(context, 27);
				}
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
				// A warning runs the success path first and then shows an alert that does nothing
				// when dismissed.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});
			}
		};
		// With a stored guid and the full login form, init also sends organization and the typed
		// user name.
		if (!TextUtils.isEmpty(QuickViewHelper.getGuid(aid)) && !step2.isShowOnlyPassword()) {
			// The no-argument init is used whenever there is no stored guid or only the password
			// field is shown.
			getInvocationApi().getCAInvocation().init(callback, organization, userName);
		} else {
			getInvocationApi().getCAInvocation().init(callback);
		}
	}

    /**
     * Only step 2 (index 1) can go back. Indexes 0, 2 and 3 ignore the call, while the system back
     * button still finishes the activity.
     */
    @Override
    public void prev() {
        switch (getCurrentStepIndex()) {
            case 0:

                break;
            case 1:
                super.prev();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the organization to preferences and the session before sending, so a later start reads
     * it back. A user name starting with "!" has every "!" removed, for example "!ab!c" becomes
     * "abc".
     */
    private void verifyCA(final String mUserName, String password, String authType) {
        showLoadingDialog();
        PreferencesUtils.savePreferences(this, "organization", organization);
        getUserSessionData().setUserOrganization(organization);
        String s;

        if (!TextUtils.isEmpty(mUserName) && mUserName.startsWith("!")) {
            s = mUserName.replace("!", "");
        } else {
            s = mUserName;
        }

        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(CaResponse result) {
				LogUtils.d(TAG, "Login succeed.");
                SaveAndGoActivity.this.closeLoadingDialog();

                // The adapter lets LoginHelper drive the next step. performLogin logs in with the
                // identifier field and step2's user id, and performVerify retries verification.
                PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter() {
                    @Override
                    public void performLogin(boolean bReissue) {
                        isReissue = bReissue;
                        performLoginTag(identifier, step2.getUserId(), password);
                    }

                    @Override
                    public void performVerify(String identifier, String password, String organization, String authType) {
                        // A non-empty password is replaced by step2's current password with every
                        // "!" removed, so the retry uses the field content rather than the value
                        // LoginHelper passed.
                        if (!TextUtils.isEmpty(password)) {
                            password = SaveAndGoActivity.this.step2.getPassword().replace("!", "");
                        }

                        verifyCA(identifier, password, authType);
                    }

                    @Override
                    public void setReissue(boolean bReissue) {
                        isReissue = bReissue;
                    }

                    @Override
                    public void performMCP() {
                        closeLoadingDialog();
                    }

                    @Override
                    public void dismiss() {
                        closeLoadingDialog();
                    }
                };
                // Receives the userName field set in handleNext, not the stripped name used in the
                // request below.
                LoginHelper.handleVerifyState(SaveAndGoActivity.this, result, getErrorManager(), userName, password, organization, identifier, callBackAdapter);

            }

        @Override
        public void onFailure(BranotecException e) {
            SaveAndGoActivity.this.closeLoadingDialog();
            getErrorManager().openAlertDialog(context, e);
        }

        @Override
        public void onWarning(final CaResponse result, BranotecException e) {
            getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    onPostSuccess(result);
                }
            });
        }
    };
    // Sends the organization, the stripped user name, the password and the auth type, which is "0"
    // for a plain password or "ARCOTID" for a signed challenge.
    getInvocationApi().getCAInvocation().verify(callback, organization, s, password, authType);
}

	/**
	 * Step 0 after login calls next() twice and loads the terms; before login it moves to the
	 * credentials step. Step 1 validates the credentials and starts verification, step 2 requires
	 * the terms to be read, and step 3 does nothing here.
	 */
	public void handleNext() {
		switch (getCurrentStepIndex()) {
			case 0:
				if (getUserSessionData().isAfterLogin()) {
					next();
					next();
					initServerDataStep3();
				} else {
					next();
				}
				break;
			case 1:
				// The user name is required only when the full form is shown; the password is
				// always required.
				userName = step2.getUserName();
				String password = step2.getPassword();
				// A password starting with "!" switches organization to "0" for this call, and every
				// "!" is stripped from both fields, e.g. "!ab!12345" becomes "ab12345". Other
				// passwords use the stored organization.
				if (password.startsWith("!")) {
					userName = userName.replace("!", "");
					password = password.replace("!", "");
					organization = "0";
				} else {
					organization = storedOrganization;
				}

				if (TextUtils.isEmpty(userName) && !step2.isShowOnlyPassword()) {
					String fieldName = getResources().getString(R.string.login_user_desc);
					getErrorManager().openAlertDialog(this, 1, " " + fieldName);
					return;
				} else if (TextUtils.isEmpty(password)) {
					String fieldName = getResources().getString(R.string.login_passward_desc);
					getErrorManager().openAlertDialog(this, 1, " " + fieldName);
					return;
				} else if (password.length() >= Integer.valueOf(1) && password.length() < 6) {
					getErrorManager().openAlertDialog(this, 127);
					return;
				} else if (step2.isShowOnlyPassword() || !TextUtils.isEmpty(QuickViewHelper.getGuid(aid))) {
					initCa(userName, password);
				} else {
					verifyCA(userName, password, "0");
				}
				break;
			case 2:
				if (step3.isReadTerms()) {
					completeSaveAndGoSignUp();
				} else {
					// The sign-up request is not sent until step3 reports that the terms were
					// read.
					getErrorManager().openAlertDialog(this, getResources().getString(R.string.sag_read_terms));
				}
				break;

			default:
				break;
		}
	}

    /**
     * With more than one account, a picker is shown. Picking an account stores its display name,
     * refreshes the token, and then goes to privacy registration or the terms, depending on
     * isPrivacyRequired; closing without a choice finishes the activity. With one account or none,
     * the flow skips the picker.
     */
    private void openPickAccDialog(){
        if (getUserSessionData().getAccountsList().size() > 1) {
            final PickAccDialog dialog = new PickAccDialog(this, R.style.full_screen_dialog_with_animation, true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {


                @Override
                public void onDismiss(DialogInterface digdialog) {
                    OshAccountEntry newSelectedAccount = ((PickAccDialog) digdialog).getSelectedAccount();
                    if (newSelectedAccount != null) {
                        getUserSessionData().setSelectedAccountNumber(newSelectedAccount.getAccountDisplayName());
                        Timeout.getInstance().refreshToken();
                        if (isPrivacyRequired) {
                            callPrivacyRegistration();
                        } else {
                            initServerDataStep3();
                        }

                    } else {
                        digdialog.dismiss();
                        SaveAndGoActivity.this.finish();
                    }
                }
            });
            dialog.setOnAccountPickedListener(new PickAccDialog.OnAccountPickedListener() {

                @Override
                public void onAccountPicked() {
                    // Picking an account closes the dialog, and the dismiss listener above then
                    // reads the selection.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
			if (isPrivacyRequired) {
				callPrivacyRegistration();
			} else {
				initServerDataStep3();
			}
        }
    }

    @Override
    protected void afterStepChanged() {
        // The header step is 1-based, for example index 2 shows step 3.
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
            default:
                break;

        }
    }

    private void setStep1() {
        // Steps 1 to 3 show one button with a step-specific label.
        setButtons(1, getResources().getString(R.string.save_and_go_start_saving_btn), null);
    }

	private void setStep2() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

    private void setStep3() {
        setButtons(1, getResources().getString(R.string.wzd_approval), null);
        // The bottom shadow is hidden when step 3 is shown, and no other step makes it visible
        // again.
        wzdf_imgBottomShadow.setVisibility(View.GONE);
    }

    private void setStep4() {
        // The last step passes 0 and no label, unlike the three earlier steps.
        setButtons(0, null, null);
    }

    /**
     * Shows the success screen full-screen over a black loading dialog, then after 1500 ms cancels
     * it, closes the loading dialog and finishes the wizard.
     */
    public void setSuccessDialog(){
        log("setSuccessDialog");
        showBlackLoadingDialog();
        final Dialog dialog  = new Dialog(this, R.style.full_screen_dialog);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        View v = getLayoutInflater().inflate(R.layout.wzd_pikdonot_withdrawl_successfully, null , false);
        FontableTextView successfully_receivedTxt = (FontableTextView)v.findViewById(R.id.successfully_receivedTxt);
        successfully_receivedTxt.setText(getString(R.string.successfully_received));
        dialog.setContentView(v);
        dialog.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                log("run");
                dialog.cancel();
                closeBlackLoadingDialog();
                finishWizard();

            }
        }, 1500);
    }

    @Override
    public void onUserInteraction() {
        LogUtils.d("SaveAndGoActivity", "onUserInteraction");
        super.onUserInteraction();
        // In the "digital" flavor, before login only the pre-login timeout is restarted; every
        // other case restarts the session timeout.
        if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
            if (UserSessionData.getInstance().isAfterLogin()) {
                Timeout.getInstance().restart(this);
            } else {
                PreLoginTimeout.getInstance().restart();
            }
        } else {
            Timeout.getInstance().restart(this);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
    }

    public ClickSavingPlanSummary getClickSavingPlanSummary() {
        return clickSavingPlanSummary;
    }

    /**
     * Reports the flag last set by checkIfJoined or by initServerDataStep3.
     */
    public boolean isJoined() {
        return isJoined;
    }

}

/*
 * Runs an express login that signs the user in and then goes straight to one chosen banking action
 * instead of stopping at the home pager. performLogin normalises the credentials and either calls
 * verify directly or first calls initCa, which fetches a CA challenge, signs it and passes the
 * signature on to verify. verify gives the server response to LoginHelper.handleVerifyState
 * together with an adapter whose callbacks lead back into performLoginTag, and that login
 * request's result goes through a blocked-user check to runLoginSuccess. afterSuccessfulLogin then
 * routes on getLoginType() to the target activity, sometimes asking for an account first. Fields
 * such as organization, isReissue, showAccountPicker and registeredIdentifier carry state between
 * these asynchronous callbacks, so they must be set before the request that reads them.
 */
package com.valvinia.commonbankappservices.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.aid.lib.AIDException;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.UpControl.UpControlActivity;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.checks.checkordertoclient.NewOrderChecksActivity;
import com.valvinia.commonbankappservices.checks.order.OrderChecksActivity;
import com.valvinia.commonbankappservices.creditcard.cancelcc.CancelCCActivity;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanList;
import com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby.CreditCardLoanLobbyActivity;
import com.valvinia.commonbankappservices.dailyrate.DailyRateWithdrawalActivity;
import com.valvinia.commonbankappservices.dailyrate.NewDailyRateDepositActivity;
import com.valvinia.commonbankappservices.deposites.DepositToDepositActivity;
import com.valvinia.commonbankappservices.doarnet.DoarnetActivity;
import com.valvinia.commonbankappservices.foreigncurrency.actions.ForeignCurrencyMenu;
import com.valvinia.commonbankappservices.loans.minuteloan.MinuteLoanActivity;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.sidemenu.ActionListViewActivity;
import com.valvinia.commonbankappservices.updatepermission.UpdatePermissionActivity;
import com.valvinia.commonbankappservices.webmail.WebMailActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.appointments.AppointmentsActivity;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalActivity;
import com.valvinia.mobile.commonwizards.cashback.newsletter.CashBackNewsletterSelectionActivity;
import com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalMenu;
import com.valvinia.mobile.commonwizards.exchange.ExchangeCurrencyActivity;
import com.valvinia.mobile.commonwizards.exchange.HowDoesItWork;
import com.valvinia.mobile.commonwizards.scan.ScanChecksCarification;
import com.valvinia.mobile.commonwizards.transfers.TransferToOthersActivity;
import com.valvinia.mobile.commonwizards.upcard.UpCardActivity;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.common.dialogs.PickAccDialog;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.JsonObject;
import com.branotec.entities.transaction.ChangePass165Alert;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.TransactionLoginSummary;

import retrofit.client.Response;

/**
 * The screen's title and the activity opened after login both depend on getLoginType(), which is
 * compared against string resources in onCreate and again in afterSuccessfulLogin.
 */
public class ExpressLoginActivity extends LoginBaseActivity implements View.OnClickListener {

    /**
     * Counts automatic retries of performLoginTag after error code 1001. A retry happens only
     * while the counter is below 3, so the values 0, 1 and 2 each allow one retry and a fourth
     * such failure stops.
     */
    private int loginCounter = 0;
    /**
     * Sent with the CA init and verify requests and saved to preferences by performLoginTag.
     * performLogin sets it to "0" for a password marked with "!" and back to this default
     * otherwise.
     */
    private String organization = "106402333";
    /**
     * Set through the verify adapter. While true, afterSuccessfulLogin and openNewAction open the
     * quick-view privacy screen instead of the target. A PRIVACY_REGISTRATION result clears it.
     */
    private boolean isReissue = false;
    /**
     * Made false when onCreate finds the session already past login, so that openNewAction does
     * not start a second pager under the target activity.
     */
    private boolean needToOpenViewPager = true;
    /**
     * Stays false until the account picker has been shown, or skipped because there is at most one
     * account. For seniorApp and teenApp, afterSuccessfulLogin opens the picker while this is
     * false and goes to the target once it is true.
     */
    private boolean showAccountPicker = false;
    /**
     * Credentials after the "!" marker has been stripped. typedPassword is also replaced by the
     * password returned from the change-password flow.
     */
    private String typedUserName;
    private String typedPassword;
    /**
     * Set to the first 36 characters of quaterenId in initCa. Also overwritten with the user name
     * returned by request 93.
     */
    private String registeredIdentifier;

    /**
     * Builds the screen and shows a forgot-password link for two app ids. It ends the app if the
     * session is past login but no longer logged in. Otherwise it titles the screen by login type
     * and, if already past login, routes at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.wzd_in_anim, R.anim.nothing_in);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        initialize();

        // The isEmpty check keeps the equals calls below from running on a null or empty app id.
        if (!TextUtils.isEmpty(getUserSessionData().getAppId())) {
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                getTxtExpViewForgotPass().setVisibility(View.VISIBLE);
                SpannableString content = new SpannableString(getResources().getString(R.string.forgot_passward_text));
                // The span runs from 0 to the full length, so the whole link text is underlined.
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                getTxtExpViewForgotPass().setText(content);
                getTxtExpViewForgotPass().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        runForgotPassDialog();
                    }
                });
            }
        }

        // A session that has been through login but is not logged in now does not get this screen
        // again: the activity is finished and System.exit(0) ends the process.
        if (getUserSessionData().isAfterLogin() && !getUserSessionData().isLoggedIn()) {
            super.finish();
            finish();
            System.runFinalization();

            System.exit(0);

        } else {
            // Only the first matching login type sets the title. A type that matches none of them
            // gets login_user_block_title. Two of the branches below also reveal extra layouts.
            if (getResources().getString(R.string.express_login_stolen_cc_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.express_login_stolen_cc_title);
            } else if (getResources().getString(R.string.express_login_cash_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.express_login_cash_title);
            } else if (getResources().getString(R.string.express_login_cashback_newsletter_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.express_login_cashback_newsletter_title);
            } else if (getResources().getString(R.string.express_login_loan_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.express_login_loan_title);
            } else if (getResources().getString(R.string.express_login_transfer_3rd_party_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.t3rd_title);
            } else if (getResources().getString(R.string.express_login_withdrawal_from_peri_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.daily_rate_withdrawal_title);
            } else if (getResources().getString(R.string.express_login_deposit_to_peri_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.daily_rate_deposit_title);
            } else if (getResources().getString(R.string.express_login_order_check_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.oc_title);
            } else if (getResources().getString(R.string.express_login_check_deposit_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.sc_title);
            } else if (getResources().getString(R.string.express_login_exchange_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.actions_foreign_exchange);
            } else if (getResources().getString(R.string.express_login_deposit_to_deposit_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.deposit_btn_menu);
            } else if (getResources().getString(R.string.express_permission_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.action_change_permissions);
            } else if (getResources().getString(R.string.express_up_control_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.actions_up_control_activity);
            } else if (getResources().getString(R.string.express_up_web_mail_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.action_change_web_mail);
            } else if (getResources().getString(R.string.express_registration_doarnet_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.action_change_web_mail);
            } else if (getResources().getString(R.string.bankat_withdrawal_wizard).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.bankat_withdrawal_wizard);
            	// Only the bankat withdrawal type shows this layout. It stays hidden for every
            	// other type.
            	RelativeLayout bankat_withdrawl_layout = (RelativeLayout) findViewById(R.id.bankat_withdrawl_layout);
            	bankat_withdrawl_layout.setVisibility(View.VISIBLE);
            } else if (getResources().getString(R.string.express_login_exchange_airport_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.exchange_wizard);
                // exchange_currency_layout
            	RelativeLayout bankat_withdrawl_layout = (RelativeLayout) findViewById(R.id.exchange_currency_layout);
            	bankat_withdrawl_layout.setVisibility(View.VISIBLE);
            	ImageView exchange_currency_learn_more_img = (ImageView) findViewById(R.id.exchange_currency_learn_more_img);
            	TextView exchange_currency_txt = (TextView) findViewById(R.id.exchange_currency_txt);
            	exchange_currency_txt.setText(UserSessionData.getInstance().getPreLoginText("matach-order-flying-abroad"));
            	exchange_currency_learn_more_img.setOnClickListener(new View.OnClickListener() { 
    				@Override
    				public void onClick(View arg0) { 
    					// Opens HowDoesItWork with a title and the URL taken from pre-login data.
    					// The extras "howUrlTitle" and "howUrl" are what that screen receives.
    					Intent i = new Intent(ExpressLoginActivity.this, HowDoesItWork.class);
    					i.putExtra("howUrlTitle", getString(R.string.login_exchange_learn_more));
    					i.putExtra("howUrl", getUserSessionData().getPreLoginData().getMatachOrderHowItWorksURL());
    					startActivity(i);
    					overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
    				}
    			});
            	
            	// Swaps the keypad area's background for this login type only.
            	RelativeLayout keyBoardExlogin = (RelativeLayout) findViewById(R.id.keyBoardExlogin);
            	keyBoardExlogin.setBackgroundResource(R.drawable.matach_login_bg);
            } else if (getResources().getString(R.string.express_login_appointments_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.appointments_desc);
            } else if (getResources().getString(R.string.express_login_up_control_type).equals(getLoginType())) {
                getTxtExpressTitle().setText(R.string.up_control_sign_up_title);
            } else {
                getTxtExpressTitle().setText(R.string.login_user_block_title);
            }
            // When the user is already logged in, credentials are skipped and routing starts
            // immediately. needToOpenViewPager is cleared first because afterSuccessfulLogin
            // reaches openNewAction, which reads it.
            if (getUserSessionData().isAfterLogin()) {
                needToOpenViewPager = false;
                afterSuccessfulLogin();
            }
        }

    }

    /**
     * Started for a result with FORGOT_PASSWARD. onActivityResult leaves that request code out of
     * its finish-on-cancel rule, so backing out of the forgot flow keeps this screen open.
     */
    private void runForgotPassDialog() {
        Intent iChangePass = new Intent(this, NewForgotPasswordActivity.class);
        startActivityForResult(iChangePass, FORGOT_PASSWARD);

    }



    /**
     * A password starting with "!" selects organization "0". replace removes every "!" from both
     * fields, not only the leading one, so "!ab!c" becomes "abc". Without the marker the fields
     * are used unchanged with the default organization.
     */
    @Override
    public void performLogin() {
        if (getPassword() != null && getPassword().startsWith("!")) {

            typedUserName = getUserId_2().replace("!", "");
            typedPassword = getPassword().replace("!", "");
            organization = "0";
        } else {
            typedPassword = getPassword();
            typedUserName = getUserId_2();
            organization = "106402333";
        }

        // Without Quateren and outside password-only mode, the credentials go straight to verify.
        // Otherwise a CA challenge is fetched first.
        if (!showOnlyPassword && !hasQuateren) {
            // With an empty password the raw text of the user-id field and getPassword() are sent
            // instead of the normalised fields.
            if (!TextUtils.isEmpty(typedPassword)) {
                // Verify the user and password
                verify(typedUserName,typedPassword,"0");
            } else {
                verify(getTxtUserId().getText().toString(),getPassword(),"0");
            }
        } else {
            initCa(typedUserName,typedPassword);
        }
    }

    /**
     * Shows the loading dialog, which each callback dismisses. The real outcome arrives through
     * the callback and the method returns "" every time. The callback decides whether the
     * challenge is signed or the plain credentials are verified.
     */
    private String initCa(final String userName, final String password) {
        getLoadingDialog().show();

        DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CaResponse result) {
                LogUtils.d(TAG, "Login succeed." + result.toString());
                getLoadingDialog().dismiss();
                try {
                    // quaterenId must hold at least 36 characters. A shorter one throws
                    // StringIndexOutOfBoundsException, which the AIDException catch below does not
                    // handle.
                    registeredIdentifier = quaterenId.substring(0, 36);
                    log("identifier: " + registeredIdentifier);
                    // An empty GUID from the server, or one equal to the stored identifier, means
                    // this device's registered account is used. The challenge is signed with
                    // quaterenId and the password and sent under registeredIdentifier with auth
                    // type "ARCOTID". A different GUID falls back to the plain credentials with
                    // auth type "0".
                    if (TextUtils.isEmpty(result.getResult().getGuid()) || registeredIdentifier.equals(result.getResult().getGuid())) {
                        String challengeEncode = aid.signWithAccount(
                                result.getResult().getChallenge(), quaterenId, password);
                        verify(registeredIdentifier, challengeEncode, "ARCOTID");
                    } else {
                        verify(userName,password,"0");
                    }
                } catch (AIDException e) {
                    e.printStackTrace();
                    // A signing failure dismisses nothing further and only shows error alert
                    // number 27. No verify request is sent.
                    getErrorManager().openAlertDialog(context, 27);
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                LogUtils.d(TAG, "Login onFailure.");
                getLoadingDialog().dismiss();
                getErrorManager().openAlertDialog(context, e);

            }


            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                LogUtils.d(TAG, "Login onWarning.");
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {

                    }
                });

            }
        };

        // Only Quateren in full mode sends the organization and user name with init.
        if (hasQuateren && !showOnlyPassword) {
            // Only this mode sends the organization and user name with init. The other mode calls
            // the argument-less overload.
            getInvocationApi().getCAInvocation().init(callback, organization, userName);
        } else {
            getInvocationApi().getCAInvocation().init(callback);
        }

        // The return value carries no data; callers rely on the callback alone.
        return "";
    }

    /**
     * Asks the content provider to sign the challenge. selectionArgs are passed in the order
     * challenge, quaterenId, password. Returns "" when the cursor is null or empty.
     */
    private String getChallenge(String challenge) {
        // Starts as "", which is also what the method returns for a null cursor or an empty
        // result.
        String challengeEncoded = "";
        String password = getPassword();
        // Every "!" is removed, matching how performLogin treats a marked password.
        if (password.startsWith("!")) password = password.replace("!", "");
        String[] selectionArgs = new String[]{challenge, quaterenId, password};
        Cursor cursor = getContentResolver().query(Uri.parse("content://com.renletix.hapoalim.BnhpContentProvider/challenge"), null, null, selectionArgs, null);
        if (cursor != null) {
            // moveToFirst followed by the isAfterLast test detects a cursor with no rows before
            // the "value" column is read.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                challengeEncoded = cursor.getString(cursor.getColumnIndex("value"));
            }
        }

        return challengeEncoded;

    }


    /**
     * Strips "!" in two ways before sending. Password-only mode strips it from the password alone.
     * Otherwise both fields are stripped only when both start with "!": "!u"/"!p" become "u"/"p",
     * while "u"/"!p" stay as they are.
     */
    private void verify(String userName, String password,String authType) {
        getLoadingDialog().show();
        if (showOnlyPassword) {
            if (password.startsWith("!")) password = password.replace("!", "");
        } else {
            if ((password.startsWith("!")) && (userName.startsWith("!"))) {
                password =  password.replace("!", "");
                userName = userName.replace("!", "");
            }
        }

        final DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CaResponse result) {
                LogUtils.d(TAG, "Login succeed.");
                if (result!=null) {
                	// LoginHelper drives the next step through these callbacks. performLogin
                	// stores the reissue flag and starts the login request, and performVerify
                	// reruns verify with the organization field rather than its own argument.
                	// performMCP and dismiss only hide the loading dialog.
                	PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter() {
                        @Override
                        public void performLogin(boolean bReissue) {
                            isReissue = bReissue;
                            performLoginTag();
                        }

                        public void performVerify(String identifier, String password, String organization, String authType) {
                            verify(identifier, password, authType);
                        }

                        @Override
                        public void setReissue(boolean bReissue) {
                            isReissue=bReissue;
                        }

                        @Override
                        public void performMCP() {
                            getLoadingDialog().dismiss();
                        }

                        public void dismiss() {
                            getLoadingDialog().dismiss();
                        }
                    };
                	// The helper receives the raw getUserId_2() and getPassword(), still with any
                	// "!", plus the current registeredIdentifier, rather than the values this
                	// request sent.
                	LoginHelper.handleVerifyState(ExpressLoginActivity.this, result, getErrorManager()
                            , getUserId_2(), getPassword(), organization, registeredIdentifier, callBackAdapter);
				}
                // Dismissed after the hand-off whether or not the response was null. A null
                // response therefore just ends the loading state with no further step.
                getLoadingDialog().dismiss();
            }

            @Override
            public void onFailure(BranotecException e) {
                getLoadingDialog().dismiss();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(CaResponse result, BranotecException e) {
                // As in initCa, a warning still continues the login and the alert is only
                // informational.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {

                    }
                });
            }
        };

        // The organization sent here is the field set by performLogin, not a parameter.
        getInvocationApi().getCAInvocation().verify(callback, organization, userName, password,authType);
    }

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric indicator. 0 continues to
     * routing, and 1 or 2 open ChangePasswordActivity with startActivity, so onActivityResult is
     * not called for it. 3 shows the server's change-password alert, and any other value leaves
     * the screen as it is.
     */
    @Override
    public void handleLogin(TransactionLoginSummary result) {
        int passwordIndicator = Integer.valueOf(result.getTransactionsLoginInfo().getPasswordIndicator().toString());
        switch (passwordIndicator) {
            case 0:
                afterSuccessfulLogin();
                break;
            case 1:
            case 2:
                // Open the change password activity.
                Intent iChangePass = new Intent(this, ChangePasswordActivity.class);
                startActivity(iChangePass);
                break;

            case 3:
                openAlertDialogFor165(result.getTransactionsLoginInfo()
                        .getChangePass165Alert());
                break;

            default:
                break;
        }
    }

    /**
     * Marks the session logged in and starts the session timeout before showing the pager.
     * CLEAR_TOP with NEW_TASK puts the pager at the base. With needToFinish false this screen
     * stays alive so the caller can start the target activity on top.
     */
    private void openViewPager(boolean needToFinish) {
        setLoggedIn(true);
        Timeout.getInstance().start();
        Intent i = new Intent(this, ViewPagerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(i, 0);
        if (needToFinish) {
            super.finish();
            finish();
            overridePendingTransition(R.anim.nothing, R.anim.fadeout);
        }
    }

    /**
     * Saves the organization to preferences and to the session before the request, so both are set
     * even if the request fails.
     */
    public void performLoginTag() {

        getLoadingDialog().show();

        //save organization number
        PreferencesUtils.savePreferences(this, "organization", organization);

        getUserSessionData().setUserOrganization(organization);

        DefaultCallback<TransactionLoginSummary> callback = new DefaultCallback<TransactionLoginSummary>(
                this, getErrorManager()) {
            @Override
            public void onPostSuccess(TransactionLoginSummary result) {

                LogUtils.d(TAG, "express Login succeed.");

                // 0 = not blocked
                // 1 = blocked
                String isUserBlocked = result.getTransactionsLoginInfo().getIsUserBlocked();
                // A null value or anything other than "1" counts as not blocked and continues to
                // runLoginSuccess.
                if (isUserBlocked != null && isUserBlocked.equals("1")) {
                    Dialog dialog = new BlockUserLayout(ExpressLoginActivity.this, result.getTransactionsLoginInfo());
                    dialog.show();
                } else {
                    runLoginSuccess(result);
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                getLoadingDialog().dismiss();
                getErrorManager().openAlertDialog(context, e);
                // The error alert is shown on every failure. For code 1001 the cookies are also
                // cleared and the request is sent again, at most three times in all per activity
                // instance.
                if (e.getErrorCode() == 1001  && loginCounter < 3) {
                    getUserSession().setCookies("");
                    performLoginTag();
                    loginCounter++;
                }
            }

            @Override
            public void onWarning(final TransactionLoginSummary result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e,
                        new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface arg0) {
                                onPostSuccess(result);
                            }
                        });
            }
        };

        // Formatted as width*height, e.g. "1080*1920".
        String screenResolution = ResolutionUtils.getScreenWidth(this, getResources()) + "*" + ResolutionUtils.getScreenHeight(this, getResources());
        String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
        String modelType = ResolutionUtils.getDeviceName();

        // Call the getInvocationApi with generated parameters
        getInvocationApi().getLogin().performLogin(callback, UserSessionData.getInstance().getApplicationVersionName(this), "", "", "", getResources().getString(R.string.appId), "y", screenResolution, deviceDensity, modelType, getFromApp());
    }

    /**
     * Builds a non-cancelable alert whose message and button labels come from the server. Change
     * opens ChangePasswordActivity. Close dismisses the alert and continues into
     * afterSuccessfulLogin as if the indicator were 0.
     */
    private void openAlertDialogFor165(ChangePass165Alert changePass165Alert) {
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog
                .setMessage(
                        changePass165Alert.getChangePass165AlertText())
                .setCancelable(false)
                .setPositiveButton(
                        changePass165Alert
                                .getChangePass165AlertButtonChange(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int arg1) {
                                Intent iChangePass = new Intent(
                                        ExpressLoginActivity.this,
                                        ChangePasswordActivity.class);
                                startActivity(iChangePass);
                            }
                        })
                .setNegativeButton(
                        changePass165Alert
                                .getChangePass165AlertButtonClose(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int arg1) {
                                dialog.dismiss();
                                afterSuccessfulLogin();
                            }
                        });

        AlertDialog alert = builderDialog.show();

        // Disable the user from cancelling the dialog,
        // by pressing outside of the dialog area.
        alert.setCanceledOnTouchOutside(false);

        // Align the content of the dialog to center
        TextView messageText = (TextView) alert
                .findViewById(android.R.id.message);
        // findViewById can return null here, so the message is centred only when the view is
        // found.
        if (messageText != null) {
            messageText.setGravity(Gravity.CENTER);
        }

        alert.show();
    }

    /**
     * Starts the webmail-count and one-click requests without waiting for them, then routes once
     * by login type. For seniorApp and teenApp most branches open the account picker first, and
     * the picker calls this method again with showAccountPicker set. A type that matches nothing
     * goes to the privacy screen when reissuing, else to the pager.
     */
    @Override
    public void afterSuccessfulLogin() {

        getLoadingDialog().show();

        // init webMail
        initWebMail();

        initOneClick();

        if (getResources().getString(R.string.express_login_stolen_cc_type).equals(getLoginType())) {
            // These two types check isReissue here because loadCreditCard and loadCashWithdrwal do
            // not go through openNewAction, which holds that check for the other types.
            if (isReissue) {
                LoginHelper.openQuickViewPrivacy(this);
            } else {
                loadCreditCard();
            }
        } else if (getResources().getString(R.string.express_login_cash_type).equals(getLoginType())) {
            if (isReissue) {
                LoginHelper.openQuickViewPrivacy(this);
            } else {
                loadCashWithdrwal();
            }
        } else if (getResources().getString(R.string.express_login_cashback_newsletter_type).equals(getLoginType())) {
            loadCashBackNewsletterWizard();
        } else if (getResources().getString(R.string.express_login_loan_type).equals(getLoginType())) {
            loadInstanceLoan();
        } else if (getResources().getString(R.string.express_login_transfer_3rd_party_type).equals(getLoginType())) {
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                if (showAccountPicker)
                    openNewAction(TransferToOthersActivity.class);
                else
                    openPickAccDialog();

            } else
                openNewAction(TransferToOthersActivity.class);
        } else if (getResources().getString(R.string.express_login_withdrawal_from_peri_type).equals(getLoginType())) {
            openNewAction(DailyRateWithdrawalActivity.class);
        } else if (getResources().getString(R.string.express_login_deposit_to_peri_type).equals(getLoginType())) {
            openNewAction(NewDailyRateDepositActivity.class);
        } else if (getResources().getString(R.string.express_login_order_check_type).equals(getLoginType())) {
            // The REST order-checks screen is chosen only when every object in the static-data
            // chain exists and the flag is on. A missing link picks OrderChecksActivity.
            if(UserSessionData.getInstance().getStaticDataObject()!=null
                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData()!=null
                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOrderChecksRestEnabled())
                openNewAction(NewOrderChecksActivity.class);
            else
                openNewAction(OrderChecksActivity.class);
        } else if (getResources().getString(R.string.express_login_check_deposit_type).equals(getLoginType())) {
            // Devices that fail isDeviceSupported get alert 163 and the screen stays open, with no
            // picker or pager.
            if (ActionListViewActivity.isDeviceSupported()) {
                if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                    if (showAccountPicker)
                        openNewAction(ScanChecksCarification.class);
                    else
                        openPickAccDialog();

                } else
                    openNewAction(ScanChecksCarification.class);
            } else {
                getErrorManager().openAlertDialog(this, 163);
            }
        } else if (getResources().getString(R.string.express_login_exchange_type).equals(getLoginType())) {
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                if (showAccountPicker)
                    openNewAction(ForeignCurrencyMenu.class);
                else
                    openPickAccDialog();

            } else
                openNewAction(ForeignCurrencyMenu.class);
        } else if (getResources().getString(R.string.express_login_appointments_type).equals(getLoginType())) {
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                if (showAccountPicker)
                    openNewAction(AppointmentsActivity.class);
                else
                    openPickAccDialog();

            } else
                openNewAction(AppointmentsActivity.class);
        } else if (getResources().getString(R.string.bankat_withdrawal_wizard).equals(getLoginType())) {
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                if (showAccountPicker) {
                    // The session can supply its own withdrawal class. Without one the default
                    // BankatWithdrawalActivity is used.
                    if (getUserSessionData().getBankatWithdrawalCls() != null) {
                        openNewAction(getUserSessionData().getBankatWithdrawalCls());
                    } else {
                        openNewAction(BankatWithdrawalActivity.class);
                    }

                }else{
                    openPickAccDialog();
                }

            } else {
                if (getUserSessionData().getBankatWithdrawalCls() != null) {
                    openNewAction(getUserSessionData().getBankatWithdrawalCls());
                } else {
                    openNewAction(BankatWithdrawalActivity.class);
                }
            }
        } else if (getResources().getString(R.string.express_login_cm_widget_type).equals(getLoginType())) {
            // Opens the session's capital-market settings class with fromWidget=true and finishes.
            // Neither the pager nor isReissue is involved for this type.
            Intent intent = new Intent(this,getUserSessionData().getCapitalMarketSettingsCls());
            intent.putExtra("fromWidget",true);
            startActivity(intent);
            finish();
        } else if (getResources().getString(R.string.express_login_up_control_type).equals(getLoginType())) {
            openNewAction(UpControlActivity.class);
        } else if (getResources().getString(R.string
                .express_login_deposit_to_deposit_type).equals(getLoginType())) {
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                if (showAccountPicker)
                    openNewAction(DepositToDepositActivity.class);
                else
                    openPickAccDialog();
            } else
                openNewAction(DepositToDepositActivity.class);
        } else if(getResources().getString(R.string.express_permission_type).equals(getLoginType())){
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                if (showAccountPicker)
                    openPermissionActivity();
                else
                    openPickAccDialog();
            } else
                openPermissionActivity();

        } else if (getResources().getString(R.string
                .express_up_control_type).equals(getLoginType())) {
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                if (showAccountPicker)
                    openNewAction(UpCardActivity.class);
                else
                    openPickAccDialog();
            } else
                openNewAction(UpCardActivity.class);
        }
        else if (getResources().getString(R.string
                .express_up_web_mail_type).equals(getLoginType())) {
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                if (showAccountPicker)
                    openNewAction(WebMailActivity.class);
                else
                    openPickAccDialog();
            } else
                openNewAction(WebMailActivity.class);
        }
        else if (getResources().getString(R.string
                .express_registration_doarnet_type).equals(getLoginType())) {
                // Doarnet skips the account picker for every app id.
                openNewAction(DoarnetActivity.class);
        }
        else if (getResources().getString(R.string
                .express_login_exchange_airport_type).equals(getLoginType())) {
            if (getUserSessionData().getAppId().equals("seniorApp") || getUserSessionData().getAppId().equals("teenApp")) {
                if (showAccountPicker)
                    openNewAction(ExchangeCurrencyActivity.class);
                else
                    openPickAccDialog();
            } else
            	openNewAction(ExchangeCurrencyActivity.class);
        }else if (isReissue) {
            LoginHelper.openQuickViewPrivacy(this);
        }else {
            openViewPager(true);
        }

        // Reached right after routing starts. Asynchronous steps such as the picker or the
        // permission request finish later.
        getLoadingDialog().dismiss();

    }


    /**
     * Requests the permission-update setting. The screen opens only when the server setting is on
     * and the local android-data key is on. Otherwise the not-available text from the whats-new
     * data is shown. A warning is left to the default callback handling.
     */
    private void openPermissionActivity() {
        getInvocationApi().getUpdatePermissionInvocation().getSettingUpdatePremission(new DefaultRestCallback<UpdatePermissionSetting>(this, errorManager) {
            @Override
            public void onPostSuccess(UpdatePermissionSetting result, Response response) {
                if(result != null && result.getPermissionUpdateEnable()&& UserSessionData.getInstance().getAndroidData().getKeys().isUpdatePermissionEnable()) {
                    openNewAction(UpdatePermissionActivity.class);
                }else {
                    errorManager.openAlertDialog(ExpressLoginActivity.this, UserSessionData.getInstance().getAndroidData().getWhatsNewVersion().getUpdatePermissionNotAvailableText());
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                errorManager.openAlertDialog(ExpressLoginActivity.this, error);
            }

            @Override
            public void onWarning(UpdatePermissionSetting result, Response response, BranotecException error) {
                super.onWarning(result, response, error);
            }
        });
    }

    /**
     * Stores the unread counts as the JSON elements' toString, so a number 3 is stored as "3". A
     * missing key makes get return null. The resulting exception, like any other, is only logged,
     * and a failed request is ignored.
     */
    private void initWebMail() {
        getInvocationApi().getWebmailInvocation().init();
        getInvocationApi().getWebmailInvocation().getUnreadEmailsQuantity(new DefaultRestCallback<JsonObject>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(JsonObject json, Response response) {
                try {
                    String unreadMails = json.get("unreadEmailsQuentity").toString();
                    UserSessionData.getInstance().setUnreadEmailsQuentity(unreadMails);
                    String unreadBankerMails = json.get("unreadBankerEmailsQuentity").toString();
                    UserSessionData.getInstance().setUnreadBankerEmailsQuentity(unreadBankerMails);

                } catch (Exception e) {
                    LogUtils.e("ExpressLoginActivity", e.getMessage());
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
            }
        });
    }

    /**
     * Sets the first-transfer flag true only when the element's text equals "1", e.g. a JSON
     * number 1. Any other value sets it false.
     */
    private void initOneClick() {
        getInvocationApi().getOneClickInvocation().isFirstTransfer(new DefaultRestCallback<JsonObject>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(JsonObject result, Response response) {
                String isFirstTime = result.get("directChannelFirstTransferSwitch").toString();
                UserSessionData.getInstance().setFirstTimeOneClick("1".equals(isFirstTime));

            }
        });

    }

    /**
     * With more than one account the picker is shown. Otherwise the picker is skipped and routing
     * continues at once. Either path sets showAccountPicker before calling afterSuccessfulLogin
     * again, so that call goes to the target instead of reopening the picker.
     */
    private void openPickAccDialog() {
        if (getUserSessionData().getAccountsList().size() > 1) {

            final PickAccDialog dialog = new PickAccDialog(ExpressLoginActivity.this, R.style.full_screen_dialog_with_animation, true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dialog is closed either by picking or by dismissing. A picked account
                    // becomes the selected account and refreshes the session token. A dismissal
                    // keeps the current selection, and both continue to the target.
                    OshAccountEntry newSelectedAccount = ((PickAccDialog) dialog).getSelectedAccount();

                    if (newSelectedAccount != null) {
                        getUserSessionData().setSelectedAccountNumber(newSelectedAccount.getAccountDisplayName());

                        Timeout.getInstance().refreshToken();
                        showAccountPicker = true;
                        afterSuccessfulLogin();
                    } else {
                        dialog.dismiss();
                        showAccountPicker = true;
                        afterSuccessfulLogin();
                    }

                }
            });
            dialog.setOnAccountPickedListener(new PickAccDialog.OnAccountPickedListener() {

                @Override
                public void onAccountPicked() {
                    // Picking only dismisses the dialog. The work is done in the dismiss listener
                    // above.
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            showAccountPicker = true;
            afterSuccessfulLogin();
        }
    }

    /**
     * When reissuing, the privacy screen opens instead of the target. Otherwise the pager is
     * started first, unless it already exists, and this screen finishes. The target then opens on
     * top of the pager.
     */
    private void openNewAction(Class<?> classToOpen) {
        if (isReissue) {
            LoginHelper.openQuickViewPrivacy(this);
        } else {
            if (needToOpenViewPager) {
                openViewPager(false);
            }
            Intent intent = new Intent(this, classToOpen);
            finish();
            startActivity(intent);
        }

    }

	/**
	 * Unlike the other loaders it marks the session logged in and starts the timeout itself, with
	 * no pager under the newsletter wizard.
	 */
	private void loadCashBackNewsletterWizard() {
        getUserSessionData().setLoggedIn(true);
        Timeout.getInstance().start();
        Intent cashBackNewsletterWizardIntent = new Intent(this, CashBackNewsletterSelectionActivity.class);
        startActivity(cashBackNewsletterWizardIntent);
        super.finish();
        finish();
    }

    /**
     * Starts the pager first so that leaving CancelCCActivity lands on the home screen.
     */
    private void loadCreditCard() {
        LogUtils.d(getTag(), "loadCreditCard");
        openViewPager(false);
        Intent stolenIntent = new Intent(this, CancelCCActivity.class);
        super.finish();
        finish();
        startActivity(stolenIntent);
    }

    private void loadCashWithdrwal() {
        LogUtils.d(getTag(), "loadCashWithdrwal");
        openViewPager(false);
        Intent i = new Intent(this, CashWithdrawalMenu.class);
        // Finishes with RESULT_CANCELED, so a caller waiting on this screen's result sees a
        // cancel.
        setResult(Activity.RESULT_CANCELED);
        super.finish();
        finish();
        startActivity(i);
    }

    /**
     * Picks CreditCardLoanList or MinuteLoanActivity by the session's version flag. An enabled
     * lobby overrides both: new version true with lobby enabled opens CreditCardLoanLobbyActivity.
     */
    private void loadInstanceLoan() {
        LogUtils.d(getTag(), "loadInstanceLoan");
        openViewPager(false);
        Intent stolenIntent;
        if (getUserSessionData().isInstantCreditNewVersion()) {
            stolenIntent = new Intent(this, CreditCardLoanList.class);
        } else {
            stolenIntent = new Intent(this, MinuteLoanActivity.class);
        }

        if (CreditCardLoanLobbyActivity.getIsCredditLobbyEnabled()) {
            stolenIntent = new Intent(this, CreditCardLoanLobbyActivity.class);
        }
        super.finish();
        finish();
        startActivity(stolenIntent);
    }

    /*
     * Newsletter user, simulate success login for him.
     */
    private void openNewsletterActivtiy() {
        getUserSessionData().setLoggedIn(true);
        Timeout.getInstance().start();
        Intent i = new Intent(this, ViewPagerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(i, 0);
        super.finish();
        finish();
        overridePendingTransition(R.anim.nothing, R.anim.fadeout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result from any request other than change-password, forgot-password or
        // privacy registration closes this screen with a cancel as well.
        if (resultCode == Activity.RESULT_CANCELED) {
            if(requestCode != CHANGE_PASSWARD
                    && requestCode != FORGOT_PASSWARD
                    && requestCode != PRIVACY_REGISTRATION){
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

        }

        // After a successful change that returned its result, the password field is set to the
        // returned password and login runs again with the returned values.
        if (requestCode == CHANGE_PASSWARD) {
            // A password change that did not finish with success, or returned no data, leads to
            // PostLogoutActivity instead of a new login.
            if(UserSessionData.getInstance().isExitChangePasswordWithSuccess() && data != null){
                setPassword(data.getStringExtra("password"));
                // The returned user name replaces registeredIdentifier, which the next verify
                // passes to handleVerifyState.
                registeredIdentifier =  data.getStringExtra("userName");
                typedPassword = data.getStringExtra("password");

                performLogin();
            }else{
                Intent intent = new Intent(this,PostLogoutActivity.class);
                startActivity(intent);
            }

        } else if (requestCode == PRIVACY_REGISTRATION) {
            if (data != null) {
                data.getBooleanExtra("IS_DEVICE_REGISTERED_SUCCESSFULLY", false);
            }
            // Privacy registration always clears isReissue and resends the login request, so the
            // next routing goes to the target instead of the privacy screen again.
            isReissue = false;
            performLoginTag();

        }
    }

    /**
     * Only the "digital" flavor resets timers on touch. After login the session timeout restarts,
     * and before login the pre-login timeout does.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)){
            if (UserSessionData.getInstance().isAfterLogin()) {
                Timeout.getInstance().restart(this);
            } else {
                PreLoginTimeout.getInstance().restart();
            }
        }

    }

}

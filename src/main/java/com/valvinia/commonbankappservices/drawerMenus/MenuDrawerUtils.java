/*
 * Routes a press on a drawer menu item to the screen, dialog or external app for that page id.
 * handleOnClickItem opens some items directly. It sends login-protected items either straight to
 * redirectToNextPage, when the session is already logged in, or to a login step first.
 * redirectToNextPage maps a business app's page id through convertPrivateToBusinessPageId, builds
 * one intent per id, and passes it to openPickAccDialog, which may ask for an account before
 * openWizard launches the screen. Two ids instead start a server request, in openBranotecBmail and
 * openUpdatePermission, whose callbacks decide which screen opens. Session state is read from and
 * written to the UserSessionData singleton throughout.
 */
package com.valvinia.commonbankappservices.drawerMenus;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quateren.aid.lib.AID;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.UpControl.UpControlActivity;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.checks.checkordertoclient.NewOrderChecksActivity;
import com.valvinia.commonbankappservices.checks.order.OrderChecksActivity;
import com.valvinia.commonbankappservices.creditcard.cancelcc.CancelCCActivity;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanList;
import com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby.CreditCardLoanLobbyActivity;
import com.valvinia.commonbankappservices.dravevex.lobby.DraveVexLobbyActivity;
import com.valvinia.commonbankappservices.dailyrate.DailyRateMenu;
import com.valvinia.commonbankappservices.dailyrate.DailyRateWithdrawalActivity;
import com.valvinia.commonbankappservices.dailyrate.NewDailyRateDepositActivity;
import com.valvinia.commonbankappservices.deposites.DepositToDepositActivity;
import com.valvinia.commonbankappservices.deposites.DepositWithdrawalActivity;
import com.valvinia.commonbankappservices.doarnet.DoarnetActivity;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration.FingerprintRegistrationActivity;
import com.valvinia.commonbankappservices.foreigncurrency.actions.ForeignCurrencyMenu;
import com.valvinia.commonbankappservices.foreigncurrency.actions.NisToForeignActivity;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewPrivacyActivity;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewUpdateActivity;
import com.valvinia.commonbankappservices.login.SmartLoginDialog;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.mail.BranotecBaMailRegistrationActivity;
import com.valvinia.commonbankappservices.mail.BranotecBaMailUpdateActivity;
import com.valvinia.commonbankappservices.openaccount.CreateAccountStart;
import com.valvinia.commonbankappservices.saveAndGo.SaveAndGoActivity;
import com.valvinia.commonbankappservices.settings.SettingsActivity;
import com.valvinia.commonbankappservices.updatepermission.UpdatePermissionActivity;
import com.valvinia.commonbankappservices.webmail.WebMailActivity;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.commonwizards.appointments.AppointmentsStatus;
import com.valvinia.mobile.commonwizards.bankat.AtmWithdrawalStatusActivity;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.commonwizards.business.groupTransfer.GroupedTransfersActivity;
import com.valvinia.mobile.commonwizards.business.saleryPayments.SaleryPaymentsActivity;
import com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalMenu;
import com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalMyselfActivity;
import com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalOtherActivity;
import com.valvinia.mobile.commonwizards.digitalchecks.creationWizard.DigitalCheckCreateActivity;
import com.valvinia.mobile.commonwizards.exchange.ExchangeCurrencyActivity;
import com.valvinia.mobile.commonwizards.scan.ChecksDepositNavigator;
import com.valvinia.mobile.commonwizards.scan.ScanChecksCarification;
import com.valvinia.mobile.commonwizards.transfer.TransferToAccountActivity;
import com.valvinia.mobile.commonwizards.transfers.TransferToOthersActivity;
import com.valvinia.mobile.commonwizards.transfers.TransfersStatusesActivity;
import com.valvinia.mobile.commonwizards.upcard.UpCardActivity;
import com.valvinia.mobile.ui.common.dialogs.PickAccDialog;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.PreLoginData;

import retrofit.client.Response;

/**
 * Holds static helpers only. Several of them cast the Context they receive to Activity, so callers
 * must pass an Activity or the cast throws.
 */
public class MenuDrawerUtils {

    /**
     * Handles one press on a drawer item. itemDesc becomes the page description extra or the login
     * dialog title. cache and mBlurGateCallBack are used only when the login dialog is shown, and
     * navigator only for the items that open another app. A page id with no case in this switch
     * does nothing.
     */
    public static void handleOnClickItem(Activity activity, MappingEnum pageId, final String itemDesc,
                                         ErrorHandlingManager errorHandlingManager, InvocationApi invocationApi, CacheWithMetaData cache,
                                         Navigator navigator, ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack) {


        // The transaction is begun and ended at once under the same name. It records only that the
        // item was pressed, tagged with the page id, and measures no duration.
        CrittercismManager.beginTransaction("Right Drawer User pressed on " + pageId);
        CrittercismManager.endTransaction("Right Drawer User pressed on " + pageId);

        switch (pageId) {

            case CHECK_DEPOSITE_ACTIVITY:
                // Check deposit opens its navigator directly only in a non-business app with the
                // digital-check project key on, and it skips the login check. The page id doubles
                // as the request code, so the returning result can be matched. The break sits
                // inside the if, so every other case goes on into the shared login branch.
                if (!UserSessionData.getInstance().isBusinessApp() && UserSessionData.getInstance().getAndroidData().getProjectsKeys().isDigitalCheckEnabled()) {
                    Intent i1 = new Intent(activity, ChecksDepositNavigator.class);
                    i1.putExtra("pageDesc", itemDesc);
                    activity.startActivityForResult(i1, MappingEnum.CHECK_DEPOSITE_ACTIVITY.getPageId());
                    activity.overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
                    break;
                }
                // otherwise handled like the other login-protected actions below
            case BANKAT_WITHDRAWAL_ACTIVITY:
            case BRANOTEC_BA_MAIL:
            case SETTINGS:
            case TRANSFER_TO_OTHERS_ACTIVITY:
            case GROUPED_TRANSFERS:
            case SALARIES_PAYMENTS:
            case TRANSFERS_STATUSES:
            case TRANSFER_MY_ACCOUNT_ACTIVITY:
            case CASH_WITHDRAWAL_MYSELF_ACTIVITY:
            case EXCHANGE_CURRENCY_REQUEST:
            case UPDATE_PERMISSION_ACTIVITY:
            case FINGER_REGISTRATION:
            case WEBMAIL_ACTIVITY:
            case REGISTRATION_DOARNET_ACTIVITY:
            case ORDER_CHECKS_ACTIVITY:
            case BUSINESS_ORDER_CHECKS_ACTIVITY:
            case DIGITAL_CHECK_CREATE_ACTIVITY:
            case DEPOSIT_TO_PERI_ACTIVITY:
            case INSTANCE_LOAN_ACTIVITY:
            case BUSINESS_INSTANCE_LOAN_ACTIVITY:
            case DEPOSIT_TO_DEPOSIT_ACTIVITY:
            case WITHDRAWAL_FROM_DEPOSIT_ACTIVITY:
            case STOLEN_CREDIT_CARD_ACTIVITY:
            case APPOINTMENTS_REQUEST:
            case CASH_WITHDRAWAL_TO_OTHER_ACTIVITY:
            case CHANGE_PASSWORD_ACTIVITY:
            case FOREIGN_EXCHANGE_ACTIVITY:
            case UPCONTROL_ACTIVITY:
            case PERI_ACTIVITY:
            case BRANOTEC_BAMAIL:
            case UPCARD_ACTIVITY:
            case WITHDRAWAL_FROM_PERI_ACTIVITY:
            case MENU_WITHDRAWAL_ACTIVITY:
            case CASH_WITHDRAWAL_ACTIVITY:


                // A logged-in user goes straight to the screen. Both flags are false, so there is
                // no account picker and the view pager is not reopened afterwards.
                if (UserSessionData.getInstance().isAfterLogin()) {
                    redirectToNextPage(activity,
                            pageId,
                            false,
                            false,
                            errorHandlingManager,
                            invocationApi);

                } else {

                    // When the press comes from inside the drawer activity itself, the drawer
                    // hands the request back. It returns RESULT_OK with openLogin, the page id and
                    // the description, then finishes. Whatever started the drawer must read these
                    // extras to run the login and continue.
                    if (activity instanceof ActionMenuDrawerActivity) {
                        Intent i = new Intent();
                        i.putExtra("openLogin", true);
                        i.putExtra("pageId", pageId.getPageId());
                        i.putExtra("pageDesc", itemDesc);
                        activity.setResult(Activity.RESULT_OK, i);
                        activity.finish();
                        activity.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    } else {
                        // From any other activity, a login dialog opens over the current screen
                        // and is given the page id. The screen is blurred while the dialog is
                        // open. Both the blur and the unblur calls are skipped when no blur
                        // callback is passed.
                        SmartLoginDialog smartLoginDialog = new SmartLoginDialog(activity, errorHandlingManager, invocationApi, cache, R.style.D1NoTitleDim, pageId);
                        smartLoginDialog.setDialogTitle(itemDesc);
                        if (mBlurGateCallBack != null) {
                            mBlurGateCallBack.blurScreen();
                        }
                        // The dismiss listener is attached before show, so the unblur runs however
                        // the dialog closes.
                        smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (mBlurGateCallBack != null) {
                                    mBlurGateCallBack.unblurScreen();
                                }
                            }
                        });
                        smartLoginDialog.show();
                    }
                }
                break;
            // Opens another app through navigator, using the store redirect id and app name from
            // the pre-login data along with the current login state. preLoginData is dereferenced
            // without a check, so it must already be loaded when this item is pressed.
            case CAPITAL_MARKET_APP:
                PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();

                NotificationManager notificationSvc = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean isAfterLogin = UserSessionData.getInstance().isAfterLogin();
                navigator.openApplication(activity, preLoginData.getAndroidMarketRedirectId(), preLoginData.getAndroidMarketRedirectApp(), 128, 45, true, isAfterLogin, "", false, notificationSvc);
                break;

            // Makes the same call as CAPITAL_MARKET_APP. Only the string argument differs: "tik"
            // here instead of the empty string.
            case BUY_STOCK_ACTIVITY:
                NotificationManager notificationSvc3 = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean isAfterLogin2 = UserSessionData.getInstance().isAfterLogin();
                PreLoginData preLoginData2 = UserSessionData.getInstance().getPreLoginData();
                navigator.openApplication(activity, preLoginData2.getAndroidMarketRedirectId(), preLoginData2.getAndroidMarketRedirectApp(), 128, 45, true, isAfterLogin2, "tik", false, notificationSvc3);
                break;

            case HOPON_ACTIVITY:
                // Acts only when the static data, its mutual data, the URL and the message are all
                // non-null. If any of them is missing, the press does nothing and shows no
                // feedback.
                if (UserSessionData.getInstance().getStaticDataObject() != null && UserSessionData.getInstance().getStaticDataObject().getMutualData() != null
                        && UserSessionData.getInstance().getStaticDataObject().getMutualData().getmHopOnUrl() != null && UserSessionData.getInstance().getStaticDataObject().getMutualData().getHopOnMessage() != null) {
                    // The URL is kept in a final local so the click listener can read it after
                    // this method has returned.
                    final String hoponUrl = UserSessionData.getInstance().getStaticDataObject().getMutualData().getmHopOnUrl();
                    // Asks for confirmation with the server-provided message. Yes opens the URL
                    // with ACTION_VIEW in whatever app handles it, and No only dismisses the
                    // dialog.
                    errorHandlingManager.openAlertDialog(activity, UserSessionData.getInstance().getStaticDataObject().getMutualData().getHopOnMessage(),
                            null,
                            activity.getString(R.string.yes_bank),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse(hoponUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            },
                            activity.getString(R.string.no_bank),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            null,
                            null);

                }
                break;

            // Opens the wallet app through openApplicationWithLoginType with the wallet redirect
            // id and app name. This case and TRANSFER_TO_CONTACT_ACTIVITY differ only in the last
            // argument, 20 here and 19 there.
            case TRANSFER_FROM_CONTACT_ACTIVITY:
                NotificationManager notificationSvc2 = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean isAfterLogin2_NIXIT = UserSessionData.getInstance().isAfterLogin();
                PreLoginData preLoginData3 = UserSessionData.getInstance().getPreLoginData();
                navigator.openApplicationWithLoginType(activity, preLoginData3.getAndroidWalletAppRedirectId(), preLoginData3.getAndroidWalletAppRedirectApp(),
                        177, 45, true, isAfterLogin2_NIXIT, "", false, notificationSvc2, 20);
                break;

            case TRANSFER_TO_CONTACT_ACTIVITY:
                NotificationManager notificationSvc2_NIXIT = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean isAfterLogin2222 = UserSessionData.getInstance().isAfterLogin();
                PreLoginData preLoginData33 = UserSessionData.getInstance().getPreLoginData();
                navigator.openApplicationWithLoginType(activity, preLoginData33.getAndroidWalletAppRedirectId(), preLoginData33.getAndroidWalletAppRedirectApp(),
                        177, 45, true, isAfterLogin2222, "", false, notificationSvc2_NIXIT, 19);
                break;
            // The branch locator needs no login and is started without a request code, so no
            // result comes back to the caller.
            case LOCATE_BRANCH_ACTIVITY:
                Intent i = new Intent(activity, BranchAtmMenu.class);
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
                break;

            // Save-and-go also skips the login check, but it is started for a result under its own
            // page id.
            case SAVE_AND_GO_REQUEST:
                Intent i2 = new Intent(activity, SaveAndGoActivity.class);
                activity.startActivityForResult(i2, MappingEnum.SAVE_AND_GO_REQUEST.getPageId());
                activity.overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
                break;

            // Unlike the other external apps, the id and app name come from pre-login text keys
            // rather than from PreLoginData getters.
            case ABOARD_APP:
                final String appId = UserSessionData.getInstance().getPreLoginText("android-trips-redirect-id");
                final String appName = UserSessionData.getInstance().getPreLoginText("android-trips-redirect-app");
                final boolean isAfterLogin3 = UserSessionData.getInstance().isAfterLogin();
                NotificationManager notificationSvc1 = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                navigator.openApplication(activity, appId, appName, 233, 45, true, isAfterLogin3, "", false, notificationSvc1);
                break;

        }
    }

    /**
     * Launches the activity matching the item pressed by the user.
     *
     * @param mContext                   - Context
     * @param pageId
     * @param showAccountPicker
     * @param openViewPagerAfterFinished
     * @param errorManager
     * @param invocationApi
     */
    public static void redirectToNextPage(Context mContext,
                                          MappingEnum pageId,
                                          boolean showAccountPicker,
                                          boolean openViewPagerAfterFinished,
                                          ErrorHandlingManager errorManager,
                                          InvocationApi invocationApi) {

        // The intent stays null for update permission, Branotec bmail and any page id with no case
        // below. Those start their own asynchronous flow or do nothing, and skip the account
        // picker.
        Intent i = null;
        // showAccountPicker and openViewPagerAfterFinished pass through to openPickAccDialog
        // unchanged, except for fingerprint registration below. handleOnClickItem always passes
        // false for both.
        MappingEnum me = pageId;
        // The business mapping must run before the switch. Otherwise a business app would reach
        // the private loan and order-checks screens. For example, INSTANCE_LOAN_ACTIVITY in a
        // business app becomes BUSINESS_INSTANCE_LOAN_ACTIVITY and opens DraveVexLobbyActivity.
        me = convertPrivateToBusinessPageId(me);
        // The switch runs on the converted id, and that same id goes to openPickAccDialog. A
        // business loan press therefore reports BUSINESS_INSTANCE_LOAN_ACTIVITY's page id as the
        // request code.
        switch (me) {
            case BANKAT_WITHDRAWAL_ACTIVITY:
                i = new Intent(mContext, AtmWithdrawalStatusActivity.class);
                break;

            case CHECK_DEPOSITE_ACTIVITY:
                i = new Intent(mContext, ScanChecksCarification.class);
                break;

            // BRANOTEC_BA_MAIL and REGISTRATION_DOARNET_ACTIVITY both open DoarnetActivity.
            case BRANOTEC_BA_MAIL:
                i = new Intent(mContext, DoarnetActivity.class);
                break;

            case SETTINGS:
                i = new Intent(mContext, SettingsActivity.class);
                break;

            case TRANSFER_TO_OTHERS_ACTIVITY:
                i = new Intent(mContext, TransferToOthersActivity.class);
                break;

            case GROUPED_TRANSFERS:
                i = new Intent(mContext, GroupedTransfersActivity.class);
                break;

            case SALARIES_PAYMENTS:
                i = new Intent(mContext, SaleryPaymentsActivity.class);
                break;

            case TRANSFERS_STATUSES:
                i = new Intent(mContext, TransfersStatusesActivity.class);
                break;

            case TRANSFER_MY_ACCOUNT_ACTIVITY:
                i = new Intent(mContext, TransferToAccountActivity.class);
                break;

            case CASH_WITHDRAWAL_MYSELF_ACTIVITY:
                i = new Intent(mContext, CashWithdrawalMyselfActivity.class);
                break;

            case EXCHANGE_CURRENCY_REQUEST:
                i = new Intent(mContext, ExchangeCurrencyActivity.class);
                break;

            // No intent is built here. openUpdatePermission fetches the server setting first and
            // calls openWizard itself, so this page never shows the account picker.
            case UPDATE_PERMISSION_ACTIVITY:
                openUpdatePermission(mContext, invocationApi, errorManager, openViewPagerAfterFinished);
                break;

            case FINGER_REGISTRATION:
                // The target class is read from the session, so which settings screen opens is
                // decided at runtime.
                i = new Intent(mContext, UserSessionData.getInstance().getFastEntranceSettingsCls());
                break;

            case WEBMAIL_ACTIVITY:
                i = new Intent(mContext, WebMailActivity.class);
                break;

            case REGISTRATION_DOARNET_ACTIVITY:
                i = new Intent(mContext, DoarnetActivity.class);
                break;

            case ORDER_CHECKS_ACTIVITY:
                // Picks the newer order-checks screen when the static data flag is on. If the
                // static data or its android data is missing, the older OrderChecksActivity opens
                // instead. A business app never reaches this case, because the id was converted
                // above.
                if (UserSessionData.getInstance().getStaticDataObject() != null &&
                        UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null &&
                        UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOrderChecksRestEnabled()) {
                    i = new Intent(mContext, NewOrderChecksActivity.class);
                } else {
                    i = new Intent(mContext, OrderChecksActivity.class);
                }
                break;
            // Reached both when a business app's ORDER_CHECKS_ACTIVITY is converted and when this
            // id is passed as is. Either way it always opens the newer screen, regardless of the
            // rest flag.
            case BUSINESS_ORDER_CHECKS_ACTIVITY:
                i = new Intent(mContext, NewOrderChecksActivity.class);
                break;
            case DIGITAL_CHECK_CREATE_ACTIVITY:
                i = new Intent(mContext, DigitalCheckCreateActivity.class);
                break;
            case DEPOSIT_TO_PERI_ACTIVITY:
                i = new Intent(mContext, NewDailyRateDepositActivity.class);
                break;
            case INSTANCE_LOAN_ACTIVITY:
                // Chooses between the credit card loan lobby and the plain loan list using a
                // static flag on the lobby class.
                if (CreditCardLoanLobbyActivity.getIsCredditLobbyEnabled()) {
                    i = new Intent(mContext, CreditCardLoanLobbyActivity.class);
                } else {
                    i = new Intent(mContext, CreditCardLoanList.class);
                }
                break;
            case BUSINESS_INSTANCE_LOAN_ACTIVITY:
                i = new Intent(mContext, DraveVexLobbyActivity.class);
                break;
            case DEPOSIT_TO_DEPOSIT_ACTIVITY:
                i = new Intent(mContext, DepositToDepositActivity.class);
                break;
            case WITHDRAWAL_FROM_DEPOSIT_ACTIVITY:
                i = new Intent(mContext, DepositWithdrawalActivity.class);
                break;
            case STOLEN_CREDIT_CARD_ACTIVITY:
                i = new Intent(mContext, CancelCCActivity.class);
                break;
            case APPOINTMENTS_REQUEST:
                i = new Intent(mContext, AppointmentsStatus.class);
                break;
            case CASH_WITHDRAWAL_TO_OTHER_ACTIVITY:
                i = new Intent(mContext, CashWithdrawalOtherActivity.class);
                break;
            case CHANGE_PASSWORD_ACTIVITY:
                i = new Intent(mContext, ChangePasswordActivity.class);
                break;
            case FOREIGN_EXCHANGE_ACTIVITY:
                i = new Intent(mContext, ForeignCurrencyMenu.class);
                break;
            case UPCONTROL_ACTIVITY:
                i = new Intent(mContext, UpControlActivity.class);
                break;
            case PERI_ACTIVITY:
                i = new Intent(mContext, DailyRateMenu.class);
                break;
            case BRANOTEC_BAMAIL:
                // Starts the mailing flow only when the bmail key is enabled; otherwise the press
                // does nothing. The intent stays null in both cases, because the asynchronous
                // callbacks launch the screen.
                if (UserSessionData.getInstance().getAndroidData().getKeys().isBranotecBmailEnabled()) {
                    openBranotecBmail(mContext, invocationApi, errorManager, me);
                }
                break;
            case UPCARD_ACTIVITY:
                i = new Intent(mContext, UpCardActivity.class);
                break;
            case WITHDRAWAL_FROM_PERI_ACTIVITY:
                i = new Intent(mContext, DailyRateWithdrawalActivity.class);
                break;
            // MENU_WITHDRAWAL_ACTIVITY and CASH_WITHDRAWAL_ACTIVITY open the same
            // CashWithdrawalMenu.
            case MENU_WITHDRAWAL_ACTIVITY:
                i = new Intent(mContext, CashWithdrawalMenu.class);
                break;

            case CASH_WITHDRAWAL_ACTIVITY:
                i = new Intent(mContext, CashWithdrawalMenu.class);
                break;

            // handleOnClickItem never sends this id or the ones after it. They reach this switch
            // only from other callers of redirectToNextPage.
            case CREATE_ACCOUNT:
                i = new Intent(mContext, CreateAccountStart.class);
                break;
            case BUY_FOREIGN_EXCHANGE_ACTIVITY:
                i = new Intent(mContext, NisToForeignActivity.class);
                break;

            case UPDATE_FAST_BALANCE:
                i = new Intent(mContext, QuickViewUpdateActivity.class);
                // Hides the one-identifier switch on the update screen.
                i.putExtra("SHOW_ONE_IDENTIFIER_SWITCH", false);
                break;

            case FINGERPRINT_REGISTRATION_ACTIVITY:
                i = new Intent(mContext, FingerprintRegistrationActivity.class);
                // Overrides the caller's flag, so fingerprint registration never asks for an
                // account even when the picker was requested.
                showAccountPicker = false;
                break;
            case ONE_IDENTIFIER_ACTIVITY:
                // Both branches open QuickViewPrivacyActivity. Without Quateren, the flag for exiting
                // change-password successfully is cleared and IS_SHOW_LEGAL_ONLY is not sent.
                boolean hasQuateren = QuickViewHelper.isQuaterenExist(new AID(mContext));
                if (hasQuateren) {
                    i = new Intent(mContext, QuickViewPrivacyActivity.class);
                    i.putExtra("CHANGE_PRIVACY", false);
                    i.putExtra("HAS_QUATEREN", hasQuateren);
                    i.putExtra("IS_SHOW_LEGAL_ONLY", true);
                } else {
                    UserSessionData.getInstance().setExitChangePasswordWithSuccess(false);
                    i = new Intent(mContext, QuickViewPrivacyActivity.class);
                    i.putExtra("CHANGE_PRIVACY", false);
                    i.putExtra("HAS_QUATEREN", hasQuateren);
                }

                break;


        }

        // A null intent means the page started its own flow or has no case here, so nothing else
        // runs.
        if (i != null) {
            openPickAccDialog(mContext, me, i, showAccountPicker, openViewPagerAfterFinished);
        }

    }

    /**
     * Shows the account picker only when asked and when the session holds more than one account.
     * With exactly one account, or with the flag false, the wizard opens at once. In every path
     * the wizard opens in the end: after a pick, or after the picker is closed without one.
     */
    public static void openPickAccDialog(final Context mContext, final MappingEnum pageId, final Intent i, boolean shouldShowAccountPicker, final boolean openViewPagerAfterFinished) {

        // getAccountsList is dereferenced without a check, so the session must hold a non-null
        // list.
        if (shouldShowAccountPicker && UserSessionData.getInstance().getAccountsList().size() > 1) {

            final PickAccDialog dialog = new PickAccDialog(mContext, R.style.full_screen_dialog_with_animation, true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The selection is read in the dismiss listener. One handler then covers both
                    // a pick, which dismisses the dialog, and a close without picking.
                    OshAccountEntry newSelectedAccount = ((PickAccDialog) dialog).getSelectedAccount();
                    if (newSelectedAccount != null) {
                        // The chosen account is stored by display name and the token refreshed
                        // before openWizard, so the session holds the new account when the screen
                        // starts.
                        UserSessionData.getInstance().setSelectedAccountNumber(newSelectedAccount.getAccountDisplayName());
                        Timeout.getInstance().refreshToken();
                        openWizard(mContext, pageId, i, openViewPagerAfterFinished);
                    } else {
                        // No account was chosen, so the screen still opens with the previously
                        // selected account left unchanged.
                        dialog.dismiss();
                        openWizard(mContext, pageId, i, openViewPagerAfterFinished);
                    }

                }
            });
            // Picking only dismisses the dialog; the dismiss listener above does the rest.
            dialog.setOnAccountPickedListener(new PickAccDialog.OnAccountPickedListener() {
                @Override
                public void onAccountPicked() {
                    // The dismiss listener opens the wizard.
                    dialog.dismiss();
                }
            });
            // Returns right after showing the dialog. The wizard opens later from the listener, so
            // callers cannot assume the screen has started when this method returns.
            dialog.show();
        } else {
            openWizard(mContext, pageId, i, openViewPagerAfterFinished);

        }

    }


    /**
     * Launches a prepared intent. It adds CLEAR_TOP and NEW_TASK to the caller's own intent
     * object, and it casts context to Activity for the transition and, outside the view pager, for
     * starting for a result.
     */
    public static void openWizard(Context context, MappingEnum pageIdEnum, Intent i, boolean openViewPagerAfterFinished) {
        // The timeout is started each time a screen is launched through this method.
        Timeout.getInstance().start();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When asked, the view pager is started and the current activity finished before the
        // wizard intent is issued, so the wizard is requested after the view pager.
        if (openViewPagerAfterFinished) {
            openViewPager(context);
        }

        ((Activity) context).overridePendingTransition(R.anim.nothing, R.anim.fadeout);

        // Inside the view pager, the drawer is closed and the screen is started without a result.
        // From any other activity the screen is started for a result, with the page id as the
        // request code that the activity's onActivityResult receives.
        if (context instanceof ViewPagerActivity) {
            ((ViewPagerActivity) context).closeDrawer();
            context.startActivity(i);
        } else {
            ((Activity) context).startActivityForResult(i, pageIdEnum.getPageId());
        }
    }

    /**
     * Restarts ViewPagerActivity on top of a cleared stack and finishes the calling activity. The
     * context must be an Activity.
     */
    public static void openViewPager(Context context) {
        Timeout.getInstance().start();
        Intent i = new Intent(context, ViewPagerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A stored world page of -1 means none, so the extra is left out in that case. For
        // example, a stored value of 3 is passed as worldPageId 3.
        if (UserSessionData.getInstance().getWorldPageId() != -1) {
            i.putExtra("worldPageId", UserSessionData.getInstance().getWorldPageId());

        }
        // Always sent as true by this method, whichever flow called it.
        i.putExtra("isFromLoginBankApp", true);

        context.startActivity(i);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(R.anim.nothing, R.anim.fadeout);
    }

    /**
     * Decides between the mailing registration and update screens with up to two server requests.
     * For example, if level 0 returns a switch of 1 and level 1 returns 0, registration opens; if
     * both return non-zero, update opens. The context must be an Activity, and the page id is the
     * request code.
     */
    private static void openBranotecBmail(final Context mContext, final InvocationApi invocationApi, final ErrorHandlingManager errorManager, final MappingEnum pageIdEnum) {
        invocationApi.getBranotecBamailInvocation().firstTimeExtractUserDataByAccountLevel(0,
                new DefaultRestCallback<MailingSubscriptionData>(mContext, errorManager) {
                    @Override
                    public void onPostSuccess(MailingSubscriptionData result, Response response) {
                        // A switch of 0 at level 0 opens registration at once. Any other value
                        // starts the level-1 request.
                        if (result.getEmailMailingSubscriptionSwitch() == 0) {
                            Intent i = new Intent(mContext, BranotecBaMailRegistrationActivity.class);
                            ((Activity) mContext).startActivityForResult(i, pageIdEnum.getPageId());
                        } else {
                            invocationApi.getBranotecBamailInvocation().firstTimeExtractUserDataByAccountLevel(1,
                                    new DefaultRestCallback<MailingSubscriptionData>(mContext, errorManager) {
                                        @Override
                                        public void onPostSuccess(MailingSubscriptionData result, Response response) {
                                            if (result.getEmailMailingSubscriptionSwitch() == 0) {
                                                Intent i = new Intent(mContext, BranotecBaMailRegistrationActivity.class);
                                                ((Activity) mContext).startActivityForResult(i, pageIdEnum.getPageId());
                                            } else {
                                                Intent i = new Intent(mContext, BranotecBaMailUpdateActivity.class);
                                                ((Activity) mContext).startActivityForResult(i, pageIdEnum.getPageId());
                                            }
                                        }

                                        // A warning first shows an alert. When the alert is
                                        // dismissed, the same result and response are handled as a
                                        // success, so a warning does not stop the flow.
                                        @Override
                                        public void onWarning(MailingSubscriptionData result, Response response, BranotecException error) {
                                            super.onWarning(result, response, error);

                                            errorManager.openAlertDialog(mContext, error, new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // The captured parameters are copied into locals and
                                                    // passed to this anonymous callback's own
                                                    // onPostSuccess.
                                                    MailingSubscriptionData response1 = result;
                                                    Response response2 = response;

                                                    onPostSuccess(response1, response2);
                                                }
                                            });
                                        }

                                        // A level-1 failure runs the default handling, then shows
                                        // an alert, and no screen opens.
                                        @Override
                                        public void onPostFailure(BranotecException error) {
                                            super.onPostFailure(error);
                                            errorManager.openAlertDialog(mContext, error);
                                        }
                                    });
                        }
                    }

                    // A level-0 warning is handled the same way. After the alert it continues to
                    // the switch check, which may send the level-1 request.
                    @Override
                    public void onWarning(MailingSubscriptionData result, Response response, BranotecException error) {
                        super.onWarning(result, response, error);

                        errorManager.openAlertDialog(mContext, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                MailingSubscriptionData response1 = result;
                                Response response2 = response;

                                onPostSuccess(response1, response2);
                            }
                        });
                    }

                    // A level-0 failure ends the flow with an alert. The level-1 request is never
                    // sent.
                    @Override
                    public void onPostFailure(BranotecException error) {
                        super.onPostFailure(error);
                        errorManager.openAlertDialog(mContext, error);
                    }
                });

    }

    /**
     * Fetches the update-permission setting from the server. The screen opens only when the server
     * and the local key both allow it. Otherwise, and on failure, an alert is shown, and the view
     * pager is reopened after it closes if requested.
     */
    private static void openUpdatePermission(final Context mContext, InvocationApi invocationApi, final ErrorHandlingManager errorManager, final boolean openViewPagerAfterFinished) {
        invocationApi.
                getUpdatePermissionInvocation().
                getSettingUpdatePremission(new DefaultRestCallback<UpdatePermissionSetting>(mContext, errorManager) {
                    @Override
                    public void onPostSuccess(UpdatePermissionSetting result, Response response) {
                        // All three conditions must hold: a non-null result, the server flag and
                        // the local key. A null result counts as not available.
                        if (result != null && result.getPermissionUpdateEnable() && UserSessionData.getInstance().getAndroidData().getKeys().isUpdatePermissionEnable()) {
                            // Calls openWizard directly with a new intent. This bypasses
                            // openPickAccDialog, so no account is asked for.
                            openWizard(mContext, MappingEnum.UPDATE_PERMISSION_ACTIVITY, new Intent(mContext, UpdatePermissionActivity.class), openViewPagerAfterFinished);

                        } else {
                            // The message comes from the session's android data. The view pager is
                            // opened only after the user dismisses this alert, not before.
                            errorManager.openAlertDialog(mContext,
                                    UserSessionData.getInstance().getAndroidData().getWhatsNewVersion().getUpdatePermissionNotAvailableText(),
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (openViewPagerAfterFinished) {
                                                openViewPager(mContext);
                                            }
                                        }
                                    });

                        }

                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        // Failure follows the same path as an unavailable permission: an alert,
                        // then the view pager when requested.
                        errorManager.openAlertDialog(mContext, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (openViewPagerAfterFinished) {
                                    openViewPager(mContext);
                                }
                            }
                        });
                    }

                    // A warning only delegates to super. Nothing here opens the wizard or the view
                    // pager for it.
                    @Override
                    public void onWarning(UpdatePermissionSetting result, Response response, BranotecException error) {
                        super.onWarning(result, response, error);
                    }
                });
    }

    /**
     * Converts actions that have different page id for private and business accounts.
     */
    public static MappingEnum convertPrivateToBusinessPageId(MappingEnum pageId) {
        // Only two ids are mapped, and only in a business app; every other id comes back
        // unchanged. For example, in a business app ORDER_CHECKS_ACTIVITY becomes
        // BUSINESS_ORDER_CHECKS_ACTIVITY while SETTINGS stays SETTINGS, and in a private app both
        // stay as given.
        MappingEnum businessPageId = pageId;
        if (UserSessionData.getInstance().isBusinessApp()) {
            if (pageId == MappingEnum.INSTANCE_LOAN_ACTIVITY) {
                businessPageId = MappingEnum.BUSINESS_INSTANCE_LOAN_ACTIVITY;
            }
            if (pageId == MappingEnum.ORDER_CHECKS_ACTIVITY) {
                businessPageId = MappingEnum.BUSINESS_ORDER_CHECKS_ACTIVITY;
            }
        }
        return businessPageId;
    }
}

/*
 * Turns entries of the right-side drawer and the action menu into behaviour: getActionFromId and
 * getActionWithIconById build the item shown for an integer page id, and
 * handelItemOnClickFromRightDrawer acts when an entry is tapped. Each id is first resolved to a
 * MappingEnum, and that value drives every switch here, so the three methods agree only as far as
 * their case lists match. The click handler reads login state and session values from the
 * UserSessionData singleton. It then opens a screen, moves the pager to an account world, or shows
 * a login dialog that keeps the screen blurred until it is dismissed. The methods are static and
 * keep no state of their own, and the click handler ends by closing the drawer when the host is a
 * ViewPagerActivity.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accessibility.AccessibilityAndLeagal;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.budgetmanagement.BudgetManagementActivity;
import com.valvinia.commonbankappservices.drawerMenus.ActionMenuItem;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.endOfMonth.EndOfMonthActivity;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems.IGeneralRightMenuItem;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems.RegularMenuItem;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems.WorldMenuItem;
import com.valvinia.commonbankappservices.login.SmartLoginDialog;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.openaccount.CreateAccountStart;
import com.valvinia.commonbankappservices.settings.SettingsActivity;
import com.valvinia.commonbankappservices.tips.TipsActivity;
import com.valvinia.commonbankappservices.whatsnewversion.WhatsNewVersionActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.transfers.TransfersStatusesActivity;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.common.activities.LegalActivity;
import com.valvinia.mobile.ui.common.activities.SecurityActivity;
import com.valvinia.mobile.ui.common.activities.SupportActivity;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

/**
 * <u><b>Common class that holds the logic for handling
 * actions clicked in the Navigation Drawer and the Menu actions with the same logic.</b></u>
 */
public class HandleOnClickMenu {


    /**
     * Runs the action for a tapped menu entry. mappingEnum picks the branch, pageText becomes the
     * login dialog title for gated pages, and worldTypeEnum is used only by the world cases to
     * find a pager index. Gated pages check UserSessionData.isAfterLogin(): after login they open
     * at once, before login they show a SmartLoginDialog that is handed the target mapping.
     * mBlurGateCallBack may be null, and every use of it is guarded. Values not listed in the
     * switch do nothing except the logging and the drawer close at the end.
     */
    public static void handelItemOnClickFromRightDrawer(final MappingEnum mappingEnum, String pageText, WorldTypeEnum worldTypeEnum,
                                                        final BranotecActionBarActivity mContext, final ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack) {

        // The transaction begins and ends in the same step, so it records that the tap happened
        // rather than timing anything. The label is built from the enum's toString, so renaming a
        // constant changes the recorded name.
        CrittercismManager.beginTransaction("Right Drawer User pressed on " + mappingEnum.toString());
        CrittercismManager.endTransaction("Right Drawer User pressed on " + mappingEnum.toString());
        // Each case ends in break, so exactly one branch runs per call, and control then always
        // reaches the drawer close below the switch.
        switch (mappingEnum) {
            // All account-world entries share one branch. The world to show comes from
            // worldTypeEnum, not from mappingEnum, so a caller must pass the world type that
            // matches the tapped entry.
            case WHAT_NEW_WORLD:
            case ACCOUNT_SURPLESS_WORLD:
            case CURRENT_WORLD:
            case CREDIT_CARD_WORLD:
            case DEPOSIT_WORLD:
            case LOANS_WORLD:
            case CAPITAL_MARKET_WORLD:
            case CHECKS_WORLD:
            case SAVINGS_WORLD:
            case FOREIGN_EXCHANGE_WORLD:
            case ISKOT_LAKOACH_WORLD:
                // Worlds can only be shown to a logged-in user. Otherwise the login dialog is
                // shown and handed mappingEnum.
                if (UserSessionData.getInstance().isAfterLogin()) {
                    try {
                        // The worlds map gives the pager index for the world type. If the type is
                        // missing, get returns null and unboxing it into an int throws. The same
                        // happens when the host is not a ViewPagerActivity, where the cast throws.
                        // In both cases control goes to the catch below and the pager does not
                        // move.
                        int worldIndex = ((ViewPagerActivity) mContext).getWorldsLoader().getWorldsMap().get(worldTypeEnum);
                        ((ViewPagerActivity) mContext).getWorldsLoader().moveToWorld(worldIndex, ((ViewPagerActivity) mContext).getCurrentWorld());
                        // Only the WHAT_NEW_WORLD entry can also open budget management. This
                        // happens after the pager has moved, when the joined flag reads "no" in
                        // any letter case and the user has not agreed to join. Because this check
                        // runs inside the try, a null joined flag also ends in the catch.
                        if (mappingEnum == MappingEnum.WHAT_NEW_WORLD
                                && UserSessionData.getInstance().getNihulTaktzivJoined().equalsIgnoreCase("no")
                                && !UserSessionData.getInstance().isAgreeToJoinBudget()) {
                            Intent intent = new Intent(mContext, BudgetManagementActivity.class);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Failures are logged and then dropped, so a bad world lookup shows no
                        // error to the user. The drawer still closes after the switch.
                        LogUtils.e("NavigationDrawerAdapter", "moveToWorld Exception: " + e.getMessage());
                    }
                } else {
                    // A guest is asked to log in instead. Passing LOGIN_ACTIVITY together with
                    // mappingEnum hands the dialog the page that was tapped, along with the
                    // activity's error manager, invocation API and cache.
                    SmartLoginDialog smartLoginDialog = new SmartLoginDialog(mContext, mContext.getErrorManager(),
                            mContext.getInvocationApi(), mContext.getCache(), R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mappingEnum);
                    // The background is blurred before the dialog appears. The dismiss listener
                    // below undoes it, so the two calls always come as a pair.
                    if (mBlurGateCallBack != null) {
                        mBlurGateCallBack.blurScreen();
                    }
                    // The dialog is titled with the caller's page text, so the user sees which
                    // page asked for the login.
                    smartLoginDialog.setDialogTitle(pageText);
                    // Unblurring happens on dismiss, which covers both a finished login and a
                    // cancelled dialog. Without this the screen would stay blurred.
                    smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (mBlurGateCallBack != null) {
                                mBlurGateCallBack.unblurScreen();
                            }
                        }
                    });
                    // The dialog is shown only after the title and listener are set, so its first
                    // dismissal is already handled.
                    smartLoginDialog.show();
                }
                break;

            // Changing the password also requires a login. The test is negated here, so the login
            // branch comes first.
            case CHANGE_PASSWORD_ACTIVITY:
                if (!(UserSessionData.getInstance().isAfterLogin())) {
                    // Unlike the other gated cases, this dialog is built with a null cache and
                    // without the tapped mapping as a last argument.
                    SmartLoginDialog smartLoginDialog = new SmartLoginDialog(mContext, mContext.getErrorManager(),
                            mContext.getInvocationApi(), null, R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY);
                    if (mBlurGateCallBack != null) {
                        mBlurGateCallBack.blurScreen();
                    }
                    // The title comes from a fixed string resource, not from pageText.
                    smartLoginDialog.setDialogTitle(mContext.getString(R.string.change_password));
                    smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (mBlurGateCallBack != null) {
                                mBlurGateCallBack.unblurScreen();
                            }
                        }
                    });
                    smartLoginDialog.show();
                } else {
                    // A logged-in user goes straight to the change-password screen.
                    Intent i = new Intent(mContext, ChangePasswordActivity.class);
                    mContext.startActivity(i);
                    // Passing zero for both animations switches off the transition, so the new
                    // screen appears at once. Most launches in this method do the same.
                    mContext.overridePendingTransition(0, 0);
                }
                break;
            // The entry asks before opening the video link held in the business app data.
            case INSTRUCTION_MOVIES:
                // Without a URL the entry does nothing: no dialog is shown and the switch simply
                // breaks.
                if (UserSessionData.getInstance().getMutualData().getBusinessAppData().getmBusinessYoutubeURL() != null)
                    mContext.getErrorManager().openAlertDialog(mContext, mContext.getString(R.string.youtube_are_you_sure), null,
                            mContext.getString(R.string.yes_bank), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_VIEW with the parsed URL lets the system choose the
                                    // app that handles the link. The URL is read again here rather
                                    // than captured, so it is the value held when the user
                                    // confirms.
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(UserSessionData.getInstance().getMutualData().getBusinessAppData().getmBusinessYoutubeURL())));
                                }
                            }, mContext.getString(R.string.no_bank), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing no only closes the dialog.
                                    dialog.dismiss();
                                }
                            }, null, null);
                break;
            // The accessibility and legal terms page needs no login. It clears any blur first,
            // because no dialog will follow to do it.
            case LEGAL_AND_TERMS_ACTIVITY:
                // Pages that open without a login call unblurScreen before launching, so a blur
                // set earlier by the caller does not stay behind the new screen.
                if (mBlurGateCallBack != null) {
                    mBlurGateCallBack.unblurScreen();
                }
                Intent i = new Intent(mContext, AccessibilityAndLeagal.class);
                mContext.startActivity(i);
                mContext.overridePendingTransition(0, 0);
                break;
            // End-of-month uses the same login gate as the worlds. After login it launches its own
            // activity instead of moving the pager.
            case END_OF_MONTH_WORLD:
                if (UserSessionData.getInstance().isAfterLogin()) {
                    Intent i6 = new Intent(mContext, EndOfMonthActivity.class);
                    mContext.startActivity(i6);
                    mContext.overridePendingTransition(0, 0);
                } else {
                    SmartLoginDialog smartLoginDialog = new SmartLoginDialog(mContext, mContext.getErrorManager(),
                            mContext.getInvocationApi(), mContext.getCache(), R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mappingEnum);
                    if (mBlurGateCallBack != null) {
                        mBlurGateCallBack.blurScreen();
                    }
                    smartLoginDialog.setDialogTitle(pageText);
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
                break;
            // Returns to the home screen. It finishes the activity stored as the senior main
            // context, then restarts the main class held in the session.
            case HOME_SCREEN:
                ((Activity) UserSessionData.getInstance().getSeniorMainCtx()).finish();
                // The class to start comes from UserSessionData.getMainCls(), so the home screen
                // is whatever the session has set.
                Intent i2 = new Intent(mContext, UserSessionData.getInstance().getMainCls());
                // CLEAR_TOP closes the activities above an existing instance of the main class in
                // the task. NEW_TASK lets the launch run as the start of a task.
                i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i2);
                mContext.overridePendingTransition(0, 0);
                break;
            // Transfer statuses use the standard login gate, titled with pageText.
            case TRANSFERS_STATUSES:
                if (UserSessionData.getInstance().isAfterLogin()) {
                    Intent i11 = new Intent(mContext, TransfersStatusesActivity.class);
                    mContext.startActivity(i11);
                    mContext.overridePendingTransition(0, 0);
                } else {
                    SmartLoginDialog smartLoginDialog = new SmartLoginDialog(mContext, mContext.getErrorManager(),
                            mContext.getInvocationApi(), mContext.getCache(), R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mappingEnum);
                    if (mBlurGateCallBack != null) {
                        mBlurGateCallBack.blurScreen();
                    }
                    smartLoginDialog.setDialogTitle(pageText);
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
                break;
            // Opening an account is offered to everyone, with no login check and no blur handling.
            case CREATE_ACCOUNT:
                Intent i21 = new Intent(mContext, CreateAccountStart.class);
                mContext.startActivity(i21);
                mContext.overridePendingTransition(0, 0);
                break;
            // Settings are gated like the worlds, but the login dialog takes its title from a
            // fixed resource instead of pageText.
            case SETTINGS:
                if (UserSessionData.getInstance().isAfterLogin()) {
                    Intent i3 = new Intent(mContext, SettingsActivity.class);
                    mContext.startActivity(i3);
                    mContext.overridePendingTransition(0, 0);
                } else {
                    SmartLoginDialog smartLoginDialog = new SmartLoginDialog(mContext, mContext.getErrorManager(),
                            mContext.getInvocationApi(), mContext.getCache(), R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, mappingEnum);
                    if (mBlurGateCallBack != null) {
                        mBlurGateCallBack.blurScreen();
                    }
                    smartLoginDialog.setDialogTitle(mContext.getString(R.string.men_setting));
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
                break;
            // Tips open for any user, after clearing the blur.
            case TIPS_ACTIVITY:
                if (mBlurGateCallBack != null) {
                    mBlurGateCallBack.unblurScreen();
                }
                Intent i4 = new Intent(mContext, TipsActivity.class);
                mContext.startActivity(i4);
                mContext.overridePendingTransition(0, 0);
                break;
            case LEGAL_ACTIVITY:
                if (mBlurGateCallBack != null) {
                    mBlurGateCallBack.unblurScreen();
                }
                Intent i7 = new Intent(mContext, LegalActivity.class);
                mContext.startActivity(i7);
                mContext.overridePendingTransition(0, 0);
                break;
            case SECURITY_ACTIVITY:
                if (mBlurGateCallBack != null) {
                    mBlurGateCallBack.unblurScreen();
                }
                Intent i8 = new Intent(mContext, SecurityActivity.class);
                mContext.startActivity(i8);
                mContext.overridePendingTransition(0, 0);
                break;
            // The support screen is started with the app name as the "appName" extra, read from
            // this app's resources.
            case SERIVCE_AND_SUPPORT:
                if (mBlurGateCallBack != null) {
                    mBlurGateCallBack.unblurScreen();
                }
                Intent i9 = new Intent(mContext, SupportActivity.class);
                i9.putExtra("appName", mContext.getString(R.string.app_name));
                mContext.startActivity(i9);
                mContext.overridePendingTransition(0, 0);
                break;
            // Before budget management starts, the session is flagged as being after a budget
            // request, so code reading the flag later sees it set.
            case ADVANCED_APPERANCE:
                UserSessionData.getInstance().setAfterBudgetRequest(true);
                Intent i10 = new Intent(mContext, BudgetManagementActivity.class);
                // It is started for a result with BUDGET_REQUEST, so the host's onActivityResult
                // can tell this answer apart from other results.
                mContext.startActivityForResult(i10, ViewPagerActivity.BUDGET_REQUEST);
                mContext.overridePendingTransition(0, 0);
                break;
            // Hands off to another app, using the redirect id and app taken from the pre-login
            // data. The current login state is passed along, and no login check is made here.
            case BUSSINESS_APP:
                PreLoginData preLoginData2 = UserSessionData.getInstance().getPreLoginData();
                boolean isAfterLogin = UserSessionData.getInstance().isAfterLogin();

                // The notification service is fetched here and passed to the navigator, which
                // receives it as an argument.
                NotificationManager mNotificationManager2 =
                        (NotificationManager) mContext
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                // The numeric and boolean arguments are passed to the navigator exactly as
                // written. Their meaning lies in openApplication.
                mContext.getNavigator().openApplication(
                        mContext,
                        preLoginData2.getAndroidBusinessRedirectId(),
                        preLoginData2.getAndroidBusinessRedirectApp(),
                        178, 108, true, isAfterLogin, "", true, mNotificationManager2);

                break;
            // The redirect to the full bank app also uses the pre-login data. The navigator call
            // it makes depends on whether the user is logged in.
            case FULL_BANKAPP:
                PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();
                boolean isAfterLoginFull = UserSessionData.getInstance().isAfterLogin();
                NotificationManager mNotificationManager =
                        (NotificationManager) mContext
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                // A logged-in user is sent with openApplication. Its arguments match the branch
                // below except for the login-type value.
                if (isAfterLoginFull) {
                    mContext.getNavigator().openApplication(
                            mContext,
                            preLoginData.getAndroidBankAppRedirectId(),
                            preLoginData.getAndroidBankAppRedirectApp(), 175, 2047, true,
                            isAfterLoginFull, "", false, mNotificationManager);
                } else {
                    // Before login, openApplicationWithLoginType is used instead. It takes the
                    // same arguments plus a trailing login type of 1.
                    mContext.getNavigator().openApplicationWithLoginType(
                            mContext,
                            preLoginData.getAndroidBankAppRedirectId(),
                            preLoginData.getAndroidBankAppRedirectApp(), 175, 2047, true,
                            isAfterLoginFull, "", false, mNotificationManager, 1);
                }
                break;

            // The what's-new page opens for any user after clearing the blur.
            case WHATS_NEW_VERSION_ACTIVITY:
                if (mBlurGateCallBack != null) {
                    mBlurGateCallBack.unblurScreen();
                }
                Intent i73 = new Intent(mContext, WhatsNewVersionActivity.class);
                // It is started for a result with the request code defined on
                // WhatsNewVersionActivity, so the host can recognise the reply.
                mContext.startActivityForResult(i73, WhatsNewVersionActivity.WHATS_NEW_VERSION_ACTIVITY_REQUEST_CODE);
                // This is the one launch here that keeps an animation: the new screen slides up
                // while the current one uses the resource named nothing.
                mContext.overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
                // The drawer is closed right away in this case. The close after the switch runs as
                // well.
                if (mContext instanceof ViewPagerActivity)
                    ((ViewPagerActivity) mContext).closeDrawer();
                break;
        }
        // Runs after every branch, including values the switch does not list, so a tap always
        // closes the drawer when the host is a ViewPagerActivity.
        if (mContext instanceof ViewPagerActivity)
            ((ViewPagerActivity) mContext).closeDrawer();
    }

    /**
     * Builds the drawer item for an integer id. It resolves the id with MappingEnum.getPageEnum
     * and picks the label from the context's string resources. Account worlds become WorldMenuItem
     * objects carrying both a MappingEnum and a WorldTypeEnum, the two values
     * handelItemOnClickFromRightDrawer takes. Other entries become RegularMenuItem objects with
     * only a MappingEnum. The result is null when the enum has no case here, and also for support
     * before login, so callers must check for null.
     */
    public static IGeneralRightMenuItem getActionFromId(int id,
                                                        BranotecActionBarActivity mContext) {
        IGeneralRightMenuItem item = null;
        // The switch below relies on this lookup. Ids are compared as MappingEnum values, never as
        // raw integers.
        MappingEnum pageId = MappingEnum.getPageEnum(id);
        // There is no default branch, so any value not listed leaves item at its initial null.
        switch (pageId) {
            // A world item fixes the WorldTypeEnum that the click handler later looks up in the
            // worlds map to find a pager index.
            case WHAT_NEW_WORLD:
                item = new WorldMenuItem(mContext.getString(R.string.whats_new_question),
                        MappingEnum.WHAT_NEW_WORLD,
                        WorldTypeEnum.WHATS_NEW);
                break;
            case ACCOUNT_SURPLESS_WORLD:
                item = new WorldMenuItem(mContext.getString(R.string.account_surpluses_title),
                        MappingEnum.ACCOUNT_SURPLESS_WORLD,
                        WorldTypeEnum.ACCOUNT_SURPLUSES);
                break;

            case CURRENT_WORLD:
                item = new WorldMenuItem(
                        mContext.getString(R.string.acc_current_world),
                        MappingEnum.CURRENT_WORLD,
                        WorldTypeEnum.CURRENT);
                break;
            case CREDIT_CARD_WORLD:
                item = new WorldMenuItem(mContext.getString(R.string.credit_cards),
                        MappingEnum.CREDIT_CARD_WORLD,
                        WorldTypeEnum.CREDIT_CARD);
                break;
            // The deposit entry defaults to DEPOSIT5. It switches to DEPOSIT4 only when the loaded
            // worlds map has that key, so the world type chosen is one the map can resolve. If the
            // map is null, the default stays.
            case DEPOSIT_WORLD:
                WorldTypeEnum worldTypeEnum = WorldTypeEnum.DEPOSIT5;
                if (WorldsLoader.getInstance().getWorldsMap() != null) {
                    // For example, a map with keys DEPOSIT4 and LOAN gives DEPOSIT4, while a map
                    // with only DEPOSIT5 keeps DEPOSIT5.
                    if (WorldsLoader.getInstance().getWorldsMap().containsKey(WorldTypeEnum.DEPOSIT4))
                        worldTypeEnum = WorldTypeEnum.DEPOSIT4;
                }
                item = new WorldMenuItem(mContext.getString(R.string.men_deposit),
                        MappingEnum.DEPOSIT_WORLD,
                        worldTypeEnum);
                break;
            case LOANS_WORLD:
                item = new WorldMenuItem(mContext.getString(R.string.men_loans),
                        MappingEnum.LOANS_WORLD,
                        WorldTypeEnum.LOAN);
                break;
            case CAPITAL_MARKET_WORLD:
                item = new WorldMenuItem(mContext.getString(R.string.men_capital_market),
                        MappingEnum.CAPITAL_MARKET_WORLD,
                        WorldTypeEnum.CAPITAL_MARKET8);
                break;
            // The checks entry uses plain CHECKS only when the map exists and holds neither
            // CHECKS22 nor CHECKS24. Traced: a map with CURRENT only gives CHECKS, a map with
            // CHECKS22 gives CHECKS22, and a map with CHECKS24 only gives CHECKS24.
            case CHECKS_WORLD:
                if (WorldsLoader.getInstance().getWorldsMap() != null &&
                        (!WorldsLoader.getInstance().getWorldsMap().containsKey(WorldTypeEnum.CHECKS22) &&
                                !WorldsLoader.getInstance().getWorldsMap().containsKey(WorldTypeEnum.CHECKS24))) {
                    item = new WorldMenuItem(mContext.getString(R.string.men_checks),
                            MappingEnum.CHECKS_WORLD,
                            WorldTypeEnum.CHECKS);
                } else {
                    // When the map is null, the else branch is taken but neither assignment runs,
                    // so the item is built with a null world type.
                    WorldTypeEnum worldTypeEnumChecks = null;
                    if (WorldsLoader.getInstance().getWorldsMap() != null) {
                        // CHECKS22 wins when both keys exist. CHECKS24 is used otherwise, which
                        // only happens here when CHECKS24 is present.
                        if (WorldsLoader.getInstance().getWorldsMap().containsKey(WorldTypeEnum.CHECKS22))
                            worldTypeEnumChecks = WorldTypeEnum.CHECKS22;
                        else worldTypeEnumChecks = WorldTypeEnum.CHECKS24;
                    }
                    item = new WorldMenuItem(mContext.getString(R.string.men_checks),
                            MappingEnum.CHECKS_WORLD,
                            worldTypeEnumChecks);
                }
                break;
            case SAVINGS_WORLD:
                item = new WorldMenuItem(mContext.getString(R.string.men_savings),
                        MappingEnum.SAVINGS_WORLD,
                        WorldTypeEnum.SAVINGS);
                break;
            case FOREIGN_EXCHANGE_WORLD:
                item = new WorldMenuItem(mContext.getString(R.string.fc_foreign_currency),
                        MappingEnum.FOREIGN_EXCHANGE_WORLD,
                        WorldTypeEnum.FOREIGN_CURRENCY);
                break;
            case ISKOT_LAKOACH_WORLD:
                item = new WorldMenuItem(mContext.getString(R.string.men_deals_world),
                        MappingEnum.ISKOT_LAKOACH_WORLD,
                        WorldTypeEnum.ISKOT_LAKOACH);
                break;
            // Entries from here on are regular items. The click handler acts on them by their
            // MappingEnum alone.
            case CHANGE_PASSWORD_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_renew_password),
                        MappingEnum.CHANGE_PASSWORD_ACTIVITY);
                break;
            case LEGAL_AND_TERMS_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.accessibility_and_leagal_terms),
                        MappingEnum.LEGAL_AND_TERMS_ACTIVITY);
                break;
            case END_OF_MONTH_WORLD:
                item = new RegularMenuItem(mContext.getString(R.string.men_how_month_end),
                        MappingEnum.END_OF_MONTH_WORLD);
                break;
            case TRANSFERS_STATUSES:
                item = new RegularMenuItem(mContext.getString(R.string.men_transfers_statuses),
                        MappingEnum.TRANSFERS_STATUSES);
                break;
            case SETTINGS:
                item = new RegularMenuItem(mContext.getString(R.string.setting),
                        MappingEnum.SETTINGS);
                break;
            case LEGAL_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.legal_title),
                        MappingEnum.LEGAL_ACTIVITY);
                break;
            case SECURITY_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.security_title),
                        MappingEnum.SECURITY_ACTIVITY);
                break;
            // Support is offered only after login. Before login the case breaks with item still
            // null, so no support entry is built.
            case SERIVCE_AND_SUPPORT:
                if (UserSessionData.getInstance().isAfterLogin())
                    item = new RegularMenuItem(mContext.getString(R.string.support_title),
                            MappingEnum.SERIVCE_AND_SUPPORT);
                break;
            case BUSSINESS_APP:
                item = new RegularMenuItem(
                        mContext.getString(R.string.branotec_for_business_app),
                        MappingEnum.BUSSINESS_APP);
                break;
            case WHATS_NEW_VERSION_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.whats_new_version_main_title),
                        MappingEnum.WHATS_NEW_VERSION_ACTIVITY);
                break;
            // The transfer and action entries from here down have no case in
            // handelItemOnClickFromRightDrawer. Tapping one there only logs the tap and closes the
            // drawer.
            case TRANSFER_TO_OTHERS_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_transfer_to_other_desc),
                        MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY);
                break;
            case TRANSFER_MY_ACCOUNT_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_transfer_between_accounts_desc),
                        MappingEnum.TRANSFER_MY_ACCOUNT_ACTIVITY);
                break;
            case TRANSFER_TO_CONTACT_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_transfer_to_contacts_desc),
                        MappingEnum.TRANSFER_TO_CONTACT_ACTIVITY);
                break;
            case TRANSFER_FROM_CONTACT_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_transfer_from_contacts_desc),
                        MappingEnum.TRANSFER_FROM_CONTACT_ACTIVITY);
                break;
            case CASH_WITHDRAWAL_TO_OTHER_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_transfer_cash_to_other_desc),
                        MappingEnum.CASH_WITHDRAWAL_TO_OTHER_ACTIVITY);
                break;
            case BANKAT_WITHDRAWAL_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_bankat_withdrawal_desc),
                        MappingEnum.BANKAT_WITHDRAWAL_ACTIVITY);
                break;
            case EXCHANGE_CURRENCY_REQUEST:
                item = new RegularMenuItem(mContext.getString(R.string.actions_exchange_desc),
                        MappingEnum.EXCHANGE_CURRENCY_REQUEST);
                break;
            case FOREIGN_EXCHANGE_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_foreign_exchange),
                        MappingEnum.FOREIGN_EXCHANGE_ACTIVITY);
                break;
            case CHECK_DEPOSITE_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_scan_checks_desc),
                        MappingEnum.CHECK_DEPOSITE_ACTIVITY);
                break;
            case ORDER_CHECKS_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_order_checks_desc),
                        MappingEnum.ORDER_CHECKS_ACTIVITY);
                break;
            case DIGITAL_CHECK_CREATE_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_digital_check_create_desc),
                        MappingEnum.DIGITAL_CHECK_CREATE_ACTIVITY);
                break;
            case INSTANCE_LOAN_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_minute_loan_desc),
                        MappingEnum.INSTANCE_LOAN_ACTIVITY);
                break;
            case SAVE_AND_GO_REQUEST:
                item = new RegularMenuItem(mContext.getString(R.string.actions_save_and_go_desc),
                        MappingEnum.SAVE_AND_GO_REQUEST);
                break;
            case DEPOSIT_TO_PERI_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_peri_deposit),
                        MappingEnum.DEPOSIT_TO_PERI_ACTIVITY);
                break;
            case WITHDRAWAL_FROM_PERI_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_peri_withdrawal),
                        MappingEnum.WITHDRAWAL_FROM_PERI_ACTIVITY);
                break;
            case DEPOSIT_TO_DEPOSIT_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_deposit_to_deposit_desc),
                        MappingEnum.DEPOSIT_TO_DEPOSIT_ACTIVITY);
                break;
            case WITHDRAWAL_FROM_DEPOSIT_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_withdrawal_from_deposit_desc),
                        MappingEnum.WITHDRAWAL_FROM_DEPOSIT_ACTIVITY);
                break;
            case BUY_STOCK_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_buy_sell_stock_desc),
                        MappingEnum.BUY_STOCK_ACTIVITY);
                break;
            case LOCATE_BRANCH_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_locate_branch),
                        MappingEnum.LOCATE_BRANCH_ACTIVITY);
                break;
            case APPOINTMENTS_REQUEST:
                item = new RegularMenuItem(mContext.getString(R.string.actions_zimun_torim),
                        MappingEnum.APPOINTMENTS_REQUEST);
                break;
            case STOLEN_CREDIT_CARD_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_cancel_credit_card),
                        MappingEnum.STOLEN_CREDIT_CARD_ACTIVITY);
                break;
            case UPCARD_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.action_up_card_desc),
                        MappingEnum.UPCARD_ACTIVITY);
                break;
            case UPCONTROL_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.action_up_control_desc),
                        MappingEnum.UPCONTROL_ACTIVITY);
                break;
            case ABOARD_APP:
                item = new RegularMenuItem(mContext.getString(R.string.actions_aboard_app),
                        MappingEnum.ABOARD_APP);
                break;
            case HOPON_ACTIVITY:
                item = new RegularMenuItem(mContext.getString(R.string.actions_hopon),
                        MappingEnum.HOPON_ACTIVITY);
                break;
            case SALARIES_PAYMENTS:
                item = new RegularMenuItem(mContext.getString(R.string.actions_salaries_payment),
                        MappingEnum.SALARIES_PAYMENTS);
                break;
            case BRANOTEC_BAMAIL:
                item = new RegularMenuItem(mContext.getString(R.string.actions_branotec_bmail),
                        MappingEnum.BRANOTEC_BAMAIL);
                break;
            case GROUPED_TRANSFERS:
                item = new RegularMenuItem(mContext.getString(R.string.actions_grouped_transfers),
                        MappingEnum.GROUPED_TRANSFERS);
                break;
        }
        // Returns null for ids with no case and for support before login.
        return item;
    }

    /**
     * Builds the icon-bearing action menu item for an id. Each item pairs a drawable, a label and
     * the MappingEnum. It covers action entries only: world pages and most informational pages
     * fall to the default and return null.
     */
    public static ActionMenuItem getActionWithIconById(int id,
                                                       BranotecActionBarActivity mContext) {
        ActionMenuItem item;
        MappingEnum pageId = MappingEnum.getPageEnum(id);
        // Like getActionFromId, it matches on the enum from getPageEnum, not on the raw id.
        switch (pageId) {

            // Change password is the only entry here that also appears among the drawer's gated
            // pages.
            case CHANGE_PASSWORD_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_change_password_icon,
                        mContext.getString(R.string.actions_renew_password), MappingEnum.CHANGE_PASSWORD_ACTIVITY);
                break;
            // The transfer-to-others label uses a menu-specific string, unlike the description
            // string used for the same entry in getActionFromId.
            case TRANSFER_TO_OTHERS_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_transfer_icon,
                        mContext.getString(R.string.ac_menu_transfer_desc), MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY);
                break;
            case TRANSFER_MY_ACCOUNT_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_between_accounts_icon,
                        mContext.getString(R.string.actions_transfer_between_accounts_desc), MappingEnum.TRANSFER_MY_ACCOUNT_ACTIVITY);
                break;
            case TRANSFER_TO_CONTACT_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_transfer_to_contact_icon,
                        mContext.getString(R.string.actions_transfer_to_contacts_desc), MappingEnum.TRANSFER_TO_CONTACT_ACTIVITY);
                break;
            case TRANSFER_FROM_CONTACT_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_transfer_from_contact_icon,
                        mContext.getString(R.string.actions_transfer_from_contacts_desc), MappingEnum.TRANSFER_FROM_CONTACT_ACTIVITY);
                break;
            case CASH_WITHDRAWAL_TO_OTHER_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_without_card_withdawal_icon,
                        mContext.getString(R.string.actions_transfer_cash_to_other_desc), MappingEnum.CASH_WITHDRAWAL_TO_OTHER_ACTIVITY);
                break;
            case BANKAT_WITHDRAWAL_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_bankat_icon,
                        mContext.getString(R.string.actions_bankat_withdrawal_desc), MappingEnum.BANKAT_WITHDRAWAL_ACTIVITY);
                break;
            case EXCHANGE_CURRENCY_REQUEST:
                item = new ActionMenuItem(R.drawable.ac_menu_matah_baterminal_icon,
                        mContext.getString(R.string.actions_exchange_desc), MappingEnum.EXCHANGE_CURRENCY_REQUEST);
                break;
            case FOREIGN_EXCHANGE_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_buy_matach_icon,
                        mContext.getString(R.string.actions_foreign_exchange), MappingEnum.FOREIGN_EXCHANGE_ACTIVITY);
                break;
            // The check deposit label here comes from a right-menu string, which is not the one
            // getActionFromId uses for the same entry.
            case CHECK_DEPOSITE_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_check_deposit_icon,
                        mContext.getString(R.string.actions_right_menu_deposit_check), MappingEnum.CHECK_DEPOSITE_ACTIVITY);
                break;
            case ORDER_CHECKS_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_order_checks,
                        mContext.getString(R.string.actions_order_checks_desc), MappingEnum.ORDER_CHECKS_ACTIVITY);
                break;
            case DIGITAL_CHECK_CREATE_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_digital_check_create,
                        mContext.getString(R.string.actions_digital_check_create_desc), MappingEnum.DIGITAL_CHECK_CREATE_ACTIVITY);
                break;
            case INSTANCE_LOAN_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_loan_icon,
                        mContext.getString(R.string.actions_minute_loan_desc), MappingEnum.INSTANCE_LOAN_ACTIVITY);
                break;
            case SAVE_AND_GO_REQUEST:
                item = new ActionMenuItem(R.drawable.ac_menu_save_and_go_icon,
                        mContext.getString(R.string.actions_save_and_go_desc), MappingEnum.SAVE_AND_GO_REQUEST);
                break;
            case DEPOSIT_TO_PERI_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_peri_deposit_icon,
                        mContext.getString(R.string.actions_peri_deposit), MappingEnum.DEPOSIT_TO_PERI_ACTIVITY);
                break;
            case WITHDRAWAL_FROM_PERI_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_peri_withdrawal_icon,
                        mContext.getString(R.string.actions_peri_withdrawal), MappingEnum.WITHDRAWAL_FROM_PERI_ACTIVITY);
                break;
            case DEPOSIT_TO_DEPOSIT_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_deposit_icon,
                        mContext.getString(R.string.actions_deposit_to_deposit_desc), MappingEnum.DEPOSIT_TO_DEPOSIT_ACTIVITY);
                break;
            case WITHDRAWAL_FROM_DEPOSIT_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_deposit_withdrawal_icon,
                        mContext.getString(R.string.actions_withdrawal_from_deposit_desc), MappingEnum.WITHDRAWAL_FROM_DEPOSIT_ACTIVITY);
                break;
            // Stock trading is labelled with the capital-market trade string here rather than the
            // buy-and-sell description.
            case BUY_STOCK_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_buy_stocks_icon,
                        mContext.getString(R.string.men_trade_capital_market), MappingEnum.BUY_STOCK_ACTIVITY);
                break;
            case LOCATE_BRANCH_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_navigate_icon,
                        mContext.getString(R.string.actions_locate_branch), MappingEnum.LOCATE_BRANCH_ACTIVITY);
                break;
            case APPOINTMENTS_REQUEST:
                item = new ActionMenuItem(R.drawable.ac_menu_appointment_icon,
                        mContext.getString(R.string.actions_zimun_torim), MappingEnum.APPOINTMENTS_REQUEST);
                break;
            case STOLEN_CREDIT_CARD_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_cancel_credit_icon, mContext.getString(R.string.actions_cancel_credit_card), MappingEnum.STOLEN_CREDIT_CARD_ACTIVITY);
                break;
            case UPCARD_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_upcard_icon,
                        mContext.getString(R.string.action_up_card_desc), MappingEnum.UPCARD_ACTIVITY);
                break;
            case UPCONTROL_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_upcontrol_icon,
                        mContext.getString(R.string.action_up_control_desc), MappingEnum.UPCONTROL_ACTIVITY);
                break;
            case ABOARD_APP:
                item = new ActionMenuItem(R.drawable.ac_menu_up_aboard_icon,
                        mContext.getString(R.string.actions_aboard_app), MappingEnum.ABOARD_APP);
                break;
            case HOPON_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_hopon_icon,
                        mContext.getString(R.string.actions_hopon), MappingEnum.HOPON_ACTIVITY);
                break;
            case SALARIES_PAYMENTS:
                item = new ActionMenuItem(R.drawable.ac_menu_salaries_payments_icon,
                        mContext.getString(R.string.actions_salaries_payment), MappingEnum.SALARIES_PAYMENTS);
                break;
            case BRANOTEC_BAMAIL:
                item = new ActionMenuItem(R.drawable.ac_menu_branotec_bmail_icon,
                        mContext.getString(R.string.actions_branotec_bmail), MappingEnum.BRANOTEC_BAMAIL);
                break;
            // Grouped transfers use the same drawable as salaries payments, so the two actions
            // look alike in the grid.
            case GROUPED_TRANSFERS:
                item = new ActionMenuItem(R.drawable.ac_menu_salaries_payments_icon,
                        mContext.getString(R.string.actions_grouped_transfers), MappingEnum.GROUPED_TRANSFERS);
                break;

            // The withdrawal menu and the peri actions are built only by this method.
            // getActionFromId has no case for them and returns null.
            case MENU_WITHDRAWAL_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_bankat_icon,
                        mContext.getString(R.string.action_bankat_withdrawal_desc), MappingEnum.MENU_WITHDRAWAL_ACTIVITY);
                break;
            case PERI_ACTIVITY:
                item = new ActionMenuItem(R.drawable.ac_menu_peri_actions_icon,
                        mContext.getString(R.string.ac_menu_peri), MappingEnum.PERI_ACTIVITY);
                break;
            // Setting null explicitly in the default branch makes item definitely assigned on
            // every path, which the uninitialised declaration above requires.
            default:
                item = null;
        }
        // Callers get null for any id without an icon entry and must check for it before adding
        // the item to the grid.
        return item;
    }


}

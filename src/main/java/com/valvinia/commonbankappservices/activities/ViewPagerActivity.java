/*
 * Builds the post-login main screen and sequences what happens after it appears. onCreate
 * validates the session, picks a layout, wires the toolbar, drawers and footer, then
 * showLegalUpdateAlert either waits for LegalActivity, whose result comes back through
 * onActivityResult, or calls initWelcomeScreen directly. initWelcomeScreen prepares the shared
 * WorldsLoader and either shows the welcome dialog while accounts load or builds the pager at
 * once; initViewPager must run before initialisePaging because it creates the page listener that
 * the adapter receives. Page selection calls setActionButton, which can start the chain of
 * explanation dialog, notification prompt, digital signup and sales dialog. Back navigation uses a
 * stack of page indices held by the Navigator, and every logout path ends in logOutCallback, which
 * finishes the activity.
 */
package com.valvinia.commonbankappservices.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinia.commonbankappservices.BnhpPagerAdapter;
import com.valvinia.commonbankappservices.DigitalBranch.DigitalSignUpDialog;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.UserWorld;
import com.valvinia.commonbankappservices.accounts.WorldLoadCallback;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.accountsurpluses.AccountSurplusesWorld;
import com.valvinia.commonbankappservices.budgetmanagement.BudgetManagementActivity;
import com.valvinia.commonbankappservices.capitalmarket.CapitalMarketWorld;
import com.valvinia.commonbankappservices.checks.DigitalChecksWorld;
import com.valvinia.commonbankappservices.checks.order.OrderChecksActivity;
import com.valvinia.commonbankappservices.creditcard.CreditCardsWorld;
import com.valvinia.commonbankappservices.current.CurrentWorld;
import com.valvinia.commonbankappservices.deposites.DepositsWorld;
import com.valvinia.commonbankappservices.drawerMenus.ActionMenuDrawerActivity;
import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerCallbacks;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerMenuFragment;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerProfileFragment;
import com.valvinia.commonbankappservices.drawerMenus.adapter.DrawerItemTypeEnum;
import com.valvinia.commonbankappservices.endOfMonth.EndOfMonthActivity;
import com.valvinia.commonbankappservices.endOfMonth.EndOfMonthWorld;
import com.valvinia.commonbankappservices.foreigncurrency.world.ForeignCurrencyWorld;
import com.valvinia.commonbankappservices.humananddigital.MyMessagesActivity;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.ContactUsSection;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.LeftSideMenu;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MenuDataManager;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MyBankerSection;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MyBranchSection;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.SupportSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.BannerSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.GridSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.InfoSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.LogoutSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.MoreServicesSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.RightSideDrawer;
import com.valvinia.commonbankappservices.loans.LoansWorld;
import com.valvinia.commonbankappservices.location.LocationActivityService;
import com.valvinia.commonbankappservices.login.BusinessWelcomeScreenDialog;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewUpdateActivity;
import com.valvinia.commonbankappservices.login.WelcomeScreenDialog;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.sales.SalesDialogTemplate1;
import com.valvinia.commonbankappservices.sales.SalesDialogTemplate2;
import com.valvinia.commonbankappservices.sales.SalesDialogTemplate3;
import com.valvinia.commonbankappservices.sales.SalesDialogTemplate4;
import com.valvinia.commonbankappservices.saving.SavingWorld;
import com.valvinia.commonbankappservices.settings.SettingsActivity;
import com.valvinia.commonbankappservices.tips.WNDashboardExplenationDialog;
import com.valvinia.commonbankappservices.utils.GcmUtils;
import com.valvinia.commonbankappservices.utils.ServiceUtils;
import com.valvinia.commonbankappservices.whatsnew.WhatsNewWorld;
import com.valvinia.commonbankappservices.whatsnewversion.WhatsNewVersionActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.RightSideMenuObject;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.DeeplinkActions;
import com.valvinia.mobile.commonwizards.oneclick.OneClickMainActivity;
import com.valvinia.mobile.commonwizards.oneclick.oneclickbeneficiaries.OneClickTransfersDialog;
import com.valvinia.mobile.commonwizards.transfers.TransferToOthersActivity;
import com.valvinia.mobile.commonwizards.transfers.TransfersStatusesActivity;
import com.valvinia.mobile.ui.KillNotificationService;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.common.activities.LegalActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.custom.CircleImageView;
import com.valvinia.mobile.ui.custom.CirclePageIndicator;
import com.valvinia.mobile.ui.custom.BranotecViewPager;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.flexiblemenu.MenuSection;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PermissionPreferences;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.DummyObjectData;
import com.branotec.entities.transaction.HanaaLepeulaItem;
import com.branotec.entities.transaction.MessageDisplayTypes;
import com.branotec.entities.transaction.MobileMessageItem;
import com.branotec.entities.transaction.MobileMessagesSummary;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.branotec.entities.transaction.movilut.CellularNotificationsRegister;
import com.branotec.entities.transaction.movilut.DigitalIdentificationSummary;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.client.Response;

/**
 * Main screen. Shows the user's worlds as pages of a BranotecViewPager with a page indicator, side
 * drawers and a footer action. It also drives the after-login flows: legal update, welcome screen,
 * notifications, explanation, sales and digital signup.
 */
public class ViewPagerActivity extends BranotecActionBarActivity  implements View.OnClickListener, NavigationDrawerCallbacks {
    public static final int BUDGET_REQUEST = 99;
    /**
     * Request code for the carousel launched by runCarusellActivity. onActivityResult does not
     * treat the returned result code as success or failure: movePageFromOpenGL uses it directly as
     * a position in the worlds list.
     */
    private static final int CAROUSEL_REQUEST = 1;
    /**
     * Upper bound for the self-repeating pulse in peekSideMenu. The first call plus repeats at
     * counts 0 and 1 give three pulses. heartBeatCount is never reset, so any later call pulses
     * only once.
     */
    private static final int ICON_HEARTBEAT_COUNT = 2;
    private int heartBeatCount =0;
    private CircleImageView profileCircleImg;
    private FontableTextView unreadEmailsQuantifier;
    private Fragment mNavigationDrawerRightFragment;
    private Fragment mNavigationDrawerProfileFragment;
    /**
     * Full-screen dialog shown by the carousel button. Showing it starts LongOperation, which
     * captures every world into a bitmap and then opens the carousel.
     */
    private CarusellLoadingDialog loadingDialog;
    private FontableTextView btnAction, btnMoreAction;
    private RelativeLayout btnActionRl, btnFullMoreActionRl, btnMoreActionRl, btnCarouselRl;
    private ImageView mHumanAndDigitalIcon;
    private FrameLayout mOldIconContainer;

    private BranotecViewPager pager;
    private CirclePageIndicator mIndicator;
    private FontableTextView vpTxtFailure;
    private RelativeLayout vpFailureLayout;
    private RelativeLayout vpFooterLayout;

    private FontableTextView vpTxtUserName;
    public RelativeLayout vpChooseAccLayout;
    public FontableTextView vpTxtAccountNumber;
    public ImageView vpPickAccImg;

    private ImageView footerFirstSep;
    private ImageView actionImg;
    Animation animHide;
    Animation animShow;

    /**
     * Replaced with a new adapter on every initialisePaging call. It is public so other classes
     * can reach the current adapter.
     */
    public BnhpPagerAdapter mPagerAdapter;
    /**
     * Created as an empty listener in initViewPager and passed to the adapter in initialisePaging.
     * If the order of those two calls is swapped, the adapter receives null.
     */
    private BnhpPagerAdapter.OnPageInstantiatedListener pListener;
    private NavigationDrawerMenuFragment mNavigationDrawerMenuFragment;
    private DrawerLayout mDrawerLayout;
    /**
     * Listens for the "switch_picture_action" broadcast. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    private String fragmentText;

    /** Google Cloud Messaging */
    private GoogleCloudMessaging gcm;
    private String regIdToken;

    /**
     * Injected navigator. Its stack navigator holds the page indices that onBackPressed pops. This
     * activity adds itself in onCreate and removes itself in onDestroy.
     */
    @Inject
    private Navigator navigator;
    /**
     * Process-wide loader shared with the worlds and menus. It holds the worlds list, the map from
     * world type to pager index, and the permitted-actions list that setActionButton indexes by
     * page.
     */
    private WorldsLoader worldsLoader = WorldsLoader.getInstance();
    private Toolbar mToolbar;
    private boolean isSlidingAnimating = false;
    /**
     * Set while the low-memory alert from the carousel button is on screen. It stops repeated taps
     * from stacking further alerts and is cleared when that alert is dismissed.
     */
    private boolean isCarouselOpen = false;
    /**
     * Page to open once paging is built. It starts at WHATS_NEW, may be replaced from the launch
     * intent by moveToWorldFromBankGate, and is replaced by the app default when the loaded worlds
     * do not contain it.
     */
    private WorldTypeEnum defaultWorld = WorldTypeEnum.WHATS_NEW;

    /**
     * Has two uses. onBackPressed sets it to stop a second logout prompt, and the dialog's cancel
     * and buttons clear it again. logOutCallback reads it to decide whether to open
     * PostLogoutActivity, and closeApplication sets it from its argument.
     */
    private boolean showPostLogoutScreen = false;
    /**
     * Filled by checkDigital when the server allows a signup prompt, and read by
     * openDigitalSignup. Nothing in this class clears it.
     */
    private boolean doOpenDigitalSignup = false;
    private DigitalIdentificationSummary digitalIdentificationData = null;

    private WorldLoadCallback loaderCallbackInit;
    private WorldLoadCallback loaderCallbackSwitchAccount;

    /**
     * Compared with the current world's permitted-action page id in setActionButton. For this id
     * the action button stays active even when no target class resolves; a tap then opens an
     * external application through the navigator instead of an activity.
     */
    private static final String CAPITAL_MARKET_ACTION ="90";

    /**
     * Callback of the logout request: finishes the activity, optionally opening the post-logout screen first.
     */
    DefaultCallback<DummyObjectData> logOutCallback = new DefaultCallback<DummyObjectData>(this, getErrorManager()) {
        // The session timer is stopped first so it cannot fire against an activity that is
        // closing.
        @Override
        public void onPostSuccess(DummyObjectData result) {
            Timeout.getInstance().stopTimer();
            if (showPostLogoutScreen) {
                Intent intent = new Intent(context, PostLogoutActivity.class);
                // The errorCode extra is an int in the out-of-memory case and a String in the
                // general-exception case; PostLogoutActivity has to read both types. When neither
                // flag is set, no extra is added.
                if (getUserSessionData().isShowOutOfMemory()) {
                    intent.putExtra("errorCode", 147);
                } else if (getUserSessionData().isShowGeneralException()) {
                    intent.putExtra("errorCode", getString(R.string.exception_error_message));
                }
                context.startActivity(intent);
            }

            logV("logOutCallback - onPostSuccess- finish");
            ViewPagerActivity.this.finish();
            overridePendingTransition(R.anim.logout_fadein, R.anim.logout_fadeout);
        }

        @Override
        public void onFailure(BranotecException E) {
            // the activity is closed on failure as well
            onPostSuccess(null);
        }
    };
    /**
     * Kept in step with the footer by initPermittedActions, setActionButton and
     * showExplenationForWN. It is read back through hasPermmittedAction() when the explanation
     * dialog is built.
     */
    private boolean hasPermmittedAction = false;
    /**
     * Fallback used when no "organization" preference is stored; initWelcomeScreen reloads it from
     * preferences.
     */
    private String organization = "106402333";
    /**
     * Together with isFirstRun, this limits the sales branch of showExplenationForWN. It runs at
     * most once per activity instance, and never in an instance that has already shown the
     * explanation dialog.
     */
    private boolean isSalesDialogShownAlready = false;
    private boolean isFirstRun = false;
    private AtomicInteger msgId = new AtomicInteger();
    private Dialog salesDialog;
    private WelcomeScreenDialog welcomeScreen;
    private WNDashboardExplenationDialog explenationDialog;
    private LoadingDialog activityLoadingDialog;

    /**
     * Request code for LegalActivity. onActivityResult continues to initWelcomeScreen whatever the
     * result code, so the post-login flow goes on after that screen closes.
     */
    public static final int LEGAL_AGREEMENT_REQUEST_CODE = 55;
    /**
     * Change this BooleanPreference if to reset Registration alert only
     */
    public static final String USER_RECEIVED_NOTIFICATION_ALERT = "USER_RECEIVED_NOTIFICATION_ALERT2";
    /**
     * change this BooleanPreference to change value if user want to get Notification (Location Update)
     */
    public static final String USER_AGREED_TO_GET_NOTIFICATION = "USER_AGREED_TO_GET_NOTIFICATION2";
    public static final String USER_RECEIVED_LEGAL_UPDATE_ALERT = "USER_RECEIVED_LEGAL_UPDATE_ALERT";
    public static final String NOTIFICATION_ENABLE = "NOTIFICATION_ENABLE";
    public static final String NOTIFICATION_MESSAGE_ALERT = "NOTIFICATION_MESSAGE_ALERT";
    public static final String NOTIFICATION_MAX_MSG = "NOTIFICATION_MAX_MSG";
    public static final String NOTIFICATION_MAX_PRECENTAGE = "NOTIFICATION_MAX_PRECENTAGE";
    public static final String NOTIFICATION_DISABLE_DATE = "NOTIFICATION_DISABLE_DATE";
    public static final String NOTIFICATION_TIME_BETWEEN_MSG = "NOTIFICATION_TIME_BETWEEN_MSG";
    public static final String NOTIFICATION_TIME_IN_DAY = "NOTIFICATION_TIME_IN_DAY";
    public static final String NOTIFICATION_TIME_BETWEEN_BUSSINESS = "NOTIFICATION_TIME_BETWEEN_BUSSINESS";
    public static final String NOTIFICATION_MAX_RADIUS_FROM_LOC = "NOTIFICATION_MAX_RADIUS_FROM_LOC";
    /**
     * Preference key holding the accepted legal terms version. showLegalUpdateAlert compares it
     * with the server version, and the key name is passed to LegalActivity as the "version" extra.
     */
    public static final String USER_LEGAL_VERSION = "USER_LEGAL_VERSION";
    /**
     * Marker text checked in GCM registration results. A registration id containing it counts as a
     * failed attempt, which is retried once.
     */
    public static final String SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private static final String DIGITAL_ALERT_COUNTER = "DIGITAL_ALERT_COUNTER";

    /**
     * Pushes the current page so that the next back press returns to it before reaching the logout
     * prompt.
     */
    public void addCurrentPageToNaviStack()
    {
        navigator.getStackNavigator().push(mIndicator.getCurrentPageIndex());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log("onCreate getUserSessionData().isAfterLogin(): " + getUserSessionData().isAfterLogin() + " getUserSessionData().isLoggedIn(): " + getUserSessionData().isLoggedIn());

        // reset the digital registration return info:
        getUserSessionData().setDwhCode(null);

        // An intent without the switch_picture extra reads as false, so the red icon is restored.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showIconCounter = intent.getBooleanExtra(SWITCH_PICTURE, false);
                showCountMessageIcon();
            }
        };
        // Registered before the session check below. onDestroy unregisters without a check, and
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(receiver, new IntentFilter("switch_picture_action"));
        // The screen cannot run without a selected account or after the session has ended
        // following login. The activity finishes, System.exit(0) ends the process, and return
        // keeps the rest of onCreate from touching views that were never set up.
        if (getUserSessionData().getSelectedAccountNumber() == null || (getUserSessionData().isAfterLogin() && !getUserSessionData().isLoggedIn())) {
            LogUtils.v(TAG, "onCreate - finish");
            super.finish();
            ViewPagerActivity.this.finish();
            System.exit(0);
            return;
        }
        // Only OutOfMemoryError is caught here; other exceptions in this block propagate out of
        // onCreate.
        try {
            LogUtils.v(TAG, "onCreate");
            // Layout precedence: BranotecStart first, then the business app, then the beonline
            // package, otherwise the default layout.
            if(UserSessionData.getInstance().isBranotecStartRunning()){
                setContentView(R.layout.viewpager_layout_poalimstart);
            } else if(UserSessionData.getInstance().isBusinessApp()) {
                setContentView(R.layout.viewpager_layout_business);
            } else if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)){
                setContentView(R.layout.viewpager_layout_beonline);
            } else {
                setContentView(R.layout.viewpager_layout);
            }
            // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep
            // the default direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            // Starts the asynchronous potential check now. A positive answer triggers
            // checkDigital, and its result matters only if it arrives before openDigitalSignup is
            // called.
            checkPotentioal();

            // Records this class in the session so other code can get back to the main screen; the
            // matching stack entry is removed in onDestroy.
            getUserSessionData().setViewPagerCls(this.getClass());
            navigator.addActivityToStack(this);
            mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            mToolbar.setNavigationContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getMenu());
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // right menu's icon:
            profileCircleImg = (CircleImageView) mToolbar.findViewById(R.id.profileCircleImg);
            mOldIconContainer = (FrameLayout) mToolbar.findViewById(R.id.profileCircleImgContainer);
            mHumanAndDigitalIcon = (ImageButton) mToolbar.findViewById(R.id.humanAndDigitalIcon);
            mHumanAndDigitalIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getUserDetails());

            // Old style shows the profile picture container and hides the new icon; new style does
            // the reverse. The same isOldStyle test later decides which profile drawer fragment is
            // used and cast.
            if (isOldStyle()) {
                mOldIconContainer.setVisibility(View.VISIBLE);
                mHumanAndDigitalIcon.setVisibility(View.GONE);
            } else {
                mOldIconContainer.setVisibility(View.INVISIBLE);
                mHumanAndDigitalIcon.setVisibility(View.VISIBLE);
            }
            unreadEmailsQuantifier = (FontableTextView) mToolbar.findViewById(R.id.unreadEmailsQuantifier);

            loadingDialog = new CarusellLoadingDialog(this, R.style.full_screen_dialog);

            btnAction = (FontableTextView) findViewById(R.id.btnAction);
            btnActionRl = (RelativeLayout) findViewById(R.id.btnActionRl);
            pager = (BranotecViewPager) findViewById(R.id.viewpager);
            mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
            vpTxtUserName = (FontableTextView)findViewById(R.id.vpTxtUserName);
            vpTxtFailure = (FontableTextView)findViewById(R.id.vpTxtFailure);
            vpFailureLayout = (RelativeLayout)findViewById(R.id.vpFailureLayout);
            vpFooterLayout = (RelativeLayout) findViewById(R.id.vpFooterLayout);
            vpChooseAccLayout = (RelativeLayout)findViewById(R.id.vpChooseAccLayout);
            vpTxtAccountNumber = (FontableTextView)findViewById(R.id.vpTxtAccountNumber);
            vpPickAccImg = (ImageView) findViewById(R.id.vpPickAccImg);

            // These views are looked up only outside BranotecStart. They stay null there, so every
            // later use is guarded by the same check.
            if(!UserSessionData.getInstance().isBranotecStartRunning()) {
                footerFirstSep = (ImageView) findViewById(R.id.footerFirstSep);
                btnFullMoreActionRl = (RelativeLayout) findViewById(R.id.btnFullMoreActionRl);
                btnMoreActionRl = (RelativeLayout) findViewById(R.id.btnMoreActionLayout);
                btnMoreAction = (FontableTextView) findViewById(R.id.btnMoreAction);
                btnCarouselRl = (RelativeLayout)findViewById(R.id.btnCarouselLayout);
                actionImg = (ImageView) findViewById(R.id.actionImg);
            }
            // Notify user on legal update:
            showLegalUpdateAlert();

            // Both right-drawer fragments exist in the layout, and only one is made visible. Every
            // later use picks the fragment with the same isNewRightSideMenuEnable test.
            mNavigationDrawerRightFragment =  getSupportFragmentManager().findFragmentById(R.id.fragmentMenudrawer);
            // Set up the drawer Fragment.
            mNavigationDrawerMenuFragment = (NavigationDrawerMenuFragment)
                    getSupportFragmentManager().findFragmentById(R.id.pagerFragmentMenudrawer);
            if(isNewRightSideMenuEnable()){
                findViewById(R.id.fragmentMenudrawer).setVisibility(View.VISIBLE);
                findViewById(R.id.pagerFragmentMenudrawer).setVisibility(View.GONE);
            }else{
                findViewById(R.id.fragmentMenudrawer).setVisibility(View.GONE);
                findViewById(R.id.pagerFragmentMenudrawer).setVisibility(View.VISIBLE);
            }

            // The old-style profile drawer is set up here. The new LeftSideMenu only gets its
            // sections here; its setup with the drawer layout happens in the welcome dialog's
            // dismiss listener.
            if(isOldStyle()) {
                mNavigationDrawerProfileFragment = getSupportFragmentManager().findFragmentById(R.id.pagerFragmentProfiledrawer);
                ((NavigationDrawerProfileFragment) mNavigationDrawerProfileFragment).setup(R.id.pagerFragmentProfiledrawer, mDrawerLayout, mToolbar, null);
                if(!UserSessionData.getInstance().isBranotecStartRunning()) {
                    findViewById(R.id.newpagerFragmentProfiledrawer).setVisibility(View.GONE);
                }

            }else{
                mNavigationDrawerProfileFragment = getSupportFragmentManager().findFragmentById(R.id.newpagerFragmentProfiledrawer);
                initHumenAndDigitalMenu();
            }

            // Posted to the view's queue, so the drawers close after onCreate returns and the
            // layout exists.
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawers();
                }
            });

            // An alpha of 00 makes the scrim fully transparent, so open drawers do not dim the
            // pages.
            mDrawerLayout.setScrimColor(Color.parseColor("#00FFFFFF"));
            initAccountPicker();

            mIndicator.setFillColor(getResources().getColor(R.color.white));
            mIndicator.setPageColor(getResources().getColor(R.color.grey_dark11));
            mIndicator.setRadius(ResolutionUtils.getPixels(3.3, getResources()));
            mIndicator.setStrokeWidth(0);
            mIndicator.setGapWidth(ResolutionUtils.getPixels(7.33, getResources()));
            mIndicator.setSnap(true);

            if(!UserSessionData.getInstance().isBranotecStartRunning()) {
                btnMoreAction.setOnClickListener(this);
                btnMoreActionRl.setOnClickListener(this);
                btnCarouselRl.setOnClickListener(this);
            }
            mOldIconContainer.setOnClickListener(this);
            mHumanAndDigitalIcon.setOnClickListener(this);
            // This loading dialog is also shown during notification registration. If the user
            // leaves it with back, the whole screen finishes with a slide-down transition.
            activityLoadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
            activityLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (activityLoadingDialog.isBackPressed()) {
                        finish();
                        overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
                    }
                }
            });
            // The worldPageId extra defaults to the app's default mapping. moveToWorldFromBankGate
            // then either changes defaultWorld or opens a separate screen on top.
            Intent i = getIntent();
            if (i != null) {
                int worldPageId = i.getIntExtra("worldPageId", getAppDefaultWorldMapping().getPageId());
                MappingEnum worldPageIdEnum = MappingEnum.getPageEnum(worldPageId);
                moveToWorldFromBankGate(worldPageIdEnum);
            }
            if(isOldStyle()) {
                updateProfilePicture();
            }
            // The registration id is only logged as present or absent. app_open_usage_key counts
            // each onCreate that reaches this point, starting from 0 when unset.
            String regId = GcmUtils.getRegistrationId(this);
            log("regId: " + (TextUtils.isEmpty(regId) ? "none" : "present"));
            PreferencesUtils.savePreferences(this, "app_open_usage_key",
                    PreferencesUtils.loadPreferences(this, "app_open_usage_key", 0) + 1);
        } catch(OutOfMemoryError e) {
            LogUtils.e(TAG, "OutOfMemoryError", e);
            getUserSessionData().setLoggedIn(false);
            getUserSessionData().setAfterLogin(true);
            getUserSessionData().setShowGeneralException(true);
            getNavigator().closeApplication(this, true, true);
            System.gc();
            System.runFinalization();
            System.gc();
        }

        // This also runs after the OutOfMemoryError path, when these views may never have been
        // looked up. The catch absorbs the resulting exception.
        if(UserSessionData.getInstance().isBusinessApp()){
            try{
                profileCircleImg.setVisibility(View.GONE);
                findViewById(R.id.imgSeperator3).setVisibility(View.GONE);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds right-drawer sections in the order the server list gives them. Each section is gated by
     * its own key, unknown section names are ignored, and LogoutSection is always appended last
     * before setup. On an account switch the drawer is cleared first, so sections are not
     * duplicated. With an empty or missing list, only the logout section appears.
     */
    private void initHRightSideMenu() {

        if (UserSessionData.getInstance().getStaticDataObject() != null
                && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
                && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys() != null
                && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys() != null
                && UserSessionData.getInstance().getStaticDataObject() != null
                && UserSessionData.getInstance().getStaticDataObject().getRightMenuData() != null
                && UserSessionData.getInstance().getStaticDataObject().getRightMenuData().getrightSideMenu() != null
                && UserSessionData.getInstance().getStaticDataObject().getRightMenuData().getrightSideMenu().getbankApp2GenerationRighDrawer().size() > 0) {

            for (RightSideMenuObject section : UserSessionData.getInstance().getStaticDataObject().getRightMenuData().getrightSideMenu().getbankApp2GenerationRighDrawer()) {
                // The section name must not be null, because a switch on a null String throws
                // NullPointerException.
                switch (section.getSectionName()) {
                    case "bannerDescription":
                        if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowBitButton()) {
                            ((RightSideDrawer) mNavigationDrawerRightFragment)
                                    .withSection(new BannerSection(this,section.getData()));
                        }
                        break;
                    case "whatToDoDrawer":
                        if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowWhatToDoDrawer()) {
                            ((RightSideDrawer) mNavigationDrawerRightFragment)
                                    .withSection(new GridSection(this,section.getItems()));
                        }
                        break;
                    case "informationDrawer":
                        if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowInformationDrawer()) {
                            ((RightSideDrawer) mNavigationDrawerRightFragment)
                                    .withSection(new InfoSection(this,section.getItems(),section.getHideItems()));
                        }
                        break;
                    case "moreServicesDrawer":
                        if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowMoreServicesDrawer()) {
                            ((RightSideDrawer) mNavigationDrawerRightFragment)
                                    .withSection(new MoreServicesSection(this,section.getItems()));
                        }
                        break;
                }
            }
        }
        ((RightSideDrawer) mNavigationDrawerRightFragment)
                .withSection(new LogoutSection(this));
        ((RightSideDrawer) mNavigationDrawerRightFragment).setup(mDrawerLayout, mToolbar);

    }

    private static final String SWITCH_PICTURE = "switch_picture";
    private boolean showIconCounter = false;

    /**
     * Chooses between the message-waiting icon and the plain red icon according to the last
     * broadcast value.
     */
    public void showCountMessageIcon() {
        if (showIconCounter) {
            mHumanAndDigitalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.human_and_digital_menu_icon_message));
        } else {
            mHumanAndDigitalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.human_and_digital_menu_icon_red));
        }
    }

    /**
     * Adds the new left-menu sections only when the whole human-and-digital feature is enabled.
     * The banker section needs after-login and an indication mode other than COLLECTION.
     * Contact-us also excludes CONNECT. Branch and support depend only on their flags. The old
     * profile drawer fragment is hidden in the same case.
     */
    private void initHumenAndDigitalMenu() {
        if (UserSessionData.getInstance().getStaticDataObject() != null
                && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
                && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital() != null
                && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isWholeProjectEnable()) {
            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isMyBankerEnable() && UserSessionData.getInstance().isAfterLogin() && LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu()) != LeftSideMenu.UserIndicationMode.COLLECTION) {
                ((LeftSideMenu) mNavigationDrawerProfileFragment).withSection(new MyBankerSection(this));
            }
            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isContactUsEnable() && UserSessionData.getInstance().isAfterLogin() && LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu()) != LeftSideMenu.UserIndicationMode.CONNECT && LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu()) != LeftSideMenu.UserIndicationMode.COLLECTION) {
                ((LeftSideMenu) mNavigationDrawerProfileFragment).withSection(new ContactUsSection(this));
            }
            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isMyBranchEnable()){
                ((LeftSideMenu) mNavigationDrawerProfileFragment).withSection(new MyBranchSection(this));
            }
            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isSupportSectionEnable()){
                ((LeftSideMenu) mNavigationDrawerProfileFragment).withSection(new SupportSection(this));
            }
            findViewById(R.id.pagerFragmentProfiledrawer).setVisibility(View.GONE);
        }
    }

    /**
     * One pulse grows the icon from 1.0 to 1.5 in 1000 ms and shrinks it back in another 1000 ms,
     * so each pulse takes about two seconds. The scale is reset before each pulse so every pulse
     * starts from the same size.
     */
    public void peekSideMenu() {
        mHumanAndDigitalIcon.setScaleX(1.0f);
        mHumanAndDigitalIcon.setScaleY(1.0f);
        mHumanAndDigitalIcon.animate().scaleX(1.5f).scaleY(1.5f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHumanAndDigitalIcon.clearAnimation();
                mHumanAndDigitalIcon.setScaleX(1.5f);
                mHumanAndDigitalIcon.setScaleY(1.5f);
                mHumanAndDigitalIcon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                        @Override
                    public void onAnimationEnd(Animator animation) {
                        mHumanAndDigitalIcon.clearAnimation();
                        if (heartBeatCount < ICON_HEARTBEAT_COUNT) {
                            peekSideMenu();
                            heartBeatCount++;
                        }
                    }
                }).start();
            }
        }).start();
    }

    /**
     * Loads the stored profile image at the size getPixels gives for 50. The image is shown only
     * when the same user is signed in and the file loaded. A missing file gives the default icon
     * with no border. A loaded file for a different user leaves the current image as it is.
     */
    public void updateProfilePicture() {
        NavigationDrawerProfileFragment fragment = (NavigationDrawerProfileFragment)mNavigationDrawerProfileFragment;
        final int size = ResolutionUtils.getPixels(50, getResources());
        final Bitmap teenProfileBit = BitmapUtils.loadBitmapFromFile(fragment.getProfilePath(), size);
        if (!fragment.isDifferentUserSignIn() && (teenProfileBit != null)) {
            profileCircleImg.setImageBitmap(teenProfileBit);
            profileCircleImg.setBorderWidth(ResolutionUtils.getPixels(1.5, getResources()));
            profileCircleImg.setBorderColor(getResources().getColor(R.color.profile_stroke_color));
        } else if (teenProfileBit == null){
            profileCircleImg.setImageResource(R.drawable.toolbar_profile_white_icon);
            profileCircleImg.setBorderWidth(0);
        }
        updateUnreadEmailBadge();
    }

    /**
     * The badge is updated only when the session reports mail. Otherwise it keeps its current
     * state; when there is mail but the count is empty, the badge is hidden.
     */
    private void updateUnreadEmailBadge() {
        if (UserSessionData.getInstance().getHasMail()) {
            String unreadEmails = UserSessionData.getInstance().getUnreadBankerEmailsQuentity();
            if (!TextUtils.isEmpty(unreadEmails)) {
                unreadEmailsQuantifier.setText(unreadEmails);
                unreadEmailsQuantifier.setVisibility(View.VISIBLE);
            } else {
                unreadEmailsQuantifier.setVisibility(View.GONE);
            }
        }
    }

    /**
     * World cases only change defaultWorld. Screen cases reset defaultWorld to the app default and
     * open their activity with no transition over the pager. Both foreign-exchange cases lead to
     * FOREIGN_CURRENCY. A null value or an unlisted enum leaves defaultWorld unchanged.
     */
    private void moveToWorldFromBankGate(MappingEnum worldPageId) {
        if (worldPageId != null) {
            switch (worldPageId) {
                case ACCOUNT_SURPLESS_WORLD:
                    defaultWorld = WorldTypeEnum.ACCOUNT_SURPLUSES;
                    break;
                case WHAT_NEW_WORLD:
                    defaultWorld = WorldTypeEnum.WHATS_NEW;
                    break;
                case CURRENT_WORLD:
                    defaultWorld = WorldTypeEnum.CURRENT;
                    break;
                case CREDIT_CARD_WORLD:
                    defaultWorld = WorldTypeEnum.CREDIT_CARD;
                    break;
                case LOANS_WORLD:
                    defaultWorld = WorldTypeEnum.LOAN;
                    break;
                case DEPOSIT_WORLD:
                    defaultWorld = WorldTypeEnum.DEPOSIT4;
                    break;
                case CHECKS_WORLD:
                    defaultWorld = WorldTypeEnum.CHECKS;
                    break;
                case SAVINGS_WORLD:
                    defaultWorld = WorldTypeEnum.SAVINGS;
                    break;
                case FOREIGN_EXCHANGE_ACTIVITY:
                    defaultWorld = WorldTypeEnum.FOREIGN_CURRENCY;
                    break;
                case CAPITAL_MARKET_WORLD:
                    defaultWorld = WorldTypeEnum.CAPITAL_MARKET8;
                    break;
                case FOREIGN_EXCHANGE_WORLD:
                    defaultWorld = WorldTypeEnum.FOREIGN_CURRENCY;
                    break;
                case END_OF_MONTH_WORLD:
                    defaultWorld = getAppDefaultWorldType();
                    Intent i = new Intent(this, EndOfMonthActivity.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    break;
                case SETTINGS:
                    defaultWorld = getAppDefaultWorldType();
                    i = new Intent(this, SettingsActivity.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    break;
                case TRANSFERS_STATUSES:
                    defaultWorld = getAppDefaultWorldType();
                    i = new Intent(this, TransfersStatusesActivity.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    break;
                case UPDATE_FAST_BALANCE:
                    defaultWorld = getAppDefaultWorldType();
                    i = new Intent(this, QuickViewUpdateActivity.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    break;
                case CHANGE_PASSWORD_ACTIVITY:
                    defaultWorld = getAppDefaultWorldType();
                    i = new Intent(this, ChangePasswordActivity.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    break;
                case ISKOT_LAKOACH_WORLD:
                    defaultWorld = WorldTypeEnum.ISKOT_LAKOACH;
                    break;
            }
        }
    }

    /**
     * Dialog.show throws WindowManager.BadTokenException when the activity window is gone; the
     * catch only logs it.
     */
    private void showLoadingDialog() {
        try {
            activityLoadingDialog.show();
        } catch (Exception e) {
            logE(e);
        }
    }

    private void closeLoadingDialog() {
        try {
            if (activityLoadingDialog != null && activityLoadingDialog.isShowing()) {
                activityLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            logE(e);
        }
    }

    /**
     * The loader must be initialized with this activity's error manager, invocation API and cache
     * before any load. The init callback builds paging and the right menu on success, and builds
     * only the footer and failure layout on failure.
     */
    private void initWelcomeScreen() {
        worldsLoader.initialize(this, getErrorManager(), getInvocationApi(), getCache());
        loaderCallbackInit = new WorldLoadCallback() {
            @Override
            public void onLoadFinished() {
                initViewPager();
                initialisePaging();
                if (!isNewRightSideMenuEnable()) {
                    mNavigationDrawerMenuFragment.setup(R.id.pagerFragmentMenudrawer, mDrawerLayout, mToolbar, null, worldsLoader);
                } else {
                    initHRightSideMenu();
                }
            }

            @Override
            public void onLoadFailed(String message) {
                initViewPager();
                setOnLoadFailed(message);
            }
        };
        organization = PreferencesUtils.loadPreferencesString(this, "organization");
        if (TextUtils.isEmpty(organization)) {
            organization = "106402333";
        }
        setUserMessagesAfterLogin();
    }

    /**
     * Opens the digital registration screen whose class is stored in the session.
     */
    public void openSignUpToDigital() {
        Intent i = new Intent(this, getUserSessionData().getDigitalRegisterCls());
        startActivity(i);
    }

    /**
     * On the first open after login, this posts the status-bar notification, shows the welcome
     * dialog and loads accounts asynchronously. Otherwise it builds the pager at once from the
     * worlds already in worldsLoader, without loading.
     */
    public void setUserMessagesAfterLogin(){
        if (UserSessionData.getInstance().getIsFirstTimeOpenApp()) {
            handleBarNotification();
            if(UserSessionData.getInstance().isBusinessApp()){
                welcomeScreen = new BusinessWelcomeScreenDialog(this);
            }else{
                welcomeScreen = new WelcomeScreenDialog(this);
            }
            welcomeScreen.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtils.d(TAG, "getNihulTaktzivJoined: " + "no".equals(getUserSessionData().getNihulTaktzivJoined()) + "getNihulTaktzivFirstTime" + "true".equals(getUserSessionData().getNihulTaktzivFirstTime()));
                    if (!isOldStyle()) {
                        ((LeftSideMenu) mNavigationDrawerProfileFragment).setup(mDrawerLayout, mToolbar);
                    }

                    // Both values are compared as strings. A user not yet joined ("no") on a first
                    // budget visit ("true") is sent to budget management. isFirstTimeOpenApp is
                    // cleared only on this branch, and onResume completes the budget flow.
                    if ("no".equals(getUserSessionData().getNihulTaktzivJoined()) && "true".equals(getUserSessionData().getNihulTaktzivFirstTime())) {
                        Intent budgetManageIntent = new Intent(ViewPagerActivity.this, BudgetManagementActivity.class);
                        startActivity(budgetManageIntent);
                        UserSessionData.getInstance().setIsFirstTimeOpenApp(false);
                        UserSessionData.getInstance().setAfterBudgetRequest(true);

                    } else {
                        if (getUserSessionData().getPermittesActions() != null) {
                            if (!getUserSessionData().isBusinessApp()) {
                                showExplenationForWN();
                            }
                        }
                    }
                    if (!isOldStyle()) {
                        peekSideMenu();
                    }
                }
            });
            welcomeScreen.show();
            // The load runs while the welcome dialog is up. The two finish independently, so the
            // dismiss listener may run before or after loaderCallbackInit.
            worldsLoader.loadAccount(loaderCallbackInit, getAppDefaultWorldType(), false);
        } else {
            initViewPager();
            initialisePaging();
        }
    }
    /**
     * started only if not already running
     */
    private void startNotificationLocationService(){
        LogUtils.d(TAG, "Notification Check Status");
        if (!isMyServiceRunning(LocationActivityService.class)) {
            LogUtils.d(TAG, "Notification service is not running. start service.");
            startService(new Intent(this, LocationActivityService.class));
        }
    }

    /**
     * Enables the signup prompt only when both indicator fields are "0" and the numeric counter is
     * below the maximum. For example, counter "2" with max "3" gives 2 < 3, so the prompt is
     * enabled; "3" with "3" is not. A warning is handled like success, and a failure leaves the
     * flag unchanged.
     */
    private void checkDigital() {
        DefaultCallback<DigitalIdentificationSummary> callback = new DefaultCallback<DigitalIdentificationSummary>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(DigitalIdentificationSummary result) {
                LogUtils.d("checkDigital- onPostSuccess"," result: "+result);
                if (result.getMetegKiyumMachshir().equals("0") && result.getMetegKiyumArutz().equals("0")) {
                    if (Integer.valueOf(result.getCounter()) < Integer.valueOf(result.getMaxCounter())) {
                        doOpenDigitalSignup = true;
                        digitalIdentificationData = result;
                    }
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                // failures are ignored
            }

            @Override
            public void onWarning(DigitalIdentificationSummary result, BranotecException e) {
                onPostSuccess(result);
            }
        };
        getInvocationApi().getDigitalBranchInvocation().digitalCheckMessage(callback, Installation.id(this));
    }

    /**
     * First of two chained requests: checkDigital runs only when isPotential is exactly "true". A
     * warning is processed like success, and a failure is only logged.
     */
    private void checkPotentioal() {
        DefaultCallback<DigitalIdentificationSummary> callback = new DefaultCallback<DigitalIdentificationSummary>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(DigitalIdentificationSummary result) {
                LogUtils.d("checkPotentioal- onPostSuccess"," result: "+result);
                if (result.getIsPotential().equals("true")) {
                    checkDigital();
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                LogUtils.d("checkPotentioal- onPostSuccess"," result: "+e.getMessage());
            }

            @Override
            public void onWarning(DigitalIdentificationSummary result, BranotecException e) {
                onPostSuccess(result);
            }
        };
        getInvocationApi().getDigitalBranchInvocation().digitalCheckPotentioal(callback);
    }

    /**
     * Each call with the flag set shows a new signup dialog. The flag is never cleared, so both
     * callers of this method can show it.
     */
    private void openDigitalSignup() {
        LogUtils.d(TAG, "openDigitalSignup - doOpenDigitalSignup" + doOpenDigitalSignup);
        if (doOpenDigitalSignup) {
            DigitalSignUpDialog dialog = new DigitalSignUpDialog(this, R.style.full_screen_dialog_with_animation, digitalIdentificationData);
            dialog.show();
        }
    }

    /**
     * Sets the footer from permitted actions and prepares the account-switch callback that the
     * account picker obtains through getLoaderCallbackSwitchAccount. On a successful switch it
     * reselects the default world, hides the failure layout and rebuilds whichever menus are
     * active.
     */
    private void initViewPager() {
        initPermittedActions();

        loaderCallbackSwitchAccount = new WorldLoadCallback() {
            @Override
            public void onLoadFinished() {
                setWorldAfterLoad();
                pager.setVisibility(View.VISIBLE);
                vpFailureLayout.setVisibility(View.GONE);
                if (!isNewRightSideMenuEnable()) {
                    mNavigationDrawerMenuFragment.refreshMenu();
                    mNavigationDrawerMenuFragment.dismissAccDialog();
                }else{
                    ((RightSideDrawer)mNavigationDrawerRightFragment).clearAll();
                    initHRightSideMenu();
                }
                closeDrawer();

                if (!isOldStyle()) {
                    ((LeftSideMenu)mNavigationDrawerProfileFragment).clearAll();
                    MenuDataManager.getInstance().clearData();
                    initHumenAndDigitalMenu();
                }
             }

            @Override
            public void onLoadFailed(String message) {
                setOnLoadFailed(message);
            }
        };

        pListener = new BnhpPagerAdapter.OnPageInstantiatedListener() {
                @Override
                public void onPageInstantiated(int position) {
                }
            };
    }

    /**
     * A null or "0" HasHarshaatPeilut means there is no primary action; the footer then shows only
     * the full-width "more" button. With an action, the primary button and the split "more" button
     * are shown. btnActionRl is left for setActionButton to show.
     */
    private void initPermittedActions() {
        if (getUserSessionData().getPermittesActions() != null && getUserSessionData().getPermittesActions().getHasHarshaatPeilut() != null && !getUserSessionData().getPermittesActions().getHasHarshaatPeilut().equals("0")) {
            btnAction.setVisibility(View.VISIBLE);
            vpFooterLayout.setVisibility(View.VISIBLE);
            if(!UserSessionData.getInstance().isBranotecStartRunning()){
                footerFirstSep.setVisibility(View.VISIBLE);
                btnMoreAction.setVisibility(View.VISIBLE);
                btnMoreActionRl.setVisibility(View.VISIBLE);
                btnFullMoreActionRl.setVisibility(View.GONE);
            }
            hasPermmittedAction = true;
        } else {
            btnActionRl.setVisibility(View.GONE);
            btnAction.setVisibility(View.GONE);
            if(!UserSessionData.getInstance().isBranotecStartRunning()) {
                btnMoreActionRl.setVisibility(View.GONE);
                btnMoreAction.setVisibility(View.GONE);
                btnFullMoreActionRl.setVisibility(View.VISIBLE);
                btnFullMoreActionRl.setOnClickListener(this);
                footerFirstSep.setVisibility(View.GONE);
            }
            hasPermmittedAction = false;
        }
    }

    /**
     * The picker becomes clickable only with more than one account. With a single account no click
     * listener is set and the arrow is hidden. The displayed text comes from getAccDisplayName and
     * is null when no account matches.
     */
    private void initAccountPicker(){
        LogUtils.d(TAG,"initAccountPicker");
        vpTxtAccountNumber.setText(getAccDisplayName(getUserSessionData().getSelectedAccountNumber()));

        if (getUserSessionData().getAccountsList().size() > 1) {
            vpChooseAccLayout.setOnClickListener(this);
            vpChooseAccLayout.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getMultiAccountSelection()+" . "+getAccDisplayName(getUserSessionData().getSelectedAccountNumber()));
        }
        else{
            ((ImageView)findViewById(R.id.vpPickAccImg)).setVisibility(View.GONE);
        }

    }

    /**
     * Shows a logout confirmation. Cancel and "no" clear showPostLogoutScreen so the next back
     * press can prompt again. "Yes" opens PostLogoutActivity itself and clears the flag before
     * logging out, so logOutCallback does not open a second one. runOnUiThread lets callers invoke
     * this off the main thread.
     */
    public void runLogout() {
        LogUtils.d(TAG, "runLogout");
        final String logOutAlertString = getErrorManager().getErrorMessage(121);
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog.setMessage(logOutAlertString);
        builderDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showPostLogoutScreen = false;
            }
        });
        builderDialog.setPositiveButton(getResources().getString(R.string.login_app_not_exist_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                    showPostLogoutScreen = false;
                    Intent intent = new Intent(ViewPagerActivity.this, PostLogoutActivity.class);
                    startActivity(intent);
                    getInvocationApi().getLogin().logout(logOutCallback, "");

            }
        });
        builderDialog.setNegativeButton(getResources().getString(R.string.login_app_not_exist_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showPostLogoutScreen = false;
            }
        });
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog alert = builderDialog.show();
                    alert.setCanceledOnTouchOutside(false);
                    TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                    if(messageText != null) {
                        messageText.setGravity(Gravity.CENTER);
                    }
                    alert.show();
                }
            });
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, "OutOfMemoryError", e);
            getUserSessionData().setShowGeneralException(true);
            closeApplication(true);
        }
    }

    /**
     * The cancelled notification id matches the one createBarNotification posts with. The logout
     * result then reaches logOutCallback with the given post-logout choice.
     */
    @Override
    public void closeApplication(boolean showPostLogoutScreen) {
        this.showPostLogoutScreen = showPostLogoutScreen;
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(123);
        getInvocationApi().getLogin().logout(logOutCallback, "");
    }

    public void hideActionsMenu() {
    }

    /**
     * The chosen action comes back to this activity under ACTIONS_MENU_REQUEST.
     */
    public void showActionsMenu(){
        Intent i = new Intent(this, ActionMenuDrawerActivity.class);
        startActivityForResult(i, NavigationDrawerMenuFragment.ACTIONS_MENU_REQUEST);
        overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
    }

    public void initSlidingMenu(){
    }

    /**
     * The hardware menu key is consumed here and never reaches the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                toggleSlidingMenu();
                handled = true;
                break;
        }

        return handled ? true : super.onKeyUp(keyCode, event);
    }

    private void toggleSlidingMenu(){
    }

    private void closeSlidingMenu(){
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, DrawerItemTypeEnum type) {
    }

    /**
     * Rebuilds paging from scratch: the back stack is emptied, the old views are removed and a new
     * adapter is attached. The indicator is bound to the pager and then moved to defaultWorld.
     */
    public void initialisePaging(){
        navigator.getStackNavigator().clear();
        mPagerAdapter = new BnhpPagerAdapter(super.getSupportFragmentManager(), worldsLoader, pListener);
        mPagerAdapter.notifyDataSetChanged();
        pager.removeAllViews();
        pager.setAdapter(mPagerAdapter);
        // Keeps every world fragment alive. LongOperation reads each world fragment's view for the
        // carousel, and ViewPager destroys views of pages beyond this limit.
        pager.setOffscreenPageLimit(worldsLoader.getWorldsList().size());
        mIndicator.setViewPager(pager);
        mIndicator.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only BranotecFragment pages get on-demand data, animation, messages and a
                // refreshed footer action.
                Fragment frag =worldsLoader.getWorldsList().get(i).getFragment();

                if(frag instanceof BranotecFragment){
                    ((BranotecFragment) frag).initDataOnDemand();
                    ((BranotecFragment) frag).playAnimation();
                    ((BranotecFragment) frag).displayMessage();
                    setActionButton();
                }

                LogUtils.d("wow", "" + worldsLoader.getWorldsList().get(i).getFragment().getTag());
                // Builds the accessibility announcement with 1-based numbering. Selecting index 2
                // of 5 worlds gives acc_screen, " 3 ", acc_of, " 5 " followed by the world's name;
                // unmatched world types get no name.
                String curPage = String.valueOf(i+1);
                String pageNum = String.valueOf(worldsLoader.getWorldsList().size());
                String accStr = getResources().getString(R.string.acc_screen)+" "+curPage+" "+getResources().getString(R.string.acc_of)+" "+pageNum+" ";
                if(frag instanceof WhatsNewWorld){
                    accStr += getResources().getString(R.string.acc_whats_new_world);
                }else if(frag instanceof AccountSurplusesWorld){
                    accStr += getResources().getString(R.string.acc_account_surplusses_world);
                }else if(frag instanceof DigitalChecksWorld){
                    accStr += getResources().getString(R.string.acc_digital_checks_world);
                }else if(frag instanceof CurrentWorld){
                    accStr += getResources().getString(R.string.acc_current_world);
                }else if(frag instanceof EndOfMonthWorld){
                    accStr += getResources().getString(R.string.acc_end_of_month_world);
                }else if(frag instanceof ForeignCurrencyWorld){
                    accStr += getResources().getString(R.string.acc_foreign_currency_world);
                }else if(frag instanceof LoansWorld){
                    accStr += getResources().getString(R.string.acc_loans_world);
                }else if(frag instanceof SavingWorld){
                    accStr += getResources().getString(R.string.acc_saving_world);
                }else if(frag instanceof CapitalMarketWorld){
                    accStr += getResources().getString(R.string.acc_capital_market_world);
                }else if(frag instanceof DepositsWorld){
                    accStr += getResources().getString(R.string.acc_deposits_world);
                }else if(frag instanceof CreditCardsWorld){
                    accStr += getResources().getString(R.string.acc_credit_cards_world);
                }
                BankAccessabilityManager.getInstance().sendAnnouncement(ViewPagerActivity.this, accStr);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // At the start of a drag the indicator still reports the page being left. Pushing
                // it here lets back return to the page before the swipe.
                if(i == android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING) {
                    int currentPageIndex = mIndicator.getCurrentPageIndex();
                    navigator.getStackNavigator().push(currentPageIndex);
                }
            }
        });
        mIndicator.notifyDataSetChanged();
        // A default world that is not among the loaded worlds falls back to the app default and
        // shows alert 124 from the error manager.
        if (!worldsLoader.isWorldExist(defaultWorld)) {
            defaultWorld = getAppDefaultWorldType();
            getErrorManager().openAlertDialog(this, 124);
        }
        LogUtils.v(TAG, "defaultWorld : " + defaultWorld);
        // The map value is unboxed, so the chosen world must be in the map. The fallback above
        // relies on the app default world always being loaded.
        int currentItem = worldsLoader.getWorldsMap().get(defaultWorld);
        mIndicator.setCurrentItem(currentItem);
    }

    /**
     * Same fallback and selection as at the end of initialisePaging, without rebuilding the
     * adapter. It is used after an account switch.
     */
    public void setWorldAfterLoad(){
        if (!worldsLoader.isWorldExist(defaultWorld)) {
            defaultWorld = getAppDefaultWorldType();
            getErrorManager().openAlertDialog(this, 124);
        }
        int item = worldsLoader.getWorldsMap().get(defaultWorld);
        mIndicator.setCurrentItem(item);
    }

    public void changeOffscreenPageLimit(){
        pager.setOffscreenPageLimit(worldsLoader.getWorldsList().size());
    }


    /**
     * An open drawer takes priority and is closed. Otherwise back pops the page stack. Only an
     * empty stack leads to the logout prompt, which the flag keeps from opening twice.
     */
    @Override
    public void onBackPressed() {
        if(!mDrawerLayout.isDrawerOpen(Gravity.START|Gravity.LEFT) && !mDrawerLayout.isDrawerOpen(Gravity.END|Gravity.RIGHT)){
            if(navigator.getStackNavigator().isEmpty()) {
                if (!showPostLogoutScreen) {
                    showPostLogoutScreen = true;
                    runLogout();
                }
            }
            else{
                Integer moveTo = navigator.getStackNavigator().pop();
                mIndicator.setCurrentItem(moveTo);
            }
        }
        else {
            closeDrawer();
        }
    }

    /**
     * Returns 0 before the pager is looked up.
     */
    public int getCurrentWorld() {
        if (pager != null) {
            return pager.getCurrentItem();
        } else {
            return 0;
        }
    }

    /**
     * Records the page being left for back navigation. Moves of more than one page jump without
     * scrolling, for example 0 to 3; neighbouring moves such as 2 to 3 scroll.
     */
    public void moveToWorld(int currWorld, int preWorld) {
        navigator.getStackNavigator().push(preWorld);
        LogUtils.d(TAG, "move to world currWorld = " + currWorld + ". preWorld = " + preWorld);
        if (Math.abs(currWorld - preWorld) > 1) {
            mIndicator.setCurrentItemWithoutScroll(currWorld);
        } else {
            mIndicator.setCurrentItem(currWorld);
        }
        mIndicator.setPreWorld(preWorld);
    }

    public String getFragmentTag() {
        return fragmentText;
    }

    public void setFragmentTag(String aValue) {
        fragmentText = aValue;
    }

    @Override
    public void onClick(View view) {
        LogUtils.d("BNHP CARUSEL", "click event on view");
        final int viewId = view.getId();
        // The footer and carousel views exist only outside BranotecStart, so their ids are
        // accepted only there.
        if (!UserSessionData.getInstance().isBranotecStartRunning() && ((viewId == R.id.btnFullMoreAction) || (viewId == R.id.btnFullMoreActionRl) || (viewId == R.id.btnMoreActionLayout) || (viewId == R.id.btnMoreAction))) {
            LogUtils.v(TAG, "onClick btnMoreAction");
            showActionsMenu();
        }
        else if (!UserSessionData.getInstance().isBranotecStartRunning() && (viewId == R.id.btnCarouselLayout)) {
            // On low-memory devices, or devices whose name contains the listed model string, an
            // alert is shown instead of capturing bitmaps for the carousel.
            if(BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(getResources())) || (Build.DEVICE.contains("GT-S5830i"))){
                if(isCarouselOpen)
                    return;
                else{
                    isCarouselOpen = true;
                    getErrorManager().openAlertDialog(this, getErrorManager().getErrorMessage(147), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isCarouselOpen = false;
                        }
                    });
                }
            }
            else{
                // Showing the dialog starts LongOperation through its show listener, so the
                // isShowing check prevents a second capture while one is running.
                if(!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        }
        else if (viewId == R.id.profileCircleImgContainer || viewId == R.id.humanAndDigitalIcon) {
                // Opening the left menu resets the icon to red and clears the message flag. The
                // analytics transaction name records whether a new message was waiting.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                mHumanAndDigitalIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.human_and_digital_menu_icon_red));
                if (showIconCounter) {
                    showIconCounter = false;
                    CrittercismManager.beginTransaction("Talvira - User open Human and digital menu when new talvira message arrived");
                    CrittercismManager.endTransaction("Talvira - User open Human and digital menu when new talvira message arrived");
                } else {
                    CrittercismManager.beginTransaction("Talvira - User open Human and digital menu");
                    CrittercismManager.endTransaction("Talvira - User open Human and digital menu");
                }
        }
        else if (viewId == R.id.vpChooseAccLayout) {
            LogUtils.v(TAG, "onClick Pick Account");
            // Disabled as the pick-account dialog opens, so further taps are ignored until other
            // code enables it again.
            vpChooseAccLayout.setEnabled(false);
            if(!isNewRightSideMenuEnable()){
                mNavigationDrawerMenuFragment.openPickAccDialog();
            }else{
                ((RightSideDrawer) mNavigationDrawerRightFragment).openPickAccDialog();
            }
        }
    }

    /**
     * Always moves to the What's New world from the current page, whatever tag the view carries.
     */
    class MenuActionListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            LogUtils.v(TAG, "title in menu pressed, actionId:" + view.getTag());
            moveToWorld(worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW), getCurrentWorld());
        }
    }

    class ButtonMenuActionListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            LogUtils.v(TAG, "button in menu pressed, actionId:" + view.getTag());
            Intent i = new Intent(ViewPagerActivity.this, OrderChecksActivity.class);
            startActivity(i);
        }
    }
    /**
     * Finds the list position whose world maps to the same pager index as the current world and
     * passes it as current_index. The loading dialog is dismissed just before launch. A failure
     * for one world is logged and that world skipped; a failure outside the loop skips the launch.
     */
    private void runCarusellActivity() {
        LogUtils.v(TAG, "onClick btnCarousel");

        final SparseArray<WorldTypeEnum> carusellWorldsMap = new SparseArray<>();
        Intent intent;
        int selectedViewRealIndex = 0;
        try {

            final WorldTypeEnum currentWorldEnumType = worldsLoader.getWorldsList().get(getCurrentWorld()).getWorldType();
            final int currViewRealIndex = worldsLoader.getWorldsMap().get(currentWorldEnumType);

            for (int i = (worldsLoader.getWorldsList().size() - 1); i >= 0; i--) {
                try {
                    final WorldTypeEnum worldEnum = worldsLoader.getWorldsList().get(i).getWorldType();
                    carusellWorldsMap.put(i, worldEnum);
                    final int indexOfWorldInWorldsList = worldsLoader.getWorldsMap().get(worldEnum);
                    if (indexOfWorldInWorldsList == currViewRealIndex) {
                        selectedViewRealIndex = i;
                    }
                } catch (Exception e) {
                    LogUtils.d("BNHP ERROR BITMAP", e.getMessage());
                }
            }

            intent = new Intent(this, CarusellActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("current_index", selectedViewRealIndex);
            loadingDialog.dismiss();
            startActivityForResult(intent, CAROUSEL_REQUEST);
        } catch (Exception e) {
            LogUtils.d("runCarusellActivity", e.getMessage());
        }
    }

    /**
     * Matches the selected account against each account's display name and returns its
     * user-preferred name. If several accounts match, the last one wins; if none match, the result
     * is null.
     */
    public String getAccDisplayName(String selectedAccount) {
        String result = null;
        for (OshAccountEntry account : getUserSessionData().getAccountsList()) {
            if (account.getAccountDisplayName().equals(selectedAccount)) {
                result = account.getAccountUserPrefDisplayName();
            }
        }
        return result;
    }

    //close drawer for closing left and right sidemenu
    public void closeDrawer() {
        // Close Menu:
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawers();
            }
        });
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the inactivity timeout.
        Timeout.getInstance().restart(this);
    }

    @Override
    public Navigator getNavigator() {
        return navigator;
    }

    /**
     * called with the result of the carousel activity after choosing a specific world
     * @param resultCode index of the chosen world
     */
    public void movePageFromOpenGL(int resultCode){
        // resultCode is used directly as a list position. Both positions are mapped through the
        // worlds map, and the page moves without scrolling only when they differ; the page left is
        // pushed for back navigation.
        final WorldTypeEnum selectedWorldTypeEnum = worldsLoader.getWorldsList().get(resultCode).getWorldType();
        final WorldTypeEnum currentWorldEnumType = worldsLoader.getWorldsList().get(getCurrentWorld()).getWorldType();
        final int selectedViewRealIndex = worldsLoader.getWorldsMap().get(selectedWorldTypeEnum);
        final int indexOfCurrentWorld = worldsLoader.getWorldsMap().get(currentWorldEnumType);

        if (indexOfCurrentWorld != selectedViewRealIndex) {
            navigator.getStackNavigator().push(indexOfCurrentWorld);
            mIndicator.setCurrentItemWithoutScroll(selectedViewRealIndex);
            mIndicator.setPreWorld(indexOfCurrentWorld);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Not chained with else, but the request codes differ, so at most one branch below also
        // runs.
        if (requestCode == LEGAL_AGREEMENT_REQUEST_CODE) {
            initWelcomeScreen();
        }
        if (requestCode == CAROUSEL_REQUEST) {
            movePageFromOpenGL(resultCode);
        }
        else if (requestCode == MyMessagesActivity.USER_NOTIFICATIONS) {
            if (resultCode == Activity.RESULT_OK) {
                // Only What's New and Current are handled as targets; any other page id just
                // closes the drawer. Banker sections are refreshed afterwards in every RESULT_OK
                // case, and the cast requires the new-style LeftSideMenu.
                int pageId = data.getIntExtra("goToWorld", -1);
                if (pageId != -1) {
                    if (MappingEnum.getPageEnum(pageId) == MappingEnum.WHAT_NEW_WORLD) {
                        moveToWorld(worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW), getCurrentWorld());
                    } else if (MappingEnum.getPageEnum(pageId) == MappingEnum.CURRENT_WORLD) {
                        moveToWorld(worldsLoader.getWorldsMap().get(WorldTypeEnum.CURRENT), getCurrentWorld());
                    }
                    closeDrawer();
                }

                List<MenuSection> menuSections = ((LeftSideMenu)mNavigationDrawerProfileFragment).getMenuSection();
                for (MenuSection section : menuSections) {
                    if (section instanceof MyBankerSection) {
                        section.notifyChanges();
                    }
                }
            }
        }
        else if (requestCode == NavigationDrawerProfileFragment.CHANGE_PICTURE_REQUEST){
            // Pictures are handled only in old style. Deleting reloads the default image through
            // updateProfilePicture. On RESULT_OK, a gallery pick is resolved next to the profile
            // path, oriented, scaled and saved to the profile file; otherwise the profile file is
            // read back as it is.
            if (resultCode == NavigationDrawerProfileFragment.DELETE_PICTURE_RESULT) {
                if (isOldStyle()) {
                    ((NavigationDrawerProfileFragment) mNavigationDrawerProfileFragment).updateProfileImage();
                    updateProfilePicture();
                }
            } else{
                try {
                    if (resultCode == RESULT_OK) {
                        if(isOldStyle()) {
                            final NavigationDrawerProfileFragment fragment = (NavigationDrawerProfileFragment)mNavigationDrawerProfileFragment;
                            Bitmap profileImg;
                            if (BitmapUtils.isGalleryActivityResult(data, "", this)) {
                                Uri uri = BitmapUtils.cameraActivityResult(data, fragment.getProfilePath().replace(".png", ""), this);
                                profileImg = BitmapUtils.getCorrectlyOrientedImage(this, uri, ResolutionUtils.getPixels(50, getResources()));
                                BitmapUtils.saveBitmapToFile(fragment.getProfilePath(), profileImg);
                            } else {
                                final int size = ResolutionUtils.getPixels(50, getResources());
                                profileImg = BitmapUtils.loadBitmapFromFile(fragment.getProfilePath(), size);
                            }
                            Drawable profileDrw = new BitmapDrawable(getResources(), profileImg);
                            BitmapUtils.setBackground(profileCircleImg, null);
                            profileCircleImg.setImageDrawable(profileDrw);
                            profileCircleImg.setBorderWidth(ResolutionUtils.getPixels(1.5, getResources()));
                            profileCircleImg.setBorderColor(getResources().getColor(R.color.profile_stroke_color));
                            updateUnreadEmailBadge();
                            fragment.updateProfileImage();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could'nt load image...",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (requestCode == WhatsNewVersionActivity.WHATS_NEW_VERSION_ACTIVITY_REQUEST_CODE){
            openSmartLoginFromWhatsNewVersion(data);
        }
    }

    /**
     * The login target defaults to LOGIN_ACTIVITY when no pageId is returned. Nothing happens
     * unless openLogin is true.
     */
    void openSmartLoginFromWhatsNewVersion(Intent data){
        if(data != null) {
            boolean openLogin = data.getBooleanExtra("openLogin",false);
            int pageId = data.getIntExtra("pageId", MappingEnum.LOGIN_ACTIVITY.getPageId());
            String des = data.getStringExtra("pageDesc");
            if (openLogin){
                MenuDrawerUtils.handleOnClickItem(ViewPagerActivity.this, MappingEnum.getPageEnum((pageId)), des, errorManager, getInvocationApi(), cache, getNavigator(), null);
            }
        }
    }

    @Override
    protected void onResume() {
        LogUtils.v(TAG, "onResume");
        super.onResume();
        // A session that ended after login closes this screen whenever it comes back to the
        // foreground.
        if (getUserSessionData().isAfterLogin() && !getUserSessionData().isLoggedIn()) {
            LogUtils.v(TAG, "onResume - finish");
            finish();
        } else {
            if (isOldStyle()) {
                updateUnreadEmailBadge();
            }

            // Finishes the budget flow started from the welcome dialog. When the user agreed, the
            // menu is refreshed and the explanation is offered; the flag is cleared either way, so
            // this runs once per budget visit.
            if (UserSessionData.getInstance().isAfterBudgetRequest()) {
                if (UserSessionData.getInstance().isAgreeToJoinBudget()) {
                    initSlidingMenu();
                    if(!isNewRightSideMenuEnable()) {
                        mNavigationDrawerMenuFragment.refreshMenu();
                    }
                    showExplenationForWN();

                }
                UserSessionData.getInstance().setAfterBudgetRequest(false);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getUserSessionData().isAfterLogin() && !getUserSessionData().isLoggedIn()) {
            LogUtils.v(TAG, "onPause - finish");
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (getUserSessionData().isAfterLogin() && !getUserSessionData().isLoggedIn()) {
            LogUtils.v(TAG, "onRestart - finish");
            finish();
        }
    }

    /**
     * Undoes the receiver registration and navigator stack entry made in onCreate.
     */
    @Override
    protected void onDestroy() {
        LogUtils.v(TAG, "onDestroy");
        super.onDestroy();
        unregisterReceiver(receiver);
        navigator.removeFromStack(this);
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
    }

    /**
     * Runs on each page selection. Once the welcome dialog is gone it first offers the
     * explanation; welcomeScreen is null on non-first opens, so that step is skipped then. The
     * page id comes from the permitted-actions list at the current index, so that list must line
     * up with the pager pages.
     */
    public void setActionButton(){
        if(welcomeScreen != null && !welcomeScreen.isShowing()){
            showExplenationForWN();
        }
        String pageId = worldsLoader.getPermittedActionsList().get(getCurrentWorld());
        // The footer has three outcomes. "0" hides the primary action and shows the full-width
        // "more" button. Other values look for the page's action item; without a matching
        // displayable item the result is the same as "0", and with one the primary button is shown
        // with the item's text.
        if (btnAction != null && getUserSessionData().getPermittesActions() != null && getUserSessionData().getPermittesActions().getHasHarshaatPeilut() != null && getUserSessionData().getPermittesActions().getHasHarshaatPeilut().equals("0")) {
            vpFooterLayout.setVisibility(View.VISIBLE);
            btnActionRl.setVisibility(View.GONE);
            btnAction.setVisibility(View.GONE);
            if(!UserSessionData.getInstance().isBranotecStartRunning()) {
                btnFullMoreActionRl.setVisibility(View.VISIBLE);
                btnFullMoreActionRl.setOnClickListener(this);
                btnMoreAction.setVisibility(View.GONE);
                btnMoreActionRl.setVisibility(View.GONE);
                footerFirstSep.setVisibility(View.GONE);
            }
            hasPermmittedAction = false;
        } else if (btnAction != null && getUserSessionData().getPermittesActions() != null && getUserSessionData().getPermittesActions().getHasHarshaatPeilut() != null && !getUserSessionData().getPermittesActions().getHasHarshaatPeilut().equals("0")) {
            hasPermmittedAction = true;
            vpFooterLayout.setVisibility(View.VISIBLE);
            btnActionRl.setVisibility(View.VISIBLE);
            btnAction.setVisibility(View.VISIBLE);
            if(!UserSessionData.getInstance().isBranotecStartRunning()) {
                btnFullMoreActionRl.setVisibility(View.GONE);
                btnMoreAction.setVisibility(View.VISIBLE);
                btnMoreActionRl.setVisibility(View.VISIBLE);
                footerFirstSep.setVisibility(View.VISIBLE);
            }
            HanaaLepeulaItem currHanaaLepeulaItem = null;
            // The first action item whose page id equals the current page's id is used; later
            // duplicates are ignored.
            for (HanaaLepeulaItem hanaaLepeulaItem : getUserSessionData().getPermittesActions().getHanaaLepeulaItems()) {
                if (hanaaLepeulaItem.getPageId().equals(pageId)) {
                    currHanaaLepeulaItem = hanaaLepeulaItem;
                    break;
                }
            }
            // In the business app, an item is hidden when it is a transfer with transfers
            // disabled, a loan with loans disabled or missing configuration, or any
            // foreign-exchange action.
            boolean hideBusinessTransfers = currHanaaLepeulaItem != null && currHanaaLepeulaItem.getPageIdAction() != null && UserSessionData.getInstance().isBusinessApp() && currHanaaLepeulaItem.getPageIdAction().equals(MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY.toString()) && !getUserSessionData().getStaticDataObject().getAndroidData().getKeys().getBusinessKeys().isTransfersEnabled();
            boolean hideBusinessLoans =  currHanaaLepeulaItem != null && currHanaaLepeulaItem.getPageIdAction() != null && UserSessionData.getInstance().isBusinessApp() && currHanaaLepeulaItem.getPageIdAction().equals(MappingEnum.INSTANCE_LOAN_ACTIVITY.toString()) && (UserSessionData.getInstance().getStaticDataObject() == null || UserSessionData.getInstance().getStaticDataObject().getAndroidData() == null || UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys() == null || UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getBusinessKeys() == null || !UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getBusinessKeys().isLoansEnabled() );
            boolean hideBusinessForeignCurrency = currHanaaLepeulaItem != null && currHanaaLepeulaItem.getPageIdAction() != null && UserSessionData.getInstance().isBusinessApp() && currHanaaLepeulaItem.getPageIdAction().equals(MappingEnum.FOREIGN_EXCHANGE_ACTIVITY.toString());

            if (currHanaaLepeulaItem != null && currHanaaLepeulaItem.getActionName() != null && !hideBusinessTransfers && !hideBusinessLoans && ! hideBusinessForeignCurrency ) {
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(currHanaaLepeulaItem.getActionName().toString());
                if(!UserSessionData.getInstance().isBranotecStartRunning()) {
                    if(pageId.equals(CAPITAL_MARKET_ACTION)){
                        actionImg.setVisibility(View.VISIBLE);
                    } else{
                        actionImg.setVisibility(View.GONE);
                    }
                }
                // When no target class resolves and the page is not the capital-market page, the
                // method returns without attaching a click listener.
                final Class<?> actionName = getActionName(currHanaaLepeulaItem.getPageIdAction());
                if(actionName == null && !pageId.equals(CAPITAL_MARKET_ACTION))
                    return;
                View.OnClickListener actionClickListener = new View.OnClickListener() {

                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(View view) {
                        if (actionName != null) {
                            // Transfers go to the one-click dialog when the session's one-click
                            // key is on and beneficiaries exist. READ_CONTACTS is requested first
                            // if missing, and the dialog is then opened from
                            // onRequestPermissionsResult.
                            if(actionName == TransferToOthersActivity.class && getUserSessionData().getAndroidData().getKeys().isOneClickTransferMenu() && getUserSessionData().getBeneficiaryItems()!=null && getUserSessionData().getBeneficiaryItems().size() > 0){
                                if (!PermissionsUtils.hasPermissions(getBaseContext(), Manifest.permission.READ_CONTACTS)){
                                    String [] permissions = { Manifest.permission.READ_CONTACTS };
                                    requestPermissions(permissions, PermissionsUtils.CONTACT_PERMISSION_REQUEST_CODE);
                                }
                                else{
                                    OneClickTransfersDialog oc = new OneClickTransfersDialog(ViewPagerActivity.this);
                                    oc.show();
                                }
                            }else {
                                Intent i = new Intent(ViewPagerActivity.this, actionName);
                                startActivity(i);
                                overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
                            }
                        } else {
                            // Reached only for the capital-market page without a target class. It
                            // opens the application given by the pre-login redirect fields through
                            // the navigator.
                            NotificationManager mNotificationManager = (NotificationManager)
                                    getSystemService(Context.NOTIFICATION_SERVICE);
                            PreLoginData preLoginData = getUserSessionData().getPreLoginData();
                            getNavigator().openApplication(ViewPagerActivity.this,
                                    preLoginData.getAndroidMarketRedirectId(),
                                    preLoginData.getAndroidMarketRedirectApp(),
                                    128, 45, true,
                                    true, "search", false, mNotificationManager);
                        }
                    }
                };
                btnAction.setOnClickListener(actionClickListener);
                btnActionRl.setOnClickListener(actionClickListener);
            } else {
                btnActionRl.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                if(!UserSessionData.getInstance().isBranotecStartRunning()) {
                    btnMoreAction.setVisibility(View.GONE);
                    btnMoreActionRl.setVisibility(View.GONE);
                    btnFullMoreActionRl.setVisibility(View.VISIBLE);
                    btnFullMoreActionRl.setOnClickListener(this);
                    footerFirstSep.setVisibility(View.GONE);
                }
                hasPermmittedAction = false;
            }
        }
    }

    /**
     * Parses the page id as an int and asks the session's deep-link handler for its target class.
     * Any exception, such as a non-numeric id or a missing handler, yields null.
     */
    private Class<?> getActionName(String actionPageId){
        Class targetClass = null;
        try {
            DeeplinkActions handler = (DeeplinkActions)getUserSessionData().getDeepLinkHandler();
            DeeplinkActions.DeepLinkMethods deepLink = handler.matchValue(Integer.parseInt(actionPageId), getUserSessionData().isInstantCreditNewVersion());
            if(deepLink!=null){
                targetClass = deepLink.getTarget();
            }

        }catch (Exception e){

        }
        return targetClass;
    }

    /**
     * Starts the welcome animation only while the welcome dialog is on screen.
     */
    public void startWelcomedialog(WelcomeScreenDialog.OnAnimationFinishCallBack onAnimationFinishCallBack) {
        if (welcomeScreen.isShowing()) {
            welcomeScreen.startAnimation(onAnimationFinishCallBack);
        }
    }

    public void setCloseSlideMenu(boolean closeSlideMenu) {
    }

    @Override
    public void savePreferences(String key, boolean value) {
        // Uses this activity's private preferences rather than app-wide ones. A key that was never
        // saved loads as true, so the explanation dialog stays pending until it is saved as false.
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public boolean loadPreferences(String key) {
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, true);
    }

    public boolean hasPermmittedAction() {
        return hasPermmittedAction;
    }

    /**
     * Saves the information-only flag only when the server says permission update is enabled;
     * other results change nothing.
     */
    private void initPermissionCheck(){
        getInvocationApi().getUpdatePermissionInvocation().getSettingUpdatePremission(new DefaultRestCallback<UpdatePermissionSetting>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(UpdatePermissionSetting result, Response response) {
                if((result != null) && (result.getPermissionUpdateEnable())){
                    PermissionPreferences.savePermissionInformationOnly(ViewPagerActivity.this, result.isPermissionInformationOnly());
                }
            }
        });

    }

    /**
     * Paging is re-enabled if the request fails. A warning is treated as success, and the dialog's
     * dismissal re-enables paging.
     */
    public void initSalesData() {
        DefaultCallback<MobileMessagesSummary> callback = new DefaultCallback<MobileMessagesSummary>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(MobileMessagesSummary result) {
                showSalesForWN(result);
            }

            @Override
            public void onFailure(BranotecException e) {
                setViewPagerEnable(true);
            }

            @Override
            public void onWarning(MobileMessagesSummary result, BranotecException e) {
                onPostSuccess(result);
            }
        };
        getInvocationApi().getSales().sales(callback);
    }

    /**
     * Only the first message is used. Fullscreen templates 1 and 2 and banner templates 1 and 2
     * each pick a dialog class; any other combination leaves salesDialog as it was. The dismiss
     * listener is attached after show.
     */
    private void showSalesForWN(MobileMessagesSummary result) {
        if (result.getMessages().get(0).getDisplayType() == MessageDisplayTypes.FULLSCREEN) {
            if (result.getMessages().get(0).getMsgTemplateType() == 1) {
                salesDialog = new SalesDialogTemplate1(this, result.getMessages().get(0), navigator, getInvocationApi(), getErrorManager());
            } else if (result.getMessages().get(0).getMsgTemplateType() == 2) {
                salesDialog = new SalesDialogTemplate2(this, result.getMessages().get(0), navigator, getInvocationApi(), getErrorManager());
            }
        }
        else if(result.getMessages().get(0).getDisplayType() == MessageDisplayTypes.BANNER){
            if (result.getMessages().get(0).getMsgTemplateType() == 1) {
                salesDialog = new SalesDialogTemplate3(this, result.getMessages().get(0), navigator,getInvocationApi(),getErrorManager());
            } else if (result.getMessages().get(0).getMsgTemplateType() == 2) {
                salesDialog = new SalesDialogTemplate4(this, result.getMessages().get(0),navigator, getInvocationApi(), getErrorManager());
            }
        }
        salesDialog.show();
        salesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setViewPagerEnable(true);
            }
        });
    }

    /**
     * Sends a permission request on every call, whichever branch runs. Any exception in this
     * method is only logged.
     */
    public void showExplenationForWN() {

        try {
            initPermissionCheck();
            // The first branch needs the What's New page to be current, permitted actions to be
            // loaded and the explanation preference to be still true. Paging is blocked until the
            // dialog is dismissed, and the preference is set false so the dialog appears once.
            if (worldsLoader != null && worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW) != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW) && getUserSessionData().getPermittesActions() != null && worldsLoader.getViewPager() != null && worldsLoader.getViewPager().loadPreferences(getString(R.string.explenation_what_new_dashboard))) {
                setViewPagerEnable(false);
                worldsLoader.getViewPager().savePreferences(getString(R.string.explenation_what_new_dashboard), false);
                hasPermmittedAction = !getUserSessionData().getPermittesActions().getHasHarshaatPeilut().equals("0");
                isFirstRun = true;
                explenationDialog = new WNDashboardExplenationDialog(this, worldsLoader.getViewPager().hasPermmittedAction());
                explenationDialog.show();
                explenationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setViewPagerEnable(true);
                        showNotificationAlert();
                        openDigitalSignup();
                    }
                });
            } else if (worldsLoader != null && ((UserSessionData.getInstance().isBusinessApp() && worldsLoader.getWorldsMap().get(WorldTypeEnum.ACCOUNT_SURPLUSES) != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.ACCOUNT_SURPLUSES)) || (worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW) != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.WHATS_NEW))) && !isSalesDialogShownAlready && !isFirstRun) {
                LogUtils.d(TAG, "initSalesData");
                isSalesDialogShownAlready = true;
                showNotificationAlert();
                openDigitalSignup();
                initSalesData();
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                LogUtils.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Replaces the pager with the failure text and a greeting built from the session's user name.
     * An open pick-account dialog in the old menu is dismissed so it does not stay open over the
     * failure.
     */
    private void setOnLoadFailed(String message) {
        pager.setVisibility(View.GONE);
        vpFailureLayout.setVisibility(View.VISIBLE);
        vpTxtFailure.setText(message);
        vpTxtUserName.setText(getResources().getString(R.string.wellcome_hello) + getUserSessionData().getUserName());
        if(!isNewRightSideMenuEnable()) {
            if (mNavigationDrawerMenuFragment.getPickAccDialog() != null && mNavigationDrawerMenuFragment.getPickAccDialog().isShowing()) {
                mNavigationDrawerMenuFragment.dismissAccDialog();
                closeDrawer();
            }
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE so the service is created if needed. Once connected, the service
     * is also started and the ongoing notification is posted.
     */
    private void handleBarNotification(){
        ServiceConnection connection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ((KillNotificationService.KillBinder) binder).service.startService(new Intent(ViewPagerActivity.this, KillNotificationService.class));
                //Create barNotifiaction code:
                createBarNotification();
            }
        };

        Intent intent = new Intent(this, KillNotificationService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Posts an ongoing notification with id 123, which closeApplication cancels. Its tap reopens
     * the launch intent with clear-top and single-top so the existing instance is reused, and its
     * logout action opens PostLogoutActivity with logoutFromNotification set. Request codes 0 and
     * 1 keep the two PendingIntents separate, and FLAG_CANCEL_CURRENT replaces older ones.
     */
    private void createBarNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intentLogout = new Intent(this, PostLogoutActivity.class);
        intentLogout.putExtra("logoutFromNotification", true);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentText(getString(R.string.connected_to_bank_app))
                        .setContentTitle(getString(R.string.bank_hapoalim_desc));
        // Replaces the small icon set in the builder chain according to the build's application
        // id.
        if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)){
            mBuilder.setSmallIcon(R.drawable.notification_icon_beonline);
        }else{
            mBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        Intent intentBackToApp = getIntent();
        intentBackToApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intentBackToApp, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pIntentLogout = PendingIntent.getActivity(this, 1, intentLogout, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pIntent);
        mBuilder.addAction(R.drawable.logout_icon, getString(R.string.logout_from_app), pIntentLogout);
        mBuilder.setOngoing(true);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        mNotificationManager.notify(123,notification);
    }

    /**
     * Blocks or allows swiping between worlds; it is used around the explanation and sales
     * dialogs.
     */
    public void setViewPagerEnable(boolean isViewPagerEnable){
        pager.setIsPageingEnabled(isViewPagerEnable);
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The one-click dialog opens whatever the grant result. Without beneficiaries,
        // OneClickMainActivity opens instead.
        switch (requestCode){
            case PermissionsUtils.CONTACT_PERMISSION_REQUEST_CODE:
                if (getUserSessionData().getBeneficiaryItems() !=null ){
                    OneClickTransfersDialog oc = new OneClickTransfersDialog(this);
                    oc.show();
                }
                else {
                    startActivity(new Intent(this, OneClickMainActivity.class));
                }
                break;

            default: break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Not cancelable, full screen at the bottom, and it swallows touches while the capture runs.
     * Each time it is shown, its show listener starts a new LongOperation.
     */
    public class CarusellLoadingDialog extends Dialog {

        private boolean isBackPressed = false;

        public CarusellLoadingDialog(Activity context, int theme) {
            super(context, theme);
            // With cancelable off, the base back handling does nothing, so the override below has
            // to dismiss the dialog itself and record that back was used.
            setCancelable(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setLayout(ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT);
            getWindow().setGravity(Gravity.BOTTOM);
            setContentView(R.layout.loading_dialog_layout);
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    LongOperation MyTask = new LongOperation();
                    MyTask.execute();
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            LogUtils.d("BNHP CARUSEL", "touch event on dialog");
            return true;
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            isBackPressed = true;
            dismiss();
        }

        public boolean isBackPressed() {
            return isBackPressed;
        }

    }

    /**
     * Captures every world for the carousel. The background part sizes the pager area minus the
     * status bar height and allocates one bitmap per world; for example, 5 worlds in a 1080x1600
     * pager with a 63-pixel status bar give five 1080x1537 bitmaps. Drawing runs on the UI thread,
     * and onPostExecute then launches the carousel.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final int textichHeight = ResolutionUtils.getStatusBarHeight(ViewPagerActivity.this);
            final int pagerWidth = pager.getWidth();
            final int pagerHeight = pager.getHeight() - textichHeight;
            try {
                UserSessionData.getInstance().generateBitmapsArray(worldsLoader.getWorldsList().size(), pagerWidth, pagerHeight);
            } catch (OutOfMemoryError e) {
                LogUtils.e("ViewPager -LongOperation", "OutOfMemoryError", e);
                getUserSessionData().setLoggedIn(false);
                getUserSessionData().setAfterLogin(true);
                getUserSessionData().setShowGeneralException(true);
                getNavigator().closeApplication(ViewPagerActivity.this, true, true);
            }
            try {
                // Posted from the background thread before the task returns. It is queued on the
                // main looper ahead of the task's result, so the bitmaps are drawn before
                // onPostExecute runs.
                runOnUiThread(new Runnable() {
                    public void run() {
                        final int numOfWorlds = worldsLoader.getWorldsList().size();

                        for (int i = (numOfWorlds - 1); i >= 0; i--) {
                            BranotecFragment frag = (BranotecFragment) worldsLoader.getWorldsList().get(i).getFragment();
                            final View worldView = frag.getView();
                            // Each world's view is drawn at scale 0.5 into the bitmap with the
                            // same index, with the toolbar and status bar height passed in.
                            BitmapUtils.drawViewOnBitmap(worldView, 0.5f, textichHeight, mToolbar, UserSessionData.getInstance().getBitmaps()[i]);
                        }
                    }
                });
            }
            catch (OutOfMemoryError ex) {
                LogUtils.e(TAG, "OutOfMemoryError", ex);
                getUserSessionData().setLoggedIn(false);
                getUserSessionData().setAfterLogin(true);
                getUserSessionData().setShowGeneralException(true);
                getNavigator().closeApplication(ViewPagerActivity.this, true, true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            runCarusellActivity();
        }
    }

    private void showNotificationAlert() {
        // In practice only the bankApp2Generation app id passes this check; the two negative
        // checks cannot change the outcome once it matches.
        if (getUserSessionData().getAppId().equals("bankApp2Generation") && !getUserSessionData().getAppId().equals("seniorApp") && !getUserSessionData().getAppId().equals("teenApp")) {
            LogUtils.d(TAG, "Checking if we need to ask him permission for notification");
            // The prompt appears only while the user has neither agreed nor already answered. Yes
            // starts GCM registration, and No records an answer without consent. A user who agreed
            // earlier and has notifications enabled is registered again silently to refresh the
            // token.
            if (!PreferencesUtils.loadPreferencesBoolean(this, USER_AGREED_TO_GET_NOTIFICATION, false)
                    && !PreferencesUtils.loadPreferencesBoolean(this, USER_RECEIVED_NOTIFICATION_ALERT, false)) {
                AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
                builderDialog.setMessage(getUserSessionData().getPreLoginText("notifications-access-location-text")).setPositiveButton(getString(R.string.yes_bank), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        registerToGcm();
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_RECEIVED_NOTIFICATION_ALERT, true);
                        PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_AGREED_TO_GET_NOTIFICATION, false);
                        CrittercismManager.beginTransaction("Notifications ViewPager Unregister");
                        CrittercismManager.endTransaction("Notifications ViewPager Unregister");
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builderDialog.show();
                alert.setCanceledOnTouchOutside(false);
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                if (messageText != null) {
                    messageText.setGravity(Gravity.CENTER);
                    // The U+200F right-to-left mark makes the centred message render right to
                    // left.
                    messageText.setText("\u200F" + messageText.getText());
                }
                alert.show();

            } else if (PreferencesUtils.loadPreferencesBoolean(this, USER_AGREED_TO_GET_NOTIFICATION, false) && getUserSessionData().isEnableNotification()) {
                LogUtils.d(TAG, "user already agree to get notification so we update to token. for just in case.");
                registerToGcm();
            }
        }
    }

    /**
     * The stored version defaults to "none", so a first run with a server version always opens
     * LegalActivity, and the flow continues in onActivityResult. A null server version skips
     * straight to initWelcomeScreen.
     */
    private void showLegalUpdateAlert() {
        if (getUserSessionData().getPreLoginData().getLegalTermsVersion() != null &&
                !PreferencesUtils.loadPreferencesString(this, USER_LEGAL_VERSION, "none").equals(getUserSessionData().getPreLoginData().getLegalTermsVersion())) {
            Intent i = new Intent(this, LegalActivity.class);
            i.putExtra("Approve", true);
            i.putExtra("version", USER_LEGAL_VERSION);
            startActivityForResult(i, LEGAL_AGREEMENT_REQUEST_CODE);
            overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
        } else {
            initWelcomeScreen();
        }
    }

    /**
     * Registers with GCM and retries once when the id contains SERVICE_NOT_AVAILABLE. After a
     * second failure the alert preference is cleared so the prompt can return, and error 294 is
     * shown. On success a dialog shows, and its OK button sends the id to the server.
     */
    private void registrationCallbackST(final boolean isFirst) {
        GcmUtils.RegistrationFinishedCallBack mRegistrationFinishedCallBack = new GcmUtils.RegistrationFinishedCallBack() {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ViewPagerActivity.this);

            @Override
            public void onRegistrationFinished(final String regId) {
                if (regId.contains(SERVICE_NOT_AVAILABLE)) {
                    if (isFirst){
                        registrationCallbackST(false);
                    }else {
                        PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_RECEIVED_NOTIFICATION_ALERT, false);
                        getErrorManager().openAlertDialog(ViewPagerActivity.this, 294);
                    }
                } else {
                    builder.setTitle("הקוד שלך הוא:")
                            .setMessage("החלף לוויי פיי של סיסטם טסט")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    registerToNotificationsST(regId);
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }
            }
        };
        GcmUtils.registerInBackground(gcm, this, mRegistrationFinishedCallBack);
    }

    /**
     * Same single-retry rule as registrationCallbackST without the dialog. A successful id goes
     * straight to registerToNotifications.
     */
    private void registrationCallback(final boolean isFirst) {
        GcmUtils.RegistrationFinishedCallBack mRegistrationFinishedCallBack = new GcmUtils.RegistrationFinishedCallBack() {

            @Override
            public void onRegistrationFinished(String regId) {
                if (regId.contains(SERVICE_NOT_AVAILABLE)) {
                    if (isFirst){
                        registrationCallback(false);
                    }else {
                        PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_RECEIVED_NOTIFICATION_ALERT, false);
                        getErrorManager().openAlertDialog(ViewPagerActivity.this, 294);
                    }
                } else {
                    registerToNotifications(regId);
                }
            }
        };
        GcmUtils.registerInBackground(gcm, this, mRegistrationFinishedCallBack);
    }

    /**
     * A service counts as running when any entry from getRunningServices has the same class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a dialog before registering. With no stored id, OK starts a GCM registration; with a
     * stored id, the message includes the id and OK sends it to the server.
     */
    public void registerToGcmST() {
        gcm = GoogleCloudMessaging.getInstance(this);
        regIdToken = GcmUtils.getRegistrationId(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (regIdToken.isEmpty()) {
            builder.setTitle("הקוד שלך הוא:")
                    .setMessage("החלף לוויי פיי רגיל")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            registrationCallbackST(true);
                            dialog.dismiss();
                        }
                    });
            builder.show();

        } else {
            builder.setTitle("הקוד שלך הוא:")
                    .setMessage("החלף לוויי פיי של סיסטם טסט \n" + regIdToken)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            registerToNotificationsST(regIdToken);
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * A stored registration id is sent to the server as is. Only an empty one triggers a GCM
     * registration first.
     */
    public void registerToGcm() {
        gcm = GoogleCloudMessaging.getInstance(this);
        regIdToken = GcmUtils.getRegistrationId(this);
        if (regIdToken.isEmpty()) {
            // no stored registration id: register with GCM first
            registrationCallback(true);
        } else {
            registerToNotifications(regIdToken);
        }
    }

    /**
     * Cached register-notification results are dropped first so this request reaches the server.
     * Success requires getSuccess to equal "true"; both preferences are then saved and the digital
     * branch and location services are started.
     */
    public void registerToNotifications(String regIdToken) {
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.registerNotification.getCode());

        showLoadingDialog();
        DefaultCallback<CellularNotificationsRegister> callback = new DefaultCallback<CellularNotificationsRegister>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CellularNotificationsRegister result) {
                closeLoadingDialog();
                if ("true".equals(result.getSuccess())) {
                    PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_RECEIVED_NOTIFICATION_ALERT, true);
                    PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_AGREED_TO_GET_NOTIFICATION, true);
                    CrittercismManager.beginTransaction("Notifications ViewPager Register");
                    CrittercismManager.endTransaction("Notifications ViewPager Register");
                    //if registration is successful start Location Service:
                    ServiceUtils.startDigitalBranchService(ViewPagerActivity.this);
                    startNotificationLocationService();
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_RECEIVED_NOTIFICATION_ALERT, true);
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");

                    }

                });
            }

            @Override
            public void onWarning(CellularNotificationsRegister result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        getInvocationApi().getNotifications().registerToNotifications(callback, Installation.id(this), regIdToken, "add");
    }

    /**
     * Same request and result handling as registerToNotifications, without the analytics
     * transaction.
     */
    public void registerToNotificationsST(final String regId) {
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.registerNotification.getCode());
        showLoadingDialog();
        DefaultCallback<CellularNotificationsRegister> callback = new DefaultCallback<CellularNotificationsRegister>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CellularNotificationsRegister result) {
                closeLoadingDialog();
                if ("true".equals(result.getSuccess())) {
                    PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_RECEIVED_NOTIFICATION_ALERT, true);
                    PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_AGREED_TO_GET_NOTIFICATION, true);
                    //if registration is successful start Location Service:
                    ServiceUtils.startDigitalBranchService(ViewPagerActivity.this);
                    startNotificationLocationService();
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                PreferencesUtils.savePreferences(ViewPagerActivity.this, USER_RECEIVED_NOTIFICATION_ALERT, true);
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");

                    }

                });
            }

            @Override
            public void onWarning(CellularNotificationsRegister result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };

        getInvocationApi().getNotifications().registerToNotifications(callback, Installation.id(this), regId, "add");
    }

    public WorldsLoader getWorldsLoader() {
        return worldsLoader;
    }

    public WorldTypeEnum getDefaultWorld() {
        return defaultWorld;
    }

    /**
     * Business app gives account surpluses, BranotecStart gives current, and anything else gives
     * What's New.
     */
    public static WorldTypeEnum getAppDefaultWorldType(){
        return UserSessionData.getInstance().isBusinessApp() ? WorldTypeEnum.ACCOUNT_SURPLUSES : (UserSessionData.getInstance()
                .isBranotecStartRunning() ? WorldTypeEnum.CURRENT : WorldTypeEnum.WHATS_NEW);
    }

    /**
     * Unlike getAppDefaultWorldType, the application-id check also yields CURRENT_WORLD here. The
     * launch-intent default in onCreate comes from this method, while fallbacks after loading use
     * getAppDefaultWorldType.
     */
    public static MappingEnum getAppDefaultWorldMapping(){
        return UserSessionData.getInstance().isBusinessApp() ? MappingEnum.ACCOUNT_SURPLESS_WORLD : (UserSessionData
                .getInstance().isBranotecStartRunning() || ("com.valvinia.beonline").equals(BnhpApplication.getBuildConfig().APPLICATION_ID)
                ? MappingEnum.CURRENT_WORLD : MappingEnum.WHAT_NEW_WORLD);
    }

    public void setDefaultWorld(WorldTypeEnum defaultWorld) {
        this.defaultWorld = defaultWorld;
    }

    public WorldLoadCallback getLoaderCallbackSwitchAccount() {
        return loaderCallbackSwitchAccount;
    }

    /**
     * New style requires the bankApp2Generation app id, the human-and-digital keys present and
     * enabled, and a banker image range of at least 100; anything else is old style. For example,
     * a range of 99 keeps old style even with the feature enabled.
     */
    private boolean isOldStyle(){
        return !UserSessionData.getInstance().getAppId().equals("bankApp2Generation") || UserSessionData.getInstance().getStaticDataObject() == null
                || UserSessionData.getInstance().getStaticDataObject().getAndroidData() == null
                || UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital() == null
                || !UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isWholeProjectEnable()
                || UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().getMyBankerImageRange() < 100;
    }

    /**
     * The new right drawer needs every configuration level present, its master flag on and at
     * least one section flag on. With the master flag on but all four section flags off, the old
     * menu fragment is used.
     */
    private boolean isNewRightSideMenuEnable() {
        return UserSessionData.getInstance().getStaticDataObject() != null
               && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
               && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys() != null
               && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys()!= null
               && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isRightMenuEnable()
               && (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowBitButton()
               ||  UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowWhatToDoDrawer()
               ||  UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowInformationDrawer()
               ||  UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowMoreServicesDrawer())
                ;
    }
}

/*
 * Builds the screen shown after launch: a list of cards under a header card, with a left profile
 * drawer and a right menu drawer. Each drawer is built in an older or a newer form, chosen by
 * flags in the session's static data. The card order is a position-to-type map that initCardMap
 * loads from preferences or fills with defaults. initCard turns that map into card objects, drag
 * moves update it, and onPause saves it back as JSON. onCreate must run initCardMap and initCa
 * before it builds the drawers and cards; showGateTour then builds the cards and openSmartLogin
 * acts on the launch intent. A shared SmartLoginDialog and the blur layers cover the screen during
 * login and menu flows, and onActivityResult routes their results, opening the view pager once the
 * session is logged in.
 */
package com.renletix.hapoalim.newBankGate;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.drawerMenus.MenuDrawerUtils;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerCallbacks;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerMenuFragment;
import com.valvinia.commonbankappservices.drawerMenus.NavigationDrawerProfileFragment;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.drawerMenus.adapter.DrawerItemTypeEnum;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.ContactUsSection;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.FastViewSection;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.LeftSideMenu;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MyBankerSection;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.MyBranchSection;
import com.valvinia.commonbankappservices.humananddigital.leftsidemenu.SupportSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.BannerSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.GridSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.InfoSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.MoreServicesSection;
import com.valvinia.commonbankappservices.humananddigital.rightsidemenue.RightSideDrawer;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationActivity;
import com.valvinia.commonbankappservices.login.SmartLoginDialog;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.newBankGate.adapter.CustomCardDragDropArrayAdapter;
import com.valvinia.commonbankappservices.settings.SettingsActivity;
import com.valvinia.commonbankappservices.utils.ServiceUtils;
import com.valvinia.commonbankappservices.whatsnewversion.WhatsNewVersionActivity;
import com.valvinia.commonbankappservices.whatsnewversion.WhatsNewVersionUtil;
import com.valvinia.commonbankfeatures.CustomImageDownloader;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.LocationData;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.RightSideMenuObject;
import com.valvinia.mobile.bl.entities.whatsnewversion.WhatsNewVersionItem;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.invocation.api.DigitalBranchInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.blur.BlurringView;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.custom.CircleImageView;
import com.valvinia.mobile.ui.utils.LocationUtils;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.renletix.hapoalim.DigitalBranch.DigitalWelcomeDialog;
import com.renletix.hapoalim.R;
import com.renletix.hapoalim.newBankGate.cards.BannerCard;
import com.renletix.hapoalim.newBankGate.cards.BannerMultipleWizardsCard;
import com.renletix.hapoalim.newBankGate.cards.BannerWithActionsCard;
import com.renletix.hapoalim.newBankGate.cards.CashBackCard;
import com.renletix.hapoalim.newBankGate.cards.CommonActionsCard;
import com.renletix.hapoalim.newBankGate.cards.FastBalanceCard;
import com.renletix.hapoalim.newBankGate.cards.NearestCard;
import com.renletix.hapoalim.newBankGate.cards.BranotecGoldCard;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.branotec.entities.transaction.BranchListSummary;

import it.gmariotti.cardslib.library.extra.dragdroplist.view.CardListDragDropView;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener for the two toolbar icons and as the scroll listener of the
 * card list. The scroll callbacks switch long-click dragging on and off and toggle the blur
 * layers.
 */
public class BankGateMainActivity extends BranotecActionBarActivity implements NavigationDrawerCallbacks, View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Delay in milliseconds before the header and the card adapter are attached to the list. Both
     * use it, so the runnable posted first also runs first.
     */
    public static final int INITIAL_DELAY_MILLIS = 100;
    /**
     * Request codes checked in onActivityResult. Both show a DigitalWelcomeDialog: its third
     * argument is true when the result is RESULT_OK, and its fourth is true only for
     * DIGITAL_BANKER_CALLED_TYPE.
     */
    public static final int DIGITAL_REGULAR_TYPE = 6;
    public static final int DIGITAL_BANKER_CALLED_TYPE = 7;
    /**
     * Converted to pixels by blurGateScreenTransparent and subtracted from the screen height along
     * with the toolbar height.
     */
    private static final int STATUS_BAR_HEIGHT_DP = 16;
    /**
     * Preference key read by initCard. When it is unset the default is false, so the gold card is
     * left out of the list.
     */
    private static final String IS_BRANOTEC_GOLD = "isBranotecGold";
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private NavigationDrawerMenuFragment mNavigationDrawerMenuFragment;
    private Fragment mNavigationDrawerProfileFragment;
    private ImageButton mHumanDigitalIcon;
    private ActionBarDrawerToggle mProfileDrawerToggle;
    private ImageView mBankHapoalimLogo;
    private CircleImageView profileCircleImg;
    private CardListDragDropView mListView;
    private BlurringView mBlurringView, blurringToolBarView, containerBlurringView;
    private CustomCardDragDropArrayAdapter mCardArrayAdapter;
    private boolean isFirstCard = true;
    /**
     * Preference key for the one-time tour. It defaults to true and is written false as soon as
     * the tour dialog is shown.
     */
    public static String SHOW_GATE_TOUR = "SHOW_GATE_TOUR";
    /**
     * Preference key under which cardsMapOrder is stored as JSON by onPause and by the migration
     * step in initCardMap.
     */
    public static String CARD_MAP_ORDER = "CARD_MAP_ORDER";
    /**
     * These type values equal the literal case labels in initCard. COMMON_ACTION_TYPE has the same
     * value as NEARST_TYPE but is never put in the card map; the common actions card lives in the
     * header list instead.
     */
    public static Integer COMMON_ACTION_TYPE = 1;
    public static final Integer FAST_BALANCE_TYPE = 0;
    public static Integer NEARST_TYPE = 1;
    public static Integer BANNER_WITH_ACTIONS_TYPE = 2;
    public static Integer CASHBACK_TYPE = 3;
    /**
     * Gold type; initCardMap puts it at position key 6 in the defaults and when it migrates an
     * older stored map.
     */
    public static Integer BRANOTEC_GOLD_TYPE = 8;
    public static Integer BANNER_WITH_MULTIPLE_WIZARDS_TYPE = 4;
    public static Integer BANNER_TYPE = 5;
    /**
     * True until the list first reports its last item as visible. At that point onScroll switches
     * long-click drag on once and clears this flag.
     */
    private boolean initializeList = true;
    @Inject
    protected ErrorHandlingManager errorManager;
    @Inject
    private InvocationApi invocationApi;
    @Inject
    protected CacheWithMetaData cache;
    /**
     * Maps list position (key) to card type (value). initCardMap replaces the whole map with the
     * one parsed from preferences when a stored order exists, and the item-moved listener shifts
     * values between keys.
     */
    private Map<Integer, Integer> cardsMapOrder = new HashMap<>();
    /**
     * Set only by initCa. It controls the MyBranch section and the extra passed to the quick view
     * registration screen.
     */
    private boolean hasQuateren = false;
    private Account[] accounts;
    private RelativeLayout mainBckImage;
    private RelativeLayout mainBckBlack;
    /**
     * Created lazily by openSmartLogin or openBankatWithdrawl and reused after that. It is also
     * handed to the header's CommonActionsCard, and the permission results for 103 and 114 start
     * recording on it.
     */
    private SmartLoginDialog smartLoginDialog;
    /**
     * Stays true until initDigitalBranch runs about 400 ms after the cards are built. While it is
     * true, onScroll leaves the blur layers alone.
     */
    private boolean isAppOpenFirstTime = true;
    /**
     * Default branch read from preferences by initCa, only when exactly one account exists. It
     * stays null otherwise, which keeps the MyBranch section out.
     */
    private String mUserBranch;
    private boolean isDigitalBranch = false;


    @Inject
    DigitalBranchInvocation digitalBranchInvocation;
    /**
     * Passed to the drawers, the menu sections and several cards so they can cover or uncover the
     * gate. blurScreen closes the drawers before blurring, so the open drawer does not sit above
     * the overlay.
     */
    private ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack;
    private Fragment mNavigationDrawerRightFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById below, and the fragments looked up
        // later come from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_gate_main_layout);

        // View.setLayoutDirection exists only from API 17, so older devices keep the layout's
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        navigator.addActivityToStack(this);
        // Configures the global ImageLoader before any view of this screen is built.
        initImageLoader(this);
        // initCard, reached through showGateTour, reads cardsMapOrder, so the map must be loaded
        // first.
        initCardMap();
        // Must run before the left menu is built below, because the MyBranch section depends on
        // hasQuateren and mUserBranch set here.
        initCa();
        mListView = (CardListDragDropView) findViewById(R.id.cardsDragdropList);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // The accessibility text comes from the session's static data, which is read here without
        // a null check.
        mToolbar.setNavigationContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getMenu());
        profileCircleImg = (CircleImageView) mToolbar.findViewById(R.id.profileImg);
        mHumanDigitalIcon = (ImageButton) mToolbar.findViewById(R.id.humanAndDigitalIcon);
        mHumanDigitalIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getUserDetails());
        // Exactly one of the two toolbar icons is shown and reachable by accessibility. INVISIBLE
        // rather than GONE keeps the hidden icon's space, so the toolbar layout stays the same in
        // both styles.
        if (isOldStyle()) {
            profileCircleImg.setVisibility(View.VISIBLE);
            mHumanDigitalIcon.setVisibility(View.INVISIBLE);
            ViewCompat.setImportantForAccessibility(profileCircleImg, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
            ViewCompat.setImportantForAccessibility(mHumanDigitalIcon, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            profileCircleImg.setVisibility(View.INVISIBLE);
            mHumanDigitalIcon.setVisibility(View.VISIBLE);
            ViewCompat.setImportantForAccessibility(profileCircleImg, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ViewCompat.setImportantForAccessibility(mHumanDigitalIcon, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mainBckBlack = (RelativeLayout) findViewById(R.id.mainBckBlack);
        mainBckImage = (RelativeLayout) findViewById(R.id.mainBckImage);
        mainBckBlack = (RelativeLayout) findViewById(R.id.mainBckBlack);
        RelativeLayout MainContent = (RelativeLayout) findViewById(R.id.MainContent);

        mBankHapoalimLogo = (ImageView) findViewById(R.id.bank_branotec_logo_title);
        // Runs after the toolbar is laid out, so both heights are real. It centres the logo on the
        // toolbar: with toolbar height 112, y 0 and logo height 40, the logo's y becomes 56 - 20 =
        // 36.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                mBankHapoalimLogo.setY((mToolbar.getHeight() / 2 + mToolbar.getY()) - mBankHapoalimLogo.getHeight() / 2);
            }
        });


        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        blurringToolBarView = (BlurringView) findViewById(R.id.blurringToolBarView);
        containerBlurringView = (BlurringView) findViewById(R.id.containerBlurringView);
        mBlurringView = (BlurringView) findViewById(R.id.blurring_view);
        View blurredView = findViewById(R.id.mainBckImage);
        // Applies only on API 19 and 20, where the toolbar is padded down by the status bar
        // height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mToolbar.setPadding(0, ResolutionUtils.getStatusBarHeight(this), 0, 0);
        }

        // The background blur stays hidden until onScroll sees the header move. The toolbar blur
        // samples the card list, so content scrolled under the toolbar appears blurred.
        mBlurringView.setVisibility(View.GONE);
        mBlurringView.setBlurredView(blurredView);
        blurringToolBarView.setBlurredView(mListView);
        // Blur gate screen
        containerBlurringView.setVisibility(View.GONE);
        // Blurs the whole main content behind login dialogs; blurGateScreen shows it and
        // unblurGateScreen hides it.
        containerBlurringView.setBlurredView(MainContent);
        // Sizes the blur and dark layers now so the first blur already has the right heights.
        setLoginBlurHeight();


        //Blur Main Screen callback
        mBlurGateCallBack = new ActionMenuGridAdapter.BlurGateCallBack() {
            @Override
            public void blurScreen() {
                closeDrawer();
                blurGateScreen();
            }

            @Override
            public void unblurScreen() {
                unblurGateScreen();
            }
        };


        // The old right drawer is used unless isNewRightSideMenuEnable is true. The container of
        // whichever drawer is not used is set to GONE.
        if (!isNewRightSideMenuEnable()) {
            // Right Navigation Drawer Menu Fragment
            mNavigationDrawerMenuFragment = (NavigationDrawerMenuFragment)
                    getSupportFragmentManager().findFragmentById(R.id.fragmentMenudrawer);
            mNavigationDrawerMenuFragment.setup(R.id.fragmentMenudrawer,
                    mDrawerLayout, mToolbar, mBlurGateCallBack, null);

            findViewById(R.id.newRightFragmentMenudrawer).setVisibility(View.GONE);
        } else {
            mNavigationDrawerRightFragment = getSupportFragmentManager().findFragmentById(R.id.newRightFragmentMenudrawer);

            // Sections are added only when every level of the static data down to a non-empty
            // right-menu list exists. Otherwise the new right drawer is still set up, but with no
            // sections.
            if (UserSessionData.getInstance().getStaticDataObject() != null && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys() != null
                    && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys() != null
                    && UserSessionData.getInstance().getStaticDataObject() != null && UserSessionData.getInstance().getStaticDataObject().getRightMenuData() != null
                    && UserSessionData.getInstance().getStaticDataObject().getRightMenuData().getrightSideMenu() != null && UserSessionData.getInstance().getStaticDataObject().getRightMenuData().getrightSideMenu().getbankApp2GenerationRighDrawer().size() > 0) {

                // Sections are added in the order the static data lists them, so that order sets
                // the drawer's layout.
                for (RightSideMenuObject section : UserSessionData.getInstance().getStaticDataObject().getRightMenuData().getrightSideMenu().getbankApp2GenerationRighDrawer()) {


                    // Each known section name is added only if its own flag is on. Any other name
                    // falls through the switch and adds nothing.
                    switch (section.getSectionName()) {
                        case "bannerDescription":
                            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowBitButton()) {
                                ((RightSideDrawer) mNavigationDrawerRightFragment).withSection(new BannerSection(this, section.getData()));
                            }
                            break;

                        case "whatToDoDrawer":
                            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowWhatToDoDrawer()) {
                                ((RightSideDrawer) mNavigationDrawerRightFragment).withSection(new GridSection(this, section.getItems(), mBlurGateCallBack));
                            }
                            break;
                        case "informationDrawer":
                            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowInformationDrawer()) {
                                ((RightSideDrawer) mNavigationDrawerRightFragment).withSection(new InfoSection(this, mBlurGateCallBack, section.getItems(), section.getHideItems()));
                            }
                            break;
                        case "moreServicesDrawer":
                            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowMoreServicesDrawer()) {
                                ((RightSideDrawer) mNavigationDrawerRightFragment).withSection(new MoreServicesSection(this, mBlurGateCallBack, section.getItems()));
                            }
                            break;

                    }
                }
            }

            findViewById(R.id.fragmentMenudrawer).setVisibility(View.GONE);
            ((RightSideDrawer) mNavigationDrawerRightFragment).setup(mDrawerLayout, mToolbar);

        }

        // The same isOldStyle check that chose the toolbar icon also chooses the left drawer, so
        // the icon and the drawer always match.
        if (isOldStyle()) {
        /*Profile Drawer*/
            mNavigationDrawerProfileFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentProfiledrawer);

            ((NavigationDrawerProfileFragment) mNavigationDrawerProfileFragment).setup(R.id.fragmentProfiledrawer, mDrawerLayout, mToolbar, mBlurGateCallBack);
            findViewById(R.id.newfragmentProfiledrawer).setVisibility(View.GONE);
        } else {
            mNavigationDrawerProfileFragment = getSupportFragmentManager().findFragmentById(R.id.newfragmentProfiledrawer);

            // MyBanker needs its flag, a logged-in session and an indication mode other than
            // COLLECTION.
            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isMyBankerEnable() && UserSessionData.getInstance().isAfterLogin() &&
                    LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu()) != LeftSideMenu.UserIndicationMode.COLLECTION) {

                ((LeftSideMenu) mNavigationDrawerProfileFragment).withSection(new MyBankerSection(this));
            }
            // ContactUs needs its flag, a logged-in session, and a mode that is neither CONNECT
            // nor COLLECTION.
            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isContactUsEnable() && UserSessionData.getInstance().isAfterLogin() &&
                    LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu()) != LeftSideMenu.UserIndicationMode.CONNECT &&
                    LeftSideMenu.UserIndicationMode.getByValue(UserSessionData.getInstance().getIndMenu()) != LeftSideMenu.UserIndicationMode.COLLECTION) {
                ((LeftSideMenu) mNavigationDrawerProfileFragment).withSection(new ContactUsSection(this));
            }
            // Depends on initCa having run: it needs exactly one account and a non-empty stored
            // branch.
            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isMyBranchEnable() && isHasQuateren() && !TextUtils.isEmpty(mUserBranch)) {
                ((LeftSideMenu) mNavigationDrawerProfileFragment).withSection(new MyBranchSection(this));
            }
            // Support depends only on its flag, so it also appears before login.
            if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isSupportSectionEnable()) {
                ((LeftSideMenu) mNavigationDrawerProfileFragment).withSection(new SupportSection(this));
            }
            ((LeftSideMenu) mNavigationDrawerProfileFragment).withSection(
                    new FastViewSection(this, new FastViewSection.FastViewListeners() {

                        @Override
                        public void setOnJoinFastViewListener() {
                            // FastViewSection is added unconditionally. Joining passes hasQuateren
                            // to the registration screen together with the switch flag.
                            Intent i = new Intent(BankGateMainActivity.this, QuickViewRegistrationActivity.class);
                            i.putExtra("hasQuateren", isHasQuateren());
                            i.putExtra("SHOW_ONE_IDENTIFIER_SWITCH", true);
                            // This request code is handled in onActivityResult: it opens the view
                            // pager after login, or otherwise sets RESULT_OK.
                            startActivityForResult(i, SmartLoginDialog.QUICK_VIEW_REGISTRATION);
                            overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);

                        }

                        @Override
                        public void setOnChangePasswordListener() {
                            // Before login, a SmartLoginDialog targeted at the change password
                            // page is shown, and the gate stays blurred until the dialog is
                            // dismissed. After login the change password screen opens directly.
                            if (!UserSessionData.getInstance().isAfterLogin()) {
                                SmartLoginDialog smartLoginDialog = new SmartLoginDialog(BankGateMainActivity.this, getErrorManager(), getInvocationApi(), getCache(), R.style.D1NoTitleDim, MappingEnum.CHANGE_PASSWORD_ACTIVITY, MappingEnum.WHAT_NEW_WORLD);
                                if (mBlurGateCallBack != null) {
                                    mBlurGateCallBack.blurScreen();
                                }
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
                                Intent i = new Intent(BankGateMainActivity.this, ChangePasswordActivity.class);
                                startActivity(i);
                                overridePendingTransition(0, 0);
                            }
                            // Runs in both branches; closeDrawer posts the close, so it takes
                            // effect after the dialog or activity has been started.
                            closeDrawer();

                        }

                        @Override
                        public void setOnCancelFastViewRegistrationListener() {
                            // Same pattern as change password: before login the dialog targets the
                            // login page, and after login the settings screen opens directly.
                            if (!UserSessionData.getInstance().isAfterLogin()) {
                                SmartLoginDialog smartLoginDialog = new SmartLoginDialog(BankGateMainActivity.this, getErrorManager(), getInvocationApi(), getCache(), R.style.D1NoTitleDim, MappingEnum.LOGIN_ACTIVITY, MappingEnum.SETTINGS);
                                if (mBlurGateCallBack != null) {
                                    mBlurGateCallBack.blurScreen();
                                }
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
                                Intent i = new Intent(BankGateMainActivity.this, SettingsActivity.class);
                                startActivity(i);
                                overridePendingTransition(0, 0);
                            }
                            closeDrawer();
                        }
                    }));


            ((LeftSideMenu) mNavigationDrawerProfileFragment).setup(mDrawerLayout, mToolbar, isHasQuateren());

            findViewById(R.id.fragmentProfiledrawer).setVisibility(View.GONE);
        }
        // Builds the cards, either now or after the one-time tour dialog is dismissed, and then
        // starts location and what's-new handling.
        showGateTour();
        // A colour whose alpha is zero, so opening a drawer does not darken the content; the blur
        // callback covers the screen instead.
        mDrawerLayout.setScrimColor(Color.parseColor("#00FFFFFF"));
        findViewById(R.id.profileImgLayout).setOnClickListener(this);
        // Both toolbar icons share the same click handling in onClick, which opens the left
        // drawer.
        mHumanDigitalIcon.setOnClickListener(this);
        // Loads the saved profile picture at 50 dp. If no picture is saved the bitmap is null and
        // the layout's default image stays.
        if (isOldStyle()) {
            int size = ResolutionUtils.getPixels(50d, getResources());
            Bitmap profileBit = BitmapUtils.loadBitmapFromFile(NavigationDrawerProfileFragment.GATE_PROFILE_PATH, size);
            if (profileBit != null) {
                Drawable profileDrw = new BitmapDrawable(getResources(), profileBit);
                BitmapUtils.setBackground(profileCircleImg, null);
                profileCircleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                profileCircleImg.setImageDrawable(profileDrw);
                profileCircleImg.setBorderWidth(ResolutionUtils.getPixels(1.5, getResources()));
                profileCircleImg.setBorderColor(getResources().getColor(R.color.profile_stroke_color));
            }
        }
        // Drag and drop stays off on the list. Separately, the adapter's long-click drag is
        // switched by the scroll callbacks.
        mListView.disableDragAndDrop();

        // Only the digital build flavor runs the pre-login timeout. onUserInteraction restarts it
        // on each touch, and onActivityResult starts it again.
        if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
            PreLoginTimeout.getInstance().init(this);
            PreLoginTimeout.getInstance().start();
        }
        // Handles an openLogin or buy-stock request carried by the launch intent. It also creates
        // the shared smartLoginDialog, which the header card built later depends on.
        openSmartLogin(getIntent());
    }

    private void showAlertForTestNotification(String regId) {
    }

    /**
     * Builds one card per map entry in key order 0 to size-1. For example, the default map gives
     * fast balance, nearest, multiple wizards, banner, banner with actions, cashback, then gold if
     * its preference is true. Types without a case add no card.
     */
    private void initCard() {
        ArrayList<Card> cards = new ArrayList<>();
        for (int i = 0; i < cardsMapOrder.size(); i++) {
            Integer cardType = cardsMapOrder.get(i);
            switch (cardType) {
                case 0:
                    FastBalanceCard fastBalanceCard = new FastBalanceCard(this, getInvocationApi(), getCache());
                    // Each card type always gets the same id, from a2 to a8; a1 is used by the
                    // header card.
                    fastBalanceCard.setId("a2");
                    fastBalanceCard.setCount(1);
                    fastBalanceCard.setShadow(false);
                    fastBalanceCard.setSwipeable(true);
                    cards.add(fastBalanceCard);
                    break;
                case 1:
                    // Kept in a field because the permission result, the location settings result
                    // and the branch-list callback all reload this card later.
                    nearestCard = new NearestCard(this);
                    nearestCard.setId("a3");
                    nearestCard.setCount(1);
                    nearestCard.setShadow(false);
                    nearestCard.setSwipeable(true);
                    cards.add(nearestCard);
                    break;
                case 2:
                    BannerWithActionsCard bannerCardWithActionsCard = new BannerWithActionsCard(this, getErrorManager(), getInvocationApi(), getCache(), getNavigator(), mBlurGateCallBack);
                    bannerCardWithActionsCard.setId("a4");
                    bannerCardWithActionsCard.setCount(1);
                    bannerCardWithActionsCard.setShadow(false);
                    bannerCardWithActionsCard.setSwipeable(true);
                    cards.add(bannerCardWithActionsCard);
                    break;
                case 3:
                    CashBackCard cashBackCard = new CashBackCard(this);
                    cashBackCard.setId("a5");
                    cashBackCard.setCount(1);
                    cashBackCard.setShadow(false);
                    cashBackCard.setSwipeable(true);
                    cards.add(cashBackCard);
                    break;
                case 4:
                    BannerMultipleWizardsCard bannerMultipleWizardsCard = new BannerMultipleWizardsCard(this, getErrorManager(), getInvocationApi(), getCache(), getNavigator(), mBlurGateCallBack);
                    bannerMultipleWizardsCard.setId("a6");
                    bannerMultipleWizardsCard.setCount(1);
                    bannerMultipleWizardsCard.setShadow(false);
                    bannerMultipleWizardsCard.setSwipeable(true);
                    cards.add(bannerMultipleWizardsCard);
                    break;
                case 5:
                    BannerCard bannerCard = new BannerCard(this, getErrorManager(), getInvocationApi(), getCache(), getNavigator(), mBlurGateCallBack);
                    bannerCard.setId("a7");
                    bannerCard.setCount(1);
                    bannerCard.setShadow(false);
                    bannerCard.setSwipeable(true);
                    cards.add(bannerCard);
                    break;
                // The gold card is added only when the isBranotecGold preference is true. In that
                // case the list holds one card fewer than the map has entries.
                case 8:
                    boolean isBranotecGold = PreferencesUtils.loadPreferencesBoolean(this, IS_BRANOTEC_GOLD, false);
                    if (isBranotecGold) {
                        BranotecGoldCard branotecGoldCard = new BranotecGoldCard(this);
                        branotecGoldCard.setId("a8");
                        branotecGoldCard.setCount(1);
                        branotecGoldCard.setShadow(false);
                        branotecGoldCard.setSwipeable(true);
                        cards.add(branotecGoldCard);
                    }
                    break;
            }

        }
        mCardArrayAdapter = new CustomCardDragDropArrayAdapter(this, cards);
        // Gives every card its own view type, so the list never recycles one card's view for a
        // card of another type.
        mCardArrayAdapter.setInnerViewTypeCount(cards.size());

        // Inflated now but filled and attached to the list only in the delayed runnable below.
        header = getLayoutInflater().inflate(R.layout.bank_gate_header, null);


        // The header is posted before the adapter with the same delay, so it runs first and is
        // added to the list before the card adapter is attached.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initGreetingList(header);
                /* Add Header to listview  */
                mListView.addHeaderView(header);

            }
        }, INITIAL_DELAY_MILLIS);
        // The activity watches scrolling both to switch long-click drag and to show or hide the
        // blur layers.
        mListView.setOnScrollListener(this);
        if (mListView != null) {
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBottomAdapter();
                }
            }, INITIAL_DELAY_MILLIS);
        }

        if (mListView != null) {
            // Runs after the header and adapter. Clearing isAppOpenFirstTime here is what lets
            // onScroll start toggling the blur.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("Start Performance", "post Delayed init digitalBranchService");
                    initDigitalBranch();
                    isAppOpenFirstTime = false;
                }
            }, 400);
        }

        // Long-click drag stays off until onScrollStateChanged reports an idle list or onScroll
        // first reaches the last item.
        mCardArrayAdapter.setEnableDragSupportOnLongClickOnCard(false);


        mListView.setOnItemMovedListener(new OnItemMovedListener() {
            @Override
            public void onItemMoved(int originalPosition, int newPosition) {
                Card item = mCardArrayAdapter.getItem(newPosition);
                if (newPosition == 0) {
                    for (int i = 0; i < originalPosition; i++) {
                        mCardArrayAdapter.swapItems(i, i + 1);
                    }
                } else {
                    // Moves the type in the map using the drag positions as map keys, shifting the
                    // types in between like the list does.
                    Integer originalCardType = cardsMapOrder.get(originalPosition);
                    if (originalPosition < newPosition) {
                        for (int i = originalPosition; i < newPosition; i++) {
                            cardsMapOrder.put(i, cardsMapOrder.get(i + 1));
                        }
                    } else {
                        for (int i = originalPosition; i > newPosition; i--) {
                            cardsMapOrder.put(i, cardsMapOrder.get(i - 1));
                        }
                    }
                    cardsMapOrder.put(newPosition, originalCardType);

                    for (int i = 0; i < cardsMapOrder.size(); i++) {
                        LogUtils.d("cardsMapOrder", "order: " + i + " type: " + cardsMapOrder.get(i));
                    }
                }
            }
        });
    }

    private void setBottomAdapter() {
        // Wraps the card adapter in a swing-in-from-bottom animation. Both the animated wrapper
        // and the plain adapter are handed to the list.
        LogUtils.d("Start Performance", "setBottomAdapter start");
        AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(mCardArrayAdapter);
        animCardArrayAdapter.setAbsListView(mListView);
        mListView.setExternalAdapter(animCardArrayAdapter, mCardArrayAdapter);
        LogUtils.d("Start Performance", "setBottomAdapter start");
    }

    private void setBottomRightAdapter() {
        AnimationAdapter animCardArrayAdapter =
                new SwingBottomInAnimationAdapter(new SwingRightInAnimationAdapter(mCardArrayAdapter));
        animCardArrayAdapter.setAbsListView(mListView);
        if (mListView != null) {
            mListView.setExternalAdapter(animCardArrayAdapter, mCardArrayAdapter);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, DrawerItemTypeEnum type) {

    }

    @Override
    public void onClick(View v) {
        // The profile picture layout and the human-and-digital icon both open the left drawer;
        // only one of them is visible at a time.
        switch (v.getId()) {
            case R.id.profileImgLayout:
            case R.id.humanAndDigitalIcon:
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning flow restarts the pre-login timeout in the digital flavor before any
        // request code is handled.
        super.onActivityResult(requestCode, resultCode, data);
        if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
            PreLoginTimeout.getInstance().init(this);
            PreLoginTimeout.getInstance().start();
        }
        if (requestCode == NavigationDrawerProfileFragment.CHANGE_PICTURE_REQUEST) {
            // Deleting the picture resets the toolbar image to the default icon, and does so only
            // in the old style where that image is shown.
            if (resultCode == NavigationDrawerProfileFragment.DELETE_PICTURE_RESULT) {
                if (isOldStyle()) {
                    ((NavigationDrawerProfileFragment) mNavigationDrawerProfileFragment).updateProfileImage();
                    profileCircleImg.setImageResource(R.drawable.profile_drawer_icon);
                }
            } else if (resultCode == NavigationDrawerProfileFragment.DELETE_PICTURE_FAILED_RESULT) {

            } else {
                try {
                    Bitmap profileImg;
                    //Save updated image
                    if (BitmapUtils.isGalleryActivityResult(data, NavigationDrawerProfileFragment.GATE_PROFILE_PATH.replace(".png", ""), this)) {
                        Uri uri = BitmapUtils.cameraActivityResult(data, NavigationDrawerProfileFragment.GATE_PROFILE_PATH.replace(".png", ""), this);
                        profileImg = BitmapUtils.getCorrectlyOrientedImage(this, uri, ResolutionUtils.getPixels(50d, getResources()));
                        BitmapUtils.saveBitmapToFile(NavigationDrawerProfileFragment.GATE_PROFILE_PATH, profileImg);
                    } else {
                        //Trying to load current profile image
                        int size = ResolutionUtils.getPixels(50d, getResources());
                        profileImg = BitmapUtils.loadBitmapFromFile(NavigationDrawerProfileFragment.GATE_PROFILE_PATH, size);
                    }

                    Drawable profileDrw = new BitmapDrawable(getResources(), profileImg);
                    BitmapUtils.setBackground(profileCircleImg, null);
                    profileCircleImg.setImageDrawable(profileDrw);
                    profileCircleImg.setBorderWidth(ResolutionUtils.getPixels(1.5, getResources()));
                    profileCircleImg.setBorderColor(getResources().getColor(R.color.profile_stroke_color));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could'nt load image...", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (requestCode == 20 || requestCode == MappingEnum.CHECK_DEPOSITE_ACTIVITY.getPageId()) {
            // These flows can return an intent carrying openLogin and pageId; openSmartLogin then
            // opens the login dialog for that page.
            if (data != null) {
                openSmartLogin(data);
            }
        } else if (requestCode == NearestCard.OPEN_LOCATION_SETTINGS) {
            // Reloads the nearest card after a return from location settings, then notifies the
            // adapter one second later so the list redraws with the reloaded data.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Handler delayHandler = new Handler();
                    nearestCard.reloadNearestCard();

                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d(TAG, "bankhapoalim notifyset changed call");
                            mCardArrayAdapter.notifyDataSetChanged();
                        }
                    }, 1000);

                }
            });
        } else if (requestCode == MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY.getPageId() ||
                requestCode == MappingEnum.EXCHANGE_CURRENCY_REQUEST.getPageId() ||
                requestCode == MappingEnum.SAVE_AND_GO_REQUEST.getPageId() ||
                requestCode == MappingEnum.APPOINTMENTS_REQUEST.getPageId() ||
                requestCode == MappingEnum.INSTANCE_LOAN_ACTIVITY.getPageId() ||
                requestCode == MappingEnum.LOGIN_ACTIVITY.getPageId() ||
                requestCode == MappingEnum.BRANOTEC_BAMAIL.getPageId() || requestCode == SmartLoginDialog.QUICK_VIEW_REGISTRATION ||
                requestCode == 30) {   //Open pages from smart login and move to view page after login.
            // After login, the pages opened from the smart login move on to the view pager, which
            // also finishes this gate. Without a login the result is only set to RESULT_OK.
            if (UserSessionData.getInstance().isAfterLogin()) {
                openViewPager();
            } else {
                setResult(RESULT_OK);
            }
        } else if (requestCode == DIGITAL_REGULAR_TYPE) {
            // A RESULT_OK return shows the welcome dialog with its third argument true, and any
            // other result with it false.
            if (resultCode == RESULT_OK) {
                DigitalWelcomeDialog dialog = new DigitalWelcomeDialog(this, R.style.full_screen_dialog_with_animation, true, false);
                dialog.show();
            } else {
                DigitalWelcomeDialog dialog = new DigitalWelcomeDialog(this, R.style.full_screen_dialog_with_animation, false,
                        false);
                dialog.show();
            }
        } else if (requestCode == DIGITAL_BANKER_CALLED_TYPE) {
            if (resultCode == RESULT_OK) {
                DigitalWelcomeDialog dialog = new DigitalWelcomeDialog(this, R.style.full_screen_dialog_with_animation, true, true);
                dialog.show();
            } else {
                DigitalWelcomeDialog dialog = new DigitalWelcomeDialog(this, R.style.full_screen_dialog_with_animation, false,
                        true);
                dialog.show();
            }
        } else if (requestCode == SmartLoginDialog.PRIVACY_REGISTRATION) {
            // Handled the same way as the smart-login page results: view pager after login,
            // otherwise RESULT_OK.
            LogUtils.d(TAG, "request code privacy registration is user after login ? " + UserSessionData.getInstance().isAfterLogin());
            if (UserSessionData.getInstance().isAfterLogin()) {
                openViewPager();
            } else {
                setResult(RESULT_OK);
            }
        } else if (requestCode == WhatsNewVersionActivity.WHATS_NEW_VERSION_ACTIVITY_REQUEST_CODE) {
            // This is the request code loadWhatsNewVersionActivity passes; its result can start a
            // menu item flow.
            openSmartLoginFromWhatsNewVersion(data);
        }
    }

    /**
     * Creates the shared dialog on first use. The dismiss listener set here unblurs the gate, so
     * every later dismissal uncovers the screen.
     */
    private void openSmartLogin(Intent data) {
        if (smartLoginDialog == null) {
            smartLoginDialog = new SmartLoginDialog(BankGateMainActivity.this, errorManager, invocationApi, cache, R.style.D1NoTitleDim);

            smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    unblurGateScreen();
                }
            });
        }
        if (data != null) {
            // With no pageId extra, the page defaults to the login page, so a bare openLogin=true
            // opens the plain login dialog.
            boolean openLogin = data.getBooleanExtra("openLogin", false);
            int pageId = data.getIntExtra("pageId", MappingEnum.LOGIN_ACTIVITY.getPageId());
            // Sets the target page and title, blurs the gate and closes any drawer before showing
            // the dialog. The listener is set again to the same unblur behaviour.
            if (openLogin) {
                String itemDesc = data.getStringExtra("pageDesc");
                MappingEnum pageIdEnum = MappingEnum.getPageEnum(pageId);
                smartLoginDialog.setMappingType(pageIdEnum);
                smartLoginDialog.setDialogTitle(itemDesc);
                blurGateScreen();
                closeDrawer();
                smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        unblurGateScreen();
                    }
                });
                smartLoginDialog.show();
            } else if (MappingEnum.BUY_STOCK_ACTIVITY.getPageId() == pageId) {
                navigator.openApplication(
                        BankGateMainActivity.this,
                        getUserSessionData()
                                .getPreLoginData()
                                .getAndroidMarketRedirectId(),
                        getUserSessionData()
                                .getPreLoginData()
                                .getAndroidMarketRedirectApp(),
                        128,
                        45, false, false, "search", false, null);
            }
        }
    }

    //Open SmartLogin From What New Version Activity
    void openSmartLoginFromWhatsNewVersion(Intent data) {
        // Only an openLogin=true result acts. It goes through MenuDrawerUtils.handleOnClickItem,
        // like a drawer menu item with the page and description from the result.
        if (data != null) {
            boolean openLogin = data.getBooleanExtra("openLogin", false);
            int pageId = data.getIntExtra("pageId", MappingEnum.LOGIN_ACTIVITY.getPageId());
            String des = data.getStringExtra("pageDesc");
            if (openLogin) {
                MenuDrawerUtils.handleOnClickItem(this, MappingEnum.getPageEnum(pageId), des,
                        errorManager,
                        getInvocationApi(), cache, getNavigator(), mBlurGateCallBack);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A request that is interrupted gives an empty grantResults array, which the length checks
        // below treat as denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 101 is the code initLocationService requests. On grant it marks the card, reloads it
            // and calls initLocationService again, which now passes the permission check and
            // fetches the branch list.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (nearestCard != null) {
                        nearestCard.setLocationGrannted(true);
                        nearestCard.reloadNearestCard();
                    }
                    initLocationService();
                } else {
                    if (nearestCard != null) {
                        nearestCard.setLocationGrannted(false);
                    }
                }
                break;
            case 102:
                // On grant, replays the click on the old-style profile image so the picture flow
                // continues. Nothing happens in the new style.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isOldStyle()) {
                        ((NavigationDrawerProfileFragment)
                                mNavigationDrawerProfileFragment).userProfileImg.performClick();
                    }
                }
                break;
            case 103:
                // 103 and 114 both start recording on the shared login dialog when granted. On
                // denial they open the explanation for the microphone or storage permission
                // respectively.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (smartLoginDialog != null) {
                        smartLoginDialog.startRecording();
                    }
                } else {
                    PermissionsUtils.openBnhpPermissionRequest(this, PermissionsUtils.PermissionType.MIC, null);
                }
                break;
            case 114:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (smartLoginDialog != null) {
                        smartLoginDialog.startRecording();
                    }
                } else {
                    PermissionsUtils.openBnhpPermissionRequest(this, PermissionsUtils.PermissionType.STORAGE, null);
                }
                break;
        }
    }

    /**
     * Starts the post-login timeout, whose expiry leads to PostLogoutActivity, then opens the view
     * pager and finishes this gate.
     */
    public void openViewPager() {
        Timeout.getInstance().init(this, invocationApi, getErrorManager(), cache, PostLogoutActivity.class);
        Timeout.getInstance().start();
        Intent i = new Intent(BankGateMainActivity.this, ViewPagerActivity.class);
        // CLEAR_TOP with NEW_TASK makes the view pager start on top of a cleared back stack of its
        // task rather than above this gate.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.nothing, R.anim.fadeout);
    }


    private View header;
    private NearestCard nearestCard;

    @SuppressWarnings("deprecation")
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(defaultOptions)
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(new CustomImageDownloader(context))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    private void initCardMap() {
        // The stored string is the JSON that onPause or the migration below saved under
        // CARD_MAP_ORDER.
        String storedCardOrderMapString = PreferencesUtils.loadPreferencesString(this, CARD_MAP_ORDER);

        // With no stored order, the default puts seven types at keys 0 to 6.
        if (TextUtils.isEmpty(storedCardOrderMapString)) {
            cardsMapOrder.put(0, FAST_BALANCE_TYPE);
            cardsMapOrder.put(1, NEARST_TYPE);
            cardsMapOrder.put(2, BANNER_WITH_MULTIPLE_WIZARDS_TYPE);
            cardsMapOrder.put(3, BANNER_TYPE);
            cardsMapOrder.put(4, BANNER_WITH_ACTIONS_TYPE);
            cardsMapOrder.put(5, CASHBACK_TYPE);
            cardsMapOrder.put(6, BRANOTEC_GOLD_TYPE);
            for (int i = 0; i < cardsMapOrder.size(); i++) {
                LogUtils.d("initCardMap", "original order: " + i + " type: " + cardsMapOrder.get(i));
            }
        } else {
            // The TypeToken keeps the generic key and value types, so Gson builds a
            // HashMap<Integer, Integer> from the JSON object.
            Type type = new TypeToken<HashMap<Integer, Integer>>() {
            }.getType();
            Gson gson = new Gson();
            cardsMapOrder = gson.fromJson(storedCardOrderMapString, type);
            // Brings an older stored map up to date: a map with six entries (keys 0 to 5) gets the
            // gold type at key 6 and is saved at once.
            if (cardsMapOrder.size() <= 6) {
                cardsMapOrder.put(6, BRANOTEC_GOLD_TYPE);
                String hashMapString = gson.toJson(cardsMapOrder);
                PreferencesUtils.savePreferences(this, CARD_MAP_ORDER, hashMapString);
            }

        }
    }

    @Override
    protected void onPause() {
        // Saves the current order each time the activity pauses, so drag moves survive a restart
        // and are read back by initCardMap.
        super.onPause();
        Gson gson = new Gson();
        String hashMapString = gson.toJson(cardsMapOrder);
        PreferencesUtils.savePreferences(this, CARD_MAP_ORDER, hashMapString);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Long-click drag is allowed only while the list is idle, so a long press during a fling
        // does not start a drag.
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            LogUtils.d("onScroll", "SCROLL_STATE_IDLE: ");
            mCardArrayAdapter.setEnableDragSupportOnLongClickOnCard(true);
        } else {
            LogUtils.d("onScroll", "scrollState: " + scrollState);
            mCardArrayAdapter.setEnableDragSupportOnLongClickOnCard(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible 3 plus 5 visible gives 8; when that equals the total, the
        // last item is on screen.
        int lastItem = (firstVisibleItem + visibleItemCount);
        if (lastItem == totalItemCount) {
            if (initializeList) {
                LogUtils.d("onScroll", "Last: " + lastItem);
                initializeList = false;
                mCardArrayAdapter.setEnableDragSupportOnLongClickOnCard(true);
            }
        }
        LogUtils.d("onScroll", "visibleItemCount: " + visibleItemCount);
        int scrollY = mListView.getScrollY();
        LogUtils.d("mListView.getViewTreeObserver", "scrollY: " + scrollY);

        // Does nothing until initDigitalBranch has run, so the first layout passes cannot show the
        // blur.
        if (!isAppOpenFirstTime) {
            // Position 0 is the header, so this checks whether the header is at the very top of
            // the list.
            if (firstVisibleItem == 0) {
                View firstChild = mListView.getChildAt(0);

                int offset1;
                // With no laid-out child the offset counts as zero, which hides both blurs.
                if (firstChild == null) {
                    offset1 = 0;
                } else {
                    offset1 = firstChild.getTop();
                }


                LogUtils.d("onScroll", "offset1: " + offset1);
                // An offset of zero means the list is not scrolled, so both blur layers are
                // hidden. Any other offset shows them, with the background blur radius set to 10.
                if (offset1 == 0) {
                    mBlurringView.setVisibility(View.GONE);
                    mBlurringView.invalidate();

                    blurringToolBarView.setVisibility(View.GONE);
                    blurringToolBarView.invalidate();

                } else {
                    mBlurringView.setBlurRadius(10);
                    mBlurringView.setVisibility(View.VISIBLE);

                    blurringToolBarView.setVisibility(View.VISIBLE);
                    blurringToolBarView.invalidate();

                }

                return;
            }
        }
    }


    private void handleBlurScroll(int offset) {
        if (offset > 1 && offset < 40) {
            mBlurringView.setBlurRadius(1);
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.invalidate();
        } else if (offset > 40 && offset < 200) {
            mBlurringView.setBlurRadius(3);
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.invalidate();
        } else if (offset >= 200 && offset < 500) {
            mBlurringView.setBlurRadius(6);
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.invalidate();
        } else if (offset >= 500 && offset < 700) {
            mBlurringView.setBlurRadius(9);
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.invalidate();
        } else if (offset >= 700 && offset < 900) {
            mBlurringView.setBlurRadius(10);
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.invalidate();
        } else if (offset >= 900 && offset < 1000) {
            mBlurringView.setBlurRadius(12);
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.invalidate();
        } else if (offset >= 1000 && offset < 1100) {
            mBlurringView.setBlurRadius(13);
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.invalidate();
        } else if (offset >= 1100 && offset < 1200) {
            mBlurringView.setBlurRadius(14);
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.invalidate();
        } else {
            mBlurringView.setBlurRadius(15);
            mBlurringView.setVisibility(View.VISIBLE);
            mBlurringView.invalidate();
        }
    }

    private void initGreetingList(View header) {
        // Fills the header with one CommonActionsCard, which cannot be swiped away.
        LogUtils.d("Start Performance", "initGreetingList start");
        // The card receives the inverse of this preference, so it gets true while the preference
        // is still unset.
        boolean userLogin = PreferencesUtils.loadPreferencesBoolean(this, "USER_RECEIVED_NOTIFICATION_ALERT2", false);
        CardListView greetingList = (CardListView) header.findViewById(R.id.greetingList);
        ArrayList<Card> cards = new ArrayList<>();
        // The shared smartLoginDialog already exists here, because this runs from a post after
        // onCreate, and onCreate ends by calling openSmartLogin, which creates it.
        CommonActionsCard commonActionsCard = new CommonActionsCard(this, errorManager, invocationApi, cache, navigator, !userLogin, smartLoginDialog);
        commonActionsCard.setId("a1");
        commonActionsCard.setCount(1);
        commonActionsCard.setShadow(false);
        commonActionsCard.setSwipeable(false);
        cards.add(commonActionsCard);
        CardArrayAdapter mCardHeaderArrayAdapter = new CardArrayAdapter(this, cards);
        mCardHeaderArrayAdapter.setInnerViewTypeCount(cards.size());
        // The header layout may lack the greeting list; in that case the card is built but not
        // attached.
        if (greetingList != null) {
            AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(mCardHeaderArrayAdapter);
            animCardArrayAdapter.setAbsListView(greetingList);
            greetingList.setExternalAdapter(animCardArrayAdapter, mCardHeaderArrayAdapter);
        }
        LogUtils.d("Start Performance", "initGreetingList finish");

    }

    public void blurGateScreen() {
        // Recomputes the layer heights on every blur, then shows the tinted overlay over 75% of
        // the screen and the dark layer over the rest.
        setLoginBlurHeight();
        containerBlurringView.setOverlayColor(Color.parseColor("#a5cecece"));
        containerBlurringView.setVisibility(View.VISIBLE);
        mainBckBlack.setVisibility(View.VISIBLE);
        containerBlurringView.invalidate();
    }

    public void blurGateScreenTransparent() {
        // Uses a fully transparent overlay and a height of the screen minus toolbar minus 16 dp.
        // For example, 1920 - 168 - 48 = 1704 on a screen where 16 dp is 48 px.
        containerBlurringView.setOverlayColor(Color.parseColor("#00000000"));

        int screenHeight = ResolutionUtils.getScreenHeight(this, getResources());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerBlurringView.getLayoutParams();
        screenHeight = Double.valueOf(screenHeight - mToolbar.getHeight() - ResolutionUtils.getPixels(STATUS_BAR_HEIGHT_DP, getResources())).intValue();
        layoutParams.height = screenHeight;

        containerBlurringView.setVisibility(View.VISIBLE);
        mainBckBlack.setVisibility(View.VISIBLE);
        containerBlurringView.invalidate();
    }

    public void unblurGateScreen() {
        // Hides both layers but leaves their heights as set, and the next blur sets them again.
        containerBlurringView.setVisibility(View.GONE);
        mainBckBlack.setVisibility(View.GONE);

    }


    public void closeDrawer() {
        // Posting delays the close to the next loop pass, so calls made during a click or before
        // show() do not interfere with it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawers();
            }
        });
    }

    private void setLoginBlurHeight() {
        // Splits the screen between the blur container and the dark layer. With height 1920, the
        // container is 1920 * 0.75 = 1440 and the dark layer is 1920 * 0.25 = 480; intValue
        // truncates any fraction.
        int screenHeight = ResolutionUtils.getScreenHeight(this, getResources());

        int blackHeight = screenHeight;
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) containerBlurringView.getLayoutParams();
        double loginHightPrec = 0.75;
        screenHeight = Double.valueOf(screenHeight * loginHightPrec).intValue();
        containerParams.height = screenHeight;

        //black back layer

        RelativeLayout.LayoutParams blackParams = (RelativeLayout.LayoutParams) mainBckBlack.getLayoutParams();
        blackHeight = Double.valueOf(blackHeight * (1 - loginHightPrec)).intValue();
        blackParams.height = blackHeight;

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer on either side; only with both closed does it finish
        // the activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.START) || mDrawerLayout.isDrawerOpen(Gravity.END)) {
            closeDrawer();
        } else {
            finish();
        }
    }

    @Override
    public CacheWithMetaData getCache() {
        return cache;
    }

    public void setCache(CacheWithMetaData cache) {
        this.cache = cache;
    }

    @Override
    public ErrorHandlingManager getErrorManager() {
        return errorManager;
    }

    @Override
    public InvocationApi getInvocationApi() {
        return invocationApi;
    }

    public boolean isHasQuateren() {
        return hasQuateren;
    }

    public void setHasQuateren(boolean hasQuateren) {
        this.hasQuateren = hasQuateren;
    }

    public Account[] getAccounts() {
        return accounts;
    }

    public void setAccounts(Account[] accounts) {
        this.accounts = accounts;
    }

    /**
     * hasQuateren is true only with exactly one AID account. No accounts, several accounts or an
     * AIDException leave it false and leave mUserBranch unset.
     */
    private void initCa() {
        AID aid = new AID(this);
        try {
            accounts = aid.getAllAccounts();
        } catch (AIDException e) {
            accounts = null;
            e.printStackTrace();
        }

        if (accounts != null && accounts.length == 1) {
            hasQuateren = true;
            // An empty or missing stored branch still leaves hasQuateren true, but the MyBranch
            // section needs both.
            mUserBranch = PreferencesUtils.loadPreferencesString(this, "USER_DEFUALT_BRANCH");
        }
    }

    public void showGateTour() {
        // The tour and card building run only when the activity has an intent, and an activity
        // started normally always has one.
        Intent data = getIntent();
        if (data != null) {
            boolean openLogin = data.getBooleanExtra("openLogin", false);

            // The tour shows only while its preference is unset or true, and never when the launch
            // asks to open login.
            if (PreferencesUtils.loadPreferencesBoolean(this, SHOW_GATE_TOUR, true) && !openLogin) {
                // Saved before the dialog is shown, so the tour appears at most once, even if the
                // app closes while it is open.
                PreferencesUtils.savePreferences(this, SHOW_GATE_TOUR, false);

                BankGateTourDialog explenationDialog = new BankGateTourDialog(this);
                explenationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The cards, the location request and the what's-new screen start only
                        // after the tour is dismissed, so they don't appear under the dialog.
                        initCard();
                        initLocationService();
                        loadWhatsNewVersionActivity();
                    }
                });
                explenationDialog.show();
            } else {
                initCard();
                initLocationService();
                loadWhatsNewVersionActivity();
            }
        }

    }

    public void loadWhatsNewVersionActivity() {
        final Handler handler = new Handler();
        // Looks up the what's-new item for the current app version name; a null result means there
        // is nothing to show for this version.
        final WhatsNewVersionItem currentWhatsNewVersionItem =
                UserSessionData.getInstance().getAndroidData().getCurrentWhatsNewVersionObject(UserSessionData.getInstance().getApplicationVersionName(this));
        // The screen opens one second later and only when the feature key is on. The show count
        // from the item is passed along with the version name.
        if (currentWhatsNewVersionItem != null && UserSessionData.getInstance().getAndroidData().getKeys().isWhatsNewVersionEnable()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The request code brings the result back to openSmartLoginFromWhatsNewVersion through
                    // onActivityResult.
                    WhatsNewVersionUtil.showWhatsNewVersionActivity(BankGateMainActivity.this, WhatsNewVersionActivity.class, WhatsNewVersionActivity.WHATS_NEW_VERSION_ACTIVITY_REQUEST_CODE, UserSessionData.getInstance().getApplicationVersionName(BankGateMainActivity.this), currentWhatsNewVersionItem.getShowCount());
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the login state on every resume.
        LogUtils.d(TAG, "onResume() getUserSessionData().isAfterLogin()-" + getUserSessionData().isAfterLogin() + " getUserSessionData().isLoggedIn()-" + getUserSessionData().isLoggedIn());
        // Without pre-login data the activity finishes and the whole process exits with status 0
        // instead of resuming.
        if (getUserSessionData().getPreLoginData() == null) {
            LogUtils.d(TAG, "onResume - finish");
            super.finish();
            finish();
            System.runFinalization();
            System.exit(0);
        }
    }

    private void initLocationService() {
        LogUtils.d(TAG, "Slow -> initLocationService Start -> getLocationData");

        // Requests the permission with code 101 and returns; onRequestPermissionsResult calls this
        // method again once it is granted.
        if (!PermissionsUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            requestPermissions(permissions, 101);
        } else {
            // The last known location is also passed to CrittercismManager.updateLocation, and the
            // nearest card is told the permission is granted.
            final Location bestLocation = LocationUtils.getLocationData(this);
            CrittercismManager.updateLocation(bestLocation);
            if (nearestCard != null) {
                nearestCard.setLocationGrannted(true);
            }

            LogUtils.d(TAG, "Slow -> initLocationService Start -> getLocationData finish is BestLocation Null ? " + (bestLocation == null));
            // With no location the branch list is not fetched, so the nearest card keeps its
            // current data.
            if (bestLocation != null) {
                DefaultCallback<BranchListSummary> callback = new DefaultCallback<BranchListSummary>(this, getErrorManager()) {
                    @Override
                    public void onPostSuccess(BranchListSummary branchListSummary) {
                        LogUtils.d(TAG, "Slow -> getBankatList onPostSuccess calculateDistance start");
                        // Computes distances from the fetched list to the user's location, reloads
                        // the nearest card, then stores both the result and the list in the
                        // session.
                        LocationData locationData = LocationUtils.calculateDistance(BankGateMainActivity.this, branchListSummary, bestLocation);
                        LogUtils.d(TAG, "Slow -> getBankatList calculateDistance finish");
                        nearestCard.reloadNearestCard();
                        getUserSessionData().setLocationData(locationData);
                        getUserSessionData().setAtmListSummary(branchListSummary);
                    }

                    @Override
                    public void onFailure(BranotecException e) {
                        LogUtils.d(TAG, "getBankatList onFailure", e);
                    }

                    @Override
                    public void onWarning(BranchListSummary result, BranotecException e) {
                        onPostSuccess(result);
                    }
                };

                LogUtils.d(TAG, "Slow -> getBankatList call start");
                // Fetches the ATM and branch list asynchronously; callback results arrive through
                // the DefaultCallback methods above.
                getInvocationApi().getBranchesSearchInvocation().atmList(callback);
            }
        }
    }


    private void initDigitalBranch() {
        // The service starts every time. The welcome dialog shows only when the launch intent has
        // DIGITAL_KEY set, and DIGITAL_SIGNED_KEY chooses its signed variant.
        ServiceUtils.startDigitalBranchService(BankGateMainActivity.this);
        isDigitalBranch = getIntent().getBooleanExtra("DIGITAL_KEY", false);
        if (isDigitalBranch) {
            boolean isSigned = PreferencesUtils.loadPreferencesBoolean(this, "DIGITAL_SIGNED_KEY", false);
            DigitalWelcomeDialog dialog = new DigitalWelcomeDialog(this, R.style.full_screen_dialog_with_animation, isSigned, false);
            dialog.show();
        }
    }

    public void openBankatWithdrawl() {
        // Reuses the shared dialog, creating it only if openSmartLogin has not yet done so. It
        // targets the ATM withdrawal page and shows it over a blurred gate with drawers closed.
        if (smartLoginDialog == null) {
            smartLoginDialog = new SmartLoginDialog(BankGateMainActivity.this, errorManager, invocationApi, cache, R.style.D1NoTitleDim);
        }
        smartLoginDialog.setMappingType(MappingEnum.BANKAT_WITHDRAWAL_ACTIVITY);
        blurGateScreen();
        closeDrawer();
        smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                unblurGateScreen();
            }
        });
        smartLoginDialog.show();
    }

    private void sendEmail(String regID) {
        String[] address = new String[]{"token.reports@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "token.reports@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Token");
        emailIntent.putExtra(Intent.EXTRA_TEXT, regID);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
        startActivity(emailIntent);
    }

    @Override
    public void onUserInteraction() {
        // Every touch restarts the pre-login timeout in the digital flavor, so it expires only
        // after a period with no interaction.
        if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
            PreLoginTimeout.getInstance().restart();
        }
        super.onUserInteraction();
    }

    private boolean isOldStyle() {
        // Returns true when static data, Android data or the human-and-digital keys are missing,
        // when the whole project is off, or when the banker image range is below 100. The new
        // style needs all of these present and passing.
        return UserSessionData.getInstance().getStaticDataObject() == null ||
                UserSessionData.getInstance().getStaticDataObject().getAndroidData() == null ||
                UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital() == null ||
                !UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().isWholeProjectEnable() ||
                UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getHumanAndDigital().getMyBankerImageRange() < 100;
    }


    private boolean isNewRightSideMenuEnable() {
        // True only when every level down to the right-menu keys exists, the menu is enabled and
        // at least one of its four sections is switched on.
        return UserSessionData.getInstance().getStaticDataObject() != null && UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
                && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys() != null
                && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys() != null && UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isRightMenuEnable() &&
                (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowBitButton() ||
                        UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowWhatToDoDrawer() ||
                        UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowInformationDrawer() ||
                        UserSessionData.getInstance().getStaticDataObject().getAndroidData().getKeys().getRightMenuDrawerKeys().isShowMoreServicesDrawer());
    }
}

/*
 * Side navigation drawer that fills three lists: a main list of account "worlds", a grid of quick
 * actions and a footer list of settings and app entries. It also shows an account picker that
 * switches the session's account. The host must implement NavigationDrawerCallbacks, checked in
 * onAttach. After onCreateView has found the views, the host calls setup(), which builds every
 * adapter through initMenu() and attaches the drawer toggle to the DrawerLayout. State is shared
 * through the UserSessionData singleton, the host ViewPagerActivity and its WorldsLoader.
 * getMenu() reads the loader's worlds map to decide whether each world entry opens the world
 * itself or an alternative action.
 */
package com.valvinia.commonbankappservices.drawerMenus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.UserWorld;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.drawerMenus.adapter.ActionMenuGridAdapter;
import com.valvinia.commonbankappservices.drawerMenus.adapter.DrawerItemTypeEnum;
import com.valvinia.commonbankappservices.drawerMenus.adapter.NavigationDrawerAdapter;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.commonwizards.oneclick.OneClickMainActivity;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.common.dialogs.PickAccDialog;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableRelativeLayout;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drawer content fragment; its lists stop scrolling themselves and are sized explicitly so the
 * outer ScrollView scrolls them as one column.
 */
public class NavigationDrawerMenuFragment extends BranotecFragment {

    /**
     * Bundle key for mCurrentSelectedPosition; written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Host activity cast in onAttach and passed to each of the three adapters in initMenu; set to
     * null again in onDetach.
     */
    protected NavigationDrawerCallbacks mCallbacks;
    /**
     * Request code for the "all actions" screen; that screen is started from the activity, so the
     * host activity's onActivityResult receives it, not this fragment.
     */
    public static final int ACTIONS_MENU_REQUEST = 20;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerList;
    protected RecyclerView footerDrawerList;
    private RelativeLayout aLLActionRL;
    private GridView actionsGrid;
    /**
     * The view DrawerLayout opens and closes; setup replaces it with its ScrimInsetsFrameLayout
     * parent when there is one.
     */
    private View mFragmentContainerView;
    private ScrollView sideMenuMainDrawer;
    private FontableTextView accountNumberValue;
    private ImageView arrowDownImg;
    private RelativeLayout accountPickerRL;
    private ExpandableRelativeLayout expandableLayout;

    /**
     * Restored from the saved Bundle in onCreate and saved again in onSaveInstanceState.
     */
    private int mCurrentSelectedPosition;
    private int mCurrentExtandableSelectedPosition;

    private boolean mFromSavedInstanceState;

    /**
     * The same list instance is handed to the main adapter, so refreshMenu clears and refills it
     * in place rather than assigning a new list, keeping the adapter pointed at the current items.
     */
    private List<MenuItem> navigationItems = new ArrayList<MenuItem>();
    /**
     * Injected cache handed to every adapter built in initMenu.
     */
    @Inject
    protected CacheWithMetaData cache;
    private NavigationDrawerAdapter adapter;
    private ActionMenuGridAdapter actionsAdapter;
    private ActionMenuGridAdapter.BlurGateCallBack mBlurGateCallBack;
    private NavigationDrawerAdapter footerAdapter;
    /**
     * Null until setup or setWorldsLoader runs; getMenu treats a null loader as if every world
     * were present.
     */
    private WorldsLoader worldsLoader;
    private PickAccDialog pickAccDialog;

    public NavigationDrawerMenuFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds views and configures the lists here; no adapters are attached until setup()
        // calls initMenu().
        View view = inflater.inflate(R.layout.fragment_navigation_menu, container, false);
        mDrawerList = (RecyclerView) view.findViewById(R.id.drawerList);
        sideMenuMainDrawer = (ScrollView) view.findViewById(R.id.sideMenuMainDrawer);

        actionsGrid = (GridView) view.findViewById(R.id.actionsGrid);
        aLLActionRL = (RelativeLayout) view.findViewById(R.id.aLLActionRL);
        accountPickerRL = (RelativeLayout) view.findViewById(R.id.accountPickerRL);
        accountNumberValue = (FontableTextView) view.findViewById(R.id.accountNumberValue);
        arrowDownImg = (ImageView) view.findViewById(R.id.arrowDownImg);
        expandableLayout = (ExpandableRelativeLayout) view.findViewById(R.id.expandableLayout);

        // Vertical scrolling is turned off because the enclosing sideMenuMainDrawer ScrollView
        // does the scrolling; getMenu sets the list height instead so every row is laid out.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDrawerList.setLayoutManager(layoutManager);
        // Safe to declare a fixed size because the main list's height is set only by getMenu, not
        // by its content.
        mDrawerList.setHasFixedSize(true);

        footerDrawerList = (RecyclerView) view.findViewById(R.id.footerDrawerList);
        // Same non-scrolling setup for the footer; its height is set in getFooterMenu.
        LinearLayoutManager footerLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        footerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        footerDrawerList.setLayoutManager(footerLayoutManager);

        // Above KitKat the drawer content is pushed down by the status bar height, so the first
        // rows do not sit under the status bar that DrawerLayout colours in setup.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            sideMenuMainDrawer.setPadding(0, ResolutionUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        // Needs accountPickerRL, accountNumberValue and arrowDownImg, so it must come after the
        // findViewById calls above.
        initAccountPicker();
        aLLActionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActionMenuDrawerActivity.class);
                // Started through the activity, so the result comes back to the host with
                // ACTIONS_MENU_REQUEST; the slide-up transition is applied right after the start
                // call.
                getActivity().startActivityForResult(i, ACTIONS_MENU_REQUEST);
                getActivity().overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
                // closeDrawer tolerates a null DrawerLayout, so a tap before setup() only starts
                // the activity.
                closeDrawer();
            }
        });
        // The expandable layout is shown only while BranotecStart is running.
        if (UserSessionData.getInstance().isBranotecStartRunning()) {
            expandableLayout.setVisibility(View.VISIBLE);
        }
        else
            expandableLayout.setVisibility(View.GONE);
        return view;
    }

    /**
     * Shows the picker only after login. The label is filled only when the host is a
     * ViewPagerActivity. The arrow and the tap listener are added only when the session has more
     * than one account. For example, with one account the label shows but there is no arrow, and
     * taps do nothing.
     */
    private void initAccountPicker() {
        if (UserSessionData.getInstance().isAfterLogin()) {
            accountPickerRL.setVisibility(View.VISIBLE);
            if (getActivity() instanceof ViewPagerActivity) {
                accountNumberValue.setText(((ViewPagerActivity) getActivity()).getAccDisplayName(getUserSessionData().getSelectedAccountNumber()));
            } else {
                // Any other host leaves the label at its layout default and records a breadcrumb
                // with the activity's simple class name.
                CrittercismManager.leaveBreadcrumb(String.format("Illegal activity found: getActivity()= %s", getActivity().getClass().getSimpleName()));
            }

            if (getUserSessionData().getAccountsList().size() > 1) {
                arrowDownImg.setVisibility(View.VISIBLE);

                accountPickerRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPickAccDialog();
                    }
                });
            } else {
                arrowDownImg.setVisibility(View.GONE);
            }
        } else {
            accountPickerRL.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new PickAccDialog on every call and overwrites pickAccDialog. Choosing an account
     * that differs from the session's selected account runs the full switch. Choosing none, or the
     * same one, only dismisses the dialog. Every listener casts the host to ViewPagerActivity.
     */
    public void openPickAccDialog() {
        Log.d("acc_menu", "openPickAccDialog");

        pickAccDialog = new PickAccDialog(getActivity(), R.style.full_screen_dialog_with_animation, true);
        pickAccDialog.setOnAccountPickedListener(new PickAccDialog.OnAccountPickedListener() {
            @Override
            public void onAccountPicked() {
                OshAccountEntry selectedAccount = pickAccDialog.getSelectedAccount();

                // A different account is detected by comparing its display name with the session's
                // selected account number, which is the same value that setSelectedAccountNumber
                // stores below.
                if (selectedAccount != null && !selectedAccount.getAccountDisplayName().equals(getUserSessionData().getSelectedAccountNumber())) {
                    LogUtils.v("NavigationDrawerMenuFragment", "account selected:" + selectedAccount.getAccountUserPrefDisplayName());
                    // The end-of-month custom items belong to the previous account, so they are
                    // emptied before the switch.
                    UserSessionData.getInstance().getEndOfMonthCustomItemsArr().clear();
                    String accountLast3Digit = pickAccDialog.getSelectedAccount().getAccountUserPrefDisplayName().split(" ")[0];
                    if (accountLast3Digit.length() > 3)
                        accountLast3Digit.substring(accountLast3Digit.length() - 3, accountLast3Digit.length());

                    // The session is updated before the label updates below, because
                    // getAccDisplayName is passed the freshly stored selected account number.
                    getUserSessionData().setSelectedAccountNumber(selectedAccount.getAccountDisplayName());
                    getUserSessionData().setUserBranch(selectedAccount.getBranchId());
                    // Beneficiaries are reloaded under the newly selected account and branch.
                    OneClickMainActivity.loadBeneficiaries(getContext(), getInvocationApi(), getErrorManager());
                    accountNumberValue.setText(((ViewPagerActivity) getActivity()).getAccDisplayName(getUserSessionData().getSelectedAccountNumber()));
                    ((ViewPagerActivity) getActivity()).vpTxtAccountNumber.setText((((ViewPagerActivity) getActivity()).getAccDisplayName(getUserSessionData().getSelectedAccountNumber())));

                    // With no worlds loaded the default falls back to CURRENT. Otherwise the type
                    // of the world at the activity's current index is kept. For example, with
                    // index 2 in a list of five worlds, that third world's type becomes the
                    // default.
                    if ((((ViewPagerActivity) getActivity()).getWorldsLoader()).getWorldsList().size() == 0) {
                        ((ViewPagerActivity) getActivity()).setDefaultWorld(WorldTypeEnum.CURRENT);
                    } else {
                        ((ViewPagerActivity) getActivity()).setDefaultWorld(((ViewPagerActivity) getActivity()).getWorldsLoader().
                                getWorldsList().get(((ViewPagerActivity) getActivity()).getCurrentWorld()).getWorldType());
                    }
                    // On this path the dialog is not dismissed; it stays up in its loading state,
                    // and dismissAccDialog lets the host close it later.
                    pickAccDialog.showLoading();
                    // The cache is emptied before loadAccount so responses stored under the
                    // previous account are not reused for the new one.
                    getCache().clearAll();
                    // While BranotecStart is running, the switch always loads the CURRENT world and
                    // ignores the default world set above.
                    if (UserSessionData.getInstance().isBranotecStartRunning())
                        ((ViewPagerActivity) getActivity()).getWorldsLoader().loadAccount(((ViewPagerActivity) getActivity()).getLoaderCallbackSwitchAccount(),
                                WorldTypeEnum.CURRENT, true);
                    else
                        ((ViewPagerActivity) getActivity()).getWorldsLoader().loadAccount(((ViewPagerActivity) getActivity()).getLoaderCallbackSwitchAccount(),
                                ((ViewPagerActivity) getActivity()).getDefaultWorld(), true);

                } else {
                    pickAccDialog.dismiss();
                }
            }
        });
        // Every dismissal, whether or not the account changed, re-enables the host's account
        // chooser layout.
        pickAccDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                ((ViewPagerActivity) getActivity()).vpChooseAccLayout.setEnabled(true);
            }
        });

        pickAccDialog.show();
    }

    /**
     * Only valid after openPickAccDialog has run at least once; before that pickAccDialog is null.
     */
    public void dismissAccDialog() {
        pickAccDialog.dismiss();

    }

    /**
     * A non-null Bundle means the fragment is being recreated; the saved position is restored and
     * mFromSavedInstanceState is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    /**
     * Fails fast when the host does not implement NavigationDrawerCallbacks, replacing the plain
     * cast error with a message that names the interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    public void setActionBarDrawerToggle(ActionBarDrawerToggle actionBarDrawerToggle) {
        this.mActionBarDrawerToggle = actionBarDrawerToggle;
    }

    /**
     * Must run after onCreateView and onAttach, because initMenu fills views found there and
     * passes mCallbacks to the adapters. The callback and loader are stored before initMenu
     * because getMenu and the adapters read them.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, ActionMenuGridAdapter.BlurGateCallBack aCallBack, WorldsLoader aWorldsLoader) {
        mBlurGateCallBack = aCallBack;
        worldsLoader = aWorldsLoader;
        initMenu();
        // fragmentId is looked up in the activity's hierarchy, not in this fragment's view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);

        // When the fragment sits inside a ScrimInsetsFrameLayout, that wrapper is the DrawerLayout
        // child, so it is what openDrawer and closeDrawer must target.
        if (mFragmentContainerView.getParent() instanceof ScrimInsetsFrameLayout) {
            mFragmentContainerView = (View) mFragmentContainerView.getParent();
        }

        mDrawerLayout = drawerLayout;
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.myPrimaryDarkColor));



        // Posted so it runs after layout, resetting both the menu scroll and the DrawerLayout
        // scroll to the top.
        sideMenuMainDrawer.post(new Runnable() {
            @Override
            public void run() {
                Log.d("acc_menu", "sideMenuMainDrawer");

                sideMenuMainDrawer.smoothScrollTo(0, 0);
                mDrawerLayout.scrollTo(0, 0);
            }
        });

        // Toggle with no accessibility description strings (0, 0). The options menu is refreshed
        // only while the fragment is still added, since getActivity() can be null otherwise.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, 0, 0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                Log.d("acc_menu", "onDrawerClosed");
                super.onDrawerClosed(drawerView);
                if (isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.d("acc_menu", "onDrawerOpened");

                // On opening, the escape-gesture text from the static data object is announced for
                // accessibility before the default handling.
                BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().
                        getAccessibilityStrings().getEscapeGestureToClose());
                super.onDrawerOpened(drawerView);
                if (isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        };

        // syncState is posted so it runs after the DrawerLayout has restored its open or closed
        // state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });

        // setDrawerListener replaces any earlier listener, so this toggle is the only one
        // notified.
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }

    /**
     * Requires setup(); before it both mDrawerLayout and mFragmentContainerView are null.
     */
    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }


    /**
     * Builds the main list and, as a side effect, resizes mDrawerList to fit it. When the worlds
     * map has a world, its item opens that world. When the map lacks it, the item carries an
     * alternative action screen instead, such as instant loan for a missing LOAN. A null map keeps
     * every world entry in its direct form.
     */
    public List<MenuItem> getMenu() {
        List<MenuItem> items = new ArrayList<MenuItem>();
        Map<WorldTypeEnum, Integer> aWorldsMap = null;
        if (worldsLoader != null)
            aWorldsMap = worldsLoader.getWorldsMap();

        // The home entry is only for logged-in sessions whose app id is exactly "seniorApp" or
        // "teenApp".
        if (UserSessionData.getInstance().isAfterLogin() && (!TextUtils.isEmpty(UserSessionData.getInstance().getAppId())) && (UserSessionData.getInstance().getAppId().equals("seniorApp") || UserSessionData.getInstance().getAppId().equals("teenApp")))
            items.add(new MenuItem(getString(R.string.home), MappingEnum.HOME_SCREEN));

        items.add(new MenuItem(getString(R.string.men_account_surplesss), MappingEnum.ACCOUNT_SURPLESS_WORLD, WorldTypeEnum.ACCOUNT_SURPLUSES));
        items.add(new MenuItem(getString(R.string.men_current), MappingEnum.CURRENT_WORLD, WorldTypeEnum.CURRENT));
        items.add(new MenuItem(getString(R.string.men_credit_cards), MappingEnum.CREDIT_CARD_WORLD, WorldTypeEnum.CREDIT_CARD));

        // Logged in, not joined ("no", case-ignored) and not agreed to the budget sends checks to
        // the advanced appearance action ahead of the worlds-map test; getNihulTaktzivJoined must
        // not be null here after login.
        if (getUserSessionData().isAfterLogin() && getUserSessionData().getNihulTaktzivJoined().equalsIgnoreCase("no") && !getUserSessionData().isAgreeToJoinBudget()) {
            items.add(new MenuItem(getString(R.string.men_checks), MappingEnum.CHECKS_WORLD, null, (!getUserSessionData().isAfterLogin()), true, getString(R.string.add_advanced_appearance_action), MappingEnum.ADVANCED_APPERANCE));
        } else if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.CHECKS22) || aWorldsMap.containsKey(WorldTypeEnum.CHECKS24)) {
            // When both check worlds exist, CHECKS22 wins over CHECKS24; with a null map the world
            // type stays null.
            WorldTypeEnum worldTypeEnum = null;
            if (aWorldsMap != null) {
                if (aWorldsMap.containsKey(WorldTypeEnum.CHECKS22))
                    worldTypeEnum = WorldTypeEnum.CHECKS22;
                else
                    worldTypeEnum = WorldTypeEnum.CHECKS24;
            }
            items.add(new MenuItem(getString(R.string.men_checks), MappingEnum.CHECKS_WORLD, worldTypeEnum));
        } else
            items.add(new MenuItem(getString(R.string.men_checks), MappingEnum.CHECKS_WORLD, null, false, true, getString(R.string.actions_order_checks_one_line_desc), MappingEnum.ORDER_CHECKS_ACTIVITY));

        // A present or unknown LOAN world keeps the direct loans entry.
        if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.LOAN)) {
            items.add(new MenuItem(getString(R.string.men_loans), MappingEnum.LOANS_WORLD, WorldTypeEnum.LOAN));
        } else
            items.add(new MenuItem(getString(R.string.men_loans), MappingEnum.LOANS_WORLD, null, (!getUserSessionData().isAfterLogin()), true, getString(R.string.halvaot_action), MappingEnum.INSTANCE_LOAN_ACTIVITY));

        // DEPOSIT4 is chosen over DEPOSIT5 when both are in the map; with a null map the world
        // type stays null.
        if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.DEPOSIT4) || aWorldsMap.containsKey(WorldTypeEnum.DEPOSIT5)) {
            WorldTypeEnum worldTypeEnum = null;
            if (aWorldsMap != null) {
                if (aWorldsMap.containsKey(WorldTypeEnum.DEPOSIT4))
                    worldTypeEnum = WorldTypeEnum.DEPOSIT4;
                else
                    worldTypeEnum = WorldTypeEnum.DEPOSIT5;
            }
            items.add(new MenuItem(getString(R.string.men_deposit), MappingEnum.DEPOSIT_WORLD, worldTypeEnum));
        } else
            items.add(new MenuItem(getString(R.string.men_deposit), MappingEnum.DEPOSIT_WORLD, null, (!getUserSessionData().isAfterLogin()), true, getString(R.string.pikdonot_action), MappingEnum.DEPOSIT_TO_DEPOSIT_ACTIVITY));

        // Missing savings falls back to the save-and-go request with empty action text and false
        // in place of the true the other fallbacks pass.
        if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.SAVINGS)) {
            items.add(new MenuItem(getString(R.string.men_savings), MappingEnum.SAVINGS_WORLD, WorldTypeEnum.SAVINGS));
        } else
            items.add(new MenuItem(getString(R.string.men_savings), MappingEnum.SAVINGS_WORLD, null, (!getUserSessionData().isAfterLogin()), false, "", MappingEnum.SAVE_AND_GO_REQUEST));

        // Foreign currency and capital market are left out entirely when the application id is
        // "com.valvinia.beonline".
        if (!"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
            if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.FOREIGN_CURRENCY))

                items.add(new MenuItem(getString(R.string.fc_foreign_currency), MappingEnum.FOREIGN_EXCHANGE_WORLD, WorldTypeEnum.FOREIGN_CURRENCY));
            else
                items.add(new MenuItem(getString(R.string.fc_foreign_currency), MappingEnum.FOREIGN_EXCHANGE_WORLD, null, (!getUserSessionData().isAfterLogin()), true, getString(R.string.trade_foreign_currency_action), MappingEnum.FOREIGN_EXCHANGE_ACTIVITY));
        }
        if (!"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
            // CAPITAL_MARKET8 is chosen over CAPITAL_MARKET9 when both are in the map; with a null
            // map the world type stays null.
            if (aWorldsMap == null || aWorldsMap.containsKey(WorldTypeEnum.CAPITAL_MARKET8) || aWorldsMap.containsKey(WorldTypeEnum.CAPITAL_MARKET9)) {
                WorldTypeEnum worldTypeEnum = null;
                if (aWorldsMap != null) {
                    if (aWorldsMap.containsKey(WorldTypeEnum.CAPITAL_MARKET8))
                        worldTypeEnum = WorldTypeEnum.CAPITAL_MARKET8;
                    else
                        worldTypeEnum = WorldTypeEnum.CAPITAL_MARKET9;
                }
                items.add(new MenuItem(getString(R.string.men_capital_market), MappingEnum.CAPITAL_MARKET_WORLD, worldTypeEnum));
            } else
                items.add(new MenuItem(getString(R.string.men_capital_market), MappingEnum.CAPITAL_MARKET_WORLD, null, (!getUserSessionData().isAfterLogin()), true, getString(R.string.shuk_haon_action), MappingEnum.BUY_STOCK_ACTIVITY));
        }
        // What's new is always listed, whatever the worlds map holds.
        items.add(new MenuItem(getString(R.string.men_whats_new), MappingEnum.WHAT_NEW_WORLD, WorldTypeEnum.WHATS_NEW));
        // A missing or empty pre-login value counts as "true"; any other value except exactly
        // "true" (including "TRUE") hides the end-of-month entry.
        String displayEndOfMonth = UserSessionData.getInstance().getPreLoginText("safe-to-spend-display-end-of-month");
        if (TextUtils.isEmpty(displayEndOfMonth))
            displayEndOfMonth = "true";
        if ("true".equals(displayEndOfMonth))
            items.add(new MenuItem(getString(R.string.men_end_of_month), MappingEnum.END_OF_MONTH_WORLD));

        // the list doesn't scroll itself, so its height is sized to fit all items
        int listHeight = (items.size() * ResolutionUtils.getPixels(42, getResources())) + ResolutionUtils.getPixels(40, getResources());
        // Assumes the list's parent is a RelativeLayout; the height is changed in place and takes
        // effect at the list's next layout pass.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDrawerList.getLayoutParams();
        lp.height = listHeight;
        return items;
    }

    /**
     * Always six fixed actions in the same first four positions; a business app gets
     * multi-transfer in fifth place, while other apps get save-and-go there with extra flags.
     */
    public List<ActionMenuItem> getActionMenu() {
        List<ActionMenuItem> items = new ArrayList<ActionMenuItem>();
        if (UserSessionData.getInstance().isBusinessApp()) {
            items.add(new ActionMenuItem(R.drawable.menu_transfer_icon, getString(R.string.ac_menu_transfer_desc), MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY));
            items.add(new ActionMenuItem(R.drawable.menu_pull_icon, getString(R.string.action_bankat_withdrawal_desc), MappingEnum.MENU_WITHDRAWAL_ACTIVITY));
            items.add(new ActionMenuItem(R.drawable.menu_peri_icon, getString(R.string.ac_menu_peri), MappingEnum.PERI_ACTIVITY));
            items.add(new ActionMenuItem(R.drawable.menu_loan_icon, getString(R.string.ac_menu_instance_loan), MappingEnum.INSTANCE_LOAN_ACTIVITY));
            items.add(new ActionMenuItem(R.drawable.menu_multi_transfer, getString(R.string.actions_multi_transfer), MappingEnum.ISKOT_LAKOACH_WORLD));
            items.add(new ActionMenuItem(R.drawable.menu_capital_icon, getString(R.string.men_capital_market), MappingEnum.CAPITAL_MARKET_APP));
        } else {
            items.add(new ActionMenuItem(R.drawable.menu_transfer_icon, getString(R.string.ac_menu_transfer_desc), MappingEnum.TRANSFER_TO_OTHERS_ACTIVITY));
            items.add(new ActionMenuItem(R.drawable.menu_pull_icon, getString(R.string.action_bankat_withdrawal_desc), MappingEnum.MENU_WITHDRAWAL_ACTIVITY));
            items.add(new ActionMenuItem(R.drawable.menu_peri_icon, getString(R.string.ac_menu_peri), MappingEnum.PERI_ACTIVITY));
            items.add(new ActionMenuItem(R.drawable.menu_loan_icon, getString(R.string.ac_menu_instance_loan), MappingEnum.INSTANCE_LOAN_ACTIVITY));
            items.add(new ActionMenuItem(R.drawable.menu_save_and_go_icon, getString(R.string.actions_save_and_go_desc), MappingEnum.SAVE_AND_GO_REQUEST, true, false));
            items.add(new ActionMenuItem(R.drawable.menu_capital_icon, getString(R.string.men_capital_market), MappingEnum.CAPITAL_MARKET_APP));
        }

        return items;
    }

    /**
     * Builds the footer and resizes footerDrawerList to fit it. The order is fixed: transfer
     * statuses, create account, password and settings, version news, legal, advanced appearance,
     * business app, customer service, security, logout. Entries are skipped when their condition
     * fails.
     */
    public List<MenuItem> getFooterMenu() {
        List<MenuItem> items = new ArrayList<MenuItem>();
        // Transfer statuses need pre-login data to exist and its new-transfers flag to be on.
        if (getUserSessionData().getPreLoginData() != null && getUserSessionData().getPreLoginData().getNewTransfersEnable()) {
            items.add(new MenuItem(getString(R.string.men_transfers_statuses), MappingEnum.TRANSFERS_STATUSES));
        }

        // Create account needs the open-account flag, a non-empty app id other than seniorApp or
        // teenApp, and an SDK below M. On Marshmallow and later it never appears.
        if (UserSessionData.getInstance().getStaticDataObject().getMutualData().isOpenAccountEnable() && !TextUtils.isEmpty(getUserSessionData().getAppId()) && !getUserSessionData().getAppId().equals("seniorApp") && !getUserSessionData().getAppId().equals("teenApp") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            items.add(new MenuItem(getString(R.string.men_create_account), MappingEnum.CREATE_ACCOUNT));

        // The same two items appear in both branches. Only their order depends on whether
        // BranotecStart is running.
        if (UserSessionData.getInstance().isBranotecStartRunning()) {
            items.add(new MenuItem(getString(R.string.change_password), MappingEnum.CHANGE_PASSWORD_ACTIVITY));
            items.add(new MenuItem(getString(R.string.men_setting), MappingEnum.SETTINGS));

        } else {
            items.add(new MenuItem(getString(R.string.men_setting), MappingEnum.SETTINGS));
            items.add(new MenuItem(getString(R.string.change_password), MappingEnum.CHANGE_PASSWORD_ACTIVITY));
        }

        // The version news entry appears only when the Android data holds an object for this
        // installed version name.
        if (UserSessionData.getInstance().getAndroidData().getCurrentWhatsNewVersionObject(UserSessionData.getInstance().getApplicationVersionName(getActivity())) != null)
            items.add(new MenuItem(getString(R.string.action_whats_new_version), MappingEnum.WHATS_NEW_VERSION_ACTIVITY));

        items.add(new MenuItem(getString(R.string.men_legal_aspects), MappingEnum.LEGAL_ACTIVITY));

        // Same condition as the checks fallback in getMenu, so logged-in users who have not joined
        // see advanced appearance in both lists.
        if (getUserSessionData().isAfterLogin() && getUserSessionData().getNihulTaktzivJoined().equalsIgnoreCase("no") && !getUserSessionData().isAgreeToJoinBudget()) {
            items.add(new MenuItem(getString(R.string.add_advanced_appearance_action), MappingEnum.ADVANCED_APPERANCE));
        }
        if (!"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
            items.add(new MenuItem(getString(R.string.branotec_for_business_app), MappingEnum.BUSSINESS_APP));
        if (getUserSessionData().isAfterLogin())
            items.add(new MenuItem(getString(R.string.customer_service), MappingEnum.SERIVCE_AND_SUPPORT));
        // Security and logout use the icon-bearing constructor; security is always present, logout
        // only after login.
        items.add(new MenuItem(getString(R.string.security_title), MappingEnum.SECURITY_ACTIVITY, true, R.drawable.security_lock_icon));
        if (getUserSessionData().isAfterLogin())
            items.add(new MenuItem(getString(R.string.logout_from_app), MappingEnum.LOGOUT, true, R.drawable.logout_icon));


        // Footer rows get no extra padding: for example, 9 items at getPixels(55) = 110 give 990
        // pixels.
        int listHeight = items.size() * ResolutionUtils.getPixels(55, getResources());

        // Assumes the footer list's parent is a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerDrawerList.getLayoutParams();
        lp.height = listHeight;
        return items;
    }

    /**
     * Requires setup(), since mActionBarDrawerToggle is created there.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * Appends to navigationItems rather than replacing it, so a second call adds a second copy of
     * the menu. Each of the three adapters receives the same callbacks, cache, navigator and blur
     * callback.
     */
    protected void initMenu() {

        navigationItems.addAll(getMenu());

        // Main list adapter, typed HEADER and constructed with false where the footer adapter gets
        // true.
        adapter = new NavigationDrawerAdapter(getActivity(), navigationItems, getErrorManager(), getInvocationApi(),
                cache, getNavigator(), false, mBlurGateCallBack, DrawerItemTypeEnum.HEADER);
        adapter.setNavigationDrawerCallbacks(mCallbacks);
        mDrawerList.setAdapter(adapter);

        // The action grid is built from the fixed list in getActionMenu.
        List<ActionMenuItem> actionMenuItems = getActionMenu();

        actionsAdapter = new ActionMenuGridAdapter(getActivity(), actionMenuItems, getErrorManager(), getInvocationApi(),
                cache, getNavigator(), mBlurGateCallBack, DrawerItemTypeEnum.ACTION);
        actionsAdapter.setNavigationDrawerCallbacks(mCallbacks);
        // With BranotecStart running the grid is forced to 2 columns. Otherwise the count set in the
        // layout stays.
        if (UserSessionData.getInstance().isBranotecStartRunning())
            actionsGrid.setNumColumns(2);

        actionsGrid.setAdapter(actionsAdapter);


        // getFooterMenu also resizes footerDrawerList before its adapter is attached.
        List<MenuItem> navigationFooterItems = getFooterMenu();

        footerAdapter = new NavigationDrawerAdapter(getActivity(), navigationFooterItems, getErrorManager(), getInvocationApi(),
                cache, getNavigator(), true, mBlurGateCallBack, DrawerItemTypeEnum.FOOTER);
        footerAdapter.setNavigationDrawerCallbacks(mCallbacks);
        footerDrawerList.setAdapter(footerAdapter);
    }

    public PickAccDialog getPickAccDialog() {
        return pickAccDialog;
    }

    public void setWorldsLoader(WorldsLoader worldsLoader) {
        this.worldsLoader = worldsLoader;
    }

    /**
     * Pulls the current loader from the host ViewPagerActivity and rebuilds only the main list;
     * the action grid and footer keep their items. getMenu also recomputes the list height.
     */
    public void refreshMenu() {
        setWorldsLoader(((ViewPagerActivity) getActivity()).getWorldsLoader());
        navigationItems.clear();
        navigationItems.addAll(getMenu());
        adapter.notifyDataSetChanged();
    }

    public RecyclerView getmDrawerList() {
        return mDrawerList;
    }

    public GridView getActionsGrid() {
        return actionsGrid;
    }

    public RecyclerView getFooterDrawerList() {
        return footerDrawerList;
    }

    public RelativeLayout getALLActionRL() {
        return aLLActionRL;
    }

    /**
     * Returns the live list backing the main adapter; changes made through it show only after the
     * adapter is notified.
     */
    public List<MenuItem> getNavigationItems() {
        return navigationItems;
    }

    public ActionMenuGridAdapter getActionsAdapter() {
        return actionsAdapter;
    }

    public void setActionsAdapter(ActionMenuGridAdapter actionsAdapter) {
        this.actionsAdapter = actionsAdapter;
    }

    public NavigationDrawerAdapter getFooterAdapter() {
        return footerAdapter;
    }

    public void setFooterAdapter(NavigationDrawerAdapter footerAdapter) {
        this.footerAdapter = footerAdapter;
    }

    public NavigationDrawerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NavigationDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    public ActionMenuGridAdapter.BlurGateCallBack getmBlurGateCallBack() {
        return mBlurGateCallBack;
    }

    /**
     * Returns whatever setup or setWorldsLoader stored last; it can be null before either runs.
     */
    public WorldsLoader getWorldsLoader() {
        return worldsLoader;
    }
}

/*
 * A container fragment for the deals screen that holds a status tab and a for-signature tab,
 * switching between four child fragments that are all treated as DealsTabFragment. The tab
 * listener and the type spinner each hide all four children, show one of them, and call its
 * hideData and refreshViewsWithDates with the shared from and to dates. The date dialog, the
 * all-accounts toggle and the broadcast receiver all refresh whichever child is visible, and the
 * receiver also hides the loading view when it gets any value other than 0. initDates must run
 * before the status fragment gets its dates, and the receiver lives from onAttach to onDetach.
 */
package com.valvinia.commonbankappservices.business.dealsworld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.business.dealdetails.DealsMutualDataManager;
import com.valvinia.commonbankappservices.business.dealsworld.dealsforsignature.DealsCreditFragment;
import com.valvinia.commonbankappservices.business.dealsworld.dealsforsignature.DealsForeignFragment;
import com.valvinia.commonbankappservices.business.dealsworld.dealsforsignature.DealsNisFragment;
import com.valvinia.commonbankappservices.business.dealsworld.dealstatus.DealsStatusFragment;
import com.valvinia.commonbankappservices.custom.DateRangeDialog;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.custom.designspinner.NewDesignSpinner;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DealsWorld extends BranotecFragment implements View.OnClickListener {
    /**
     * This action must match the literal that DealsTabFragment broadcasts, and
     * CLOSE_LOADING_DIALOG equals the value 3 that it sends.
     */
    public static final String NOTIFY_WIZARD_FINISH_MESSAGE = "notifyFinishWizard";
    public static final int CLOSE_LOADING_DIALOG = 3;

    private LinearLayout mLoadingDialogContainer;
    private FrameLayout mSignDealFragmentContainer;

    /**
     * These match the order of the addTab calls: the status tab is at index 0 and the
     * for-signature tab at index 1.
     */
    public static final int STATUS_DEALS_OPEN = 0;
    public static final int SIGN_DEALS_OPEN = 1;
    /**
     * The default filter runs from 90 days back to today, while the date dialog allows 90 days on
     * either side of today.
     */
    public static final int NUM_OF_DAYS_BACK = 90;
    public static final int NUM_OF_DAYS_NEXT = 0;
    public static final int DATE_DIALOG_DAYS_BACK = 90;
    public static final int DATE_DIALOG_DAYS_NEXT = 90;
    /**
     * These are static, so every instance shares them; initDates writes them, and
     * openSignDealDatesDialog overwrites them from DealsMutualDataManager.
     */
    protected static String maxDateRange;
    protected static String minDateRange;
    private int mActiveViewType = SIGN_DEALS_OPEN;
    private ImageView mAllAccountIcon;
    private RelativeLayout mAllAccountRootView;
    private FontableTextView mAllAccountTextView;

    private RelativeLayout dealsRelativeLayoutDates;
    private NewDesignSpinner dealsTxt_type_picker;
    private FontableTextView dealsTxtDatePickerDesc;
    private DateRangeDialog dateRangeDialog;
    private RelativeLayout dealsRelativeLayoutType;

    private DealsStatusFragment mDealStatusFragment;
    private DealsNisFragment mDealSignCurrentFragment;
    private DealsForeignFragment mDealForeginFragment;
    private DealsCreditFragment mDealCreditFragment;
    private TabLayout dealsTabLayout;
    private List<String> itemsToShow;
    /**
     * The current filter dates, held as "dd/MM/yyyy" strings, are passed to every child refresh.
     */
    private String signDealFromDate = "";
    private String signDealToDate = "";
    /**
     * Holds the display label of the selected spinner item, and findFragByTypeString compares it
     * against the string resources.
     */
    private String CURRENT_STATUS_TYPE;
    private BroadcastReceiver mUpdateDealsReceiver;


    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.deals_world_layout, container, false);

        // The all-accounts flag in the session singleton is reset to off each time the view is
        // built.
        UserSessionData.getInstance().setAllAccountEnabled(false);
        mAllAccountRootView = (RelativeLayout) v.findViewById(R.id.dealsRelativeLayoutAllAccounts);
        mAllAccountIcon = (ImageView) v.findViewById(R.id.iv_check_box);
        mAllAccountTextView = (FontableTextView) v.findViewById(R.id.deal_all_accounts_text);
        mSignDealFragmentContainer = (FrameLayout) v.findViewById(R.id.fragment_container);
        dealsRelativeLayoutDates = (RelativeLayout) v.findViewById(R.id.dealsRelativeLayoutDates);
        dealsTxtDatePickerDesc = (FontableTextView) v.findViewById(R.id.dealsTxtDatePickerDesc);
        dealsRelativeLayoutType = (RelativeLayout) v.findViewById(R.id.dealsRelativeLayoutType);
        dealsTxt_type_picker = (NewDesignSpinner) v.findViewById(R.id.dealsTxt_type_picker);
        mLoadingDialogContainer = (LinearLayout) v.findViewById(R.id.loading_dialog_container);

        dealsTabLayout = (TabLayout) v.findViewById(R.id.dealsTab);
        // The tabs are added unselected, so no selection fires here; onViewCreated selects the
        // signature tab later, which runs the listener for the first load.
        dealsTabLayout.addTab(dealsTabLayout.newTab().setText(getString(R.string.status_deals_title)), false);
        dealsTabLayout.addTab(dealsTabLayout.newTab().setText(getString(R.string.deals_for_signature_title)), false);
        mDealStatusFragment = (DealsStatusFragment) getChildFragmentManager().findFragmentById(R.id.DealsStatus);
        mDealSignCurrentFragment = (DealsNisFragment) getChildFragmentManager().findFragmentById(R.id.DealsNisFragment);
        mDealCreditFragment = (DealsCreditFragment) getChildFragmentManager().findFragmentById(R.id.DealsCreditFragment);
        mDealForeginFragment = (DealsForeignFragment) getChildFragmentManager().findFragmentById(R.id.DealsForeginFragment);
        // This must run before mDealStatusFragment.setDates near the end, because that call reads
        // minDateRange and maxDateRange.
        initDates();
        dealsTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showLoading();
                forceShowLoading();

                DealsTabFragment fragmentToShow;
                // The status tab hides the type picker and the all-accounts controls, while the
                // signature tab shows them and picks its child from CURRENT_STATUS_TYPE.
                if (tab.getPosition() == STATUS_DEALS_OPEN) {
                    dealsRelativeLayoutType.setVisibility(View.INVISIBLE);
                    mAllAccountTextView.setVisibility(View.INVISIBLE);
                    mAllAccountIcon.setVisibility(View.INVISIBLE);
                    fragmentToShow = (DealsTabFragment) getChildFragmentManager().findFragmentById(R.id.DealsStatus);
                } else {
                    dealsRelativeLayoutType.setVisibility(View.VISIBLE);
                    mAllAccountTextView.setVisibility(View.VISIBLE);
                    mAllAccountIcon.setVisibility(View.VISIBLE);
                    fragmentToShow = findFragByTypeString(CURRENT_STATUS_TYPE);
                }
                // The chosen child's old content is hidden and a reload starts before the
                // transaction. All four children are hidden and then the chosen one is shown in
                // the same transaction, so only the chosen one ends up visible.
                fragmentToShow.hideData();
                fragmentToShow.refreshViewsWithDates(signDealFromDate, signDealToDate);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.hide(getChildFragmentManager().findFragmentById(R.id.DealsStatus));
                ft.hide(getChildFragmentManager().findFragmentById(R.id.DealsNisFragment));
                ft.hide(getChildFragmentManager().findFragmentById(R.id.DealsCreditFragment));
                ft.hide(getChildFragmentManager().findFragmentById(R.id.DealsForeginFragment));
                ft.show(fragmentToShow);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Apply the custom font and side margins to every tab view
        for (int i = 0; i < dealsTabLayout.getTabCount(); i++) {
            // Walks three levels: each TabLayout child that is a ViewGroup, then its children,
            // then their TextView children. getChildAt returns null past the last child, and null
            // fails instanceof, so it is skipped.
            View currTab = dealsTabLayout.getChildAt(i);
            if (currTab instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) currTab;
                for (int j = 0; j < ((ViewGroup) currTab).getChildCount(); j++) {
                    View tabView = group.getChildAt(j);
                    if (tabView instanceof ViewGroup) {
                        for (int curr = 0; curr < ((ViewGroup) tabView).getChildCount(); curr++) {
                            if (((ViewGroup) tabView).getChildAt(curr) instanceof TextView) {
                                TextView tv = (TextView) ((ViewGroup) tabView).getChildAt(curr);
                                tv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/BranotecM.TTF"));
                            }
                        }
                    }


                    // Both side margins are set to 26.0 converted through
                    // ResolutionUtils.getPixels.
                    if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = ResolutionUtils.getPixels(26.0, getActivity().getResources());
                        ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = ResolutionUtils.getPixels(26.0, getActivity().getResources());
                    }
                }
            }
        }

        // With zero or one account the all-accounts control is hidden and gets no click listener;
        // a null account list goes to the else branch and shows it.
        if (UserSessionData.getInstance().getAccountsList() != null && UserSessionData.getInstance().getAccountsList().size() <= 1) {
            mAllAccountRootView.setVisibility(View.INVISIBLE);
        } else {
            mAllAccountRootView.setVisibility(View.VISIBLE);
            mAllAccountIcon.setVisibility(View.VISIBLE);
            mAllAccountRootView.setOnClickListener(this);
        }

        dealsRelativeLayoutDates.setOnClickListener(this);
        itemsToShow = new ArrayList<>();
        itemsToShow.add(getString(R.string.deals_nis));
        itemsToShow.add(getString(R.string.deals_foreign));
        itemsToShow.add(getString(R.string.deals_credit));
        dealsTxt_type_picker.attachDataSource(itemsToShow);
        dealsTxt_type_picker.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/BranotecM.TTF"));
        // Seeds the type label from the spinner's selected index, so the first selection of the
        // signature tab knows which child to show.
        CURRENT_STATUS_TYPE = itemsToShow.get(dealsTxt_type_picker.getSelectedIndex());
        dealsTxt_type_picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Acts only when the label changes, so choosing the current type again does not
                // trigger a reload.
                if (!CURRENT_STATUS_TYPE.equals(itemsToShow.get(position))) {
                    CURRENT_STATUS_TYPE = itemsToShow.get(position);
                    DealsTabFragment fragmentToShow = findFragByTypeString(itemsToShow.get(position));
                    fragmentToShow.refreshViewsWithDates(signDealFromDate, signDealToDate);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.hide(getChildFragmentManager().findFragmentById(R.id.DealsStatus));
                    ft.hide(getChildFragmentManager().findFragmentById(R.id.DealsNisFragment));
                    ft.hide(getChildFragmentManager().findFragmentById(R.id.DealsCreditFragment));
                    ft.hide(getChildFragmentManager().findFragmentById(R.id.DealsForeginFragment));
                    ft.show(fragmentToShow);
                    // hideData runs before commit, and commit is applied later, so the old rows
                    // are hidden before the child is shown.
                    fragmentToShow.hideData();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The status fragment first gets the dialog bounds; refreshFragmentViews later passes it
        // the filter dates instead.
        mDealStatusFragment.setDates(minDateRange, maxDateRange);
        initLoadingView(mLoadingDialogContainer, mSignDealFragmentContainer, R.layout.loading_big, R.id.loadingBigImg);
        setDataLoaded(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Selecting the signature tab here fires onTabSelected, which starts the first load with
        // the default dates.
        if (dealsTabLayout != null && dealsTabLayout.getTabCount() >= 1 && dealsTabLayout.getTabAt(SIGN_DEALS_OPEN) != null) {
            dealsTabLayout.getTabAt(SIGN_DEALS_OPEN).select();
        }
    }

    /**
     * Sets the filter to today minus 90 days through today, shows the label with two-digit years
     * ("dd/MM/yy"), and sets the dialog bounds to today minus and plus 90 days.
     */
    private void initDates() {
        Date today = new Date();
        signDealFromDate = DateUtils.formatDate(DateUtils.addDays(today, -NUM_OF_DAYS_BACK), "dd/MM/yyyy");
        signDealToDate = DateUtils.formatDate(DateUtils.addDays(today, NUM_OF_DAYS_NEXT), "dd/MM/yyyy");
        dealsTxtDatePickerDesc.setText(String.format("%s - %s",
                DateUtils.formatDate(signDealFromDate, "dd/MM/yyyy", "dd/MM/yy"),
                DateUtils.formatDate(signDealToDate, "dd/MM/yyyy", "dd/MM/yy")));
        minDateRange = DateUtils.formatDate(DateUtils.addDays(today, -DATE_DIALOG_DAYS_BACK), "dd/MM/yyyy");
        maxDateRange = DateUtils.formatDate(DateUtils.addDays(today, DATE_DIALOG_DAYS_NEXT), "dd/MM/yyyy");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The date area and the date image both open the dialog, and the all-accounts row and its
        // check box both toggle the flag.
        if (id == R.id.dealsRelativeLayoutDates || id == R.id.deals_sign_image_date_picker) {
            openSignDealDatesDialog();
        } else if (id == R.id.dealsRelativeLayoutAllAccounts || id == R.id.iv_check_box) {
            handleAllAccountBtn();
        }
    }

    /**
     * Flips the session flag, swaps the switch drawable to match it, and then reloads the visible
     * child.
     */
    private void handleAllAccountBtn() {
        if (UserSessionData.getInstance().isAllAccountEnabled()) {
            UserSessionData.getInstance().setAllAccountEnabled(false);
            mAllAccountIcon.setImageResource(R.drawable.deals_world_all_account_off_switch);
        } else {
            UserSessionData.getInstance().setAllAccountEnabled(true);
            mAllAccountIcon.setImageResource(R.drawable.deals_world_all_account_on_switch);
        }
        refreshFragmentViews();
    }

    private void openSignDealDatesDialog() {
        // Any earlier dialog is dismissed and dropped, so only one date dialog is live at a time.
        if (dateRangeDialog != null) {
            if (dateRangeDialog.isShowing()) {
                dateRangeDialog.dismiss();
            }
            dateRangeDialog = null;
        }
        minDateRange = DealsMutualDataManager.getInstance().getMinDateRange();
        maxDateRange = DealsMutualDataManager.getInstance().getMaxDateRange();
        // If either bound is null or empty, initDates recomputes the bounds, and it also resets
        // the chosen filter dates and label to the 90-day default.
        if (minDateRange == null || maxDateRange == null || minDateRange.isEmpty() || maxDateRange.isEmpty()) {
            initDates();
        }
        dateRangeDialog = new DateRangeDialog(getActivity(), minDateRange, maxDateRange, signDealFromDate, signDealToDate);
        dateRangeDialog.setTitle(getActivity().getResources().getString(R.string.select_date));
        dateRangeDialog.setCanceledOnTouchOutside(true);
        dateRangeDialog.setCancelable(true);
        dateRangeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every kind of dismissal ends up here, but the filter changes and a reload starts
                // only when both getters return non-null.
                String fromDate = ((DateRangeDialog) dialog).getFromDate();
                String toDate = ((DateRangeDialog) dialog).getToDate();
                if (fromDate != null && toDate != null) {
                    signDealFromDate = fromDate;
                    signDealToDate = toDate;
                    dealsTxtDatePickerDesc.setText(String.format("%s - %s", ((DateRangeDialog) dialog).getFromDateFormatted(), ((DateRangeDialog) dialog).getToDateFormated()));
                    refreshFragmentViews();
                }
            }
        });
        dateRangeDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the receiver that onAttach registered, so the two calls stay paired.
        if (mUpdateDealsReceiver != null) {
            getContext().unregisterReceiver(mUpdateDealsReceiver);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The loadingDialog extra selects the action: 0 reloads the visible child, and any other
        // value, such as the 3 that DealsTabFragment sends, hides the loading view. A missing
        // extras bundle throws inside the try block and is printed.
        mUpdateDealsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    int i = intent.getExtras().getInt("loadingDialog");
                    if (i == 0) {
                        refreshFragmentViews();
                    } else {
                        forceHideLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        getContext().registerReceiver(mUpdateDealsReceiver, new IntentFilter(NOTIFY_WIZARD_FINISH_MESSAGE));
    }

    /**
     * Matches item against each type label and returns null when it matches none.
     */
    private DealsTabFragment findFragByTypeString(String item) {
        DealsTabFragment retVal = null;

        if (getString(R.string.deals_nis).equals(item)) {
            retVal = (DealsTabFragment) getChildFragmentManager().findFragmentById(R.id.DealsNisFragment);
        }
        if (getString(R.string.deals_foreign).equals(item)) {
            retVal = (DealsTabFragment) getChildFragmentManager().findFragmentById(R.id.DealsForeginFragment);
        }

        if (getString(R.string.deals_credit).equals(item)) {
            retVal = (DealsTabFragment) getChildFragmentManager().findFragmentById(R.id.DealsCreditFragment);
        }
        return retVal;
    }

    /**
     * Only the first visible child is refreshed, checked in the order status, NIS, credit,
     * foreign. The status child also gets the filter dates through setDates, and any exception is
     * caught and dropped.
     */
    private void refreshFragmentViews() {
        try {
            if (mDealStatusFragment.isVisible()) {
                mDealStatusFragment.setDates(signDealFromDate, signDealToDate);
                mDealStatusFragment.refreshViewsWithDates(signDealFromDate, signDealToDate);

            } else if (mDealSignCurrentFragment.isVisible()) {
                mDealSignCurrentFragment.refreshViewsWithDates(signDealFromDate, signDealToDate);
            } else if (mDealCreditFragment.isVisible()) {
                mDealCreditFragment.refreshViewsWithDates(signDealFromDate, signDealToDate);
            } else if (mDealForeginFragment.isVisible()) {
                mDealForeginFragment.refreshViewsWithDates(signDealFromDate, signDealToDate);
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Shows a customer's checks as an expandable list, switching between all checks and returned
 * checks, with a date-range filter, a returned-check totals dashboard and a digital checks dialog.
 * onCreateViewInit builds the views and a NewChecksAdapter, and the spinner's selection triggers
 * the first load. initData or initAllReturnCheck shows the loading view, calls the REST service
 * and hands the result through initFieldsData to setListData. setListData rebuilds groupDataList
 * and childDataList and pushes both to the adapter. Expanding a group from index 2 fetches that
 * group's details lazily and replaces a LOADING placeholder child. The flags isFirstCallToServer
 * and currKategoria decide which service each load, refresh and date change calls.
 */
package com.valvinia.commonbankappservices.checks;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.checks.digitalChecks.DigitalChecksListDialog;
import com.valvinia.commonbankappservices.custom.DateRangeDialog;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.commonbankappservices.tips.CurDashboardExplenationDialog;
import com.valvinia.commonbankappservices.tips.CurDetailsExplenationDialog;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checks.CheckWorld;
import com.valvinia.mobile.bl.entities.checks.CheckWorldItem;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow.ReturnCheck;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.AllReturnChecks;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.ReturnedChequesItem;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.totalCheckDasboard.ReturnTotalCheck;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckFuture;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableArrayAdapter;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.client.Response;

/**
 * Acts as its own dismiss listener for the date range dialog and as the click listener for the
 * date row and calendar icon.
 */
public class NewChecksWorld extends BranotecFragment implements DialogInterface.OnDismissListener, View.OnClickListener {

    @Inject
    private CacheWithMetaData cache;
    private PickersLayout cwPickersLayout;
    private ViewGroup cwMainLayout;
    private PinnedHeaderExpListView cwList;
    private FYIButton fyiIcon;
    private TextView cwTxtNoData;
    private LinearLayout cwLoading;
    private RelativeLayout cwRelativeLayoutDates;
    private FontableButton chBtnDigitalChecks;
    private Spinner spnWithdrawlDeposit;
    private FontableTextView cwTxtDatePickerDesc;
    /**
     * Shared loader, consulted to check whether the current world is the CURRENT entry and to
     * reach the view pager for swipe locking and explanation preferences.
     */
    private WorldsLoader worldsLoader = WorldsLoader.getInstance();
    // current worlds param
    private DecimalTextView txtCWTotalBalance;
    private RelativeLayout cwRelativeLayoutTotalBalance;
    private RelativeLayout cwRelativeLayoutTitle;
    private ImageButton cwBtnCalendarIcon;
    // saves the group data from the service
    private List<List<SingleCheckData>> childDataList = new ArrayList<>();
    /**
     * Group rows of the list, copied from the last CheckWorld's transactions; for returned checks
     * the rows come from convertAllReturnCheckToCheckWorld.
     */
    private List<CheckWorld.Transaction> groupDataList = new ArrayList<>();
    private ExpandableListView.OnGroupExpandListener onGroupExpandListener;
    private NewChecksAdapter mAdapter;
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;
    private ImageView sm_ver_sep;
    private CurDashboardExplenationDialog explenationDialog;
    private CurDetailsExplenationDialog detailsExplenationDialog;
    private Pair<String, String> threeDaysRange = null;
    /**
     * Lets playAnimation show the dashboard explanation once per load; refreshWorld sets it back
     * to true.
     */
    private boolean openScreenFirstTime = true;
    /**
     * Set by onDataFailure and cleared by initFieldsData; while true, playAnimation shows no
     * explanation.
     */
    private boolean dataFailure = false;
    private FontableTextView tv_details_check_text;
    /**
     * Stays true until the first non-null CheckWorld reaches setListData. While true, initData
     * asks for the service's default range, and the spinner listener forces the category back to
     * all checks.
     */
    private boolean isFirstCallToServer = true;
    private DateRangeDialog dateRangeDialog;
    /**
     * Last data passed to initFieldsData; getMultiChecksData reads the bank, branch and account
     * numbers from its retrieval data when building the details request.
     */
    private CheckWorld mData;
    private boolean return_check_request = false;
    /**
     * min/max bound the date dialog, and from/to hold the chosen range in the mobile display
     * format; each is converted to yyyyMMdd with DateUtils.formatDate before a service call.
     */
    private String maxDate;
    private String fromDate;
    private String minDate;
    private String toDate;
    /**
     * 0 for all checks and 1 for returned checks, matching the spinner positions; refreshWorld and
     * onDismiss pick the loader from it.
     */
    private Integer currKategoria = 0;
    /**
     * Remembers that the previous load was empty, so the next non-empty load scrolls to the top
     * and hides the dashboard.
     */
    private boolean mNoDataLastTime = false;
    /**
     * Set by refreshWorld so the next load also refetches the returned-check totals; the loader
     * clears it once that request is sent.
     */
    private boolean mAfterRefresh = false;
    /**
     * Keeps the dashboard hidden after a switch from an empty result to a full one, until the
     * pickers-hide listener clears it.
     */
    private boolean mScrollChangeAfterNoDetails = false;
    /**
     * Assigned only here and in initTotalReturnCheck, so once a non-null total arrives it stays
     * true for the life of the fragment.
     */
    private boolean mShowTotalReturnCheck = false;

    /**
     * The adapter must exist before the spinner is set up and before setTextTitle runs, since both
     * of those paths call into mAdapter.
     */
    @Override
    public View onCreateViewInit(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        final View v = inflater.inflate(R.layout.business_checks_world_layout, container, false);
        txtCWTotalBalance = (DecimalTextView) v
                .findViewById(R.id.txtCWTotalBalance);
        cwRelativeLayoutTotalBalance = (RelativeLayout) v
                .findViewById(R.id.cwRelativeLayoutTotalBalance);
        cwRelativeLayoutTitle = (RelativeLayout) v
                .findViewById(R.id.cwRelativeLayoutTitle);
        cwPickersLayout = (PickersLayout) v.findViewById(R.id.cwPickersLayout);
        cwList = (PinnedHeaderExpListView) v.findViewById(R.id.cwList);
        fyiIcon = (FYIButton) v.findViewById(R.id.cwImgIcon);
        cwLoading = (LinearLayout) v.findViewById(R.id.cwLoading);
        cwMainLayout = (ViewGroup) v.findViewById(R.id.cwMainLayout);
        cwTxtNoData = (TextView) v.findViewById(R.id.cwTxtNoData);
        tv_details_check_text = (FontableTextView) v.findViewById(R.id.tv_details_check_text);
        cwRelativeLayoutDates = (RelativeLayout) v
                .findViewById(R.id.cwRelativeLayoutDates);
        cwBtnCalendarIcon = (ImageButton) v
                .findViewById(R.id.cwBtnCalendarIcon);
        // The icon is hidden from accessibility services; the dates row it sits in gets the same
        // click listener, so the dialog can still be opened through the row.
        ViewCompat.setImportantForAccessibility( cwBtnCalendarIcon, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO );
        cwTxtDatePickerDesc = (FontableTextView) v
                .findViewById(R.id.cwTxtDatePickerDesc);
        sm_ver_sep = (ImageView)v.findViewById(R.id.sm_ver_sep2);
        chBtnDigitalChecks = (FontableButton) v.findViewById(R.id.chBtnDigitalChecks);
        spnWithdrawlDeposit = (Spinner) v.findViewById(R.id.spnWithdrawlDeposit);

        // Animation
        fadeInAnim = BranotecAnimationUtils.createFadeInAnimation(cwRelativeLayoutTotalBalance,false, 600);
        fadeOutAnim = BranotecAnimationUtils.createFadeInAnimation(cwRelativeLayoutTotalBalance, true, 600);

        // create a list adapter
        mAdapter = new NewChecksAdapter(this,
                cwPickersLayout, getUserSessionData(), cwMainLayout,
                cwList, cwRelativeLayoutTitle, getErrorManager(), getInvocationApi().getGeneralDataRestInvocation());
        // These are the same list instances held in the fields at this moment; later loads replace
        // the fields and push the new lists again.
        mAdapter.setChildDataList(childDataList);
        mAdapter.setGroupDataList(groupDataList);
        cwRelativeLayoutDates.setOnClickListener(this);
        cwBtnCalendarIcon.setOnClickListener(this);
        // While the pickers are visible, the account layout is clickable; the list is redrawn so
        // rows pick up the change.
        mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {
            @Override
            public boolean onPickersShow() {
                mAdapter.setAccLayouClickable(true);
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
        // Hiding the pickers restores the dashboard, ends the hidden-after-empty state set in
        // setListData and makes the account layout unclickable again.
        mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {
            @Override
            public void onPickersHide() {
                mAdapter.visibleDashboard(true,mShowTotalReturnCheck);
                mScrollChangeAfterNoDetails = false;
                mAdapter.setAccLayouClickable(false);
                mAdapter.notifyDataSetChanged();
            }
        });
        cwList.setAdapter(mAdapter);
        // The adapter also receives the list's scroll events.
        cwList.setOnScrollListener(mAdapter);

        // getting the checks details by an expand
        onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

            public void onGroupExpand(int groupPosition) {
                // Groups at positions 0 and 1 never start a detail request; only groups from index
                // 2 do.
                if (groupPosition > 1) {
                    // returned checks are loaded from a separate service
                    if (groupDataList.get(groupPosition).getInternalLinkCode().equals(RETURN_CHECK)) {
                        getReturnCheckData(groupPosition);
                    } else {
                        getMultiChecksData(groupPosition);
                    }
                }
            }
        };
        cwList.setOnGroupExpandListener(onGroupExpandListener);
        // The listener's position 0 branch calls initData, so a selection event at position 0
        // starts the all-checks load.
        initWithdrawlDepositSpinner();
        // In the business app the digital checks button is made invisible, keeping its space,
        // while the separator is removed from the layout.
        if(getUserSessionData().isBusinessApp()) {
            chBtnDigitalChecks.setVisibility(View.INVISIBLE);
            sm_ver_sep.setVisibility(View.GONE);
        }
        chBtnDigitalChecks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDigitalChecksLayout();
            }

        });

        // The big loading layout is shown over cwList while showLoading is active.
        initLoadingView(cwLoading, cwList, R.layout.loading_big, R.id.loadingBigImg);
        setTextTitle(getString(R.string.rc_checks_deposit_text));
        mAdapter.scrollToTop();
        return v;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The calendar icon and the whole dates row both open the same range dialog.
        if (id == R.id.cwBtnCalendarIcon || id == R.id.cwRelativeLayoutDates) {
            openDatesDialog();
        }
    }

    @Override
    protected void initData() {
        try {

            // Drops queued messages from an earlier load, so displayMessage does not show them
            // again.
            getMessageQueue().clear();

            forceIsAnimatingShow(false);

            showLoading(new LoadingView.OnPostShowLoading() {

                @Override
                public void onPostShowLoading() {

                    DefaultRestCallback<CheckWorld> checksListCallback = new DefaultRestCallback<CheckWorld>(NewChecksWorld.this.getActivity(), getErrorManager()) {

                        @Override
                        public void onPostSuccess(CheckWorld result, Response response) {
                            forceIsAnimatingHide(false);
                            hideLoading();
                            initFieldsData(result);
                        }

                        @Override
                        public void onPostFailure(BranotecException e) {
                            forceIsAnimatingHide(false);
                            hideLoading();
                            onDataFailure(e.getMessage());

                        }

                        @Override
                        public void onWarning(CheckWorld data, Response response, BranotecException exception) {
                            forceIsAnimatingHide(false);
                            hideLoading();
                            onDataFailure(exception.getMessage());
                        }

                    };

                    // The first request asks for the service's own range. Its response supplies
                    // the min, max, from and to dates that every later date-bounded request uses.
                    if (isFirstCallToServer) {
                        getInvocationApi().getTransactionsRestInvocation().getChecksList(checksListCallback);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        Date currentDate = new Date();
                        sdf.format(currentDate);
                    } else {
                        getInvocationApi().getTransactionsRestInvocation()
                                .getDatesChecksList(DateUtils.formatDate(fromDate, "yyyyMMdd"),
                                        DateUtils.formatDate(toDate, "yyyyMMdd"), checksListCallback);
                    }
                    // The totals dashboard is fetched on the first load and after a refresh, not
                    // on every date change.
                    if (isFirstCallToServer || mAfterRefresh) {
                        initTotalReturnCheck();
                        mAfterRefresh = false;
                    }

                }
            });

        } catch (Exception e) {
            cwTxtNoData.setVisibility(View.VISIBLE);
            cwTxtNoData.setText(getErrorManager().getErrorMessage(146));
            cwList.setVisibility(View.GONE);
            cwPickersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as initData, for the returned cheques service bounded by fromDate and toDate. The
     * response is converted to a CheckWorld so it follows the same setListData path. Failures go
     * to onDataFailureForReturnCheck, which keeps the list and dates visible. The totals are
     * refetched only after a refresh.
     */
    protected void initAllReturnCheck() {
        try {

            getMessageQueue().clear();

            forceIsAnimatingShow(false);

            showLoading(new LoadingView.OnPostShowLoading() {

                @Override
                public void onPostShowLoading() {

                    DefaultRestCallback<AllReturnChecks> checksListCallback = new DefaultRestCallback<AllReturnChecks>(NewChecksWorld.this.getActivity(), getErrorManager()) {
                        @Override
                        public void onPostSuccess(AllReturnChecks result, Response response) {
                            forceIsAnimatingHide(false);
                            hideLoading();
                            // A null response passes null on, which setListData treats as an empty
                            // list.
                            initFieldsData(result != null ? convertAllReturnCheckToCheckWorld(result) : null);
                        }

                        @Override
                        public void onPostFailure(BranotecException e) {
                            forceIsAnimatingHide(false);
                            hideLoading();
                            onDataFailureForReturnCheck(e.getMessage());

                        }

                        @Override
                        public void onWarning(AllReturnChecks data, Response response, BranotecException exception) {
                            forceIsAnimatingHide(false);
                            hideLoading();
                            onDataFailureForReturnCheck(exception.getMessage());
                        }
                    };

                    getInvocationApi().getChecksRestInvocation().getReturnCheckWithDate(DateUtils.formatDate(fromDate, "yyyyMMdd"),
                            DateUtils.formatDate(toDate, "yyyyMMdd"), checksListCallback);
                    if (mAfterRefresh) {
                        initTotalReturnCheck();
                        mAfterRefresh = false;
                    }

                }
            });

        } catch (Exception e) {
            cwTxtNoData.setVisibility(View.VISIBLE);
            cwTxtNoData.setText(getErrorManager().getErrorMessage(146));
            cwList.setVisibility(View.GONE);
            cwPickersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the returned-check totals for the dashboard on its own, apart from the list request.
     * A successful result is passed to the adapter even when null. A failure tells the adapter
     * there is no data, and a warning does nothing.
     */
    private void initTotalReturnCheck() {
        DefaultRestCallback<ReturnTotalCheck> callback = new DefaultRestCallback<ReturnTotalCheck>(getActivity(), getErrorManager()) {
            @Override
            public void onPostSuccess(ReturnTotalCheck result, Response response) {
                // This response may arrive before or after the list response, so it hides the
                // loading view too.
                hideLoading();
                mAdapter.setDashboardCheck(result);
                if (result != null){
                    mShowTotalReturnCheck = true;
                }
            }

            @Override
            public void onPostFailure(BranotecException e) {
                hideLoading();
                mAdapter.notDataReturnToDashboard();
            }

            @Override
            public void onWarning(ReturnTotalCheck data, Response response, BranotecException exception) {
            }
        };
        getInvocationApi().getChecksRestInvocation().returnTotalCheck(callback);
    }

    /**
     * Hides both the list and the date row, so no other range can be chosen until a later success,
     * when initFieldsData makes them visible again. The failure flag also blocks the explanation
     * dialog.
     */
    private void onDataFailure(String message) {
        cwList.setVisibility(View.GONE);
        cwRelativeLayoutDates.setVisibility(View.GONE);
        cwTxtNoData.setText(message);
        cwTxtNoData.setVisibility(View.VISIBLE);
        hideLoading();
        dataFailure = true;
    }

    /**
     * Unlike onDataFailure, this leaves the list and the date row visible and only empties the
     * rows, so the user can still pick another range. Fresh list instances are given to the
     * adapter in no-details mode.
     */
    private void onDataFailureForReturnCheck(String msg) {
        groupDataList = new ArrayList<>();
        childDataList = new ArrayList<>();
        mAdapter.collapseAll();
        mAdapter.scrollToTop();
        mAdapter.setGroupDataList(groupDataList);
        mAdapter.setChildDataList(childDataList);
        mAdapter.setNoDetailsData(true);
        cwTxtNoData.setVisibility(View.VISIBLE);
        cwTxtNoData.setText(msg);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the visibility that onDataFailure removed and clears the failure flag. The FYI
     * content changes only when the response carries messages; otherwise the earlier content
     * stays.
     */
    private void initFieldsData(CheckWorld data) {
        mData = data;
        cwList.setVisibility(View.VISIBLE);
        cwRelativeLayoutDates.setVisibility(View.VISIBLE);
        dataFailure = false;
        setListData(data);
        if (data != null && data.getConcatenatedMessages() != null)
            fyiIcon.setFyiContent(data.getConcatenatedMessages());
    }

    /**
     * Rebuilds the rows from data, which may be null. The first call flag is captured before it is
     * cleared so the pickers can still open on an empty first result. Example: a first load
     * returns no transactions, so message 439 and the pickers show and mNoDataLastTime is set.
     * Then a range with three transactions arrives: no-details mode ends, the dashboard is hidden
     * and the list scrolls up. The pickers-hide listener later shows the dashboard again.
     */
    public void setListData(final CheckWorld data) {
        mAdapter.visibleDashboard(true, mShowTotalReturnCheck);
        boolean firstCall = isFirstCallToServer;

        // adding data to current date list
        if (data != null && isFirstCallToServer) {
            // Only the first non-null response seeds the date bounds. While isFirstCallToServer is
            // true, the spinner listener keeps currKategoria at 0, so this data comes from the
            // checks list request.
            threeDaysRange = new Pair<>(null, null);
            isFirstCallToServer = false;
            minDate = data.getRetrievalTransactionData().getFormattedRetrievalMinDateForMobile();
            maxDate = data.getRetrievalTransactionData().getFormattedRetrievalMaxDateForMobile();
            fromDate = data.getRetrievalTransactionData().getFormattedRetrievalStartDateForMobile();
            toDate = data.getRetrievalTransactionData().getFormattedRetrievalEndDateForMobile();

        }
        // Null data or null transactions both lead to empty group and child lists, shown as the
        // no-data state below.
        if (data != null && data.getTransactions() != null) {
            groupDataList = new ArrayList<>(data.getTransactions());
            initChildListData();

        } else {
            groupDataList = new ArrayList<>();
            childDataList = new ArrayList<>();
        }
        if (groupDataList.isEmpty()) {
            mAdapter.setNoDetailsData(true);
            cwTxtNoData.setVisibility(View.VISIBLE);
            cwTxtNoData.setText(getErrorManager()
                    .getErrorMessage(439));
            if (firstCall) {
                mAdapter.showPickers();
            }
            mNoDataLastTime = true;
        } else {
            mAdapter.setNoDetailsData(false);
            if (mNoDataLastTime) {
                mScrollChangeAfterNoDetails = true;
                mAdapter.visibleDashboard(false, mShowTotalReturnCheck);
                mAdapter.scrollToTop();
                mNoDataLastTime = false;
            }
            cwTxtNoData.setVisibility(View.GONE);
        }
        // Re-applied on every load, so the dashboard stays hidden until the pickers-hide listener
        // clears the flag.
        if (mScrollChangeAfterNoDetails) mAdapter.visibleDashboard(false, mShowTotalReturnCheck);

        mAdapter.setGroupDataList(groupDataList);
        mAdapter.addDummyRow(groupDataList);
        mAdapter.setChildDataList(childDataList);
        // Collapsing and scrolling up after each load keeps expanded positions from pointing at
        // rows of the previous data set.
        mAdapter.collapseAll();
        mAdapter.scrollToTop();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void playAnimation() {
        if (isDataLoaded() && openScreenFirstTime && !dataFailure) {
            if (!UserSessionData.getInstance().isBusinessApp()) {
                showExplenation();
            }
            openScreenFirstTime = false;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.valvinia.mobile.ui.BranotecFragment#refreshWorld()
     */
    @Override
    public void refreshWorld() {
        setDataLoaded(false);
        openScreenFirstTime = true;
        mAdapter.collapseAll();
        mAdapter.scrollToTop();
        mAfterRefresh = true;
        if (currKategoria.equals(0)) {
            initData();
        } else {
            initAllReturnCheck();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.valvinia.mobile.ui.BranotecFragment#displayMessage()
     */
    @Override
    public void displayMessage() {
        try {
            if (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap()
                    .get(WorldTypeEnum.CURRENT)) {
                for (String message : getMessageQueue()) {
                    getErrorManager().openAlertDialog(getActivity(), message);
                }
                getMessageQueue().clear();
            }
        } catch (Exception e) {
            LogUtils.d(getTag(), e.getMessage());
        }

    }

    private void openDatesDialog() {
        // A new dialog is created only when none exists or the last one is closed, so a second tap
        // while it is open does nothing. Each dialog starts from the current bounds and range.
        if (dateRangeDialog == null || (
                ! dateRangeDialog.isShowing())) {
            dateRangeDialog = new DateRangeDialog(getActivity(),
                    minDate, maxDate, this.fromDate, this.toDate);
            dateRangeDialog.setTitle(getActivity().getResources().getString(R.string.select_date));
            dateRangeDialog.setOnDismissListener(this);
            dateRangeDialog.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String fromDate = ((DateRangeDialog) dialog).getFromDate();
        String toDate = ((DateRangeDialog) dialog).getToDate();
        if (fromDate != null && toDate != null) {
            this.fromDate = fromDate;
            this.toDate = toDate;

            if (currKategoria.equals(0)) {
                initData();
                spnWithdrawlDeposit.setContentDescription(getString(R.string.rc_checks_deposit_text)
                        + " , " +  getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChekKind());
            } else if (currKategoria.equals(1)) {
                initAllReturnCheck();
                spnWithdrawlDeposit.setContentDescription(getString(R.string.rc_deposit_and_return_text)
                        + " , " + getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChekKind());
            }
            cwTxtDatePickerDesc.setText(((DateRangeDialog) dialog)
                    .getFromDateFormatted()
                    + " - "
                    + ((DateRangeDialog) dialog).getToDateFormated()
            );
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cwTxtDatePickerDesc
                    .getLayoutParams();
            cwTxtDatePickerDesc.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 12
            );
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, cwRelativeLayoutDates.getId());
        }
    }

    private void getMultiChecksData(final int groupPosition) {
        // Shows a one-row LOADING placeholder under the group, selects the group and then requests
        // its details. A result with a list replaces the placeholder through
        // updateMultiChecksData. A result without a list collapses the group and shows its
        // message, if any. A failure alerts and collapses, and a warning alerts and then either
        // handles the data or collapses.
        final CheckWorld.Transaction item = groupDataList.get(groupPosition);
        List<SingleCheckData> loadingChild = new ArrayList<SingleCheckData>();
        loadingChild.add(new SingleCheckData(LOADING, "", ""));
        // Setting the child by index relies on initChildListData having made one child list for
        // each group.
        childDataList.set(groupPosition, loadingChild);
        mAdapter.setChildDataListAtPosition(loadingChild, groupPosition);
        mAdapter.notifyDataSetChanged();
        cwList.setSelectedGroup(groupPosition);

        DefaultRestCallback<CheckWorldItem> checksListCallback =
                new DefaultRestCallback<CheckWorldItem>(NewChecksWorld.this.getActivity(), getErrorManager()) {

                    @Override
                    public void onPostSuccess(CheckWorldItem result, Response response) {
                        List<SingleCheckData> list = new ArrayList<SingleCheckData>();
                        if (result != null && result.getList() != null) {
                            for (CheckWorldItem.CheckDetails check : result.getList()) {
                                list.add(new SingleCheckData(check.getNumber(),
                                        check.getFullAccount(),
                                        check.getImageFrontLink(),
                                        check.getImageBackLink(),
                                        check.getFormattedAmountForMobile(),
                                        check.getFormattedOriginalEventDate()));
                            }
                            updateMultiChecksData(list, groupPosition);
                        } else {
                            if (result != null) {
                                cwList.collapseGroup(groupPosition);
                                if (result.getMessageException() != null) {
                                    getErrorManager().openAlertDialog(getActivity(), result.getMessageException());
                                }
                            }
                        }
                    }

                    @Override
                    public void onPostFailure(BranotecException e) {
                        getErrorManager().openAlertDialog(getActivity(), e);
                        cwList.collapseGroup(groupPosition);
                    }

                    @Override
                    public void onWarning(CheckWorldItem data, Response response, BranotecException exception) {
                        getErrorManager().openAlertDialog(getActivity(), exception);
                        if (data != null) {
                            onPostSuccess(data, response);
                        } else {
                            cwList.collapseGroup(groupPosition);
                        }
                    }
                };

        // Strips one leading slash from the stored item itself, so a later expand sees the trimmed
        // value. For example, "/q" becomes "q" and the request then starts with
        // "q&payingBankNumber=".
        if (item.getDetails().startsWith("/"))
            item.setDetails(item.getDetails().substring(1));

        // The query appends the paying bank, branch and account numbers from the last response's
        // retrieval data and the session token to the item's details.
        getInvocationApi().getTransactionsRestInvocation()
                .getCheckDetails(String.format("%s&payingBankNumber=%s&payingBranchNumber=%s&payingAccountNumber=%s&token=%s",
                        item.getDetails(),
                        mData.getRetrievalTransactionData().getBankNumber(),
                        mData.getRetrievalTransactionData().getBranchNumber(),
                        mData.getRetrievalTransactionData().getAccountNumber(),
                        UserSessionData.getInstance().getToken()),
                        checksListCallback);
    }


    /**
     * Link code that marks returned-check rows; the expand listener compares it with equals, and
     * the converter stamps it on every converted row.
     */
    public static final String RETURN_CHECK = "6";


    /**
     * Same placeholder pattern as getMultiChecksData. The request is keyed by the group's
     * reference number, contra bank, branch and account and value date, all filled in by
     * convertAllReturnCheckToCheckWorld. A non-null result is stored in the adapter for the return
     * reason and becomes the group's single child.
     */
    private void getReturnCheckData(final int groupPosition) {
        List<SingleCheckData> loadingChild = new ArrayList<>();
        loadingChild.add(new SingleCheckData(LOADING, "", ""));
        childDataList.set(groupPosition, loadingChild);
        mAdapter.setChildDataListAtPosition(loadingChild, groupPosition);
        mAdapter.notifyDataSetChanged();
        cwList.setSelectedGroup(groupPosition);

        DefaultRestCallback<ReturnCheck> callback =
                new DefaultRestCallback<ReturnCheck>(NewChecksWorld.this.getActivity(), getErrorManager()) {

                    @Override
                    public void onPostSuccess(ReturnCheck result, Response response) {
                        List<SingleCheckData> list = new ArrayList<SingleCheckData>();
                        if (result != null) {
                            mAdapter.setReasonOfReturnCheck(result);
                            list.add(new SingleCheckData(
                                    "" + result.getReferenceNumber(), "" + result.getPayingAccountNumber(),
                                    result.getImageFrontLink(), result.getImageBackLink(),
                                    "" + result.getChequeAmount(), "" + result.getFormattedPaymentDateForMobile(), "" + result.getFormattedReturnDateForMobile(),
                                    "" + result.getFormattedLastUpdatingDateForMobile(), "" + result.getPayingBankNumber(), "" + result.getPayingBranchNumber(), "" + result.getReturnedChequeHandlingStatusCode(),
                                    "" + groupDataList.get(groupPosition).getReferenceNumber(), result.getImageId(), "" + result.getChequeCreditedCode(), "" + result.getActionCode(), "" + result.getChequeDepositOriginCode(), groupDataList.get(groupPosition).getValueDate(),
                                    "" + result.getDirectChannelRedepositEnablingSwitch(), "" + result.getBranchRedepositEnablingSwitch(), "" + result.getPaymentDate(),
                                    result.getImageId(), result.getFormattedChequeAmountForMobile()
                            ));
                            updateMultiChecksData(list, groupPosition);
                        }
                    }

                    @Override
                    public void onPostFailure(BranotecException e) {
                        getErrorManager().openAlertDialog(getActivity(), e);
                        cwList.collapseGroup(groupPosition);
                    }

                    @Override
                    public void onWarning(ReturnCheck data, Response response, BranotecException exception) {
                        getErrorManager().openAlertDialog(getActivity(), exception);
                        onPostSuccess(data, response);
                    }
                };


        getInvocationApi().getChecksRestInvocation().returnCheckById(callback,
                groupDataList.get(groupPosition).getReferenceNumber(),
                groupDataList.get(groupPosition).getContraBankNumber(),
                groupDataList.get(groupPosition).getContraBranchNumber(),
                groupDataList.get(groupPosition).getContraAccountNumber(),
                groupDataList.get(groupPosition).getValueDate());
    }


    /**
     * Replaces only the adapter's child list at the position, swapping the LOADING placeholder for
     * the loaded rows.
     */
    private void updateMultiChecksData(List<SingleCheckData> checksData, int groupPosition) {
        mAdapter.setChildDataListAtPosition(checksData, groupPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Makes one child list per group so indices stay aligned with groupDataList. A null group gets
     * a list holding one null element; for example, groups [A, null, B] become [[], [null], []].
     */
    private void initChildListData() {
        ArrayList<SingleCheckData> objectList;
        childDataList = new ArrayList<>();
        // Creating a new list
        for (CheckWorld.Transaction current : groupDataList) {
            if (current == null) {
                objectList = new ArrayList<>();
                objectList.add(null);
                childDataList.add(objectList);
            } else {
                objectList = new ArrayList<>();
                childDataList.add(objectList);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.valvinia.mobile.ui.BranotecFragment#showExplenation()
     */
    @Override
    public void showExplenation() {
        try {
            // check if its in the current world
            if (worldsLoader != null
                    && worldsLoader.getCurrentWorld() == worldsLoader
                    .getWorldsMap().get(WorldTypeEnum.CURRENT)) {

                if (worldsLoader.getViewPager() != null) {
                    if (worldsLoader.getViewPager().loadPreferences(
                            getString(R.string.explenation_current_dashboard)
                    )) {
                        worldsLoader.getViewPager().setViewPagerEnable(false);
                        worldsLoader.getViewPager()
                                .savePreferences(
                                        getString(R.string.explenation_current_dashboard),
                                        false
                                )
                        ;
                        explenationDialog = new CurDashboardExplenationDialog(
                                getActivity()
                        );
                        explenationDialog.show();
                        explenationDialog
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    public void onDismiss(DialogInterface dialog) {
                                        worldsLoader.getViewPager()
                                                .setViewPagerEnable(true);
                                    }
                                });

                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(getTag(), e.getMessage());
        }
    }

    /**
     * Same once-only pattern as showExplenation, keyed on the details preference.
     */
    private void showDetailsExplenation() {
        if (worldsLoader != null
                && worldsLoader.getCurrentWorld() == worldsLoader
                .getWorldsMap().get(WorldTypeEnum.CURRENT)) {
            if (worldsLoader.getViewPager().loadPreferences(
                    getString(R.string.explenation_current_details)
            )) {
                worldsLoader.getViewPager().setViewPagerEnable(false);
                worldsLoader.getViewPager().savePreferences(
                        getString(R.string.explenation_current_details), false
                );
                detailsExplenationDialog = new CurDetailsExplenationDialog(
                        getActivity()
                );
                detailsExplenationDialog.show();
                detailsExplenationDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                worldsLoader.getViewPager()
                                        .setViewPagerEnable(true);
                            }
                        });
            }
        }
    }

    /**
     * Blocks all touches on the window while the digital checks request runs, and every outcome
     * clears the block and hides the loading view. On success the dialog opens with the result, or
     * with an empty DigitalCheckFuture when the result or its cheque requests are null. On a
     * warning the dialog opens only after the alert is dismissed.
     */
    private void openDigitalChecksLayout() {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        cwLoading.setVisibility(View.VISIBLE);

        DefaultRestCallback<DigitalCheckFuture> callback = new DefaultRestCallback<DigitalCheckFuture>(getActivity(), getErrorManager()) {

            @Override
            public void onPostSuccess(DigitalCheckFuture result, Response response) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                cwLoading.setVisibility(View.GONE);

                if(result != null && result.getChequeRequestsData() != null){
                    DigitalChecksListDialog dialog = new DigitalChecksListDialog(getActivity(), R.style.full_screen_dialog_with_animation, result, getErrorManager(), getInvocationApi());
                    dialog.show();

                } else {
                    DigitalChecksListDialog dialog = new DigitalChecksListDialog(getActivity(), R.style.full_screen_dialog_with_animation, new DigitalCheckFuture(), getErrorManager(), getInvocationApi());
                    dialog.show();
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                cwLoading.setVisibility(View.GONE);
                getErrorManager().openAlertDialog(getActivity(), error);
            }

            @Override
            public void onWarning(final DigitalCheckFuture result, final Response response, BranotecException error) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                cwLoading.setVisibility(View.GONE);
                getErrorManager().openAlertDialog(getActivity(), error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onPostSuccess(result, response);
                    }
                });
            }
        };

        getInvocationApi().getDigitalCheckInvocation().digitalChecksFuture(callback);
    }

    private ArrayAdapter<String> withdrawlDepositSpinnerAdapter;

    /**
     * Fills the spinner with two entries whose positions, 0 and 1, match ALL_CHECK_POSITION,
     * RETURN_CHECK_POSITION and the currKategoria values. The selection listener reloads the list,
     * updates the title and sets the accessibility description.
     */
    private void initWithdrawlDepositSpinner() {
        List<String> dataList = new ArrayList<String>();
        dataList.add(getResources().getString(R.string.tabAllCheck));
        dataList.add(getResources().getString(R.string.tabReturnCheck));

        withdrawlDepositSpinnerAdapter = new FontableArrayAdapter(getActivity(), R.layout.branotec_spinner_item, dataList);
        withdrawlDepositSpinnerAdapter.setDropDownViewResource(R.layout.rtl_simple_spinner_dropdown_item);

        spnWithdrawlDeposit.setAdapter(withdrawlDepositSpinnerAdapter);
        spnWithdrawlDeposit.setContentDescription( spnWithdrawlDeposit.getSelectedItem().toString() + getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChekKind());

        spnWithdrawlDeposit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing all checks reloads at once, whether or not the first response has
                // arrived.
                if (position == 0) {
                    currKategoria = 0;
                    setTextTitle(getString(R.string.rc_checks_deposit_text));
                    initData();
                    spnWithdrawlDeposit.setContentDescription(getString(R.string.rc_checks_deposit_text) + " , " +  getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChekKind());
                } else if (position == 1) {
                    // Returned checks are loaded only after the first list response has supplied
                    // fromDate and toDate.
                    if (!isFirstCallToServer) {
                        initAllReturnCheck();
                    }
                    setTextTitle(getString(R.string.rc_deposit_and_return_text));
                    currKategoria = 1;
                    spnWithdrawlDeposit.setContentDescription(getString(R.string.rc_deposit_and_return_text) + " , " + getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChekKind());
                }

                // While the first list response has not arrived, the category, title, spinner and
                // its description are forced back to all checks, whatever position was selected.
                if (isFirstCallToServer) {
                    currKategoria = 0;
                    if (position == RETURN_CHECK_POSITION) {
                        spnWithdrawlDeposit.setSelection(ALL_CHECK_POSITION);
                    }
                    setTextTitle(getString(R.string.rc_checks_deposit_text));
                    spnWithdrawlDeposit.setContentDescription(getString(R.string.rc_checks_deposit_text) + " , " +  getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChekKind());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Keeps the header text and the adapter's dashboard text the same.
     */
    public void setTextTitle(String title) {
        tv_details_check_text.setText(title);
        mAdapter.setDashboardText(title);
    }

    /**
     * Maps each returned cheque to a list row. The return date becomes the short date, the
     * description is a fixed string, and the paying account, bank and branch become the contra
     * fields read back by getReturnCheckData. A null cheque list gives null, which setListData
     * shows as no data. The caller must pass a non-null object, and no retrieval data or messages
     * are set.
     */
    public CheckWorld convertAllReturnCheckToCheckWorld(AllReturnChecks obj) {
        CheckWorld data = null;
        if (obj.getReturnedCheques() == null) {
            data = null;
        } else {
            data = new CheckWorld();
            List<CheckWorld.Transaction> transactionArrayList = new ArrayList<>();
            for (ReturnedChequesItem allReturnChecks : obj.getReturnedCheques()) {
                CheckWorld.Transaction item = new CheckWorld.Transaction();
                item.setFormattedShortEventDate("" + allReturnChecks.getFormattedReturnDateForMobile());
                item.setActivityDescription(String.valueOf(getString(R.string.rc_return_check_text)));
                item.setFormattedEventAmount(allReturnChecks.getFormattedChequeAmountForMobile());
                item.setReferenceNumber("" + allReturnChecks.getReferenceNumber());
                item.setContraAccountNumber("" + allReturnChecks.getPayingAccountNumber());
                item.setContraBankNumber("" + allReturnChecks.getPayingBankNumber());
                item.setContraBranchNumber("" + allReturnChecks.getPayingBranchNumber());
                item.setInternalLinkCode(RETURN_CHECK);
                item.setValueDate("" + allReturnChecks.getValueDate());
                transactionArrayList.add(item);
            }
            data.setTransactions(transactionArrayList);
        }
        return data;
    }



    /**
     * Placed as the first field of a placeholder child while a group's details are being fetched.
     */
    public static final String LOADING = "LOADING";
    /**
     * Spinner positions; the listener uses them to move a returned-checks selection back to all
     * checks while the first response is pending.
     */
    public static final int ALL_CHECK_POSITION = 0;
    public static final int RETURN_CHECK_POSITION = 1;

}

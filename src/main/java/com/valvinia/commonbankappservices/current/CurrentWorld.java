/*
 * Drives the current-account screen: it inflates the layout, builds a CurrentAdapter over two
 * parallel lists (groupDataList holds one AccountTran per row and childDataList holds that row's
 * children), and fills them from server callbacks. Private users load a balance graph and then the
 * transactions. Business users load all current transactions and then credit-card debit dates. The
 * date-range dialog reloads the list for a chosen range, and expanding a row can fetch check
 * details into that row's child slot. Both lists are replaced by new instances on each load, so
 * every change is handed to the adapter again and followed by notifyDataSetChanged.
 */
package com.valvinia.commonbankappservices.current;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.checks.SingleCheckData;
import com.valvinia.commonbankappservices.custom.DateRangeDialog;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.list.PickersLayout;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.commonbankappservices.login.WelcomeScreenDialog;
import com.valvinia.commonbankappservices.tips.CurDashboardExplenationDialog;
import com.valvinia.commonbankappservices.tips.CurDetailsExplenationDialog;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow.ReturnCheck;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.CheckImageDepositSummary;
import com.branotec.entities.transaction.CheckImageSummary;
import com.branotec.entities.transaction.CreditCardDebitDateSummary;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.branotec.entities.transaction.movilut.AccountTran;
import com.branotec.entities.transaction.movilut.AccountTransSummary;
import com.branotec.entities.transaction.movilut.GraphAccountTransactionSummary;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Serves as its own click listener for the date row and calendar icon, and as the dismiss listener
 * of the date-range dialog, whose chosen range triggers refreshData.
 */
public class CurrentWorld extends BranotecFragment implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Placeholder child put alone into a group's child list while that group's check details are
     * being fetched; initChildListData also seeds it for rows whose details load on expand.
     */
    public static final Integer LOADING = -1;

    /**
     * Injected cache; refreshData clears one operation type's entries from it before requesting a
     * new date range.
     */
    @Inject
    private CacheWithMetaData cache;

    private TextView cwTxtNoData;

    private ViewGroup cwMainLayout;
    private RelativeLayout cwRelativeLayoutTitle;

    private LinearLayout cwLoading;

    private RelativeLayout cwRelativeLayoutTotalBalance;
    private DecimalTextView txtCWTotalBalance;

    private PickersLayout cwPickersLayout;
    private PinnedHeaderExpListView cwList;
    private FYIButton fyiIcon;

    private WorldsLoader worldsLoader = WorldsLoader.getInstance();

    /**
     * Parallel to groupDataList: the entry at index i holds the children of group i, or null for
     * rows that open a check image directly instead of expanding.
     */
    private List<List<Object>> childDataList = new ArrayList<List<Object>>();
    private List<AccountTran> groupDataList = new ArrayList<AccountTran>();

    /**
     * Receives the lists, dashboard, graph and check data, and is also the list's scroll listener.
     */
    private CurrentAdapter mAdapter;
    private CurDashboardExplenationDialog explenationDialog;
    private CurDetailsExplenationDialog detailsExplenationDialog;
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;
    private ExpandableListView.OnGroupExpandListener onGroupExpandListener;

    private Pair<String, String> threeDaysRange = null;

    // for a description of these arguments see - DateRangeDialog
    private String minDate;
    /**
     * minDate/maxDate bound the date dialog; fromDate/toDate are the selected range. All four are
     * copied from the first server response only, and later only the dialog changes
     * fromDate/toDate.
     */
    private String maxDate;
    private String fromDate;
    private String toDate;

    private DateRangeDialog dateRangeDialog;
    private ImageButton currBtnCalendarIcon;
    private RelativeLayout currRelativeLayoutDates;
    private FontableTextView currTxtDatePickerDesc;

    /**
     * Lets playAnimation run once per load; refreshWorld sets it back to true.
     */
    private boolean openScreenFirstTime = true;
    /**
     * Set by onDataFailure and cleared by initFieldsData; while true, playAnimation does nothing.
     */
    private boolean dataFailure = false;

    /**
     * Makes setListData copy the date bounds only once, so a reload for a user-chosen range keeps
     * the bounds and selection already shown.
     */
    private boolean isFirstCallToServer = true;
    private boolean isSpinnerInitialized = false;
    // value of the "today" flag of a transaction
    private static final String TODAY = "1";

    /**
     * Binds the views, creates the adapter and the listeners, and sets up the loading view; no
     * data is requested here. The adapter's lists and listeners are set before setAdapter so the
     * list never sees an adapter without them.
     */
    @Override
    public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View v;
        // Two layouts share the same view ids; which one is inflated depends only on the build's
        // application id.
        if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
            v = inflater.inflate(R.layout.current_world_layout_beonline, container, false);

        } else {
            v = inflater.inflate(R.layout.current_world_layout, container, false);
        }

        txtCWTotalBalance = (DecimalTextView) v.findViewById(R.id.txtCWTotalBalance);
        cwRelativeLayoutTotalBalance = (RelativeLayout) v.findViewById(R.id.cwRelativeLayoutTotalBalance);
        cwRelativeLayoutTitle = (RelativeLayout) v.findViewById(R.id.cwRelativeLayoutTitle);
        cwPickersLayout = (PickersLayout) v.findViewById(R.id.cwPickersLayout);

        cwList = (PinnedHeaderExpListView) v.findViewById(R.id.cwList);
        fyiIcon = (FYIButton) v.findViewById(R.id.cwImgIcon);
        // The accessibility label comes from the session's static data, so the session must
        // already hold it when the view is created.
        fyiIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getInfo());

        cwLoading = (LinearLayout) v.findViewById(R.id.cwLoading);
        cwMainLayout = (ViewGroup) v.findViewById(R.id.cwMainLayout);

        cwTxtNoData = (TextView) v.findViewById(R.id.cwTxtNoData);

        currRelativeLayoutDates = (RelativeLayout) v.findViewById(R.id.currRelativeLayoutDates);
        currBtnCalendarIcon = (ImageButton) v.findViewById(R.id.currBtnCalendarIcon);
        // The icon is hidden from accessibility services; the date text next to it carries the
        // spoken description instead, and clicking either one opens the same dialog.
        ViewCompat.setImportantForAccessibility(currBtnCalendarIcon, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        currTxtDatePickerDesc = (FontableTextView) v.findViewById(R.id.currTxtDatePickerDesc);
        currTxtDatePickerDesc.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
                .getAccessibilityData().getAccessibilityStrings().getSortByDate());

        // Both animations come from the same helper and differ only in the boolean flag; the first
        // plays on the total-balance row when the pickers show, the second when they hide.
        fadeInAnim = BranotecAnimationUtils.createFadeInAnimation(cwRelativeLayoutTotalBalance, false, 600);
        fadeOutAnim = BranotecAnimationUtils.createFadeInAnimation(cwRelativeLayoutTotalBalance, true, 600);

        mAdapter = new CurrentAdapter(this, cwPickersLayout, getUserSessionData(), cwMainLayout,
                cwList, cwRelativeLayoutTitle, getErrorManager(),
                getInvocationApi().getGeneralDataRestInvocation(), getInvocationApi());
        // The adapter starts with the empty lists; setListData replaces them once data arrives.
        mAdapter.setChildDataList(childDataList);
        mAdapter.setGroupDataList(groupDataList);

        currRelativeLayoutDates.setOnClickListener(this);
        currBtnCalendarIcon.setOnClickListener(this);

        // When the pickers show, the adapter scrolls to the top, the total-balance row fades in,
        // and private users may get the one-time details explanation. Account-layout clicks are
        // then turned on; the listener returns false.
        mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {
            @Override
            public boolean onPickersShow() {
                mAdapter.setScrollTop(true);
                cwRelativeLayoutTotalBalance.startAnimation(fadeInAnim);
                if (!getUserSessionData().isBusinessApp()) {
                    showDetailsExplenation();
                }
                mAdapter.notifyDataSetChanged();
                mAdapter.setAccLayouClickable(true);
                return false;
            }
        });

        // Mirror of the show listener: scrolling to the top is turned off, the balance row fades
        // out, and account-layout clicks are turned off.
        mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {

            @Override
            public void onPickersHide() {

                mAdapter.setScrollTop(false);
                cwRelativeLayoutTotalBalance.startAnimation(fadeOutAnim);
                mAdapter.notifyDataSetChanged();
                mAdapter.setAccLayouClickable(false);
            }

        });

        cwList.setAdapter(mAdapter);
        cwList.setOnScrollListener(mAdapter);
        // Chooses what expanding a row does from its getSugLinkImage value. "2" fetches several
        // check images into the row's children and "6" fetches a returned-check record; both first
        // show the LOADING child. "1" opens the check image at once and collapses the row. Null or
        // any other value just expands the row over the child initChildListData built.
        onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {
                if (groupDataList.get(groupPosition) instanceof AccountTran) {
                    AccountTran item = groupDataList.get(groupPosition);
                    if (item != null && item.getSugLinkImage() != null) {

                        if ("2".equals(item.getSugLinkImage())) {
                            AccountTran i = groupDataList.get(groupPosition);
                            getMultiChecksData(groupPosition, i.getOperationId(), i.getToLimitDate(),
                                    i.getValueDate(),
                                    i.getAmount(),
                                    i.getTransactionId());
                        } else if ("1".equals(item.getSugLinkImage())) {
                            // SingleCheckData is only built for the private-user path; business
                            // users pass the AccountTran itself.
                            SingleCheckData sendItem =
                                    new SingleCheckData(item.getOperationId(), item.getToLimitDate(), item
                                            .getAmount());
                            if (UserSessionData.getInstance().isBusinessApp()) {
                                mAdapter.openBusinessCheckImage(groupPosition, 0, null, item);
                            } else {
                                mAdapter.openCheckImage(groupPosition, 0, null, sendItem);
                            }
                            // These rows have a null child list, so the row is collapsed again
                            // once the image is opened.
                            cwList.collapseGroup(groupPosition);
                        } else if ("6".equals(item.getSugLinkImage())) {
                            getReturnCheckData(groupPosition);
                        }
                    }
                }
            }
        };

        cwList.setOnGroupExpandListener(onGroupExpandListener);

        // The big loading view replaces cwList while showLoading is in effect.
        initLoadingView(cwLoading, cwList, R.layout.loading_big, R.id.loadingBigImg);

        return v;
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.currBtnCalendarIcon || id == R.id.currRelativeLayoutDates) {
            openDatesDialog();
        }
    }


    /**
     * Runs on each successful first load. It shows the list again after a possible earlier
     * failure, clears dataFailure so playAnimation can run, and fills the rows. FYI content is
     * only replaced when the response carries it, so a null list keeps the previous content.
     */
    private void initFieldsData(final AccountTransSummary data) {

        cwList.setVisibility(View.VISIBLE);
        dataFailure = false;
        mAdapter.setDashboardData(data);
        setListData(data);
        if (data.getCommentsList() != null) {
            fyiIcon.setFyiContent(data.getCommentsList());
        }
        if (data.getFixedComments() != null) {
            fyiIcon.setFyiFixedContent(data.getFixedComments());
        }

    }

    /**
     * Reached through the base fragment and from refreshWorld; the two paths differ in which
     * requests are made and in whether the graph is used.
     */
    @Override
    protected void initData() {
        if (UserSessionData.getInstance().isBusinessApp()) {
            initDataBusinessUser();
        } else {
            initDataPrivateUser();
        }
    }

    /**
     * Chains two requests once the loading view is showing: the graph first, then the transactions
     * with null dates, which leaves the range to the server. The transactions callback is a field
     * of the graph callback so that graph success, failure and warning all reuse it. If an
     * exception is thrown while starting this, the list and pickers are hidden and a generic error
     * text is shown.
     */
    private void initDataPrivateUser() {
        try{
        // Clears messages left from a previous load before new warnings are queued.
        getMessageQueue().clear();
        showLoading(new LoadingView.OnPostShowLoading() {
            @Override
            public void onPostShowLoading() {

                DefaultCallback<GraphAccountTransactionSummary> graphCallback =
                        new DefaultCallback<GraphAccountTransactionSummary>(getActivity(), getErrorManager()) {

                            DefaultCallback<AccountTransSummary> callback =
                                    new DefaultCallback<AccountTransSummary>(CurrentWorld.this.getActivity(),
                                            CurrentWorld.this.getErrorManager()) {
                                        @Override
                                        public void onPostSuccess(final AccountTransSummary result) {
                                            hideLoading();
                                            // A null result only hides the loading view; the rows
                                            // keep what they showed before.
                                            if (result != null) {
                                                logV("CurrentAccountLast - Succeed!");
                                                initFieldsData(result);
                                                if (UserSessionData.getInstance().isBranotecStartRunning()) {
                                                    startWelcomeAniamation();
                                                }
                                                // Reference comparison: the entrance animation plays
                                                // only when this world is the page currently shown
                                                // by WorldsLoader.
                                                if (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap()
                                                        .get(WorldTypeEnum.CURRENT)) {
                                                    playAnimation();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(final BranotecException e) {
                                            // onDataFailure hides the loading view itself and sets
                                            // dataFailure, which blocks the animation.
                                            onDataFailure(e.getMessage());
                                        }

                                        // On a warning the message is queued and shown, but the
                                        // result is not put into the list on this path.
                                        @Override
                                        public void onWarning(final AccountTransSummary result,
                                                final BranotecException e) {
                                            hideLoading();
                                            getMessageQueue().add(e.getMessage());
                                            displayMessage();
                                        }
                                    }; // end call back

                            @Override
                            public void onPostSuccess(final GraphAccountTransactionSummary result) {
                                logV("CurrentAccountLast - Succeed!");
                                mAdapter.setGraphData(result);
                                mAdapter.initBalanceGraph();
                                getInvocationApi().getCurrent().getCurrentTransactions(callback, null, null);
                            }

                            // A failed graph still initialises the graph without new data and goes
                            // on to the transactions, so the list can load even without a graph.
                            @Override
                            public void onFailure(final BranotecException e) {
                                hideLoading();
                                mAdapter.initBalanceGraph();
                                getInvocationApi().getCurrent().getCurrentTransactions(callback, null, null);
                            }

                            // Shows the warning first, then handles the result exactly as a
                            // success, so the transactions are still requested.
                            @Override
                            public void onWarning(final GraphAccountTransactionSummary result,
                                    final BranotecException e) {
                                hideLoading();
                                getMessageQueue().add(e.getMessage());
                                displayMessage();
                                onPostSuccess(result);
                            }
                        };

                getInvocationApi().getCurrent().getCurrentGraph(graphCallback);
            }
        });
    } catch (Exception e) {
        // Error code 146 is resolved to its text by the error manager; the pickers are hidden
        // along with the list.
        cwTxtNoData.setVisibility(View.VISIBLE);
        cwTxtNoData.setText(getErrorManager().getErrorMessage(146));
        cwList.setVisibility(View.GONE);
        cwPickersLayout.setVisibility(View.GONE);
    }
    }

    /**
     * Business users get no graph: it is disabled before loading, and a single request fetches all
     * current transactions. After it succeeds, even with a null result, credit-card debit dates
     * are requested. The adapter then gets (result, true) on success, (null, false) on failure and
     * (null, true) on a warning.
     */
    private void initDataBusinessUser() {
        mAdapter.disableGraph();

        try{

        getMessageQueue().clear();
        showLoading(new LoadingView.OnPostShowLoading() {
            @Override
            public void onPostShowLoading() {

                DefaultCallback<AccountTransSummary> callback =
                        new DefaultCallback<AccountTransSummary>(getActivity(), getErrorManager()) {

                            @Override
                            public void onPostSuccess(final AccountTransSummary result) {
                                logV("CurrentAccountLast - Succeed!");
                                hideLoading();
                                if (result != null) {
                                    logV("CurrentAccountLast - Succeed!");
                                    initFieldsData(result);
                                    // The FYI icon is hidden for business users after the fields
                                    // have been filled.
                                    fyiIcon.setVisibility(View.GONE);
                                    if (UserSessionData.getInstance().isBranotecStartRunning()) {
                                        startWelcomeAniamation();
                                    }
                                    if (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(
                                            WorldTypeEnum.CURRENT)) {
                                        playAnimation();
                                    }
                                }
                                // This runs after the null check, so credit-card dates are
                                // requested even when the transactions result was null.
                                getInvocationApi()
                                        .getWhatsNew()
                                        .creditCardDates(new DefaultCallback<CreditCardDebitDateSummary>(
                                                CurrentWorld.this.getActivity(),
                                                CurrentWorld.this.getErrorManager()) {

                                            @Override
                                            public void onPostSuccess(final CreditCardDebitDateSummary result) {
                                                logV("creditCardDates - Succeed!");
                                                mAdapter.initCreditCards(result, true);

                                            }

                                            @Override
                                            public void onFailure(final BranotecException E) {
                                                mAdapter.initCreditCards(null, false);

                                            }

                                            @Override
                                            public void onWarning(final CreditCardDebitDateSummary result,
                                                    final BranotecException e) {
                                                mAdapter.initCreditCards(null, true);

                                            }
                                        });

                            }

                            @Override
                            public void onFailure(final BranotecException e) {
                                hideLoading();
                                onDataFailure(e.getMessage());
                            }

                            @Override
                            public void onWarning(final AccountTransSummary result, final BranotecException e) {
                                hideLoading();
                                getMessageQueue().add(e.getMessage());
                                displayMessage();
                            }
                        }; // end call back

                getInvocationApi().getCurrent().getAllCurrentTransactions(callback);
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
     * Replaces the list with the message and sets dataFailure, so the entrance animation stays off
     * until a later load calls initFieldsData.
     */
    private void onDataFailure(final String message) {
        cwList.setVisibility(View.GONE);
        cwTxtNoData.setText(message);
        cwTxtNoData.setVisibility(View.VISIBLE);
        hideLoading();
        dataFailure = true;
    }

    /**
     * Shows the total balance, copies the date bounds on the first call only, rebuilds both lists
     * from the response, and hands them to the adapter. When the response has no transaction
     * items, both lists become empty new instances, so the adapter shows no rows instead of stale
     * ones.
     */
    public void setListData(final AccountTransSummary data) {
        txtCWTotalBalance.setText(data.getYitraAdkanit());
        boolean hasToday = false;
        if (isFirstCallToServer) {
            threeDaysRange = new Pair<String, String>(null, null);
            isFirstCallToServer = false;
            minDate = data.getMinDate();
            maxDate = data.getMaxDate();
            fromDate = data.getDetaultFirstDate();
            toDate = data.getDetaultLastDate();
        }
        if (data.getOshTransactionDetailsItems() != null) {
            // The response's items are copied into a new list, so the marker row inserted below
            // changes only this copy.
            groupDataList = new ArrayList<AccountTran>(data.getOshTransactionDetailsItems());

            // insert an info row after the last of today's transactions
            for (int i = 0; i < groupDataList.size(); i++) {
                if (TODAY.equals(groupDataList.get(i).getToday())) {
                    hasToday = true;
                } else if (hasToday) {
                    groupDataList.add(i, new AccountTran());
                    hasToday = false;
                    // The adapter receives the marker's index plus two, so for a marker at index 2
                    // it gets 4; refreshData resets it to -1 before each reload.
                    mAdapter.setInfoRowPosition(i + 2);
                }

            }
            // Must follow the insertion loop so that the child list gets one entry for the marker
            // row as well and stays the same length as groupDataList.
            initChildListData();
            mAdapter.setGroupDataList(groupDataList);
            mAdapter.setChildDataList(childDataList);
            mAdapter.notifyDataSetChanged();
        } else {
            groupDataList = new ArrayList<AccountTran>();
            childDataList = new ArrayList<List<Object>>();
            mAdapter.setGroupDataList(groupDataList);
            mAdapter.setChildDataList(childDataList);
            mAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Runs only after data has loaded, only once per load, and never after a failure. For private
     * users it also offers the one-time dashboard explanation.
     */
    @Override
    public void playAnimation() {
        if (isDataLoaded() && openScreenFirstTime && !dataFailure) {
            mAdapter.playAnimation();

            if (!UserSessionData.getInstance().isBusinessApp()) {
                showExplenation();
            }
            openScreenFirstTime = false;
        }
    }

    /**
     * Marks the data as not loaded and re-arms the animation before reloading, so playAnimation
     * waits for the new data and then plays once more.
     */
    @Override
    public void refreshWorld() {
        setDataLoaded(false);
        openScreenFirstTime = true;
        initData();

    }

    /**
     * Messages are shown only while this world is the page on screen; otherwise they stay queued
     * until a later call. Each queued message opens its own alert, then the queue is emptied, and
     * any exception is only logged.
     */
    @Override
    public void displayMessage() {
        try {
            if (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CURRENT)) {
                for (String message : getMessageQueue()) {
                    getErrorManager().openAlertDialog(getActivity(), message);
                }
                getMessageQueue().clear();
            }

        } catch (Exception e) {
            LogUtils.d(getTag(), e.getMessage());
        }

    }

    /**
     * A new dialog is built each time the previous one is not showing, so repeated taps cannot
     * open two at once. It is seeded with the current bounds and selection, so it reopens on the
     * last chosen range.
     */
    private void openDatesDialog() {
        if (dateRangeDialog == null || !dateRangeDialog.isShowing()) {
            dateRangeDialog = new DateRangeDialog(getActivity(), minDate, maxDate, fromDate, toDate);

            dateRangeDialog.setTitle(getActivity().getResources().getString(R.string.select_date));

            dateRangeDialog.setOnDismissListener(this);

            dateRangeDialog.show();
        }
    }

    /**
     * Only a dismissal where both dates are non-null changes the range; otherwise the previous
     * range and label stay as they were. On a change, the list is reloaded and the label shows the
     * formatted range at 12dp, centred.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {

        String fromDateNew = ((DateRangeDialog) dialog).getFromDate();
        String toDateNew = ((DateRangeDialog) dialog).getToDate();

        if (fromDateNew != null && toDateNew != null) {
            fromDate = fromDateNew;
            toDate = toDateNew;
            refreshData(fromDate, toDate);
            currTxtDatePickerDesc.setText(((DateRangeDialog) dialog).getFromDateFormatted() + " - "
                    + ((DateRangeDialog) dialog).getToDateFormated());
            // change text size and center horizontally
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currTxtDatePickerDesc.getLayoutParams();
            currTxtDatePickerDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // The layout params are changed in place on the object the view already holds.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, currRelativeLayoutDates.getId());
        }
    }

    /**
     * Reloads only the transactions for the given range, without touching the graph or the
     * dashboard fields. Every outcome calls postLoading to match the preLoading call below;
     * success first resets the marker row and the no-details state, then rebuilds the lists.
     */
    private void refreshData(final String fromDate, final String toDate) {

        // Cached entries for this operation type are dropped before the range request is made.
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.last60TransactionsMovilut.getCode());

        mAdapter.preLoading();

        showLoading(new LoadingView.OnPostShowLoading() {
            @Override
            public void onPostShowLoading() {

                DefaultCallback<AccountTransSummary> callback =
                        new DefaultCallback<AccountTransSummary>(getActivity(), getErrorManager()) {

                            @Override
                            public void onPostSuccess(final AccountTransSummary result) {
                                mAdapter.postLoading();
                                // Cleared here because setListData only sets a new position when
                                // the new data has a run of today rows.
                                mAdapter.setInfoRowPosition(-1);
                                mAdapter.setNoDetailsData(false);
                                mAdapter.setNoDetailsDataMsg("");
                                logV("CurrentAccountLast - Succeed!");
                                setListData(result);
                                hideLoading();

                            }

                            @Override
                            public void onFailure(final BranotecException e) {
                                mAdapter.postLoading();
                                // On failure the list collapses to one placeholder row that
                                // carries the error message.
                                showNoDetailsData(e.getMessage());
                                hideLoading();

                            }

                            @Override
                            public void onWarning(final AccountTransSummary result, final BranotecException e) {
                                // A warning opens an alert with the error and then continues
                                // exactly as a success with the returned result.
                                LogUtils.d("refresh current", e.getMessage());
                                CurrentWorld.this.getErrorManager().openAlertDialog(CurrentWorld.this.getActivity(), e);
                                onPostSuccess(result);
                            }
                        }; // end call back

                getInvocationApi().getCurrent().getCurrentTransactions(callback, toDate, fromDate);
            }
        }); // end showloading
    }

    /**
     * Puts a single empty AccountTran with a null child into the lists, then switches the adapter
     * into no-details mode with the given message. The lists are cleared in place and then passed
     * to the adapter again.
     */
    private void showNoDetailsData(final String aValue) {
        groupDataList.clear();
        childDataList.clear();
        groupDataList.add(new AccountTran());
        childDataList.add(null);
        mAdapter.setNoDetailsDataMsg(aValue);
        mAdapter.setNoDetailsData(true);
        mAdapter.setGroupDataList(groupDataList);
        mAdapter.setChildDataList(childDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the LOADING child in the row, then requests the returned-check record using the row's
     * reference, contra bank, branch and account numbers and value date. Success stores the record
     * as the row's only child and selects that row. Failure or a warning opens an alert and
     * collapses the row. A null result leaves the LOADING child in place.
     */
    private void getReturnCheckData(final int groupPosition) {
        List<Object> loadingChild = new ArrayList<Object>();

        loadingChild.add(LOADING);

        childDataList.set(groupPosition, loadingChild);
        mAdapter.setChildDataListAtPosition(loadingChild, groupPosition);
        mAdapter.notifyDataSetChanged();

        DefaultRestCallback<ReturnCheck> callback = new DefaultRestCallback<ReturnCheck>(getActivity(), getErrorManager()) {

            @Override
            public void onPostSuccess(final ReturnCheck result, final Response response) {

                List<Object> checksList = new ArrayList<Object>();
                if (result != null) {
                    // The adapter keeps the returned-check record in addition to the copy placed
                    // in the row's child list.
                    mAdapter.setReasonOfReturnCheck(result);
                    updateReturnCheckData(result, groupPosition);
                }
            }

            @Override
            public void onPostFailure(final BranotecException e) {
                CurrentWorld.this.getErrorManager().openAlertDialog(CurrentWorld.this.getActivity(), e);
                cwList.collapseGroup(groupPosition);

            }

            @Override
            public void onWarning(final ReturnCheck result, final Response response, final BranotecException e) {
                CurrentWorld.this.getErrorManager().openAlertDialog(CurrentWorld.this.getActivity(), e);
                cwList.collapseGroup(groupPosition);

            }
        };

        getInvocationApi()
                .getChecksRestInvocation()
                .returnCheckById(callback, groupDataList.get(groupPosition).getReferenceNumber(),
                        groupDataList.get(groupPosition).getContraBankNumber(),
                        groupDataList.get(groupPosition).getContraBranchNumber(),
                        groupDataList.get(groupPosition).getContraAccountNumber(),
                        groupDataList.get(groupPosition).getValueDateErech());

    }

    /**
     * Same loading pattern as getReturnCheckData, but the request is keyed by the operation id,
     * dates, amount and transaction id that the expand listener passes in. Success replaces the
     * LOADING child with the check summaries; failure opens an alert and collapses the row.
     */
    private void getMultiChecksData(final int groupPosition, final String operationId, final String checkDate,
            final String valueDate, final String amount, final String transactionId) {
        final int position = groupPosition;
        List<Object> loadingChild = new ArrayList<Object>();

        loadingChild.add(LOADING);

        childDataList.set(groupPosition, loadingChild);
        mAdapter.setChildDataListAtPosition(loadingChild, groupPosition);
        mAdapter.notifyDataSetChanged();

        DefaultCallback<CheckImageDepositSummary> callback =
                new DefaultCallback<CheckImageDepositSummary>(getActivity(), getErrorManager()) {

                    @Override
                    public void onPostSuccess(final CheckImageDepositSummary result) {
                        logV("CheckInfoMultiple - Succeed!");
                        updateMultiChecksData(result, position);
                    }

                    @Override
                    public void onFailure(final BranotecException e) {
                        CurrentWorld.this.getErrorManager().openAlertDialog(CurrentWorld.this.getActivity(), e);
                        cwList.collapseGroup(groupPosition);

                    }
                };
        getInvocationApi().getChecks()
                .checkInfoMultipleDeposits(callback, operationId, checkDate, valueDate, amount, transactionId);

    }

    /**
     * Each CheckImageSummary becomes one child of the row. For private users, the first summary is
     * also handed to the adapter. Selecting the group afterwards brings the expanded row into
     * view.
     */
    private void updateMultiChecksData(final CheckImageDepositSummary checksData, final int groupPosition) {

        List<Object> checksList = new ArrayList<Object>();
        for (CheckImageSummary o : checksData.getCheckImagesSummaryItems()) {
            checksList.add(o);
        }
        childDataList.set(groupPosition, checksList);
        mAdapter.setChildDataListAtPosition(checksList, groupPosition);
        mAdapter.notifyDataSetChanged();
        if (!UserSessionData.getInstance().isBusinessApp()) {
            mAdapter.setCheckData(checksData.getCheckImagesSummaryItems().get(0));
        }
        cwList.setSelectedGroup(groupPosition);

    }

    /**
     * The row ends up with exactly one child, the ReturnCheck, in place of the LOADING
     * placeholder.
     */
    private void updateReturnCheckData(final ReturnCheck checksData, final int groupPosition) {

        List<Object> checksList = new ArrayList<Object>();
        checksList.add(checksData);
        childDataList.set(groupPosition, checksList);
        mAdapter.setChildDataListAtPosition(checksList, groupPosition);
        mAdapter.notifyDataSetChanged();

        cwList.setSelectedGroup(groupPosition);

    }

    /**
     * Builds a fresh child list with exactly one entry per row, in the same order as
     * groupDataList. A null row gets [null]. A "1" row gets a null list because its image opens
     * directly. A "2" or "6" row gets [LOADING] until its fetch completes. Any other row, the
     * inserted marker included, gets a single child holding the row itself.
     */
    private void initChildListData() {
        ArrayList<Object> objectList = null;
        childDataList = new ArrayList<List<Object>>();
        for (AccountTran groupItem : groupDataList) {
            objectList = null;
            if (groupItem == null) {
                objectList = new ArrayList<Object>();
                objectList.add(null);
                childDataList.add(objectList);
                continue;
            }// single check image - opened directly, no child rows
            else if (groupItem.getSugLinkImage() != null && "1".equals(groupItem.getSugLinkImage())) {

                childDataList.add(objectList);
            }// multi checks or returned check - set list with only one loading item
            else if (groupItem.getSugLinkImage() != null
                    && ("2".equals(groupItem.getSugLinkImage()) || "6".equals(groupItem.getSugLinkImage()))) {
                objectList = new ArrayList<Object>();
                objectList.add(LOADING);
                childDataList.add(objectList);
                // other rows -> one child holding the item itself
            } else {
                objectList = new ArrayList<Object>();
                objectList.add(groupItem);

                childDataList.add(objectList);
            }

        } // end for each

    }

    /**
     * Shows the dashboard explanation at most once per stored preference. It runs only while this
     * world is on screen and the preference key reads true; the key is saved as false before the
     * dialog opens. View-pager swiping is disabled while the dialog is up and re-enabled on
     * dismiss, and any exception is only logged.
     */
    @Override
    public void showExplenation() {
        LogUtils.d("CurrentWorld", "showExplenation - before");
        try {
            LogUtils.d("CurrentWorld", "showExplenation - after1");

            if (worldsLoader != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(
                    WorldTypeEnum.CURRENT)
                    && worldsLoader.getViewPager() != null
                    && worldsLoader.getViewPager().loadPreferences(getString(R.string.explenation_current_dashboard))) {
                worldsLoader.getViewPager().setViewPagerEnable(false);
                LogUtils.d("CurrentWorld", "showExplenation - after2");
                worldsLoader.getViewPager().savePreferences(getString(R.string.explenation_current_dashboard), false);
                explenationDialog = new CurDashboardExplenationDialog(getActivity());
                explenationDialog.show();
                explenationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface arg0) {
                        worldsLoader.getViewPager().setViewPagerEnable(true);
                    }
                });
            }

        } catch (Exception e) {
            LogUtils.d(getTag(), e.getMessage());
        }

    }

    /**
     * Same one-time pattern as showExplenation, under the details preference key; it is reached
     * from the pickers-show listener for private users only. Unlike showExplenation, it does not
     * check that the view pager is non-null and does not catch exceptions.
     */
    private void showDetailsExplenation() {

        if (worldsLoader != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(
                WorldTypeEnum.CURRENT)
                && worldsLoader.getViewPager().loadPreferences(getString(R.string.explenation_current_details))) {
            worldsLoader.getViewPager().setViewPagerEnable(false);
            worldsLoader.getViewPager().savePreferences(getString(R.string.explenation_current_details), false);
            detailsExplenationDialog = new CurDetailsExplenationDialog(getActivity());
            detailsExplenationDialog.show();
            detailsExplenationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    worldsLoader.getViewPager().setViewPagerEnable(true);

                }
            });
        }
    }

    /**
     * Runs only on the first app open: it starts the activity's welcome dialog with an empty end
     * callback and clears the flag at once, so later loads skip it even before the animation has
     * finished.
     */
    private void startWelcomeAniamation() {
        if (UserSessionData.getInstance().getIsFirstTimeOpenApp()) {

            ((ViewPagerActivity) getActivity()).startWelcomedialog(new WelcomeScreenDialog.OnAnimationFinishCallBack() {

                @Override
                public void onAnimationEnd() {

                }
            });

            UserSessionData.getInstance().setIsFirstTimeOpenApp(false);
        }
    }


}

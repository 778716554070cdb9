/*
 * Shows a business account's checks as an expandable list whose groups are check transactions and
 * whose children are per-check details, fetched only when a group past the first two is expanded.
 * initData shows a loading view, then requests either the default checks list or a list for the
 * stored date range. The first non-null response records the date bounds and selection used by the
 * date range dialog. setListData rebuilds the parallel group and child lists and hands them to the
 * adapter, while picker show and hide listeners fade the total balance row. Explanation dialogs
 * for non-business sessions appear only while a stored preference flag allows them and the current
 * world is CURRENT.
 */
package com.valvinia.commonbankappservices.business.checksworld;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.valvinia.commonbankappservices.checks.SingleCheckData;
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
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Acts as its own dismiss listener for the date range dialog and its own click listener for the
 * date row and calendar icon.
 */
public class BusinessChecksWorld extends BranotecFragment implements DialogInterface.OnDismissListener, View.OnClickListener {

	/**
	 * While an expanded group's details load, its children are replaced by a single
	 * SingleCheckData built with this value as its first argument.
	 */
	public static final String LOADING = "LOADING";

    @Inject
    private CacheWithMetaData cache;

    /**
     * The current world is compared by reference against the CURRENT entry of this loader's map to
     * decide whether queued messages and explanation dialogs are shown.
     */
    private WorldsLoader worldsLoader = WorldsLoader.getInstance();

	private DecimalTextView txtCWTotalBalance;
	private PinnedHeaderExpListView cwList;
	private PickersLayout cwPickersLayout;
	/**
	 * Index-aligned with groupDataList: getMultiChecksData calls set at a group's index, so there
	 * must be one child list per group, which initChildListData guarantees.
	 */
	private List<List<SingleCheckData>> childDataList = new ArrayList<List<SingleCheckData>>();
	private List<CheckWorld.Transaction> groupDataList = new ArrayList<CheckWorld.Transaction>();
	private BusinessChecksAdapter mAdapter;
	private FYIButton fyiIcon;
	private LinearLayout cwLoading;
	private ViewGroup cwMainLayout;
    private TextView cwTxtNoData;
    private ExpandableListView.OnGroupExpandListener onGroupExpandListener;
    private CheckWorld mData;
	private Pair<String, String> threeDaysRange = null;
    private RelativeLayout cwRelativeLayoutTotalBalance;
    private RelativeLayout cwRelativeLayoutTitle;
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;
	/**
	 * Both flags gate playAnimation; openScreenFirstTime is cleared after the first explanation
	 * check and reset by refreshWorld, and dataFailure is set by onDataFailure and cleared by
	 * initFieldsData.
	 */
	private boolean openScreenFirstTime = true;
	private boolean dataFailure = false;
	private RelativeLayout cwRelativeLayoutDates;
	private ImageButton cwBtnCalendarIcon;
	private FontableTextView cwTxtDatePickerDesc;
	/**
	 * minDate and maxDate bound the dialog, while fromDate and toDate hold the selected range; all
	 * come from the first server response, and later the dates come from the dialog.
	 */
	private String minDate;
	private String maxDate;
	private String fromDate;
	private String toDate;
	private DateRangeDialog dateRangeDialog;
	/**
	 * Stays true until setListData gets a non-null result, and chooses between the default list
	 * request and the dated one in initData; refreshWorld does not reset it, so reloads after the
	 * first success use the stored dates.
	 */
	private boolean isFirstCallToServer = true;
	private CurDashboardExplenationDialog explenationDialog;
	private CurDetailsExplenationDialog detailsExplenationDialog;
	
	
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.new_business_checks_world_layout, container,
				false);

		// start view init
		txtCWTotalBalance = (DecimalTextView) v.findViewById(R.id.txtCWTotalBalance);
		cwRelativeLayoutTotalBalance = (RelativeLayout) v
				.findViewById(R.id.cwRelativeLayoutTotalBalance);
        cwRelativeLayoutTitle = (RelativeLayout) v.findViewById(R.id.cwRelativeLayoutTitle);
		cwPickersLayout = (PickersLayout) v
				.findViewById(R.id.cwPickersLayout);
		cwList = (PinnedHeaderExpListView) v.findViewById(R.id.cwList);
		fyiIcon = (FYIButton) v
				.findViewById(R.id.cwImgIcon);
		cwLoading = (LinearLayout) v
				.findViewById(R.id.cwLoading);
		cwMainLayout = (ViewGroup) v.findViewById(R.id.cwMainLayout);
		cwTxtNoData = (TextView) v.findViewById(R.id.cwTxtNoData);
		cwRelativeLayoutDates = (RelativeLayout) v.findViewById(R.id.cwRelativeLayoutDates);
		cwBtnCalendarIcon = (ImageButton) v.findViewById(R.id.cwBtnCalendarIcon);
		cwTxtDatePickerDesc = (FontableTextView) v.findViewById(R.id.cwTxtDatePickerDesc);
        // end view init


		// start animations init
        fadeInAnim = BranotecAnimationUtils.createFadeInAnimation(cwRelativeLayoutTotalBalance, false,  600);
        fadeOutAnim = BranotecAnimationUtils.createFadeInAnimation(cwRelativeLayoutTotalBalance, true,  600);
		// end animations init

		mAdapter = new BusinessChecksAdapter(this, cwPickersLayout, getUserSessionData(), cwMainLayout, cwList, cwRelativeLayoutTitle, getErrorManager()
				, getInvocationApi().getGeneralDataRestInvocation());

		// The adapter gets the initial empty lists so it has data before any response arrives;
		// setListData later replaces both.
		mAdapter.setChildDataList(childDataList);
		mAdapter.setGroupDataList(groupDataList);
		cwRelativeLayoutDates.setOnClickListener(this);
		cwBtnCalendarIcon.setOnClickListener(this);

		// When pickers show, the balance row fades, the details explanation is offered to
		// non-business sessions, and the list is redrawn; the listener returns false.
		mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {

			@Override
			public boolean onPickersShow() {
				cwRelativeLayoutTotalBalance.startAnimation(fadeInAnim);
				if (!getUserSessionData().isBusinessApp()) {
					showDetailsExplenation();
				}
				mAdapter.notifyDataSetChanged();
				return false;
			}

		});

		mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {

			@Override
			public void onPickersHide() {
				cwRelativeLayoutTotalBalance.startAnimation(fadeOutAnim);
				mAdapter.notifyDataSetChanged();
			}

		});

		cwList.setAdapter(mAdapter);
		cwList.setOnScrollListener(mAdapter);
		cwList.setOnScrollListener(null);
		mAdapter.showPickers();
		cwList.setHeaderVisible(true);


		// The expanded index is used directly to index groupDataList and childDataList in
		// getMultiChecksData.
		onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int i) {
				// the first two groups don't load check details
				if (i > 1) {
					getMultiChecksData(i);
				}
			}
		};

		cwList.setOnGroupExpandListener(onGroupExpandListener);

        // Binds the loading container and the list so showLoading and hideLoading can switch
        // between them.
        initLoadingView(cwLoading, cwList, R.layout.loading_big, R.id.loadingBigImg);

		return v;
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		// The date row and the calendar icon both open the same dialog.
		if (id == R.id.cwBtnCalendarIcon || id == R.id.cwRelativeLayoutDates) {
			openDatesDialog();
		}

	}
	
	@Override
	protected void initData() {

		try {

			// init messages queue
			getMessageQueue().clear();
			// The request is sent only from the post-show callback, so the loading view is already
			// visible before the network call starts.
			showLoading(new LoadingView.OnPostShowLoading() {
				@Override
				public void onPostShowLoading() {
					DefaultRestCallback<CheckWorld> checksListCallback = new DefaultRestCallback<CheckWorld>(getActivity(), getErrorManager()) {
						@Override
						public void onPostSuccess(CheckWorld result, Response response) {
							hideLoading();
							initFieldsData(result);
						}

						@Override
						public void onPostFailure(BranotecException e) {
							hideLoading();
							onDataFailure(e.getMessage());
						}

						@Override
						public void onWarning(CheckWorld result, Response response, BranotecException e) {

						}

					};
					// The first call asks for the default list; later calls send the stored from
					// and to dates, reformatted as yyyyMMdd.
					if(isFirstCallToServer) {
						getInvocationApi().getTransactionsRestInvocation().getChecksList(checksListCallback);
					} else {
						getInvocationApi().getTransactionsRestInvocation().getDatesChecksList(DateUtils.formatDate(fromDate, "yyyyMMdd"),
								DateUtils.formatDate(toDate, "yyyyMMdd"), checksListCallback);
					}

				}
			});

		} catch (Exception e) {
			// If setting up the request throws, the list and pickers are hidden and a no-data
			// message is shown in their place.
			cwTxtNoData.setVisibility(View.VISIBLE);
			cwTxtNoData.setText(getErrorManager().getErrorMessage(146));
			// hide elements
			cwList.setVisibility(View.GONE);
			cwPickersLayout.setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * Hides the list and date row and shows the message; setting dataFailure stops playAnimation
	 * from offering the explanation.
	 */
	private void onDataFailure(final String msg) {
		cwList.setVisibility(View.GONE);
		cwRelativeLayoutDates.setVisibility(View.GONE);
		cwTxtNoData.setText(msg);
		cwTxtNoData.setVisibility(View.VISIBLE);
		hideLoading();
		dataFailure = true;
	}
	
	/**
	 * mData is kept because getMultiChecksData later reads the bank, branch and account numbers
	 * from it, so details can only load after a successful response.
	 */
	private void initFieldsData(final CheckWorld data) {
		// save data as member
		mData = data;
		cwList.setVisibility(View.VISIBLE);
		cwRelativeLayoutDates.setVisibility(View.VISIBLE);
		dataFailure = false;

		// init list data
    	setListData(data);

        // The FYI content is replaced only when the response carries messages; otherwise the
        // previous content stays.
        if(data != null && data.getConcatenatedMessages() != null) {
            fyiIcon.setFyiContent(data.getConcatenatedMessages());
        }
	}
	
	
	
	/**
	 * Init dashboard child list data.
	 * 
	 * @param data the checks data returned by the server
	 */
	@SuppressWarnings("unchecked")
    public void setListData(final CheckWorld data) {
		// On the first non-null result the retrieval data supplies the four dates that seed the
		// date range dialog.
		if(data != null && isFirstCallToServer) {
			threeDaysRange = new Pair<String, String>(null, null);
			isFirstCallToServer = false;
			minDate = data.getRetrievalTransactionData().getFormattedRetrievalMinDateForMobile();
			maxDate = data.getRetrievalTransactionData().getFormattedRetrievalMaxDateForMobile();
			fromDate = data.getRetrievalTransactionData().getFormattedRetrievalStartDateForMobile();
			toDate = data.getRetrievalTransactionData().getFormattedRetrievalEndDateForMobile();
		}

        // For example, five transactions give five groups and, through initChildListData, five
        // child lists; a null response or a null transaction list clears both lists.
        if (data != null && data.getTransactions() != null) {
            groupDataList = new ArrayList<CheckWorld.Transaction>(data.getTransactions());
			initChildListData();
        } else {
			groupDataList = new ArrayList<CheckWorld.Transaction>();
			childDataList = new ArrayList<List<SingleCheckData>>();
        }

		// update adapter and notify data change
		mAdapter.collapseAll();
		mAdapter.scrollToTop();
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		
		// An empty result shows the no-data message and tells the adapter there are no details;
		// otherwise the message is hidden.
		if(groupDataList.isEmpty()){
			mAdapter.setNoDetailsData(true);
			cwTxtNoData.setVisibility(View.VISIBLE);
			cwTxtNoData.setText(getErrorManager().getErrorMessage(439));
		}
		else{
			mAdapter.setNoDetailsData(false);
			cwTxtNoData.setVisibility(View.GONE);
		}
		
		mAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void playAnimation() {
		// The explanation is offered only once per opening, only after data has loaded, and never
		// after a failure; business sessions skip it but still clear the flag.
		if (isDataLoaded() && openScreenFirstTime && !dataFailure) {
			if(!UserSessionData.getInstance().isBusinessApp()) {
				showExplenation();
			}
			openScreenFirstTime = false;
		}

	}

	@Override
	public void refreshWorld() {
		// Marks data as not loaded and re-arms the first-time flag, then reloads through initData.
		setDataLoaded(false);
		openScreenFirstTime = true;
		initData();
	}
	
	@Override
	public void displayMessage() {
		try {
			// Queued messages are shown as alert dialogs and the queue is cleared only when the
			// current world is CURRENT; otherwise they stay queued.
			if (worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CURRENT)) {
				// display messages from queue
				for (final String message : getMessageQueue()) {
					getErrorManager().openAlertDialog(getActivity(), message);
				}
				// clear messages queue
				getMessageQueue().clear();
			}

		} catch (Exception e) {
			// Any exception while showing messages is only logged at debug level.
			LogUtils.d(getTag(), e.getMessage());
		}
	}

	private void openDatesDialog() {
		// A new dialog is built only when none is showing, so repeated clicks don't stack dialogs;
		// each one is seeded with the current bounds and selection.
		if(dateRangeDialog == null || !dateRangeDialog.isShowing()) {
			dateRangeDialog = new DateRangeDialog(getActivity(), minDate, maxDate, fromDate, toDate);
			dateRangeDialog.setTitle(getActivity().getResources().getString(R.string.select_date));
			dateRangeDialog.setOnDismissListener(this);
			dateRangeDialog.show();
		}
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog) {
		// read the dates selected in the dialog
		String fromDateNew = ((DateRangeDialog) dialog).getFromDate();
		String toDateNew = ((DateRangeDialog) dialog).getToDate();
		// The range changes and a reload runs only when the dialog returns both dates; if either
		// is null, the earlier selection and label are kept.
		if(fromDateNew != null && toDateNew != null)
		{ 
			fromDate = fromDateNew;
			toDate = toDateNew;
			// isFirstCallToServer is already false here, so initData sends the newly chosen dates.
			initData();
			String text = ((DateRangeDialog) dialog).getFromDateFormatted()+" - "+((DateRangeDialog) dialog).getToDateFormated();
			cwTxtDatePickerDesc.setText(text);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cwTxtDatePickerDesc.getLayoutParams();
			cwTxtDatePickerDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			// The layout params are changed in place to center the label horizontally.
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, cwRelativeLayoutDates.getId());
			
		}

	}

	private void getMultiChecksData(final int groupPosition) {
		CheckWorld.Transaction item = groupDataList.get(groupPosition);

		List<SingleCheckData> loadingChild = new ArrayList<SingleCheckData>();
		loadingChild.add(new SingleCheckData(LOADING, "", ""));

		// set loading data
		childDataList.set(groupPosition, loadingChild);
		mAdapter.setChildDataListAtPosition(loadingChild, groupPosition);
		mAdapter.notifyDataSetChanged();

		DefaultRestCallback<CheckWorldItem> checksListCallback = new DefaultRestCallback<CheckWorldItem>(getActivity(), getErrorManager()) {
			@Override
			public void onPostSuccess(CheckWorldItem result, Response response) {
				List<SingleCheckData> list = new ArrayList<SingleCheckData>();
				if(result != null && result.getList() != null) {

					// Each returned check becomes one child row with its number, account, front
					// and back image links, amount and date.
					for (CheckWorldItem.CheckDetails check : result.getList()) {
						list.add(new SingleCheckData(check.getNumber(), check.getFullAccount(), check.getImageFrontLink(),
								check.getImageBackLink(), check.getFormattedAmountForMobile(),
								check.getFormattedOriginalEventDate()));
					}

					updateMultiChecksData(list, groupPosition);
				} else if(result != null) {
					cwList.collapseGroup(groupPosition);
					if (result.getMessageException() != null) {
						getErrorManager().openAlertDialog(getActivity(), result.getMessageException());
					}
				}

			}

			@Override
			public void onPostFailure(BranotecException e) {
				getErrorManager().openAlertDialog(getActivity(), e.getMessage());
                cwList.collapseGroup(groupPosition);
			}

			@Override
			public void onWarning(CheckWorldItem result, Response response, BranotecException e) {

			}

		};

		// The stored details value is changed in place, so the slash is stripped only once; for
		// example "/abc" becomes "abc" and stays so on later expands.
		if(item.getDetails().startsWith("/")) {
			// drop the leading slash before appending the details to the rest prefix
			item.setDetails(item.getDetails().substring(1));
		}
		// The request path is the session's rest prefix followed by the group's details, then the
		// bank, branch and account numbers from mData and the session token as extra parameters.
		getInvocationApi().getTransactionsRestInvocation().getCheckDetails(
				String.format("%s&payingBankNumber=%s&payingBranchNumber=%s&payingAccountNumber=%s&token=%s",
						UserSessionData.getInstance().getRestPrefix() + item.getDetails(),
                        mData.getRetrievalTransactionData().getBankNumber(), mData.getRetrievalTransactionData().getBranchNumber(),
                        mData.getRetrievalTransactionData().getAccountNumber(), UserSessionData.getInstance().getToken()),
				checksListCallback);
	}

	/**
	 * Only the adapter's child list at that position is replaced before the list is redrawn.
	 */
	private void updateMultiChecksData(final List<SingleCheckData> checksData, int groupPosition) {
		mAdapter.setChildDataListAtPosition(checksData, groupPosition);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A null transaction gets a child list holding one null element, and every other transaction
	 * gets an empty list, keeping one entry per group.
	 */
	private void initChildListData() {
		childDataList = new ArrayList<List<SingleCheckData>>();

		for (CheckWorld.Transaction transaction : groupDataList) {
			if (transaction == null) {
				// error child
				ArrayList<SingleCheckData> objectList = new ArrayList<SingleCheckData>();
				objectList.add(null);

				childDataList.add(objectList);
				continue;
			}
			ArrayList<SingleCheckData> objectList = new ArrayList<SingleCheckData>();

			childDataList.add(objectList);
		}

	}
	
	@Override
	public void showExplenation() {
		try {
				// The dashboard explanation shows only when the pager exists and its preference
				// flag is still set. Swiping is disabled and the flag saved false before showing,
				// and swiping is re-enabled when the dialog is dismissed.
				if(worldsLoader != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CURRENT)
						&& worldsLoader.getViewPager() != null
						&& worldsLoader.getViewPager().loadPreferences(getString(R.string.explenation_current_dashboard))) {
					worldsLoader.getViewPager().setViewPagerEnable(false);
					worldsLoader.getViewPager().savePreferences(getString(R.string.explenation_current_dashboard), false);
					explenationDialog = new CurDashboardExplenationDialog(getActivity());
					explenationDialog.show();
					explenationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							worldsLoader.getViewPager().setViewPagerEnable(true);
						}
					});
					
				}
		} catch (Exception e) {
			LogUtils.d(getTag(), e.getMessage());
		}
	}



	/**
	 * Called from onPickersShow and works like showExplenation but under a separate preference
	 * key, so each explanation is gated on its own.
	 */
	private void showDetailsExplenation() {
		if(worldsLoader != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.CURRENT)
				&& worldsLoader.getViewPager().loadPreferences(getString(R.string.explenation_current_details))) {
			worldsLoader.getViewPager().setViewPagerEnable(false);
			worldsLoader.getViewPager().savePreferences(getString(R.string.explenation_current_details), false);
			detailsExplenationDialog = new CurDetailsExplenationDialog(getActivity());
			detailsExplenationDialog.show();
			detailsExplenationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					worldsLoader.getViewPager().setViewPagerEnable(true);
				}
			});

		}
	}

}

/*
 * Fragment for the loans screen. onCreateViewInit inflates the layout, wires a LoansAdapter to the
 * pinned-header list and hooks the adapter's picker show and hide events to fade animations on the
 * title balance area. initData clears queued messages, shows the loading view and, once it is
 * shown, requests the account loans summary over REST. A success or warning response fills the
 * total, the info button and the list through setListData; a failure or null result shows an error
 * text instead. displayMessage shows queued messages as alert dialogs only while the loan world is
 * current.
 */
package com.valvinia.commonbankappservices.loans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.loans.LoansWorldStatus;
import com.valvinia.mobile.bl.entities.loans.LoansWorldStatusListItem;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class LoansWorld extends BranotecFragment {

	/**
	 * List exception message text view
	 */
	private FontableTextView lwException;

	/**
	 * List's container of expendable list view 
	 */
	private RelativeLayout LW_mainLayout;

	/**
	 * Loans dashboard component
	 */
	private DecimalTextView LW_txtTotalValueDetails;

	/**
	 * expendable list view for loan world screen 
	 */
	private PinnedHeaderExpListView lwList;
	private TextView loanTxtNoData;
	private RelativeLayout LW_relativeLayoutTitle;
	private LoansAdapter mAdapter;

	private FYIButton LW_btnInfo;

	private LinearLayout LW_Loading;
	private RelativeLayout LW_titleBalanceLayout;

	private AlphaAnimation fadeInAnim;
	private AlphaAnimation fadeOutAnim;

	/**
	 * Backing list for the adapter. It starts empty and is replaced by a new list in setListData,
	 * which hands the new reference to the adapter.
	 */
	private List<LoansWorldStatus> groupDataList = new ArrayList<LoansWorldStatus>();

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container there is nothing to attach to, so no view is created.
		if (container == null){
			return null;
		}
				
		View view;
		// The application id selects between two layouts, and both must define every id looked up
		// below.
		if(BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
			view = inflater.inflate(R.layout.loans_world_layout_beonline, container, false);
		} else {
			view = inflater.inflate(R.layout.loans_world_layout, container, false);
		}
		LW_txtTotalValueDetails = (DecimalTextView) view.findViewById(R.id.LW_txtTotalValueDetails);
				
		LW_relativeLayoutTitle = (RelativeLayout) view.findViewById(R.id.LW_relativeLayoutTitle);
		LW_mainLayout = (RelativeLayout) view.findViewById(R.id.LW_mainLayout);
		LW_Loading = (LinearLayout) view.findViewById(R.id.LW_Loading);

		lwList = (PinnedHeaderExpListView) view.findViewById(R.id.lwList);

		LW_btnInfo = (FYIButton) view.findViewById(R.id.LW_btnInfo);
		lwException = (FontableTextView) view.findViewById(R.id.lwException);
		loanTxtNoData = (TextView)view.findViewById(R.id.loanTxtNoData);

		// Fade animations for the title balance layout
		LW_titleBalanceLayout = (RelativeLayout) view.findViewById(R.id.LW_titleBalanceLayout);
		fadeInAnim = BranotecAnimationUtils.createFadeInAnimation(LW_titleBalanceLayout, false, 600);
		// Both animations target the title balance layout for 600 ms and differ only in the
		// boolean flag.
		fadeOutAnim = BranotecAnimationUtils.createFadeInAnimation(LW_titleBalanceLayout, true, 600);

		// The adapter starts with the still-empty groupDataList; real rows arrive later through
		// setListData.
		mAdapter = new LoansAdapter(this, getUserSessionData(), LW_mainLayout, lwList, LW_relativeLayoutTitle);
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {
			@Override
			public boolean onPickersShow() {
				// When pickers show, the title balance area starts its fade, and the listener
				// returns false.
				LW_titleBalanceLayout.startAnimation(fadeInAnim);
				return false;
			}
		});
		mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {
			@Override
			public void onPickersHide() {
				LW_titleBalanceLayout.startAnimation(fadeOutAnim);
			}
		});
		lwList.setAdapter(mAdapter);
		// The adapter also serves as the list's scroll listener.
		lwList.setOnScrollListener(mAdapter);
		
		initLoadingView(LW_Loading, lwList, R.layout.loading_big, R.id.loadingBigImg);
		
		return view;
	}

	@Override
	protected void initData() {
		try {
			// Old messages are dropped before a new load, so displayMessage does not show stale
			// ones.
			getMessageQueue().clear();

			// The REST request starts only after the loading view reports that it is shown.
			showLoading(new LoadingView.OnPostShowLoading() {

				@Override
				public void onPostShowLoading() {
					getInvocationApi().getLoans().getAccountLoansWrapper(new DefaultRestCallback<LoansWorldStatusListItem>(getActivity(), getErrorManager()) {

						@Override
						public void onPostSuccess(LoansWorldStatusListItem data, Response response) {
								// Fields are filled before hideLoading, so the list is already
								// populated when loading disappears.
								initFieldsData(data);
								hideLoading();
						}

						@Override
						public void onPostFailure(BranotecException e) {
							hideLoading();
							// On failure, the exception message is shown in the no-data text.
							onDataFailure(e.getMessage());
						}

						@Override
						public void onWarning(LoansWorldStatusListItem data, Response response, BranotecException e) {
							hideLoading();	
							// A warning still carries data, so it is handled as a success after
							// hiding loading. hideLoading runs a second time inside onPostSuccess.
							onPostSuccess(data, response);
						}
					});
				}
			});
		} 
		catch (Exception e) {
			// An exception thrown while starting the load hides the list and shows the exception
			// text view.
			lwException.setVisibility(View.VISIBLE);
			lwList.setVisibility(View.GONE);
		}
	}

	private void initFieldsData(LoansWorldStatusListItem data) {
		if (data != null) {
			LW_txtTotalValueDetails.setText(data.getFormattedLoansDeptAmount());
			LW_btnInfo.setFyiContent(data.getConcatenatedMessages());
			setListData(data); //Populate list content
		} 
		else {
			// A null response is treated as a failure, using a message the error manager looks up
			// by code.
			onDataFailure(getErrorManager().getErrorMessage(125));
		}
	}

	/**
	 * @param dataList
	 * dataList contains loans objects (LoansWorldStatusListItem)
	 */
	public void setListData(LoansWorldStatusListItem dataList) {
		// The summary goes to the adapter first, for the dashboard row it builds at position 0.
		mAdapter.setDashboardData(dataList);

		groupDataList = new ArrayList<LoansWorldStatus>(dataList.getLoanItems());
		// The loan items are copied, then an empty LoansWorldStatus is put at index 0 for the
		// dashboard row. For example, 3 loans give a list of 4 with the loans at indices 1 to 3.
		groupDataList.add(0, new LoansWorldStatus()); // placeholder item for the dashboard row
		mAdapter.setGroupDataList(groupDataList); // Populate list content

		// Redraws the list with the new rows and the new dashboard data.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void displayMessage(){
		// Messages show only when the current world equals the id mapped to WorldTypeEnum.LOAN;
		// otherwise they stay queued for a later call.
		if (WorldsLoader.getInstance() != null && ((WorldsLoader.getInstance().getCurrentWorld() == (int) WorldsLoader.getInstance().getWorldsMap().get(WorldTypeEnum.LOAN)))) {
			for (String s : getMessageQueue()) {
				getErrorManager().openAlertDialog(getActivity(), s);
			}
			// The queue is cleared after showing, so each message appears once.
			getMessageQueue().clear();
		}
	}
	/**
	 * Puts the given text in the no-data view, makes it visible and hides loading; the list's own
	 * visibility is left unchanged.
	 */
	private void onDataFailure(String errDataFailure) {
		loanTxtNoData.setText(errDataFailure);
		loanTxtNoData.setVisibility(View.VISIBLE);
		hideLoading();
	}
}

/*
 * Fragment that shows every account's currency balances as one expandable list driven by
 * CurrentAllAccountsAdapter. onCreateViewInit inflates the layout and gives the adapter the
 * fragment's group and child lists. It also wires the adapter's picker show and hide listeners to
 * fade the total-balance header and switch the title text. setListData rebuilds both lists from a
 * MatachBalanceSummary and hands the new lists to the adapter before redrawing. displayMessage
 * shows queued messages only while the foreign currency world is the current one. refreshWorld
 * clears the loaded flag and re-runs initData.
 */
package com.valvinia.commonbankappservices.current;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.foreigncurrency.world.ForeignCurrencyData;
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.branotec.entities.transaction.movilut.MatachBalanceAccount;
import com.branotec.entities.transaction.movilut.MatachBalanceCurrency;
import com.branotec.entities.transaction.movilut.MatachBalanceSummary;

import java.util.ArrayList;
import java.util.List;

public class CurrentAllAccountsWorld extends BranotecFragment {
	private List<List<Object>> childDataList;
	private List<ForeignCurrencyData> groupDataList;
	private CurrentAllAccountsAdapter mAdapter;
	private LinearLayout cbw_Loading;
	private PinnedHeaderExpListView cbwList;
	private RelativeLayout cbwRelativeLayoutTotalBalance;
	private FontableTextView txtcbwTotalBalanceLabel;
	private DecimalTextView txtcbwTotalBalanceValue;
	private FontableTextView cbw_Exception;
	private FYIButton fyiIcon;
	private RelativeLayout mainLayout;
	private RelativeLayout relativeLayoutTitle;
	private FontableTextView cbw_txtViewTitle;
	private AlphaAnimation fadeInAnim;
	private AlphaAnimation fadeOutAnim;
	private WorldsLoader worldsLoader;

	/**
	 * Both lists exist from construction, so the adapter can be given non-null lists before any
	 * data arrives.
	 */
	public CurrentAllAccountsWorld() {
		worldsLoader = WorldsLoader.getInstance();
		this.childDataList = new ArrayList<List<Object>>();
		this.groupDataList = new ArrayList<ForeignCurrencyData>();
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// With a null container nothing is inflated, null is returned and every view field stays
		// null.
		if (container != null) {
			v = inflater.inflate(R.layout.current_business_world_layout, container, false);
			fyiIcon = (FYIButton) v.findViewById(R.id.cbwIcon);
			mainLayout = (RelativeLayout) v.findViewById(R.id.cbw_mainLayout);
			relativeLayoutTitle = (RelativeLayout) v.findViewById(R.id.cbw_relativeLayoutTitle);
			cbw_Loading = (LinearLayout) v.findViewById(R.id.cbw_Loading);
			cbwList = (PinnedHeaderExpListView) v.findViewById(R.id.cbw_list);
			cbw_Exception = (FontableTextView) v.findViewById(R.id.cbw_Exception);
			cbwRelativeLayoutTotalBalance = (RelativeLayout) v.findViewById(R.id.cbwRelativeLayoutTotalBalance);
			cbw_txtViewTitle = (FontableTextView) v.findViewById(R.id.cbw_txtViewTitle);
			txtcbwTotalBalanceLabel = (FontableTextView) v.findViewById(R.id.txtcbwTotalBalanceLabel);
			txtcbwTotalBalanceValue = (DecimalTextView) v.findViewById(R.id.txtcbwTotalBalanceValue);
			// The two header animations come from the same helper, differ only in the boolean flag
			// and both last 600 ms.
			fadeInAnim = BranotecAnimationUtils.createFadeInAnimation(cbwRelativeLayoutTotalBalance, false, 600);
			fadeOutAnim = BranotecAnimationUtils.createFadeInAnimation(cbwRelativeLayoutTotalBalance, true, 600);

			// Row clicks in the adapter are routed back to this fragment's openTransactionsDialog.
			CurrentAllAccountsAdapter.OnTransactionClick transactionClickImpl = new CurrentAllAccountsAdapter.OnTransactionClick() {

				@Override
				public void openTransaction(String accountName, String accountDesc, final MatachBalanceCurrency accountDetails) {
					openTransactionsDialog(accountName, accountDesc, accountDetails);
				}
			};
			/** Set adapter **/
			mAdapter = new CurrentAllAccountsAdapter(this, null, getUserSessionData(), mainLayout, cbwList, relativeLayoutTitle, getErrorManager(), transactionClickImpl);
			// These starting empty lists are later swapped out by setListData, which creates new
			// ones instead of filling these.
			mAdapter.setGroupDataList(groupDataList);
			mAdapter.setChildDataList(childDataList);
			mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {
				@Override
				public boolean onPickersShow() {
					mAdapter.setScrollTop(true);
					cbwRelativeLayoutTotalBalance.startAnimation(fadeInAnim);
					cbw_txtViewTitle.setText(getResources().getString(R.string.fc_foreign_currency_short));
					mAdapter.notifyDataSetChanged();
					return false;
				}
			});
			mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {
				@Override
				public void onPickersHide() {
					mAdapter.setScrollTop(false);
					cbwRelativeLayoutTotalBalance.startAnimation(fadeOutAnim);
					cbw_txtViewTitle.setText(getResources().getString(R.string.fc_foreign_currency));
					mAdapter.notifyDataSetChanged();
				}
			});
			cbwList.setAdapter(mAdapter);
			// The adapter also serves as the list's scroll listener, so it receives the list's
			// scroll events.
			cbwList.setOnScrollListener(mAdapter);
			// The loading indicator is tied to the loading container and the list it stands in
			// for.
			initLoadingView(cbw_Loading, cbwList, R.layout.loading_big, R.id.loadingBigImg);
		}
		return v;
	}

	@Override
	protected void initData() {
		try {
			// Messages left from an earlier load are dropped before loading starts, so
			// displayMessage shows only new ones.
			getMessageQueue().clear();
			showLoading(new LoadingView.OnPostShowLoading() {

				@Override
				public void onPostShowLoading() {

				}
			});

		} catch (Exception e) {
			cbw_Exception.setVisibility(View.VISIBLE);
			cbwList.setVisibility(View.GONE);
		}
	}

	private void initForeignCurrencyData(MatachBalanceSummary data) {
		// A null summary leaves the list, header texts and adapter untouched.
		if (data != null) {
			cbwList.setVisibility(View.VISIBLE);
			fyiIcon.setFyiContent(data.getIconText());
			// The literal "X" in the string resource is replaced with the summary's
			// Taarich8Nechonut value.
			txtcbwTotalBalanceLabel.setText(getString(R.string.fc_balance_worth).replace("X", data.getTaarich8Nechonut()));
			txtcbwTotalBalanceValue.setText(data.getSachYitraAdkanitMsrAndCurrencySign());
			// Passing true also hands the summary to the adapter, so its dashboard row gets the
			// date and total.
			setListData(data, true);
			mAdapter.setNoDetailsData(false);
		}
	}


	public void setListData(MatachBalanceSummary data, boolean initDashBoard) {
		// Fresh lists are built on each call, and the adapter is given the new references; the
		// lists it held before are not cleared.
		this.groupDataList = new ArrayList<ForeignCurrencyData>();
		this.childDataList = new ArrayList<List<Object>>();
		fillGroupListData(data.getMatachBalanceAccounts());
		if (initDashBoard) {
			mAdapter.setDashboardData(data);
		}
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		mAdapter.notifyDataSetChanged();
	}

	private void fillGroupListData(List<MatachBalanceAccount> foreignAccounts) {
		// Each account with currencies yields one header entry followed by one entry per currency.
		// For example, account A with 2 currencies and account B with none gives 3 entries: A's
		// header, A's first currency, A's second currency; B adds nothing.
		for (MatachBalanceAccount foreignAccount : foreignAccounts) {
			if (foreignAccount.getMatachBalanceCurrencies().size() > 0) {
				ForeignCurrencyData foreignAccountName = new ForeignCurrencyData();
				// A header entry carries only the formatted account text as its name and has no
				// description or currency details.
				foreignAccountName.setAccountName(foreignAccount.getSugAndTeurCheshbonFormatted());
				groupDataList.add(foreignAccountName);
				for (MatachBalanceCurrency accountCurrency : foreignAccount.getMatachBalanceCurrencies()) {
					ForeignCurrencyData foreignAccountCurrency = new ForeignCurrencyData();
					// A currency entry carries the account's type as its name, the formatted
					// account text as its description, and the currency record as its details.
					foreignAccountCurrency.setAccountName(foreignAccount.getSugCheshbon());
					foreignAccountCurrency.setAccountDesc(foreignAccount.getSugAndTeurCheshbonFormatted());
					foreignAccountCurrency.setAccountDetails(accountCurrency);
					groupDataList.add(foreignAccountCurrency);
				}
			}
		}

	}

	@Override
	public void displayMessage() {
		// Messages are shown only when the loader's current world equals the foreign currency
		// world's index in its map; otherwise they stay queued for a later call.
		if (worldsLoader != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.FOREIGN_CURRENCY).intValue()) {
			for (String message : getMessageQueue()) {
				getErrorManager().openAlertDialog(getActivity(), message);
			}
			// The queue is cleared after every message has opened a dialog, so each message
			// appears once.
			getMessageQueue().clear();
		}
	}

	@Override
	public void refreshWorld() {
		// The loaded flag is reset before initData runs, and initData clears the queue and shows
		// loading again.
		setDataLoaded(false);
		initData();
	}

	/**
	 * Reached through the adapter's OnTransactionClick; the arguments describe the clicked
	 * currency row.
	 */
	public void openTransactionsDialog(final String accountName, final String accountDesc, final MatachBalanceCurrency accountDetails) {
		showLoading(new LoadingView.OnPostShowLoading() {

			@Override
			public void onPostShowLoading() {
			}
		});
	}
}

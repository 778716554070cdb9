/*
 * Shows the user's foreign-currency balances as an expandable list with a pinned header, and opens
 * a transactions dialog for a chosen currency. initData shows a loading view and then requests the
 * reserves summary. On success it fills the total-balance header and flattens the accounts into a
 * single group list for ForeignCurrencyAdapter. Tapping a currency row fetches its transactions
 * through either the legacy invocation or the REST invocation, chosen by a session key flag, and
 * then opens ForeignCurrencyTransactions. Errors are queued and shown as alert dialogs only while
 * the foreign-currency world is the current one.
 */
package com.valvinia.commonbankappservices.foreigncurrency.world;

import android.graphics.Color;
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
import com.valvinia.commonbankappservices.list.PinnedHeaderExpListView;
import com.valvinia.commonbankappservices.list.BranotecExpandableListAdapter;
import com.valvinia.commonbankappservices.utils.BranotecAnimationUtils;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest.ForeignCurrencyTransactionsRest;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.ForeignCurrencyInvocation;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.loading.LoadingView;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.enums.WorldTypeEnum;
import com.branotec.entities.transaction.movilut.MatachBalanceAccount;
import com.branotec.entities.transaction.movilut.MatachBalanceCurrency;
import com.branotec.entities.transaction.movilut.MatachBalanceSummary;
import com.branotec.entities.transaction.movilut.TnuotMatachDetails;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Fragment for the foreign-currency world; its views are bound in onCreateViewInit, and its data
 * is loaded by initData and reloaded by refreshWorld.
 */
public class ForeignCurrencyWorld extends BranotecFragment {
	/**
	 * Singleton that displayMessage checks to decide whether this world is on screen.
	 */
	private WorldsLoader worldsLoader = WorldsLoader.getInstance();
	@Inject private ForeignCurrencyInvocation foreignCurrencyInvocation;
	private PinnedHeaderExpListView fcwList;
	private ForeignCurrencyAdapter mAdapter;
	private List<List<Object>> childDataList = new ArrayList<List<Object>>();
	/**
	 * Flat list of header and currency entries; setListData replaces it with a new instance and
	 * hands the new reference to the adapter.
	 */
	private List<ForeignCurrencyData> groupDataList = new ArrayList<ForeignCurrencyData>();
	private LinearLayout fcw_Loading;
	private FontableTextView fcw_Exception,fcw_txtViewTitle;
	private DecimalTextView txtFCWTotalBalanceValue;
	private FontableTextView txtFCWTotalBalanceLabel;
	private FYIButton fyiIcon;
	private RelativeLayout mainLayout,relativeLayoutTitle;
	private ClickableRelativeLayout fcwRelativeLayoutTotalBalance;
	/**
	 * Read once, when the fragment is constructed, from the session keys; it selects the REST or
	 * the legacy transactions request for every row click.
	 */
	public boolean isRestForeignCurrencyKey = UserSessionData.getInstance().getAndroidData().getKeys().isRestForeignCurrencyKey();
	/**
	 * Single instance reused by every REST transactions request;
	 * ConvertResponsetoForeignCurrencyTransactions overwrites four of its fields each time before
	 * it is passed to a new dialog.
	 */
	private TnuotMatachDetails tnuotMatachDetailsNew = new TnuotMatachDetails();
	/**
	 * Both animations come from createFadeInAnimation over the total-balance layout with a 600 ms
	 * duration; the fade-out one differs only by passing true as the flag.
	 */
	private AlphaAnimation fadeInAnim;
	private AlphaAnimation fadeOutAnim;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null ;
		// Without a container nothing is inflated or bound, so the method returns null and every
		// view field stays null.
		if (container != null) {
			v = inflater.inflate(R.layout.foreign_currency_world_layout, container, false);
			// Only the build whose application id matches this value gets a white main background.
			if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
				v.findViewById(R.id.fcw_mainLayout).setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			fyiIcon = (FYIButton) v.findViewById(R.id.fcwIcon);
			fyiIcon.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
			mainLayout = (RelativeLayout) v.findViewById(R.id.fcw_mainLayout);
			relativeLayoutTitle = (RelativeLayout) v.findViewById(R.id.fcw_relativeLayoutTitle);
			fcw_Loading = (LinearLayout) v.findViewById(R.id.fcw_Loading);

			fcwList = (PinnedHeaderExpListView)v.findViewById(R.id.fcw_list);

			fcw_Exception = (FontableTextView) v.findViewById(R.id.fcw_Exception);
			fcwRelativeLayoutTotalBalance = (ClickableRelativeLayout)v.findViewById(R.id.fcwRelativeLayoutTotalBalance);
			fcw_txtViewTitle = (FontableTextView) v.findViewById(R.id.fcw_txtViewTitle);
			txtFCWTotalBalanceLabel = (FontableTextView) v.findViewById(R.id.txtFCWTotalBalanceLabel);
			txtFCWTotalBalanceValue = (DecimalTextView) v.findViewById(R.id.txtFCWTotalBalanceValue);
			fadeInAnim = BranotecAnimationUtils.createFadeInAnimation(fcwRelativeLayoutTotalBalance, false, 600);
			fadeOutAnim = BranotecAnimationUtils.createFadeInAnimation(fcwRelativeLayoutTotalBalance, true, 600);

			// Routes a tapped currency row to the REST or legacy request, using the flag read at
			// construction.
			ForeignCurrencyAdapter.OnTransactionClick transactionClickImpl = new ForeignCurrencyAdapter.OnTransactionClick() {
				
				@Override
				public void openTransaction(String accountName, String accountDesc, MatachBalanceCurrency accountDetails) {
					if(isRestForeignCurrencyKey) {
						openTransactionsDialogRest(accountName, accountDesc, accountDetails);
					}
					else {
						openTransactionsDialog(accountName, accountDesc, accountDetails);
					}
				}
			};

			// The adapter starts with the empty field lists; setListData later swaps in fresh
			// ones.
			mAdapter = new ForeignCurrencyAdapter(this, null, getUserSessionData(), mainLayout, fcwList, relativeLayoutTitle, getErrorManager(),transactionClickImpl);
			mAdapter.setGroupDataList(groupDataList);
			mAdapter.setChildDataList(childDataList);
			// When pickers show, the list scrolls to the top, the total-balance layout fades in
			// and the short title is used; returning false leaves the adapter's own handling in
			// place.
			mAdapter.setOnPickersShowListener(new BranotecExpandableListAdapter.OnPickersShowListener() {
				
				@Override
				public boolean onPickersShow() {
					mAdapter.setScrollTop(true);
					fcwRelativeLayoutTotalBalance.startAnimation(fadeInAnim);
					fcw_txtViewTitle.setText(getResources().getString(R.string.fc_foreign_currency_short));
					mAdapter.notifyDataSetChanged();
					return false;
				}
			});
			// Reverses the show listener: scroll-to-top is turned off, the fade-out animation
			// plays and the full title is restored.
			mAdapter.setOnPickersHideListener(new BranotecExpandableListAdapter.OnPickersHideListener() {
				
				@Override
				public void onPickersHide() {
					mAdapter.setScrollTop(false);
					fcwRelativeLayoutTotalBalance.startAnimation(fadeOutAnim);
					fcw_txtViewTitle.setText(getResources().getString(R.string.fc_foreign_currency));
					mAdapter.notifyDataSetChanged();
				}
			});
			
			
			fcwList.setAdapter(mAdapter);
			// The adapter also listens to scrolling, which its pinned-header behaviour relies on.
			fcwList.setOnScrollListener(mAdapter);
			
			
			// Pairs the loading layout with the list so that showLoading and hideLoading can
			// switch between them.
			initLoadingView(fcw_Loading, fcwList,R.layout.loading_big,R.id.loadingBigImg);
		}
		return v;
	}
	

	/**
	 * A null summary changes nothing, so the list keeps whatever it showed before.
	 */
	private void initForeignCurrencyData(MatachBalanceSummary data){
		if (data != null){
			fcwList.setVisibility(View.VISIBLE);
			fyiIcon.setFyiContent(data.getIconText());
			// String.replace swaps every "X" in the label for the value of getTaarich8Nechonut.
			txtFCWTotalBalanceLabel.setText(getString(R.string.fc_balance_worth).replace("X", data.getTaarich8Nechonut()));
			txtFCWTotalBalanceValue.setText(data.getSachYitraAdkanitMsrAndCurrencySign());
		
			setListData(data,true);
			mAdapter.setNoDetailsData(false);
		}
		
	}

	/**
	 * Rebuilds the list from a non-null summary. When setDashBoard is false, the adapter keeps its
	 * previous dashboard data.
	 */
	public void setListData(MatachBalanceSummary data,boolean setDashBoard) {
		groupDataList = new ArrayList<ForeignCurrencyData>();
		childDataList = new ArrayList<List<Object>>();
		fillGroupListData(data.getMatachBalanceAccounts());
		if(setDashBoard)
			mAdapter.setDashboardData(data);
		mAdapter.setGroupDataList(groupDataList);
		mAdapter.setChildDataList(childDataList);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Flattens the accounts. An account with currencies adds one header entry holding only its
	 * formatted name, then one entry per currency with name, description and details. For example,
	 * an account with two currencies adds three entries, and an account with none adds nothing.
	 */
	private void  fillGroupListData(List<MatachBalanceAccount> foreignAccounts) {
		for (MatachBalanceAccount foreignAccount : foreignAccounts) {
			if(foreignAccount.getMatachBalanceCurrencies().size() > 0 ) {
				ForeignCurrencyData foreignAccountName = new ForeignCurrencyData();
				foreignAccountName.setAccountName(foreignAccount.getSugAndTeurCheshbonFormatted());
				groupDataList.add(foreignAccountName);
				
				for (MatachBalanceCurrency accountCurrency : foreignAccount.getMatachBalanceCurrencies()) {
					ForeignCurrencyData foreignAccountCurrency = new ForeignCurrencyData();
					foreignAccountCurrency.setAccountName(foreignAccount.getSugCheshbon());
					foreignAccountCurrency.setAccountDesc(foreignAccount.getSugAndTeurCheshbonFormatted());
					foreignAccountCurrency.setAccountDetails(accountCurrency);
					groupDataList.add(foreignAccountCurrency);

				}
			}
			
		}
	}

	/**
	 * The request is sent only from the loading view's post-show callback, so the loading view is
	 * already up when the call starts. The catch covers only exceptions thrown while setting this
	 * up; those show the exception text and hide the list.
	 */
	@Override
	protected void initData() {
		try{
			getMessageQueue().clear();


			showLoading(new LoadingView.OnPostShowLoading() {

				public void onPostShowLoading() {

					// A null success result only hides the loading view. Failures and warnings
					// both queue their message and try to display it, and a warning's result is
					// not shown.
					DefaultCallback<MatachBalanceSummary> callback = new DefaultCallback<MatachBalanceSummary>(getActivity(),getErrorManager()) {

						@Override
						public void onPostSuccess(MatachBalanceSummary result) {
							if (result != null) {
								initForeignCurrencyData(result);
							}
							hideLoading();

						}

						@Override
						public void onFailure(BranotecException E) {
							hideLoading();
							getMessageQueue().add(E.getMessage());
							displayMessage();
							
						}

						@Override
						public void onWarning(MatachBalanceSummary result, BranotecException e) {
							hideLoading();
							getMessageQueue().add(e.getMessage());
							displayMessage();
						}
					};
					foreignCurrencyInvocation.getForeignCurrencyReserves(callback);
					
					
				}
			});
		}
		catch (Exception e1) {
			fcw_Exception.setVisibility(View.VISIBLE);
			fcwList.setVisibility(View.GONE);
		}
	}

	/**
	 * Messages are shown only while the current world is the same object as the FOREIGN_CURRENCY
	 * entry in the worlds map. Otherwise they stay queued until a later call finds this world
	 * current.
	 */
	@Override
	public void displayMessage() {
		if(worldsLoader != null && worldsLoader.getCurrentWorld() == worldsLoader.getWorldsMap().get(WorldTypeEnum.FOREIGN_CURRENCY)){
			for (String message : getMessageQueue())
				getErrorManager().openAlertDialog(getActivity(), message);
			getMessageQueue().clear();
		}
			
	}

	/**
	 * Clearing the loaded flag before initData marks the data as stale while the new request runs.
	 */
	@Override
	public void refreshWorld() {
		setDataLoaded(false);
		initData();
		
	}
	
	/**
	 * Legacy transactions path. A warning is logged and then handled exactly like a success, so
	 * the dialog still opens with the returned result.
	 */
	public void openTransactionsDialog(final String accountName,final String accountDesc,final MatachBalanceCurrency accountDetails){
		 showLoading(new LoadingView.OnPostShowLoading() {

			@Override
			public void onPostShowLoading() {
				DefaultCallback<TnuotMatachDetails> callback = new DefaultCallback<TnuotMatachDetails>(getActivity(),getErrorManager()) {
						
						@Override
						public void onPostSuccess(TnuotMatachDetails result) {
							hideLoading();
							ForeignCurrencyTransactions dialog = new ForeignCurrencyTransactions(getActivity(), R.style.full_screen_dialog_with_animation,result,accountName,accountDesc,accountDetails);
							dialog.show();
							
						}

						@Override
						public void onFailure(BranotecException e) {
							hideLoading();
							getErrorManager().openAlertDialog(getActivity(),e);
						}

						@Override
						public void onWarning(TnuotMatachDetails result, BranotecException e) {
							LogUtils.d("matach transactions", e.getMessage());
							onPostSuccess(result);
						}
					};
				// Passes the account name, the currency code from the tapped row and the fixed
				// argument "1".
				foreignCurrencyInvocation.tnuotMatachDetails(callback ,accountName,accountDetails.getKodMatbea(), "1");
			}
		});	
		
		
	}

	/**
	 * REST transactions path. Like the legacy path, a warning is logged and then treated as a
	 * success.
	 */
	public void openTransactionsDialogRest(final String accountName,final String accountDesc,
										   final MatachBalanceCurrency accountDetails) {
		// show loading dialog
		showLoading(new LoadingView.OnPostShowLoading() {

			@Override
			public void onPostShowLoading() {
				DefaultRestCallback<com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest.ForeignCurrencyTransactionsRest> callback = new DefaultRestCallback<ForeignCurrencyTransactionsRest>(getActivity(),getErrorManager()) {

					@Override
					public void onPostSuccess(ForeignCurrencyTransactionsRest result, Response response) {
						// hide loading dialog
						hideLoading();
						// Must run before the dialog is built, because the dialog receives the
						// shared tnuotMatachDetailsNew object that this call fills.
						ConvertResponsetoForeignCurrencyTransactions(result);
						// open dialog with new transactions
						ForeignCurrencyTransactions dialog = new ForeignCurrencyTransactions(getActivity(), getInvocationApi(), R.style.full_screen_dialog_with_animation,
								tnuotMatachDetailsNew,
								accountName, accountDesc, accountDetails);
						dialog.show();

					}

					@Override
					public void onPostFailure(BranotecException e) {
						hideLoading();
						getErrorManager().openAlertDialog(getActivity(), e);
					}

					@Override
					public void onWarning(ForeignCurrencyTransactionsRest result, Response response, BranotecException e) {

						LogUtils.d("matach transactions", e.getMessage());
						onPostSuccess(result, response);
					}
				};

				// The request goes through getInvocationApi rather than the injected
				// foreignCurrencyInvocation used by the other requests.
				getInvocationApi().getForeignCurrencyRestInvocation().ForeignCurrencyTransactionsRest(accountName, accountDetails.getKodMatbea(), callback);
			}
		});


	}

	/**
	 * Copies the account type code, the short type description, the long currency name and the
	 * SWIFT currency description from the first balances entry only. The list must hold at least
	 * one entry, or get(0) throws IndexOutOfBoundsException.
	 */
	private void ConvertResponsetoForeignCurrencyTransactions(ForeignCurrencyTransactionsRest result){
		tnuotMatachDetailsNew.setSugCheshbon(String.valueOf(result.getBalancesAndLimitsDataList().get(0).getDetailedAccountTypeCode()));
		tnuotMatachDetailsNew.setTeurSugCheshbonMkzr(result.getBalancesAndLimitsDataList().get(0).getDetailedAccountTypeShortedDescription());
		tnuotMatachDetailsNew.setShemMatbeaIvri(result.getBalancesAndLimitsDataList().get(0).getCurrencyLongDescription());
		tnuotMatachDetailsNew.setKodMatbeaSwiftX4(result.getBalancesAndLimitsDataList().get(0).getCurrencySwiftDescription());
	}
}

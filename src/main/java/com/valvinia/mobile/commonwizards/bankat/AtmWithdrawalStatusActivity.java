/*
 * Shows the user's card-not-present withdrawal deals in a list, fetched from the server on each
 * resume, on each pull-to-refresh and after each cancellation. A row can be cancelled through a
 * two-step server exchange that ends by reloading the list. When a fetched deal has the
 * continuation-expected status and a string is stored under its base number, a high-amount request
 * is sent first, and its success triggers one more fetch whose result is shown. After a list is
 * shown, Bluetooth is cycled off and on; its starting state is recorded once and restored in
 * onDestroy. A missing or empty deal list replaces this screen with the new-withdrawal screen.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.AtmWithdrawalStatusWrapper;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.CancelWithdrawalConfirm;
import com.branotec.entities.transaction.CancelWithdrawalStart;
import com.branotec.entities.transaction.enums.StatusType;
import com.branotec.entities.transaction.movilut.Deal;
import com.branotec.entities.transaction.movilut.IskaHemshech;
import com.branotec.entities.transaction.movilut.IspiDealsStatus;

import java.util.ArrayList;
import java.util.List;

public class AtmWithdrawalStatusActivity extends BranotecActivity
{

	private Button btnNewDeal;
	private LinearLayout layoutMain;
	private AtmWithdrawalStatusAdapter adapter;
	/**
	 * Backing rows for the adapter, passed to it at creation and cleared and refilled in place, so
	 * a notifyDataSetChanged call is enough for the list to show new contents.
	 */
	private List<AtmWithdrawalStatusWrapper> objects = new ArrayList<AtmWithdrawalStatusWrapper>();
	private SwipeRefreshLayout layoutSwipeRefresh;
	private LoadingDialog loadingDialog;
	/**
	 * Whether Bluetooth was enabled before the first cycle; read only when bluetoothStateSaved is
	 * true.
	 */
	private boolean bluetoothState;
	/**
	 * Set on the first cycle so later refreshes do not overwrite the starting state with the state
	 * the previous cycle left behind.
	 */
	private boolean bluetoothStateSaved = false;

	/**
	 * Full-screen, non-cancelable overlay that is cancelled once a status list is shown.
	 */
	private Dialog loadingDialogBlack;

	/**
	 * Set when a fetch triggers the continuation request, so the fetch that request causes skips
	 * checkDeals, shows its list and clears the flag again.
	 */
	private boolean isContinuesDealHasBeenCalled = false;

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getNavigator().addActivityToStack(this);

		// The overlay is built before the content view is set.
		initBlackLoadingDialog();

		// The application ID picks the layout here, picks the row layout below, and decides
		// whether the background bitmap is decoded.
		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
		{
			setContentView(R.layout.wzd_atm_status_beonline);
		}
		else
		{
			setContentView(R.layout.wzd_atm_status);
		}

		RelativeLayout layoutRoot = (RelativeLayout) findViewById(R.id.layoutRoot);
		ListView listViewStatus = (ListView) findViewById(R.id.listViewStatus);
		ImageButton imgClose = (ImageButton) findViewById(R.id.imgClose);
		imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		btnNewDeal = (Button) findViewById(R.id.btnNewDeal);
		layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
		layoutSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.layoutSwipeRefresh);

		// If decoding the background runs out of memory, the session is marked logged out with the
		// general-exception flag set and the application is closed.
		try
		{
			if (!"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
			{
				Drawable background = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.blue_bg_small));
				BitmapUtils.setBackground(layoutRoot, background);
			}

		} catch (OutOfMemoryError e)
		{
			LogUtils.e(TAG, "OutOfMemoryError", e);
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(this, true, true);
		}

		loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog, true);

		initPullToRefresh();

		imgClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
		{
			adapter = new AtmWithdrawalStatusAdapter(this, R.layout.wzd_atm_status_row_beonline, objects, getErrorManager(), new AtmWithdrawalStatusAdapter.OnCancelDealClick()
			{
				@Override
				public void onClick(String dealNum)
				{
					performCancelDeal(dealNum);
				}
			});
		}
		else
		{

			adapter = new AtmWithdrawalStatusAdapter(this, R.layout.wzd_atm_status_row, objects, getErrorManager(), new AtmWithdrawalStatusAdapter.OnCancelDealClick()
			{
				@Override
				public void onClick(String dealNum)
				{
					performCancelDeal(dealNum);
				}
			});

		}
		listViewStatus.setAdapter(adapter);
		listViewStatus.setDivider(null);
		listViewStatus.setDividerHeight(0);
		// A tap toggles a row's open state only when its deal reports the cancel control as
		// visible; taps on other rows do nothing.
		listViewStatus.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				AtmWithdrawalStatusWrapper item = objects.get(position);
				if (item.getData().isPakadBitulVisable())
				{
					objects.get(position).setIsOpen(!objects.get(position).isOpen());
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Remembers the current bluetooth state, then turns bluetooth off and on again.
	 */
	private void handleBluetoothState()
	{
		LogUtils.d(TAG, "handleBluetoothState. checking if device support feature");
		// Runs only on devices that report the Bluetooth LE feature; on others neither the state
		// is recorded nor the radio touched.
		if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{
			// ask bluetooth mngr for status of bl
			// remember the curr. status
			// disable your bluetooth if it is enabled
			BluetoothManager bluetoothManager =  (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			if (!bluetoothStateSaved)
			{
				bluetoothState = bluetoothManager.getAdapter().isEnabled();
				bluetoothStateSaved = true;
			}
			// Each loop repeats its request until the adapter reports the new state, so the caller
			// does not continue until Bluetooth has gone off and come back on.
			while (bluetoothManager.getAdapter().isEnabled())
			{
				bluetoothManager.getAdapter().disable();
			}
			LogUtils.d(TAG, "handleBluetoothState -> BL is disabled.");
			// waiting for your bluetooth to be enabled
			// enable BL again
			while (!bluetoothManager.getAdapter().isEnabled())
			{
				bluetoothManager.getAdapter().enable();
			}
			LogUtils.d(TAG, "handleBluetoothState -> BL is enable.");

		}
	}

	private void initPullToRefresh()
	{
		// Pulling reruns the whole status fetch, including the continuation check.
		layoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				initServerDataStatus();
			}
		});
		layoutSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
	}

	private void openAtmNewDealScreen()
	{
		// This screen is finished, so Back from the new-deal screen does not return here.
		Intent i = new Intent(this, BankatWithdrawalActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
	}

	private void initServerDataStatus()
	{
		LogUtils.v(TAG, "initServerDataStatus");
		// Cached status results are dropped first so the request is not answered from the cache.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.leloKartisWithdrawalStatus2.getCode());

		loadingDialog.show();
		DefaultCallback<IspiDealsStatus> callback = new DefaultCallback<IspiDealsStatus>(this, getErrorManager())
		{
			@Override
			public void onPostSuccess(IspiDealsStatus result) {
				logV("onPostSuccessStep3");
				// Example: on a first fetch the flag is false; if checkDeals sends a request it
				// returns true, the flag is set, and the dialogs stay open until that request's
				// success fetches again. On that second fetch the flag is true, so checkDeals is
				// skipped, the else branch shows the list and the flag is reset. If checkDeals
				// returns false, the list is shown directly.
				boolean isContinuesDealExpected = !isContinuesDealHasBeenCalled && checkDeals(result.getDealsList());
				if (isContinuesDealExpected && !isContinuesDealHasBeenCalled) {
					isContinuesDealHasBeenCalled = true;
				}else{
					closeLoadingDialog();
					loadingDialogBlack.cancel();
					setListData(result);
					layoutSwipeRefresh.setRefreshing(false);
					handleBluetoothState();
					isContinuesDealHasBeenCalled = false;
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				// A failed fetch closes the screen once the user dismisses the alert.
				logV("onFailure");
				closeLoadingDialog();
				AtmWithdrawalStatusActivity.this.getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
				layoutSwipeRefresh.setRefreshing(false);
			}

			@Override
			public void onWarning(IspiDealsStatus result, BranotecException e) {
				closeLoadingDialog();
				AtmWithdrawalStatusActivity.this.getErrorManager().openAlertDialog(context, e);
				layoutSwipeRefresh.setRefreshing(false);
			}
		};
		getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalStatusNew(callback);
	}

	private void initStubStatus()
	{
		loadingDialogBlack.cancel();
		objects.clear();

		for (int i = 0; i < 20; i++)
		{
			Deal data = new Deal();
			data.setSchumIska(String.valueOf(i * 100));
			data.setSugIska(String.valueOf(i % 4));
			data.setSismatImutBitzuaIska("1234");

			AtmWithdrawalStatusWrapper item = new AtmWithdrawalStatusWrapper(data);

			objects.add(item);

		}
		adapter.notifyDataSetChanged();
	}

	public void setListData(IspiDealsStatus data)
	{

		// Null data, a null list and a zero-length list all count as no deals and send the user to
		// the new-withdrawal screen instead.
		if (data != null && data.getDealsList() != null && data.getDealsList().size() != 0)
		{
			btnNewDeal.setVisibility(View.VISIBLE);

			layoutMain.setVisibility(View.VISIBLE);

			// Rows are rebuilt from fresh wrappers on every successful fetch, and the beacon flag
			// from the same response is handed to the adapter.
			objects.clear();

			for (Deal deal : data.getDealsList())
			{
				AtmWithdrawalStatusWrapper dealWrapper = new AtmWithdrawalStatusWrapper(deal);
				objects.add(dealWrapper);
			}
			adapter.setBeaconEnable(data.getIndIBeacon());

			adapter.notifyDataSetChanged();
		}
		else
		{
			Intent i = new Intent(this, BankatWithdrawalActivity.class);
			startActivity(i);
			finish();
		}

	}


	@Override
	public void onResume()
	{
		super.onResume();
		// A logged-out session closes the screen; otherwise every resume refetches, so returning
		// from another screen shows current statuses.
		if (!getUserSessionData().isLoggedIn())
		{
			finish();
		}
		else
		{

			initServerDataStatus();
		}
	}

	private void closeLoadingDialog()
	{
		// The checks let every callback path call this whether or not the dialog is open.
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}

	private void initBlackLoadingDialog()
	{
		// Fills the screen from the bottom and ignores Back, so only the code's own cancel call
		// removes it.
		loadingDialogBlack = new Dialog(this, R.style.full_screen_dialog);
		loadingDialogBlack.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		loadingDialogBlack.getWindow().setGravity(Gravity.BOTTOM);
		loadingDialogBlack.setContentView(R.layout.loading_dialog_black_layout);
		loadingDialogBlack.setCancelable(false);
	}

	private void performCancelDeal(final String dealNum)
	{
		// The loading dialog stays open across both cancellation steps; step 1 success moves
		// straight to step 2 with the same deal number.
		loadingDialog.show();

		DefaultCallback<CancelWithdrawalStart> callback = new DefaultCallback<CancelWithdrawalStart>(this, getErrorManager())
		{
			@Override
			public void onPostSuccess(CancelWithdrawalStart result)
			{
				performCancelDealConfirm(dealNum);
			}

			@Override
			public void onFailure(BranotecException e)
			{
				// A failure or warning in either step closes the dialog and shows an alert,
				// leaving the list as it was.
				closeLoadingDialog();
				AtmWithdrawalStatusActivity.this.getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(CancelWithdrawalStart result, BranotecException e)
			{
				closeLoadingDialog();
				AtmWithdrawalStatusActivity.this.getErrorManager().openAlertDialog(context, e);
			}
		};

		getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalCancelStep1(callback, dealNum);
	}

	private void performCancelDealConfirm(final String dealNum)
	{
		DefaultCallback<CancelWithdrawalConfirm> callback = new DefaultCallback<CancelWithdrawalConfirm>(this, getErrorManager())
		{
			@Override
			public void onPostSuccess(CancelWithdrawalConfirm result)
			{
				// On success the list is refetched, which reopens the loading dialog and goes
				// through the continuation check again.
				closeLoadingDialog();
				initServerDataStatus();
			}

			@Override
			public void onFailure(BranotecException e)
			{
				closeLoadingDialog();
				AtmWithdrawalStatusActivity.this.getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(CancelWithdrawalConfirm result, BranotecException e)
			{
				closeLoadingDialog();
				AtmWithdrawalStatusActivity.this.getErrorManager().openAlertDialog(context, e);
			}
		};

		getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalCancelStep2(callback, dealNum);
	}

	public void onNewDealClick(View view)
	{
		openAtmNewDealScreen();
	}

	@Override
	protected void onDestroy() {
		// Bluetooth is restored before the superclass teardown runs.
		resetBluetoothState();
		super.onDestroy();
	}

	private void resetBluetoothState() {
		// Acts only if a starting state was recorded and the LE feature is present; it sends a
		// single enable or disable request to match that state.
		if (bluetoothStateSaved && this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
		{
			BluetoothManager bluetoothManager =  (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			if (bluetoothState)
				bluetoothManager.getAdapter().enable();
			else
				bluetoothManager.getAdapter().disable();
		}
	}

	/**
	 * Returns whether a continuation request was sent, not its outcome; the reply arrives later
	 * through the callback below.
	 */
	boolean checkDeals(List<Deal> deals)
	{
		Deal dealToContinue = null;
		// Only the first deal with the continuation-expected status is used; any later ones are
		// ignored.
		for (Deal currDeal : deals)
		{
			boolean isContinuesDealExpected = currDeal.getStatusType() == StatusType.ISKAT_HEMSHECH_EXPECTED;

			LogUtils.d("HighAmount", "checkDeals isContinuesDealExpected: " + isContinuesDealExpected);
			if (isContinuesDealExpected)
			{
				dealToContinue = currDeal;
				break;
			}
		}
		LogUtils.d("HighAmount", "checkDeals do we have a deal to continue ? " + (dealToContinue != null));
		if (dealToContinue != null){
			// The preference string is looked up under that deal's getMisparIskatBasis value; a
			// missing or empty string means no request is made.
			String atmDate = PreferencesUtils.loadPreferencesString(this, dealToContinue.getMisparIskatBasis());
			String atmCode = dealToContinue.getSismatImutBitzuaIska();
			LogUtils.d("HighAmount", "checkDeals is atmDate empty ? " + TextUtils.isEmpty(atmDate));
			if (!TextUtils.isEmpty(atmDate)){
				// Cached high-amount results are dropped, then the request is sent with the deal's
				// getSismatImutBitzuaIska value and the stored string.
				getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.leloKartisWithdrawalHighAmounts.getCode());
				DefaultCallback<IskaHemshech> callback = new DefaultCallback<IskaHemshech>(this, getErrorManager())
				{
					@Override
					public void onPostSuccess(IskaHemshech result) {
						LogUtils.d("HighAmount", "checkDeals highAmountWithdrawal status postSuccess. ");
						// The flag is already set by now, so this fetch shows its list instead of
						// checking again.
						initServerDataStatus();
					}

					@Override
					public void onFailure(BranotecException e) {
						LogUtils.d("HighAmount", "checkDeals highAmountWithdrawal status onFailure. ");
						closeLoadingDialog();
						// As with a failed status fetch, dismissing the alert closes the screen.
						AtmWithdrawalStatusActivity.this.getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								finish();
								overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
							}
						});
						layoutSwipeRefresh.setRefreshing(false);
					}

					@Override
					public void onWarning(IskaHemshech result, BranotecException e) {
						LogUtils.d("HighAmount", "checkDeals highAmountWithdrawal status onWarning. ");
						closeLoadingDialog();
						AtmWithdrawalStatusActivity.this.getErrorManager().openAlertDialog(context, e);
						layoutSwipeRefresh.setRefreshing(false);
					}
				};
				getInvocationApi().getCardNotPresentInvocation().getHighAmountsWithdrawal(callback, atmCode, atmDate);
			} else{
				// Clearing the deal here makes the method return false, so the caller shows the
				// list at once.
				dealToContinue = null;
			}
		}
		// Example: for deals A (ordinary) and B (continuation expected, string stored), a request
		// is sent for B and true is returned; if nothing is stored for B, false is returned.
		return !(dealToContinue == null);
	}



}

/*
 * Runs a two-step wizard for an ATM cash withdrawal whose amount, remaining amount, ATM code and
 * date come from intent extras. On step one, a regular amount just closes; otherwise next asks the
 * server for the high-amount continuation. The reply either updates the code and remaining amount
 * on step one or, when it signals the end, shows a success screen and moves to step two. In beacon
 * mode the activity also configures the shared BsBn instance and sends the withdrawal data through
 * it, sending again whenever the amount changes or the server returns a new remaining amount. The
 * isStepOneCanceled flag, set by prev and cleared by next, decides how the shared server callback
 * reacts.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.bsbn.api.BankCallBack;
import com.android.bsbn.api.BsBn;
import com.android.bsbn.api.BsError;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.ibeacon.BluetoothActivity;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.IskaHemshech;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CashWithdrawalAtmActivity extends BluetoothActivity {

	private RelativeLayout.LayoutParams paramsBigButton, paramsSmallButton;

	private String amountWithdrawal, restAmountWithdrawal, atmCode, atmDate;

	public static final String EXTRA_WITHDRAWAL_AMOUNT = "EXTRA_WITHDRAWAL_AMOUNT";

	public static final String EXTRA_WITHDRAWAL_REST_AMOUNT = "EXTRA_WITHDRAWAL_REST_AMOUNT";

	public static final String EXTRA_ATM_CODE = "EXTRA_ATM_CODE";

	public static final String EXTRA_ATM_DATE = "EXTRA_ATM_DATE";

	public static final String EXTRA_IS_IBEACON = "IS_IBEACON";

	public static final String EXTRA_IS_REGULAR_AMOUNT = "EXTRA_IS_REGULAR_AMOUNT";

	private boolean isRegularAmount;

	private Vibrator vibrator;

	/**
	 * Milliseconds the device vibrates after the beacon reports a successful send.
	 */
	private final int VIBRATION_DURATION = 1500;

	private ServerConfig serverConfig = ServerConfig.getInstance();

	@Inject
	private CashWithdrawalAtmStep1 step1;

	@Inject
	private CashWithdrawalAtmStep2 step2;

	private int codeCounter = 3;
	/**
	 * True when the server request was started by prev on step one rather than by next; the
	 * callback then ends the wizard instead of updating step one.
	 */
	private boolean isStepOneCanceled;

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {

		Resources rs = this.getResources();

		this.paramsBigButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(290, rs),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		this.paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, rs);
		this.paramsBigButton.rightMargin = ResolutionUtils
				.getPixels(14.6, rs);
		this.paramsBigButton.topMargin = ResolutionUtils
				.getPixels(9.3, rs);
		this.paramsBigButton.bottomMargin = ResolutionUtils.getPixels(
				9.3, rs);

		this.paramsSmallButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(138.6, rs),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		this.paramsSmallButton.leftMargin = ResolutionUtils.getPixels(
				14.6, rs);
		this.paramsSmallButton.topMargin = ResolutionUtils
				.getPixels(9.3, rs);
		this.paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(
				9.3, rs);

		this.getBtnNext().setOnClickListener(new OnNextClickListener());
		this.getBtnPrev().setOnClickListener(new OnPrevClickListener());

		// Absent extras leave the strings null and isRegularAmount false, which selects the
		// high-amount path.
		Intent intentData = getIntent();
		if (intentData != null) {
			this.isIBeacon = intentData.getBooleanExtra(EXTRA_IS_IBEACON, false);
			this.amountWithdrawal = intentData
					.getStringExtra(EXTRA_WITHDRAWAL_AMOUNT);
			this.restAmountWithdrawal = intentData
					.getStringExtra(EXTRA_WITHDRAWAL_REST_AMOUNT);
			this.atmCode = intentData.getStringExtra(EXTRA_ATM_CODE);
			this.atmDate = intentData.getStringExtra(EXTRA_ATM_DATE);
			this.isRegularAmount = intentData.getBooleanExtra(EXTRA_IS_REGULAR_AMOUNT, false);
		}

		// Only step one gets the ATM code and remaining amount; step two only gets the amount.
		this.step1.setIsIBeacon(this.isIBeacon);
		this.step1.setAmountWithdrawal(this.amountWithdrawal);
		this.step1.setRestAmountWithdrawal(this.restAmountWithdrawal);
		this.step2.setAmountWithdrawal(this.amountWithdrawal);
		this.step1.setAtmCode(this.atmCode);

		this.setStep1();
		hideWizardNavigationStep();

		// For a high amount, beacon mode disables next until the beacon confirms a send; a regular
		// amount keeps next enabled.
		if (this.isIBeacon) {
			if (!isRegularAmount){
				setNextBtnEnabled(false);
			}
			this.step1.setIsRegularAmount(this.isRegularAmount);
			// The vibrator is obtained only in beacon mode, which is also the only mode from which
			// sendDataToBeacon is reached.
			this.vibrator = (Vibrator) this
					.getSystemService(Context.VIBRATOR_SERVICE);
			this.step1.setOnAmountChangedListener(onAmountChangedListener);
			this.initIBeacon();
			initBsManager();
		}
	}

	private void initBsManager() {
		// BsBn is reached through one shared instance, so each setting here replaces the previous
		// one and must be in place before start() in sendDataToBeacon.
		BsBn.getBSInstance().setServerURL(serverConfig.getBaseProxyUrl());
		BsBn.getBSInstance().setAppKey("YOUR_BSBN_APP_KEY");
		BsBn.getBSInstance().setLoginToken(getUserSessionData().getToken());
		BsBn.getBSInstance().setCookie(getUserSessionData().getCookies());
		BsBn.getBSInstance().setAccountNumber(
				getUserSessionData().getSelectedAccountNumber().replace(" ", "%20"));
		BsBn.getBSInstance().setActivity(this);
		// A regular withdrawal sends the full amount; otherwise the remaining amount is sent.
		String amount = this.isRegularAmount ? amountWithdrawal : restAmountWithdrawal;
		sendDataToBeacon(NumberUtils.stripInvalidCharacters(amount));
	}

	protected void sendDataToBeacon(String amount) {
		log("comblack sendDataToBeacon amount = " + amount);
		// Each send disables next again for a high amount, so the user waits for the new
		// confirmation.
		if (!isRegularAmount) {
			setNextBtnEnabled(false);
		}
		// The ATM date goes into the secret field, and this path always sends the enlarge type.
		final String dataToSend = buildDataToSend(atmCode, atmDate, amount, true);
		BsBn.getBSInstance().setDataToSend(dataToSend);
		BsBn.getBSInstance().setCallBack(new BankCallBack() {
			@Override
			public void finishedSendingDataSucceed() {
				log("comblack finishedSendingDataSucceed");
				setNextBtnEnabled(true);
				// Uses the vibrator set up in beacon mode; re-enabling next above also locks the
				// change-amount field on step one.
				vibrator.vibrate(VIBRATION_DURATION);
				setIBeaconSuccessDialog();
			}

			@Override
			public void finishedSendingDataFailed() {
				log("comblack finishedSendingDataFailed");
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A failed send always ends the wizard once the user dismisses the alert.
						getErrorManager().openAlertDialog(CashWithdrawalAtmActivity.this, 327, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								finishWizard();
							}
						});
					}
				});
			}

			@Override
			public void error(BsError bsError) {
				log("comblack bsError: " + bsError.toString());
				
				// A timeout is only logged; any other BsBn error shows the connection error text
				// from the pre-login data and then ends the wizard.
				if (bsError != BsError.TIME_OUT) {
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							getErrorManager().openAlertDialog(CashWithdrawalAtmActivity.this, getUserSessionData().getPreLoginData().getNoProxyConnErr(), new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									finishWizard();
								}
							});
						}
					});
				}
			}
		});
		// start() begins sending with the data and callback set above; a later call to this method
		// replaces both before starting again.
		BsBn.getBSInstance().start();
	}

	/**
	 * Builds an ampersand-joined list of name=value pairs. For example, atmCode A, secret S,
	 * amount 500 and isEnlarge true give
	 * &messageId=<id>&smsCode=A&secret=S&amount=500&type=enlarge. Values are appended as given,
	 * without encoding.
	 */
	public String buildDataToSend(String atmCode, String secret, String amount, boolean isEnlarge) {
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("&messageId=");
		stringBuilder.append(String.valueOf(generateMsgId()));
		stringBuilder.append("&smsCode=");
		stringBuilder.append(atmCode);
		stringBuilder.append("&secret=");
		stringBuilder.append(secret);
		stringBuilder.append("&amount=");
		stringBuilder.append(amount);
		stringBuilder.append("&type=");
		stringBuilder.append(isEnlarge ? "enlarge" : "regular");
		return stringBuilder.toString();
	}

	/**
	 * nextFloat() is in [0,1), so the result runs from 100000000 to below 1000000000 and always
	 * has nine digits; each call creates a new Random.
	 */
	private long generateMsgId() {
		return (long) (100000000 + (new Random().nextFloat() * 900000000));
	}
	

	/**
	 * Registered with step one only in beacon mode; each amount change there starts a fresh beacon
	 * send.
	 */
	private CashWithdrawalAtmStep1.OnAmountChangedListener onAmountChangedListener = new CashWithdrawalAtmStep1.OnAmountChangedListener() {

		@Override
		public void onAmountChanged(String amount) {
			sendDataToBeacon(amount);
		}
	};

	private class OnNextClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// On step 0, a regular amount closes the wizard and a high amount asks the server to
			// continue; on step 1, next closes the wizard.
			switch (getCurrentStepIndex()) {
			case 0:
				if (isRegularAmount){
					finishWizard();
				} else {
					isStepOneCanceled = false;
					initServerDataStep2();
				}
				break;
				
			case 1:
				finishWizard();
				break;
			}
		}
	}

	private class OnPrevClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			prev();
		}
	}

	private void setNextBtnEnabled(boolean isEnabled) {
		getBtnNext().setEnabled(isEnabled);
		getBtnNext().setBackgroundResource(
				isEnabled ? R.drawable.continue_btn : R.drawable.back_btn);
		// Enabling next locks the change-amount field on step one; disabling next leaves that
		// field as it was.
		if (isEnabled){
			step1.getTxtIbeaconChangeAmount().setEnabled(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the shared BsBn instance so it does not keep sending for a destroyed activity.
		BsBn.getBSInstance().cancel();
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.cash_withdrawal_atm_wizard);
	}

	@Override
	public View getNextClickable() {
		return null;
	}

	@Override
	public List<String> provideStepsTitles() {

		// Two empty titles keep one entry per step fragment.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add("");
		titlesList.add("");

		return titlesList;
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {

		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);

		return res;
	}

	protected void initServerDataStep2() {
		// Unlocks the change-amount field and clears cached entries of the high-amount withdrawal
		// operation before asking the server again.
		this.step1.getTxtIbeaconChangeAmount().setEnabled(true);
		this.showLoadingDialog();
		this.getCache().clearAllByType(
				ConstantsEntitiesUtils.OperationEnum.leloKartisWithdrawalHighAmounts.getCode());
		DefaultCallback<IskaHemshech> callback = new DefaultCallback<IskaHemshech>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(IskaHemshech result) {
				closeLoadingDialog();
				// A request started by prev ends the wizard, whatever the reply contains.
				if (!isStepOneCanceled) {
					// Until the server signals the end, each reply brings a new ATM code and
					// remaining amount that replace the current ones.
					if (!result.getEndIskaIndication().equals(
							Boolean.TRUE.booleanValue())) {
						
						atmCode = result.getSismatImutBitzuaIska(); 
						amountWithdrawal = result.getYitraLemeshicha();
						step1.updateRestAmountWithdrawal(amountWithdrawal);

						if (isIBeacon) {
							// Throws NumberFormatException if the stripped text is not an integer.
							int restAmountInt = Integer.valueOf(NumberUtils
									.stripInvalidCharacters(amountWithdrawal));
							// Cap the amount sent to the beacon at 8000
							if (restAmountInt >= 8000) {
								restAmountInt = 8000;
							}
							step1.replaceIBeaconAmount(NumberUtils
									.addCharacters(String.valueOf(restAmountInt),
											getString(R.string.nis_sign)));
							step1.setBeaconLayoutStatusStart();
							sendDataToBeacon(String.valueOf(restAmountInt));
						}

						else {
							step1.replaceAtmCode(atmCode);
						}
					} else {
						// The end indication shows a success screen that, after 1500 ms, fills
						// step two and moves to it.
						showBlackLoadingDialog();
						hideBlackLoadingDialog();
						setSuccessDialog(result);
					}
				} else {
					showBlackLoadingDialog();
					hideBlackLoadingDialog();
					finishWizard();
				}

			}

			@Override
			public void onFailure(BranotecException ex) {
				closeLoadingDialog();
				closeBlackLoadingDialog();
				// After prev, a failed request shows alert 336 and ends the wizard; after next,
				// the server's error is shown and the user goes back to step one.
				if (isStepOneCanceled) {

					getErrorManager().openAlertDialog(
							context,
							336,
							new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									finishWizard();
								}
							});
				} else {
					getErrorManager().openAlertDialog(
							context,
							ex,
							new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									goToStep1();
								}
							});
				}
			}

			@Override
			public void onWarning(IskaHemshech result, BranotecException ex) {
				// A warning is first handled as a success, and its message is shown only when the
				// request came from next.
				onPostSuccess(result);
				if (!isStepOneCanceled) {
					getErrorManager().openAlertDialog(context, ex);
				}
			}
		};
		// Sends the current atmCode and atmDate; atmCode may already have been replaced by an
		// earlier reply.
		getInvocationApi().getCardNotPresentInvocation()
				.getHighAmountsWithdrawal(callback, atmCode, atmDate);
	}

	@Override
	public void prev() {

		// Back on step 0 does not just go back: it sends the same server request with
		// isStepOneCanceled set, and the callback then closes the wizard.
		switch (getCurrentStepIndex()) {
		case 0:
			isStepOneCanceled = true;
			initServerDataStep2();
			break;

		case 1:
			super.prev();
			break;
			
		case 2:
			finishWizard();
			break;
		}
	}

	@Override
	protected void afterStepChanged() {

		// Passes the step index plus one to the header.
		this.handleHeaderNext(getCurrentStepIndex() + 1);

		switch (getCurrentStepIndex()) {
		case 0:
			this.setStep1();
			break;

		case 1:
			this.setStep2();
			break;

		default:
			break;
		}
	}

	private void setStep1() {
		// A regular amount gets a single close button, beacon mode gets next and cancel, and
		// otherwise a single next button with the beacon label.
		if (isRegularAmount){
			this.setButtons(1, getString(R.string.wzd_close), null);
		}
		else if (isIBeacon) {
			setButtons(
					2,
					this.getString(R.string.cash_withdrawal_next_btn),
					this.getString(R.string.cash_withdrawal_cancel_btn)
			);
		} else {
			setButtons(1, this.getString(R.string.cash_withdrawal_next_beacon_btn), null);
		}

		getBtnNext().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	}

	private void setStep2() {
		this.setButtons(1, getResources()
				.getString(R.string.wzd_close), null);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Any touch restarts the session timeout.
		Timeout.getInstance().restart(this);
	}
	
	private void setSuccessDialog(final IskaHemshech result) {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();

		Handler handler = new Handler();
		// After 1500 ms the success screen is removed, step two gets the result and the wizard
		// moves forward.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.cancel();
				closeBlackLoadingDialog();
				step2.initFieldsData(result);
				next();
			}
		}, 1500);
	}

	private void setIBeaconSuccessDialog() {
		// A beacon success only marks the beacon layout on step one as finished.
		step1.setBeaconLayoutStatusFinish();
	}
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
		// Also cancels the BsBn sending when the user leaves with back.
		BsBn.getBSInstance().cancel();
    }

}

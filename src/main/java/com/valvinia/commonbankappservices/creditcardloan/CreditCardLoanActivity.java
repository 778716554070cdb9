/*
 * Runs a three-step credit-card loan wizard on top of AbstractWizard. Step 1 collects amount,
 * period and first payment date, step 2 shows the server's confirmation, and step 3 shows the
 * final result. Each transition is driven by a server call made through getInvocationApi with a
 * DefaultCallback, and each call carries the product code taken from the launching Intent. Each
 * call first clears cached entries of its operation type and shows a loading dialog; on success it
 * fills the matching step fragment. Intent extras can hide step 1, and the loan values then come
 * from the credit-lobby loan types in the session's mutual data, chosen by the "_index" extra.
 */
package com.valvinia.commonbankappservices.creditcardloan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.facebook.appevents.AppEventsLogger;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutCalc;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutConfirm;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutEnd;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutStart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class CreditCardLoanActivity extends AbstractWizard  {

	@Inject
	CreditCardLoanStep1 step1;
	@Inject
	CreditCardLoanStep2 step2;
	@Inject
	CreditCardLoanStep3 step3;
	
	/**
	 * Built in onCreateViewInit with widths and margins converted through
	 * ResolutionUtils.getPixels: a wide button aligned to the parent's right and a narrower one
	 * aligned left, both with the same margins.
	 */
	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;
	private int currentServerDataStep;
	/**
	 * Read from the Intent under kodMutzarAshrai_KEY and passed unchanged as the product argument
	 * of every server call; it stays null when the Intent lacks the extra.
	 */
	private String kodMutzarAshrai;
	/**
	 * First-payment date returned by the step 1 server call when step 1 is hidden.
	 * getLoanFirstDate and the step 2 next-button path use it as the fallback date.
	 */
	private String mTaarich8TashlumRishon;
	/**
	 * Limits the automatic skip past step 1 to one time. It starts false and is set to true after
	 * the first skip, so the step 1 reload done by prev does not jump forward again.
	 */
	private boolean canGoToStep1 = false;

	public static final String kodMutzarAshrai_KEY = "kodMutzarAshrai";

	/**
	 * The title order must match the fragment order in provideListOfStepFragments, because both
	 * are indexed by the same step position.
	 */
	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.credit_loan_step1_title));
		titlesList.add(getResources().getString(R.string.credit_loan_step2_title));
		titlesList.add(getResources().getString(R.string.credit_loan_step3_title));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.credit_loan_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		log("onCreateView");
		Resources r = getResources();
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		// The product code is read before initServerDataStep1 because that request sends it.
		currentServerDataStep = 0;
		Intent i = getIntent();
		if (i != null) {
			kodMutzarAshrai = i.getStringExtra(kodMutzarAshrai_KEY);
		}
		initialize();
		setStep1();
		// Passing true lets the response fill step 1's fields. prev passes false, so
		// step1.initFieldsData is not called again.
		initServerDataStep1(kodMutzarAshrai, true);
		handleHeaderNext(1);
		getBtnNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				log("onClick btnNext");
				// getCurrentStepIndex is zero-based, so adding 1 maps indices 0, 1 and 2 onto
				// cases 1, 2 and 3.
				int currentStep = getCurrentStepIndex() + 1;
				log("currentStep=" + currentStep);
				switch (currentStep) {
				case 1:
					handleAfterStep1();
					break;

				case 2:
					// Step 2 is only submitted after its extra-details control has been used;
					// otherwise the user gets an alert and stays on the step.
					if (step2.isExtraDetailsClick()) {
						String amount = "";
						String loadPeriod = "";
						String loanFirstDate = "";
						if (step1 != null) {
							amount = step1.getAmount();
							loadPeriod = step1.getLoanPeriod();
							loanFirstDate = step1.getLoanFirstDate();
						}

						// If any step 1 value is empty, all three are replaced. Amount and period
						// come from the loan type at Intent "_index" (default 1), and the date
						// comes from the server value. For example, with "_index" = 2, amount and
						// period are getLoansTypes().get(2).loanSum and timeRange.
						if (amount.isEmpty() || loadPeriod.isEmpty() || loanFirstDate.isEmpty()) {

							int index = getIntent().getIntExtra("_index", 1);
							amount = getLoanSumFromMutualFile(index);
							loadPeriod = getLoanTimeRangeFromMutualFile(index);
							loanFirstDate = mTaarich8TashlumRishon;
						}
						initServerDataStep3(amount, loadPeriod, loanFirstDate);

					} else {
						getErrorManager().openAlertDialog(CreditCardLoanActivity.this, getString(R.string.credit_loan_extra_details_msg));
					}

					break;

				// On the last step the next button is the close button and ends the wizard.
				case 3:
					finishWizard();
					break;

				default:
					break;
				}
			}
		});

		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				prev();
			}
		});
	}

	/**
	 * On step 1 this closes the activity. On step 2 it reloads step 1 data without refilling its
	 * fields and then moves back. Other steps fall through with no effect.
	 */
	@Override
	public void prev() {
		log("onClick btnPrev");
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		switch (currentStep) {
		case 1:
			log("step 1 on click btnPrev to menu screen");
			finish();
			break;
		case 2:
			log("step2 OnClick btnPrev to step1");
			initServerDataStep1(kodMutzarAshrai, false);
			super.prev();

			break;
		default:
			break;
		}
	}

	/**
	 * Requests an interest calculation for the given amount, period and first date. On success it
	 * hands the result and the showNewIntrest flag to step1.setMonthlyIntrest; on failure it
	 * closes the loading dialog and shows the error.
	 */
	public void initServerDataCalc(final boolean showNewIntrest, final String schumHalvaaMevukash, final String tkufatHalvaaMevukash, final String taarich8TashlumRishon) {
		log("initServerDataCalc");
		// Clearing cached entries of this operation type before the request means a stale
		// calculation cannot be reused.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.instantCreditMovilutCalc.getCode());
		showLoadingDialog();
		DefaultCallback<InstantCreditMovilutCalc> callback = new DefaultCallback<InstantCreditMovilutCalc>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(InstantCreditMovilutCalc result) {
				log("onPostSuccessCalc");
				if (step1 != null)
					step1.setMonthlyIntrest(showNewIntrest, result);

				closeLoadingDialog();
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(this.context, e);
			}

			@Override
			public void onWarning(InstantCreditMovilutCalc result, BranotecException e) {
				// A warning still applies the result as a success, then shows the warning text on
				// top.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e);
			}
		};
		getInvocationApi().getCreditCard().instantCreditMovilutCalc(callback, kodMutzarAshrai, schumHalvaaMevukash, tkufatHalvaaMevukash, taarich8TashlumRishon);

	}

	/**
	 * Loads the data for step 1. When step 1 is hidden, the success handler also fetches step 2
	 * data and advances immediately.
	 */
	private void initServerDataStep1(String kodMutzarAshrai, final boolean initData) {
		log("initServerDataStep1");
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.instantCreditMovilutStep1.getCode());
		showLoadingDialog();
		DefaultCallback<InstantCreditMovilutStart> callback = new DefaultCallback<InstantCreditMovilutStart>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(InstantCreditMovilutStart result) {
				log("onPostSuccessStep1");
				// The skip only happens when the Intent hides step 1 and no skip has happened yet.
				if (!isNeedToShowStep1() && canGoToStep1 == false) {

					// The date must be stored before the next line, because getLoanFirstDate falls
					// back to this field when step 1's date is empty.
					mTaarich8TashlumRishon = result.getTaarich8TashlumRishon();
					initServerDataStep2(getLoanAmount(), getLoanPeriod(), getLoanFirstDate(), getLoanProduct());
					next();

					canGoToStep1 = !canGoToStep1;
				}

				// Only the first load fills step 1. A reload triggered by prev passes false so the
				// fields are not refilled.
				if (initData) {
					step1.initFieldsData(result);
				}

				closeLoadingDialog();

				// Sends a payment-info analytics event with fb_success 1; the failure path sends
				// the same event with 0.
				Bundle bundle = new Bundle();
				// Parameter
				bundle.putInt("fb_success", 1);
				// EventName FB_MOBILE_ADD_PAYMENT_INFO
				com.valvinia.mobile.bl.util.SdkQueueUtil.getInstance().sendLogEventsToFacebook("fb_mobile_add_payment_info", bundle);

			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				// Without step 1 data the wizard cannot continue, so dismissing the error alert
				// finishes the activity.
				getErrorManager().openAlertDialog(this.context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						finish();
					}
				});

				Bundle bundle = new Bundle();
				// Parameter
				bundle.putInt("fb_success", 0);
				// EventName FB_MOBILE_ADD_PAYMENT_INFO
				com.valvinia.mobile.bl.util.SdkQueueUtil.getInstance().sendLogEventsToFacebook("fb_mobile_add_payment_info", bundle);

			}

			@Override
			public void onWarning(InstantCreditMovilutStart result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e);
			}
		};
		getInvocationApi().getCreditCard().instantCreditMovilutStep1(callback, kodMutzarAshrai);
	}

	/**
	 * Submits the loan request and fills step 2 with the confirmation returned. matratHalvahaCode
	 * is the product value chosen by the caller and may be empty.
	 */
	private void initServerDataStep2(final String schumHalvaaMevukash, final String tkufatHalvaaMevukash, final String taarich8TashlumRishon,
			final String matratHalvahaCode) {
		log("initServerDataStep2");
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.instantCreditMovilutStep2.getCode());
		showLoadingDialog();
		DefaultCallback<InstantCreditMovilutConfirm> callback = new DefaultCallback<InstantCreditMovilutConfirm>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(InstantCreditMovilutConfirm result) {
				log("onPostSuccessStep2");
				// On success, step 2 is filled and a registration analytics event with an empty
				// bundle is sent.
				step2.initFieldsData(result);
				closeLoadingDialog();
				SdkQueueUtil.getInstance().sendLogEventsToFacebook("fb_mobile_complete_registration", new Bundle());
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(this.context, e);
			}

			@Override
			public void onWarning(InstantCreditMovilutConfirm result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e);
			}
		};
		getInvocationApi().getCreditCard()
				.instantCreditMovilutStep2(callback, kodMutzarAshrai, schumHalvaaMevukash, tkufatHalvaaMevukash, taarich8TashlumRishon, matratHalvahaCode);
	}

	/**
	 * Performs the final loan request. The success path leaves the black loading dialog open and
	 * closes it later, from inside setSuccessDialog's delayed task.
	 */
	private void initServerDataStep3(final String schumHalvaaMevukash, final String tkufatHalvaaMevukash, final String taarich8TashlumRishon) {
		log("initServerDataStep3");
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.instantCreditMovilutStep3.getCode());
		// Uses the black loading dialog, unlike the earlier steps. The failure path therefore
		// closes it with closeBlackLoadingDialog.
		showBlackLoadingDialog();
		DefaultCallback<InstantCreditMovilutEnd> callback = new DefaultCallback<InstantCreditMovilutEnd>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(InstantCreditMovilutEnd result) {
				log("onPostSuccessStep3");
				setSuccessDialog(result);
				closeLoadingDialog();
				logLoanEvent();
				SdkQueueUtil.getInstance().sendPurchaseEventsToFacebook(BigDecimal.ZERO, Currency.getInstance(""), new Bundle());

			}

			@Override
			public void onFailure(BranotecException e) {
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(this.context, e);
			}

			@Override
			public void onWarning(InstantCreditMovilutEnd result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e);
			}
		};
		getInvocationApi().getCreditCard().instantCreditMovilutStep3(callback, kodMutzarAshrai, schumHalvaaMevukash, tkufatHalvaaMevukash, taarich8TashlumRishon);

	}

	/**
	 * Logs a "Loan" app event with value 0.0 through AppEventsLogger.
	 */
	public void logLoanEvent() {
		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		logger.logEvent("Loan", 0.0);
	}

	/**
	 * This list order fixes the zero-based indices that afterStepChanged and the click handlers
	 * switch on.
	 */
	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		return res;
	}

	/**
	 * Step 1 gets a single next button with no back label.
	 */
	private void setStep1() {
		log("setStep1");
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	/**
	 * Step 2 gets a next button and a back button.
	 */
	private void setStep2() {
		log("setStep2");
		setButtons(2, getResources().getString(R.string.credit_loan_next_button_title), getResources().getString(R.string.wzd_back));
	}

	/**
	 * Step 3 gets a single close button, which the next-button handler treats as finishing the
	 * wizard.
	 */
	private void setStep3() {
		log("setStep3");
		setButtons(1, getResources().getString(R.string.wzd_close), null);
	}

	@Override
	public View getNextClickable() {
		return null;
	}

	/**
	 * Keeps the header and the button set in sync with the zero-based step index after every move.
	 */
	@Override
	protected void afterStepChanged() {
		handleHeaderNext(getCurrentStepIndex() + 1);
		switch (getCurrentStepIndex()) {
		case 0:
			setStep1();
			break;
		case 1:
			setStep2();
			break;
		case 2:
			setStep3();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a full-screen confirmation dialog. After 1500 ms it cancels the dialog, closes the
	 * black loading dialog, fills step 3 with the result, advances, and sets the close button.
	 */
	public void setSuccessDialog(final InstantCreditMovilutEnd result) {
		log("setSuccessDialog");
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		FontableTextView successfully_receivedTxt = (FontableTextView) dialog.findViewById(R.id.successfully_receivedTxt);
		successfully_receivedTxt.setText(getString(R.string.credit_loan_successfully_received));
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				log("run");
				dialog.cancel();
				closeBlackLoadingDialog();
				step3.initFieldsData(result);
				next();
				setStep3();
			}

		}, 1500);

	}

	/**
	 * Returns true when the Intent is missing or lacks "_show_step_1", so step 1 is shown by
	 * default.
	 */
	private boolean isNeedToShowStep1() {
		boolean retVal = true;
		if (getIntent() != null) {
			retVal = getIntent().getBooleanExtra("_show_step_1", true);
		}

		return retVal;
	}

	/**
	 * Returns false when the Intent is missing or lacks "_is_coming_from_lobby".
	 */
	private boolean isComingFromLobbyActivity() {
		boolean retVal = false;
		if (getIntent() != null) {
			retVal = getIntent().getBooleanExtra("_is_coming_from_lobby", false);
		}

		return retVal;
	}

	/**
	 * Indices 0 and 1 go through prev, which can reload step 1. From step 3 the back key finishes
	 * the activity.
	 */
	@Override
	public void onBackPressed() {
		if (getCurrentStepIndex() <= 1) {
			prev();
		} else {
			finish();
		}
	}

	/**
	 * Handles the next button on step 1 and has two paths.
	 */
	private void handleAfterStep1() {

		String amount = "";
		String period = "";
		String firstDate = "";

		// When step 1 is hidden and the launch came from the lobby, amount, period and date come
		// from the Intent extras "_amount", "_period" and "_first_date", each empty if missing.
		// The flow then goes straight to step 3.
		if (!isNeedToShowStep1() && isComingFromLobbyActivity()) {
			if (!step2.isExtraDetailsClick()) {
				getErrorManager().openAlertDialog(CreditCardLoanActivity.this, getString(R.string.credit_loan_extra_details_msg));
			} else {

				Intent i = getIntent();

				if (i != null && i.getExtras() != null) {
					amount = i.getExtras().getString("_amount", "");
					period = i.getExtras().getString("_period", "");
					firstDate = i.getExtras().getString("_first_date", "");
					String product = i.getExtras().getString("_product_key", "");
				}

				setStep3();
				initServerDataStep3(amount, period, firstDate);
				next();
			}
		} else {
			// checkEmptyFeilds must return true before anything is sent. The product key is only
			// sent when the new lobby credit flag is enabled; otherwise it is an empty string.
			if (step1.checkEmptyFeilds()) {
				amount = step1.getAmount();
				period = step1.getLoanPeriod();
				firstDate = step1.getLoanFirstDate();
				String product = "";
				if (UserSessionData.getInstance().getAndroidData().getKeys().isNewLobbyCreditEnabled())
					product = step1.getSelectedBeanKey();

				initServerDataStep2(amount, period, firstDate, product);
				next();
			}
		}

	}

	/**
	 * Uses step 1's selected bean value when present. Otherwise it uses the purposeCode of the
	 * loan type at Intent "_index", which defaults to 0 here.
	 */
	private String getLoanProduct() {
		String product = "";
		if (step1 != null && step1.getSelectedBeanValue() != null)
			product = step1.getSelectedBeanValue();

		if (product.isEmpty()) {

			int index = getIntent().getIntExtra("_index", 0);
			product = getLoanCodeFromMutualFile(index);

		}

		return product;

	}

	/**
	 * Uses step 1's amount when non-empty. Otherwise it uses loanSum of the loan type at "_index",
	 * which defaults to 1.
	 */
	public String getLoanAmount() {
		String amount = "";
		if (step1 != null)
			amount = step1.getAmount();

		if (amount.isEmpty()) {
			int index = getIntent().getIntExtra("_index", 1);
			amount = getLoanSumFromMutualFile(index);
		}

		return amount;

	}

	/**
	 * Uses step 1's period when non-empty. Otherwise it uses timeRange of the loan type at
	 * "_index", which defaults to 1.
	 */
	public String getLoanPeriod() {
		String loanPeriod = "";
		if (step1 != null)
			loanPeriod = step1.getLoanPeriod();

		if (loanPeriod.isEmpty()) {
			int index = getIntent().getIntExtra("_index", 1);
			loanPeriod = getLoanTimeRangeFromMutualFile(index);
		}

		return loanPeriod;

	}

	/**
	 * Uses step 1's date when non-empty. Otherwise it returns the date stored from the step 1
	 * response, which is null if that response has not arrived yet.
	 */
	public String getLoanFirstDate() {
		String loanFirstDate = "";
		if (step1 != null)
			loanFirstDate = step1.getLoanFirstDate();

		if (loanFirstDate.isEmpty())
			loanFirstDate = mTaarich8TashlumRishon;

		return loanFirstDate;

	}

	/**
	 * Any exception along the lookup chain, such as an index past the end of the loan-type list,
	 * is printed and the method returns an empty string. The same rule holds for the two lookups
	 * below.
	 */
	private String getLoanSumFromMutualFile(int index) {
		String retVal = "";

		try {
			retVal = UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby().getLoansTypes().get(index).loanSum;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	private String getLoanCodeFromMutualFile(int index) {
		String retVal = "";

		try {
			retVal = UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby().getLoansTypes().get(index).purposeCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	private String getLoanTimeRangeFromMutualFile(int index) {
		String retVal = "";

		try {
			retVal = UserSessionData.getInstance().getStaticDataObject().getMutualData().getCreditLobby().getLoansTypes().get(index).timeRange;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

}

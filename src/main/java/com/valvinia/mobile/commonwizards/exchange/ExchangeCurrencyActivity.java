/*
 * Runs a five-step wizard that places a currency order. Each Next press checks the current step's
 * fields and opens a numbered alert on the first error. If the fields pass, it either advances or
 * sends that step's server request. Each request clears its cached entries first, shows a loading
 * dialog and, on success, fills the next step's fragment before calling next(). On failure it goes
 * back to step 1 after the alert is dismissed, or finishes the activity if the step-1 load failed.
 * The activity also keeps a bills-counter map returned by a child activity, two flags, and a
 * helper that turns a charges summary into an Amlot.
 */
package com.valvinia.mobile.commonwizards.exchange;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;
import com.branotec.entities.transaction.MatachCharge;
import com.branotec.entities.transaction.MatachChargesSummary;
import com.branotec.entities.transaction.MatachOrderConfirm;
import com.branotec.entities.transaction.MatachOrderEnd;
import com.branotec.entities.transaction.MatachOrderStart;
import com.branotec.entities.transaction.movilut.AmlaLine;
import com.branotec.entities.transaction.movilut.Amlot;
import com.branotec.entities.transaction.movilut.MoedGviya;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeCurrencyActivity extends AbstractWizard {

	/**
	 * Switches on the current step index, 0 to 4, which matches the order of
	 * provideListOfStepFragments. Steps 0, 2 and 3 do not advance here: the wizard moves on only
	 * inside the server callback, and only when the request succeeds.
	 */
	private class OnNextClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (getCurrentStepIndex()) {

			case 0:

				String amountToOrder = step1.getAmountToOrder();
				String coinSelected = step1.getCoinId();
				String accountType = step1.getOperationType();
				String amalaType = step1.getAmalaType();
				String matachSugCheshbon = step1.getMatachSugCheshbon();
				String kodShaarType = step1.getKodShaarType();

				// The checks run in order, so only the first failing one shows an alert. Account
				// type "1" also needs amalaType and matachSugCheshbon, and "2" needs kodShaarType.
				// Any other non-empty type needs neither.
				if (ValidationUtils.checkNull(amountToOrder)) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 197);

				} else if (coinSelected.equals("00")) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 199);

				} else if (ValidationUtils.checkNull(accountType)) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 200);

				} else if (accountType.equals("1") && ValidationUtils.checkNull(amalaType)) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 201);

				} else if (accountType.equals("1") && ValidationUtils.checkNull(matachSugCheshbon)){
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 217);

				} else if (accountType.equals("2") && ValidationUtils.checkNull(kodShaarType)){
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 198);

				}else {

					// The wizard advances in this request's success callback, after step2 has been
					// filled with the response.
					initServerDataStep2(amountToOrder, coinSelected, accountType, amalaType,matachSugCheshbon, kodShaarType);
				}
				break;
			case 1:

				String passportNumber = step2.getPassportNumber();
				String shemMishpacha = step2.getShemMishpacha();
				String shemPrati = step2.getShemPrati();
				String tkufaCalendar = step2.getTkufaCalendar();

				if (ValidationUtils.checkNull(tkufaCalendar)) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 203);

				} else if (ValidationUtils.checkNull(passportNumber)) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 204);

				} else if (ValidationUtils.checkNull(shemPrati)) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 206);
				} else if (ValidationUtils.checkNull(shemMishpacha)) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 205);

				} else {
					// step3 is filled from the confirm object that step2 received from the server
					// before next() shows it. No request is sent between steps 2 and 3.
					step3.initFieldsData(step2.getMatachOrderConfirm());
					next();
				}

				break;
			case 2:

				String cellular = step3.getCellular();
				String cellularMazmin = step3.getCelularMazmin();
				String kidomet = step3.getKidomet();
				String kidometMazmin = step3.getKidometMazmin();
				String mutavListIndex = step2.getMutavListIndex();

				// Both phone fields are optional, so an empty value passes. A non-empty value
				// needs at least 7 characters: for example "05012" has 5 characters and opens
				// alert 214.
				if (!ValidationUtils.checkNull(cellular) && cellular.length() < 7) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 214);
				} else if (!ValidationUtils.checkNull(cellularMazmin) && cellularMazmin.length() < 7) {
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, 215);

				} else {

					// An index of "0" is sent as "1", and any other value is sent unchanged.
					if (mutavListIndex.equals("0")) {
						mutavListIndex = "1";

					}

					// The two empty strings fill the mutavAcherShem and mutavAcherZehut
					// parameters. The rest of the order data comes from step2's confirm response
					// and entered fields.
					initServerDataStep3(cellular, cellularMazmin, kidomet, kidometMazmin, step2.getMatachOrderConfirm().getKtovetSnif(),
							step2.getMatachOrderConfirm().getKodDalpak(), step2.getMatachOrderConfirm().getMisparSnifMoser(), step2.getMatachOrderConfirm().getMikud(),
							step2.getPassportNumber(), step2.getMatachOrderConfirm().getMisparSiduri(), mutavListIndex, "", "",
							step2.getMatachOrderConfirm().getShuratMelel30(), step2.getShemMishpacha(), step2.getShemPrati(), step2.getTkufaCalendar());
					
				}

				break;
			case 3:

				// Once step4's counter has run out, Next only shows the rate message and stays on
				// the step. Otherwise the timer is stopped before the confirm request is sent.
				if(step4.isCounterOver()){
					getErrorManager().openAlertDialog(ExchangeCurrencyActivity.this, getString(R.string.exc4_rate_excption));
				}else{
					step4.stopTimer();
					initServerDataStep4();
				}
				
				break;
			// On the last step, Next closes the wizard instead of moving further.
			case 4:
				finishWizard();
				break;
			}

		}
	}

	/**
	 * Called from the step-4 success callback. It shows a full-screen dialog and, 1500 ms later,
	 * cancels it, closes the black loading dialog, fills step5 with the same result and advances
	 * to the last step.
	 */
	@SuppressWarnings("deprecation")
	public void setSuccessDialog(MatachOrderEnd result) {
		log("setSuccessDialog");

		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);

		dialog.show();
		// A Handler built without a Looper argument posts to the Looper of the calling thread. The
		// delayed task therefore runs on the thread that received the step-4 callback.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				log("run");
				dialog.cancel();
				closeBlackLoadingDialog();
				step5.initFieldsData(result);

				next();

			}
		}, 1500);
	}

	/**
	 * Delegates to the overridden prev(), which decides per step what going back means.
	 */
	private class OnPrevClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			prev();
		}
	}

	/**
	 * The five injected fragments are the same instances listed by provideListOfStepFragments.
	 * Their order there gives the step indexes used by every switch in this class.
	 */
	@Inject
	private ExchangeCurrencyStep1 step1;

	@Inject
	private ExchangeCurrencyStep2 step2;

	@Inject
	private ExchangeCurrencyStep3 step3;

	@Inject
	private ExchangeCurrencyStep4 step4;

	@Inject
	private ExchangeCurrencyStep5 step5;

	/**
	 * Both are built once in onCreateViewInit with dp sizes converted to pixels; the big one
	 * aligns to the parent's right and the small one to its left.
	 */
	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;
	/**
	 * Request code passed by openBillDetails and matched in onActivityResult.
	 */
	public static final int BILLS_DETAILS_REQUEST = 10;

	/**
	 * Replaced as a whole, not merged, when the bills-details activity returns RESULT_OK with
	 * data.
	 */
	private HashMap<Integer, Integer> billsCounter = new HashMap<Integer, Integer>();

	private boolean isOshShekelInstance = false;
	
	private boolean isOshMatach = false;


	/**
	 * Converts the button sizes and margins to pixels, wires the Next and Prev buttons to the
	 * listeners above, sets the step-1 buttons and then starts the first server load with field
	 * filling on.
	 */
	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		log("onCreateView");

		Resources r = getResources();

		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290, r),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		initWizardBackground(R.drawable.accessibility_new_background);

		getBtnNext().setOnClickListener(new OnNextClickListener());
		getBtnPrev().setOnClickListener(new OnPrevClickListener());

		setStep1();

		initServerDataStep1(true, DIRECTION_TYPE.FOWARDS);

	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.exchange_wizard);
	}

	@Override
	public View getNextClickable() {
		return null;
	}

	/**
	 * One title per step, in the same order as the fragment list.
	 */
	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.exchange_step1));
		titlesList.add(getResources().getString(R.string.exchange_step1));
		titlesList.add(getResources().getString(R.string.exchange_step3));
		titlesList.add(getResources().getString(R.string.exchange_step4));
		titlesList.add(getResources().getString(R.string.exchange_step5));
		return titlesList;
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> res = new ArrayList<>();

		res.add(step1);
		res.add(step2);
		res.add(step3);
		res.add(step4);
		res.add(step5);

		return res;
	}

	/**
	 * doInitField is false when coming back from step 2, so the response then leaves step1's
	 * entered fields as they are. A warning is handled as a success and then shown as an alert. A
	 * failure closes the activity once the alert is dismissed, since there is no earlier step.
	 */
	private void initServerDataStep1(final boolean doInitField, DIRECTION_TYPE kivun) {

		getCache().clearAllByType(OperationEnum.matachOrderStep1.getCode());

		showLoadingDialog();

		DefaultCallback<MatachOrderStart> callback = new DefaultCallback<MatachOrderStart>(ExchangeCurrencyActivity.this,
				getErrorManager()) {

			@Override
			public void onPostSuccess(MatachOrderStart result) {
				if (doInitField) {
					step1.initFieldsData(result);
				}
				closeLoadingDialog();


			}

			@Override
			public void onFailure(BranotecException result) {

				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);

					}
				});

			}

			@Override
			public void onWarning(MatachOrderStart result, BranotecException warning) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, warning);

			}

		};

			getInvocationApi().getExchangeCurrency().exchangeCurrencyStep1(callback, kivun);
	}

	/**
	 * Account type "1" sends the Matach variant with amalaType and matachSugCheshbon. Any other
	 * type, such as "2", sends the NIS variant with kodShaarType. On success step2 is filled and
	 * shown; on failure the wizard returns to step 1 after the alert.
	 */
	private void initServerDataStep2(String amountToOrder, String coinSelected, String accountType, String amalaType,String matachSugCheshbon, String kodShaarType) {

		getCache().clearAllByType(OperationEnum.matachOrderStep2.getCode());

		showLoadingDialog();

		DefaultCallback<MatachOrderConfirm> callback = new DefaultCallback<MatachOrderConfirm>(ExchangeCurrencyActivity.this,
				getErrorManager()) {

			@Override
			public void onPostSuccess(MatachOrderConfirm result) {

				step2.initFieldsData(result);
				next();
				closeLoadingDialog();

			}

			@Override
			public void onFailure(BranotecException result) {

				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						goToStep1();
					}
				});

			}

			@Override
			public void onWarning(MatachOrderConfirm result, BranotecException warning) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, warning);

			}

		};

		if (accountType.equals("1")) {
			getInvocationApi().getExchangeCurrency().exchangeCurrencyStep2Matach(callback, amountToOrder, coinSelected, accountType, amalaType,matachSugCheshbon);

		} else {
			getInvocationApi().getExchangeCurrency().exchangeCurrencyStep2NIS(callback, amountToOrder, coinSelected, accountType, kodShaarType);
		}

	}

	/**
	 * Sends the contact and order fields gathered on steps 2 and 3. On success it fills step4, the
	 * screen where the order is approved, and advances. A warning takes the same path and then
	 * shows an alert.
	 */
	protected void initServerDataStep3(String cellular, String celularMazmin, String kidomet, String kidometMazmin, String ktovetSnif,
			String kodDalpak, String misparSnifMoser, String mikud, String misparDarkon, String misparSiduri, String mutavList, String mutavAcherShem,
			String mutavAcherZehut, String shuratMelel30, String shemMishpacha, String shemPrati, String tkufaCalendar) {

		getCache().clearAllByType(OperationEnum.matachOrderStep3.getCode());

		showLoadingDialog();

		DefaultCallback<MatachOrderEnd> callback = new DefaultCallback<MatachOrderEnd>(ExchangeCurrencyActivity.this,
				getErrorManager()) {

			@Override
			public void onPostSuccess(MatachOrderEnd result) {

				step4.initFieldsData(result);
				next();
				closeLoadingDialog();

			}

			@Override
			public void onFailure(BranotecException result) {

				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						goToStep1();

					}
				});

			}

			@Override
			public void onWarning(MatachOrderEnd result, BranotecException warning) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, warning);

			}

		};

		getInvocationApi().getExchangeCurrency().exchangeCurrencyStep3(callback, cellular, celularMazmin, kidomet, kidometMazmin, ktovetSnif,
				kodDalpak, misparSnifMoser, mikud, misparDarkon, misparSiduri, mutavList, mutavAcherShem, mutavAcherZehut, shuratMelel30, shemMishpacha,
				shemPrati, tkufaCalendar);

	}

	/**
	 * Unlike the earlier steps it uses the black loading dialog. On success the dialog is hidden
	 * and the result goes to setSuccessDialog, whose delayed task calls closeBlackLoadingDialog.
	 * On failure the dialog is closed and the wizard returns to step 1 after the alert.
	 */
	protected void initServerDataStep4() {

		showBlackLoadingDialog();

		showBlackLoadingDialog();

		getCache().clearAllByType(OperationEnum.matachOrderStep4.getCode());

		DefaultCallback<MatachOrderEnd> callback = new DefaultCallback<MatachOrderEnd>(ExchangeCurrencyActivity.this,
				getErrorManager()) {

			@Override
			public void onPostSuccess(MatachOrderEnd result) {

				hideBlackLoadingDialog();

				setSuccessDialog(result);

			}

			@Override
			public void onFailure(BranotecException result) {

				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						goToStep1();
					}
				});

			}

			@Override
			public void onWarning(MatachOrderEnd result, BranotecException warning) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, warning);

			}

		};

		getInvocationApi().getExchangeCurrency().exchangeCurrencyStep4(callback);

	}

	/**
	 * Going back from index 1 reloads step-1 data backwards without refilling its fields. From
	 * index 3 the step-4 timer is stopped first. From index 4 the wizard closes instead of
	 * returning. At index 0 there is no case, so Prev does nothing.
	 */
	@Override
	public void prev() {

		switch (getCurrentStepIndex()) {

		case 1:

			initServerDataStep1(false, DIRECTION_TYPE.BACKWARD);
			super.prev();

			break;

		case 2:
			super.prev();
			break;

		case 3:
			step4.stopTimer();
			super.prev();
			break;

		case 4:
			finishWizard();
			break;
		}

	}

	@Override
	protected void afterStepChanged() {

		// The header takes a 1-based step number, for example index 3 gives 4.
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
		case 3:
			setStep4();
			break;
		case 4:
			setStep5();
			break;
		}

	}

	private void setStep1() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);

	}

	private void setStep2() {
		setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.exchange_back));
	}

	private void setStep3() {
		setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.exchange_back));
	}

	/**
	 * The approve-order label matches what Next does on this step, which sends the step-4 confirm
	 * request.
	 */
	private void setStep4() {
		setButtons(2, getResources().getString(R.string.exc4_approved_order), getResources().getString(R.string.exchange_back));
	}

	private void setStep5() {
		setButtons(1, getResources().getString(R.string.wzd_finish), null);

	}

	/**
	 * Every touch or key event restarts the shared Timeout with this activity.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		Timeout.getInstance().restart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Only this request code with RESULT_OK and non-null data changes billsCounter. If the extra
	 * is absent, getSerializableExtra returns null and the map becomes null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == BILLS_DETAILS_REQUEST) {

			if (resultCode == RESULT_OK) {

				if (data != null) {
					billsCounter = (HashMap<Integer, Integer>) data.getSerializableExtra("billsCounter");

				}

			}
		}
	}

	public HashMap<Integer, Integer> getBillsCounter() {
		return billsCounter;
	}

	public void setBillsCounter(HashMap<Integer, Integer> billsCounter) {
		this.billsCounter = billsCounter;
	}

	/**
	 * Using BILLS_DETAILS_REQUEST routes the child activity's result back to onActivityResult.
	 */
	public void openBillDetails(Intent i) {
		startActivityForResult(i, BILLS_DETAILS_REQUEST);

	}

	public boolean isOshShekelInstance() {
		return isOshShekelInstance;
	}

	public void setOshShekelInstance(boolean isOshShekelInstance) {
		this.isOshShekelInstance = isOshShekelInstance;
	}
	
	public boolean isOshMatach() {
		return isOshMatach;
	}

	public void setOshMatach(boolean isOshMatach) {
		this.isOshMatach = isOshMatach;
	}

	/**
	 * Creates Amlot object according to the given data
	 */
	public Amlot getCommissionMatachAmalot(MatachChargesSummary data, String amount, String amalaLable) {

		// Returns an empty Amlot when data is null or has no charges. Otherwise it sets the amount
		// both raw and prefixed with the shekel sign and a space, so "12.50" becomes the sign, a
		// space and "12.50". It also builds one MoedGviya holding one AmlaLine per charge, in the
		// summary's order.
		Amlot amlot = new Amlot();
		if (data != null && data.getMatachCharges().size() > 0) {
			amlot.setSchumAmlaFormatted(getString(R.string.nis_sign) + " " + amount);
			amlot.setSchumAmla(amount);

			// fill list of moedGviaya
			List<MoedGviya> amalaDetails = new ArrayList<MoedGviya>();
			List<AmlaLine> amlaLines = new ArrayList<AmlaLine>();
			MoedGviya moedGviya = new MoedGviya();
			for (MatachCharge matacCharge : data.getMatachCharges()) {
				AmlaLine amlaLineList = new AmlaLine();

				amlaLineList.setShemTaarif(matacCharge.getTeurAmalaMatach());
				amlaLineList.setTaarifRagilPeula(matacCharge.getNatunHaAmala());
				// The discount description and discount value are joined with + and no separator.
				amlaLineList.setTeurMakorHanacha(matacCharge.getTeurHatava() + matacCharge.getNatunHatava());
				amlaLineList.setKamutShurot(matacCharge.getTeurMakorAmalaTiknit());
				amlaLineList.setSchumAmalaNeto(matacCharge.getSchumAmala());
				amlaLines.add(amlaLineList);

			}
			moedGviya.setAmlaLineList(amlaLines);
			amalaDetails.add(moedGviya);

			amlot.setMoedGviyaList(amalaDetails);

			amlot.setMelelHodaaKlaliMkzr(amalaLable);
			amlot.setAmlaDetailsIndicator("1");
			// moedGviya was added to the list earlier, but the list holds the same object, so this
			// amount still appears in the returned Amlot.
			moedGviya.setSchumAmla("-1");
		}
		return amlot;
	}

}

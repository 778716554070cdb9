/*
 * Runs a four-step wizard that sells one foreign currency for another: choose an account, enter
 * the exchange details, confirm a quote, then show the executed result. A session flag picks the
 * server path for each step. The legacy invocation returns the screen entities directly. The REST
 * invocation returns other types, which the Convert methods map into those same entities so the
 * step fragments see one shape. Only a FORWARDS load calls next() from its callback; going back or
 * refreshing reloads data without moving on. On the REST path the data and integrity headers taken
 * from the forward step-2 reply go out with every later call, so that reply has to arrive first.
 */
package com.valvinia.commonbankappservices.foreigncurrency.actions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyAccountList;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.ForeignCurrency1;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.RateFixingCodeValues;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.Account;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.Commission;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.ForeignCurrency2;
import com.valvinia.mobile.bl.entities.foreignCurrency.RequestForeignStep1;
import com.valvinia.mobile.bl.entities.foreignCurrency.RequestForeignStep2;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.ForeignCurrencyInvocation;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.transaction.movilut.AccountsTypesMatach;
import com.branotec.entities.transaction.movilut.AmlaItem;
import com.branotec.entities.transaction.movilut.AmlotGeneric;
import com.branotec.entities.transaction.movilut.Dpt484SugMatbeaItem;
import com.branotec.entities.transaction.movilut.Dpt5522OfenGviyatAmlaItem;
import com.branotec.entities.transaction.movilut.Dpt5523SugKibuaShaarItem;
import com.branotec.entities.transaction.movilut.HamaratMatach1;
import com.branotec.entities.transaction.movilut.HamaratMatach2;
import com.branotec.entities.transaction.movilut.HamaratMatach3;
import com.branotec.entities.transaction.movilut.MatachAccount;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Wizard screen for the sale. The step fragments are injected and handed to the base wizard in the
 * order given by provideListOfStepFragments. afterStepChanged and handleNext assume that
 * zero-based indexes 0 to 3 follow that order.
 */
public class ForeignToForeignSellActivity extends AbstractWizard {
	/******** steps **********/
	@Inject
	ForeignCurrencyAccountStep step1;
	@Inject
	ForeignCurrencyDetailsStep step2;
	@Inject
	ForeignCurrencyConfirmStep step3;
	@Inject
	ForeignCurrencyFinishStep step4;
	@Inject
	private ForeignCurrencyInvocation foreignCurrencyInvocation;
	/**
	 * Sent as the operation code in the REST step-3 request body. It is the only place this value
	 * enters a request.
	 */
	private static String SELL = "2";
	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;

	/**
	 * Set from the REST step-2 reply by ConvertResponsetoHamaratMatach1Step2. No other shown
	 * method reads it.
	 */
	private String foreignCurrencySellBuyCode;
	/**
	 * Set alongside foreignCurrencySellBuyCode from the commission collection method in the REST
	 * step-2 reply.
	 */
	private String commissionCollectionMethodCode;
	/**
	 * Shared target for the REST step-1 conversion. The same instance is passed to step1 on every
	 * load.
	 */
	private AccountsTypesMatach accountsTypesMatachNew = new AccountsTypesMatach();
	/**
	 * Read once when the activity object is built. Every load, refresh, back and execute call
	 * branches on it: true uses the REST invocation and the Convert methods, false uses the legacy
	 * invocation.
	 */
	public boolean isRestForeignCurrencyKey =UserSessionData.getInstance().getAndroidData().getKeys().isRestForeignCurrencyKey();
	/**
	 * Filled by the REST step-2 conversion and given to step2. Step-3 conversion later reads its
	 * rate-fixing items, and initPdfToStep2 stores PDF data on it, so it has to outlive a single
	 * call.
	 */
	public HamaratMatach1 convertForeign2New=new HamaratMatach1();
	/**
	 * Reused quote entity for the confirm step. Each REST step-3 reply overwrites the fields the
	 * conversion sets, and any other fields keep their earlier values.
	 */
	public HamaratMatach2 convertForeign3New=new HamaratMatach2();
	/**
	 * Reused result entity for the finish step, filled by the REST step-4 conversion before the
	 * success dialog shows it.
	 */
	private HamaratMatach3 convertForeign4New = new HamaratMatach3();
	/**
	 * Empty until step1's onNext stores the chosen account. Both step-2 loaders send it, including
	 * the backward reload.
	 */
	private String accountNumber="";
	/**
	 * Stored together with accountNumber from step1's onNext and sent with it on step-2 loads.
	 */
	private String currencyCode="";



    @Override
	public List<String> provideStepsTitles() {
		List<String> titles = new ArrayList<String>();
		titles.add(getResources().getString(R.string.fc_choose_account_title));
		titles.add(getResources().getString(R.string.fc_exchange_details_title));
		titles.add(getResources().getString(R.string.wzd_approval));
		titles.add(getResources().getString(R.string.wzd_finish));
		return titles;
	}


	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.fc_foreign_to_foreign_sell_main_title);
	}


	@Override
	public View getNextClickable() {
		// No view is supplied here. Moving forward goes through the step-1 listener and the next
		// button handler set in onCreateViewInit.
		return null;
	}


	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		log("onCreateView");
		Resources r = getResources();
		paramsBigButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(290.0, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		paramsSmallButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		// The base wizard setup runs before the header and button calls below, which work on views
		// it provides.
		initialize();

		setTitleFont("ARIAL.TTF");
		handleHeaderNext(1);
		setStep1();

		// First step-1 load. The callback fills step1 and never calls next(), so the wizard stays
		// on account selection.
		if (isRestForeignCurrencyKey) {
			initServerDataStep1Rest();
        }else
        {
			initServerDataStep1();

        }
		step1.setOnChangeStepListener(new ForeignCurrencyAccountStep.onChangeStepListener() {
			@Override
			public void onPrev() {
			}
			@Override
			public void onNext(String selectedAccountNumberID, String currencyTakanaCode) {
				setAccountNumber(selectedAccountNumberID);
				setCurrencyCode(currencyTakanaCode);
				if (isRestForeignCurrencyKey) {
					// FORWARDS makes the step-2 callback call next(). On the REST path it also
					// makes that callback capture the headers that later calls need.
					initServerDataStep2Rest(DIRECTION_TYPE.FOWARDS);
				} else {
					initServerDataStep2(DIRECTION_TYPE.FOWARDS);
				}


			}
		});
		step3.setRefreshListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// The quote countdown is stopped before the re-quote. The step-3 load with REFRESH
				// refills step3 but does not call next(), so the user stays on the confirm step
				// with new figures.
				step3.stopTimer();
                                if(isRestForeignCurrencyKey){
                                    initServerDataStep3Rest(DIRECTION_TYPE.REFRESH);
                                }else{
                                    initServerDataStep3(DIRECTION_TYPE.REFRESH);
                                }

			}
		});
		
		getBtnNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleNext();
			}
		});
		
		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				prev();
			}
		});
		
	}

	private void handleNext(){
		// The base index is zero-based, so it is shifted to match step numbers: index 1 gives case
		// 2, the details step. Step 1 has no case because it advances through its own onNext
		// listener.
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep="+currentStep);
		switch (currentStep) {

		case 2:
			// Checks run in a fixed order and only the first failing one opens a dialog: missing
			// amount, zero amount, missing gate, missing currency, missing amala. Only when all
			// pass is the quote requested.
			if (ValidationUtils.checkNull(step2.getAmount())) {
				String fieldName = getResources().getString(R.string.fc_exchange_amount);
				// Error code 1 takes the field name as extra text, prefixed with a space, to name
				// the empty field.
				getErrorManager().openAlertDialog(this, 1, " " +fieldName);
			} else if (ValidationUtils.checkZero(step2.getAmount())) {
				getErrorManager().openAlertDialog(this, 326);
				
			} else if (ValidationUtils.checkNull(step2.getSelectedGate())) {
				getErrorManager().openAlertDialog(this, 332);
				
			} else if (ValidationUtils.checkNull(step2.getSelectedCurrency())) {
				getErrorManager().openAlertDialog(this, 331);
				
			}  else if (ValidationUtils.checkNull(step2.getSelectedAmala())) {
				getErrorManager().openAlertDialog(this, 333);
				
			} else {

				if (isRestForeignCurrencyKey) {
					// FORWARDS makes the step-3 callback call next() once the quote is shown.
					initServerDataStep3Rest(DIRECTION_TYPE.FOWARDS);
				} else {
					initServerDataStep3(DIRECTION_TYPE.FOWARDS);
				}
				
			}

			break;

		case 3:
			// An expired quote countdown blocks execution, and the user is asked to act again, for
			// example with refresh. Otherwise the timer is stopped before the execute call so it
			// cannot expire while the call is running.
			if (step3.isCounterOver()) {
				getErrorManager().openAlertDialog(this, 337);
			} else {
				step3.stopTimer();
				if (isRestForeignCurrencyKey) {
					initServerDataStep4Rest();
				}
				else {
					initServerDataStep4();
				}
			}
			break;
			
			
		case 4:
			// On the finish step, next closes the activity.
			finish();

					break;
		default:
			break;
		}
		
	}
	
	
	@Override
	public void prev() {

		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep="+currentStep);
		switch (currentStep) {
		case 2:
			log("step2 OnClick btnPrev to step1");
			// Fields are cleared before leaving, so a later forward load from step 1 starts with
			// empty details. The step-2 loaders then show the choose-currency hint because the
			// selected currency is empty.
			step2.clearFields();
			if (isRestForeignCurrencyKey) {
				// Step-1 data is fetched again, because going back to account selection redraws
				// the account list from a fresh reply.
				initServerDataStep1Rest();
			}
			else {
				initServerDataStep1();
			}

			super.prev();
			break;
		case 3:
			log("step3 OnClick btnPrev to step2");
			// The quote timer is stopped so it does not keep counting off screen.
			step3.stopTimer();
			if (isRestForeignCurrencyKey) {
				// BACKWARD refills step2 without calling next(). On the REST path it also uses the
				// back endpoint with the headers saved earlier, instead of capturing new ones.
				initServerDataStep2Rest(DIRECTION_TYPE.BACKWARD);
			}
			else {
				initServerDataStep2(DIRECTION_TYPE.BACKWARD);
			}

			super.prev();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// Order here sets the wizard index of each fragment. The switches in afterStepChanged,
		// handleNext and prev rely on it.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		res.add(step4);
		return res;
	}
	
	private void setStep1(){
		log("setStep1");
		// Step 1 gets no button labels, because it advances through its own listener.
		setButtons(0, null, null);
	}
	
	private void setStep2(){
		log("setStep1");

		// The details step shows next and back labels.
		setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.wzd_back));
	}
	
	private void setStep3(){
		log("setStep2");
		// The confirm step swaps the next label for an exchange-approval label, and handleNext
		// runs the execute call from this step.
		setButtons(2, getResources().getString(R.string.fc_exchange_approval), getResources().getString(R.string.wzd_back));
	}
	
	private void setStep4(){
		log("setStep3");
		// The finish step shows only a close label, which handleNext maps to finish().
		setButtons(1, getResources().getString(R.string.wzd_close), null);

	}

	@Override
	protected void afterStepChanged() {
		log("STEP_CHANGED");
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
		default:
			break;
		}
	}
	
	/**
	 * Legacy step-1 load. A result with an empty permission error fills step1. Otherwise the error
	 * is shown as a numeric code and dismissing it closes the activity. A call failure also closes
	 * the activity when dismissed.
	 */
	private void initServerDataStep1() {
		showLoadingDialog();
		DefaultCallback<AccountsTypesMatach> mCallback = new DefaultCallback<AccountsTypesMatach>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(AccountsTypesMatach result) {
				closeLoadingDialog();
				if (TextUtils.isEmpty(result.getPermissionError())) {
					step1.initFieldsData(result);
				} else {
					// The permission error is parsed as an integer code, so this path expects a
					// numeric string from the server.
					getErrorManager().openAlertDialog(ForeignToForeignSellActivity.this, Integer.valueOf(result.getPermissionError()).intValue(),
							new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
							finish();							
						}
					});
				}

			}

			@Override
			public void onFailure(BranotecException result) {
				logE(result);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						finish();							
					}
				});
			}

			@Override
			public void onWarning(AccountsTypesMatach result, BranotecException warningMsg) {
				// A warning is shown and then handled like a success, so the result is still
				// applied.
				getErrorManager().openAlertDialog(context, warningMsg);
				onPostSuccess(result);
			}
		};
		foreignCurrencyInvocation.convertForeignToForeignSell1(mCallback);
	}

	/**
	 * REST step-1 load. The reply is converted into the shared accountsTypesMatachNew before step1
	 * gets it. There is no permission check here, and a failure closes the activity once its
	 * dialog is dismissed.
	 */
	private void initServerDataStep1Rest() {
		showLoadingDialog();
		DefaultRestCallback<ForeignCurrencyAccountList> mCallback = new DefaultRestCallback<ForeignCurrencyAccountList>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(ForeignCurrencyAccountList result, Response response) {
				closeLoadingDialog();
						// The conversion runs before initFieldsData, because step1 reads the list
						// the conversion installs.
						ConvertResponsetoAccountsTypesMatachStep1(result);
						step1.initFieldsData(accountsTypesMatachNew);


			}

			@Override
			public void onPostFailure(BranotecException e) {
				logE(e);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						finish();
					}
				});


			}

			@Override
			public void onWarning(ForeignCurrencyAccountList result, Response response, BranotecException warningMsg) {
				getErrorManager().openAlertDialog(context, warningMsg);
				onPostSuccess(result, response);
			}
		};


		 getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRest1(mCallback);
	}


	/**
	 * Legacy step-2 load. It fills step2, sets the billing account and labels, shows only the
	 * amala layout, and advances only when direction is FORWARDS. A failure closes the activity
	 * once its dialog is dismissed.
	 */
	private void initServerDataStep2(final DIRECTION_TYPE direction) {
		showLoadingDialog();
		DefaultCallback<HamaratMatach1> mCallback = new DefaultCallback<HamaratMatach1>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(HamaratMatach1 result) {
				closeLoadingDialog();
				step2.initFieldsData(result);
				step2.setBillingAccountLabel(getString(R.string.fc_billing_account_type));
				step2.setBillingAccountValue(result.getSugCheshbonLechiuv());
				step2.getDollarLayout().setVisibility(View.GONE);
				step2.getEuroLayout().setVisibility(View.GONE);
				step2.getAmalaLayout().setVisibility(View.VISIBLE);
				// The first "X" in the sell question is replaced with the currency description
				// from the reply.
				step2.getAmountText().setText(getString(R.string.fc_how_much_sell).replace("X", result.getTeurMatbea()));
				step2.setAmountLabel(getResources().getString(R.string.fc_enter_amount));
				step2.setCurrencyLabel(getResources().getString(R.string.fc_buy_equal));
				// The hint text is set only when no currency is chosen yet, so a backward reload
				// keeps an earlier choice on screen.
				if (TextUtils.isEmpty(step2.getSelectedCurrency())){
					step2.setCurrencySpinnerText(getResources().getString(R.string.fc_choose_currency));
				}
				// Runs after all labels are set, so the reordered views already carry their final
				// text.
				step2.switchAmountAndCurrencyViews();

				if (DIRECTION_TYPE.FOWARDS.equals(direction)) {
					next();
				}

			}
			@Override
			public void onFailure(BranotecException result) {
				logE(result);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						finish();
					}
				});
			}
			@Override
			public void onWarning(HamaratMatach1 result, BranotecException warningMsg) {
				getErrorManager().openAlertDialog(context, warningMsg);
				onPostSuccess(result);
			}
		};

		// The direction goes to the invocation together with the account and currency stored by
		// step1's onNext.
		foreignCurrencyInvocation.convertForeignToForeignSell2(mCallback, direction, getAccountNumber(), getCurrencyCode());
	}

	/**
	 * REST step-2 load. The request carries the stored account and currency. The endpoint depends
	 * on direction: forward uses the plain call and captures headers from the reply, while any
	 * other direction uses the back call with the saved headers. The screen set-up after
	 * conversion matches the legacy loader.
	 */
	private void initServerDataStep2Rest(final DIRECTION_TYPE direction) {
		showLoadingDialog();
		RequestForeignStep1 mRequestForeignToNisStep1 = new RequestForeignStep1(getAccountNumber(),getCurrencyCode());

		DefaultRestCallback<ForeignCurrency1> mCallback = new DefaultRestCallback<ForeignCurrency1>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(ForeignCurrency1 result, retrofit.client.Response response) {

				closeLoadingDialog();
				// Headers are captured only on a forward reply. Steps 3 and 4 and the back call
				// all send these, so a forward step-2 reply has to arrive before any of them.
				if (direction == DIRECTION_TYPE.FOWARDS) {
					setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
					setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
				}
						// Conversion fills convertForeign2New first, because initFieldsData and
						// the labels below read from it.
						ConvertResponsetoHamaratMatach1Step2(result);
						step2.initFieldsData(convertForeign2New);
						step2.setBillingAccountLabel(getString(R.string.fc_billing_account_type));
						step2.setBillingAccountValue(convertForeign2New.getSugCheshbonLechiuv());
						step2.getDollarLayout().setVisibility(View.GONE);
						step2.getEuroLayout().setVisibility(View.GONE);
						step2.getAmalaLayout().setVisibility(View.VISIBLE);
						step2.getAmountText().setText(getString(R.string.fc_how_much_sell).replace("X", convertForeign2New.getTeurMatbea()));
						step2.setAmountLabel(getResources().getString(R.string.fc_enter_amount));
						step2.setCurrencyLabel(getResources().getString(R.string.fc_buy_equal));
						if (TextUtils.isEmpty(step2.getSelectedCurrency())){
							step2.setCurrencySpinnerText(getResources().getString(R.string.fc_choose_currency));
						}
						step2.switchAmountAndCurrencyViews();

						if (DIRECTION_TYPE.FOWARDS.equals(direction)) {
							next();
						}

			}

			@Override
			public void onPostFailure(BranotecException result) {
				logE(result);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						finish();
					}
				});

			}

			@Override
			public void onWarning(ForeignCurrency1 result, retrofit.client.Response response, BranotecException warningMsg) {
				getErrorManager().openAlertDialog(context, warningMsg);
				// As on the other loaders, a warning shows a dialog and then applies the result
				// like a success.
				onPostSuccess(result, response);

			}



		};
		// Only FORWARDS uses the plain endpoint. BACKWARD, the only other direction passed here,
		// uses the back endpoint with the saved headers.
		if (direction == DIRECTION_TYPE.FOWARDS){
			getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRest2(mRequestForeignToNisStep1, mCallback);
		}else{
			getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRestBack2(getmDataHeader(), getmIntegrityHeader(), mRequestForeignToNisStep1, mCallback);

		}

	}

	/**
	 * Legacy quote load. An empty error field in the reply fills step3 and the exchange layouts
	 * and advances on FORWARDS. A non-empty one is read as a numeric code and its message is shown
	 * without leaving the step.
	 */
	private void initServerDataStep3(final DIRECTION_TYPE direction) {
		showLoadingDialog();
		DefaultCallback<HamaratMatach2> mCallback = new DefaultCallback<HamaratMatach2>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(HamaratMatach2 result) {

				closeLoadingDialog();
                                
				if (TextUtils.isEmpty(result.getErrorMsg())) {
					step3.initFieldsData(result);
					initExchangeFields(step3.getLayoutFromCurrency(), step3.getLayoutToCurrency(), result.getMelelHodaaMkzrSchum());

					if (DIRECTION_TYPE.FOWARDS.equals(direction)) {
						next();
					}	
				} else {
					// The error field has to hold an integer string. The code is turned into text
					// by the error manager before it is shown.
					int errorcode = Integer.valueOf(result.getErrorMsg());
					String errorMessage = getErrorManager().getErrorMessage(errorcode);
					getErrorManager().openAlertDialog(ForeignToForeignSellActivity.this, errorMessage);
				}

			}
			
			@Override
			public void onFailure(BranotecException result) {
				logE(result);
				closeLoadingDialog();
				// Unlike the other loaders, dismissing this failure dialog does nothing, so the
				// user stays on the details step and can retry.
				getErrorManager().openAlertDialog(context, result, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
			}
			
			@Override
			public void onWarning(HamaratMatach2 result, BranotecException warningMsg) {
				getErrorManager().openAlertDialog(context, warningMsg);
				onPostSuccess(result);
			}
		};
		// Sends the amount, currency, gate, amala and comment read straight from step2 at the time
		// of the call.
		foreignCurrencyInvocation.convertForeignToForeignSell3(mCallback, direction, step2.getAmount(), step2.getSelectedCurrency(), 
				step2.getSelectedGate(), step2.getSelectedAmala(), step2.getComment());
	}

	/**
	 * REST quote load. The request is built from the step2 inputs and SELL, and it is sent with
	 * the saved headers. REFRESH uses the refresh endpoint; any other direction uses the plain
	 * one. Only FORWARDS advances. A failure closes the activity once its dialog is dismissed.
	 */
	private void initServerDataStep3Rest(final DIRECTION_TYPE direction) {

		showLoadingDialog();

		RequestForeignStep2 mRequestForeignToNisStep2 = new RequestForeignStep2(step2.getSelectedAmala(), step2.getAmount(), step2.getComment(),
				SELL, step2.getSelectedGate(), step2.getSelectedCurrency());

		DefaultRestCallback<ForeignCurrency2> mCallback = new DefaultRestCallback<ForeignCurrency2>(this, getErrorManager())
		{
			@Override
			public void onPostSuccess(ForeignCurrency2 result, retrofit.client.Response response) {

				closeLoadingDialog();
						// Conversion reads the first commission and the first two accounts, and it
						// also reads the rate-fixing items stored by the step-2 conversion.
						ConvertResponsetoHamaratMatach2Step3(result);
						step3.initFieldsData(convertForeign3New);
						initExchangeFields(step3.getLayoutFromCurrency(), step3.getLayoutToCurrency(), convertForeign3New.getMelelHodaaMkzrSchum());

						if (DIRECTION_TYPE.FOWARDS.equals(direction)) {
							next();
						}

			}

			@Override
			public void onPostFailure(BranotecException result) {
				logE(result);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						finish();
					}
				});

			}

			@Override
			public void onWarning(ForeignCurrency2 result, retrofit.client.Response response, BranotecException warningMsg) {
				getErrorManager().openAlertDialog(context, warningMsg);
				onPostSuccess(result, response);

			}


		};

		if (direction.equals(DIRECTION_TYPE.REFRESH))
		{
			getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRestRefresh3(mRequestForeignToNisStep2, getmDataHeader(),getmIntegrityHeader(), mCallback);

		}else {
			getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRest3(mRequestForeignToNisStep2, getmDataHeader(), getmIntegrityHeader(), mCallback);
		}
	}

	
	/**
	 * Legacy execute call. It shows the black loading overlay, which setSuccessDialog clears on
	 * success. A failure clears it and closes the activity when its dialog is dismissed.
	 */
	private void initServerDataStep4() {
		
		showBlackLoadingDialog();
		DefaultCallback<HamaratMatach3> mCallback = new DefaultCallback<HamaratMatach3>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(HamaratMatach3 result) {
				setSuccessDialog(result);
			}

			@Override
			public void onFailure(BranotecException result) {
				logE(result);
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						finish();
					}
				});
			}
			@Override
			public void onWarning(HamaratMatach3 result, BranotecException warningMsg) {
				getErrorManager().openAlertDialog(context, warningMsg);
				onPostSuccess(result);
			}

		};
		foreignCurrencyInvocation.convertForeignToForeignSell4(mCallback);
	}

	/**
	 * REST execute call. It sends only the saved headers, so the quote it executes is the one tied
	 * to those headers. On success the reply is converted into convertForeign4New, which is shown
	 * through the same success dialog as the legacy path.
	 */
	private void initServerDataStep4Rest() {

		showBlackLoadingDialog();
		DefaultRestCallback<ForeignCurrency2> mCallback = new DefaultRestCallback<ForeignCurrency2>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.ForeignCurrency2 result, retrofit.client.Response response) {

				ConvertResponsetoHamaratMatach3Step4(result);
				setSuccessDialog(convertForeign4New);
			}

			@Override
			public void onPostFailure(BranotecException e) {
				logE(e);
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						finish();
					}
				});
			}

			@Override
			public void onWarning(com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.ForeignCurrency2 result, retrofit.client.Response response, BranotecException err) {
				getErrorManager().openAlertDialog(context, err);
				onPostSuccess(result, response);

			}

		};
		getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRest4(getmDataHeader(), getmIntegrityHeader(),  mCallback);
	}






	/**
	 * Shows a full-screen confirmation dialog for 2000 ms, then closes it, fills step4 from the
	 * result and advances to the finish step. The step-4 data is applied only after the delay.
	 */
	public void setSuccessDialog(final HamaratMatach3 result) {
		log("setSuccessDialog");
		hideBlackLoadingDialog();
		final Dialog closer = new Dialog(this, R.style.full_screen_dialog);
		closer.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		closer.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		closer.show();
		Handler handler = new Handler();
		
		// The Handler is created on the calling thread, so the runnable runs on that thread's
		// looper after the delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				log("run");
				closer.cancel();
				closeBlackLoadingDialog();
				step4.initFieldsData(result);
				initExchangeFields(step4.getLayoutFromCurrency(), step4.getLayoutToCurrency(), result.getMelelHodaaMkzrSchum());
				next();	
			}
		}, 2000);
		
	}


	/**
	 * Fetches a legal PDF by the given id through the REST invocation and stores its data on
	 * convertForeign2New. On a warning the data is stored before the dialog is shown, the reverse
	 * of the order used by the other loaders.
	 */
	public void initPdfToStep2(String cid) {
		showLoadingDialog();
		getInvocationApi().getForeignCurrencyRestInvocation().getLegalsPdf(cid,new DefaultRestCallback<OrederChequePdf>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(OrederChequePdf chekcsResource, retrofit.client.Response response) {
				convertForeign2New.setContentData(chekcsResource.getData());
				closeLoadingDialog();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, error);
			}

			@Override
			public void onWarning(OrederChequePdf chekcsResource, retrofit.client.Response response, BranotecException warningMsg) {
				onPostSuccess(chekcsResource, response);
				getErrorManager().openAlertDialog(context, warningMsg);
			}
		});

	}


	
	/**
	 * Sets fixed from and to titles on the two exchange layouts, hides the notice on the from
	 * side, colors the to-side title green and puts the given notice text under it. Steps 3 and 4
	 * both use it with their own layouts.
	 */
	private void initExchangeFields(RelativeLayout lay1, RelativeLayout lay2, String txtNotice) {
		((FontableTextView) lay1.findViewById(R.id.CECL_txtTitle)).setText(R.string.fc_from_foreign);
		lay1.findViewById(R.id.CECL_txtNotice).setVisibility(View.INVISIBLE);
		((FontableTextView) lay2.findViewById(R.id.CECL_txtTitle)).setText(R.string.fc_to_foreign);
		((FontableTextView) lay2.findViewById(R.id.CECL_txtTitle)).setTextColor(ContextCompat.getColor(this, R.color.fb_green));
		((FontableTextView) lay2.findViewById(R.id.CECL_txtNotice)).setText(txtNotice);
	}


	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * Installs a new empty account list on the shared step-1 entity. The reply passed in is not
	 * read, so step1 always gets an empty list on this path.
	 */
	private void ConvertResponsetoAccountsTypesMatachStep1(ForeignCurrencyAccountList result) {


		List<MatachAccount> matachAccountList = new ArrayList<>();
		accountsTypesMatachNew.setAccountsList(matachAccountList);
	}

	/**
	 * Maps the REST step-2 reply onto convertForeign2New. The amala and currency item lists are
	 * set empty. One rate-fixing item is built per value in the reply, keeping its code,
	 * description and business description. The account number comes from the session default
	 * account rather than the chosen one.
	 */
	private void ConvertResponsetoHamaratMatach1Step2(ForeignCurrency1 result) {
		List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaLists =new ArrayList<>();
		convertForeign2New.setDpt5522OfenGviyatAmlaItems(dpt5522OfenGviyatAmlaLists);
		List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItemList =new ArrayList<>();
		// The reply has to carry a rate-fixing code object with a value list. An empty list gives
		// an empty item list.
		for (RateFixingCodeValues value: result.getRateFixingCode().getValues())
		{
			Dpt5523SugKibuaShaarItem dpt5523SugKibuaShaarItem= new Dpt5523SugKibuaShaarItem();
			dpt5523SugKibuaShaarItem.setKodKibuaShaar(value.getRateFixingCode().toString());
			dpt5523SugKibuaShaarItem.setTeurKibuaShaar(value.getRateFixingDescription());
			dpt5523SugKibuaShaarItem.setTeurIskiKibuaShaar1(value.getRateFixingBusinessDescription());
			dpt5523SugKibuaShaarItemList.add(dpt5523SugKibuaShaarItem);
		}
		convertForeign2New.setDpt5523SugKibuaShaarItems(dpt5523SugKibuaShaarItemList);
		List<Dpt484SugMatbeaItem> dpt484SugMatbeaItemList =new ArrayList<>();
		convertForeign2New.setDpt484SugMatbeaItems(dpt484SugMatbeaItemList);
		convertForeign2New.setMisparSnifCheshbon(UserSessionData.getInstance().getDefaultAccountNumber());
		convertForeign2New.setKodKibuaShaarOrder(String.valueOf(result.getForeignCurrencySellBuyCode()));
		// The same sell-buy code is stored both on the entity and in this field, each as its
		// String.valueOf form.
		foreignCurrencySellBuyCode = String.valueOf(result.getForeignCurrencySellBuyCode());
		commissionCollectionMethodCode = String.valueOf(result.getCommissionCollectionMethodCode().getCode());


	}


	/**
	 * Maps the REST quote reply onto convertForeign3New. It needs at least one commission and two
	 * accounts, or the get calls throw IndexOutOfBoundsException. Account 0 fills the debit-side
	 * fields and account 1 the credit side. Six label and value rows come from commission 0 and
	 * the exchange data.
	 */
	private void ConvertResponsetoHamaratMatach2Step3(ForeignCurrency2 result) {
		AmlotGeneric mAmlotGeneric= new AmlotGeneric();
		List<AmlaItem> mAmlotGenericList =new ArrayList<>();
		mAmlotGenericList.add(new AmlaItem("תאור העמלה", result.getCommissions().get(0).getCommissionDescription()));
		mAmlotGenericList.add(new AmlaItem("תעריף", result.getCommissions().get(0).getEventCommissionRateOrAmount() + result.getCommissions().get(0).getDataSign()));
		mAmlotGenericList.add(new AmlaItem("גבייה", String.valueOf(result.getCommissions().get(0).getBonusRateOrAmount())));
		mAmlotGenericList.add(new AmlaItem("תאור הגבייה", result.getCommissions().get(0).getBonusDescription()));
		mAmlotGenericList.add(new AmlaItem("הערות", result.getExchangeData().getPartyComment()));
		// The payment row joins three parts with single spaces: the commission message text, the
		// commission amount and the currency short description.
		mAmlotGenericList.add(new AmlaItem("סכום לתשלום", result.getData().getForeignCurrencyCommissionFieldShortMessageText()+" "+result.getCommissions().get(0).getNisCommissionAmount()
				+" "+result.getCommissions().get(0).getCurrencyShortedDescription()));
		mAmlotGeneric.setValues(mAmlotGenericList);
		// The total is compared after intValue(), which drops the fraction. A total of 12.5 gives
		// a title of text plus " 12.5", while 0.4 truncates to 0 and leaves the text alone.
		if (result.getData().getEventCommissionsTotalAmount().intValue()==0){
			mAmlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText());
		}
		else{
			mAmlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText()+" "+result.getData().getEventCommissionsTotalAmount());
		}
		mAmlotGeneric.setSachAmlaTitleMkzr(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
		mAmlotGeneric.setComment(result.getData().getForeignCurrencyCommissionNotificationMessageTextShortMessageText());
		mAmlotGeneric.setAmlaDetailsIndicator("1");
		convertForeign3New.setAmlotMatach(mAmlotGeneric);
		// The gate chosen in step2 is copied here, so the confirm screen shows the user's
		// selection rather than a value from the reply.
		convertForeign3New.setKodKibuaShaarSelected(step2.getSelectedGate());
		convertForeign3New.setMatbeaChiuv(result.getAccounts().get(0).getCurrencyLongDescription());
		convertForeign3New.setMatbeaZikuy(result.getAccounts().get(1).getCurrencyLongDescription());
		convertForeign3New.setMelelHodaaMkzrSchum(result.getData().getExchangeAmountFieldShortMessageText());
		convertForeign3New.setMelelHodaaMkzrShaar(result.getData().getCurrencyRateFieldShortMessageText());
		convertForeign3New.setMeshechZman(String.valueOf(result.getData().getTimer()));
		convertForeign3New.setMllHdaMkzrAmalaMtc(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
		convertForeign3New.setSchumZchutBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedCreditEventAmount()));
		convertForeign3New.setSugCheshbonLechiuv(result.getAccounts().get(0).getDetailedAccountTypeCode()+" "+result.getAccounts().get(0).getDetailedAccountTypeLongDescription());
		convertForeign3New.setSugCheshbonLezikuy(result.getAccounts().get(1).getDetailedAccountTypeCode()+" "+result.getAccounts().get(1).getDetailedAccountTypeLongDescription());
		convertForeign3New.setShaar(String.valueOf(result.getExchangeData().getCurrencyRate()));
		convertForeign3New.setTeurKibuaShaar(result.getExchangeData().getRateFixingDescription());
		convertForeign3New.setTaarich8Erech(result.getExchangeData().getFormattedValueDate());
		convertForeign3New.setTaarich8Shaar(result.getExchangeData().getFormattedCurrencyRateDate());
		convertForeign3New.setTeurAmala(result.getCommissions().get(0).getCommissionDescription());
		convertForeign3New.setSchumChovaBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedDebitEventAmount()));
		// Looks through the rate-fixing items kept from the step-2 conversion. The code of any
		// item equal to "9" is copied into the immediate field, and if none match that field keeps
		// its earlier value.
		for(Dpt5523SugKibuaShaarItem kibuaShaar:convertForeign2New.getDpt5523SugKibuaShaarItems())
		{
			if(kibuaShaar.getKodKibuaShaar().equals("9"))
			{
				convertForeign3New.setKodKibuaShaarImmediate(kibuaShaar.getKodKibuaShaar());
			}
		}

		convertForeign3New.setMelelSimuchinLakoach(result.getExchangeData().getPartyComment());
		convertForeign3New.setSchumAmalotLeIska(String.valueOf(result.getData().getEventCommissionsTotalAmount()));






	}
	/**
	 * Maps the REST execute reply onto convertForeign4New with the same commission rows and title
	 * rule as the step-3 mapping. It also needs one commission and two accounts. Here the account
	 * labels go to from and to fields, and the executing data adds the reference number and
	 * execution time.
	 */
	private void ConvertResponsetoHamaratMatach3Step4(ForeignCurrency2 result) {
		AmlotGeneric mAmlotGeneric= new AmlotGeneric();
		List<AmlaItem> mAmlotGenericList =new ArrayList<>();
		mAmlotGenericList.add(new AmlaItem("תאור העמלה", result.getCommissions().get(0).getCommissionDescription()));
		mAmlotGenericList.add(new AmlaItem("תעריף", result.getCommissions().get(0).getEventCommissionRateOrAmount() + result.getCommissions().get(0).getDataSign()));
		mAmlotGenericList.add(new AmlaItem("גבייה", String.valueOf(result.getCommissions().get(0).getBonusRateOrAmount())));
		mAmlotGenericList.add(new AmlaItem("תאור הגבייה", result.getCommissions().get(0).getBonusDescription()));
		mAmlotGenericList.add(new AmlaItem("הערות", result.getExchangeData().getPartyComment()));
		mAmlotGenericList.add(new AmlaItem("סכום לתשלום", result.getData().getForeignCurrencyCommissionFieldShortMessageText()+" "+result.getCommissions().get(0).getNisCommissionAmount()
				+" "+result.getCommissions().get(0).getCurrencyShortedDescription()));
		mAmlotGeneric.setValues(mAmlotGenericList);
		if (result.getData().getEventCommissionsTotalAmount().intValue()==0){
			mAmlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText());
		}
		else{
			mAmlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText()+" "+result.getData().getEventCommissionsTotalAmount());
		}
		mAmlotGeneric.setSachAmlaTitleMkzr(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
		mAmlotGeneric.setComment(result.getData().getForeignCurrencyCommissionNotificationMessageTextShortMessageText());
		mAmlotGeneric.setAmlaDetailsIndicator("1");
		convertForeign4New.setAmlotMatach(mAmlotGeneric);
		convertForeign4New.setMatbeaChiuv(result.getAccounts().get(0).getCurrencyLongDescription());
		convertForeign4New.setMatbeaZikuy(result.getAccounts().get(1).getCurrencyLongDescription());
		convertForeign4New.setMelelHodaaMkzrSchum(result.getData().getExchangeAmountFieldShortMessageText());
		convertForeign4New.setMelelHodaaMkzrShaar(result.getData().getCurrencyRateFieldShortMessageText());
		convertForeign4New.setMllHdaMkzrAmalaMtc(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
		convertForeign4New.setSchumChovaBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedDebitEventAmount()));
		convertForeign4New.setSchumZchutBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedCreditEventAmount()));

		convertForeign4New.setFromSugTeurCheshbon(result.getAccounts().get(0).getDetailedAccountTypeCode()+" "+result.getAccounts().get(0).getDetailedAccountTypeLongDescription());
		convertForeign4New.setToSugTeurCheshbon(result.getAccounts().get(1).getDetailedAccountTypeCode()+" "+result.getAccounts().get(1).getDetailedAccountTypeLongDescription());
		convertForeign4New.setShaar(String.valueOf(result.getExchangeData().getCurrencyRate()));
		convertForeign4New.setTeurKibuaShaar(result.getExchangeData().getRateFixingDescription());
		convertForeign4New.setTaarich8Erech(result.getExchangeData().getFormattedValueDate());
		convertForeign4New.setTaarich8Shaar(result.getExchangeData().getFormattedCurrencyRateDate());
		convertForeign4New.setAsmachtaIskot(String.valueOf(result.getExecutingData().getEventReferenceNumber()));
		convertForeign4New.setMelelSimuchinLakoach(result.getExchangeData().getPartyComment());
		// The execution time and the formatted date are joined with one space.
		convertForeign4New.setMoedBitzua(result.getExecutingData().getExecutingTime() +" "+result.getExecutingData().getFormattedMobileExecutingDate());
		convertForeign4New.setSchumAmalotLeIska(String.valueOf(result.getData().getEventCommissionsTotalAmount()));





	}

	/**
	 * Only the storage request is handled. Any other grant is ignored.
	 */
	@Override
	public void onPermissionGranted(int permissionCode, String permission) {
		switch (permissionCode) {
			// storage permission request code
			case PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
				// Passes the storage grant to step2, so a step2 action that waited on the
				// permission can continue.
				step2.onStorageGrantPermission();
				break;
		}
	}

}

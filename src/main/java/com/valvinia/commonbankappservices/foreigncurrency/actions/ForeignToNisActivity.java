/*
 * Runs a four-step wizard that exchanges money held in a foreign-currency account into NIS: pick
 * an account, enter the exchange details, approve a timed quote, then see the result. Each step's
 * data comes from the server through one of two paths, a callback invocation or a REST invocation,
 * chosen by isRestForeignCurrencyKey. The REST responses are converted into the same entity types
 * the callback path returns, so the step fragments get one shape either way. Success callbacks
 * call next() to advance, and afterStepChanged then resets the header and buttons. The step-1
 * selection, two codes from step 2, and the data and integrity headers captured on the forward
 * step-2 REST call are stored on the activity and reused by later requests.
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
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignToNis.AccountsListDataForeignToNis;
import com.valvinia.mobile.bl.entities.foreignCurrency.ForeignToNis.ForeignAccountTypeDataListItem;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.CommissionCollectionMethodCodeValues;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.CurrencyCodeValues;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.ForeignCurrency1;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.RateFixingCodeValues;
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
 * Wizard for exchanging foreign currency to NIS.
 */
public class ForeignToNisActivity extends AbstractWizard {

	/**
	 * Injected step fragments. provideListOfStepFragments registers them in this order, which
	 * fixes their wizard indexes at 0 to 3.
	 */
	@Inject
	ForeignCurrencyAccountStep step1;

	@Inject
	ForeignCurrencyDetailsStep step2;

	@Inject
	ForeignCurrencyConfirmStep step3;

	@Inject
	ForeignCurrencyFinishStep step4;

	/**
	 * Used only by the callback path; the REST path goes through
	 * getInvocationApi().getForeignCurrencyRestInvocation().
	 */
	@Inject
	private ForeignCurrencyInvocation foreignCurrencyInvocation;

	/**
	 * Filled by ConvertResponsetoAccountsTypesMatachStep1. The same instance is reused across
	 * refetches, and each conversion replaces its account list.
	 */
	private AccountsTypesMatach accountsTypesMatachNew   = new AccountsTypesMatach();
	/**
	 * Shared by the step-2 conversion and the legal PDF callback. Its rate-fixing list is read
	 * again by the step-3 conversion, so the step-2 REST conversion must have run first.
	 */
	private HamaratMatach1 convertForeign2New = new HamaratMatach1();
	/**
	 * Rebuilt in place by each step-3 REST response, including refreshes, and passed to step 3.
	 */
	private HamaratMatach2 convertForeign3New = new HamaratMatach2();
	/**
	 * Filled by the step-4 REST response just before the success dialog hands it to step 4.
	 */
	private HamaratMatach3 convertForeign4New = new HamaratMatach3();

	/**
	 * Read once when the activity is constructed. It selects REST or callback calls for every
	 * server request made by this instance.
	 */
	public boolean isRestForeignCurrencyKey = UserSessionData.getInstance().getAndroidData().getKeys().isRestForeignCurrencyKey();
	/**
	 * Both button layout params are built in onCreateViewInit from dp values.
	 */
	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;
	/**
	 * Set by step 1's onNext and sent with the step-2 request on both paths. Stays empty until an
	 * account is chosen.
	 */
	private String accountNumber = "";
	/**
	 * Also sent with the step-3 REST request, so it must still hold the step-1 choice when step 3
	 * is fetched.
	 */
	private String currencyCode = "";
	/**
	 * Set only by the step-2 REST conversion. It stays null until that conversion runs, and the
	 * step-3 REST request reads it.
	 */
	private String foreignCurrencySellBuyCode;
	/**
	 * Comes from the commission-method block of the step-2 REST response and is passed to
	 * RequestForeignStep2.
	 */
	private String commissionCollectionMethodCode;

	/**
	 * Titles are listed in the same order as the fragments in provideListOfStepFragments, so title
	 * N matches step index N.
	 */
	@Override
	public List<String> provideStepsTitles() {
		List<String> titles_arr = new ArrayList<>();
		titles_arr.add(getResources().getString(R.string.fc_choose_account_title));
		titles_arr.add(getResources().getString(R.string.fc_exchange_details_title));
		titles_arr.add(getResources().getString(R.string.wzd_approval));
		titles_arr.add(getResources().getString(R.string.wzd_finish));
		return titles_arr;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.fc_foreign_to_nis_main_title);
	}

	/**
	 * The wizard gets no clickable view from here; the Next button's listener is attached directly
	 * in onCreateViewInit.
	 */
	@Override
	public View getNextClickable() {
		return null;
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		log("onCreateView");
		Resources resources = this.getResources();
		// Sizes are given in dp and converted to pixels.
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);


		// The small button sits at the parent's left with only a left margin, while the big button
		// sits at the right with margins on both sides.
		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

		initialize();
		//Set the title font to Arial
		setTitleFont("ARIAL.TTF");

		// Refresh on step 3 stops the quote timer before asking for a new quote. Because the
		// direction is REFRESH and not FOWARDS, a successful response refills step 3 without
		// advancing the wizard.
		step3.setRefreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				step3.stopTimer();
				if (isRestForeignCurrencyKey)
					initServerDataStep3Rest(DIRECTION_TYPE.REFRESH);
				else
					initServerDataStep3(DIRECTION_TYPE.REFRESH);
			}
		});
		// The header takes a 1-based step number, as afterStepChanged also passes index + 1.
		handleHeaderNext(1);
		setStep1();
		// Loads the account list for step 1; a failure here closes the whole activity.
		if (isRestForeignCurrencyKey)
			initServerDataStep1Rest();
		else
			initServerDataStep1();

		// Step 1 advances through this listener, not the Next button. handleNext has no case for
		// step 1. onNext stores the chosen account and currency, then fetches step 2 with FOWARDS,
		// whose success calls next(). onPrev does nothing.
		step1.setOnChangeStepListener(new ForeignCurrencyAccountStep.onChangeStepListener() {
			@Override
			public void onPrev() {
			}

			@Override
			public void onNext(String accountNumber, String currencyCode) {
				setAccountNumber(accountNumber);
				setCurrencyCode(currencyCode);
				if (isRestForeignCurrencyKey)
					initServerDataStep2Rest(DIRECTION_TYPE.FOWARDS);
				else
					initServerDataStep2(DIRECTION_TYPE.FOWARDS);
			}
		});

		// Next and Prev are routed through handleNext and prev, which decide per step whether a
		// server call is needed before moving.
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

	/**
	 * handle the OnClick btnNext handler according to the current step
	 */
	private void handleNext() {
		// getCurrentStepIndex is 0-based, so 1 is added to switch on step numbers 2 to 4; step 1
		// falls through with no action.
		int currentStep = getCurrentStepIndex()+1;
		log("currentStep=" + currentStep);

		// Step 2 runs its checks in order, and the first failing check shows its alert and breaks
		// out without any server call. For example, an empty amount opens alert 1 with a space and
		// the amount field's name appended. A zero amount gives 326, and a missing rate-fixing
		// selection gives 332.
		switch(currentStep){
			case 2:
				if (ValidationUtils.checkNull(step2.getAmount())) {
					String tmpAmountFieldName = getResources().getString(R.string.fc_exchange_amount);
					getErrorManager().openAlertDialog(this,1,(" "+tmpAmountFieldName));
					break;
				}

				if (ValidationUtils.checkZero(step2.getAmount())) {
					getErrorManager().openAlertDialog(this,326);
					break;
				}
				if (ValidationUtils.checkNull(step2.getSelectedGate())) {
					getErrorManager().openAlertDialog(this,332);
					break;
				}
				// Only when all three checks pass is the step-3 quote fetched. The wizard advances
				// in that call's success callback, not here.
				if (isRestForeignCurrencyKey)
					initServerDataStep3Rest(DIRECTION_TYPE.FOWARDS);
				else
					initServerDataStep3(DIRECTION_TYPE.FOWARDS);
				break;
			case 3:

				// An expired quote timer blocks execution with alert 337. The user must refresh
				// the quote on step 3 first.
				if (step3.isCounterOver()) {
					getErrorManager().openAlertDialog(this,337);
					break;
				}

				// The timer is stopped before the execution request so it cannot expire while the
				// request is in flight.
				step3.stopTimer();
				if (isRestForeignCurrencyKey)
					initServerDataStep4Rest();
				else
					initServerDataStep4();
				break;
			// On the finish step, Next closes the activity.
			case 4:
				finish();
				break;

		}
	}

	/**
	 * handle the OnClick btnPrev handler
	 */
	@Override
	public void prev() {

		// Steps 1 and 4 have no case, so Prev does nothing there. Each handled case starts a
		// refetch of the previous step's data and then calls super.prev() right away, without
		// waiting for the response.
		int currentStep = getCurrentStepIndex()+1;
		log("currentStep=" + currentStep);

		switch(currentStep) {
			case 2:
				log("step2 OnClick btnPrev to step1");
				// Step 2's inputs are cleared and the account list is reloaded, so returning to
				// step 1 starts a fresh selection.
				step2.clearFields();
				if (isRestForeignCurrencyKey)
					initServerDataStep1Rest();
				else
					initServerDataStep1();
				super.prev();
				break;

			case 3:
				log("step3 OnClick btnPrev to step2");
				// The quote timer is stopped, and step 2 is refetched with BACKWARD, so its
				// success refills the fields without calling next(). On the REST path, BACKWARD
				// uses the back endpoint with the stored headers.
				step3.stopTimer();
				if (isRestForeignCurrencyKey)
					initServerDataStep2Rest(DIRECTION_TYPE.BACKWARD);
				else
					initServerDataStep2(DIRECTION_TYPE.BACKWARD);
				super.prev();
				break;

		}
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {

		// This order is the step index used by handleNext, prev and afterStepChanged.
		List<WizardStepFragment> res = new ArrayList<>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		res.add(step4);


		return res;
	}


	/**
	 * set the buttons by step with ICON & LABEL
	 */
	private void setStep1() {
		log("setStep1");
		// Step 1 passes no labels, because it advances through its own listener rather than the
		// wizard buttons.
		setButtons(0, null, null);
	}

	private void setStep2() {
		log("setStep1");
		// Step 2 shows Next and Back labels.
		setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.wzd_back));

	}

	private void setStep3() {
		log("setStep2");

		// On the approval step the forward label is the exchange-approval text instead of Next.
		setButtons(2, getResources().getString(R.string.fc_exchange_approval), getResources().getString(R.string.wzd_back));

	}

	private void setStep4() {
		log("setStep3");

		// The finish step shows only a close label. handleNext's case 4 finishes the activity, and
		// prev ignores step 4.
		setButtons(1, getResources().getString(R.string.wzd_close), null);
	}

	@Override
	protected void afterStepChanged() {
		log("STEP_CHANGED");
		// The header gets the 1-based number, while the switch below uses the 0-based index to
		// pick the button set.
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

		}
	}




	/**
	 * get initial data from the service
	 */
	private void initServerDataStep1() {
		// The loading dialog is closed at the start of each callback branch below.
		showLoadingDialog();
		DefaultCallback<AccountsTypesMatach> fbCallback = new DefaultCallback<AccountsTypesMatach>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(AccountsTypesMatach result) {
				ForeignToNisActivity.this.closeLoadingDialog();

				/****Shows an error when the user is not authorized for currency exchange*****/
				if(TextUtils.isEmpty(result.getPermissionError()))
					step1.initFieldsData(result);
				else
					getErrorManager().openAlertDialog(ForeignToNisActivity.this,Integer.valueOf(result.getPermissionError()), new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							ForeignToNisActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
							ForeignToNisActivity.this.finish();
						}
					});

			}

			@Override
			public void onFailure(BranotecException error) {
				// Any failure while loading step 1 ends the wizard once the alert is dismissed,
				// since there is no step to fall back to.
				logE(error);
				ForeignToNisActivity.this.closeLoadingDialog();
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						ForeignToNisActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						ForeignToNisActivity.this.finish();
					}
				});
			}

			@Override
			public void onWarning(AccountsTypesMatach data, BranotecException error) {
				// A warning is shown and the data is then handled exactly like a success, so the
				// wizard still proceeds.
				getErrorManager().openAlertDialog(context, error);
				onPostSuccess(data);
			}
		};

		foreignCurrencyInvocation.convertForeignToNis1(fbCallback);

	}

	//Convert Call With REST --- Start
	private void initServerDataStep1Rest() {
		// The REST response is converted into accountsTypesMatachNew so step 1 receives the same
		// type as on the callback path. This path has no permission-error check.
		showLoadingDialog();
		DefaultRestCallback<AccountsListDataForeignToNis> fbCallback = new DefaultRestCallback<AccountsListDataForeignToNis>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(AccountsListDataForeignToNis result, Response response) {
				ForeignToNisActivity.this.closeLoadingDialog();
				ConvertResponsetoAccountsTypesMatachStep1(result);
				step1.initFieldsData(accountsTypesMatachNew);
			}

			@Override
			public void onPostFailure(BranotecException error) {
				logE(error);
				ForeignToNisActivity.this.closeLoadingDialog();
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						ForeignToNisActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						ForeignToNisActivity.this.finish();
					}
				});
			}

			@Override
			public void onWarning(AccountsListDataForeignToNis result, Response response, BranotecException warning) {
				getErrorManager().openAlertDialog(context, warning);
				// Warnings on the REST path also fall through to the success handling after the
				// alert is opened.
				onPostSuccess(result,response);
			}
		};

		getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToNisRest1(fbCallback);

	}
	//Convert Call With REST --- Finish


	private void initServerDataStep2(final DIRECTION_TYPE direction) {
		// The direction only decides whether success calls next(). FOWARDS advances, while
		// BACKWARD and any other value just refill step 2.
		showLoadingDialog();
		DefaultCallback<HamaratMatach1> fbCallback = new DefaultCallback<HamaratMatach1>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(HamaratMatach1 result) {
				ForeignToNisActivity.this.closeLoadingDialog();
				step2.initFieldsData(result);
				// Every "X" in the prompt string is replaced with the currency description from
				// the response. The billing account comes from the same response.
				step2.getAmountText().setText(getString(R.string.fc_how_much).replace("X", result.getTeurMatbea()));
				step2.setAmountLabel(ForeignToNisActivity.this.getResources().getString(R.string.fc_exchange_amount));
				step2.hideCurrencyPicker();
				step2.setBillingAccountLabel(getString(R.string.fc_billing_account_type));
				step2.setBillingAccountValue(result.getSugCheshbonLechiuv());
				if (DIRECTION_TYPE.FOWARDS.equals(direction))
					next();
			}

			@Override
			public void onFailure(BranotecException error) {
				logE(error);
				ForeignToNisActivity.this.closeLoadingDialog();
				// A failure loading step 2 ends the wizard after the alert is dismissed, whether
				// the user was moving forward or back.
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						ForeignToNisActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						ForeignToNisActivity.this.finish();
					}
				});
			}

			@Override
			public void onWarning(HamaratMatach1 data, BranotecException error) {
				getErrorManager().openAlertDialog(context, error);
				onPostSuccess(data);
			}
		};

		// The call sends the account and currency chosen in step 1.
		foreignCurrencyInvocation.convertForeignToNis2(fbCallback, direction, getAccountNumber(), getCurrencyCode());

	}

	//Convert 2 Rest Call --- Start
	private void initServerDataStep2Rest(final DIRECTION_TYPE direction) {
		// The request object is built for both directions but sent only on the forward call below.
		RequestForeignStep1 requestObject = new RequestForeignStep1(getAccountNumber(),getCurrencyCode());
		showLoadingDialog();
		DefaultRestCallback<ForeignCurrency1> fbCallback = new DefaultRestCallback<ForeignCurrency1>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(ForeignCurrency1 result, Response response) {
				ForeignToNisActivity.this.closeLoadingDialog();

				// The data and integrity headers are captured only on a forward call. BACKWARD and
				// later REST calls reuse the headers from the last forward response, so step 2
				// must have been reached forward at least once.
				if (direction == DIRECTION_TYPE.FOWARDS)  {
					ForeignToNisActivity.this.setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
					ForeignToNisActivity.this.setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
				}
				// The conversion also starts the legal PDF request and sets the two codes the
				// step-3 REST request needs. Step 2 is then filled from the converted object.
				ConvertResponsetoHamaratMatach1Step2(result);
				step2.initFieldsData(convertForeign2New);
				step2.getAmountText().setText(getString(R.string.fc_how_much).replace("X", convertForeign2New.getTeurMatbea()));
				step2.setAmountLabel(ForeignToNisActivity.this.getResources().getString(R.string.fc_exchange_amount));
				step2.hideCurrencyPicker();
				step2.setBillingAccountLabel(getString(R.string.fc_billing_account_type));
				step2.setBillingAccountValue(convertForeign2New.getSugCheshbonLechiuv());
				if (DIRECTION_TYPE.FOWARDS.equals(direction))
					next();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				logE(error);
				ForeignToNisActivity.this.closeLoadingDialog();
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						ForeignToNisActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						ForeignToNisActivity.this.finish();
					}
				});
			}

			@Override
			public void onWarning(ForeignCurrency1 result, Response response, BranotecException warning) {
				getErrorManager().openAlertDialog(context, warning);
				onPostSuccess(result,response);
			}
		};

		// Forward sends the account and currency request. Backward sends only the stored headers
		// and gets back the same data shape.
		if (direction == DIRECTION_TYPE.FOWARDS)  {
			getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToNisRest2(requestObject,fbCallback);
		} else {
			getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToNisRestBack2(getmDataHeader(),getmIntegrityHeader(),fbCallback);
		}

	}
	//Convert 2 Rest Call --- Finish

	/**
	 * get additional data from the service
	 */
	private void initServerDataStep3(final DIRECTION_TYPE direction) {
		// Fetches the quote for step 3 using step 2's amount, currency, rate-fixing choice and
		// comment.
		showLoadingDialog();

		DefaultCallback<HamaratMatach2> fbCallback = new DefaultCallback<HamaratMatach2>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(HamaratMatach2 result) {
                ForeignToNisActivity.this.closeLoadingDialog();
				// A non-empty errorMsg is a numeric error code. Its message is shown, and the
				// wizard stays on the current step because next() is not called.
				if (TextUtils.isEmpty(result.getErrorMsg())) {
					step3.initFieldsData(result);
					// The exchange panels are set up only after step 3 has its fields, using the
					// notice text from the same response.
					initExchangeFields(step3.getLayoutFromCurrency(), step3.getLayoutToCurrency(), result.getMelelHodaaMkzrSchum());
					if (DIRECTION_TYPE.FOWARDS.equals(direction))
						next();
				} else {
					int errorCode = Integer.valueOf(result.getErrorMsg());
					String errorMsg = getErrorManager().getErrorMessage(errorCode);
					getErrorManager().openAlertDialog(ForeignToNisActivity.this, errorMsg);
				}
            }

            @Override
            public void onFailure(BranotecException error) {
                logE(error);
                ForeignToNisActivity.this.closeLoadingDialog();
                // The dismiss listener is empty, so on this failure the user stays on the current
                // step and can retry, unlike the other callback-path failures, which close the
                // wizard.
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });

            }

            @Override
            public void onWarning(HamaratMatach2 data, BranotecException error) {
                getErrorManager().openAlertDialog(context, error);
                onPostSuccess(data);
		}
		};

        foreignCurrencyInvocation.convertForeignToNis3(fbCallback, direction,step2.getAmount(), step2.getSelectedCurrency(), step2.getSelectedGate(), step2.getComment());

    }

	//Convert 3 Rest Call -- Start
	private void initServerDataStep3Rest(final DIRECTION_TYPE direction) {
		// Combines the two codes stored by the step-2 REST conversion with step 2's inputs and the
		// step-1 currency. The object is built even when it is not sent.
		RequestForeignStep2 requestObject = new RequestForeignStep2(commissionCollectionMethodCode,step2.getAmount(),step2.getComment(),foreignCurrencySellBuyCode,
				step2.getSelectedGate(),getCurrencyCode());
		showLoadingDialog();

		DefaultRestCallback<ForeignCurrency2> fbCallback = new DefaultRestCallback<ForeignCurrency2>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(ForeignCurrency2 result, Response response) {
				ForeignToNisActivity.this.closeLoadingDialog();
				// Rebuilds convertForeign3New from the response before step 3 is filled, so a
				// refresh replaces the previous quote's values.
				ConvertResponsetoHamaratMatach2Step3(result);
				step3.initFieldsData(convertForeign3New);
				initExchangeFields(step3.getLayoutFromCurrency(), step3.getLayoutToCurrency(), convertForeign3New.getMelelHodaaMkzrSchum());
				if (DIRECTION_TYPE.FOWARDS.equals(direction))
					next();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				logE(error);
				ForeignToNisActivity.this.closeLoadingDialog();
				// On the REST path a step-3 failure closes the wizard after the alert, unlike the
				// callback path.
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						ForeignToNisActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						ForeignToNisActivity.this.finish();
					}
				});
			}

			@Override
			public void onWarning(ForeignCurrency2 result, Response response, BranotecException warning) {
				getErrorManager().openAlertDialog(context, warning);
				onPostSuccess(result,response);
			}
		};

		// Only REFRESH sends the request object with the stored headers. FOWARDS and BACKWARD send
		// just the headers and a true flag.
		if (direction.equals(DIRECTION_TYPE.REFRESH)) {
			getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToNisRestRefresh3(getmDataHeader(),getmIntegrityHeader(),requestObject,fbCallback);
		} else {
			getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToNisRest3(getmDataHeader(),getmIntegrityHeader(),true,fbCallback);
		}

	}
	//Convert 3 Rest Call -- Finish


	private void initServerDataStep4() {
		// The black loading dialog stays up through the call. On success, setSuccessDialog hides
		// it, and the delayed runnable also closes it.
		showBlackLoadingDialog();
		DefaultCallback<HamaratMatach3> fbCallback = new DefaultCallback<HamaratMatach3>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(HamaratMatach3 result) {
				// Execution always moves forward; the success dialog advances to the finish step
				// after its delay.
				setSuccessDialog(result);
			}

			@Override
			public void onFailure(BranotecException error) {
				logE(error);
				ForeignToNisActivity.this.closeBlackLoadingDialog();
				// A failed execution ends the wizard after the alert is dismissed.
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						ForeignToNisActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						ForeignToNisActivity.this.finish();
					}
				});
			}

			@Override
			public void onWarning(HamaratMatach3 data, BranotecException error) {
				getErrorManager().openAlertDialog(context, error);
				onPostSuccess(data);
			}
		};

		foreignCurrencyInvocation.convertForeignToNis4(fbCallback);
	}

	//Convert 4 Rest Call ---- Start
	private void initServerDataStep4Rest() {
		// The REST execution call sends the headers captured on the forward step-2 call.
		showBlackLoadingDialog();
		DefaultRestCallback<ForeignCurrency2> fbCallback = new DefaultRestCallback<ForeignCurrency2>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(ForeignCurrency2 result, Response response) {
				// The response is converted into convertForeign4New, which the success dialog then
				// passes to step 4.
				ConvertResponsetoHamaratMatach3Step4(result);
				setSuccessDialog(convertForeign4New);
			}

			@Override
			public void onPostFailure(BranotecException error) {
				logE(error);
				ForeignToNisActivity.this.closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						ForeignToNisActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						ForeignToNisActivity.this.finish();
					}
				});
			}

			@Override
			public void onWarning(ForeignCurrency2 result, Response response, BranotecException warning) {
				getErrorManager().openAlertDialog(context, warning);
				onPostSuccess(result,response);
			}
		};
		getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToNisRest4(getmDataHeader(),true,getmIntegrityHeader(),fbCallback);
	}

	//Convert 4 Rest Call ---- Finish

	/**
	 * show the success dialog and then move to the finish step
	 */
	public void setSuccessDialog(final HamaratMatach3 result) {
		// Hides the black loader and shows a full-screen success dialog. A runnable posted 2000 ms
		// later on the calling thread's Looper closes it, fills step 4, sets up its exchange
		// panels and calls next(). During those two seconds the wizard is still on step 3.
		log("setSuccessDialog");
		hideBlackLoadingDialog();
		final Dialog dialog = new Dialog(this,R.style.full_screen_dialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();

		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				log("run");
				dialog.cancel();
				// call to next fragment step
				ForeignToNisActivity.this.closeBlackLoadingDialog();
				// Step 4 is filled inside the delayed runnable, so its views are set only after
				// the dialog closes, right before next().
				step4.initFieldsData(result);
				initExchangeFields(step4.getLayoutFromCurrency(), step4.getLayoutToCurrency(), result.getMelelHodaaMkzrSchum());
				next();
			}

		};
		handler.postDelayed(runnable, 2000);
	}

	//Loads the legal PDF content for step 2
	public void initPdfToStep2(String cid) {
		// Fetches the legal document for the given address and writes its data into
		// convertForeign2New.
		showLoadingDialog();

		getInvocationApi().getForeignCurrencyRestInvocation().getLegalsPdf(cid, new DefaultRestCallback<OrederChequePdf>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(OrederChequePdf data, Response response) {
				// The content arrives asynchronously and is written into the same
				// convertForeign2New instance that step 2 was already given.
				convertForeign2New.setContentData(data.getData());
				ForeignToNisActivity.this.closeLoadingDialog();

			}

			@Override
			public void onPostFailure(BranotecException error) {
				// A failure shows an alert but leaves the wizard open and on its current step.
				ForeignToNisActivity.this.closeLoadingDialog();
				getErrorManager().openAlertDialog(context, error);
			}

			@Override
			public void onWarning(OrederChequePdf data, Response resp, BranotecException error) {
				// Unlike the other warning handlers, the success handling runs before the warning
				// alert is opened.
				onPostSuccess(data, resp);
				getErrorManager().openAlertDialog(context, error);
			}
		});
	}

	/**
	 * Shared by steps 3 and 4, whose panels contain the same CECL_ views. The "from" panel gets
	 * its title and hides its notice. The "to" panel gets a green title and the notice text. Its
	 * currency view is INVISIBLE, so it keeps its space, while its account value is GONE and takes
	 * none.
	 */
	private void initExchangeFields(RelativeLayout layoutFrom, RelativeLayout layoutTo, String txtNotice) {
		((FontableTextView)layoutFrom.findViewById(R.id.CECL_txtTitle)).setText(R.string.fc_from_foreign);
		layoutFrom.findViewById(R.id.CECL_txtNotice).setVisibility(View.GONE);

		((FontableTextView)layoutTo.findViewById(R.id.CECL_txtTitle)).setText(R.string.fc_to_nis);
		((FontableTextView)layoutTo.findViewById(R.id.CECL_txtTitle)).setTextColor(ContextCompat.getColor(this,R.color.fb_green));
		layoutTo.findViewById(R.id.CECL_txtCurrency).setVisibility(View.INVISIBLE);
		layoutTo.findViewById(R.id.CECL_txtAccountValue).setVisibility(View.GONE);
		((FontableTextView)layoutTo.findViewById(R.id.CECL_txtNotice)).setText(txtNotice);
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
	 * Maps each REST account item to a MatachAccount. Numeric fields go through String.valueOf, so
	 * a null object becomes the text "null". Combined labels join two fields with a space; for
	 * example, swift code "USD" and description "Dollar" give "USD Dollar". An empty list from the
	 * server gives an empty account list.
	 */
	private void ConvertResponsetoAccountsTypesMatachStep1(AccountsListDataForeignToNis result){
		List<MatachAccount> accountsTypesMatachListNew = new ArrayList<>();
		for (ForeignAccountTypeDataListItem foreignAccountTypeDataListItem :result.getForeignAccountTypeDataList()) {
			MatachAccount matachAccountNew = new MatachAccount();
			matachAccountNew.setKodMatbea(String.valueOf(foreignAccountTypeDataListItem.getCurrencyCode()));
			matachAccountNew.setMatbea(foreignAccountTypeDataListItem.getCurrencySwiftCode() + " " + foreignAccountTypeDataListItem.getCurrencyLongDescription());
			matachAccountNew.setMisparSugCheshon(String.valueOf(foreignAccountTypeDataListItem.getDetailedAccountTypeCode()));
			matachAccountNew.setSachMisgarotOsh(String.valueOf(foreignAccountTypeDataListItem.getCurrentAccountLimitsAmount()));
			matachAccountNew.setSugCheshbon(foreignAccountTypeDataListItem.getDetailedAccountTypeCode() + " " + foreignAccountTypeDataListItem.getDetailedAccountTypeLongDescription());
			matachAccountNew.setTeurKvnShrYitAdkanit(String.valueOf(foreignAccountTypeDataListItem.getCurrentBalanceExchangeRateWayDescription()));
			matachAccountNew.setTeurMimushShaar(String.valueOf(foreignAccountTypeDataListItem.getRateExerciseDescription()));
			// The balance text is the raw current balance, while the formatted variant uses the
			// formatted limits amount; each has the swift code appended.
			matachAccountNew.setYitraAdkanit(foreignAccountTypeDataListItem.getCurrentBalance() + " " + foreignAccountTypeDataListItem.getCurrencySwiftCode());
			matachAccountNew.setYitraAdkanitFormatted(foreignAccountTypeDataListItem.getFormattedCurrentAccountLimitsAmount() + " " + foreignAccountTypeDataListItem.getCurrencySwiftCode());
			matachAccountNew.setYitraAdkanitMsr(String.valueOf(foreignAccountTypeDataListItem.getRevaluatedCurrentBalance()));
			matachAccountNew.setYitraAdkanitMsrFormatted(String.valueOf(foreignAccountTypeDataListItem.getFormattedRevaluatedCurrentBalance()));
			matachAccountNew.setYitraLeMeshicha(String.valueOf(foreignAccountTypeDataListItem.getWithdrawalBalance()));
			matachAccountNew.setYitraLeMeshichaFormatted(String.valueOf(foreignAccountTypeDataListItem.getFormattedWithdrawalBalance()));
			accountsTypesMatachListNew.add(matachAccountNew);
		}
		// Replaces the previous list on the shared instance, so a refetch after Prev does not keep
		// stale accounts.
		accountsTypesMatachNew.setAccountsList(accountsTypesMatachListNew);
	}

	private void ConvertResponsetoHamaratMatach1Step2(ForeignCurrency1 result){

		// The legal PDF request starts here, before the lists are built, using the address from
		// the response metadata.
		initPdfToStep2(result.getMetadata().getAttributes().getPdfRestUrlMetadata().getUrl());

		//This is the list of 5522-ofen gviyat amla single list
		List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaLists = new ArrayList<>();
		// Each commission collection method becomes one item with its code as text and its
		// description.
		for (final CommissionCollectionMethodCodeValues commissionCollectionMethodCodeValues : result.getCommissionCollectionMethodCode().getValues()) {
			Dpt5522OfenGviyatAmlaItem Dpt5522OfenGviyatAmlaItemNew = new Dpt5522OfenGviyatAmlaItem();
			Dpt5522OfenGviyatAmlaItemNew.setKodGviyatAmla(commissionCollectionMethodCodeValues.getCommissionCollectionMethodCode().toString());
			Dpt5522OfenGviyatAmlaItemNew.setTeurGviyatAmla(commissionCollectionMethodCodeValues.getCommissionCollectionMethodDescription());
			dpt5522OfenGviyatAmlaLists.add(Dpt5522OfenGviyatAmlaItemNew);
		}
		convertForeign2New.setDpt5522OfenGviyatAmlaItems(dpt5522OfenGviyatAmlaLists);

		//This is the list of 5523-sug kibua sahaar single list
		List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItemList = new ArrayList<>();
		for (final RateFixingCodeValues rateFixingCodeValues : result.getRateFixingCode().getValues()) {
			Dpt5523SugKibuaShaarItem Dpt5523SugKibuaShaarItemNew = new Dpt5523SugKibuaShaarItem();
			Dpt5523SugKibuaShaarItemNew.setKodKibuaShaar(rateFixingCodeValues.getRateFixingCode().toString());
			Dpt5523SugKibuaShaarItemNew.setTeurKibuaShaar(rateFixingCodeValues.getRateFixingDescription());
			Dpt5523SugKibuaShaarItemNew.setTeurIskiKibuaShaar1(rateFixingCodeValues.getRateFixingBusinessDescription());

			// Rate-fixing code 1 is stored as the order code and any other code as the immediate
			// code. If several codes other than 1 are present, the last one in the list wins.
			if (Integer.valueOf(rateFixingCodeValues.getRateFixingCode()) == 1)
				convertForeign2New.setKodKibuaShaarOrder(String.valueOf(rateFixingCodeValues.getRateFixingCode()));
			else
				convertForeign2New.setKodKibuaShaarImmediate(String.valueOf(rateFixingCodeValues.getRateFixingCode()));

			dpt5523SugKibuaShaarItemList.add(Dpt5523SugKibuaShaarItemNew);
		}

		convertForeign2New.setDpt5523SugKibuaShaarItems(dpt5523SugKibuaShaarItemList);

		//This is the list of 484-sug metbea single list
		List<Dpt484SugMatbeaItem> dpt484SugMatbeaItemList = new ArrayList<>();
		// Each currency value becomes an item with its code, short and long descriptions, and
		// swift code.
		for (final CurrencyCodeValues currencyCodeValues : result.getCurrencyCode().getValues()) {
			Dpt484SugMatbeaItem Dpt484SugMatbeaItemNew = new Dpt484SugMatbeaItem();
			Dpt484SugMatbeaItemNew.setKodMatbea(currencyCodeValues.getCurrencyCode().toString());
			Dpt484SugMatbeaItemNew.setShemIvriMkzr(currencyCodeValues.getCurrencyShortedDescription());
			Dpt484SugMatbeaItemNew.setShemSwift(currencyCodeValues.getCurrencySwiftCode());
			Dpt484SugMatbeaItemNew.setShemIvri(currencyCodeValues.getCurrencyLongDescription());
			dpt484SugMatbeaItemList.add(Dpt484SugMatbeaItemNew);
		}

		convertForeign2New.setDpt484SugMatbeaItems(dpt484SugMatbeaItemList);

		//General Data
		convertForeign2New.setMisparSnifCheshbon(UserSessionData.getInstance().getDefaultAccountNumber());
		// The default currency is the first entry of the currency list, so at least one entry is
		// required, or get(0) throws IndexOutOfBoundsException. This label puts the long
		// description before the swift code, the reverse of the step-1 account labels.
		convertForeign2New.setKodShemMatbeaDefault(result.getCurrencyCode().getValues().get(0).getCurrencyLongDescription() + " " + result.getCurrencyCode().getValues().get(0).getCurrencySwiftCode());
		convertForeign2New.setTeurMatbea(result.getCurrencyCode().getValues().get(0).getCurrencyLongDescription());

		//Kept for the step 3 request
		foreignCurrencySellBuyCode = String.valueOf(result.getForeignCurrencySellBuyCode());
		commissionCollectionMethodCode = String.valueOf(result.getCommissionCollectionMethodCode().getCode());

	}


	/**
	 * Only the first commission is used. Account 0 is treated as the debit side and account 1 as
	 * the credit side, so the response must contain at least one commission and two accounts.
	 */
	private void ConvertResponsetoHamaratMatach2Step3(ForeignCurrency2 result) {

		//For Amot Step3
		AmlotGeneric amlotGenericNew = new AmlotGeneric();
		List<AmlaItem> amlaItemListNew = new ArrayList<>();
		// Six label and value rows for the commission details panel. The rate row joins the rate
		// or amount directly with its sign, with no space.
		amlaItemListNew.add(new AmlaItem("תאור העמלה",result.getCommissions().get(0).getCommissionDescription()));
		amlaItemListNew.add(new AmlaItem("תעריף", result.getCommissions().get(0).getEventCommissionRateOrAmount()+result.getCommissions().get(0).getDataSign()));
		amlaItemListNew.add(new AmlaItem("גבייה", String.valueOf(result.getCommissions().get(0).getBonusRateOrAmount())));
		amlaItemListNew.add(new AmlaItem("תאור הגבייה", result.getCommissions().get(0).getBonusDescription()));
		amlaItemListNew.add(new AmlaItem("הערות", result.getExchangeData().getPartyComment()));
		amlaItemListNew.add(new AmlaItem("סכום לתשלום", result.getData().getForeignCurrencyCommissionFieldShortMessageText() + " " + result.getCommissions().get(0).getNisCommissionAmount() + " " + result.getCommissions().get(0).getCurrencyShortedDescription() ));
		amlotGenericNew.setValues(amlaItemListNew);

		// When the commission total is zero, the title shows only the message text; otherwise the
		// total is appended after a space. intValue drops any fraction, so a fractional total
		// below 1 is treated as zero and not shown.
		if (result.getData().getEventCommissionsTotalAmount().intValue() == 0)
			amlotGenericNew.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText());
		else
			amlotGenericNew.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText() + " " + result.getData().getEventCommissionsTotalAmount());

		amlotGenericNew.setSachAmlaTitleMkzr(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
		amlotGenericNew.setComment(result.getData().getForeignCurrencyCommissionNotificationMessageTextShortMessageText());
		amlotGenericNew.setAmlaDetailsIndicator("1");

		convertForeign3New.setAmlotMatach(amlotGenericNew);


		// The rate-fixing choice is taken from step 2's current selection, not from the response.
		convertForeign3New.setKodKibuaShaarSelected(step2.getSelectedGate());
		convertForeign3New.setMatbeaChiuv(result.getAccounts().get(0).getCurrencyLongDescription());
		convertForeign3New.setMatbeaZikuy(result.getAccounts().get(1).getCurrencyLongDescription());
		convertForeign3New.setMelelHodaaMkzrSchum(result.getData().getExchangeAmountFieldShortMessageText());
		convertForeign3New.setMelelHodaaMkzrShaar(result.getData().getCurrencyRateFieldShortMessageText());
		convertForeign3New.setMeshechZman(String.valueOf(result.getData().getTimer()));
		convertForeign3New.setMllHdaMkzrAmalaMtc(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
		convertForeign3New.setSchumZchutBeFoalFormatted(String.valueOf(result.getExchangeData().getFormattedCalculatedCreditEventAmount()));
		convertForeign3New.setSugCheshbonLechiuv(result.getAccounts().get(0).getDetailedAccountTypeCode() + " " + result.getAccounts().get(0).getDetailedAccountTypeLongDescription());
		convertForeign3New.setSugCheshbonLezikuy(result.getAccounts().get(1).getDetailedAccountTypeCode() + " " + result.getAccounts().get(1).getDetailedAccountTypeLongDescription());
		convertForeign3New.setShaar(String.valueOf(result.getExchangeData().getFormattedCurrencyRate()));
		convertForeign3New.setTeurKibuaShaar(result.getExchangeData().getRateFixingDescription());
		convertForeign3New.setTaarich8Erech(result.getExchangeData().getFormattedMobileValueDate());
		convertForeign3New.setTaarich8Shaar(result.getExchangeData().getFormattedMobileCurrencyRateDate());
		convertForeign3New.setTeurAmala(result.getCommissions().get(0).getCommissionDescription());
		convertForeign3New.setSchumChovaBeFoalFormatted(String.valueOf(result.getExchangeData().getFormattedCalculatedDebitEventAmount()));

		// Scans the rate-fixing items stored by the step-2 conversion and copies code "9" into the
		// immediate code when present. The list must have been filled by the REST step-2
		// conversion.
		for (Dpt5523SugKibuaShaarItem Dpt5523SugKibuaShaarItemData2:convertForeign2New.getDpt5523SugKibuaShaarItems()) {
			if (Dpt5523SugKibuaShaarItemData2.getKodKibuaShaar().equals("9"))
				convertForeign3New.setKodKibuaShaarImmediate(Dpt5523SugKibuaShaarItemData2.getKodKibuaShaar());
		}
		convertForeign3New.setMelelSimuchinLakoach(result.getExchangeData().getPartyComment());
		// The raw total commission amount is stored as text for the panel.
		convertForeign3New.setSchumAmalotLeIska(String.valueOf(result.getData().getEventCommissionsTotalAmount()));
	}

	/**
	 * Builds the same six commission rows and title rule as the step-3 conversion, then adds the
	 * execution data. Accounts 0 and 1 are again the debit and credit sides.
	 */
	private void ConvertResponsetoHamaratMatach3Step4(ForeignCurrency2 result) {
		//For Amot
		AmlotGeneric amlotGenericNew = new AmlotGeneric();
		List<AmlaItem> amlaItemListNew = new ArrayList<>();
		amlaItemListNew.add(new AmlaItem("תאור העמלה",result.getCommissions().get(0).getCommissionDescription()));
		amlaItemListNew.add(new AmlaItem("תעריף", result.getCommissions().get(0).getEventCommissionRateOrAmount()+result.getCommissions().get(0).getDataSign()));
		amlaItemListNew.add(new AmlaItem("גבייה", String.valueOf(result.getCommissions().get(0).getBonusRateOrAmount())));
		amlaItemListNew.add(new AmlaItem("תאור הגבייה", result.getCommissions().get(0).getBonusDescription()));
		amlaItemListNew.add(new AmlaItem("הערות", result.getExchangeData().getPartyComment()));
		amlaItemListNew.add(new AmlaItem("סכום לתשלום", result.getData().getForeignCurrencyCommissionFieldShortMessageText() + " " + result.getCommissions().get(0).getNisCommissionAmount() + " " + result.getCommissions().get(0).getCurrencyShortedDescription() ));
		amlotGenericNew.setValues(amlaItemListNew);
		if (result.getData().getEventCommissionsTotalAmount().intValue() == 0)
			amlotGenericNew.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText());
		else
			amlotGenericNew.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText() + " " + result.getData().getEventCommissionsTotalAmount());
		amlotGenericNew.setSachAmlaTitleMkzr(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
		amlotGenericNew.setComment(result.getData().getForeignCurrencyCommissionNotificationMessageTextShortMessageText());
		amlotGenericNew.setAmlaDetailsIndicator("1");
		convertForeign4New.setAmlotMatach(amlotGenericNew);



		convertForeign4New.setMatbeaChiuv(result.getAccounts().get(0).getCurrencyLongDescription());
		convertForeign4New.setMatbeaZikuy(result.getAccounts().get(1).getCurrencyLongDescription());
		// The amount notice and, below, the rate-fixing description are each set twice; the
		// second, formatted value is the one that remains.
		convertForeign4New.setMelelHodaaMkzrSchum(result.getData().getExchangeAmountFieldShortMessageText());
		convertForeign4New.setMelelHodaaMkzrSchum(result.getData().getFormattedExchangeAmountFieldShortMessageText());
		convertForeign4New.setMelelHodaaMkzrShaar(result.getData().getCurrencyRateFieldShortMessageText());
		convertForeign4New.setMllHdaMkzrAmalaMtc(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
		// These use the unformatted debit and credit amounts and currency rate, unlike step 3,
		// which uses the formatted fields.
		convertForeign4New.setSchumChovaBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedDebitEventAmount()));
		convertForeign4New.setSchumZchutBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedCreditEventAmount()));
		convertForeign4New.setFromSugTeurCheshbon(result.getAccounts().get(0).getDetailedAccountTypeCode() + " " + result.getAccounts().get(0).getDetailedAccountTypeLongDescription());
		convertForeign4New.setToSugTeurCheshbon(result.getAccounts().get(1).getDetailedAccountTypeCode() + " " + result.getAccounts().get(1).getDetailedAccountTypeLongDescription());
		convertForeign4New.setShaar(String.valueOf(result.getExchangeData().getCurrencyRate()));
		convertForeign4New.setTeurKibuaShaar(result.getExchangeData().getRateFixingDescription());
		convertForeign4New.setTeurKibuaShaar(result.getExchangeData().getFormattedRateFixingDescription());
		convertForeign4New.setTaarich8Erech(result.getExchangeData().getFormattedValueDate());
		convertForeign4New.setTaarich8Shaar(result.getExchangeData().getFormattedCurrencyRateDate());

		//Step 4
		convertForeign4New.setAsmachtaIskot(String.valueOf(result.getExecutingData().getEventReferenceNumber()));
		convertForeign4New.setMelelSimuchinLakoach(result.getExchangeData().getPartyComment());
		convertForeign4New.setMoedBitzua(result.getExecutingData().getExecutingTime() + " " + result.getExecutingData().getFormattedExecutingDate());
		convertForeign4New.setSchumAmalotLeIska(String.valueOf(result.getData().getEventCommissionsTotalAmount()));

	}

	@Override
	public void onPermissionGranted(int requestCode, String permission) {
		// Only the storage request is forwarded to step 2. Any other grant is ignored.
		if(PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE == requestCode){
			step2.onStorageGrantPermission();
		}
	}
}

/*
 * Runs a four-step wizard that buys one foreign currency with another: pick an account, enter the
 * exchange details, approve a timed quote, then show the executed result. Each forward move first
 * calls a server endpoint, and the wizard advances only inside that call's success callback, so
 * button handlers never call next() themselves. A session flag, read when the activity is created,
 * chooses the backend for every step. One path uses callback invocations that return HamaratMatach
 * and AccountsTypesMatach entities directly. The other uses REST invocations whose responses are
 * converted into those same entity types before the step fragments get them. The REST path stores
 * data and integrity headers from the forward step-2 call and sends them on every later call, so
 * the steps must run in order.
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

@SuppressWarnings("deprecation")
public class ForeignToForeignBuyActivity extends AbstractWizard
{

    /**
     * Passed as the fourth constructor argument of RequestForeignStep2 when the REST step-3
     * request is built.
     */
    private static String BUY = "1";
	/**
	 * Built in onCreateViewInit. The big button's width comes from getPixels(290.0) and it is
	 * aligned to the parent's right edge. The small button's width comes from getPixels(138.6) and
	 * it is aligned left. Both use the same 14.6 and 9.3 margin values.
	 */
	private RelativeLayout.LayoutParams paramsBigButton;
    private RelativeLayout.LayoutParams paramsSmallButton;
    /**
     * Both codes are written only by ConvertResponsetoHamaratMatach1Step2, from the REST step-2
     * response, as the string form of the response values.
     */
    private String foreignCurrencySellBuyCode;
    private String commissionCollectionMethodCode;
    @Inject
	private ForeignCurrencyInvocation foreignCurrencyInvocation;

    /**
     * Holders for the REST path. Each conversion writes into the same instance instead of a new
     * one, so any field a later response does not overwrite keeps its value from an earlier
     * response.
     */
    private AccountsTypesMatach accountsTypesMatachNew = new AccountsTypesMatach();
    /**
     * Evaluated once, when the activity instance is constructed. Every initServerData call in the
     * wizard branches on this value, so a running wizard never switches backends midway.
     */
    public boolean isRestForeignCurrencyKey = UserSessionData.getInstance().getAndroidData().getKeys().isRestForeignCurrencyKey();
    public HamaratMatach1 convertForeign2New = new HamaratMatach1();
    public HamaratMatach2 convertForeign3New = new HamaratMatach2();

    private HamaratMatach3 convertForeign4New = new HamaratMatach3();

    /**
     * The four injected steps. Their order in provideListOfStepFragments gives their zero-based
     * wizard indices 0 to 3, and handleNext, prev and afterStepChanged all rely on that order.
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
     * Set by step1's onNext listener before the step-2 request is sent. Both step-2 paths read
     * these values through the getters, and they stay empty until step 1 is first left.
     */
    private String accountNumber = "";
    private String currencyCode = "";


	
	public ForeignToForeignBuyActivity()
	{

	}
	
	
	@Override
	public List<String> provideStepsTitles()
	{
		// The titles are added in the same order as the fragments in provideListOfStepFragments,
		// so title i labels step index i.
		List<String> titlesList = new ArrayList<String>();
		
		titlesList.add(getResources().getString(R.string.fc_choose_account_title));
		titlesList.add(getResources().getString(R.string.fc_exchange_details_title));
		titlesList.add(getResources().getString(R.string.wzd_approval));
		titlesList.add(getResources().getString(R.string.wzd_finish));
		
		return titlesList;
	}
	
	@Override
	public String provideMainTitle()
	{
		return getResources().getString(R.string.fc_foreign_to_foreign_buy_main_title);
	}
	
	@Override
	public View getNextClickable()
	{
		return null;
	}

    @Override
	public void onCreateViewInit(Bundle savedInstanceState)
	{
		log("onCreateView");

        Resources r = getResources();

        // Layout params for a big and a small button, converted to pixels with the current
        // Resources. Nothing else in this class reads them after they are built.
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);


		initialize();
		setTitleFont("ARIAL.TTF");


		
		// The header starts at step 1. From then on afterStepChanged keeps it in step with the
		// one-based step number.
		handleHeaderNext(1);
		// setStep1 passes 0 and no labels to setButtons. Step 1 is left through step1's onNext
		// listener below, not through handleNext, whose switch has no case 1.
		setStep1();
        // Loads the account list for step 1 from whichever backend the session flag selects.
        if(isRestForeignCurrencyKey){
            initServerDataStep1Rest();
        }else
            initServerDataStep1();
        step1.setOnChangeStepListener(new ForeignCurrencyAccountStep.onChangeStepListener() {
            @Override
            public void onPrev() {

            }

            @Override
            public void onNext(String accountNumber, String currencyCode) {
                // The selections must be stored before the step-2 request, because that request
                // reads them back through getAccountNumber and getCurrencyCode. The wizard moves
                // to step 2 only when the FOWARDS callback calls next().
                ForeignToForeignBuyActivity.this.setAccountNumber(accountNumber);
                ForeignToForeignBuyActivity.this.setCurrencyCode(currencyCode);
                if(isRestForeignCurrencyKey){
                    initServerDataStep2Rest(DIRECTION_TYPE.FOWARDS);
                }else
                    initServerDataStep2(DIRECTION_TYPE.FOWARDS);


            }
        });
        step3.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quote timer is stopped before a new quote is requested. The REFRESH
                // direction never calls next(), so the wizard stays on the approval step and only
                // the quote data is reloaded.
                step3.stopTimer();
                if(isRestForeignCurrencyKey){
                    initServerDataStep3Rest(DIRECTION_TYPE.REFRESH);
                }else
                initServerDataStep3(DIRECTION_TYPE.REFRESH);
            }
        });

        // The wizard's own next and back buttons are routed to this activity's handleNext and
        // prev, so every transition can make its server call first.
        getBtnNext().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				handleNext();
			}
		});
		
		getBtnPrev().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				prev();
			}
		});


	}

	private void handleNext()
	{
		// getCurrentStepIndex is zero-based, so one is added. For example, while the details
		// screen (index 1) is shown, currentStep is 2 and case 2 runs.
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);

		switch (currentStep)
		{
			// The checks run in order, and the first one that fails opens an alert and returns
			// without calling the server. A missing amount gets code 1 with the field name
			// appended. A zero amount gets 326, a missing gate 332, a missing currency 331 and a
			// missing amala 333.
			case 2:
				//move from step2 to step3
				if (ValidationUtils.checkNull(step2.getAmount()))
				{
					String fieldName = getResources().getString(R.string.fc_exchange_amount);
                    getErrorManager().openAlertDialog(this, 1, " " + fieldName);
					return;
				}
				else if (ValidationUtils.checkZero(step2.getAmount()))
                {
                    getErrorManager().openAlertDialog(this, 326);
                    return;
                }

                else if (ValidationUtils.checkNull(step2.getSelectedGate()))
				{
                    getErrorManager().openAlertDialog(this, 332);
					return;
				}

                else if (ValidationUtils.checkNull(step2.getSelectedCurrency()))
                {
                    getErrorManager().openAlertDialog(this, 331);
                    return;
                }

				else if (ValidationUtils.checkNull(step2.getSelectedAmala())){
                    getErrorManager().openAlertDialog(this, 333);
                    return;
		        }
                // The FOWARDS request for step 3 sends every step-2 selection. The wizard reaches
                // the approval screen only when that request succeeds.
                if(isRestForeignCurrencyKey){
                    initServerDataStep3Rest(DIRECTION_TYPE.FOWARDS);
                }
                else
                    initServerDataStep3(DIRECTION_TYPE.FOWARDS);
				break;
				
			case 3:
				//move from step3 to step4
                if (step3.isCounterOver())
                {
                    getErrorManager().openAlertDialog(this, 337);
                    return;
                }
                step3.stopTimer();
                if(isRestForeignCurrencyKey){
                    initServerDataStep4Rest();
                }
                else
                    initServerDataStep4();
                break;
				
			// The finish step has only a close button, so next there ends the activity.
			case 4:
				//move from step4 to close activity
				finish();
				break;
		}
	}
	
	@Override
	public void prev()
	{
		// prev has no case for step 1 or step 4, so the back action does nothing there.
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);

		switch (currentStep)
		{
			case 2:
				//move from step2 to step1
				log("step2 OnClick btnPrev to step1");
				// Going back to step 1 clears step 2's inputs and reloads the account list.
				// super.prev() then moves back at once, without waiting for the reload's callback.
				step2.clearFields();
                if(isRestForeignCurrencyKey){
                    initServerDataStep1Rest();
                }
                else
                    initServerDataStep1();

				super.prev();
				
				break;

			case 3:
				//move from step3 to step2
				log("step3 OnClick btnPrev to step2");
				// Going back from approval stops the quote timer and reloads step 2 with BACKWARD.
				// That direction never calls next(), and on the REST path it sends the headers
				// stored by the earlier forward call.
				step3.stopTimer();
                if(isRestForeignCurrencyKey){
                    initServerDataStep2Rest(DIRECTION_TYPE.BACKWARD);
                }
                else
                    initServerDataStep2(DIRECTION_TYPE.BACKWARD);
				super.prev();
				break;
		}
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments()
	{
		// This order sets the wizard indices used by every switch in the class: account 0, details
		// 1, approval 2, finish 3.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		res.add(step4);
		
		return res;
	}

    private void setStep1()
    {
        log("setStep1");
        setButtons(0, null, null);
    }

    /**
     * setStep2 and setStep3 pass 2 with next and back labels, and step 3's next label is the
     * exchange-approval text. setStep4 passes 1 with only a close label, which matches
     * handleNext's case 4 finishing the activity.
     */
    private void setStep2()
    {
        log("setStep1");
        setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.wzd_back));
    }

    private void setStep3()
    {
        log("setStep2");
        setButtons(2, getResources().getString(R.string.fc_exchange_approval), getResources().getString(R.string.wzd_back));
    }

    private void setStep4()
    {
        log("setStep3");
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

	@Override
	protected void afterStepChanged()
	{
		log("STEP_CHANGED");
		
		
		// The header is given the one-based number, while the switch below works on the zero-based
		// index.
		handleHeaderNext(getCurrentStepIndex() + 1);
		
		switch (getCurrentStepIndex())
		{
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


	//server


	private void initServerDataStep1()
	{
		// Callback path for step 1. On success it either fills step1 with the accounts or, when
		// the result carries a permission error, shows that error's alert and closes the wizard
		// once the alert is dismissed.
		showLoadingDialog();
		
		DefaultCallback<AccountsTypesMatach> callback = new DefaultCallback<AccountsTypesMatach>(this, getErrorManager())
        {
			@Override
			public void onPostSuccess(AccountsTypesMatach result)
            {

                closeLoadingDialog();
                // A permission error must be a numeric string, because Integer.valueOf throws
                // NumberFormatException on anything else. An empty or null value counts as no
                // error.
                if(TextUtils.isEmpty(result.getPermissionError())){
                    step1.initFieldsData(result);
                }
                else{
                    getErrorManager().openAlertDialog(ForeignToForeignBuyActivity.this, Integer.valueOf(result.getPermissionError()), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            finish();
                        }
                    });
                }

			}

			@Override
			public void onFailure(BranotecException e){
                logE(e);
                closeLoadingDialog();
                // A failure while loading accounts leaves nothing to show, so the wizard closes
                // with the fade-in and slide-down transition when the alert is dismissed.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        finish();
                    }
                });
            }

			// A warning shows its alert and then continues exactly as a success with the same
			// result. Every callback in this class follows this pattern.
			@Override
			public void onWarning(AccountsTypesMatach result, BranotecException e)
            {
				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
		};

        foreignCurrencyInvocation.convertForeignToForeignBuy1(callback);
	}

    private void initServerDataStep1Rest()
    {
        showLoadingDialog();

        // REST path for step 1. The response goes through
        // ConvertResponsetoAccountsTypesMatachStep1 into the shared accountsTypesMatachNew, which
        // is then handed to step1. This path has no permission-error check.
        DefaultRestCallback<ForeignCurrencyAccountList> callback = new DefaultRestCallback<ForeignCurrencyAccountList>(this, getErrorManager())
        {
            @Override
            public void onPostSuccess(ForeignCurrencyAccountList result, Response response)
            {
                closeLoadingDialog();
                ConvertResponsetoAccountsTypesMatachStep1(result);
                step1.initFieldsData(accountsTypesMatachNew);
            }

            @Override
            public void onPostFailure(BranotecException e)
            {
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
            public void onWarning(ForeignCurrencyAccountList result, Response response, BranotecException e)
            {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result, response);
            }
        };

        getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRest1(callback);
    }

	
	/**
	 * Callback path for step 2. It fills step2 from HamaratMatach1, sets the balance and billing
	 * labels, hides the dollar and euro layouts and the amount text, and shows the amala layout.
	 * Only FOWARDS calls next(); BACKWARD, used by prev, only refreshes the data of the step being
	 * returned to.
	 */
	private void initServerDataStep2(final DIRECTION_TYPE direction)
	{
		showLoadingDialog();
		
		DefaultCallback<HamaratMatach1> callback = new DefaultCallback<HamaratMatach1>(this, getErrorManager())
        {
			@Override
			public void onPostSuccess(HamaratMatach1 result)
            {
				closeLoadingDialog();
				step2.initFieldsData(result);
                step2.setCurrentBalanceLabel(getString(R.string.fc_current_balance));
                step2.setBillingAccountLabel(getString(R.string.fc_billing_account_type));
                step2.setBillingAccountValue(result.getSugCheshbonLechiuv());


                step2.getDollarLayout().setVisibility(View.GONE);
                step2.getEuroLayout().setVisibility(View.GONE);
                step2.getAmountText().setVisibility(View.GONE);
                step2.getAmalaLayout().setVisibility(View.VISIBLE);
                step2.setAmountLabel(getResources().getString(R.string.fc_enter_amount));
                step2.setCurrencyLabel(getResources().getString(R.string.fc_what_currency_buy));
                // The placeholder is shown only while no currency is selected, so a selection kept
                // across a back-and-forward trip is not hidden.
                if (TextUtils.isEmpty(step2.getSelectedCurrency())) {
                    step2.setCurrencySpinnerText(getResources().getString(R.string.fc_choose_currency));
                }

				if (DIRECTION_TYPE.FOWARDS.equals(direction))
					next();
			}

			@Override
			public void onFailure(BranotecException e)
            {
				logE(e);
				closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        finish();
                    }
                });

			}

			@Override
			public void onWarning(HamaratMatach1 result, BranotecException e)
            {

				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
		};



         // Sends the account and currency that step 1 stored through its listener.
         foreignCurrencyInvocation.convertForeignToForeignBuy2(callback, direction, getAccountNumber(), getCurrencyCode());
	}

    private void initServerDataStep2Rest(final DIRECTION_TYPE direction)
    {
        showLoadingDialog();

        // The same request object is used for both the forward and the backward REST call.
        RequestForeignStep1 requestForeignToNisStep1 =
                new RequestForeignStep1(getAccountNumber(),getCurrencyCode());


        DefaultRestCallback<ForeignCurrency1> callback = new DefaultRestCallback<ForeignCurrency1>(this, getErrorManager())
        {
            @Override
            public void onPostSuccess(ForeignCurrency1 result, Response response)
            {
                closeLoadingDialog();
                // Headers are captured only on the forward call. The backward call and every later
                // REST step send the stored values, so this forward call has to succeed first.
                if (direction == DIRECTION_TYPE.FOWARDS)
                {
                    setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
                    setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
                }

                ConvertResponsetoHamaratMatach1Step2(result);
                step2.initFieldsData(convertForeign2New);
                step2.setBillingAccountLabel(getString(R.string.fc_billing_account_type));
                step2.setBillingAccountValue(convertForeign2New.getSugCheshbonLechiuv());

                step2.getDollarLayout().setVisibility(View.GONE);
                step2.getEuroLayout().setVisibility(View.GONE);
                step2.getAmalaLayout().setVisibility(View.VISIBLE);
                // Every "X" in the resource string is replaced with the TeurMatbea value of the
                // converted response. Unlike the callback path, this path keeps the amount text
                // and fills it.
                step2.getAmountText().setText(getString(R.string.fc_how_much_sell).replace("X",convertForeign2New.getTeurMatbea()));
                step2.setAmountLabel(getResources().getString(R.string.fc_enter_amount));
                // The currency label uses fc_buy_equal here, where the callback path uses
                // fc_what_currency_buy.
                step2.setCurrencyLabel(getResources().getString(R.string.fc_buy_equal));
                if (TextUtils.isEmpty(step2.getSelectedCurrency())) {
                    step2.setCurrencySpinnerText(getResources().getString(R.string.fc_choose_currency));
                }
                step2.switchAmountAndCurrencyViews();
                if (DIRECTION_TYPE.FOWARDS.equals(direction))
                    next();


            }

            @Override
            public void onPostFailure(BranotecException e)
            {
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
            public void onWarning(ForeignCurrency1 result, Response response, BranotecException e)
            {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result, response);
            }
        };

        if(direction == DIRECTION_TYPE.FOWARDS){
            // FOWARDS calls the plain step-2 endpoint. Any other direction calls the back
            // endpoint, which also sends the stored data and integrity headers.
            getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRest2(requestForeignToNisStep1, callback);
        }else {
            getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRestBack2(getmDataHeader(), getmIntegrityHeader(), requestForeignToNisStep1, callback);
        }
    }



    /**
     * Callback path for step 3. A result with an empty error message fills step3 and the exchange
     * panels. Otherwise the error message is parsed as an integer code, looked up through the
     * error manager and shown, and the wizard stays on step 2.
     */
    private void initServerDataStep3(final DIRECTION_TYPE direction) {
        showLoadingDialog();

        DefaultCallback<HamaratMatach2> callback = new DefaultCallback<HamaratMatach2>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(HamaratMatach2 result) {
                closeLoadingDialog();
                if (TextUtils.isEmpty(result.getErrorMsg())) {
                    step3.initFieldsData(result);
                    initExchangeFields(step3.getLayoutFromCurrency(), step3.getLayoutToCurrency(), result.getMelelHodaaMkzrSchum());


                    if (DIRECTION_TYPE.FOWARDS.equals(direction))
                        next();
                } else {
                    // Integer.valueOf throws NumberFormatException if the error message is not
                    // numeric.
                    int errorcode = Integer.valueOf(result.getErrorMsg());
                    String errorMessage = getErrorManager().getErrorMessage(errorcode);
                    getErrorManager().openAlertDialog(ForeignToForeignBuyActivity.this, errorMessage);

                }
            }

            @Override
            public void onFailure(BranotecException e) {
                logE(e);
                closeLoadingDialog();
                // Unlike the other failure handlers, dismissing this alert does nothing, so the
                // activity stays open on the current step.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            }

            @Override
            public void onWarning(HamaratMatach2 result, BranotecException e) {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        };
             // Sends the amount, currency, gate, amala and comment exactly as step2 reports them.
             // handleNext has already rejected a missing amount, gate, currency or amala, and a
             // zero amount, before this call.
             foreignCurrencyInvocation.convertForeignToForeignBuy3(callback, direction, step2.getAmount(), step2.getSelectedCurrency(), step2.getSelectedGate(), step2.getSelectedAmala(), step2.getComment());
        }


    private void initServerDataStep3Rest(final DIRECTION_TYPE direction) {
        showLoadingDialog();

        // The request is built from step 2's current selections plus BUY. A refresh therefore
        // re-quotes the same inputs the user approved on step 2.
        RequestForeignStep2 requestForeignToNisStep2 = new RequestForeignStep2(step2.getSelectedAmala(),step2.getAmount()
                ,step2.getComment(),BUY,step2.getSelectedGate(),step2.getSelectedCurrency());


        DefaultRestCallback<ForeignCurrency2> callback = new DefaultRestCallback<ForeignCurrency2>(this, getErrorManager())
        {
            @Override
            public void onPostSuccess(ForeignCurrency2 result, Response response)
            {
                closeLoadingDialog();

                // The REST response is converted into the shared convertForeign3New. This path
                // checks no error message, so any response that reaches onPostSuccess fills the
                // approval screen.
                ConvertResponsetoHamaratMatach2Step3(result);
                step3.initFieldsData(convertForeign3New);
                initExchangeFields(step3.getLayoutFromCurrency(), step3.getLayoutToCurrency(), convertForeign3New.getMelelHodaaMkzrSchum());


                if (DIRECTION_TYPE.FOWARDS.equals(direction))
                    next();



            }

            @Override
            public void onPostFailure(BranotecException e)
            {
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
            public void onWarning(ForeignCurrency2 result, Response response, BranotecException e)
            {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result, response);
            }
        };


        // REFRESH goes to the refresh endpoint. FOWARDS, and any other direction, goes to the
        // plain step-3 endpoint. Both send the headers stored by the forward step-2 call.
        if(direction.equals(DIRECTION_TYPE.REFRESH)){
            getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRestRefresh3(requestForeignToNisStep2, getmDataHeader(), getmIntegrityHeader(), callback);
        }
        else {
            getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRest3(requestForeignToNisStep2, getmDataHeader(), getmIntegrityHeader(), callback);
        }


    }


	private void initServerDataStep4()
	{
		// Step 4 uses the black loading dialog. A success leaves it open, and setSuccessDialog
		// hides it, while a failure closes it and finishes the activity once the alert is
		// dismissed.
		showBlackLoadingDialog();
		
		DefaultCallback<HamaratMatach3> callback = new DefaultCallback<HamaratMatach3>(this, getErrorManager())
        {
			@Override
			public void onPostSuccess(HamaratMatach3 result)
            {
				setSuccessDialog(result);
			}

			@Override
			public void onFailure(BranotecException e)
            {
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
			public void onWarning(HamaratMatach3 result, BranotecException e)
            {

				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
		};
		
		foreignCurrencyInvocation.convertForeignToForeignBuy4(callback);
	}


    private void initServerDataStep4Rest()
    {
        showBlackLoadingDialog();

        // REST execution sends no body, only the stored data and integrity headers. The response
        // is converted into convertForeign4New for the finish screen.
        DefaultRestCallback<ForeignCurrency2> callback = new DefaultRestCallback<ForeignCurrency2>(this, getErrorManager())
        {
            @Override
            public void onPostSuccess(ForeignCurrency2 result, Response response)
            {
                ConvertResponsetoHamaratMatach3Step4(result);
                setSuccessDialog(convertForeign4New);
            }

            @Override
            public void onPostFailure(BranotecException e)
            {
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
            public void onWarning(ForeignCurrency2 result, Response response, BranotecException e)
            {
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result, response);
            }
        };

        getInvocationApi().getForeignCurrencyRestInvocation().ConvertForeignToForeignRest4(getmDataHeader(), getmIntegrityHeader(), callback);
    }




	public void setSuccessDialog(final HamaratMatach3 result)
	{
		log("setSuccessDialog");
		// The black loading dialog is hidden first so the full-screen success dialog is the only
		// thing on screen for the 2000 ms wait.
		hideBlackLoadingDialog();
		final Dialog dialog = new Dialog(ForeignToForeignBuyActivity.this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		// new Handler() binds to the looper of the calling thread, so the runnable runs on that
		// thread after 2000 ms.
		Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                log("run");
                // After the delay the success dialog is removed, step4 and its exchange panels are
                // filled from the same result, and next() moves to the finish step.
                dialog.cancel();
                closeBlackLoadingDialog();
                step4.initFieldsData(result);
                initExchangeFields(step4.getLayoutFromCurrency(), step4.getLayoutToCurrency(), result.getMelelHodaaMkzrSchum());
                next();

            }
        }, 2000);
	}
	
	/**
	 * Both layouts must contain CECL_txtTitle and CECL_txtNotice views, because findViewById on a
	 * missing id returns null and the cast call then throws. The to-panel's title turns green and
	 * its notice is set INVISIBLE, so it keeps its space in the layout.
	 */
	private void initExchangeFields(RelativeLayout layoutFrom, RelativeLayout layoutTo, String txtNotice)
	{
        ((FontableTextView) layoutFrom.findViewById(R.id.CECL_txtTitle)).setText(R.string.fc_from_foreign);
		((FontableTextView) layoutFrom.findViewById(R.id.CECL_txtNotice)).setText(txtNotice);
		
		((FontableTextView) layoutTo.findViewById(R.id.CECL_txtTitle)).setText(R.string.fc_to_foreign);
		((FontableTextView) layoutTo.findViewById(R.id.CECL_txtTitle)).setTextColor(ContextCompat.getColor(this, R.color.fb_green));
		layoutTo.findViewById(R.id.CECL_txtNotice).setVisibility(View.INVISIBLE);
	}


    /**
     * Fetches the legal PDF for the given cid and stores its data in convertForeign2New's content
     * data. A failure only shows an alert and does not close the wizard. On a warning the data is
     * stored before the alert opens, the reverse of the order the other callbacks use.
     */
    public void initPdfToStep2(String cid) {
        showLoadingDialog();

        getInvocationApi().getForeignCurrencyRestInvocation().getLegalsPdf(cid,new DefaultRestCallback<OrederChequePdf>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(OrederChequePdf result, Response response) {
                convertForeign2New.setContentData(result.getData());
                closeLoadingDialog();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context,error);
            }

            @Override
            public void onWarning(OrederChequePdf result, Response response, BranotecException error) {
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, error);

            }
        });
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
     * Each call replaces the account list of the shared accountsTypesMatachNew with a new empty
     * list, and no field of the response is read.
     */
    private void ConvertResponsetoAccountsTypesMatachStep1(ForeignCurrencyAccountList result){
        List<MatachAccount> matachAccountList = new ArrayList<>();
        accountsTypesMatachNew.setAccountsList(matachAccountList);

    }

    /**
     * The amala list is always set to a new empty list. Then one Dpt5523SugKibuaShaarItem is built
     * for each rate-fixing value, with its code converted through toString. The remaining setters
     * sit inside the loop, so with three values they run three times with the same data. With no
     * values, only the empty amala list is set and the stored codes keep their earlier values.
     */
    private void ConvertResponsetoHamaratMatach1Step2(ForeignCurrency1 result){
        List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaLists = new ArrayList<>();
        convertForeign2New.setDpt5522OfenGviyatAmlaItems(dpt5522OfenGviyatAmlaLists);

        List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItemList = new ArrayList<>();
        for (RateFixingCodeValues values : result.getRateFixingCode().getValues()){
            Dpt5523SugKibuaShaarItem item = new Dpt5523SugKibuaShaarItem();
            item.setKodKibuaShaar(values.getRateFixingCode().toString());
            item.setTeurKibuaShaar(values.getRateFixingDescription());
            item.setTeurIskiKibuaShaar1(values.getRateFixingBusinessDescription());
            dpt5523SugKibuaShaarItemList.add(item);
            convertForeign2New.setDpt5523SugKibuaShaarItems(dpt5523SugKibuaShaarItemList);

            List<Dpt484SugMatbeaItem> dpt484SugMatbeaItemList = new ArrayList<>();
            convertForeign2New.setDpt484SugMatbeaItems(dpt484SugMatbeaItemList);

            convertForeign2New.setMisparSnifCheshbon(UserSessionData.getInstance().getDefaultAccountNumber());
            convertForeign2New.setKodKibuaShaarOrder(String.valueOf(result.getForeignCurrencySellBuyCode()));
            foreignCurrencySellBuyCode = String.valueOf(result.getForeignCurrencySellBuyCode());
            commissionCollectionMethodCode = String.valueOf(result.getCommissionCollectionMethodCode().getCode());
        }

    }

    /**
     * Builds the approval-screen entity from the REST step-3 response. The response must carry at
     * least one commission and two accounts, or get(0) and get(1) throw IndexOutOfBoundsException.
     * Account 0 fills the Chiuv and Lechiuv fields and account 1 fills the Zikuy and Lezikuy
     * fields.
     */
    private void ConvertResponsetoHamaratMatach2Step3(ForeignCurrency2 result){
        AmlotGeneric amlotGeneric = new AmlotGeneric();

        List<AmlaItem> amlaItemList = new ArrayList<>();
        // Six label-value rows are built, each from the first commission or from the exchange and
        // data blocks. The Hebrew labels are shown as they are written.
        amlaItemList.add(new AmlaItem("תאור העמלה", result.getCommissions().get(0).getCommissionDescription()));
        amlaItemList.add(new AmlaItem("תעריף", result.getCommissions().get(0).getEventCommissionRateOrAmount()+result.getCommissions().get(0).getDataSign()));
        amlaItemList.add(new AmlaItem("גבייה", String.valueOf(result.getCommissions().get(0).getBonusRateOrAmount())));
        amlaItemList.add(new AmlaItem("תאור הגבייה", result.getCommissions().get(0).getBonusDescription()));
        amlaItemList.add(new AmlaItem("הערות", result.getExchangeData().getPartyComment()));
        amlaItemList.add(new AmlaItem("סכום לתשלום", result.getData().getForeignCurrencyCommissionFieldShortMessageText()+" "+result.getCommissions().get(0).getNisCommissionAmount()+" "+ result.getCommissions().get(0).getCurrencyShortedDescription()));
        amlotGeneric.setValues(amlaItemList);

        // intValue truncates the total. A total such as 0.75 gives 0, so the title is the message
        // text alone, while a total of 12.5 gives 12 and the full amount is appended after a
        // space.
        if (result.getData().getEventCommissionsTotalAmount().intValue() == 0)
        {
            amlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText());
        } else
        {
            amlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText()+" "+result.getData().getEventCommissionsTotalAmount());
        }
        amlotGeneric.setSachAmlaTitleMkzr(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
        amlotGeneric.setComment(result.getData().getForeignCurrencyCommissionNotificationMessageTextShortMessageText());
        amlotGeneric.setAmlaDetailsIndicator("1");

        convertForeign3New.setAmlotMatach(amlotGeneric);

        // The selected gate comes from step 2's current selection, not from the response.
        convertForeign3New.setKodKibuaShaarSelected(step2.getSelectedGate());

        convertForeign3New.setMatbeaChiuv(result.getAccounts().get(0).getCurrencyLongDescription());
        convertForeign3New.setMatbeaZikuy(result.getAccounts().get(1).getCurrencyLongDescription());
        convertForeign3New.setMelelHodaaMkzrSchum(result.getData().getExchangeAmountFieldShortMessageText());
        convertForeign3New.setMelelHodaaMkzrShaar(result.getData().getCurrencyRateFieldShortMessageText());

        // The response's timer value is stored as a string in MeshechZman.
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

        // Scans the step-2 items stored by ConvertResponsetoHamaratMatach1Step2 for the code "9".
        // If none matches, KodKibuaShaarImmediate keeps whatever the shared instance held before.
        for (Dpt5523SugKibuaShaarItem value : convertForeign2New.getDpt5523SugKibuaShaarItems()){
            if (value.getKodKibuaShaar().equals("9"))
                convertForeign3New.setKodKibuaShaarImmediate(value.getKodKibuaShaar());
        }

        convertForeign3New.setMelelSimuchinLakoach(result.getExchangeData().getPartyComment());
        convertForeign3New.setSchumAmalotLeIska(String.valueOf(result.getData().getEventCommissionsTotalAmount()));

    }

    /**
     * Builds the finish-screen entity from the REST execution response. It uses the same
     * commission block and the same two-account layout as step 3, so the same size rule applies,
     * and it adds the reference number and execution time.
     */
    private void ConvertResponsetoHamaratMatach3Step4(ForeignCurrency2 result){
        AmlotGeneric amlotGeneric = new AmlotGeneric();

        List<AmlaItem> amlaItemList = new ArrayList<>();
        amlaItemList.add(new AmlaItem("תאור העמלה", result.getCommissions().get(0).getCommissionDescription()));
        amlaItemList.add(new AmlaItem("תעריף", result.getCommissions().get(0).getEventCommissionRateOrAmount()+result.getCommissions().get(0).getDataSign()));
        amlaItemList.add(new AmlaItem("גבייה", String.valueOf(result.getCommissions().get(0).getBonusRateOrAmount())));
        amlaItemList.add(new AmlaItem("תאור הגבייה", result.getCommissions().get(0).getBonusDescription()));
        amlaItemList.add(new AmlaItem("הערות", result.getExchangeData().getPartyComment()));
        amlaItemList.add(new AmlaItem("סכום לתשלום", result.getData().getForeignCurrencyCommissionFieldShortMessageText()+" "+result.getCommissions().get(0).getNisCommissionAmount()+" "+ result.getCommissions().get(0).getCurrencyShortedDescription()));
        amlotGeneric.setValues(amlaItemList);
        if (result.getData().getEventCommissionsTotalAmount().intValue() == 0)
        {
            amlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText());
        } else
        {
            amlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText()+" "+result.getData().getEventCommissionsTotalAmount());
        }
        amlotGeneric.setSachAmlaTitleMkzr(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
        amlotGeneric.setComment(result.getData().getForeignCurrencyCommissionNotificationMessageTextShortMessageText());
        amlotGeneric.setAmlaDetailsIndicator("1");

        convertForeign4New.setAmlotMatach(amlotGeneric);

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
        // The execution time and the formatted execution date are joined with a single space.
        convertForeign4New.setMoedBitzua(result.getExecutingData().getExecutingTime()+" "+result.getExecutingData().getFormattedExecutingDate());

        convertForeign4New.setSchumAmalotLeIska(String.valueOf(result.getData().getEventCommissionsTotalAmount()));
    }




    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        // Only the external-storage request code is handled, and it is passed on to step2. Every
        // other request code is ignored.
        if (PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE == requestCode) {
            step2.onStorageGrantPermission();
        }
    }
}

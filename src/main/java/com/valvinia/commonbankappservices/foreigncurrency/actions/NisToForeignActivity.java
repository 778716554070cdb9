/*
 * Runs a three-step wizard that exchanges a NIS amount from the user's account into a foreign
 * currency: a details screen, an approval screen with a countdown, and a finish screen. Each
 * server round trip exists twice, as a callback call on ForeignCurrencyInvocation and as a REST
 * call, and the isRestForeignCurrencyKey flag picks one of them at every branch point. In the REST
 * flow the balance request chains into the step-one request. That response is converted into the
 * shared HamaratMatach1 object and supplies the codes and the data and integrity headers that the
 * later step-two, refresh, back and step-three calls send. Step-two and step-three responses are
 * mapped into reused HamaratMatach2 and HamaratMatach3 objects, which fill the step fragments
 * before next() advances the wizard.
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
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.CommissionCollectionMethodCodeValues;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.CurrencyCodeValues;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.ForeignCurrency1;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1.RateFixingCodeValues;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.Account;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.Commission;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.ForeignCurrency2;
import com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3.RequestNisToForeignStep2;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditLimit;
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
import com.branotec.entities.transaction.movilut.AmlaItem;
import com.branotec.entities.transaction.movilut.AmlotGeneric;
import com.branotec.entities.transaction.movilut.Dpt484SugMatbeaItem;
import com.branotec.entities.transaction.movilut.Dpt5522OfenGviyatAmlaItem;
import com.branotec.entities.transaction.movilut.Dpt5523SugKibuaShaarItem;
import com.branotec.entities.transaction.movilut.HamaratMatach1;
import com.branotec.entities.transaction.movilut.HamaratMatach2;
import com.branotec.entities.transaction.movilut.HamaratMatach3;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Overrides AbstractWizard hooks to supply step titles, step fragments and button handling. The
 * current step is always read from getCurrentStepIndex(), which is zero-based, so every switch on
 * a "currentStep" adds one first.
 */
public class NisToForeignActivity extends AbstractWizard {

    /**
     * Built in onCreateViewInit: a wide right-aligned layout and a narrow left-aligned layout,
     * each with margins converted through ResolutionUtils.getPixels.
     */
    private RelativeLayout.LayoutParams paramsBigButton, paramsSmallButton;
    /**
     * Filled only by ConvertResponseToHamaratMatach1Step1 and sent in the REST step-two request,
     * so they stay null until a REST step-one response has been converted.
     */
    private String commissionCollectionMethodCode, foreignCurrencySellBuyCode;

    /**
     * Shown first; its amount, currency, gate and comment getters feed both step-two requests.
     */
    @Inject
    ForeignCurrencyDetailsStep step1;

    /**
     * Holds the countdown that handleNext checks, and every step-two, refresh and back action
     * stops it.
     */
    @Inject
    ForeignCurrencyConfirmStep step2;

    /**
     * Filled only from setSuccessDialog, just before the wizard advances to it.
     */
    @Inject
    ForeignCurrencyFinishStep step3;
    /**
     * Used only by the non-REST calls for steps one, two and three.
     */
    @Inject
    private ForeignCurrencyInvocation foreignCurrencyInvocation;
    /**
     * Read once from session data when the activity object is built. Every later REST-or-legacy
     * branch in this class tests it.
     */
    public boolean isRestForeignCurrencyKey = UserSessionData.getInstance().getAndroidData().getKeys().isRestForeignCurrencyKey();
    /**
     * One instance is reused for the whole activity. getBalanceAndCreditLimit sets its balance
     * fields, the step-one conversion replaces its three lists and account number, and
     * initPdfToStep2 sets its content data, possibly after step1 was already filled with it.
     */
    private HamaratMatach1 convertForeign1New = new HamaratMatach1();

    /**
     * Rewritten by each REST step-two or refresh response before step2 is filled from it.
     */
    private HamaratMatach2 convertForeign2New = new HamaratMatach2();
    /**
     * Rewritten by the REST step-three response and then passed to setSuccessDialog.
     */
    private HamaratMatach3 convertForeign3New = new HamaratMatach3();


    /**
     * Three titles in the same order as the fragments returned by provideListOfStepFragments, so
     * title index and step index line up.
     */
    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();

        titlesList.add(getResources().getString(R.string.fc_exchange_details_title));
        titlesList.add(getResources().getString(R.string.wzd_approval));
        titlesList.add(getResources().getString(R.string.wzd_finish));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.fc_nis_to_foreign_main_title);
    }

    @Override
    public View getNextClickable() {
        return null;
    }


    /**
     * Builds the layout params, wires the refresh, next and back listeners, shows step one's
     * buttons and starts the first data load.
     */
    @Override
    public void onCreateViewInit(Bundle arg0) {
        log("onCreateView");
        Resources r = getResources();
        // Sets the wide layout to a converted width of 290 and wrap-content height, and
        // right-aligns it in its parent.
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
        // Sets the narrow layout to a converted width of 138.6, left-aligned, with no right
        // margin.
        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
        initialize();
        setTitleFont("ARIAL.TTF");
        // On refresh the countdown is stopped and step two is reloaded with REFRESH. Both step-two
        // callbacks call next() only for FOWARDS, so a refresh refills the screen without changing
        // step.
        step2.setRefreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                step2.stopTimer();
                if (isRestForeignCurrencyKey)
                    initServerDataStep2Rest(DIRECTION_TYPE.REFRESH);
                else
                    initServerDataStep2(DIRECTION_TYPE.REFRESH);
            }
        });
        // The header and buttons are set for step one before its data arrives, so the screen is
        // usable while the loading dialog is up.
        handleHeaderNext(1);
        setStep1();
        // The REST path loads the balance first, and its success handler then requests the
        // step-one data. The legacy path requests step one directly.
        if (isRestForeignCurrencyKey)
            getBalanceAndCreditLimit(DIRECTION_TYPE.FOWARDS);
        else
            initServerDataStep1(DIRECTION_TYPE.FOWARDS);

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
     * Dispatches the Next button by step: step one validates and requests step two, step two
     * confirms and requests step three, and step three closes the activity.
     */
    private void handleNext() {
        // Converts the zero-based index to a step number, e.g. index 1 gives case 2.
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        switch (currentStep) {
            case 1:
                // The checks run in order and only the first failing one shows an alert. An empty
                // amount is reported before a zero amount, then a missing currency, then a missing
                // gate.
                if (ValidationUtils.checkNull(step1.getAmount())) {
                    String fieldName = getResources().getString(R.string.fc_exchange_amount);
                    // The field label is appended after a leading space to the message for error
                    // code 1.
                    getErrorManager().openAlertDialog(this, 1, " " + fieldName);
                } else if (ValidationUtils.checkZero(step1.getAmount())) {
                    getErrorManager().openAlertDialog(this, 326);
                } else if (ValidationUtils.checkNull(step1.getSelectedCurrency())) {
                    getErrorManager().openAlertDialog(this, 331);
                } else if (ValidationUtils.checkNull(step1.getSelectedGate())) {
                    getErrorManager().openAlertDialog(this, 332);
                } else {
                    // Reached only when all four checks pass. FOWARDS tells the success handler to
                    // call next() once step two is filled.
                    if (isRestForeignCurrencyKey)
                        initServerDataStep2Rest(DIRECTION_TYPE.FOWARDS);
                    else
                        initServerDataStep2(DIRECTION_TYPE.FOWARDS);
                }
                break;
            case 2:
                // Once the countdown has expired, approval is refused with an alert until the user
                // refreshes the quote.
                if (step2.isCounterOver()) {
                    getErrorManager().openAlertDialog(this, 337);
                } else {
                    // The timer is stopped before the request so it cannot expire while the
                    // execution call is running.
                    step2.stopTimer();
                    if (isRestForeignCurrencyKey)
                        initServerDataStep3Rest();
                    else
                        initServerDataStep3();
                }
                break;
            // The finish screen's only button, labelled close by setStep3, ends the activity.
            case 3:
                finish();

                break;
        }
    }

    @Override
    public void prev() {
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        switch (currentStep) {
            case 2:
                log("step2 OnClick btnPrev to step1");
                step2.stopTimer();
                // Step-one data is requested again with BACKWARD while super.prev() moves back at
                // once, so the reload finishes on the already visible step one.
                if (isRestForeignCurrencyKey)
                    getBalanceAndCreditLimit(DIRECTION_TYPE.BACKWARD);
                else
                    initServerDataStep1(DIRECTION_TYPE.BACKWARD);

                super.prev();
                break;
        }
    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        return res;
    }

    private void setStep1() {
        log("setStep1");
        // Step one passes 1 with only a next label and no back label.
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        log("setStep2");
        // Step two passes 2 with an approval label and a back label, the only step with a back
        // button.
        setButtons(2, getResources().getString(R.string.fc_exchange_approval), getResources().getString(R.string.wzd_back));
    }

    private void setStep3() {
        log("setStep3");
        // The finish step reuses the one-button form with a close label.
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

        }

    }

    /**
     * REST entry for step one. It stores the withdrawal balance in the shared step-one object and
     * then requests step-one data in the same direction.
     */
    public void getBalanceAndCreditLimit(final DIRECTION_TYPE directionType) {

        // The success path does not close this dialog. It stays up through initServerDataStep1Rest
        // and is closed by the PDF callback in initPdfToStep2, or by a failure handler.
        showLoadingDialog();
        DefaultRestCallback<BalanceAndCreditLimit> callback = new DefaultRestCallback<BalanceAndCreditLimit>(NisToForeignActivity.this, getErrorManager()) {

            @Override
            public void onPostSuccess(BalanceAndCreditLimit result, Response response) {

                // Both the formatted and the plain balance field get the formatted withdrawal
                // balance.
                convertForeign1New.setYitraLeMeshichaFormatted(result.getFormattedWithdrawalBalance());
                convertForeign1New.setYitraLeMeshicha(result.getFormattedWithdrawalBalance());
                // Chained here so the balance is in convertForeign1New before the step-one
                // conversion fills step1 from that object.
                initServerDataStep1Rest(directionType);
            }

            @Override
            public void onPostFailure(BranotecException error) {
                logE(error);
                closeLoadingDialog();
                // A failed balance load closes the wizard once the alert is dismissed, with the
                // fade and slide-down animation.
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        finish();
                    }

                });
            }

            @Override
            public void onWarning(BalanceAndCreditLimit result, Response response, BranotecException waring) {
                getErrorManager().openAlertDialog(context, waring);
                onPostSuccess(result, response);
            }

        };
        getInvocationApi().getGeneralDataRestInvocation().getBalanceAndCreditLimit(callback);

    }

    /**
     * Legacy step-one load. Its response object fills step1 directly, with no conversion.
     */
    private void initServerDataStep1(final DIRECTION_TYPE directionType) {
        showLoadingDialog();
        DefaultCallback<HamaratMatach1> callback = new DefaultCallback<HamaratMatach1>(NisToForeignActivity.this,
                getErrorManager()) {

            @Override
            public void onPostSuccess(HamaratMatach1 result) {
                closeLoadingDialog();
                // An empty permission error means the user may proceed. Otherwise the value is
                // parsed as a numeric error code, a non-numeric value would throw
                // NumberFormatException, and the alert closes the activity when dismissed.
                if (TextUtils.isEmpty(result.getPermissionError())) {
                    step1.initFieldsData(result);

                    step1.setBillingAccountValue(result.getMisparSnifCheshbon());

                    // The currency spinner text size is set to 25 after the fields are filled.
                    step1.setCurrencySpinnerTextSize(25);


                } else {

                    getErrorManager().openAlertDialog(NisToForeignActivity.this, Integer.valueOf(result.getPermissionError()), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            finish();
                        }
                    });
                }

            }

            @Override
            public void onFailure(BranotecException error) {
                logE(error);
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        finish();
                    }

                });
            }

            @Override
            public void onWarning(HamaratMatach1 result, BranotecException waring) {
                getErrorManager().openAlertDialog(context, waring);
                onPostSuccess(result);
            }

        };

        // The direction is passed to the call so the server side can tell a first load from a
        // return to step one.
        foreignCurrencyInvocation.hamaratShekelMatach1(callback, directionType);

    }

    /**
     * REST step-one load. It opens no loading dialog of its own and relies on the one opened by
     * getBalanceAndCreditLimit.
     */
    private void initServerDataStep1Rest(final DIRECTION_TYPE directionType) {
        DefaultRestCallback<ForeignCurrency1> callback = new DefaultRestCallback<ForeignCurrency1>(NisToForeignActivity.this, getErrorManager()) {

            @Override
            public void onPostSuccess(ForeignCurrency1 result, Response response) {

                // Headers are captured only on the first forward load. A BACKWARD load sends the
                // stored headers and keeps them, so steps two and three always send the headers of
                // the first load.
                if (directionType == DIRECTION_TYPE.FOWARDS) {
                    setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
                    setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
                }
                // The conversion must run before initFieldsData, because it fills
                // convertForeign1New, sets the step-two codes and starts the PDF request.
                ConvertResponseToHamaratMatach1Step1(result);
                step1.initFieldsData(convertForeign1New);
                step1.setBillingAccountValue(convertForeign1New.getMisparSnifCheshbon());
                step1.setCurrencySpinnerTextSize(25);
            }

            @Override
            public void onPostFailure(BranotecException error) {
                logE(error);
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        finish();
                    }

                });
            }

            @Override
            public void onWarning(ForeignCurrency1 result, Response response, BranotecException waring) {
                getErrorManager().openAlertDialog(context, waring);
                onPostSuccess(result, response);
            }

        };

        // Going back uses the endpoint that takes the stored headers. Any other direction starts a
        // fresh conversion with no headers.
        if (directionType == DIRECTION_TYPE.BACKWARD)
            getInvocationApi().getForeignCurrencyRestInvocation().ConversioNisToForeignCurrencyRestBack1(getmDataHeader(), getmIntegrityHeader(), callback);
        else
            getInvocationApi().getForeignCurrencyRestInvocation().ConversioNisToForeignCurrencyRest1(callback);

    }


    /**
     * Legacy step-two load for both first entry and refresh, driven by the step-one inputs.
     */
    private void initServerDataStep2(final DIRECTION_TYPE direction) {
        showLoadingDialog();
        DefaultCallback<HamaratMatach2> callback = new DefaultCallback<HamaratMatach2>(NisToForeignActivity.this,
                getErrorManager()) {

            @Override
            public void onPostSuccess(HamaratMatach2 result) {
                closeLoadingDialog();
                // An empty error message means the quote is valid. Otherwise the message is parsed
                // as a numeric code and its text is shown, and the wizard stays on the current
                // step.
                if (TextUtils.isEmpty(result.getErrorMsg())) {
                    step2.initFieldsData(result);
                    // The notice text under the source-currency panel is the summary amount
                    // message from the response.
                    initExchangeFields(step2.getLayoutFromCurrency(), step2.getLayoutToCurrency(),
                            result.getMelelHodaaMkzrSchum());
                    // Only a forward request advances. A refresh just replaces the step-two
                    // fields.
                    if (DIRECTION_TYPE.FOWARDS.equals(direction)) {
                        next();
                    }


                } else {
                    int errorcode = Integer.valueOf(result.getErrorMsg());
                    String errorMessage = getErrorManager().getErrorMessage(errorcode);
                    getErrorManager().openAlertDialog(NisToForeignActivity.this, errorMessage);
                }
            }


            @Override
            public void onFailure(BranotecException error) {
                logE(error);
                closeLoadingDialog();
                // The dismiss listener is empty, so on this failure the user stays on the current
                // step instead of leaving the activity.
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                    }
                });
            }

            @Override
            public void onWarning(HamaratMatach2 result, BranotecException waring) {
                getErrorManager().openAlertDialog(context, waring);
                onPostSuccess(result);
            }

        };

        // Sends the amount, currency, rate gate and comment typed in step one, in that order.
        foreignCurrencyInvocation.hamaratShekelMatach2(callback, direction, step1.getAmount(),
                step1.getSelectedCurrency(), step1.getSelectedGate(), step1.getComment());

    }

    /**
     * REST step-two load. The request body combines step one's inputs with the two codes stored
     * from the step-one response, so it needs step one to have loaded.
     */
    private void initServerDataStep2Rest(final DIRECTION_TYPE direction) {
        RequestNisToForeignStep2 requestNisToForeignStep2 = new RequestNisToForeignStep2(commissionCollectionMethodCode, step1.getAmount(), step1.getComment(), foreignCurrencySellBuyCode, step1.getSelectedGate(), step1.getSelectedCurrency());
        showLoadingDialog();
        DefaultRestCallback<ForeignCurrency2> callback = new DefaultRestCallback<ForeignCurrency2>(NisToForeignActivity.this, getErrorManager()) {

            @Override
            public void onPostSuccess(ForeignCurrency2 result, Response response) {
                closeLoadingDialog();
                // The conversion fills convertForeign2New, which step2 and the exchange panels
                // then read.
                ConvertResponseToHamaratMatach2Step2(result);

                step2.initFieldsData(convertForeign2New);

                initExchangeFields(step2.getLayoutFromCurrency(), step2.getLayoutToCurrency(), convertForeign2New.getMelelHodaaMkzrSchum());
                if (DIRECTION_TYPE.FOWARDS.equals(direction)) {
                    next();
                }
            }


            @Override
            public void onPostFailure(BranotecException error) {
                logE(error);
                closeLoadingDialog();
                // Unlike the legacy step-two failure, a REST failure closes the activity when the
                // alert is dismissed.
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        overridePendingTransition(R.anim.wizard_fadein,
                                R.anim.wizard_slide_down);
                        finish();
                    }
                });
            }

            @Override
            public void onWarning(ForeignCurrency2 result, Response response, BranotecException waring) {
                getErrorManager().openAlertDialog(context, waring);
                onPostSuccess(result, response);
            }

        };

        // A refresh sends only the stored headers. Other directions send the headers, the request
        // body and a true flag.
        if (direction == DIRECTION_TYPE.REFRESH)
            getInvocationApi().getForeignCurrencyRestInvocation().ConversioNisToForeignCurrencyRestRefresh2(getmDataHeader(), getmIntegrityHeader(), callback);
        else
            getInvocationApi().getForeignCurrencyRestInvocation().ConversioNisToForeignCurrencyRest2(getmDataHeader(), true, requestNisToForeignStep2, getmIntegrityHeader(), callback);

    }

    /**
     * REST execution of the exchange. On success setSuccessDialog hides the dark loading dialog,
     * and the delayed task then closes it.
     */
    private void initServerDataStep3Rest() {
        showBlackLoadingDialog();
        DefaultRestCallback<ForeignCurrency2> callback = new DefaultRestCallback<ForeignCurrency2>(NisToForeignActivity.this, getErrorManager()) {

            @Override
            public void onPostSuccess(ForeignCurrency2 result, Response response) {
                // The converted result goes into convertForeign3New, which becomes the object
                // shown on the finish step.
                ConvertResponseToHamaratMatach3Step3(result);
                setSuccessDialog(convertForeign3New);
            }

            @Override
            public void onPostFailure(BranotecException error) {
                logE(error);
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        finish();
                    }
                });
            }

            @Override
            public void onWarning(ForeignCurrency2 result, Response response, BranotecException waring) {
                getErrorManager().openAlertDialog(context, waring);
                onPostSuccess(result, response);
            }

        };

        // Sends the headers captured on the first step-one load together with a true flag.
        getInvocationApi().getForeignCurrencyRestInvocation().ConversioNisToForeignCurrencyRest3(getmDataHeader(), getmIntegrityHeader(), true, callback);

    }

    /**
     * Legacy execution. Its response object goes to setSuccessDialog unchanged.
     */
    private void initServerDataStep3() {
        showBlackLoadingDialog();
        DefaultCallback<HamaratMatach3> callback = new DefaultCallback<HamaratMatach3>(NisToForeignActivity.this, getErrorManager()) {

            @Override
            public void onPostSuccess(HamaratMatach3 result) {
                setSuccessDialog(result);

            }

            @Override
            public void onFailure(BranotecException error) {
                logE(error);
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        overridePendingTransition(R.anim.wizard_fadein,
                                R.anim.wizard_slide_down);
                        finish();
                    }
                });
            }

            @Override
            public void onWarning(HamaratMatach3 result, BranotecException waring) {
                getErrorManager().openAlertDialog(context, waring);
                onPostSuccess(result);
            }

        };

        foreignCurrencyInvocation.hamaratShekelMatach3(callback);
    }

    /**
     * Shows a full-screen success layout for two seconds, then fills the finish step from the
     * result and advances to it.
     */
    public void setSuccessDialog(final HamaratMatach3 result) {
        log("setSuccessDialog");
        hideBlackLoadingDialog();
        final Dialog dialog = new Dialog(NisToForeignActivity.this, R.style.full_screen_dialog);
        // The window is stretched to match the parent in both directions so the layout covers the
        // whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        dialog.show();
        // The Handler is bound to the Looper of the calling thread, so the delayed task runs on
        // that thread after 2000 milliseconds.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log("run");
                dialog.cancel();
                closeBlackLoadingDialog();
                // The finish step is filled only after the dialog closes, and next() then moves
                // from step two to step three.
                step3.initFieldsData(result);

                initExchangeFields(step3.getLayoutFromCurrency(), step3.getLayoutToCurrency(), result.getMelelHodaaMkzrSchum());
                next();

            }
        }, 2000);

    }

    /**
     * Downloads the PDF identified by cid, here the URL from the step-one metadata, into
     * convertForeign1New, and closes the loading dialog left open by getBalanceAndCreditLimit.
     */
    public void initPdfToStep2(String cid) {
        getInvocationApi().getForeignCurrencyRestInvocation().getLegalsPdf(cid, new DefaultRestCallback<OrederChequePdf>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(OrederChequePdf result, Response response) {
                convertForeign1New.setContentData(result.getData());
                closeLoadingDialog();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                // A PDF failure shows an alert but keeps the wizard open, unlike the data-load
                // failures.
                getErrorManager().openAlertDialog(context, error);
            }


            @Override
            public void onWarning(OrederChequePdf result, Response response, BranotecException waring) {
                // Here the success handling runs before the warning alert, the reverse of the
                // other warning handlers.
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, waring);
            }

        });

    }

    /**
     * Sets up the source and target currency panels shared by steps two and three. The source gets
     * a title and the notice text, and the target gets a green title and a hidden notice.
     */
    private void initExchangeFields(RelativeLayout layoutFrom, RelativeLayout layoutTo, String txtNotice) {

        ((FontableTextView) layoutFrom.findViewById(R.id.CECL_txtTitle)).setText(R.string.fc_from_nis);
        (layoutFrom.findViewById(R.id.CECL_txtCurrency)).setVisibility(View.INVISIBLE);
        // GONE removes the account value from the layout, while INVISIBLE on the currency and
        // notice keeps their space.
        layoutFrom.findViewById(R.id.CECL_txtAccountValue).setVisibility(View.GONE);
        ((FontableTextView) layoutFrom.findViewById(R.id.CECL_txtNotice)).setText(txtNotice);

        ((FontableTextView) layoutTo.findViewById(R.id.CECL_txtTitle)).setText(R.string.fc_to_foreign);
        ((FontableTextView) layoutTo.findViewById(R.id.CECL_txtTitle)).setTextColor(ContextCompat.getColor(this, R.color.fb_green));
        layoutTo.findViewById(R.id.CECL_txtAccountValue).setVisibility(View.GONE);
        layoutTo.findViewById(R.id.CECL_txtNotice).setVisibility(View.INVISIBLE);
    }

    /**
     * Maps the REST step-one response onto the HamaratMatach1 shape that step1.initFieldsData
     * expects, and records the codes and PDF URL used later.
     */
    private void ConvertResponseToHamaratMatach1Step1(ForeignCurrency1 result) {

        List<Dpt5522OfenGviyatAmlaItem> dpt5522OfenGviyatAmlaLists = new ArrayList<>();
        // Each collection-method value becomes one item whose code is turned into a string. An
        // empty values list gives an empty item list.
        for (CommissionCollectionMethodCodeValues value : result.getCommissionCollectionMethodCode().getValues()) {
            Dpt5522OfenGviyatAmlaItem item = new Dpt5522OfenGviyatAmlaItem();
            item.setKodGviyatAmla(String.valueOf(value.getCommissionCollectionMethodCode()));
            item.setTeurGviyatAmla(value.getCommissionCollectionMethodDescription());
            dpt5522OfenGviyatAmlaLists.add(item);
        }
        convertForeign1New.setDpt5522OfenGviyatAmlaItems(dpt5522OfenGviyatAmlaLists);


        List<Dpt5523SugKibuaShaarItem> dpt5523SugKibuaShaarItemList = new ArrayList<>();
        // Each rate-fixing value becomes one item with its code, description and business
        // description.
        for (RateFixingCodeValues values : result.getRateFixingCode().getValues()) {
            Dpt5523SugKibuaShaarItem item = new Dpt5523SugKibuaShaarItem();
            item.setKodKibuaShaar(values.getRateFixingCode().toString());
            item.setTeurKibuaShaar(values.getRateFixingDescription());
            item.setTeurIskiKibuaShaar1(values.getRateFixingBusinessDescription());
            dpt5523SugKibuaShaarItemList.add(item);
        }
        convertForeign1New.setDpt5523SugKibuaShaarItems(dpt5523SugKibuaShaarItemList);


        List<Dpt484SugMatbeaItem> dpt484SugMatbeaItemList = new ArrayList<>();
        // Each currency value becomes one item with its code, short name, SWIFT code and long
        // name.
        for (CurrencyCodeValues values : result.getCurrencyCode().getValues()) {
            Dpt484SugMatbeaItem item = new Dpt484SugMatbeaItem();
            item.setKodMatbea(values.getCurrencyCode().toString());
            item.setShemIvriMkzr(values.getCurrencyShortedDescription());
            item.setShemSwift(values.getCurrencySwiftCode());
            item.setShemIvri(values.getCurrencyLongDescription());
            dpt484SugMatbeaItemList.add(item);
        }
        convertForeign1New.setDpt484SugMatbeaItems(dpt484SugMatbeaItemList);


        // The billing account is the session's default account rather than a value from the
        // response.
        convertForeign1New.setMisparSnifCheshbon(UserSessionData.getInstance().getDefaultAccountNumber());
        //Set global Codes for step2.
        foreignCurrencySellBuyCode = String.valueOf(result.getForeignCurrencySellBuyCode());
        // The stored collection-method code is the selected code of the response, not one entry
        // from the values list above.
        commissionCollectionMethodCode = String.valueOf(result.getCommissionCollectionMethodCode().getCode());
        // Starts the PDF download, whose callback closes the loading dialog for the whole REST
        // step-one chain.
        initPdfToStep2(result.getMetadata().getAttributes().getPdfRestUrlMetadata().getUrl());

    }

    /**
     * Maps the REST step-two response onto HamaratMatach2. It reads commission index 0 and account
     * indexes 0 and 1, so the response must contain at least one commission and two accounts, or
     * an IndexOutOfBoundsException is thrown.
     */
    private void ConvertResponseToHamaratMatach2Step2(ForeignCurrency2 result) {
        AmlotGeneric amlotGeneric = new AmlotGeneric();
        List<AmlaItem> amlaItemList = new ArrayList<>();

        // Five labelled rows are built from the first commission and the party comment. The rate
        // row joins the rate and its sign with no separator.
        amlaItemList.add(new AmlaItem("תאור העמלה", result.getCommissions().get(0).getCommissionDescription()));
        amlaItemList.add(new AmlaItem("תעריף", result.getCommissions().get(0).getEventCommissionRateOrAmount() + result.getCommissions().get(0).getDataSign()));
        amlaItemList.add(new AmlaItem("גבייה", String.valueOf(result.getCommissions().get(0).getBonusRateOrAmount())));
        amlaItemList.add(new AmlaItem("תאור הגבייה", result.getCommissions().get(0).getBonusDescription()));
        amlaItemList.add(new AmlaItem("הערות", result.getExchangeData().getPartyComment()));

        amlotGeneric.setValues(amlaItemList);

        // A zero commission total leaves only the message text as the title. Any other total is
        // appended after a space.
        if (result.getData().getEventCommissionsTotalAmount() == 0) {
            amlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText());
        } else {
            amlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText() + " " + result.getData().getEventCommissionsTotalAmount());
        }

        amlotGeneric.setSachAmlaTitleMkzr(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
        amlotGeneric.setComment(result.getData().getForeignCurrencyCommissionNotificationMessageTextShortMessageText());

        amlotGeneric.setAmlaDetailsIndicator("1");

        convertForeign2New.setAmlotMatach(amlotGeneric);

        convertForeign2New.setKodKibuaShaarSelected(step1.getSelectedGate());
        // Account 0 supplies the debit-side fields and account 1 the credit-side fields, here and
        // in the account-type lines below.
        convertForeign2New.setMatbeaChiuv(result.getAccounts().get(0).getCurrencyLongDescription());
        convertForeign2New.setMatbeaZikuy(result.getAccounts().get(1).getCurrencyLongDescription());

        convertForeign2New.setMelelHodaaMkzrSchum(result.getData().getFormattedExchangeAmountFieldShortMessageText());
        convertForeign2New.setMelelHodaaMkzrShaar(result.getData().getCurrencyRateFieldShortMessageText());
        // The timer value from the response is stored as a string and likely sets step two's
        // countdown.
        convertForeign2New.setMeshechZman(String.valueOf(result.getData().getTimer()));
        convertForeign2New.setMllHdaMkzrAmalaMtc(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
        convertForeign2New.setSchumZchutBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedCreditEventAmount()));
        convertForeign2New.setSchumZchutBeFoalFormatted(String.valueOf(result.getExchangeData().getFormattedCalculatedCreditEventAmount()));
        convertForeign2New.setSugCheshbonLechiuv(result.getAccounts().get(0).getDetailedAccountTypeCode() + " " + result.getAccounts().get(0).getDetailedAccountTypeLongDescription());
        convertForeign2New.setSugCheshbonLezikuy(result.getAccounts().get(1).getDetailedAccountTypeCode() + " " + result.getAccounts().get(1).getDetailedAccountTypeLongDescription());
        convertForeign2New.setShaar(String.valueOf(result.getExchangeData().getFormattedCurrencyRate()));
        convertForeign2New.setTeurKibuaShaar(result.getExchangeData().getFormattedRateFixingDescription());
        convertForeign2New.setTaarich8Erech(result.getExchangeData().getFormattedValueDate());
        convertForeign2New.setTaarich8Shaar(result.getExchangeData().getFormattedCurrencyRateDate());
        convertForeign2New.setTeurAmala(result.getCommissions().get(0).getCommissionDescription());
        convertForeign2New.setSchumChovaBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedDebitEventAmount()));
        convertForeign2New.setSchumChovaBeFoalFormatted(String.valueOf(result.getExchangeData().getFormattedCalculatedDebitEventAmount()));

        // If any stored rate-fixing item has code "9", the immediate rate-fixing code from the
        // response is copied. Several matching items set the same value again.
        for (Dpt5523SugKibuaShaarItem value : convertForeign1New.getDpt5523SugKibuaShaarItems()) {
            if (value.getKodKibuaShaar().equals("9")) {
                convertForeign2New.setKodKibuaShaarImmediate(result.getImmediateRateFixingCode());
            }

        }
        convertForeign2New.setMelelSimuchinLakoach(result.getExchangeData().getPartyComment());
        convertForeign2New.setSchumAmalotLeIska(String.valueOf(result.getData().getEventCommissionsTotalAmount()));
    }

    /**
     * Maps the REST execution response onto HamaratMatach3. It reads commission index 0 and
     * account indexes 0 and 1, the same preconditions as the step-two mapping.
     */
    private void ConvertResponseToHamaratMatach3Step3(ForeignCurrency2 result) {
        AmlotGeneric amlotGeneric = new AmlotGeneric();
        List<AmlaItem> amlaItemList = new ArrayList<>();
        amlaItemList.add(new AmlaItem("תאור העמלה", result.getCommissions().get(0).getCommissionDescription()));
        amlaItemList.add(new AmlaItem("תעריף", result.getCommissions().get(0).getEventCommissionRateOrAmount() + result.getCommissions().get(0).getDataSign()));
        amlaItemList.add(new AmlaItem("גבייה", String.valueOf(result.getCommissions().get(0).getBonusRateOrAmount())));
        amlaItemList.add(new AmlaItem("תאור הגבייה", result.getCommissions().get(0).getBonusDescription()));
        amlaItemList.add(new AmlaItem("הערות", result.getExchangeData().getPartyComment()));
        // The sixth row, missing in the step-two mapping, joins the commission message, the NIS
        // commission amount and the currency's short description with spaces.
        amlaItemList.add(new AmlaItem("סכום לתשלום", result.getData().getForeignCurrencyCommissionFieldShortMessageText() + " " + result.getCommissions().get(0).getNisCommissionAmount() + " " + result.getCommissions().get(0).getCurrencyShortedDescription()));
        amlotGeneric.setValues(amlaItemList);


        if (result.getData().getEventCommissionsTotalAmount() == 0) {
            amlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText());
        } else {
            amlotGeneric.setMelelAmlaTitle(result.getData().getForeignCurrencyCommissionFieldShortMessageText() + " " + result.getData().getEventCommissionsTotalAmount());
        }

        amlotGeneric.setSachAmlaTitleMkzr(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
        amlotGeneric.setComment(result.getData().getForeignCurrencyCommissionNotificationMessageTextShortMessageText());
        amlotGeneric.setAmlaDetailsIndicator("1");


        convertForeign3New.setAmlotMatach(amlotGeneric);

        convertForeign3New.setMatbeaChiuv(result.getAccounts().get(0).getCurrencyLongDescription());
        convertForeign3New.setMatbeaZikuy(result.getAccounts().get(1).getCurrencyLongDescription());
        // Unlike step two, this uses the unformatted exchange-amount message and the raw debit and
        // credit amounts.
        convertForeign3New.setMelelHodaaMkzrSchum(result.getData().getExchangeAmountFieldShortMessageText());
        convertForeign3New.setMelelHodaaMkzrShaar(result.getData().getCurrencyRateFieldShortMessageText());
        convertForeign3New.setMllHdaMkzrAmalaMtc(result.getData().getForeignCurrencyCommissionsTotalAmountFieldShortMessageText());
        convertForeign3New.setSchumChovaBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedDebitEventAmount()));
        convertForeign3New.setSchumZchutBeFoalFormatted(String.valueOf(result.getExchangeData().getCalculatedCreditEventAmount()));
        convertForeign3New.setFromSugTeurCheshbon(result.getAccounts().get(0).getDetailedAccountTypeCode() + " " + result.getAccounts().get(0).getDetailedAccountTypeLongDescription());
        convertForeign3New.setToSugTeurCheshbon(result.getAccounts().get(1).getDetailedAccountTypeCode() + " " + result.getAccounts().get(1).getDetailedAccountTypeLongDescription());
        convertForeign3New.setShaar(String.valueOf(result.getExchangeData().getFormattedCurrencyRate()));
        convertForeign3New.setTeurKibuaShaar(result.getExchangeData().getFormattedRateFixingDescription());
        convertForeign3New.setTaarich8Erech(result.getExchangeData().getFormattedValueDate());
        convertForeign3New.setTaarich8Shaar(result.getExchangeData().getFormattedCurrencyRateDate());
        // The event reference number from the execution data becomes the transaction reference
        // shown on the finish step.
        convertForeign3New.setAsmachtaIskot(String.valueOf(result.getExecutingData().getEventReferenceNumber()));
        convertForeign3New.setMelelSimuchinLakoach(result.getExchangeData().getPartyComment());

        // The execution moment is built as time, a space, then the mobile-formatted date.
        convertForeign3New.setMoedBitzua(result.getExecutingData().getFormattedExecutingTime() + " " + result.getExecutingData().getFormattedMobileExecutingDate());
        convertForeign3New.setSchumAmalotLeIska(String.valueOf(result.getData().getEventCommissionsTotalAmount()));

    }


    @Override
    public void onPermissionGranted(int requestId, String permission) {
        // Only the external-storage request code is handled, and it is forwarded to step1. Other
        // request ids are ignored.
        switch (requestId) {
            // storage permission request
            case PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                step1.onStorageGrantPermission();
                break;
        }
    }
}

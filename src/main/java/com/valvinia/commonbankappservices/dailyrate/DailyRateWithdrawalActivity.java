/*
 * Runs a four-page wizard that withdraws money from a daily-rate deposit: a deposit list, a
 * withdrawal form, an approval page and a finish page. On creation it requests the current
 * balances. When that request returns, it either opens the form directly for a deposit number
 * passed in the intent or loads the deposit list. Each forward move is driven by a server call
 * whose success callback fills the next fragment and calls next(), so the wizard never advances
 * before data arrives. The step1 response supplies integrity and data headers, which are stored
 * and sent back with the step2, back-to-step1 and step3 calls. Those calls therefore depend on
 * step1 having succeeded first.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.deposits.DepositEntity;
import com.valvinia.mobile.bl.entities.deposits.DepositsStatus;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalBodyStep2;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalStep1;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalStep2;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalStep3;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalTypes;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditWithPeri;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.bl.invocation.types.WITHDRAWAL_TYPE;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.transaction.Deposit;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutScreenBlock;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutStart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Navigation is split between the base wizard's step index, which is zero-based, and the 1-based
 * step numbers that the switches here compute from it.
 */
public class DailyRateWithdrawalActivity extends AbstractWizard {

    /**
     * The four injected fragments are the wizard pages; provideListOfStepFragments adds them in
     * declaration order, so index 0 is listStep and index 3 is step3.
     */
    @Inject
    DailyRateDepositList listStep;

    @Inject
    DailyRateWithdrawalStep1 step1;

    @Inject
    DailyRateWithdrawalStep2 step2;

    @Inject
    DailyRateWithdrawalStep3 step3;

    /**
     * Holds either the intent extra "pikadonNumber" or the number chosen in the list; the step1
     * and step2 requests are sent for this deposit.
     */
    private String currPikadonNumber;

    /**
     * A wide right-aligned and a narrow left-aligned button layout, both sized in onCreateViewInit
     * from resource-based pixel conversion.
     */
    private RelativeLayout.LayoutParams paramsBigButton;
    private RelativeLayout.LayoutParams paramsSmallButton;

    private boolean isFromDepositeWorld = false;
    /**
     * Both balances stay empty strings until the balance request returns a non-null result;
     * mCurrentBalance is copied into the list summary, the step1 conversion and step2.
     */
    private String mCurrentBalance = "";
    private String mCurrentPeriBalance = "";

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();

        // The list fragment is told it is not in deposit mode before it is added as the first
        // page.
        listStep.setDeposite(false);

        res.add(listStep);
        res.add(step1);
        res.add(step2);
        res.add(step3);

        return res;
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    /**
     * Titles are parallel to the fragment list, so the four entries must stay in the same order as
     * the pages.
     */
    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();

        titlesList.add(getResources().getString(R.string.daily_rate_list_title));
        titlesList.add(getResources().getString(R.string.daily_rate_step1_title));
        titlesList.add(getResources().getString(R.string.wzd_approval));
        titlesList.add(getResources().getString(R.string.wzd_finish));

        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.daily_rate_withdrawal_title);
    }

    /**
     * Builds the button layouts and reads the intent, then starts the balance request. The page
     * that is shown first is decided in that request's callback, not here.
     */
    @Override
    public void onCreateViewInit(Bundle arg0) {
        log("onCreateView");
        Resources r = getResources();
        // A 290-unit width and the margins below are converted to pixels for the current screen
        // resources by ResolutionUtils.getPixels.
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

        // With no intent or no extra, currPikadonNumber stays null, which TextUtils.isEmpty treats
        // as empty, so the list path is taken.
        Intent i = getIntent();
        if (i != null) {
            currPikadonNumber = i.getStringExtra("pikadonNumber");
        }
        initCurrentBalance();

        // Choosing a deposit only stores its number and requests step1 data; the page advances
        // later, when that request succeeds and calls next().
        listStep.setOnChangeStepListener(new DailyRateDepositList.onDailyRateChangeStepListener() {

            @Override
            public void onPrev() {
                log("step1 onPrev");
            }

            @Override
            public void onNext(int lineNumber, String pikadonNumber) {
                log("step1 onNext");
                log("pikadonNumber=" + pikadonNumber);
                log("lineNumber=" + lineNumber);

                currPikadonNumber = pikadonNumber;
                initServerDataStep1(lineNumber, currPikadonNumber, DIRECTION_TYPE.FOWARDS);
            }
        });

        if (listStep != null) {
            listStep.setShouldTitleBeVisible(false);
        }

        // Each press of next is routed by the page currently shown, not by a stored state.
        this.getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                log("onClick btnNext");
                // Example: on the withdrawal form the index is 1, so currentStep is 2 and the
                // form-to-approval case runs.
                int currentStep = getCurrentStepIndex() + 1;// +lishon ha step
                log("currentStep=" + currentStep);

                switch (currentStep) {
                    case 2: {
                        log("step1 OnClick btnNext to step2");
                        String dateForWithdrawal = step1.getDateForWithdrawal();
                        String amount = step1.getAmount();
                        float circleAmount = step1.getCircleAmount();
                        // When ValidationUtils.checkNull flags the amount, an alert with code 1
                        // naming the amount field is shown and no request is sent, so the user
                        // stays on the form.
                        if (ValidationUtils.checkNull(amount)) {
                            log("errorHandlingManager 1");
                            String fieldName = getResources().getString(R.string.amount_for_withdrawal);
                            getErrorManager().openAlertDialog(DailyRateWithdrawalActivity.this, 1, " " + fieldName);
                            return;
                        }

                        // The request is asynchronous, so the circle amount is handed to step2
                        // immediately, before the response fills the rest of that page.
                        initServerDataStep2(dateForWithdrawal, currPikadonNumber, amount, step1.getWithdrawalType(), step1.getSugIska());
                        step2.setCircleAmount(circleAmount);
                    }

                    break;

                    // On the approval page, next confirms the withdrawal; the page changes only
                    // after the success dialog's delay in setSuccessDialog.
                    case 3: {
                        log("step2 OnClick btnNext to step3");
                        initServerDataStep3();
                    }
                    break;

                    // On the finish page the single button closes the wizard.
                    case 4: {
                        log("step3 OnClick btnNext to step4");
                        finishWizard();
                    }
                    break;

                    default:
                        break;
                }
            }
        });


        this.getBtnPrev().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                prev();
            }
        });


    }

    /**
     * Only pages 2 and 3 react to back. On the list or the finish page nothing happens, and
     * super.prev() is not called.
     */
    @Override
    public void prev() {
        log("onClick btnPrev");
        int currentStep = getCurrentStepIndex() + 1;// +lishon ha step
        log("currentStep=" + currentStep);

        switch (currentStep) {
            case 2:
                int selectedLine = 0;
                if (!isFromDepositeWorld) {
                    selectedLine = listStep.getSelectedLineNumber();
                }
                initListDataStep(selectedLine);
                super.prev();
                break;

            case 3:
                if (!isFromDepositeWorld) {
                    selectedLine = listStep.getSelectedLineNumber();
                }
                // The server is told that the flow returned to the form, using the stored headers.
                // super.prev() runs at once without waiting for the reply, and a failed reply
                // closes the activity.
                backToStep1();
                super.prev();
                break;

            default:
                break;
        }
    }

    /**
     * Runs after every page change: the header is updated, then the buttons are set up for the new
     * 1-based step number.
     */
    @Override
    protected void afterStepChanged() {
        log("START afterStepChanged");
        int currentStep = getCurrentStepIndex() + 1;// +lishon ha step
        log("currentStep=" + currentStep);

        handleHeaderNext(currentStep);

        switch (currentStep) {
            case 1: {

                setListStep();


            }
            break;

            case 2: {
                setStep1();
            }
            break;
            case 3: {
                this.setStep2();

            }
            break;

            case 4: {
                setStep3();
            }
            break;

            default:
                break;
        }
        log(" END afterStepChanged");
    }

    /**
     * The first argument to setButtons is 0 on the list, 1 where a single label is passed, and 2
     * where both a confirm and a back label are given.
     */
    private void setListStep() {
        log("setListStep");
        setButtons(0, null, null);
    }

    private void setStep1() {
        log("setStep1");
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        log("setStep2");
        setButtons(2, getResources().getString(R.string.confirm_Withdrawal), getResources().getString(R.string.back_prev_step));
    }

    private void setStep3() {
        log("setStep3");
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    /**
     * The loading dialog shown here is not closed in these callbacks. Both branches go on to
     * initServerDataStep1 or initListDataStep, whose callbacks call closeLoadingDialog.
     */
    private void initCurrentBalance() {
        getInvocationApi().getGeneralDataRestInvocation().getBalanceAndCreditLimitWithPeri(new DefaultRestCallback<BalanceAndCreditWithPeri>(this, this.getErrorManager()) {
            @Override
            public void onPostSuccess(BalanceAndCreditWithPeri result, Response response) {
                // A null result leaves both balances as they were, which is empty on the first
                // call.
                if (result != null) {
                    mCurrentPeriBalance = result.getDailyInterestDepositTotalBalance();
                    mCurrentBalance = result.getCurrentBalance();
                }
                if (!TextUtils.isEmpty(currPikadonNumber)) {
                    isFromDepositeWorld = true;
                    initServerDataStep1(0, currPikadonNumber, DIRECTION_TYPE.FOWARDS);
                } else {
                    setListStep();
                    initListDataStep(0);
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                super.onPostFailure(error);
                if (!TextUtils.isEmpty(currPikadonNumber)) {
                    isFromDepositeWorld = true;
                    initServerDataStep1(0, currPikadonNumber, DIRECTION_TYPE.FOWARDS);
                } else {
                    setListStep();
                    initListDataStep(0);
                }
            }

            // A warning is treated as success after the base handler has run.
            @Override
            public void onWarning(BalanceAndCreditWithPeri result, Response response, BranotecException error) {
                super.onWarning(result, response, error);
                onPostSuccess(result, response);
            }
        });
        showLoadingDialog();
    }

    /**
     * Fetches the deposit status, converts it and fills listStep, passing lineNumber through to
     * initFieldsData.
     */
    private void initListDataStep(final int lineNumber) {
        log("initCurrentBalance");
        showLoadingDialog();
        DefaultRestCallback<DepositsStatus> depositsCallback = new DefaultRestCallback<DepositsStatus>(this, this.getErrorManager()) {


            @Override
            public void onPostSuccess(DepositsStatus result, Response response) {


                if (result != null) {

                    // If convertData returns null, setYitraAdkanit throws, and the catch below
                    // leaves the list unfilled. The dialog is still closed afterwards.
                    try {
                        DepositsMovilutSummary convertedResult = convertData(result);
                        convertedResult.setYitraAdkanit(mCurrentBalance);
                        listStep.initFieldsData(convertedResult, lineNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                closeLoadingDialog();
            }

            // A failure shows the error, and when the alert is dismissed the whole activity
            // finishes with the wizard's fade and slide-down animation.
            @Override
            public void onPostFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(this.context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        DailyRateWithdrawalActivity.this.finish();
                        DailyRateWithdrawalActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            // A warning fills the list like a success and then shows the warning, but it does not
            // close the activity.
            @Override
            public void onWarning(DepositsStatus result, Response response, BranotecException e) {
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(this.context, e);
            }

        };
        getInvocationApi().getDeposits().depositsWorldStatus(depositsCallback);
    }


    /**
     * Builds the list summary from the REST status. The object is created first, so an exception
     * later in the method returns it partly filled; null is returned only if the constructor
     * itself throws.
     */
    public DepositsMovilutSummary convertData(DepositsStatus result) {

        DepositsMovilutSummary convertedResult = null;

        try {
            convertedResult = new DepositsMovilutSummary();

            // This single comment made from the concatenated messages is replaced when the
            // per-message list is set at the end of the method.
            ArrayList<Comment> comments = new ArrayList<Comment>();
            Comment comment = new Comment();
            comment.setText(result.getConcatenatedMessages());
            comments.add(comment);

            convertedResult.setCommentsList(comments);


            ArrayList<Deposit> depositList = new ArrayList<Deposit>();
            // An exception while copying one deposit's fields is printed, and the partly filled
            // Deposit is still added, so the list keeps one entry per source deposit.
            for (DepositEntity deposit : result.getPeriData()) {
                Deposit d = new Deposit();
                try {
                    d.setName(deposit.getShortProductName());
                    d.setEstimatedAmount(deposit.getFormattedRevaluedTotalAmount());
                    d.setShiurRibitNuminalit(deposit.getFormattedVariableInterestPercent());
                    d.setAmount(deposit.getFormattedPrincipalAmount());
                    // The payment date defaults to "0". It is reformatted from the dd/MM/yy
                    // pattern to dd/MM/yyyy only when the short date is non-null and not "0".
                    d.setTaarich8Peraon("0");
                    if (deposit.getFormattedPaymentDateShort() != null && !deposit.getFormattedPaymentDateShort().equals("0")) {
                        d.setTaarich8Peraon(DateUtils.formatDate(deposit.getFormattedPaymentDateShort(), "dd/MM/yy", "dd/MM/yyyy"));
                    }
                    // Joins the period and its unit with a space; for example, a period of 3 with
                    // the unit text "months" gives "3 months".
                    d.setPeriod(String.format("%s %s", deposit.getPeriodUntilNextEvent(), deposit.getTimeUnitDescription()));
                    d.setDealNumber(deposit.getDepositSerialId());
                    d.setMetegSugRibit(deposit.getInterestTypeCode());
                    d.setInterestRate(deposit.getFormattedFixedInterestRate());
                    d.setTeurRibitMishtana(deposit.getVariableInterestDescription());
                    d.setChangeInInterestRate(deposit.getFormattedVariableInterestPercent());
                    d.setSamanZminutHosafa(deposit.getAdditionEnablingIndication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                depositList.add(d);
            }
            convertedResult.setSavingsEntries(depositList);


            ArrayList<Comment> commentsArr = new ArrayList<Comment>();
            // Each server message becomes one Comment carrying its description and code, in server
            // order.
            for (BnhpRestRegularMessageEntity curr : result.getMessages()) {
                Comment newComment = new Comment();
                newComment.setText(curr.getMessageDescription());
                newComment.setTextNumber(curr.getMessageCode());

                commentsArr.add(newComment);
            }

            convertedResult.setCommentsList(commentsArr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertedResult;
    }


    /**
     * Requests the withdrawal form data for one deposit. On success it advances with next() first,
     * then stores the session headers and fills step1.
     */
    private void initServerDataStep1(int lineNumber, String currentPikadonNumber, DIRECTION_TYPE directionType) {
        showLoadingDialog();

        DefaultRestCallback<PeriWithdrawalStep1> depositsCallback = new DefaultRestCallback<PeriWithdrawalStep1>(this, this.getErrorManager()) {


            @Override
            public void onPostSuccess(PeriWithdrawalStep1 peri, Response response) {

                next();
                PikadonWithdrawalMovilutStart convertedResult = convertData(peri);
                // The integrity and data headers from this response are stored; step2, backToStep1
                // and step3 send them back, so those calls rely on this one having succeeded.
                setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
                setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));

                step1.initFieldsData(convertedResult);

                closeLoadingDialog();

            }

            // Failing to load the form is fatal to the flow: the activity finishes when the alert
            // is dismissed.
            @Override
            public void onPostFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(this.context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        DailyRateWithdrawalActivity.this.finish();
                        DailyRateWithdrawalActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            // A warning still opens the form with the returned data and then shows the warning
            // alert.
            @Override
            public void onWarning(PeriWithdrawalStep1 result, Response response, BranotecException e) {
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(this.context, e);
            }
        };
        getInvocationApi().getDeposits().periWithdrawalStep1(currentPikadonNumber, depositsCallback);
    }

    /**
     * Maps the step1 response to the form model: one comment from the concatenated messages, the
     * validity date, and one screen block per withdrawal type. Each block carries the type's code,
     * description and amount-entry switch.
     */
    public PikadonWithdrawalMovilutStart convertData(PeriWithdrawalStep1 result) {
        PikadonWithdrawalMovilutStart convertedResult = new PikadonWithdrawalMovilutStart();

        ArrayList<Comment> comments = new ArrayList<Comment>();
        Comment comment = new Comment();
        comment.setText(result.getConcatenatedMessages());
        comments.add(comment);

        convertedResult.setCommentsList(comments);
        convertedResult.setTaarich8Nechonout(result.getFormattedValidityDate());

        Collection<PikadonWithdrawalMovilutScreenBlock> periList = new ArrayList<PikadonWithdrawalMovilutScreenBlock>();

        PikadonWithdrawalMovilutScreenBlock convertedType;
        for (PeriWithdrawalTypes type : result.getWithdrawalDepositTypes()) {
            convertedType = new PikadonWithdrawalMovilutScreenBlock();

            convertedType.setSugIska(type.getActivityTypeCode());
            convertedType.setTeurIska(type.getActivityTypeDescription());
            convertedType.setMetegHazantSchum(type.getAmountEntrySwitch());
            periList.add(convertedType);
        }

        convertedResult.setPikadonWithdrawalScreenBlocksList(periList);
        // The current balance comes from the earlier balance request and may still be empty if
        // that request failed or returned null.
        convertedResult.setYitraAdkanit(mCurrentBalance);
        convertedResult.setEstimatedSavingsWithdrawalAmount(result.getRevaluedTotalAmount());
        // The revalued total is passed both raw and formatted, and step1 receives both.
        convertedResult.setEstimatedSavingsWithdrawalAmountWithCurrency(result.getFormattedRevaluedTotalAmount());
        return convertedResult;
    }

    /**
     * Sends the form values for approval. Only a success or warning fills step2 and advances; a
     * failure leaves the user on the form.
     */
    private void initServerDataStep2(String dateForWithdrawal, String currentPikadonNumber, String amount, WITHDRAWAL_TYPE type, String sugIska) {
        log("initServerDataStep2");
        showLoadingDialog();

        DefaultRestCallback<PeriWithdrawalStep2> depositsCallback = new DefaultRestCallback<PeriWithdrawalStep2>(this, this.getErrorManager()) {

            @Override
            public void onPostSuccess(PeriWithdrawalStep2 periWithdrawalStep2, Response response) {
                step2.initFieldsData(periWithdrawalStep2, mCurrentBalance);
                closeLoadingDialog();
                next();
            }

            @Override
            public void onPostFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(this.context, e);
            }

            @Override
            public void onWarning(PeriWithdrawalStep2 result, Response response, BranotecException e) {
                // A warning still advances to approval, with step2 filled from this result.
                // A plain failure keeps the user on step1 with an alert.
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(this.context, e);
            }
        };

        // The body carries the type code, the amount, the withdrawal type's value and the date in
        // that order, with an empty final field. It is sent with the headers from step1.
        PeriWithdrawalBodyStep2 body = new PeriWithdrawalBodyStep2(sugIska, amount, type.getValue(), dateForWithdrawal, "");
        getInvocationApi().getDeposits().periWithdrawalStep2(getmDataHeader(), getmIntegrityHeader(), currentPikadonNumber, body, depositsCallback);

    }


    /**
     * Notifies the server that the flow went back from approval to the form. A success only closes
     * the loading dialog.
     */
    private void backToStep1() {
        showLoadingDialog();

        DefaultRestCallback<JSONObject> depositsCallback = new DefaultRestCallback<JSONObject>(this, this.getErrorManager()) {


            @Override
            public void onPostSuccess(JSONObject peri, Response response) {
                closeLoadingDialog();
            }

            // As with the other session calls, a failure here ends the activity when the alert is
            // dismissed.
            @Override
            public void onPostFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(this.context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        DailyRateWithdrawalActivity.this.finish();
                        DailyRateWithdrawalActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            // A warning is handled like a success, and no alert is shown for it.
            @Override
            public void onWarning(JSONObject result, Response response, BranotecException e) {
                onPostSuccess(result, response);
            }
        };
        getInvocationApi().getDeposits().periWithdrawalBackToStep1(getmDataHeader(), getmIntegrityHeader(), depositsCallback);
    }

    /**
     * Submits the approved withdrawal behind the black loading dialog, using the stored headers.
     */
    private void initServerDataStep3() {
        log("initServerDataStep3");
        showBlackLoadingDialog();

        DefaultRestCallback<PeriWithdrawalStep3> depositsCallback = new DefaultRestCallback<PeriWithdrawalStep3>(this, this.getErrorManager()) {
            @Override
            public void onPostSuccess(PeriWithdrawalStep3 result, Response response) {
                hideBlackLoadingDialog();
                setSuccessDialog(result);
            }

            // On failure the user is sent to the form via goToStep1 once the alert is dismissed,
            // rather than the activity being closed.
            @Override
            public void onPostFailure(BranotecException e) {
                log("onFailure");
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(this.context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        log("onDismiss");
                        goToStep1();
                    }
                });
            }

            // A warning still shows the success dialog and advances, then shows the warning on
            // top.
            @Override
            public void onWarning(PeriWithdrawalStep3 result, Response response, BranotecException e) {
                setSuccessDialog(result);
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(this.context, e);
            }
        };

        getInvocationApi().getDeposits().periWithdrawalStep3(getmDataHeader(), getmIntegrityHeader(), depositsCallback);
    }

    /**
     * Displays a full-screen success layout. After a delay it removes that layout, fills the
     * finish page with the step3 result and advances.
     */
    public void setSuccessDialog(final PeriWithdrawalStep3 result) {
        log("setSuccessDialog");
        final Dialog dialog = new Dialog(DailyRateWithdrawalActivity.this, R.style.full_screen_dialog);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        dialog.show();

        // Show the success screen briefly before moving to the final step
        Handler handler = new Handler();
        // A Handler created with no arguments posts to the calling thread's looper; the 1500 ms
        // delay keeps the success layout visible for 1.5 seconds before next() is called.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                log("run");
                dialog.cancel();

                // The black loading dialog is closed again here, after the earlier hide in the
                // success callback.
                closeBlackLoadingDialog();
                step3.initFieldsData(result);
                next();
            }
        }, 1500);

    }

    /**
     * Returns false when step1 was not injected; otherwise it returns step1's own full-withdrawal
     * flag.
     */
    public boolean isFullWithdrawl() {
        boolean retVal = false;
        if (step1 != null) {
            retVal = step1.getIsFullWithdrawal();
        }
        return retVal;
    }
}

/*
 * Runs a three-step wizard for opening a daily-rate deposit: details, approval and finish. The
 * chain starts when the account balances load, which then triggers the first step's server call;
 * that call also saves the data and integrity headers that every later step request sends back.
 * The Next button routes on the current step: step 1 checks the amount and requests step 2, step 2
 * submits the deposit, and step 3 closes the wizard. Each success callback fills the matching step
 * fragment before moving on. The two balance strings are shared state, copied into the step 1 and
 * step 2 display data.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositBody;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep1;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep2;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep3;
import com.valvinia.mobile.bl.entities.generalData.BalanceAndCreditWithPeri;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.PeriDepositMovilutStart;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class NewDailyRateDepositActivity extends AbstractWizard {

    /**
     * The three injected fragments are listed in this order, so their position matches the step
     * numbers used by the switches below.
     */
    @Inject
    DailyRateDepositStep1 step1;
    @Inject
    DailyRateDepositStep2 step2;
    @Inject
    DailyRateDepositStep3 step3;

    /**
     * Filled by loadPeriBalance. They stay empty strings when the balance call fails or returns no
     * current balance, and those empty values are then shown in steps 1 and 2.
     */
    public String mCurrentBalance = "";
    public String mCurrentPeriBalance = "";
    /**
     * Built in onCreateViewInit as a wide button aligned to the right and a narrower one aligned
     * to the left, with sizes and margins converted through ResolutionUtils.getPixels.
     */
    private android.widget.RelativeLayout.LayoutParams paramsBigButton;
    private android.widget.RelativeLayout.LayoutParams paramsSmallButton;

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        return res;

    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        titlesList.add(getResources().getString(R.string.daily_rate_wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_approval));
        titlesList.add(getResources().getString(R.string.wzd_finish));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.daily_rate_deposit_title);
    }

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        log("onCreateView");
        Resources r = getResources();
        paramsBigButton = new android.widget.RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290, r), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        paramsSmallButton = new android.widget.RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        getIntent();
        // Order matters: base setup comes first, then the step 1 buttons, and then loadPeriBalance
        // starts the server calls that fill step 1.
        initialize();
        setStep1();
        loadPeriBalance();

        getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                log("onClick btnNext");

                // The switches treat the index plus one as the step number, so index 0 is case 1
                // and index 2 is case 3.
                int currentStep = getCurrentStepIndex() + 1;

                log("currentStep=" + currentStep);
                switch (currentStep) {
                    case 1:
                        log("step1 OnClick btnNext to step2");
                        String dateForDeposit = step1.getDateForDeposit();
                        String amount = step1.getAmount();
                        // A missing amount opens error dialog 85 labelled with the deposit string
                        // and keeps the user on step 1; otherwise step 2 is requested and advances
                        // only on success.
                        if (ValidationUtils.checkNull(amount)) {
                            log("errorHandlingManager 85");
                            getErrorManager().openAlertDialog(NewDailyRateDepositActivity.this, 85, getResources().getString(R.string.dep_deposit));
                        } else {
                            initServerDataStep2(dateForDeposit, amount);
                        }
                        break;
                    case 2:
                        log("step2 OnClick btnNext to step3");
                        dateForDeposit = step1.getDateForDeposit();
                        // The submit reads the date and amount again from the step 1 fields rather
                        // than from the approval screen.
                        initServerDataStep3();
                        break;

                    case 3:
                        log("step3 OnClick btnNext to step4");
                        finishWizard();
                        break;

                }
            }
        });

        getBtnPrev().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prev();
            }
        });

    }

    @Override
    public void prev() {
        log("onClick btnPrev");
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);

        switch (currentStep) {
            case 2:
                log("step2 OnClick btnPrev to step1");
                initServerDataStep1(DIRECTION_TYPE.BACKWARD);
                super.prev();
                break;

        }
    }

    @Override
    protected void afterStepChanged() {
        log("START afterStepChanged");
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        // Header handling runs before the buttons are reset for the newly shown step.
        handleHeaderNext(currentStep);
        switch (currentStep) {
            case 1:
                setStep1();
                break;
            case 2:
                setStep2();
                break;
            case 3:
                setStep3();
                break;
        }
        log(" END afterStepChanged");

    }

    private void setStep1() {
        log("setStep1");
        // Steps 1 and 3 pass 1 with no second label, while step 2 passes 2 with a back label, so
        // only the approval step offers a way back.
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        log("setStep2");
        setButtons(2, getResources().getString(R.string.confirm_diposit), getResources().getString(
                R.string.back_prev_step));
    }

    private void setStep3() {
        log("setStep3");
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    private void initServerDataStep1(final DIRECTION_TYPE directionType) {
        log("initServerDataStep1");

        DefaultRestCallback<PeriDepositStep1> callback = new DefaultRestCallback<PeriDepositStep1>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(PeriDepositStep1 result, Response response) {
                log("onPostSuccessStep1");
                // The BACKWARD flag tells step 1 it is being refilled after a return from step 2
                // and not shown for the first time.
                step1.initFieldsData(convertStep1Data(result), directionType == DIRECTION_TYPE.BACKWARD);
                closeLoadingDialog();
                // The headers are captured only when none are stored, which is normally the first
                // forward call. Later responses never replace them, and steps 2 and 3 and the
                // step-back call reuse them.
                if (getmIntegrityHeader() == null) {
                    setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
                    setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
                }
            }

            @Override
            public void onPostFailure(BranotecException e) {
                closeLoadingDialog();
                // A step 1 failure leaves nothing to show, so dismissing the alert closes the
                // whole wizard with the slide-down animation.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });

            }

            @Override
            public void onWarning(PeriDepositStep1 result, Response response, BranotecException e) {
                // A warning is treated as a success, so the fields get filled, and then the
                // warning alert is shown.
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, e);
            }

        };

        // Only FOWARDS makes the header-less initial call; BACKWARD and null both use the
        // step-back call, which needs headers saved earlier.
        if (directionType != null && directionType == DIRECTION_TYPE.FOWARDS) {
            getInvocationApi().getDeposits().newPeriDespositStep1(callback);
        } else {
            getInvocationApi().getDeposits().newPeriDespositStep1StepBack(getmDataHeader(), getmIntegrityHeader(), callback);
        }

    }

    /**
     * Maps the step 1 result into the display entity: the validity date, both locally loaded
     * balances, and each server message as a Comment with its text and code. On any exception the
     * error is logged and the object built so far is returned. For example, a null message list
     * leaves the date and balances set but no comments list; the result is null only if the
     * constructor itself throws.
     */
    public PeriDepositMovilutStart convertStep1Data(PeriDepositStep1 result) {
        PeriDepositMovilutStart retVal = null;
        try {
            retVal = new PeriDepositMovilutStart();
            retVal.setTaarich8Nechonout(result.getFormattedValidityDateForMobile());
            retVal.setSchumYitratPeriFormatted(mCurrentPeriBalance);
            retVal.setYitraAdkanit(mCurrentBalance);

            ArrayList<Comment> commentsArr = new ArrayList<>();

            Comment newComment;
            for (BnhpRestRegularMessageEntity curr : result.getMessages()) {
                newComment = new Comment();
                newComment.setText(curr.getMessageDescription());
                newComment.setTextNumber(curr.getMessageCode());
                commentsArr.add(newComment);
            }

            retVal.setCommentsList(commentsArr);
        } catch (Exception e) {
            CrittercismManager.logException(e);

        }
        return retVal;
    }

    private void initServerDataStep2(String dateForDeposit, String amount) {
        log("initServerDataStep2");
        showLoadingDialog();
        DefaultRestCallback<PeriDepositStep2> callback = new DefaultRestCallback<PeriDepositStep2>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(PeriDepositStep2 result, Response response) {
                log("onPostSuccessStep2");
                // The server result's balance fields are overwritten with the locally loaded
                // values before display.
                result.setCurrentBalance(mCurrentBalance);
                result.setFormattedDailyInterestDepositRevaluedAmount(mCurrentPeriBalance);
                step2.initFieldsData(result);
                closeLoadingDialog();
                // Advances only after step 2 has been filled and the loading dialog closed.
                next();

            }

            @Override
            public void onPostFailure(BranotecException e) {
                // On failure the wizard stays on step 1 behind the alert.
                super.onPostFailure(e);
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);

            }

            @Override
            public void onWarning(PeriDepositStep2 result, Response response,
                                  BranotecException e) {
                // A warning shows its alert but still fills step 2 and advances.
                super.onWarning(result, response, e);
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result, response);
            }

        };

        PeriDepositBody peri = new PeriDepositBody();

        // The request body carries an empty free-text field plus the date and amount chosen on
        // step 1.
        peri.productFreeText = "";
        peri.validityDate = dateForDeposit;
        peri.depositingAmount = amount;

        getInvocationApi().getDeposits().newPeriDepositStep2(getmDataHeader(), getmIntegrityHeader(), peri, callback);

    }

    private void initServerDataStep3() {
        log("initServerDataStep3");
        // Cached entries for the step-3 operation type are cleared before each submit.
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.perydepositmovilutstep3.getCode());

        // The black loading dialog is hidden on success and closed again when the success dialog
        // finishes.
        showBlackLoadingDialog();

        DefaultRestCallback<PeriDepositStep3> callback = new DefaultRestCallback<PeriDepositStep3>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(PeriDepositStep3 result, Response response) {
                setSuccessDialog(result);
                log("onPostSuccessStep3");
                hideBlackLoadingDialog();
            }


            @Override
            public void onPostFailure(BranotecException e) {
                super.onPostFailure(e);
                log("onFailure");
                // After a failed submit, dismissing the alert sends the user back to step 1.
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        log("onDismiss");
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(PeriDepositStep3 result, Response response,
                                  BranotecException e) {
                super.onWarning(result, response, e);
                // A warning still counts as a completed deposit: the success dialog runs and the
                // wizard advances to step 3.
                setSuccessDialog(result);
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, e);

            }

        };

        PeriDepositBody peri = new PeriDepositBody();

        peri.productFreeText = "";
        // These fields must still hold the values that step 2 confirmed, since they are read again
        // here.
        peri.validityDate = step1.getDateForDeposit();
        peri.depositingAmount = step1.getAmount();

        getInvocationApi().getDeposits().newPeriDepositStep3(getmDataHeader(), getmIntegrityHeader(), peri, callback);

    }

    /**
     * Shows a full-screen success layout, then after 1500 ms cancels it, closes the loading
     * dialog, fills step 3 and advances to it.
     */
    public void setSuccessDialog(final PeriDepositStep3 result) {
        log("setSuccessDialog");
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        dialog.show();
        // A Handler made with no arguments is bound to the calling thread's looper, so the delayed
        // runnable runs on that same thread.
        Handler handler = new Handler();
        // show the success dialog briefly, then move on to the final step
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log("run");
                dialog.cancel();
                closeBlackLoadingDialog();
                // Step 3 is filled before next() so the finish screen already shows its data when
                // it appears.
                step3.initFieldsData(result);
                next();
            }
        }, 1500);

    }

    private void loadPeriBalance() {
        // This loading dialog is closed by the step 1 callback that the balance callback triggers.
        showLoadingDialog();
        getInvocationApi().getGeneralDataRestInvocation().getBalanceAndCreditLimitWithPeri(
                new DefaultRestCallback<BalanceAndCreditWithPeri>(this, getErrorManager()) {

                    @Override
                    public void onPostSuccess(BalanceAndCreditWithPeri zestYitrahFromPeri, Response response) {
                        // With no result or no current balance, the fields keep their earlier
                        // values (empty strings on the first load), and the flow still continues.
                        if (zestYitrahFromPeri == null || zestYitrahFromPeri.getCurrentBalance() == null) {

                        } else {
                            mCurrentPeriBalance = zestYitrahFromPeri.getDailyInterestDepositTotalBalance();
                            mCurrentBalance = zestYitrahFromPeri.getCurrentBalance();
                        }
                        initServerDataStep1(DIRECTION_TYPE.FOWARDS);

                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        super.onPostFailure(error);
                        // A failed balance load still moves on to step 1, leaving the balances
                        // empty.
                        initServerDataStep1(DIRECTION_TYPE.FOWARDS);

                    }

                    @Override
                    public void onWarning(BalanceAndCreditWithPeri result, Response response, BranotecException error) {
                        super.onWarning(result, response, error);
                        // A warning is handled like a success, so the balances are stored and step
                        // 1 is requested.
                        onPostSuccess(result, response);

                    }

                });
    }

}

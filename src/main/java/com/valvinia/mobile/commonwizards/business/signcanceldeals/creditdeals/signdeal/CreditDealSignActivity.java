/*
 * Runs a two-step wizard for signing a credit deal. CreditDealSignStep1 loads the deal details and
 * collects the user's agreement. The Next button checks that agreement, then requests the
 * second-step data from the server and hands it to CreditDealSignStep2, whose Finish ends the
 * wizard. afterStepChanged relabels the button for each step, and finishing or closing the wizard
 * sends a broadcast. The injected step fragments are shared by the step list, the Next handler and
 * the server callback.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.signdeal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.IskaAshraiDetailsSummary;

import java.util.ArrayList;
import java.util.List;

public class CreditDealSignActivity extends AbstractWizard {
    public static final String NOTIFY_WIZARD_FINISH_MESSAGE = "notifyFinishWizard";

    /**
     * Injected fragments that serve as the wizard's steps in list order and are also called
     * directly: step1 for its agreement flag, step2 to receive the server data.
     */
    @Inject
    CreditDealSignStep1 step1;
    @Inject
    CreditDealSignStep2 step2;



    /**
     * Sets the design and initializes the wizard before labelling the first step's button. The
     * click listener set below replaces the Next button's handling, so every move forward goes
     * through it.
     */
    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = Design.NEW_BANK;
        initialize();
        setStep1();

        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // getCurrentStepIndex()+1 gives a one-based step number. On the first step the
                // index is 0, so case 1 runs; on the second it is 1, so case 2 finishes the
                // wizard.
                int nextStepNumber = getCurrentStepIndex()+1;
                switch (nextStepNumber) {
                    case 1:{
                        // The wizard only advances after the server call succeeds. Without
                        // agreement, an alert from the error manager is shown and the wizard stays
                        // on step one.
                        if(step1.isAgree()) {
                            initServerDataStep2();
                        } else {
                            getErrorManager().openAlertDialog(CreditDealSignActivity.this, getErrorManager()
                                            .getErrorMessage(182),
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    overridePendingTransition(R.anim.wizard_fadein,
                                                            R.anim.wizard_slide_down);
                                                }
                                            });
                        }
                    } break;

                    case 2:{
                        finishWizard();
                    } break;

                }

            }
        });


    }


    /**
     * The order of this list sets the order of the steps that getCurrentStepIndex counts through.
     */
    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<>();
        res.add(step1);
        res.add(step2);
        return res;
    }

    /**
     * Both steps show the same title string.
     */
    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<>();
        titlesList.add(getResources().getString(R.string.deal_credit_sign_steps_title));
        titlesList.add(getResources().getString(R.string.deal_credit_sign_steps_title));
        return titlesList;
    }

    /**
     * Runs after each step change and uses the same one-based numbering as the Next handler, so
     * the button reads Next on step 1 and Finish on step 2.
     */
    @Override
    protected void afterStepChanged() {
        int stepIndex = getCurrentStepIndex()+1;
        handleHeaderNext(stepIndex);

        switch (stepIndex) {
            case 1:{
                setStep1();
            } break;
            case 2:{
                setStep2();
            } break;
            default:
                break;
        }

    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.deal_credit_sign_steps_title);
    }

    private void setStep1(){
        setButtons(1,getResources().getString(R.string.wzd_next),null);
    }

    private void setStep2() {
        setButtons(1,getResources().getString(R.string.wzd_finish),null);
    }


    /**
     * Shows the loading dialog and clears the cached entries for this operation's type before the
     * request is sent.
     */
    private void initServerDataStep2() {
        showLoadingDialog();
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.signIskatAshraiEnding.getCode());
        getInvocationApi().getBusinessInvocation()
                .signCreditDealStep2(new DefaultCallback<IskaAshraiDetailsSummary>(this, getErrorManager()) {
                    @Override
                    public void onPostSuccess(IskaAshraiDetailsSummary result) {
                        // A null result is treated as a failure with the generic error message,
                        // which closes the wizard. A valid result is handed to step2 before next()
                        // is called, so the step already has its data when it is shown.
                        if(result != null) {
                            step2.initData(result);
                            closeLoadingDialog();
                            next();
                        } else {
                            onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION,
                                    getResources().getString(R.string.exception_error_message)));
                        }
                    }
                    @Override
                    public void onFailure(BranotecException e) {
                        // Any failure ends the whole wizard once its alert is dismissed.
                        closeLoadingDialog();
                        getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                CreditDealSignActivity.this.finish();
                                CreditDealSignActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            }
                        });
                    }

                    // A warning is shown as an alert, and the flow then continues exactly as it
                    // does on success.
                    @Override
                    public void onWarning(IskaAshraiDetailsSummary result,BranotecException e) {
                        getErrorManager().openAlertDialog(context, e);
                        onPostSuccess(result);
                    }

                }, UserSessionData.getInstance().getAppId());

    }

    @Override
    protected View getNextClickable() {
        return null;
    }


    /**
     * Finishing and closing both send the same broadcast, so receivers are notified however the
     * wizard ends.
     */
    @Override
    protected void onWizardFinished() {
        super.onWizardFinished();
        update();
    }

    @Override
    public void onWizardClosed(String buttonName, int step, WizardAssistanceCallback cbk) {
        super.onWizardClosed(buttonName, step, cbk);
        update();
    }

    /**
     * Sends a broadcast whose action is NOTIFY_WIZARD_FINISH_MESSAGE and that carries a
     * loadingDialog extra of 0.
     */
    private void update() {
        Intent intent = new Intent(CreditDealSignActivity.NOTIFY_WIZARD_FINISH_MESSAGE);
        intent.putExtra("loadingDialog", 0);
        sendBroadcast(intent);
    }

}

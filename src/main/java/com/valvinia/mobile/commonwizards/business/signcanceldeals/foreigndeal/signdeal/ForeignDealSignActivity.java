/*
 * Runs a two-step wizard for signing foreign deals, using the injected step1 and step2 fragments
 * as its steps. On the first step the Next button does not advance on its own: it sends the deals
 * chosen in step1 to the server, fills step2 with the reply, and only then calls next(). On the
 * second step the same button finishes the wizard. Whether the wizard finishes or is closed, a
 * broadcast is sent so other screens can react.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.signdeal;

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
import com.branotec.entities.transaction.PirutIskaotSachachCancelSignEnding;

import java.util.ArrayList;
import java.util.List;

public class ForeignDealSignActivity extends AbstractWizard {
    /**
     * Action string of the broadcast sent by update(); a receiver must register for this exact
     * action to hear that the wizard ended.
     */
    public static final String NOTIFY_WIZARD_FINISH_MESSAGE = "notifyFinishWizard";

    /**
     * These injected instances are the same objects that provideListOfStepFragments() returns, so
     * step2.initData() in the server callback fills the fragment the wizard actually shows.
     */
    @Inject
    ForeignDealSignStep1 step1;
    @Inject
    ForeignDealSignStep2 step2;

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = Design.NEW_BANK;
        initialize();
        setStep1();
        this.getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is zero-based, so index + 1 is the step number; any other value falls
                // through the switch and does nothing.
                int index = getCurrentStepIndex();
                switch (index + 1) {
                    case 1:
                        // Advancing past step 1 happens only inside onPostSuccess through next(),
                        // so a failed request leaves the wizard on step 1 until its alert closes
                        // the activity.
                        initServerDataStep2(step1.getSelectedDeals());
                        break;
                    case 2:
                        finishWizard();
                        break;
                }
            }
        });
    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        // List order sets the step order, and it must line up with the two titles and with the 1
        // and 2 cases in the switches.
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        return res;
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();

        // Both steps use the same title string.
        titlesList.add(getResources().getString(R.string.deal_foreign_sign_steps_title));
        titlesList.add(getResources().getString(R.string.deal_foreign_sign_steps_title));

        return titlesList;
    }

    @Override
    protected void afterStepChanged() {
        int index = this.getCurrentStepIndex();
        // handleHeaderNext runs before the button label for the new step is set.
        handleHeaderNext(index + 1);
        switch (index + 1) {
            case 1:
                setStep1();
                break;
            case 2:
                setStep2();
                break;
        }
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.deal_foreign_sign_steps_title);
    }


    private void setStep1() {
        // Step 1 labels the button "next" and step 2 labels it "finish", both with the same first
        // argument 1 and a null third argument.
        this.setButtons(1,
                getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        this.setButtons(1,
                getResources().getString(R.string.wzd_finish), null);
    }

    private void initServerDataStep2(String selectedDeals) {
        showLoadingDialog();
        // Clears cached entries of this operation type before the request.
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.signForeignDealStep2.getCode());
        getInvocationApi().getBusinessInvocation().signForeignDealStep2(
                new DefaultCallback<PirutIskaotSachachCancelSignEnding>(this,
                        getErrorManager()) {
                    @Override
                    public void onPostSuccess(PirutIskaotSachachCancelSignEnding result) {
                        // A null result is sent to onFailure with a generic message, so it ends
                        // the wizard like a server error. The loading dialog is closed before
                        // next() moves to step 2.
                        if (result != null) {
                            step2.initData(result);
                            closeLoadingDialog();
                            next();
                        } else {
                            this.onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
                        }
                    }

                    @Override
                    public void onFailure(BranotecException e) {
                        closeLoadingDialog();
                        // Finishing on dismiss closes the whole wizard with the fade-in and
                        // slide-down animations.
                        getErrorManager().openAlertDialog(context, e,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        finish();
                                        overridePendingTransition(
                                                R.anim.wizard_fadein,
                                                R.anim.wizard_slide_down);
                                    }
                                });
                    }

                    @Override
                    public void onWarning(PirutIskaotSachachCancelSignEnding result, BranotecException e) {
                        // The warning alert has no dismiss listener, and the result is then
                        // handled as a success; a null result therefore opens a second, error
                        // alert.
                        getErrorManager().openAlertDialog(context, e);
                        this.onPostSuccess(result);
                    }
                }, UserSessionData.getInstance().getAppId(), selectedDeals
        );
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    protected void onWizardFinished() {
        // update() runs after the base finish handling, and onWizardClosed below does the same
        // when the wizard is closed.
        super.onWizardFinished();
        update();
    }

    @Override
    public void onWizardClosed(String actionTypeCode, int i,
                               WizardAssistanceCallback cbk) {
        super.onWizardClosed(actionTypeCode, i, cbk);
        update();
    }

    private void update() {
        // The loadingDialog extra is always 0.
        Intent intent = new Intent(NOTIFY_WIZARD_FINISH_MESSAGE);
        intent.putExtra("loadingDialog", 0);
        sendBroadcast(intent);
    }
}

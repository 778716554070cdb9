/*
 * Runs a four-step grouped-transfers wizard in which each step's data comes from a server call
 * through GroupedTransfersInvocation. Each response is routed through setRelevantInitFieldData
 * into the matching step fragment, which then moves the wizard forward or back, so navigation
 * waits for the server. The Next and Prev handlers choose the request from the 1-based current
 * step. The step 3 response fills mStep3ButtonCase, which afterStepChanged reads for the Next
 * label, and mTransferToSnifInfo, which the agreement dialog in onMoreInfoRequest reads. Before
 * sending, each request clears cached entries of its own operation type.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.StaticServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.business.MutavimMikbatzItems;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.impl.GroupedTransfersInvocation;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.groupTransfer.step.GroupTransfersStep1;
import com.valvinia.mobile.commonwizards.business.groupTransfer.step.GroupTransfersStep2;
import com.valvinia.mobile.commonwizards.business.groupTransfer.step.GroupTransfersStep3;
import com.valvinia.mobile.commonwizards.business.groupTransfer.step.GroupTransfersStep4;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.signondeal.NisDealSignAgreementDialog;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.GroupedTransfersRTGSResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The step fragments are injected and returned in order by provideListOfStepFragments, so step1 to
 * step4 map to wizard indices 0 to 3.
 */
public class GroupedTransfersActivity extends AbstractWizard implements GroupTransfersStep4.GroupTransfersStep4Listener {

    @Inject
    GroupedTransfersInvocation mGroupedPaymentsInvocation;

    @Inject
    GroupTransfersStep1 step1;

    @Inject
    GroupTransfersStep2 step2;

    @Inject
    GroupTransfersStep3 step3;

    @Inject
    GroupTransfersStep4 step4;

    /**
     * Holds the sign indicator from the step 3 response as a string. It is parsed in
     * afterStepChanged; null or non-numeric values fall back to the default Next label.
     */
    private String mStep3ButtonCase;

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {

        design = Design.NEW_BANK;

        initialize();

        // Sets the step 1 buttons and requests the transfer list at once, so the first page is
        // filled as soon as the wizard opens.
        setStep1();
        initServerDataStep1();

        getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getCurrentStepIndex is zero-based; adding 1 makes the switch cases match step
                // numbers 1 to 4.
                int currentStep = getCurrentStepIndex() + 1;
                log("currentStep=" + currentStep);
                switch (currentStep) {
                    case 1:
                        // A step 1 row must be selected, because its asmachta keys the step 2
                        // request. Without one, alert 427 is shown and the wizard stays put. Even
                        // with one, it does not advance here; it advances only when the step 2
                        // response arrives.
                        if(step1.isRowSelected()) {
                            initServerDataStep2(step1.getSelectedRowAsmachta(), false);
                        } else{
                            getErrorManager().openAlertDialog(GroupedTransfersActivity.this, 427);
                        }
                        break;
                    case 2:
                        if(step2 != null)
                            initServerDataStep3(/*isItLoop*/false, /*comesFromBack*/false);
                        break;
                    case 3:
                        // The move to step 4 happens in the callback, only after the server
                        // answers.
                        initServerDataStep4();
                        break;
                    case 4:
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
                int currentStep = getCurrentStepIndex() + 1;
                log("currentStep=" + currentStep);
                switch (currentStep) {
                    // Going back to step 1 resets its buttons, reloads its list and calls prev()
                    // straight away, without waiting for the reload.
                    case 2:
                        setStep1();
                        initServerDataStep1();
                        prev();
                        break;
                    case 3:
                        // Asks for step 2 again with no asmachta and the back flag set. When the
                        // response arrives at step 3, setRelevantInitFieldData calls prev().
                        initServerDataStep2(null, true);
                        break;
                    case 4:
                        // From the final step both Prev and Next end the wizard. Step 1 has no
                        // Prev case, so the click is ignored.
                        finishWizard();
                        break;
                    default:
                        break;
                }
            }

        });

    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.group_transfers_main_title);
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        titlesList.add(getResources().getString(R.string.group_transfers_step1_title));
        titlesList.add(getResources().getString(R.string.group_transfers_step2_title));
        titlesList.add(getResources().getString(R.string.group_transfers_step3_title));
        titlesList.add(getResources().getString(R.string.group_transfers_step4_title));
        return titlesList;
    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        res.add(step4);
        return res;
    }

    @Override
    protected void afterStepChanged() {
        // Adjusts the buttons for the step just entered. Steps 1, 2 and 4 get setButtons with 1
        // and no Prev label; step 3 gets 2 with a Prev label.
        int currentStep = getCurrentStepIndex() + 1;
        handleHeaderNext(currentStep);
        switch (currentStep) {
            case 1:
                setStep1();
                break;
            case 2:
                setButtons(1, getResources().getString(R.string.wzd_next), null);
                break;
            case 3:
                int textResId = R.string.wzd_next;
                try{
                    // Integer.valueOf throws on null or non-numeric text, and the empty catch
                    // keeps wzd_next. For example, "3" selects
                    // group_transfers_step3_button_next_3, while "x" or null keeps the default.
                    switch (Integer.valueOf(mStep3ButtonCase)) {
                        case 1:
                            textResId = R.string.group_transfers_step3_button_next_1;
                            break;
                        case 2:
                            textResId = R.string.group_transfers_step3_button_next_2;
                            break;
                        case 3:
                            textResId = R.string.group_transfers_step3_button_next_3;
                            break;
                        case 4:
                            textResId = R.string.group_transfers_step3_button_next_4;
                            break;
                        default:
                            textResId = R.string.wzd_next;
                            break;
                    }
                }catch (Exception ignore){}
                setButtons(2, getResources().getString(textResId), getResources().getString(R.string.wzd_prev));
                break;
            case 4:
                setButtons(1, getResources().getString(R.string.wzd_finish), null);
                // Next is explicitly made clickable and enabled so that Finish works on the last
                // step.
                getBtnNext().setClickable(true);
                getBtnNext().setEnabled(true);
                break;
            default:
                break;
        }

    }

    @Override
    public void onWizardClosed(String actionTypeCode, int step, WizardAssistanceCallback cbk) {
        super.onWizardClosed(actionTypeCode, step, cbk);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a launched activity ends the wizard, whatever the request or result
        // code.
        finishWizard();
    }

    /**
     * Dispatches a server result by service number: 2 fills step 2, 3 fills step 3 and 4 fills
     * step 4. Other numbers do nothing.
     */
    public void setRelevantInitFieldData(int requiredService, GroupedTransfersRTGSResult data) {
        int currWizardStep = getCurrentStepIndex() + 1;
        switch (requiredService) {
            case 2:
                step2.initFieldsData(data, false);
                // The same step 2 data serves both directions: it advances from step 1 and goes
                // back from step 3. At step 2 itself the fields refresh without navigation.
                switch (currWizardStep) {
                    case 1:
                        next();
                        break;
                    case 3:
                        prev();
                        break;
                }
                break;
            case 3:
                // Stored before next(), so the value is in place when afterStepChanged builds the
                // step 3 Next label.
                mStep3ButtonCase = data.getSignInd();
                step3.initFieldsData(data);
                next();
                break;
            case 4:
                step4.initFieldsData(data);
                next();
                break;
            default:
                break;
        }
    }

    private void setStep1() {
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    /**
     * Loads the list of grouped transfers for the session's selected account into step 1.
     */
    public void initServerDataStep1() {
        showLoadingDialog();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.GroupedTransfersRTGSStep1.getCode());
        DefaultCallback<GroupedTransfersRTGSResult> callback = new DefaultCallback<GroupedTransfersRTGSResult>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(GroupedTransfersRTGSResult result) {
                closeLoadingDialog();
                // A null or empty transfer list leaves nothing to choose, so alert 436 is shown
                // and dismissing it closes the wizard.
                if(result.getMikbatzTransfersList() != null && result.getMikbatzTransfersList().size() > 0) {
                    step1.initFieldsData(result);
                } else{
                    getErrorManager().openAlertDialog(GroupedTransfersActivity.this, 436,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finishWizard();
                                }
                            });
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                super.onFailure(e);
                // A failure while loading step 1 shows the error, and dismissing it closes the
                // wizard.
                getErrorManager().openAlertDialog(GroupedTransfersActivity.this, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishWizard();
                    }
                });
            }

            @Override
            public void onWarning(GroupedTransfersRTGSResult result, BranotecException e) {
                closeLoadingDialog();
                super.onWarning(result, e);
            }

        };
        mGroupedPaymentsInvocation.groupedTransfersStep1(getUserSessionData().getAppId(), getUserSessionData().getSelectedAccountIndex(), callback);
    }

    /**
     * asmachta is the step 1 selection when moving forward. It is null when goBack is true, coming
     * from step 3.
     */
    private void initServerDataStep2(final String asmachta, final boolean goBack) {
        showLoadingDialog();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.GroupedTransfersRTGSStep2.getCode());
        DefaultCallback<GroupedTransfersRTGSResult> callback = new DefaultCallback<GroupedTransfersRTGSResult>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(GroupedTransfersRTGSResult result) {
                closeLoadingDialog();
                if (result != null) {
                    setRelevantInitFieldData(2, result);
                } else {
                    // A null result shows alert 436 with a dismiss handler that does nothing, so
                    // the user stays on the current step.
                    getErrorManager().openAlertDialog(GroupedTransfersActivity.this, 436, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                super.onFailure(e);
                getErrorManager().openAlertDialog(GroupedTransfersActivity.this, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishWizard();
                    }
                });
            }

            @Override
            public void onWarning(GroupedTransfersRTGSResult result, BranotecException e) {
                closeLoadingDialog();
                super.onWarning(result, e);
            }
        };
        // The callback is the first argument here, unlike the other step requests.
        mGroupedPaymentsInvocation.groupedTransfersStep2(callback, getUserSessionData().getAppId(), asmachta, goBack);
    }

    /**
     * isItLoop is true only on the request re-sent after the agreement dialog. comesFromBack is
     * forwarded to the server unchanged.
     */
    private void initServerDataStep3(final boolean isItLoop, final boolean comesFromBack) {
        showLoadingDialog();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.GroupedTransfersRTGSStep3.getCode());
        DefaultCallback<GroupedTransfersRTGSResult> callback = new DefaultCallback<GroupedTransfersRTGSResult>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(GroupedTransfersRTGSResult result) {
                closeLoadingDialog();
                // The header texts are saved before branching, so onMoreInfoRequest can build its
                // dialog from this response.
                mTransferToSnifInfo = new TransferToSnifInfo(result.getTextHeader(), result.getCommentsHeader(),
                        result.getCommnetsFooter());

                // A response still at step "3" refills step 2 with the flag set and does not
                // navigate. The user stays on step 2.
                if("3".equals(result.getStep())){
                    step2.initFieldsData(result, true);
                } else{
                    // A confirmation window at step "2" opens the agreement dialog instead of
                    // advancing. Agreeing re-sends this request with isItLoop true.
                    if("Y".equals(result.getConfirmationWindow()) && "2".equals(result.getStep())){
                        onMoreInfoRequest(true, true);
                    } else {
                        setRelevantInitFieldData(3, result);
                    }
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                super.onFailure(e);
                // Unlike the other steps, a step 3 failure only closes the alert and leaves the
                // wizard open on step 2.
                getErrorManager().openAlertDialog(GroupedTransfersActivity.this, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onWarning(GroupedTransfersRTGSResult result, BranotecException e) {
                closeLoadingDialog();
                super.onWarning(result, e);
                // A warning shows an alert only if it carries a non-empty message; the wizard does
                // not advance.
                if (!TextUtils.isEmpty(e.getMessage())) {

                    getErrorManager().openAlertDialog(GroupedTransfersActivity.this, e,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                }
            }
        };
        UserSessionData usd = getUserSessionData();
        // The request is built from the current step 2 state: totals, beneficiary counts and the
        // items wrapped in MutavimMikbatzItems.
        GroupTransfersStep2.AcountInfo acountInfo = step2.getAcountInfo();
        MutavimMikbatzItems mutavimMikbatzItems = new MutavimMikbatzItems(step2.getMutavimForRequest());
        // toPlainString writes the total without an exponent, for example 1000 rather than 1E+3.
        String finalSum = acountInfo.getTotalSchum().toPlainString();
        String finalNumMutav = String.valueOf(acountInfo.getNumRecords());
        String finalNumMutavRTGS = String.valueOf(acountInfo.getNumRecordsRTGS());
        // finalIndex is the number of items in the wrapped list, not a position.
        String finalIndex = String.valueOf(mutavimMikbatzItems.getSize());

        // The step 1 selection is sent again to tie this request to the chosen grouped transfer.
        String lastGroupedTransfersOption = step1.getSelectedRowAsmachta();

        mGroupedPaymentsInvocation.groupedTransfersStep3(usd.getAppId(), usd.getSelectedAccountIndex() , finalNumMutav, finalNumMutavRTGS, finalSum, finalIndex, lastGroupedTransfersOption, mutavimMikbatzItems, comesFromBack, isItLoop, callback);
    }

    /**
     * Only the app id is sent; the server-side state from step 3 is what the step 4 result
     * reflects.
     */
    private void initServerDataStep4() {
        showLoadingDialog();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.GroupedTransfersRTGSStep4.getCode());
        DefaultCallback<GroupedTransfersRTGSResult> callback = new DefaultCallback<GroupedTransfersRTGSResult>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(GroupedTransfersRTGSResult result) {
                closeLoadingDialog();
                setRelevantInitFieldData(4, result);
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                super.onFailure(e);
                getErrorManager().openAlertDialog(GroupedTransfersActivity.this, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishWizard();
                    }
                });
            }

            @Override
            public void onWarning(GroupedTransfersRTGSResult result, BranotecException e) {
                closeLoadingDialog();
                super.onWarning(result, e);
            }
        };

        mGroupedPaymentsInvocation.groupedTransfersStep4(getUserSessionData().getAppId(), callback);
    }

    /**
     * Null until the first successful step 3 response, which onMoreInfoRequest depends on.
     */
    TransferToSnifInfo mTransferToSnifInfo;

    @Override
    public void onMoreInfoRequest(final boolean isItLoop, final boolean showContinue) {
        NisDealSignAgreementDialog dialog = NisDealSignAgreementDialog.build(this, mTransferToSnifInfo.getLegalAgreementData(),
                mTransferToSnifInfo.getTextHeader(), mTransferToSnifInfo.getCommentsHeader(), mTransferToSnifInfo.getCommentsFooter()).setOnAgreeListener(new NisDealSignAgreementDialog.OnAgreeListener() {
            @Override
            public void onAgree() {
                if (showContinue)
                    initServerDataStep3(isItLoop, false);
            }

            @Override
            public void onDisagree() {
            }
        });
        // Stretches the agree button before play() shows the dialog.
        dialog.setAgreeButtonStretched(true);
        dialog.play();
    }

    /**
     * Holds the texts shown in the agreement dialog, along with the URL of the document to agree
     * to.
     */
    public class TransferToSnifInfo{
        /**
         * Built at construction by appending the business branch approval path from static session
         * data to the business service URL. It is recomputed for each step 3 response.
         */
        String legalAgreementData = new StaticServerConfig().getBusinessServiceURL().concat(
                UserSessionData.getInstance().getStaticDataObject().getMutualData().getBusinessAppData().getBusinessBranchApprove());
        String textHeader;
        String commentsHeader;
        String footer;

        public TransferToSnifInfo(String textHeader, String commentsHeader, String footer){
            this.textHeader = textHeader;
            this.commentsHeader = commentsHeader;
            this.footer = footer;
        }

        public String getLegalAgreementData() {
            return legalAgreementData;
        }

        public String getTextHeader() {
            return textHeader;
        }

        public String getCommentsHeader() {
            return commentsHeader;
        }

        public String getCommentsFooter() {
            return footer;
        }
    }

}

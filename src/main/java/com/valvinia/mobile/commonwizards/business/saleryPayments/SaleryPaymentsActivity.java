/*
 * Runs a four-page wizard for sending salary payments to a list of beneficiaries, where most Next
 * and Previous presses become a server request rather than a direct page change. handleNext and
 * handlePrev read the current page and call one of the initServerDataStep methods, which for pages
 * 2 and 3 gather step2's beneficiary rows and total into the request. Each DefaultCallback closes
 * the loading dialog and passes the result to setRelevantInitFieldData. That method reads the step
 * code the server returned to pick the fragment to fill and whether to call next() or prev(), so
 * the server's answer decides the page shown. afterStepChanged then relabels the buttons, using
 * the signInd kept from the last step-4 answer.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.StaticServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.business.Beneficiary;
import com.valvinia.mobile.bl.entities.business.BeneficiersItems;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.SaleryPaymentsInvocation;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.signondeal.NisDealSignAgreementDialog;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.SalariesDepositResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The four injected fragments are the wizard's pages in order; apart from signInd the activity
 * keeps no page state of its own.
 */
public class SaleryPaymentsActivity extends AbstractWizard {

    /**
     * Sends the five server operations salariesStep1 to salariesStep5; each initServerDataStep
     * method calls exactly one of them, always with the application id and selected account index
     * from the user session.
     */
    @Inject
    private SaleryPaymentsInvocation mSaleryPaymentsInvocation;

    @Inject
    SaleryPaymentsStep1 step1;

    @Inject
    SaleryPaymentsStep2 step2;

    @Inject
    SaleryPaymentsStep3 step3;

    @Inject
    SaleryPaymentsStep4 step4;

    /**
     * Signing indicator from the last response whose step code was "4"; setStep3 maps "1", "2" and
     * "3" to different forward-button labels, and anything else, including the initial empty
     * value, to the plain next label.
     */
    private String signInd = "";


    /**
     * Returns one title per fragment in provideListOfStepFragments, four in all, each read from
     * the same string resource.
     */
    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<>();
        titlesList.add(getResources().getString(R.string.salery_step1_title));
        titlesList.add(getResources().getString(R.string.salery_step1_title));
        titlesList.add(getResources().getString(R.string.salery_step1_title));
        titlesList.add(getResources().getString(R.string.salery_step1_title));
        return titlesList;
    }

    /**
     * Sets the design and base initialization, labels the buttons for page 1, starts the page-1
     * request, then replaces the default button behavior with handleNext and handlePrev.
     */
    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = Design.NEW_BANK;
        initialize();

        setStep1();

        // Page 1 stays empty until this request returns; its callback either fills step1 or closes
        // the wizard.
        initServerDataStep1();

        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNext();
            }
        });
        getBtnPrev().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlePrev();
            }
        });


    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.saleries_title);
    }

    /**
     * The order of this list defines the step index: getCurrentStepIndex() returns 0 for step1,
     * which the handlers turn into 1.
     */
    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {

        List<WizardStepFragment> res = new ArrayList<>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        res.add(step4);

        return res;
    }


    /**
     * On the first and last pages setButtons gets 1 and a null previous label; on pages 2 and 3 it
     * gets 2 together with the previous label.
     */
    private void setStep1() {
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        setButtons(2, getResources().getString(R.string.wzd_next),
                getResources().getString(R.string.wzd_prev));
    }

    /**
     * Example: a step-4 answer carrying signInd "2" makes the forward button on page 3 show
     * salery_step3_signInd2; an unmatched value leaves the plain next label.
     */
    private void setStep3() {
        if("1".equals(signInd))
        setButtons(2, getResources().getString(R.string.salery_step3_signInd1),
                getResources().getString(R.string.wzd_prev));

        else if("2".equals(signInd))
            setButtons(2, getResources().getString(R.string.salery_step3_signInd2),
                    getResources().getString(R.string.wzd_prev));

        else if("3".equals(signInd))
            setButtons(2, getResources().getString(R.string.salery_step3_signInd3),
                    getResources().getString(R.string.wzd_prev));

        else
        setButtons(2, getResources().getString(R.string.wzd_next),
                getResources().getString(R.string.wzd_prev));
    }

    /**
     * The forward button on the last page reads finish, and handleNext then calls finishWizard.
     */
    private void setStep4() {
            setButtons(1, getResources().getString(R.string.wzd_finish),
                    null);
    }


    /**
     * Turns the zero-based page index into 1 to 4 and decides what the forward button does there.
     * Pages 1 to 3 only start a server request; the page itself changes later, inside
     * setRelevantInitFieldData, and only when the answer's step code asks for it.
     */
    private void handleNext() {

        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        switch (currentStep) {
            //																								   *** Step 1 **
            case 1:
                // Without a selected row no request is sent and alert 427 is shown instead.
                if(!step1.getRowSelected()) {
                    getErrorManager().openAlertDialog(this, 427);
                }
                else {
                    // The chosen row's index goes to salariesStep2; goBack false marks a forward
                    // move.
                    String selectedRowIndex = step1.getSelectedRowIndex();
                    boolean goBack = false;

                    initServerDataStep2(selectedRowIndex, goBack);
                }
                break;
            //																								   *** Step 2 **
            case 2:
                // Page 2 has two modes. In regular mode Next posts the beneficiary list through
                // salariesStep3; in error mode, which step2 enters after initFieldsErrorData, it
                // posts through salariesStep4 instead.
                if (SalaryBeneficiaryEditModeEnum.SCREEN_REGULAR_MODE == step2.getScreenMode()) {
                    // An expanded row blocks the request: alert 429, prefixed with the expanded
                    // row's name, is shown, and its approval button scrolls the list to that row.
                    if(!step2.getIsExpandItemExists()) {
                        boolean goBack = false;
                        boolean putErrorIndInScreen = false;
                        initServerDataStep3(goBack, putErrorIndInScreen);
                    }
                    else {
                        getErrorManager().openAlertDialog(this, step2.getExpandName() + " " + getErrorManager().getErrorMessage(429), null, getString(R.string.wzd_approval),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Brings the blocking row into view before the dialog
                                        // closes.
                                        step2.scrollToPos(step2.getExpandItemPosition());
                                        dialog.dismiss();

                                    }
                                }, getString(R.string.alert_close),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, null, null);
                    }
                }
                else if (SalaryBeneficiaryEditModeEnum.SCREEN_ERROR_MODE == step2.getScreenMode()) {
                    // The same expanded-row check guards the error-mode request.
                    if(!step2.getIsExpandItemExists())
                        initServerDataStep4(false);
                    else {
                        getErrorManager().openAlertDialog(this, step2.getExpandName() + " " + getErrorManager().getErrorMessage(429), null, getString(R.string.wzd_approval),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        step2.scrollToPos(step2.getExpandItemPosition());
                                        dialog.dismiss();

                                    }
                                }, getString(R.string.alert_close),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, null, null);
                    }
                }
                break;
            //																								   *** Step 3 **
            case 3:
                // From page 3 Next requests salariesStep5 with the total; an answer with step code
                // "5" fills step4 and advances.
                boolean goBack = false;
                initServerDataStep5(goBack);
                break;
            //																								   *** Step 4 **
            case 4:
                // Page 4 needs no request; Next ends the wizard.
                finishWizard();
                break;
            default:
                break;
        }
    }

    /**
     * Previous also goes through the server: the request is sent with goBack true and the answer's
     * step code decides whether prev() runs. Page 1 does nothing here and page 4 ends the wizard.
     */
    private void handlePrev() {
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        switch (currentStep) {
            //																								   *** Step 2 **
            case 2:
                // As with Next, an expanded row stops the move; here both dialog buttons only
                // dismiss.
                if (!step2.getIsExpandItemExists()) {
                    if (SalaryBeneficiaryEditModeEnum.SCREEN_REGULAR_MODE == step2.getScreenMode()) {
                        // Page 1's selection and list are cleared before the request, so an answer
                        // with step code "1" refills step1 from scratch and Next there needs a
                        // fresh row choice.
                        step1.setRowSelected(false);
                        step1.clearStep1List();
                        boolean goBack = true;
                        boolean putErrorInd = false;
                        initServerDataStep3(goBack, putErrorInd);
                    }
                    else if (SalaryBeneficiaryEditModeEnum.SCREEN_ERROR_MODE == step2.getScreenMode()) {
                        // In error mode the backward request goes through salariesStep4; its
                        // step-2 or step-3 answers refill step2 without calling prev(), so the
                        // page stays at 2.
                        initServerDataStep4(true);
                    }
                }
                else {
                    getErrorManager().openAlertDialog(this, step2.getExpandName() + " " + getErrorManager().getErrorMessage(429), null, getString(R.string.wzd_approval),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            }, getString(R.string.alert_close),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null, null);
                }
                break;
            //																								   *** Step 3 **
            case 3:
                // Back from page 3 goes through salariesStep5 with goBack true; a step code of "2"
                // or "3" refills step2 in the matching mode and calls prev().
                boolean goBack = true;
                initServerDataStep5(goBack);
                break;
            //																								   *** Step 4 **
            case 4:
                finishWizard();
                break;
            default:
                break;
        }

    }

    /**
     * Runs after the page changes; it updates the header for the 1-based page number and then sets
     * that page's button labels.
     */
    @Override
    protected void afterStepChanged() {

        int currentStep = getCurrentStepIndex() + 1;
        handleHeaderNext(currentStep);

        switch (currentStep) {
            //																								   *** Step 1 **
            case 1:
                setStep1();
                break;

            //																								   *** Step 2 **
            case 2:
                setStep2();
                break;

            //																								   *** Step 3 **
            case 3:
                setStep3();
                break;

            //																								   *** Step 4 **
            case 4:
                setStep4();
                break;
            default:
                break;
        }
    }


    /**
     * Only passes the close event to the superclass.
     */
    @Override
    public void onWizardClosed(String actionTypeCode, int step, WizardAssistanceCallback cbk) {
        super.onWizardClosed(actionTypeCode, step, cbk);
    }


    /******************************************************************** Step1  **********************************************************************/

    public void initServerDataStep1()  {
        // Loads page 1. The loading dialog opened here is closed in every callback branch, and
        // cached entries under the salariesStep1 operation code are removed before the request.
        showLoadingDialog();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.salariesStep1.getCode());

        final DefaultCallback<SalariesDepositResult> callback = new DefaultCallback<SalariesDepositResult>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(SalariesDepositResult result) {
                closeLoadingDialog();

                // Page 1 needs at least one earlier salary option; a null or empty list shows
                // alert 436 and closes the wizard once the alert is dismissed.
                if(result.getLastSalariesOptions() != null && result.getLastSalariesOptions().size() > 0)
                    step1.initFieldsData(result);
                else {
                    getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, 436,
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

                // Any failure of this first request ends the wizard after the user dismisses the
                // error, since page 1 has nothing to show.
                getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, e,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finishWizard();
                            }
                        });

            }

            @Override
            public void onWarning(SalariesDepositResult result, BranotecException warningException) {
                closeLoadingDialog();
                super.onWarning(result, warningException);
            }
        };

        mSaleryPaymentsInvocation.salariesStep1(callback, getUserSessionData().getAppId(), getUserSessionData().getSelectedAccountIndex());
    }
    /**
     * Supplies no view; always returns null.
     */
    @Override
    public View getNextClickable() {
        return null;
    }




    /******************************************************************** Step2  **********************************************************************/

    private void initServerDataStep2(String selectedRowIndex, final boolean goBack) {
        // Sends the chosen page-1 row to salariesStep2. An error message in the answer is shown
        // first and the result is applied only after that alert is dismissed; a step code other
        // than "2" leaves the wizard on page 1.
        showLoadingDialog();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.salariesStep2.getCode());

        final DefaultCallback<SalariesDepositResult> callback = new DefaultCallback<SalariesDepositResult>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(final SalariesDepositResult result) {
                closeLoadingDialog();
                if(!TextUtils.isEmpty(result.getErrorMessage())) {
                    getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, result.getErrorMessage(), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            setRelevantInitFieldData(2, result);
                        }
                    });
                }
                else
                    setRelevantInitFieldData(2, result);
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                super.onFailure(e);

                // Failure closes the wizard once the error alert is dismissed.
                getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, e,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finishWizard();
                            }
                        });

            }

            @Override
            public void onWarning(SalariesDepositResult result, BranotecException warningException) {
                closeLoadingDialog();
                super.onWarning(result, warningException);
            }
        };

        mSaleryPaymentsInvocation.salariesStep2(callback,
                getUserSessionData().getAppId(),
                selectedRowIndex,
                getUserSessionData().getSelectedAccountIndex(),
                goBack);
    }


    /******************************************************************** Step3  **********************************************************************/


    private void initServerDataStep3(final boolean goBack, final boolean putErrorIndInScreen) {
        // Posts the page-2 beneficiaries and total through salariesStep3. putErrorIndInScreen is
        // true only when the request is resent after the user agrees in the signing dialog; both
        // button handlers send it as false.
        showLoadingDialog();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.salariesStep3.getCode());

        final DefaultCallback<SalariesDepositResult> callback = new DefaultCallback<SalariesDepositResult>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(final SalariesDepositResult result) {
                closeLoadingDialog();
                // An answer with confirmation window "Y" and step code "2" opens the agreement
                // dialog, whose address joins the business service URL with the branch-approval
                // path from the session's static data; the result is not applied to any page in
                // that case.
                if("Y".equals(result.getConfirmationWindow()) && "2".equals(result.getStep())) {
                    NisDealSignAgreementDialog.build(context, new StaticServerConfig().getBusinessServiceURL().concat(UserSessionData.getInstance().getStaticDataObject().getMutualData().getBusinessAppData().getBusinessBranchApprove()),
                            result.getTextHeader(), result.getCommentsHeader(), result.getCommnetsFooter()).setOnAgreeListener(new NisDealSignAgreementDialog.OnAgreeListener() {
                        @Override
                        public void onAgree() {
                            // Agreeing resends the request with putErrorIndInScreen true and
                            // goBack false; the beneficiary list is rebuilt from step2 at that
                            // moment.
                            boolean goBack = false;
                            boolean putErrorIndInScreen = true;
                            initServerDataStep3(goBack, putErrorIndInScreen);
                        }

                        // Declining sends nothing, so the wizard stays on page 2.
                        @Override
                        public void onDisagree() {

                        }

                    }).play();
                } else {
                    // Otherwise a non-empty error message is shown before the result is applied,
                    // so the user reads it before any page change.
                    if (!TextUtils.isEmpty(result.getErrorMessage())) {
                        getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, result.getErrorMessage(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setRelevantInitFieldData(3, result);
                            }
                        });
                    } else
                        setRelevantInitFieldData(3, result);
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                super.onFailure(e);
                // Unlike the other requests, a failure here only dismisses the alert and keeps the
                // wizard open on its current page.
                getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, e,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            }

            @Override
            public void onWarning(SalariesDepositResult result, BranotecException warningException) {
                closeLoadingDialog();
                super.onWarning(result, warningException);
                // Warnings also show an alert here, and dismissing it does nothing more.
                getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, warningException,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
            }
        };


        // Total salary from step2, sent as text.
        String finalSum = String.valueOf(step2.getTotalSalary());
        // Both the count and the index argument are the adapter's item count, e.g. "3" for an
        // adapter reporting three items.
        String finalNumMutav = String.valueOf(step2.getSaleryPaymentsStep2Adapter().getItemCount());
        String finalIndex = String.valueOf(step2.getSaleryPaymentsStep2Adapter().getItemCount());

        ArrayList<Beneficiary> list = new ArrayList<>();
        // Rows whose ID equals the text of INFO_ROW, ATTENTION_ROW or COMISSION_ROW are display
        // rows and are left out; every other row becomes one Beneficiary.
        for (SaleryBeneficierItem item : step2.getSaleryPaymentsStep2Adapter().getSaleryBeneficiersItemList()) {
            if(!SalaryRowEnum.INFO_ROW.toString().equals(item.getBeneficirID()) &&
                    !SalaryRowEnum.ATTENTION_ROW.toString().equals(item.getBeneficirID()) &&
                    !SalaryRowEnum.COMISSION_ROW.toString().equals(item.getBeneficirID())) {
                Beneficiary bene = new Beneficiary();
                bene.setId(item.getBeneficirID());
                bene.setName(item.getBeneficierName());
                String bank = item.getBeneBankValue();
                // Only the text before the first space of the bank value is sent, e.g. "12 Main"
                // becomes "12".
                bene.setBank(bank.substring(0, bank.indexOf(' ')));
                bene.setSnif(item.getBeneBranchValue());
                bene.setAccount(item.getBeneAccountID());
                bene.setSum(item.getBeneAmountToTransfer());
                list.add(bene);
            }
        }

        // Wraps the filtered list for the request body.
        BeneficiersItems beneficiersItems = new BeneficiersItems(list);

        mSaleryPaymentsInvocation.salariesStep3(callback,
                getUserSessionData().getAppId(),
                finalNumMutav,
                finalSum,
                finalIndex,
                beneficiersItems,
                getUserSessionData().getSelectedAccountIndex(),
                putErrorIndInScreen, goBack);
    }

    /******************************************************************** Step4  **********************************************************************/


    private void initServerDataStep4(final boolean goBack) {
        // Error-mode counterpart of initServerDataStep3: it posts the same beneficiary list and
        // total through salariesStep4, with no signing dialog and no putErrorIndInScreen flag.
        showLoadingDialog();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.salariesStep3.getCode());

        final DefaultCallback<SalariesDepositResult> callback = new DefaultCallback<SalariesDepositResult>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(final SalariesDepositResult result) {
                closeLoadingDialog();

                // The result is applied at once when the error message equals the empty string or
                // the confirmation window is "Y"; in any other case the message is shown and the
                // result is applied after the alert is dismissed.
                if("".equals(result.getErrorMessage()) || "Y".equals(result.getConfirmationWindow())) {
                    setRelevantInitFieldData(4, result);
                }
                else {
                    getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, result.getErrorMessage(),
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    setRelevantInitFieldData(4, result);
                                }
                            });
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                super.onFailure(e);

                // Failure ends the wizard after the alert is dismissed.
                getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, e,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finishWizard();
                            }
                        });

            }

            @Override
            public void onWarning(SalariesDepositResult result, BranotecException warningException) {
                closeLoadingDialog();
                super.onWarning(result, warningException);
            }
        };

        String finalSum = String.valueOf(step2.getTotalSalary());
        String finalNumMutav = String.valueOf(step2.getSaleryPaymentsStep2Adapter().getItemCount());
        String finalIndex = String.valueOf(step2.getSaleryPaymentsStep2Adapter().getItemCount());
        // Same row filter and bank trimming as initServerDataStep3; changing the filter in only
        // one method makes the two requests send different lists.
        ArrayList<Beneficiary> list = new ArrayList<>();
        for (SaleryBeneficierItem item : step2.getSaleryPaymentsStep2Adapter().getSaleryBeneficiersItemList()) {
            if(!SalaryRowEnum.INFO_ROW.toString().equals(item.getBeneficirID()) &&
                    !SalaryRowEnum.ATTENTION_ROW.toString().equals(item.getBeneficirID()) &&
                    !SalaryRowEnum.COMISSION_ROW.toString().equals(item.getBeneficirID())) {
                Beneficiary bene = new Beneficiary();
                bene.setId(item.getBeneficirID());
                bene.setName(item.getBeneficierName());
                String bank = item.getBeneBankValue();
                bene.setBank(bank.substring(0, bank.indexOf(' ')));
                bene.setSnif(item.getBeneBranchValue());
                bene.setAccount(item.getBeneAccountID());
                bene.setSum(item.getBeneAmountToTransfer());
                list.add(bene);
            }
        }

        BeneficiersItems beneficiersItems = new BeneficiersItems(list);

        mSaleryPaymentsInvocation.salariesStep4(callback,
                getUserSessionData().getAppId(),
                finalNumMutav,
                finalSum,
                finalIndex,
                beneficiersItems,
                getUserSessionData().getSelectedAccountIndex(),
                goBack);
    }


    /******************************************************************** Step5  **********************************************************************/


    private void initServerDataStep5(final boolean goBack) {
        // Used from page 3 in both directions; only the total and the goBack flag are sent, and
        // cached entries under the salariesStep4 operation code are removed first.
        showLoadingDialog();
        cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.salariesStep4.getCode());

        final DefaultCallback<SalariesDepositResult> callback = new DefaultCallback<SalariesDepositResult>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(SalariesDepositResult result) {
                closeLoadingDialog();
                // No error-message check is made here; the step code alone selects the page.
                setRelevantInitFieldData(5, result);
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                super.onFailure(e);

                getErrorManager().openAlertDialog(SaleryPaymentsActivity.this, e,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finishWizard();
                            }
                        });

            }

            @Override
            public void onWarning(SalariesDepositResult result, BranotecException warningException) {
                closeLoadingDialog();
                super.onWarning(result, warningException);
            }
        };

        String finalSum = String.valueOf(step2.getTotalSalary());

        mSaleryPaymentsInvocation.salariesStep5(callback,
                getUserSessionData().getAppId(),
                finalSum,
                getUserSessionData().getSelectedAccountIndex(),
                goBack);
    }


    /**
     * Whatever result comes back from a started activity, the wizard is closed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finishWizard();
    }




    ///////////////////////////////////////////////////////  set fields data section  ///////////////////////////////////////////////////////


    public void setRelevantInitFieldData(int currService, SalariesDepositResult stepData) {

        // Applies a server answer: currService names the request that produced it (2 to 5) and the
        // returned step code picks the fragment to fill and the move. Codes not listed for a
        // request leave every page as it is. For example, salariesStep3 answering with step "4"
        // stores signInd, fills step3 and calls next(), moving from page 2 to page 3.
        final String step = stepData.getStep();

        switch (currService) {
            //																									   *** Step 2 **
            case 2:
                // Only a step-2 answer to the page-1 request advances.
                if("2".equals(step)) {
                    step2.initFieldsData(stepData);
                    next();
                }
                break;
            //																									   *** Step 3 **
            case 3:
                // Step "1" answers the backward request from page 2: step1 is refilled and the
                // wizard goes back.
                if("1".equals(stepData.getStep())) {
                    step1.initFieldsData(stepData);
                    prev();
                }
                else if("2".equals(stepData.getStep())) {
                    // Step "2" refills step2 in regular mode and step "3" loads its error data,
                    // both without moving.
                    step2.initFieldsData(stepData);
                }
                else if("3".equals(stepData.getStep())) {
                    step2.initFieldsErrorData(stepData);
                }
                else if("4".equals(stepData.getStep())) {
                    // signInd is stored before next() so the value is already set when setStep3
                    // reads it.
                    signInd = stepData.getSignInd();
                    step3.initFieldsData(stepData);
                    next();
                }
                break;
            //																									   *** Step 4 **
            case 4:
                // Answers to salariesStep4 have no step-1 branch and so never return to page 1;
                // otherwise they match salariesStep3.
                if("2".equals(stepData.getStep())) {
                    step2.initFieldsData(stepData);
                }
                else if("3".equals(stepData.getStep())) {
                    step2.initFieldsErrorData(stepData);
                }
                else if("4".equals(stepData.getStep())) {
                    signInd = stepData.getSignInd();
                    step3.initFieldsData(stepData);
                    next();
                }
                break;
            //																									   *** Step 5 **
            case 5:
                // Answers to salariesStep5 move back to page 2 on step "2" or "3", and forward to
                // page 4 on step "5".
                if("2".equals(stepData.getStep())) {
                    step2.initFieldsData(stepData);
                    prev();
                }
                else if("3".equals(stepData.getStep())) {
                    step2.initFieldsErrorData(stepData);
                    prev();
                }
                else if("5".equals(stepData.getStep())) {
                    step4.initFieldsData(stepData);
                    next();
                }
                break;
            default:
                break;
        }
    }

}

/*
 * Runs a three-step wizard for a transfer to another party's bank account: details, approval and
 * finish. On creation it loads the saved beneficiaries and then the step-1 data; after that each
 * Next press starts a server call whose success callback fills the following step fragment and
 * advances. The 1-based step number comes from getCurrentStepIndex()+1 and drives the Next
 * dispatch, the Back handling and the button labels set in afterStepChanged. mutavimSummary is the
 * shared state: the beneficiaries call sets it and the step-1 callback passes it on to the first
 * fragment.
 */
package com.valvinia.mobile.commonwizards.transfer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.entities.ca.JsonProxyResponse;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.COMMISSION_DISMISS_TYPE;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;
import com.branotec.entities.core.ServiceResponse;
import com.branotec.entities.transaction.MutavimSummary;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutConfirm;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutEnd;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutStart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransferTo3rdPartyActivity extends AbstractWizard {

    private static final String FALSE = "false";

    /**
     * Injected step fragments; their order in provideListOfStepFragments decides which step index
     * each one gets.
     */
    @Inject
    TransferTo3rdPartyStep1 step1;

    @Inject
    TransferTo3rdPartyStep3 step2;

    @Inject
    TransferTo3rdPartyStep4 step3;

    private RelativeLayout.LayoutParams paramsBigButton;
    private RelativeLayout.LayoutParams paramsSmallButton;

    private MutavimSummary mutavimSummary;

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {

        log("onCreateView");
        Resources r = getResources();
        // Two button layouts: a wide one aligned right with margins on both sides, and a narrow
        // one aligned left with a left margin only; every size goes through
        // ResolutionUtils.getPixels with these resources.
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290, r), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        // The wizard is initialized and given its step-1 buttons before any server data is
        // requested.
        initialize();
        setStep1();

        // Starts the load chain: beneficiaries first, then step-1 data from that call's callback.
        initServerDataPrevTransfer();


        setJumpToStart(true);


        getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                log("onClick t3rdBtnNext");
                // Converts the zero-based index to the 1-based step numbers used by the cases.
                int step = getCurrentStepIndex() + 1;
                switch (step) {
                    case 1:
                        // Checks run in order and stop at the first failing field, so each press
                        // opens at most one alert, with that field's label appended to the text.
                        if (ValidationUtils.checkNull(step1.getBankId())) {
                            getErrorManager().openAlertDialog(TransferTo3rdPartyActivity.this, 1, " " + getResources().getString(R.string.t3rd_bank));
                        } else if (ValidationUtils.checkNull(step1.getBranchId())) {
                            getErrorManager().openAlertDialog(TransferTo3rdPartyActivity.this, 1, " " + getResources().getString(R.string.t3rd_branch));
                        } else if (ValidationUtils.checkNull(step1.getAccountToTransferTo())) {
                            getErrorManager().openAlertDialog(TransferTo3rdPartyActivity.this, 1, " " + getResources().getString(R.string.t3rd_account));
                        } else if (ValidationUtils.checkNull(step1.getAmount()) || ValidationUtils.checkZero(step1.getAmount())) {
                            log("checkNull");
                            getErrorManager().openAlertDialog(TransferTo3rdPartyActivity.this, 1, " " + getResources().getString(R.string.t3rd_amount_transfer));
                        } else if (!step1.getBankId().equals("12")
                                && !step1.getBankId().equals("4")
                                && !step1.getBankId().equals("0")
                                && ValidationUtils.checkNull(step1.getName())) {
                            // Reached only when the bank id is not "12", "4" or "0" and the name
                            // is empty; for those three ids an empty name is accepted.
                            log("name checkNull");
                            getErrorManager().openAlertDialog(TransferTo3rdPartyActivity.this, 1, " " + getResources().getString(R.string.t3rd_name));
                        } else {
                            log("not checkNull");
                            // For the three exempt bank ids this name may be empty and is sent as
                            // it is.
                            String beneficaryName = step1.getName();
                            initServerDataStep2(step1.getDetails(),
                                    step1.getAmount(),
                                    step1.getAccountToTransferTo(),
                                    step1.getBranchId(),
                                    step1.getBankId(),
                                    step1.getKrovim(),
                                    beneficaryName);
                        }
                        break;
                    case 2:
                        // Next on the approval step commits the transfer; Next on the finish step
                        // closes the wizard.
                        initServerDataStep3();
                        break;
                    case 3:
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
        log("onClick t3rdBtnPrev");
        // Back reloads step 1 from the server with BACKWARD before moving back; on steps 1 and 3
        // it does nothing.
        int step = getCurrentStepIndex() + 1;
        switch (step) {
            case 2:
                initServerDataStep1(DIRECTION_TYPE.BACKWARD);
                super.prev();
                break;
            case 1:

                break;

        }
    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        // This order fixes each fragment's step index: step1 is index 0, step2 index 1 and step3
        // index 2.
        final List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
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
        titlesList.add(getResources().getString(R.string.wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_approval));
        titlesList.add(getResources().getString(R.string.wzd_finish));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.t3rd_title);
    }

    @Override
    protected void afterStepChanged() {
        log("afterStepChanged");
        // The header is updated first, then the case sets that step's button labels.
        int step = getCurrentStepIndex() + 1;
        handleHeaderNext(step);
        switch (step) {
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

    }

    private void setStep1() {
        log("setStep1");
        // One button labelled next, with no back label.
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        log("setStep3");
        // Two buttons, confirm transfer and back, the only step where Back is offered.
        setButtons(2, getResources().getString(R.string.t2a_confirm_transfer), getResources().getString(R.string.wzd_back));
    }

    private void setStep3() {
        log("setStep4");
        // One close button; with no back label here, prev() also has no case for step 3.
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    //server call - get transfer step 1
    private void initServerDataStep1(final DIRECTION_TYPE directionType) {
        log("initServerDataStep1");
        // Each callback path below closes this loading dialog itself.
        showLoadingDialog();
        // Clears cached entries of this operation's type before the request.
        getCache().clearAllByType(OperationEnum.transferbetweenaccountsstart.getCode());
        final DefaultCallback<JsonProxyResponse> callback = new DefaultCallback<JsonProxyResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final JsonProxyResponse result) {
                log("onPostSuccess step1");
                closeLoadingDialog();
                log("initFields true");
                // A null result only closes the loader and leaves the fields as they are.
                if (result != null) {
                    if (result.isStepup()) {

                        // A step-up response starts StepUpActivity with this wizard's simple name,
                        // canonical name and title as extras, then finishes this wizard.
                        final Intent i = new Intent(TransferTo3rdPartyActivity.this, StepUpActivity.class);
                        i.putExtra("ACTIVITY_NAME", TransferTo3rdPartyActivity.class.getSimpleName());
                        i.putExtra("Class", TransferTo3rdPartyActivity.class.getCanonicalName());
                        i.putExtra("Title", TransferTo3rdPartyActivity.this.getString(R.string.t3rd_title));
                        startActivity(i);
                        finish();
                    } else {
                        // Casts the service response to TransferToBanksMovilutStart and fills the
                        // fields together with the beneficiaries loaded earlier.
                        step1.initFieldsData((TransferToBanksMovilutStart) result.getServiceResponse(), mutavimSummary);
                    }
                }

            }

            @Override
            public void onFailure(final BranotecException e) {
                log("onFailure step1");
                closeLoadingDialog();
                // Step-1 data is required, so on failure the wizard closes with its exit animation
                // once the alert is dismissed.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(final JsonProxyResponse result, final BranotecException e) {
                log("onWarning step1");
                closeLoadingDialog();
                // A warning runs the full success path first and then shows the warning alert.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        // The direction tells the server call whether it is an initial load (FOWARDS) or a return
        // from step 2 (BACKWARD).
        getInvocationApi().getTransferAccount().transfer3rdPartyStep1(callback, directionType);
    }

    //server call - get transfer step 2
    private void initServerDataStep2(String details, String amount, String accountToTransferTo, String branchId, String bankId, COMMISSION_DISMISS_TYPE indPtorMeAmala, String beneficiaryName) {
        log("initServerDataStep2");
        showLoadingDialog();
        // Clears both the confirm and the question cache types before asking for approval data.
        getCache().clearAllByType(OperationEnum.transferbetweenaccountsconfirm.getCode());
        getCache().clearAllByType(OperationEnum.transferbetweenaccountquestion.getCode());

        final DefaultCallback<ServiceResponse> callback = new DefaultCallback<ServiceResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final ServiceResponse result) {
                log("onPostSuccess step2");
                closeLoadingDialog();
                // Only a TransferToBanksMovilutConfirm fills the approval fragment and advances;
                // any other response leaves the user on step 1 with the loader closed.
                if (result instanceof TransferToBanksMovilutConfirm) {
                    log("to step3");
                    step2.initFieldsData((TransferToBanksMovilutConfirm) result);
                    // next() runs after the fragment has its data, so the approval step opens
                    // already filled.
                    next();
                }
            }

            @Override
            public void onFailure(final BranotecException e) {
                closeLoadingDialog();
                // On failure the user stays on step 1 and can correct the details.
                getErrorManager().openAlertDialog(context, e);
            }


            @Override
            public void onWarning(final ServiceResponse result, final BranotecException e) {
                closeLoadingDialog();
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        // The amount string is parsed into a BigDecimal here, and a string BigDecimal cannot parse
        // throws NumberFormatException before the request is sent.
        getInvocationApi().getTransferAccount().transfer3rdPartyStep2(callback, details, new BigDecimal(amount), accountToTransferTo, branchId, bankId, indPtorMeAmala, beneficiaryName);
    }

    //server call - get transfer step 3
    private void initServerDataStep3() {
        log("initServerDataStep4");
        // The black loading dialog used here is hidden on success and closed only after the
        // success dialog's delay.
        showBlackLoadingDialog();
        getCache().clearAllByType(OperationEnum.transferbetweenaccountsending.getCode());

        final DefaultCallback<TransferToBanksMovilutEnd> callback = new DefaultCallback<TransferToBanksMovilutEnd>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final TransferToBanksMovilutEnd result) {

                // Hides rather than closes; the runnable in setSuccessDialog closes it later.
                hideBlackLoadingDialog();
                setSuccessDialog(result);

            }

            @Override
            public void onFailure(final BranotecException e) {
                log("onFailure");
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        log("onDismiss");
                        // After a failed commit, dismissing the alert sends the user back to step
                        // 1.
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(final TransferToBanksMovilutEnd result, final BranotecException e) {
                closeBlackLoadingDialog();
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getTransferAccount().transfer3rdPartyStep4(callback);
    }

    public void setSuccessDialog(final TransferToBanksMovilutEnd result) {
        log("setSuccessDialog");
        // Full-screen success dialog shown for 1500 ms before the finish step appears.
        final Dialog dialog = new Dialog(TransferTo3rdPartyActivity.this, R.style.full_screen_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        dialog.show();
        Handler handler = new Handler();
        // After 1.5 seconds it cancels the dialog, closes the black loader, fills the finish
        // fragment with the result and advances to step 3.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.cancel();
                closeBlackLoadingDialog();
                step3.initFieldsData(result);
                next();
            }
        }, 1500);
    }

    //server call - get previous transfer beneficiaries
    private void initServerDataPrevTransfer() {
        log("initServerDataPrevTransfer");
        // Clears the cached beneficiary list so a new one is requested.
        getCache().clearAllByType(OperationEnum.transfer3rdpartymutav.getCode());
        showLoadingDialog();

        final DefaultCallback<MutavimSummary> callback = new DefaultCallback<MutavimSummary>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final MutavimSummary result) {
                log("onPostSuccessStep1");
                // Stored before the step-1 call so that call's success callback can pass it to the
                // first fragment.
                mutavimSummary = result;
                // The loading dialog stays open here; the step-1 call shows it again and its
                // callbacks close it.
                initServerDataStep1(DIRECTION_TYPE.FOWARDS);
            }

            @Override
            public void onFailure(final BranotecException e) {
                log("onFailure step1");
                closeLoadingDialog();
                // Without beneficiaries the wizard closes after the alert, just as it does when
                // the step-1 load fails.
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });

            }


            @Override
            public void onWarning(final MutavimSummary result, final BranotecException e) {
                log("onWarning");
                // On a warning the beneficiary result is stored, step 1 loading proceeds and the
                // warning alert opens.
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getTransferAccount().transfer3rdPartyBeneficiaries(callback);
    }


}

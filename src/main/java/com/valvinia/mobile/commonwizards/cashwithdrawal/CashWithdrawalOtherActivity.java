/*
 * Runs a five-step wizard that collects a recipient's details, an amount and the sender's phone,
 * then submits a withdrawal through three card-not-present server calls. Step 1 is loaded from the
 * server and its response is kept in currentResult, which fills the step 1, 2 and 3 fragments. The
 * Next click handler validates the current step and moves on, or makes the step-2 call (leaving
 * step 3) or the step-3 call (leaving step 4). Prev goes through the overridden prev(). A
 * successful final call shows a success dialog for 1500 ms before step 5 appears, and onDestroy
 * cancels that delayed step. The intent extras must be read before the step-1 response arrives,
 * because that response fills step 1's fields with them.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.entities.ca.JsonProxyResponse;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.MeshihaLeloKartisConfirm;
import com.branotec.entities.transaction.MeshihaLeloKartisEnding;
import com.branotec.entities.transaction.MeshihaLeloKartisStart;

import java.util.ArrayList;
import java.util.List;

public class CashWithdrawalOtherActivity extends AbstractWizard {

    /**
     * The five injected step fragments are returned in this order by provideListOfStepFragments,
     * which fixes the step numbers 1 to 5 used by every switch below.
     */
    @Inject
    CashWithdrawalOtherStep1 step1;

    @Inject
    CashWithdrawalOtherStep2 step2;

    @Inject
    CashWithdrawalOtherStep3 step3;

    @Inject
    CashWithdrawalOtherStep4 step4;

    @Inject
    CashWithdrawalOtherStep5 step5;

    /**
     * Holds the last server or validation stage entered. It is set to 0 at start and to 1 when a
     * step-1 response succeeds. Each of initServerDataStep2 to initServerDataStep5 sets it on
     * entry, before validating, so it keeps its new value even when validation fails.
     * afterStepChanged reads it to spot a return to step 3 from step 4.
     */
    private int currentServerDataStep;

    /**
     * These five values come from intent extras in setOtherStatus and are passed to
     * step1.initFieldsData. Each is null when its extra is absent.
     */
    private String recieverCelularNumber;
    private String recieverName;
    private String idType;
    private String idMutav;
    private String stateName;

    private RelativeLayout.LayoutParams paramsBigButton;
    private RelativeLayout.LayoutParams paramsSmallButton;

    /**
     * The step-1 service response, cast to MeshihaLeloKartisStart. It stays null until a step-1
     * call succeeds, or until a warning carries a non-null result.
     */
    private MeshihaLeloKartisStart currentResult;

    /**
     * Kept in fields so onDestroy can drop the pending 1500 ms advance and close the dialog if the
     * activity is destroyed first.
     */
    private Handler successHandler;
    private Dialog successDialog;

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        res.add(step4);
        res.add(step5);
        return res;
    }

    /**
     * Returns no view. The Next button's click handling is installed directly in onCreateViewInit
     * instead.
     */
    @Override
    protected View getNextClickable() {
        return null;
    }



    /**
     * Gives five titles, one for each fragment, in the same order as provideListOfStepFragments.
     */
    @Override
    public List<String> provideStepsTitles() {
        final List<String> titlesList = new ArrayList<String>();
        titlesList.add(getResources().getString(R.string.cash_withdrawal_for_who));
        titlesList.add(getResources().getString(R.string.cash_withdrawal_amount));
        titlesList.add(getResources().getString(R.string.cash_withdrawal_my_details));
        titlesList.add(getResources().getString(R.string.wzd_approval));
        titlesList.add(getResources().getString(R.string.wzd_finish));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.cash_withdrawal_other_title);
    }

    /**
     * Order matters here. setOtherStatus loads the extras before initServerDataStep1(true) starts
     * the async call whose success callback copies them into step 1. The Next and Prev listeners
     * are attached last.
     */
    @Override
    public void onCreateViewInit(final Bundle savedInstanceState) {
        log("onCreateView");
        Resources r = getResources();
        // Sizes are converted to pixels for the device through ResolutionUtils.getPixels. The big
        // button is 290 wide and aligned to the parent's right. The small one further down is
        // 138.6 wide and aligned left, with the same margins on its left, top and bottom.
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
        // init data fields
        currentServerDataStep = 0;

        initialize();
        setOtherStatus();
        setStep1();
        // Passing true makes the callback fill step 1's fields and sends prevStep "no" to the
        // server.
        initServerDataStep1(true);

        // Sets up the header for step 1 here, since afterStepChanged does this only when the step
        // changes.
        handleHeaderNext(1);
        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("onClick btnNext");
                // getCurrentStepIndex is zero-based, so 1 is added to match the case labels. For
                // example, index 0 gives case 1, which runs initServerDataStep2. Each case calls
                // the method named after the following step, and that method validates or submits
                // the current step.
                int currentStep = getCurrentStepIndex() + 1;
                log("currentStep=" + currentStep);
                switch (currentStep) {
                    case 1:
                        log("step1 OnClick btnNext to step2");
                        initServerDataStep2();
                        break;
                    case 2:
                        log("step2 OnClick btnNext to step3");
                        initServerDataStep3();
                        break;
                    case 3:
                        log("step3 OnClick btnNext to step4");
                        initServerDataStep4();
                        break;
                    case 4:
                        log("step4 OnClick btnNext to step5");
                        initServerDataStep5();
                        break;
                    case 5:
                        log("step5 OnClick btnNext to end");
                        // On the last step, Next (labelled with wzd_close by setStep5) ends the
                        // wizard.
                        finishWizard();
                        break;
                }
            }
        });
        // Routes the Prev button through the overridden prev(), so button clicks and any
        // base-class calls share the same per-step handling.
        getBtnPrev().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prev();
            }
        });
    }

    /**
     * There is no case 1, so Prev does nothing on the first step. Cases 2 to 4 request step-1 data
     * again with doInitField false, which sends prevStep "yes" and leaves the fields as typed,
     * then step back. Case 5 does not step back. It opens BranchAtmMenu with a "search" extra,
     * matching the find_bankat label that setStep5 puts on that button.
     */
    @Override
    public void prev() {
        {
            log("onClick btnPrev");
            int currentStep = getCurrentStepIndex()+1;
            log("currentStep="+currentStep);
            switch (currentStep) {
                case 2:
                    log("step2 OnClick btnPrev to step1");
                    initServerDataStep1(false);
                    super.prev();
                    break;
                case 3:
                    log("step3 OnClick btnPrev to step2");
                    initServerDataStep1(false);
                    super.prev();
                    break;
                case 4:
                    log("step4 OnClick btnPrev to step3");
                    initServerDataStep1(false);
                    super.prev();
                    break;
                case 5:
                {
                    log("step5 OnClick btnPrev find bankat");
                    Class<?> activityToOpen;
                    activityToOpen = BranchAtmMenu.class;
                    Intent locateBranchesIntent = new Intent(this, activityToOpen);
                    locateBranchesIntent.putExtra("search", "bankat");
                    startActivity(locateBranchesIntent);
                }
                break;
            }
        }
    }


    /**
     * Runs after each step change. It refreshes the header and the buttons for the new step, which
     * is numbered from 1 like the other switches.
     */
    @Override
    protected void afterStepChanged() {
        {
            log("START afterStepChanged");
            int currentStep = getCurrentStepIndex()+1;
            log("currentStep="+currentStep);
            handleHeaderNext(currentStep);

            switch (currentStep) {
                case 1:
                    setStep1();
                    break;
                case 2:
                    setStep2();
                    break;
                case 3:
                    log("currentServerDataStep="+currentServerDataStep);
                    // A value of 4 here means initServerDataStep4 ran last, so step 3 is being
                    // shown again after step 4. Step-1 data is then requested again without
                    // refilling the fields.
                    if(currentServerDataStep==4){ // in case of back
                        initServerDataStep1(false);
                    }
                    setStep3();
                    break;
                case 4:
                    setStep4();
                    break;
                case 5:
                    setStep5();
                    break;
            }
            log(" END afterStepChanged");
        }
    }

    /**
     * Steps 1 to 3 call setButtons with 1 and only a Next label.
     */
    private void setStep1(){
        log("setStep1");
            setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2(){
        log("setStep2");
            setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep3(){
        log("setStep3");
            setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    /**
     * Steps 4 and 5 call setButtons with 2 and a second label. Step 5 uses a close label and
     * find_bankat, which line up with finishWizard in the Next handler and the branch-menu case in
     * prev().
     */
    private void setStep4(){
        log("setStep4");
            setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.back_other));
    }

    private void setStep5(){
        log("setStep5");
            setButtons(2, getResources().getString(R.string.wzd_close), getResources().getString(R.string.find_bankat));
    }


    /**
     * Clears cached entries of the step-1 operation type. Only the code's first 25 characters are
     * used, so substring throws if the code is shorter than 25. It then shows the loading dialog
     * and makes the step-1 call. If the result is a step-up, StepUpActivity is started with this
     * class's name and title, and this activity finishes. Otherwise the response is stored and
     * step 1 is filled when doInitField is true. A null success result only closes the dialog. A
     * failure shows an alert and then closes the activity with the wizard animation.
     */
    private void initServerDataStep1(final boolean doInitField){
        log("initServerDataStep1");
        getCache().clearAllByType(
                ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstep1.getCode()
                        .substring(0, 25));
        showLoadingDialog();
        DefaultCallback<JsonProxyResponse> callback =
                new DefaultCallback<JsonProxyResponse>(this, getErrorManager()) {
                    @Override
                    public void onPostSuccess(final JsonProxyResponse result) {
                        log("onPostSuccessStep1");
                        closeLoadingDialog();
                        if(result!=null){
                            if(result.isStepup()){
                                Intent i = new Intent(CashWithdrawalOtherActivity.this, StepUpActivity.class);
                                i.putExtra("ACTIVITY_NAME", "CashWithdrawalOtherActivity");
                                i.putExtra("Class", "com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalOtherActivity");
                                i.putExtra("Title", getString(R.string.cash_withdrawal_other_title));
                                startActivity(i);
                                finish();
                            }else{
                                currentServerDataStep = 1;
                                // The cast assumes the service response is a
                                // MeshihaLeloKartisStart, and throws ClassCastException if it is
                                // not. currentServerDataStep becomes 1 only on this path, not on a
                                // warning.
                                currentResult = (MeshihaLeloKartisStart)result.getServiceResponse();
                                if(doInitField){
                                    step1.initFieldsData(currentResult,recieverCelularNumber, recieverName,idType, idMutav,stateName);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(final BranotecException e) {
                        closeLoadingDialog();
                        getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                finish();
                                overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            }
                        });
                    }

                    @Override
                    public void onWarning(final JsonProxyResponse result, final BranotecException e) {
                        // The warning result is stored when present, and step 1 is filled
                        // from currentResult.
                        if(result!=null){
                            currentResult = (MeshihaLeloKartisStart)result.getServiceResponse();
                        }
                        if(doInitField){
                            step1.initFieldsData(currentResult,recieverCelularNumber, recieverName,idType, idMutav,stateName);
                        }
                        closeLoadingDialog();
                        getErrorManager().openAlertDialog(context, e);
                        // A warning leaves the wizard on the current step after the alert is shown.
                    }
                };
        // Sends "no" on the first load, which fills the fields, and "yes" on the reloads made when
        // going back.
        String prevStep = "yes";
        if(doInitField){
            prevStep = "no";
        }
        getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalStep1(callback,prevStep);
    }

    /**
     * Validates step 1 in a fixed order and shows an alert for the first problem only. Code 1 gets
     * the field's label with a leading space. The checks cover name, the three birth-date parts,
     * phone or its second part, the id for type "1" or "2", and the state for type "2" only. Note
     * that getIdType().equals throws if the id type is null. The wizard advances only when every
     * check passes. Step 2 is then filled from currentResult, so it depends on a step-1 response
     * having arrived.
     */
    private void initServerDataStep2(){
        log("initServerDataStep2");
        currentServerDataStep = 2;
        if(ValidationUtils.checkNull(step1.getTransferToName())){
            log("checkNull");
            getErrorManager().openAlertDialog(this,1, " " +getResources().getString(R.string.name));
        }else  if(ValidationUtils.checkNull(step1.getTransferToBirthDay())
                ||ValidationUtils.checkNull(step1.getTransferToBirthMonth())
                ||ValidationUtils.checkNull(step1.getTransferToBirthYear())){
            log("checkNull");
            getErrorManager().openAlertDialog(this,1, " " +getResources().getString(R.string.date));
        }else  if(ValidationUtils.checkNull(step1.getTransferToTelephon())
                || ValidationUtils.checkNull(step1.getTransferToKidomet())){
            log("checkNull");
            getErrorManager().openAlertDialog(this,1, " " +getResources().getString(R.string.cell_number));
        }
        else if(step1.getIdType().equals("1") && ValidationUtils.checkNull(step1.getIdMutav())){
            getErrorManager().openAlertDialog(this,1, " " +getResources().getString(R.string.identity_card));

        }else if(step1.getIdType().equals("2") && ValidationUtils.checkNull(step1.getIdMutav())){
            getErrorManager().openAlertDialog(this,1, " " +getResources().getString(R.string.passport));
        }else if(step1.getIdType().equals("2") && ValidationUtils.checkNull(step1.getState())){
            log("checkNull state");
            getErrorManager().openAlertDialog(this,1, " " +getResources().getString(R.string.country));

        }
        else if(step1.getTransferToTelephon().length()!=7){
            getErrorManager().openAlertDialog(this,53);
        }
        else{
            step2.initFieldsData(currentResult);
            next();
        }
    }

    /**
     * The amount is the only field checked. When it is present, step 3 is filled from the same
     * step-1 response before moving on.
     */
    private void initServerDataStep3(){
        log("initServerDataStep3");
        currentServerDataStep = 3;
        if(ValidationUtils.checkNull(step2.getTransferToSchum())){
            getErrorManager().openAlertDialog(this,1, " " +getResources().getString(R.string.wizard_amount));
        }
        else{
            step3.initFieldsData(currentResult);
            next();
        }
    }

    /**
     * Validates the sender's phone. A missing first or second part is reported under the same
     * cell_number label, and a wrong length gives alert 53. It then clears the step-2 cache and
     * sends every value from steps 1 to 3 in one call. Success fills step 4 and advances. A
     * failure sends the wizard back to step 1 once its alert is dismissed. A warning still fills
     * step 4 and advances, unlike a step-1 warning, which stays put.
     */
    private void initServerDataStep4(){
        log("initServerDataStep4");
        currentServerDataStep = 4;
        if(ValidationUtils.checkNull(step3.getTransferFromTelephon())){
            log("getTransferFromTelephon");
            getErrorManager().openAlertDialog(this,1, " " +getResources().getString(R.string.cell_number));
        }
        else if(ValidationUtils.checkNull(step3.getTransferFromKidomet())){
            log("getTransferFromKidomet");
            getErrorManager().openAlertDialog(this,1, " " +getResources().getString(R.string.cell_number));
        }
        else if(step3.getTransferFromTelephon().length()!=7){
            getErrorManager().openAlertDialog(this,53);
        } else{
            getCache().clearAllByType(
                    ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstep2.getCode());
            showLoadingDialog();
            DefaultCallback<MeshihaLeloKartisConfirm> callback =
                    new DefaultCallback<MeshihaLeloKartisConfirm>(this, getErrorManager()) {
                        @Override
                        public void onPostSuccess(final MeshihaLeloKartisConfirm result) {
                            log("onPostSuccessStep4");
                            closeLoadingDialog();
                            step4.initFieldsData(result);
                            next();
                        }

                        @Override
                        public void onFailure(final BranotecException e) {
                            closeLoadingDialog();
                            getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(final DialogInterface dialog) {
                                    logV("onDismiss");
                                    goToStep1();
                                }
                            });
                        }

                        @Override
                        public void onWarning(final MeshihaLeloKartisConfirm result, final BranotecException e) {
                            step4.initFieldsData(result);
                            closeLoadingDialog();
                            getErrorManager().openAlertDialog(context, e);
                            next();
                        }
                    };
            getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalStep2(callback,step1.getTransferToName(),
                    step1.getTransferToBirthDay(),step1.getTransferToBirthMonth(),step1.getTransferToBirthYear(),
                    step1.getTransferToTelephon(),step1.getTransferToKidomet(),step2.getTransferToSchum(),
                    step3.getTransferFromTelephon(),step3.getTransferFromKidomet(),step1.getTransferFromRemark(),
                    step1.getIdType(),step1.getIdMutav(),step1.getState());
        }
    }

    /**
     * Makes the final call with no local checks and no arguments beyond the callback, behind the
     * black loading dialog. On success the advance to step 5 is delayed by setSuccessDialog. A
     * warning fills step 5 and advances at once, with no success dialog. A failure returns to step
     * 1 after the alert is dismissed.
     */
    private void initServerDataStep5(){
        log("initServerDataStep5");
        currentServerDataStep = 5;
        getCache().clearAllByType(
                    ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalstep3.getCode());
            showBlackLoadingDialog();
            DefaultCallback<MeshihaLeloKartisEnding> callback =
                    new DefaultCallback<MeshihaLeloKartisEnding>(this, getErrorManager()) {
                        @Override
                        public void onPostSuccess(final MeshihaLeloKartisEnding result) {
                            log("onPostSuccessStep5");
                            hideBlackLoadingDialog();
                            // The step 5 fill and next() are not done here. They run inside the
                            // delayed task that setSuccessDialog posts.
                            setSuccessDialog(result);

                        }

                        @Override
                        public void onFailure(final BranotecException e) {
                            log("onFailure");
                            closeBlackLoadingDialog();
                            getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(final DialogInterface dialog) {
                                    log("onDismiss");
                                    goToStep1();
                                }
                            });
                        }

                        @Override
                        public void onWarning(final MeshihaLeloKartisEnding result, final BranotecException e) {
                            step5.initFieldsData(result);
                            closeBlackLoadingDialog();
                            getErrorManager().openAlertDialog(context, e);
                            next();
                        }
                    };
            getInvocationApi().getCardNotPresentInvocation().
                    getCardNotPresentWithdrawalStep3(callback);

    }


    /**
     * Shows a full-screen dialog and posts a task on a new Handler. After 1500 ms the task cancels
     * the dialog, closes the black loading dialog, fills step 5 with the result and advances. For
     * example, a response at time t shows step 5 at about t + 1.5 s. The dialog and handler are
     * stored first so onDestroy can stop this sequence.
     */
    public void setSuccessDialog(final MeshihaLeloKartisEnding result) {
        log("setSuccessDialog");
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        dialog.show();
        successDialog = dialog;
        final Handler handler = new Handler();
        successHandler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log("run");
                dialog.cancel();
                closeBlackLoadingDialog();
                step5.initFieldsData(result);
                next();
            }
        }, 1500);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending task on the success handler, so the
     * delayed next() cannot run on a destroyed activity. A dialog that is still showing is
     * dismissed before super.onDestroy, so its window is not leaked.
     */
    @Override
    public void onDestroy() {
        if (successHandler != null) {
            successHandler.removeCallbacksAndMessages(null);
        }
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reads the five recipient extras from the launching intent into fields and logs each at
     * verbose level. Any extra that is missing is left as null.
     */
    public void setOtherStatus(){
        log("setOtherStatus");
        Intent myIntent = getIntent();
        recieverCelularNumber= myIntent.getStringExtra("RecieverCelularNumber");
        LogUtils.v("CashWithdrawalOtherActivity", "recieverCelularNumber=" + recieverCelularNumber);

        recieverName = myIntent.getStringExtra("RecieverName");
        LogUtils.v("CashWithdrawalOtherActivity", "recieverName=" + recieverName);

        idType = myIntent.getStringExtra("IdType");
        LogUtils.v("CashWithdrawalOtherActivity", "idType=" + idType);

        idMutav = myIntent.getStringExtra("IdMutav");
        LogUtils.v("CashWithdrawalOtherActivity", "idMutav=" + idMutav);

        stateName = myIntent.getStringExtra("StateName");
        LogUtils.v("CashWithdrawalOtherActivity", "stateName=" + stateName);
    }


    /**
     * Handles only the contacts request code, after the base class has processed the result. A
     * grant as the first result starts contact picking on step 1. An empty or denied result opens
     * the contacts permission prompt from PermissionsUtils. Other request codes are left to the
     * base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // contacts permission request
            case PermissionsUtils.CONTACT_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                    if (step1 != null) {
                        step1.performPickContact();
                    }

                } else {
                    PermissionsUtils.openBnhpPermissionRequest(this, PermissionsUtils.PermissionType.CONTACTS, null);

                }
                break;
            }

        }
    }
}

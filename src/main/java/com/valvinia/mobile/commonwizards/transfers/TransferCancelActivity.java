/*
 * Runs a two-step wizard that cancels the transfer named by the "eventNumber" intent extra. On
 * start it calls cancelTransferStep1. If that response asks for step-up, it hands off to
 * StepUpActivity and finishes. Otherwise it saves the integrity and data headers and fills step 1.
 * Next on step 1 sends those headers with cancelTransferStep2, and a success or warning fills step
 * 2 and advances the wizard. Any failure shows an alert that finishes the activity when dismissed,
 * so the step 1 request must succeed before step 2 can be sent.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.transfers.CancelStep1;
import com.valvinia.mobile.bl.entities.transfers.CancelStep2;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class TransferCancelActivity extends AbstractWizard {

    /**
     * The injected steps are added to the wizard in the order step1, step2, which fixes the step
     * indexes used by the click handlers and afterStepChanged.
     */
    @Inject
    TransferCancelStep1 step1;
    @Inject
    TransferCancelStep2 step2;

    /**
     * Built in onCreateViewInit with sizes converted to pixels through ResolutionUtils.
     */
    private RelativeLayout.LayoutParams paramsBigButton;
    private RelativeLayout.LayoutParams paramsSmallButton;
    private String mEventNumber;
    /**
     * Both headers are captured from the step 1 response and passed back with the step 2 request;
     * they stay null if that response was null.
     */
    private String mIntegrityHeader;
    private String mDataHeader;

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        return res;
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        titlesList.add(getResources().getString(R.string.tran_can_step1_title));
        titlesList.add(getResources().getString(R.string.wzd_finish));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.tran_can_title);
    }

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        log("onCreateView");

        Resources resource = getResources();

        // The big button is aligned to the parent's right, with 14.6 side margins and 9.3 top and
        // bottom margins. The small button below is aligned left and has no right margin.
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, resource), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, resource);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, resource);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resource);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, resource);


        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, resource), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, resource);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, resource);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, resource);

        // Called before the intent is read, the step 1 buttons are set and the next and previous
        // buttons are wired.
        initialize();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves mEventNumber null, and that null is sent as-is to the step 1
            // request.
            mEventNumber = intent.getStringExtra("eventNumber");


        }

        // The step 1 buttons are set right away, while the step 1 request runs asynchronously
        // behind a loading dialog.
        setStep1();
        //init data from server step 1
        initServerDataStep1();

        getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                log("onClick btnNext");
                // Converts the zero-based step index to 1-based. On step 1, Next only starts the
                // step 2 request, and the wizard advances from that request's callbacks. On step
                // 2, it finishes the wizard.
                int currentStep = getCurrentStepIndex() + 1;
                log("currentStep=" + currentStep);
                switch (currentStep) {

                    case 1:
                        log("step1 OnClick btnNext to step3");
                        initServerDataStep2();
                        break;
                    case 2:
                        log("step3 OnClick btnNext to end");
                        finishWizard();
                        break;

                    default:
                        break;
                }
            }
        });

        getBtnPrev().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On step 1, Previous closes the whole wizard. On step 2, it delegates to prev().
                int currentStep = getCurrentStepIndex() + 1;
                log("currentStep=" + currentStep);
                switch (currentStep) {

                    case 1:
                        log("step1 OnClick btnPrev to step3");
                        finishWizard();
                        break;
                    case 2:
                        prev();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void prev() {
        log("onClick btnPrev");
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        switch (currentStep) {
            case 3:
                log("step1 OnClick btnPrev to end");
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void afterStepChanged() {
        log("START afterStepChanged");
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        handleHeaderNext(currentStep);
        switch (currentStep) {
            case 1:
                setStep1();
                break;

            case 2:
                setStep2();
                break;

            default:
                break;
        }
        log(" END afterStepChanged");
    }

    private void setStep1() {
        log("setStep1");
        // Step 1 passes two labels, cancel transfer and back. Step 2 passes the count 1, the close
        // label and no second label.
        setButtons(2, getResources().getString(R.string.tran_can_cancel_transfer), getResources().getString(R.string.back_other));
    }

    private void setStep2() {
        log("setStep3");
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    private void initServerDataStep1() {
        log("initServerDataStep1");
        showLoadingDialog();
        DefaultRestCallback<BnhpJsonRestResponseEntity> cancelTransferStep1Callback = new DefaultRestCallback<BnhpJsonRestResponseEntity>(TransferCancelActivity.this, getErrorManager()) {

            @Override
            public void onPostSuccess(BnhpJsonRestResponseEntity bnhpJsonRestResponseEntity, Response response) {
                closeLoadingDialog();
                // On step-up, this class's names, the title and the event number go to
                // StepUpActivity, and this activity finishes instead of showing step 1.
                if (bnhpJsonRestResponseEntity.isStepup()) {
                    //perform step-up
                    Intent intent = new Intent(TransferCancelActivity.this, StepUpActivity.class);
                    intent.putExtra("ACTIVITY_NAME", TransferCancelActivity.class.getSimpleName());
                    intent.putExtra("Class", TransferCancelActivity.class.getCanonicalName());
                    intent.putExtra("Title", getString(R.string.tran_can_title));
                    intent.putExtra("eventNumber", mEventNumber);
                    startActivity(intent);
                    finish();
                } else {
                    // Headers are read only when a Response object is present; otherwise the
                    // fields keep their previous values.
                    if (response != null) {
                        mIntegrityHeader = BnhpRestUtils.getIntegrityHeader(response.getHeaders());
                        mDataHeader = BnhpRestUtils.getDataHeader(response.getHeaders());
                    }
                    // The cast depends on the CancelStep1 type given to the callback through
                    // setType before the request is sent.
                    step1.initFieldsData((CancelStep1) bnhpJsonRestResponseEntity.getServiceResponse());
                }
            }

            @Override
            public void onPostFailure(BranotecException exceptionFromServer) {
                closeLoadingDialog();
                // On failure the wizard cannot continue without step 1 data, so dismissing the
                // alert finishes the activity.
                getErrorManager().openAlertDialog(TransferCancelActivity.this, exceptionFromServer,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        }
                );
            }
        };
        Type type = new TypeToken<CancelStep1>() {
        }.getType();
        cancelTransferStep1Callback.setType(type);
        // Sends the "delete" action with the event number; the callback handles the outcome.
        getInvocationApi().getTransfersInvocation().cancelTransferStep1("delete", mEventNumber, cancelTransferStep1Callback);
    }

    private void initServerDataStep2() {
        log("initServerDataStep2");
        // Each callback path both hides and closes the black loading dialog.
        showBlackLoadingDialog();

        DefaultRestCallback<CancelStep2> cancelTransferStep1Callback = new DefaultRestCallback<CancelStep2>(TransferCancelActivity.this, getErrorManager()) {

            @Override
            public void onPostSuccess(CancelStep2 CancelStep2, Response response) {
                // Step 2 is filled before next(), so its fields hold the server data once the
                // wizard shows that step.
                step2.initFieldsData(CancelStep2);
                hideBlackLoadingDialog();
                closeBlackLoadingDialog();
                next();
            }

            @Override
            public void onPostFailure(BranotecException exceptionFromServer) {
                hideBlackLoadingDialog();
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(TransferCancelActivity.this, exceptionFromServer,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                                // Replaces the default exit animation with a fade-in and
                                // slide-down pair.
                                overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            }
                        }
                );
            }

            @Override
            public void onWarning(CancelStep2 obj, Response response, BranotecException warning) {
                onPostSuccess(obj, response);
            }
        };
        // Sends the data and integrity headers captured from step 1 along with "delete" and "2";
        // if step 1 got no response object, both headers are null.
        getInvocationApi().getTransfersInvocation().cancelTransferStep2(mDataHeader, "delete", "2", mIntegrityHeader, cancelTransferStep1Callback);
    }
}

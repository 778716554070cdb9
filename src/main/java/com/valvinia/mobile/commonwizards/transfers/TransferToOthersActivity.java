/*
 * Runs a three-screen transfer wizard: entering the details, approving them, and a final screen.
 * When one-click is enabled in the session's project keys, it passes the "Beneficiary" extra on to
 * a one-click activity and closes itself. Otherwise it loads the beneficiary list and then the
 * step-one data. The integrity and data headers from the step-one response are stored and sent
 * back with the step-two and step-three requests. The Next button checks and posts the details,
 * then confirms the transfer, and a short success dialog comes before the final screen.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.transfers.BeneficiariesList;
import com.valvinia.mobile.bl.entities.transfers.TransferStep1;
import com.valvinia.mobile.bl.entities.transfers.TransferStep2;
import com.valvinia.mobile.bl.entities.transfers.TransferStep2Body;
import com.valvinia.mobile.bl.entities.transfers.TransferStep3;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.commonwizards.oneclick.OneClickMainActivity;
import com.valvinia.mobile.commonwizards.oneclick.OneClickWelcomeActivity;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class TransferToOthersActivity extends AbstractWizard {

    /**
     * Saved from the beneficiaries request and passed to step1.initFieldsData. It stays null if
     * that request fails or returns null.
     */
    private BeneficiariesList mBeneficiaries;

    /**
     * Set from the step-two response. A value of "1" makes setStep2 show the clerk confirmation
     * label, and any other value, including the default "0", shows the plain label.
     */
    private String mDeliveryAmountExceedingCode = "0";

    /**
     * First screen; the Next handler reads all the transfer fields from it.
     */
    @Inject
    TransferToOthersStep1 step1;

    /**
     * Filled from the step-two response just before next() moves the wizard onto it.
     */
    @Inject
    TransferToOthersStep3 step3; //Treated as step2 (approval)

    /**
     * Final screen, filled from the step-three result once the success dialog closes.
     */
    @Inject
    TransferToOthersStep4 step4;

    /**
     * Picks between the one-click flow and this wizard, and for the wizard wires the Next and Back
     * buttons to the step-specific logic.
     */
    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        log("onCreateView");
        if (getUserSessionData().getAndroidData().getProjectsKeys().isOneClickEnabled()) {
            // First-time users outside the business app see the welcome screen, and everyone else
            // goes straight to the main one-click screen. Both get the same Beneficiary extra.
            if (getUserSessionData().getFirstTimeOneClick() && !UserSessionData.getInstance().isBusinessApp()) {
                Intent i = new Intent(this, OneClickWelcomeActivity.class);
                i.putExtra("Beneficiary", (Parcelable) getIntent().getParcelableExtra("Beneficiary"));
                startActivity(i);
            } else {
                Intent i = new Intent(this, OneClickMainActivity.class);
                i.putExtra("Beneficiary", (Parcelable) getIntent().getParcelableExtra("Beneficiary"));
                startActivity(i);
            }
            // Closes the wizard so pressing back from the one-click screens does not return to it.
            finish();
        } else {
            initialize();
            setStep1();

            // Starts the chain of loads: beneficiaries first, then step-one data. The step-one
            // fields are filled only after both requests finish.
            initServerDataPrevTransfer();

            getBtnNext().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current index starts at zero, so adding one gives the step numbers 1 to
                    // 3 used in this switch.
                    int step = getCurrentStepIndex() + 1;
                    switch (step) {
                        case 1:
                            // The checks run in order and only the first one that fails shows an
                            // alert, with message 1 plus the field label after a leading space.
                            if (ValidationUtils.checkNull(step1.getBankId())) {
                                getErrorManager().openAlertDialog(TransferToOthersActivity.this, 1, " " + getResources().getString(R.string.t3rd_bank));
                            } else if (ValidationUtils.checkNull(step1.getBranchId())) {
                                getErrorManager().openAlertDialog(TransferToOthersActivity.this, 1, " " + getResources().getString(R.string.t3rd_branch));
                            } else if (ValidationUtils.checkNull(step1.getAccountToTransferTo())) {
                                getErrorManager().openAlertDialog(TransferToOthersActivity.this, 1, " " + getResources().getString(R.string.t3rd_account));
                            } else if (ValidationUtils.checkNull(step1.getAmount()) || ValidationUtils.checkZero(step1.getAmount())) {
                                log("checkNull");
                                getErrorManager().openAlertDialog(TransferToOthersActivity.this, 1, " " + getResources().getString(R.string.t3rd_amount));
                            } else if (!step1.getBankId().equals("12") && !step1.getBankId().equals("4") && !step1.getBankId().equals("0") && ValidationUtils.checkNull(step1.getName())) {
                                log("name checkNull");
                                getErrorManager().openAlertDialog(TransferToOthersActivity.this, 1, " " + getResources().getString(R.string.t3rd_name));
                            } else if (ValidationUtils.checkNull(step1.getTransferDate())) {
                                getErrorManager().openAlertDialog(TransferToOthersActivity.this, 1, " " + getResources().getString(R.string.t3rd_transfer_date));
                            }else if (!ValidationUtils.checkNull(step1.getPhoneNumber()) && step1.getPhoneNumber().length() != 7 ) {
                            	getErrorManager().openAlertDialog(TransferToOthersActivity.this, 309);
                            }else if (!ValidationUtils.checkNull(step1.getPhoneNumber()) && ValidationUtils.checkNull(step1.getPhoneNumberAreaCodeId())) {
                                getErrorManager().openAlertDialog(TransferToOthersActivity.this, 1, " " + getResources().getString(R.string.t3rd_cell_phone_area_code));
                            }
                            else {
                                log("not checkNull");
                                // All checks passed. The wizard moves forward only from the
                                // request's success callback, not here.
                                initServerDataStep2(step1.getAmount(),step1.getAccountToTransferTo(),step1.getBranchId(),step1.getBankId(),step1.getTransferDate(),step1.getName(),step1.getPhoneNumberAreaCode(),step1.getPhoneNumber(),step1.getComment());
                            }
                            break;

                        case 2:
                            // Sends the confirmation. The final screen is shown only after the
                            // success dialog's delay.
                            initServerDataStep3();
                            break;

                        case 3:
                            finishWizard();
                            break;
                    }
                }
            });
            // Back is routed through the overridden prev() so that each step can act differently.
            getBtnPrev().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prev();
                }
            });
        }
    }

    /**
     * From approval (step 2), reloads the step-one data, which also refreshes the stored headers,
     * then steps back. From the final screen (step 3), opens the transfer statuses screen and
     * closes. On step 1 nothing happens.
     */
    @Override
    public void prev() {
        log("onClick t3rdBtnPrev");
        int step = getCurrentStepIndex() + 1;
        switch (step) {
            case 2:
                initServerDataStep1();
                super.prev();
                break;
            case 3:
                Intent i = new Intent(this, TransfersStatusesActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    /**
     * This order sets each step's index: step1 is 0, step3 is 1 and step4 is 2. It must match the
     * titles list and the step numbers in the switch statements.
     */
    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step3);
        res.add(step4);

        return res;
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    /**
     * The three titles line up, in order, with the three fragments listed above.
     */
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

    /**
     * Updates the header and the button labels to match the step just entered.
     */
    @Override
    protected void afterStepChanged() {
        log("afterStepChanged");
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

    /**
     * Shows a Next label and no back label.
     */
    private void setStep1() {
        log("setStep1");

        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        log("setStep3");

        // Uses the clerk confirmation label only when the step-two response returned "1".
        if ("1".equals(mDeliveryAmountExceedingCode)){
            setButtons(2, getResources().getString(R.string.t3rd_confirm_transfer_clerk), getResources().getString(R.string.wzd_back));
        }
        else {
            setButtons(2, getResources().getString(R.string.t3rd_confirm_transfer), getResources().getString(R.string.wzd_back));
        }
    }

    private void setStep3() {
        // The "bankApp2Generation" app gets a transfer-statuses button next to Close, which prev()
        // handles in its step-3 case. Other apps get Close alone.
        if("bankApp2Generation".equals(getUserSessionData().getAppId())){
            log("setStep4");
            setButtons(2, getResources().getString(R.string.wzd_close), getResources().getString(R.string.wzd_transfers_statuses));
        }
        else{
            setButtons(1, getResources().getString(R.string.wzd_close), "");
        }

    }

    /**
     * Loads the saved beneficiaries before the step-one data. Success and warnings lead straight
     * to initServerDataStep1. A failure shows the error and still continues when the dialog is
     * dismissed, so the wizard can run without a beneficiary list.
     */
    private void initServerDataPrevTransfer() {
        log("initServerDataPrevTransfer");
        showLoadingDialog();
        DefaultRestCallback<BeneficiariesList> callback = new DefaultRestCallback<BeneficiariesList>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(BeneficiariesList result, Response response) {
                log("SuccessInitServerDataPrevTransfer");
                // A null result leaves mBeneficiaries unchanged, so it stays null on the first
                // load.
                if (result != null) {
                    mBeneficiaries = result;
                }

                // The loading dialog is not closed here because initServerDataStep1 shows it again
                // and closes it when its own response arrives.
                initServerDataStep1();
			}

			@Override
			public void onPostFailure(final BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(TransferToOthersActivity.this, error, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
                        initServerDataStep1();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}

				});
			}

            // Warnings are handled like success, with no alert.
            @Override
            public void onWarning(BeneficiariesList result, Response response, BranotecException error) {
                //Success
                onPostSuccess(result, response);
            }
		};

        getInvocationApi().getTransfersInvocation().beneficiaries(callback);
	}

    /**
     * Fetches the step-one data. It runs once when the wizard opens and again when returning from
     * approval.
     */
    private void initServerDataStep1() {
        log("initServerDataStep1");
        showLoadingDialog();
        DefaultRestCallback<BnhpJsonRestResponseEntity> callback = new DefaultRestCallback<BnhpJsonRestResponseEntity>(this,
                getErrorManager()) {

            @Override
            public void onPostSuccess(BnhpJsonRestResponseEntity result, Response response) {
                closeLoadingDialog();
                // When the server asks for step-up, starts StepUpActivity with this class's simple
                // name, canonical name and title, then closes the wizard.
                if (result.isStepup()) {
                    Intent i = new Intent(TransferToOthersActivity.this,
                            StepUpActivity.class);
                    i.putExtra("ACTIVITY_NAME",
                            TransferToOthersActivity.class.getSimpleName());
                    i.putExtra("Class", TransferToOthersActivity.class.getCanonicalName());
                    i.putExtra("Title", TransferToOthersActivity.this.getString(R.string.t3rd_title));
                    startActivity(i);
                    finish();
                } else {
                    // These stored headers are the ones sent with the step-two and step-three
                    // requests, so this load must finish before either of them.
                    setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
                    setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
                    // The cast relies on the type set on the callback below.
                    step1.initFieldsData((TransferStep1) result.getServiceResponse(), mBeneficiaries);
                }
            }

            @Override
            public void onPostFailure(final BranotecException error) {
                closeLoadingDialog();

                // Without step-one data the form cannot work, so dismissing this error closes the
                // wizard.
                getErrorManager().openAlertDialog(TransferToOthersActivity.this, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            // Shows the warning first, then handles the response as a success once the alert is
            // dismissed.
            @Override
            public void onWarning(BnhpJsonRestResponseEntity result, Response response, final BranotecException error) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(TransferToOthersActivity.this, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onPostSuccess(result, response);
                    }
                });
            }

        };

        // Sets the type the callback uses for the service response, which is what makes the
        // TransferStep1 cast above valid.
        callback.setType(new TypeToken<TransferStep1>() {}.getType());
        getInvocationApi().getTransfersInvocation().transferToOthersStep1(callback);

    }

    /**
     * Posts the validated details together with the stored headers. On success, fills the approval
     * screen and moves to it.
     */
    private void initServerDataStep2(String amountTransferStr,String accountToTransferToStr,
                                     String branchIdStr,String bankIdStr,String transferDateStr,
                                     String beneficiaryNameStr,String phoneNumberPrefixStr,
                                     String phoneNumberStr,String commentStr){
		log("initServerDataStep2");
        showLoadingDialog();
        DefaultRestCallback<TransferStep2> callback = new DefaultRestCallback<TransferStep2>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(TransferStep2 result, Response response) {
                closeLoadingDialog();
                // A null result closes the loading dialog but stays on step 1 without showing any
                // message.
                if(result != null){
                    step3.initFieldsData(result);
                    // Saved before next() so that the approval labels chosen in setStep2 can use
                    // the new value.
                    mDeliveryAmountExceedingCode = result.getDeliveryAmountExceedingCode();
                    next();
                }
            }

            @Override
            public void onPostFailure(final BranotecException error) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(TransferToOthersActivity.this, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Only server errors close the wizard. Any other error leaves the user on
                        // the details screen to correct the input.
                        if (ExceptionGroups.SERVER_ERROR == error.getGroup()) {
                            finish();
                        }
                    }

                });

            }

            @Override
            public void onWarning(TransferStep2 result, Response response, final BranotecException error) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(TransferToOthersActivity.this, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onPostSuccess(result, response);
                    }

                });

            }
        };

        // The argument order differs from this method's parameters: the name comes first, and bank
        // comes before branch. The transfer date is reformatted to yyyyMMdd before sending.
        TransferStep2Body body = new TransferStep2Body(beneficiaryNameStr,accountToTransferToStr,bankIdStr,branchIdStr,DateUtils.formatDate(transferDateStr, "yyyyMMdd"),amountTransferStr,commentStr,phoneNumberPrefixStr,phoneNumberStr);
        getInvocationApi().getTransfersInvocation().transferToOthersStep2(getmDataHeader(), "2", "true", getmIntegrityHeader(), body,callback);
	}

    /**
     * Confirms the transfer using the headers stored from the step-one load. The black loading
     * dialog is shown while the request runs.
     */
    private void initServerDataStep3() {
        log("initServerDataStep3");
        showBlackLoadingDialog();
        DefaultRestCallback<TransferStep3> callback = new DefaultRestCallback<TransferStep3>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(TransferStep3 result, Response response) {
                // The dialog is only hidden here, and it is closed later in setSuccessDialog after
                // the delay.
                hideBlackLoadingDialog();
                setSuccessDialog(result);
            }

            @Override
            public void onPostFailure(final BranotecException error) {
                closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(TransferToOthersActivity.this, error, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Server errors close the wizard. Other errors send the user back to step
						// 1.
						if (ExceptionGroups.SERVER_ERROR == error.getGroup()) {
							finish();
						} else {
							goToStep1();
						}
					}

				});
            }

            // Shows the warning first, then goes through the same success path once the alert is
            // dismissed.
            @Override
            public void onWarning(TransferStep3 result, Response response, final BranotecException error) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(TransferToOthersActivity.this, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //Success
                        onPostSuccess(result, response);
                    }

                });
            }
        };

        getInvocationApi().getTransfersInvocation().transferToOthersStep3(getmDataHeader(), "3", "true", getmIntegrityHeader(), callback);
    }

    //success dialog, then page move to the last step
    public void setSuccessDialog(final TransferStep3 result) {
        // Shows a full-screen confirmation for a fixed time, then fills the final screen and moves
        // onto it.
        log("setSuccessDialog");
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);

        Window window = dialog.getWindow();

        // The window is stretched to the full width and height so the success layout covers the
        // whole wizard.
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        dialog.show();
        // The Handler is tied to the calling thread's looper, so the delayed task runs on that
        // same thread.
        Handler handler = new Handler();
        // After 1500 ms (1.5 seconds), cancels the dialog, closes the black loading dialog and
        // fills step4. It then calls next(), which moves from the approval index 1 to the final
        // index 2.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.cancel();
                closeBlackLoadingDialog();
                step4.initFieldsData(result);
                next();
            }
        }, 1500);
    }

}

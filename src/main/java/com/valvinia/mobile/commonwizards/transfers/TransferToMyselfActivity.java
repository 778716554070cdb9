/*
 * Runs a three-step transfer wizard made of a details form, an approval screen and a result
 * screen, each an injected step fragment. On start, and on every return to the first step, it
 * fetches form data from the transfers service. Next on step 1 validates the form and posts it,
 * and Next on step 2 sends the third request; its result is shown after a short success dialog.
 * The data and integrity headers saved from the first response are sent with the second and third
 * calls, so the first call must succeed before the others. A step-up reply hands the flow to
 * StepUpActivity and closes this wizard.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.transfers.TransferStep1;
import com.valvinia.mobile.bl.entities.transfers.TransferStep2;
import com.valvinia.mobile.bl.entities.transfers.TransferStep2Body;
import com.valvinia.mobile.bl.entities.transfers.TransferStep3;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class TransferToMyselfActivity extends AbstractWizard {

    /**
     * The order these steps are added in provideListOfStepFragments fixes their indices, which the
     * 1-based switches in this class depend on.
     */
    @Inject
    TransferToMyselfStep1 step1;

    @Inject
    TransferToMyselfStep2 step2;

    @Inject
    TransferToMyselfStep3 step3;

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        // Step-1 buttons are set and the first request is sent before the click listeners are
        // attached, all during view creation.
        log("onCreateView");
        getNavigator().addActivityToStack(this);
        getResources();
        initialize();
        setStep1();
        initServerDataStep1(DIRECTION_TYPE.FOWARDS);

        getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                log("onClick t2aBtnNext");

                // The wizard index is zero-based; adding 1 matches the step numbers used in the
                // switch.
                int currentStep = getCurrentStepIndex() + 1;
                String accTransferTo = step1.getAccTransferToParam();
                String amount = step1.getAmount();
                String transferDate = step1.getTransferDate();
                String phoneNumber = step1.getPhoneNumber();
                String phonePrefix = step1.getPhoneNumberAreaCode();
                String bankCode = step1.getBankCode();
                switch (currentStep) {
                    case 1:
                        // check if validation result is true
                        if (!ValidationUtils.checkNull(amount) && !ValidationUtils.checkZero(amount)) {

                            if (!TextUtils.isEmpty(accTransferTo)) {
                                if (!ValidationUtils.checkNull(step1.getTransferDate())) {
                                    // A phone number is optional, but when given it must be
                                    // exactly 7 characters; a 6-character number, for example,
                                    // gives alert 309.
                                    if (ValidationUtils.checkNull(step1.getPhoneNumber()) || step1.getPhoneNumber().length() == 7) {
                                        // A given phone number also needs an area code to be
                                        // picked; with no phone this check passes.
                                        if (ValidationUtils.checkNull(step1.getPhoneNumber()) || !ValidationUtils.checkNull(step1.getPhoneNumberAreaCodeId())) {
                                            String bankTransferTo;
                                            String branchTransferTo;
                                            // The account string is split at its first space, so
                                            // "123 456789" gives "123" and "456789". It must
                                            // contain a space, since indexOf returns -1 otherwise
                                            // and substring throws.
                                            bankTransferTo = accTransferTo.substring(0, accTransferTo.indexOf(" ")).trim(); //branch
                                            branchTransferTo = (accTransferTo.substring(accTransferTo.indexOf(" "), accTransferTo.length())).trim(); //account
                                            // The call below binds by position: bankCode fills the
                                            // bankTransferTo parameter, the first split part fills
                                            // branchTransferTo and the second fills accTransferTo.
                                            LogUtils.d("TransferToAccountWizard", "accTransferTo- " + accTransferTo + " ,branch- :" + bankTransferTo + " ,account - " + branchTransferTo);
                                            //step 2
                                            initServerDataStep2(bankCode, bankTransferTo, branchTransferTo, amount, transferDate, phonePrefix, phoneNumber);
                                        } else {
                                            // The area-code alert uses code 1 with the area-code
                                            // label, like the other missing-field alerts.
                                            getErrorManager().openAlertDialog(TransferToMyselfActivity.this, 1, " " + getResources().getString(R.string.t3rd_cell_phone_area_code));
                                        }
                                    } else {
                                        getErrorManager().openAlertDialog(TransferToMyselfActivity.this, 309);
                                    }

                                } else {
                                    String errorFieldName = getResources().getString(R.string.t2a_transfer_date);
                                    getErrorManager().openAlertDialog(TransferToMyselfActivity.this, 1, " " + errorFieldName);
                                }
                            } else {
                                getErrorManager().openAlertDialog(TransferToMyselfActivity.this, 2087);
                            }

                        } else {
                            log("errorHandlingManager 1");
                            String errorFieldName = getResources().getString(R.string.t2a_amount);
                            getErrorManager().openAlertDialog(TransferToMyselfActivity.this, 1, " " + errorFieldName);
                        }
                        break;
                    // On the approval step Next sends the third request; the move to step 3
                    // happens only after it succeeds.
                    case 2:
                        initServerDataStep3();
                        break;
                    // On the result step Next closes the whole wizard.
                    case 3:
                        finishWizard();
                        break;
                    default:
                        break;
                }

            }
        });

        // Back delegates to prev(), which decides per step whether to move.
        getBtnPrev().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                prev();
            }
        });
    }

    @Override
    public void prev() {
        log("onClick t2aBtnPrev");
        int currentStep = getCurrentStepIndex() + 1;

        switch (currentStep) {

            case 2:
                super.prev();

                break;

            default:
                break;
        }
    }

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

        titlesList.add(getResources().getString(R.string.wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_approval));
        titlesList.add(getResources().getString(R.string.wzd_finish));

        return titlesList;

    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.t2a_title);

    }

    /**
     * Runs after each step change: the header is refreshed, buttons are set for the new step, and
     * reaching step 1 again fetches the form data anew.
     */
    @Override
    protected void afterStepChanged() {
        log("afterStepChanged");
        int currentStep = getCurrentStepIndex() + 1;

        handleHeaderNext(currentStep);

        switch (currentStep) {
            case 1:
                setStep1();
                initServerDataStep1(DIRECTION_TYPE.BACKWARD);
                break;
            case 2:
                setStep2();
                break;
            case 3:
                setStep3();
                break;
            default:
                break;

        }
    }

    private void setStep1() {
        log("setStep1");
        // Steps 1 and 3 each get a single button label; only step 2 also gets a Back label.
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        log("setStep2");
        setButtons(2, getResources().getString(R.string.t2a_confirm_transfer), getResources().getString(R.string.wzd_back));
    }

    private void setStep3() {
        log("setStep3");
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    /**
     * Shows a loading dialog and asks for the step-1 form data; every callback path closes that
     * dialog before showing an alert or moving on.
     */
    private void initServerDataStep1(DIRECTION_TYPE direction) {
        log("initServerDataStep1");
        showLoadingDialog();

        {
            DefaultRestCallback<BnhpJsonRestResponseEntity> callback = new DefaultRestCallback<BnhpJsonRestResponseEntity>(
                    this, getErrorManager()) {

                @Override
                public void onPostSuccess(BnhpJsonRestResponseEntity restResponseEntity, Response response) {
                    closeLoadingDialog();
                    // A step-up reply starts StepUpActivity, passing this class's simple and
                    // canonical names and the title, and closes this wizard.
                    if (restResponseEntity.isStepup()) {
                        Intent i = new Intent(TransferToMyselfActivity.this, StepUpActivity.class);
                        i.putExtra("ACTIVITY_NAME", TransferToMyselfActivity.class.getSimpleName());
                        i.putExtra("Class", TransferToMyselfActivity.class.getCanonicalName());
                        i.putExtra("Title", getString(R.string.t2a_title));
                        startActivity(i);
                        TransferToMyselfActivity.this.finish();
                    } else {
                        // The headers saved here are sent again with the step-2 and step-3
                        // requests.
                        setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
                        setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));


                        // A zero allow-transfer flag means the form is not filled; alert 12 is
                        // shown instead, and dismissing it closes the wizard.
                        if (((TransferStep1) restResponseEntity.getServiceResponse()).getAllowTransferBetweenAccounts() != 0) {
                            step1.initFieldsData((TransferStep1) restResponseEntity.getServiceResponse());
                        } else {
                            closeLoadingDialog();
                            getErrorManager().openAlertDialog(TransferToMyselfActivity.this, 12, new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                    finish();
                                }
                            });

                        }
                    }
                }

                @Override
                public void onPostFailure(BranotecException error) {
                    closeLoadingDialog();
                    // Any failure while loading the form closes the wizard once the alert is
                    // dismissed.
                    getErrorManager().openAlertDialog(TransferToMyselfActivity.this, error, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            finish();
                        }
                    });
                }

                @Override
                public void onWarning(BnhpJsonRestResponseEntity restResponseEntity, Response response, BranotecException e) {
                    closeLoadingDialog();
                    getErrorManager().openAlertDialog(TransferToMyselfActivity.this, e,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    onPostSuccess(restResponseEntity, response);
                                }
                            });

                }
            };
            // The TypeToken sets the type the response body is parsed into, which the
            // TransferStep1 casts in onPostSuccess rely on.
            callback.setType(new TypeToken<TransferStep1>() {
            }.getType());
            getInvocationApi().getTransfersInvocation().transferToOthersStep1(callback);

        }
    }

    private void initServerDataStep2(String bankTransferTo, String branchTransferTo, String accTransferTo, String amount, String transferDate, String phoneNumberPrefix, String phoneNumber) {
        log("initServerDataStep2");
        showLoadingDialog();

        DefaultRestCallback<TransferStep2> callback = new DefaultRestCallback<TransferStep2>(
                this, getErrorManager()) {
            @Override
            public void onPostSuccess(TransferStep2 transferToOthersStep2, Response response) {
                closeLoadingDialog();
                // The approval step is filled before next() so its fields are set by the time it
                // is shown.
                step2.initFieldsData(transferToOthersStep2);
                next();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(TransferToMyselfActivity.this, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Only server-group errors close the wizard; other errors leave the user
                        // on step 1 to correct the input.
                        if (ExceptionGroups.SERVER_ERROR == error.getGroup()) {
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onWarning(TransferStep2 transferToOthersStep2, Response response, BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(TransferToMyselfActivity.this, e,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onPostSuccess(transferToOthersStep2, response);
                            }
                        });

            }
        };

        // Empty strings go in the first and seventh constructor positions, and the date is
        // reformatted with pattern yyyyMMdd before sending.
        TransferStep2Body transferStep2Body = new TransferStep2Body(
                "", accTransferTo, bankTransferTo, branchTransferTo,
                DateUtils.formatDate(transferDate, "yyyyMMdd"), amount, "", phoneNumberPrefix, phoneNumber);

        // Sends the headers saved from the step-1 response along with the literal values "2" and
        // "true".
        getInvocationApi().getTransfersInvocation().transferToOthersStep2(getmDataHeader(), "2", "true", getmIntegrityHeader(), transferStep2Body, callback);

    }

    private void initServerDataStep3() {
        log("initServerDataStep3");
        // This step uses the black loading dialog, which stays up until the success dialog's
        // delayed task closes it.
        showBlackLoadingDialog();

        DefaultRestCallback<TransferStep3> callback = new DefaultRestCallback<TransferStep3>(
                this, getErrorManager()) {
            @Override
            public void onPostSuccess(TransferStep3 transferToOthersStep3, Response response) {
                // The black dialog is only hidden here; setSuccessDialog closes it after its
                // delay.
                hideBlackLoadingDialog();
                setSuccessDialog(transferToOthersStep3);
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(TransferToMyselfActivity.this, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        if (ExceptionGroups.SERVER_ERROR == error.getGroup()) {
                            finish();
                        } else {
                            // Non-server errors return to step 1 rather than closing, so the user
                            // can start over with the form.
                            goToStep1();
                        }
                    }
                });
            }

            @Override
            public void onWarning(TransferStep3 transferToOthersStep3, Response response, BranotecException e) {
                // The black dialog stays up while the warning is shown, and onPostSuccess hides it
                // after dismissal.
                getErrorManager().openAlertDialog(TransferToMyselfActivity.this, e,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onPostSuccess(transferToOthersStep3, response);
                            }
                        });

            }
        };

        getInvocationApi().getTransfersInvocation().transferToOthersStep3(getmDataHeader(), "3", "true", getmIntegrityHeader(), callback);

    }

    /**
     * Shows a full-screen success dialog for 1500 ms, then closes it and the black loading dialog,
     * fills the result step and advances to step 3.
     */
    public void setSuccessDialog(final TransferStep3 result) {
        log("setSuccessDialog");
        final Dialog dialog = new Dialog(TransferToMyselfActivity.this, R.style.full_screen_dialog);

        // The window layout is set to fill the screen in both directions before the content is
        // set.
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        dialog.show();

        // The Handler posts to the looper of the thread that creates it, so the delayed task runs
        // on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.cancel();
                closeBlackLoadingDialog();
                step3.initFieldsData(result);
                next();
            }
        }, 1500);
    }

}

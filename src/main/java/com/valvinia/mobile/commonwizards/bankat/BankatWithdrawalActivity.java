/*
 * Runs a four-step withdrawal wizard in which each step fragment is filled from a server response,
 * and Next and Prev presses drive the requests between steps. Two paths share the steps. The
 * regular path goes through all four. The high-amount path, switched on by step 1 through
 * OnHighAmountChange, skips step 2 and uses its own requests for values, commissions and the final
 * order. The isHighAmount and highAmountComments fields carry the path choice and the server
 * comments across callbacks. A successful final request shows a full-screen dialog for 1.5 seconds
 * before step 4 is filled and shown, while failed step-2 and step-3 requests return the user to
 * step 1.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.entities.ca.JsonProxyResponse;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.BankatWithdrawalConfirm;
import com.branotec.entities.transaction.BankatWithdrawalEnd;
import com.branotec.entities.transaction.BankatWithdrawalStart;
import com.branotec.entities.transaction.movilut.HakamatIska;
import com.branotec.entities.transaction.movilut.LargeWithdrawalValues;
import com.branotec.entities.transaction.movilut.LeloKartisGiluyNaot;

import java.util.ArrayList;
import java.util.List;

/**
 * The step indexes used by the switches are zero-based, so 0 to 3 match step1 to step4 in the
 * order provideListOfStepFragments returns them.
 */
public class BankatWithdrawalActivity extends AbstractWizard {

    /**
     * The four step fragments are injected, and the same instances are handed to the wizard by
     * provideListOfStepFragments, so data pushed into them here is what the user sees.
     */
    @Inject
    private BankatWithdrawalStep1 step1;
    
    @Inject
    private BankatWithdrawalStep2 step2;
    
    @Inject
    private BankatWithdrawalStep3 step3;
    
    @Inject
    private BankatWithdrawalStep4 step4;

    /**
     * Starts false, so the regular path applies until step 1 reports otherwise; every Next, Prev,
     * button-label and final-request branch reads it.
     */
    private boolean isHighAmount = false;
    
    /**
     * Comments from the high-amount values response. They stay null until that request succeeds
     * and are then passed on to step 3 and step 4 on the high-amount path.
     */
    private String highAmountComments;
    
    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        Resources r = getResources();
        
        RelativeLayout.LayoutParams paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
        

        RelativeLayout.LayoutParams paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
        
        // Both wizard buttons route through this class, so Next presses are dispatched by step
        // index in OnNextClickListener.
        getBtnNext().setOnClickListener(new OnNextClickListener());
        getBtnPrev().setOnClickListener(new OnPrevClickListener());
        
        // When step 1 toggles the high-amount mode, the flag is mirrored into steps 2 to 4, and
        // the high-amount values are requested the first time the mode is entered.
        step1.setOnHighAmountChange(new OnHighAmountChange() {
            
            @Override
            public void onChange(boolean isHighAmount) {
                BankatWithdrawalActivity.this.isHighAmount = isHighAmount;
                step2.setHighAmount(isHighAmount);
                step3.setHighAmount(isHighAmount);
                step4.setHighAmount(isHighAmount);
                initHighAmountStep1IfNeeded();
            }
        });
        
        // Buttons are set for step 0 before the first request, whose success fills steps 1, 2 and
        // 4 at once.
        setStep1();
        initServerDataStep1(true);
    }
    

    /**
     * Requests the high-amount values only when step 1's high-amount controller has no data yet,
     * so toggling the mode again or returning to step 0 does not repeat the call.
     */
    private void initHighAmountStep1IfNeeded() {
        if (step1.getControllerHighAmount().getData() == null) {
            showLoadingDialog();
            DefaultCallback<LargeWithdrawalValues> callback = new DefaultCallback<LargeWithdrawalValues>(
                    this, getErrorManager()) {
                @Override
                public void onPostSuccess(LargeWithdrawalValues serviceResponse) {
                    step1.initFieldsData(serviceResponse);
                    // Kept in a field because the later commissions request and the high-amount
                    // success dialog both need it after this callback has returned.
                    highAmountComments = serviceResponse.getComments();
                    closeLoadingDialog();
                }

                @Override
                public void onFailure(BranotecException exception) {
                    closeLoadingDialog();
                    getErrorManager().openAlertDialog(context,
                            exception, new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(
                                        DialogInterface dialog) {
                                }
                            });

                }

                // A warning still carries a usable response, so it is applied as a success and the
                // warning is then shown as an alert; the other callbacks in this class follow the
                // same pattern.
                @Override
                public void onWarning(LargeWithdrawalValues serviceResponse, BranotecException exception) {
                    onPostSuccess(serviceResponse);
                    getErrorManager().openAlertDialog(context, exception);
                }

            };

            getInvocationApi().getCardNotPresentInvocation().atmWithdrawalDealConstructionStep1(callback);
            }
        
    }
    
    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.bankat_withdrawal_wizard);
    }
    
    @Override
    public View getNextClickable() {
        return null;
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        
        titlesList.add(getResources().getString(R.string.bankat_withdrawal_step1));
        titlesList.add(getResources().getString(R.string.bankat_withdrawal_step2));
        titlesList.add(getResources().getString(R.string.bankat_withdrawal_step3));
        titlesList.add(getResources().getString(R.string.bankat_withdrawal_step4));
        
        return titlesList;
    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> fragmentList = new ArrayList<WizardStepFragment>();
        
        fragmentList.add(step1);
        fragmentList.add(step2);
        fragmentList.add(step3);
        fragmentList.add(step4);
        
        return fragmentList;
    }
    
    
    /**
     * Loads the regular step-1 data. doInitField is true on the first load and false when going
     * back to step 0, where the response is only checked for step-up and the fields the user
     * already filled are left alone.
     */
    private void initServerDataStep1(final boolean doInitField) {
        // Cache entries of the step-1 operation type are cleared before each call, including the
        // call made on going back.
        getCache().clearAllByType(
                ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalStep1
                        .getCode());

        showLoadingDialog();
        DefaultCallback<JsonProxyResponse> callback = new DefaultCallback<JsonProxyResponse>(
                this, getErrorManager()) {
            @Override
            public void onPostSuccess(JsonProxyResponse serviceResponse) {
            	closeLoadingDialog();
                if(serviceResponse != null){
                    // A step-up answer replaces this wizard. StepUpActivity receives this class's
                    // name and title as extras, and this activity is finished, so none of the
                    // fields below are filled.
                    if(serviceResponse.isStepup()) {
                        // Start stepup activity.
                    	Intent stepupIntent = new Intent(BankatWithdrawalActivity.this, StepUpActivity.class);
                    	stepupIntent.putExtra("ACTIVITY_NAME", "BankatWithdrawalActivity");
                    	stepupIntent.putExtra("Class", "com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalActivity");
                        stepupIntent.putExtra("Title", BankatWithdrawalActivity.this.getString(R.string.bankat_withdrawal_wizard));
                    	startActivity(stepupIntent);
                        finish();
                    }
                    else if(doInitField) {
                        BankatWithdrawalStart data = (BankatWithdrawalStart) serviceResponse.getServiceResponse();
                        
                        step1.initFieldsData(data);
                        // Step 2's date picker is seeded with the birth date from the same
                        // response.
                        step2.initDatePicker(data.getBirthDate());
                        // The beacon option on step 4 needs both the server flag and Bluetooth Low
                        // Energy support on the device, so a true flag on a device without BLE
                        // still leaves it disabled.
                        step4.setBeaconEnabled(
                                data.getIndIBeacon() &&
                                BankatWithdrawalActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
                    }
                }
            }

            @Override
            public void onFailure(BranotecException exception) {
            	closeLoadingDialog();
                getErrorManager().openAlertDialog(context,
                        exception, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(
                                    DialogInterface dialog) {
                                    // Without step-1 data the wizard cannot go on, so dismissing
                                    // the error closes it with the slide-down animation.
                                    finish();
                                    overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            // finish wizard.
                            }
                        });

            }

            @Override
            public void onWarning(JsonProxyResponse serviceResponse, BranotecException exception) {
                onPostSuccess(serviceResponse);
                getErrorManager().openAlertDialog(context, exception);
            }

        };
        
        getInvocationApi().getCardNotPresentInvocation().getBankatWithdrawalStep1(callback);
        
    }

    /**
     * Regular path: sends the amount, birth-date parts, phone and bill counts. Unlike the
     * high-amount overload, this one advances the wizard itself, and only after the response
     * arrives.
     */
    private void initServerDataStep2(String iSumAsk,
            String bDay,
            String bMonth,
            String bYear,
            String iPrifix,
            String iPhone,
            String bill50Count,
            String bill100Count,
            String bill200Count) {
        getCache().clearAllByType(
                ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalStep2
                        .getCode());
        
        showLoadingDialog();
        DefaultCallback<BankatWithdrawalConfirm> callback = new DefaultCallback<BankatWithdrawalConfirm>(
                this, getErrorManager()) {
            @Override
            public void onPostSuccess(BankatWithdrawalConfirm serviceResponse) {
                // Step 3 is filled before next() so its fields already hold the response when it
                // appears; the loading dialog closes afterwards.
                step3.initFieldsData(serviceResponse);
                next();
                closeLoadingDialog();
            }

            @Override
            public void onFailure(BranotecException exception) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context,
                        exception, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                logV("onDismiss");
                                // Dismissing the error calls goToStep1 rather than leaving the
                                // user on the step that failed.
                                goToStep1();
                                
                            }

                        });
            }

            @Override
            public void onWarning(BankatWithdrawalConfirm serviceResponse, BranotecException exception) {
                onPostSuccess(serviceResponse);
                getErrorManager().openAlertDialog(context, exception);
            }
        };
        
        getInvocationApi().getCardNotPresentInvocation().getBankatWithdrawalStep2(callback,
                iSumAsk, bDay,  bMonth,  bYear,  iPrifix,  iPhone, bill50Count, bill100Count, bill200Count);
        
    }
    
    /**
     * Sends the final order for whichever path isHighAmount selects. Both branches end in
     * setSuccessDialog, which later closes the black loading dialog and advances to index 3.
     */
    protected void initServerDataStep3() {
        showBlackLoadingDialog();
        if(isHighAmount) {
            DefaultCallback<HakamatIska> callback = new DefaultCallback<HakamatIska>(
                    this, getErrorManager()) {
                @Override
                public void onPostSuccess(HakamatIska serviceResponse) {
                    hideBlackLoadingDialog();
                    // Step 3's commissions, loaded by the high-amount initServerDataStep2, travel
                    // with the result into step 4.
                    setSuccessDialog(serviceResponse, step3.getStepCommissions());
                }

                @Override
                public void onFailure(BranotecException exception) {
                    closeBlackLoadingDialog();
                    getErrorManager().openAlertDialog(context,
                            exception, new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    logV("onDismiss");
                                    goToStep1();
                                    
                                }

                            });
                }

                @Override
                public void onWarning(HakamatIska serviceResponse, BranotecException exception) {
                    onPostSuccess(serviceResponse);
                    getErrorManager().openAlertDialog(context, exception);
                }
            };
            
            String withdrawalSum = step1.getAmount();
            // The high-amount date is reformatted from the eight-digit ddMMyyyy form to the
            // six-digit ddMMyy form, keeping only the last two digits of the year.
            String date = DateUtils.formatDate(step1.getHighAmountDate(), "ddMMyyyy", "ddMMyy");
            
            getInvocationApi().getCardNotPresentInvocation().atmWithdrawalDealConstructionStep3(callback, withdrawalSum, date);
        } else {
            showBlackLoadingDialog();
            getCache().clearAllByType(
                    ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalStep3
                            .getCode());
            DefaultCallback<BankatWithdrawalEnd> callback = new DefaultCallback<BankatWithdrawalEnd>(
                    this, getErrorManager()) {
                @Override
                public void onPostSuccess(BankatWithdrawalEnd serviceResponse) {
                    // The black loading dialog is hidden here and closed by the delayed runnable
                    // in setSuccessDialog, after the success screen has been shown.
                    hideBlackLoadingDialog();
                    setSuccessDialog(serviceResponse);
                }
    
                @Override
                public void onFailure(BranotecException exception) {
                    closeBlackLoadingDialog();
                    getErrorManager().openAlertDialog(context,
                            exception, new DialogInterface.OnDismissListener() {
    
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    logV("onDismiss");
                                    goToStep1();
                                }
                            });
                }

                @Override
                public void onWarning(BankatWithdrawalEnd serviceResponse, BranotecException exception) {
                    onPostSuccess(serviceResponse);
                    getErrorManager().openAlertDialog(context, exception);
                }
    
            };
            getInvocationApi().getCardNotPresentInvocation().getBankatWithdrawalStep3(callback);
        }
    }
    
    /**
     * Back handling by current index. At index 0 the default branch ignores the press.
     */
    @Override
    public void prev() {
        int currentStepIndex = getCurrentStepIndex();
        switch (currentStepIndex) {
            case 1:
                // Going back to step 0 reloads its data first. The high-amount values are fetched
                // only if still missing, and the regular data is fetched without refilling fields,
                // which still lets a step-up answer end the wizard.
                if (isHighAmount) {
                    initHighAmountStep1IfNeeded();
                } else {
                    initServerDataStep1(false);
                }

                super.prev();
                break;
            case 2:
                super.prev();
                // The high-amount path never shows index 1, so going back from index 2 steps twice
                // to land on index 0.
                if(isHighAmount){
                    // Makes a double step backward.
                    super.prev();
                }
                break;

            case 3:
                // The result step offers no way back, so both the Prev button and its close label
                // end the wizard here.
                finishWizard();
                break;

            default:
                break;
        }
    }
    
    /**
     * High-amount path: requests commissions for the amount with invalid characters stripped. It
     * does not call next(), because the Next handler has already moved to index 2. Step 3 is
     * filled whenever the response arrives, and the loading dialog covers it until then.
     */
    private void initServerDataStep2(String withdrawalSum, final String date, final String comments) {
        showLoadingDialog();
        getCache().clearAllByType(
        		ConstantsEntitiesUtils.OperationEnum.leloKartisHighAmountsGiluyNaot
                        .getCode());
        
        DefaultCallback<LeloKartisGiluyNaot> callback = new DefaultCallback<LeloKartisGiluyNaot>(
                this, getErrorManager()) {
            @Override
            public void onPostSuccess(LeloKartisGiluyNaot serviceResponse) {
            	closeLoadingDialog();
                step3.initFieldsData(withdrawalSum, date, comments, serviceResponse);
            }

            @Override
            public void onFailure(BranotecException exception) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context,
                        exception, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(
                                    DialogInterface dialog) {
                            	goToStep1();
                            }

                        });

            }

            @Override
            public void onWarning(LeloKartisGiluyNaot serviceResponse, BranotecException exception) {
                onPostSuccess(serviceResponse);
                getErrorManager().openAlertDialog(context, exception);
            }

        };

        getInvocationApi().getCardNotPresentInvocation().getHighAmountsWithdrawalCommisions(callback, NumberUtils.stripInvalidCharacters(withdrawalSum));
    }
    
    @Override
    protected void afterStepChanged() {

        // The header receives the current index plus one, for example 3 while index 2 is shown.
        handleHeaderNext(getCurrentStepIndex() + 1);

        // Button labels are refreshed after every step change the base wizard reports.
        switch (getCurrentStepIndex()) {
            case 0:
                setStep1();
                break;

            case 1:
                setStep2();
                break;

            case 2:
                setStep3();
                break;

            case 3:
                setStep4();
                break;

            default:
                break;
        }
    }

    private void setStep1() {
        // The first argument matches the number of labels given: 1 with a null back label, and 2
        // when both labels are set.
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.bankat_withdrawal_back));
    }

    private void setStep3() {
        setButtons(2, getResources().getString(R.string.wzd_next), getResources().getString(R.string.bankat_withdrawal_back));
    }
    
    /**
     * On the regular result step, the Next button shows the what-happens label and the Prev button
     * shows close, matching OnNextClickListener and prev() at index 3. The high-amount result step
     * shows only close.
     */
    private void setStep4() {
        if(isHighAmount) {
            setButtons(1, getResources().getString(R.string.wzd_close), null);
        } else {
            setButtons(2, getResources().getString(R.string.bw_what_happens), getResources().getString(R.string.wzd_close));
        }
    }
    
    /**
     * Dispatches Next by step index. Only index 0 and the regular index 1 validate input, and the
     * steps driven by network requests advance from their callbacks.
     */
    private class OnNextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (getCurrentStepIndex()) {
                case 0:
                    if (step1.isStepValid()) {
                        String withdrawalSum = step1.getAmount();
                        step2.initFieldsData(step1.getDataRegular());
                        // On the high-amount path next() is called a second time, skipping index
                        // 1, and the commissions request fills step 3 later. The regular path
                        // stops at index 1.
                        next();

                        if (isHighAmount) {
                            initServerDataStep2(withdrawalSum, step1.getHighAmountDateFormatted(), highAmountComments);
                            next();
                        }
                    }
                    break;
                case 1:
                    // Only regular amounts are validated and sent here.
                    if (!isHighAmount) {
                        String iPrifix = step2.getAreaCode();
                        String iPhone = step2.getCellphone();
                        String bDay = step2.getTransferDay();
                        String bMonth = step2.getTransferMonth();
                        String bYear = step2.getTransferYear();

                        // Each validation failure shows an alert and returns before any request,
                        // leaving the user on index 1.
                        if (ValidationUtils.checkNull(bDay)
                                || ValidationUtils.checkNull(bMonth)
                                || ValidationUtils.checkNull(bYear)) {
                            getErrorManager().openAlertDialog(
                                    BankatWithdrawalActivity.this, 1, " "
                                            + getResources().getString(R.string.bw_date_lable));
                            return;
                        }
                        // validation phones.
                        else if (ValidationUtils.checkNull(iPrifix)
                                || ValidationUtils.checkNull(iPhone)) {
                            getErrorManager().openAlertDialog(
                                    BankatWithdrawalActivity.this, 1, " "
                                            + getResources().getString(R.string.cell_number));
                            return;
                        } else if (iPhone.length() != 7) {
                            // The cellphone number must have exactly seven digits.
                            getErrorManager().openAlertDialog(
                                    BankatWithdrawalActivity.this, 53);
                            return;
                        }
                        // The amount and the 50, 100 and 200 bill counts are read from step 1 at
                        // send time, so edits made there after going back are included.
                        initServerDataStep2(step1.getAmount(), bDay, bMonth, bYear, iPrifix, iPhone, step1.getBill50Counter(), step1.getBill100Counter(), step1.getBill200Counter());
                    }
                    break;
                case 2:
                    // Next at index 2 places the final order for the current path.
                    initServerDataStep3();
                    break;

                case 3:
                    // On the high-amount path this button is labelled close and finishes the
                    // activity. On the regular path it runs step 4's what-happens action.
                    if(isHighAmount) {
                        finish();
                    } else {
                        step4.whatHappenNow();
                    }
                    break;

                default:
                    break;
            }
        }
    }
    
    private class OnPrevClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Prev delegates to the overridden prev(), so the button and any other prev() caller
            // get the same index-based handling.
            prev();
        }
    }

    /**
     * Moves on with step 1's regular data without the isStepValid check that the Next button
     * applies at index 0, and without starting the high-amount request. This class does not
     * override next(), so super.next() is the base wizard's step change.
     */
    public void prefrencesClicked() {
        step2.initFieldsData(step1.getDataRegular());
        super.next();
    }
    
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key press restarts the shared Timeout, so inactivity is measured from the
        // last interaction.
        Timeout.getInstance().restart(this);
    }
    
    /**
     * The window is sized to fill the screen before the content view is set and the dialog is
     * shown.
     */
    private void prepareSuccessDialog(Dialog d) {
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        d.show();
    }
    
    /**
     * Shows the success screen for 1500 ms, then cancels it, closes the black loading dialog,
     * fills step 4 and advances to index 3. The no-argument Handler posts to the looper of the
     * calling thread.
     */
    public void setSuccessDialog(final BankatWithdrawalEnd result) {
        final Dialog d = new Dialog(this, R.style.full_screen_dialog);
        
        prepareSuccessDialog(d);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                d.cancel();
                closeBlackLoadingDialog();
                step4.initFieldsData(result);
                next();
            }
        }, 1500);
    }
    
    /**
     * High-amount counterpart. Step 4 also receives the amount and date from step 1, the
     * commissions from step 3 and highAmountComments.
     */
    public void setSuccessDialog(final HakamatIska result, LeloKartisGiluyNaot commissions) {
        final Dialog d = new Dialog(this, R.style.full_screen_dialog);
        
        prepareSuccessDialog(d);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                d.cancel();
                closeBlackLoadingDialog();
                step4.initFieldsData(result, step1.getAmount(), step1.getHighAmountDate(), commissions, highAmountComments);
                next();
            }
        }, 1500);
    }
    
    /**
     * Implemented in onCreateViewInit and registered on step 1 through setOnHighAmountChange, so
     * the new mode reaches the activity and steps 2 to 4.
     */
    public interface OnHighAmountChange {
        void onChange(boolean isHighAmount);
    }
}

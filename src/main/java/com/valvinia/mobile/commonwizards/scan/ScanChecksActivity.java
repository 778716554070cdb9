/*
 * Runs a three-step check deposit wizard: step 1 collects the amount, the phone number and a
 * scanned check, step 2 gets a server confirmation, and step 3 uploads both images and shows the
 * result. Each Next press validates the current step and calls the matching initServerDataStep
 * method, and that method's callback fills the step fragment and calls next(). onActivityResult
 * receives the scanning library's result, checks the MICR bank number against mBanksInfo loaded in
 * step 1, and stores the resized images and the OCR string. After a cancelled scan or a failed
 * background send, problemAccord can switch to error mode (isCheckError), in which steps 2 and 3
 * run without UI and step 1 is then reloaded. The images, OCR string, bank map and maximum width
 * are static fields, so they are shared process-wide until clearImages resets them on finish,
 * close, back and destroy.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.RangeCheckUtil;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.PercentageLoadingDialog;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.BankInfo;
import com.branotec.entities.transaction.movilut.ChecksDepositConfirm;
import com.branotec.entities.transaction.movilut.ChecksDepositEnd;
import com.branotec.entities.transaction.movilut.ChecksDepositStart;
import com.zenrivik.controllers.imageanalyze.CameraController;
import com.zenrivik.data.SessionResultParams;
import com.zenrivik.intent.CaptureIntent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Relies on inherited wizard calls (next, prev, getCurrentStepIndex, setButtons, finishWizard) and
 * supplies the step list, titles, button labels and the afterStepChanged hook.
 */
public class ScanChecksActivity extends AbstractWizard {

    /**
     * Injected step fragments; provideListOfStepFragments returns them in this order, so step1 is
     * the first step shown and step3 the last.
     */
    @Inject
    ScanChecksStep1 step1;
    @Inject
    ScanChecksStep2 step2;
    @Inject
    ScanChecksStep3 step3;
    /**
     * Dash-separated MICR line copied from the second OCR value of an accepted scan; step 2 splits
     * it into four fields, and it is emptied or nulled whenever a new check starts.
     */
    private static String ocrParamsString;
    /**
     * Images after resizeImage; being static they outlive this activity instance until clearImages
     * runs.
     */
    private static byte[] frontImageColor, backImageColor;
    /**
     * Target width used by resizeImage, set from outside through the static setter; it stays 0
     * until that setter is called.
     */
    private static int maxWidthSizeOfImageInPixels;
    /**
     * Bank number that onActivityResult exempts from the foreign-bank key and from the bank-list
     * lookup.
     */
    public static final int BANK_HAPOALIM_CODE = 12;
    /**
     * Bank rules keyed by bank number, taken from a normal-mode step 1 result; null until the
     * first successful step 1 call, which makes every other bank count as unrecognized.
     */
    private static HashMap<Integer, BankInfo> mBanksInfo = null;
    /**
     * agreementSigned comes from the launching intent and is resent when step 1 is reloaded after
     * a background upload; the two image names come from the step 2 response and are sent with the
     * upload.
     */
    private String agreementSigned, frontImageName, backImageName;
    private static String[] ocrParamsArrayString;
    /**
     * Created anew for each upload by showProgressBar.
     */
    private PercentageLoadingDialog progressBarDialog;
    /**
     * Value from the step 2 response that is passed on to the step 3 upload.
     */
    private String mezaheImage;
    /**
     * Error mode flag: true while problemAccord sends a failed scan's images in the background;
     * the callbacks then skip fragment updates and most dialogs, and it is cleared by step 1's
     * success or by step 2's early exits and second failure.
     */
    private boolean isCheckError = false;
    /**
     * Sent to the server as a string with step 2 and the upload; set to "true" for the retry after
     * a failed background step 2, and set back to "false" after the upload call or on the second
     * failure.
     */
    private String isSendError = "false";
    /**
     * Preference key; problemAccord opens the feedback screen only while this stored boolean is
     * true and then saves false, so the screen appears once per stored true value.
     */
    private static final String PREF_IS_FIRST_CHECK_ERROR = "scan_check_error";
    /**
     * Last parsed capture result; it is only written here.
     */
    private SessionResultParams currentSessionResult;

    /**
     * Registers the activity with the navigator, labels the step 1 buttons, starts the forward
     * step 1 server call with the intent's agreement flag, and installs the three button
     * listeners.
     */
    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        getNavigator().addActivityToStack(this);
        initialize();
        setStep1();
        agreementSigned = getIntent().getStringExtra("agreementSigned");

        initServerDataStep1(null,null, agreementSigned, DIRECTION_TYPE.FOWARDS);

        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wizard's step index plus one gives a step number from 1 to 3, matching the
                // three fragments.
                int CurrentStepPlus1 = getCurrentStepIndex() + 1;
                switch (CurrentStepPlus1) {
                    case 1:

                        // The checks run in order: amount present, phone present, phone length,
                        // front image, amount limit; the first failing one shows its alert and
                        // returns, so the later ones never run.
                        if (ValidationUtils.checkNull(step1.getSCS1_txtAmountValue())) {
                            CrittercismManager.leaveBreadcrumb("Check Deposit - NO checkAmount entered");
                            getErrorManager().openAlertDialog(ScanChecksActivity.this, 1, " " + getResources().getString(R.string.sc_deposit_amount));
                            return;
                        }
                        if (ValidationUtils.checkNull(step1.getSCS1_txtCellNumberValue())) {
                            CrittercismManager.leaveBreadcrumb("Check Deposit - NO phoneNumber entered");
                            getErrorManager().openAlertDialog(ScanChecksActivity.this, 1, " " + getResources().getString(R.string.cell_number));
                            return;
                        }
                        // A 6-digit number fails here with alert 53; 7 or more digits pass.
                        if (step1.getSCS1_txtCellNumberValue().length() < 7) {
                            CrittercismManager.leaveBreadcrumb("Check Deposit - phoneNumber less then 7 digits entered");
                            getErrorManager().openAlertDialog(ScanChecksActivity.this, 53);
                            return;
                        }
                        // The front image is set by onActivityResult once a scan passes every MICR
                        // check, or by problemAccord, so Next stays blocked until then.
                        if (getFrontImageColor() == null) {
                            CrittercismManager.leaveBreadcrumb("Check Deposit - No front image was taken");
                            getErrorManager().openAlertDialog(ScanChecksActivity.this, 162);
                            return;
                        }

                        // An amount above step1's maximum also empties the amount field, so the
                        // user must re-enter it; otherwise step 2 is requested with the stored
                        // MICR string and siduriLeChek fixed at "1".
                        if (ValidationUtils.checkBiggerThan(step1.getSCS1_txtAmountValue(), step1.getMaxAmountValue())) {
                            CrittercismManager.leaveBreadcrumb("Check Deposit - checkAmount bigger then maxAmount");
                            getErrorManager().openAlertDialog(ScanChecksActivity.this, 151);
                            step1.setSCS1_txtAmountValue("");
                            return;
                        } else {
                            CrittercismManager.leaveBreadcrumb("Check Deposit - before open step2");
                            String checkBarcode = getOcrParamsString();
                            String schumCheck = step1.getSCS1_txtAmountValue();
                            String siduriLeChek = "1";
                            // The wizard does not advance here; the step 2 success callback calls
                            // next() once the server answers.
                            initServerDataStep2(checkBarcode, schumCheck, siduriLeChek);
                        }
                        break;

                    case 2:

                        // Step 2's Next sends the upload with values read back from both fragments
                        // plus mezaheImage from the step 2 response; the step 3 callback advances
                        // the wizard on success.
                        String checkBarcode = getOcrParamsString();
                        String schumCheck = step1.getSCS1_txtAmountValue();
                        String siduriLeChek = "1";
                        String ezorChiug = step1.getSCS1_spnBtnAreaCode();
                        String misparTelephon = step1.getSCS1_txtCellNumberValue();
                        String taarich8Peraon = step2.getTaarich8Peraon();
                        CrittercismManager.leaveBreadcrumb("Check Deposit - before open step3");
                        initServerDataStep3(checkBarcode, schumCheck, siduriLeChek, ezorChiug, misparTelephon,
                                mezaheImage, taarich8Peraon);
                        break;

                    case 3:
                        // On the last step Next ends both monitoring transactions, clears the
                        // static images, logs success and closes the wizard.
                        CrittercismManager.endTransaction("Check Deposit Activity");
                        CrittercismManager.endTransaction("Scan Checks Step 3");
                        clearImages();
                        ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                                getInvocationApi(), "Success", "ScanChecksActivity", "CheckDeposit",
                                String.valueOf(CurrentStepPlus1), "3012");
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
                // Only steps 2 and 3 handle Back; step 1 gets no back label in setStep1.
                int CurrentStepPlus1 = getCurrentStepIndex() + 1;
                switch (CurrentStepPlus1) {
                    case 2:
                        CrittercismManager.leaveBreadcrumb("Check Deposit - back button step2->step1");
                        prev();
                        ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                                getInvocationApi(), "Prev Button Clicked", "ScanChecksActivity", "CheckDeposit",
                                String.valueOf(CurrentStepPlus1), "3014");
                        break;

                    // On step 3 the back button carries the sc_deposet_again label, so it restarts
                    // the activity transaction before prev() resets the form for a new check.
                    case 3:
                        CrittercismManager.endTransaction("Check Deposit Activity");
                        CrittercismManager.endTransaction("Scan Checks Step 3");
                        CrittercismManager.leaveBreadcrumb("Check Deposit - start deposit another new check");
                        CrittercismManager.beginTransaction("Check Deposit Activity");
                        prev();
                        ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                                getInvocationApi(), "Prev Button Clicked", "ScanChecksActivity", "CheckDeposit",
                                String.valueOf(CurrentStepPlus1), "3014");
                        break;
                }
            }
        });

        getWizardNavigationCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the exit and a failure with the current step number, then releases the
                // images and closes with a slide-down animation.
                int CurrentStepPlus1 = getCurrentStepIndex() + 1;

                ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                        getInvocationApi(), "Exit Button Clicked", "currentStep: " + CurrentStepPlus1, "CheckDeposit",
                        "1", "3001");

                ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                        getInvocationApi(), "Failure", "", "CheckDeposit", String.valueOf(CurrentStepPlus1), "3013");

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                clearImages();
                finishWizard();
                overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
            }
        });
    }

    /**
     * Each backward move first reloads step 1 from the server in the BACKWARD direction, passing
     * the current phone and area code so step1 can refill them.
     */
    @Override
    public void prev() {
        int CurrentStepPlus1 = getCurrentStepIndex() + 1;

        switch (CurrentStepPlus1) {
            case 2: {
                initServerDataStep1(step1.getSCS1_txtCellNumberValue(), step1.getSCS1_txtAreaCode(), null, DIRECTION_TYPE.BACKWARD);
                super.prev();
            }
            break;

            case 3: {
                // From step 3 the agreement flag is sent as "false", and the OCR string, images
                // and amount are cleared before step1 prepares a new scan; calling super.prev()
                // twice jumps from step 3 straight to step 1.
                initServerDataStep1(step1.getSCS1_txtCellNumberValue(),step1.getSCS1_txtAreaCode(), "false", DIRECTION_TYPE.BACKWARD);

                ocrParamsString = "";
                clearImages();
                step1.setSCS1_txtAmountValue("");
                step1.setNewCheckScan();
                super.prev();
                super.prev();
            }
            break;
        }
    }

    /**
     * The order of this list fixes each fragment's step number used in the switch statements.
     */
    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        return res;
    }

    /**
     * No separate clickable view is handed to the wizard.
     */
    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        titlesList.add(getResources().getString(R.string.wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_approval));
        titlesList.add(getResources().getString(R.string.sc_finish));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.sc_title);
    }

    /**
     * Runs after each step change and relabels the buttons for the new step number.
     */
    @Override
    protected void afterStepChanged() {

        final int CurrentStepPlus1 = getCurrentStepIndex() + 1;
        handleHeaderNext(CurrentStepPlus1);

        switch (CurrentStepPlus1) {
            case 1:
                setStep1();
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

    /**
     * The back label is null on step 1, which matches the prev listener handling only steps 2 and
     * 3.
     */
    private void setStep1() {
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        setButtons(2, getResources().getString(R.string.sc_button_ok),
                getResources().getString(R.string.wzd_back));
    }

    /**
     * On the final step Next closes the wizard and Back starts another deposit.
     */
    private void setStep3() {
        setButtons(2, getResources().getString(R.string.wzd_close), getResources().getString(R.string.sc_deposet_again));
    }

    /**
     * Loads the step 1 data after dropping cached step 1 entries. In normal mode the result fills
     * step1 and replaces mBanksInfo; in error mode it only clears isCheckError, ending a
     * background send.
     */
    private void initServerDataStep1(String cellPhone, String areaCode, String agreementSigned, DIRECTION_TYPE directionType) {
        /**
         * step 1 in wizard
         */
        log("initServerDataStep1");

        // In error mode the loading dialog is skipped, because the request runs behind the screen
        // the user already sees.
        if (!isCheckError) {
            showLoadingDialog();
        }

        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.checksdepositstep1.getCode());
        DefaultCallback<ChecksDepositStart> callback = new DefaultCallback<ChecksDepositStart>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(ChecksDepositStart result) {
                log("onPostSuccess step1");
                ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                        getInvocationApi(), "On Post Success check deposite", "NONE", "ScanCheckActivity", "1",
                        "3011");
                closeLoadingDialog();
                // In error mode step1's fields and mBanksInfo are left untouched; this is where
                // error mode ends after a background upload.
                if (!isCheckError) {
                    step1.initFieldsData(result, cellPhone, areaCode);
                    CrittercismManager.beginTransaction("Scan Checks Step 1");
                    mBanksInfo = result.getBanksInfo();
                } else {
                    isCheckError = false;
                }

            }

            @Override
            public void onFailure(BranotecException e) {
                // A normal-mode step 1 failure closes the whole wizard once its alert is
                // dismissed.
                if (!isCheckError) {
                    log("onFailure step1");
                    ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                            getInvocationApi(), "On Post Failure check deposite", e.getMessage(), "ScanCheckActivity",
                            "1", "3012");

                    closeLoadingDialog();
                    getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            // close wizard
                            ScanChecksActivity.this.finish();
                            overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        }
                    });
                }
            }

            @Override
            public void onWarning(ChecksDepositStart result, BranotecException e) {
                if (!isCheckError) {
                    log("onWarning step1");
                    ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                            getInvocationApi(), "On Post Warning check deposite", e.getMessage(), "ScanCheckActivity",
                            "1", "3015");

                    closeLoadingDialog();
                    getErrorManager().openAlertDialog(context, e);
                }
                // A warning still carries a result, so after the alert the success path runs as
                // well and calls closeLoadingDialog a second time.
                onPostSuccess(result);
            }
        };

        getInvocationApi().getCheckDeposit().getCheckDepositeStep1(callback, agreementSigned, directionType);
    }

    /**
     * Requests confirmation for the scanned check. The MICR string must split on '-' into exactly
     * four fields, which are sent separately with the amount, siduriLeChek and isSendError.
     */
    private void initServerDataStep2(String checkBarcode, String schumCheck, String siduriLeChek) {
        /**
         * step 2 in wizard
         */
        log("initServerDataStep2");

        if(!isCheckError) {
            showLoadingDialog();
        }

        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.checksdepositstep2.getCode());
        DefaultCallback<ChecksDepositConfirm> callback = new DefaultCallback<ChecksDepositConfirm>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(ChecksDepositConfirm result) {
                log("onPostSuccess initServerDataStep2");

                ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                        getInvocationApi(), "#*3* Step 1 Done", "ScanChecksActivity", "ScanCheckActivity", "2",
                        "3102");
                // Stored before the mode check because the upload needs these values in both
                // modes.
                mezaheImage = result.getMezaheImage();
                frontImageName = result.getFrontImageName();
                backImageName = result.getBackImageName();

                // Normal mode fills step2 with the amount and "areaCode-cellNumber" (area code A
                // and number N give "A-N") and advances. Error mode chains straight into the
                // upload with the fragment values.
                if (!isCheckError) {
                    step2.initFieldsData(result, step1.getSCS1_txtAmountValue(), step1.getSCS1_txtAreaCode() + "-"
                            + step1.getSCS1_txtCellNumberValue());
                    closeLoadingDialog();
                    next();
                    CrittercismManager.endTransaction("Scan Checks Step 1");
                    CrittercismManager.beginTransaction("Scan Checks Step 2");
                } else {
                    initServerDataStep3(getOcrParamsString(), step1.getSCS1_txtAmountValue(), "1",
                            step1.getSCS1_spnBtnAreaCode(), step1.getSCS1_txtCellNumberValue(), mezaheImage, step2
                                    .getTaarich8Peraon());
                }

            }


            @Override
            public void onFailure(BranotecException e) {
                log("onFailure initServerDataStep2");
                // The loading dialog is closed and the failure logged in both modes; only the
                // dismiss handler below depends on the mode.
                closeLoadingDialog();
                ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                        getInvocationApi(), "#*3* Step 1 Error - " + e.getMessage(), "ScanChecksActivity",
                        "ScanCheckActivity", "2", "3103");

                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // A failed background step 2 is retried once with isSendError set to
                        // "true". A second failure ends error mode. Outside error mode the user
                        // just stays on the current step.
                        if (isCheckError) {
                            if (isSendError.equals("true")) {
                                isSendError = "false";
                                isCheckError = false;
                            } else {
                                isSendError = "true";
                                problemAccord();
                            }
                        }
                    }
                });
            }

            @Override
            public void onWarning(ChecksDepositConfirm result, BranotecException e) {

                if (!isCheckError) {
                    log("onWarning initServerDataStep2");
                    ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                            getInvocationApi(), "On Post Warning check deposite", e.getMessage(), "ScanCheckActivity",
                            "2", "3015");

                    getErrorManager().openAlertDialog(context, e);
                }
                onPostSuccess(result);
            }
        };

        // For example "1-12-345-678" yields four fields and reaches the server; "1-12-345" yields
        // three and shows alert 391 with no server call.
        if (checkBarcode != null) {
            String[] micrData = checkBarcode.split("-");
            if (micrData.length == 4) {

                getInvocationApi().getCheckDeposit().getCheckDepositeStep2(callback, micrData[0], micrData[1], micrData[2],
                        micrData[3], schumCheck, siduriLeChek, isSendError);
            } else {
                closeLoadingDialog();
                // Both early exits clear isCheckError, so a background send stops here; the
                // null-barcode path only logs and shows no alert.
                isCheckError = false;
                CrittercismManager.leaveBreadcrumb("Check Deposit - micr validation failed");
                ValidationUtils
                        .callClientLog(this, getCache(), getErrorManager(), getInvocationApi(), "Failed getting micr data",
                                frontImageName + "-" + mezaheImage, "ScanCheckActivity", "2", "3899");
                getErrorManager().openAlertDialog(this, 391);
            }
        } else {
            closeLoadingDialog();
            isCheckError = false;
            CrittercismManager.leaveBreadcrumb("Check Deposit - check barcode is null");
            ValidationUtils.callClientLog(this, getCache(), getErrorManager(), getInvocationApi(), "check barcode is null",
                    frontImageName + "-" + mezaheImage, "ScanCheckActivity", "2", "3899");
        }
    }

    /**
     * Uploads both images and every collected field. It uses the percentage progress dialog
     * instead of the loading dialog, and only outside error mode.
     */
    private void initServerDataStep3(String checkBarcode, String schumCheck, String siduriLeChek, String ezorChiug,
                                     String misparTelephon, String mezaheImage, String taarich8Peraon) {
        /**
         * step 3 in wizard
         */
        log("initServerDataStep3");

        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.checksdepositstep3.getCode());

        if (!isCheckError) {
            showProgressBar();
        }
        DefaultCallback<ChecksDepositEnd> callback = new DefaultCallback<ChecksDepositEnd>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(ChecksDepositEnd result) {
                // The mode is read once, so the three checks below agree even if isCheckError
                // changes while this callback runs.
                final boolean backgroundUpload = isCheckError;
                if (!backgroundUpload) {
                    step3.initFieldsData(result);
                    ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                            getInvocationApi(), "#*4* Upload file " + frontImageName + " " + backImageName + " done successfully",
                            "ScanChecksActivity", "ScanCheckActivity", "3", "3104");
                } else {
                    ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                            getInvocationApi(), "#*4* Error uploading file " + frontImageName + " " + backImageName, "ScanChecksActivity",
                            "ScanCheckActivity", "3", "3105");
                    // In error mode a finished background upload is logged with the upload error
                    // code, and step 1 is reloaded; its success clears isCheckError.
                    initServerDataStep1(null, null, agreementSigned, DIRECTION_TYPE.BACKWARD);
                }


                // Runs in both modes: the images are released. Only a normal upload shows the
                // result alert and moves the wizard to the last step.
                hideProgressBar();
                CrittercismManager.endTransaction("Scan Checks Step 2");
                CrittercismManager.beginTransaction("Scan Checks Step 3");
                if (!backgroundUpload) {
                    getErrorManager().openAlertDialog(ScanChecksActivity.this, 161);
                }
                clearImages();
                if (!backgroundUpload) {
                    next();
                }

            }

            @Override
            public void onFailure(BranotecException e) {
                // A normal-mode failure returns the user to step 1 after the alert; an error-mode
                // failure silently reloads step 1.
                hideProgressBar();
                ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                        getInvocationApi(), "#*4* Error uploading file " + frontImageName + " " + backImageName + " - " + e.getMessage(),
                        "ScanChecksActivity", "ScanCheckActivity", "3", "3105");

                if (!isCheckError) {
                    logV("onFailure");
                    getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            logV("onDismiss");

                            goToStep1();
                        }
                    });
                } else {
                    initServerDataStep1(null, null, agreementSigned, DIRECTION_TYPE.BACKWARD);
                }
            }

            @Override
            public void onWarning(ChecksDepositEnd result, BranotecException e) {
                if (!isCheckError) {
                    ValidationUtils.callClientLog(ScanChecksActivity.this, getCache(), getErrorManager(),
                            getInvocationApi(), "On Post Warning check deposite", e.getMessage(), "ScanCheckActivity",
                            "3", "3015");

                    getErrorManager().openAlertDialog(context, e);
                }

                onPostSuccess(result);
            }
        };

        getInvocationApi().getCheckDeposit().getCheckDepositeUpload(callback, frontImageName, backImageName, getFrontImageColor(),
                getBackImageColor(), checkBarcode, schumCheck, siduriLeChek, ezorChiug, misparTelephon, mezaheImage,
                taarich8Peraon, isSendError);

        // isSendError is reset right after the upload call, so a "true" value applies to a single
        // upload.
        LogUtils.d("initServerDataStep3 - end", "isSendError: " + isSendError);

        if (isSendError.equals("true")) {
            isSendError = "false";
        }

        LogUtils.d("initServerDataStep3 - end after if", "isSendError: " + isSendError);
    }

    /**
     * The value 60 is passed to PercentageLoadingDialog unchanged; the wait text is set before the
     * dialog starts running.
     */
    private void showProgressBar() {
        progressBarDialog = new PercentageLoadingDialog(this, 60);
        progressBarDialog.setText(getString(R.string.sc_please_wait));
        progressBarDialog.startRunning();
    }

    private void hideProgressBar() {
        // The null check covers error-mode uploads, where showProgressBar never ran, and a dialog
        // that is already closed.
        if (progressBarDialog != null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
        }
    }

    /**
     * Handles only the capture library's request code. On OK it parses the session result, where
     * ocrParams index 1 holds the dash-separated MICR line and index 3 holds comma-separated
     * values compared with the adjustment rate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.v(ScanChecksActivity.class.getSimpleName(), "onActivityResult");

        // The camera listener is unregistered for every result, before the request code is
        // checked.
        CameraController.unregisterListener();

        if (requestCode == CaptureIntent.MOBI_FLOW_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                // Cleared on every OK result, so the last-try alert at the end can fire only for
                // results that are not OK.
                step1.setLastTry(false);
                currentSessionResult = CaptureIntent.parseActivityResult(requestCode, resultCode, data);

                String[] ocrParamsArray = currentSessionResult.getOcrParams();
                if (ocrParamsArray != null) {

                    String[] micrData = ocrParamsArray[1].split("-");
                    String[] micrPercent = ocrParamsArray[3].split(",");
                    Double OneMicrPercent;

                    HashMap<Integer, Double> micPercentInt = new HashMap<Integer, Double>();
                    // For example with values "0.9,0.5" and a rate of 0.8, only index 1 is kept,
                    // giving {1=0.5}; this map is used only in the MICR failure log.
                    float percent = Float.valueOf(ScanChecksCarification.getAdjustmentRate());
                    for (int index = 0; index < micrPercent.length; index++) {

                        OneMicrPercent = Double.parseDouble(micrPercent[index]);
                        if (OneMicrPercent < percent)
                            micPercentInt.put(index, OneMicrPercent);

                    }

                    // The second MICR field is the bank number. It stays null when the field is
                    // missing or not numeric.
                    Integer misparBankCheck = null;
                    // For example the MICR line "5-12-300-400" yields bank 12, while "5-AB" or a
                    // single field leaves the number null.
                    if (micrData.length > 1) {
                        try {
                            misparBankCheck = Integer.parseInt(micrData[1]);
                        } catch (NumberFormatException e) {
                            misparBankCheck = null;
                        }
                    }

                    // Checks run in order: missing bank number (alert 391), foreign banks disabled
                    // (alert 155), bank missing from the step 1 bank list (message 368 plus the
                    // allowed banks), then the MICR format check against that bank's rules, when
                    // mBanksInfo holds any.
                    if (misparBankCheck == null) {
                        CrittercismManager.leaveBreadcrumb("Check Deposit - micr validation failed");
                        getErrorManager().openAlertDialog(this, 391);
                    } else if (misparBankCheck != BANK_HAPOALIM_CODE && !getUserSessionData().getAndroidData().getKeys().isEnableForeignBanks()) {
                        CrittercismManager.leaveBreadcrumb("Check Deposit - foreign banks key disabled");
                        getErrorManager().openAlertDialog(this, 155);
                    } else if (misparBankCheck != BANK_HAPOALIM_CODE
                                && (mBanksInfo == null || mBanksInfo.get(misparBankCheck) == null)) {
                        CrittercismManager.leaveBreadcrumb("Check Deposit - unrecognized bank");
                        final String errorMessage = String.format("%s %s",
                                getErrorManager().getErrorMessage(368), getUserSessionData().getMutualData()
                                        .getCheckScanData().getBanksList());
                        getErrorManager().openAlertDialog(this, errorMessage);
                    } else if (mBanksInfo != null && mBanksInfo.get(misparBankCheck) != null
                                && !ScanChecksCarification.isMicrValid(micrData, mBanksInfo.get(misparBankCheck))) {
                        CrittercismManager.leaveBreadcrumb("Check Deposit - micr validation failed");
                        ValidationUtils
                                .callClientLog(
                                        this,
                                        getCache(),
                                        getErrorManager(),
                                        getInvocationApi(),
                                        "micr validation failed: " + ocrParamsArray[1].toString() + " The numbers is: "
                                                + micPercentInt.toString(), "ScanChecksActivity", "TIS", "1", "3011");
                        getErrorManager().openAlertDialog(this, 391);
                    } else {
                        ValidationUtils.callClientLog(this, getCache(), getErrorManager(), getInvocationApi(),
                                "Ocr length is valid: " + ocrParamsArray[1].toString(), "ScanChecksActivity", "TIS", "1",
                                "3006");

                        ValidationUtils.callClientLog(this, getCache(), getErrorManager(), getInvocationApi(),
                                "#*2* Check Scan done successfully", "NONE", "ScanChecksActivity", "1", "3101");

                        // Images are stored only when both sides are present; each setter resizes
                        // its image.
                        if (SessionResultParams.colorFront != null && SessionResultParams.colorBack != null) {
                            setFrontImageColor(SessionResultParams.colorFront);
                            setBackImageColor(SessionResultParams.colorBack);
                        }

                        // Proportion checks run on the library's raw images with the tag "TIS" and
                        // on the stored resized copies with the tag "Bnhp".
                        reportCheckSizeProblems(SessionResultParams.colorFront, "TIS");
                        reportCheckSizeProblems(SessionResultParams.colorBack, "TIS");

                        reportCheckSizeProblems(frontImageColor, "Bnhp");
                        reportCheckSizeProblems(backImageColor, "Bnhp");

                        // The stored OCR string is what step 2 later splits into four MICR fields;
                        // alert 394 is shown last.
                        ocrParamsArrayString = ocrParamsArray;
                        if (ocrParamsArrayString != null && ocrParamsArrayString[1] != null) {
                            ocrParamsString = ocrParamsArrayString[1];
                        }
                        getErrorManager().openAlertDialog(this, 394);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled scan is logged, and problemAccord may then start a background send
                // of the library's last images.
                ValidationUtils.callClientLog(this, getCache(), getErrorManager(), getInvocationApi(),
                        "Tis OCR cancel Button", "ScanChecksActivity", "TIS", "1", "3002");
                problemAccord();
            }

            // The library's static buffers are nulled for every result of this request code; the
            // images stored by the setters survive because those fields keep their own references.
            clearMemory();

            // When step1 reports the last try, the attempt counter is set to the configured
            // maximum and alert 153 is shown.
            if (step1.getIsLastTry()) {
                step1.setAttemptsAcounter(Integer.parseInt(ScanChecksCarification.getMaxTotalAttemptsAndroid()));
                getErrorManager().openAlertDialog(this, 153);
            }
        }
    }

    /**
     * Reports, but never rejects, images with an unusual width-to-height proportion. Null data is
     * skipped, and an undecodable array leaves bmp null, whose exception is caught so nothing is
     * reported.
     */
    private void reportCheckSizeProblems(byte[] data, String fault) {

        RangeCheckUtil lowRange = new RangeCheckUtil(0, 0.375);
        RangeCheckUtil highRange = new RangeCheckUtil(0.625, 2);

        if (data != null)
            try {

                // Example: 1500x1000 gives 1.5, inside the high range, and is reported; 1000x2000
                // gives 0.5 and 2500x1000 gives 2.5, both outside the ranges, and neither is
                // reported.
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                float width = bmp.getWidth();
                float height = bmp.getHeight();
                float proportion = width / height;

                // Images whose width/height proportion falls in these ranges are reported as suspicious
                if (lowRange.inRange(proportion) || highRange.inRange(proportion)) {

                    String deviceData = String.format(Locale.US,
                            "Manufacturer - %s; Brand - %s; Device - %s; Model - %s; Sdk Version - %s",
                            android.os.Build.MANUFACTURER, android.os.Build.BRAND, android.os.Build.DEVICE,
                            android.os.Build.MODEL, String.valueOf(android.os.Build.VERSION.SDK_INT));

                    // %S prints the fault tag in upper case; width and height are truncated to
                    // ints for the message.
                    String breadCrumb = String.format(Locale.US,
                            "Check Deposit - Invalid proportion. %S (width : %d, height : %d). %s", fault, (int) width,
                            (int) height, deviceData);

                    CrittercismManager.logException(new Throwable(breadCrumb));

                }

            } catch (Exception e) {

            } catch (Throwable a) {
                throw a;
            }
    }

    /**
     * Runs after a cancelled scan and again on the retry after a failed background step 2. Both
     * features depend on the welcome settings; either can run without the other, and nothing runs
     * when those settings are null.
     */
    public void problemAccord() {
        if (ScanChecksCarification.getDepositWelcome() != null) {
            if (ScanChecksCarification.getDepositWelcome().getEnableImageStorageOnFailure().equals("true")) {

                // When no scan was accepted, the library's last images are used instead, so a
                // rejected scan can still be sent.
                if (getFrontImageColor() == null) {
                    setFrontImageColor(SessionResultParams.colorFront);
                    setBackImageColor(SessionResultParams.colorBack);
                }

                if (getFrontImageColor() == null) {
                    // Nothing to do at the moment.
                } else {
                    // A missing back side becomes a one-byte array; resizeImage cannot decode it,
                    // so it is stored unchanged.
                    if (getBackImageColor() == null) {
                        byte[] emptyPic = new byte[]{0};
                        setBackImageColor(emptyPic);
                    }
                    // Error mode starts only when a front image exists, and step 2 then runs in
                    // the background with the current amount and OCR string.
                    isCheckError = true;
                    initServerDataStep2(getOcrParamsString(), step1.getSCS1_txtAmountValue(), "1");
                }
            }

            if (ScanChecksCarification.getDepositWelcome().getShowUserFeedbackFormOnFailure().equals("true")) {
                // The feedback screen opens only while the stored flag is true, and saving false
                // stops it from opening again.
                boolean callIntent = PreferencesUtils.loadPreferencesBoolean(this, PREF_IS_FIRST_CHECK_ERROR);
                if (callIntent) {
                    Intent i = new Intent(this, ProblemAccord.class);
                    startActivity(i);
                    PreferencesUtils.savePreferences(this, PREF_IS_FIRST_CHECK_ERROR, false);
                }
            }
        }
    }

    // Releases the image buffers held by the scanning library
    private void clearMemory() {
        SessionResultParams.grayscaleFront = null;
        SessionResultParams.grayscaleBack = null;
        SessionResultParams.originalFront = null;
        SessionResultParams.originalBack = null;
        SessionResultParams.colorFront = null;
        SessionResultParams.colorBack = null;
        SessionResultParams.tiffFront = null;
        SessionResultParams.tiffBack = null;
        SessionResultParams.jpegBWFront = null;
        SessionResultParams.jpegBWBack = null;

    }

    /**
     * Static accessors expose the images and the OCR string beyond this instance; the Next
     * validation reads the front image through this getter.
     */
    public static byte[] getFrontImageColor() {
        return frontImageColor;
    }

    /**
     * A non-null image is resized before it is stored; null clears the field.
     */
    public static void setFrontImageColor(byte[] frontImageColor) {
        ScanChecksActivity.frontImageColor = frontImageColor != null ? resizeImage(frontImageColor) : frontImageColor;
    }

    public static byte[] getBackImageColor() {
        return backImageColor;
    }

    public static void setBackImageColor(byte[] backImageColor) {
        ScanChecksActivity.backImageColor = backImageColor != null ? resizeImage(backImageColor) : backImageColor;
    }

    public static String getOcrParamsString() {
        return ocrParamsString;
    }

    /**
     * Sets the width that every later resizeImage call scales to.
     */
    public static void setMaxWidthSizeOfImageInPixels(int maxSizeOfImageInPixels) {
        ScanChecksActivity.maxWidthSizeOfImageInPixels = maxSizeOfImageInPixels;
    }

    public static int getMaxWidthSizeOfImageInPixels() {
        return ScanChecksActivity.maxWidthSizeOfImageInPixels;
    }

    public static void setOcrParamsString(String ocrParamsString) {
        ScanChecksActivity.ocrParamsString = ocrParamsString;
    }

    /**
     * Returns the shared bank map, which is null until step 1 succeeds in normal mode.
     */
    public static HashMap<Integer, BankInfo> getBanksInfo() {
        return mBanksInfo;
    }

    /**
     * Resets both images and the OCR string; mBanksInfo and the maximum width are kept.
     */
    public static void clearImages() {
        setBackImageColor(null);
        setFrontImageColor(null);
        setOcrParamsString(null);
    }

    /**
     * Images are cleared first. Pressing back on the last step is logged as success; on any
     * earlier step it is logged as a failed transaction with both a back-button entry and a
     * failure entry.
     */
    @Override
    public void onBackPressed() {
        clearImages();
        int currStep = getCurrentStepIndex() + 1;
        if (currStep == getNumOfSteps()) {

            CrittercismManager.endTransaction("Scan Checks Step 3");
            CrittercismManager.endTransaction("Check Deposit Activity");
            ValidationUtils.callClientLog(this, getCache(), getErrorManager(), getInvocationApi(), "Success",
                    "ScanChecksActivity", "CheckDeposit", String.valueOf(currStep), "3012");

        } else {

            CrittercismManager.failTransaction("Check Deposit Activity");
            CrittercismManager.leaveBreadcrumb("fail Check Deposit - phone BACK button was pressed before last step");
            ValidationUtils
                    .callClientLog(this, getCache(), getErrorManager(), getInvocationApi(), "Back Button Clicked",
                            "ScanChecksActivity", "CheckDeposit", String.valueOf(currStep), "3017");

            ValidationUtils.callClientLog(this, getCache(), getErrorManager(), getInvocationApi(), "Failure", "",
                    "CheckDeposit", String.valueOf(currStep), "3013");
        }
        super.onBackPressed();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the shared inactivity timeout.
        Timeout.getInstance().restart(this);
    }

    /**
     * Scales a decodable image to the configured width, keeps its aspect ratio and re-encodes it
     * as JPEG at quality 100; null or undecodable input is returned unchanged. With a width of
     * 1000, 2000x1000 has ratio 2.0 and becomes 1000x500, and 1000x2000 has ratio 0.5 and stays
     * 1000x2000.
     */
    public static byte[] resizeImage(byte[] image) {

        if (image != null) {
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            if (imageBitmap != null) {
                Bitmap resizeImageBitmap = null;
                int width = imageBitmap.getWidth();
                int height = imageBitmap.getHeight();
                float bitmapRatio = (float) width / height;
                if (bitmapRatio > 0) {
                    width = getMaxWidthSizeOfImageInPixels();
                    height = (int) (width / bitmapRatio);
                } else {
                    height = getMaxWidthSizeOfImageInPixels();
                    width = (int) (height * bitmapRatio);
                }
                resizeImageBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                resizeImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] newImage = stream.toByteArray();
                image = newImage;
            }
        }
        return image;
    }

    @Override
    public void onDestroy() {
        // The images are static, so they are cleared here as well, or they would outlive the
        // destroyed activity.
        super.onDestroy();
        clearImages();
    }

    //PERMISSION - CAMERA
    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        // Request code 105 performs a click on step1's scan layout, so the scan starts once the
        // permission is granted.
        super.onPermissionGranted(requestCode, permission);
        if (requestCode == 105) {
            step1.getOpenScanLayout().performClick();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, String permission) {
        // A denial for request code 105 shows error message 446 through the permission message
        // helper.
        if (requestCode == 105) {
            PermissionsUtils.openBnhpPermissionMessageRequest(this, getErrorManager().getErrorMessage(446), null);
        }
    }
}

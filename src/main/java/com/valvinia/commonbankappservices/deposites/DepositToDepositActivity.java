/*
 * Runs a four-step wizard that adds money to an existing deposit and can fetch related PDF
 * documents. Step one loads a deposit list, and choosing an entry fetches start data that fills
 * the step-two form. That form is validated before a confirm request fills step three, and step
 * three's checkboxes gate a final request whose result step four shows. Each server call clears
 * its cached operation type, shows a loading dialog, feeds a step fragment and usually advances
 * with next(). The start and confirm results are kept in fields that later steps read, so step
 * two's data must load before its form is checked.
 */
package com.valvinia.commonbankappservices.deposites;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutConfirm;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutEnd;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutPdf;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutSelect;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutStart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the wizard base class with its four injected step fragments, titles and buttons, and
 * overrides prev() and afterStepChanged() to refetch server data when moving between steps.
 */
public class DepositToDepositActivity extends AbstractWizard {

    /**
     * Layout parameters for a wide right-aligned button and a narrow left-aligned one, sized in
     * onCreateViewInit from values converted to pixels through ResolutionUtils for the current
     * Resources.
     */
    private RelativeLayout.LayoutParams paramsBigButton, paramsSmallButton;
    /**
     * Injected step fragments, returned in this order by provideListOfStepFragments, so wizard
     * index 0 is step1 and index 3 is step4.
     */
    @Inject
    DepositeToDepositeStep1 step1;
    @Inject
    DepositToDepositStep2 step2;
    @Inject
    DepositToDepositStep3 step3;
    @Inject
    DepositToDepositStep4 step4;

    /**
     * Line number and deposit number chosen in step one, kept so that stepping back from step
     * three can request step two's start data again for the same deposit.
     */
    private int recivedLineNumber;
    private String recivedPikadonNumber;
    /**
     * Result of the start request, set in initServerDataStep2's success path and read by
     * checkStep2 and callStep3 for the product number and standing-order amount, so it must be
     * loaded before step two's form is submitted.
     */
    private PikadonDepositMovilutStart pikadonStart;
    /**
     * Latest confirm result, set by callStep3 and exposed through getPikadonConfirm; null until
     * the first confirm response arrives.
     */
    private PikadonDepositMovilutConfirm pikadonConfirm;

    /**
     * Records which PDF request ran last: getPdfBase64Product sets 1 and getPdfBase64Legal sets 3;
     * onResume acts only on 1, reloading step one once and resetting to 0.
     */
    private int pdfStep = 0;

    private boolean isJumpStep = false;
    /**
     * Product number compared with the start result's product: when they match, step two must also
     * supply a standing-order amount, and callStep3 sends that field instead of the server's
     * amount.
     */
    public static String FLEXIBLEACCOUNT = "216";

    /**
     * Arguments of a product PDF request, saved while the storage permission is being asked for so
     * onRequestPermissionsResult can repeat the call with them.
     */
    private String mPikadonNumber, mStartDate;


    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        // The list order defines the step indices that getCurrentStepIndex reports and that the
        // switch statements below use after adding one.
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        res.add(step4);
        return res;
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public List<String> provideStepsTitles() {
        // Titles in the same order as the step fragments, one per step.
        List<String> titlesList = new ArrayList<>();
        titlesList.add(getResources().getString(R.string.pikdonot_withdrawl_step1));
        titlesList.add(getResources().getString(R.string.pikdonot_deoposit_step2));
        titlesList.add(getResources().getString(R.string.pikdonot_withdrawl_step3));
        titlesList.add(getResources().getString(R.string.pikdonot_withdrawl_step4));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.deposit_btn_menu);
    }

    @Override
    public void onCreateViewInit(Bundle arg0) {
        log("onCreateView");
        Resources r = getResources();
        // Wide button: fixed width converted to pixels, aligned to the parent's right edge, with
        // equal side margins.
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        // Narrow button: aligned to the parent's left edge; unlike the wide one it sets no right
        // margin.
        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
        initialize();
        setStep1();
        initServerDataStep1(0);
        // Jump to start Step
        setJumpToStart(true);
        // Leaving step one goes through this listener rather than the next button: the chosen line
        // and deposit number are kept, and the start request advances the wizard itself once its
        // data arrives.
        step1.setOnChangeStepListener(new DepositeToDepositeStep1.onChangeStepListener() {
            @Override
            public void onPrev() {

            }

            @Override
            public void onNext(int lineNumber, String pikadonNumber) {
                recivedLineNumber = lineNumber;
                recivedPikadonNumber = pikadonNumber;
                initServerDataStep2(lineNumber, pikadonNumber, DIRECTION_TYPE.FOWARDS);
            }

        });


        getBtnNext().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                log("onClick btnNext");
                // getCurrentStepIndex is zero-based, so adding one gives the step number the cases
                // use; step one has no case because it advances through its listener.
                int currentStep = getCurrentStepIndex() + 1;
                log("currentStep=" + currentStep);

                switch (currentStep) {

                    case 2:
                        log("step2 OnClick btnNext to step3");
                        // false makes the confirm response fill step three and move forward rather
                        // than only refreshing step two.
                        checkStep2(false);
                        break;
                    case 3:
                        log("step3 OnClick btnNext to step4");
                        // The agreement check is tested before the second checkbox, so with both
                        // unchecked only the first alert appears; the end request runs only when
                        // both are set.
                        if (!step3.isAgree()) {
                            getErrorManager().openAlertDialog(DepositToDepositActivity.this,
                                    273);
                        } else if (!step3.isFyiClicked()) {
                            getErrorManager().openAlertDialog(DepositToDepositActivity.this,
                                    272);
                        } else
                            initServerDataStep4();
                        break;
                    case 4:
                        log("step4 OnClick btnNext ");
                        // The last step's button only closes the wizard; no server call is made.
                        finishWizard();
                        break;

                }


            }
        });

        getBtnPrev().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Routed through the overridden prev() so the per-step reloading there runs.
                prev();
            }
        });

    }

    /**
     * Checks step two's fields in a fixed order and alerts, with code 1 and the field's label
     * appended after a space, on the first one that is empty; only when all pass does it send the
     * confirm request. Conditional fields are checked only when step two reports them as needed,
     * and the standing-order amount only for the FLEXIBLEACCOUNT product. Example: with both
     * amount and date empty, the alert names the amount label. It reads pikadonStart, so the start
     * data must already be loaded.
     */
    public void checkStep2(boolean isStep2) {
        if (step2.getDepositAmount().isEmpty()) {
            getErrorManager().openAlertDialog(DepositToDepositActivity.this, 1, " " + getString(R.string.amount_for_deposit));

        } else if (pikadonStart.getMutzar().getMisparMutzar().equals(FLEXIBLEACCOUNT)
                && step2.getDepositKevaAmount().isEmpty()) {
            getErrorManager().openAlertDialog(DepositToDepositActivity.this, 1, " " + getString(R.string.deirect_debit));

        } else if (step2.getDepositDate().isEmpty()) {
            getErrorManager().openAlertDialog(DepositToDepositActivity.this, 1, " " + getString(R.string.dep_to_dep_date));

        } else if (!step2.isPeriod() && step2.getUntilDate().isEmpty()) {
            getErrorManager().openAlertDialog(DepositToDepositActivity.this, 1, " " + getString(R.string.deposit_until_date));

        } else if (step2.isPeriod() && step2.getPeriod().isEmpty()) {
            getErrorManager().openAlertDialog(DepositToDepositActivity.this, 1, " " + getString(R.string.deposit_during_lable));

        } else if (step2.getCoinCode().isEmpty() && step2.isCurrencyNeeded()) {
            getErrorManager().openAlertDialog(DepositToDepositActivity.this, 1, " " + getString(R.string.dep_to_dep_currency));

        } else if (step2.getKodZikuyRibit().isEmpty() && step2.isKodZikuyNeeded()) {
            getErrorManager().openAlertDialog(DepositToDepositActivity.this, 1, " " + getString(R.string.zikuy_ribit));

        } else if (step2.getPaymentMethod().isEmpty() && step2.isPaymentMethodNeeded()) {
            getErrorManager().openAlertDialog(DepositToDepositActivity.this, 1, " " + getString(R.string.payment_method));

        } else if (step2.getNumOfRenewel().isEmpty()) {
            getErrorManager().openAlertDialog(DepositToDepositActivity.this, 1, " " + getString(R.string.deposite_stops_number));

        } else {
            // isStep2 passes through unchanged and decides whether the confirm response refreshes
            // step two or advances to step three.
            callStep3(isStep2);

        }

    }

    @Override
    public void prev() {
        log("onClick btnPrev");
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);

        switch (currentStep) {


            case 2:
                log("step2 OnClick btnPrev to step1");
                step2.clearFileds();
                initServerDataStep1(0);
                super.prev();
                break;
            case 3:
                log("step3 OnClick btnPrev to step2");
                // Moves back first, then requests the start data again with BACKWARD so the
                // success callback refills step two without calling next().
                super.prev();
                initServerDataStep2(recivedLineNumber, recivedPikadonNumber, DIRECTION_TYPE.BACKWARD);
                break;

        }

    }

    /**
     * Decodes the Base64 content of a PDF result, overwrites cache/documents/tempFile.pdf with the
     * bytes and opens it through FileProvider in an external viewer. On a write error the message
     * is shown and no viewer is launched; if no app can handle the view intent, a dialog offers a
     * store search instead.
     */
    private void convertPDF(PikadonDepositMovilutPdf result) {


        File dwldsPath = new File(getCacheDir() + "/documents/tempFile.pdf");
        // Creates the documents folder inside the cache directory when absent; the mkdirs result
        // is not checked, and a missing folder shows up as FileNotFoundException below.
        dwldsPath.getParentFile().mkdirs();
        // Base64 text is ASCII, so encoding it with the default charset gives the bytes the
        // decoder expects.
        byte[] base64File = result.getContentData().getBytes();
        byte[] pdfAsBytes = Base64.decode(base64File, Base64.DEFAULT);
        FileOutputStream os = null;
        try {
            // false opens the file for overwrite, so each PDF replaces the previous one instead of
            // being appended to it.
            os = new FileOutputStream(dwldsPath, false);
            os.write(pdfAsBytes);
            os.flush();
        } catch (FileNotFoundException e) {
            // Either write failure shows the exception message in an alert and returns before any
            // viewer is started.
            e.printStackTrace();
            getErrorManager().openAlertDialog(this, e.getMessage());
            return;
        } catch (IOException E) {
            E.printStackTrace();
            getErrorManager().openAlertDialog(this, E.getMessage());
            return;
        } finally {
            // Closing in finally runs on both the success and error paths; a failure to close is
            // only logged.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        File file = new File(getCacheDir() + "/documents/" + "tempFile.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is shared as a content URI from the FileProvider with the given authority; the
        // read-permission flag lets the viewer open it, and NO_HISTORY keeps the viewer off the
        // back stack once left.
        intent.setDataAndType(FileProvider.getUriForFile(this,
                "com.renletix.hapoalim.features.common.dialogs.fileprovider", file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No PDF viewer installed: offer to search the store for one

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Yes opens a store search through a VIEW intent; no just cancels the dialog.
            builder.setMessage(getResources().getString(R.string.download_pdf_string)).setCancelable(true)
                    .setPositiveButton(getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int arg1) {

                            Uri uri = Uri.parse("http://play.google.com/store/search?q=Acrobat Reader&c=apps");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    })

                    .setNegativeButton(getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int arg1) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        }


    }

    /**
     * Fetches the legal PDF; without the storage write permission it only requests it, and
     * onRequestPermissionsResult calls this method again once the permission is granted.
     */
    public void getPdfBase64Legal() {

        if (!PermissionsUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, PermissionsUtils.STORAGE_EXTERNAL_LEGAL_PERMISSION_CODE);

        } else {

            getCache().clearAllByType(OperationEnum.pikadonDepositMovilutLegalPdf.getCode());
            showLoadingDialog();
            pdfStep = 3;
            DefaultCallback<PikadonDepositMovilutPdf> callback = new DefaultCallback<PikadonDepositMovilutPdf>(this,
                    getErrorManager()) {
                public void onPostSuccess(PikadonDepositMovilutPdf result) {

                    closeLoadingDialog();
                    // Marks on step three that the legal PDF was opened before the file is written
                    // and shown.
                    step3.setPdfOpened(true);
                    convertPDF(result);

                }

                @Override
                public void onFailure(BranotecException e) {
                    closeLoadingDialog();
                    getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            log("onWarningStep2");
                        }
                    });
                }

                @Override
                public void onWarning(PikadonDepositMovilutPdf result, BranotecException e) {
                    log("onWarningStep2");
                    closeLoadingDialog();
                    onPostSuccess(result);
                    getErrorManager().openAlertDialog(context, e);
                }

            };

            getInvocationApi().getAddToDepositeInvocation().legalPdf(callback);

        }

    }

    /**
     * Same flow as getPdfBase64Legal for a product PDF of the given deposit number and start date;
     * the arguments are stored in fields while permission is pending, and pdfStep is set to 1 so
     * the next onResume reloads step one.
     */
    public void getPdfBase64Product(String pikaonNumber, String startDate) {

        if (!PermissionsUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            mPikadonNumber = pikaonNumber;
            mStartDate = startDate;
            requestPermissions(permissions, PermissionsUtils.STORAGE_EXTERNAL_PRODUCT_PERMISSION_CODE);


        } else {
            pdfStep = 1;
            getCache().clearAllByType(OperationEnum.pikadonDepositMovilutMutzarPdf.getCode());
            showLoadingDialog();
            DefaultCallback<PikadonDepositMovilutPdf> callback = new DefaultCallback<PikadonDepositMovilutPdf>(this,
                    getErrorManager()) {
                public void onPostSuccess(PikadonDepositMovilutPdf result) {

                    closeLoadingDialog();
                    convertPDF(result);

                }

                @Override
                public void onFailure(BranotecException e) {
                    closeLoadingDialog();
                    getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            log("onWarningStep2");
                        }
                    });
                }

                @Override
                public void onWarning(PikadonDepositMovilutPdf result, BranotecException e) {
                    log("onWarningStep2");
                    closeLoadingDialog();
                    onPostSuccess(result);
                    getErrorManager().openAlertDialog(context, e);
                }

            };

            getInvocationApi().getAddToDepositeInvocation().productPdf(callback, pikaonNumber, startDate);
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
                // Passing step one's current selection keeps the same line selected after the list
                // is fetched again.
                initServerDataStep1(step1.getSelectedLineNumber());
                break;
            case 2:
                setStep2();

                break;
            case 3:
                setStep3();
                break;

            case 4:
                setStep4();
                break;

        }
        log(" END afterStepChanged");
    }

    /**
     * Step one passes no button labels, since leaving it goes through its listener; it also clears
     * isJumpStep.
     */
    private void setStep1() {
        isJumpStep = false;
        setButtons(0, null, null);
    }

    private void setStep2() {
        setButtons(2, getResources().getString(R.string.wzd_next),
                getResources().getString(R.string.wzd_back));
    }

    /**
     * Step three's forward button carries the deposit confirmation label, and pressing it triggers
     * the end request.
     */
    private void setStep3() {
        setButtons(2, getResources().getString(R.string.confirm_deposit),
                getResources().getString(R.string.wzd_back));
    }

    /**
     * Step four gets only a close label and no back label.
     */
    private void setStep4() {
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    /**
     * Requests the deposit list and gives it to step one together with the line to select. On
     * failure, dismissing the alert closes the activity with a fade and slide-down animation; a
     * warning still fills step one and then alerts.
     */
    public void initServerDataStep1(final int lineNumber) {
        log("initServerDataStep1");
        getCache().clearAllByType(OperationEnum.pikadonDepositMovilutSelect.getCode());
        showLoadingDialog();
        DefaultCallback<PikadonDepositMovilutSelect> callback = new DefaultCallback<PikadonDepositMovilutSelect>(this,
                getErrorManager()) {
            public void onPostSuccess(PikadonDepositMovilutSelect result) {
                log("onPostSuccess");

                // The loading dialog closes only after step one's fields are set.
                step1.initFieldsData(result, lineNumber);

                closeLoadingDialog();
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DepositToDepositActivity.this.finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);

                    }
                });
            }

            @Override
            public void onWarning(PikadonDepositMovilutSelect result, BranotecException e) {
                step1.initFieldsData(result, lineNumber);
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

        };

        getInvocationApi().getAddToDepositeInvocation().addToDepositeSelect(callback);
    }

    /**
     * Requests start data for the chosen deposit, stores it in pikadonStart and fills step two.
     * With FOWARDS the success path calls next() to show step two; with BACKWARD it only refreshes
     * the data. On failure, dismissing the alert reloads step one with the same line selected. A
     * warning fills step two but does not advance.
     */
    private void initServerDataStep2(final int lineNumber, String CurrentPikadonNumber, final DIRECTION_TYPE DirectionType) {
        log("initServerDataStep2");
        getCache().clearAllByType(OperationEnum.pikadonDepositMovilutStep1.getCode());
        showLoadingDialog();
        DefaultCallback<PikadonDepositMovilutStart> callback = new DefaultCallback<PikadonDepositMovilutStart>(this,
                getErrorManager()) {
            public void onPostSuccess(PikadonDepositMovilutStart result) {
                pikadonStart = result;
                log("onPostSuccessStep3");
                step2.initFieldsData(result);
                closeLoadingDialog();
                if (DirectionType != DIRECTION_TYPE.BACKWARD) {
                    next();
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        initServerDataStep1(lineNumber);
                    }
                });
            }

            @Override
            public void onWarning(PikadonDepositMovilutStart result, BranotecException e) {
                log("onWarningStep2");
                step2.initFieldsData(result);
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e);
            }

        };
        log("currentPikadonNumber=" + CurrentPikadonNumber);
        getInvocationApi().getAddToDepositeInvocation().addToDepositeStart(callback, DirectionType,
                CurrentPikadonNumber);

    }

    /**
     * Sends step two's values to the confirm request. With isStep2 true the response only updates
     * step two's interest; with false it fills step three and advances. A warning runs the success
     * path and then alerts; a failure leaves the wizard on its current step.
     */
    private void callStep3(final boolean isStep2) {
        log("initServerDataStep2");
        getCache().clearAllByType(OperationEnum.pikadonDepositMovilutStep2.getCode());
        showLoadingDialog();
        DefaultCallback<PikadonDepositMovilutConfirm> callback = new DefaultCallback<PikadonDepositMovilutConfirm>(this,
                getErrorManager()) {
            public void onPostSuccess(PikadonDepositMovilutConfirm result) {
                if (isStep2) {
                    closeLoadingDialog();
                    pikadonConfirm = result;
                    step2.setIntrest(result);
                } else {
                    closeLoadingDialog();
                    pikadonConfirm = result;
                    step3.initFieldsData(result);
                    next();
                }
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        log("onWarningStep2");
                    }
                });
            }

            @Override
            public void onWarning(PikadonDepositMovilutConfirm result, BranotecException e) {
                log("onWarningStep2");
                closeLoadingDialog();
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }

        };
        // Period flag sent to the server: "1" when step two uses a period, "2" when it uses an
        // until date.
        String metegTkufa;
        if (step2.isPeriod()) {
            metegTkufa = "1";
        } else {
            metegTkufa = "2";
        }
        String mDirectDebit;
        // Example: if the start result's product number is "216", the amount typed in step two is
        // sent; for any other product the start result's own standing-order amount is sent.
        if (pikadonStart.getMutzar().getMisparMutzar().equals(FLEXIBLEACCOUNT)) {
            mDirectDebit = step2.getDepositKevaAmount();
        } else {
            mDirectDebit = pikadonStart.getMutzar().getSchumHoraatKeva();
        }
        getInvocationApi().getAddToDepositeInvocation().addToDepositeConfrim(callback, step2.getDepositDate(),
                step2.getDepositAmount(), mDirectDebit, step2.getCoinCode(),
                step2.getPeriod(), step2.getUntilDate(), metegTkufa, step2.getSwitch(),
                step2.getNumOfRenewel(), step2.getKodZikuyRibit(), step2.getPaymentMethod());

    }

    /**
     * Submits the deposit under the black loading dialog. Success shows the success dialog, fills
     * step four and moves forward; a warning takes the same path and then alerts; a failure
     * returns to step one once its alert is dismissed.
     */
    private void initServerDataStep4() {
        log("initServerDataStep4");
        getCache().clearAllByType(OperationEnum.pikadonDepositMovilutStep3.getCode());
        showBlackLoadingDialog();
        DefaultCallback<PikadonDepositMovilutEnd> callback = new DefaultCallback<PikadonDepositMovilutEnd>(this,
                getErrorManager()) {
            public void onPostSuccess(PikadonDepositMovilutEnd result) {
                hideBlackLoadingDialog();
                setSuccessDialog();
                step4.initFieldsData(result);
                next();

            }

            @Override
            public void onFailure(BranotecException e) {
                log("onFailure");
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        log("onDismiss");
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(PikadonDepositMovilutEnd result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }

        };

        getInvocationApi().getAddToDepositeInvocation().addToDepositeMovilutEnd(callback, "1");

    }

    /**
     * Shows a full-screen success layout and, 1500 ms later through a Handler bound to the calling
     * thread's looper, cancels it, closes the black loading dialog and calls next().
     */
    public void setSuccessDialog() {
        log("setSuccessDialog");
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        dialog.show();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                log("run");
                dialog.cancel();
                closeBlackLoadingDialog();
                next();

            }
        }, 1500);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (pdfStep == 1) {
            initServerDataStep1(0);
            pdfStep = 0;
        }
    }

    public PikadonDepositMovilutConfirm getPikadonConfirm() {
        return pikadonConfirm;
    }

    /**
     * Repeats the PDF request whose request code matches, but only if the first permission was
     * granted; a denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);

        switch (requestCode) {
            case PermissionsUtils.STORAGE_EXTERNAL_PRODUCT_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reuses the deposit number and start date saved before the permission
                    // request.
                    getPdfBase64Product(mPikadonNumber, mStartDate);

                }


                break;
            case PermissionsUtils.STORAGE_EXTERNAL_LEGAL_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPdfBase64Legal();

                }

                break;


        }


    }

}

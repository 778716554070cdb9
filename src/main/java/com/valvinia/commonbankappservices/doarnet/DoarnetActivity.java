/*
 * Runs a two-step wizard that loads a user's accounts, lets the user tick which accounts take
 * part, sends that choice and shows the result. initInvocationData fetches the account data,
 * stores it in doarNetDataObject and passes it to step1 for display. handleNext reads step1's
 * ticks, builds the update request and moves to step2 before the answer arrives. The agreement PDF
 * flow (getPdf, convertPDF, onRequestPermissionsResult) reads its address from doarNetDataObject,
 * so it needs the first request to have succeeded. It keeps the PDF in pdfDto while the storage
 * permission request is pending.
 */
package com.valvinia.commonbankappservices.doarnet;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataItem;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataObject;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetRequestBody;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetRequestBodyItem;
import com.valvinia.mobile.bl.entities.generalData.PdfDto;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.doarnetaccountdetails.DoarNetAccountDetailsInvocation;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import io.vov.vitamio.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Implements the step-1 listener so that step 1's agreement button reaches getPdf through
 * loadAgreementPdf.
 */
public class DoarnetActivity extends AbstractWizard implements DoarnetStep1.DoarnetStepStepListener {


    /**
     * The injected step fragments; provideListOfStepFragments fixes their order as index 0 and
     * index 1, which handleNext and afterStepChanged read as steps 1 and 2.
     */
    @Inject
    DoarnetStep1 step1;

    @Inject
    DoarnetStep2 step2;

    /**
     * Stays null until the first account request succeeds; getPdf reads the PDF address from it.
     */
    private DoarNetDataObject doarNetDataObject;
    /**
     * Request code that onRequestPermissionsResult matches so it can resume convertPDF with the
     * saved pdfDto.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 105;

    @Inject
    private DoarNetAccountDetailsInvocation doarNetAccountDetailsInvocation;
    /**
     * Read in handleNext: when true, the step-1 button closes the wizard and sends no update.
     */
    boolean isAllAccountActionDisable = false;
    /**
     * Copied from the first response. It switches the step-1 button to the join label and is
     * passed to step 2 with the update result.
     */
    private boolean isAllAccountNotRegister = false;
    /**
     * Reset and recomputed on each updateDoarnetItems call; it becomes true once any enabled row
     * is ticked.
     */
    boolean oneAccountRegister = false;

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = Design.NEW_BANK;

        setButtonsParams();
        initialize();
        // Step 1 starts with the update label. initInvocationData may replace it with the join
        // label once the response reports that no account is registered.
        setButtons(1,
                getString(R.string.doarnet_update_button), null);

            handleHeaderNext(1);
            //get buttons between steps
            getBtnNext().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    handleNext();
                }
            });

            getBtnPrev().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    handlePrev();
                }
            });
            // Stays up until the account data request answers.
            getRedLoadingDialog().show();
            initInvocationData();

        }



    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {

        // Index 0 is step1 and index 1 is step2; getCurrentStepIndex() + 1 elsewhere maps these to
        // cases 1 and 2.
        List<WizardStepFragment> stepFragments = new ArrayList<>();
        stepFragments.add(step1);
        stepFragments.add(step2);
        return stepFragments;
    }

    /**
     * Builds a right-aligned 290-unit-wide button layout and a left-aligned 138.6-unit-wide one.
     * They use 14.6 side margins and 9.3 top and bottom margins, each converted to pixels through
     * ResolutionUtils.
     */
    private void setButtonsParams() {

        Resources resources = getResources();

        RelativeLayout.LayoutParams paramsBigButton =
                new RelativeLayout.LayoutParams(
                        ResolutionUtils.getPixels(290.0, resources),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        //noinspection ResourceType
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils
                .getPixels(14.6, resources);
        paramsBigButton.rightMargin = ResolutionUtils
                .getPixels(14.6, resources);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);


        RelativeLayout.LayoutParams paramsSmallButton =
                new RelativeLayout.LayoutParams(
                        ResolutionUtils.getPixels(138.6, resources),
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        //noinspection ResourceType
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils
                .getPixels(14.6, resources);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
        paramsSmallButton.bottomMargin = ResolutionUtils
                .getPixels(9.3, resources);

    }

    private void setStep1() {
        setButtons(1,
                getString(R.string.doarnet_continue_button), null);
    }

    private void setStep2() {

        setButtons(1,
                getString(R.string.doarnet_close_button), null);
    }

    @Override
    public List<String> provideStepsTitles() {
        // Both steps show the same title, so the list holds one string twice, once for each step.
        List<String> titlesList = new ArrayList<>();
        titlesList.add(getResources().getString(R.string.doarnet_wizard_title));
        titlesList.add(getResources().getString(R.string.doarnet_wizard_title));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.branotec_bmail_wizard_title);
    }

    /**
     * wizard events
     */
    @Override
    protected View getNextClickable() {
        return null;
    }

    private void handleNext() {
        // Step numbers are 1-based, so index 0 gives case 1. On step 1 the button either closes
        // the wizard (when all actions are disabled) or checks and sends the selection. On step 2
        // it closes the wizard.
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        switch (currentStep) {
            case 1:
                if(isAllAccountActionDisable) {
                    finishWizard();
                }else {
                    updateDoarnetItems();
                }
                break;
            case 2:
                finishWizard();
                break;

            default:
                break;
        }
    }

    private void handlePrev() {
        // Back always closes the whole activity; no step returns to an earlier one.
        finish();
    }

    @Override
    protected void afterStepChanged() {
        super.afterStepChanged();
        // Runs after every step change. It refreshes the header and relabels the main button:
        // continue on step 1, close on step 2.
        int currentStep = getCurrentStepIndex() + 1;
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
    }

    private void initInvocationData() {
        // On success it stores the object, sets the join label when no account is registered and
        // fills step 1's rows. A null body leaves step 1 empty, but the loading dialog still
        // closes.
        doarNetAccountDetailsInvocation.getDoarnetAuthorization(new DefaultRestCallback<DoarNetDataObject>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(DoarNetDataObject doarNetDataObject, Response response) {
                if (doarNetDataObject != null) {
                    DoarnetActivity.this.doarNetDataObject = doarNetDataObject;
                    isAllAccountNotRegister = doarNetDataObject.isAllUserAccountNotRegister();
                    if(isAllAccountNotRegister) {
                        setButtons(1,
                                getString(R.string.doarnet_join_button), null);
                    }
                    step1.initFieldData(doarNetDataObject);
                }
                // Closes the dialog shown in onCreateViewInit, after step 1 has its rows, if any.
                getRedLoadingDialog().dismiss();
            }

            @Override
            public void onPostFailure(BranotecException e) {
                super.onPostFailure(e);
                getRedLoadingDialog().dismiss();
                // Dismissing the error dialog only sets the transition animation.
                getErrorManager().openAlertDialog(DoarnetActivity.this, e, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(DoarNetDataObject result, Response response, BranotecException branotecException) {
                super.onWarning(result, response, branotecException);
            }
        });
    }

    void updateDoarnetItems() {
        // Builds one request item for each row whose entitlement switch is 1, with flag 1 if
        // ticked and 0 otherwise; rows with switch 0 are left out. Example: A (switch 1, ticked),
        // B (switch 1, unticked) and C (switch 0) give items A=1 and B=0, and set
        // oneAccountRegister to true.
        oneAccountRegister = false;
        final List<DoarNetRequestBodyItem> doarNetRequestBodyItemList = new ArrayList<>();

        for (DoarnetStep1.CheckDoarNet checkDoarNet : step1.getDoarNetList()) {
            if (checkDoarNet.doarNetDataItem.getMyMailEntitlementSwitch() == 1) {
                int check = 0;
                if (checkDoarNet.isChecked) {
                    check = 1;
                    oneAccountRegister = true;
                }
                DoarNetDataItem item = checkDoarNet.doarNetDataItem;
                doarNetRequestBodyItemList.add(new DoarNetRequestBodyItem(item.getBranchNumber(),
                        item.getAccountNumber(), item.getBankNumber(), check));
            }
        }
        // Nothing ticked: if no account was registered before, the user is told to choose one.
        // Otherwise a yes/no dialog confirms removing every account, and yes sends the list with
        // every flag at 0.
        if (!oneAccountRegister) {
            // step1 holds the same object that initInvocationData passed to it, so this matches
            // isAllAccountNotRegister.
            if (step1.getDoarNetDataObject().isAllUserAccountNotRegister()) {
                getErrorManager().openAlertDialog(this,
                        getResources().getString(R.string.doarnet_step1_choose_account_text));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.doarnet_step1_remove_all_account_text))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.doarnet_yes_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                updateDoarnetItems(doarNetRequestBodyItemList);
                            }
                        })
                        .setNegativeButton(getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            updateDoarnetItems(doarNetRequestBodyItemList);
        }
    }

    private void updateDoarnetItems(List<DoarNetRequestBodyItem> doarNetRequestBodyItemList) {
        // An empty list (no enabled rows) sends nothing and stays on step 1. Otherwise the wizard
        // moves to step 2 before the request answers, so step 2 stays under the loading dialog
        // until initFieldData fills it.
        if (doarNetRequestBodyItemList.size() > 0) {
            getRedLoadingDialog().show();
            next();
            doarNetAccountDetailsInvocation.updateDoarnet(new DoarNetRequestBody(doarNetRequestBodyItemList),
                    new DefaultRestCallback<DoarNetDataObject>(this, getErrorManager()) {
                        @Override
                        public void onPostSuccess(DoarNetDataObject result, Response response) {
                            // Passes the update result together with the flag saved from the first
                            // response.
                            step2.initFieldData(result, isAllAccountNotRegister);
                            getRedLoadingDialog().dismiss();
                        }

                        @Override
                        public void onWarning(DoarNetDataObject result, Response response, BranotecException branotecException) {
                            super.onWarning(result, response, branotecException);
                            // The dialog is dismissed on success, on a warning and on failure, so
                            // it does not stay up after the update request.
                            Log.i("DoarnetActivity", "onWarning");
                            getRedLoadingDialog().dismiss();
                        }

                        @Override
                        public void onPostFailure(BranotecException e) {
                            super.onPostFailure(e);
                            Log.i("DoarnetActivity", "onPostFailure");
                            getRedLoadingDialog().dismiss();
                        }
                    });
        }
    }

    @Override
    public void loadAgreementPdf() {
        // Called from step 1's agreement button through the listener interface.
        getPdf();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                // If the storage permission is granted, retries convertPDF with the pdfDto saved
                // before the request. A denial or an empty result opens the app's storage
                // permission prompt instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    convertPDF(pdfDto);
                } else {
                    PermissionsUtils.openBnhpPermissionRequest(this,
                            PermissionsUtils.PermissionType.STORAGE, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the PDF between requestPermissions and onRequestPermissionsResult; it is set only when
     * the permission is missing.
     */
    private PdfDto pdfDto;

    public void getPdf() {
        // Decodes the address from the first response and takes the text after the first '=', up
        // to the next '&', as the document id to request. Example: "a?cid=123&x=1" splits on '='
        // into "a?cid", "123&x" and "1"; index 1 split on '&' gives "123".
        String domainlessAddress = doarNetDataObject.getDoarNetData().getMetadata().getPdfRestUrl();
        if(domainlessAddress != null) {
            String pdfurl;
            try {
                // Decoding turns percent escapes back into characters such as '=' and '&', which
                // the splits below depend on.
                pdfurl = URLDecoder.decode(domainlessAddress, "utf-8");
                if(pdfurl == null) {
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            String [] cid = pdfurl.split("=");
            if(cid != null) {
                String [] pdfCid = cid[1].split("&");
                if (pdfCid != null && pdfCid[0] != null) {
                    // The loading dialog shown here is closed in every callback below.
                    showLoadingDialog();
                    doarNetAccountDetailsInvocation.getLegalsPdf(pdfCid[0], new DefaultRestCallback<PdfDto>(this, getErrorManager()) {
                        @Override
                        public void onPostSuccess(PdfDto pdfDto, Response response) {
                            convertPDF(pdfDto);
                            closeLoadingDialog();
                        }

                        @Override
                        public void onPostFailure(BranotecException e) {
                            getErrorManager().openAlertDialog(DoarnetActivity.this, e, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(final DialogInterface dialog) {
                                    overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                }
                            });
                            closeLoadingDialog();
                        }

                        @Override
                        public void onWarning(PdfDto result, Response response, BranotecException branotecException) {
                            // A warning still delivers the PDF: it is handled as a success first,
                            // and then the warning is shown.
                            this.onPostSuccess(result, response);
                            getErrorManager().openAlertDialog(DoarnetActivity.this, branotecException);
                            closeLoadingDialog();
                        }
                    });
                }
            }

        }
    }


    /**
     * Writes the Base64 data to one fixed file on external storage, replacing any earlier copy,
     * then asks another app to open it as a PDF. Below API 23 the permission counts as granted.
     * From API 23 on, a missing grant triggers a permission request and the data is parked in
     * pdfDto.
     */
    private void convertPDF(PdfDto pdfDto){

        String dpath = Environment.getExternalStorageDirectory() + "/bankApp";
        String dpathFile = dpath + "/DoarNetLegals.pdf";
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            permissionCheck = checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            File dwldsPath = new File(dpathFile);
            File pathFile= new File(dpath);
            // The whole Base64 text is decoded before any file work, so a decode error is thrown
            // before the folder is created.
            byte[] pdfAsBytes = Base64.decode(pdfDto.getData().getBytes(), Base64.DEFAULT);
            FileOutputStream os = null;
            try{
                // Creates the folder if it is missing. If it cannot be made, opening the stream
                // below throws, and the method returns without launching a viewer.
                pathFile.mkdirs();
                // append=false truncates any earlier copy of the file.
                os = new FileOutputStream(dwldsPath, false);
                os.write(pdfAsBytes);
                os.flush();
            }
            catch (IOException e) {
                // A failed write is logged, and the viewer is not launched.
                e.printStackTrace();
                return;
            }
            finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            File file = new File(dpathFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try
            {
                startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                // No installed app can show the PDF, so the user is offered a store search for a
                // reader app. Yes opens that search; no just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.download_pdf_string))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Uri uri = Uri.parse("http://play.google.com/store/search?q=Acrobat Reader&c=apps");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(
                    new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            // Saved so that onRequestPermissionsResult can pass the same data back to convertPDF
            // once the permission is granted.
            this.pdfDto = pdfDto;
        }
    }
}

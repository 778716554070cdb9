/*
 * Runs a two-step wizard for changing the user's permission level. On creation it fetches the
 * current setting from the server and hands it to step1, which shows the choices. Pressing next on
 * the first step sends step1's selected code to the server, passes the response to step2 and
 * advances; pressing it on the second step closes the wizard. If the fetched setting says a phase
 * must be opened first, SecondStepUpActivity is started for a result, and the fetch is repeated
 * only when it returns RESULT_OK. The agreement PDF is fetched once by pdfCID, cached in
 * pdfResult, written to external storage and opened in a viewer, with a storage permission request
 * first when needed.
 */
package com.valvinia.commonbankappservices.updatepermission;

import android.Manifest;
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
import com.valvinia.commonbankappservices.extendedstepup.SecondStepUpActivity;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.checktoclient.step2.OrederChequePdf;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionRequest;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionResponse;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.updatePermission.UpdatePermissionInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PermissionPreferences;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class UpdatePermissionActivity extends AbstractWizard implements UpdatePermissionStep1.UpdatePermissionStepListener {
    /**
     * Relative path appended to the external storage root; convertPDF writes to and opens this
     * same file, so each view overwrites the previous copy.
     */
    static final String PERMISSION_AGREEMENT_PDF_FILE_PATH_NAME = "/bankApp/permissionLegals.pdf";
    private RelativeLayout.LayoutParams paramsBigButton;
    private RelativeLayout.LayoutParams paramsSmallButton;
    /**
     * Cached PDF response; it stays null until the first successful getLegalsPdf call, after which
     * loadAgreementPdf reuses it without another request.
     */
    private OrederChequePdf pdfResult;
    /**
     * Content id of the agreement PDF, set only from a setting that needs no phases; while it is
     * null, loadAgreementPdf does nothing.
     */
    private String pdfCID;
    /**
     * Request code that onActivityResult matches to recognise the step-up result.
     */
    private final int SECOND_STEP_UP = 100;

    @Inject
    UpdatePermissionStep1 step1;
    @Inject
    UpdatePermissionStep2 step2;
    @Inject
    UpdatePermissionInvocation updatePermissionInvocation;

    /**
     * Titles are in step order, and their indices must line up with provideListOfStepFragments
     * (step1, then step2).
     */
    @Override
    public List<String> provideStepsTitles() {
        final List<String> titlesList = new ArrayList<>();
        titlesList.add(getResources().getString(R.string.update_permission_step1_title));
        titlesList.add(getResources().getString(R.string.update_permission_step2_title));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.update_permission_step1_title);
    }


    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {

        design = Design.NEW_BANK;
        loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);

        Resources r = getResources();
        // Sizes are given in density-independent units and converted to pixels for the current
        // screen; the big button (290) is aligned to the parent's right and the small one (138.6)
        // to the parent's left.
        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);


        // initialize runs before the first step's buttons are set and before the fetch starts;
        // handleHeaderNext(1) marks header position 1, which matches step index 0.
        initialize();
        setStep1();
        initServerDataStep1();
        handleHeaderNext(1);
        // Next and previous clicks are routed by the current step index through handleNext and
        // handlePrev.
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
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<>();

        res.add(step1);
        res.add(step2);

        return res;
    }

    /**
     * Fetches the user's current permission setting; it is called from onCreateViewInit and again
     * after a successful step-up, and it shows the loading dialog before the request.
     */
    private void initServerDataStep1() {
        log("initServerDataStep1");
        showLoadingDialog();
        CrittercismManager.leaveBreadcrumb("update permission Activity Loading User Permission Setting");
        updatePermissionInvocation.getUpdatePermissionUpdateAuthorization(new DefaultRestCallback<UpdatePermissionSetting>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(UpdatePermissionSetting result, Response response) {
                CrittercismManager.leaveBreadcrumb("update permission Activity Loading User Permission Setting");

                // When no phase is pending, the information-only flag is stored, the PDF id is
                // kept and step1 is filled; otherwise the step-up screen opens either on its first
                // page or for the second phase, and if neither phase flag is set the wizard ends.
                if (result.ifNotNeedToOpenPhases()) {
                    PermissionPreferences.savePermissionInformationOnly(UpdatePermissionActivity.this, result.isPermissionInformationOnly());
                    pdfCID = result.getPdfCid();
                    step1.initFieldsData(result);
                    closeLoadingDialog();
                } else {
                    if(result.isSecondstepupphase1()) {
                        Intent intent = new Intent(UpdatePermissionActivity.this, SecondStepUpActivity.class);
                        intent.putExtra("openFirstPage", true);
                        startActivityForResult(intent, SECOND_STEP_UP);

                    }else if(result.isSecondstepupphase2()){
                        Intent intent = new Intent(UpdatePermissionActivity.this, SecondStepUpActivity.class);
                        intent.putExtra("openSecondSteo", true);
                        startActivityForResult(intent, SECOND_STEP_UP);
                    }else{
                        finishWizard();
                    }
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                super.onPostFailure(error);
                closeLoadingDialog();
                CrittercismManager.leaveBreadcrumb("update permission Activityerror - Loading User Permission Setting");
                // A failed load leaves nothing to show, so dismissing the error closes the wizard.
                getErrorManager().openAlertDialog(UpdatePermissionActivity.this, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finishWizard();
                    }
                });
            }

            @Override
            public void onWarning(final UpdatePermissionSetting result, final Response response, final BranotecException error) {
                super.onWarning(result, response, error);
                closeLoadingDialog();
                getErrorManager().openAlertDialog(UpdatePermissionActivity.this, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        getErrorManager().openAlertDialog(UpdatePermissionActivity.this, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                onPostSuccess(result, response);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The header position is one-based while getCurrentStepIndex is zero-based; for example, index
     * 1 gives header 2 and setStep2.
     */
    @Override
    protected void afterStepChanged() {
        log("STEP_CHANGED");
        handleHeaderNext(getCurrentStepIndex() + 1);
        switch (getCurrentStepIndex()) {
            case 0:
                setStep1();
                break;

            case 1:
                setStep2();
                break;

        }
    }

    @Override
    protected View getNextClickable() {
        return null;
    }

    @Override
    public void loadAgreementPdf() {
        if (pdfCID != null) {

            if (pdfResult == null) {
                showLoadingDialog();
                // Only success is overridden here, so failures get DefaultRestCallback's own
                // handling.
                updatePermissionInvocation.getLegalsPdf(pdfCID, new DefaultRestCallback<OrederChequePdf>(this, getErrorManager()) {
                    @Override
                    public void onPostSuccess(OrederChequePdf result, Response response) {
                        pdfResult = result;
                        convertPDF();

                    }
                });


            } else {
                convertPDF();
            }

        }
    }


    /**
     * Decodes the base64 string in pdfResult, writes it to external storage and opens it in a
     * viewer. Without storage permission on API 23 and up, it requests the permission, and
     * onRequestPermissionsResult calls this method again once it is granted. On lower API levels
     * without the permission, nothing is requested. pdfResult is already set whenever this method
     * is reached.
     */
    void convertPDF() {
        if (PermissionsUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File dwldsPath = new File(Environment.getExternalStorageDirectory() + PERMISSION_AGREEMENT_PDF_FILE_PATH_NAME);

            byte[] pdfAsBytes;
            byte[] base64File = pdfResult.getData().getBytes();
            pdfAsBytes = Base64.decode(base64File, Base64.DEFAULT);

            FileOutputStream os = null;
            try {
                // Creates the parent folder under the storage root if it is absent; passing false
                // to the stream constructor truncates any existing file.
                dwldsPath.getParentFile().mkdirs();
                os = new FileOutputStream(dwldsPath, false);
                os.write(pdfAsBytes);
                os.flush();
                os.close();
                // Setting os to null after the explicit close keeps the finally block from closing
                // it a second time; finally closes the stream only when the write or flush threw.
                os = null;


            } catch (IOException e) {
                // A write failure is logged, and the viewer is not launched.
                e.printStackTrace();
                closeLoadingDialog();
                return;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            File file = new File(Environment.getExternalStorageDirectory() + PERMISSION_AGREEMENT_PDF_FILE_PATH_NAME);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user leaves
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);


            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.update_permission_download_pdf_string))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {

                                Uri uri = Uri.parse("http://play.google.com/store/search?q=Acrobat Reader&c=apps");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);

                            }
                        })
                        .setNegativeButton(getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            }
        }
        // Reached after a successful launch, after a failed viewer launch and after a permission
        // request, so the dialog from loadAgreementPdf closes in all three cases.
        closeLoadingDialog();
    }


    /**
     * The step number is one-based. On step 1 the choice is sent, and the wizard advances only
     * when next() is called in the success callback; on step 2 the wizard finishes.
     */
    private void handleNext() {
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);

        switch (currentStep) {

            case 1:
                initServerDataStep2();
                break;

            case 2:
                finishWizard();
                break;


        }
    }

    /**
     * Only the first step handles back, closing the activity with finish rather than finishWizard;
     * on step 2 the previous button has no effect here.
     */
    private void handlePrev() {
        int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);


        switch (currentStep) {

            case 1:
                finish();
                break;

        }


    }

    private void setStep1() {
        log("setStep1");
        // Both steps call setButtons with 1 and a single label; step 2 relabels the button as
        // close and swaps its background.
        setButtons(1, getResources().getString(R.string.update_permission_aprove_titile), null);
    }

    private void setStep2() {
        log("setStep2");
        setButtons(1, getResources().getString(R.string.update_permission_close), null);
        getBtnNext().setBackgroundResource(R.drawable.close_button_new_design);

    }

    /**
     * Sends step1's selected code, which is -1 when nothing is selected, together with a constant
     * second argument of 1.
     */
    void initServerDataStep2() {
        showLoadingDialog();
        CrittercismManager.leaveBreadcrumb("update permission Activity user click change/update permission");

        UpdatePermissionRequest updatePermissionRequest = new UpdatePermissionRequest(step1.getSelectedCode(), 1);
        updatePermissionInvocation.updatePermission(updatePermissionRequest, new DefaultRestCallback<UpdatePermissionResponse>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final UpdatePermissionResponse result, final Response response) {
                // The stored information-only flag comes from step1's selection (code 2), not from
                // the server response.
                PermissionPreferences.savePermissionInformationOnly(UpdatePermissionActivity.this, step1.isPermissionInformationOnly());
                step2.initFieldsData(result);
                closeLoadingDialog();
                next();
                CrittercismManager.leaveBreadcrumb("update permission Activity user click change/update permission");

            }

            @Override
            public void onPostFailure(BranotecException error) {
                super.onPostFailure(error);
                closeLoadingDialog();
                // A breadcrumb is left for every error code except 494; the alert is shown in
                // every case, and dismissing it leaves the user on step 1.
                if (error.getErrorCode() != 494) {
                    CrittercismManager.leaveBreadcrumb("update permission Activity - error update permission");
                }
                getErrorManager().openAlertDialog(UpdatePermissionActivity.this, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
            }

            @Override
            public void onWarning(final UpdatePermissionResponse result, final Response response, final BranotecException error) {
                super.onWarning(result, response, error);
                closeLoadingDialog();
                getErrorManager().openAlertDialog(UpdatePermissionActivity.this, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        getErrorManager().openAlertDialog(UpdatePermissionActivity.this, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                onPostSuccess(result, response);
                            }
                        });
                    }
                });
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the step-up request is handled here: RESULT_OK re-fetches the setting so the phase
        // flags are checked again, and any other result ends the wizard.
        if (requestCode == SECOND_STEP_UP){
            if (resultCode == RESULT_OK) {
                initServerDataStep1();
            }  else {
                finishWizard();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                // an interrupted request delivers an empty result array
                if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // On a grant, the write and view are retried; on a denial or an empty result
                    // array, PermissionsUtils opens the storage permission request screen.
                    convertPDF();
                } else
                    PermissionsUtils.openBnhpPermissionRequest(this, PermissionsUtils.PermissionType.STORAGE, null);
                break;
        }
    }


    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        super.onPermissionGranted(requestCode, permission);
    }

}

/*
 * Runs a three-step credit loan wizard (details, approval, finish) on top of AbstractWizard. Step
 * 1 data is fetched from the server on creation. The Next button then checks the current step
 * fragment before calling the step 2 and step 3 endpoints in turn. Those calls reuse the data and
 * integrity headers saved from the step 1 response. The step 2 response may carry an agreement
 * URL, from which initPdfFile takes a document id and downloads a base64 PDF; convertPDF writes it
 * to the cache and opens it in a viewer, asking for storage permission first when needed. The
 * wizard advances only inside server success callbacks, through next().
 */
package com.valvinia.commonbankappservices.dravevex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1.CreditLoanStep1Response;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step2.CreditLoanPdfResponse;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step2.CreditLoanStep2Response;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step3.CreditLoanStep3Response;
import com.valvinia.mobile.bl.entities.loans.LoanRequestStepsInputData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Holds the three injected step fragments and the server results shared between steps;
 * provideListOfStepFragments fixes their order, and that order is what the step index in the click
 * and back handlers refers to.
 */
public class  CreditLoanActivity extends AbstractWizard{

    public static final String DEFAULT_FOLDER_SAVE_FILES = "documents";
    /**
     * Appended to getCacheDir() by string concatenation, so the leading slash is needed to form a
     * path inside the cache folder; every download writes to this same file name.
     */
    public static final String LOAN_AGREEMENT_PDF_PATH = "/" + DEFAULT_FOLDER_SAVE_FILES + "/creditLoanAgreement.pdf";
    /**
     * Intent extra key read once in onCreateViewInit; the value is passed unchanged to the step 1,
     * step 2 and back-to-step-1 requests.
     */
    public static final String CREDIT_PRODUCT_ID = "creditProductId";

    /**
     * Starts as an empty string and is replaced only when a step 2 response carries PDF metadata,
     * so getPdfUrl returns "" until then.
     */
    private String mPdfUrl = "";
    /**
     * Filled from the same step 2 PDF metadata, and only when that metadata has non-null content.
     */
    private String mHtmlContent = "";
    private String mCreditProductId;
    /**
     * Set when the agreement download succeeds and read by convertPDF, which may run later from
     * onPermissionGranted once storage permission is given.
     */
    private CreditLoanPdfResponse mPdfData;

    /**
     * Injected fragments, one per wizard step, in the order they are returned from
     * provideListOfStepFragments.
     */
    @Inject
    CreditLoanStep1 step1;

    @Inject
    CreditLoanStep2 step2;

    @Inject
    CreditLoanStep3 step3;

    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = AbstractWizard.Design.NEW_BANK;
        // May be null when the extra is absent; it is stored as is and sent with the server
        // requests.
        mCreditProductId = getIntent().getStringExtra(CREDIT_PRODUCT_ID);
        initialize();
        // Sets the step 1 buttons up front, since afterStepChanged only runs on later step
        // changes.
        setStep1();
        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentStepIndex is zero based, so adding one lets the cases read 1 to 3; for
                // example index 1, the approval screen, becomes case 2.
                int currentStep = getCurrentStepIndex() + 1;
                switch (currentStep) {
                    case 1:
                        // The step 1 checks run in a fixed order and only the first failing one is
                        // reported; each alert's dismiss listener plays the fade-in and slide-down
                        // transition, and the step 2 request is sent only when every check passes.
                        if (!step1.isLoanPurposeChoose()) {
                            getErrorManager().openAlertDialog(CreditLoanActivity.this, String.format("%s %s", getString(R.string.credit_loan_step_1_choose_option), getResources().getString(R.string.credit_loan_step1_loan_purpose_header_text)), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                }
                            });
                            break;
                        } else if (!step1.isAmountValid()) {
                            getErrorManager().openAlertDialog(CreditLoanActivity.this, String.format("%s %s", getErrorManager().getErrorMessage(1), getResources().getString(R.string.credit_loan_step_1_loan_amount_header_text)), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                }
                            });
                            break;
                        } else if (!step1.isRepaymentChoose()) {
                            getErrorManager().openAlertDialog(CreditLoanActivity.this, String.format("%s %s", getString(R.string.credit_loan_step_1_choose_option), getResources().getString(R.string.credit_loan_step1_repayment_method_header_text)), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                }
                            });
                            break;
                        } else if (!step1.isCalculateInterest()) {
                            getErrorManager().openAlertDialog(CreditLoanActivity.this, getResources().getString(R.string.credit_loan_step_1_no_calculate_error_message), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                }
                            });
                            break;
                        } else if (!step1.isFyiClicked()) {
                            getErrorManager().openAlertDialog(CreditLoanActivity.this, getResources().getString(R.string.credit_loan_step_1_no_fyi_clicked_error_message), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                }
                            });
                            break;
                        } else {
                            // The wizard does not move on here; next() is called from the step 2
                            // success callback, so a failed request leaves the user on step 1.
                            initDataStep2(mCreditProductId, step1.getBody());
                        }
                        break;

                    case 2:
                        // Within this class the approved flag is set to true only after the
                        // agreement PDF downloads in initPdfFile.
                        if (step2.getApproved()) {
                            // The acceptance switch is written onto the shared step 1 body, which
                            // is the same object later sent as the step 3 request body.
                            step1.getBody().setPartyAcceptationExistanceSwitch("1");
                            initServerDataStep3(step1.getBody());
                        } else {
                            // Records "0" on the shared body before the alert, so a later approved
                            // attempt must overwrite it with "1" before the step 3 request.
                            step1.getBody().setPartyAcceptationExistanceSwitch("0");
                            getErrorManager().openAlertDialog(CreditLoanActivity.this, getResources().getString(R.string.credit_loan_step_1_no_read_agreements_error_message), new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                                }
                            });
                            break;
                        }
                        break;

                    case 3:
                        // On the last step, Next closes the wizard instead of moving forward.
                        finishWizard();
                        break;
                }
            }
        });
        getBtnPrev().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden prev below, which acts only on step 2.
                prev();
            }
        });

        // Issued after the button listeners are set; step1 has no server data until this request
        // succeeds.
        initDataStep1(mCreditProductId);
    }

    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<>();
        titlesList.add(getResources().getString(R.string.wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_approval));
        titlesList.add(getResources().getString(R.string.wzd_finish));

        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.credit_loan_title);
    }

    private void initDataStep1(String creditProductId) {
        showLoadingDialog();
        getInvocationApi().getDraveVex().loanCreditProductsStep1(new DefaultRestCallback<CreditLoanStep1Response>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CreditLoanStep1Response result, Response response) {
                closeLoadingDialog();
                // A response whose metadata holds a non-empty message description is treated as a
                // business error: the message is shown and the step data and headers are left
                // unset.
                if (result.getMetaData().getMessages() != null && !TextUtils.isEmpty(result.getMetaData().getMessages().getMessageDescription())) {
                    getErrorManager().openAlertDialog(context, result.getMetaData().getMessages().getMessageDescription());
                } else {
                    step1.setData(result);
                    // The headers go both to the step fragment and to the activity; the activity
                    // copies are the ones sent with the step 2, step 3 and back-to-step-1
                    // requests, so those calls rely on this success.
                    step1.setDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
                    step1.setIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
                    setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
                    setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                // A failed step 1 load is fatal to the screen: dismissing the alert finishes the
                // activity.
                getErrorManager().openAlertDialog(context, error.getMessage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onWarning(CreditLoanStep1Response result, Response response, BranotecException error) {
                // A warning shows its message and then processes the result exactly like a
                // success, so a second alert can follow if the metadata also carries a message.
                getErrorManager().openAlertDialog(context, error.getMessage());
                onPostSuccess(result, response);
            }
        }, creditProductId);
    }

    private void initDataBackToStep1(String creditProductId) {
        showLoadingDialog();
        // Reuses the headers saved from the first step 1 response; the result is handed to
        // initBackData without the message check used on the first load.
        getInvocationApi().getDraveVex().loanCreditProductsBackStep1(getmDataHeader(), getmIntegrityHeader(), creditProductId, new DefaultRestCallback<CreditLoanStep1Response>(this, getErrorManager()){
            @Override
            public void onPostSuccess(CreditLoanStep1Response result, Response response) {
                closeLoadingDialog();
                step1.initBackData(result);
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, error.getMessage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onWarning(CreditLoanStep1Response result, Response response, BranotecException error) {
                getErrorManager().openAlertDialog(context, error.getMessage());
                onPostSuccess(result, response);
            }
        });
    }

    /**
     * Sends the step 1 body with the saved headers; on success it stores the optional agreement
     * URL, fills step 2, and only then advances.
     */
    public void initDataStep2(String productId, LoanRequestStepsInputData body) {
        showLoadingDialog();
        getInvocationApi().getDraveVex().loanCreditProductsStep2(getmDataHeader(), productId, getmIntegrityHeader(), body, new DefaultRestCallback<CreditLoanStep2Response>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CreditLoanStep2Response result, Response response) {
                closeLoadingDialog();
                if (result.getMetaData().getMessages() != null && !TextUtils.isEmpty(result.getMetaData().getMessages().getMessageDescription())) {
                    getErrorManager().openAlertDialog(context, result.getMetaData().getMessages().getMessageDescription());
                } else {
                    // The PDF metadata is optional; when it is absent mPdfUrl keeps its previous
                    // value, which may be a URL from an earlier step 2 response.
                    if (result.getMetaData().getAttributes() != null && result.getMetaData().getAttributes().getPdfRestUrlMetadata() != null) {
                        mPdfUrl = result.getMetaData().getAttributes().getPdfRestUrlMetadata().getUrl();
                        if (result.getMetaData().getAttributes().getPdfRestUrlMetadata().getContent() != null) {
                            mHtmlContent = result.getMetaData().getAttributes().getPdfRestUrlMetadata().getContent();
                        }
                    }
                    step2.initStep2Data(result);
                    // Advancing last ensures step 2 already holds its data when it is shown.
                    next();
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, error.getMessage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onWarning(CreditLoanStep2Response result, Response response, BranotecException error) {
                getErrorManager().openAlertDialog(context, error.getMessage());
                onPostSuccess(result, response);
            }
        });
    }

    /**
     * Extracts the text after the first '=' up to the next '&'; for example a decoded URL ending
     * in "?cid=AB12&lang=en" splits on '=' into three parts, the second is "AB12&lang", and
     * splitting that on '&' gives "AB12". A URL with no '=' makes cid[1] throw, and the catch
     * closes the loading dialog and only logs.
     */
    public void initPdfFile()   {
        try {
            if (mPdfUrl != null) {
                // the document id is the first query value of the decoded url
                String[] cid = URLDecoder.decode(mPdfUrl, "utf-8").split("=");
                showLoadingDialog();
                String[] splitUrl = cid[1].split("\\&");
                getInvocationApi().getDraveVex().getLegalsPdf(splitUrl[0], new DefaultRestCallback<CreditLoanPdfResponse>(this, getErrorManager()) {
                    @Override
                    public void onPostSuccess(CreditLoanPdfResponse result, Response response) {
                        // Approval is set before the file is written, so the step counts as
                        // approved even if the permission is still pending or no viewer opens.
                        step2.setApproved(true);
                        mPdfData = result;
                        convertPDF();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        closeLoadingDialog();
                        getErrorManager().openAlertDialog(context, error.getMessage());
                    }

                    @Override
                    public void onWarning(CreditLoanPdfResponse result, Response response, BranotecException error) {
                        // Unlike the other calls, the warning here runs the success path first and
                        // then shows its message.
                        onPostSuccess(result, response);
                        getErrorManager().openAlertDialog(context, error.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            closeLoadingDialog();
            LogUtils.e(getClass().getCanonicalName(), "failed to retirve the pdf url");
        }
    }

    public void convertPDF()    {
        // Without storage permission the method only requests it and returns; onPermissionGranted
        // calls it again, reusing the stored mPdfData.
        if (!PermissionsUtils.hasPermissions(CreditLoanActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            ActivityCompat.requestPermissions(CreditLoanActivity.this, permission, PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            // The documents subfolder must exist before the output stream can create the file
            // inside it.
            File folder = new File(getCacheDir(), DEFAULT_FOLDER_SAVE_FILES);
            if (!folder.exists()) {
                folder.mkdir();
            }
            File dwldsPath = new File(getCacheDir() + LOAN_AGREEMENT_PDF_PATH);
            // The response data is base64 text; its bytes are decoded with DEFAULT flags into the
            // raw PDF bytes.
            byte[] base64File = mPdfData.getData().getBytes();
            byte[] pdfAsBytes = Base64.decode(base64File, Base64.DEFAULT);
            FileOutputStream os = null;
            try {
                // The false flag truncates the file, so each download replaces the previous
                // agreement.
                os = new FileOutputStream(dwldsPath, false);
                os.write(pdfAsBytes);
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
                getErrorManager().openAlertDialog(CreditLoanActivity.this, e.getMessage());
                // On a write error the alert is shown and no viewer is launched; the finally block
                // still closes the stream.
                return;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            File file = new File(getCacheDir() + LOAN_AGREEMENT_PDF_PATH);
            Intent intent=new Intent(Intent.ACTION_VIEW);
            // A FileProvider content URI is used rather than a file path, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the file from private cache; the
            // authority string must match a provider declared in the manifest, or getUriForFile
            // throws.
            intent.setDataAndType(FileProvider.getUriForFile(this,
                    "com.renletix.hapoalim.features.common.dialogs.fileprovider", file),"application/pdf");
            // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            }
            catch(ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CreditLoanActivity.this);
                builder.setMessage(getResources().getString(R.string.credit_loan_step_2_download_pdf_string))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                final Uri uri = Uri.parse("http://play.google.com/store/search?q=" + "Acrobat Reader" + "&c=apps");
                                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, String permission) {
        super.onPermissionGranted(requestCode, permission);
        // Only the storage request code triggers the retry; other grants are left to the
        // superclass.
        if (requestCode == PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            convertPDF();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, String permission) {
        // Index 1 is the approval step, where the PDF is opened; there the permission request
        // screen is shown, and on other steps only a message.
        if (getCurrentStepIndex() == 1) {
            PermissionsUtils.openBnhpPermissionRequest(CreditLoanActivity.this, PermissionsUtils.PermissionType.STORAGE, null);
        } else {
            PermissionsUtils.openBnhpPermissionMessageRequest(CreditLoanActivity.this, PermissionsUtils.getPermissionsTextByType(PermissionsUtils.PermissionType.STORAGE), null, false);
        }
    }

    private void initServerDataStep3(LoanRequestStepsInputData body) {
        // The black loading dialog stays up on success and is closed by the delayed runnable in
        // setSuccessDialog, so it covers the success animation as well.
        showBlackLoadingDialog();
        getInvocationApi().getDraveVex().loanCreditProductsStep3(getmDataHeader(), getmIntegrityHeader(), body, new DefaultRestCallback<CreditLoanStep3Response>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(final CreditLoanStep3Response result, Response response) {
                if (result.getMetaData().getMessages() != null && !TextUtils.isEmpty(result.getMetaData().getMessages().getMessageDescription())) {
                    closeBlackLoadingDialog();
                    getErrorManager().openAlertDialog(context, result.getMetaData().getMessages().getMessageDescription());
                } else {
                    // The success path hands over to setSuccessDialog, which advances to step 3
                    // after its delay.
                    setSuccessDialog(result);
                }
            }

            @Override
            public void onPostFailure(BranotecException e) {
                closeBlackLoadingDialog();
                getErrorManager().openAlertDialog(context, e.getMessage());
            }

            @Override
            public void onWarning(CreditLoanStep3Response result, Response response, BranotecException e) {
                // The warning runs the success path first, so the success dialog and the warning
                // alert can both appear.
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, e.getMessage());
            }
        });
    }

    /**
     * Shows a full-screen success layout for 1500 ms, then closes it and the black loading dialog,
     * fills step 3 with the result and advances to it.
     */
    public void setSuccessDialog(final CreditLoanStep3Response result) {
        final Dialog dialog = new Dialog(CreditLoanActivity.this, R.style.full_screen_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
        dialog.show();

        // A Handler created with no arguments uses the calling thread's looper, so the delayed
        // runnable runs on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.cancel();
                closeBlackLoadingDialog();
                step3.initData(result);
                next();
            }
        }, 1500);
    }

    /**
     * List order defines the step indexes: step1 at 0, step2 at 1, step3 at 2, matching the 1 to 3
     * cases once one is added.
     */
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

    private void setStep1() {
        // The first argument matches the number of non-null labels passed: one on steps 1 and 3,
        // two on step 2, where a back label is given.
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    private void setStep2() {
        setButtons(2, getResources().getString(R.string.credit_loan_button_string_confirm_loan), getResources().getString(R.string.wzd_oc_back));
    }

    private void setStep3() {
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    @Override
    protected void afterStepChanged() {
        // Zero-based index plus one, as in the Next handler, so the button set follows the visible
        // step.
        int currentStep = getCurrentStepIndex() + 1;
        handleHeaderNext(currentStep);
        switch (currentStep) {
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

    @Override
    public void prev() {
        // Back does nothing on steps 1 and 3; on step 2 the refresh request starts first, but
        // super.prev() switches the fragment right away without waiting for its reply.
        int currentStep = getCurrentStepIndex() + 1;
        switch (currentStep) {
            case 2:
                initDataBackToStep1(mCreditProductId);
                super.prev();
                break;
        }
    }

    /**
     * Returns "" when no step 2 response has carried a PDF URL.
     */
    public String getPdfUrl() {
        return mPdfUrl;
    }
}

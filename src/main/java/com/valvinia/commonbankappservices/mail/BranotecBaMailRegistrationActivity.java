/*
 * Runs a three-step wizard that registers the selected account for mail delivery, optionally with
 * spam-offer email and phone details. On creation it fetches the subscription data, stores it, and
 * hands it to step 1. That stored data must be loaded before handleNext or getPdf run, since both
 * dereference it. Next routes by step. Step 1 checks the terms flag and the email and password,
 * then either skips the offer step or prefills its checkboxes. Submission builds the request from
 * step 1 entries, step 2 checkboxes and the session account, and on success passes the result to
 * step 3 and advances. getPdf downloads the legal PDF, writes it to external storage and opens it,
 * retrying after a runtime storage permission grant.
 */
package com.valvinia.commonbankappservices.mail;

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
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.generalData.PdfDto;
import com.valvinia.mobile.bl.entities.poalimbmail.Account;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionInputData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.bl.entities.poalimbmail.SpamDetails;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class BranotecBaMailRegistrationActivity extends AbstractWizard {

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1231;
    /**
     * Request code passed to requestPermissions in convertPDF and matched in
     * onRequestPermissionsResult to resume the PDF write.
     */
    private static final int REQUEST_CONVERT_PDF = 105;

    /**
     * The three injected steps are listed in this order by provideListOfStepFragments, so step
     * indexes 0, 1 and 2 map to step1, step2 and step3.
     */
    @Inject
    BranotecBaMailRegistrationStep1 step1;
    @Inject
    BranotecBaMailRegistrationStep2 step2;
    @Inject
    BranotecBaMailRegistrationStep3 step3;

    private String email;
    private String password;
    /**
     * Holds the downloaded PDF while storage permission is being requested, so
     * onRequestPermissionsResult can call convertPDF again with it.
     */
    private PdfDto pdfDto;

    /**
     * Set only by the success path of initInvocationData; read by handleNext, initServerDataStep3
     * and getPdf.
     */
    private MailingSubscriptionData mailingSubscriptionData;

    private static final String TAG = BranotecBaMailRegistrationActivity.class.getSimpleName();
    /**
     * Starts false and changes only through setTermsBeenRead; handleNext keeps step 1 from
     * advancing while it is false.
     */
    private boolean isTermsBeenRead = false;

    /**
     * Title order matches the step order in provideListOfStepFragments.
     */
    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        titlesList.add(getString(R.string.branotec_bmail_wizard_title_1));
        titlesList.add(getString(R.string.branotec_bmail_wizard_title_2));
        titlesList.add(getString(R.string.branotec_bmail_wizard_title_3));
        return titlesList;
    }

    @Override
    public String provideMainTitle() {
        return getString(R.string.branotec_bmail_wizard_title_1);
    }

    /**
     * Button listeners are attached after the step 1 buttons and header are set, and the server
     * fetch is started last.
     */
    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        design = Design.NEW_BANK;

        setButtonsParams();
        initialize();

        setStep1();
        handleHeaderNext(1);
        getBtnNext().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNext();
            }
        });

        getBtnPrev().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePrev();
            }
        });

        initInvocationData();
    }

    /**
     * The loading dialog stays open until one of the callback paths closes it. A failure closes
     * the wizard once its alert is dismissed, so the steps never run without subscription data.
     */
    private void initInvocationData() {
        showLoadingDialog();

        DefaultRestCallback<MailingSubscriptionData> callback = new DefaultRestCallback<MailingSubscriptionData>(this,
                getErrorManager()) {

            @Override
            public void onPostSuccess(MailingSubscriptionData result, Response response) {
                mailingSubscriptionData = result;
                if (step1 != null) {
                    step1.initServerInvocationData(mailingSubscriptionData);
                }
                BranotecBaMailRegistrationActivity.this.closeLoadingDialog();
            }

            @Override
            public void onWarning(MailingSubscriptionData result, Response response, BranotecException error) {
                // A warning still carries data: default warning handling runs, then the success
                // path stores the data and closes the dialog, then the warning alert is shown.
                super.onWarning(result, response, error);
                onPostSuccess(result, response);

                BranotecBaMailRegistrationActivity.this.getErrorManager().openAlertDialog(BranotecBaMailRegistrationActivity.this, error);
            }

            // The dismiss listener sets the closing animation before finish(), so the wizard
            // closes only after the user has seen the error.
            @Override
            public void onPostFailure(BranotecException error) {
                super.onPostFailure(error);
                BranotecBaMailRegistrationActivity.this.closeLoadingDialog();
                BranotecBaMailRegistrationActivity.this.getErrorManager().openAlertDialog(BranotecBaMailRegistrationActivity.this, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        BranotecBaMailRegistrationActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        BranotecBaMailRegistrationActivity.this.finish();
                    }
                });
            }
        };

        getInvocationApi().getBranotecBamailInvocation().firstTimeExtractUserData(callback);
    }

    private void setButtonsParams() {
        Resources resources = getResources();
        RelativeLayout.LayoutParams paramsBigButton = new RelativeLayout.LayoutParams(
                ResolutionUtils.getPixels(290.0, resources),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

        RelativeLayout.LayoutParams paramsSmallButton = new RelativeLayout.LayoutParams(
                ResolutionUtils.getPixels(138.6, resources),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);
    }

    private void handlePrev() {
        prev();
    }

    /**
     * Switches on the 1-based step number: with getCurrentStepIndex() at 0, case 1 runs.
     */
    private void handleNext() {
        switch (getCurrentStepIndex() + 1) {
            case 1:
                if (isTermsBeenRead()) {
                    if (performPassAndEmailValidation()) {
                        // A switch value of 0 means no offer. next() moves to step 2 and hides its
                        // views, and submission starts at once; its success calls next() again, so
                        // the user lands on step 3.
                        if (0 == mailingSubscriptionData.getSpamMailSubscriptionOfferSwitch()) {
                            next();
                            step2.hideAllviews();
                            initServerDataStep3();
                        } else {
                            next();
                            step2.setMailCheckBox(step1.getEmail());
                            step2.setPhoneCheckBox(mailingSubscriptionData.getFullPhoneNumber());
                        }
                    }
                } else {
                    // Terms not yet read: an alert is opened and the wizard stays on step 1.
                    getErrorManager().openAlertDialog(this, 293);
                }
                break;
            case 2:
                initServerDataStep3();
                break;
            case 3:
                // Step 3 only shows the result, so next closes the wizard.
                finish();
                break;
        }
    }

    /**
     * Builds the subscription request from the step 1 password and email and the server address
     * data. It also sends the offer details and one account derived from the session's selected
     * account.
     */
    private void initServerDataStep3() {

        MailingSubscriptionActionInputData registrationData = new MailingSubscriptionActionInputData();
        registrationData.setEncodedPassword(step1.getPassword());
        registrationData.setAddressId(mailingSubscriptionData.getAddressId());
        registrationData.setDetailsTypeCode(mailingSubscriptionData.getDetailsTypeCode());

        SpamDetails spamDetails = new SpamDetails();
        // Email and phone details are sent as empty strings unless their step 2 checkbox is
        // checked.
        spamDetails.setEmailAddress((!step2.getEmailCheckBoxResult()) ? "" : step1.getEmail());
        // the full phone number holds a 3-digit prefix and a separator before the number itself
        String phoneNumberWithoutPrefix = mailingSubscriptionData.getFullPhoneNumber().substring(4, mailingSubscriptionData.getFullPhoneNumber().length());
        // For "050-1234567" the substrings give the number "1234567" and the prefix "050"; the
        // full number needs at least four characters for both substrings.
        String phonePrefix = mailingSubscriptionData.getFullPhoneNumber().substring(0, 3);

        spamDetails.setPhoneNumber((!step2.getPhoneCheckBoxResult()) ? "" : phoneNumberWithoutPrefix);
        spamDetails.setPhoneNumberPrefix((!step2.getPhoneCheckBoxResult()) ? "" : phonePrefix);

        registrationData.setSpamDetails(spamDetails);


        Account account = new Account();
        account.setEmailAddress(step1.getEmail());
        String accountNumber = UserSessionData.getInstance().getSelectedAccountNumber();
        // Keeps the text after the first space: "123 456789" gives "456789"; with no space indexOf
        // returns -1, so the whole string is used.
        account.setAccountNumber(accountNumber.substring(accountNumber.indexOf(" ") + 1, accountNumber.length()));
        account.setBankNumber(UserSessionData.getInstance().getBankNumber());
        // The branch is taken from the account string only when the session has no branch and
        // the string has a space.
        String branchNumber = UserSessionData.getInstance().getUserBranch() == null && accountNumber.indexOf(" ") >= 0 ? accountNumber.substring(0, accountNumber.indexOf(" ")) : UserSessionData.getInstance().getUserBranch();
        // With "123 456789" and no session branch, the branch is "123"; with a session branch,
        // that value is used as is.
        account.setBranchNumber(branchNumber);
        account.setEmailMailingSubscriptionSwitch("1");

        List<Account> list = new ArrayList<>();
        list.add(account);

        registrationData.setAccounts(list);

        // The dialog is shown just before the request; the success and warning paths close it.
        showLoadingDialog();

        DefaultRestCallback<MailingSubscriptionActionData> callback = new DefaultRestCallback<MailingSubscriptionActionData>(this,
                getErrorManager()) {

            // step3 receives the result before next() moves to it, so step 3 has its data when it
            // becomes visible.
            @Override
            public void onPostSuccess(MailingSubscriptionActionData result, Response response) {
                step3.initServerInvocationData(result);
                BranotecBaMailRegistrationActivity.this.closeLoadingDialog();
                BranotecBaMailRegistrationActivity.this.next();
            }

            // A failed submission closes the wizard once the alert is dismissed.
            @Override
            public void onPostFailure(BranotecException error) {
                super.onPostFailure(error);
                BranotecBaMailRegistrationActivity.this.getErrorManager().openAlertDialog(BranotecBaMailRegistrationActivity.this, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        BranotecBaMailRegistrationActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        BranotecBaMailRegistrationActivity.this.finish();
                    }
                });
            }

            // The warning path runs the success path first, so the wizard still advances to step
            // 3, and then shows the warning.
            @Override
            public void onWarning(MailingSubscriptionActionData result, Response response, BranotecException error) {
                super.onWarning(result, response, error);
                onPostSuccess(result, response);

                BranotecBaMailRegistrationActivity.this.getErrorManager().openAlertDialog(BranotecBaMailRegistrationActivity.this, error);
                BranotecBaMailRegistrationActivity.this.closeLoadingDialog();
            }
        };

        getInvocationApi().getBranotecBamailInvocation().actionCreate(registrationData, callback);


    }


    /**
     * Extracts the document id from the subscription PDF URL and downloads the PDF. Nothing
     * happens when the URL is null.
     */
    public void getPdf() {


        String domainlessAddress = mailingSubscriptionData.getPdfUrl();


        if (domainlessAddress != null) {


            try {
                domainlessAddress = URLDecoder.decode(domainlessAddress, "utf-8");
                if (domainlessAddress == null)
                    return;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }

            // The id is the text between the first '=' and the next '&': "doc?cid=AB12&t=1" splits
            // into "doc?cid", "AB12&t" and "1", and the second part splits on '&' to "AB12". The
            // URL needs at least one '='.
            String[] cid = domainlessAddress.split("=");

            if (cid == null)
                return;


            cid = cid[1].split("&");
            if (cid == null || cid[0] == null)
                return;

            // The loading dialog shown here is closed on every callback path below.
            showLoadingDialog();
            getInvocationApi().getBranotecBamailInvocation().getLegalsPdf(cid[0], new DefaultRestCallback<PdfDto>(this,
                    getErrorManager()) {

                @Override
                public void onPostSuccess(PdfDto pdfDto, Response response) {
                    convertPDF(pdfDto);
                    step3.hideLoading();
                    BranotecBaMailRegistrationActivity.this.closeLoadingDialog();
                }

                // Unlike the other failure handlers here, dismissing this alert only sets the
                // animation and does not finish, so the user stays on step 3.
                @Override
                public void onPostFailure(BranotecException error) {
                    BranotecBaMailRegistrationActivity.this.closeLoadingDialog();
                    BranotecBaMailRegistrationActivity.this.getErrorManager().openAlertDialog(BranotecBaMailRegistrationActivity.this, error, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            BranotecBaMailRegistrationActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                        }
                    });
                    step3.hideLoading();
                }

                // The warning path runs the full success path, including writing and opening the
                // PDF, before showing the warning.
                @Override
                public void onWarning(PdfDto result, Response response, BranotecException error) {
                    onPostSuccess(result, response);

                    BranotecBaMailRegistrationActivity.this.getErrorManager().openAlertDialog(BranotecBaMailRegistrationActivity.this, error);
                    BranotecBaMailRegistrationActivity.this.closeLoadingDialog();
                }
            });
        }
    }

    /**
     * Writes the Base64 PDF to bankApp/BranotecBmailLegals.pdf on external storage and opens it in a
     * PDF viewer. Below API 23 the permission is granted at install, so hasPEMission stays 0,
     * which equals PERMISSION_GRANTED.
     */
    private void convertPDF(PdfDto pdfDto) {
        String path = Environment.getExternalStorageDirectory() + "/bankApp";
        String fileName = "/BranotecBmailLegals.pdf";
        String downloadDirectory = path + fileName;

        int hasPEMission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPEMission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasPEMission == PackageManager.PERMISSION_GRANTED) {

            File future = new File(downloadDirectory);
            File path2 = new File(path);
            // The PDF arrives as a Base64 string and is decoded into raw bytes before writing.
            byte[] pdfAsBytes = Base64.decode(pdfDto.getData().getBytes(), Base64.DEFAULT);
            FileOutputStream os = null;
            try {
                // mkdirs creates the bankApp folder when missing, and append=false overwrites any
                // earlier copy of the file.
                path2.mkdirs();
                os = new FileOutputStream(future, false);
                os.write(pdfAsBytes);
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Write errors are wrapped as an alert-group BranotecException carrying the
                // IOException message.
                getErrorManager().openAlertDialog(this, new BranotecException(ExceptionGroups.ALERT_EXCEPTION, e.getMessage()));
                return;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The viewer is launched only after the write above succeeded.
            File file = new File(downloadDirectory);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // FLAG_ACTIVITY_NO_HISTORY keeps the viewer activity out of the back stack once the
            // user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {


                // No app handles application/pdf: a dialog offers to open a store search for a PDF
                // reader; choosing no only cancels the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.download_pdf_string))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Uri uri = Uri.parse("http://play.google.com/store/search?q=Acrobat Reader&c=apps");
                                Intent intentb = new Intent(Intent.ACTION_VIEW);
                                intentb.setData(uri);
                                startActivity(intentb);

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

        } else {
            // Storage permission can only be denied at runtime from API 23 on. The request result
            // arrives later through onRequestPermissionsResult, which reads the pdfDto stored
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CONVERT_PDF);
                this.pdfDto = pdfDto;
            }
        }
    }

    /**
     * Only REQUEST_CONVERT_PDF is handled; other request codes go only to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CONVERT_PDF:
                // Empty grant results mean the request was interrupted and are treated like a
                // denial, which opens the app's storage permission prompt instead of retrying.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    convertPDF(pdfDto);
                } else {
                    PermissionsUtils.openBnhpPermissionRequest(this, PermissionsUtils.PermissionType.STORAGE, null);
                }
        }
    }

    /**
     * Steps 1 and 3 pass no back-button label; only step 2 gets both a continue and a back label.
     */
    private void setStep1() {
        setButtons(1, getString(R.string.branotec_bmail_wizard_continue_button), null);
    }

    private void setStep2() {
        setButtons(2, getString(R.string.branotec_bmail_wizard_continue_button), getString(R.string.branotec_bmail_wizard_back_button));
    }

    private void setStep3() {
        setButtons(1, getString(R.string.branotec_bmail_wizard_close_button), null);
    }

    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> stepFragments = new ArrayList<WizardStepFragment>();
        stepFragments.add(step1);
        stepFragments.add(step2);
        stepFragments.add(step3);
        return stepFragments;
    }

    /**
     * The header takes the 1-based step number, while the button setup switches on the 0-based
     * index.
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
            case 2:
                setStep3();
                break;
        }
    }

    @Override
    public View getNextClickable() {
        return null;
    }

    /**
     * The email and password are stored in the fields only when both are non-null, the password
     * passes validation against the second password field, and the email passes validateEmailV2.
     * Any other case returns false.
     */
    protected boolean performPassAndEmailValidation() {
        boolean valid = false;
        String tempEmail = step1.getEmail();
        String tempPassword = step1.getPassword();

        if (tempEmail != null && tempPassword != null && BranotecBmailUtils.validatePassword(tempPassword, step1.getPasswordEditTextSecond(), BranotecBaMailRegistrationActivity.this)) {
            if (BranotecBmailUtils.validateEmailV2(tempEmail)) {
                valid = true;
                email = tempEmail;
                password = tempPassword;
            }
        } else {
            return valid;
        }
        return valid;
    }

    /**
     * Read by handleNext before step 1 may advance.
     */
    public boolean isTermsBeenRead() {
        return isTermsBeenRead;
    }

    public void setTermsBeenRead(boolean termsBeenRead) {
        isTermsBeenRead = termsBeenRead;
    }

}

/*
 * Shows the document-review step of account opening. Documents are fetched only once write-storage
 * permission is held: either at creation or after a grant in onRequestPermissionsResult.
 * handleDocuments turns each returned file into a PdfButton, stores the list's doc id in mDocId
 * and appends each button to mPdfList and the layout. The approve button requires every button to
 * have been clicked, then sends the approval with that doc id. On success it opens step four with
 * the account extras and finishes. onDestroy asks every button in mPdfList to delete its file.
 */
package com.valvinia.commonbankappservices.openaccount;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.createaccount.CreateAcocuntPdfFile;
import com.valvinia.mobile.bl.entities.createaccount.PdfList;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.CreateAccountRestApi.CreateAccountInvocation;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.custom.PdfButton;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class CreateAccountStep3 extends BranotecActivity {

    /**
     * The field is filled by injection. It must be set before onCreate calls getDocuments, since
     * both server calls go through it.
     */
    @Inject
    private CreateAccountInvocation mCreateAccountInvocation;

    /**
     * The field is null until a document list arrives, and approveDocuments sends it as it is.
     */
    private String mDocId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.create_account_step3);

        mCloseActivity = (CloseActivityLayout) findViewById(R.id.CAS3_close);
        mPdfLayout = (LinearLayout) findViewById(R.id.CAS3_pdf_layout);
        mBtnNext = (FontableButton) findViewById(R.id.CAS3_approved_all_documents);
        mWelcomeMessage = (FontableTextView) findViewById(R.id.CAS3_welcome_title);

        // For example, with three buttons where the second was never clicked, the loop sets
        // readAllPdfs to false and breaks, so the alert is shown. An empty list is already false
        // before the loop and is refused the same way.
        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With an empty list no document was shown, so approval is refused until
                // documents are loaded.
                boolean readAllPdfs = mPdfList != null && !mPdfList.isEmpty();

                if (mPdfList != null) {

                    for (PdfButton pdf : mPdfList) {

                        if (!pdf.isClicked()) {

                            readAllPdfs = false;
                            break;
                        }
                    }

                    if (readAllPdfs) {

                        approveDocuments();

                    } else {

                        getErrorManager().openAlertDialog(CreateAccountStep3.this, getResources().getString(R.string.cre_acc_pdf_approve_all_documents));
                    }

                } else {

                    approveDocuments();
                }
            }
        });


        // Hiding the close icon, together with the empty onBackPressed, leaves approval as the
        // only way forward from this screen.
        mCloseActivity.getCloseIcon().setVisibility(View.GONE);

        // The customer's full name from the intent is formatted into the welcome string resource.
        mWelcomeMessage.setText(String.format(getString(R.string.cre_acc_welcome_title), getIntent().getStringExtra("CustomerFullName")));

        // If permission is refused, no documents are fetched, the list stays empty and approval is
        // refused.
        if (!PermissionsUtils.hasPermissions(CreateAccountStep3.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissions, PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);

        } else {

            getDocuments();
        }

    }

    /**
     * Get all the documents from the backend
     */
    public void getDocuments() {

        // Every callback path below closes this dialog: the warning path goes through
        // onPostSuccess.
        getRedLoadingDialog().show();

        DefaultRestCallback<PdfList> callback = new DefaultRestCallback<PdfList>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(PdfList pdfList, Response response) {

                closeRedLoadingDialog();

                // A null body closes the dialog but adds no buttons, so approval stays refused.
                if (pdfList != null) {

                    handleDocuments(pdfList);
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {

                closeRedLoadingDialog();
            }

            @Override
            public void onWarning(PdfList pdfList, Response response, BranotecException warningException) {

                // A warning that still carries a body is handled exactly like a success, so its
                // documents are shown.
                onPostSuccess(pdfList, response);
            }
        };

        String BankId = getIntent().getStringExtra("BankId");
        String branchNumber = getIntent().getStringExtra("BranchNumber");
        String accountNumber = getIntent().getStringExtra("AccountNumber");
        // The list is requested by customer id, while approveDocuments sends the party id from the
        // intent.
        String customerId = getIntent().getStringExtra("CustomerId");

        mCreateAccountInvocation.getDocuments(BankId, branchNumber,accountNumber, customerId, callback);
    }

    /**
     * Add a button for every pdf file that returned from the backend
     * @param pdfList Pdf list
     */
    public void handleDocuments(PdfList pdfList) {

        // Get a reference to the doc id
        mDocId = pdfList.getDocId();

        // Buttons are added in the order the server lists the files. Each button gets the file's
        // name, its data and the label shown once it is approved.
        for (CreateAcocuntPdfFile doc: pdfList.getPdfList()) {

            PdfButton pdfButton = new PdfButton(this, doc.getName(), doc.getData(), getString(R.string.cre_acc_pdf_approved));
            mPdfList.add(pdfButton);
            mPdfLayout.addView(pdfButton);
        }
    }

    /**
     * Approve documents
     */
    public void approveDocuments() {

        getRedLoadingDialog().show();

        DefaultRestCallback<Object> callback = new DefaultRestCallback<Object>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(Object pdfList, Response response) {

                closeRedLoadingDialog();

                // Only these five extras are forwarded. Step four reads the branch number, the
                // account number and the foreign flag.
                Intent i = new Intent(CreateAccountStep3.this, CreateAccountStep4.class);
                i.putExtra("WizardTitle", getIntent().getStringExtra("WizardTitle"));
                i.putExtra("BankId", getIntent().getStringExtra("BankId"));
                i.putExtra("BranchNumber", getIntent().getStringExtra("BranchNumber"));
                i.putExtra("AccountNumber", getIntent().getStringExtra("AccountNumber"));
                i.putExtra("ForeignAccountIndicator", getIntent().getBooleanExtra("ForeignAccountIndicator", false));

                startActivity(i);

                // Finishing removes this step, so step four cannot return to it.
                finish();
            }

            @Override
            public void onPostFailure(BranotecException error) {

                // On failure the screen stays as it is, so pressing approve again resends the
                // request.
                closeRedLoadingDialog();
            }

            @Override
            public void onWarning(Object pdfList, Response response, BranotecException warningException) {

                onPostSuccess(pdfList, response);
            }
        };

        String BankId = getIntent().getStringExtra("BankId");
        String branchNumber = getIntent().getStringExtra("BranchNumber");
        String accountNumber = getIntent().getStringExtra("AccountNumber");
        String partyId = getIntent().getStringExtra("PartyId");

        mCreateAccountInvocation.approveDocuments(BankId, branchNumber,accountNumber, partyId, mDocId, callback);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The loop deletes the file held by each button once the screen is destroyed.
        if (mPdfList != null) {

            for (PdfButton pdf : mPdfList) {

                pdf.deleteFile();
            }
        }
    }

    @Override
    public void onBackPressed() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:  // Write permission

                // A denied or cancelled request leaves the screen without documents; there is no
                // second request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.getDocuments();
                }
                break;

            default:
                break;
        }

    }

    /**
     * The list is created with the activity and is never null. It holds the buttons in the order
     * they were added.
     */
    private List<PdfButton> mPdfList = new ArrayList<>();

    private CloseActivityLayout mCloseActivity;
    private LinearLayout mPdfLayout;

    private FontableButton mBtnNext;

    private FontableTextView mWelcomeMessage;
}

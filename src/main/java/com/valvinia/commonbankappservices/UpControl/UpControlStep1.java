/*
 * A wizard step where the user reviews the service terms, chooses an area code, enters a phone
 * number and opens the agreement PDF. Data arrives through initFieldsData as an UpControlIchzur;
 * if the views are not bound yet it is stored in retrievedData and replayed from onViewCreated.
 * The agreement button checks the external storage write permission and requests it if missing;
 * otherwise it downloads the file in a background task and opens it in a PDF viewer. Only a
 * successful download sets isAgree, which the wizard reads together with the phone and area code
 * getters.
 */
package com.valvinia.commonbankappservices.UpControl;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.util.Downloader;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.UpControlIchzur;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpControlStep1 extends AbstractWizardStep {

    private FontableTextView ucs1_Description;
    private FontableTextView ucs1_Notice;
    private FontableTextView ucs1_Comment;
    private FontableTextView ucs1_AgreementText;
    private RelativeLayout ucs1_AlLayout;
    private FontableTextView ucs1_fyi;
    private FontableButton ucs1_btnAgreement;
    private RelativeLayout ucs1_layoutCellNumber;
    private SpinnerButton ucs1_spnBtnAreaCode;
    private AutoResizeEditText ucs1_includeNumber;
    private View ucs1_layoutumber;
    /**
     * Data that arrived before onCreateViewInit bound the views; onViewCreated replays it.
     */
    private UpControlIchzur retrievedData = null;
    /**
     * Download address of the agreement, set in initFieldsData. openAgreement uses it as the
     * second task argument, so data must have been applied first.
     */
    private String url;
    /**
     * Set to true only after the agreement downloaded and the viewer was started. Nothing in this
     * class resets it to false.
     */
    private boolean isAgree = false;
    private Context mContext;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
    View v;
    if (container == null)
    {
        v = null;
    }
    else{
     v = inflater.inflate(R.layout.up_control_step_1,
                container, false);

        ucs1_AlLayout = (RelativeLayout)v.findViewById(R.id.ucs1_AlLayout);
        ucs1_Description = (FontableTextView)v.findViewById(R.id.ucs1_Description);
        ucs1_Notice = (FontableTextView)v.findViewById(R.id.ucs1_txtNotice);
        ucs1_AgreementText = (FontableTextView)v.findViewById(R.id.ucs1_AgreementText);
        ucs1_Comment = (FontableTextView)v.findViewById(R.id.ucs1_Comment);
        ucs1_fyi = (FontableTextView)v.findViewById(R.id.ucs1_fyi);
        ucs1_layoutumber = v.findViewById(R.id.ucs1_layoutumber);
        // The phone field is built through the base class helper with numeric input. Its null
        // state also tells initFieldsData whether the views are bound.
        ucs1_includeNumber = setCustemEditText(ucs1_layoutumber, getResources().getString(R.string.cell_number),InputType.TYPE_CLASS_NUMBER, 7);
        ucs1_spnBtnAreaCode = (SpinnerButton) v.findViewById(R.id.ucs1_spnBtnAreaCode);
        ucs1_layoutCellNumber = (RelativeLayout) v.findViewById(R.id.ucs1_layoutCellNumber);
        ucs1_btnAgreement = (FontableButton)v.findViewById(R.id.ucs1_btnAgreement);
        ucs1_btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // On this path the click only requests the permission, and openAgreement is not
                // called from this listener.
                if (!PermissionsUtils.hasPermissions(UpControlStep1.this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    UpControlStep1.this.getActivity().requestPermissions(permissions, PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                } else {
                    openAgreement();
                }

            }
        });
        // Kept for initAreaCodesSpinner, which needs a context when filling the spinner.
        mContext = inflater.getContext();
    }
        return v;
    }


        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            try {
                super.onViewCreated(view, savedInstanceState);
                if (retrievedData != null)
                    initFieldsData(retrievedData);
            }catch (OutOfMemoryError e){
                // Same memory-exhaustion recovery as the other steps: the session flags are set
                // and the application is closed.
                LogUtils.e(this.getClass().getCanonicalName(),"OutOfMemoryError",e);
                ((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(false);
                ((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(true);
                ((BranotecActivity) getActivity()).getUserSessionData().setShowGeneralException(true);
                ((BranotecActivity) getActivity()).getNavigator().closeApplication(getActivity(), true, true);
            }
        }


    @Override
    public boolean onFinishStep() {
        return true;
    }



    public void initFieldsData(UpControlIchzur data) {
        // The phone field being null signals unbound views, in which case the data is only stored.
        if(ucs1_includeNumber == null)
            retrievedData = data;
        else {
            ucs1_includeNumber.setText(data.getMisparTelephone());
            url = data.getLegalTermsAgreement();
            // The spinner is filled first, which selects the first code. The next line then
            // overrides that selection with the area code saved in the data.
            initAreaCodesSpinner(data.getAreaCodes());
            ucs1_spnBtnAreaCode.setSpinnerItemId(data.getEzorChiug());
            ucs1_Description.setText(data.getUpControlDescription());
            ucs1_Notice.setText(data.getUpControlDescriptionText());
            ucs1_Comment.setText(data.getUpControlLegalTermsText());
            ucs1_fyi.setText(data.getUpControlDisclaimer());
            ucs1_AgreementText.setText(data.getUpControlLegalTerms());
            // The content layout is made visible only once every field has been filled.
            ucs1_AlLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initAreaCodesSpinner(List<String> areaCodes) {
        List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<Pair<String, String>>();

        // Each code serves as both the id and the displayed value of its pair, so a code X becomes
        // the pair (X, X).
        for (String code: areaCodes) {
            Pair<String, String> i = new Pair<String, String>(code, code);
            arraySpinnerAreaCodes.add(i);
        }


        ucs1_spnBtnAreaCode.initSpinner(mContext, arraySpinnerAreaCodes, ucs1_layoutCellNumber);
        // Defaults the selection to the first code. An empty list makes get(0) throw, so the data
        // must carry at least one area code.
        ucs1_spnBtnAreaCode.setSpinnerItemId(arraySpinnerAreaCodes.get(0).first);
    }

    public String getTelephone() {
        return ucs1_includeNumber.getText().toString();
    }

    public String getAreaCode() {
        return ucs1_spnBtnAreaCode.getSpinnerItemValue();
    }

    public boolean isAgree() {
        return this.isAgree;
    }


	public void openAgreement() {
        // Makes sure the bankApp folder exists on external storage before the download writes into
        // it.
        final File folder = new File(Environment.getExternalStorageDirectory(), "bankApp");
        if (!folder.exists()) {
            folder.mkdir();
        }

        // Target file inside that folder. It is passed to the task as strings[0], with the URL as
        // strings[1].
        final String filePath = Environment.getExternalStorageDirectory()+"/bankApp/upControlAgr.pdf";

        ((AbstractWizard)getActivity()).showLoadingDialog();
        AsyncTask<String,String,String> task= new AsyncTask<String,String,String>() {

            @Override
            protected String doInBackground(String... strings) {
                // Runs on the background thread. The returned path is the file to open, and a null
                // return is treated as a failed download in onPostExecute.
                String filePath = Downloader.downloadFile(strings[0],strings[1]);
                return filePath;
            }

            @Override
            protected void onPostExecute(String fileName) {
                ((AbstractWizard)getActivity()).closeLoadingDialog();
                // On success the PDF is offered to any app that handles application/pdf through a
                // file URI, and isAgree is set only after startActivity.
                if(fileName != null){
                    log(fileName);
                    File f = new File(fileName);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(f), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);


                    isAgree = true;
                }else{
                    // On failure a fixed error alert is shown, and dismissing it only plays the
                    // wizard's fade-in and slide-down transition. isAgree stays false.
                    getErrorManager().openAlertDialog(getActivity(), "ארעה שגיאה בעת הורדת הסכם השירות", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getActivity().overridePendingTransition(
                                    R.anim.wizard_fadein,
                                    R.anim.wizard_slide_down);

                        }
                    });


                }



            }
        };
        // The loading dialog shown above is closed in onPostExecute on both success and failure.
        task.execute(new String[]{filePath,url});
    }

}

/*
 * Drives the bank and branch selection page. A click on either spinner opens its dialog only when
 * the spinner has items. Choosing a bank fires the update listener, which shows a loading dialog
 * and looks up the Bank in mBanksMap by the spinner's displayed text. It then requests that bank's
 * branches through the general-data REST invocation, using the bank number as a string. On success
 * the reply fills mBranchesMap and the branch spinner. On failure an alert is shown, and
 * dismissing it closes the whole wizard.
 */
package com.valvinia.mobile.commonwizards.newWizardBaseSamples.digitalCheckSample;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.generalData.BanksList;
import com.valvinia.mobile.bl.entities.generalData.BranchesList;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.ChecksList;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.ImagePager;
import com.valvinia.mobile.ui.custom.DataDetails;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class DigitalCheckDepositStep2 extends WizardBaseFragment {
    private final float FIRST_LINE_SIZE = 25;
    private FontableTextView mGotCheckMsg;

    private ScrollView mScrollView;

    private DataDetails mCheckDetails;
    private ChecksList mChecksList;
    private ImagePager mChecksImagesPager;

    private RelativeLayout mLayoutBank, mLayoutBranch;
    private SpinnerButton mSpinnerBtnBank, mSpinnerBtnBranch;
    private AutoResizeEditText mTxtAccountNumber;
    private Map<String, BanksList.Bank> mBanksMap;
    /**
     * Branches are keyed by their toString text, the same text the spinner shows, so a selected
     * label maps back to its Branch. Two branches with equal text keep only the later one in the
     * map, though both still appear in the spinner.
     */
    private Map<String, BranchesList.Branch> mBranchesMap = new HashMap<String, BranchesList.Branch>();
    private BanksList.Bank mCurrentBank;

    public static DigitalCheckDepositStep2 newInstance() {
        return new DigitalCheckDepositStep2();
    }


    @Override
    protected int getViewResource() {
        return R.layout.digital_check_deposit_step2;
    }

    @Override
    protected void initFragmentViews(View v) {
        mGotCheckMsg = (FontableTextView) v.findViewById(R.id.DCDS2_gotCheckMsg);

        mScrollView  = (ScrollView) v.findViewById(R.id.DCDS2_scrollView);

        mCheckDetails = (DataDetails) v.findViewById(R.id.DCDS2_checkDetailsLayout);
        mChecksList = (ChecksList) v.findViewById(R.id.DCDS2_ChecksList);
        mChecksImagesPager = (ImagePager) v.findViewById(R.id.DCDS2_checksImagePager);
        mLayoutBank = (RelativeLayout) v.findViewById(R.id.DCDS2_layoutBank);
        mSpinnerBtnBank = (SpinnerButton) v.findViewById(R.id.DCDS2_spnBtnBank);
        mLayoutBranch = (RelativeLayout) v.findViewById(R.id.DCDS2_layoutBranch);
        mSpinnerBtnBranch = (SpinnerButton) v.findViewById(R.id.DCDS2_spnBtnBranch);
    }

    @Override
    protected void populateViewData(Object data) {

        mSpinnerBtnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty spinner ignores the click, so no empty dialog opens before branches or
                // banks are loaded.
                if (mSpinnerBtnBank.getSpinnerSize() > 0)
                    mSpinnerBtnBank.openDialog();
            }
        });
        mSpinnerBtnBank.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {
            @Override
            public void onUpdateSpinner() {
                // The loading dialog is shown before the asynchronous request. The success and
                // failure callbacks both dismiss it first.
                getWizardActivity().showLoadingDialog();

                // load up branches list.
                DefaultRestCallback<BranchesList> branchCallback = new DefaultRestCallback<BranchesList>(
                        getActivity(), getErrorManager()) {

                    @Override
                    public void onPostSuccess(BranchesList branchesList, Response response) {
                        getWizardActivity().dismissLoadingDialog();
                        List<BranchesList.Branch> branches = branchesList.getBranches();
                        List<Pair<String, String>> arraySpinnerData = new ArrayList<Pair<String, String>>();
                        for (BranchesList.Branch branch : branches) {

                            // The map is not cleared here, so entries from earlier bank selections
                            // stay beside the new bank's branches.
                            mBranchesMap.put(branch.toString(), branch);
                            Pair<String, String> i = new Pair<String, String>(branch.toString(), branch.toString());
                            arraySpinnerData.add(i);
                        }

                        mSpinnerBtnBranch.initSpinner(mActivity, arraySpinnerData, mLayoutBranch);
                        // Preselects the first branch, if there is one.
                        if (!arraySpinnerData.isEmpty())
                            mSpinnerBtnBranch.setSpinnerItemId(arraySpinnerData.get(0).first);
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        getWizardActivity().dismissLoadingDialog();
                        // A failed branch load ends the wizard: closeWizard runs when the user
                        // dismisses the error alert.
                        getErrorManager().openAlertDialog(getWizardActivity(), error, new DialogInterface.OnDismissListener()  {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                getWizardActivity().closeWizard();
                            }});
                    }
                };

                // The bank is found by the spinner's current text, so mBanksMap keys must match
                // the labels exactly. The request is asynchronous, and branchCallback runs only
                // after the reply arrives.
                mCurrentBank = mBanksMap.get(mSpinnerBtnBank.getText().toString());
                getInvocationApi().getGeneralDataRestInvocation().getBranchesForBank(String.valueOf(mCurrentBank.getBankNumber()),
                        branchCallback);
            }
        });

        // Same guard as the bank spinner: the dialog opens only when branches are present.
        mSpinnerBtnBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSpinnerBtnBranch.getSpinnerSize() > 0)
                    mSpinnerBtnBranch.openDialog();
            }
        });
    }

    @Override
    protected boolean onBeforeNext() {

        return false;
    }


    @Override
    protected String getWizardHeader() {
        return getString(R.string.wzd_details);
    }
}

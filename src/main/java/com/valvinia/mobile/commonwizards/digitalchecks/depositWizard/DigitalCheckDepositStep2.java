/*
 * Builds the second deposit wizard step, which shows the received checks and collects the
 * beneficiary's bank, branch and account number. initFieldsData fills the details panel, the
 * optional check list and the image pager from the first cheque request. initAreaCodesSpinner
 * fills the bank and branch spinners and records the banks map. Spinner labels are mapped back to
 * bank and branch objects through two maps keyed by label text, which the getters use to return
 * numbers. Choosing a bank fetches that bank's branches over REST and refills the branch spinner;
 * a failed fetch closes the activity.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.depositWizard;

import android.content.DialogInterface;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositRetrieveDataObject;
import com.valvinia.mobile.bl.entities.digitalCheck.ChequeRequestsData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalChequeList;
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
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class DigitalCheckDepositStep2 extends AbstractWizardStep {

    private SpinnerButton mSpinnerBtnBank;
    private SpinnerButton mSpinnerBtnBranch;
    private RelativeLayout mLayoutBank;
    private RelativeLayout mLayoutBranch;
    private AutoResizeEditText mTxtAccountNumber;
    private BanksList.Bank mCurrentBank;
    /**
     * Keyed by spinner label (the bank key, or branch.toString()), so labels must be unique for a
     * lookup to return the right object. The branch map is never cleared, so branches of banks
     * chosen earlier stay in it.
     */
    private Map<String, BanksList.Bank> mBanksMap;
    private Map<String, BranchesList.Branch> mBranchesMap;
    private DigitalCheckDepositActivity mActivity;
    private FontableTextView mGotCheckMsg;
    private DataDetails mCheckDetails;
    private ImagePager mChecksImagesPager;
    private ChecksList mChecksList;
    private ScrollView mScrollView;
    private final float FIRST_LINE_SIZE = (float) 25;

    public DigitalCheckDepositStep2() {
        super();
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.digital_check_deposit_step2, container, false);

        mActivity = (DigitalCheckDepositActivity) getActivity();
        // Created here because both initAreaCodesSpinner and the bank listener add to it.
        mBranchesMap = new HashMap<>();

        mGotCheckMsg = (FontableTextView) view.findViewById(R.id.DCDS2_gotCheckMsg);
        mScrollView = (ScrollView) view.findViewById(R.id.DCDS2_scrollView);
        mCheckDetails = (DataDetails) view.findViewById(R.id.DCDS2_checkDetailsLayout);
        mChecksList = (ChecksList) view.findViewById(R.id.DCDS2_ChecksList);
        mChecksImagesPager = (ImagePager) view.findViewById(R.id.DCDS2_checksImagePager);
        mLayoutBank = (RelativeLayout) view.findViewById(R.id.DCDS2_layoutBank);
        mSpinnerBtnBank = (SpinnerButton) view.findViewById(R.id.DCDS2_spnBtnBank);
        mLayoutBranch = (RelativeLayout) view.findViewById(R.id.DCDS2_layoutBranch);
        mSpinnerBtnBranch = (SpinnerButton) view.findViewById(R.id.DCDS2_spnBtnBranch);
        mTxtAccountNumber = setCustemEditText(view.findViewById(R.id.DCDS2_layoutAccount), getString(R.string.digital_check_account_number), InputType.TYPE_CLASS_NUMBER, 11);
        mSpinnerBtnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once the spinner holds items, so taps before data arrives
                // do nothing.
                if (mSpinnerBtnBank.getSpinnerSize() > 0) {
                    mSpinnerBtnBank.openDialog();
                }
            }
        });

        // Runs when the bank selection changes. It reads mBanksMap, which is set in
        // initAreaCodesSpinner, so that method must run before the user can pick a bank.
        mSpinnerBtnBank.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {
            @Override
            public void onUpdateSpinner() {
                mActivity.showLoadingDialog();
                DefaultRestCallback<BranchesList> branchCallback = new DefaultRestCallback<BranchesList>(mActivity, getErrorManager()) {

                    @Override
                    public void onPostSuccess(BranchesList branchesList, Response response) {
                        mActivity.closeLoadingDialog();
                        List<BranchesList.Branch> branches = branchesList.getBranches();
                        List<Pair<String, String>> arraySpinnerData = new ArrayList<>();

                        for (BranchesList.Branch branch : branches) {
                            // New branches are added to the shared map alongside any earlier ones;
                            // the spinner shows only this bank's list.
                            mBranchesMap.put(branch.toString(), branch);
                            Pair<String, String> pair = new Pair<>(branch.toString(), branch.toString());
                            arraySpinnerData.add(pair);
                        }

                        mSpinnerBtnBranch.initSpinner(mActivity, arraySpinnerData, mLayoutBranch);
                        // The first branch of the fetched list becomes the selection.
                        mSpinnerBtnBranch.setSpinnerItemId(arraySpinnerData.get(0).first);
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.closeLoadingDialog();
                        // A failed branch fetch ends the whole wizard once the error dialog is
                        // dismissed.
                        getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mActivity.finish();
                                mActivity.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                            }
                        });
                    }
                };
                // The chosen bank is resolved from the displayed text, which equals the map key
                // because each pair uses the key as both id and label.
                mCurrentBank = mBanksMap.get(mSpinnerBtnBank.getText().toString());
                getInvocationApi().getGeneralDataRestInvocation().getBranchesForBank(String.valueOf(mCurrentBank.getBankNumber()), branchCallback);
            }

        });
        mSpinnerBtnBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpinnerBtnBranch.getSpinnerSize() > 0) {
                    mSpinnerBtnBranch.openDialog();
                }
            }
        });
        return view;
    }

    /**
     * Fills the bank spinner from the map's keys, in the map's iteration order, and the branch
     * spinner from the given branches. Only hints are set here, with no item selected.
     * mCurrentBank starts as the first bank in that order.
     */
    public void initAreaCodesSpinner(Map<String, BanksList.Bank> banksMap, List<BranchesList.Branch> branches) {

        List<Pair<String, String>> arraySpinnerData = new ArrayList<>();
        mBanksMap = banksMap;

        for (String bank : banksMap.keySet()) {
            Pair<String, String> pair = new Pair<>(bank, bank);
            arraySpinnerData.add(pair);
        }
        mSpinnerBtnBank.initSpinner(getActivity(), arraySpinnerData, mLayoutBank);
        mSpinnerBtnBank.setHint(getString(R.string.digital_check_deposit_details_step2_bank));
        mCurrentBank = banksMap.get(arraySpinnerData.get(0).first);

        arraySpinnerData = new ArrayList<>();
        for (BranchesList.Branch branch : branches) {
            mBranchesMap.put(branch.toString(), branch);
            Pair<String, String> pair = new Pair<>(branch.toString(), branch.toString());
            arraySpinnerData.add(pair);
        }

        mSpinnerBtnBranch.initSpinner(getActivity(), arraySpinnerData, mLayoutBranch);
        mSpinnerBtnBranch.setHint(getString(R.string.digital_check_deposit_details_step2_branch));
        // Returns the view to the top after the spinners are refilled.
        mScrollView.scrollTo(0, 0);
    }

    public String getBeneficiaryBankNumber() {
        // Uses mCurrentBank, which the bank listener updates on each change, rather than reading
        // the spinner's id.
        return (mSpinnerBtnBank.getSpinnerItemId() != null) ? String.valueOf(mCurrentBank.getBankNumber()) : "";
    }

    public String getBeneficiaryBranchNumber() {
        String branchNumber = "";
        if (mSpinnerBtnBranch.getSpinnerItemId() != null) {
            // The branch is found by the spinner's displayed text, which is the branch.toString()
            // key used when filling the map.
            BranchesList.Branch branch = mBranchesMap.get(mSpinnerBtnBranch.getText().toString());
            branchNumber = String.valueOf(branch.getBranchNumber());
        }
        return branchNumber;
    }

    public String getBeneficiaryAccountNumber() {
        return (mTxtAccountNumber.getText() != null) ? mTxtAccountNumber.getText().toString() : "";
    }

    public void initFieldsData(CheckDepositRetrieveDataObject checkDepositRetrieveDataObject) {
        List<String> imageIds = new ArrayList<>();

        // Only the first cheque request is shown. The number of cheques in it decides between the
        // single-check and multi-check layouts.
        ChequeRequestsData checksData = checkDepositRetrieveDataObject.getChequeRequestsData().get(0);
        String name = (checksData).requesterNickname;

        int[] titles;
        String[] values;

        // With exactly one cheque, the panel shows amount, payoff date, phone and description, and
        // the check list is hidden. The phone is joined as prefix-number, so prefix "050" and
        // number "1234567" show as "050-1234567".
        if (checksData.getDigitalChequeList().size() == 1) { // One check
            mGotCheckMsg.setText(String.format(getString(R.string.digital_check_deposit_details_step2_got_single_check), name));
            titles = new int[]{R.string.digital_check_deposit_details_step2_sum, R.string.digital_check_deposit_details_step2_payoff_date, R.string.digital_check_deposit_details_step2_phone_number, R.string.digital_check_deposit_details_step2_description};
            values = new String[]{checksData.getSubRequestAmountFormatted(), checksData.getFirstChequePayoffDateFormatted(), String.format("%s-%s", checksData.getPhoneNumberPrefix(), checksData.getPhoneNumber()), checksData.getRequestSubjectDescription()};
            mChecksList.setVisibility(View.GONE);
        } else { // Multiple checks
            // With several cheques, the message gets the count (for example "3") and the requester
            // name. The panel adds the total sum and the last payoff date, and the list is filled
            // using the scroll view.
            mGotCheckMsg.setText(String.format(getString(R.string.digital_check_deposit_details_step2_got_multi_check), String.valueOf(checksData.getDigitalChequeList().size()), name));
            titles = new int[]{R.string.digital_check_deposit_details_step2_sum_for_every_check, R.string.digital_check_deposit_details_step2_sum_for_all_checks, R.string.digital_check_deposit_details_step2_first_check_payoff, R.string.digital_check_deposit_details_step2_last_check_payoff, R.string.digital_check_deposit_details_step2_description};
            values = new String[]{checksData.getSubRequestAmountFormatted(), checksData.getTotalRequestAmountFormatted(), String.valueOf(checksData.getFirstChequePayoffDateFormatted()), String.valueOf(checksData.getLastChequePayoffDateFormatted()), checksData.getRequestSubjectDescription()};
            mChecksList.setVisibility(View.VISIBLE);
            mChecksList.initDigitalChequeList(checksData.getDigitalChequeList(), mScrollView);
        }

        // Each titles entry labels the values entry at the same index, so both arrays must keep
        // the same length and order when a row is added.
        mCheckDetails.setText(getResources(), titles, values, FIRST_LINE_SIZE);

        // The pager gets one image id per cheque, in list order, and loads the images through the
        // invocation API.
        for (DigitalChequeList check : checksData.getDigitalChequeList()) {
            imageIds.add(check.getChequeImageId());
        }

        mChecksImagesPager.initChecksPager(imageIds, getInvocationApi(), getErrorManager());
    }
}

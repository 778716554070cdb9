/*
 * Shows a read-only step of the check deposit wizard with the check images, the beneficiary bank
 * details and informational messages. onCreateViewInit inflates the layout and caches every child
 * view in fields. initFieldsData then fills those views from a CheckDepositStep1Object, so it must
 * run after the view has been created. The layout switches between a single check and a series of
 * checks, and only a series shows the extra check list.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.depositWizard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep1Object;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheck;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.ChecksList;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.ImagePager;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard step whose fields stay null until onCreateViewInit runs; initFieldsData depends on all of
 * them.
 */
public class DigitalCheckDepositStep3 extends AbstractWizardStep {
    private ScrollView mScrollView;
    private View mFyiLayout;
    private ImagePager mChecksImagePager;
    private ChecksList mChecksList;
    private FontableTextView mDetailsHeader;
    private AutoResizeTextView mTxtBankValue;
    private AutoResizeTextView mTxtBranchValue;
    private AutoResizeTextView mTxtAccountValue;


    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        // Inflated with attachToRoot false because the wizard base class attaches the returned
        // view itself.
        View v = inflater.inflate(R.layout.digital_check_deposit_step3, container, false);

        mScrollView = (ScrollView) v.findViewById(R.id.DCDS3_scrollView);
        mFyiLayout = v.findViewById(R.id.DCDS3_fyiLayout);

        mChecksImagePager = (ImagePager) v.findViewById(R.id.DCDS3_checksImagePager);
        mChecksList = (ChecksList) v.findViewById(R.id.DCDS3_ChecksList);

        mDetailsHeader = (FontableTextView) v.findViewById(R.id.DCDS3_detailsHeader);
        mTxtBankValue = (AutoResizeTextView) v.findViewById(R.id.DCDS3_txtBankValue);
        mTxtBranchValue = (AutoResizeTextView) v.findViewById(R.id.DCDS3_txtBranchValue);
        mTxtAccountValue = (AutoResizeTextView) v.findViewById(R.id.DCDS3_txtAccountValue);

        return v;
    }

    public void initFieldsData(CheckDepositStep1Object checkDepositStep1Object) {
        // For a single check the list view is hidden, leaving only the image pager to show the
        // check; a series also gets the list, which is given the scroll view it sits in.
        if (checkDepositStep1Object.isSingle()) {
            mDetailsHeader.setText(this.getActivity().getString(R.string.digital_check_deposit_details_step3_single_header));
            mChecksList.setVisibility(View.GONE);
        } else {
            mDetailsHeader.setText(this.getActivity().getString(R.string.digital_check_deposit_details_step3_series_header));
            mChecksList.initDigitalChecksList(checkDepositStep1Object.getDigitalCheckList(), mScrollView);
            mChecksList.setVisibility(View.VISIBLE);
        }
        // One image id per check, in list order, whether single or series, so the pager has as
        // many pages as there are checks.
        List<String> imageIds = new ArrayList<>();
        for (DigitalCheck check : checkDepositStep1Object.getDigitalCheckList())
            imageIds.add(check.getChequeImageId());

        mTxtBankValue.setText(checkDepositStep1Object.getBeneficiaryBankNumber());
        mTxtBranchValue.setText(checkDepositStep1Object.getBeneficiaryBranchNumber());
        mTxtAccountValue.setText(checkDepositStep1Object.getBeneficiaryAccountNumber());
        // The pager receives the base class's invocation API and error handler, which it uses to
        // fetch the images by these ids.
        mChecksImagePager.initChecksPager(imageIds, getInvocationApi(), getErrorHandlingManager());
        // The informational messages come from the step object's metadata and are placed through
        // the base class helper inside the same scroll view.
        initFyi(mFyiLayout, checkDepositStep1Object.getDigitalCheckMetadata().getMetaDataMessages(), mScrollView);

        //Content Descriptions
        String bankStr = getString(R.string.digital_check_deposit_bank);
        String branchStr = getString(R.string.digital_check_deposit_branch);
        String accountStr = getString(R.string.digital_check_deposit_account_number);

        // Screen readers hear the label and the value joined by a period, so a label "Bank" and a
        // value "12" give "Bank.12".
        mTxtBankValue.setContentDescription(bankStr + "." + checkDepositStep1Object.getBeneficiaryBankNumber());
        mTxtBranchValue.setContentDescription(branchStr + "." + checkDepositStep1Object.getBeneficiaryBranchNumber());
        mTxtAccountValue.setContentDescription(accountStr + "." + checkDepositStep1Object.getBeneficiaryAccountNumber());
    }

}

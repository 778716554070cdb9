/*
 * Shows the approval page from a CheckDepositStep1Object. The header and the check list depend on
 * whether the deposit is a single check or a series. The beneficiary bank, branch and account
 * values are shown in either case. An image pager loads one image per check through the invocation
 * API and error manager.
 */
package com.valvinia.mobile.commonwizards.newWizardBaseSamples.digitalCheckSample;

import android.view.View;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep1Object;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheck;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.ChecksList;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.ImagePager;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DigitalCheckDepositStep3 extends WizardBaseFragment {
    private ScrollView mScrollView;
    private ImagePager mChecksImagePager;
    private ChecksList mChecksList;
    private View mFyiLayout;

    private FontableTextView mDetailsHeader;
    private AutoResizeTextView mTxtBankValue;
    private AutoResizeTextView mTxtBranchValue;
    private AutoResizeTextView mTxtAccountValue;
    public static DigitalCheckDepositStep3 newInstance() {
        return new DigitalCheckDepositStep3();
    }

    @Override
    protected int getViewResource() {
        return R.layout.digital_check_deposit_step3;
    }

    @Override
    protected void initFragmentViews(View v) {
        mScrollView  = (ScrollView) v.findViewById(R.id.DCDS3_scrollView);
        mFyiLayout = v.findViewById(R.id.DCDS3_fyiLayout);
        mChecksImagePager = (ImagePager) v.findViewById(R.id.DCDS3_checksImagePager);
        mChecksList = (ChecksList) v.findViewById(R.id.DCDS3_ChecksList);

        mDetailsHeader = (FontableTextView) v.findViewById(R.id.DCDS3_detailsHeader);
        mTxtBankValue = (AutoResizeTextView) v.findViewById(R.id.DCDS3_txtBankValue);
        mTxtBranchValue = (AutoResizeTextView) v.findViewById(R.id.DCDS3_txtBranchValue);
        mTxtAccountValue = (AutoResizeTextView) v.findViewById(R.id.DCDS3_txtAccountValue);
    }

    @Override
    protected void populateViewData(Object data) {
        CheckDepositStep1Object checkDepositStep1Object = (CheckDepositStep1Object)data;
        // A single check hides the list and uses the single header. A series initializes the list
        // with the scroll view and makes it visible.
        if(checkDepositStep1Object.isSingle()) {
            mDetailsHeader.setText(getActivity().getString(R.string.digital_check_deposit_details_step3_single_header));
            mChecksList.setVisibility(View.GONE);
        } else {
            mDetailsHeader.setText(getActivity().getString(R.string.digital_check_deposit_details_step3_series_header));
            mChecksList.initDigitalChecksList(checkDepositStep1Object.getDigitalCheckList(), mScrollView);
            mChecksList.setVisibility(View.VISIBLE);
        }

        // One image id is collected per check, in list order, for both single and series deposits.
        // Three checks give three ids, paged in the same order as the list.
        List<String> imageIds = new ArrayList<>();
        for(DigitalCheck digitalCheck: checkDepositStep1Object.getDigitalCheckList()){
            imageIds.add(digitalCheck.getChequeImageId());
        }


        mTxtBankValue.setText(checkDepositStep1Object.getBeneficiaryBankNumber());
        mTxtBranchValue.setText(checkDepositStep1Object.getBeneficiaryBranchNumber());
        mTxtAccountValue.setText(checkDepositStep1Object.getBeneficiaryAccountNumber());

        // The pager gets the invocation API and error manager, so it fetches images by these ids
        // instead of receiving image data.
        mChecksImagePager.initChecksPager(imageIds, getInvocationApi(), getErrorManager());
    }

    @Override
    protected boolean onBeforeNext() {
        return false;
    }

    @Override
    protected String getWizardHeader() {
        return getString(R.string.wzd_approval);
    }
}

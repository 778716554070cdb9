/*
 * Shows the final summary page from a CheckDepositStep2Object. Three header lines give the check
 * count, the time the page was filled, and the event number. Below them come the formatted total
 * amount, the first payoff date, an optional description and the beneficiary bank, branch and
 * account.
 */
package com.valvinia.mobile.commonwizards.newWizardBaseSamples.digitalCheckSample;

import android.view.View;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep2Object;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.StringUtils;

public class DigitalCheckDepositStep4 extends WizardBaseFragment {
    private ScrollView mScrollView;
    private View mFyiLayout;

    private AutoResizeTextView mTxtBankValue;
    private AutoResizeTextView mTxtBranchValue;
    private AutoResizeTextView mTxtAccountValue;
    private FontableTextView mTxtDescription;
    private FontableTextView mTxtAmountValue;
    private AutoResizeTextView mTxtPayoffDateValue;
    private AutoResizeTextView mTxtDescriptionValue;
    private FontableTextView mDetailsHeader1;
    private FontableTextView mDetailsHeader2;
    private FontableTextView mDetailsHeader3;

    public static DigitalCheckDepositStep4 newInstance() {
        return new DigitalCheckDepositStep4();
    }

    @Override
    protected int getViewResource() {
        return R.layout.digital_check_deposit_step4;
    }

    @Override
    protected void initFragmentViews(View v) {
        mFyiLayout = v.findViewById(R.id.DCDS4_fyiLayout);
        mScrollView  = (ScrollView) v.findViewById(R.id.DCDS4_scrollView);

        mTxtBankValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtBankValue);
        mTxtBranchValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtBranchValue);
        mTxtAccountValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtAccountValue);

        mTxtDescription = (FontableTextView) v.findViewById(R.id.DCDS4_txtDescription);

        mTxtAmountValue = (FontableTextView) v.findViewById(R.id.DCDS4_txtAmountValue);
        mTxtPayoffDateValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtPayoffDateValue);
        mTxtDescriptionValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtDescriptionValue);

        mDetailsHeader1 = (FontableTextView) v.findViewById(R.id.DCDS4_detailsHeader1);
        mDetailsHeader2 = (FontableTextView) v.findViewById(R.id.DCDS4_detailsHeader2);
        mDetailsHeader3 = (FontableTextView) v.findViewById(R.id.DCDS4_detailsHeader3);
    }

    @Override
    protected void populateViewData(Object data) {
        CheckDepositStep2Object checkDepositStep2Object = (CheckDepositStep2Object)data;
        // A single check uses a fixed sentence. A series inserts the count into its template, so 3
        // checks put "3" into the series string.
        if(checkDepositStep2Object.isSingle()){
            mDetailsHeader1.setText(getString(R.string.digital_check_deposit_step4_summary1_single));
        } else {
            mDetailsHeader1.setText(String.format(getString(R.string.digital_check_deposit_step4_summary1_series),
                    String.valueOf(checkDepositStep2Object.getNumberOfChecks())));
        }
        // Date and time are read from the device clock each time populateViewData runs, with
        // patterns dd/MM/yyyy and HH:mm. They reflect when the page was filled, not a time given
        // by the server.
        mDetailsHeader2.setText(String.format(getString(R.string.digital_check_deposit_step4_summary2),
                String.valueOf(DateUtils.getCurrentDate("dd/MM/yyyy")),
                String.valueOf(DateUtils.getCurrentDate("HH:mm"))));
        mDetailsHeader3.setText(String.format(getString(R.string.digital_check_deposit_step4_summary3),
                String.valueOf(checkDepositStep2Object.getEventNumber())));
        // The formatted total is passed through StringUtils.getAsRtl before it is displayed.
        mTxtAmountValue.setText(StringUtils.getAsRtl(checkDepositStep2Object.getTotalRequestAmountFormatted()));
        mTxtPayoffDateValue.setText(checkDepositStep2Object.getFirstChequePayoffDateFormatted());

        // A null or empty description hides both the label and the value view. Only a non-empty
        // description is shown.
        if(checkDepositStep2Object.getDetailedRequestDescription() != null && checkDepositStep2Object.getDetailedRequestDescription().length() > 0){
            mTxtDescriptionValue.setText(checkDepositStep2Object.getDetailedRequestDescription());
        } else {
            mTxtDescriptionValue.setVisibility(View.GONE);
            mTxtDescription.setVisibility(View.GONE);
        }
        // Beneficiary fields are set as given, with no null or empty check, unlike the
        // description.
        mTxtBankValue.setText(checkDepositStep2Object.getBeneficiaryBankNumber());
        mTxtBranchValue.setText(checkDepositStep2Object.getBeneficiaryBranchNumber());
        mTxtAccountValue.setText(checkDepositStep2Object.getBeneficiaryAccountNumber());

    }

    @Override
    protected boolean onBeforeNext() {
        return false;
    }

    @Override
    protected String getWizardHeader() {
        return getString(R.string.wzd_finish);
    }
}

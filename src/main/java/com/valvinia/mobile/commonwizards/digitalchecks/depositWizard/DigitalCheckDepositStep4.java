/*
 * Shows the wizard's final summary after a deposit request, built from a CheckDepositStep2Object.
 * onCreateViewInit inflates the layout and caches the views. initFieldsData, called afterwards,
 * fills the headers, amount, payoff date, optional description, beneficiary details and
 * informational messages. It also sets spoken content descriptions for each value.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.depositWizard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep2Object;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

/**
 * Summary step whose view fields are only valid after onCreateViewInit has run.
 */
public class DigitalCheckDepositStep4 extends AbstractWizardStep {

    private View mFyiLayout;
    private ScrollView mScrollView;
    private AutoResizeTextView mTxtBankValue;
    private AutoResizeTextView mTxtBranchValue;
    private AutoResizeTextView mTxtAccountValue;
    private AutoResizeTextView mTxtAmountValue;
    private FontableTextView mTxtDescription;
    private AutoResizeTextView mTxtPayoffDateValue;
    private AutoResizeTextView mTxtDescriptionValue;
    private FontableTextView mDetailsHeader1;
    private FontableTextView mDetailsHeader2;
    private FontableTextView mDetailsHeader3;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.digital_check_deposit_step4, container, false);
        mFyiLayout = v.findViewById(R.id.DCDS4_fyiLayout);
        mScrollView = (ScrollView) v.findViewById(R.id.DCDS4_scrollView);
        mTxtBankValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtBankValue);
        mTxtBranchValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtBranchValue);
        mTxtAccountValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtAccountValue);
        mTxtDescription = (FontableTextView) v.findViewById(R.id.DCDS4_txtDescription);
        mTxtAmountValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtAmountValue);
        mTxtPayoffDateValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtPayoffDateValue);
        mTxtDescriptionValue = (AutoResizeTextView) v.findViewById(R.id.DCDS4_txtDescriptionValue);
        mDetailsHeader1 = (FontableTextView) v.findViewById(R.id.DCDS4_detailsHeader1);
        mDetailsHeader2 = (FontableTextView) v.findViewById(R.id.DCDS4_detailsHeader2);
        mDetailsHeader3 = (FontableTextView) v.findViewById(R.id.DCDS4_detailsHeader3);

        return v;
    }

    /**
     * Fills every summary view; a header line is stamped with the device's current date and time
     * at the moment of this call.
     */
    public void initFieldsData(CheckDepositStep2Object checkDepositStep2Object) {

        // A single check uses a fixed header, while a series inserts the check count into a format
        // string, so 3 checks put "3" into the placeholder.
        if (checkDepositStep2Object.isSingle())
        {
            mDetailsHeader1.setText(getString(R.string.digital_check_deposit_step4_summary1_single));
        } else {
            mDetailsHeader1.setText(String.format(getString(R.string.digital_check_deposit_step4_summary1_series), String.valueOf(checkDepositStep2Object.getNumberOfChecks())));
        }

        // The date and time come from the device clock using the dd/MM/yyyy and HH:mm patterns,
        // not from the step object, so they reflect when this screen was filled.
        mDetailsHeader2.setText(String.format(getString(R.string.digital_check_deposit_step4_summary2), String.valueOf(DateUtils.getCurrentDate("dd/MM/yyyy")), String.valueOf(DateUtils.getCurrentDate("HH:mm"))));
        // The event number returned in the step object is placed into the third header's format
        // string.
        mDetailsHeader3.setText(String.format(getString(R.string.digital_check_deposit_step4_summary3), String.valueOf(checkDepositStep2Object.getEventNumber())));

        // Amount and payoff date arrive already formatted, so they are shown as given.
        mTxtAmountValue.setText(checkDepositStep2Object.getTotalRequestAmountFormatted());
        mTxtPayoffDateValue.setText(checkDepositStep2Object.getFirstChequePayoffDateFormatted());

        // The description is shown only when it is non-null and non-empty; otherwise both its
        // label and its value are hidden so no empty row remains.
        if (checkDepositStep2Object.getDetailedRequestDescription() != null && checkDepositStep2Object.getDetailedRequestDescription().length() > 0)
            mTxtDescriptionValue.setText(checkDepositStep2Object.getDetailedRequestDescription());
        else {
            mTxtDescriptionValue.setVisibility(View.GONE);
            mTxtDescription.setVisibility(View.GONE);
        }

        //Content Descriptions
        String sumStr = getString(R.string.digital_check_deposit_step4_sum);
        String payoffDateStr = getString(R.string.digital_check_deposit_step4_payoffdate);
        String descriptionStr = getString(R.string.digital_check_deposit_step4_check_description);

        // Each value's spoken text is its label, a period, then the same formatted value shown on
        // screen.
        mTxtAmountValue.setContentDescription(sumStr + "." + checkDepositStep2Object.getTotalRequestAmountFormatted());
        mTxtPayoffDateValue.setContentDescription(payoffDateStr + "." + checkDepositStep2Object.getFirstChequePayoffDateFormatted());
        mTxtDescriptionValue.setContentDescription(descriptionStr + "." + checkDepositStep2Object.getDetailedRequestDescription());

        mTxtBankValue.setText(checkDepositStep2Object.getBeneficiaryBankNumber());
        mTxtBranchValue.setText(checkDepositStep2Object.getBeneficiaryBranchNumber());
        mTxtAccountValue.setText(checkDepositStep2Object.getBeneficiaryAccountNumber());
        // The informational messages come from the step object's metadata and go through the base
        // class helper into the scroll view.
        initFyi(mFyiLayout, checkDepositStep2Object.getDigitalCheckMetadata().getMetaDataMessages(), mScrollView);

        //Content Descriptions
        String bankStr = getString(R.string.digital_check_deposit_bank);
        String branchStr = getString(R.string.digital_check_deposit_branch);
        String accountStr = getString(R.string.digital_check_deposit_account_number);

        mTxtBankValue.setContentDescription(bankStr + "." + checkDepositStep2Object.getBeneficiaryBankNumber());
        mTxtBranchValue.setContentDescription(branchStr + "." + checkDepositStep2Object.getBeneficiaryBranchNumber());
        mTxtAccountValue.setContentDescription(accountStr + "." + checkDepositStep2Object.getBeneficiaryAccountNumber());
    }
}

/*
 * Shows the completion screen of the return-cheque wizard, filled by CheckReturnActivity from the
 * step-two response through initFieldsData. Besides the cheque fields shown on step one, it shows
 * the credited account and branch and the executing date and time.
 */
package com.valvinia.commonbankappservices.checks.returnChecks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2.ResponseReturnCheck;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class CheckReturnStep2 extends AbstractWizardStep {
    private Context context;
    private FontableTextView mBrunchNumber, mBankNumber, mAccountNumber, mCheckNumber, mAmount, mAccountHeaderText, mDateHeaderText, mTimeHeaderText, mBrunchHeaderText;
    private View mCommission, mFyi;
    private MultiScrollView mScroll;

    /**
     * Returns null without a container and leaves every view field null; initFieldsData relies on
     * a view having been created.
     */
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v = null;
        if (container == null) {
            return null;
        } else {
            v = inflater.inflate(R.layout.return_check_step_2, container, false);
            context = inflater.getContext();

            mBrunchNumber = (FontableTextView) v.findViewById(R.id.tv_brunch_number);
            mBankNumber = (FontableTextView) v.findViewById(R.id.tv_bank_number);
            mAccountNumber = (FontableTextView) v.findViewById(R.id.tv_account_number);
            mCheckNumber = (FontableTextView) v.findViewById(R.id.tv_check_number);
            mAmount = (FontableTextView) v.findViewById(R.id.tv_check_amount);
            mCommission = v.findViewById(R.id.return_check_s2_commission);
            mFyi = v.findViewById(R.id.return_check_s2_fyi);
            mScroll = (MultiScrollView) v.findViewById(R.id.sv_scrollView);
            mAccountHeaderText = (FontableTextView) v.findViewById(R.id.tv_account_number_header);
            mDateHeaderText = (FontableTextView) v.findViewById(R.id.tv_date_header);
            mBrunchHeaderText = (FontableTextView) v.findViewById(R.id.tv_brunch_number_header);
            mTimeHeaderText = (FontableTextView) v.findViewById(R.id.tv_time_header);

        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Uses only the first returned cheque, as step one does; the amount, date and time arrive
     * already formatted in the response.
     */
    public void initFieldsData(ResponseReturnCheck result) {
        mBrunchNumber.setText(result.getReturnedCheques().get(0).getPayingBranchNumber() + "");
        mBankNumber.setText(result.getReturnedCheques().get(0).getPayingBankNumber() + "");
        mAccountNumber.setText(result.getReturnedCheques().get(0).getPayingAccountNumber() + "");
        mCheckNumber.setText(result.getReturnedCheques().get(0).getReferenceNumber() + "");
        mAmount.setText(result.getReturnedCheques().get(0).getFormattedChequeAmountForMobile());
        mAccountHeaderText.setText(result.getReturnedCheques().get(0).getCreditedAccountNumber() + "");
        mBrunchHeaderText.setText(result.getReturnedCheques().get(0).getCreditedBranchNumber() + "");
        mDateHeaderText.setText(result.getFormattedExecutingDateForMobile());
        mTimeHeaderText.setText(result.getFormattedExecutingTimeForMobile());
        // The fee block is set up only when the disclosure carries a message description;
        // getFullDisclosureData itself has to be non-null or this line throws.
        if (result.getFullDisclosureData().getMessageDescription() != null) {
            initCommissionLeadership(mCommission, result.getFullDisclosureData(), mScroll);
        }
        // The good-to-know note is always shown, with the same text as on step one.
        initWhatImportant(mFyi, getString(R.string.rc_good_to_know), mScroll);

    }

}

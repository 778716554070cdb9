/*
 * Shows the final loan result screen of the wizard, filled from an InstantCreditMovilutEnd.
 * onCreateViewInit inflates the layout, caches the views and sets a spoken description on the
 * thanks view from session data. initFieldsData must run after that: it writes the request
 * summary, the selected account number, the loan terms and payment details, then hands the
 * comments list to initFyi. onFinishStep never blocks the wizard.
 */
package com.valvinia.commonbankappservices.creditcardloan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutEnd;

public class CreditCardLoanStep3 extends AbstractWizardStep {

    private FontableTextView AFAL1_detailsHeader, AFAL3_txtExplanation, AFAL3_details_txt;
    private FontableTextView AFAL3_details_contact, AFAL3_loanAmountValue, AFAL3_paymentAmountValue, AFAL3_firstPaymentAmountValue;
    private FontableTextView AFAL3_loanGivenDateValue, AFAL3_firstPaymentDateValue, AFAL3_lastPaymentDateValue, AFAL3_intrestRateValue, AFAL3_adjustedIntrestValue;
    private FontableTextView AFAL3_secondPaymentAmountValue, AFAL3_firstPaymentAmount, AFAL3_secondPaymentAmount, AFAL3_paymentAmount;
    private ScrollView AFAL3_ScrollView;
    private View AFAL3_fyiLayout;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v;
        // With no container nothing is inflated, and initFieldsData would find every view field
        // unset.
        if (container == null) {
            v = null;
        }else {
            v = inflater.inflate(R.layout.ask_for_a_loan_step_3, container, false);
            AFAL3_ScrollView = (ScrollView) v.findViewById(R.id.AFAL3_ScrollView);
            AFAL3_details_txt = (FontableTextView) v.findViewById(R.id.AFAL3_details_txt);
            AFAL3_details_contact = (FontableTextView) v.findViewById(R.id.AFAL3_details_contact);
            AFAL3_loanAmountValue = (FontableTextView) v.findViewById(R.id.AFAL3_loanAmountValue);
            AFAL1_detailsHeader = (FontableTextView) v.findViewById(R.id.AFAL1_detailsHeader);
            AFAL3_paymentAmountValue = (FontableTextView) v.findViewById(R.id.AFAL3_paymentAmountValue);
            AFAL3_firstPaymentAmountValue = (FontableTextView) v.findViewById(R.id.AFAL3_firstPaymentAmountValue);
            AFAL3_secondPaymentAmountValue = (FontableTextView) v.findViewById(R.id.AFAL3_secondPaymentAmountValue);
            AFAL3_loanGivenDateValue = (FontableTextView) v.findViewById(R.id.AFAL3_loanGivenDateValue);
            AFAL3_firstPaymentDateValue = (FontableTextView) v.findViewById(R.id.AFAL3_firstPaymentDateValue);
            AFAL3_lastPaymentDateValue = (FontableTextView) v.findViewById(R.id.AFAL3_lastPaymentDateValue);
            AFAL3_intrestRateValue = (FontableTextView) v.findViewById(R.id.AFAL3_intrestRateValue);
            AFAL3_adjustedIntrestValue = (FontableTextView) v.findViewById(R.id.AFAL3_adjustedIntrestValue);
            AFAL3_txtExplanation = (FontableTextView) v.findViewById(R.id.AFAL3_txtExplanation);
            AFAL3_firstPaymentAmount = (FontableTextView) v.findViewById(R.id.AFAL3_firstPaymentAmount);
            AFAL3_secondPaymentAmount = (FontableTextView) v.findViewById(R.id.AFAL3_secondPaymentAmount);
            AFAL3_paymentAmount = (FontableTextView) v.findViewById(R.id.AFAL3_paymentAmount);
            AFAL3_fyiLayout = v.findViewById(R.id.AFAL3_fyiLayout);

            View accThanks = v.findViewById(R.id.acc_thanks);
            // The description comes from the session's static accessibility strings, so screen
            // readers announce it in place of the view's visual content.
            accThanks.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());
        }
        return v;
    }

    @Override
    public boolean onFinishStep() {
        // The final step has nothing to validate, so it always lets the wizard proceed.
        return true;
    }


    public void initFieldsData(InstantCreditMovilutEnd data) {

        AFAL1_detailsHeader.setText(data.getTeurMatratHalvaa());
        // Unlike the previous step, this flag comes from the session's Android keys, and the
        // prefix is joined with " - " rather than a single space.
        boolean isCreditCardLoanSpinnerEnabled=UserSessionData.getInstance().getAndroidData().getKeys().isCreditCardLoanSpinnerEnabled();
        if(isCreditCardLoanSpinnerEnabled) {
            AFAL1_detailsHeader.setText(getString(R.string.credit_loan_step2_matara2)+" - "+data.getTeurMatratHalvaa());
        }
        // Builds three lines: the request string, then the account label, a space and the selected
        // account number, then getBakashatHalvaa1.
        AFAL3_details_txt.setText(getString(R.string.credit_loan_step3_request) + "\n" + getString(R.string.credit_loan_step3_account)
                + " " + getUserSessionData().getSelectedAccountNumber() + "\n" + data.getBakashatHalvaa1());

        AFAL3_details_contact.setText(getString(R.string.credit_loan_step3_contanct) + "\n" + data.getBakashatHalvaa2());
        AFAL3_txtExplanation.setText(data.getTnaiHalvaa());
        AFAL3_loanAmountValue.setText(data.getSchumHalvaaMevukashFormatted());

        AFAL3_paymentAmountValue.setText(data.getTkufatHalvaaMevukash() + " " + getString(R.string.credit_loan_step1_payments));

        // we don't have a tashlum mekadem, so hide a few stuff
        if(data.getSchumTashlumKavuaDisplayEmpty().equals("false")) {
            AFAL3_firstPaymentAmountValue.setVisibility(View.GONE);
            AFAL3_firstPaymentAmount.setVisibility(View.GONE);
            // With the first-payment row hidden, the second-payment label is re-anchored below the
            // payments label so no gap is left.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)AFAL3_secondPaymentAmount.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, AFAL3_paymentAmount.getId());
            AFAL3_secondPaymentAmount.setText(getString(R.string.credit_loan_step2_monthly_payment_amount_short));
        }
        // we have one
        else{
            AFAL3_firstPaymentAmountValue.setText(data.getScmTashlumCdsRishon());
        }

        // The exact string "false" picks the short payments label; any other value picks the full
        // one.
        if(data.getMisparTashlumimCdshDisplayEmpty().equals("false")) {
            AFAL3_paymentAmount.setText(getString(R.string.credit_loan_extra_num_of_payments_short));
        }
        else{
            AFAL3_paymentAmount.setText(getString(R.string.credit_loan_extra_num_of_payments));
        }

        AFAL3_secondPaymentAmountValue.setText(data.getSchumTashlumShotef());
        AFAL3_loanGivenDateValue.setText(data.getTaarich8MatanHalvaa());
        AFAL3_firstPaymentDateValue.setText(data.getTaarich8TashlumRishon());
        AFAL3_lastPaymentDateValue.setText(data.getTaarich8TshAcharon());
        AFAL3_intrestRateValue.setText(data.getShrRibitSnaMishtana());
        AFAL3_adjustedIntrestValue.setText(data.getRibitMetoemetShnatit());
        // Passes the comments list together with the layout that holds it and the scroll view
        // containing the screen.
        initFyi(AFAL3_fyiLayout, data.getCommentsList(), AFAL3_ScrollView);
    }
}

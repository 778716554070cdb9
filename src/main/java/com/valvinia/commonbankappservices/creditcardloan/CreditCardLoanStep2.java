/*
 * Shows a loan confirmation screen as one step of a wizard, filled from an
 * InstantCreditMovilutConfirm, and tracks whether the user agreed to the terms in an extra-details
 * dialog. onCreateViewInit inflates the layout and caches the text views, and initFieldsData then
 * writes the values into them, so it must only run after a non-null container produced the view.
 * Tapping the conditions area calls openExtraDeatils, which builds the dialog once per data set
 * and records the agreement when it closes. The caller reads that result through
 * isExtraDetailsClick, since onFinishStep never blocks.
 */
package com.valvinia.commonbankappservices.creditcardloan;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby.CreditCardLoanLobbyActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutConfirm;

public class CreditCardLoanStep2 extends AbstractWizardStep
{
    private FontableTextView AFAL1_detailsHeader, AFAL2_txtExplanation, AFAL2_loanAmountValue, AFAL2_paymentAmountValue, AFAL2_firstPaymentAmountValue;
    private FontableTextView AFAL2_loanGivenDateValue, AFAL2_firstPaymentDateValue, AFAL2_lastPaymentDateValue, AFAL2_intrestRateValue, AFAL2_adjustedIntrestValue;
    private FontableTextView AFAL2_secondPaymentAmountValue;
    private RelativeLayout AFAL2_ConditionsLayout;
    private FontableTextView AFAL2_firstPaymentAmount, AFAL2_secondPaymentAmount, AFAL2_paymentAmount;
    private FontableTextView AFAL2_txtApprove;

    /**
     * Cached between taps so the same dialog instance is reused; initFieldsData clears it so the
     * next tap builds one from the new data.
     */
    private CreditLoanExtraDetailsDialog dialog;
    /**
     * Stays false until the dialog is dismissed, then mirrors the latest dismissal and can fall
     * back to false. initFieldsData does not reset it.
     */
    private boolean isExtraDetailsClick = false;
    /**
     * Set only by initFieldsData; until then a tap on the conditions area does nothing.
     */
    private InstantCreditMovilutConfirm data;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v;
        // With no container nothing is inflated and every view field stays unset.
        if (container == null) {
            v = null;
        }else {
            // Passing false means the container only supplies layout params; the returned view is
            // not attached to it here.
            v = inflater.inflate(R.layout.ask_for_a_loan_step_2, container, false);
            AFAL2_txtExplanation = (FontableTextView) v.findViewById(R.id.AFAL2_txtExplanation);
            AFAL2_loanAmountValue = (FontableTextView) v.findViewById(R.id.AFAL2_loanAmountValue);
            AFAL1_detailsHeader = (FontableTextView) v.findViewById(R.id.AFAL1_detailsHeader);
            AFAL2_paymentAmountValue = (FontableTextView) v.findViewById(R.id.AFAL2_paymentAmountValue);
            AFAL2_firstPaymentAmountValue = (FontableTextView) v.findViewById(R.id.AFAL2_firstPaymentAmountValue);
            AFAL2_secondPaymentAmountValue = (FontableTextView) v.findViewById(R.id.AFAL2_secondPaymentAmountValue);
            AFAL2_loanGivenDateValue = (FontableTextView) v.findViewById(R.id.AFAL2_loanGivenDateValue);
            AFAL2_firstPaymentDateValue = (FontableTextView) v.findViewById(R.id.AFAL2_firstPaymentDateValue);
            AFAL2_lastPaymentDateValue = (FontableTextView) v.findViewById(R.id.AFAL2_lastPaymentDateValue);
            AFAL2_intrestRateValue = (FontableTextView) v.findViewById(R.id.AFAL2_intrestRateValue);
            AFAL2_adjustedIntrestValue = (FontableTextView) v.findViewById(R.id.AFAL2_adjustedIntrestValue);
            AFAL2_ConditionsLayout = (RelativeLayout) v.findViewById(R.id.AFAL2_ConditionsLayout);
            AFAL2_firstPaymentAmount = (FontableTextView) v.findViewById(R.id.AFAL2_firstPaymentAmount);
            AFAL2_secondPaymentAmount = (FontableTextView) v.findViewById(R.id.AFAL2_secondPaymentAmount);
            AFAL2_paymentAmount = (FontableTextView) v.findViewById(R.id.AFAL2_paymentAmount);
            AFAL2_txtApprove = (FontableTextView) v.findViewById(R.id.AFAL2_txtApprove);

            AFAL2_ConditionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExtraDeatils();
                }
            });


        }
        return v;
    }

    @Override
    public boolean onFinishStep() {
        // Always lets the wizard advance; agreement to the terms is checked separately through
        // isExtraDetailsClick.
        return true;
    }


    public void initFieldsData(InstantCreditMovilutConfirm data) {
        this.data = data;
        // Drops any dialog built from earlier data so openExtraDeatils creates a fresh one.
        dialog = null;

        AFAL1_detailsHeader.setText(data.getTeurMatratHalvaa());
        // When the lobby flag is on, the plain value set just above is replaced with the prefix
        // string, a space and the same value.
        if(CreditCardLoanLobbyActivity.getIsCredditLobbyEnabled()){
            AFAL1_detailsHeader.setText(getString(R.string.credit_loan_step2_matara2) + " " + data.getTeurMatratHalvaa());
        }
        AFAL2_loanAmountValue.setText(data.getSchumHalvaaMevukashFormatted());
        AFAL2_paymentAmountValue.setText(data.getTkufatHalvaaMevukash() + " " +getString(R.string.credit_loan_step1_payments));
        // The layout's default approval text is kept unless the session returns a non-empty text
        // for this key.
        if(!TextUtils.isEmpty(getUserSessionData().getPreLoginText("loan-request-confirm"))){
            AFAL2_txtApprove.setText(getUserSessionData().getPreLoginText("loan-request-confirm"));
        }

        // we have a tashlum mekadem
        if(!TextUtils.isEmpty(data.getSchumTashlumKavuaDisplayEmpty()) && !data.getSchumTashlumKavuaDisplayEmpty().equals("false")){
            AFAL2_firstPaymentAmountValue.setText(data.getScmTashlumCdsRishon());
        }
        // we don't, so hide a few stuff
        else{
            AFAL2_firstPaymentAmountValue.setVisibility(View.GONE);
            AFAL2_firstPaymentAmount.setVisibility(View.GONE);
            // With the first-payment row gone, the second-payment label is anchored directly below
            // the payments label so no empty gap is left.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)AFAL2_secondPaymentAmount.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, AFAL2_paymentAmount.getId());
            AFAL2_secondPaymentAmount.setText(getString(R.string.credit_loan_step2_monthly_payment_amount_short));
        }

        // Only the exact string "false" selects the short label; any other value selects the full
        // one.
        if(data.getMisparTashlumimCdshDisplayEmpty().equals("false")) {
            AFAL2_paymentAmount.setText(getString(R.string.credit_loan_extra_num_of_payments_short));
        }
        else{
            AFAL2_paymentAmount.setText(getString(R.string.credit_loan_extra_num_of_payments));
        }

        AFAL2_secondPaymentAmountValue.setText(data.getSchumTashlumShotef());
        AFAL2_loanGivenDateValue.setText(data.getTaarich8MatanHalvaa());
        AFAL2_firstPaymentDateValue.setText(data.getTaarich8TashlumRishon());
        AFAL2_lastPaymentDateValue.setText(data.getTaarich8TshAcharon());
        AFAL2_intrestRateValue.setText(data.getShrRibitSnaMishtana());
        AFAL2_adjustedIntrestValue.setText(data.getRibitMetoemetShnatit());

    }


    /**
     * The accessibility announcement is sent only when a dialog is created, not on every reopen.
     */
    private void openExtraDeatils(){
        if(data != null) {
            if (dialog == null) {
                dialog = new CreditLoanExtraDetailsDialog(getActivity(), R.style.full_screen_dialog_with_animation, data);
                //add "read all the way" here.
                BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),
                        UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getReadAllTheWay());
            }
            if (!dialog.isShowing()) {
                dialog.show();
                // Registered after each show, replacing the previous listener on the same dialog
                // instance.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The agreement is read when the dialog closes, so the field reflects the
                        // state at the last dismissal.
                        isExtraDetailsClick = dialog.isAgreedToTerms();
                    }
                });
            }
        }
    }

    public boolean isExtraDetailsClick(){
        return isExtraDetailsClick;
    }

}
